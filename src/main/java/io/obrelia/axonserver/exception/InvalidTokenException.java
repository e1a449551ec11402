/*
 * Exception with error code AUTHENTICATION_INVALID_TOKEN and a fixed message;
 * AuthenticationInterceptor catches it and treats it as failed authentication.
 */
package io.obrelia.axonserver.exception;

import io.obrelia.axonserver.localstorage.file.AggregateWithoutSnapshotException;

public class InvalidTokenException extends MessagingPlatformException {

    public InvalidTokenException() {
        super(ErrorCode.AUTHENTICATION_INVALID_TOKEN, AggregateWithoutSnapshotException.g(""));
    }
}
