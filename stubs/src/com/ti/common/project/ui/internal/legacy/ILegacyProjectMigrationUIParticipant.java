/* Stand-in for the vendor's project UI: a migration participant that adds a page to the host's import wizard. */
package com.ti.common.project.ui.internal.legacy;

import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;

public interface ILegacyProjectMigrationUIParticipant {

    /** The page to show before nextPage for the projects being imported, or null for none. */
    IWizardPage getWizardContribution(List<LegacyProjectInfo> legacyProjects, IWizardPage nextPage);
}
