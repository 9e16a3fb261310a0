/*
 * Wizard page listing the legacy projects that will get DSP/BIOS support, each with the tool
 * version chosen for it, keyed by the project's metafile. The table and the version map are
 * rebuilt every time the page is shown. A project is listed when support is possible and either
 * the force flag is set or the project is enabled. Each listed project starts with the highest
 * available tool version. The Edit button or a default selection opens a dialog seeded from the
 * first selected row, and its result goes to that row or to every selected row. Callers read the
 * outcome per metafile through getSelectedBIOSToolVersion.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.legacy;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo;
import com.ti.common.ui.util.CommonUIUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCoreMessages;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class DSPBIOSToolSelectionPage extends WizardPage {
    
    public static final String PAGE_NAME = "RTSC.DSPBIOSToolsSelectionPage"; //$NON-NLS-1$
    
    /**
     * Column indices used with TableItem.setText and getText.
     */
    private static final int COL__PROJECT = 0;
    private static final int COL__TOOL_VERSION = 1;
    
    /**
     * Data key linking each table row to its project's metafile, which is also the key into
     * selectedVersions.
     */
    private static final String DATA__METAFILE = "METAFILE"; //$NON-NLS-1$
    
    private List<LegacyProjectInfo> legacyProjects;
    private boolean forceEnableDSPBIOS;
    
    private IWizardPage nextPage;
    
    /**
     * Holds entries only for rows that received a version. Because it is cleared on every showing,
     * edits are replaced by the defaults when the page is shown again.
     */
    private Map<File, Version> selectedVersions = new HashMap<File, Version>();
    
    /*
     * UI
     */
    private Composite clientArea;
    
    private Table tblToolVersions;
    
    private Button btnEdit;
    
    public DSPBIOSToolSelectionPage(
        List<LegacyProjectInfo> legacyProjects,
        boolean forceEnableDSPBIOS,
        IWizardPage nextPage
    ) {
        super(PAGE_NAME);
        
        this.legacyProjects = legacyProjects;
        this.forceEnableDSPBIOS = forceEnableDSPBIOS;
        this.nextPage = nextPage;
        
        // The page starts incomplete; completeness is recomputed when the page is first shown.
        setPageComplete(false);
        
        setTitle(DSPBIOSCoreMessages.dspbiosToolSelectionPage_title);
        setMessage(DSPBIOSCoreMessages.dspbiosToolSelectionPage_message);
    }
    
    /**
     * Returns null for a metafile that is not listed, or for one whose row got no tool version.
     */
    public Version getSelectedBIOSToolVersion(File metaFile) {
        return selectedVersions.get(metaFile);
    }

    public void createControl(Composite parent) {
        initializeDialogUnits(parent);
        
        clientArea = new Composite(parent, SWT.NONE);
        // Two grid columns: the table, and a column holding the Edit button.
        clientArea.setLayout(new GridLayout(2, false));
        clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setControl(clientArea);
        
        // MULTI selection lets the dialog's apply-to-all choice cover several rows at once.
        tblToolVersions = new Table(clientArea, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
        tblToolVersions.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tblToolVersions.setHeaderVisible(true);
        tblToolVersions.setLinesVisible(true);
        
        TableColumn colProject = new TableColumn(tblToolVersions, SWT.NONE);
        colProject.setWidth(260);
        colProject.setText("Project"); //$NON-NLS-1$
        
        TableColumn colToolVersion = new TableColumn(tblToolVersions, SWT.NONE);
        colToolVersion.setWidth(80);
        colToolVersion.setText("Tool Version"); //$NON-NLS-1$
        
        Composite cmp = new Composite(clientArea, SWT.NONE);
        cmp.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
        
        GridLayout gl = new GridLayout();
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        cmp.setLayout(gl);
        
        btnEdit = new Button(cmp, SWT.PUSH);
        btnEdit.setText("&Edit..."); //$NON-NLS-1$
        btnEdit.setLayoutData(new GridData(CommonUIUtil.computeWidthHint(btnEdit), -1));
        // Stays disabled until a row is selected.
        btnEdit.setEnabled(false);
        btnEdit.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                onSelectionMade();
            }
        });
        
        tblToolVersions.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The Edit button is enabled exactly when at least one row is selected.
                btnEdit.setEnabled(tblToolVersions.getSelectionCount() > 0);
            }
            // A default selection (double-click or Enter) opens the same dialog as the Edit
            // button.
            public void widgetDefaultSelected(SelectionEvent e) {
                onSelectionMade();
            }
        });
        
        Dialog.applyDialogFont(clientArea);
    }
    
    @Override
    public void setVisible(boolean visible) {
        // The table is rebuilt each time the page becomes visible, so it reflects the forceEnable
        // value the page was created with.
        super.setVisible(visible);
        if(visible) {
            initializeControls();
        }
    }
    
    private void initializeControls() {
        tblToolVersions.removeAll();
        selectedVersions.clear();
        
        for(LegacyProjectInfo legacyProject : legacyProjects) {
            // A project is listed only when support is possible, and then either when all projects
            // are forced or when this project is already enabled.
            if(LegacyProjectMigrationParticipant.isDSPBIOSSupportedForProject(legacyProject)
                && (forceEnableDSPBIOS || LegacyProjectMigrationParticipant.isDSPBIOSEnabledForProject(legacyProject))) {
                File metaFile = legacyProject.metaFile;
                String projectName = legacyProject.name;
                
                TableItem item = new TableItem(tblToolVersions, SWT.NONE);
                item.setData(DATA__METAFILE, metaFile);
                item.setText(COL__PROJECT, projectName);
                item.setImage(COL__PROJECT, PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT_CLOSED));
                
                // Queried once per row, so every row starts with the same version.
                Version toolVersion = DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();
                
                // When no version is available, the row shows an empty version cell and gets no
                // map entry.
                if(toolVersion != null) {
                   item.setText(COL__TOOL_VERSION, toolVersion.toString());
                   selectedVersions.put(metaFile, toolVersion);
                }
            }
        }
        
        // Completeness is recomputed after the table has been rebuilt.
        updateIsPageComplete();
    }
    
    private void onSelectionMade() {
        TableItem[] selection = tblToolVersions.getSelection();
        if(selection.length == 0) {
            return;
        }
        
        // The dialog is seeded from the first selected row only; its current version may be null.
        TableItem firstItem = selection[0];
        File metaFile = (File) firstItem.getData(DATA__METAFILE);
        String projectName = firstItem.getText(COL__PROJECT);
        Version toolVersion = selectedVersions.get(metaFile);
        
        DetailedToolSelectionDialog d = new DetailedToolSelectionDialog(getShell(), projectName, toolVersion);
        // Cancelling leaves the table and the map unchanged.
        if(d.open() != Window.OK) {
            return;
        }
        
        Version selectedVersion = d.getSelectedVersion();
        boolean doApplyToAll = d.getApplyToAllProjects();
        
        // The first pass always updates selection[0], the row the dialog was seeded from. Without
        // apply-to-all the loop stops there; with it, every selected row is updated. For example,
        // with 3 rows selected and the box unchecked, only 1 row changes. Unselected rows are
        // never touched.
        for(TableItem item : selection) {
            item.setText(COL__TOOL_VERSION, selectedVersion.toString());
            selectedVersions.put((File) item.getData(DATA__METAFILE), selectedVersion);
            if(!doApplyToAll) {
                break;
            }
        }
    }

    private void updateIsPageComplete() {
        // The page is complete exactly when no error message is set.
        setPageComplete(getErrorMessage() == null);
    }

    @Override
    public IWizardPage getNextPage() {
        // Always moves to the given next page when one was supplied; otherwise it falls back to
        // the wizard's default ordering.
        if(nextPage != null) {
            return nextPage;
        }
        return super.getNextPage();
    }

}
