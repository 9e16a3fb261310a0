package org.eclipse.rtsc.builddefinitions.dspbios;

import com.ti.common.project.core.util.CTIProjectCoreUtils;
import com.ti.common.ui.BaseTIUIPlugin;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class DSPBIOSCorePlugin extends BaseTIUIPlugin {

    /** The plug-in ID. */
    public static final String PLUGIN_ID = "org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS"; //$NON-NLS-1$
    
    private static DSPBIOSCorePlugin plugin;
    
    /**
     * The constructor
     */
    public DSPBIOSCorePlugin() {}
    
    @Override
    protected void singletonInit() {
        plugin = this;
    }

    @Override
    protected void singletonDispose() {
        plugin = null;
    }
    
	@Override
    protected void doStop(BundleContext context) throws Exception {
		// Clean up the .gconf folder in the plug-in state location
        File gconfDirectory = getDefault().getStateLocation().append(".gconf").toFile(); //$NON-NLS-1$
        CTIProjectCoreUtils.delete(gconfDirectory);
	}

    /**
     * Returns the shared instance.
     * 
     * @return The implementation.
     */
    public static DSPBIOSCorePlugin getDefault() {
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in relative path.
     * 
     * @param path The path.
     * @return The image descriptor.
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * Creates a new <code>IStatus</code> object.
     * 
     * @param severity The severity; one of the following: {@link IStatus#OK}, {@link IStatus#CANCEL}
     *            , {@link IStatus#INFO} , {@link IStatus#WARNING}, or {@link IStatus#ERROR}.
     * @param code The plug-in-specific status code, or {@link IStatus#OK}.
     * @param message The message.
     * @param exception A low-level exception, or <code>null</code> if not applicable.
     * @return The new status.
     */
    public static IStatus createStatus(final int severity, final int code, final String message,
        final Throwable exception) {
        return getDefault().doCreateStatus(severity, code, message, exception);
    }

    /**
     * Writes the given status to the log file.
     * 
     * @param status The status to log.
     */
    public static void log(final IStatus status) {
        getDefault().doLog(status);
    }

    /**
     * Logs an unexpected internal error.
     * 
     * @param exception The exception to be logged
     */
    public static void log(final Throwable exception) {
        getDefault().doLog(exception);
    }

    /**
     * Logs a message and the given unexpected internal error.
     * 
     * @param message The message to be logged.
     * @param exception The exception to be logged
     */
    public static void log(final String message, final Throwable exception) {
        getDefault().doLog(message, exception);
    }
}
