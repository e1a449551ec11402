package io.obrelia.axonserver.message;

/**
 * Interface for dispatch elements (commands, queries) that can be cancelled.
 */
public interface Cancellable {

    /**
     * Cancels the dispatching.
     *
     * @return the result of the cancellation
     */
    boolean cancel();
}
