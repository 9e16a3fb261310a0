/*
 * Drives the host's import of legacy .pjt projects through the DSP/BIOS migration participant and
 * its wizard pages. legacyProject writes a project file listing the Compiler, DspBiosBuilder and
 * Linker tools, followed by the given Source lines and settings sections. It has
 * LegacyProjectImporter read that file. importProject then turns the result into a workspace
 * project, while the UI test runs the same import through LegacyImportWizard. The find, click and
 * edit helpers drive SWT widgets directly on the UI thread. edit queues its dialog answers with
 * asyncExec before it presses Edit, because the dialog it opens is modal. resetInstalls restores
 * the default discovery after tests that call Fixtures.installs.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant;
import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo;
import com.ti.common.project.core.internal.legacy.LegacyProjectImporter;
import com.ti.common.project.core.internal.model.ModelChangeLogger;
import com.ti.common.project.core.util.CTIProjectCoreUtils;
import com.ti.common.project.ui.internal.legacy.LegacyImportWizard;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCoreMessages;
import org.eclipse.rtsc.builddefinitions.dspbios.legacy.DSPBIOSEnablementPage;
import org.eclipse.rtsc.builddefinitions.dspbios.legacy.DSPBIOSToolSelectionPage;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 13: the migration participant and its pages, as the host's import reaches them. */
public class LegacyMigrationTest {

    /**
     * Numbers the legacy project names legacy1, legacy2 and so on across all tests in the class.
     * Each import creates a workspace project of that name, and two projects of one name cannot
     * both be created in a run.
     */
    private static int projects;

    /**
     * Always restores the default installs, so an emptied or narrowed install folder cannot leak
     * into later tests.
     */
    @AfterEach
    public void resetInstalls() {
        Fixtures.stubInstalls();
    }

    /** A legacy project folder holding a project file of these sources and settings, and the files named. */
    private static LegacyProjectInfo legacyProject(String sourcesAndSettings, String... files) throws Exception {
        // Uses a new temporary folder per call, so the files of different legacy projects never
        // mix.
        File folder = Files.createTempDirectory("legacy").toFile();
        for (String file : files) {
            // A file ending in link.cmd gets a line referencing appcfg.cmd, which is what makes
            // the import warn about a TConf-generated reference; every other file gets one blank
            // line.
            Files.writeString(new File(folder, file).toPath(), file.endsWith("link.cmd") ? "-l appcfg.cmd\n" : "\n");
        }
        File projectFile = new File(folder, "app.pjt");
        // The name and the three Tool entries come first, and sourcesAndSettings is appended after
        // them, so it can hold Source lines as well as further bracketed settings sections. For
        // example, "Source=\"app.tcf\"\n" yields ProjectName="legacy1", the three Tool lines, then
        // Source="app.tcf".
        Files.writeString(projectFile.toPath(), "[Project Settings]\nProjectName=\"legacy" + ++projects
            + "\"\nTool=\"Compiler\"\nTool=\"DspBiosBuilder\"\nTool=\"Linker\"\n" + sourcesAndSettings);
        return LegacyProjectImporter.read(projectFile);
    }

    /**
     * Finds the tool's option by its tag and returns the raw value, a list for the list options
     * checked here.
     */
    private static Object optionValue(ITool tool, String tag) {
        return CTIProjectCoreUtils.getOptionByTag(tool, tag).getValue();
    }

