/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): the configurations of a project. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {

    IConfiguration getDefaultConfiguration();

    IConfiguration[] getConfigurations();
}
