/*
 * Keeps one event store per context in a concurrent map, opened and closed through the context
 * registration callbacks. Every request looks up its context's store and fails with NO_EVENTSTORE
 * when that context is not open. Reads and streams adapt the store's callback subscriptions to
 * Reactor Flux, passing demand and cancellation through. Writes go through a transaction that
 * buffers events, adds the name label to each, and appends them in one call at commit.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.enterprise.cluster.manager.InitOptions;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.enterprise.event.replication.ReplicationSequenceHeadStore;
import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.EventStore;
import io.obrelia.axonserver.eventstore.api.EventSubscriber;
import io.obrelia.axonserver.eventstore.api.EventSubscription;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.api.Transaction;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.ReplicationGroupName;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Flux;
import reactor.core.publisher.FluxSink;
import reactor.core.publisher.Mono;

/**
 * The DCB event store service on this node: one event store per context, opened when the context registers and
 * closed when it goes. An event's name is kept as a label under {@link #PAYLOAD_TYPE_LABEL}, so criteria on names are
 * criteria on labels.
 */
public class MultiContextEventStoreService implements EventStoreService {

    /**
     * Both this key and the name values come from String.getBytes with the platform default
     * charset. Append, criteria and labelsFor all encode the same way, so their bytes match.
     */
    public static final byte[] PAYLOAD_TYPE_LABEL = "$name".getBytes();

    /**
     * Concurrent because registration callbacks and request threads use it at once. An entry
     * exists only after its store has started and before its stop begins.
     */
    private final Map<String, EventStore> eventStores = new ConcurrentHashMap<>();
    private final ContextEventStoreFactory contextEventStoreFactory;
    private final ReplicationGroupProvider replicationGroupProvider;
    private final ReplicationSequenceHeadStore replicationSequenceHeadStore;

    public MultiContextEventStoreService(ContextEventStoreFactory contextEventStoreFactory,
                                         ReplicationGroupProvider replicationGroupProvider,
                                         ReplicationSequenceHeadStore replicationSequenceHeadStore,
                                         ContextRegistration contextRegistration) {
        this.contextEventStoreFactory = contextEventStoreFactory;
        this.replicationGroupProvider = replicationGroupProvider;
        this.replicationSequenceHeadStore = replicationSequenceHeadStore;
        // Only these callbacks add or remove stores. The purge runs only when the returned Mono is
        // subscribed.
        contextRegistration.onContextRegistered((context, options) -> open(context.getName(), options));
        contextRegistration.onContextDeregistered((context, deleted) -> close(context.getName()));
        contextRegistration.onContextPurged(context -> Mono.fromRunnable(() -> purgeContext(context)));
    }

    /**
     * computeIfAbsent makes a repeated registration keep the first store and ignore the new
     * options. The head pair opened with -1 and lastEventAtStart supplies the head sequence for
     * the factory. The store is started and joined before it is mapped. If start fails, join
     * throws, no entry is added, and a later registration can try again.
     */
    private void open(String context, InitOptions options) {
        eventStores.computeIfAbsent(context, c -> {
            ReplicationSequenceHeadStore.Pair pair = replicationSequenceHeadStore.openReplicationSequenceHeadPair(
                    c, new ReplicationSequenceHeadStore.Pair(-1, options.lastEventAtStart()));
            EventStore eventStore = contextEventStoreFactory.create(
                    new ReplicationGroupName(replicationGroupProvider.replicationGroup(c)),
                    new ContextName(c), options.role(), options.lastEventAtStart(), pair.headSequence());
            eventStore.start().join();
            return eventStore;
        });
    }

    /**
     * Removes the store before stopping it, so new requests already fail with NO_EVENTSTORE during
     * shutdown. An unknown context does nothing, and stop(true).join() blocks until the store has
     * stopped.
     */
    private void close(String context) {
        EventStore eventStore = eventStores.remove(context);
        if (eventStore != null) {
            eventStore.stop(true).join();
        }
    }

    public boolean supportsContext(String context) {
        return eventStores.containsKey(context);
    }

