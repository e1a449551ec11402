/*
 * Applies replicated reset-stream log entries to this node's stream storage. Each entry's payload
 * is parsed as a reset request, and the named stream is reset to the requested position. The call
 * waits until the reset finishes.
 */
package io.obrelia.axonserver.streams.cluster.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.streams.cluster.GrpcStreamIdSerializer;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.streams.grpc.cluster.ResetStreamRequest;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ResetPersistentStreamConsumer implements LogEntryConsumer {
    private final StreamStorage streamStorage;

    public ResetPersistentStreamConsumer(@Qualifier("localStorage") StreamStorage streamStorage) {
        this.streamStorage = streamStorage;
    }

    @Override
    public String entryType() {
       // The type key is the request message's fully qualified class name.
       return ResetStreamRequest.class.getName();
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // A malformed payload makes parsing throw, and the exception leaves consumeLogEntry before
        // storage is touched.
        ResetStreamRequest request = ResetStreamRequest.parseFrom(entry.getSerializedObject().getData());
        // block() waits for the reactive reset to finish, so this method returns only once storage
        // has been updated, and a failed reset is rethrown here.
        streamStorage.resetStream(GrpcStreamIdSerializer.deserialize(request.getStreamId()), request.getPosition())
                     .block();
    }
}
