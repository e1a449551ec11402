package io.obrelia.axonserver.cluster.exception;

public class IteratorClosedException extends RuntimeException {

    public IteratorClosedException(String message) {
        super(message);
    }
}
