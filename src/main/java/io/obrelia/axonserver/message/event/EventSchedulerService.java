/*
 * Serves the gRPC event scheduler by turning each schedule request into a task in the standalone
 * task manager. The event bytes are wrapped together with a context, serialized into a task
 * payload and registered for ScheduledEventExecutor at the requested instant. Rescheduling cancels
 * the task named by the old token first and then schedules afresh, and cancelling goes straight to
 * the task manager. Failures are reported to the caller as gRPC errors through
 * GrpcExceptionBuilder.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.configuration.runtime.TaskPayload;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.event.CancelScheduledEventRequest;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventSchedulerGrpc;
import io.obrelia.axonserver.grpc.event.RescheduleEventRequest;
import io.obrelia.axonserver.grpc.event.ScheduleEventRequest;
import io.obrelia.axonserver.grpc.event.ScheduleToken;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TaskPayloadSerializer;
import io.grpc.stub.StreamObserver;

/**
 * Implementation of the EventScheduler service. For each request it will put a task in the scheduler and return the
 * task id as schedule token.
 */
public class EventSchedulerService extends EventSchedulerGrpc.EventSchedulerImplBase implements AxonServerClientService {

    private final StandaloneTaskManager taskManager;
    private final TaskPayloadSerializer serializer;

    public EventSchedulerService(StandaloneTaskManager taskManager,
                                 TaskPayloadSerializer serializer) {
        this.taskManager = taskManager;
        this.serializer = serializer;
    }

    @Override
    public void scheduleEvent(ScheduleEventRequest request, StreamObserver<ScheduleToken> responseObserver) {
        schedule(request.getEvent(), request.getInstant(), responseObserver);
    }

    @Override
    public void rescheduleEvent(RescheduleEventRequest request, StreamObserver<ScheduleToken> responseObserver) {
        // An empty token means there is no earlier task to cancel, so the request then acts as a
        // plain schedule.
        if (!request.getToken().equals("")) {
            taskManager.cancel(request.getToken());
        }
        schedule(request.getEvent(), request.getInstant(), responseObserver);
    }

    @Override
    public void cancelScheduledEvent(CancelScheduledEventRequest request,
                                     StreamObserver<InstructionAck> responseObserver) {
        try {
            // Any exception from cancel is sent as a gRPC error instead of an ack.
            taskManager.cancel(request.getToken());
            responseObserver.onNext(InstructionAck.newBuilder().setSuccess(true).build());
            responseObserver.onCompleted();
        } catch (Exception e) {
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    private void schedule(Event event, long instant, StreamObserver<ScheduleToken> responseObserver) {
        try {
            // The context is fixed to "default", so the executor appends every scheduled event to
            // that context.
            TaskPayload payload = serializer.serialize(new ScheduledEventWrapper("default", event.toByteArray()));
            // The executor class name tells the task manager which ScheduledTask runs the payload;
            // the instant is passed on unchanged.
            String token = taskManager.createTask(ScheduledEventExecutor.class.getName(), payload, instant);
            responseObserver.onNext(ScheduleToken.newBuilder().setToken(token).build());
            responseObserver.onCompleted();
        } catch (Exception e) {
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }
}
