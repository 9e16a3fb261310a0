/* Stand-in for the vendor's project framework: a contributor of build environment variables to a configuration. */
package com.ti.common.project.core.internal.build;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;

public interface IConfigurationEnvironmentSupplierDelegate {

    String EXTENSION_POINT = "com.ti.common.project.core.environmentSupplierDelegates"; //$NON-NLS-1$

    /** The variables by name, or null when the delegate has none for the configuration. */
    Map<String, IBuildEnvironmentVariable> getVariables(IConfiguration configuration);
}
