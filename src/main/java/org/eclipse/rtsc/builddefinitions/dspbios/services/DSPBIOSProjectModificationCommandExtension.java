package org.eclipse.rtsc.builddefinitions.dspbios.services;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.project.core.internal.services.IProjectModificationCommandExtension;
import com.ti.common.project.core.services.IServiceCallback;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCoreMessages;
import org.eclipse.rtsc.builddefinitions.dspbios.initializer.DSPBIOSInitializerCommand;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;

/**
 * Gives DSP/BIOS support, with the highest installed DSP/BIOS version, to every configuration of a project
 * created from a project spec.
 */
public class DSPBIOSProjectModificationCommandExtension implements IProjectModificationCommandExtension {

    /**
     * Validate that the project can get DSP/BIOS support: some DSP/BIOS version must be installed.
     */
    public boolean validate(IProjectCreationCommand cmd, IServiceCallback callback) {
        Version biosToolVersion = DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();
        if (biosToolVersion == null || biosToolVersion == Version.ZERO) {
            callback.reportError(cmd.getProjectName() + ": " + DSPBIOSCoreMessages.projectSettingsPage_error_noTools); //$NON-NLS-1$
            return false;
        }
        return true;
    }

    /**
     * Initialize each configuration of the created project through the configuration initializer.
     */
    @Override
    public void execute(IProject project) {
        Version biosToolVersion = DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();
        for (IConfiguration configuration : CTIProjectCoreUtils.getBuildInfo(project).getConfigurations()) {
            CTIInitializerCommand.execute(configuration, null, DSPBIOSInitializerCommand.createArguments(biosToolVersion));
        }
    }
}
