/*
 * Stand-in for the vendor's project framework: the host's initializer of a configuration, which runs its
 * delegates through the steps in order and copies tool options for them.
 */
package com.ti.common.project.core.internal.initializer;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public abstract class AConfigurationInitializer {

    private final List<AConfigurationInitializerDelegate> delegates;

    protected AConfigurationInitializer(List<AConfigurationInitializerDelegate> delegates) {
        this.delegates = delegates;
    }

    /** Initializes t_configuration, from s_configuration when it is not null. */
    public void initialize(IConfiguration t_configuration, IConfiguration s_configuration, Map<String, Object> args) {
        if (s_configuration != null) {
            for (AConfigurationInitializerDelegate delegate : delegates) {
                delegate.collectInitializerArguments(s_configuration, args);
            }
        }
        for (AConfigurationInitializerDelegate delegate : delegates) {
            if (!delegate.preInitialize(t_configuration, s_configuration, args, this)) {
                return;
            }
        }
        for (AConfigurationInitializerDelegate delegate : delegates) {
            delegate.initializeConfiguration(t_configuration, s_configuration, args, this);
        }
        if (s_configuration != null) {
            for (AConfigurationInitializerDelegate delegate : delegates) {
                delegate.copyBuildOptions(t_configuration, s_configuration, args, this);
            }
        }
        for (AConfigurationInitializerDelegate delegate : delegates) {
            delegate.initializeBuildOptions(t_configuration, s_configuration, args, this);
        }
        for (AConfigurationInitializerDelegate delegate : delegates) {
            delegate.postInitialize(t_configuration, s_configuration, args, this);
        }
    }

    /** Gives each option of the target tool that the copier names the value of the source tool's option. */
    @SuppressWarnings("unchecked")
    public void copyBuildOptions(ITool t_tool, ITool s_tool, Map<String, ?> args, AOptionCopierDelegate copier) {
        IConfiguration t_configuration = CTIProjectCoreUtils.getConfiguration(t_tool);
        for (IOption s_option : s_tool.getOptions()) {
            IOption t_option = t_tool.getOptionById(copier.convertOptionId(s_option.getId(), t_tool));
            if (t_option == null) {
                continue;
            }
            Object value = s_option.getValue();
            if (value instanceof List) {
                ManagedBuildManager.setOption(t_configuration, t_tool, t_option, ((List<String>) value).toArray(new String[0]));
            } else {
                ManagedBuildManager.setOption(t_configuration, t_tool, t_option, (String) value);
            }
        }
    }
}
