/*
 * A one-method contract that takes a publisher; the implementation decides which transport carries
 * its items.
 */
package io.obrelia.flowcontrol;

import org.reactivestreams.Publisher;

/**
 * Sends the items of a publisher to a stream.
 *
 * @param <T> the type of the items
 */
public interface OutgoingStream<T> {

    void accept(Publisher<T> publisher);
}
