/*
 * Stand-in for CDT's managed build model: what tools and tool chains share. A definition is read from its
 * element and shares its superclass's option definitions; an instance in a configuration has an option of
 * its own, holding its own value, for each option of its definition.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public abstract class HoldsOptions implements IHoldsOptions {

    /** The definition's element; null for an instance. */
    protected final IConfigurationElement element;
    protected final HoldsOptions superClass;
    private final String id;
    private final String name;
    private final List<IOption> options = new ArrayList<IOption>();

    protected HoldsOptions(IConfigurationElement element, HoldsOptions superClass) {
        this.element = element;
        this.superClass = superClass;
        this.id = element.getAttribute("id"); //$NON-NLS-1$
        this.name = element.getAttribute("name"); //$NON-NLS-1$
        if (superClass != null) {
            options.addAll(superClass.options);
        }
        for (IConfigurationElement option : element.getChildren("option")) { //$NON-NLS-1$
            options.add(new Option(option));
        }
    }

    protected HoldsOptions(HoldsOptions definition, String id, String name) {
        this.element = null;
        this.superClass = definition;
        this.id = id;
        this.name = name;
        for (IOption option : definition.options) {
            options.add(new Option(((Option) option).element));
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name != null || superClass == null ? name : superClass.getName();
    }

    @Override
    public IOption[] getOptions() {
        return options.toArray(new IOption[0]);
    }

    @Override
    public IOption getOptionById(String optionId) {
        for (IOption option : options) {
            if (option.getId().equals(optionId)) {
                return option;
            }
        }
        return null;
    }

    @Override
    public String getAttribute(String attribute) {
        String value = element == null ? null : element.getAttribute(attribute);
        return value != null || superClass == null ? value : superClass.getAttribute(attribute);
    }

    /** An instance of the class that the attribute names in this definition or the nearest superclass, or null. */
    protected Object createExtension(String attribute) {
        for (HoldsOptions h = this; h != null; h = h.superClass) {
            if (h.element != null && h.element.getAttribute(attribute) != null) {
                try {
                    return h.element.createExecutableExtension(attribute);
                } catch (CoreException e) {
                    Platform.getLog(HoldsOptions.class).log(e.getStatus());
                    return null;
                }
            }
        }
        return null;
    }
}
