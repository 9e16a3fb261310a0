/*
 * Routes each configuration-initialization phase to the initializer delegate of the DSP/BIOS
 * product that matches the tool version stored in the argument map. collectInitializerArguments
 * fills in that version from the source configuration's saved settings, but only when the map does
 * not already carry one. Every later phase looks the product up again through getDSPBIOSProduct.
 * If the version or the product is missing, the phase does nothing, and preInitialize returns
 * true. For any phase to act, the map must therefore hold a version first, either from
 * collectInitializerArguments or from DSPBIOSInitializerCommand.createArguments.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.initializer;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.rtsc.builddefinitions.dspbios.settings.DSPBIOSConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

public class DSPBIOSConfigurationInitializerDelegate extends AConfigurationInitializerDelegate {

    public void collectInitializerArguments(IConfiguration s_configuration,
            Map<String, Object> out_args) {
        // The settings wrap the source configuration and are read only when the map lacks a
        // version.
        DSPBIOSConfigurationSettings s_settings = new DSPBIOSConfigurationSettings(s_configuration);
        
        Version dspBiosToolVersion = DSPBIOSInitializerCommand.getDSPBIOSToolVersion(out_args);
        
        // A version already placed in the map, for example by createArguments, takes precedence
        // over the one saved in the source configuration.
        if(dspBiosToolVersion == null) {
            DSPBIOSInitializerCommand.setDSPBIOSToolVersion(s_settings.getDSPBIOSToolVersion(), out_args);
        }
    }
    
    @Override
    public boolean preInitialize(IConfiguration t_configuration,
            IConfiguration s_configuration, Map<String, Object> args,
            AConfigurationInitializer initializer) {
       
        RTSCProductDescriptor product = getDSPBIOSProduct(args);
        // Without a matching product there is nothing to consult, so the phase reports true;
        // otherwise the product delegate's answer is passed through unchanged.
        if(product == null) {
            return true;
        }
        
        return product.getConfigurationInitializerDelegate().preInitialize(t_configuration, s_configuration, args, initializer);    
    }
    
    @Override
    public void postInitialize(IConfiguration t_configuration,
            IConfiguration s_configuration, Map<String, ?> args,
            AConfigurationInitializer initializer) {
        
        RTSCProductDescriptor product = getDSPBIOSProduct(args);
        if(product == null) {
            return;
        }
        
        product.getConfigurationInitializerDelegate().postInitialize(t_configuration, s_configuration, args, initializer);
        
    }
    
    @Override
    public void initializeConfiguration(IConfiguration t_configuration,
            IConfiguration s_configuration, Map<String, ?> args,
            AConfigurationInitializer initializer) {
        
        RTSCProductDescriptor product = getDSPBIOSProduct(args);
        if(product == null) {
            return;
        }
        
        // The XDC nature is added to the target before the product delegate runs, and only when a
        // product was found.
        XDCNature.addXDCNature(t_configuration);
        
        product.getConfigurationInitializerDelegate().initializeConfiguration(t_configuration, s_configuration, args, initializer);
    }

    @Override
    public void copyBuildOptions(IConfiguration t_configuration,
            IConfiguration s_configuration, Map<String, ?> args,
            AConfigurationInitializer initializer) {
        
        RTSCProductDescriptor product = getDSPBIOSProduct(args);
        if(product == null) {
            return;
        }
        
        product.getConfigurationInitializerDelegate().copyBuildOptions(t_configuration, s_configuration, args, initializer);
    }
    
    /**
     * Initializes build options on t_configuration.
     * {@inheritDoc}
     */
    @Override
    public void initializeBuildOptions(IConfiguration t_configuration,
            IConfiguration s_configuration, Map<String, ?> args,
            AConfigurationInitializer initializer) {
        
        RTSCProductDescriptor product = getDSPBIOSProduct(args);
        if(product == null) {
            return;
        }
        
        product.getConfigurationInitializerDelegate().initializeBuildOptions(t_configuration, s_configuration, args, initializer);
    }
    
    /**
     * Resolves the product in two steps: it reads the version from the map, then asks the
     * discovery manager for the tool of that version. It returns null when the map holds no
     * version, and otherwise returns whatever getTool returns, which may itself be null.
     */
    private RTSCProductDescriptor getDSPBIOSProduct(Map<String, ?> args) {
        
        Version biosToolVersion = DSPBIOSInitializerCommand.getDSPBIOSToolVersion(args);
        if(biosToolVersion == null) {
            return null;
        }
        
        return DSPBIOSToolDiscoveryManager.getTool(biosToolVersion);
        
    }
    
}
