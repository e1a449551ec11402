package io.obrelia.axonserver.enterprise.cluster.internal.conman.compat;

import io.obrelia.axonserver.GrpcMonitoringProperties;
import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessor;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.NodeMetrics;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;

import java.util.List;

/**
 * Sends cluster messages to peer nodes. By default every method is passed on to the {@link #delegates()}.
 *
 * @see io.obrelia.axonserver.grpc.internal.ConnectorCommand
 */
public interface CompatSender {

    /**
     * Gets all delegates of this sender.
     *
     * @return all delegates of this sender.
     */
    default List<CompatSender> delegates() {
        return List.of();
    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus}
     * to all connected peers.
     *
     * @param clientEventProcessorInfo the info to be sent.
     */
    default void broadcastEventProcessorStatusUpdate(ClientEventProcessorInfo clientEventProcessorInfo) {
        broadcastClientEventProcessorStatus(ClientEventProcessorStatus.newBuilder()
                                                                       .setClientId(clientEventProcessorInfo.getClientId())
                                                                       .setClientStreamId(clientEventProcessorInfo.getClientStreamId())
                                                                       .setContext(clientEventProcessorInfo.getContext())
                                                                       .setEventProcessorInfo(clientEventProcessorInfo.getEventProcessorInfo())
                                                                       .build());
    }

    /**
     * Sends {@link UpdateLicense} to a peer with given name.
     *
     * @param nodeName the name of receiver.
     * @param updateLicense the info to be sent.
     * @throws RuntimeException if no delegate could send the message.
     */
    default void sendUpdateLicense(String nodeName, UpdateLicense updateLicense){
        if (delegates().stream().map(delegate -> {
            try {
                delegate.sendUpdateLicense(nodeName, updateLicense);
                return true;
            } catch (Exception e){
                return false;
            }
        }).reduce(false,(a,b) -> a || b)){
            return;
        }
        throw new RuntimeException(GrpcMonitoringProperties.decode(""));

    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.NodeMetrics} to all connected peers.
     *
     * @param nodeMetrics the info to be sent.
     */
    default void broadcastMetrics(NodeMetrics nodeMetrics){
        delegates().forEach(senderBean -> senderBean.broadcastMetrics(nodeMetrics));
    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.ClientEventProcessor}
     * to all connected peers.
     *
     * @param clientEventProcessor the info to be sent.
     */
    default void broadcastStartClientEventProcessor(ClientEventProcessor clientEventProcessor) {
        delegates().forEach(senderBean -> senderBean.broadcastStartClientEventProcessor(clientEventProcessor));
    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.ClientEventProcessor}
     * to all connected peers.
     *
     * @param clientEventProcessor the info to be sent.
     */
    default void broadcastPauseClientEventProcessor(ClientEventProcessor clientEventProcessor) {
        delegates().forEach(senderBean -> senderBean.broadcastPauseClientEventProcessor(clientEventProcessor));
    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.ClientEventProcessor}
     * to all connected peers.
     *
     * @param clientEventProcessor the info to be sent.
     */
    default void broadcastRequestProcessorStatus(ClientEventProcessor clientEventProcessor) {
        delegates().forEach(senderBean -> senderBean.broadcastRequestProcessorStatus(clientEventProcessor));
    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment}
     * to all connected peers.
     *
     * @param clientEventProcessorSegment the info to be sent.
     */
    default void broadcastSplitSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
        delegates().forEach(senderBean -> senderBean.broadcastSplitSegment(clientEventProcessorSegment));
    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment}
     * to all connected peers.
     *
     * @param clientEventProcessorSegment the info to be sent.
     */
    default void broadcastMergeSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
        delegates().forEach(senderBean -> senderBean.broadcastMergeSegment(clientEventProcessorSegment));
    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment}
     * to all connected peers.
     *
     * @param clientEventProcessorSegment the info to be sent.
     */
    default void broadcastReleaseSegment(ClientEventProcessorSegment clientEventProcessorSegment) {
        delegates().forEach(senderBean -> senderBean.broadcastReleaseSegment(clientEventProcessorSegment));

    }

    /**
     * Broadcasts {@link io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus}
     * to all connected peers.
     *
     * @param clientEventProcessorStatus the info to be sent.
     */
    default void broadcastClientEventProcessorStatus(ClientEventProcessorStatus clientEventProcessorStatus) {
        delegates().forEach(senderBean -> senderBean.broadcastClientEventProcessorStatus(clientEventProcessorStatus));
    }

    /**
     * Broadcasts {@link SerializedObject}
     * to all connected peers.
     *
     * @param serializedObject the info to be sent.
     */
    default void broadcastInternalEvent(SerializedObject serializedObject) {
        delegates().forEach(senderBean -> senderBean.broadcastInternalEvent(serializedObject));
    }

    /**
     * Sends {@link ConnectorCommand}
     * to all connected peers.
     *
     * @param command the info to be sent.
     */
    default void broadcast(ConnectorCommand command) {
        delegates().forEach(senderBean -> senderBean.broadcast(command));
    }

    /**
     * Implementation of the interface without any delegates.
     */
    class NopImpl implements CompatSender{}

}
