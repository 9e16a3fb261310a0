/* Stand-in for CDT's managed build model: a tool chain definition, or the tool chain of a configuration. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.IConfigurationElement;

public class ToolChain extends HoldsOptions implements IToolChain {

    private final Configuration parent;
    private final List<ITool> tools = new ArrayList<ITool>();

    /** The definition; its tools are the tool definitions that the space-separated tools attribute names. */
    public ToolChain(IConfigurationElement element) {
        super(element, null);
        parent = null;
        // The stub takes its tool ids from a space-separated tools attribute and fetches each one
        // from ManagedBuildManager. In CDT, a tool chain definition holds its tools as nested tool
        // elements.
        for (String toolId : element.getAttribute("tools").split(" ")) { //$NON-NLS-1$ //$NON-NLS-2$
            tools.add(ManagedBuildManager.getExtensionTool(toolId));
        }
    }

    ToolChain(ToolChain definition, Configuration parent) {
        super(definition, ManagedBuildManager.calculateChildId(definition.getId(), null), definition.getName());
        this.parent = parent;
        for (ITool tool : definition.tools) {
            createTool(tool, ManagedBuildManager.calculateChildId(tool.getId(), null), tool.getName(), false);
        }
    }

    @Override
    public IConfiguration getParent() {
        return parent;
    }

    @Override
    public ITool[] getTools() {
        return tools.toArray(new ITool[0]);
    }

    @Override
    public ITool createTool(ITool superClass, String id, String name, boolean isExtensionElement) {
        Tool tool = new Tool((Tool) superClass, id, name, this);
        tools.add(tool);
        return tool;
    }
}
