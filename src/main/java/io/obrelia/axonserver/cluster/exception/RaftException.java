/*
 * Unchecked exception that holds a message and an ErrorCode, fixed at construction and read back
 * through getErrorCode.
 */
package io.obrelia.axonserver.cluster.exception;

public class RaftException extends RuntimeException {

    private final ErrorCode errorCode;

    public RaftException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
