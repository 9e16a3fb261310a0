/*
 * Runs as an Eclipse application that starts a workbench, drives the DSP/BIOS plug-in's jobs
 * through the same calls the host makes on an input folder, and prints each result with a "[host]"
 * prefix. The folder comes from the first argument in start. Once the window is up, the advisor's
 * postStartup runs runHostSteps and then queues a workbench close, which lets
 * createAndRunWorkbench return. The workspace is then saved and the exit code returned.
 * runHostSteps clears the workspace and runs configuration, build, projectSpecs and legacyImport
 * in that order. The first exception skips every later step.
 */
package org.eclipse.rtsc.dspbios.example;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.build.CTIConfigurationEnvironmentSupplier;
import com.ti.common.project.core.internal.build.CTIProjectBuilder;
import com.ti.common.project.core.initializer.ProjectAttributes;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo;
import com.ti.common.project.core.internal.legacy.LegacyProjectImporter;
import com.ti.common.project.core.internal.services.ProjectSpecParser;
import com.ti.common.project.core.services.ServiceCallback;
import com.ti.common.project.core.templates.ProjectTemplate;
import com.ti.common.project.core.util.CTIProjectCoreUtils;
import com.ti.common.project.ui.internal.legacy.LegacyImportWizard;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rtsc.builddefinitions.dspbios.build.OutputNameProvider;
import org.eclipse.rtsc.builddefinitions.dspbios.initializer.DSPBIOSInitializerCommand;
import org.eclipse.rtsc.builddefinitions.dspbios.settings.DSPBIOSConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.ide.IDE;

/**
 * Plays the host IDE's part for the plug-in's jobs, the way the host reaches it, on the input folder given
 * as its argument, and prints what comes back: -application org.eclipse.rtsc.dspbios.example.host <input folder>
 */
public class HostApplication implements IApplication {

    /**
     * Folder that holds app.tcf, the .projectspec files and legacy/app.pjt; it is set in start
     * before the workbench runs.
     */
    private File input;
    /**
     * Stays 0 unless a step throws. It is set inside the workbench run and read after
     * createAndRunWorkbench returns.
     */
    private int exitCode;

    @Override
    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        // With no argument, the current directory is the input folder.
        input = new File(args.length > 0 ? args[0] : ".");
        Display display = PlatformUI.createDisplay();
        // Blocks until the workbench closes, which the advisor's postStartup triggers.
        PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
            @Override
            public void initialize(IWorkbenchConfigurer configurer) {
                // Registers the IDE's adapters for workspace resources, which the default page
                // input below needs.
                IDE.registerAdapters();
            }

            @Override
            public IAdaptable getDefaultPageInput() {
                return ResourcesPlugin.getWorkspace().getRoot();
            }

            @Override
            public String getInitialWindowPerspectiveId() {
                return "org.eclipse.ui.resourcePerspective"; //$NON-NLS-1$
            }

