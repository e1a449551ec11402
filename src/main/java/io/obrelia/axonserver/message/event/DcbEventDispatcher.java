/*
 * Adapts an aggregate-based event and snapshot interface onto a label-based event store and a
 * key-based snapshot store. On append, the incoming flux is collected into one batch, each event
 * with an aggregate type gets two labels (its type with its identifier, and the reserved key with
 * its identifier), and the transaction is guarded by a consistency condition over those aggregates
 * before commit. Aggregate reads source events by the reserved label and rebuild each gRPC event
 * by looking up that event's labels again. Metadata travels as strings, with non-text values
 * paired with a type entry, and snapshots are stored as serialized Snapshot messages under a
 * prefixed aggregate key.
 */
package io.obrelia.axonserver.message.event;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.ConsistencyCondition;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.enterprise.event.migration.MigrationFinisher;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.event.ConsistencyMarker;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.grpc.event.dcb.Snapshot;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.localstorage.file.AggregateSequence;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.util.StringUtils;
import io.grpc.stub.StreamObserver;

import jakarta.annotation.Nonnull;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;

import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import reactor.core.publisher.BaseSubscriber;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Component
public class DcbEventDispatcher implements EventDispatcher {

    /**
     * Shared by the anonymous subscriber and observer classes below, so it is package-visible
     * rather than local.
     */
    final Logger logger = LoggerFactory.getLogger(DcbEventDispatcher.class);
    private final SnapshotStoreService snapshotStoreService;
    final EventStoreService eventStoreService;
    // reserved label key under which every aggregate event is also labeled with its aggregate identifier
    private static final byte[] labelKey = StorageLocationEvents.decode("").getBytes();

    /**
     * Both stores are injected by Spring; the dispatcher keeps no other mutable state, so a single
     * instance serves all contexts.
     */
    public DcbEventDispatcher(
            EventStoreService eventStoreService,
            SnapshotStoreService snapshotStoreService) {
        this.eventStoreService = eventStoreService;
        this.snapshotStoreService = snapshotStoreService;
    }

    /**
     * Stores the string form of a value and then its type under a key built from metaDataKey, so
     * the type can be looked up again when the metadata is turned back into typed values.
     */
    private static void putTypedMetadata(Map<String, String> metadata, String metaDataKey, String stringValue,
                                         String type) {
        metadata.put(metaDataKey, stringValue);
        metadata.put("" + metaDataKey, type);
    }


    /**
     * The stored entry is dropped by then(), so callers only learn completion or failure; the
     * aggregate key and sequence come from the event's aggregate fields.
     */
    @Override
    public Mono<Void> appendSnapshot(String context,
                                     Event request,
                                     Authentication authentication) {
        return snapshotStoreService.add(context, toSnapshotEntry(request), false)
                                   .then();
    }

    /**
     * Head is treated as the next free position, so the last token is one below it; a head of 10
     * yields 9, and an empty store with head 0 yields -1.
     */
    @Override
    public Mono<Long> lastEventToken(String context) {
        return Mono.just(eventStoreService.head(context, defaultClientDetails)
                                          .value() - 1);
    }

    /**
     * The snapshot keeps the payload type as its name, so the aggregate type must later be
     * recovered from that name in aggregateSnapshots.
     */
    private SnapshotEntry toSnapshotEntry(Event request) {
        Snapshot snapshot = Snapshot.newBuilder()
                                    .setName(request.getPayload().getType())
                                    .setVersion(request.getPayload().getRevision())
                                    .setPayload(request.getPayload().getData())
                                    .setTimestamp(request.getTimestamp())
                                    .putAllMetadata(metadata(request.getMetaDataMap()))
                                    .build();
        // The key is the aggregate identifier behind a fixed prefix, and the same prefixing is
        // used by aggregateSnapshots, so both must stay in step for reads to find writes.
        return new SnapshotEntry(toAggregateKeyBytes(request.getAggregateIdentifier()),
                                 request.getAggregateSequenceNumber(),
                                 snapshot.toByteArray());
    }

