/*
 * Offers a single empty BIOS 5 application template, placed in the empty-project group, only when
 * the highest available tool version is older than 5.41.7; otherwise it offers no template at all.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.legacy;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.initializer.ProjectAttributes;
import com.ti.common.project.core.templates.IProjectTemplateProvider;
import com.ti.common.project.core.templates.ProjectTemplate;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCoreMessages;
import org.eclipse.rtsc.project.core.templates.RTSCProjectTemplate;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;

public class LegacyProjectTemplateProvider implements IProjectTemplateProvider {

    @Override
    public Set<ProjectTemplate> getTemplates(ProjectAttributes context) {
        Version biosToolVersion = DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();

        // For example, a highest version of 5.41.6 yields a set holding one template, while 5.41.7
        // or newer skips this branch.
        if (biosToolVersion.isOlderThan(Version.parse("5.41.7"))) { //$NON-NLS-1$
            Set<ProjectTemplate> templates = new HashSet<ProjectTemplate>();
            templates.add(createEmptyBIOSv5ProjectTemplate());
            return templates;
        }

        // Callers get null here rather than an empty set, so they must check for null before
        // iterating.
        return null;
    }

    private RTSCProjectTemplate createEmptyBIOSv5ProjectTemplate() {
        RTSCProjectTemplate template = new RTSCProjectTemplate(
                "org.eclipse.rtsc.project.templates.EmptyBios5Application", //$NON-NLS-1$
                DSPBIOSCoreMessages.legacyProjectTemplateProvider_emptyBIOSv5Project_name,
                RTSCManagedBuildCoreConstants.OUTPUT_TYPE__BIOS5_APPLICATION);
        template.setDescription(DSPBIOSCoreMessages.legacyProjectTemplateProvider_emptyBIOSv5Project_description);
        // An empty path means the template supplies no linker command file.
        template.setLinkerCommandFile(Path.EMPTY);

        template.addToGroup("com.ti.common.project.core.emptyProjectTemplates"); //$NON-NLS-1$

        return template;
    }

}
