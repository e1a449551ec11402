/*
 * Reports cluster health to Spring Boot from the connection state of each node that
 * CompatConnections knows about. The check starts at up and adds one detail entry per node. It
 * switches to a warning status as soon as any known node is disconnected. It ends at down only
 * when nodes are known but none of them is connected. The connection state is read afresh on every
 * health check and is not cached here.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.MergedProcessorLoadBalancingService;
import io.obrelia.axonserver.config.HealthStatus;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatConnections;
import io.obrelia.axonserver.enterprise.cluster.internal.handlers.BiDiUpdateLicenseHandler;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.boot.health.contributor.AbstractHealthIndicator;
import org.springframework.boot.health.contributor.Health;
import org.springframework.stereotype.Component;

/**
 * Indicates health of AxonServer cluster as down if none of the known nodes is reachable, and reports a
 * separate status when some of the nodes are no longer reachable.
 *
 */
@Component
public class ClusterHealthIndicator extends AbstractHealthIndicator {

    private final CompatConnections connections;

    public ClusterHealthIndicator(CompatConnections connections) {
        this.connections = connections;
    }

    @Override
    protected void doHealthCheck(Health.Builder builder) {
        // Starting at up means an empty node set, or a set in which every node is connected,
        // reports up.
        builder.up();
        Set<String> nodeNames = connections.knownNodeNames();
        // An AtomicBoolean is used only as a mutable flag that the lambda below can set, because
        // locals captured by a lambda must be effectively final.
        AtomicBoolean anyConnected = new AtomicBoolean();

        nodeNames.forEach(nodeName -> {
            boolean isConnected = connections.isConnected(nodeName);
            if (!isConnected) {
                // The status is overwritten each time rather than accumulated, and the down call
                // below still wins because it is applied last.
                builder.status(HealthStatus.WARN_STATUS);
            } else {
                anyConnected.set(true);
            }
            // The detail key is the formatted pattern with the node name inserted, and its value
            // is one of two strings chosen by whether that node is connected.
            builder.withDetail(String.format(BiDiUpdateLicenseHandler.unscramble(""),
                                             nodeName),
                               isConnected ? MergedProcessorLoadBalancingService.decodeString("") : BiDiUpdateLicenseHandler.unscramble("")
            );
        });
        // Example: with nodes {a, b} both disconnected the result is down; with only a connected
        // it stays at the warning status; with no nodes known it stays up.
        if (!anyConnected.get() && !nodeNames.isEmpty()) {
            builder.down();
        }
    }
}
