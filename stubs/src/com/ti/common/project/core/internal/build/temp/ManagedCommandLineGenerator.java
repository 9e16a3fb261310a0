/* Stand-in for the vendor's copy of CDT's command line generator: fills the tool's command line pattern. */
package com.ti.common.project.core.internal.build.temp;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineGenerator;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class ManagedCommandLineGenerator implements IManagedCommandLineGenerator {

    public static final String DEFAULT_PATTERN = "${COMMAND} ${FLAGS} ${OUTPUT_FLAG} ${OUTPUT_PREFIX}${OUTPUT} ${INPUTS}"; //$NON-NLS-1$

    @Override
    public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags,
        String outputFlag, String outputPrefix, String outputName, String[] inputResources, String commandLinePattern) {
        String pattern = commandLinePattern == null || commandLinePattern.isEmpty() ? DEFAULT_PATTERN : commandLinePattern;
        final String commandLine = pattern.replace("${COMMAND}", commandName) //$NON-NLS-1$
            .replace("${FLAGS}", String.join(" ", flags)) //$NON-NLS-1$ //$NON-NLS-2$
            .replace("${OUTPUT_FLAG}", outputFlag) //$NON-NLS-1$
            .replace("${OUTPUT_PREFIX}", outputPrefix) //$NON-NLS-1$
            .replace("${OUTPUT}", outputName) //$NON-NLS-1$
            .replace("${INPUTS}", String.join(" ", inputResources)) //$NON-NLS-1$ //$NON-NLS-2$
            .replaceAll(" +", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$
        return () -> commandLine;
    }
}
