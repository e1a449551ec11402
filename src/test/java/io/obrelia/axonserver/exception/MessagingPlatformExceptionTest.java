/*
 * Checks that a platform exception keeps its error code when wrapped in the exceptions that
 * futures throw, that any other exception is turned into one with code OTHER, and that every error
 * code's string maps back to its own code.
 */
package io.obrelia.axonserver.exception;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MessagingPlatformExceptionTest {

    @Test
    void wrappedExceptionsKeepTheirErrorCode() {
        MessagingPlatformException notFound = new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND, "ctx");

        // Unwrapping a CompletionException gives back the very same exception instance, so
        // identity is asserted and not only equality.
        assertSame(notFound, MessagingPlatformException.create(new CompletionException(notFound)));
        assertEquals(ErrorCode.CONTEXT_NOT_FOUND, ErrorCode.fromException(new ExecutionException(notFound)));
        assertTrue(MessagingPlatformException.isClientException(new CompletionException(notFound)));

        IllegalStateException other = new IllegalStateException("broken");
        // A foreign exception becomes a new platform exception with code OTHER that keeps the
        // original as its cause.
        MessagingPlatformException created = MessagingPlatformException.create(other);
        assertEquals(ErrorCode.OTHER, created.getErrorCode());
        assertSame(other, created.getCause());
        assertFalse(MessagingPlatformException.isClientException(other));
        // Whether an exception counts as a client exception depends on its code:
        // NO_LEADER_AVAILABLE is a platform exception but not a client one.
        assertFalse(MessagingPlatformException.isClientException(
                new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "no leader")));
    }

    @Test
    void codesReadFromMessagesGiveBackTheirErrorCode() {
        Arrays.stream(ErrorCode.values()).forEach(code -> assertSame(code, ErrorCode.find(code.getCode())));
        // A string that matches no code falls back to OTHER, not to null or an exception.
        assertSame(ErrorCode.OTHER, ErrorCode.find("not a code"));
    }
}
