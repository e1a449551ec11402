/*
 * Converts transactions with protobuf. serializeTransaction maps a Transaction's context, labeled
 * events, optional consistency condition and optional client details onto a
 * TransactionReplicationLogEntry; deserializeTransaction parses the bytes and rebuilds a
 * TransactionData. Events with their labels become LabelHistoryEvent and LabelHistory messages,
 * and consistency criteria become Criterion messages that wrap TagsAndNameCriterion. On the way
 * back, events, labels and criteria are anonymous views over the parsed messages, so each accessor
 * call rebuilds its lists, sets and byte arrays. Byte fields are copied in both directions through
 * ByteString.copyFrom and toByteArray.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.grpc.internal.ConsistencyCondition;
import io.obrelia.axonserver.grpc.internal.Criterion;
import io.obrelia.axonserver.grpc.internal.Event;
import io.obrelia.axonserver.grpc.internal.LabelHistory;
import io.obrelia.axonserver.grpc.internal.LabelHistoryEvent;
import io.obrelia.axonserver.grpc.internal.Tag;
import io.obrelia.axonserver.grpc.internal.TagsAndNameCriterion;
import io.obrelia.axonserver.grpc.internal.TransactionReplicationLogEntry;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class ProtoEventTransactionReplicationConverter implements EventTransactionReplicationConverter {

    /**
     * Each key and value byte array is copied into a ByteString, so later changes to the arrays do
     * not reach the message.
     */
    private static List<LabelHistory> toLabelHistories(List<LabelAction> labelActions) {
        return labelActions.stream()
                           .map(labelAction -> LabelHistory.newBuilder()
                                                           .setKey(ByteString.copyFrom(labelAction.key()))
                                                           .setValue(ByteString.copyFrom(labelAction.value()))
                                                           .build())
                           .toList();
    }

    /**
     * Returns lazy wrappers: labels() and event() convert from the protobuf message on every call
     * and create new SimpleLabelAction and SimpleEvent objects each time.
     */
    private static List<LabeledEvent> toLabeledEvents(List<LabelHistoryEvent> labelHistoryEventList) {
        return labelHistoryEventList.stream()
                                    .<LabeledEvent>map(labelHistoryEvent -> new LabeledEvent() {
                                        @Override
                                        public List<LabelAction> labels() {
                                            return labelHistoryEvent.getLabelList()
                                                                    .stream()
                                                                    .map(label -> new LabelAction.SimpleLabelAction(label.getKey()
                                                                                                             .toByteArray(),
                                                                                                        label.getValue()
                                                                                                             .toByteArray()))
                                                                    .map(LabelAction.class::cast)
                                                                    .toList();
                                        }

                                        @Override
                                        public io.obrelia.axonserver.eventstore.api.Event event() {
                                            Event event = labelHistoryEvent.getEvent();
                                            return new io.obrelia.axonserver.eventstore.api.Event.SimpleEvent(event.getIdentifier(),
                                                                   event.getTimestamp(),
                                                                   event.getName(),
                                                                   event.getVersion(),
                                                                   event.getPayload()
                                                                        .toByteArray(),
                                                                   event.getMetadataMap());
                                        }

                                    }).toList();
    }

    private ConsistencyCondition toProtoConsistencyCondition(
            io.obrelia.axonserver.enterprise.event.ConsistencyCondition consistencyCondition) {
        ConsistencyCondition.Builder conditionBuilder = ConsistencyCondition.newBuilder();
        // A null condition yields a message with default fields, but serializeTransaction checks
        // for null before calling this.
        if (consistencyCondition != null) {
            conditionBuilder
                    .setConsistencyMarker(consistencyCondition.consistencyMarker().value())
                    .addAllCriterion(toProtoCriteria(consistencyCondition.criteria()));
        }
        return conditionBuilder.build();
    }

    /**
     * Event order, and label order within each event, is kept, so deserializing returns them in
     * the same sequence.
     */
    private List<LabelHistoryEvent> toLabelHistoryEvents(List<LabeledEvent> labeledEvents) {
        return labeledEvents.stream()
                            .map(domainHistoryEntry -> LabelHistoryEvent.newBuilder()
                                                                        .setEvent(toProtoEvent(domainHistoryEntry.event()))
                                                                        .addAllLabel(toLabelHistories(domainHistoryEntry.labels()))
                                                                        .build())
                            .toList();
    }

    @Override
    public Transaction deserializeTransaction(byte[] bytes) {
        try {
        // A parse failure is wrapped in an unchecked RuntimeException.
        TransactionReplicationLogEntry entry = TransactionReplicationLogEntry.parseFrom(bytes);
        return new TransactionData(entry.getContext(),
                                    ClientDetailsConverter.toEventClientDetails(entry.getClientDetails()),
                                    toLabeledEvents(entry.getEventList()),
                                    entry.hasConsistencyCondition()
                                            ? toDomainConsistencyCondition(entry.getConsistencyCondition())
                                            : null);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    private TagsAndNameCriterion toProtoTagsAndName(io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion tagsAndNameCriterion) {
        TagsAndNameCriterion.Builder protoCriterion = TagsAndNameCriterion.newBuilder();
        // An absent name is left unset. On reading, name() turns the protobuf default empty string
        // into Optional.empty, so an empty name and a missing name read back the same.
        tagsAndNameCriterion.name().ifPresent(protoCriterion::setName);
        // Each label becomes a Tag with copied key and value bytes.
        tagsAndNameCriterion.labels().forEach(label -> protoCriterion.addTag(toProtoTag(label)));
        return protoCriterion.build();
    }

    private Event toProtoEvent(io.obrelia.axonserver.eventstore.api.Event event) {
        // Protobuf setters and ByteString.copyFrom reject null, so identifier, name, payload and
        // metadata must be non-null here.
        return Event.newBuilder()
                                                       .setIdentifier(event.identifier())
                                                       .setTimestamp(event.timestamp())
                                                       .setName(event.name())
                                                       .setVersion(event.version())
                                                       .setPayload(ByteString.copyFrom(event.payload()))
                                                       .putAllMetadata(event.metadata())
                                                       .build();
    }

    private Tag toProtoTag(Label label) {
        return Tag.newBuilder()
                  .setKey(ByteString.copyFrom(label.key()))
                  .setValue(ByteString.copyFrom(label.value()))
                  .build();
    }

    private io.obrelia.axonserver.enterprise.event.ConsistencyCondition toDomainConsistencyCondition(ConsistencyCondition condition) {
        return new io.obrelia.axonserver.enterprise.event.ConsistencyCondition() {
            @Override
            public Sequence consistencyMarker() {
                // The marker is wrapped as a new RegularSequence on each call.
                return RegularSequence.seq(condition.getConsistencyMarker());
            }

            @Override
            public Set<io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion> criteria() {
                return condition.getCriterionList()
                                .stream()
                                .filter(Criterion::hasTagsAndName)
                                .<io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion>map(criterion -> new io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion() {
                                    @Override
                                    public Optional<String> name() {
                                        return Optional.of(criterion.getTagsAndName().getName())
                                                       .filter(name -> !name.isEmpty());
                                    }

                                    @Override
                                    public Set<Label> labels() {
                                        // Tag bytes are copied into new arrays and collected into
                                        // a set, so the order on the wire is not kept.
                                        return criterion.getTagsAndName()
                                                        .getTagList()
                                                        .stream()
                                                        .<Label>map(tag -> new Label.SimpleLabel(tag.getKey().toByteArray(),
                                                                                          tag.getValue().toByteArray()))
                                                        .collect(Collectors.toSet());
                                    }
                                })
                                .collect(Collectors.toSet());
            }
        };
    }

    private Iterable<Criterion> toProtoCriteria(
            Set<io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion> criteria) {
        // A lazy Iterable: criteria are mapped to protobuf messages only when iterated, which
        // addAllCriterion does while building.
        return () -> criteria.stream()
                             .map(criterion -> Criterion.newBuilder()
                                                        .setTagsAndName(toProtoTagsAndName(criterion))
                                                        .build())
                             .iterator();
    }

    @Override
    public byte[] serializeTransaction(Transaction transaction) {
        TransactionReplicationLogEntry.Builder builder = TransactionReplicationLogEntry.newBuilder()
                                                                                        .setContext(transaction.context())
                                                                                        .addAllEvent(toLabelHistoryEvents(
                                                                                                transaction.events()));
        // Condition and client details are optional and set only when non-null; context and events
        // are always written.
        if (transaction.condition() != null) {
            builder.setConsistencyCondition(toProtoConsistencyCondition(transaction.condition()));
        }
        if (transaction.clientDetails() != null) {
            builder.setClientDetails(ClientDetailsConverter.toGrpcClientDetails(transaction.clientDetails()));
        }
        // These bytes are what deserializeTransaction parses back.
        return builder.build().toByteArray();
    }
}
