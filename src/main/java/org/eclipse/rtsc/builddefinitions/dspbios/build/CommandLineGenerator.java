package org.eclipse.rtsc.builddefinitions.dspbios.build;

import com.ti.common.project.core.internal.build.temp.ManagedCommandLineGenerator;

/**
 * The default dspbios command line generator implementation.
 */
public class CommandLineGenerator extends ManagedCommandLineGenerator {

}
