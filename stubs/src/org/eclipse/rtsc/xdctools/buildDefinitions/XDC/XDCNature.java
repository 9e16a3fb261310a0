/* Stand-in for the RTSC XDC build definitions: the XDC project nature, which marks an RTSC project. */
package org.eclipse.rtsc.xdctools.buildDefinitions.XDC;

import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;

public class XDCNature implements IProjectNature {

    public static final String NATURE_ID = "org.eclipse.rtsc.xdctools.buildDefinitions.XDC.xdcNature"; //$NON-NLS-1$

    private IProject project;

    /** Gives the nature to the project that owns the configuration, unless it has it. */
    public static void addXDCNature(IConfiguration configuration) {
        IProject project = configuration.getOwner().getProject();
        try {
            if (!project.hasNature(NATURE_ID)) {
                IProjectDescription description = project.getDescription();
                String[] natures = Arrays.copyOf(description.getNatureIds(), description.getNatureIds().length + 1);
                natures[natures.length - 1] = NATURE_ID;
                description.setNatureIds(natures);
                project.setDescription(description, null);
            }
        } catch (CoreException e) {
            Platform.getLog(XDCNature.class).log(e.getStatus());
        }
    }

    @Override
    public void configure() {
        // the stand-in host runs no XDC builder, so there is none to add to the build spec
    }

    @Override
    public void deconfigure() {
        // nor one to remove
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public void setProject(IProject project) {
        this.project = project;
    }
}
