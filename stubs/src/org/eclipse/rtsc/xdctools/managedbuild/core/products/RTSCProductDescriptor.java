/*
 * Stand-in for the RTSC managed build core: one installed product, found in a folder named after its version
 * (bios_5_41_02_14 is 5.41.2.14), with the delegates that its product type's factory makes for that version.
 */
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class RTSCProductDescriptor {

    private final RTSCProductType type;
    private final File folder;
    private final Version version;
    private AConfigurationInitializerDelegate initializerDelegate;
    private IConfigurationBuildMacroSupplierDelegate macroSupplierDelegate;

    RTSCProductDescriptor(RTSCProductType type, File folder) {
        this.type = type;
        this.folder = folder;
        String name = folder.getName();
        this.version = Version.parse(name.substring(name.indexOf('_') + 1).replace('_', '.'));
    }

    public Version getVersion() {
        return version;
    }

    public IPath getLocation() {
        return new Path(folder.getAbsolutePath());
    }

    public synchronized AConfigurationInitializerDelegate getConfigurationInitializerDelegate() {
        if (initializerDelegate == null) {
            initializerDelegate = type.createDelegateFactory().createConfigurationInitializerDelegate(version);
        }
        return initializerDelegate;
    }

    public synchronized IConfigurationBuildMacroSupplierDelegate getConfigurationBuildMacroSupplierDelegate() {
        if (macroSupplierDelegate == null) {
            macroSupplierDelegate = type.createDelegateFactory().createConfigurationBuildMacroSupplierDelegate(version);
        }
        return macroSupplierDelegate;
    }
}
