/*
 * Applies replicated segment deletions to this node's local stream storage. Entries whose type
 * equals entryType are parsed as DeletePersistentStreamSegment, and the named segment of the
 * stream in the message is removed. The groupId argument is unused, so the stream's context comes
 * only from the message.
 */
package io.obrelia.axonserver.streams.cluster.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.streams.cluster.GrpcStreamId;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.streams.grpc.cluster.DeletePersistentStreamSegment;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Handles {@link DeletePersistentStreamSegment} messages for replicated log.
 */

@Component
public class DeleteStreamSegmentConsumer implements LogEntryConsumer {

    private final StreamStorage streamStorage;

    public DeleteStreamSegmentConsumer(@Qualifier("localStorage") StreamStorage streamStorage) {
        this.streamStorage = streamStorage;
    }

    @Override
    public String entryType() {
        // Must equal the type string ReplicatedStreamStorage writes, which is the runtime class
        // name of the message it sends.
        return DeletePersistentStreamSegment.class.getName();
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // Invalid bytes make parseFrom throw InvalidProtocolBufferException before storage is
        // touched.
        DeletePersistentStreamSegment request = DeletePersistentStreamSegment.parseFrom(entry.getSerializedObject()
                                                                                             .getData());
        // Blocks until the segment is removed locally; any storage error is thrown out of
        // consumeLogEntry.
        streamStorage.deleteSegment(new GrpcStreamId(request.getStreamId()), request.getSegment()).block();
    }

}
