/* Stand-in for the vendor's project framework: a contributor of build macros to a configuration. */
package com.ti.common.project.core.internal.build;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;

public interface IConfigurationBuildMacroSupplierDelegate {

    String EXTENSION_POINT = "com.ti.common.project.core.buildMacroSupplierDelegates"; //$NON-NLS-1$

    /** The macro of this name, or null. */
    IBuildMacro getMacro(String name, IConfiguration configuration);

    /** The macros by name, or null when the delegate has none for the configuration. */
    Map<String, IBuildMacro> getMacros(IConfiguration configuration);

    /**
     * A delegate whose macros are computed on request by the resolvers it registers, each given the argument
     * that getCommonResolverArgument computes once per request.
     */
    abstract class Impl implements IConfigurationBuildMacroSupplierDelegate {

        private final Map<String, CTIConfigurationBuildMacroSupplier.LazyResolver> resolvers =
            new LinkedHashMap<String, CTIConfigurationBuildMacroSupplier.LazyResolver>();

        /** Registers the resolvers with registerResolver; called before the first request. */
        protected abstract void initializeResolvers();

        protected void registerResolver(CTIConfigurationBuildMacroSupplier.LazyResolver resolver) {
            for (String name : resolver.getNames()) {
                resolvers.put(name, resolver);
            }
        }

        /** The argument handed to every resolver; none unless a subclass computes one. */
        protected Object getCommonResolverArgument(IConfiguration configuration) {
            return null;
        }

        private synchronized Map<String, CTIConfigurationBuildMacroSupplier.LazyResolver> getResolvers() {
            if (resolvers.isEmpty()) {
                initializeResolvers();
            }
            return resolvers;
        }

        @Override
        public IBuildMacro getMacro(String name, IConfiguration configuration) {
            CTIConfigurationBuildMacroSupplier.LazyResolver resolver = getResolvers().get(name);
            return resolver == null ? null : resolver.resolve(name, configuration, getCommonResolverArgument(configuration));
        }

        @Override
        public Map<String, IBuildMacro> getMacros(IConfiguration configuration) {
            Object argument = getCommonResolverArgument(configuration);
            Map<String, IBuildMacro> macros = new LinkedHashMap<String, IBuildMacro>();
            for (Map.Entry<String, CTIConfigurationBuildMacroSupplier.LazyResolver> entry : getResolvers().entrySet()) {
                IBuildMacro macro = entry.getValue().resolve(entry.getKey(), configuration, argument);
                if (macro != null) {
                    macros.put(entry.getKey(), macro);
                }
            }
            return macros;
        }
    }
}
