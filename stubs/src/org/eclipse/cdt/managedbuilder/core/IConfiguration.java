/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): a build configuration of a project. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public interface IConfiguration {

    String getName();

    /** The project. */
    IResource getOwner();

    IToolChain getToolChain();

    ITool[] getTools();

    /** Whether the resource at this project-relative path, or a folder above it, is excluded from the build. */
    boolean isExcluded(IPath path);

    void setExcluded(IPath path, boolean excluded);
}
