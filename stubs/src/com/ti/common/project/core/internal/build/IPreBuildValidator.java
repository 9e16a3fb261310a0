/* Stand-in for the vendor's project framework: the older pre-build validator interface (no host here calls it). */
package com.ti.common.project.core.internal.build;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public interface IPreBuildValidator {

    IStatus validate(IProject project, IConfiguration cfg) throws CoreException;
}
