/*
 * Migrates legacy projects that list the DspBiosBuilder tool into managed-build configurations.
 * getWizardContribution chooses either an enablement page or a tool-selection page and keeps it in
 * a field. Later migration callbacks ask that page, through getSelectedBIOSToolVersion, which BIOS
 * version applies to a given project metaFile; they fall back to the highest discovered version.
 * With a version, the participant adds the XDC nature and runs the product's initializers. It also
 * maps bios_5 tool folders onto a BIOS_CG_ROOT macro path, archives or deletes generated TConf
 * outputs, and filters option settings. With no version, most callbacks defer to the superclass,
 * so user choices only take effect when getWizardContribution ran first.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.legacy;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;
import com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant;
import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant;
import com.ti.common.project.core.internal.model.ModelChangeLogger;
import com.ti.common.project.core.util.CTIProjectCoreUtils;
import com.ti.common.project.ui.internal.legacy.ILegacyProjectMigrationUIParticipant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCoreMessages;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCorePlugin;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.ui.PlatformUI;

public class LegacyProjectMigrationParticipant 
	extends ALegacyProjectMigrationParticipant 
	implements ILegacyProjectMigrationUIParticipant 
{

	private static final String TOOL_NAME = "DspBiosBuilder"; //$NON-NLS-1$

	// The following REGEX matches a DSP/BIOS tool-folder name like:
	// "bios_5_32_02"
	// "bios_5_32_02_17".
	private static final String RGX__BIOS5_TOOL_FOLDER = "bios_5[_\\d]+";
	
	/**
	 * String.matches needs the whole name to match, so this accepts any name ending in ".tcf".
	 */
	private static final String RGX__TCF_FILE = ".*\\.tcf"; //$NON-NLS-1$
	
	/**
	 * Covers TConf outputs such as names containing "cfg.h", a "cfg.s" file with a two-character
	 * suffix, "cfg.cmd", "cfg_c.c", the two object forms, and any ".out" file.
	 */
	private static final String RGX__BIOS_OUTPUT_FILE = 
			"(.*cfg\\.h.*)|(.*cfg\\.s..)|(.*cfg\\.cmd)|(.*cfg_c\\.c)|(.*cfg\\.obj)|(.*cfg_c\\.obj)|(.*\\.out)"; //$NON-NLS-1$
	
	/**
	 * Matches a linker-command line that pulls in a generated command file, e.g. "-l appcfg.cmd".
	 */
	private static final String RGX__GEN_CMD_FILE_REF = ".*-l.*cfg\\.cmd.*"; //$NON-NLS-1$
	
	/**
	 * Matches a script-variable value such as "config.programName = app".
	 */
	private static final String RGX__PROGRAM_NAME_OPT  = "config.programName.*=.*"; //$NON-NLS-1$
	
	/**
	 * Project-level folder that receives archived outputs under their original project-relative
	 * paths.
	 */
	private static final String ARCHIVE_FOLDER_NAME = ".archive";  //$NON-NLS-1$
	
	private static final String SEMICOLON = ";"; //$NON-NLS-1$

	/**
	 * These two page fields are reset by each getWizardContribution call, after which at most one
	 * of them is non-null.
	 */
	private DSPBIOSEnablementPage biosEnablementPage;
	private DSPBIOSToolSelectionPage biosToolSelectionPage;

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#getToolName()
	 */
	@Override public String getToolName() {
		return TOOL_NAME;
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.ui.internal.legacy.ILegacyProjectMigrationUIParticipant#getWizardContribution(java.util.List, org.eclipse.jface.wizard.IWizardPage)
	 */
	public IWizardPage getWizardContribution(
			List<LegacyProjectInfo> legacyProjects, 
			IWizardPage nextPage) 
	{
		if (!areDSPBIOSToolsInstalled()) {
			// These tools are not installed. Do not add a wizard-page.
			return null;
		}
		// Only projects listing DspBiosBuilder are checked; projects without it are skipped, so an
		// empty list also leads to the tool-selection page.
		boolean biosEnabledForAllProjects = true;
		for (LegacyProjectInfo legacyProject : legacyProjects) {	
			if (isDSPBIOSSupportedForProject(legacyProject)) {
				if (!isDSPBIOSEnabledForProject(legacyProject)) {
					biosEnabledForAllProjects = false;
					break;
				}
			}
		}
		
		// Clears pages left from an earlier call so that later callbacks do not consult a stale
		// page.
		biosEnablementPage = null;
		biosToolSelectionPage = null;
		if (biosEnabledForAllProjects) {
			biosToolSelectionPage = 
					new DSPBIOSToolSelectionPage(legacyProjects, false, nextPage);
			return biosToolSelectionPage;
		}
		biosEnablementPage = 
				new DSPBIOSEnablementPage(legacyProjects, nextPage);
		return biosEnablementPage;
	}
	
	/**
	 * Asks the active page for this metaFile's version, reaching the tool-selection page through
	 * the enablement page when needed. Without a workbench, without a page, or when the page
	 * returns null, it falls back to the highest discovered version. Callers treat a null result
	 * as "no BIOS tools".
	 */
	private Version getSelectedBIOSToolVersion(File metaFile) {
		Version selectedVersion = null;
		if (PlatformUI.isWorkbenchRunning()) {
			DSPBIOSToolSelectionPage toolSelectionPage = biosToolSelectionPage;
			if (toolSelectionPage == null && biosEnablementPage != null) {
				toolSelectionPage = biosEnablementPage.getToolSelectionPage();
			}
			if (toolSelectionPage != null) {
				selectedVersion = toolSelectionPage.getSelectedBIOSToolVersion(metaFile);
			}
		}
		if (selectedVersion == null) {
			selectedVersion = DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();
		}
		
		return selectedVersion;
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant#isApplicableTo(com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo, com.ti.common.project.core.internal.model.ModelChangeLogger)
	 */
	public boolean isApplicableTo(
			LegacyProjectInfo legacyProject, 
			ModelChangeLogger logger) 
	{
		boolean isApplicable = internalIsApplicableToProject(legacyProject);
		// A project can qualify but still be rejected when no tools are installed; the error is
		// logged so the user sees why.
		if (isApplicable && !areDSPBIOSToolsInstalled()) {
			logger.logError(
					DSPBIOSCoreMessages.legacyProjectMigrationParticipant_error_noBiosTools);
			isApplicable = false;
		}
		return isApplicable;
	}

	private boolean internalIsApplicableToProject(LegacyProjectInfo legacyProject) 
	{
		// Force-enable on the enablement page treats every project as BIOS-enabled, including
		// projects with no .tcf file.
		if (PlatformUI.isWorkbenchRunning() 
				&& biosEnablementPage != null
				&& biosEnablementPage.getForceEnable()) 
		{
			return true;
		}
		return isDSPBIOSEnabledForProject(legacyProject);
	}
	
	protected static boolean isDSPBIOSEnabledForProject(
			LegacyProjectInfo legacyProject)
	{
		// A project is BIOS-enabled if a .tcf appears among its listed sources, or otherwise if a
		// .tcf file sits in the folder holding its metaFile.
		for (String source : legacyProject.sources) {
			if (source.matches(RGX__TCF_FILE)) {
				return true;
			}
		}
		for (final File child : legacyProject.metaFile.getParentFile().listFiles()) {
			if (child.isFile() && child.getName().matches(RGX__TCF_FILE)) {
				return true;
			}
		}
		return false;
	}
	
	protected static boolean isDSPBIOSSupportedForProject(
			LegacyProjectInfo legacyProject) 
	{
		// Uses an exact, case-sensitive comparison with DspBiosBuilder.
		for (String tool : legacyProject.tools) {
			if (tool.equals(TOOL_NAME)) {
				return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#isBuildableFile(org.eclipse.core.resources.IFile, java.io.File)
	 */
	@Override public boolean isBuildableFile(IFile file, File metaFile) {
		// Without a BIOS tool version, delegate to the default-support.
		Version biosToolVersion = getSelectedBIOSToolVersion(metaFile);
		if (biosToolVersion == null) {
			return super.isBuildableFile(file, metaFile);
		}

		// The installed version is mapped to a tool-definition version, and the tool defined under
		// that ID decides by file extension whether the file is buildable.
		Version biosToolDefinitionVersion =
			DSPBIOSToolDiscoveryManager.getToolDefinitionVersion(biosToolVersion);		
		ITool baseTool = ManagedBuildManager.getExtensionTool(				
			DSPBIOSManagedBuildCoreUtils.composeDSPBIOSToolID(biosToolDefinitionVersion));
		// When no extension tool is registered for that ID, no file counts as buildable here.
		if (baseTool == null) {
			return false;
		}
		return baseTool.buildsFileType(file.getFileExtension());	
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant#processContainedSources(org.eclipse.core.resources.IProject, com.ti.common.project.core.internal.model.ModelChangeLogger)
	 */
	public Set<IPath> processContainedSources(
			final IProject project, 
			final ModelChangeLogger logger) 
	throws CoreException 
	{
		// Holds project-relative paths from before each move; LinkedHashSet keeps the visiting
		// order and drops duplicates.
		final Set<IPath> archivedSources = new LinkedHashSet<IPath>();
		
		project.accept(new IResourceVisitor() {

			// Returning true for folders and the project lets the visitor descend; every file path
			// ends by returning false, since files have no children.
			public boolean visit(IResource resource) throws CoreException {
				if (resource.getType() != IResource.FILE) {
					return true;
				}
				IFile file = (IFile)resource;

				// Looked up again for each file; without build info the file is left untouched.
				IManagedBuildInfo buildInfo = CTIProjectCoreUtils.getBuildInfo(project);
				if (buildInfo == null) {
					// Project has no build info.
					return false;
				}

				if (CTIProjectCoreUtils.isGeneratedResource(file, buildInfo)) {
					// Skip any existing build-system generated artifacts.
					return false;
				}
				
				if (file.getName().matches(RGX__BIOS_OUTPUT_FILE)) {
					IFolder archiveDirFolder = project.getFolder(ARCHIVE_FOLDER_NAME);
					// Files already under .archive also match the output pattern, and skipping
					// them prevents moving them again into a nested .archive path.
					if (archiveDirFolder.getFullPath().isPrefixOf(file.getFullPath())) {
						// This file is already archived.
						return false;
					}
					if (file.isLinked()) {
						// Linked outputs are deleted rather than archived.
						file.delete(true, null);
						return false;
					}

					// Move the file to the archive folder.
					IFile archivedFile = archiveDirFolder.getFile(file.getProjectRelativePath());
					// IFolder.create fails when a parent is missing, so createFolder builds every
					// ancestor first; e.g. src/app.out goes to .archive/src/app.out.
					createFolder((IFolder)archivedFile.getParent());
					
					// Archive file.
					file.move(archivedFile.getFullPath(), true, null);
					// Records the original path rather than the archived one, so the caller learns
					// which sources left their place.
					archivedSources.add(file.getProjectRelativePath());
				}
				else if (CommonCorePlugin.isFileOfContentType(file.getName(), 
						"com.ti.common.core.linkerCommandFile")) //$NON-NLS-1$
				{
					// Linker command files are only scanned and reported; their contents are never
					// changed.
					BufferedReader in = null;
					IPath fileLocation = file.getLocation();
					if (fileLocation == null) {
						// Get out now.
						return false;
					}
					File theFile = fileLocation.toFile();
					if (theFile.isFile()) {
						try {
							in = new BufferedReader(new FileReader(theFile));
				            String line = null;
				            
				            // Counting from 1 lets each warning cite the line number a user sees
				            // in an editor.
				            int i = 1;
				            while ((line = in.readLine()) != null) {
				            	if (line.matches(RGX__GEN_CMD_FILE_REF)) {
				            		logger.logWarning(
				            				"File '" + file.getName() +  //$NON-NLS-1$
				            				"' explicitly references a TConf-generated linker-command file (line " + i + //$NON-NLS-1$
				            				"). Please remove this reference when migration completes - CCS now automatically handles generated files during project-build."); //$NON-NLS-1$
				            	}
				            	i++;
				            }
						}
						catch (Exception x) {
							// A read failure is logged and the rest of that file is skipped; the
							// visit continues with other files.
							DSPBIOSCorePlugin.log(null, x);
						}
						finally {
							// Closes the reader even after a failure; a close error is dropped so
							// it cannot hide the original result.
							if (in != null) {
								try {in.close();} catch (IOException e) {/* Ignore */}
							}
						}
					}		            
				}

				return false;
			}
		});
		
		return archivedSources;
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant#shouldIgnoreUnresolvedSource(org.eclipse.core.resources.IProject, java.lang.String)
	 */
	public boolean shouldIgnoreUnresolvedSource(
			IProject project, 
			String source) 
	{
		// A .tcf source is ignored only when no BIOS tools exist, while generated-output names are
		// ignored whether or not tools exist.
		if (source.matches(RGX__TCF_FILE) && !areDSPBIOSToolsInstalled()) {
			// These tools are not installed. Ignore this input-file.
			return true;
		}
		return source.matches(RGX__BIOS_OUTPUT_FILE);
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#initializeConfiguration(org.eclipse.cdt.managedbuilder.core.IConfiguration, java.io.File)
	 */
	@Override public void initializeConfiguration(
			IConfiguration configuration,
			File metaFile) 
	{
		Version biosVersion = getSelectedBIOSToolVersion(metaFile);
		if (biosVersion == null) {
			// These tools are not installed. Delegate and return.
			super.initializeConfiguration(configuration, metaFile);
			return;
		}
		
		// Runs the setup only when the configuration has no BIOS tool yet, so repeated calls do
		// not re-run the initializers.
		if (DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration) == null) {
			RTSCProductDescriptor product =
					DSPBIOSToolDiscoveryManager.getTool(biosVersion);
			// When no product matches the selected version, the configuration is left as it was.
			if (product != null) {
				// Setup the xdc-build model for BIOS if not already configured.
				XDCNature.addXDCNature(configuration);
				AConfigurationInitializerDelegate initializer =
						product.getConfigurationInitializerDelegate();
				initializer.initializeConfiguration(configuration, null, null, null);
				initializer.initializeBuildOptions(configuration, null, null, null);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#shouldIgnoreAllOptionSettingsForContributedTool(java.util.List, com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant.LegacyProjectInfo, com.ti.common.project.core.internal.model.ModelChangeLogger)
	 */	
	@Override public boolean shouldIgnoreAllOptionSettingsForContributedTool(
			List<String> optionSettings, 
			LegacyProjectInfo legacyProject, 
			ModelChangeLogger logger) 
	{
		// If BIOS applies and tools exist, every option setting is kept; in all other cases the
		// method ends by returning true.
		if (internalIsApplicableToProject(legacyProject) && areDSPBIOSToolsInstalled()) {
			// This project uses BIOS support. Do not ignore any option-settings.
			return false;
		}
		// Log warnings if necessary and short-circuit the method.

		// Check for any settings other than '-v' / '-mv'.
		boolean haveAnyRealSettings = false;
		// Settings starting with "-v" or "-mv" can be dropped silently; any other, e.g. "-Dx=1",
		// would be lost, so one warning explains the cause.
		for (String optionSetting : optionSettings) {
			if (!optionSetting.startsWith("-v") && !optionSetting.startsWith("-mv")) { //$NON-NLS-1$ //$NON-NLS-2$
				haveAnyRealSettings = true;
				break;
			}
		}
		if (haveAnyRealSettings) {
			// The warning differs by cause: tools are present but the project is not BIOS-enabled,
			// or no tools are installed at all.
			if (areDSPBIOSToolsInstalled()) {
				logger.logWarning(MessageFormat.format(
					DSPBIOSCoreMessages.legacyProjectMigrationParticipant_warning_noBiosContent, 
					TOOL_NAME, 
					DSPBIOSCoreMessages.dspbiosEnablementPage_radAll_label, 
					DSPBIOSCoreMessages.dspbiosEnablementPage_title));
			}
			else {
				// These tools are not installed. Log a warning.
				logger.logWarning(MessageFormat.format(
					DSPBIOSCoreMessages.legacyProjectMigrationParticipant_warning_noBiosTools, 
					TOOL_NAME));
			}	
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#getTool(org.eclipse.cdt.managedbuilder.core.IConfiguration, java.io.File)
	 */
	@Override public ITool getTool(IConfiguration configuration, File metaFile) {
		Version biosVersion = getSelectedBIOSToolVersion(metaFile);
		if (biosVersion == null) {
			// These tools are not installed. Delegate.
			return super.getTool(configuration, metaFile);
		}
		// May return null when initializeConfiguration did not add a BIOS tool to this
		// configuration.
		return DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
	}
	
	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#resolveAbsolutePath(org.eclipse.core.runtime.IPath, com.ti.common.project.core.internal.model.ModelChangeLogger, java.io.File)
	 */
	@Override public IPath resolveAbsolutePath(
			IPath absolutePath,
			ModelChangeLogger logger,
			File metaFile) 
	{
		// Example: "/opt/ti/bios_5_41_02/packages/ti" matches at segment 2, so the first three
		// segments are removed and the result is the BIOS_CG_ROOT macro reference followed by
		// "packages/ti". A bare "bios_5" segment does not match, because the pattern needs at
		// least one more digit or underscore. A path with no matching segment yields null.
		int biosFolderIndex = -1;
		for (int i = 0; i < absolutePath.segmentCount(); i++) {
			if (absolutePath.segment(i).matches(RGX__BIOS5_TOOL_FOLDER)) {
				biosFolderIndex = i;
				break;
			}
		}
		if (biosFolderIndex == -1) {
			return null;
		}
		IPath biosToolDirRelativePath = absolutePath.removeFirstSegments(biosFolderIndex + 1);
		return Path.fromOSString(CTIProjectCoreUtils.createMacroRef(
				"BIOS_CG_ROOT")).append( //$NON-NLS-1$
						biosToolDirRelativePath);
	}
	
	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#shouldIgnoreUnresolvedOptionSetting(java.lang.String, org.eclipse.cdt.managedbuilder.core.ITool, com.ti.common.project.core.internal.model.ModelChangeLogger, java.io.File)
	 */		
	@Override public boolean shouldIgnoreUnresolvedOptionSetting(
			String optionSetting,
			ITool tool,
			ModelChangeLogger logger,
			File metaFile)
	{	
		Version biosToolVersion = getSelectedBIOSToolVersion(metaFile);
		if (biosToolVersion == null) {
			// These tools are not installed. Delegate.
			return super.shouldIgnoreUnresolvedOptionSetting(
					optionSetting, tool, logger, metaFile);
		}
		
		IConfiguration configuration = CTIProjectCoreUtils.getConfiguration(tool);
		ITool biosTool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);	

		// Only the BIOS tool's own settings qualify, and then only those starting with "-v";
		// anything else unresolved is kept.
		if (biosTool != null && tool == biosTool) {
			// If we can't resolve options from the CGT- or XDC-build tools, might
			// be a '-v' option-setting supported on some platforms.
			return optionSetting.startsWith("-v"); //$NON-NLS-1$
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#shouldIgnoreOptionSetting(java.lang.String, org.eclipse.cdt.managedbuilder.core.ITool, org.eclipse.cdt.managedbuilder.core.IOption, java.lang.Object, com.ti.common.project.core.internal.model.ModelChangeLogger, java.io.File)
	 */	
	@Override public boolean shouldIgnoreOptionSetting(
			String optionSetting,
			ITool tool, 
			IOption option, 
			Object value, 
			ModelChangeLogger logger,
			File metaFile)
	{	
		Version biosToolVersion = getSelectedBIOSToolVersion(metaFile);
		if (biosToolVersion == null) {
			// These tools are not installed. Delegate.
			return super.shouldIgnoreOptionSetting(
					optionSetting, tool, option, value, logger, metaFile);
		}
		
		IConfiguration configuration = CTIProjectCoreUtils.getConfiguration(tool);
		IToolChain toolChain = configuration.getToolChain(); 
		ITool linkerTool = CTIProjectCoreUtils.getLinkerTool(toolChain);
		
		// On the linker's library option each value is one entry; e.g. "appcfg.cmd" matches the
		// output pattern and is dropped with a note.
		if (linkerTool != null && tool == linkerTool 
				&& option == CTIProjectCoreUtils.getLinkerLibraryOption(linkerTool)
				&& (value instanceof String))
		{
			// Skip any explicit setting of build-artifacts.
			if (((String)value).matches(RGX__BIOS_OUTPUT_FILE)) {
				logger.logNote(linkerTool, 
						"Explicit references to TConf-generated files are no longer required. " + //$NON-NLS-1$
						"Option-setting '" + //$NON-NLS-1$
						optionSetting + 
						"' is ignored."); //$NON-NLS-1$
				return true;
			}
		}

		ITool biosTool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);

		// A SCRIPT_VARIABLES value like "config.programName=app" is dropped with a warning; other
		// script variables pass through.
		if (biosTool != null && tool == biosTool &&
				option == CTIProjectCoreUtils.getOptionByTag(biosTool, "SCRIPT_VARIABLES") && //$NON-NLS-1$
				(value instanceof String))
		{
			if (((String)value).matches(RGX__PROGRAM_NAME_OPT)) {
				// We no longer accept the -Dconfig.programName arg in CDT builds.
				logger.logWarning(biosTool, 
						"The '-Dconfig.programName' argument is no longer supported. " + //$NON-NLS-1$
						"Option-setting '" + //$NON-NLS-1$
						optionSetting + 
						"' is ignored."); //$NON-NLS-1$
				return true;
			}
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant#processOptionSettingValue(java.lang.String, org.eclipse.cdt.managedbuilder.core.ITool, org.eclipse.cdt.managedbuilder.core.IOption, java.lang.Object, com.ti.common.project.core.internal.model.ModelChangeLogger, java.io.File)
	 */			
	@Override public Object processOptionSettingValue(
			String optionSetting,
			ITool tool,
			IOption option,
			Object value,
			ModelChangeLogger logger,
			File metaFile)
	{
		Version biosToolVersion = getSelectedBIOSToolVersion(metaFile);
		if (biosToolVersion == null) {
			// These tools are not installed. Delegate.
			return super.processOptionSettingValue(
					optionSetting, tool, option, value, logger, metaFile);
		}
		
		IConfiguration configuration = CTIProjectCoreUtils.getConfiguration(tool);
		ITool biosTool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
		
		// Only a semicolon-separated value of the BIOS tool's import-path option is rewritten, and
		// the result is a Set rather than a String. Example: if the option currently holds ["x"]
		// and the value is "a; ;b", the result is {x, a, b}: blanks are skipped and entries
		// already present are not added twice. Any other value is returned unchanged.
		if (biosTool != null && tool == biosTool
				&& option == DSPBIOSManagedBuildCoreUtils.getConfigImportPathOption(biosTool))
		{
			String resolvedValue = (String)value;
			if (resolvedValue.contains(SEMICOLON)) {
				// Split a semicolon-separated list of import directories.
				Set<String> newValue = new LinkedHashSet<String>(
						CTIProjectCoreUtils.unquote((List<String>)option.getValue()));
				for (String path : resolvedValue.split(SEMICOLON)) {
					path = path.trim();
					if (path.length() == 0) {
						continue;
					}
					// Each path is filtered on its own by the same rules as a single setting, so
					// an individual entry can be dropped.
					if (shouldIgnoreOptionSetting(
							optionSetting, tool, option, path, logger, metaFile)) 
					{
						continue;
					}
					newValue.add(path);
				}
				return newValue;
			}
		}
		
		return value;
	}

	/**
	 * A null version and Version.ZERO, compared by reference, both mean that no BIOS tools are
	 * installed.
	 */
	private static boolean areDSPBIOSToolsInstalled() {
		final Version highestDSPBIOSToolVersion =
				DSPBIOSToolDiscoveryManager.getHighestAvailableToolVersion();
		if (highestDSPBIOSToolVersion == Version.ZERO || 
				highestDSPBIOSToolVersion == null) 
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Creates ancestors from the top down before f itself and stops at the project. Each ancestor
	 * below the project is cast to IFolder, and the exists check means a folder that is already
	 * there is not created again.
	 */
	private static void createFolder(IFolder f) throws CoreException {
		IContainer parent = f.getParent(); 
		while (parent != null && parent != f.getProject()) {
			createFolder((IFolder) parent);
			parent = parent.getParent();
		}

		if (!f.exists()) {
			f.create(true, true, null);
		}
	}
}
