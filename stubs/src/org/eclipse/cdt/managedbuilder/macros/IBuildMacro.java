/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.macros): a build macro and its value. */
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacro {

    String getName();

    String getStringValue();
}
