package org.eclipse.rtsc.builddefinitions.dspbios.services;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.internal.services.AProjectSpecParserParticipant;
import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.project.core.services.IServiceCallback;

import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;
import org.w3c.dom.Node;

/**
 * A Project Spec parser participant that will add a {@link DSPBIOSProjectModificationCommandExtension} to the project if 
 * it is a DSP/BIOS project.
 */
public class DSPBIOSProjectSpecParserParticipant extends AProjectSpecParserParticipant {
    
    private DSPBIOSProjectModificationCommandExtension cmdExt;
    
    /**
     * Process the project spec
     */
    public boolean processSpec(Node projectNode, IProjectCreationCommand cmd, IServiceCallback callback) {
        /*
         * Ensure only added once
         */
        if(cmdExt==null){
            boolean enableRtsc = false;
            
            if(isBIOS5Enabled(cmd.getOutputType())){
                enableRtsc = true;
            }
            
            if(!enableRtsc) return true;
            
            cmdExt = new DSPBIOSProjectModificationCommandExtension();
            cmd.addExtension(cmdExt);
            
            return validate(cmd, cmdExt, callback);
        }
        
        return true;
    }
    
    /**
     * Validate the extension
     */
    private boolean validate(IProjectCreationCommand cmd, DSPBIOSProjectModificationCommandExtension cmdExt, IServiceCallback callback) {
        return cmdExt.validate(cmd, callback);
    }
    
    /**
     * Whether an output type has BIOS5 or not
     */
    private static boolean isBIOS5Enabled(OutputTypeReference outputType){
        if(outputType.getReference()==RTSCManagedBuildCoreConstants.OUTPUT_TYPE__BIOS5_APPLICATION) return true;
        return false;
    }
}
