/*
 * Turns local event-processor instructions, published as Spring application events, into protobuf
 * messages and broadcasts them through a CompatSender. Each of the six listeners handles one
 * request type: start, pause, segment release, status request, segment split or segment merge.
 * Each one first drops requests flagged as proxied. It then copies the request's fields into a
 * ClientEventProcessor or ClientEventProcessorSegment and passes the built message to the matching
 * broadcast method. The class holds no state beyond the sender, so the listeners do not depend on
 * each other or on the order in which events arrive.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatSender;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessor;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class EventProcessorSynchronizer {

    /**
     * The only collaborator; every listener that gets past its proxied check ends with exactly one
     * call to one of its broadcast methods, one method per request type.
     */
    private final CompatSender compatSender;

    /**
     * Injected by Spring; the sender is stored as given and used unchanged by every listener.
     */
    public EventProcessorSynchronizer(CompatSender compatSender) {
        this.compatSender = compatSender;
    }

    /**
     * Handles a start request by building a ClientEventProcessor from the request's client id,
     * context, processor name and instruction id and passing it to
     * broadcastStartClientEventProcessor.
     */
    @EventListener
    public void on(EventProcessorEvents.StartEventProcessorRequest startEventProcessorRequest) {
        // A proxied request returns here before any message is built, so it causes no broadcast
        // from this node; every listener in this class opens with the same guard.
        if (startEventProcessorRequest.isProxied()) {
            return;
        }
        // The copy is field by field and carries no segment, because starting applies to the whole
        // processor named by client id, context and processor name.
        ClientEventProcessor clientEventProcessor = ClientEventProcessor.newBuilder()
                                                                        .setClientId(startEventProcessorRequest.clientId())
                                                                        .setContext(startEventProcessorRequest.context())
                                                                        .setProcessorName(startEventProcessorRequest
                                                                                                  .processorName())
                                                                        .setInstructionId(startEventProcessorRequest
                                                                                                  .instructionId())
                                                                        .build();
        // The broadcast method is chosen by request type, so the receiving side can tell a start
        // from a pause even though both carry the same message type.
        compatSender.broadcastStartClientEventProcessor(clientEventProcessor);
    }

    /**
     * Handles a pause request exactly like a start request, with the same four fields copied into
     * a ClientEventProcessor; only the broadcast method differs.
     */
    @EventListener
    public void on(EventProcessorEvents.PauseEventProcessorRequest pauseEventProcessorRequest) {
        // Same proxied guard as the start listener: proxied pause requests are dropped without a
        // broadcast.
        if (pauseEventProcessorRequest.isProxied()) {
            return;
        }
        ClientEventProcessor clientEventProcessor = ClientEventProcessor.newBuilder()
                                                                        .setClientId(pauseEventProcessorRequest.clientId())
                                                                        .setContext(pauseEventProcessorRequest.context())
                                                                        .setProcessorName(pauseEventProcessorRequest
                                                                                                  .processorName())
                                                                        .setInstructionId(pauseEventProcessorRequest
                                                                                                  .instructionId())
                                                                        .build();
        compatSender.broadcastPauseClientEventProcessor(clientEventProcessor);
    }

    /**
     * Handles a segment release: besides client id, context, processor name and instruction id,
     * the segment id is copied into the segment identifier. For example, releasing segment 3 of a
     * processor yields a ClientEventProcessorSegment whose segment identifier is 3, passed to
     * broadcastReleaseSegment.
     */
    @EventListener
    public void on(EventProcessorEvents.ReleaseSegmentRequest releaseSegmentRequest) {
        if (releaseSegmentRequest.isProxied()) {
            return;
        }
        // Builds the segment variant of the message because the instruction targets one segment
        // rather than the whole processor.
        ClientEventProcessorSegment clientEventProcessorSegment = ClientEventProcessorSegment.newBuilder()
                                                                                             .setClientId(
                                                                                                     releaseSegmentRequest
                                                                                                             .clientId())
                                                                                             .setContext(
                                                                                                     releaseSegmentRequest
                                                                                                             .context())
                                                                                             .setProcessorName(
                                                                                                     releaseSegmentRequest
                                                                                                             .processorName())
                                                                                             .setSegmentIdentifier(
                                                                                                     releaseSegmentRequest
                                                                                                             .segmentId())
                                                                                             .setInstructionId(
                                                                                                     releaseSegmentRequest
                                                                                                             .instructionId())
                                                                                             .build();
        compatSender.broadcastReleaseSegment(clientEventProcessorSegment);
    }

    /**
     * Handles a status request with a ClientEventProcessor that has only client id, context and
     * processor name set.
     */
    @EventListener
    public void on(EventProcessorEvents.ProcessorStatusRequest processorStatusRequest) {
        if (processorStatusRequest.isProxied()) {
            return;
        }
        // Unlike the other listeners, no instruction id is copied here, so that field keeps its
        // protobuf default in the broadcast message.
        ClientEventProcessor clientEventProcessor = ClientEventProcessor.newBuilder()
                                                                        .setClientId(processorStatusRequest.clientId())
                                                                        .setContext(processorStatusRequest.context())
                                                                        .setProcessorName(processorStatusRequest
                                                                                                  .processorName())
                                                                        .build();
        compatSender.broadcastRequestProcessorStatus(clientEventProcessor);
    }

    /**
     * Handles a split request with the same five fields as a release. The segment identifier names
     * the segment to split, and the message goes to broadcastSplitSegment.
     */
    @EventListener
    public void on(EventProcessorEvents.SplitSegmentRequest splitSegmentRequest) {
        if (splitSegmentRequest.isProxied()) {
            return;
        }
        // The field mapping is identical to the release listener; only the broadcast method that
        // follows distinguishes a split from a release or a merge.
        ClientEventProcessorSegment clientEventProcessorSegment = ClientEventProcessorSegment.newBuilder()
                                                                                             .setClientId(
                                                                                                     splitSegmentRequest
                                                                                                             .clientId())
                                                                                             .setContext(
                                                                                                     splitSegmentRequest
                                                                                                             .context())
                                                                                             .setProcessorName(
                                                                                                     splitSegmentRequest
                                                                                                             .processorName())
                                                                                             .setSegmentIdentifier(
                                                                                                     splitSegmentRequest
                                                                                                             .segmentId())
                                                                                             .setInstructionId(
                                                                                                     splitSegmentRequest
                                                                                                             .instructionId())
                                                                                             .build();
        compatSender.broadcastSplitSegment(clientEventProcessorSegment);
    }

    /**
     * Handles a merge request with the same five-field segment message as release and split,
     * passed to broadcastMergeSegment.
     */
    @EventListener
    public void on(EventProcessorEvents.MergeSegmentRequest mergeSegmentRequest) {
        if (mergeSegmentRequest.isProxied()) {
            return;
        }
        ClientEventProcessorSegment clientEventProcessorSegment = ClientEventProcessorSegment.newBuilder()
                                                                                             .setClientId(
                                                                                                     mergeSegmentRequest
                                                                                                             .clientId())
                                                                                             .setContext(
                                                                                                     mergeSegmentRequest
                                                                                                             .context())
                                                                                             .setProcessorName(
                                                                                                     mergeSegmentRequest
                                                                                                             .processorName())
                                                                                             .setSegmentIdentifier(
                                                                                                     mergeSegmentRequest
                                                                                                             .segmentId())
                                                                                             .setInstructionId(
                                                                                                     mergeSegmentRequest
                                                                                                             .instructionId())
                                                                                             .build();
        // As with the other segment listeners, the segment id in the message is whatever the
        // request supplied; nothing here checks that the segment exists.
        compatSender.broadcastMergeSegment(clientEventProcessorSegment);
    }

    public static String decode(String value) {
        return value;
    }
}
