/*
 * Stand-in for the vendor's project framework: a migration participant that, where its subclass does not
 * override, claims no file, tool or option and leaves values as they are.
 */
package com.ti.common.project.core.internal.legacy;

import com.ti.common.project.core.internal.model.ModelChangeLogger;

import java.io.File;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public abstract class ALegacyProjectMigrationParticipant implements ILegacyProjectMigrationParticipant {

    @Override
    public boolean isBuildableFile(IFile file, File metaFile) {
        return false;
    }

    @Override
    public void initializeConfiguration(IConfiguration configuration, File metaFile) {
        // no tool to add
    }

    @Override
    public ITool getTool(IConfiguration configuration, File metaFile) {
        return null;
    }

    @Override
    public boolean shouldIgnoreAllOptionSettingsForContributedTool(List<String> optionSettings,
        LegacyProjectInfo legacyProject, ModelChangeLogger logger) {
        return false;
    }

    @Override
    public IPath resolveAbsolutePath(IPath absolutePath, ModelChangeLogger logger, File metaFile) {
        return null;
    }

    @Override
    public boolean shouldIgnoreUnresolvedOptionSetting(String optionSetting, ITool tool, ModelChangeLogger logger,
        File metaFile) {
        return false;
    }

    @Override
    public boolean shouldIgnoreOptionSetting(String optionSetting, ITool tool, IOption option, Object value,
        ModelChangeLogger logger, File metaFile) {
        return false;
    }

    @Override
    public Object processOptionSettingValue(String optionSetting, ITool tool, IOption option, Object value,
        ModelChangeLogger logger, File metaFile) {
        return value;
    }
}
