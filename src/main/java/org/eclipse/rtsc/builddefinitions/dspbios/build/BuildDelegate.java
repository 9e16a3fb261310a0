/*
 * Checks before a build that the DSP/BIOS version a configuration asks for matches an installed
 * tool, and attaches a problem marker to the project when it does not. When no suitable tool is
 * installed, the check adds an error marker and returns an ERROR status. When a supported tool of
 * a different version is installed, it adds only a warning marker and still returns OK, so the
 * build goes on.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.build;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.IBuildDelegate;

import java.text.MessageFormat;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCoreMessages;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCorePlugin;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;

/**
 * The default dspbios build delegate implementation.
 */
public class BuildDelegate extends IBuildDelegate.Impl {

    @Override
    public IStatus preBuildValidate(IProject project, IConfiguration configuration) throws CoreException {
        Version biosToolVersion = DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration, false);
        // With no version found for the configuration there is nothing to check, so the build
        // proceeds and no marker is added.
        if (biosToolVersion == null) {
            return Status.OK_STATUS;
        }
        
        Version supportedToolVersion = DSPBIOSToolDiscoveryManager.findSupportedToolVersion(biosToolVersion);
        // A null result means no installed tool can serve the requested version; a non-null result
        // may still be a different version than the one asked for.
        if (supportedToolVersion == null) {
            IMarker marker = project.createMarker("com.ti.common.project.core.problemmarker"); //$NON-NLS-1$
            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
            marker.setAttribute(IMarker.LOCATION, project.getName());
            marker.setAttribute(IMarker.MESSAGE, MessageFormat.format(
                DSPBIOSCoreMessages.preBuildValidator_versionNotInstalled, biosToolVersion));
            // The marker only shows the problem in the IDE; returning ERROR is what tells the
            // caller the validation failed.
            return DSPBIOSCorePlugin.createStatus(IStatus.ERROR, 0, MessageFormat.format(
                DSPBIOSCoreMessages.preBuildValidator_versionNotInstalled, biosToolVersion), null);
        } else if (!supportedToolVersion.isEquivalentTo(biosToolVersion)) {
            // The versions differ but a supported tool exists, so only a warning marker is added
            // and control falls through to the OK return below.
            IMarker marker = project.createMarker("com.ti.common.project.core.problemmarker"); //$NON-NLS-1$
            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
            marker.setAttribute(IMarker.LOCATION, project.getName());
            marker.setAttribute(IMarker.MESSAGE, MessageFormat.format(
                DSPBIOSCoreMessages.preBuildValidator_versionNotInstalled, biosToolVersion));
        }
        
        return Status.OK_STATUS;
    }
}
