/*
 * Passes items from a source on to a subscriber only when the predicate accepts them, and forwards
 * demand, cancellation, completion and errors unchanged. The constructor hands itself to the
 * source factory, so the upstream subscription it gets back delivers items into this object's
 * onNext.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.subscription;

import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;

import java.util.function.Function;
import java.util.function.Predicate;

public class Filter<T> implements Subscription, Subscriber<T> {

    private final Subscriber<T> target;

    private final Subscription upstream;

    private final Predicate<T> predicate;

    @Override
    public void onComplete() {
        target.onComplete();
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void onError(Throwable e) {
        target.onError(e);
    }

    public Filter(Function<Subscriber<T>, Subscription> sourceFactory, Subscriber<T> target, Predicate<T> predicate) {
        this.upstream = sourceFactory.apply(this);
        this.target = target;
        this.predicate = predicate;
    }

    @Override
    public void onNext(T item) {
        if (predicate.test(item)) {
            target.onNext(item);
        } else {
            upstream.request(1);
        }

    }

    @Override
    public void request(long count) {
        upstream.request(count);
    }
}
