package org.eclipse.rtsc.builddefinitions.dspbios;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;

import org.eclipse.rtsc.builddefinitions.dspbios.build.VersionedConfigurationBuildMacroSupplierDelegate;
import org.eclipse.rtsc.builddefinitions.dspbios.initializer.VersionedConfigurationInitializerDelegate;
import org.eclipse.rtsc.project.core.IVersionedDelegateFactory;

/**
 * Delegate factory.
 */
public class VersionedDelegateFactory implements IVersionedDelegateFactory {

    /**
     * The factory method for configuration initializer delegate.
     * 
     * @param toolVersion The tool version.
     * @return The delegate instance.
     */
    @Override
    public AConfigurationInitializerDelegate createConfigurationInitializerDelegate(Version toolVersion) {
        return new VersionedConfigurationInitializerDelegate(toolVersion);
    }

    /**
     * The factory method for configuration build macro supplier delegate.
     * 
     * @param toolVersion The tool version.
     * @return The delegate instance.
     */
    @Override
    public IConfigurationBuildMacroSupplierDelegate createConfigurationBuildMacroSupplierDelegate(
        Version toolVersion) {
        return new VersionedConfigurationBuildMacroSupplierDelegate(toolVersion);
    }
}
