/*
 * Stand-in for the RTSC managed build core: a kind of product (DSP/BIOS, XDCtools), as its extension declares
 * it: which install folders hold it, which build-definition versions describe it, which factory makes its delegates.
 */
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.Version;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.rtsc.project.core.IVersionedDelegateFactory;

public class RTSCProductType {

    /** The first version of SYS/BIOS, which followed DSP/BIOS 5. */
    public static final Version MIN_SYSBIOS_VERSION = Version.parse("6.0"); //$NON-NLS-1$

    private final IConfigurationElement element;

    public RTSCProductType(IConfigurationElement element) {
        this.element = element;
    }

    public String getId() {
        return element.getAttribute("id"); //$NON-NLS-1$
    }

    /** Whether a folder of this name is an install of the product (the folderPattern regular expression). */
    public boolean isInstallFolder(String folderName) {
        return folderName.matches(element.getAttribute("folderPattern")); //$NON-NLS-1$
    }

    /** The space-separated definitionVersions, lowest first. */
    public List<Version> getDefinitionVersions() {
        List<Version> versions = new ArrayList<Version>();
        String declared = element.getAttribute("definitionVersions"); //$NON-NLS-1$
        for (String version : declared == null ? new String[0] : declared.trim().split("\\s+")) { //$NON-NLS-1$
            versions.add(Version.parse(version));
        }
        versions.sort(null);
        return versions;
    }

    public IVersionedDelegateFactory createDelegateFactory() {
        try {
            return (IVersionedDelegateFactory) element.createExecutableExtension("delegateFactory"); //$NON-NLS-1$
        } catch (CoreException e) {
            throw new IllegalStateException(e);
        }
    }
}
