/*
 * Exercises the New DSP/BIOS Configuration wizard and the .tcf editor through the workbench
 * registries, on the UI thread. openWizard creates the wizard from the registry and opens it
 * without blocking. It keeps the dialog in a field, so close can dispose of it after each test,
 * along with any open editors and the install override. spinUntil pumps the display's event loop
 * until a condition holds or 15 seconds pass. This gives asynchronous work time to finish, such as
 * filtering the platform table or rewriting the .tcf. find collects every matching control in a
 * subtree, depth-first with a parent before its children, and tests pick from it by index.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.Version;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCorePlugin;
import org.eclipse.rtsc.builddefinitions.dspbios.settings.DSPBIOSConfigurationSettings;
import org.eclipse.rtsc.builddefinitions.dspbios.ui.DSPBIOSCreateNew;
import org.eclipse.rtsc.builddefinitions.dspbios.ui.PlatformFileWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 and 3: the New DSP/BIOS Configuration wizard and the .tcf editor launcher, as registered in the workbench. */
public class WizardAndEditorTest {

    /**
     * Null until openWizard runs, which is why close checks it.
     */
    private WizardDialog dialog;

    @AfterEach
    public void close() {
        if (dialog != null) {
            dialog.close();
        }
        // Closes every editor without saving, so editor counts in later tests start from none.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
        Fixtures.stubInstalls();
    }

