/*
 * Hooks a context's plugins into event appends: interceptEvent returns the event to go on with,
 * the pre-commit hook can veto a transaction by throwing, and the post-commit hook sees the stored
 * events.
 */
package io.obrelia.axonserver.interceptor;

import io.obrelia.axonserver.grpc.event.Event;

import java.util.List;

/**
 * The interceptors that the plugins enabled for a context apply to the events appended there: each event on its way
 * in, the transaction's events before they are stored (an interceptor may refuse them by
 * throwing) and after they are stored.
 */
public interface EventInterceptors {

    Event interceptEvent(Event event, DefaultExecutionContext executionContext);

    void interceptEventsPreCommit(List<Event> events, DefaultExecutionContext executionContext);

    void interceptEventsPostCommit(List<Event> events, DefaultExecutionContext executionContext);
}
