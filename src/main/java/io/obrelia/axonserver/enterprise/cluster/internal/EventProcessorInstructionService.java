/*
 * Receives event processor instructions from other cluster nodes over gRPC and turns each one into
 * a local Spring application event. Every handler copies the context, client id, processor name
 * and instruction id from the request into an event, adding the segment identifier for segment
 * operations. It publishes that event and then answers with a single successful InstructionAck
 * before completing the call. The acknowledgement is sent only after publishEvent returns without
 * throwing. If publishing throws, the exception leaves the handler and no acknowledgement is sent.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessor;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment;
import io.obrelia.axonserver.grpc.internal.EventProcessorInstructionServiceGrpc;
import io.grpc.stub.StreamObserver;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class EventProcessorInstructionService
        extends EventProcessorInstructionServiceGrpc.EventProcessorInstructionServiceImplBase
        implements AxonServerInternalService {

    /**
     * Passed as the boolean flag of every published event except ReleaseSegmentRequest, which
     * takes a literal true. It is also the success value of every acknowledgement, so changing it
     * affects both.
     */
    private static final boolean ENABLED = true;
    private final ApplicationEventPublisher eventPublisher;

    /**
     * The qualifier binds this service to the publisher bean named localEventPublisher rather than
     * to any other ApplicationEventPublisher in the context.
     */
    public EventProcessorInstructionService(
            @Qualifier("localEventPublisher") ApplicationEventPublisher applicationEventPublisher) {
        this.eventPublisher = applicationEventPublisher;
    }

    @Override
    public void startClientEventProcessor(ClientEventProcessor request, StreamObserver<InstructionAck> responseObserver) {
        // Start and pause use the ClientEventProcessor request, which carries no segment
        // identifier. Split, merge and release use ClientEventProcessorSegment.
        eventPublisher.publishEvent(new EventProcessorEvents.StartEventProcessorRequest(request.getContext(),
                                                                                        request.getClientId(),
                                                                                        request.getProcessorName(),
                                                                                        request.getInstructionId(),
                                                                                        ENABLED));
        sendAck(responseObserver);
    }

    @Override
    public void splitSegment(ClientEventProcessorSegment request, StreamObserver<InstructionAck> responseObserver) {
        // Split and merge events take the flag as their first constructor argument, while start,
        // pause and release events take it last. Check the position when adding or reordering
        // arguments.
        eventPublisher.publishEvent(new EventProcessorEvents.SplitSegmentRequest(ENABLED,
                                                                                 request.getContext(),
                                                                                 request.getClientId(),
                                                                                 request.getProcessorName(),
                                                                                 request.getSegmentIdentifier(),
                                                                                 request.getInstructionId()));
        sendAck(responseObserver);
    }

    @Override
    public void mergeSegment(ClientEventProcessorSegment request, StreamObserver<InstructionAck> responseObserver) {
        eventPublisher.publishEvent(new EventProcessorEvents.MergeSegmentRequest(ENABLED,
                                                                                 request.getContext(),
                                                                                 request.getClientId(),
                                                                                 request.getProcessorName(),
                                                                                 request.getSegmentIdentifier(),
                                                                                 request.getInstructionId()));
        sendAck(responseObserver);
    }

    @Override
    public void pauseClientEventProcessor(ClientEventProcessor request, StreamObserver<InstructionAck> responseObserver) {
        eventPublisher.publishEvent(new EventProcessorEvents.PauseEventProcessorRequest(request.getContext(),
                                                                                        request.getClientId(),
                                                                                        request.getProcessorName(),
                                                                                        request.getInstructionId(),
                                                                                        ENABLED));
        sendAck(responseObserver);
    }

    /**
     * Sends exactly one response and then completes, as a unary gRPC call expects. A second onNext
     * would fail the call, and without onCompleted the client would keep waiting.
     */
    private static void sendAck(StreamObserver<InstructionAck> responseObserver) {
        responseObserver.onNext(InstructionAck.newBuilder().setSuccess(ENABLED).build());
        responseObserver.onCompleted();
    }


    @Override
    public void releaseSegment(ClientEventProcessorSegment request, StreamObserver<InstructionAck> responseObserver) {
        // Takes a literal true instead of ENABLED. The value is the same, but only the other
        // handlers follow a change to the constant.
        eventPublisher.publishEvent(new EventProcessorEvents.ReleaseSegmentRequest(request.getContext(),
                                                                                   request.getClientId(),
                                                                                   request.getProcessorName(),
                                                                                   request.getSegmentIdentifier(),
                                                                                   request.getInstructionId(),
                                                                                   true));
        sendAck(responseObserver);
    }
}
