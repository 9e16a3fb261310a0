/* Stand-in for CDT's managed build model: a tool definition, or a tool of a configuration's tool chain. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineGenerator;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.runtime.IConfigurationElement;

public class Tool extends HoldsOptions implements ITool {

    private final ToolChain parent;

    public Tool(IConfigurationElement element, Tool superClass) {
        super(element, superClass);
        parent = null;
    }

    Tool(Tool superClass, String id, String name, ToolChain parent) {
        super(superClass, id, name);
        this.parent = parent;
    }

    @Override
    public ITool getSuperClass() {
        return (ITool) superClass;
    }

    @Override
    public IToolChain getParent() {
        return parent;
    }

    /** Whether the extension is among the comma-separated ones of the sources attribute. */
    @Override
    public boolean buildsFileType(String extension) {
        String sources = getAttribute("sources"); //$NON-NLS-1$
        return extension != null && sources != null && Arrays.asList(sources.split(",")).contains(extension); //$NON-NLS-1$
    }

    @Override
    public String getToolCommand() {
        return getAttribute("command"); //$NON-NLS-1$
    }

    @Override
    public String[] getToolCommandFlags() {
        // Every non-empty value gets the option's command pasted in front of it, whatever the
        // option's type, and no build macros are resolved. CDT's Tool differs: it gives a boolean
        // option its command only when the option is true and maps an enumerated value to that
        // value's own command.
        List<String> flags = new ArrayList<String>();
        for (IOption option : getOptions()) {
            if (option.getCommand() == null) {
                continue;
            }
            Object value = option.getValue();
            for (Object v : value instanceof List ? (List<?>) value : List.of(value)) {
                if (!v.toString().isEmpty()) {
                    flags.add(option.getCommand() + v);
                }
            }
        }
        return flags.toArray(new String[0]);
    }

    @Override
    public String getOutputFlag() {
        String flag = getAttribute("outputFlag"); //$NON-NLS-1$
        return flag == null ? "" : flag; //$NON-NLS-1$
    }

    @Override
    public String getCommandLinePattern() {
        return getAttribute("commandLinePattern"); //$NON-NLS-1$
    }

    @Override
    public IManagedCommandLineGenerator getCommandLineGenerator() {
        return (IManagedCommandLineGenerator) createExtension("commandLineGenerator"); //$NON-NLS-1$
    }

    @Override
    public IManagedOutputNameProvider getOutputNameProvider() {
        return (IManagedOutputNameProvider) createExtension("outputNameProvider"); //$NON-NLS-1$
    }
}
