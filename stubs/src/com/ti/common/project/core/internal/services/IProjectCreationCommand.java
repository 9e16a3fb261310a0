/* Stand-in for the vendor's project framework: the host's command that creates a project read from a project spec. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.OutputTypeReference;

public interface IProjectCreationCommand {

    String getProjectName();

    OutputTypeReference getOutputType();

    void addExtension(IProjectModificationCommandExtension extension);
}
