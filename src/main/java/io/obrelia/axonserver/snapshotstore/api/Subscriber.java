/*
 * Callback that receives pushed items, followed by an error or completion signal.
 */
package io.obrelia.axonserver.snapshotstore.api;

public interface Subscriber<T> {

    void onNext(T item);

    void onError(Throwable throwable);

    void onComplete();

}
