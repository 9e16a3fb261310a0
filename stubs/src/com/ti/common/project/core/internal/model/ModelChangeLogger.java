/* Stand-in for the vendor's project framework: keeps what a participant reports while the host changes a project. */
package com.ti.common.project.core.internal.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ITool;

public class ModelChangeLogger {

    private final List<String> errors = new ArrayList<String>();
    private final List<String> warnings = new ArrayList<String>();
    private final List<String> notes = new ArrayList<String>();

    public void logError(String message) {
        errors.add(message);
    }

    public void logWarning(String message) {
        warnings.add(message);
    }

    public void logWarning(ITool tool, String message) {
        warnings.add(tool.getName() + ": " + message); //$NON-NLS-1$
    }

    public void logNote(ITool tool, String message) {
        notes.add(tool.getName() + ": " + message); //$NON-NLS-1$
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public List<String> getNotes() {
        return notes;
    }
}
