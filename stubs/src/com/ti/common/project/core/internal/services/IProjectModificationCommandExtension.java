/* Stand-in for the vendor's project framework: a step added to a project creation command, run once the project exists. */
package com.ti.common.project.core.internal.services;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public interface IProjectModificationCommandExtension {

    void execute(IProject project) throws CoreException;
}