    /**
     * Gives up silently after 15000 ms; the assertions that follow are what report a timeout.
     */
    private static void spinUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // readAndDispatch answers false when no event is pending, and sleep then waits for the
            // next event instead of spinning.
            if (!Display.getCurrent().readAndDispatch()) {
                Display.getCurrent().sleep();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Control> List<T> find(Composite parent, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child) && test.test((T) child)) {
                found.add((T) child);
            }
            if (child instanceof Composite) {
                found.addAll(find((Composite) child, type, test));
            }
        }
        return found;
    }

    /** Opens the registered wizard on the project's selection; answers its pages. */
    private IWizardPage[] openWizard(IProject project) throws Exception {
        DSPBIOSCreateNew wizard = (DSPBIOSCreateNew) PlatformUI.getWorkbench().getNewWizardRegistry()
            .findWizard("org.eclipse.rtsc.builddefinitions.dspbios.ui.DSPBIOSCreateNew").createWizard();
        // Selecting the project is what makes the first page fill its location field with the
        // project name.
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
        dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
        dialog.setBlockOnOpen(false);
        // A non-blocking open returns at once, leaving the dialog up for the test to drive.
        dialog.open();
        return wizard.getPages();
    }

    private static void selectPlatform(IWizardPage page, String name) {
        // Uses the first table on the page; a matching row is selected and announced with a
        // Selection event whose item field is set, as a user click would do.
        Table table = find((Composite) page.getControl(), Table.class, t -> true).get(0);
        for (TableItem item : table.getItems()) {
            if (item.getText(0).equals(name)) {
                table.setSelection(item);
                Event event = new Event();
                event.item = item;
                table.notifyListeners(SWT.Selection, event);
            }
        }
    }

    @Test
    public void finishWritesTheTcfThatTheConfigurationToolEditsAndCopiesBack() throws Exception {
        IProject project = Fixtures.project();
        IWizardPage[] pages = openWizard(project);
        assertTrue(pages[0].isPageComplete());
        selectPlatform(pages[1], "ti.platforms.evm6437");
        assertTrue(pages[1].isPageComplete());
        // Unchecking RTDX is why the generated script must contain no Rtdx lines.
        Button rtdx = find((Composite) pages[2].getControl(), Button.class, b -> b.getText().equals("RTDX")).get(0);
        rtdx.setSelection(false);

        assertTrue(pages[0].getWizard().performFinish());
        File tcf = project.getLocation().append(project.getName() + ".tcf").toFile();
        File copy = DSPBIOSCorePlugin.getDefault().getStateLocation().append(".gconf").toFile();
        // The file is finished only after performFinish returns, so the test waits until the
        // tool's trailing comment appears.
        spinUntil(() -> tcf.exists() && read(tcf).contains("graphical configuration tool"));
        String text = read(tcf);
        // Expected layout: the selected platform loads first, analysis and task manager are
        // enabled, and the insert-point comment stands just before prog.gen().
        assertTrue(text.startsWith("utils.loadPlatform(\"ti.platforms.evm6437\");"));
        assertTrue(text.contains("bios.enableRealTimeAnalysis(prog);\nbios.enableTskManager(prog);\n"));
        assertFalse(text.contains("Rtdx"));
        assertTrue(text.contains("// !GRAPHICAL_CONFIG_TOOL_SCRIPT_INSERT_POINT!\n\nprog.gen();\n"));
        assertTrue(text.endsWith("// edited in the graphical configuration tool\n"));
        // A folder named after the project, under the plugin's .gconf state folder, holds its
        // copy.
        assertTrue(new File(copy, project.getName()).isDirectory());
    }

    /**
     * Answers "" while the file is missing or unreadable, so the spin condition simply stays
     * false.
     */
    private static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void theFirstPageChecksTheProjectAndTheFileName() throws Exception {
        IProject project = Fixtures.project();
        // An existing file, so the duplicate-name case has something to collide with.
        project.getFile("taken.tcf").create(new ByteArrayInputStream(new byte[0]), true, null);
        IWizardPage page = openWizard(project)[0];
        List<Text> texts = find((Composite) page.getControl(), Text.class, t -> true);
        // Index 0 is the name field and index 1 the location field, in find's depth-first order.
        Text name = texts.get(0);
        Text location = texts.get(1);
        assertEquals(project.getName(), location.getText());

        // Each pair is a name to type and the message the page must show; every one also leaves
        // the page incomplete.
        String[][] cases = {{"", "A name has to be specified for the new file"},
            {"app.txt", "Invalid file extension.  File should end with .tcf"},
            {"taken.tcf", "taken.tcf already exists in " + project.getName()}};
        for (String[] c : cases) {
            name.setText(c[0]);
            assertEquals(c[1], page.getMessage());
            assertFalse(page.isPageComplete());
        }
        name.setText("app.tcf");
        assertTrue(page.isPageComplete());

        // A second project whose stored version 5.40.1 is not among the installs, so the page must
        // refuse it.
        IConfiguration older = Fixtures.dspbios("5.41.2.14");
        new DSPBIOSConfigurationSettings(older).setDSPBIOSToolVersion(Version.parse("5.40.1"));
        location.setText(older.getOwner().getProject().getName());
        name.setText("other.tcf");
        assertEquals("The DSP/BIOS 5.40.1 tools used by this project are not installed.", page.getMessage());
        assertFalse(page.isPageComplete());
        // Back to the first project, so the next case tests only the empty installs.
        location.setText(project.getName());

        Fixtures.installs();
        name.setText("other.tcf");
        assertTrue(page.getMessage().startsWith("No DSP/BIOS tools are currently installed."));
        // An empty location yields the select-a-project message.
        location.setText("");
        name.setText("app.tcf");
        assertEquals("A project needs to be selected before creating a new DSP/BIOS configuration file.", page.getMessage());
    }

    @Test
    public void thePlatformTableListsThePlatformFilesAndFilters() throws Exception {
        PlatformFileWizardPage page = (PlatformFileWizardPage) openWizard(Fixtures.project())[1];
        // The platform folder is the xdctools install found under the default installs, plus
        // /packages/ti/platforms.
        assertEquals(Fixtures.stubInstall("xdctools_3_16_02_32") + "/packages/ti/platforms", page.getPlatformLocation());
        Table table = find((Composite) page.getControl(), Table.class, t -> true).get(0);
        // All three platforms are listed and none is selected until the filter and selection
        // below.
        assertEquals(3, table.getItemCount());
        assertEquals("A platform has not been selected", page.getMessage());

        // The filter takes '*' wildcards; the table updates asynchronously, hence the spin.
        find((Composite) page.getControl(), Text.class, t -> t.getEditable()).get(0).setText("*ev*m6*");
        spinUntil(() -> table.getItemCount() == 1);
        assertEquals("ti.platforms.evm6437", table.getItem(0).getText(0));
        assertEquals("DM6437 evaluation module", table.getItem(0).getText(1));
        Font bold = table.getItem(0).getFont();
        assertEquals(SWT.BOLD, bold.getFontData()[0].getStyle() & SWT.BOLD);
        TableItem shown = table.getItem(0);
        find((Composite) page.getControl(), Text.class, t -> t.getEditable()).get(0).setText("*evm*");
        // Waits for a new row object rather than a count change, since both filters leave one row.
        spinUntil(() -> table.getItem(0) != shown);
        // The same Font object is reused across refreshes, and closing the dialog disposes it, as
        // checked below.
        assertSame(bold, table.getItem(0).getFont());

        Button clear = find((Composite) page.getControl(), Button.class, b -> b.getText().equals("Clear")).get(0);
        clear.notifyListeners(SWT.Selection, new Event());
        // Clear restores the full list of three platforms.
        spinUntil(() -> table.getItemCount() == 3);
        assertEquals(3, table.getItemCount());
        dialog.close();
        assertTrue(bold.isDisposed());
    }

    @Test
    public void theLauncherOpensATcfInAnEditor() throws Exception {
        IFile tcf = Fixtures.project().getFile("app.tcf");
        tcf.create(new ByteArrayInputStream("prog.gen();\n".getBytes()), true, null);
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        // The editor registered for .tcf files is the workbench's default choice for them.
        assertEquals("org.eclipse.rtsc.builddefinitions.dspbios.ui.DSPBIOSEditor", IDE.getDefaultEditor(tcf).getId());

        IDE.openEditor(page, tcf);
        // close() ran after the previous test, so this is the only open editor.
        assertEquals(1, page.getEditorReferences().length);
        assertEquals("app.tcf", page.getActiveEditor().getEditorInput().getName());
    }

    @Test
    public void theLauncherWithNoDSPBIOSInstalledShowsItsError() throws Exception {
        Fixtures.installs();
        IFile tcf = Fixtures.project().getFile("app.tcf");
        tcf.create(new ByteArrayInputStream(new byte[0]), true, null);
        List<String> shown = new ArrayList<String>();
        // Queued because the error dialog is modal: it runs inside that dialog's loop, records
        // each non-empty label of a shell titled Error, and closes the shell so openEditor can
        // return.
        Display.getCurrent().asyncExec(() -> {
            for (Shell shell : Display.getCurrent().getShells()) {
                if ("Error".equals(shell.getText())) {
                    find(shell, Label.class, l -> !l.getText().isEmpty()).forEach(l -> shown.add(l.getText()));
                    shell.close();
                }
            }
        });
        IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), tcf);

        // The dialog shows exactly one non-empty label, holding this message.
        assertEquals(List.of("Unable to find a supported DSP/BIOS tool to open this file."), shown);
    }
}
