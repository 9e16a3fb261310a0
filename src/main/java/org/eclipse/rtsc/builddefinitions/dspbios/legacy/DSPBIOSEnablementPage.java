/*
 * Wizard page that asks whether DSP/BIOS support goes only to legacy projects that already use it
 * (auto) or to all of them. The choice is stored in the dialog settings and restored the next time
 * the page is built. Each change recomputes forceEnable and replaces the tool-selection page. That
 * page is recreated with the current flag when "all" is chosen or at least one project is
 * DSP/BIOS-enabled, and dropped otherwise. getNextPage routes through the tool-selection page when
 * it exists, otherwise to the given next page.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.legacy;

import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo;
import com.ti.common.ui.util.CommonUIUtil;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCoreMessages;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class DSPBIOSEnablementPage extends WizardPage {
    
    public static final String PAGE_NAME = "RTSC.DSPBIOSEnablementPage"; //$NON-NLS-1$
    
    /**
     * Dialog-settings key that holds either VAL__AUTO or VAL__ALL.
     */
    private static final String STG__DSPBIOS_ENABLEMENT = "DSPBIOSEnablementPage.DSPBIOS_ENABLEMENT"; //$NON-NLS-1$
    
    private static final String VAL__AUTO = "AUTO"; //$NON-NLS-1$
    
    private static final String VAL__ALL = "ALL"; //$NON-NLS-1$
    
    private List<LegacyProjectInfo> legacyProjects;
    
    private IWizardPage nextPage;
    
    private DSPBIOSToolSelectionPage toolSelectionPage;
    
    /**
     * True only while the "all" radio is selected. It is passed to the tool-selection page and
     * exposed through getForceEnable.
     */
    private boolean forceEnable;
    
    /*
     * UI
     */
    private Composite clientArea;
    
    private Button radAuto;
    
    private Button radAll;
    
    /**
     * The project list is kept by reference and iterated on every selection change.
     */
    public DSPBIOSEnablementPage(
        List<LegacyProjectInfo> legacyProjects,
        IWizardPage nextPage
    ) {
        super(PAGE_NAME);
        
        this.legacyProjects = legacyProjects;
        this.nextPage = nextPage;
        
        setTitle(DSPBIOSCoreMessages.dspbiosEnablementPage_title);
        setMessage(DSPBIOSCoreMessages.dspbiosEnablementPage_message);
    }
    
    public boolean getForceEnable() {
        return forceEnable;
    }

    public void createControl(Composite parent) {
        initializeDialogUnits(parent);
        
        clientArea = new Composite(parent, SWT.NONE);
        clientArea.setLayout(new GridLayout());
        clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setControl(clientArea);
        
        Group grp = new Group(clientArea, SWT.NONE);
        grp.setText("DSP/BIOS support"); //$NON-NLS-1$
        grp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        grp.setLayout(new GridLayout());
        
        Label lblNote = new Label(grp, SWT.WRAP);
        lblNote.setText(DSPBIOSCoreMessages.dspbiosEnablementPage_note);
        GridData gdNote = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // A width hint lets the wrapping note wrap at this width instead of stretching the dialog
        // to its full text length.
        gdNote.widthHint = 440;
        lblNote.setLayoutData(gdNote);
        
        CommonUIUtil.createSpace(grp);
        
        this.radAuto = new Button(grp, SWT.RADIO);
        radAuto.setText(DSPBIOSCoreMessages.dspbiosEnablementPage_radAuto_label);
        radAuto.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // SWT sends a selection event both to the radio that loses selection and to the
                // one that gains it. This check makes onSelectionMade run once per change, for the
                // newly selected button.
                if(!radAuto.getSelection()) {
                    return;
                }
                onSelectionMade();
            }
        });
        
        this.radAll = new Button(grp, SWT.RADIO);
        radAll.setText(DSPBIOSCoreMessages.dspbiosEnablementPage_radAll_label);
        radAll.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if(!radAll.getSelection()) {
                    return;
                }
                onSelectionMade();
            }
        });
        
        // Runs after both radios exist, because it reads and sets both.
        initializeControls();
        
        Dialog.applyDialogFont(clientArea);
    }

    private void initializeControls() {
        // Auto is the default: any stored value other than ALL, including none, leaves auto
        // selected.
        radAuto.setSelection(true);

        String s = getDialogSettings().get(STG__DSPBIOS_ENABLEMENT);
        if(VAL__ALL.equals(s)) {
            radAuto.setSelection(false);
            radAll.setSelection(true);
        }
        
        // Called directly because setSelection fires no selection event, so forceEnable and the
        // tool-selection page are set up as soon as the page is built.
        onSelectionMade();
    }
    
    private void onSelectionMade() {
        boolean showToolsSelectionPage = false;
        
        if(radAuto.getSelection()) {
            getDialogSettings().put(STG__DSPBIOS_ENABLEMENT, VAL__AUTO);
            
            forceEnable = false;
            
            // Stops at the first enabled project. With an empty list, auto mode shows no
            // tool-selection page.
            for(LegacyProjectInfo legacyProject : legacyProjects) {
                if(LegacyProjectMigrationParticipant.isDSPBIOSEnabledForProject(legacyProject)) {
                    showToolsSelectionPage = true;
                    break;
                }
            }
        }
        else if(radAll.getSelection()) {
            getDialogSettings().put(STG__DSPBIOS_ENABLEMENT, VAL__ALL);
            
            forceEnable = true;
            
            showToolsSelectionPage = true;
        }
        
        // The previous tool-selection page is disposed on every change, so a page built with a
        // stale forceEnable is never reached.
        if(toolSelectionPage != null) {
            toolSelectionPage.dispose();
            toolSelectionPage = null;
        }
        if(showToolsSelectionPage) {
            toolSelectionPage = new DSPBIOSToolSelectionPage(legacyProjects, forceEnable, nextPage);
            // Attaches the new page to this wizard so that its container and dialog-related calls
            // resolve.
            toolSelectionPage.setWizard(getWizard());
        }
        
        // Refreshes the Next and Finish buttons, since the next page may have changed.
        getContainer().updateButtons();
    }
    
    public DSPBIOSToolSelectionPage getToolSelectionPage() {
        return toolSelectionPage;
    }

    @Override
    public IWizardPage getNextPage() {
        // Tool selection comes first when present; after that the explicit next page, then the
        // default.
        if(toolSelectionPage != null) {
            return toolSelectionPage;
        }
        else if(nextPage != null) {
            return nextPage;
        }
        return super.getNextPage();
    }
    

}
