/* Stand-in for the RTSC XDC build definitions: the discovered XDCtools installs. */
package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools;

import com.ti.common.project.core.Version;

import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

public class XDCToolDiscoveryManager {

    public static final RTSCProductType XDC_PRODUCT_TYPE =
        RTSCManagedBuildCorePlugin.getDefault().getProductType("com.ti.rtsc.XDCtools"); //$NON-NLS-1$

    public static RTSCProductDescriptor getTool(Version version) {
        return RTSCProductDiscoveryManager.INSTANCE.getProduct(XDC_PRODUCT_TYPE, version);
    }

    public static Version getHighestAvailableVersion() {
        return RTSCProductDiscoveryManager.INSTANCE.getHighestAvailableVersion(XDC_PRODUCT_TYPE);
    }
}