    @Override
    public Flux<SerializedEvent> aggregateEvents(String context, Authentication principal,
                                                 GetAggregateEventsRequest request) {
        // Matches every event labeled with the reserved key and this aggregate identifier, which
        // toLabeledEvent adds to each aggregate event on append.
        Set<TagsAndNameCriterion> aggregateLabel = Set.of(
                new SimpleTagsAndNameCriterion(
                        new Label.SimpleLabel(DcbEventDispatcher.labelKey, request.getAggregateId().getBytes())));
        Sequence initialSequence = RegularSequence.seq(request.getInitialSequence());
        // A max sequence of zero or less means no upper bound, so the current head is used
        // instead; with initialSequence 3 and maxSequence 0 the read runs from 3 up to head.
        Sequence maxSequence = request.getMaxSequence() > 0 ? RegularSequence.seq(request.getMaxSequence()) :
                eventStoreService.head(context, new ClientDetails.ApiClientDetails(principal.getName()));
        logger.debug(AggregateSequence.decode(""),
                     request.getAggregateId(),
                     initialSequence.value(),
                     maxSequence.value());
        // Each sourced event costs one extra labelsFor lookup inside toSerializedEvent, to restore
        // its aggregate type and identifier.
        return Flux.from(eventStoreService.source(context,
                                                  new ClientDetails.ApiClientDetails(principal.getName()),
                                                  aggregateLabel,
                                                  initialSequence,
                                                  maxSequence))
                   .map(event -> toSerializedEvent(context, event))
                   .doOnNext(e -> logger.debug(StorageLocationEvents.decode(""), e.getEvent(), request.getAggregateId()));
    }

    /**
     * Used for both writing and listing snapshots, so changing the prefix hides every snapshot
     * stored under the old one.
     */
    private byte[] toAggregateKeyBytes(String aggregateKey) {
        return StorageLocationEvents.decode("")
                .concat(aggregateKey).getBytes();
    }

    /**
     * Metadata is converted once when the adapter is built, while the other fields are read from
     * the SerializedEvent on each call.
     */
    private io.obrelia.axonserver.eventstore.api.Event toApiEvent(SerializedEvent event) {
        Map<String, String> metadata = metadata(event.getEvent().getMetaDataMap());
        return new io.obrelia.axonserver.eventstore.api.Event() {
            @Override
            public String version() {
                return event.getPayloadRevision();
            }

            @Override
            public byte[] payload() {
                return event.getPayloadBytes();
            }

            @Override
            public String identifier() {
                return event.getMessageIdentifier();
            }

            @Override
            public long timestamp() {
                return event.getTimestamp();
            }

            @Override
            public Map<String, String> metadata() {
                return metadata;
            }

            @Override
            public String name() {
                return event.getPayloadType();
            }
        };
    }

    /**
     * Reported as an error signal on the returned Mono rather than thrown, so callers see it only
     * when they subscribe.
     */
    @Override
    public Mono<Long> highestSequenceNumber(String context, String aggregateIdentifier) {
        return Mono.error(new UnsupportedOperationException(AggregateSequence.decode("")));
    }

    /**
     * Like highestSequenceNumber, this fails lazily through a Flux error signal.
     */
    @Override
    public Flux<QueryEventsResponse> queryEvents(String context, Authentication authentication, Duration timeout,
                                                 QueryEventsRequest request) {
        return Flux.error(new UnsupportedOperationException(StorageLocationEvents.decode("")));
    }

    @Override
    public Flux<SerializedEvent> aggregateSnapshots(String context, Authentication authentication,
                                                    GetAggregateSnapshotsRequest request) {
        // Listing uses the same prefixed key as toSnapshotEntry and the request's sequence bounds;
        // take limits the count, so a maxResults of 0 ends the flux without emitting a snapshot.
        return snapshotStoreService.list(context,
                                    toAggregateKeyBytes(request.getAggregateId()),
                                    request.getInitialSequence(),
                                    request.getMaxSequence())
                            .take(request.getMaxResults())
                            .doOnNext(s ->
                                              logger.debug(AggregateSequence.decode(""),
                                                           request.getAggregateId(),
                                                           s.sequence()))
                            .map(snapshotEntry -> {
                                // The stored bytes are a serialized Snapshot, so a parse failure
                                // is wrapped unchecked and Reactor turns it into an error signal
                                // for the whole flux.
                                Snapshot snapshot;
                                try {
                                    snapshot = Snapshot.parseFrom(snapshotEntry.snapshot());
                                } catch (InvalidProtocolBufferException e) {
                                    throw new RuntimeException(e);
                                }
                                // The aggregate type is not stored with the snapshot, so it is
                                // rebuilt from the payload type name, for example a name a.b.Order
                                // gives aggregate type Order.
                                return new SerializedEvent(Event.newBuilder()
                                                                .setAggregateIdentifier(request.getAggregateId())
                                                                .setAggregateSequenceNumber(snapshotEntry.sequence())
                                                                .setAggregateType(simpleAggregateType(snapshot.getName()))
                                                                .setTimestamp(snapshot.getTimestamp())
                                                                .setPayload(SerializedObject.newBuilder()
                                                                                            .setType(snapshot.getName())
                                                                                            .setRevision(snapshot.getVersion())
                                                                                            .setData(snapshot.getPayload())
                                                                                            .build())
                                                                .putAllMetaData(convertMetadata(snapshot.getMetadataMap(),
                                                                                                metadataKey -> metadataValueOrDefault(
                                                                                                        snapshot.getMetadataMap(),
                                                                                                        metadataKey)))
                                                                .build());
                            });
    }

