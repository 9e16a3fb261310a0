package org.eclipse.rtsc.builddefinitions.dspbios.ui;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCorePlugin;
import org.eclipse.rtsc.builddefinitions.xdc.properties.IXDCPropertyProvider;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.ui.IEditorLauncher;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class DSPBIOSEditor implements IEditorLauncher {
	
	
	public DSPBIOSEditor(){}

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IEditorLauncher#open(org.eclipse.core.runtime.IPath)
     */
	public void open(IPath file) {
		IProject project = DSPBIOSUtil.getSelectedProject();
		
		/*
		 * First try to find DSP/BIOS version used by the current project
		 * If the project is not available then pick up the latest available
		 * version of DSP/BIOS
		 */
		Version biosVersion = null;
		if(project!=null){
		    biosVersion = DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(project);
		}

		if(biosVersion==null){
		    biosVersion = DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();
		}
        
        if(biosVersion!=null){
            RTSCProductDescriptor product = DSPBIOSToolDiscoveryManager.getTool(biosVersion);
            
            if(product!=null){
                if("win32".equals(Platform.getOS())){
                    open(file, project, product.getLocation().toString());
                }else{
                    
					try {
						IFileStore fileStore = EFS.getLocalFileSystem().getStore(file);
						IDE.openInternalEditorOnFileStore(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), fileStore);
					} catch (PartInitException e) {
						DSPBIOSCorePlugin.log("Problem opening " + file.toString() + " file.", e);
						DSPBIOSUtil.generateErrorMessage("Problem opening " + file.toString() + " file");
					}
					
                }

                return;
            }
        }
        
	    DSPBIOSUtil.generateErrorMessage("Unable to find a supported DSP/BIOS tool to open this file.");
	}

    /**
     * Opens the file using GCONF.EXE. The file is copied to a temporary folder first and copied back once it changes.
     * 
     * @param file The file to open.
     * @param project The project that contains the file to open
     * @param biosToolPath The path to the DSPBIOS tool.  This is required.
     */
    protected void open(IPath file, IProject project, String biosToolPath) {
    	
    	if(project!=null){
    		
    		/* Extract the folder of the full path to the file (i.e. get the LOCATION component of the path).
    		 * To do this, we're going to get the index of the file name and use it to make a substring
    		 * of the full path up to that point.  */    		
        	String fileString = file.toString();  
        	String folderOfFile = null;
    		if( fileString != null && !fileString.trim().equals("") ){
    			int indexOfLastSegment = fileString.indexOf( file.lastSegment() );
    			if( indexOfLastSegment != -1 ){
    				folderOfFile = fileString.substring(0, indexOfLastSegment);
    			}
    		} 
    		if( folderOfFile == null ){
    			folderOfFile = project.getLocation().toString();
    		}
    		
    		
    		/* Extract the location component of the full path to the file.  (i.e. get the Project Name component).  
    		 * To do this, we're going to find the Project Name in the file and use it to return all the rest of the text in the full path. */
    		String tcfPathFromProject = "";
    		int indexOfProjectName = folderOfFile.indexOf( project.getName() );
    		if( indexOfProjectName != -1 ){
    			tcfPathFromProject = folderOfFile.substring(indexOfProjectName);
    		} else {
    			tcfPathFromProject = project.getName();
    		}
    		
    		
    		
			File gconfFolder = DSPBIOSCorePlugin.getDefault().getStateLocation().append(".gconf").toFile();
			File tempFolder = new File(gconfFolder, project.getName() + '/' + tcfPathFromProject);
    		
			
			
			if( tempFolder.exists() ){
				CTIProjectCoreUtils.delete(tempFolder);
			}
			
			
			/* Copy the file that we're going to open to the temp directory.  */
			if( copy( file.toFile(), tempFolder ) ){
							
				try {
					String newFilePath = tempFolder.toString() + "/" + file.lastSegment();
		
					
					String quote = "";
					if( System.getProperty("os.name").toLowerCase(Locale.ENGLISH).contains("windows") ){
						quote = "\"";
					}
					
					
					String xdcFlag = "";
					IXDCPropertyProvider propertyProvider = project.getAdapter(IXDCPropertyProvider.class);
					if(propertyProvider!=null){
						IPath xdcToolLocation = propertyProvider.getXDCToolLocation();
						if(xdcToolLocation != null && !xdcToolLocation.isEmpty()){
							xdcFlag = "-xdcroot=\\\"" + xdcToolLocation.toString() + "\\\"";
						}
					}
					
					
					
					String importPaths = "";
	                if(project!=null){
	                    importPaths = project.getLocation().toString() + ";";
	                }
	                String scriptVariables = "";
					if(propertyProvider!=null){
						List<IPath> path = propertyProvider.getXDCPath();
						if(path!=null){
							for (int i = 0; i < path.size(); i++) {
								importPaths += (path.get(i) + ";");
							}
						}

						List<String> variables = propertyProvider.getJavaProperties();
						if(variables!=null){
							for (int i = 0; i < variables.size(); i++) {
								String var = variables.get(i);
								var = var.replaceAll("\"", "");
								scriptVariables += "-D" + var + " ";
							}
							if(scriptVariables.endsWith(" ")){
								scriptVariables = scriptVariables.substring(0, scriptVariables.length()-1);
							}
						}
					}

					if(importPaths.endsWith(";")){
						importPaths = importPaths.substring(0, importPaths.length()-1);
					}

					
					String tcfOptions = "";
					if( !importPaths.equals("") || !scriptVariables.equals("") ){
						tcfOptions = " -tcfopts=\\\"";
						if( !importPaths.equals("") ){
							tcfOptions += "-Dconfig.importPath=" + importPaths;
							if( !scriptVariables.equals("") ){
								tcfOptions += " ";
							}
						}
						if( !scriptVariables.equals("") ){
							tcfOptions += scriptVariables;
						}
						tcfOptions += "\\\" ";
					}
					
					
					
					
					
					final Process process = Runtime.getRuntime().exec( quote + biosToolPath + "/packages/ti/bios/config/gconf/bin/gconf.exe" + quote +
							" " + quote + newFilePath + quote + tcfOptions + xdcFlag );             
					
					
					final WorkbenchWindowListener windowListener = new WorkbenchWindowListener(new File(newFilePath), new File(folderOfFile));
			        final ListenerManager listenerManager = new ListenerManager(windowListener, process);
					            
					// Run ListenerManager in another thread so as not to block the UI
					new Thread(listenerManager).start();
					
					Job progressJob = new Job("Opening TCF file") {
						protected IStatus run(IProgressMonitor monitor) {
							try {
								
								monitor.beginTask("Opening TCF file", 2);
								monitor.worked(1);
								
								try {
									Thread.sleep(6000); // Sleep six seconds
								} catch(InterruptedException ie) {
								}
								
								monitor.worked(1);
							}
							finally {
								monitor.done();
							}
							return Status.OK_STATUS;
						}
					};
					
					progressJob.setPriority(Job.SHORT);
					progressJob.setUser(true);
					progressJob.schedule();
					
					
				}
				catch (IOException e) {
					DSPBIOSCorePlugin.log("Problem opening " + file.toString() + " file." +
							" Folder of TCF file: '" + folderOfFile + "'  " +
							"Project name is '" + project.getName() + "'", e);
					DSPBIOSUtil.generateErrorMessage("Problem opening " + file.toString() + " file");
				}
		
			} else {
				DSPBIOSUtil.generateErrorMessage("There was a problem copying " + file.toString() + " to " + tempFolder + 
						" folder. Check your log file for more details (Window->Show View->Error Log).");
			}					
		
		}
    }


    
	
    
    /*
     * Copies the specified source file to the specified destination folder.
     */
    private boolean copy( File source, File destinationFolder ){
    	File cpDestFile = null;
    	try{
    		if( !destinationFolder.exists() ){
    			destinationFolder.mkdirs();
    		}
    		
    		if(destinationFolder.isDirectory() && source.isFile()){
    			String fileSeparator = File.separator;
    			if( destinationFolder.toString().endsWith("\\") || destinationFolder.toString().endsWith("/") ){
    				fileSeparator = "";
    			}
    			
    			cpDestFile = new File(destinationFolder.getPath() + fileSeparator + source.getName());    			
    			if( cpDestFile.exists() ){
    				cpDestFile.delete();
    			}
    			
    			
    			try( BufferedReader br = new BufferedReader(new FileReader(source));
    				BufferedWriter bw = new BufferedWriter(new FileWriter(cpDestFile)) ){
    			
    				int read = 0;
    				while( (read=br.read()) != -1 ){
    					bw.write(read);
    				}
    			}
    			
    			return true;
    		}
    		
    	} catch( FileNotFoundException e ){
    		DSPBIOSCorePlugin.log("FileNotFoundException", e);
    		
    	} catch( IOException e ){
    		DSPBIOSCorePlugin.log("IOException", e);
    	}
    	
    	return false;
    }
    
  
    
    
    
    
    
    
    
    /**
     * Copies the edited temporary TCF file back to its original folder
     * whenever the workbench window is activated and the file has changed.
     */
    private class WorkbenchWindowListener implements IWindowListener {
        
        private File file;
        private File destinationFolder;
        
        private long initialFileTimestamp;
        
        public WorkbenchWindowListener( File file, File destinationFolder ) {
        	
        	this.file = file;
            this.destinationFolder = destinationFolder;
        	
        	initialFileTimestamp = file.lastModified();
        }

        /*
         * @see org.eclipse.ui.IWindowListener#windowDeactivated(org.eclipse.ui.IWorkbenchWindow)
         */
        public void windowDeactivated(IWorkbenchWindow window) {
            
        }
        
        /*
         * @see org.eclipse.ui.IWindowListener#windowActivated(org.eclipse.ui.IWorkbenchWindow)
         */
        public void windowActivated(IWorkbenchWindow window) {            
            
        	if( file.lastModified() != initialFileTimestamp ){
        		
                boolean success = copy( file, destinationFolder );
                                
                if( !success ){
                	DSPBIOSCorePlugin.log( "Copying file " + file + " to " + destinationFolder + " failed", null );
                }
                
        	}
            
        }

        /*
         * @see org.eclipse.ui.IWindowListener#windowClosed(org.eclipse.ui.IWorkbenchWindow)
         */
        public void windowClosed(IWorkbenchWindow window) {}

        /*
         * @see org.eclipse.ui.IWindowListener#windowOpened(org.eclipse.ui.IWorkbenchWindow)
         */
        public void windowOpened(IWorkbenchWindow window) {}
    }
    
    /**
     * Registers the WorkbenchWindowListener while the gconf process runs.  
     * When the process ends (or the wait is interrupted), it calls windowActivated() 
     * directly once more and then removes the listener.
     */
    private class ListenerManager implements Runnable {

        private WorkbenchWindowListener workbenchWindowListener;
        private Process process;
        
        public ListenerManager( WorkbenchWindowListener workbenchWindowListener, Process process ){
        	this.workbenchWindowListener = workbenchWindowListener;
        	this.process = process;
        }
        
		@Override
		public void run() {
            try {
            	PlatformUI.getWorkbench().addWindowListener( workbenchWindowListener );
                process.waitFor();                
                workbenchWindowListener.windowActivated(null);
                PlatformUI.getWorkbench().removeWindowListener( workbenchWindowListener );
    		
            } catch (InterruptedException e) {
            	workbenchWindowListener.windowActivated(null);
            	PlatformUI.getWorkbench().removeWindowListener( workbenchWindowListener );
            }						
		}
    
    }
    
    
}
