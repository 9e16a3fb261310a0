/*
 * Starts the DSP/BIOS core bundle and checks that its log and createStatus helpers tag statuses
 * with the plugin id. It then stops the bundle to check that the .gconf folder under the plugin's
 * state location is deleted and the default instance is cleared. The bundle is restarted in
 * finally, so later tests still find the plugin active.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rtsc.builddefinitions.dspbios.DSPBIOSCorePlugin;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/** Job 1: the activator's life with its bundle. */
public class LifecycleTest {

    @Test
    public void stopDeletesGconfFolderAndStatusesCarryThePluginId() throws Exception {
        Bundle bundle = Platform.getBundle(DSPBIOSCorePlugin.PLUGIN_ID);
        bundle.start();
        assertEquals(Bundle.ACTIVE, bundle.getState());
        assertNotNull(DSPBIOSCorePlugin.getDefault());

        List<IStatus> logged = new ArrayList<IStatus>();
        // Collects every status logged while it is registered; it is removed right after the one
        // log call, so logged holds just that entry.
        ILogListener listener = (status, plugin) -> logged.add(status);
        Platform.addLogListener(listener);
        DSPBIOSCorePlugin.log("copy failed", new Exception("disk full"));
        Platform.removeLogListener(listener);
        assertEquals(DSPBIOSCorePlugin.PLUGIN_ID, logged.get(0).getPlugin());
        // Logging a message with an exception yields an ERROR status.
        assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
        assertEquals(DSPBIOSCorePlugin.PLUGIN_ID, DSPBIOSCorePlugin.createStatus(IStatus.WARNING, 0, "m", null).getPlugin());

        File gconf = DSPBIOSCorePlugin.getDefault().getStateLocation().append(".gconf").toFile();
        // Nested two folders deep, so stopping must delete the folder recursively for gconf to
        // disappear.
        File copy = new File(gconf, "p/p/app.tcf");
        copy.getParentFile().mkdirs();
        Files.writeString(copy.toPath(), "prog.gen();\n");
        try {
            bundle.stop();
            assertFalse(gconf.exists());
            assertNull(DSPBIOSCorePlugin.getDefault());
        } finally {
            // Restarts even when an assertion fails, since the plugin shares one bundle with all
            // other tests.
            bundle.start();
        }
        assertTrue(DSPBIOSCorePlugin.getDefault() != null);
    }
}
