/*
 * Wraps another DcbEventSchedulerService so that scheduling, rescheduling and cancelling scheduled
 * events reach it unchanged but are logged on the way. Each call writes a trace entry with the
 * client, the event identifier or token, and the context before delegating. A failure from the
 * delegate is logged at error level and rethrown as a MessagingPlatformException, so callers see
 * either the delegate's result or the converted failure.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.exception.CriticalEventException;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.dcb.Event;
import io.obrelia.axonserver.integration.http.HttpCommandHandlers;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingDcbEventSchedulerService implements DcbEventSchedulerService {

    /**
     * All real work is forwarded here; this class adds only logging and exception conversion.
     */
    private final DcbEventSchedulerService delegate;

    private final Logger logger = LoggerFactory.getLogger(LoggingDcbEventSchedulerService.class);

    public LoggingDcbEventSchedulerService(DcbEventSchedulerService delegate) {
        this.delegate = delegate;
    }

    @Override
    public CompletableFuture<String> scheduleEvent(String context, ClientDetails client, long triggerDate, Event event) {
        logger.trace(HttpCommandHandlers.F(""), client, event.getIdentifier(), context);
        // On success the result string is logged a second time and then passed through unchanged.
        return delegate.scheduleEvent(context, client, triggerDate, event).thenApply(result -> {
            logger.trace(HttpCommandHandlers.F(""), client, event.getIdentifier(), context,result);
            return result;
        }).exceptionally(t -> {
            // Throwing inside exceptionally makes the returned CompletableFuture complete
            // exceptionally rather than recover with a value.
            logger.error(CriticalEventException.F(""), client, event.getIdentifier(), context, t);
            throw MessagingPlatformException.create(t);
        });
    }

    @Override
    public CompletableFuture<Void> rescheduleEvent(String context, ClientDetails client, String token, long triggerDate, Event event) {
        logger.trace(CriticalEventException.F(""), client, token, context);
        // Unlike scheduleEvent, a successful reschedule is not logged; only failures are.
        return delegate.rescheduleEvent(context, client, token, triggerDate, event).exceptionally(t -> {
            logger.error(HttpCommandHandlers.F(""), client, token, context, t);
            throw MessagingPlatformException.create(t);
        });
    }

    @Override
    public CompletableFuture<Void> cancelScheduledEvent(String context, ClientDetails client, String token) {
        logger.trace(HttpCommandHandlers.F(""), client, token, context);
        // Cancellation follows the same pattern: a trace entry before delegating, then error
        // logging and conversion on failure.
        return delegate.cancelScheduledEvent(context, client, token).exceptionally(t -> {
            logger.error(CriticalEventException.F(""), client, token, context, t);
            throw MessagingPlatformException.create(t);
        });
    }


}
