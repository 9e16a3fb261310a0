/*
 * Stand-in for the RTSC XDC build definitions: adapts an RTSC project to its XDC properties: the XDCtools install
 * that its configuration selects (else the highest installed), whose packages folder is its one repository;
 * the stand-in has no Java properties to pass.
 */
package org.eclipse.rtsc.builddefinitions.xdc.properties;

import com.ti.common.project.core.Version;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

public class XDCPropertyProviderFactory implements IAdapterFactory {

    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        final IProject project = (IProject) adaptableObject;
        if (!XDCManagedBuildCoreUtils.isRTSCProject(project)) {
            return null;
        }
        return adapterType.cast(new IXDCPropertyProvider() {
            @Override
            public IPath getXDCToolLocation() {
                Version version = XDCManagedBuildCoreUtils.getXDCToolVersion(project);
                RTSCProductDescriptor tool = XDCToolDiscoveryManager.getTool(
                    version != null ? version : XDCToolDiscoveryManager.getHighestAvailableVersion());
                return tool == null ? null : tool.getLocation();
            }

            @Override
            public List<IPath> getXDCPath() {
                IPath location = getXDCToolLocation();
                return location == null ? List.of() : List.of(location.append("packages")); //$NON-NLS-1$
            }

            @Override
            public List<String> getJavaProperties() {
                return List.of();
            }
        });
    }

    @Override
    public Class<?>[] getAdapterList() {
        return new Class<?>[] {IXDCPropertyProvider.class};
    }
}
