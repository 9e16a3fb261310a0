/*
 * Configuration-initializer delegate bound to the single DSP/BIOS tool version passed at
 * construction. initializeConfiguration saves that version in the target's settings and adds to
 * the target tool chain a concrete tool derived from the extension tool for the matching
 * tool-definition version. copyBuildOptions copies the DSP/BIOS tool options from source to
 * target, with the inner copier mapping option ids to that definition version.
 * initializeBuildOptions appends DSP/BIOS and RTDX macro paths to the compiler include options and
 * the linker search option. The inner copier reads the outer toolVersion field, so both share that
 * one value.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.initializer;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;
import com.ti.common.project.core.internal.initializer.AOptionCopierDelegate;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.rtsc.builddefinitions.dspbios.settings.DSPBIOSConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;

public class VersionedConfigurationInitializerDelegate extends AConfigurationInitializerDelegate {

    protected class OptionCopierDelegate extends AOptionCopierDelegate {
        /**
         * Recomputes the tool-definition version from the outer toolVersion on every call and
         * ignores t_tool; the source id is rewritten by the inherited replaceOptionVersion using
         * that version.
         */
        public String convertOptionId(String s_id, ITool t_tool) {
            
            Version t_toolDefinitionVersion = DSPBIOSToolDiscoveryManager.getToolDefinitionVersion(toolVersion);
            return replaceOptionVersion(s_id, t_toolDefinitionVersion);
        }
    }

    /**
     * Fixed at construction and read both here and by the option copier.
     */
    private Version toolVersion;
    
    protected OptionCopierDelegate optionCopierDelegate;
    
    public VersionedConfigurationInitializerDelegate(Version toolVersion) {
        this.toolVersion = toolVersion;
        // A single copier instance is reused for every copyBuildOptions call.
        optionCopierDelegate = new OptionCopierDelegate();
    }
    
    @Override
    public void initializeConfiguration(final IConfiguration t_configuration,
            final IConfiguration s_configuration,
            final Map<String, ?> arguments,
            AConfigurationInitializer initializer) {
        
        IToolChain toolChain = t_configuration.getToolChain();
        // Two versions are in play: toolVersion is what gets saved in the project, while the
        // derived definition version selects which extension tool to instantiate.
        Version toolDefinitionVersion = DSPBIOSToolDiscoveryManager.getToolDefinitionVersion(toolVersion);
        
        /* save the version in the project */
        new DSPBIOSConfigurationSettings(t_configuration).setDSPBIOSToolVersion(toolVersion);
        
        // Looks up the extension tool whose id is composed from the definition version.
        ITool baseTool = ManagedBuildManager.getExtensionTool(DSPBIOSManagedBuildCoreUtils.composeDSPBIOSToolID(toolDefinitionVersion));
        // Derives a fresh child id from the base tool's id, so the concrete tool is a distinct
        // element that inherits from the extension tool.
        String concreteToolId = ManagedBuildManager.calculateChildId(baseTool.getId(), null);                        
        // The false argument creates the tool as a non-extension element, owned by the target
        // configuration's tool chain.
        toolChain.createTool(baseTool, concreteToolId, baseTool.getName(), false);
    }
    
    @Override
    public void copyBuildOptions(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, ?> args, AConfigurationInitializer initializer) {
           
        ITool s_tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(s_configuration);
        ITool t_tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(t_configuration);
            
        // If either configuration lacks a DSP/BIOS tool, no options are copied.
        if(s_tool == null || t_tool == null) {
            return; 
        }
        
        // Copy the DSP/BIOS tool options, converting ids to the target tool version
        initializer.copyBuildOptions(t_tool, s_tool, args, optionCopierDelegate);
    }
    
    /**
     * Initializes build options on t_configuration.
     * {@inheritDoc}
     */
    @Override
    public void initializeBuildOptions(IConfiguration t_configuration,
            IConfiguration s_configuration, Map<String, ?> args,
            AConfigurationInitializer initializer) {
        // Initialize DSP/BIOS include and lib dirs.
        IToolChain toolChain = t_configuration.getToolChain();
        
        // Add new include dirs
        ITool[] compilerTools = CTIProjectCoreUtils.getCompilerTools(toolChain);
        // The utility may return null for a tool chain without compiler tools, and a tool may lack
        // an include-path option; both cases are skipped.
        if(compilerTools != null) {
            for(ITool compilerTool : compilerTools) {
                IOption option = CTIProjectCoreUtils.getCompilerIncludePathOption(compilerTool);
                if(option != null) {
                    // The LinkedHashSet keeps the existing entries in order and drops duplicates,
                    // so re-running does not add a macro twice. For example, ["a", TCONF ref]
                    // becomes ["a", TCONF ref, BIOS ref, RTDX ref].
                    Set<String> value = new LinkedHashSet<String>((List<String>) option.getValue());
                    value.add(CTIProjectCoreUtils.createMacroRef("TCONF_OUTPUT_DIR"));
                    value.add(CTIProjectCoreUtils.createMacroRef("BIOS_INCLUDE_DIR"));
                    value.add(CTIProjectCoreUtils.createMacroRef("RTDX_INCLUDE_DIR"));
                    // The merged list is written into the target configuration for this compiler
                    // tool of its tool chain.
                    ManagedBuildManager.setOption(t_configuration, 
                        compilerTool,
                        option, 
                        value.toArray(new String[value.size()]));
                }
            }
        }
        
        // Add new lib dirs
        ITool linkerTool = CTIProjectCoreUtils.getLinkerTool(toolChain);
        if(linkerTool != null) {
            IOption option = CTIProjectCoreUtils.getLinkerSearchPathOption(linkerTool);
            if(option != null) {
                // Same merge as for the compiler includes: existing linker paths keep their order,
                // and the RTDX then BIOS library macros are appended only if not already present.
                Set<String> value = new LinkedHashSet<String>((List<String>) option.getValue());
                value.add(CTIProjectCoreUtils.createMacroRef("RTDX_LIB_DIR"));
                value.add(CTIProjectCoreUtils.createMacroRef("BIOS_LIB_DIR"));
                ManagedBuildManager.setOption(t_configuration, 
                    linkerTool,
                    option, 
                    value.toArray(new String[value.size()]));
            }
        }
    }
    
}
