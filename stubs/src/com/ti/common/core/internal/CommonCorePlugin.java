/*
 * Stand-in for the vendor's common core plug-in (com.ti.common.core): content type checks, the IDE's
 * install services, and the host's creation of the classes that extension points name.
 */
package com.ti.common.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;

public class CommonCorePlugin {

    private static final CommonCorePlugin DEFAULT = new CommonCorePlugin();

    public static CommonCorePlugin getDefault() {
        return DEFAULT;
    }

    public IDEServices getIDEServices() {
        return new IDEServices();
    }

    /** The services of the IDE installation. */
    public static class IDEServices {

        /** The IDE's utils folder, inside its installation. */
        public IPath getUtilsLocation() {
            return new Path(Platform.getInstallLocation().getURL().getPath()).append("utils"); //$NON-NLS-1$
        }
    }

    /** Whether a file of this name is of the content type, or of a kind of it. */
    public static boolean isFileOfContentType(String fileName, String contentTypeId) {
        IContentType wanted = Platform.getContentTypeManager().getContentType(contentTypeId);
        for (IContentType type : Platform.getContentTypeManager().findContentTypesFor(fileName)) {
            if (wanted != null && type.isKindOf(wanted)) {
                return true;
            }
        }
        return false;
    }

    /** Host: an instance of the class of each element contributed to the extension point, in registry order. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> createExtensions(String extensionPointId) {
        List<T> result = new ArrayList<T>();
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(extensionPointId)) {
            try {
                result.add((T) element.createExecutableExtension("class")); //$NON-NLS-1$
            } catch (CoreException e) {
                Platform.getLog(CommonCorePlugin.class).log(e.getStatus());
            }
        }
        return result;
    }
}
