/*
 * Stand-in for the vendor's project framework: the host's build of a project, up to where its tools would run.
 * It clears the project's problem markers, tells the registered project state listeners, then has the
 * registered build delegates validate the active configuration.
 */
package com.ti.common.project.core.internal.build;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.internal.events.AProjectStateAdapter;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CTIProjectBuilder {

    public static final String PROBLEM_MARKER = "com.ti.common.project.core.problemmarker"; //$NON-NLS-1$

    /** Host: the steps before a build of the project (of kind IncrementalProjectBuilder.*); the most severe status. */
    public static IStatus preBuild(IProject project, int kind) throws CoreException {
        IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
        if (buildInfo == null) {
            return Status.OK_STATUS;
        }
        project.deleteMarkers(PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
        for (AProjectStateAdapter listener : CommonCorePlugin.<AProjectStateAdapter>createExtensions(AProjectStateAdapter.EXTENSION_POINT)) {
            listener.onProjectBuild_Pre((ICProjectDescription) buildInfo, kind);
        }
        IStatus result = Status.OK_STATUS;
        for (IBuildDelegate delegate : CommonCorePlugin.<IBuildDelegate>createExtensions(IBuildDelegate.EXTENSION_POINT)) {
            IStatus status = delegate.preBuildValidate(project, buildInfo.getDefaultConfiguration());
            if (status.getSeverity() > result.getSeverity()) {
                result = status;
            }
        }
        return result;
    }

    /** Host: the tool's command line for the inputs, from its command line generator. */
    public static String getCommandLine(ITool tool, String[] inputs) {
        return tool.getCommandLineGenerator().generateCommandLineInfo(tool, tool.getToolCommand(), tool.getToolCommandFlags(),
            tool.getOutputFlag(), "", "", inputs, tool.getCommandLinePattern()).getCommandLine(); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
