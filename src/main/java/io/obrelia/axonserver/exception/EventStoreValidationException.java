/*
 * Reports event store files that are inconsistent at start, always with the code
 * VALIDATION_FAILED.
 */
package io.obrelia.axonserver.exception;

/**
 * Thrown when the files of an event store are not consistent with each other at start.
 */
public class EventStoreValidationException extends MessagingPlatformException {

    public EventStoreValidationException(String message) {
        super(ErrorCode.VALIDATION_FAILED, message);
    }
}
