/*
 * Drives the host's pre-build, output naming and command-line building for DSP/BIOS configurations
 * and checks what the DSP/BIOS plug-in adds to each. Version checks must appear both as the
 * returned status and as problem markers. The Debug build folder must be created only for DSP/BIOS
 * projects. Output names must follow from a .tcf file and the program-name script variable, and
 * the tconf command line is checked last. Each test gets its own configuration from Fixtures, but
 * steps within one test build on what earlier steps left behind, such as a stored version or
 * created files.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIProjectBuilder;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCorePlugin;
import org.eclipse.rtsc.builddefinitions.dspbios.build.CommandLineGenerator;
import org.eclipse.rtsc.builddefinitions.dspbios.build.OutputNameProvider;
import org.eclipse.rtsc.builddefinitions.dspbios.settings.DSPBIOSConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.junit.jupiter.api.Test;

/** Jobs 7 to 10: what the host's build reaches through the registered delegate and listener and the tool definition. */
public class BuildTest {

    private static IStatus build(IProject project) throws CoreException {
        return CTIProjectBuilder.preBuild(project, IncrementalProjectBuilder.FULL_BUILD);
    }

    /**
     * Gathers problem markers of every subtype (the true argument) on the project and all its
     * descendants. Callers read index 0, so a step that expects a marker needs at least one to
     * exist.
     */
    private static IMarker[] markers(IProject project) throws CoreException {
        return project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
    }

    /**
     * Replaces the tool's script-variables option with the single entry config.programName=name.
     * Both the output names and the -D command flag checked below are taken from it.
     */
    private static void setProgramName(IConfiguration configuration, String programName) {
        ITool tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
        ManagedBuildManager.setOption(configuration, tool, DSPBIOSManagedBuildCoreUtils.getScriptVariablesOption(tool),
            new String[] {"config.programName=" + programName});
    }

    @Test
    public void preBuildValidationChecksTheStoredVersion() throws Exception {
        IConfiguration configuration = Fixtures.dspbios("5.41.2.14");
        IProject project = configuration.getOwner().getProject();
        DSPBIOSConfigurationSettings settings = new DSPBIOSConfigurationSettings(configuration);
        assertTrue(build(project).isOK());
        assertEquals(0, markers(project).length);

        settings.setDSPBIOSToolVersion(Version.parse("5.41.2.10"));
        assertTrue(build(project).isOK());
        assertEquals(IMarker.SEVERITY_WARNING, markers(project)[0].getAttribute(IMarker.SEVERITY, -1));

        // 5.40.1 differs in the minor segment, which makes the pre-build fail. The error is
        // attributed to the DSP/BIOS plug-in, and its message names the stored version.
        settings.setDSPBIOSToolVersion(Version.parse("5.40.1"));
        IStatus status = build(project);
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals(DSPBIOSCorePlugin.PLUGIN_ID, status.getPlugin());
        // Index 0 must now hold the error, so the warning left by the previous build must not
        // still come first.
        IMarker marker = markers(project)[0];
        assertEquals(CTIProjectBuilder.PROBLEM_MARKER, marker.getType());
        assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
        assertEquals(status.getMessage(), marker.getAttribute(IMarker.MESSAGE));
        assertTrue(status.getMessage().contains("5.40.1"));
    }

    @Test
    public void theListenerMakesTheBuildFolderOfADSPBIOSProjectOnly() throws Exception {
        IProject project = Fixtures.dspbios("5.41.2.14").getOwner().getProject();
        build(project);
        assertTrue(project.getFolder("Debug").exists());

        // The C6000 configuration has no DSP/BIOS, so its Debug folder must stay missing even
        // after a build.
        IProject other = Fixtures.configuration("host.toolChain.C6000").getOwner().getProject();
        build(other);
        assertFalse(other.getFolder("Debug").exists());
    }

    @Test
    public void outputNamesOfATcfFollowTheProgramName() throws Exception {
        IConfiguration configuration = Fixtures.dspbios("5.41.2.14");
        IProject project = configuration.getOwner().getProject();
        ITool tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
        IManagedOutputNameProvider provider = tool.getOutputNameProvider();
        IPath[] inputs = {new Path("main.c"), new Path("app.tcf")};
        // A .tcf inside the Debug build folder must not count: with only that one present, no
        // generated linker command file is reported.
        project.getFolder("Debug").create(true, true, null);
        project.getFile("Debug/generated.tcf").create(new ByteArrayInputStream(new byte[0]), true, null);
        assertNull(OutputNameProvider.getGeneratedLinkerCommandFilePath(configuration));

        project.getFile("app.tcf").create(new ByteArrayInputStream(new byte[0]), true, null);
        // With app.tcf present and no program name set, the base is ./appcfg: the .cmd, assembly
        // and header patterns and the _c.c source all use it, while the .cdb is named after the
        // .tcf itself (./app.cdb). main.c adds nothing.
        assertEquals("[./appcfg.cmd, ./appcfg.s??, ./appcfg_c.c, ./appcfg.h, ./appcfg.h??, ./app.cdb]",
            Arrays.toString(provider.getOutputNames(tool, inputs)));
        // The provider finds the .cmd name listed above from the configuration alone, without
        // being given the inputs.
        assertEquals("./appcfg.cmd", OutputNameProvider.getGeneratedLinkerCommandFilePath(configuration).toString());
        // Inputs with no .tcf give null rather than an empty array.
        assertNull(provider.getOutputNames(tool, new IPath[] {new Path("main.c")}));

        // With the quoted program name gen/progcfg, the quotes are dropped and no ./ is added. The
        // .cdb drops the cfg ending (gen/prog.cdb), and the gen subfolder is created inside Debug.
        setProgramName(configuration, "\"gen/progcfg\"");
        assertEquals("[gen/progcfg.cmd, gen/progcfg.s??, gen/progcfg_c.c, gen/progcfg.h, gen/progcfg.h??, gen/prog.cdb]",
            Arrays.toString(provider.getOutputNames(tool, inputs)));
        assertEquals("gen/progcfg.cmd", OutputNameProvider.getGeneratedLinkerCommandFilePath(configuration).toString());
        assertTrue(project.getLocation().append("Debug/gen").toFile().isDirectory());
    }

    @Test
    public void commandLineOfTheTconfTool() throws Exception {
        IConfiguration configuration = Fixtures.dspbios("5.41.2.14");
        setProgramName(configuration, "app");
        ITool tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);

        assertTrue(tool.getCommandLineGenerator() instanceof CommandLineGenerator);
        // The stub Tool puts the option's command, -D here, in front of each non-empty value. The
        // host's command line then orders the tool command, the flags and the inputs.
        assertEquals(List.of("-Dconfig.programName=app"), List.of(tool.getToolCommandFlags()));
        assertEquals("tconf -Dconfig.programName=app app.tcf", CTIProjectBuilder.getCommandLine(tool, new String[] {"app.tcf"}));
    }
}
