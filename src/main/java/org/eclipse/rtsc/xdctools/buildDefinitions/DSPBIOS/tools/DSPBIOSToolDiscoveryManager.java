/*
 * Routes every DSP/BIOS tool lookup to the shared RTSCProductDiscoveryManager instance, always
 * passing the single DSP/BIOS product type held in a static field, so callers ask for versions and
 * descriptors without naming the type. The class keeps no other state and cannot be instantiated.
 * All its methods are static one-line delegations.
 */
package org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools;

import com.ti.common.project.core.Version;

import java.util.List;

import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

public class DSPBIOSToolDiscoveryManager {

    // constants
    public static final String        DSPBIOS_BASETOOL_ID = "com.ti.rtsc.buildDefinitions.DSPBIOS.baseTool";
    /**
     * Resolved once, when the class is first initialized, from the product type registry of the
     * plugin's default instance, so every query below passes this same object.
     */
    public static final RTSCProductType DSPBIOS_PRODUCT_TYPE =
        RTSCManagedBuildCorePlugin.getDefault().getProductType("com.ti.rtsc.DSPBIOS");

    /**
     * Can never be instantiated
     */
    private DSPBIOSToolDiscoveryManager() {
    }

    @SuppressWarnings("unchecked")
    public static RTSCProductDescriptor getTool(Version toolVersion) {
        return RTSCProductDiscoveryManager.INSTANCE.getProduct(DSPBIOSToolDiscoveryManager.DSPBIOS_PRODUCT_TYPE, toolVersion);
    }

    /**
     * Get build tool versions
     */
    @SuppressWarnings("unchecked")
    public static List<Version> getToolVersions() {
        return RTSCProductDiscoveryManager.INSTANCE.getProductVersions(DSPBIOS_PRODUCT_TYPE);
    }

    /**
     * Get the highest available DSP/BIOS version
     */
    public static Version getHighestAvailableToolVersion() {
        return RTSCProductDiscoveryManager.INSTANCE.getHighestAvailableVersion(DSPBIOS_PRODUCT_TYPE);
    }

    /**
     * Maps a discovered DSP/BIOS product version to the version of the build definition that
     * describes it.
     */
    public static Version getToolDefinitionVersion(Version productVersion) {
        return RTSCProductDiscoveryManager.INSTANCE.getProductDefinitionVersion(DSPBIOS_PRODUCT_TYPE, productVersion);
    }

    /**
     * Find a supported DSP/BIOS version. Use toolVersion param as a hint.
     */
    public static Version findSupportedToolVersion(Version toolVersion) {
        return RTSCProductDiscoveryManager.INSTANCE.findSupportedToolVersion(DSPBIOS_PRODUCT_TYPE, toolVersion);
    }

}
