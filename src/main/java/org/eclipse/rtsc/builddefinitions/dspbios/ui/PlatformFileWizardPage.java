/*
 * Lets the user pick a directory of platform definitions and choose one platform from a table
 * built from it. The location defaults to a `packages/ti/platforms` folder under the BIOS or XDC
 * tool path. `ensureValid` walks that directory for `Platform.tci` files, reads a name and
 * description from each into `fPlatformMap`, and fills the table from that map. Typing in the
 * filter box schedules a delayed UI job that rebuilds the table from the same map, keeping only
 * matching rows and showing them in bold. `createControl` must build every widget before calling
 * `initialize`, because `initialize` and `ensureValid` read and fill the text box and the table.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Wizard page whose status is set by `ensureValid`; the map and table fields are shared by the
 * validation path and the filter job.
 */
public class PlatformFileWizardPage extends DSPBIOSWizardPage {
	
	/**
	 * The page description.
	 */
	private static final String PAGE_DESCRIPTION = "Specify a platform";
	
	/**
	 * Map containing the platform keys and descriptions
	 */
	private HashMap<String, String> fPlatformMap = new HashMap<String, String>();
	
	/**
	 * The platform location text box.
	 */
	private Text fPlatformLocation;
	
	/**
	 * The platform table.
	 */
	private Table fPlatformTable;
	
	/**
	 * The currently selected platform.
	 */
	private String fSelectedPlatform;
	
	/**
	 * Previous location setting for the platform location default refresh.
	 */
	private String fPreviousPlatformLocation;
	
	/**
	 * Text box containing the search filter string. 
	 */
	private Text fFilterText;
	
	/**
	 * The clear button next to the filter text box.
	 */
	private Button fClearButton;
	
	/**
	 * The job that updates the filtered platform table.
	 */
	private UpdateTableJob fUpdateTableJob = new UpdateTableJob("Update Platform Table Job");
	
	/**
	 * The bold font of the rows shown under a filter, made once and disposed with the page.
	 */
	private Font fBoldFont;
	
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
    	// Create the top level composite for the dialog.
        Composite topLevelComposite = new Composite(parent, SWT.NULL);
        // Three columns: a label, a stretching text box and a button. The filter composite later
        // spans the last two columns and the table spans all three.
        GridLayout compositeLayout = new GridLayout(3, false);
        topLevelComposite.setLayout(compositeLayout);

        // Create widgets
        // Create the platform location label
        Label platformLabel = new Label(topLevelComposite, SWT.NONE);
        platformLabel.setText("Platform Location:");
        
        // Create platform location text box
        fPlatformLocation = new Text(topLevelComposite, SWT.WRAP | SWT.READ_ONLY | SWT.BORDER);
        GridData platformLocationGridData = new GridData();
        platformLocationGridData.horizontalAlignment = GridData.FILL;
        platformLocationGridData.grabExcessHorizontalSpace = true;
        fPlatformLocation.setLayoutData(platformLocationGridData);
        
        // Create the browse button for the platform location
        Button platformBrowse = new Button(topLevelComposite, SWT.NONE);
        platformBrowse.setText("&Modify...");
        
        // Implement the platform browse button behavior.
        platformBrowse.addSelectionListener(new SelectionAdapter() {
        	/* (non-Javadoc)
		     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		     */
        	public void widgetSelected(SelectionEvent e) {
        		// Open a directory dialog.
        		DirectoryDialog directoryDialog = new DirectoryDialog(getShell(), SWT.NONE);
        		directoryDialog.setMessage("Please specify the platform location");
        		// `open` returns null when the dialog is cancelled, and then the location and
        		// table are left as they were.
        		String text = directoryDialog.open();
        		if (text != null) {
        			fPlatformLocation.setText(text);
        			// Sanitize
        			ensureValid();
        			fFilterText.setText("");
        		}
        	}
        });
        
        // Create the filter platforms label.
        Label searchLabel = new Label(topLevelComposite, SWT.NONE);
        searchLabel.setText("Filter Platforms:");
        
        // Create the composite to allow us to use a grid layout in this
        // group. (To have a free-hanging button.)
        Composite searchComposite = new Composite(topLevelComposite, SWT.NONE);
        GridLayout searchCompositeLayout = new GridLayout(2, false);
        searchComposite.setLayout(searchCompositeLayout);
        GridData searchCompositeGridData = new GridData();
        searchCompositeGridData.horizontalSpan = 2;
        // `GridLayout` has a default margin width of 5, so this negative indent offsets the nested
        // composite's own margin and lines its text box up with the column.
        searchCompositeGridData.horizontalIndent = -5; 
        searchComposite.setLayoutData(searchCompositeGridData);
        
