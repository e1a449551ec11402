/*
 * Applies a replicated entry that adds a node connection. It parses the payload as NodeInfo,
 * checks version agreement through the ClusterController, and only then adds the connection. A
 * version mismatch, or a MessagingPlatformException with MAX_CLUSTER_SIZE_REACHED, is raised as
 * NonTransientApplyExecutionException. Any other MessagingPlatformException propagates unchanged.
 * Unlike most consumers here, entryType returns this consumer's own class name rather than the
 * payload class name.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.Node;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import org.springframework.stereotype.Component;

/**
 * LogEntryConsumer that adds a node connection to the cluster.
 *
 */
@Component
public class AdminNodeConsumer implements LogEntryConsumer {

    private final ClusterController clusterController;

    public AdminNodeConsumer(ClusterController clusterController) {
        this.clusterController = clusterController;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws InvalidProtocolBufferException {
        try {
            NodeInfo nodeInfo = NodeInfo.parseFrom(entry.getSerializedObject().getData());
            // The node is rejected when the existing nodes disagree on a version, or when any
            // existing node lacks the joining node's version; the connection is added only when
            // both checks pass.
            if (!clusterController.areAllNodesOnSameVersion() ||
                    !clusterController.allNodesHaveVersion(nodeInfo.getVersion())) {
                throw new NonTransientApplyExecutionException(new MessagingPlatformException(ErrorCode.VERSION_MISMATCH,
                                                                                             Node.F("")));
            }
            clusterController.addConnection(nodeInfo);
        } catch (MessagingPlatformException e) {
            // Only MAX_CLUSTER_SIZE_REACHED is rewrapped as non-transient; every other error code
            // is rethrown as the original exception.
            if (ErrorCode.MAX_CLUSTER_SIZE_REACHED.equals(e.getErrorCode())) {
                throw new NonTransientApplyExecutionException(e);
            }
            throw e;
        }
    }

    @Override
    public String entryType() {
        return AdminNodeConsumer.class.getName();
    }
}
