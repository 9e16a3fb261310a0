/*
 * Stand-in for the vendor's project framework: the host's build macro supplier of a configuration, which
 * gathers the macros of the registered supplier delegates.
 */
package com.ti.common.project.core.internal.build;

import com.ti.common.core.internal.CommonCorePlugin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.core.runtime.IPath;

public class CTIConfigurationBuildMacroSupplier {

    /** Computes the macros of the names it is registered for, when asked. */
    public abstract static class LazyResolver {

        private final String[] names;

        public LazyResolver(String[] names) {
            this.names = names;
        }

        public String[] getNames() {
            return names;
        }

        public abstract IBuildMacro resolve(String name, IConfiguration configuration, Object additionalArg);
    }

    /** A macro whose value is the folder's path in the file system's form. */
    public static IBuildMacro createDirMacro(final String name, IPath dir) {
        final String value = dir.toOSString();
        return new IBuildMacro() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getStringValue() {
                return value;
            }
        };
    }

    /** Host: the macros that the registered delegates supply for the configuration. */
    public static Map<String, IBuildMacro> getMacros(IConfiguration configuration) {
        Map<String, IBuildMacro> macros = new LinkedHashMap<String, IBuildMacro>();
        for (IConfigurationBuildMacroSupplierDelegate delegate : CommonCorePlugin
            .<IConfigurationBuildMacroSupplierDelegate>createExtensions(IConfigurationBuildMacroSupplierDelegate.EXTENSION_POINT)) {
            Map<String, IBuildMacro> supplied = delegate.getMacros(configuration);
            if (supplied != null) {
                macros.putAll(supplied);
            }
        }
        return macros;
    }
}
