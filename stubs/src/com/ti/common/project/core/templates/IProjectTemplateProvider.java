/* Stand-in for the vendor's project framework: contributes templates to the host's new project wizard. */
package com.ti.common.project.core.templates;

import com.ti.common.project.core.initializer.ProjectAttributes;

import java.util.Set;

public interface IProjectTemplateProvider {

    String EXTENSION_POINT = "com.ti.common.project.core.projectTemplateProviders"; //$NON-NLS-1$

    /** The templates for a project of these attributes, or null for none. */
    Set<ProjectTemplate> getTemplates(ProjectAttributes context);
}
