/*
 * Stand-in for the vendor's project framework: the host's import of a legacy project, in its plainest form. The
 * project file is ini-like text: ProjectName="..." and Tool="..." lines, Source="..." lines, and under a
 * ["<tool>" Settings] section an Options=... line. The import copies the project file's folder into a new
 * workspace project, links the sources that lie elsewhere, and asks the participants at each step.
 */
package com.ti.common.project.core.internal.legacy;

import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo;
import com.ti.common.project.core.internal.model.ModelChangeLogger;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class LegacyProjectImporter {

    /** An option setting: runs of unquoted characters and quoted strings. */
    private static final Pattern SETTING = Pattern.compile("(?:[^\\s\"]+|\"[^\"]*\")+"); //$NON-NLS-1$

    /** Host: what a legacy project file holds. */
    public static LegacyProjectInfo read(File projectFile) throws IOException {
        LegacyProjectInfo info = new LegacyProjectInfo();
        info.metaFile = projectFile.getAbsoluteFile();
        String section = ""; //$NON-NLS-1$
        for (String line : Files.readAllLines(projectFile.toPath())) {
            int equals = line.indexOf('=');
            if (line.startsWith("[")) { //$NON-NLS-1$
                section = line;
            } else if (equals > 0) {
                String key = line.substring(0, equals).trim();
                String value = line.substring(equals + 1).trim();
                if (key.equals("ProjectName")) { //$NON-NLS-1$
                    info.name = CTIProjectCoreUtils.unquote(value);
                } else if (key.equals("Tool")) { //$NON-NLS-1$
                    info.tools.add(CTIProjectCoreUtils.unquote(value));
                } else if (key.equals("Source")) { //$NON-NLS-1$
                    info.sources.add(CTIProjectCoreUtils.unquote(value));
                } else if (key.equals("Options")) { //$NON-NLS-1$
                    List<String> settings = new ArrayList<String>();
                    for (Matcher m = SETTING.matcher(value); m.find();) {
                        settings.add(m.group());
                    }
                    info.optionSettings.put(section.split("\"")[1], settings); //$NON-NLS-1$
                }
            }
        }
        return info;
    }

    /** Host: imports the project with a Debug configuration of the tool chain; answers the files moved aside. */
    public static Set<IPath> importProject(LegacyProjectInfo info, List<ILegacyProjectMigrationParticipant> participants,
        String toolChainId, ModelChangeLogger logger) throws Exception {
        List<ILegacyProjectMigrationParticipant> applicable = new ArrayList<ILegacyProjectMigrationParticipant>();
        for (ILegacyProjectMigrationParticipant participant : participants) {
            if (participant.isApplicableTo(info, logger)) {
                applicable.add(participant);
            }
        }
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(info.name);
        project.create(null);
        project.open(null);
        IConfiguration configuration = ManagedBuildManager.createConfiguration(project, toolChainId, "Debug"); //$NON-NLS-1$

        File folder = info.metaFile.getParentFile();
        for (File file : folder.listFiles()) {
            if (file.isFile() && !file.equals(info.metaFile)) {
                project.getFile(file.getName()).create(new FileInputStream(file), true, null);
            }
        }
        for (String source : info.sources) {
            File file = new File(source).isAbsolute() ? new File(source) : new File(folder, source);
            if (file.isFile()) {
                if (!file.getParentFile().getCanonicalFile().equals(folder.getCanonicalFile())) {
                    project.getFile(file.getName()).createLink(new Path(file.getCanonicalPath()), 0, null);
                }
                continue;
            }
            boolean ignored = false;
            for (ILegacyProjectMigrationParticipant participant : participants) {
                ignored |= participant.shouldIgnoreUnresolvedSource(project, source);
            }
            if (!ignored) {
                logger.logWarning("Source file '" + source + "' is not found."); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        for (IResource resource : project.members()) {
            if (resource.getType() == IResource.FILE && !isBuildable((IFile) resource, configuration, applicable, info.metaFile)) {
                configuration.setExcluded(resource.getProjectRelativePath(), true);
            }
        }

        for (ILegacyProjectMigrationParticipant participant : applicable) {
            participant.initializeConfiguration(configuration, info.metaFile);
        }
        for (Map.Entry<String, List<String>> settings : info.optionSettings.entrySet()) {
            ITool tool = settings.getKey().equals("Compiler") ? CTIProjectCoreUtils.getCompilerTools(configuration.getToolChain())[0] //$NON-NLS-1$
                : settings.getKey().equals("Linker") ? CTIProjectCoreUtils.getLinkerTool(configuration.getToolChain()) : null; //$NON-NLS-1$
            for (ILegacyProjectMigrationParticipant participant : participants) {
                if (participant.getToolName().equals(settings.getKey())) {
                    tool = participant.shouldIgnoreAllOptionSettingsForContributedTool(settings.getValue(), info, logger)
                        ? null : participant.getTool(configuration, info.metaFile);
                }
            }
            for (String setting : tool == null ? List.<String>of() : settings.getValue()) {
                applyOptionSetting(setting, tool, configuration, applicable, info.metaFile, logger);
            }
        }

        Set<IPath> archived = new LinkedHashSet<IPath>();
        for (ILegacyProjectMigrationParticipant participant : applicable) {
            archived.addAll(participant.processContainedSources(project, logger));
        }
        return archived;
    }

    private static boolean isBuildable(IFile file, IConfiguration configuration,
        List<ILegacyProjectMigrationParticipant> participants, File metaFile) {
        for (ITool tool : configuration.getTools()) {
            if (tool.buildsFileType(file.getFileExtension())) {
                return true;
            }
        }
        for (ILegacyProjectMigrationParticipant participant : participants) {
            if (participant.isBuildableFile(file, metaFile)) {
                return true;
            }
        }
        return false;
    }

    /** Sets the option whose command the setting begins with (the longest such) to the rest of the setting. */
    @SuppressWarnings("unchecked")
    private static void applyOptionSetting(String setting, ITool tool, IConfiguration configuration,
        List<ILegacyProjectMigrationParticipant> participants, File metaFile, ModelChangeLogger logger) {
        IOption option = null;
        for (IOption o : tool.getOptions()) {
            if (o.getCommand() != null && setting.startsWith(o.getCommand())
                && (option == null || o.getCommand().length() > option.getCommand().length())) {
                option = o;
            }
        }
        if (option == null) {
            boolean ignored = false;
            for (ILegacyProjectMigrationParticipant participant : participants) {
                ignored |= participant.shouldIgnoreUnresolvedOptionSetting(setting, tool, logger, metaFile);
            }
            if (!ignored) {
                logger.logWarning(tool, "Option setting '" + setting + "' is not recognized and is ignored."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return;
        }
        Object value = CTIProjectCoreUtils.unquote(setting.substring(option.getCommand().length()));
        for (ILegacyProjectMigrationParticipant participant : participants) {
            if (participant.shouldIgnoreOptionSetting(setting, tool, option, value, logger, metaFile)) {
                return;
            }
        }
        for (ILegacyProjectMigrationParticipant participant : participants) {
            value = participant.processOptionSettingValue(setting, tool, option, value, logger, metaFile);
        }
        boolean isList = option.getValue() instanceof List;
        List<String> values = new ArrayList<String>(isList && !(value instanceof Collection) ? (List<String>) option.getValue() : List.of());
        values.addAll(value instanceof Collection ? (Collection<String>) value : List.of((String) value));
        for (int i = 0; i < values.size(); i++) {
            IPath path = new Path(values.get(i));
            for (ILegacyProjectMigrationParticipant participant : participants) {
                IPath resolved = path.isAbsolute() ? participant.resolveAbsolutePath(path, logger, metaFile) : null;
                if (resolved != null) {
                    values.set(i, resolved.toString());
                    break;
                }
            }
        }
        if (isList) {
            ManagedBuildManager.setOption(configuration, tool, option, values.toArray(new String[0]));
        } else {
            ManagedBuildManager.setOption(configuration, tool, option, values.get(values.size() - 1));
        }
    }
}