    @Test
    public void importMigratesADSPBIOSProject() throws Exception {
        // A folder outside the legacy project. After import, the util.c from it ends up linked
        // into the project, while appcfg.s62 is left out and stays where it was.
        File outside = Files.createTempDirectory("shared").toFile();
        Files.writeString(new File(outside, "appcfg.s62").toPath(), "\n");
        Files.writeString(new File(outside, "util.c").toPath(), "\n");
        // The compiler include path and the DspBiosBuilder import path name a bios_5_33_05
        // location, which the asserts below expect rewritten under ${BIOS_CG_ROOT}. The linker
        // lists appcfg.cmd and rts6400.lib, and only rts6400.lib survives in LIBRARY.
        LegacyProjectInfo info = legacyProject("Source=\"main.c\"\nSource=\"app.tcf\"\nSource=\"" + outside + "/appcfg.s62\"\n"
            + "Source=\"" + outside + "/util.c\"\n"
            + "[\"Compiler\" Settings: \"Debug\"]\nOptions=-I\"/opt/ti/bios_5_33_05/packages/ti/bios/include\"\n"
            + "[\"DspBiosBuilder\" Settings: \"Debug\"]\nOptions=-v6x -Dconfig.programName=\"app\" -Dconfig.importPath=\"inc;/opt/ti/bios_5_33_05/packages\"\n"
            + "[\"Linker\" Settings: \"Debug\"]\nOptions=-l\"appcfg.cmd\" -l\"rts6400.lib\"\n",
            "main.c", "app.tcf", "link.cmd", "appcfg.h", "appcfg_c.c", "notes.txt");
        ModelChangeLogger logger = new ModelChangeLogger();

        // Passes every registered migration participant; the result is the set of project-relative
        // paths that were archived rather than imported.
        Set<?> archived = LegacyProjectImporter.importProject(info,
            CommonCorePlugin.createExtensions(ILegacyProjectMigrationParticipant.EXTENSION_POINT), "host.toolChain.C6000", logger);

        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(info.name);
        IConfiguration configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
        assertEquals(Set.of(new Path("appcfg.h"), new Path("appcfg_c.c")), archived);
        // Archived files are placed under .archive in the new project.
        assertTrue(project.getFile(".archive/appcfg_c.c").exists());
        assertTrue(project.getFile("util.c").isLinked());
        assertFalse(project.getFile("appcfg.s62").exists());
        assertTrue(new File(outside, "appcfg.s62").exists());
        // The .tcf stays part of the build, while notes.txt is excluded from it.
        assertFalse(configuration.isExcluded(new Path("app.tcf")));
        assertTrue(configuration.isExcluded(new Path("notes.txt")));

        ITool bios = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
        assertEquals("5.41.2.14", DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration).toString());
        // The ';'-separated import path "inc;…/packages" is split into two entries, and only the
        // install-based one is rewritten.
        assertEquals(List.of("inc", "${BIOS_CG_ROOT}/packages"), optionValue(bios, "CONFIG_IMPORT_PATH"));
        // The config.programName define is dropped rather than carried into SCRIPT_VARIABLES; the
        // first warning below reports it.
        assertEquals(List.of(), optionValue(bios, "SCRIPT_VARIABLES"));
        assertTrue(((List<?>) optionValue(CTIProjectCoreUtils.getCompilerTools(configuration.getToolChain())[0], "INCLUDE_PATH"))
            .contains("${BIOS_CG_ROOT}/packages/ti/bios/include"));
        assertEquals(List.of("rts6400.lib"), optionValue(CTIProjectCoreUtils.getLinkerTool(configuration.getToolChain()), "LIBRARY"));
        assertEquals(List.of(), logger.getErrors());
        // Exactly two warnings, in this order, and one note; a further or reordered warning fails
        // the index checks.
        assertEquals(2, logger.getWarnings().size());
        assertTrue(logger.getWarnings().get(0).contains("'-Dconfig.programName' argument is no longer supported"));
        assertTrue(logger.getWarnings().get(1).startsWith("File 'link.cmd' explicitly references a TConf-generated"));
        assertEquals(1, logger.getNotes().size());
    }

    @Test
    public void applicableByATcfInTheSourcesOrBesideTheProjectFile() throws Exception {
        // Takes the first registered participant and relies on it being the DSP/BIOS one.
        ILegacyProjectMigrationParticipant participant =
            CommonCorePlugin.<ILegacyProjectMigrationParticipant>createExtensions(ILegacyProjectMigrationParticipant.EXTENSION_POINT).get(0);
        ModelChangeLogger logger = new ModelChangeLogger();
        // Applicable when a .tcf is among the sources, or when one merely lies in the project
        // file's folder; a project with only main.c is not.
        assertTrue(participant.isApplicableTo(legacyProject("Source=\"app.tcf\"\n"), logger));
        assertTrue(participant.isApplicableTo(legacyProject("", "other.tcf"), logger));
        assertFalse(participant.isApplicableTo(legacyProject("Source=\"main.c\"\n", "main.c"), logger));
        assertEquals(List.of(), logger.getErrors());

        // With an empty install folder, a project holding a .tcf is rejected with the no-tools
        // error, and the DspBiosBuilder option settings are ignored with a warning.
        Fixtures.installs();
        LegacyProjectInfo biosProject = legacyProject("Source=\"app.tcf\"\n");
        assertFalse(participant.isApplicableTo(biosProject, logger));
        assertEquals(List.of(DSPBIOSCoreMessages.legacyProjectMigrationParticipant_error_noBiosTools), logger.getErrors());
        assertTrue(participant.shouldIgnoreAllOptionSettingsForContributedTool(List.of("-Dconfig.programName=\"app\""), biosProject, logger));
        assertEquals(List.of("The option settings of the 'DspBiosBuilder' tool are ignored: no DSP/BIOS tools are installed."),
            logger.getWarnings());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> test) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child) && test.test((T) child)) {
                return (T) child;
            }
            T found = child instanceof Composite ? find((Composite) child, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * setSelection alone fires no event, and notifyListeners alone does not change the state, so
     * both are needed to act like a user click.
     */
    private static void click(Button button) {
        button.setSelection(true);
        button.notifyListeners(SWT.Selection, null);
    }

    /** Presses Edit on the selected rows and, in the dialog it opens, picks the version, for all rows or not. */
    private static void edit(Composite page, String version, boolean applyToAll) {
        // Queued before Edit is pressed: the modal dialog's event loop runs it once the dialog is
        // open. It finds the dialog by its title and answers it, and pressing OK lets the Edit
        // call return.
        Display.getCurrent().asyncExec(() -> {
            Shell dialog = List.of(Display.getCurrent().getShells()).stream()
                .filter(shell -> "Select DSP/BIOS Version".equals(shell.getText())).findFirst().get();
            Combo combo = find(dialog, Combo.class, c -> true);
            // select fires no event, so the Selection notification that follows is what makes the
            // dialog take the picked version.
            combo.select(combo.indexOf(version));
            combo.notifyListeners(SWT.Selection, null);
            if (applyToAll) {
                click(find(dialog, Button.class, b -> b.getText().startsWith("Apply to all")));
            }
            click(find(dialog, Button.class, b -> b.getText().equals("OK")));
        });
        // Returns only after the queued runnable has closed the dialog, so the table can be
        // asserted right after edit.
        find(page, Button.class, b -> b.getText().equals("&Edit...")).notifyListeners(SWT.Selection, null);
    }

    @Test
    public void theEnablementPageLeadsToTheToolSelectionPageWhoseVersionsTheImportUses() throws Exception {
        // Installs exactly two versions, so the version dialog offers both of them.
        Fixtures.installs("bios_5_40_02_22", "bios_5_41_02_14");
        // Neither legacy project has a .tcf in its sources; the second has no sources at all.
        List<LegacyProjectInfo> infos = List.of(legacyProject("Source=\"main.c\"\n", "main.c"), legacyProject("", "main.c"));
        LegacyImportWizard wizard = new LegacyImportWizard(infos, "host.toolChain.C6000");
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
        dialog.setBlockOnOpen(false);
        dialog.open();
        try {
            DSPBIOSEnablementPage enablementPage = (DSPBIOSEnablementPage) dialog.getCurrentPage();
            // With the default choice on the enablement page, the wizard goes straight to the
            // "projects" page.
            assertTrue(dialog.getCurrentPage().getNextPage().getName().equals("projects"));
            // The auto radio is cleared by hand, because a programmatic selection of another radio
            // does not clear it.
            find((Composite) enablementPage.getControl(), Button.class, b -> b.getText().equals(DSPBIOSCoreMessages.dspbiosEnablementPage_radAuto_label)).setSelection(false);
            click(find((Composite) enablementPage.getControl(), Button.class, b -> b.getText().equals(DSPBIOSCoreMessages.dspbiosEnablementPage_radAll_label)));
            assertTrue(enablementPage.getNextPage() instanceof DSPBIOSToolSelectionPage);
            dialog.showPage(enablementPage.getNextPage());

            Composite page = (Composite) dialog.getCurrentPage().getControl();
            Table table = find(page, Table.class, t -> true);
            // Column 1 shows each project's version; it starts at 5.41.2.14.
            assertEquals("5.41.2.14", table.getItem(1).getText(1));
            table.setSelection(new int[] {0, 1});
            // Both rows are selected, yet without apply-to-all only row 0 takes the new version.
            edit(page, "5.40.2.22", false);
            assertEquals("5.40.2.22", table.getItem(0).getText(1));
            assertEquals("5.41.2.14", table.getItem(1).getText(1));
            edit(page, "5.40.2.22", true);
            assertEquals("5.40.2.22", table.getItem(1).getText(1));
            dialog.showPage(dialog.getCurrentPage().getNextPage());

            // Finishing imports both projects; the second project's configuration gets the 5.40
            // tool its row was set to.
            assertTrue(wizard.performFinish());
            IConfiguration configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(
                ResourcesPlugin.getWorkspace().getRoot().getProject(infos.get(1).name));
            assertEquals("com.ti.rtsc.buildDefinitions.DSPBIOS_5.40.tool", DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration).getSuperClass().getId());
            assertEquals("5.40.2.22", DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration).toString());
        } finally {
            // Closed in finally, so a failed assertion never leaves the wizard open for later
            // tests.
            dialog.close();
        }
    }
}
