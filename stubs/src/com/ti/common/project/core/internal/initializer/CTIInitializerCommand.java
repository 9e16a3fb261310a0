/*
 * Stand-in for the vendor's project framework: the host's command that initializes a configuration through
 * the registered configuration initializer delegates.
 */
package com.ti.common.project.core.internal.initializer;

import com.ti.common.core.internal.CommonCorePlugin;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public class CTIInitializerCommand {

    /** Initializes t_configuration, from s_configuration when it is not null, with the arguments. */
    public static void execute(IConfiguration t_configuration, IConfiguration s_configuration, Map<String, Object> args) {
        new AConfigurationInitializer(CommonCorePlugin.createExtensions(AConfigurationInitializerDelegate.EXTENSION_POINT)) {
        }.initialize(t_configuration, s_configuration, args);
    }
}
