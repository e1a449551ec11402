/*
 * Wraps another EventStoreService and forwards each call it overrides unchanged, except the
 * four-argument source. For that call, a node that leads the context answers from the local
 * delegate alone. Any other node reads its local events from fromSequence up to its local head,
 * then continues from the leader event source at the larger of the head and fromSequence, emitting
 * both parts in that order. End-of-source markers from the leader are raised to at least that
 * starting point. A leader error ends the stream with an end-of-source marker instead of an error
 * signal.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.access.application.ApplicationContextRoles;
import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.enterprise.event.internal.LeaderEventSource;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.util.ExceptionLogRateLimitedLogger;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

public class ProxyEventStoreService implements EventStoreService{


    /**
     * Local store: serves every forwarded call and the local part of the non-leader source.
     */
    private final EventStoreService delegate;


    private static final Logger logger = new ExceptionLogRateLimitedLogger(
            LoggerFactory.getLogger(ProxyEventStoreService.class));

    /**
     * Supplies events from the context leader when this node is not the leader.
     */
    private final LeaderEventSource leaderEventSource;
    /**
     * Checked on each four-argument source call to choose between purely local reading and
     * local-then-leader reading.
     */
    private final ContextLeaderProvider leaderProvider;

    public ProxyEventStoreService(EventStoreService delegate,
                                  ContextLeaderProvider leaderProvider,
                                  LeaderEventSource leaderEventSource) {
        this.delegate = delegate;
        this.leaderProvider = leaderProvider;
        this.leaderEventSource = leaderEventSource;

    }

    @Override
    public Sequence getSequenceAt(String context, ClientDetails clientDetails, Instant timestamp) {
        return delegate.getSequenceAt(context, clientDetails, timestamp);
    }

    @Override
    public Publisher<SequencedEvent> source(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> tagsAndNameCriterion, Sequence fromSequence,
                                            Sequence toSequence) {
        return delegate.source(context, clientDetails, tagsAndNameCriterion, fromSequence, toSequence);
    }

    @Override
    public Publisher<SequencedEvent> stream(String context, ClientDetails clientDetails,
                                            Set<TagsAndNameCriterion> tagsAndNameCriterion,
                                            Sequence fromSequence) {
        return delegate.stream(context, clientDetails, tagsAndNameCriterion, fromSequence);
    }

    @Override
    public AppendTransaction startTransaction(String context, ClientDetails clientDetails) {
        return delegate.startTransaction(context, clientDetails);
    }

    @Override
    public void cancelBackup(String context) {
        delegate.cancelBackup(context);
    }

    @Override
    public Sequence head(String context, ClientDetails clientDetails) {
        return delegate.head(context, clientDetails);
    }

    @Override
    public Sequence tail(String context, ClientDetails clientDetails) {
        return delegate.tail(context, clientDetails);
    }

    @Override
    public Labels labelsFor(String context, ClientDetails clientDetails, Sequence sequence) {
        return delegate.labelsFor(context, clientDetails, sequence);
    }

    @Override
    public CompletableFuture<Void> applyLabelActions(String context, ClientDetails clientDetails, Sequence sequence,
                                                     List<LabelAction> labelActions) {
        return delegate.applyLabelActions(context, clientDetails, sequence, labelActions);
    }

    @Override
    public long size(String context, ClientDetails clientDetails) {
        return delegate.size(context, clientDetails);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        delegate.performBackup(backupRequest);
    }

    @Override
    public void purgeContext(String context) {
        delegate.purgeContext(context);
    }

    @Override
    public Publisher<SourceResult> source(String context, ClientDetails details, Set<TagsAndNameCriterion> criteria,
                                          Sequence fromSequence) {
        // Evaluated when source is called, not when the returned publisher is subscribed, so a
        // later leadership change does not alter this publisher.
        if (leaderProvider.isLeader(context)) {
            return delegate.source(context, details, criteria, fromSequence);
        }
        // Not the leader: read locally up to the local head, then continue from the leader.
        Sequence endSequence = delegate.head(context, details);
        // Point where the leader stream starts. Example: head 100 and fromSequence 40 give a local
        // read from 40 to 100 and a leader stream from 100; fromSequence 150 gives no local read
        // and a leader stream from 150.
        Sequence adjusted = Sequence.max(endSequence, fromSequence);

        // A start at or past the local head has nothing local to read. Otherwise the bounded local
        // range is read and each event is wrapped as a sourced-event result.
        Flux<SourceResult> wrappedDelegate = fromSequence.isGreaterOrEqualThan(endSequence)
                ? Flux.empty()
                : Flux.from(delegate.source(context, details, criteria, fromSequence, endSequence))
                      .map(SourceResult.SourcedEvent::new);

        // Leader events start at adjusted. Each result passes through capAtSequence, and any error
        // is turned into a logged end-of-source so the caller sees completion.
        Flux<SourceResult> asStream = Flux.from(leaderEventSource.source(context,
                                                                         details,
                                                                         criteria,
                                                                         adjusted))
                                          .map(r -> capAtSequence(r, adjusted))
                                          .onErrorResume(error -> logAndEndSource(context, adjusted, error));

        // mergeSequential subscribes to both sources but emits every local result before any
        // leader result, so the combined stream stays in sequence order.
        return Flux.mergeSequential(wrappedDelegate, asStream);
    }

    /**
     * Raises an end-of-source marker below the cap to the cap; other results pass through.
     * Example: the leader reports end at 90 with cap 100, so the marker becomes 100.
     */
    private static SourceResult capAtSequence(SourceResult result, Sequence cap) {
        return switch (result) {
            case SourceResult.EndOfSource eos -> new SourceResult.EndOfSource(Sequence.max(eos.sequence(), cap));
            default -> result;
        };
    }

    /**
     * Logs a warning with the context, the starting sequence and the error, then emits one
     * end-of-source at that starting sequence in place of the failure.
     */
    private static Flux<SourceResult> logAndEndSource(String context, Sequence adjusted, Throwable error) {
        logger.warn(ApplicationContextRoles.F(""), context, adjusted.value(), error);
        return Flux.just(new SourceResult.EndOfSource(adjusted));
    }
}
