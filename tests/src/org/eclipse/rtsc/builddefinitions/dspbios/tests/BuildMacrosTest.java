/*
 * Checks, through the host's macro and environment suppliers, what build macros and variables a
 * configuration gets. A DSP/BIOS configuration gets its install paths under the install folder
 * named after its version, RTDX folders chosen by the tool chain's device family, the tconf output
 * folder inside the project's Debug folder, and a Java home for XDCtools. A configuration without
 * DSP/BIOS must get no macros and no variables.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.build.CTIConfigurationEnvironmentSupplier;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.rtsc.builddefinitions.dspbios.initializer.DSPBIOSInitializerCommand;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: the build macros and environment that the host gathers from the registered delegates. */
public class BuildMacrosTest {

    /**
     * Looks the name up in the map the supplier returns and reads its string value, so a macro
     * that is missing fails with a NullPointerException rather than a failed assertion.
     */
    private static String macro(IConfiguration configuration, String name) {
        return CTIConfigurationBuildMacroSupplier.getMacros(configuration).get(name).getStringValue();
    }

    @Test
    public void macrosAndEnvironmentOfADSPBIOSConfiguration() throws Exception {
        IConfiguration configuration = Fixtures.dspbios("5.41.2.14");
        String root = Fixtures.stubInstall("bios_5_41_02_14");

        assertEquals(root, macro(configuration, "BIOS_CG_ROOT"));
        assertEquals(root + "/packages/ti/bios/lib", macro(configuration, "BIOS_LIB_DIR"));
        assertEquals(root + "/packages/ti/bios/include", macro(configuration, "BIOS_INCLUDE_DIR"));
        assertEquals(root + "/packages/ti/rtdx/lib/c6000", macro(configuration, "RTDX_LIB_DIR"));
        assertEquals(root + "/packages/ti/rtdx/include/c6000", macro(configuration, "RTDX_INCLUDE_DIR"));
        // The tconf output folder is the project location plus the build folder Debug, in the form
        // of the running OS.
        assertEquals(configuration.getOwner().getLocation().append("Debug").toOSString(), macro(configuration, "TCONF_OUTPUT_DIR"));
        // The variable must equal the java.home of the JVM that runs the test.
        assertEquals(System.getProperty("java.home"),
            CTIConfigurationEnvironmentSupplier.getVariables(configuration).get("XDCTOOLS_JAVA_HOME").getValue());
    }

    @Test
    public void rtdxFoldersFollowTheToolChainsDeviceFamily() throws Exception {
        // The C5500 tool chain is set up with the same DSP/BIOS version as above, yet its RTDX
        // folders end in c5500 where C6000 gave c6000, so the device family is taken from the tool
        // chain and not from the version.
        IConfiguration configuration = Fixtures.configuration("host.toolChain.C5500");
        CTIInitializerCommand.execute(configuration, null, DSPBIOSInitializerCommand.createArguments(Version.parse("5.41.2.14")));

        assertTrue(macro(configuration, "RTDX_LIB_DIR").endsWith("/packages/ti/rtdx/lib/c5500"));
        assertTrue(macro(configuration, "RTDX_INCLUDE_DIR").endsWith("/packages/ti/rtdx/include/c5500"));
    }

    @Test
    public void aConfigurationWithoutDSPBIOSGetsNoMacrosAndNoVariables() throws Exception {
        IConfiguration configuration = Fixtures.configuration("host.toolChain.C6000");

        // Comparing with an empty map checks that the supplier returns a map rather than null, and
        // that the map has no entries.
        assertEquals(Map.<String, IBuildMacro>of(), CTIConfigurationBuildMacroSupplier.getMacros(configuration));
        assertTrue(CTIConfigurationEnvironmentSupplier.getVariables(configuration).isEmpty());
    }
}
