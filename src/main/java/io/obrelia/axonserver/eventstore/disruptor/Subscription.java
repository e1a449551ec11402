/*
 * Handle a consumer uses to ask a source for more items or to stop it.
 */
package io.obrelia.axonserver.eventstore.disruptor;

public interface Subscription {

    void cancel();

    void request(long count);
}
