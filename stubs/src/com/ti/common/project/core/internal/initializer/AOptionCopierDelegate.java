/* Stand-in for the vendor's project framework: maps the options of a source tool to those of a target tool. */
package com.ti.common.project.core.internal.initializer;

import com.ti.common.project.core.Version;

import org.eclipse.cdt.managedbuilder.core.ITool;

public abstract class AOptionCopierDelegate {

    /** The id of the target tool's option that takes the value of the source option s_id. */
    public abstract String convertOptionId(String s_id, ITool t_tool);

    /** The id with the build-definition version it carries (the numbers after the '_') replaced by version. */
    protected String replaceOptionVersion(String id, Version version) {
        return id.replaceFirst("_\\d+(\\.\\d+)*", "_" + version); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
