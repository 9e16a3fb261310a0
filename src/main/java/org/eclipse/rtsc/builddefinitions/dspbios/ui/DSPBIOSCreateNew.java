/*
 * A wizard with three pages in order: location, platform and feature options. On Finish it takes
 * the project name from the first segment of the chosen location and writes a TCF script there
 * that loads the selected platform and enables the ticked features. It then opens that file with
 * DSPBIOSEditor using the first page's tool path and refreshes the workspace. init must run before
 * addPages, because the first page is built from the stored selection. performFinish returns true
 * on every path, so the wizard closes even after showing an error.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.ui;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCorePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.RefreshAction;

/**
 * Wizard that creates a new DSP/BIOS configuration (TCF) file in the
 * chosen project location, opens it in the DSP/BIOS editor and
 * refreshes the workspace.
 */

public class DSPBIOSCreateNew extends Wizard implements INewWizard {
	private FileAndProjectWizardPage fileAndProjectWizardPage;
	private PlatformFileWizardPage platformWizardPage;
	private FinalOptionsWizardPage finalOptionsWizardPage;
	private ISelection selection;
	private final String TITLE = "New DSP/BIOS Configuration";

	/**
	 * Constructor for DSPBIOSCreateNew.
	 */
	public DSPBIOSCreateNew() {
		super();
		setWindowTitle(TITLE);
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. It writes the new TCF file and opens it.
	 */
	public boolean performFinish() {
		final String NEW_LINE = System.getProperty("line.separator");
		
		
		// The location starts with the project name, e.g. "proj/cfg" gives "proj", and a bare
		// "proj" stays as it is.
		String projectName = fileAndProjectWizardPage.getLocation();
		if( projectName.contains("/") ){
			projectName = projectName.substring(0, projectName.indexOf("/") );
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		
		// On a null project it logs, shows a dialog and still returns true, so nothing is written.
		if( project == null ){
			String errorMessage = "An error has occurred: Project is null.";
			DSPBIOSCorePlugin.log(errorMessage, null);
			DSPBIOSUtil.generateErrorMessage(errorMessage);
			return true;
		}
		
		String subFolders = "";
		String fullTCFFolder = fileAndProjectWizardPage.getLocation();
		// Whatever follows the project name is kept as subfolders, e.g. "proj/cfg" gives "/cfg",
		// so the file is written to <project location>/cfg/<new file name>; a bare "proj" adds
		// nothing.
		if( fullTCFFolder.length() > projectName.length() ){
			subFolders = fullTCFFolder.substring(projectName.length());
		}
		String absPathOfNewFile = project.getLocation() + subFolders + "/" + fileAndProjectWizardPage.getNewFilename();
		
		
		try {
			// The writer is closed at the end of this block, so the file is complete on disk
			// before the editor copies and opens it.
			try( BufferedWriter out = new BufferedWriter(new FileWriter(absPathOfNewFile)) ){
			
				// The platform load must come first, because the feature calls after it act on
				// prog.
				out.write("utils.loadPlatform(\"" + platformWizardPage.getSelectedPlatform() + "\");" + NEW_LINE);
				out.write(NEW_LINE);
				out.write("/* The following DSP/BIOS Features are enabled.  */" + NEW_LINE);
			
				if( finalOptionsWizardPage.isRealTimeAnalysisEnabled() ){
					out.write("bios.enableRealTimeAnalysis(prog);" + NEW_LINE);
				}
			
				if( finalOptionsWizardPage.isRTDXEnabled() ){
					out.write("bios.enableRtdx(prog);" + NEW_LINE);
				}
			
				if( finalOptionsWizardPage.isTSKManagerEnabled() ){
					out.write("bios.enableTskManager(prog);" + NEW_LINE);
				}
			
				out.write(NEW_LINE);
				// Marker line kept in the script between the feature calls and the final
				// prog.gen().
				out.write("// !GRAPHICAL_CONFIG_TOOL_SCRIPT_INSERT_POINT!" + NEW_LINE);
				out.write(NEW_LINE);
				out.write("prog.gen();" + NEW_LINE);
			}
			
			
			/* Open the TCF file that was just created.  */
			DSPBIOSEditor biosEditor = new DSPBIOSEditor();			
			Path biosEditorInput = new Path( absPathOfNewFile );
			// Uses the 3-argument open, which copies the file to a temporary folder and starts the
			// graphical tool from the given path.
			biosEditor.open( biosEditorInput, project, fileAndProjectWizardPage.getBIOSToolpath() );
			
			
			/* Refresh the project.  */
			RefreshAction refreshAction = new RefreshAction(Display.getCurrent().getActiveShell());
			// Refreshes the whole workspace so the file, written with java.io outside Eclipse,
			// shows up in the project.
			refreshAction.refreshAll();
			
			
		} catch (IOException e) {
			
			// Reached when creating or writing the file fails; the error is logged and also shown
			// to the user.
			String errorMessage = "Problem occurred creating or writing to file: " + absPathOfNewFile;
			DSPBIOSCorePlugin.log(errorMessage, e);
			DSPBIOSUtil.generateErrorMessage(errorMessage);
			
		}
		
		
		
		return true;
	}
	

	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}
	
	/**
	 * The pages are shown in the order they are added, and the first one is built from the
	 * selection stored by init.
	 */
	public void addPages() {
		fileAndProjectWizardPage = new FileAndProjectWizardPage(selection);
		platformWizardPage = new PlatformFileWizardPage();
		finalOptionsWizardPage = new FinalOptionsWizardPage();
		addPage(fileAndProjectWizardPage);
		addPage(platformWizardPage);
		addPage(finalOptionsWizardPage);
	}
}
