package io.obrelia.axonserver.limits;

/**
 * Listener interface to be implemented by classes that keep track of client message rates.
 */
public interface MessageThroughputListener {

    default void onDelay(String clientName, long delay) {
    }

    default void onAcquire(String clientName, int acquired, MessageType messageType, boolean waitOnCredits) {
    }

    default void onCredited(String clientName, int acquired, MessageType messageType, boolean waitOnCredits) {
    }

    default void onClientConnected(String clientName) {
    }

    default void onReject(String clientName, int acquired, MessageType messageType, boolean waitOnCredits) {
    }

    default void onClearAll() {
    }

    default void onClientRemoved(String client) {
    }
}
