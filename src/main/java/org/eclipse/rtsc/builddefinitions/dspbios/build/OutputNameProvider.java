/*
 * Works out the names of the files the tconf step generates for a DSP/BIOS configuration. The
 * output directory and base name come first from a config.programName entry in the tool's
 * SCRIPT_VARIABLES option, read by getExplicitProgramName. When that entry is absent, the name of
 * a tconf script file is used instead. getOutputNames lists every generated file for a build step,
 * while getGeneratedLinkerCommandFilePath finds only the linker command file by walking the
 * project. In both, a trailing "cfg" is removed from the base name before suffixes are added, so
 * the generated names do not repeat it.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.build;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;

/**
 * The default dspbios output name provider implementation.
 */
public class OutputNameProvider implements IManagedOutputNameProvider {

    /**
     * Returns the path to the generated linker command file.
     *
     * @param configuration the configuration
     * @return the path
     */
    public static IPath getGeneratedLinkerCommandFilePath(IConfiguration configuration) {
        ITool dspBiosTool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
        if (dspBiosTool == null) {
            return null;
        }

        // Element 0 is never null because it defaults to ".", but element 1 is null when no
        // program name is set.
        Object[] programName = getExplicitProgramName(dspBiosTool);
        IPath outputDirectory = (IPath) programName[0];
        String baseName = (String) programName[1];

        if (baseName == null) {
            // The result is kept in a one-element array because the anonymous visitor cannot
            // assign a local variable of the enclosing method.
            final String[] tcfFileName = new String[1];
            try {
                configuration.getOwner().getProject().accept(new IResourceVisitor() {
                    @Override
                    public boolean visit(IResource resource) throws CoreException {
                        // Returning false here skips generated or build-excluded resources and
                        // everything beneath them.
                        if (CTIProjectCoreUtils.isGeneratedResource(resource)
                            || CTIProjectCoreUtils.isExcludedFromBuild(resource, configuration)) {
                            return false;
                        }
                        if (resource.getType() == IResource.FILE
                            && CommonCorePlugin.isFileOfContentType(resource.getName(),
                                "org.eclipse.rtsc.xdctools.managedbuild.core.tconfScriptFile")) { //$NON-NLS-1$
                            tcfFileName[0] = resource.getName();
                        }
                        // Files have no children, and once a script name is found, folders visited
                        // after that point are not entered.
                        if (tcfFileName[0] != null || resource.getType() == IResource.FILE) {
                            return false;
                        }
                        return true;
                    }
                });
            } catch (CoreException ex) {
                // noop
            }

            // If the walk threw or found no script, the name stays null and the method returns
            // null below.
            if (tcfFileName[0] != null) {
                // For example, a script named app.tcf gives the base name "app".
                baseName = Path.fromOSString(tcfFileName[0]).removeFileExtension().toString();
            }
        }

        if (baseName == null) {
            return null;
        }

        // For example, "appcfg" becomes "app", so both "app" and "appcfg" lead to appcfg.cmd.
        if (baseName.endsWith("cfg")) { //$NON-NLS-1$
            baseName = baseName.substring(0, baseName.length() - 3);
        }

        // The directory is returned as-is, so a relative program-name directory stays relative
        // here.
        return outputDirectory.append(baseName + "cfg.cmd"); //$NON-NLS-1$
    }

    @Override
    public IPath[] getOutputNames(ITool tool, IPath[] primaryInputNames) {
        Object[] programName = getExplicitProgramName(tool);
        IPath outputDirectory = (IPath) programName[0];
        String baseName = (String) programName[1];

        // The absolute location is used only to create the directory, while the returned paths
        // keep the possibly relative outputDirectory.
        IPath outputLocation = outputDirectory;
        if (!outputLocation.isAbsolute()) {
            outputLocation = CTIProjectCoreUtils.getBuildDirectory(CTIProjectCoreUtils.getConfiguration(tool))
                .append(outputLocation);
        }

        // Ensure that the output directory exists.
        outputLocation.toFile().mkdirs();

        // Only the first input of the tconf script content type produces outputs; the other inputs
        // are ignored.
        for (IPath inputName: primaryInputNames) {
            if (CommonCorePlugin.isFileOfContentType(inputName.lastSegment(),
                "org.eclipse.rtsc.xdctools.managedbuild.core.tconfScriptFile")) { //$NON-NLS-1$
                // An explicit program name takes precedence over the script's own file name.
                if (baseName == null) {
                    baseName = inputName.removeFileExtension().lastSegment();
                }

                if (baseName.endsWith("cfg")) { //$NON-NLS-1$
                    baseName = baseName.substring(0, baseName.length() - 3);
                }

                // For base name "app" this gives appcfg.cmd, appcfg.s??, appcfg_c.c, appcfg.h,
                // appcfg.h?? and app.cdb, all in the same directory.
                return new IPath[] {
                    outputDirectory.append(baseName + "cfg.cmd"), //$NON-NLS-1$
                    outputDirectory.append(baseName + "cfg.s??"), //$NON-NLS-1$
                    outputDirectory.append(baseName + "cfg_c.c"), //$NON-NLS-1$
                    outputDirectory.append(baseName + "cfg.h"), //$NON-NLS-1$
                    outputDirectory.append(baseName + "cfg.h??"), //$NON-NLS-1$
                    outputDirectory.append(baseName + ".cdb"), //$NON-NLS-1$
                };
            }
        }

        // No input is a tconf script, so this step reports no outputs.
        return null;
    }

    /**
     * @param tool The tool.
     * @return A 2-element array {IPath, String}.
     */
    public static Object[] getExplicitProgramName(ITool tool) {
        // The default is the current directory, which callers resolve against the build directory
        // when it is not absolute.
        IPath outputDirectory = Path.fromOSString("."); //$NON-NLS-1$
        String baseName = null;

        IOption optScriptVariables = CTIProjectCoreUtils.getOptionByTag(tool, "SCRIPT_VARIABLES"); //$NON-NLS-1$
        if (optScriptVariables != null) {
            @SuppressWarnings("unchecked")
            List<String> value = (List<String>) optScriptVariables.getValue();
            for (String entry: value) {
                // Only the first entry that starts with the key is used, and the loop stops there
                // even if that entry is malformed.
                if (entry.startsWith("config.programName")) { //$NON-NLS-1$
                    // The limit of 2 keeps any later '=' in the value; for example
                    // config.programName = "out/app" gives the value "out/app", which unquotes to
                    // directory out and base name app.
                    String[] tokens = entry.split("\\s*=\\s*", 2); //$NON-NLS-1$
                    if (tokens.length == 2) {
                        IPath programName = Path.fromOSString(CTIProjectCoreUtils.unquote(tokens[1]));
                        // An empty value leaves both the "." directory and the null base name
                        // unchanged.
                        if (!programName.isEmpty()) {
                            if (programName.segmentCount() > 1) {
                                outputDirectory = programName.removeLastSegments(1);
                            }
                            baseName = programName.segment(programName.segmentCount() - 1);
                        }
                    }
                    break;
                }
            }
        }

        return new Object[]{outputDirectory, baseName};
    }
}
