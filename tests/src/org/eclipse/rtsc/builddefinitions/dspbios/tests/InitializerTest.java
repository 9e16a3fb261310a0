/*
 * Checks that the host's configuration initializer, given a DSP/BIOS version argument, adds the
 * XDC nature, a DSP/BIOS tool for that version, and BIOS and RTDX include and library paths to a
 * C6000 host configuration, and that it leaves a configuration unchanged when no version is given.
 * Each test builds new projects through Fixtures, so project names never repeat within a run. Some
 * tests repoint discovery at a temporary folder with Fixtures.installs, and resetInstalls restores
 * the default installs afterwards. The last test pins how a stored version is read back, depending
 * on what discovery finds.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.rtsc.builddefinitions.dspbios.initializer.DSPBIOSInitializerCommand;
import org.eclipse.rtsc.builddefinitions.dspbios.settings.DSPBIOSConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 4: the configuration initializer, run by the host through the registered delegate. */
public class InitializerTest {

    /**
     * Runs after every test, failing ones included, because Fixtures.installs changes a system
     * property that every later test in the run reads.
     */
    @AfterEach
    public void resetInstalls() {
        Fixtures.stubInstalls();
    }

    /**
     * Reads the include-path option of the first compiler tool in the configuration's tool chain;
     * the tests compare the value with a List, so they expect a list of strings back.
     */
    private static Object includePaths(IConfiguration configuration) {
        return CTIProjectCoreUtils.getCompilerIncludePathOption(CTIProjectCoreUtils.getCompilerTools(configuration.getToolChain())[0]).getValue();
    }

    @Test
    public void initializesAConfigurationForTheVersion() throws Exception {
        // Creates a fresh project with a Debug configuration and runs the initializer with this
        // version as its argument.
        IConfiguration configuration = Fixtures.dspbios("5.41.2.14");

        assertTrue(configuration.getOwner().getProject().hasNature(XDCNature.NATURE_ID));
        assertEquals("com.ti.rtsc.buildDefinitions.DSPBIOS_5.41.tool", DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration).getSuperClass().getId());
        assertEquals("5.41.2.14", new DSPBIOSConfigurationSettings(configuration).getDSPBIOSToolVersion().toString());
        // List equality is positional, so this also pins the order TCONF output, then BIOS, then
        // RTDX.
        assertEquals(List.of("${TCONF_OUTPUT_DIR}", "${BIOS_INCLUDE_DIR}", "${RTDX_INCLUDE_DIR}"), includePaths(configuration));
        assertEquals(List.of("${RTDX_LIB_DIR}", "${BIOS_LIB_DIR}"),
            CTIProjectCoreUtils.getLinkerSearchPathOption(CTIProjectCoreUtils.getLinkerTool(configuration.getToolChain())).getValue());
        assertTrue(DSPBIOSManagedBuildCoreUtils.isDSPBIOSProject(configuration.getOwner().getProject()));
    }

    @Test
    public void withoutAVersionNothingChanges() throws Exception {
        // An empty argument map carries no version, so the initializer has nothing to apply.
        IConfiguration configuration = Fixtures.configuration("host.toolChain.C6000");
        CTIInitializerCommand.execute(configuration, null, new HashMap<String, Object>());

        assertNull(DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration));
        assertFalse(configuration.getOwner().getProject().hasNature(XDCNature.NATURE_ID));
        assertEquals(List.of(), includePaths(configuration));
    }

    @Test
    public void fromASourceConfigurationTheVersionIsReadAndOptionsGetTheTargetDefinitionsIds() throws Exception {
        // Replaces the default installs with exactly these two versions, so both the source's and
        // the target's versions are found.
        Fixtures.installs("bios_5_40_02_22", "bios_5_41_02_14");
        IConfiguration source = Fixtures.dspbios("5.40.2.22");
        ITool sourceTool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(source);
        ManagedBuildManager.setOption(source, sourceTool, DSPBIOSManagedBuildCoreUtils.getScriptVariablesOption(sourceTool),
            new String[] {"config.programName=gen/app"});

        IConfiguration target = Fixtures.configuration("host.toolChain.C6000");
        // When a source configuration is passed, the target is initialized with the requested 5.41
        // tool, yet the script variable set on the source's 5.40 tool is carried over by option.
        CTIInitializerCommand.execute(target, source, DSPBIOSInitializerCommand.createArguments(Version.parse("5.41.2.14")));
        ITool targetTool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(target);
        assertEquals("com.ti.rtsc.buildDefinitions.DSPBIOS_5.41.tool", targetTool.getSuperClass().getId());
        assertEquals(List.of("config.programName=gen/app"), DSPBIOSManagedBuildCoreUtils.getScriptVariablesOption(targetTool).getValue());

        IConfiguration copy = Fixtures.configuration("host.toolChain.C6000");
        // No version argument, but a source: the version is taken from the source, giving
        // 5.40.2.22.
        CTIInitializerCommand.execute(copy, source, new HashMap<String, Object>());
        assertEquals("5.40.2.22", DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(copy).toString());
    }

    @Test
    public void storedVersionRules() throws Exception {
        IConfiguration configuration = Fixtures.dspbios("5.41.2.14");
        DSPBIOSConfigurationSettings settings = new DSPBIOSConfigurationSettings(configuration);

        settings.setDSPBIOSToolVersion(Version.parse("5.41.2.10"));
        assertEquals("5.41.2.14", DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration).toString());
        assertEquals("5.41.2.10", DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration, false).toString());

        // A stored 5.33.6 comes back unchanged from the one-argument form.
        settings.setDSPBIOSToolVersion(Version.parse("5.33.6"));
        assertEquals("5.33.6", DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration).toString());

        // A stored 6.x version makes the one-argument form answer null, and the configuration then
        // no longer counts as DSP/BIOS.
        settings.setDSPBIOSToolVersion(Version.parse("6.30.1"));
        assertNull(DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration));
        assertFalse(DSPBIOSManagedBuildCoreUtils.isDSPBIOSProject(configuration));
    }
}
