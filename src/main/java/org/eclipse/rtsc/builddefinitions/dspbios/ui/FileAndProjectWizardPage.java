/*
 * Collects a TCF file name and a project (optionally a folder inside it) to store it in.
 * createControl builds the widgets, then initialize pre-fills them from the workbench selection;
 * every edit to the name field and every Browse action reruns ensureValid. ensureValid splits the
 * location text at its first slash into project name and folder, resolves a DSP/BIOS version, and
 * stores the matching tool location in the static fBIOSToolPath inherited from DSPBIOSWizardPage.
 * It then checks the file name. getNewFilename and getProject re-read the text fields, so they
 * always reflect the current widget contents.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.ui;

import com.ti.common.project.core.Version;

import java.io.File;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.window.Window;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;

public class FileAndProjectWizardPage extends DSPBIOSWizardPage {
	
	private static final String PAGE_DESCRIPTION = "Specify the TCF file name and the project it should be stored in";
	
	/**
	 * The selection handed in by the caller; only initialize reads it, and it may be null.
	 */
	private ISelection selection;
	
	private Text fNewFilename;
	/**
	 * Holds either "project" or "project/folder/..." with no leading slash; ensureValid and
	 * getProject rely on that shape.
	 */
	private Text fLocation;
	
	public FileAndProjectWizardPage(ISelection selection) {
		this.selection = selection;
	}
	
	public void createControl(Composite parent) {
		Composite topLevelComposite = new Composite(parent, SWT.NONE);
		// Three columns for label, field and Browse button; the filename field spans two so both
		// rows line up.
		GridLayout compositeLayout = new GridLayout(3, false);
		topLevelComposite.setLayout(compositeLayout);
		
		Label tcfFilenameLabel = new Label(topLevelComposite, SWT.NONE);
		tcfFilenameLabel.setText("Filename:");
		
		fNewFilename = new Text(topLevelComposite, SWT.BORDER);
		GridData newFilenameGridData = new GridData();
		newFilenameGridData.horizontalAlignment = GridData.FILL;
		newFilenameGridData.grabExcessHorizontalSpace = true;
		newFilenameGridData.horizontalSpan = 2;
		fNewFilename.setLayoutData(newFilenameGridData);
		fNewFilename.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				ensureValid();
			}
		});
		
		Label projectLabel = new Label(topLevelComposite, SWT.NONE);
		projectLabel.setText("Project:");
		
		fLocation = new Text(topLevelComposite, SWT.BORDER);
		
		GridData locationGridData = new GridData();
		locationGridData.horizontalAlignment = GridData.FILL;
		locationGridData.grabExcessHorizontalSpace = true;
		fLocation.setLayoutData(locationGridData);
		// Read-only, so the location only changes through initialize or the Browse dialog, which
		// keeps it in the format ensureValid parses.
		fLocation.setEditable(false);
		
		Button projectBrowse = new Button(topLevelComposite, SWT.NONE);
		projectBrowse.setText("&Browse...");
		projectBrowse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ContainerSelectionDialog dialog = new ContainerSelectionDialog(getShell(), ResourcesPlugin.getWorkspace().getRoot(), false, "Select a project or a folder");
				
				if (dialog.open() == Window.OK) {
					Object[] result = dialog.getResult();
					if (result.length >= 1) {
						// The dialog returns a workspace-absolute path such as "/proj/src";
						// stripping the leading separator gives "proj/src", so the text before the
						// first slash is the project name.
						String path = ((Path) result[0]).toString().trim();
						if ((path.startsWith("/")) || (path.startsWith("\\"))) {
							path = path.substring(1);
						}
						fLocation.setText(path);
					}
				}
				
				// Runs even if the dialog was cancelled, which refreshes the page status either
				// way.
				ensureValid();
			}
		});
		
		// Must come after both Text fields exist, because initialize fills them and then
		// validates.
		initialize();
		setControl(topLevelComposite);
		
	}
	
	private void initialize(){
		IProject project = null;
		String folderPath = "";
		
		if (selection != null && selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object node = structuredSelection.getFirstElement();
			if (node instanceof IFile) {
				// File
				project = ((IFile) node).getProject();
			} else if (node instanceof IProject) {
				// Project
				project = (IProject) node;
			} else if (node instanceof IAdaptable) {
				// Other resource type
				project = ((IAdaptable) node).getAdapter(IProject.class);
			}
			
			if (selection instanceof ITreeSelection){
				TreePath[] treePath = ((ITreeSelection)selection).getPaths();
				if (treePath.length > 0){
					// Segment 0 is skipped and the rest are joined, so a tree path [proj, src,
					// cfg] yields "/src/cfg"; if that folder does not exist in the project (for
					// example, the path ends at a file), the check below resets it to empty.
					for(int i =1 ; i< treePath[0].getSegmentCount();i++){
						folderPath+="/"+treePath[0].getSegment(i);
					}
					if (project != null && DSPBIOSUtil.isStringValid(folderPath) && !(project.getFolder(folderPath).exists())){
						folderPath = "";
					}
				}
			}
		}
		
		// With no project the location stays empty, so the ensureValid call below reports that a
		// project must be selected.
		if(project != null){
			String projectName = project.getName();
			fLocation.setText(projectName + folderPath);
			fNewFilename.setText(projectName + ".tcf");
		}else{
			fNewFilename.setText("DspBiosConfiguration.tcf");
		}
		
		ensureValid();	
	}
	
	@Override
	protected void ensureValid() {
		IProject project = null;
		
		String projectName = fLocation.getText();
		String folderPath = "";
		// Only the first slash splits: "proj/src/cfg" gives project "proj" and folder "src/cfg",
		// while "proj/" gives project "proj" and an empty folder.
		if (projectName.contains("/")){
			int indexOfSlash = projectName.indexOf("/");
			
			if (projectName.length() > indexOfSlash + 1){
				folderPath = projectName.substring(indexOfSlash + 1);
			}
			
			projectName = projectName.substring(0, indexOfSlash);
		}
		// Get selected project
		if((fLocation.getText() == null) || (fLocation.getText().trim().equals(""))){
			updateStatus("A project needs to be selected before creating a new DSP/BIOS configuration file.", false);
			return;
		}else{
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			
			// Check if this project already uses a DSP/BIOS version.
			Version biosVersion = DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(project);
			
			// A version already used by the project wins; only when there is none does the highest
			// installed version apply.
			if (biosVersion == null) {
				// Use the highest available version by default.
				biosVersion = DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();
				if ((biosVersion == null) || (biosVersion == Version.ZERO)) {
					updateStatus("No DSP/BIOS tools are currently installed. Please install DSP/BIOS tools before creating a new DSP/BIOS configuration file.", false);
					return;
				}
			}
			
			RTSCProductDescriptor tool = DSPBIOSToolDiscoveryManager.getTool(biosVersion);
			if(tool == null){
				updateStatus("The DSP/BIOS " + biosVersion + " tools used by this project are not installed.", false);
				return;
			}
			// The field is static, so every DSP/BIOS wizard page sees the path from the most
			// recent successful lookup.
			fBIOSToolPath = tool.getLocation().toString();
						
			if (project != null) {
				// Check if the filename is specified and available
				String newFilename = getNewFilename();
				if (!DSPBIOSUtil.isStringValid(newFilename)) {
					updateStatus("A name has to be specified for the new file", false);
					return;
				}
				// Check the file extension
				else if (!newFilename.toLowerCase(Locale.ENGLISH).trim().endsWith(".tcf")) {
					updateStatus("Invalid file extension.  File should end with .tcf", false);
					return;
				}
				// Check if the location already has a file with the same name
				else if (new File(project.getLocation().toString()+"/"+folderPath+"/" + newFilename).exists()) {
					updateStatus(newFilename + " already exists in " + fLocation.getText(), false);
					return;
				}
				// Everything is okay.
				updateStatus(null, true);				
			} else {
				updateStatus("A project needs to be selected before creating a new DSP/BIOS configuration file.", false);
				return;
			}
		}
	}
	
	@Override
	protected String getPageDescription() {
		return PAGE_DESCRIPTION;
	}
	
	/**
	 * Get the new filename entered by the user
	 * 
	 * @return The new filename.
	 */
	public String getNewFilename() {
		// ".tcf" is appended only when the name has no dot: "cfg" becomes "cfg.tcf", but "cfg.txt"
		// is returned unchanged and ensureValid then rejects its extension.
		String filename = fNewFilename.getText();
		if(DSPBIOSUtil.isStringValid(fNewFilename.getText())){
			if(filename.contains(".")){
				return filename;
			}else{
				return filename+".tcf";
			}
		}else{
			return filename;
		}
	}
	
	/**
	 * Get the location that the user chose (the folder inside the project)
	 * 
	 * @return The location.
	 */
	public String getLocation() {
		return fLocation.getText();
	}
	
	/**
	 * Get the project containing the location the user chose
	 * 
	 * @return The project.
	 */
	public IProject getProject(){
		// Splits at the first slash just as ensureValid does; an empty location gives null rather
		// than a project handle.
		String projectName = fLocation.getText();
		if (projectName.contains("/")){
			int indexOfSlash = projectName.indexOf("/");
			
			projectName = projectName.substring(0, indexOfSlash);
		}
		
		if(DSPBIOSUtil.isStringValid(projectName)){
			return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		}else{
			return null;
		}
	}
}
