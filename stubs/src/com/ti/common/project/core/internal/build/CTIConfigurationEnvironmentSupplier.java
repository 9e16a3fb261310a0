/*
 * Stand-in for the vendor's project framework: the host's build environment of a configuration, which gathers
 * the variables of the registered supplier delegates.
 */
package com.ti.common.project.core.internal.build;

import com.ti.common.core.internal.CommonCorePlugin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.core.runtime.IPath;

public class CTIConfigurationEnvironmentSupplier {

    public static void registerVar(Map<String, IBuildEnvironmentVariable> vars, String name, IPath value) {
        registerVar(vars, name, value.toOSString());
    }

    public static void registerVar(Map<String, IBuildEnvironmentVariable> vars, final String name, final String value) {
        vars.put(name, new IBuildEnvironmentVariable() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getValue() {
                return value;
            }
        });
    }

    /** Host: the variables that the registered delegates supply for the configuration. */
    public static Map<String, IBuildEnvironmentVariable> getVariables(IConfiguration configuration) {
        Map<String, IBuildEnvironmentVariable> vars = new LinkedHashMap<String, IBuildEnvironmentVariable>();
        for (IConfigurationEnvironmentSupplierDelegate delegate : CommonCorePlugin
            .<IConfigurationEnvironmentSupplierDelegate>createExtensions(IConfigurationEnvironmentSupplierDelegate.EXTENSION_POINT)) {
            Map<String, IBuildEnvironmentVariable> supplied = delegate.getVariables(configuration);
            if (supplied != null) {
                vars.putAll(supplied);
            }
        }
        return vars;
    }
}
