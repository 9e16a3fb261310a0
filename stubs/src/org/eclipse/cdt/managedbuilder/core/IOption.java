/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): a build option. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {

    String getId();

    String getName();

    /** The command-line flag that precedes the value, or null. */
    String getCommand();

    /** A List of String for a list option, else a String. */
    Object getValue();
}
