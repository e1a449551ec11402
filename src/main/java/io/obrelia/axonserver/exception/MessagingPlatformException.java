/*
 * Carries an ErrorCode along with the message, so that callers can choose the code and status to
 * send. create turns any throwable into one of these, and isClientException classifies a throwable
 * by the HTTP status of its code.
 */
package io.obrelia.axonserver.exception;

/**
 * An exception that carries the {@link ErrorCode} that the server reports to its caller.
 */
public class MessagingPlatformException extends RuntimeException {

    /**
     * Set once by the constructor; ErrorCode.fromException reads it after unwrapping.
     */
    private final ErrorCode errorCode;

    public MessagingPlatformException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public MessagingPlatformException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String messageText() {
        return getMessage();
    }

    /**
     * @param throwable any exception, possibly wrapped in an execution or completion exception
     * @return the exception itself when it is a MessagingPlatformException, else one with the code OTHER that wraps it
     */
    public static MessagingPlatformException create(Throwable throwable) {
        // Unwraps first, so a wrapped instance is returned as it is, keeping its own code rather
        // than being rewrapped as OTHER. Any other exception is wrapped with OTHER, keeping the
        // unwrapped cause and its message, which Throwable allows to be null.
        Throwable cause = ConcurrencyExceptions.unwrap(throwable);
        if (cause instanceof MessagingPlatformException messagingPlatformException) {
            return messagingPlatformException;
        }
        return new MessagingPlatformException(ErrorCode.OTHER, cause.getMessage(), cause);
    }

    /**
     * @param throwable any exception, possibly wrapped in an execution or completion exception
     * @return true when the error is caused by the client's request (its HTTP status is a 4xx one)
     */
    public static boolean isClientException(Throwable throwable) {
        // For example, a wrapped exception with INVALID_ARGUMENT (400) gives true, while a plain
        // runtime exception maps to OTHER (500) and gives false.
        return ErrorCode.fromException(throwable).getHttpCode().is4xxClientError();
    }
}
