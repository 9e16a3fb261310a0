/* Stand-in for CDT's managed build model: the configurations of a project; the first is the active one. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.core.resources.IProject;

public class ManagedBuildInfo implements IManagedBuildInfo, ICProjectDescription {

    private final IProject project;
    private final List<Configuration> configurations = new ArrayList<Configuration>();

    public ManagedBuildInfo(IProject project) {
        this.project = project;
    }

    public void add(Configuration configuration) {
        configurations.add(configuration);
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public IConfiguration[] getConfigurations() {
        return configurations.toArray(new IConfiguration[0]);
    }

    @Override
    public IConfiguration getDefaultConfiguration() {
        // This stub always gives the first configuration added, and so does getActiveConfiguration
        // below, whereas CDT lets setDefaultConfiguration and setActiveConfiguration change which
        // configuration these return.
        return configurations.isEmpty() ? null : configurations.get(0);
    }

    @Override
    public ICConfigurationDescription getActiveConfiguration() {
        return configurations.isEmpty() ? null : configurations.get(0);
    }
}
