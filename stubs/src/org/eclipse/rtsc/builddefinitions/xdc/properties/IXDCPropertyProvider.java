/* Stand-in for the RTSC XDC build definitions: the XDC properties of an RTSC project, which the project adapts to. */
package org.eclipse.rtsc.builddefinitions.xdc.properties;

import java.util.List;

import org.eclipse.core.runtime.IPath;

public interface IXDCPropertyProvider {

    /** The XDCtools install the project builds with, or null. */
    IPath getXDCToolLocation();

    /** The package repositories the project's XDC tools search. */
    List<IPath> getXDCPath();

    /** The Java properties (name=value) the project passes to XDC scripts. */
    List<String> getJavaProperties();
}
