package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

@FunctionalInterface
public interface ConditionalAppender {
    CompletableFuture<Reservation> reserve(ConsistencyCondition condition, List<Labels> conditions) ;

    interface Reservation {

        Sequence assignedSequencedPosition();

        /**
         * Completes the reservation with events appended to the event store
         * @return Callback that finishes successfully when committed to the eventstore. Will return an exception when the event could not be stored
         */
        default CompletableFuture<Void> confirm() {
            CompletableFuture<Void> completableFuture = new CompletableFuture<>();
            try {
                confirm(() -> completableFuture.complete(null), completableFuture::completeExceptionally);
            } catch (Exception e) {
                completableFuture.completeExceptionally(e);
            }
            return completableFuture;
        }

        void confirm(Runnable onSuccess, Consumer<Throwable> onError);

        /**
         * cancel the transaction.
         */
        void cancel();

    }
}
