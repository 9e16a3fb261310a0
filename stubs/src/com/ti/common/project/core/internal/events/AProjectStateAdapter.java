/*
 * Stand-in for the vendor's project framework: a listener to project state events, registered with the host,
 * that ignores every event its subclass does not override.
 */
package com.ti.common.project.core.internal.events;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.runtime.CoreException;

public abstract class AProjectStateAdapter {

    public static final String EXTENSION_POINT = "com.ti.common.project.core.projectStateListeners"; //$NON-NLS-1$

    /** Told before the project is built; kind is an IncrementalProjectBuilder build kind. */
    public void onProjectBuild_Pre(ICProjectDescription projectDescription, int kind) throws CoreException {
        // no interest in this event
    }
}
