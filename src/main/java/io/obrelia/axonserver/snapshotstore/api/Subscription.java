/*
 * Consumer-side demand control: request more items or cancel; int counts widen to long.
 */
package io.obrelia.axonserver.snapshotstore.api;

public interface Subscription {

    void request(long items);

    default void request(int items) {
        request((long)items);
    }

    void cancel();
}
