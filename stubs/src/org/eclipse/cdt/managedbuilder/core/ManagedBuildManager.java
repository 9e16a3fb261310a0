/*
 * Stand-in for CDT's managed build manager (org.eclipse.cdt.managedbuilder.core): tool and tool chain
 * definitions read from the buildDefinitions extension point, and the projects' configurations, kept in memory.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ManagedBuildManager {

    public static final String BUILD_DEFINITIONS = "org.eclipse.cdt.managedbuilder.core.buildDefinitions"; //$NON-NLS-1$

    private static final Map<String, IHoldsOptions> definitions = new HashMap<String, IHoldsOptions>();
    private static final Map<IProject, ManagedBuildInfo> buildInfos = new HashMap<IProject, ManagedBuildInfo>();
    private static int childIds;

    private static IConfigurationElement findDefinition(String id, String kind) {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(BUILD_DEFINITIONS)) {
            if (element.getName().equals(kind) && element.getAttribute("id").equals(id)) { //$NON-NLS-1$
                return element;
            }
        }
        return null;
    }

    /** The tool or tool chain definition of this id and kind, read once, or null. */
    private static synchronized IHoldsOptions getDefinition(String id, String kind) {
        IHoldsOptions definition = definitions.get(id);
        if (definition == null) {
            IConfigurationElement element = findDefinition(id, kind);
            if (element == null) {
                return null;
            }
            definition = kind.equals("tool") //$NON-NLS-1$
                ? new Tool(element, (Tool) getExtensionTool(element.getAttribute("superClass"))) : new ToolChain(element); //$NON-NLS-1$
            definitions.put(id, definition);
        }
        return definition;
    }

    /** The tool definition of this id, or null. */
    public static ITool getExtensionTool(String id) {
        return (ITool) getDefinition(id, "tool"); //$NON-NLS-1$
    }

    /** The tool chain definition of this id, or null. */
    public static IToolChain getExtensionToolChain(String id) {
        return (IToolChain) getDefinition(id, "toolChain"); //$NON-NLS-1$
    }

    /** A new id for an element that derives from superClassId. */
    public static synchronized String calculateChildId(String superClassId, String suffix) {
        return superClassId + "." + (suffix != null ? suffix : String.valueOf(++childIds)); //$NON-NLS-1$
    }

    /** The configurations of the resource's project, or null when it has none. */
    public static synchronized IManagedBuildInfo getBuildInfo(IResource resource) {
        return buildInfos.get(resource.getProject());
    }

    /** Host: adds a configuration of the tool chain definition to the project. */
    public static synchronized IConfiguration createConfiguration(IProject project, String toolChainId, String name) {
        ManagedBuildInfo buildInfo = buildInfos.computeIfAbsent(project, ManagedBuildInfo::new);
        Configuration configuration = new Configuration(buildInfo, name, (ToolChain) getExtensionToolChain(toolChainId));
        buildInfo.add(configuration);
        return configuration;
    }

    public static void setOption(IConfiguration configuration, IHoldsOptions holder, IOption option, String value) {
        ((Option) option).setValue(value);
    }

    public static void setOption(IConfiguration configuration, IHoldsOptions holder, IOption option, String[] value) {
        ((Option) option).setValue(List.copyOf(Arrays.asList(value)));
    }
}
