/* Stand-in for the RTSC managed build core: its constants. */
package org.eclipse.rtsc.xdctools.managedbuild.core;

public interface RTSCManagedBuildCoreConstants {

    /** The output type of a DSP/BIOS 5 application project. */
    String OUTPUT_TYPE__BIOS5_APPLICATION = "org.eclipse.rtsc.outputType.bios5Application"; //$NON-NLS-1$
}
