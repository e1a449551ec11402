/*
 * Callback for pushed items: onNext per item, ending with onError or onComplete.
 */
package io.obrelia.axonserver.eventstore.disruptor;

public interface Subscriber<T> {

    void onError(Throwable t);

    void onNext(T event);

    void onComplete();

}
