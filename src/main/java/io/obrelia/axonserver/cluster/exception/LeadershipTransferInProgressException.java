/*
 * Unchecked exception with two constructors, one taking only a message and one that also keeps an
 * underlying cause.
 */
package io.obrelia.axonserver.cluster.exception;

public class LeadershipTransferInProgressException extends RuntimeException {

    public LeadershipTransferInProgressException(String message) {
        super(message);
    }

    public LeadershipTransferInProgressException(String message, Throwable cause) {
        super(message, cause);
    }
}
