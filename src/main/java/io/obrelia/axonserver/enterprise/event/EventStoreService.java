package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.backup.Backupable;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.reactivestreams.Publisher;

public interface EventStoreService extends Backupable {
    Sequence getSequenceAt(String context, ClientDetails principal, Instant fromTime);

    Sequence head(String context, ClientDetails principal);

    Sequence tail(String context, ClientDetails principal);

    long size(String context, ClientDetails principal);

    Publisher<SequencedEvent> stream(String context, ClientDetails principal,
                                     Set<TagsAndNameCriterion> tagCriteria,
                                     Sequence fromInclusive);

    default void compressAndResetLabelStore(String context, long delta) {
        throw new UnsupportedOperationException("");
    }


    Publisher<SourceResult> source(String context, ClientDetails principal,
                                   Set<TagsAndNameCriterion> tagCriteria,
                                   Sequence fromInclusive);

    Publisher<SequencedEvent> source(String context, ClientDetails principal,
                                     Set<TagsAndNameCriterion> tagCriteria,
                                     Sequence fromInclusive, Sequence toExclusive);

    CompletableFuture<Void> applyLabelActions(String context, ClientDetails principal,
                                              Sequence position, List<LabelAction> labelActions);

    void purgeContext(String context);


    AppendTransaction startTransaction(String context, ClientDetails principal);

    Labels labelsFor(String context, ClientDetails principal, Sequence position);

    interface AppendTransaction {

        void append(LabeledEvent event);

        /**
         * Appends a list of events in batch mode.
         *
         * @param events the events to append
         */
        default void appendAll(Collection<LabeledEvent> events) {
            events.forEach(this::append);
        }

        /**
         * Starts processing all appended events. The callback will be notified when one of these conditions is met:
         * <p>
         * 1) the events has been successfully stored on disk and the consistency condition for the commit is met,
         * 2) the events has been stored on disk,
         * 3) there was an error either on the consistency check or on storing/syncing to disk.
         *
         * @param commitCallback the callback invoked when the commit status for the events is available
         */
        void commit(CommitCallback commitCallback);

        void condition(ConsistencyCondition consistencyCondition);

        CompletableFuture<Void> rollback();

        default CompletableFuture<Sequence> commit() {
            CompletableFuture<Sequence> future = new CompletableFuture<>();
            commit(new CommitCallback() {
                @Override
                public void onAccepted(Sequence sequence) {
                    future.complete(sequence);
                }

                @Override
                public void onError(Throwable cause) {
                    future.completeExceptionally(cause);
                }

                @Override
                public void onSync(Sequence sequence) {
                    future.complete(sequence);
                }
            });
            return future;
        }
    }

    interface CommitCallback {

        void onAccepted(Sequence lastOperation);

        void onError(Throwable cause);

        void onSync(Sequence lastOperation);
    }

}
