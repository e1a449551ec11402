package io.obrelia.axonserver.eventstore.api;

/**
 * An exception that is thrown in case a consistency condition of a transaction has been violated when appending.
 */
public class ConsistencyConditionException extends RuntimeException {

    /**
     * Unchecked, and it carries only a message; no cause is chained.
     */
    public ConsistencyConditionException(String message) {
        super(message);
    }
}
