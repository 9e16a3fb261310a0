/*
 * Stand-in for the vendor's project framework: one party to the host's initialization of a configuration.
 * The host calls every step in turn; a step a delegate does not override has nothing to do.
 */
package com.ti.common.project.core.internal.initializer;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public abstract class AConfigurationInitializerDelegate {

    public static final String EXTENSION_POINT = "com.ti.common.project.core.configurationInitializerDelegates"; //$NON-NLS-1$

    /** Adds to out_args what the source configuration implies and the arguments lack. */
    public void collectInitializerArguments(IConfiguration s_configuration, Map<String, Object> out_args) {
        // nothing to collect
    }

    /** False stops the initialization. */
    public boolean preInitialize(IConfiguration t_configuration, IConfiguration s_configuration,
        Map<String, Object> args, AConfigurationInitializer initializer) {
        return true;
    }

    public void initializeConfiguration(IConfiguration t_configuration, IConfiguration s_configuration,
        Map<String, ?> args, AConfigurationInitializer initializer) {
        // nothing to add
    }

    /** Called only when there is a source configuration. */
    public void copyBuildOptions(IConfiguration t_configuration, IConfiguration s_configuration,
        Map<String, ?> args, AConfigurationInitializer initializer) {
        // nothing to copy
    }

    public void initializeBuildOptions(IConfiguration t_configuration, IConfiguration s_configuration,
        Map<String, ?> args, AConfigurationInitializer initializer) {
        // nothing to set
    }

    public void postInitialize(IConfiguration t_configuration, IConfiguration s_configuration,
        Map<String, ?> args, AConfigurationInitializer initializer) {
        // nothing to finish
    }
}
