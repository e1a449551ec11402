/*
 * Cluster peer connection that publishes ConnectorResponse messages and takes errors;
 * bidirectional support defaults to false.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.internal.ConnectorResponse;

public interface MessagingClusterConnection {

    void onError(Exception error);

    default boolean peerSupportsBiDi() {
        return false;
    }

    String sender();

    void publish(ConnectorResponse message);
}
