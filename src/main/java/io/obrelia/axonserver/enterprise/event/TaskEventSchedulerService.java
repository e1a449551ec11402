/*
 * Turns DCB event schedule, reschedule and cancel requests into scheduled tasks on the replication
 * group that owns the context. Each method first resolves the context's replication group through
 * Contexts. It then hands the task publisher the executor class name, the serialized event wrapped
 * with its context, and the time or token. Exceptions thrown while resolving or publishing are
 * returned as failed futures rather than thrown, so callers see errors only through the future.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.dcb.Event;
import io.obrelia.axonserver.message.event.ScheduledEventWrapper;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;

import java.util.concurrent.CompletableFuture;

public class TaskEventSchedulerService implements DcbEventSchedulerService {

    private final TaskPublisher taskPublisher;
    private final Contexts contexts;
    /**
     * Fully qualified name of DcbScheduledEventExecutor, passed with every scheduled or
     * rescheduled task so that each task names that executor class.
     */
    private static final String executorClassName = DcbScheduledEventExecutor.class.getName();

    public TaskEventSchedulerService(TaskPublisher taskPublisher, Contexts contexts) {
        this.taskPublisher = taskPublisher;
        this.contexts = contexts;
    }

    @Override
    public CompletableFuture<String> scheduleEvent(String context, ClientDetails clientDetails, long scheduleToken,
                                                   Event schedulableEvent) {
        try {
            String replicationGroupName = replicationGroupOf(context);
            // The long scheduleToken is passed on as the task's time, and the future's string
            // result comes straight from the publisher.
            return taskPublisher.publishScheduledTask(replicationGroupName, executorClassName,
                                                      toScheduledEventWrapper(context, schedulableEvent),
                                                      scheduleToken);
        } catch (Exception e) {
            return CompletableFuture.failedFuture(MessagingPlatformException.create(e));
        }
    }

    @Override
    public CompletableFuture<Void> cancelScheduledEvent(String context, ClientDetails clientDetails, String token) {
        try {
            String replicationGroupName = replicationGroupOf(context);
            // thenApply discards the publisher's result so the future's type becomes Void, while a
            // failure of the publisher's future still passes through.
            return taskPublisher.cancelScheduledTask(replicationGroupName, token).thenApply(s -> null);
        } catch (Exception e) {
            return CompletableFuture.failedFuture(MessagingPlatformException.create(e));
        }
    }

    @Override
    public CompletableFuture<Void> rescheduleEvent(String context, ClientDetails clientDetails,
                                                   String scheduleToken, long instant,
                                                   Event schedulableEvent) {
        try {
            String replicationGroupName = replicationGroupOf(context);
            // A null event is passed on as a null payload instead of being wrapped, because
            // toScheduledEventWrapper would call toByteArray on it.
            return taskPublisher.rescheduleTask(replicationGroupName,
                                                executorClassName,
                                                scheduleToken,
                                                schedulableEvent == null ? null :
                                                        toScheduledEventWrapper(context, schedulableEvent),
                                                instant);
        } catch (Exception e) {
            return CompletableFuture.failedFuture(MessagingPlatformException.create(e));
        }
    }

    /**
     * An unknown context throws CONTEXT_NOT_FOUND here, and the callers' catch blocks turn it into
     * a failed future.
     */
    private String replicationGroupOf(String context) {
        return contexts.findById(context)
                       .map(Context::getReplicationGroupName)
                       .orElseThrow(() -> new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                                         "No replication group found for context: "
                                                                                 + context));
    }

    private ScheduledEventWrapper toScheduledEventWrapper(String context,
                                                          Event schedulableEvent) {
        // Stores the event in its protobuf byte form together with the context name.
        return new ScheduledEventWrapper(context, schedulableEvent.toByteArray());
    }
}
