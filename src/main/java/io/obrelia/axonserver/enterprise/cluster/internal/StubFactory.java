/*
 * Declares overloads that return a messaging cluster service stub by cluster node, by host and
 * port, by destination node string, or by host and port with extra gRPC metadata. Each one throws
 * UnsupportedOperationException by default, so an implementation overrides only the lookups it
 * supports, and calls to the rest fail at run time.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.grpc.Metadata;

/**
 * Factory class for the creation of Grpc Stubs.
 */
public interface StubFactory {

    default MessagingClusterServiceInterface messagingClusterServiceStub(ClusterNode clusterNode) {
        throw new UnsupportedOperationException();
    }

    default MessagingClusterServiceInterface messagingClusterServiceStub(String hostname, int port) {
        throw new UnsupportedOperationException();
    }

    default MessagingClusterServiceInterface messagingClusterServiceStub(String destinationNode) {
        throw new UnsupportedOperationException();
    }

    default MessagingClusterServiceInterface messagingClusterServiceStub(String hostname, int port, Metadata grpcMetadata){
        throw new UnsupportedOperationException();
    }
}