    /**
     * Wraps the rebuilt gRPC event; the context is needed only for the label lookup in
     * toGrpcEvent.
     */
    private SerializedEvent toSerializedEvent(String context, SequencedEvent event) {
        return new SerializedEvent(toGrpcEvent(context, event));
    }

    /**
     * Skips internal metadata keys and asks typeSource for each remaining key's type so the string
     * can be turned back into a typed MetaDataValue.
     */
    private Map<String, MetaDataValue> convertMetadata(Map<String, String> sourceMetadata,
                                                       UnaryOperator<String> typeSource) {
        Map<String, MetaDataValue> result = new HashMap<>();
        sourceMetadata.forEach((k, v) -> {
            if (!io.obrelia.axonserver.eventstore.api.Event.isInternalMetadata(k)) {
                result.put(k, DefaultEventSupplier.toMetaDataValue(v, typeSource.apply(k)));
            }
        });
        return result;
    }

    /**
     * Unlike lastEventToken, the tail value is returned unchanged.
     */
    @Override
    public Mono<Long> firstEventToken(String context) {
        return Mono.just(eventStoreService.tail(context, defaultClientDetails).value());
    }

    /**
     * Starts with empty type and identifier, so an event without aggregate labels comes back with
     * both fields empty.
     */
    private Event toGrpcEvent(String context, SequencedEvent event) {
        String aggregateType = "";
        String aggregateIdentifier = "";
        // the label other than the reserved one carries the aggregate type as key and the identifier as value
        for (Label label : eventStoreService.labelsFor(context,
                                                       defaultClientDetails,
                                                       event.sequence())
                                            .labels()) {
            // If several non-reserved labels exist, the last one returned wins.
            if (!Arrays.equals(label.key(), labelKey)) {
                aggregateType = new String(label.key());
                aggregateIdentifier = new String(label.value());
            }
        }
        // The aggregate sequence number is the event's global store sequence, not a per-aggregate
        // counter.
        return Event.newBuilder()
                    .setMessageIdentifier(event.event().identifier())
                    .setAggregateType(aggregateType)
                    .setAggregateIdentifier(aggregateIdentifier)
                    .setAggregateSequenceNumber(event.sequence().value())
                    .setTimestamp(event.event().timestamp())
                    .setPayload(SerializedObject.newBuilder()
                                                .setType(event.event().name())
                                                .setRevision(event.event().version())
                                                .setData(ByteString.copyFrom(event.event().payload()))
                                                .build())
                    .putAllMetaData(convertMetadata(event.event().metadata(),
                                                    event.event()::metaDataType))
                    .build();
    }

    /**
     * Same head minus one as lastEventToken, but returned synchronously; a head of 1 gives 0.
     */
    @Override
    public long getNrOfEvents(String context) {
        return eventStoreService.head(context, defaultClientDetails).value() - 1L;
    }

