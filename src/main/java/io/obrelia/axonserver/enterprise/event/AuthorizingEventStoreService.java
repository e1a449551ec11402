/*
 * Guards an EventStoreService delegate by rejecting calls for contexts that the Contexts registry
 * does not report as DCB contexts. Both source variants, head, tail, size, labelsFor, stream and
 * startTransaction check the context first and only then delegate. Label actions, sequence-by-time
 * lookup, backup and purge calls pass to the delegate unchecked. Blocking methods throw
 * MessagingPlatformException with INVALID_CONTEXT_NAME, while reactive methods return a failed
 * Mono carrying the same exception.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.GrpcMonitoringProperties;
import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;

/**
 * Every method reaches the same delegate; the only state is the delegate and the Contexts registry
 * set in the constructor.
 */
public class AuthorizingEventStoreService implements EventStoreService {

    private final EventStoreService delegate;
    private final Contexts contexts;

    @Override
    public void cancelBackup(String backupName) {
        delegate.cancelBackup(backupName);
    }

    @Override
    public Publisher<SourceResult> source(String context, ClientDetails clientDetails,
                                          Set<TagsAndNameCriterion> criteria, Sequence fromSequence) {
        // isDcbContext yields an Optional; an empty result, such as for a context the registry
        // does not know, is treated as not DCB and rejected.
        if (!contexts.isDcbContext(context).orElse(false)) {
            // Returning Mono.error instead of throwing delivers the failure to the subscriber as
            // an error signal, so reactive callers handle it on the stream rather than at call
            // time.
            return Mono.error(new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                             GrpcMonitoringProperties.F("")));
        }
        return delegate.source(context, clientDetails, criteria, fromSequence);
    }

    public AuthorizingEventStoreService(EventStoreService delegate,
                                        Contexts contexts) {
        this.delegate = delegate;
        this.contexts = contexts;
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context, ClientDetails clientDetails, Sequence position,
                                                     List<LabelAction> labelActions) {
        // Label actions are forwarded without the DCB check, so any context reaches the delegate
        // here.
        return delegate.applyLabelActions(context, clientDetails, position, labelActions);
    }

    @Override
    public Sequence head(String context, ClientDetails clientDetails) {
        // Same rule as source, but thrown synchronously because the result is returned directly.
        if (!contexts.isDcbContext(context).orElse(false)) {
            throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                 GrpcMonitoringProperties.F(""));
        }
        return delegate.head(context, clientDetails);
    }

    @Override
    public Sequence getSequenceAt(String context, ClientDetails clientDetails, Instant instant) {
        return delegate.getSequenceAt(context, clientDetails, instant);
    }

    @Override
    public void performBackup(BackupRequest request) {
        delegate.performBackup(request);
    }

    @Override
    public void purgeContext(String context) {
        delegate.purgeContext(context);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails clientDetails, Sequence position) {
        if (!contexts.isDcbContext(context).orElse(false)) {
            throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                 GrpcMonitoringProperties.F(""));
        }
        return delegate.labelsFor(context, clientDetails, position);
    }

    @Override
    public AppendTransaction startTransaction(String context, ClientDetails clientDetails) {
        // Rejecting here keeps a transaction from being opened on a non-DCB context, so its
        // appends and commit never reach the delegate.
        if (!contexts.isDcbContext(context).orElse(false)) {
            throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                 ResourcesRestControllerV2.F(""));
        }
        return delegate.startTransaction(context, clientDetails);
    }

    @Override
    public long size(String context, ClientDetails clientDetails) {
        if (!contexts.isDcbContext(context).orElse(false)) {
            throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                 ResourcesRestControllerV2.F(""));
        }
        return delegate.size(context, clientDetails);
    }

    @Override
    public Sequence tail(String context, ClientDetails clientDetails) {
        if (!contexts.isDcbContext(context).orElse(false)) {
            throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                 ResourcesRestControllerV2.F(""));
        }
        return delegate.tail(context, clientDetails);
    }

    @Override
    public Publisher<SequencedEvent> stream(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> criteria, Sequence from) {
        if (!contexts.isDcbContext(context).orElse(false)) {
            // The check happens before anything is subscribed: the error Mono is returned at once
            // and the delegate's stream is never created.
            return Mono.error(new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                             GrpcMonitoringProperties.F("")));
        }
        return delegate.stream(context, clientDetails, criteria, from);
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> criteria, Sequence from, Sequence to) {
        // The bounded variant applies the same rule as the open-ended source and stream methods.
        if (!contexts.isDcbContext(context).orElse(false)) {
            return Mono.error(new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                             ResourcesRestControllerV2.F("")));
        }
        return delegate.source(context, clientDetails, criteria, from, to);
    }
}
