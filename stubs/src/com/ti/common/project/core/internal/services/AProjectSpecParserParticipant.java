/* Stand-in for the vendor's project framework: a party to the host's reading of a project spec. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.services.IServiceCallback;

import org.w3c.dom.Node;

public abstract class AProjectSpecParserParticipant {

    public static final String EXTENSION_POINT = "com.ti.common.project.core.projectSpecParserParticipants"; //$NON-NLS-1$

    /** False when the project cannot be created as specified; the reason goes to the callback. */
    public abstract boolean processSpec(Node projectNode, IProjectCreationCommand cmd, IServiceCallback callback);
}
