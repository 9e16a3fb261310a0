/* Stand-in for the RTSC project core: makes the delegates of one version of a product, as its product type names it. */
package org.eclipse.rtsc.project.core;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;

public interface IVersionedDelegateFactory {

    AConfigurationInitializerDelegate createConfigurationInitializerDelegate(Version toolVersion);

    IConfigurationBuildMacroSupplierDelegate createConfigurationBuildMacroSupplierDelegate(Version toolVersion);
}
