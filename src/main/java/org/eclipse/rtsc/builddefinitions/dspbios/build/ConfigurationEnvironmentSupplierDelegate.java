/*
 * Supplies the XDCTOOLS_JAVA_HOME build environment variable for configurations that have a
 * DSP/BIOS version. On Windows it prefers a jre32 folder under the IDE utilities location when
 * that folder exists. Otherwise, and on every other OS, it points the variable at the java.home of
 * the JVM running the IDE.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.build;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationEnvironmentSupplier;
import com.ti.common.project.core.internal.build.IConfigurationEnvironmentSupplierDelegate;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;

/**
 * The default configuration environment supplier delegate implementation.
 */
public class ConfigurationEnvironmentSupplierDelegate implements IConfigurationEnvironmentSupplierDelegate {

    public static final String XDCTOOLS_JAVA_HOME = "XDCTOOLS_JAVA_HOME"; //$NON-NLS-1$

    @Override
    public Map<String, IBuildEnvironmentVariable> getVariables(IConfiguration configuration) {
        Version toolVersion = DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(configuration);
        if (toolVersion == null) {
            // Without a BIOS version this returns null, not an empty map, so no variables are
            // supplied at all.
            return null;
        }
        
        Map<String, IBuildEnvironmentVariable> allVars = new HashMap<String, IBuildEnvironmentVariable>();
        
        boolean javaHomeSet = false;
        
        if ("win32".equals(Platform.getOS())) { //$NON-NLS-1$
            IPath jre32Path = CommonCorePlugin.getDefault().getIDEServices().getUtilsLocation().append("jre32"); //$NON-NLS-1$
            // isDirectory is false both when the path is missing and when it names a plain file,
            // and either case falls back to java.home.
            if (jre32Path.toFile().isDirectory()) {
                CTIConfigurationEnvironmentSupplier.registerVar(allVars, XDCTOOLS_JAVA_HOME, jre32Path);
                javaHomeSet = true;
            }
        }
        
        // The flag makes sure the variable is registered exactly once, either from jre32 or from
        // the fallback.
        if (!javaHomeSet) {
            // Fall back to the JRE used to run Eclipse
            CTIConfigurationEnvironmentSupplier.registerVar(allVars, XDCTOOLS_JAVA_HOME, System.getProperty("java.home")); //$NON-NLS-1$
        }
        
        return allVars;
    }
}
