/*
 * Resolves the DSP/BIOS build macros for one tool version fixed at construction.
 * initializeResolvers registers one lazy resolver per macro name. getCommonResolverArgument builds
 * a shared two-element array holding the product descriptor and a lowercase device family folder
 * name. The resolvers for BIOS_CG_ROOT and the BIOS and RTDX directories read that array as
 * additionalArg. TCONF_OUTPUT_DIR ignores it and instead derives its directory from the tool's
 * program name option, so the macro points where OutputNameProvider places the generated files.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.build;

import com.ti.common.core.ICommonTypes;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.Locale;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

/**
 * The default configuration build macro supplier delegate implementation.
 */
public class VersionedConfigurationBuildMacroSupplierDelegate extends IConfigurationBuildMacroSupplierDelegate.Impl {

    public static final String BIOS_LIB_DIR = "BIOS_LIB_DIR"; //$NON-NLS-1$
    public static final String BIOS_INCLUDE_DIR = "BIOS_INCLUDE_DIR"; //$NON-NLS-1$

    public static final String RTDX_LIB_DIR = "RTDX_LIB_DIR"; //$NON-NLS-1$
    public static final String RTDX_INCLUDE_DIR = "RTDX_INCLUDE_DIR"; //$NON-NLS-1$

    public static final String TCONF_OUTPUT_DIR = "TCONF_OUTPUT_DIR"; //$NON-NLS-1$
    
    /** Empty string constant. */
    protected static final String EMPTY_STRING = ""; //$NON-NLS-1$

    /** The tool version. */
    protected Version toolVersion;
    
    /**
     * The constructor.
     * 
     * @param toolVersion The tool version.
     */
    public VersionedConfigurationBuildMacroSupplierDelegate(Version toolVersion) {
        // This version decides which installed product getCommonResolverArgument looks up for
        // every configuration this delegate serves.
        this.toolVersion = toolVersion;
    }
    
    @Override
    protected void initializeResolvers() {
        // For example, with config.programName set to out/app, the relative directory out is
        // appended to the configuration's build directory; with no program name, "." is appended
        // instead.
        registerResolver(new CTIConfigurationBuildMacroSupplier.LazyResolver(new String[] {TCONF_OUTPUT_DIR}) {
            @Override
            public IBuildMacro resolve(String name, IConfiguration configuration, Object additionalArg) {
                ITool dspBiosTool = DSPBIOSManagedBuildCoreUtils.getDSPBIOSTool(configuration);
                Object[] programName = OutputNameProvider.getExplicitProgramName(dspBiosTool);
                IPath outputLocation = (IPath) programName[0];
                if (!outputLocation.isAbsolute()) {
                    outputLocation = CTIProjectCoreUtils.getBuildDirectory(configuration).append(outputLocation);
                }
                return CTIConfigurationBuildMacroSupplier.createDirMacro(name, outputLocation);
            }
        });

        registerResolver(new CTIConfigurationBuildMacroSupplier.LazyResolver(
            new String[] {ConfigurationBuildMacroSupplierDelegate.BIOS_CG_ROOT}) {
            @Override
            public IBuildMacro resolve(String name, IConfiguration configuration, Object additionalArg) {
                // The cast relies on additionalArg being the array built by
                // getCommonResolverArgument, with the product descriptor at index 0.
                RTSCProductDescriptor tool = ((RTSCProductDescriptor) ((Object[]) additionalArg)[0]);
                return CTIConfigurationBuildMacroSupplier.createDirMacro(name, tool.getLocation());
            }
        });

        registerResolver(new CTIConfigurationBuildMacroSupplier.LazyResolver(new String[] {BIOS_LIB_DIR}) {
            @Override
            public IBuildMacro resolve(String name, IConfiguration configuration, Object additionalArg) {
                // The BIOS library directory sits at a fixed place in the product's packages tree.
                RTSCProductDescriptor tool = ((RTSCProductDescriptor) ((Object[]) additionalArg)[0]);
                return CTIConfigurationBuildMacroSupplier.createDirMacro(name,
                    tool.getLocation().append("packages/ti/bios/lib")); //$NON-NLS-1$
            }
        });

        registerResolver(new CTIConfigurationBuildMacroSupplier.LazyResolver(new String[] {BIOS_INCLUDE_DIR}) {
            @Override
            public IBuildMacro resolve(String name, IConfiguration configuration, Object additionalArg) {
                // The BIOS include directory is a fixed sibling of the library directory under the
                // product location.
                RTSCProductDescriptor tool = ((RTSCProductDescriptor) ((Object[]) additionalArg)[0]);
                return CTIConfigurationBuildMacroSupplier.createDirMacro(name,
                    tool.getLocation().append("packages/ti/bios/include")); //$NON-NLS-1$
            }
        });

        registerResolver(new CTIConfigurationBuildMacroSupplier.LazyResolver(new String[] {RTDX_LIB_DIR}) {
            @Override
            public IBuildMacro resolve(String name, IConfiguration configuration, Object additionalArg) {
                RTSCProductDescriptor tool = ((RTSCProductDescriptor) ((Object[]) additionalArg)[0]);
                // Index 1 holds the device family folder name; when the family is null it is
                // empty, so the path ends at packages/ti/rtdx/lib/ itself.
                return CTIConfigurationBuildMacroSupplier.createDirMacro(name,
                    tool.getLocation().append("packages/ti/rtdx/lib/" + ((Object[]) additionalArg)[1])); //$NON-NLS-1$
            }
        });

        registerResolver(new CTIConfigurationBuildMacroSupplier.LazyResolver(new String[] {RTDX_INCLUDE_DIR}) {
            @Override
            public IBuildMacro resolve(String name, IConfiguration configuration, Object additionalArg) {
                // The RTDX include directory is chosen per device family in the same way as the
                // RTDX library directory above.
                RTSCProductDescriptor tool = ((RTSCProductDescriptor) ((Object[]) additionalArg)[0]);
                return CTIConfigurationBuildMacroSupplier.createDirMacro(name,
                    tool.getLocation().append("packages/ti/rtdx/include/" + ((Object[]) additionalArg)[1])); //$NON-NLS-1$
            }
        });
    }

    @Override
    protected Object getCommonResolverArgument(IConfiguration configuration) {
        RTSCProductDescriptor tool = DSPBIOSToolDiscoveryManager.getTool(toolVersion);
        // The result is null when no installed product matches toolVersion, and the device family
        // is then not looked up.
        if (tool == null) {
            return null;
        }
        
        // The device family comes from the property provider of the configuration's tool chain, so
        // configurations with different tool chains can resolve to different RTDX folders.
        ICommonTypes.DeviceFamily deviceFamily = CTIProjectCoreUtils.getToolChainPropertyProvider(configuration.getToolChain())
            .getDeviceFamily();
        String deviceFamilyFolder = deviceFamilyToDeviceFolderName(deviceFamily);
        return new Object[] {
            tool,
            deviceFamilyFolder,
        };
    }

    /**
     * @param deviceFamily A device family.
     * @return The folder name.
     */
    protected static String deviceFamilyToDeviceFolderName(ICommonTypes.DeviceFamily deviceFamily) {
        // A missing device family maps to an empty folder name rather than null, so string
        // concatenation in the resolvers never yields "null".
        if (deviceFamily == null) {
            return EMPTY_STRING;
        } else {
            // Locale.ENGLISH keeps the lowercased enum name the same under any default locale,
            // such as one with special rules for dotted and dotless i.
            return deviceFamily.name().toLowerCase(Locale.ENGLISH);
        }
    }
}
