/*
 * Signals a gap between buffered sequences during delivery, ending in rejection.
 */
package io.obrelia.axonserver.eventstore.disruptor;

class SequenceMismatchException extends RuntimeException {

    SequenceMismatchException(String message) {
        super(message);
    }
}
