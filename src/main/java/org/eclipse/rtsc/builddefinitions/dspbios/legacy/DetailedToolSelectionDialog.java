/*
 * A modal dialog for choosing one DSP/BIOS tool version from those reported by
 * DSPBIOSToolDiscoveryManager. It can also show the project name read-only and toggle an "apply to
 * all selected projects" flag. createDialogArea builds the widgets and then calls
 * initializeControls to fill them. Each combo item's text is stored as a key to its Version, so
 * the selection listener can turn the chosen text back into a Version held in toolVersion. Callers
 * read getSelectedVersion and getApplyToAllProjects after the dialog closes, and okPressed keeps
 * the dialog open while no version is set.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.legacy;

import com.ti.common.project.core.Version;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DetailedToolSelectionDialog extends Dialog {
	
	private Text txtProject;
	private Combo cboToolVersion;

	private String projectName;
	/**
	 * Starts as the version passed to the constructor and is replaced by each combo selection, or
	 * by the first item when none was passed.
	 */
	private Version toolVersion;
	
	/**
	 * Tracks the check box state; stays false unless the user toggles it.
	 */
	private boolean doApplyToAllProjects;
	
	public DetailedToolSelectionDialog(Shell shell, IProject project, Version toolVersion) {
		super(shell);
		// Needs a non-null project, because its name is read here.
		this.projectName = project.getName();
		this.toolVersion = toolVersion;
	}
	
	/**
	 * A null projectName omits the project-name row entirely, both here and in initializeControls.
	 */
	public DetailedToolSelectionDialog(Shell shell, String projectName, Version toolVersion) {
		super(shell);
		this.projectName = projectName;
		this.toolVersion = toolVersion;
	}
	
	public Version getSelectedVersion() {
		return toolVersion;
	}
	
	public boolean getApplyToAllProjects() {
		return doApplyToAllProjects;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		newShell.setText("Select DSP/BIOS Version");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// The casts assume the superclass returns a composite laid out by GridLayout with
		// GridData; two columns let each label sit beside its field.
		Composite clientArea = (Composite)super.createDialogArea(parent);
		((GridLayout)clientArea.getLayout()).numColumns = 2;
		((GridData)clientArea.getLayoutData()).widthHint = 600;
		
		Label lbl = new Label(clientArea, SWT.WRAP);
		lbl.setText(
				"Please select the DSP/BIOS version. Alternatively, browse to a tool location in the " +
				"file-system. This tool will automatically be registered for future use.");
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		// An empty label spanning both columns serves only as a vertical gap.
		Label space = new Label(clientArea, SWT.NONE);
		space.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		// txtProject is created only under this condition, so initializeControls must repeat the
		// same null check before using it.
		if (projectName != null) {
			Label lbl1 = new Label(clientArea, SWT.NONE);
			lbl1.setText("Project name:");
			txtProject = new Text(clientArea, SWT.BORDER);
			txtProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			txtProject.setEditable(false);
		}

		Group grp = new Group(clientArea, SWT.NONE);
		grp.setText("Tool version");
		grp.setLayout(new GridLayout(2, false));
		GridData gdGrp = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gdGrp.verticalIndent = 10;
		grp.setLayoutData(gdGrp);
		
		Label lbl1 = new Label(grp, SWT.NONE);
		lbl1.setText("Select tool version:");

		cboToolVersion = new Combo(grp, SWT.READ_ONLY);
		GridData gdCbo = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gdCbo.widthHint = 80;
		cboToolVersion.setLayoutData(gdCbo);
		// The item text is the key under which initializeControls stored the matching Version, so
		// getData returns the Version for the chosen text.
		cboToolVersion.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				toolVersion = (Version)cboToolVersion.getData(cboToolVersion.getText());
			}
		});
		
		final Button btn = new Button(clientArea, SWT.CHECK);
		btn.setText("Apply to all selected projects");
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd.verticalIndent = 10;
		btn.setLayoutData(gd);
		btn.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				doApplyToAllProjects = btn.getSelection();
			}
		});
		
		// Must run after every widget exists, because it writes into txtProject and
		// cboToolVersion.
		initializeControls();
		
		return clientArea;
	}
	
	private void initializeControls() {
		if (projectName != null) {
			txtProject.setText(projectName);
		}

		// Each Version is added under its toString text and stored under that same text, so a text
		// maps back to exactly one Version.
		for (Version toolVersion : DSPBIOSToolDiscoveryManager.getToolVersions()) {
			String toolVersionString = toolVersion.toString();
			cboToolVersion.add(toolVersionString);
			cboToolVersion.setData(toolVersionString, toolVersion);
		}
		if (this.toolVersion != null) {
			// For a read-only SWT combo, setText selects an item only when the text matches one;
			// toolVersion keeps the passed value either way.
			cboToolVersion.setText(this.toolVersion.toString());
		}
		else {
			// With no preset version the first discovered version is preselected and copied into
			// toolVersion; if nothing was discovered, toolVersion may stay null, which okPressed
			// rejects.
			cboToolVersion.select(0);
			toolVersion = (Version)cboToolVersion.getData(cboToolVersion.getText());
		}
	}

	@Override protected void okPressed() {
		// Shows an error and leaves the dialog open instead of returning OK with no version.
		if (toolVersion == null) {
			MessageDialog.openError(getShell(),"Select DSP/BIOS Version", 
					"No tools selected! Please select a directory that contains the " +
					"DSP/BIOS installation.");
		}
		else {
			super.okPressed();
		}
	}
}
