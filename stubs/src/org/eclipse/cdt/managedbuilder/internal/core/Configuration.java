/* Stand-in for CDT's managed build model: a configuration of a project, with its own tool chain. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class Configuration implements IConfiguration, ICConfigurationDescription {

    private final ManagedBuildInfo buildInfo;
    private final String name;
    private final ToolChain toolChain;
    /**
     * Exclusions live only in this in-memory set and are lost with the configuration. CDT instead
     * keeps them in the configuration's source entries and saves them with the project.
     */
    private final Set<IPath> excluded = new HashSet<IPath>();

    public Configuration(ManagedBuildInfo buildInfo, String name, ToolChain toolChainDefinition) {
        this.buildInfo = buildInfo;
        this.name = name;
        this.toolChain = new ToolChain(toolChainDefinition, this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IResource getOwner() {
        return buildInfo.getProject();
    }

    @Override
    public IToolChain getToolChain() {
        return toolChain;
    }

    @Override
    public ITool[] getTools() {
        return toolChain.getTools();
    }

    @Override
    public boolean isExcluded(IPath path) {
        for (IPath p = path; !p.isEmpty(); p = p.removeLastSegments(1)) {
            if (excluded.contains(p)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setExcluded(IPath path, boolean exclude) {
        if (exclude) {
            excluded.add(path);
        } else {
            excluded.remove(path);
        }
    }
}
