/*
 * Declares asynchronous operations that schedule, cancel and reschedule a DCB event in a context
 * on behalf of a client. scheduleEvent completes with a string token. cancelScheduledEvent and
 * rescheduleEvent take that token to identify the event they act on.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.grpc.event.dcb.Event;

import java.util.concurrent.CompletableFuture;

public interface DcbEventSchedulerService {

    CompletableFuture<String> scheduleEvent(String context,
                                            ClientDetails clientDetails,
                                            long scheduleTime,
                                            Event event);

    CompletableFuture<Void> cancelScheduledEvent(String context,
                                                 ClientDetails clientDetails,
                                                 String token);

    /**
     * Replaces both the time and the event body of the scheduled entry that the token identifies.
     */
    CompletableFuture<Void> rescheduleEvent(String context,
                                            ClientDetails clientDetails,
                                            String token,
                                            long scheduleTime,
                                            Event newEvent);
}
