/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): makes a tool's command line. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedCommandLineGenerator {

    IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags, String outputFlag,
        String outputPrefix, String outputName, String[] inputResources, String commandLinePattern);
}
