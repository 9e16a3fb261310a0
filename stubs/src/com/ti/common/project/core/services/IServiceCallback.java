/* Stand-in for the vendor's project framework: what a service reports back to its caller. */
package com.ti.common.project.core.services;

public interface IServiceCallback {

    void reportError(String message);
}
