/*
 * Runs event interceptors around appends before handing them to another EventStoreService, and
 * forwards every other call unchanged. When a buffered transaction runs its lambda, each event is
 * converted to its gRPC form and passed through the per-event interceptor. The whole batch then
 * goes through the pre-commit interceptors, is converted back, re-paired with its original labels
 * and appended on a fresh delegate transaction. The commit callback is wrapped so errors reach the
 * execution context and post-commit interceptors run once the delegate reports the events synced.
 * One execution context is shared by all these steps for a batch.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.enterprise.event.interceptor.EventFormatConverter;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.interceptor.DefaultExecutionContext;
import io.obrelia.axonserver.interceptor.EventInterceptors;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.reactivestreams.Publisher;

/**
 * Adds interceptor calls to the event store service.
 */
public class InterceptingEventStoreService implements EventStoreService {
    /**
     * Receives the intercepted events and all calls other than appends.
     */
    private final EventStoreService delegate;
    /**
     * Supplies the per-event, pre-commit and post-commit hooks called from the transaction lambda.
     */
    final EventInterceptors eventInterceptors;
    /**
     * Used in both directions for each event: to the gRPC Event before interception and back
     * afterwards.
     */
    private final EventFormatConverter eventFormatConverter;


    public InterceptingEventStoreService(EventInterceptors eventInterceptors, EventFormatConverter eventFormatConverter,
                                         EventStoreService delegate) {
        this.eventInterceptors = eventInterceptors;
        this.eventFormatConverter = eventFormatConverter;
        this.delegate = delegate;
    }

    @Override
    public AppendTransaction startTransaction(String contextName, ClientDetails principal) {
        // If a converter or interceptor throws, the lambda ends before the delegate transaction is
        // started, so nothing is appended for that batch.
        return new BufferedAppendTransaction(
                (events, consistencyCondition, commitCallback) -> {
                    DefaultExecutionContext context = createExecutionContext(contextName, principal);
                    // The stream keeps input order, so grpcEvents.get(i) belongs to events.get(i);
                    // the loop below relies on that to restore each event's labels.
                    List<Event> grpcEvents = events.stream()
                                           .map(LabeledEvent::event)
                                           .map(eventFormatConverter::convert)
                                           .map(e -> eventInterceptors.interceptEvent(e, context))
                                           .collect(Collectors.toList());

                    // Pre-commit interceptors see the whole batch only after every per-event
                    // interceptor has run.
                    eventInterceptors.interceptEventsPreCommit(grpcEvents, context);
                    List<LabeledEvent> interceptedEvents = new ArrayList<>();
                    // Labels come from the original events, because only the event body goes
                    // through the gRPC conversion. Example: with three events, intercepted event 1
                    // is converted back and paired with the labels of events.get(1).
                    for (int i = 0; i < events.size(); i++) {
                        interceptedEvents.add(new LabeledEvent.SimpleLabeledEvent(eventFormatConverter.convert(grpcEvents.get(i)),
                                                                                  events.get(i).labels()));
                    }
                    // The delegate transaction is started only now, with the same context name and
                    // principal, and filled in the order append, condition, commit.
                    AppendTransaction appendTransaction = delegate.startTransaction(contextName, principal);
                    appendTransaction.appendAll(interceptedEvents);
                    appendTransaction.condition(consistencyCondition);
                    appendTransaction.commit(
                                    new CommitCallback() {
                                        // Acceptance is forwarded without calling any interceptor.
                                        @Override
                                        public void onAccepted(Sequence lastOperation) {
                                            commitCallback.onAccepted(lastOperation);
                                        }

                                        @Override
                                        public void onError(Throwable cause) {
                                            // The shared execution context learns of the failure
                                            // before the caller does; onError never calls the
                                            // post-commit interceptors.
                                            context.handleError(cause);
                                            commitCallback.onError(cause);
                                        }

                                        @Override
                                        public void onSync(Sequence lastOperation) {
                                            // Post-commit interceptors run only here, once the
                                            // delegate reports the events synced. They get the
                                            // same gRPC list that went through pre-commit
                                            // interception, and they run before the caller's
                                            // onSync.
                                            eventInterceptors.interceptEventsPostCommit(grpcEvents, context);
                                            commitCallback.onSync(lastOperation);
                                        }
                                    }
                            );
                }
        );
    }

    /**
     * Called once per run of the transaction lambda, so each batch gets its own execution context.
     */
    private DefaultExecutionContext createExecutionContext(String contextName, ClientDetails principal) {
        // the principal is not passed on to the execution context
        DefaultExecutionContext context = new DefaultExecutionContext(contextName, null);
        return context;
    }

    @Override
    public Sequence getSequenceAt(String context, ClientDetails principal, Instant fromTime) {
        return delegate.getSequenceAt(context, principal, fromTime);
    }

    @Override
    public Sequence head(String context, ClientDetails principal) {
        return delegate.head(context, principal);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails principal, Sequence position) {
        return delegate.labelsFor(context, principal, position);
    }

    @Override
    public long size(String context, ClientDetails principal) {
        return delegate.size(context, principal);
    }

    @Override
    public Publisher<SequencedEvent> stream(String context, ClientDetails principal,
                                            Set<TagsAndNameCriterion> tagsAndNameCriteria,
                                            Sequence fromPosition) {
        return delegate.stream(context, principal, tagsAndNameCriteria, fromPosition);
    }

    @Override
    public Publisher<SourceResult> source(String context, ClientDetails principal,
                                          Set<TagsAndNameCriterion> tagsAndNameCriteria,
                                          Sequence fromPosition) {
        return delegate.source(context, principal, tagsAndNameCriteria, fromPosition);
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails principal,
                                            Set<TagsAndNameCriterion> tagsAndNameCriteria,
                                            Sequence fromPosition, Sequence toPosition) {
        return delegate.source(context, principal, tagsAndNameCriteria, fromPosition, toPosition);
    }

    @Override
    public Sequence tail(String context, ClientDetails principal) {
        return delegate.tail(context, principal);
    }

    @Override
    public void purgeContext(String context) {
       delegate.purgeContext(context);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        delegate.performBackup(backupRequest);
    }

    @Override
    public void cancelBackup(String context) {
        delegate.cancelBackup(context);
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context,
                                                     ClientDetails principal,
                                                     Sequence position,
                                                     List<LabelAction> labelActions) {
        return delegate.applyLabelActions(context, principal, position, labelActions);
    }

}
