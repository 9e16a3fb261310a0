/*
 * Decides whether a CDT build configuration belongs to a DSP/BIOS project and which DSP/BIOS
 * version it uses. It reads the version from the configuration settings, rejects versions in the
 * SYS/BIOS range, and can swap in a supported version found by the tool discovery manager.
 * Project-level entry points resolve the active configuration first and then use the
 * configuration-level methods. It also builds versioned tool IDs and finds the base DSP/BIOS tool
 * and its options in a configuration.
 */
package org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.text.MessageFormat;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.eclipse.rtsc.builddefinitions.dspbios.settings.DSPBIOSConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

public class DSPBIOSManagedBuildCoreUtils extends CTIProjectCoreUtils {

    // formats
    public static final String FMT__BIOS_TOOL_ID = "com.ti.rtsc.buildDefinitions.DSPBIOS_{0}.tool";

    /**
     * Returns whether the given abstract CDT project is DSP/BIOS project
     */
    public static boolean isDSPBIOSProject(IProject project) {
        // A project with no active configuration is never treated as DSP/BIOS.
        IConfiguration config = getActiveBuildConfiguration(project);
        if (config != null) {
            return isDSPBIOSProject(config);
        }
        return false;
    }

    /**
     * Returns whether the given configuration is DSP/BIOS configuration
     */
    public static boolean isDSPBIOSProject(IConfiguration config) {
        IProject rtscProject = config.getOwner().getProject();
        // A configuration counts only if its owning project is an RTSC project and a DSP/BIOS
        // version can be found for it.
        if (!XDCManagedBuildCoreUtils.isRTSCProject(rtscProject)) return false;

        Version bios_version = getDSPBIOSVersion(config);
        if (bios_version != null) return true;

        return false;
    }

    /**
     * Get a version of DSP/BIOS product currently selected in the given project
     */
    public static Version getDSPBIOSVersion(IProject project) {
        return getDSPBIOSVersion(project, true);
    }

    /**
     * With searchForSupportedVersion false, the version stored in the settings is returned
     * unchanged. The result is null when the project has no active configuration.
     */
    public static Version getDSPBIOSVersion(IProject project, boolean searchForSupportedVersion) {
        IConfiguration config = getActiveBuildConfiguration(project);
        if (config == null) return null;
        return getDSPBIOSVersion(config, searchForSupportedVersion);
    }

    /**
     * Get a version of DSP/BIOS product currently selected in the given configuration,
     * replaced by a supported version if one is found
     */
    public static Version getDSPBIOSVersion(IConfiguration config) {
        return getDSPBIOSVersion(config, true);
    }

    public static Version getDSPBIOSVersion(IConfiguration config, boolean searchForSupportedVersion) {
        // A null version means the configuration selects no BIOS version at all.
        Version biosToolVersion = new DSPBIOSConfigurationSettings(config).getDSPBIOSToolVersion();
        if (biosToolVersion == null) return null;
        // versions from the SYS/BIOS range on are not DSP/BIOS
        if (!biosToolVersion.isOlderThan(RTSCProductType.MIN_SYSBIOS_VERSION)) return null;

        // The stored version serves as a hint. When discovery finds a supported version, that
        // version replaces the stored one. When discovery finds none, the stored version is still
        // returned rather than null.
        if (searchForSupportedVersion) {
            Version supportedVersion = DSPBIOSToolDiscoveryManager.findSupportedToolVersion(biosToolVersion);
            if (supportedVersion != null) {
                biosToolVersion = supportedVersion;
            }
        }
        return biosToolVersion;
    }

    /**
     * Compose DSP/BIOS tool definition ID corresponding to the given build definition version
     */
    public static String composeDSPBIOSToolID(Version buildDefinitionVersion) {
        // The version's string form replaces {0}, so a version printing as 5.41 yields
        // com.ti.rtsc.buildDefinitions.DSPBIOS_5.41.tool.
        return MessageFormat.format(FMT__BIOS_TOOL_ID, buildDefinitionVersion);
    }

    /**
     * Returns an instance of class ITool representing DSP/BIOS common tool definition
     */
    public static ITool getDSPBIOSTool(IConfiguration config) {
        ITool[] allTools = config.getTools();
        // Matches on the shared base tool ID as a superclass, so the first tool derived from it is
        // returned whichever versioned definition the configuration uses.
        return getFirstToolBySuperClassId(allTools, DSPBIOSToolDiscoveryManager.DSPBIOS_BASETOOL_ID);
    }

    /**
     * Returns the config import path option of the given DSP/BIOS tool
     */
    public static IOption getConfigImportPathOption(ITool biosTool) {
        return getOptionByTag(biosTool,
            "CONFIG_IMPORT_PATH");
    }

    /**
     * Returns the script variables option of the given DSP/BIOS tool
     */
    public static IOption getScriptVariablesOption(ITool biosTool) {
        return getOptionByTag(biosTool,
            "SCRIPT_VARIABLES");
    }

}
