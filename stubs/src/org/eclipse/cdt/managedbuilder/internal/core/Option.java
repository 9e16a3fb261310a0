/* Stand-in for CDT's managed build model: an option of a tool or tool chain, with the value set on it. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.runtime.IConfigurationElement;

public class Option implements IOption {

    final IConfigurationElement element;
    private Object value;

    Option(IConfigurationElement element) {
        this.element = element;
    }

    @Override
    public String getId() {
        return element.getAttribute("id"); //$NON-NLS-1$
    }

    @Override
    public String getName() {
        return element.getAttribute("name"); //$NON-NLS-1$
    }

    @Override
    public String getCommand() {
        return element.getAttribute("command"); //$NON-NLS-1$
    }

    /** The value set, else the definition's default value (for a list option, ';'-separated). */
    @Override
    public Object getValue() {
        if (value != null) {
            return value;
        }
        String defaultValue = element.getAttribute("defaultValue"); //$NON-NLS-1$
        if ("stringList".equals(element.getAttribute("valueType"))) { //$NON-NLS-1$ //$NON-NLS-2$
            return defaultValue == null ? List.of() : List.of(defaultValue.split(";")); //$NON-NLS-1$
        }
        return defaultValue == null ? "" : defaultValue; //$NON-NLS-1$
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
