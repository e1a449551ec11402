/*
 * Applies a replicated ContextApplication entry by parsing it and merging it through the
 * ReplicationGroupApplicationController. entryType reports the ContextApplication class name.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.access.application.ReplicationGroupApplicationController;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ContextApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * LogEntryConsumer that executes entries with type {@link ContextApplication}.
 *
 */
@Component
public class ApplicationConsumer implements LogEntryConsumer {

    private final Logger logger = LoggerFactory.getLogger(ApplicationConsumer.class);
    private final ReplicationGroupApplicationController applicationController;

    public ApplicationConsumer(ReplicationGroupApplicationController applicationController) {
        this.applicationController = applicationController;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry e) throws InvalidProtocolBufferException {
        // A malformed payload throws InvalidProtocolBufferException here, and nothing is merged.
        ContextApplication ca = ContextApplication.parseFrom(e.getSerializedObject().getData());
        // The merge is handed entirely to the controller; this consumer adds no checks of its own.
        applicationController.mergeApplication(ca);
    }

    @Override
    public String entryType() {
        return ContextApplication.class.getName();
    }
}
