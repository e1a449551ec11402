package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ContextUpdate;

import org.springframework.stereotype.Component;

/**
 * Consumes entries of type {@link ContextUpdate} from replicated log
 */
@Component
public class ContextUpdateConsumer implements LogEntryConsumer {

    private final ReplicationGroupController replicationGroupController;

    public ContextUpdateConsumer(ReplicationGroupController replicationGroupController) {
        this.replicationGroupController = replicationGroupController;
    }

    /**
     * Consumes a {@link ContextUpdate} entry from a replicated log. Updates meta data for context in its replication
     * group.
     * @param groupId the replication group
     * @param entry the entry to consume
     * @throws InvalidProtocolBufferException when the bytes representing the {@link ContextUpdate} cannot be
     * deserialized
     */
    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        ContextUpdate contextUpdate = ContextUpdate.parseFrom(entry.getSerializedObject()
                                                                   .getData());
        replicationGroupController.updateContext(groupId, contextUpdate.getContextName(), contextUpdate.getMetaDataMap());
    }

    @Override
    public boolean syncExecution() {
        return true;
    }

    /**
     * Returns the fully qualified class name for the {@link ContextUpdate} class.
     * @return the fully qualified class name for the {@link ContextUpdate} class
     */
    @Override
    public String entryType() {
        return ContextUpdate.class.getName();
    }
}
