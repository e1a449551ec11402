/*
 * Applies a replicated log entry that adds a context to a replication group. The entry's bytes are
 * parsed as a ReplicationGroupContext message. Its context name, metadata map and DCB flag go to
 * ReplicationGroupController.addContext, together with the entry's own log index; entryType
 * supplies the key that matches such entries to this consumer.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupContext;

import org.springframework.stereotype.Component;

/**
 * Entry consumer for new context.
 */
@Component
public class ContextConsumer implements LogEntryConsumer {

    private final ReplicationGroupController replicationGroupController;

    @Override
    public String entryType() {
        // The fully qualified name of the payload message class serves as the entry type this
        // consumer handles.
        return ReplicationGroupContext.class.getName();
    }

    public ContextConsumer(ReplicationGroupController replicationGroupController) {
        this.replicationGroupController = replicationGroupController;
    }

    @Override
    public void consumeLogEntry(String replicationGroup, Entry entry) throws Exception {
        ReplicationGroupContext replicationGroupContext = ReplicationGroupContext.parseFrom(entry.getSerializedObject()
                                                                                                 .getData());
        // The entry's log index is passed along with the parsed fields, so the controller receives
        // the log position at which the context was added.
        replicationGroupController.addContext(replicationGroup,
                                              replicationGroupContext.getContextName(),
                                              replicationGroupContext.getMetaDataMap(),
                                              replicationGroupContext.getDcbContext(),
                                              entry.getIndex());
    }
}
