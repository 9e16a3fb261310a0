/*
 * Stand-in for the vendor's project framework (com.ti.common.project.core): a reference to a project output
 * type by id. The id is kept canonical (interned), so it is the very constant that declares the output type.
 */
package com.ti.common.project.core;

public class OutputTypeReference {

    private final String reference;

    public OutputTypeReference(String outputTypeId) {
        reference = outputTypeId.intern();
    }

    public String getReference() {
        return reference;
    }
}
