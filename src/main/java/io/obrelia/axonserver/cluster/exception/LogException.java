/*
 * Unchecked exception that pairs a message, and optionally a cause, with an ErrorCode fixed at
 * construction and exposed through getErrorCode.
 */
package io.obrelia.axonserver.cluster.exception;

/**
 * Represents exceptions thrown by the replicated log.
 *
 *
 */
public class LogException extends RuntimeException {

    /**
     * Set once by either constructor; it holds whatever the caller passed, null included.
     */
    private final ErrorCode errorCode;

    public LogException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public LogException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
