/*
 * Stand-in for the vendor's project framework: a participant in the host's import of a legacy (project file
 * based) project, asked by the host at each step where the participant's tools may be concerned.
 */
package com.ti.common.project.core.internal.legacy;

import com.ti.common.project.core.internal.model.ModelChangeLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface ILegacyProjectMigrationParticipant {

    String EXTENSION_POINT = "com.ti.common.project.core.legacyProjectMigrationParticipants"; //$NON-NLS-1$

    /** What the host read from a legacy project file. */
    class LegacyProjectInfo {
        public String name;
        /** The legacy project file. */
        public File metaFile;
        /** The source files it lists, as written there. */
        public List<String> sources = new ArrayList<String>();
        /** The names of the tools it lists. */
        public List<String> tools = new ArrayList<String>();
        /** The option settings of each tool, by tool name. */
        public Map<String, List<String>> optionSettings = new LinkedHashMap<String, List<String>>();
    }

    /** The name of the legacy tool that the participant contributes. */
    String getToolName();

    boolean isApplicableTo(LegacyProjectInfo legacyProject, ModelChangeLogger logger);

    boolean isBuildableFile(IFile file, File metaFile);

    /** Handles the files that the new project contains; answers those moved aside. */
    Set<IPath> processContainedSources(IProject project, ModelChangeLogger logger) throws CoreException;

    boolean shouldIgnoreUnresolvedSource(IProject project, String source);

    void initializeConfiguration(IConfiguration configuration, File metaFile);

    ITool getTool(IConfiguration configuration, File metaFile);

    boolean shouldIgnoreAllOptionSettingsForContributedTool(List<String> optionSettings, LegacyProjectInfo legacyProject,
        ModelChangeLogger logger);

    /** The path that replaces an absolute path of an option setting, or null to keep it. */
    IPath resolveAbsolutePath(IPath absolutePath, ModelChangeLogger logger, File metaFile);

    boolean shouldIgnoreUnresolvedOptionSetting(String optionSetting, ITool tool, ModelChangeLogger logger, File metaFile);

    boolean shouldIgnoreOptionSetting(String optionSetting, ITool tool, IOption option, Object value,
        ModelChangeLogger logger, File metaFile);

    Object processOptionSettingValue(String optionSetting, ITool tool, IOption option, Object value,
        ModelChangeLogger logger, File metaFile);
}
