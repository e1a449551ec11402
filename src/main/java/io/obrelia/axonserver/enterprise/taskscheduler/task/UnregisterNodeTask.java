/*
 * Removes a cluster node by name: it asks the replication configuration service to delete the node
 * if it is empty, and then announces a DeleteNode command to the cluster. The announcement is sent
 * only if the delete call returns without throwing, and no exception is turned into
 * TransientException here.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.enterprise.cluster.ClusterPublisher;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.DeleteNode;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;

import org.springframework.stereotype.Component;

@Component
public class UnregisterNodeTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final ClusterPublisher clusterPublisher;

    public UnregisterNodeTask(RaftConfigServiceFactory raftConfigServiceFactory,
                              ClusterPublisher clusterPublisher) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.clusterPublisher = clusterPublisher;
    }

    @Override
    public void execute(String taskId, Object taskPayload) {
        // The payload is the plain node name; any other object type fails with ClassCastException.
        String nodeName = (String) taskPayload;
        raftConfigServiceFactory.getRaftConfigService().deleteNodeIfEmpty(nodeName);
        // Runs only after deleteNodeIfEmpty returns normally, and tells other nodes about the
        // deletion by sending a DeleteNode command with the same node name.
        clusterPublisher.publish(ConnectorCommand.newBuilder()
                                                 .setDeleteNode(DeleteNode.newBuilder()
                                                                          .setNodeName(nodeName)
                                                                          .build())
                                                 .build());
    }
}