    /**
     * Flow control is driven by the client: each GetEventsRequest carries permits that are turned
     * into Reactor demand.
     */
    @Override
    public StreamObserver<GetEventsRequest> events(String context, Authentication principal,
                                                   StreamObserver<SerializedEventWithToken> eventStream) {
        return new StreamObserver<GetEventsRequest>() {
            // Null until a subscription is set, which decides whether an incoming request is
            // treated as the first one or as extra demand.
            private Subscription subscription;

            @Override
            public void onNext(GetEventsRequest request) {
                if (subscription == null) {
                    new BaseSubscriber<SerializedEventWithToken>() {
                        @Override
                        protected void hookOnSubscribe(@Nonnull Subscription s) {
                            request(request.getNumberOfPermits());
                            subscription = s;
                        }

                        @Override
                        protected void hookOnNext(@Nonnull SerializedEventWithToken event) {
                            logger.trace(MigrationFinisher.decode(""), event.getToken(), context);
                            eventStream.onNext(event);
                        }

                        @Override
                        protected void hookOnError(@Nonnull Throwable throwable) {
                            eventStream.onError(throwable);
                        }

                        @Override
                        protected void hookOnComplete() {
                            eventStream.onCompleted();
                        }
                    };

                } else {
                    // Later requests add their permits to the demand already granted rather than
                    // replacing it.
                    subscription.request(request.getNumberOfPermits());
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
            }
        };
    }

    /**
     * Falls back to a default type when no type entry exists, which is the case for text values
     * written by metadata().
     */
    private static String metadataValueOrDefault(Map<String, String> metadata, String metadataKey) {
        return metadata.getOrDefault("" + metadataKey, StorageLocationEvents.decode(""));
    }


    /**
     * Used for internal reads such as head, tail, label lookups and time-based lookups where no
     * caller identity is passed in.
     */
    public static final ClientDetails.ApiClientDetails defaultClientDetails = new ClientDetails.ApiClientDetails("");

    /**
     * Appends run inside one transaction per batch, so either all events of the batch commit or
     * none do.
     */
    private CompletableFuture<Sequence> appendEvents(String context, Authentication principal,
                                                     String clientId, List<SerializedEvent> events) {
        EventStoreService.AppendTransaction transaction = eventStoreService.startTransaction(context,
                                                                                             new ClientDetails.SimpleClientDetails(
                                                                                                     principal.getName(),
                                                                                                     clientId));
        // Keyed by aggregate type and identifier; computeIfAbsent keeps the first sequence number
        // seen, so events for one aggregate with numbers 5, 6 and 7 record 5.
        Map<AggregateKey, Long> consistentWith = new HashMap<>();
        boolean containsDcbEvent = false;
        for (SerializedEvent se : events) {
            transaction.append(toLabeledEvent(se));
            // Events without an aggregate type add no entry here and are appended unconditionally.
            if (!StringUtils.isEmpty(se.getAggregateType())) {
                containsDcbEvent = true;
                consistentWith.computeIfAbsent(new AggregateKey(se.getAggregateType(), se.getAggregateIdentifier()),
                                               id -> se.getAggregateSequenceNumber());
            }
        }
        if (containsDcbEvent) {
            Set<TagsAndNameCriterion> labels = new HashSet<>();
            // Starting at 0 means negative sequence numbers never lower the marker; with
            // aggregates A at 5 and B at 3 the marker becomes 5.
            long highestSequence = 0;
            for (Iterator<Map.Entry<AggregateKey, Long>> iterator = consistentWith.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<AggregateKey, Long> e = iterator.next();
                labels.add(new SimpleTagsAndNameCriterion(new Label.SimpleLabel(e.getKey().aggregateType.getBytes(),
                                                                                e.getKey().aggregateIdentifier.getBytes())));
                highestSequence = Math.max(highestSequence, e.getValue());
            }
            Sequence consistentWithSequence = RegularSequence.seq(highestSequence);
            logger.debug(AggregateSequence.decode(""),
                      events.size(),
                      labels.size(),
                         highestSequence);
            // The condition covers all aggregates of the batch together, using the single highest
            // marker computed above rather than one marker per aggregate.
            transaction.condition(new ConsistencyCondition() {
                @Override
                public Sequence consistencyMarker() {
                    return consistentWithSequence;
                }

                @Override
                public Set<TagsAndNameCriterion> criteria() {
                    return labels;
                }
            });
        }

        // The committed sequence is passed through advance with the batch size, so a batch of 3
        // reports a value moved on by 3 from what commit returned.
        return transaction.commit().thenApply(first -> first.advance(events.size()));
    }

    @Override
    public Map<String, Iterable<Long>> eventTrackerStatus(String context) {
        // No tracker data is kept by this dispatcher, so an empty immutable map is returned for
        // every context.
        return Map.of();
    }

    /**
     * Delegates the time lookup to the event store and returns the sequence value it reports for
     * that instant.
     */
    @Override
    public Mono<Long> eventTokenAt(String context, Instant instant) {
        return Mono.just(eventStoreService.getSequenceAt(context,
                                                         defaultClientDetails,
                                                         instant).value());
    }

    /**
     * Both labels are added only for events with an aggregate type: the type label feeds the
     * consistency condition and toGrpcEvent, the reserved one feeds aggregateEvents.
     */
    private LabeledEvent toLabeledEvent(SerializedEvent event) {
        List<LabelAction> labels = new LinkedList<>();
        if (!StringUtils.isEmpty(event.getAggregateType())) {
            labels.add(new LabelAction.SimpleLabelAction(event.getAggregateType().getBytes(),
                                                         event.getAggregateIdentifier().getBytes()));
            labels.add(new LabelAction.SimpleLabelAction(labelKey, event.getAggregateIdentifier().getBytes()));
        }
        return new LabeledEvent() {
            @Override
            public io.obrelia.axonserver.eventstore.api.Event event() {
                // A new adapter, with freshly converted metadata, is built on every call to
                // event().
                return toApiEvent(event);
            }

            @Override
            public List<LabelAction> labels() {
                return labels;
            }
        };
    }

    /**
     * buffer() collects the whole flux into one list before appending, so the append waits for the
     * client to complete the flux; an empty flux gives no buffer and the Mono completes empty.
     */
    @Override
    public Mono<ConsistencyMarker> appendEvent(String context, Authentication authentication, String clientId,
                                               Flux<SerializedEvent> eventFlux) {
        return eventFlux.buffer()
                        .flatMap(events -> Mono.fromFuture(appendEvents(context,
                                                                        authentication,
                                                                        clientId,
                                                                        events)))
                        .next()
                        .doOnNext(first -> logger.debug(AggregateSequence.decode(""), first.value()))
                        .map(c -> ConsistencyMarker.newBuilder()
                                                   .setToken(c.value())
                                                   .build());
    }

    /**
     * Text values are stored as is without a type entry, other kinds as strings with a type entry;
     * a boolean true becomes "true", bytes become Base64 text, and kinds not listed below are
     * dropped.
     */
    public static Map<String, String> metadata(Map<String, MetaDataValue> sourceMetadata) {
        Map<String, String> result = new HashMap<>();
        sourceMetadata.forEach((metaDataKey, metaDataValue) -> {
            // Internal keys are skipped here and again in convertMetadata, so they never pass
            // through this conversion in either direction.
            if (io.obrelia.axonserver.eventstore.api.Event.isInternalMetadata(metaDataKey)) {
                return;
            }
            switch (metaDataValue.getDataCase()) {
                case TEXT_VALUE:
                    result.put(metaDataKey, metaDataValue.getTextValue());
                    break;
                case NUMBER_VALUE:
                    putTypedMetadata(result, metaDataKey, Long.toString(metaDataValue.getNumberValue()),
                                     AggregateSequence.decode(""));
                    break;
                case BOOLEAN_VALUE:
                    putTypedMetadata(result, metaDataKey, Boolean.toString(metaDataValue.getBooleanValue()),
                                     StorageLocationEvents.decode(""));
                    break;
                case DOUBLE_VALUE:
                    putTypedMetadata(result, metaDataKey, Double.toString(metaDataValue.getDoubleValue()),
                                     AggregateSequence.decode(""));
                    break;
                case BYTES_VALUE:
                    putTypedMetadata(result,
                                     metaDataKey,
                                     Base64.getEncoder().encodeToString(metaDataValue.getBytesValue().toByteArray()),
                                     StorageLocationEvents.decode(""));
                    break;
            }
        });
        return result;
    }

    // an aggregate by its type and identifier, for the consistency condition of an append
    private record AggregateKey(String aggregateType, String aggregateIdentifier) {
    }

    // strips the package part of a qualified type name
    private String simpleAggregateType(String aggregateType) {
        // The index must be above 0 and before the last character, so ".Order" and "a.b." are
        // returned unchanged while "a.b.Order" gives "Order".
        int idx;
        if ((idx = aggregateType.lastIndexOf('.')) > 0
                && idx + 1 < aggregateType.length()) {
            return aggregateType.substring(idx + 1);
        }
        return aggregateType;
    }

}
