/*
 * Applies replicated segment positions to this node's local stream storage. Entries whose type
 * equals entryType are parsed as SavePersistentStreamSegment, and that segment's position is saved
 * for the stream named in the message. The groupId argument is unused.
 */
package io.obrelia.axonserver.streams.cluster.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.streams.cluster.GrpcStreamId;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.streams.grpc.cluster.SavePersistentStreamSegment;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Handles {@link SavePersistentStreamSegment} messages for replicated log.
 */

@Component
public class SaveStreamSegmentConsumer implements LogEntryConsumer {

    private final StreamStorage streamStorage;

    public SaveStreamSegmentConsumer(@Qualifier("localStorage") StreamStorage streamStorage) {
        this.streamStorage = streamStorage;
    }

    @Override
    public String entryType() {
        // Matches the runtime class name that ReplicatedStreamStorage.saveSegment sends as the
        // entry type, so renaming the class changes both sides together.
        return SavePersistentStreamSegment.class.getName();
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // Malformed data makes parseFrom throw, so nothing is written for that entry.
        SavePersistentStreamSegment request = SavePersistentStreamSegment.parseFrom(
                entry.getSerializedObject()
                        .getData());
        // Blocks so the segment position is stored before returning; storage errors are thrown out
        // of consumeLogEntry.
        streamStorage.saveSegment(new GrpcStreamId(request.getStreamId()), request.getSegment(), request.getPosition())
                .block();
    }

}