        // Create the text box for the filter text.
        fFilterText = new Text(searchComposite, SWT.BORDER);
        GridData searchTextGridData = new GridData();
        searchTextGridData.widthHint = 100;
        fFilterText.setLayoutData(searchTextGridData);
        
        // React to filter text modifications.
        fFilterText.addModifyListener(new ModifyListener() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			@Override
			public void modifyText(ModifyEvent e) {
				// The Clear button is enabled only while the filter is non-empty. Every keystroke
				// goes through `updateTable`, which merges quick typing into one rebuild.
				fClearButton.setEnabled(!"".equals(fFilterText.getText()));
				updateTable();
			}
        });

        // Create the clear button.
        fClearButton = new Button(searchComposite, SWT.NONE);
        GridData clearButtonGridData = new GridData();
        clearButtonGridData.heightHint = 22;
        fClearButton.setLayoutData(clearButtonGridData);
        fClearButton.setText("Clear");
        fClearButton.setEnabled(false);
        fClearButton.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// Clear the text box and disable the clear button.
				fFilterText.setText("");
				fClearButton.setEnabled(false);
				updateTable();
			}
		});
        
        // Create the platform table.
		fPlatformTable = new Table(topLevelComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		GridData platformGridData = new GridData();
		platformGridData.horizontalSpan = 3;
		platformGridData.horizontalAlignment = GridData.FILL;
		platformGridData.verticalAlignment = GridData.BEGINNING;
		platformGridData.heightHint = 200;
		platformGridData.widthHint = 100;
		fPlatformTable.setLayoutData(platformGridData);
		fPlatformTable.deselectAll();
		
		// Update the selected platform when the table message is clicked.
		fPlatformTable.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				if (e.item instanceof TableItem) {
					TableItem item = (TableItem) e.item;
					// Get the name of the selected platform.
					fSelectedPlatform = item.getText(0);
					// Re-ensure validity.
					ensureValid();
				}
			}
		});
		
		// Create the table columns.
		fPlatformTable.setHeaderVisible(true);
		// The column order must match the `{ name, description }` arrays given to each
		// `TableItem`, and `getText(0)` in the selection listener relies on the name being first.
		TableColumn nameColumn = new TableColumn(fPlatformTable, SWT.NONE);
        nameColumn.setText("Name");
        nameColumn.setWidth(160);
        TableColumn descriptionColumn = new TableColumn(fPlatformTable, SWT.NONE);
        descriptionColumn.setText("Description");
        descriptionColumn.setWidth(350);
        
        // Initialize the dialog.
        initialize();
        setControl(topLevelComposite);
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.rtsc.builddefinitions.dspbios.ui.DSPBIOSWizardPage#getPageDescription()
	 */
	@Override
	protected String getPageDescription() {
		return PAGE_DESCRIPTION;
	}
	
    /**
     * Cancels any pending update job and schedules a new one.
     */
    private void updateTable() {
    	// `NONE` means not scheduled. A waiting or sleeping job is cancelled so only the newest
    	// request runs, and a running one is left to finish. Typing "abc" quickly cancels and
    	// reschedules twice, so one rebuild runs about 100 ms after the last key.
    	if (fUpdateTableJob.getState() != Job.RUNNING && fUpdateTableJob.getState() != Job.NONE) {
    		fUpdateTableJob.cancel();
    	}
    	fUpdateTableJob.schedule(100);
    }

    /**
     * Checks if a string matches a filter string.
     * 
     * @param filterText
     *            The filter string.
     * @param text
     *            The string to match.
     * @return True if there is a match otherwise false is returned.
     */
    private boolean doesFilterMatch(String filterText, String text) {
		// Check if there is a filter.
    	if (!DSPBIOSUtil.isStringValid(filterText)) {
    		// An empty or invalid filter matches everything.
    		return true;
    	}
    	
		// When a filter is present, a text that `isStringValid` rejects never matches.
		if (!DSPBIOSUtil.isStringValid(text)) {
			return false;
		}
		
    	// Convert to lowercase
    	filterText = filterText.trim().toLowerCase();
    	// Matching ignores case. The filter is trimmed but the text is not.
    	String textToMatch = text.toLowerCase();
    	
    	// Remove any front or back asterisks.
    	while (filterText.startsWith("*")) {
    		filterText = filterText.substring(1);
    	}
    	while (filterText.endsWith("*")) {
    		filterText = filterText.substring(0, filterText.length() - 1);
    	}
    	
    	// `StringTokenizer` skips empty tokens, so "a**b" acts like "a*b". Tokens must appear in
    	// order: "*ev*m6*" against "evmDM6446" finds "ev" at 0, leaves "mdm6446", then finds "m6",
    	// so it matches. "m6*ev" finds "m6" at 4, leaves "446" and fails on "ev".
    	StringTokenizer st = new StringTokenizer(filterText, "*");
    	while (st.hasMoreTokens()) {
    		String token = st.nextToken();
    		// The string must contain this token.
    		if (!textToMatch.contains(token)) {
    			return false;
    		} else {
    			// Need to start searching after this token
    			int indexAfterToken = textToMatch.indexOf(token) + token.length();
    			if (indexAfterToken < textToMatch.length()) {
    				textToMatch = textToMatch.substring(indexAfterToken);
    			} else {
    				// When a token ends the text, the remainder is empty, so any later token
    				// cannot be found and the match fails.
    				textToMatch = "";
    			}
    		}
    	}
    	
    	return true;
	}

	/**
	 * Performs any initialization of the page.
	 */
	private void initialize() {
		// Derive the default platform location from the BIOS tool path.
		if (fBIOSToolPath != null) {
			
			// See if we're in 5.40
			if (DSPBIOSUtil.isBIOS540(fBIOSToolPath)) {
				// For 5.40 the default comes from the XDC path of the project picked on the
				// previous page. If that page is of another type or the path is invalid, the
				// location text is left unchanged.
				IWizardPage page = getPreviousPage();
				if (page instanceof FileAndProjectWizardPage) {
					// Get the XDC path to construct the platform
					String xdcPath = DSPBIOSUtil.getXDCPath(((FileAndProjectWizardPage) page).getProject());
					if (DSPBIOSUtil.isStringValid(xdcPath)) {
						fPlatformLocation.setText(xdcPath + "/packages/ti/platforms");
					}
				}
			} else {
				// Other versions use the inherited `fBIOSToolPath` directly, joined with a forward
				// slash.
				fPlatformLocation.setText(fBIOSToolPath + "/packages/ti/platforms");
			}
		}
		
		// Make sure everything is OK.
		ensureValid();
	}

	/* (non-Javadoc)
     * Performs check on validity and status.
     **/
    @Override
    protected void ensureValid() {
    	// Checks run in order and stop at the first failure, which is reported with false: the
    	// location exists, platforms were found, and a row is selected.
    	String currentPlatformLocation = getPlatformLocation();
    	// Model validity checks
    	File platformLocation = new File(currentPlatformLocation);
    	// On a missing location the previous map, table and `fPreviousPlatformLocation` are kept
    	// as they were.
    	if (!platformLocation.exists()) {
    		updateStatus("Please specify a valid platform location", false);
    		return;
    	}
    	
    	// Parse platform files, only if necessary.
    	if (fPreviousPlatformLocation == null || !fPreviousPlatformLocation.equals(currentPlatformLocation)) {
    		// Both are cleared so that entries from the previous location do not survive into the
    		// new list.
    		fPlatformMap.clear();
    		fPlatformTable.removeAll();
    		recursivelyParsePlatformFiles(platformLocation);
    		
    		// Populate the table.
    		Iterator<String> keys = fPlatformMap.keySet().iterator();
    		// `HashMap` iteration order is unspecified, so rows appear in no particular order.
    		while (keys.hasNext()) {
    			String name = keys.next();
    			String description = null;
    			if (name != null) {
    				description = fPlatformMap.get(name);
    			} else {
    				name = "";
    			}
    			
    			// Every row gets two non-null cells, with an empty string standing in for a
    			// missing key or description.
    			if (description == null) {
    				description = "";
    			}
    			
    			// Add the line to the table.
    			TableItem item = new TableItem(fPlatformTable, SWT.NONE);
    			item.setText(new String[] { name, description });
    		}
    		
    		// Set the current platform location.
    		fPreviousPlatformLocation = currentPlatformLocation;
    	}
    	
    	// Check to make sure platform results exist.
    	if (fPlatformTable.getItemCount() == 0) {
    		updateStatus("No platforms could be found under the specified location", false);
    		return;
    	}
    	
		// The table is `SWT.SINGLE`, so at most one row can be selected.
		if (fPlatformTable.getSelectionCount() == 0) {
			updateStatus("A platform has not been selected", false);
			return;
		}

    	// Passed all checks
    	updateStatus(null, true);
	}
    
    /**
     * Parses all files recursively looking for platforms.
     * 
     * @param path
     */
    private void recursivelyParsePlatformFiles(File path) {
    	// `listFiles` returns null when the path is not a directory or cannot be read, and then
    	// nothing is added.
    	File [] listOfFiles = path.listFiles();
    	if (listOfFiles != null) {
	    	// Subdirectories are searched depth-first before later entries of the same directory.
	    	for (int i = 0, n = listOfFiles.length; i < n; i++) {
	    		if (listOfFiles[i].isDirectory()) {
	    			recursivelyParsePlatformFiles(listOfFiles[i]);
	    		} else {
	    			// Check to see if it is a Platform.tci file
	    			if (listOfFiles[i].getName().equalsIgnoreCase("Platform.tci")) {
	    				String platformName = null;
	    				String platformDescription = null;
	    				// Read in the file
	    				BufferedReader in = null;
	    				try {
	    					in = new BufferedReader(new FileReader(listOfFiles[i]));
	    					String line;
	    					while ((line = in.readLine()) != null) {
	    						if (line.contains("!NAME!")) {
	    							// The name is the rest of the line after the marker, trimmed.
	    							// A later marker line overwrites it until both values are
	    							// found.
	    							platformName = line.substring(line.indexOf("!NAME!") + "!NAME!".length()).trim();
	    						} else if (line.contains("!DESCRIPTION")) {
	    							String descriptionLine = line.substring(line.indexOf("!DESCRIPTION") + "!DESCRIPTION".length());
	    							// The description is the text after the first "!" that follows
	    							// the marker. For "!DESCRIPTION x! Board A" that gives "Board
	    							// A". With no further "!", `indexOf` gives -1, so the whole
	    							// remainder is used, trimmed.
	    							platformDescription = descriptionLine.substring(descriptionLine.indexOf("!") + 1).trim();
	    						}
	    						
	    						// All description lines extracted, break
	    						if (platformName != null && platformDescription != null) {
	    							// Reading stops as soon as both values are known, so later
	    							// lines are not examined.
	    							break;
	    						}
	    					}
	    				} catch (IOException e) {
	    					// Silently ignore
	    				} finally {
	    					if (in != null) {
	    						try {in.close();} catch (IOException e) {/* Ignore */}
	    					}
	    				}
	    				
	    				// Legal name, add to map
	    				if (DSPBIOSUtil.isStringValid(platformName)) {
	    					if (platformDescription == null) {
	    						platformDescription = "";
	    					}
	    					fPlatformMap.put(platformName, platformDescription);
	    				}
	    			}
	    		}
	    	}
    	}
    }
    
	/**
	 * Gets the platform location.
	 * 
	 * @return The platform location.
	 */
	public String getPlatformLocation() {
		// Returns the raw text of the box, either from the dialog or from the default built in
		// `initialize`.
		return fPlatformLocation.getText();
	}
	
	/**
	 * Gets the selected platform.
	 * 
	 * @return The selected platform.
	 */
	public String getSelectedPlatform() {
		// Null until a row is clicked, and afterwards holds the last clicked name even after the
		// table is rebuilt.
		return fSelectedPlatform;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		if (fBoldFont != null) {
			fBoldFont.dispose();
		}
	}
	
	/**
     * Job that updates the platform table.
     */
    private class UpdateTableJob extends UIJob {
    	
		public UpdateTableJob(String name) {
			super(name);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
		 */
		public IStatus runInUIThread(IProgressMonitor monitor) {
			if (fPlatformMap == null) {
				return Status.OK_STATUS;
			}

			String filterText = fFilterText.getText();
			// The table is rebuilt from the full map rather than from the rows currently shown, so
			// widening the filter brings hidden rows back.
			fPlatformTable.removeAll();

			// Repopulate the table.
    		Iterator<String> keys = fPlatformMap.keySet().iterator();
    		while (keys.hasNext()) {
    			String name = keys.next();
    			String description = null;
    			if (name != null) {
    				description = fPlatformMap.get(name);
    			} else {
    				name = "";
    			}
    			
    			if (description == null) {
    				description = "";
    			}
    			
    			// Check to see if item matches filter if it's valid.
    			if (!DSPBIOSUtil.isStringValid(filterText) || 
    					doesFilterMatch(filterText, name) ||
    					doesFilterMatch(filterText, description)) {
	    			// Add the line to the table.
    				TableItem item = new TableItem(fPlatformTable, SWT.NONE);
	    			item.setText(new String[] { name, description });
		    		
					// Highlight it if the filter is valid.
					if (DSPBIOSUtil.isStringValid(filterText)) {
						try {
							// A bold `Font` is derived once from the item's font data, so only
							// rows shown under a non-empty filter appear bold.
							if (fBoldFont == null) {
								FontData fontData = item.getFont().getFontData()[0];
								fontData.setStyle(SWT.BOLD);
								fBoldFont = new Font(PlatformUI.getWorkbench().getDisplay(), fontData);
							}
							item.setFont(fBoldFont);
						} catch (Exception e) {
							// Silently ignore
						}
					}
    			}
    		}

			return Status.OK_STATUS;
		}
	}
}
