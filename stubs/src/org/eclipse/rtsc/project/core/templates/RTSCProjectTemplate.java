/* Stand-in for the RTSC project core: a project template of an RTSC output type. */
package org.eclipse.rtsc.project.core.templates;

import com.ti.common.project.core.templates.ProjectTemplate;

import org.eclipse.core.runtime.IPath;

public class RTSCProjectTemplate extends ProjectTemplate {

    private IPath linkerCommandFile;

    public RTSCProjectTemplate(String id, String name, String outputType) {
        super(id, name, outputType);
    }

    /** The linker command file the project gets; an empty path for none. */
    public IPath getLinkerCommandFile() {
        return linkerCommandFile;
    }

    public void setLinkerCommandFile(IPath linkerCommandFile) {
        this.linkerCommandFile = linkerCommandFile;
    }
}
