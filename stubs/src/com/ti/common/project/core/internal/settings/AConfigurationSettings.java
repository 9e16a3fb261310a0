/*
 * Stand-in for the vendor's project framework: named settings of a configuration, kept as NAME=value
 * entries of a list option.
 */
package com.ti.common.project.core.internal.settings;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public abstract class AConfigurationSettings {

    protected final IConfiguration configuration;

    public AConfigurationSettings(IConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The list option of the configuration's tool chain that holds the settings, or null. */
    public abstract IOption getSettingsOption();

    @SuppressWarnings("unchecked")
    private List<String> entries() {
        IOption option = getSettingsOption();
        return option == null ? new ArrayList<String>() : new ArrayList<String>((List<String>) option.getValue());
    }

    /** The value of the setting, or null. */
    public String get(String name) {
        for (String entry : entries()) {
            if (entry.startsWith(name + "=")) { //$NON-NLS-1$
                return entry.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Sets the value of the setting; null removes it. */
    public void set(String name, String value) {
        IOption option = getSettingsOption();
        if (option == null) {
            return;
        }
        List<String> entries = entries();
        entries.removeIf(entry -> entry.startsWith(name + "=")); //$NON-NLS-1$
        if (value != null) {
            entries.add(name + "=" + value); //$NON-NLS-1$
        }
        ManagedBuildManager.setOption(configuration, configuration.getToolChain(), option, entries.toArray(new String[0]));
    }
}
