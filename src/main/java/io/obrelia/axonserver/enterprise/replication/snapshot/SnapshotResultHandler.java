/*
 * A FluxSink for ApplyMilestone that discards every value, completion and callback registration.
 * Its only action is error, which rethrows the failure to the caller as a
 * MessagingPlatformException.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.util.function.LongConsumer;

import reactor.core.Disposable;
import reactor.core.publisher.FluxSink;
import reactor.util.context.Context;

public class SnapshotResultHandler implements FluxSink<ApplyMilestone> {

    @Override
    public FluxSink<ApplyMilestone> onRequest(LongConsumer consumer) {
        return this;
    }

    @Override
    public void complete() {

    }

    @Override
    public void error(Throwable throwable) {
        // The exception is thrown to whoever calls error(), not delivered to a subscriber.
        throw MessagingPlatformException.create(throwable);
    }

    @Override
    public FluxSink<ApplyMilestone> next(ApplyMilestone applyMilestone) {
        return this;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public FluxSink<ApplyMilestone> onDispose(Disposable disposable) {
        return this;
    }

    @Override
    public FluxSink<ApplyMilestone> onCancel(Disposable disposable) {
        return this;
    }

    @Override
    public Context currentContext() {
        // Returns null; no Reactor context is held.
        return null;
    }

    @Override
    public long requestedFromDownstream() {
        // Always reports zero demand from downstream.
        return 0;
    }
}
