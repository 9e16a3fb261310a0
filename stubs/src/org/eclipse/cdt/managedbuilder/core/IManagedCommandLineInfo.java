/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): a generated command line. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedCommandLineInfo {

    String getCommandLine();
}
