/*
 * Holds static conversions between the event store's types and the internal protobuf messages used
 * to source from a context's leader. Criteria go out with toInternalCriteria and come back with
 * toTagsAndNameCriteria. Source results go out with toSourceEventsInternalResponse and come back
 * with toSourceResult. Each pair mirrors the other, so a field added in one direction must be
 * handled in the other. An event and an end marker share one response message and are told apart
 * by whether its event field is set.
 */
package io.obrelia.axonserver.enterprise.event.internal;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.enterprise.event.SourceResult;
import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.grpc.internal.Criterion;
import io.obrelia.axonserver.grpc.internal.Event;
import io.obrelia.axonserver.grpc.internal.LabelHistoryEvent;
import io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse;
import io.obrelia.axonserver.grpc.internal.Tag;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Converts the criteria and the results of sourcing events to and from the internal gRPC messages with which a node
 * sources from the leader of a context.
 */
final class InternalSourceConverter {

    /**
     * Prevents instances, since every method is static.
     */
    private InternalSourceConverter() {
    }

    static List<Criterion> toInternalCriteria(Set<TagsAndNameCriterion> criteria) {
        // Each criterion becomes a Criterion with its tags_and_name case set, and label keys and
        // values are copied into ByteStrings. An absent name leaves the proto field unset, which
        // reads back as the empty string.
        return criteria.stream().map(criterion -> {
            io.obrelia.axonserver.grpc.internal.TagsAndNameCriterion.Builder tagsAndName =
                    io.obrelia.axonserver.grpc.internal.TagsAndNameCriterion.newBuilder();
            criterion.name().ifPresent(tagsAndName::setName);
            criterion.labels().forEach(label -> tagsAndName.addTag(Tag.newBuilder()
                                                                      .setKey(ByteString.copyFrom(label.key()))
                                                                      .setValue(ByteString.copyFrom(label.value()))));
            return Criterion.newBuilder().setTagsAndName(tagsAndName).build();
        }).toList();
    }

    static Set<TagsAndNameCriterion> toTagsAndNameCriteria(List<Criterion> criteria) {
        // Criteria of any other case are dropped.
        return criteria.stream()
                       .filter(Criterion::hasTagsAndName)
                       .map(Criterion::getTagsAndName)
                       .<TagsAndNameCriterion>map(tagsAndName -> {
                           Set<Label> labels = tagsAndName.getTagList().stream()
                                                          .<Label>map(tag -> new Label.SimpleLabel(
                                                                  tag.getKey().toByteArray(),
                                                                  tag.getValue().toByteArray()))
                                                          .collect(Collectors.toSet());
                           // An empty name becomes no name, matching how an absent name was sent,
                           // so an empty name and no name arrive the same.
                           Optional<String> name = Optional.of(tagsAndName.getName()).filter(n -> !n.isEmpty());
                           // These objects keep identity equality, so equal criteria are not
                           // merged in the result set.
                           return new TagsAndNameCriterion() {
                               @Override
                               public Set<Label> labels() {
                                   return labels;
                               }

                               @Override
                               public Optional<String> name() {
                                   return name;
                               }
                           };
                       })
                       .collect(Collectors.toSet());
    }

    static SourceEventsInternalResponse toSourceEventsInternalResponse(SourceResult result) {
        // The event's sequence and fields are copied into the response, with the payload copied
        // into a ByteString. Only the event field of the LabelHistoryEvent is set.
        if (result instanceof SourceResult.SourcedEvent(SequencedEvent sequenced)) {
            io.obrelia.axonserver.eventstore.api.Event event = sequenced.event();
            return SourceEventsInternalResponse.newBuilder()
                                               .setSequence(sequenced.sequence().value())
                                               .setEvent(LabelHistoryEvent.newBuilder().setEvent(
                                                       Event.newBuilder()
                                                            .setIdentifier(event.identifier())
                                                            .setTimestamp(event.timestamp())
                                                            .setName(event.name())
                                                            .setVersion(event.version())
                                                            .setPayload(ByteString.copyFrom(event.payload()))
                                                            .putAllMetadata(event.metadata())))
                                               .build();
        }
        // Any result other than an event is taken as the end marker. Its value fills both
        // consistency_marker and sequence, so marker 120 is sent as sequence 120 and marker 120
        // with no event.
        long marker = ((SourceResult.EndOfSource) result).consistencyMarker().value();
        return SourceEventsInternalResponse.newBuilder().setConsistencyMarker(marker).setSequence(marker).build();
    }

    static SourceResult toSourceResult(SourceEventsInternalResponse response) {
        // A response without an event is the end marker, rebuilt from consistency_marker alone.
        // Otherwise the sequence and event fields are read back, with the payload copied to a byte
        // array.
        if (!response.hasEvent()) {
            return new SourceResult.EndOfSource(RegularSequence.seq(response.getConsistencyMarker()));
        }
        Event event = response.getEvent().getEvent();
        return new SourceResult.SourcedEvent(new SequencedEvent.SimpleSequencedEvent(
                RegularSequence.seq(response.getSequence()),
                new io.obrelia.axonserver.eventstore.api.Event.SimpleEvent(event.getIdentifier(),
                                                                            event.getTimestamp(),
                                                                            event.getName(),
                                                                            event.getVersion(),
                                                                            event.getPayload().toByteArray(),
                                                                            event.getMetadataMap())));
    }
}
