package org.eclipse.rtsc.builddefinitions.dspbios.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class FinalOptionsWizardPage extends DSPBIOSWizardPage {
	
	private static final String PAGE_DESCRIPTION = "Select the DSP/BIOS features";
	
	private Button fRealTimeAnalysis;
	private Button fRTDX;
	private Button fTSKManager;
	
	public void createControl(Composite parent) {
		Composite topLevelComposite = new Composite(parent, SWT.NONE);
		GridLayout compositeLayout = new GridLayout(3, false);
		topLevelComposite.setLayout(compositeLayout);
		
		Group featuresGroup = new Group(topLevelComposite, SWT.NONE);
		GridLayout featureGroupGridLayout = new GridLayout(1, false);
		GridData featuresGroupGridData = new GridData();
		featuresGroupGridData.horizontalSpan = 4;
		featuresGroupGridData.horizontalAlignment = GridData.FILL;
		featuresGroupGridData.grabExcessHorizontalSpace = true;
		featuresGroup.setText("DSP/BIOS Features");
		featuresGroup.setLayout(featureGroupGridLayout);
		featuresGroup.setLayoutData(featuresGroupGridData);
		
		fRealTimeAnalysis = new Button(featuresGroup, SWT.CHECK);
		fRealTimeAnalysis.setText("Real-Time Analysis");
		fRealTimeAnalysis.setSelection(true);
		
		fRTDX = new Button(featuresGroup, SWT.CHECK);
		fRTDX.setText("RTDX");
		fRTDX.setSelection(true);
		
		fTSKManager = new Button(featuresGroup, SWT.CHECK);
		fTSKManager.setText("TSK Manager");
		fTSKManager.setSelection(true);
		
		setControl(topLevelComposite);
	}
	
	@Override
	protected String getPageDescription() {
		return PAGE_DESCRIPTION;
	}
	
	/**
	 * Get the state of the Real Time Analysis checkbox
	 * 
	 * @return TRUE if Real Time Analysis was enabled or FALSE otherwise.
	 */
	public boolean isRealTimeAnalysisEnabled() {
		return fRealTimeAnalysis.getSelection();
	}
	
	/**
	 * Get the state of the RTDX checkbox
	 * 
	 * @return TRUE if RTDX was enabled or FALSE otherwise.
	 */
	public boolean isRTDXEnabled() {
		return fRTDX.getSelection();
	}
	
	/**
	 * Get the state of the TSK Manager checkbox
	 * 
	 * @return TRUE if TSK Manager was enabled or FALSE otherwise.
	 */
	public boolean isTSKManagerEnabled() {
		return fTSKManager.getSelection();
	}
}
