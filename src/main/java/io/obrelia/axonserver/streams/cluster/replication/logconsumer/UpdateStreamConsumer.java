/*
 * Applies replicated stream-update entries, which carry a stream id and a name, by parsing the
 * entry's data and calling the two-argument save on local storage, waiting until it completes.
 */
package io.obrelia.axonserver.streams.cluster.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.streams.cluster.GrpcStreamId;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.streams.grpc.cluster.UpdateStreamRequest;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class UpdateStreamConsumer implements LogEntryConsumer {

    private final StreamStorage streamStorage;

    public UpdateStreamConsumer(@Qualifier("localStorage") StreamStorage streamStorage) {
        this.streamStorage = streamStorage;
    }

    @Override
    public String entryType() {
        // Matches the class name that ReplicatedStreamStorage uses when replicating an update.
        return UpdateStreamRequest.class.getName();
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        UpdateStreamRequest request = UpdateStreamRequest.parseFrom(
                entry.getSerializedObject()
                        .getData());

        // Blocks so the update is applied before consumeLogEntry returns, and any failure
        // propagates as an exception.
        streamStorage.save(new GrpcStreamId(request.getStreamId()), request.getName()).block();
    }

}
