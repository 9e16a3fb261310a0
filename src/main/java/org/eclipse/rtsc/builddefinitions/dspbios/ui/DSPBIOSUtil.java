/*
 * Static helpers for the DSP/BIOS UI code. They find the project behind the current workbench
 * selection, show modal error and information dialogs, and test strings for content. They also
 * find where the DSP/BIOS and XDC tools are installed by looking up each project's tool version in
 * the discovery managers. Every lookup can return null, and callers are expected to check for it.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.ui;

import com.ti.common.project.core.Version;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DSPBIOSUtil {

	/**
	 * Returns null if there is no active window or page, the selection is not structured, or its
	 * first element cannot be resolved to a project.
	 */
	public static IProject getSelectedProject(){
		IProject project = null;
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
        if(workbenchWindow!=null){
            IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
            
            if(workbenchPage!=null){
                ISelection selection = workbenchPage.getSelection();
                if (selection instanceof IStructuredSelection) {
                	IStructuredSelection structuredSelection = (IStructuredSelection) selection;
                	Object node = structuredSelection.getFirstElement();
                	// IFile and IProject are both IAdaptable, so they must be tested before the
                	// general adapter case.
                	if(node instanceof IFile){
                		project = ((IFile) node).getProject();
                	}else if(node instanceof IProject){
                		project = (IProject) node;
                	}else if(node instanceof IAdaptable){
                		// The adapter lookup may itself return null, and that null is returned as
                		// is.
                		project = ((IAdaptable) node).getAdapter(IProject.class);
                	}
                }
            }
        }
        
        
        return project;
	}
	
	
	
	
	
	/**
	 * Generate a common error message.  
	 * 
	 * @param message The message to display.
	 */
	public static void generateErrorMessage( String message ){
		// The dialog has the active shell as its parent and one OK button, which is also the
		// default.
		MessageDialog messageDialog = new MessageDialog (PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
				"Error", null, message, MessageDialog.ERROR, new String[]{"OK"}, 0);		
		messageDialog.open();
	}
	
	/**
	 * Insert an information message to the user.
	 *  
	 * @param message The message to display as information.
	 */
	public static void generateInformationMessage( String message ){
		MessageDialog messageDialog = new MessageDialog (PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
				"Information", null, message, MessageDialog.INFORMATION, new String[]{"OK"}, 0);		
		messageDialog.open();
	}
	
	
	/**
	 * Determine if the provided string is valid or not (i.e. not null and not empty string).
	 * 
	 * @param stringToCheck The String to be checked for validity.
	 */
	public static boolean isStringValid( String stringToCheck ){
		// A string of only whitespace, such as "  ", counts as invalid, the same as null.
		if( stringToCheck == null || stringToCheck.trim().equals("") ){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Returns null when the project has no DSP/BIOS version or no tool is found for that version.
	 */
	public static String getBiosToolPath(IProject project){
	    Version biosVersion = DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(project);
	    if(biosVersion!=null){
	        RTSCProductDescriptor tool = DSPBIOSToolDiscoveryManager.getTool(biosVersion);
	        if(tool!=null){
	            return tool.getLocation().toString();
	        }
	    }
	    return null;
	}
	
    /**
     * The test rests only on the folder layout: true when there is no "xdctools" subfolder, e.g.
     * "/opt/bios" without "/opt/bios/xdctools"; a null path gives false.
     */
    public static boolean isBIOS540(String biosPath){
        if(biosPath!=null){
            File file = new File(biosPath + "/xdctools");
            return !file.exists();
        }
        return false;
    }
    
    /**
     * Tries the XDC version set for the project first; if that gives no path, it uses the highest
     * available XDC version instead, and it still returns null when neither is found.
     */
    public static String getXDCPath(IProject project){
        
        String xdcPath = null;
        Version xdcVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(project);
        if(xdcVersion!=null){
            RTSCProductDescriptor tool = XDCToolDiscoveryManager.getTool(xdcVersion);
            if(tool!=null){
                xdcPath = tool.getLocation().toString();
            }
        }
        
        // A blank path counts as missing too, so a tool whose location is empty also triggers the
        // fallback.
        if(xdcPath==null||xdcPath.trim().equals("")){
            xdcVersion = XDCToolDiscoveryManager.getHighestAvailableVersion();
            if(xdcVersion!=null){
                RTSCProductDescriptor xdcTool = XDCToolDiscoveryManager.getTool(xdcVersion);
                if(xdcTool!=null){
                    xdcPath = xdcTool.getLocation().toString();
                }
            }
        }
        
        return xdcPath;
    }
}
