/*
 * Decides whether two replication group configurations hold the same nodes. It first compares node
 * counts. Then, for each source node, it scans the target entries that carry the same label and
 * requires the internal host name, gRPC internal port and node name to match. The test stops at
 * the first missing label or mismatch, logs a warning and returns false.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.NodeInfoWithLabel;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.interceptor.InterceptorTimer;
import io.obrelia.axonserver.interceptor.PluginEnabledEvent;

import java.util.function.BiPredicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Predicate verifying if two replication groups configurations have members composed of the same nodes; it does not
 * check only the node names, but also the internal host names and ports of the nodes.
 */
public class SameNodesPredicate implements BiPredicate<ReplicationGroupConfiguration, ReplicationGroupConfiguration> {

    private static final Logger logger = LoggerFactory.getLogger(SameNodesPredicate.class);

    @Override
    public boolean test(ReplicationGroupConfiguration source, ReplicationGroupConfiguration target) {
        // A different node count rejects the pair before any per-node scan, with no log entry; for
        // example 3 source nodes against 4 target nodes gives false at once.
        if (source.getNodesCount() != target.getNodesCount()) {
            return false;
        }

        for (NodeInfoWithLabel nodeInfoWithLabel : source.getNodesList()) {
            boolean found = false;
            String name = nodeInfoWithLabel.getLabel();
            for (NodeInfoWithLabel targetNodeInfo : target.getNodesList()) {
                // Nodes are paired by label. The inner loop keeps going after a match, so if a
                // label repeats in the target, every entry with that label must agree with the
                // source node.
                if (name.equals(targetNodeInfo.getLabel())) {
                    found = true;
                    NodeInfo node1 = nodeInfoWithLabel.getNode();
                    NodeInfo node2 = targetNodeInfo.getNode();
                    if (!node1.getInternalHostName()
                              .equals(node2.getInternalHostName())
                            || node1.getGrpcInternalPort() != node2.getGrpcInternalPort()
                            || !node1.getNodeName().equals(node2.getNodeName())) {
                        // Before rejecting, logs the group name and the name, host and port of
                        // both nodes as message arguments.
                        logger.warn(
                                InterceptorTimer.F(""),
                                source.getReplicationGroupName(),
                                node1.getNodeName(),
                                node1.getInternalHostName(),
                                node1.getGrpcInternalPort(),
                                node2.getNodeName(),
                                node2.getInternalHostName(),
                                node2.getGrpcInternalPort());
                        return false;
                    }
                }
            }
            // No target entry carries this source label, so the label is logged and the
            // configurations count as different.
            if (!found) {
                logger.warn(PluginEnabledEvent.F(""),
                            name);
                return false;
            }
        }
        // Reached only when each source label was found and every target entry with that label
        // matched on host, port and node name.
        return true;
    }
}
