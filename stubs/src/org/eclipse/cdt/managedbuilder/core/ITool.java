/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): a build tool, defined or in a tool chain. */
package org.eclipse.cdt.managedbuilder.core;

public interface ITool extends IHoldsOptions {

    ITool getSuperClass();

    /** The tool chain that holds this tool; null for a tool definition. */
    IToolChain getParent();

    boolean buildsFileType(String extension);

    String getToolCommand();

    /** The command-line flags of the options that have a value. */
    String[] getToolCommandFlags();

    String getOutputFlag();

    String getCommandLinePattern();

    IManagedCommandLineGenerator getCommandLineGenerator();

    IManagedOutputNameProvider getOutputNameProvider();
}
