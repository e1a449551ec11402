/*
 * Unchecked exception for interrupted replication; RaftErrorMapping maps this exact class to the
 * REPLICATION_INTERRUPTED code.
 */
package io.obrelia.axonserver.cluster.exception;

public class ReplicationInterruptedException extends RuntimeException {

    public ReplicationInterruptedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReplicationInterruptedException(String message) {
        super(message);
    }
}
