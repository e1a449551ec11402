/*
 * Declares one callback that hands on a message of type T; implementations choose its receivers.
 */
package io.obrelia.axonserver.grpc;

/**
 * Sends messages on to their receivers.
 *
 * @param <T> the type of the messages
 */
public interface Publisher<T> {

    void publish(T message);
}
