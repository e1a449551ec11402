/*
 * Applies replicated save-stream entries to local storage: it claims entries typed with the
 * SavePersistentStream class name, parses the data bytes and calls the full local save with the
 * decoded fields, blocking until it finishes. This is the step that makes the read-back in
 * ReplicatedStreamStorage's save find the stream.
 */
package io.obrelia.axonserver.streams.cluster.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.streams.cluster.DefaultSequencingPolicyDefinition;
import io.obrelia.axonserver.streams.cluster.GrpcStreamId;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.streams.grpc.cluster.SavePersistentStream;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Handles {@link SavePersistentStream} messages for replicated log.
 */

@Component
public class SavePersistentStreamConsumer implements LogEntryConsumer {

    private final StreamStorage streamStorage;

    public SavePersistentStreamConsumer(@Qualifier("localStorage") StreamStorage streamStorage) {
        this.streamStorage = streamStorage;
    }

    @Override
    public String entryType() {
        // Routing key; it matches the class name that ReplicatedStreamStorage puts on the
        // serialized object.
        return SavePersistentStream.class.getName();
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        SavePersistentStream savePersistentStream = SavePersistentStream.parseFrom(entry.getSerializedObject()
                                                                                           .getData());
        // The sequencing policy definition is rebuilt from the SequencingPolicy message carried in
        // the field named SequencingPolicyId, and a filter that was null at the source arrives as
        // an empty string because the serializer replaced it; block() turns a failed save into an
        // exception.
        streamStorage.save(new GrpcStreamId(savePersistentStream.getStreamId()),
                           savePersistentStream.getName(),
                           savePersistentStream.getNrOfSegments(),
                           new DefaultSequencingPolicyDefinition(savePersistentStream.getSequencingPolicyId()),
                           savePersistentStream.getFilter(),
                           savePersistentStream.getInitialPosition()).block();
    }

}
