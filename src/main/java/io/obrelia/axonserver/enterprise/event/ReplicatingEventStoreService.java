package io.obrelia.axonserver.enterprise.event;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.cluster.exception.FatalApplyException;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.enterprise.event.replication.EventTransactionReplicationConverter;
import io.obrelia.axonserver.enterprise.event.replication.LabelUpdateTracker;
import io.obrelia.axonserver.enterprise.event.replication.ReplicationSequenceHeadStore;
import io.obrelia.axonserver.enterprise.event.replication.Transaction;
import io.obrelia.axonserver.enterprise.event.replication.TransactionData;
import io.obrelia.axonserver.eventstore.api.ConsistencyConditionException;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.api.UnrecoverableEventStoreException;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.replication.ReplicationConsumerRegistry;
import io.obrelia.axonserver.replication.ReplicatorProvider;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;

/**
 * Service that appends the events using a Raft Group to ensure that the events are replicated.
 * Uses an {@link EventTransactionReplicationConverter} to convert the full transaction to a byte array for storing
 * in {@link SerializedObject#getData()}. This to ensure the correct order of events within the transaction.
 * <p>
 * Uses a {@link ReplicatorProvider} to get the {@link Replicator} for the context of the transaction.
 * <p>
 * Once the transaction has been replicated the actual processing is done by the delegate {@link EventStoreService}
 */
public class ReplicatingEventStoreService implements EventStoreService {

    private static final String APPEND_EVENT = "APPEND_EVENT";
    private static final Logger LOGGER = LoggerFactory.getLogger(ReplicatingEventStoreService.class);
    static final Sinks.EmitFailureHandler EMIT_FAILURE_HANDLER =
            (signalType, emitResult) -> emitResult.equals(Sinks.EmitResult.FAIL_NON_SERIALIZED);
    private final EventStoreService delegate;
    private final EventTransactionReplicationConverter converter;
    final ReplicationSequenceHeadStore headStore;
    private final LabelUpdateTracker labelUpdateTracker;
    private final ReplicatorProvider replicatorProvider;

    /**
     * Constructs a new ReplicatingEventStoreService.
     *
     * @param consumerRegistry             the consumer registry to register consumer for {@link #APPEND_EVENT}
     * @param replicatorProvider           functional interface to fetch an {@link Replicator} by context
     * @param delegate                     the delegate that processes the full transaction after it has been replicated
     * @param converter                    converts the transaction to a byte array
     * @param replicationSequenceHeadStore for keeping track of the latest fully processed replicated transaction
     * @param labelUpdateTracker           the label updates of a context, reset when the context is purged
     * @param contextRegistration          tells when a context is purged
     */
    public ReplicatingEventStoreService(ReplicationConsumerRegistry consumerRegistry,
                                        ReplicatorProvider replicatorProvider,
                                        EventStoreService delegate,
                                        EventTransactionReplicationConverter converter,
                                        ReplicationSequenceHeadStore replicationSequenceHeadStore,
                                        LabelUpdateTracker labelUpdateTracker,
                                        ContextRegistration contextRegistration) {
        this.replicatorProvider = replicatorProvider;
        this.delegate = delegate;
        this.converter = converter;
        this.headStore = replicationSequenceHeadStore;
        this.labelUpdateTracker = labelUpdateTracker;
        contextRegistration.onContextPurged(context -> Mono.fromRunnable(() -> purgeContext(context)));
        consumerRegistry.registerLogEntryConsumer(APPEND_EVENT,
                                                  (position, data) -> replicateTransaction(data, position));
    }

    @Override
    public Sequence head(String context, ClientDetails clientDetails) {
        return delegate.head(context, clientDetails);
    }

    @Override
    public AppendTransaction startTransaction(String context, ClientDetails clientDetails) {
        return new BufferedAppendTransaction((events, condition, commitCallback) ->
                replicate(events, condition, context, clientDetails, commitCallback)
        );
    }

    @Override
    public long size(String context, ClientDetails clientDetails) {
        return delegate.size(context, clientDetails);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails clientDetails, Sequence sequence) {
        return delegate.labelsFor(context, clientDetails, sequence);
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> criteria,
                                            Sequence fromInclusive, Sequence toInclusive) {
        return delegate.source(context, clientDetails, criteria, fromInclusive, toInclusive);
    }

    @Override
    public Publisher<SequencedEvent> stream(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> criteria,
                                            Sequence minSequence) {
        return delegate.stream(context, clientDetails, criteria, minSequence);
    }

    @Override
    public Sequence tail(String context, ClientDetails clientDetails) {
        return delegate.tail(context, clientDetails);
    }

    @Override
    public Sequence getSequenceAt(String context, ClientDetails clientDetails, Instant fromTime) {
        return delegate.getSequenceAt(context, clientDetails, fromTime);
    }

    @Override
    public Publisher<SourceResult> source(String context, ClientDetails clientDetails,
                                          Set<TagsAndNameCriterion> criteria, Sequence fromInclusive) {
        return delegate.source(context, clientDetails, criteria, fromInclusive);
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context, ClientDetails clientDetails, Sequence position,
                                                     List<LabelAction> labelActions) {
        return delegate.applyLabelActions(context, clientDetails, position, labelActions);
    }

