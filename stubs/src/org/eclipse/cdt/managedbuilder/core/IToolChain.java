/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): the tool chain of a configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {

    IConfiguration getParent();

    ITool[] getTools();

    /** Adds a tool that derives from superClass. */
    ITool createTool(ITool superClass, String id, String name, boolean isExtensionElement);
}
