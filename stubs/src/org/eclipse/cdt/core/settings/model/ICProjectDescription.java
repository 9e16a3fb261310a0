/* Stand-in for CDT's settings model (org.eclipse.cdt.core.settings.model): the build description of a project. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IProject;

public interface ICProjectDescription {

    IProject getProject();

    ICConfigurationDescription getActiveConfiguration();
}
