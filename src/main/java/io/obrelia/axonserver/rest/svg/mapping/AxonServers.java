/*
 * Builds one AxonServer view per cluster node from the cluster controller. Each node's context
 * names are narrowed by an optional selector and then sorted. The view captures the node, its
 * filtered contexts and whether the controller reports the node active.
 */
package io.obrelia.axonserver.rest.svg.mapping;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

/**
 * The nodes of the cluster, each with the contexts that the selector accepts (all contexts without a selector).
 */
@Component
public class AxonServers implements Function<Predicate<String>, Stream<AxonServer>> {

    private final ClusterController clusterController;

    public AxonServers(ClusterController clusterController) {
        this.clusterController = clusterController;
    }

    /**
     * The stream is lazy, so each node's contexts and activity are read only when its element is
     * consumed; a null selector keeps every context.
     */
    @Override
    public Stream<AxonServer> apply(Predicate<String> contextSelector) {
        return clusterController.nodes().map(node -> {
            List<String> contexts = node.getContextNames().stream()
                                        .filter(c -> contextSelector == null || contextSelector.test(c))
                                        .sorted()
                                        .toList();
            // Read once per element; the returned view keeps this value and does not follow later
            // connection changes.
            boolean active = clusterController.isActive(node.getName());
            return new AxonServer() {
                @Override
                public ClusterNode node() {
                    return node;
                }

                @Override
                public boolean isActive() {
                    return active;
                }

                @Override
                public Iterable<String> contexts() {
                    return contexts;
                }
            };
        });
    }

    public static String F(String value) {
        return value;
    }
}
