/*
 * Supplies gRPC stubs for the log replication and leader election services of a given cluster
 * Node. Implementations decide how the channels behind those stubs are created or reused.
 */
package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.grpc.cluster.LeaderElectionServiceGrpc;
import io.obrelia.axonserver.grpc.cluster.LogReplicationServiceGrpc;
import io.obrelia.axonserver.grpc.cluster.Node;

public interface GrpcRaftClientFactory {

    LogReplicationServiceGrpc.LogReplicationServiceStub createLogReplicationServiceStub(Node node);

    LeaderElectionServiceGrpc.LeaderElectionServiceStub createLeaderElectionStub(Node node);
}
