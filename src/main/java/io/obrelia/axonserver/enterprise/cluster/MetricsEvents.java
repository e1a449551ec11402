/*
 * Holds the application event raised when a node's metrics change; the event carries the
 * NodeMetrics message unchanged.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.grpc.internal.NodeMetrics;

public class MetricsEvents {

    @KeepNames
    public static class MetricsChanged {

        private final NodeMetrics nodeMetrics;

        public MetricsChanged(NodeMetrics nodeMetrics) {
            this.nodeMetrics = nodeMetrics;
        }

        public NodeMetrics nodeMetrics() {
            return nodeMetrics;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String M(String value) {
        return value;
    }
}
