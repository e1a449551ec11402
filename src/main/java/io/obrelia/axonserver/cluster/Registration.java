package io.obrelia.axonserver.cluster;

/**
 * Defines logic to deregister a handler.
 */
@FunctionalInterface
public interface Registration extends AutoCloseable {

    void cancel();

    @Override
    default void close() {
       cancel();
    }
}
