/*
 * Stores and reads the DSP/BIOS tool version as a string under one fixed key, through the set and
 * get methods inherited from AConfigurationSettings. The constructor does not create its own
 * settings option; it reuses the one held by whatever settings object CTIProjectCoreUtils returns
 * for the same configuration.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.settings;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.settings.AConfigurationSettings;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;

/**
 * Class that provide ability to set and get DSPBIOS Tool version information
 *
 */
public class DSPBIOSConfigurationSettings extends AConfigurationSettings {

    /**
     * Key under which the version string is stored and read back.
     */
    private static final String STG__DSPBIOS_VERSION = "DSPBIOS_VERSION";
    
    /**
     * Stays null when CTIProjectCoreUtils finds no settings for the configuration.
     */
    private IOption settingsOption;
    
	public DSPBIOSConfigurationSettings(IConfiguration configuration) {
		super(configuration);
		AConfigurationSettings settings = CTIProjectCoreUtils.getConfigurationSettings(configuration);
		if(settings!=null){
		    settingsOption = settings.getSettingsOption();
		}
	}

    @Override
    public IOption getSettingsOption() {
        return settingsOption;
    }
    
    /**
     * Set the DSPBIOS tool version string
     */
    public void setDSPBIOSToolVersion(Version version){
        set(STG__DSPBIOS_VERSION, version.toString());
    }
    
    /**
     * Get the DSPBIOS tool version string
     */
    public Version getDSPBIOSToolVersion(){
        // Reads the string written by setDSPBIOSToolVersion and turns it back into a Version.
        return Version.parse(get(STG__DSPBIOS_VERSION)); 
    }
}
