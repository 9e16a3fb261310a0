/*
 * Creates projects from small generated .projectspec files through the host's ProjectSpecParser.
 * It checks that the DSP/BIOS participant adds DSP/BIOS only for the BIOS 5 application output
 * type, and that it reports an error instead of creating the project when no DSP/BIOS is
 * installed. One test calls the participant directly with an anonymous creation command to count
 * the extensions it adds. The last test checks that the empty DSP/BIOS template offered depends on
 * the installs discovery finds. resetInstalls restores the default installs after each test.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.initializer.ProjectAttributes;
import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.project.core.internal.services.IProjectModificationCommandExtension;
import com.ti.common.project.core.internal.services.ProjectSpecParser;
import com.ti.common.project.core.services.ServiceCallback;
import com.ti.common.project.core.templates.ProjectTemplate;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rtsc.builddefinitions.dspbios.services.DSPBIOSProjectSpecParserParticipant;
import org.eclipse.rtsc.builddefinitions.dspbios.settings.DSPBIOSConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: the project-spec participant and the template provider, as the host reaches them. */
public class ProjectSpecTest {

    /**
     * Numbers the spec projects spec1, spec2 and so on, so no spec names an existing project.
     */
    private static int specs;

    @AfterEach
    public void resetInstalls() {
        Fixtures.stubInstalls();
    }

    /** Has the host create the project of a spec of this output type; the project may not get created. */
    private static IProject create(String outputType, ServiceCallback callback) throws Exception {
        // A unique name lets the lookup below find only this spec's project.
        String name = "spec" + ++specs;
        File spec = File.createTempFile("project", ".projectspec");
        // The spec holds one project element giving the name, the output type and the C6000 host
        // tool chain.
        Files.writeString(spec.toPath(), "<projectSpec><project name='" + name + "' outputType='" + outputType
            + "' toolChain='host.toolChain.C6000'/></projectSpec>");
        ProjectSpecParser.createProjects(spec, callback);
        // Returns a handle whether or not the project was made; callers check exists() themselves.
        return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
    }

    @Test
    public void aBios5ApplicationGetsDSPBIOSInEveryConfiguration() throws Exception {
        ServiceCallback callback = new ServiceCallback();
        IProject project = create(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__BIOS5_APPLICATION, callback);

        IConfiguration[] configurations = DSPBIOSManagedBuildCoreUtils.getBuildInfo(project).getConfigurations();
        // The check covers each of the two configurations the spec yields, not just the active
        // one.
        assertEquals(2, configurations.length);
        for (IConfiguration configuration : configurations) {
            assertEquals("5.41.2.14", new DSPBIOSConfigurationSettings(configuration).getDSPBIOSToolVersion().toString());
            assertEquals("com.ti.rtsc.buildDefinitions.DSPBIOS_5.41.tool", DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration).getSuperClass().getId());
        }
        assertEquals(List.of(), callback.getErrors());
    }

    @Test
    public void anotherOutputTypeGetsNoDSPBIOS() throws Exception {
        IProject project = create("executable", new ServiceCallback());

        assertTrue(project.exists());
        assertNull(DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(DSPBIOSManagedBuildCoreUtils.getActiveBuildConfiguration(project)));
    }

    @Test
    public void withNoDSPBIOSInstalledTheCallbackGetsAnErrorAndNoProjectIsMade() throws Exception {
        // An empty install folder means discovery finds no DSP/BIOS.
        Fixtures.installs();
        ServiceCallback callback = new ServiceCallback();
        IProject project = create(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__BIOS5_APPLICATION, callback);

        assertFalse(project.exists());
        assertEquals(1, callback.getErrors().size());
        // The error is prefixed with the project name and ": ", so it can be matched to its spec.
        assertTrue(callback.getErrors().get(0).startsWith(project.getName() + ": "));
    }

    @Test
    public void aParticipantAskedTwiceAddsItsExtensionOnce() {
        List<IProjectModificationCommandExtension> added = new ArrayList<IProjectModificationCommandExtension>();
        // Minimal creation command: it answers a fixed name and the BIOS 5 output type, and
        // records each extension it is given.
        IProjectCreationCommand cmd = new IProjectCreationCommand() {
            @Override
            public String getProjectName() {
                return "twice";
            }

            @Override
            public OutputTypeReference getOutputType() {
                return new OutputTypeReference(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__BIOS5_APPLICATION);
            }

            @Override
            public void addExtension(IProjectModificationCommandExtension extension) {
                added.add(extension);
            }
        };
        DSPBIOSProjectSpecParserParticipant participant = new DSPBIOSProjectSpecParserParticipant();

        // Both calls report success, but only the first adds an extension to this command.
        assertTrue(participant.processSpec(null, cmd, new ServiceCallback()));
        assertTrue(participant.processSpec(null, cmd, new ServiceCallback()));
        assertEquals(1, added.size());
    }

    @Test
    public void theEmptyBiosV5TemplateOnlyBelow5417() throws Exception {
        // Under the default installs exactly one template is offered.
        List<ProjectTemplate> templates = ProjectTemplate.getTemplates(new ProjectAttributes());
        assertEquals(1, templates.size());
        ProjectTemplate template = templates.get(0);
        assertEquals("Empty DSP/BIOS v5 Project", template.getName());
        assertEquals(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__BIOS5_APPLICATION, template.getOutputType());
        assertEquals("Creates an empty project with DSP/BIOS 5 support.", template.getDescription());
        assertTrue(template.getGroups().contains("com.ti.common.project.core.emptyProjectTemplates"));

        Fixtures.installs("bios_5_41_02_14", "bios_5_41_07");
        assertEquals(List.of(), ProjectTemplate.getTemplates(new ProjectAttributes()));
    }
}
