/*
 * Applies replicated delete-stream entries to local storage: the consumer claims entries whose
 * type is the DeletePersistentStream class name, parses the entry's data bytes back into that
 * message and deletes the stream locally, waiting for completion.
 */
package io.obrelia.axonserver.streams.cluster.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.streams.cluster.GrpcStreamId;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.streams.grpc.cluster.DeletePersistentStream;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Handles {@link DeletePersistentStream} messages for replicated log.
 */

@Component
public class DeletePersistentStreamConsumer implements LogEntryConsumer {

    private final StreamStorage streamStorage;

    public DeletePersistentStreamConsumer(@Qualifier("localStorage") StreamStorage streamStorage) {
        this.streamStorage = streamStorage;
    }

    @Override
    public String entryType() {
        // Must equal the type written by ReplicatedStreamStorage, which is the message's class
        // name.
        return DeletePersistentStream.class.getName();
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        DeletePersistentStream request = DeletePersistentStream.parseFrom(entry.getSerializedObject().getData());
        // block() makes applying the entry synchronous, so a failing delete surfaces as an
        // exception from consumeLogEntry.
        this.streamStorage.delete(new GrpcStreamId(request.getStream())).block();
    }
}
