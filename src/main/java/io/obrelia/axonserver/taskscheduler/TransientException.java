package io.obrelia.axonserver.taskscheduler;

/**
 * Exception thrown when a task execution fails with a transient error.
 */
public class TransientException extends RuntimeException {

    /**
     * Constructor for the {@link TransientException} class.
     *
     * @param reason     the reason for the exception
     * @param cause the cause of the exception
     */
    public TransientException(String reason, Throwable cause) {
        super(reason, cause);
    }

    /**
     * Constructor for the {@link TransientException} class.
     *
     * @param reason the reason for the exception
     */
    public TransientException(String reason) {
        super(reason);
    }

    public static String M(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }
}
