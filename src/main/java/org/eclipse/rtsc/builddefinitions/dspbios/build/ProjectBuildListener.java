/*
 * Before each build of a DSP/BIOS project, makes sure a folder named after the active
 * configuration exists at the project root, creating it if it is missing. Projects that are not
 * DSP/BIOS projects are left untouched.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.build;

import com.ti.common.project.core.internal.events.AProjectStateAdapter;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;

/**
 * Listens to project state change events.
 */
public class ProjectBuildListener extends AProjectStateAdapter {

    @Override
    public void onProjectBuild_Pre(ICProjectDescription projectDescription, int kind) throws CoreException {
        IProject project = projectDescription.getProject();
        if (!DSPBIOSManagedBuildCoreUtils.isDSPBIOSProject(project)) {
            return;
        }
        
        ICConfigurationDescription activeConfiguration = projectDescription.getActiveConfiguration();
        IFolder buildDirectory = project.getFolder(activeConfiguration.getName());
        if (!buildDirectory.exists()) {
            // A failed create throws CoreException, which propagates out of this pre-build hook.
            buildDirectory.create(true, true, null);
        }
    }
}
