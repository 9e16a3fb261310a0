/* Stand-in for the vendor's project framework: a template offered when a project is created. */
package com.ti.common.project.core.templates;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.initializer.ProjectAttributes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ProjectTemplate {

    private final String id;
    private final String name;
    private final String outputType;
    private String description;
    private final Set<String> groups = new LinkedHashSet<String>();

    public ProjectTemplate(String id, String name, String outputType) {
        this.id = id;
        this.name = name;
        this.outputType = outputType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOutputType() {
        return outputType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Set<String> getGroups() {
        return groups;
    }

    public void addToGroup(String groupId) {
        groups.add(groupId);
    }

    /** Host: the templates of all registered providers for a project of these attributes. */
    public static List<ProjectTemplate> getTemplates(ProjectAttributes context) {
        List<ProjectTemplate> templates = new ArrayList<ProjectTemplate>();
        for (IProjectTemplateProvider provider : CommonCorePlugin
            .<IProjectTemplateProvider>createExtensions(IProjectTemplateProvider.EXTENSION_POINT)) {
            Set<ProjectTemplate> provided = provider.getTemplates(context);
            if (provided != null) {
                templates.addAll(provided);
            }
        }
        return templates;
    }
}
