/*
 * Converts an incoming protobuf tagged event into the store's LabeledEvent. The event fields are
 * copied, and its metadata map is passed through Event.withoutInternalMetadata. Each tag becomes a
 * label action built from its raw key and value bytes.
 */
package io.obrelia.axonserver.transport.grpc;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.grpc.event.dcb.TaggedEvent;

import java.util.List;
import java.util.Optional;

class TaggedEventAppendImpl implements LabeledEvent {
    private final Event event;
    private final List<LabelAction> labels;

    @Override
    public Event event() {
        return event;
    }

    @Override
    public List<LabelAction> labels() {
        return labels;
    }

    public TaggedEventAppendImpl(TaggedEvent e) {
        // The payload bytes are copied out of the ByteString, so the stored event does not share
        // the protobuf buffer.
        this.event = Optional.of(e).map(TaggedEvent::getEvent)
                             .map(ge -> new Event.SimpleEvent(ge.getIdentifier(), ge.getTimestamp(), ge.getName(),
                                                              ge.getVersion(),
                                                              ge.getPayload().toByteArray(),
                                                              Event.withoutInternalMetadata(ge.getMetadataMap())))
                             .orElse(null);
        // Tags use the same two-argument label action constructor as addTags, and Stream.toList
        // makes the resulting list unmodifiable.
        this.labels = e.getTagList().stream().map(t -> new LabelAction.SimpleLabelAction(t.getKey().toByteArray(),
                                                                                         t.getValue().toByteArray()
        )).map(LabelAction.class::cast).toList();
    }
}
