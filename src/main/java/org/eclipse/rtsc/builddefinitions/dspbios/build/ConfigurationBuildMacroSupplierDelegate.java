/*
 * Forwards build macro lookups for a configuration to the macro supplier of the installed DSP/BIOS
 * product that matches the configuration's BIOS version. Both methods first resolve the version
 * and then the product, and return null when either step finds nothing, so callers must expect
 * null.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.build;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

/**
 * The default configuration build macro supplier delegate implementation.
 */
public class ConfigurationBuildMacroSupplierDelegate implements IConfigurationBuildMacroSupplierDelegate {

    /**
     * Name of the macro for the BIOS product's root directory;
     * VersionedConfigurationBuildMacroSupplierDelegate registers the resolver that maps it to the
     * product location.
     */
    public static final String BIOS_CG_ROOT = "BIOS_CG_ROOT"; //$NON-NLS-1$

    @Override
    public IBuildMacro getMacro(String name, IConfiguration configuration) {
        Version toolVersion = DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration);
        if (toolVersion == null) {
            return null;
        }
        
        RTSCProductDescriptor tool = DSPBIOSToolDiscoveryManager.getTool(toolVersion);
        if (tool == null) {
            return null;
        }
        
        // The product's own delegate does the real lookup, so which names resolve depends on the
        // tool version chosen for this configuration.
        return tool.getConfigurationBuildMacroSupplierDelegate().getMacro(name, configuration);
    }


    @Override
    public Map<String, IBuildMacro> getMacros(IConfiguration configuration) {
        Version toolVersion = DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration);
        if (toolVersion == null) {
            return null;
        }
        
        RTSCProductDescriptor tool = DSPBIOSToolDiscoveryManager.getTool(toolVersion);
        if (tool == null) {
            return null;
        }

        return tool.getConfigurationBuildMacroSupplierDelegate().getMacros(configuration);
    }

}
