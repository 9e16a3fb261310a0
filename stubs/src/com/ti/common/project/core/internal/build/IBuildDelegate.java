/* Stand-in for the vendor's project framework: a build delegate, which the host asks before it builds a project. */
package com.ti.common.project.core.internal.build;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public interface IBuildDelegate {

    String EXTENSION_POINT = "com.ti.common.project.core.buildDelegates"; //$NON-NLS-1$

    /** Checks the configuration before the build; a status of ERROR stops the build. */
    IStatus preBuildValidate(IProject project, IConfiguration configuration) throws CoreException;

    /** A delegate that finds nothing to object to, for subclasses to refine. */
    class Impl implements IBuildDelegate {

        @Override
        public IStatus preBuildValidate(IProject project, IConfiguration configuration) throws CoreException {
            return Status.OK_STATUS;
        }
    }
}