    private EventStore eventStore(String context) {
        EventStore eventStore = eventStores.get(context);
        if (eventStore == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE,
                                                 "No DCB event store for context " + context);
        }
        return eventStore;
    }

    /**
     * The first sequence whose event is not older than the given time, or the head when there is none; found by
     * bisection, as events are stored in the order of their timestamps.
     */
    @Override
    public Sequence getSequenceAt(String context, ClientDetails principal, Instant fromTime) {
        EventStore eventStore = eventStore(context);
        // The search range is [tail, head), and each probe blocks on one event sourced in [middle,
        // middle + 1) without criteria. With tail 0, head 4, timestamps 10, 20, 30, 40 and
        // fromTime 25: middle 2 (30) sets high to 2, middle 1 (20) sets low to 2, so the result is
        // 2. A time after every event ends at 4.
        long low = eventStore.tail().value();
        long high = eventStore.head().value();
        while (low < high) {
            long middle = low + (high - low) / 2;
            SequencedEvent event = Flux.from(source(context, principal, Set.of(), RegularSequence.seq(middle),
                                                    RegularSequence.seq(middle + 1))).blockFirst();
            // A probe that finds no event counts as a later one and moves the upper bound down.
            if (event != null && event.event().timestamp() < fromTime.toEpochMilli()) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        return RegularSequence.seq(low);
    }

    @Override
    public Sequence head(String context, ClientDetails principal) {
        return eventStore(context).head();
    }

    @Override
    public Sequence tail(String context, ClientDetails principal) {
        return eventStore(context).tail();
    }

    @Override
    public long size(String context, ClientDetails principal) {
        return eventStore(context).size();
    }

    @Override
    public Publisher<SequencedEvent> stream(String context, ClientDetails principal,
                                            Set<TagsAndNameCriterion> tagCriteria, Sequence fromInclusive) {
        EventStore eventStore = eventStore(context);
        Set<Criterion> criteria = toCriteria(tagCriteria);
        return subscribe(subscriber -> eventStore.stream(subscriber, fromInclusive, criteria));
    }

    @Override
    public Publisher<SourceResult> source(String context, ClientDetails principal,
                                          Set<TagsAndNameCriterion> tagCriteria, Sequence fromInclusive) {
        // The head is read once: events are sourced up to it, exclusive, and the same head is
        // emitted last as the end marker, so the marker is the exact bound of what was read.
        // concat emits the marker only after the events complete, and never after an error.
        Sequence head = eventStore(context).head();
        return Flux.concat(Flux.from(source(context, principal, tagCriteria, fromInclusive, head))
                               .map(SourceResult.SourcedEvent::new),
                           Mono.just(new SourceResult.EndOfSource(head)));
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails principal,
                                            Set<TagsAndNameCriterion> tagCriteria,
                                            Sequence fromInclusive, Sequence toExclusive) {
        EventStore eventStore = eventStore(context);
        Set<Criterion> criteria = toCriteria(tagCriteria);
        return subscribe(subscriber -> eventStore.events(subscriber, criteria, fromInclusive, toExclusive));
    }

    /**
     * Events, errors and completion from the store go to the sink. Downstream requests go to
     * subscription.request and cancellation to subscription.cancel. With BUFFER, events sent
     * beyond the requested amount queue in the sink instead of failing. Each subscription opens a
     * new store subscription.
     */
    private static Flux<SequencedEvent> subscribe(java.util.function.Function<EventSubscriber, EventSubscription> open) {
        return Flux.create(sink -> {
            EventSubscription subscription = open.apply(new EventSubscriber() {
                @Override
                public void onEvent(SequencedEvent event) {
                    sink.next(event);
                }

                @Override
                public void onError(Throwable t) {
                    sink.error(t);
                }

                @Override
                public void onComplete() {
                    sink.complete();
                }
            });
            sink.onRequest(subscription::request);
            sink.onCancel(subscription::cancel);
        }, FluxSink.OverflowStrategy.BUFFER);
    }

    private static Set<Criterion> toCriteria(Set<TagsAndNameCriterion> tagCriteria) {
        return tagCriteria.stream().map(MultiContextEventStoreService::toCriterion).collect(Collectors.toSet());
    }

    /**
     * Copies the labels so the caller's criterion is unchanged, then adds the name as a label.
     * Labels {(k, v)} with name "Order" become one criterion over {(k, v), ($name, "Order")}.
     */
    private static Criterion toCriterion(TagsAndNameCriterion criterion) {
        Set<Label> labels = new HashSet<>(criterion.labels());
        criterion.name().ifPresent(name -> labels.add(new Label.SimpleLabel(PAYLOAD_TYPE_LABEL, name.getBytes())));
        return Criterion.of(labels);
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context, ClientDetails principal, Sequence position,
                                                     List<LabelAction> labelActions) {
        return eventStore(context).applyLabelActions(position, labelActions);
    }

    @Override
    public void purgeContext(String context) {
        close(context);
    }

    @Override
    public AppendTransaction startTransaction(String context, ClientDetails principal) {
        // The store is looked up once here, and the transaction keeps using it even if the context
        // closes before commit.
        EventStore eventStore = eventStore(context);
        return new AppendTransaction() {
            private final List<LabeledEvent> events = new ArrayList<>();
            private ConsistencyCondition condition;

            @Override
            public void append(LabeledEvent event) {
                List<LabelAction> labels = new ArrayList<>(event.labels());
                labels.add(new LabelAction.SimpleLabelAction(PAYLOAD_TYPE_LABEL, event.event().name().getBytes()));
                events.add(event.withLabels(labels));
            }

            @Override
            public void condition(ConsistencyCondition consistencyCondition) {
                // A later call replaces the earlier condition. When none is set, null goes to the
                // store.
                this.condition = consistencyCondition;
            }

            @Override
            public void commit(CommitCallback commitCallback) {
                // Copied at commit, so appends made after commit do not change what is sent.
                List<LabeledEvent> labeledEvents = List.copyOf(events);
                Transaction transaction = new Transaction() {
                    @Override
                    public List<LabeledEvent> labeledEvents() {
                        return labeledEvents;
                    }

                    @Override
                    public void markAccepted(Sequence lastSequence) {
                    }
                };
                eventStore.appendEvent(transaction, toEngineCondition(condition)).whenComplete((first, error) -> {
                    if (error != null) {
                        // A CompletionException is unwrapped so the callback gets the store's own
                        // error. On success, the value the append completes with is reported as
                        // accepted and then as synced.
                        commitCallback.onError(error instanceof java.util.concurrent.CompletionException
                                                       ? error.getCause() : error);
                    } else {
                        commitCallback.onAccepted(first);
                        commitCallback.onSync(first);
                    }
                });
            }

            @Override
            public CompletableFuture<Void> rollback() {
                // Nothing leaves the transaction before commit, so clearing the buffer undoes the
                // appends, and the returned future is already complete.
                events.clear();
                return CompletableFuture.completedFuture(null);
            }
        };
    }

    private static io.obrelia.axonserver.eventstore.api.ConsistencyCondition toEngineCondition(
            ConsistencyCondition condition) {
        if (condition == null) {
            return null;
        }
        // Criteria are converted once, up front. The marker is read from the caller's condition
        // each time it is asked for.
        Set<Criterion> criteria = toCriteria(condition.criteria());
        return new io.obrelia.axonserver.eventstore.api.ConsistencyCondition() {
            @Override
            public Set<Criterion> criteria() {
                return criteria;
            }

            @Override
            public Sequence consistencyMarker() {
                return condition.consistencyMarker();
            }
        };
    }

    /**
     * @return the label actions applied to the event at the sequence in the context's store, in order
     */
    public List<LabelAction> getLabelActions(String context, Sequence sequence) {
        return eventStore(context).labelHistoryFor(sequence);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails principal, Sequence position) {
        // Drops the $name label that append adds, comparing key bytes with Arrays.equals, so
        // callers see only the other labels.
        Set<Label> labels = eventStore(context).labelsFor(position).labels().stream()
                                               .filter(l -> !Arrays.equals(PAYLOAD_TYPE_LABEL, l.key()))
                                               .collect(Collectors.toSet());
        return () -> labels;
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        throw new UnsupportedOperationException("Backup of the DCB event store is not in this build");
    }

    @Override
    public void cancelBackup(String context) {
    }
}
