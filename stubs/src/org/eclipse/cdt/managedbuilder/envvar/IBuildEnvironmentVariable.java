/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.envvar): a build environment variable. */
package org.eclipse.cdt.managedbuilder.envvar;

public interface IBuildEnvironmentVariable {

    String getName();

    String getValue();
}