            @Override
            public void postStartup() {
                try {
                    // Runs after the first window opens, so legacyImport can take the active
                    // window's shell for its wizard dialog.
                    runHostSteps();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure ends the remaining steps and gives exit code 1; the workbench is
                    // still closed below.
                    exitCode = 1;
                }
                // Posted with asyncExec, so the close runs once postStartup has returned to the
                // event loop. That close ends createAndRunWorkbench.
                PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PlatformUI.getWorkbench().close());
            }
        });
        // Saves after the workbench has closed, so the projects the steps created are written to
        // the workspace.
        ResourcesPlugin.getWorkspace().save(true, null);
        display.dispose();
        return exitCode;
    }

    private void runHostSteps() throws Exception {
        out("DSP/BIOS installed: " + DSPBIOSToolDiscoveryManager.getToolVersions());
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            // Deletes every project with its contents, so names left by an earlier run cannot
            // collide with the spec or legacy imports.
            project.delete(true, true, null);
        }
        // configuration runs first because build works on the configuration it returns.
        build(configuration());
        projectSpecs();
        legacyImport();
    }

    /** Jobs 4 to 6: a new configuration initialized for the highest installed DSP/BIOS, its macros and environment. */
    private IConfiguration configuration() throws CoreException {
        out("== Configuration initializer, build macros and environment");
        IProject project = newProject("example");
        // Creates a Debug configuration from the tool chain id, with nothing DSP/BIOS in it yet.
        IConfiguration configuration = ManagedBuildManager.createConfiguration(project, "host.toolChain.C6000", "Debug"); //$NON-NLS-1$ //$NON-NLS-2$
        Version version = DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();
        // The initializer gets arguments built from the highest installed version; the lines below
        // print what it left in the configuration.
        CTIInitializerCommand.execute(configuration, null, DSPBIOSInitializerCommand.createArguments(version));
        ITool tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
        out("DSP/BIOS tool added: " + (tool == null ? "none" : tool.getSuperClass().getId()));
        out("stored DSPBIOS_VERSION: " + new DSPBIOSConfigurationSettings(configuration).getDSPBIOSToolVersion());
        // Takes the include path option of the first compiler tool of the tool chain.
        out("compiler include paths: " + CTIProjectCoreUtils.getCompilerIncludePathOption(
            CTIProjectCoreUtils.getCompilerTools(configuration.getToolChain())[0]).getValue());
        out("linker search paths: " + CTIProjectCoreUtils.getLinkerSearchPathOption(
            CTIProjectCoreUtils.getLinkerTool(configuration.getToolChain())).getValue());
        // The supplier gathers these from the registered delegates, so this shows what the
        // plug-in's delegate contributes.
        CTIConfigurationBuildMacroSupplier.getMacros(configuration).forEach((name, macro) ->
            out("macro " + name + " = " + macro.getStringValue()));
        CTIConfigurationEnvironmentSupplier.getVariables(configuration).forEach((name, variable) ->
            out("environment " + name + " = " + variable.getValue()));
        return configuration;
    }

    /** Jobs 7 to 10: the host's steps before a build of the project, and the outputs and command line of its tconf tool. */
    private void build(IConfiguration configuration) throws Exception {
        out("== Build");
        ITool tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
        if (tool == null) {
            // Without the tool there is no DSP/BIOS step to run, so nothing below is reached.
            out(configuration.getName() + " has no DSP/BIOS tool: no version check, outputs or command line");
            return;
        }
        IProject project = configuration.getOwner().getProject();
        IFile tcf = project.getFile("app.tcf"); //$NON-NLS-1$
        // Copies the input's app.tcf into the project root, so validation and output naming have a
        // real file.
        tcf.create(new FileInputStream(new File(input, "app.tcf")), true, null); //$NON-NLS-1$
        DSPBIOSConfigurationSettings settings = new DSPBIOSConfigurationSettings(configuration);
        for (String stored : new String[] {"5.41.2.10", "5.40.1", settings.getDSPBIOSToolVersion().toString()}) { //$NON-NLS-1$ //$NON-NLS-2$
            settings.setDSPBIOSToolVersion(Version.parse(stored));
            out("with DSPBIOS_VERSION " + stored + ":");
            // preBuild clears the problem markers first, so each pass prints only its own markers.
            validate(project);
        }
        // The folder named after the configuration is expected to be created during preBuild by a
        // project state listener.
        out("build folder made by the listener: " + project.getFolder(configuration.getName()).getLocation()
            + (project.getFolder(configuration.getName()).exists() ? " (exists)" : " (missing)"));

        // The null pass prints the defaults. The second pass sets SCRIPT_VARIABLES, and that value
        // stays in the configuration afterwards.
        for (String programName : new String[] {null, "config.programName=gen/progcfg"}) { //$NON-NLS-1$
            if (programName != null) {
                ManagedBuildManager.setOption(configuration, tool, DSPBIOSManagedBuildCoreUtils.getScriptVariablesOption(tool),
                    new String[] {programName});
                out("with SCRIPT_VARIABLES " + programName + ":");
            }
            // Output names are asked for the project-relative path of app.tcf.
            out("outputs of app.tcf: " + Arrays.toString(tool.getOutputNameProvider().getOutputNames(tool, new IPath[] {tcf.getProjectRelativePath()})));
            out("generated linker command file: " + OutputNameProvider.getGeneratedLinkerCommandFilePath(configuration));
            // The bare file name is the only input on the command line.
            out("command line: " + CTIProjectBuilder.getCommandLine(tool, new String[] {tcf.getName()}));
        }
    }

    /** Jobs 11 and 12: the projects of the input's spec files, and the templates offered. */
    private void projectSpecs() throws Exception {
        out("== Project specs and templates");
        File[] specs = input.listFiles((folder, name) -> name.endsWith(".projectspec")); //$NON-NLS-1$
        // Sorted so the specs are processed, and printed, in the same order on every file system.
        Arrays.sort(specs);
        for (File spec : specs) {
            // A fresh callback for each spec keeps each file's errors apart.
            ServiceCallback callback = new ServiceCallback();
            for (IProject project : ProjectSpecParser.createProjects(spec, callback)) {
                for (IConfiguration configuration : CTIProjectCoreUtils.getBuildInfo(project).getConfigurations()) {
                    ITool tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
                    out(spec.getName() + ": " + project.getName() + "/" + configuration.getName() + (tool == null ? " is not DSP/BIOS"
                        : " is DSP/BIOS " + new DSPBIOSConfigurationSettings(configuration).getDSPBIOSToolVersion()
                            + " with " + tool.getSuperClass().getId()));
                }
            }
            out(spec.getName() + ": the callback received " + callback.getErrors());
        }
        // Empty attributes; the templates offered are listed regardless of project settings.
        for (ProjectTemplate template : ProjectTemplate.getTemplates(new ProjectAttributes())) {
            out("template '" + template.getName() + "' in " + template.getGroups() + ", output type " + template.getOutputType()
                + ": " + template.getDescription());
        }
    }

    /** Job 13: the import of the input's legacy project, the participant's wizard page shown first. */
    private void legacyImport() throws Exception {
        out("== Legacy project import");
        LegacyProjectInfo info = LegacyProjectImporter.read(new File(input, "legacy/app.pjt")); //$NON-NLS-1$
        // A wizard for the one project read above, importing onto the same tool chain id as the
        // configuration step.
        LegacyImportWizard wizard = new LegacyImportWizard(List.of(info), "host.toolChain.C6000"); //$NON-NLS-1$
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
        // Without this, open would block until a user closed the dialog. Here it returns at once,
        // so the page can be read and the wizard finished from code.
        dialog.setBlockOnOpen(false);
        dialog.open();
        out("wizard page shown: " + dialog.getCurrentPage().getTitle() + " (" + dialog.getCurrentPage().getClass().getSimpleName() + ")");
        // Finishes through the wizard directly rather than the dialog's Finish button; the dialog
        // is closed only afterwards.
        wizard.performFinish();
        dialog.close();
        out("logged errors: " + wizard.getLogger().getErrors());
        wizard.getLogger().getWarnings().forEach(warning -> out("logged warning: " + warning));
        wizard.getLogger().getNotes().forEach(note -> out("logged note: " + note));
        out("archived: " + wizard.getArchived());
        IConfiguration configuration = DSPBIOSManagedBuildCoreUtils.getActiveBuildConfiguration(
            ResourcesPlugin.getWorkspace().getRoot().getProject(info.name));
        out("project files: " + Arrays.toString(configuration.getOwner().getProject().members()));
        ITool tool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
        out(tool == null ? "no DSP/BIOS tool" : "DSP/BIOS tool " + tool.getSuperClass().getId() + ", version " + DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration));
        // Dumps every option of every tool, so the settings the import carried over can be
        // checked.
        for (ITool t : configuration.getTools()) {
            for (IOption option : t.getOptions()) {
                out(t.getName() + " option " + option.getName() + ": " + option.getValue());
            }
        }
    }

    /**
     * Runs the host's pre-build steps, then prints the problem markers they left anywhere in the
     * project and the most severe status the delegates returned.
     */
    private static void validate(IProject project) throws CoreException {
        IStatus status = CTIProjectBuilder.preBuild(project, IncrementalProjectBuilder.FULL_BUILD);
        for (IMarker marker : project.findMarkers(CTIProjectBuilder.PROBLEM_MARKER, true, IResource.DEPTH_INFINITE)) {
            // Only ERROR prints as an error; INFO, WARNING and a missing severity (-1) all print
            // as warnings.
            out("marker " + (marker.getAttribute(IMarker.SEVERITY, -1) == IMarker.SEVERITY_ERROR ? "error: " : "warning: ")
                + marker.getAttribute(IMarker.MESSAGE, "")); //$NON-NLS-1$
        }
        out("validation status: " + status);
    }

    /**
     * Replaces any project of this name, contents included, with a new open, empty one.
     */
    private static IProject newProject(String name) throws CoreException {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        if (project.exists()) {
            project.delete(true, true, null);
        }
        project.create(null);
        project.open(null);
        return project;
    }

    private static void out(String line) {
        System.out.println("[host] " + line); //$NON-NLS-1$
        // Flushed after each line so the output keeps up with the run even if it stops abruptly.
        System.out.flush();
    }

    /**
     * Nothing to do here: the run ends by itself when postStartup closes the workbench.
     */
    @Override
    public void stop() {
        // the run ends by itself
    }
}
