/*
 * Stores and reads the DSP/BIOS tool version in an initializer argument map under one private key,
 * so the code that writes the entry and the code that reads it use the same key. createArguments
 * builds a fresh map that holds only that entry.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.initializer;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;

import java.util.HashMap;
import java.util.Map;

public class DSPBIOSInitializerCommand extends CTIInitializerCommand {

    /**
     * getDSPBIOSToolVersion casts whatever is stored under this key, so any non-Version value here
     * causes a ClassCastException on read.
     */
    private static final String ARG__BIOS_TOOL_VERSION = "RTSC.BIOS_TOOL_VERSION";

    /**
     * Creates a map that holds the given bios tool version.
     * @param   biosToolVersion
     *          Version of the DSP/BIOS tool
     */
    public static Map<String, Object> createArguments(Version biosToolVersion) {
        
        Map<String, Object> args = new HashMap<String, Object>();
        
        setDSPBIOSToolVersion(biosToolVersion, args);
        
        return args;
        
    }

    public static void setDSPBIOSToolVersion(Version version, Map<String, Object> args) {
        // Replaces any earlier version in the map. A stored null reads back the same as an absent
        // entry.
        args.put(ARG__BIOS_TOOL_VERSION, version);
    }
    
    public static Version getDSPBIOSToolVersion(Map<String, ?> args) {
        // Returns null when the key is absent.
        return (Version) args.get(ARG__BIOS_TOOL_VERSION);
    }
    
}
