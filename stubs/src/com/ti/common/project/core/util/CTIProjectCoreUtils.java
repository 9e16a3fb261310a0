/* Stand-in for the vendor's project utilities (com.ti.common.project.core.util), over the CDT managed build stand-in. */
package com.ti.common.project.core.util;

import com.ti.common.core.ICommonTypes;
import com.ti.common.project.core.IToolChainPropertyProvider;
import com.ti.common.project.core.internal.settings.AConfigurationSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class CTIProjectCoreUtils {

    /** The host tool chains' compiler and linker tools derive from these tools. */
    public static final String COMPILER_TOOL_ID = "host.compiler"; //$NON-NLS-1$
    public static final String LINKER_TOOL_ID = "host.linker"; //$NON-NLS-1$

    /** Deletes the file, or the folder and all it holds. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static String createMacroRef(String macroName) {
        return "${" + macroName + "}"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** The text without the double quotes around it. */
    public static String unquote(String text) {
        return text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static List<String> unquote(List<String> texts) {
        List<String> result = new ArrayList<String>();
        for (String text : texts) {
            result.add(unquote(text));
        }
        return result;
    }

    public static IManagedBuildInfo getBuildInfo(IProject project) {
        return ManagedBuildManager.getBuildInfo(project);
    }

    /** The configuration that builds the project, or null when it has none. */
    public static IConfiguration getActiveBuildConfiguration(IProject project) {
        IManagedBuildInfo buildInfo = getBuildInfo(project);
        return buildInfo == null ? null : buildInfo.getDefaultConfiguration();
    }

    /** The configuration that holds the tool. */
    public static IConfiguration getConfiguration(ITool tool) {
        return tool.getParent().getParent();
    }

    /** Where the configuration builds: the folder of its name in the project. */
    public static IPath getBuildDirectory(IConfiguration configuration) {
        return configuration.getOwner().getLocation().append(configuration.getName());
    }

    /** The first tool that is, or derives from, the tool of this id. */
    public static ITool getFirstToolBySuperClassId(ITool[] tools, String superClassId) {
        for (ITool tool : tools) {
            for (ITool t = tool; t != null; t = t.getSuperClass()) {
                if (t.getId().equals(superClassId)) {
                    return tool;
                }
            }
        }
        return null;
    }

    /** The option whose id ends with the tag as its last segment. */
    public static IOption getOptionByTag(IHoldsOptions holder, String tag) {
        if (holder != null) {
            for (IOption option : holder.getOptions()) {
                if (option.getId().endsWith("." + tag)) { //$NON-NLS-1$
                    return option;
                }
            }
        }
        return null;
    }

    public static ITool[] getCompilerTools(IToolChain toolChain) {
        List<ITool> compilers = new ArrayList<ITool>();
        for (ITool tool : toolChain.getTools()) {
            if (getFirstToolBySuperClassId(new ITool[] {tool}, COMPILER_TOOL_ID) != null) {
                compilers.add(tool);
            }
        }
        return compilers.toArray(new ITool[0]);
    }

    public static ITool getLinkerTool(IToolChain toolChain) {
        return getFirstToolBySuperClassId(toolChain.getTools(), LINKER_TOOL_ID);
    }

    public static IOption getCompilerIncludePathOption(ITool compilerTool) {
        return getOptionByTag(compilerTool, "INCLUDE_PATH"); //$NON-NLS-1$
    }

    public static IOption getLinkerSearchPathOption(ITool linkerTool) {
        return getOptionByTag(linkerTool, "SEARCH_PATH"); //$NON-NLS-1$
    }

    public static IOption getLinkerLibraryOption(ITool linkerTool) {
        return getOptionByTag(linkerTool, "LIBRARY"); //$NON-NLS-1$
    }

    /** The settings kept in the SETTINGS option of the configuration's tool chain, or null without one. */
    public static AConfigurationSettings getConfigurationSettings(IConfiguration configuration) {
        final IOption option = getOptionByTag(configuration.getToolChain(), "SETTINGS"); //$NON-NLS-1$
        return option == null ? null : new AConfigurationSettings(configuration) {
            @Override
            public IOption getSettingsOption() {
                return option;
            }
        };
    }

    /** The properties that the tool chain's definition declares. */
    public static IToolChainPropertyProvider getToolChainPropertyProvider(IToolChain toolChain) {
        final String family = toolChain.getAttribute("deviceFamily"); //$NON-NLS-1$
        return () -> family == null ? null : ICommonTypes.DeviceFamily.valueOf(family);
    }

    public static boolean isGeneratedResource(IResource resource) {
        return isGeneratedResource(resource, getBuildInfo(resource.getProject()));
    }

    /** Whether the resource is derived or lies in the build folder of one of the project's configurations. */
    public static boolean isGeneratedResource(IResource resource, IManagedBuildInfo buildInfo) {
        if (resource.isDerived()) {
            return true;
        }
        String top = resource.getProjectRelativePath().segment(0);
        if (buildInfo != null && top != null) {
            for (IConfiguration configuration : buildInfo.getConfigurations()) {
                if (top.equals(configuration.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isExcludedFromBuild(IResource resource, IConfiguration configuration) {
        return configuration.isExcluded(resource.getProjectRelativePath());
    }
}
