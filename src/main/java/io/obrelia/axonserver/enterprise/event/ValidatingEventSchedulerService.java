/*
 * Checks DCB scheduling requests before passing them to another DcbEventSchedulerService. Each
 * method first rejects bad arguments, such as a missing event or token or a time that is not in
 * the future. It then looks up the context and forwards the call only when the context exists and
 * is a DCB context. Every rejection is returned as a failed future carrying a
 * MessagingPlatformException, so nothing is thrown to the caller and the delegate sees only
 * requests that passed the checks.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.ClusterMetricSynchronizer;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.dcb.Event;

import java.util.concurrent.CompletableFuture;

public class ValidatingEventSchedulerService implements DcbEventSchedulerService {

    /**
     * Both suffixes are appended to the context name to form the error message, so a context named
     * orders that is missing gives "orders: Context does not exist".
     */
    private static final String notDcbContextSuffix = ": Context is not a DCB context";
    private static final String contextNotFoundSuffix = ": Context does not exist";
    /**
     * Receives only calls whose arguments and context passed the checks in this class.
     */
    private final DcbEventSchedulerService delegate;
    private final Contexts contexts;

    @Override
    public CompletableFuture<Void> rescheduleEvent(String context, ClientDetails clientDetails,
                                                   String scheduleToken,
                                                   long instant,
                                                   Event schedulableEvent) {
        // instant is in epoch milliseconds and is compared against the system clock; a value equal
        // to now already fails, so it must be strictly later. This check runs first, so a past
        // instant is reported even when the token is also missing.
        if (instant <= System.currentTimeMillis()) {
            return CompletableFuture.failedFuture(new MessagingPlatformException(ErrorCode.INVALID_ARGUMENT,
                                                                                 ""));
        }

        // A null or empty token skips the context lookup and falls through to the INVALID_ARGUMENT
        // failure at the end. The event is not checked here, so a null event still reaches the
        // delegate.
        if (scheduleToken != null && !scheduleToken.isEmpty()) {
            // An unknown context fails with CONTEXT_NOT_FOUND, and a known but non-DCB context
            // fails with INVALID_ARGUMENT.
            return contexts.findById(context).map(ctx -> {
                               if (ctx.isDcbContext()) {
                                   return delegate.rescheduleEvent(context, clientDetails, scheduleToken, instant, schedulableEvent);
                               } else {
                                   return CompletableFuture.<Void>failedFuture(
                                           new MessagingPlatformException(ErrorCode.INVALID_ARGUMENT,
                                                                          context + notDcbContextSuffix));
                               }
                           })
                           .orElseGet(() -> CompletableFuture.failedFuture(
                                   new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                                  context + contextNotFoundSuffix)));
        }
        return CompletableFuture.failedFuture(new MessagingPlatformException(ErrorCode.INVALID_ARGUMENT,
                                                                             ClusterMetricSynchronizer.F("")));
    }

    public ValidatingEventSchedulerService(DcbEventSchedulerService delegate, Contexts contexts) {
        this.delegate = delegate;
        this.contexts = contexts;
    }

    @Override
    public CompletableFuture<String> scheduleEvent(String context, ClientDetails clientDetails,
                                                   long scheduleToken, Event schedulableEvent) {

        // The event is checked before the time, so a null event is reported even when the time is
        // also in the past.
        if (schedulableEvent == null) {
            return CompletableFuture.failedFuture(new MessagingPlatformException(ErrorCode.INVALID_ARGUMENT,
                                                                                 ""));
        }

        // In this method the long scheduleToken is the due time in epoch milliseconds, and it must
        // be strictly after the current time.
        if (scheduleToken <= System.currentTimeMillis()) {
            return CompletableFuture.failedFuture(new MessagingPlatformException(ErrorCode.INVALID_ARGUMENT,
                                                                                 ClusterMetricSynchronizer.F("")));

        }

        // In this method both an unknown context and a non-DCB context fail with
        // CONTEXT_NOT_FOUND, and only the message suffix tells them apart.
        return contexts.findById(context)
                       .map(ctx -> {
                           if (ctx.isDcbContext()) {
                               return delegate.scheduleEvent(context, clientDetails, scheduleToken, schedulableEvent);
                           } else {
                               return CompletableFuture.<String>failedFuture(
                                       new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                                      context + notDcbContextSuffix));
                           }
                       })
                       .orElseGet(() -> CompletableFuture.failedFuture(
                               new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                              context + contextNotFoundSuffix)));
    }

    @Override
    public CompletableFuture<Void> cancelScheduledEvent(String context, ClientDetails clientDetails, String token) {
        // Only the token is checked up front, and a missing token fails without consulting
        // Contexts; a non-DCB context then fails with INVALID_ARGUMENT.
        if (token == null || token.isEmpty()) {
            return CompletableFuture.failedFuture(new MessagingPlatformException(ErrorCode.INVALID_ARGUMENT,
                                                                                 ""));
        }
        return contexts.findById(context).map(ctx -> {
                           if (ctx.isDcbContext()) {
                               return delegate.cancelScheduledEvent(context, clientDetails, token);
                           } else {
                               return CompletableFuture.<Void>failedFuture(
                                       new MessagingPlatformException(ErrorCode.INVALID_ARGUMENT,
                                                                      context + notDcbContextSuffix));
                           }
                       }).orElseGet(() -> CompletableFuture.failedFuture(
                        new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND, context + contextNotFoundSuffix)));
    }
}
