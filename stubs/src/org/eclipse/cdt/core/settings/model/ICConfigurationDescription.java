/* Stand-in for CDT's settings model (org.eclipse.cdt.core.settings.model): a configuration of a project description. */
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription {

    String getName();
}
