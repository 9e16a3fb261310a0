package org.eclipse.rtsc.builddefinitions.dspbios.ui;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Abstract base class for <code>FileAndProjectWizardPage</code> and <code>FinalOptionsWizardPage</code>.
 */
public abstract class DSPBIOSWizardPage extends WizardPage {
	
	/**
	 * The path to the DSP/BIOS build tools, which is determined based on the version of the DSP/BIOS
	 * tools that are installed and those that are used by the whole application.
	 */
	protected static String fBIOSToolPath;

	/**
	 * Set the title and the description of the page
	 */
	public DSPBIOSWizardPage() {
		super("newDspBiosConfiguration");
		setTitle("DSP/BIOS Configuration");
		setDescription(getPageDescription());
	}
	
	/**
	 * Call this, every time the state of the page<br>
	 * changes to adjust the message and the completion
	 * state accordingly.
	 * 
	 * @param message Message to be displayed.
	 * @param canComplete Whether the page can be completed or not.
	 */
	protected void updateStatus(String message, boolean canComplete) {
		setMessage(message, (canComplete ? IMessageProvider.WARNING : IMessageProvider.ERROR));
		setPageComplete(canComplete);
	}
	
	/**
	 * Check to see if the state of the page is valid and set the
	 * message and completion state accordingly
	 */
	protected void ensureValid() {
		updateStatus(null, true);
	}
	
	/**
	 * Get the BIOS tool path that is determined based on the version of the DSP/BIOS
	 * tools that are installed and those that are used by the application.
	 * 
	 * @return The DSP/BIOS tool path.
	 */
	public String getBIOSToolpath() {
		return fBIOSToolPath;
	}
	
	/**
	 * Each page should provide a description of itself,
	 * which is used in the GUI.
	 * 
	 * @return The description of the page.
	 */
	protected abstract String getPageDescription();
	
	/**
	 * Create all the widgets that are on the page and register listeners.
	 * 
	 * @param parent The parent composite that will contain the widgets.
	 */
	public abstract void createControl(Composite parent);
}
