/*
 * Stand-in for the RTSC managed build core: discovery of installed products. It scans the folder that the
 * system property rtsc.tools.location names, on every query, for the install folders of a product type.
 */
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTSCProductDiscoveryManager {

    /** The setting that names the folder to scan. */
    public static final String TOOLS_LOCATION = "rtsc.tools.location"; //$NON-NLS-1$

    public static final RTSCProductDiscoveryManager INSTANCE = new RTSCProductDiscoveryManager();

    private final Map<File, RTSCProductDescriptor> descriptors = new HashMap<File, RTSCProductDescriptor>();

    /** The installs of the product type, highest version first. */
    private synchronized List<RTSCProductDescriptor> discover(RTSCProductType type) {
        List<RTSCProductDescriptor> installs = new ArrayList<RTSCProductDescriptor>();
        String location = System.getProperty(TOOLS_LOCATION);
        File[] folders = location == null ? null : new File(location).listFiles();
        for (File folder : folders == null ? new File[0] : folders) {
            if (folder.isDirectory() && type.isInstallFolder(folder.getName())) {
                installs.add(descriptors.computeIfAbsent(folder, f -> new RTSCProductDescriptor(type, f)));
            }
        }
        installs.sort((a, b) -> b.getVersion().compareTo(a.getVersion()));
        return installs;
    }

    /** The install of this version, or null. */
    public RTSCProductDescriptor getProduct(RTSCProductType type, Version version) {
        for (RTSCProductDescriptor product : discover(type)) {
            if (product.getVersion().isEquivalentTo(version)) {
                return product;
            }
        }
        return null;
    }

    /** The installed versions, highest first. */
    public List<Version> getProductVersions(RTSCProductType type) {
        List<Version> versions = new ArrayList<Version>();
        for (RTSCProductDescriptor product : discover(type)) {
            versions.add(product.getVersion());
        }
        return versions;
    }

    /** The highest installed version; Version.ZERO itself when none is. */
    public Version getHighestAvailableVersion(RTSCProductType type) {
        List<Version> versions = getProductVersions(type);
        return versions.isEmpty() ? Version.ZERO : versions.get(0);
    }

    /** The highest definition version the product type declares that is not newer than the version, else its lowest. */
    public Version getProductDefinitionVersion(RTSCProductType type, Version productVersion) {
        List<Version> definitions = type.getDefinitionVersions();
        Version result = definitions.isEmpty() ? null : definitions.get(0);
        for (Version definition : definitions) {
            if (!productVersion.isOlderThan(definition)) {
                result = definition;
            }
        }
        return result;
    }

    /** The installed version equal to the hint, else the highest installed one of the hint's major and minor, else null. */
    public Version findSupportedToolVersion(RTSCProductType type, Version hint) {
        if (hint == null) {
            return null;
        }
        Version sameMinor = null;
        for (Version version : getProductVersions(type)) {
            if (version.isEquivalentTo(hint)) {
                return version;
            }
            if (sameMinor == null && version.getSegment(0) == hint.getSegment(0) && version.getSegment(1) == hint.getSegment(1)) {
                sameMinor = version;
            }
        }
        return sameMinor;
    }
}
