/*
 * Holds the head only in memory, in an AtomicReference. Each write replaces it, then calls the
 * registered listeners synchronously on the writing thread, in registration order.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.head;

import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class AtomicHead implements HeadStore {

    private final AtomicReference<Sequence> headRef;
    private final List<Consumer<Sequence>> listeners = new LinkedList<>();

    public AtomicHead(Sequence initialHead){
        this.headRef = new AtomicReference<>(initialHead);
    }

    @Override
    public void onHeadMove(Consumer<Sequence> consumer) {
        listeners.add(consumer);
    }

    @Override
    public Sequence value() {
        return headRef.get();
    }

    @Override
    public void write(Sequence sequence) {
        // The value is set before any listener runs, so a listener that calls value() sees the new
        // head.
        headRef.set(sequence);
        listeners.forEach(consumer -> consumer.accept(sequence));
    }
}
