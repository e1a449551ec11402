/*
 * Sends cluster messages to peer nodes along two routes. Status, internal events, metrics and
 * processor status requests are wrapped in a BiDiStreamMessage and broadcast through
 * AsInterNodeCommunication, while license updates are sent to a single node the same way. Segment
 * and processor instructions go through applyToNodeStubs instead. It walks the topology manager's
 * node ids, resolves each node's address through ClusterController and calls a fresh asynchronous
 * gRPC stub on a channel from ChannelProvider. NoOpStreamObserver discards the responses to those
 * stub calls, so the instruction broadcasts report no outcome.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.compat;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.ServerTopologyManager;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessor;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus;
import io.obrelia.axonserver.grpc.internal.EventProcessorInstructionServiceGrpc;
import io.obrelia.axonserver.grpc.internal.NodeMetrics;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.localstorage.EventStoreLockProvider;
import io.obrelia.axonserver.message.event.NoOpStreamObserver;
import io.obrelia.axonserver.message.event.ScheduledEventWrapper;

import java.util.Iterator;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class BiDiCompatSender implements CompatSender{
    /**
     * Supplies the node ids that applyToNodeStubs iterates over.
     */
    private final ServerTopologyManager topologyManager;
    private final ClusterController clusterController;
    private static final Logger LOG = LoggerFactory.getLogger(BiDiCompatSender.class);
    /**
     * Opens the gRPC channel for a resolved node address.
     */
    private final ChannelProvider channelProvider;
    /**
     * Carries every BiDiStreamMessage, for both broadcasts and single-node sends.
     */
    private final AsInterNodeCommunication interNodeCommunication;

    /**
     * Merge, split, release, pause and start all take the stub route; each lambda picks the RPC
     * and passes a new NoOpStreamObserver for every node.
     */
    @Override
    public void broadcastMergeSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
     applyToNodeStubs(eventProcessorInstructionServiceStub -> eventProcessorInstructionServiceStub.mergeSegment(clientEventProcessorSegment, new NoOpStreamObserver<>()));
    }

    /**
     * Goes out over the inter-node stream; no per-node outcome is examined here.
     */
    @Override
    public void broadcastClientEventProcessorStatus(ClientEventProcessorStatus eventProcessorStatus) {
        var bidiMessage = BiDiStreamMessage.newBuilder()
                                           .setClientEventProcessorStatus(eventProcessorStatus)
                                           .build();
        interNodeCommunication.broadcast(bidiMessage);
    }

    @Override
    public void broadcastInternalEvent(SerializedObject serializedObject) {
        var bidiMessage = BiDiStreamMessage.newBuilder()
                                           .setInternalEvent(serializedObject)
                                           .build();
        interNodeCommunication.broadcast(bidiMessage);
    }

    @Override
    public void broadcastSplitSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
        applyToNodeStubs(eventProcessorInstructionServiceStub -> eventProcessorInstructionServiceStub.splitSegment(
                clientEventProcessorSegment,
                new NoOpStreamObserver<>()));
    }

    public BiDiCompatSender(AsInterNodeCommunication interNodeCommunication,
                            ClusterController clusterController,
                            ServerTopologyManager topologyManager,
                            ChannelProvider channelProvider) {
        this.interNodeCommunication = interNodeCommunication;
        this.clusterController = clusterController;
        this.topologyManager = topologyManager;
        this.channelProvider = channelProvider;
    }

    @Override
    public void sendUpdateLicense(String node, UpdateLicense updateLicense) {
        var bidiMessage = BiDiStreamMessage.newBuilder()
                                           .setUpdateLicense(updateLicense)
                                           .build();
        // Unlike the broadcasts, a targeted send reports a SendResult, and any value other than
        // SUCCESS becomes a RuntimeException for the caller.
        if (interNodeCommunication.send(new NodeId(node), bidiMessage) != SendResult.SUCCESS) {
            throw new RuntimeException(ScheduledEventWrapper.F(""));
        }
    }

    /**
     * Applies one RPC to every node the topology manager currently lists. The loop runs on the
     * calling thread, while the stub calls themselves are asynchronous.
     */
    private void applyToNodeStubs(Consumer<EventProcessorInstructionServiceGrpc.EventProcessorInstructionServiceStub> consumer) {
        Iterator<NodeId> nas = topologyManager.nodeIds().iterator();
        while (nas.hasNext()) {
            NodeId next = nas.next();
            try {
                // The address is looked up by node name; a node the cluster controller cannot
                // place yields null and is skipped without error.
                var address = clusterController.nodeAddress(next.name());
                if (address != null) {
                    // A new stub is built for each node on every call; the channel comes from
                    // ChannelProvider for that address.
                    var eventProcessorInstructionServiceStub = EventProcessorInstructionServiceGrpc.newStub(
                            channelProvider.get(address));

                    consumer.accept(eventProcessorInstructionServiceStub);
                }
            } catch (RuntimeException re) {
                LOG.info(EventStoreLockProvider.F(""), next,re);
            }
        }
    }

    @Override
    public void broadcastPauseClientEventProcessor(ClientEventProcessor clientEventProcessor){
        applyToNodeStubs(eventProcessorInstructionServiceStub -> eventProcessorInstructionServiceStub.pauseClientEventProcessor(
                clientEventProcessor,
                new NoOpStreamObserver<>()));
    }

    @Override
    public void broadcastMetrics(NodeMetrics nodeMetrics) {
        var bidiMessage = BiDiStreamMessage.newBuilder()
                                           .setMetrics(nodeMetrics)
                                           .build();
        interNodeCommunication.broadcast(bidiMessage);

    }

    @Override
    public void broadcastReleaseSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
        applyToNodeStubs(eventProcessorInstructionServiceStub -> eventProcessorInstructionServiceStub.releaseSegment(
                clientEventProcessorSegment,
                new NoOpStreamObserver<>()));
    }

    /**
     * Asks peers for processor status over the stream; replies are not awaited here.
     */
    @Override
    public void broadcastRequestProcessorStatus(ClientEventProcessor clientEventProcessor) {
        var bidiMessage = BiDiStreamMessage.newBuilder()
                                           .setRequestProcessorStatus(clientEventProcessor)
                                           .build();
        interNodeCommunication.broadcast(bidiMessage);
    }

    @Override
    public void broadcastStartClientEventProcessor(ClientEventProcessor clientEventProcessor) {
        applyToNodeStubs(eventProcessorInstructionServiceStub -> eventProcessorInstructionServiceStub.startClientEventProcessor(
                clientEventProcessor,
                new NoOpStreamObserver<>()));
    }


}
