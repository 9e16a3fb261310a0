/*
 * Stand-in for the vendor's UI plug-in base class (com.ti.common.ui): keeps the subclass's singleton for the
 * bundle's active life, and makes statuses and log entries under the bundle's id.
 */
package com.ti.common.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public abstract class BaseTIUIPlugin extends AbstractUIPlugin {

    protected abstract void singletonInit();

    protected abstract void singletonDispose();

    /** The subclass's own work on stop, while its singleton is still set. */
    protected abstract void doStop(BundleContext context) throws Exception;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        singletonInit();
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        try {
            doStop(context);
        } finally {
            singletonDispose();
            super.stop(context);
        }
    }

    protected IStatus doCreateStatus(int severity, int code, String message, Throwable exception) {
        return new Status(severity, getBundle().getSymbolicName(), code, message, exception);
    }

    protected void doLog(IStatus status) {
        getLog().log(status);
    }

    protected void doLog(Throwable exception) {
        doLog(exception.getMessage(), exception);
    }

    protected void doLog(String message, Throwable exception) {
        doLog(doCreateStatus(IStatus.ERROR, 0, message, exception));
    }
}
