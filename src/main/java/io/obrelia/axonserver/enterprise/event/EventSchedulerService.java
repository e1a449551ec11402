/*
 * Serves gRPC requests to schedule, reschedule and cancel events for the calling client's context.
 * Each request goes to TaskPublisher, tagged with the replication group found for that context.
 * Scheduling serializes the event, stamping a timestamp if it has none, into a
 * ScheduledEventWrapper bound to the ScheduledEventExecutor class name and the requested instant,
 * then returns the publisher's token. Reschedule cancels the old token first when one is given.
 * Every reply is sent from a CompletableFuture callback, so the gRPC method returns before the
 * response observer completes.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.ContextProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.event.CancelScheduledEventRequest;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventSchedulerGrpc;
import io.obrelia.axonserver.grpc.event.RescheduleEventRequest;
import io.obrelia.axonserver.grpc.event.ScheduleEventRequest;
import io.obrelia.axonserver.grpc.event.ScheduleToken;
import io.obrelia.axonserver.message.event.ScheduledEventWrapper;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.grpc.stub.StreamObserver;

import org.springframework.stereotype.Service;

/**
 * Implementation of the schedule/cancel and reschedule event grpc requests
 */

@Service
public class EventSchedulerService extends EventSchedulerGrpc.EventSchedulerImplBase implements AxonServerClientService {

    /**
     * Supplies the caller's context; each request reads it once at entry.
     */
    private final ContextProvider contextProvider;
    private final ReplicationGroupController replicationGroupController;
    private final TaskPublisher taskPublisher;

    /**
     * Constructs a schedule event service that supports the scheduling of scheduled events, the
     * cancellation of scheduled events and the rescheduling of scheduled events.
     *
     * @param contextProvider The provider of the context (application name)
     * @param taskPublisher   Publisher whereby the scheduled task can be published and cancelled
     * @param controller      Controller to find the replication group of a context
     */
    public EventSchedulerService(ContextProvider contextProvider, TaskPublisher taskPublisher,
                                 ReplicationGroupController controller) {
        this.contextProvider = contextProvider;
        this.taskPublisher = taskPublisher;
        this.replicationGroupController = controller;
    }

    /**
     * Null when the context maps to no replication group; the value goes on to the publisher as it
     * is.
     */
    private String replicationGroup(String context) {
        return replicationGroupController.findReplicationGroupByContext(context).orElse(null);
    }


    @Override
    public void rescheduleEvent(RescheduleEventRequest request, StreamObserver<ScheduleToken> responseObserver) {
        // Read here on the request thread, then handed into the async callback rather than read
        // again inside it.
        String context = contextProvider.getContext();
        // A non-empty token is cancelled first, and the new event is published only after the
        // cancellation completes. With an empty token, this is a plain schedule.
        if (!"".equals(request.getToken())) {
            taskPublisher.cancelScheduledTask(replicationGroup(context), request.getToken())
                         .thenAccept(r -> publishScheduledEvent(request.getEvent(),
                                                                request.getInstant(),
                                                                responseObserver,
                                                                context))
                         .exceptionally(e -> {
                             // A failed cancellation goes to the client as a gRPC error, and the
                             // replacement event is not scheduled.
                             responseObserver.onError(GrpcExceptionBuilder.build(e));
                             return null;
                         });

            // Stops the direct publish below from running a second time.
            return;
        }
        publishScheduledEvent(request.getEvent(), request.getInstant(), responseObserver, context);
    }

    private ScheduledEventWrapper scheduledEventWrapper(String context, Event event) {
        Event e = event;
        // A timestamp of 0 is replaced with the current time at scheduling. For example, an event
        // scheduled an hour ahead carries the time of this call, not the time it fires. The
        // protobuf message is immutable, so a modified copy is built.
        if (e.getTimestamp() == 0) {
            e = e.toBuilder().setTimestamp(System.currentTimeMillis()).build();
        }
        // The event travels as serialized bytes together with its context.
        return new ScheduledEventWrapper(context, e.toByteArray());
    }

    private void publishScheduledEvent(Event event,
                                       long instant,
                                       StreamObserver<ScheduleToken> responseObserver,
                                       String context) {
        // The executor class name selects the handler for the task, and instant is the time at
        // which the task should run.
        taskPublisher.publishScheduledTask(replicationGroup(context),
                                           ScheduledEventExecutor.class.getName(),
                                           scheduledEventWrapper(context, event),
                                           instant)
                     .thenApply(t -> {
                         // The token from the publisher is what the client later passes to cancel
                         // or reschedule.
                         responseObserver.onNext(ScheduleToken
                                                         .newBuilder()
                                                         .setToken(t)
                                                         .build());
                         responseObserver.onCompleted();
                         return null;
                     })
                     .exceptionally(e -> {
                         // Because exceptionally comes after thenApply, it also catches an
                         // exception thrown while sending the token, not only a publish failure.
                         responseObserver.onError(GrpcExceptionBuilder.build(e));
                         return null;
                     });
    }

    @Override
    public void scheduleEvent(ScheduleEventRequest request, StreamObserver<ScheduleToken> responseObserver) {
        String context = contextProvider.getContext();
        publishScheduledEvent(request.getEvent(), request.getInstant(), responseObserver, context);
    }

    @Override
    public void cancelScheduledEvent(CancelScheduledEventRequest request, StreamObserver<InstructionAck> observer) {
        // whenComplete handles success and failure in one callback.
        taskPublisher.cancelScheduledTask(replicationGroup(contextProvider.getContext()), request.getToken())
                     .whenComplete((r, e) -> {
                         // Success is acknowledged whatever result the cancellation future
                         // carries.
                         if (e == null) {
                             observer.onNext(InstructionAck.newBuilder()
                                                           .setSuccess(true)
                                                           .build());
                             observer.onCompleted();
                         } else {
                             observer.onError(GrpcExceptionBuilder.build(e));
                         }
                     });
    }
}
