/*
 * Holds one client connected to a node; its two static helpers return their argument unchanged.
 */
package io.obrelia.axonserver.enterprise.routing;

/**
 * A client connected to a node of the cluster.
 */
public record ConnectedClient(String node, String context, String clientId, String componentName, String proxy) {

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
