/* Stand-in for the RTSC managed build core plug-in: the product types declared on its extension point. */
package org.eclipse.rtsc.xdctools.managedbuild.core;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

public class RTSCManagedBuildCorePlugin {

    public static final String PRODUCT_TYPES = "org.eclipse.rtsc.xdctools.managedbuild.core.productTypes"; //$NON-NLS-1$

    private static final RTSCManagedBuildCorePlugin DEFAULT = new RTSCManagedBuildCorePlugin();

    public static RTSCManagedBuildCorePlugin getDefault() {
        return DEFAULT;
    }

    /** The product type of this id, or null when none is declared. */
    public RTSCProductType getProductType(String id) {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PRODUCT_TYPES)) {
            if (id.equals(element.getAttribute("id"))) { //$NON-NLS-1$
                return new RTSCProductType(element);
            }
        }
        return null;
    }
}
