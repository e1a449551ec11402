/*
 * A MessagingPlatformException fixed to the CONTEXT_NOT_FOUND error code; only the message varies.
 */
package io.obrelia.axonserver.util;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

/**
 * Thrown when a context is not known.
 */
public class ContextNotFoundException extends MessagingPlatformException {

    public ContextNotFoundException(String message) {
        super(ErrorCode.CONTEXT_NOT_FOUND, message);
    }
}
