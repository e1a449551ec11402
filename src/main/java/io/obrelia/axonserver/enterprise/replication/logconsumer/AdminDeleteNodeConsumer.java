/*
 * Applies a replicated entry that removes a node from the cluster. The payload is parsed as a
 * DeleteNode message, and its node name is passed to the ClusterController. entryType reports the
 * DeleteNode class name as the entry type this consumer handles.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.event.migration.MigrationFinisher;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.DeleteNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AdminDeleteNodeConsumer implements LogEntryConsumer {

    private final Logger logger = LoggerFactory.getLogger(AdminDeleteNodeConsumer.class);
    private final ClusterController clusterController;

    public AdminDeleteNodeConsumer(ClusterController clusterController) {
        this.clusterController = clusterController;
    }

    @Override
    public String entryType() {
        return DeleteNode.class.getName();
    }

    @Override
    public void consumeLogEntry(String groupId, Entry e) throws InvalidProtocolBufferException {
        // If the payload is not a valid DeleteNode, an InvalidProtocolBufferException is thrown
        // here and no node is deleted.
        DeleteNode deleteNode = DeleteNode.parseFrom(e.getSerializedObject().getData());
        logger.debug(MigrationFinisher.F(""), groupId, deleteNode);
        // The delete is only reached after the debug log, so a failed parse never reaches the
        // controller.
        clusterController.deleteNode(deleteNode.getNodeName());
    }
}
