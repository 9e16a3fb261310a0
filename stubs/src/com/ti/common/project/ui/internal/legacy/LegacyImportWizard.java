/*
 * Stand-in for the vendor's project UI: the host's import wizard for legacy projects. It shows the page that
 * each registered UI participant contributes, then its own page listing the projects, and imports on finish.
 */
package com.ti.common.project.ui.internal.legacy;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant;
import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo;
import com.ti.common.project.core.internal.legacy.LegacyProjectImporter;
import com.ti.common.project.core.internal.model.ModelChangeLogger;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LegacyImportWizard extends Wizard {

    private final List<LegacyProjectInfo> projects;
    private final String toolChainId;
    private final List<ILegacyProjectMigrationParticipant> participants =
        CommonCorePlugin.createExtensions(ILegacyProjectMigrationParticipant.EXTENSION_POINT);
    private final ModelChangeLogger logger = new ModelChangeLogger();
    private final Set<IPath> archived = new LinkedHashSet<IPath>();

    public LegacyImportWizard(List<LegacyProjectInfo> projects, String toolChainId) {
        this.projects = projects;
        this.toolChainId = toolChainId;
        setWindowTitle("Import Legacy Projects"); //$NON-NLS-1$
        setDialogSettings(new DialogSettings("LegacyImportWizard")); //$NON-NLS-1$
    }

    @Override
    public void addPages() {
        WizardPage projectsPage = new WizardPage("projects", "Projects to Import", null) { //$NON-NLS-1$ //$NON-NLS-2$
            @Override
            public void createControl(Composite parent) {
                Label label = new Label(parent, SWT.NONE);
                StringBuilder names = new StringBuilder();
                projects.forEach(project -> names.append(project.name).append('\n'));
                label.setText(names.toString());
                setControl(label);
            }
        };
        for (ILegacyProjectMigrationParticipant participant : participants) {
            IWizardPage page = participant instanceof ILegacyProjectMigrationUIParticipant
                ? ((ILegacyProjectMigrationUIParticipant) participant).getWizardContribution(projects, projectsPage) : null;
            if (page != null) {
                addPage(page);
            }
        }
        addPage(projectsPage);
    }

    @Override
    public boolean performFinish() {
        try {
            for (LegacyProjectInfo project : projects) {
                archived.addAll(LegacyProjectImporter.importProject(project, participants, toolChainId, logger));
            }
            return true;
        } catch (Exception e) {
            Platform.getLog(LegacyImportWizard.class).log(Status.error(e.toString(), e));
            return false;
        }
    }

    public ModelChangeLogger getLogger() {
        return logger;
    }

    /** The files that the participants moved aside. */
    public Set<IPath> getArchived() {
        return archived;
    }
}
