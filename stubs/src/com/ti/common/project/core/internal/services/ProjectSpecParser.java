/*
 * Stand-in for the vendor's project framework: the host's project spec handling, in its plainest form. A spec
 * file holds <project name="" outputType="" toolChain=""/> elements. Each project is offered to the registered
 * participants and, when every one accepts it, created with a Debug and a Release configuration of its tool
 * chain, after which the extensions added to its command run.
 */
package com.ti.common.project.core.internal.services;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.services.IServiceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProjectSpecParser {

    /** Host: creates the projects of the spec file that the participants accept. */
    public static List<IProject> createProjects(File specFile, IServiceCallback callback) throws Exception {
        List<IProject> created = new ArrayList<IProject>();
        NodeList projects = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(specFile).getElementsByTagName("project"); //$NON-NLS-1$
        for (int i = 0; i < projects.getLength(); i++) {
            Element node = (Element) projects.item(i);
            Command cmd = new Command(node.getAttribute("name"), new OutputTypeReference(node.getAttribute("outputType"))); //$NON-NLS-1$ //$NON-NLS-2$
            boolean accepted = true;
            for (AProjectSpecParserParticipant participant : CommonCorePlugin
                .<AProjectSpecParserParticipant>createExtensions(AProjectSpecParserParticipant.EXTENSION_POINT)) {
                accepted &= participant.processSpec(node, cmd, callback);
            }
            if (accepted) {
                created.add(cmd.execute(node.getAttribute("toolChain"))); //$NON-NLS-1$
            }
        }
        return created;
    }

    private static class Command implements IProjectCreationCommand {

        private final String name;
        private final OutputTypeReference outputType;
        private final List<IProjectModificationCommandExtension> extensions = new ArrayList<IProjectModificationCommandExtension>();

        Command(String name, OutputTypeReference outputType) {
            this.name = name;
            this.outputType = outputType;
        }

        @Override
        public String getProjectName() {
            return name;
        }

        @Override
        public OutputTypeReference getOutputType() {
            return outputType;
        }

        @Override
        public void addExtension(IProjectModificationCommandExtension extension) {
            extensions.add(extension);
        }

        IProject execute(String toolChainId) throws CoreException {
            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
            project.create(null);
            project.open(null);
            for (String configuration : new String[] {"Debug", "Release"}) { //$NON-NLS-1$ //$NON-NLS-2$
                ManagedBuildManager.createConfiguration(project, toolChainId, configuration);
            }
            for (IProjectModificationCommandExtension extension : extensions) {
                extension.execute(project);
            }
            return project;
        }
    }
}
