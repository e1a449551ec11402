/*
 * Decides whether the events of a context may be transformed by asking every other member of its
 * replication group, over internal gRPC, whether transformation is enabled. The context leads to
 * its group name and then to the members. The local node is dropped and the remaining nodes are
 * queried concurrently. validate completes empty when all say yes, and otherwise fails with the
 * names of those that did not.
 */
package io.obrelia.axonserver.enterprise;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.TransformationNotAllowedException;
import io.obrelia.axonserver.eventstore.transformation.spi.TransformationAllowed;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.internal.transformation.EnabledRequest;
import io.obrelia.axonserver.grpc.internal.transformation.EnabledResponse;
import io.obrelia.axonserver.grpc.internal.transformation.ReactorInternalTransformationServiceGrpc;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Allows the transformation of the events of a context only when every other node of its replication group has the
 * transformation service enabled (a node that does not answer the question does not support it).
 */
public class AllNodesSupportTransformation implements TransformationAllowed {

    private final Contexts contexts;
    private final ReplicationGroupMembers replicationGroupMembers;
    private final ChannelProvider channelProvider;
    private final ClusterController clusterController;

    public AllNodesSupportTransformation(Contexts contexts,
                                         ReplicationGroupMembers replicationGroupMembers,
                                         ChannelProvider channelProvider,
                                         ClusterController clusterController) {
        this.contexts = contexts;
        this.replicationGroupMembers = replicationGroupMembers;
        this.channelProvider = channelProvider;
        this.clusterController = clusterController;
    }

    @Override
    public Mono<Void> validate(String context) {
        // An unknown context yields no members, so validation passes, and a group whose only
        // member is this node passes too.
        return Mono.justOrEmpty(contexts.findById(context))
                   .map(Context::getReplicationGroupName)
                   .flatMapMany(group -> Flux.fromIterable(replicationGroupMembers.findByGroupId(group)))
                   .map(ReplicationGroupMember::nodeName)
                   .filter(node -> !node.equals(clusterController.getMe().getName()))
                   .flatMap(node -> enabled(node).map(enabled -> enabled ? "" : node))
                   .filter(node -> !node.isEmpty())
                   .collectList()
                   .flatMap(unsupported -> unsupported.isEmpty()
                           ? Mono.<Void>empty()
                           : Mono.error(new TransformationNotAllowedException(
                                   "Nodes " + unsupported + " do not support event transformations")));
    }

    private Mono<Boolean> enabled(String node) {
        // defer builds the stub per subscription, so an exception from getNode or the channel
        // lookup becomes an error signal that onErrorReturn turns into false.
        return Mono.defer(() -> ReactorInternalTransformationServiceGrpc
                           .newReactorStub(channelProvider.get(clusterController.getNode(node)))
                           .enabled(EnabledRequest.getDefaultInstance()))
                   .map(EnabledResponse::getEnabled)
                   .onErrorReturn(false);
    }
}
