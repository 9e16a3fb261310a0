package org.eclipse.rtsc.builddefinitions.dspbios.tests;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.builddefinitions.dspbios.initializer.DSPBIOSInitializerCommand;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDiscoveryManager;

/** Installs for discovery to find, and projects with a configuration of a host tool chain. */
final class Fixtures {

    /** The stand-in installs of stubs/tools, which the test run points discovery at. */
    static final String STUB_TOOLS = System.getProperty(RTSCProductDiscoveryManager.TOOLS_LOCATION);

    private static int projects;

    /** Points discovery at a new folder holding empty install folders of these names. */
    static File installs(String... folders) throws IOException {
        File root = Files.createTempDirectory("tools").toFile();
        for (String folder : folders) {
            new File(root, folder).mkdirs();
        }
        System.setProperty(RTSCProductDiscoveryManager.TOOLS_LOCATION, root.getPath());
        return root;
    }

    static void stubInstalls() {
        System.setProperty(RTSCProductDiscoveryManager.TOOLS_LOCATION, STUB_TOOLS);
    }

    /** Where discovery finds a stand-in install, as the plug-in's paths give it. */
    static String stubInstall(String folder) {
        return new Path(new File(STUB_TOOLS, folder).getAbsolutePath()).toOSString();
    }

    static IProject project() throws CoreException {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("p" + ++projects);
        project.create(null);
        project.open(null);
        return project;
    }

    static IConfiguration configuration(String toolChainId) throws CoreException {
        return ManagedBuildManager.createConfiguration(project(), toolChainId, "Debug");
    }

    /** A configuration initialized for this DSP/BIOS version by the host's initializer. */
    static IConfiguration dspbios(String version) throws CoreException {
        IConfiguration configuration = configuration("host.toolChain.C6000");
        CTIInitializerCommand.execute(configuration, null, DSPBIOSInitializerCommand.createArguments(Version.parse(version)));
        return configuration;
    }
}
