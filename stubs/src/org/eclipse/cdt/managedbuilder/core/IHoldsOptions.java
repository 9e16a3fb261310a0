/* Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): a tool or tool chain, which holds options. */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions {

    String getId();

    String getName();

    /** The options, its superclasses' included. */
    IOption[] getOptions();

    IOption getOptionById(String id);

    /** The value of the attribute in its definition or, failing that, in its superclasses'. */
    String getAttribute(String name);
}
