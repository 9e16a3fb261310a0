/* Stand-in for the vendor's project framework: the host's service callback, which keeps what is reported. */
package com.ti.common.project.core.services;

import java.util.ArrayList;
import java.util.List;

public class ServiceCallback implements IServiceCallback {

    private final List<String> errors = new ArrayList<String>();

    @Override
    public void reportError(String message) {
        errors.add(message);
    }

    public List<String> getErrors() {
        return errors;
    }
}
