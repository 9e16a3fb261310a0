/* Stand-in for the RTSC XDC build definitions' utilities. */
package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.settings.AConfigurationSettings;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;

public class XDCManagedBuildCoreUtils {

    /** The setting of a configuration that selects its XDCtools version. */
    public static final String STG__XDCTOOLS_VERSION = "XDCTOOLS_VERSION"; //$NON-NLS-1$

    /** Whether the project is open and has the XDC nature. */
    public static boolean isRTSCProject(IProject project) {
        try {
            return project.isOpen() && project.hasNature(XDCNature.NATURE_ID);
        } catch (CoreException e) {
            return false;
        }
    }

    /** The XDCtools version that the project's active configuration selects, or null. */
    public static Version getXDCToolVersion(IProject project) {
        IConfiguration configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
        AConfigurationSettings settings = configuration == null ? null : CTIProjectCoreUtils.getConfigurationSettings(configuration);
        return settings == null ? null : Version.parse(settings.get(STG__XDCTOOLS_VERSION));
    }
}