    @Override
    public void purgeContext(String context) {
        delegate.purgeContext(context);
        labelUpdateTracker.reset(context);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        delegate.performBackup(backupRequest);
    }

    @Override
    public void cancelBackup(String context) {
        delegate.cancelBackup(context);
    }

    /**
     * Replicate the transaction using a {@link Replicator}. When the transaction has been successfully stored on a
     * majority of nodes in the raft group the transaction is processed using the {@link #delegate}.
     *
     * @param events        the list of events with the transaction
     * @param condition     the condition that should be validated before storing the transaction
     * @param context       the context (event store name) that the transaction is for
     * @param clientDetails the details of the client sending the transaction
     * @param callback      callback to send back the head and tail sequence of event store when storing the transaction
     */
    private void replicate(List<LabeledEvent> events, ConsistencyCondition condition, String context,
                           ClientDetails clientDetails, CommitCallback callback) {

        TransactionData transactionData = new TransactionData(context, clientDetails, events, condition);

        Replicator replicator = replicatorProvider.replicatorForContext(context)
                                                  .block();
        if (replicator == null) {
            throw new IllegalStateException("Cannot find replicator for context: " + context);
        }
        replicator.replicateFuture(serializedObject(converter.serializeTransaction(transactionData)))
                  .thenAccept(res -> callback.onAccepted(new RegularSequence(res.getNumResponse())))
                  .exceptionally(e -> {
                      callback.onError(e);
                      return null;
                  });
    }


    private SerializedObject serializedObject(byte[] transaction) {
        return SerializedObject.newBuilder().setType(APPEND_EVENT).setData(ByteString.copyFrom(transaction)).build();
    }


    /**
     * Converts the byte array to a {@link Transaction} and calls the {@link #delegate} to process the transaction.
     * Keeps track of the replication log sequence numbers to prevent applying twice.
     *
     * @param data     the byte array containing the transaction
     * @param position the position (sequence number) of the replicated transaction
     * @return publisher sending messages on the progress of applying the events to the local event store
     */
    private Flux<ApplyMilestone> replicateTransaction(byte[] data, Long position) {
        Transaction transaction = converter.deserializeTransaction(data);
        String context = transaction.context();
        Sinks.Many<ApplyMilestone> sink = Sinks.many().unicast().onBackpressureBuffer();
        ReplicationSequenceHeadStore.Pair replicationSequenceHeadPair =
                headStore.replicationSequenceHeadPair(context);

        if (replicationSequenceHeadPair != null) {
            long lastReplicationLogSequence = replicationSequenceHeadPair.replicationSequence();
            if (position <= lastReplicationLogSequence) {
                LOGGER.warn("",
                            context, position, lastReplicationLogSequence);
                return Flux.empty();
            }
        }
        AppendTransaction appendTransaction = delegate.startTransaction(context, transaction.clientDetails());
        appendTransaction.appendAll(transaction.events());
        appendTransaction.condition(transaction.condition());
        appendTransaction.commit(new ReplicationCommitCallback(this, transaction, sink, context, position));
        return sink.asFlux();
    }

    private static class ReplicationCommitCallback implements EventStoreService.CommitCallback {

        final ReplicatingEventStoreService replicatingEventStoreService;
        private final Transaction transaction;
        private final Sinks.Many<ApplyMilestone> milestoneSink;
        private final String contextName;
        private final Long pairKey;

        public ReplicationCommitCallback(ReplicatingEventStoreService replicatingEventStoreService,
                                         Transaction transaction,
                                         Sinks.Many milestoneSink, String contextName, Long pairKey) {
            this.replicatingEventStoreService = replicatingEventStoreService;
            this.transaction = transaction;
            this.milestoneSink = milestoneSink;
            this.contextName = contextName;
            this.pairKey = pairKey;
        }

        @Override
        public void onSync(Sequence sequence) {
            replicatingEventStoreService.headStore.save(contextName,
                           new ReplicationSequenceHeadStore.Pair(pairKey,
                                                                 sequence.value() + transaction.events().size()))
                     .thenRun(() -> {
                         milestoneSink.emitNext(ApplyMilestone.ofDone(), ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
                         milestoneSink.emitComplete(ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
                     })
                     .exceptionally(error -> {
                         milestoneSink.emitError(error, ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
                         return null;
                     });
        }

        @Override
        public void onError(Throwable e) {
            if (isConsistencyConditionError(e)) {
                milestoneSink.emitError(new NonTransientApplyExecutionException(e),
                                        ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
            } else if (isUnrecoverable(e)) {
                milestoneSink.emitError(new FatalApplyException(e.getMessage(), e),
                                        ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
            } else {
                milestoneSink.emitError(e, ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
            }
        }

        private boolean isUnrecoverable(Throwable e) {
            return e instanceof UnrecoverableEventStoreException;
        }

        @Override
        public void onAccepted(Sequence sequence) {
            milestoneSink.emitNext(ApplyMilestone.ofIndex(sequence.value()),
                                   ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
        }

        private boolean isConsistencyConditionError(Throwable e) {
            return e instanceof ConsistencyConditionException;
        }
    }
}
