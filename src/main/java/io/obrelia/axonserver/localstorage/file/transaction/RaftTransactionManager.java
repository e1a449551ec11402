/*
 * Replicates event transactions through RAFT as leader and appends transactions received from the
 * leader to local storage. A one-slot pool guards a single AtomicLong holding the next token to
 * assign, so storeBatch's token reservation, failTransaction and storeEntries never interleave.
 * storeBatch serializes the events, checks the leader, takes the current token and advances it by
 * the event count, then appends the prepared entry outside the pool. failTransaction sets the
 * token to -1, which blocks storeBatch until storeEntries replays the leader's entries and sets
 * the token just past the last one it stored.
 */
package io.obrelia.axonserver.localstorage.file.transaction;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.PreparedEntry;
import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.cluster.replication.EntryIterator;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.file.xref.LastEventPositionInfo;
import io.obrelia.axonserver.localstorage.transaction.SequenceNumberCache;
import io.obrelia.axonserver.localstorage.transaction.StorageTransactionManager;
import io.obrelia.axonserver.util.ObjectUtils;

import jakarta.annotation.Nonnull;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.pool.InstrumentedPool;
import reactor.pool.PoolBuilder;

/**
 * StorageTransactionManager implementation that coordinates replication of new transactions to other nodes through RAFT
 * Each transaction is a RAFT entry. Entries received from the RAFT leader are appended to the local storage
 * (see {@link #storeEntries(String, long, Supplier)} function.
 *
 */
public class RaftTransactionManager implements StorageTransactionManager {

    private final Logger logger = LoggerFactory.getLogger(RaftTransactionManager.class);
    private final SequenceNumberCache sequenceNumberCache;
    /**
     * Incremented when an entry is prepared and decremented only when its append succeeds.
     */
    private final AtomicInteger waitingCount = new AtomicInteger();
    /**
     * Used both as the RAFT entry type when preparing and appending and as the type that
     * isTransactionEntry requires on received entries.
     */
    private final String contextName;
    /**
     * Mono.just hands the pool the single AtomicLong created in the constructor, starting at 0,
     * and the maximum size of 1 makes each withPoolable caller wait for the slot.
     */
    private final InstrumentedPool<AtomicLong> pool;
    private final GrpcRaftController raftController;
    private final EventStorageEngine eventStorageEngine;
    /**
     * Sequence numbers are updated from replicated events only for engines of type EVENT.
     */
    private final boolean sequenceCacheEnabled;
    private final MessagingPlatformConfiguration configuration;

    /**
     * Constructor for the RaftTransactionManager
     *
     * @param engine         the local event storage engine.
     * @param raftController the raftController that provides the RAFT node for the context.
     * @param configuration  the server configuration
     */

    public RaftTransactionManager(EventStorageEngine engine, GrpcRaftController raftController,
                                  MessagingPlatformConfiguration configuration) {
        eventStorageEngine = engine;
        this.raftController = raftController;
        this.sequenceCacheEnabled = engine.getType().getType().equals(EventType.EVENT);
        this.contextName = "" + engine.getType().getType();
        this.configuration = configuration;
        sequenceNumberCache = new SequenceNumberCache(engine::getLastSequenceNumber);
        engine.registerCloseListener(sequenceNumberCache::g);
        this.pool = PoolBuilder.from(Mono.just(new AtomicLong()))
                               .sizeBetween(0, 1)
                               .buildPool();
    }

    @Override
    public Runnable reserveSequenceNumbers(List<Event> eventList) {
        return sequenceNumberCache.g(eventList, false);
    }

    @Override
    public long waitingTransactions() {
        return waitingCount.get();
    }

    /**
     * Sends new transaction to other nodes through RAFT
     *
     * @param eventList list of events in the transaction
     * @return mono with the token of the first event in the transaction
     */
    @Override
    public Mono<Long> storeBatch(List<Event> eventList) {
        // The slot is released once prepareTransaction emits, so tokens are reserved one batch at
        // a time while the appendEntry calls may run concurrently.
        return pool.withPoolable(holder -> prepareTransaction(eventList, holder))
                   .next()
                   .flatMap(result -> Mono.fromCompletionStage(result.getLeft().appendEntry(contextName,
                                                                                       result.getMiddle()))
                                            .doOnSuccess(i -> waitingCount.decrementAndGet())
                                            .thenReturn(result.getRight())
                   )
                   .doOnError(t -> logger.warn(LastEventPositionInfo.g(""),
                                               eventStorageEngine.getType().getName(),
                                               eventStorageEngine.getType().getType(),
                                               t));
    }

    private Iterable<? extends ByteString> serializeEvents(List<Event> eventList) {
        AtomicInteger size = new AtomicInteger();
        // peek adds each serialized size as the list is built, so the total is known after one
        // pass; events of 600 and 500 bytes against a limit of 1000 give 1100 and are rejected.
        List<ByteString> eventsToStore = eventList.stream()
                                                  .map(Event::toByteString)
                                                  .peek(bs -> size.addAndGet(bs.size()))
                                                  .collect(Collectors.toList());
        // Runs before the token is advanced in prepareTransaction, so a rejected batch reserves no
        // tokens.
        if (size.get() > configuration.getMaxTransactionSize()) {
            throw new MessagingPlatformException(ErrorCode.VALIDATION_FAILED,
                                                 String.format(
                                                         LastEventPositionInfo.g(""),
                                                         eventStorageEngine.getType().getName(),
                                                         eventStorageEngine.getType().getType(),
                                                         size.get(),
                                                         configuration.getMaxTransactionSize()
                                                 ));
        }
        return eventsToStore;
    }

    public Mono<Void> failTransaction(String nodeName, long nextToken) {
        return pool.withPoolable(nextTransaction ->
                                         Mono.fromRunnable(() -> {
                                                 // A negative token makes ensureLeader fail every
                                                 // later storeBatch until storeEntries sets a real
                                                 // token again.
                                                 nextTransaction.set(-1);
                                             })
                                             .doFirst(() -> logger.info(ObjectUtils.g(""),
                                                                        nodeName,
                                                                        nextToken)))
                   .then();
    }

    /**
     * Reads an iterator of entries received from the RAFT leader and appends them to the local storage.
     */
    @Nonnull
    private Mono<Void> appendEntries(AtomicLong nextToken,
                                     EntryIterator iterator) {
        // Counts from the token after the last one already stored, so replayed entries up to that
        // point are skipped by applyEntry.
        AtomicLong insertToken = new AtomicLong(eventStorageEngine.getLastToken() + 1);
        return Flux.fromIterable(() -> iterator)
                   .doOnNext(e -> applyEntry(insertToken, e))
                   .then()
                   .doOnTerminate(iterator::close)
                   .doOnSuccess(v -> nextToken.set(insertToken.get()));
    }

    private void applyEntry(AtomicLong tokenTracker, Entry e) {
        if (isTransactionEntry(e)) {
            try {
                TransactionWithToken transaction = TransactionWithToken.parseFrom(e.getSerializedObject().getData());
                if (!isForContext(transaction)) {
                    return;
                }
                if (logger.isDebugEnabled()) {
                    logger.debug(LastEventPositionInfo.g(""),
                                 eventStorageEngine.getType(),
                                 e.getSerializedObject().getType(),
                                 transaction.getToken(),
                                 tokenTracker.get());
                }
                // Entries must arrive in token order: with the tracker at 50, an entry at 47 is
                // skipped as already stored, one at 50 with 3 events is stored and moves the
                // tracker to 53, and one at 55 is a gap and fails.
                if (transaction.getToken() == tokenTracker.get()) {
                    applyEvents(e, transaction);
                    tokenTracker.addAndGet(transaction.getEventsCount());
                } else if (transaction.getToken() > tokenTracker.get()) {
                    throw new MessagingPlatformException(ErrorCode.OTHER, String.format(
                            ObjectUtils.g(""),
                            eventStorageEngine.getType().getName(),
                            transaction.getToken(),
                            tokenTracker.get()));
                }
            } catch (Exception parseException) {
                // Also catches the gap exception thrown above and rewraps it with ErrorCode.OTHER.
                throw new MessagingPlatformException(ErrorCode.OTHER, "" + eventStorageEngine.getType(), parseException);
            }
        }
    }

    private void applyEvents(Entry e, TransactionWithToken transaction) {
        List<Event> events =
                transaction.getEventsList().stream().map(b -> parseEvent(transaction, b)).collect(Collectors.toList());
        if (logger.isInfoEnabled()) {
            events.forEach(event -> logger.info(LastEventPositionInfo.g(""),
                                                e.getTerm(),
                                                e.getIndex(),
                                                event.getAggregateIdentifier(),
                                                event.getAggregateSequenceNumber()));
        }
        eventStorageEngine.store(events);
        // Runs after the engine store, so the cache update uses events that have been written.
        if (sequenceCacheEnabled) {
            sequenceNumberCache.g(events, true);
        }
    }

    private Event parseEvent(TransactionWithToken transaction, ByteString b) {
        try {
            return Event.parseFrom(b);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException("" + transaction.getToken(),
                                       e);
        }
    }

    private boolean isTransactionEntry(Entry entry) {
        return entry.hasSerializedObject() && entry.getSerializedObject().getType()
                                                   .equals(contextName);
    }

    /**
     * Prepares the entry for the transaction.
     */
    @Nonnull
    private Mono<Triple<RaftNode, PreparedEntry, Long>> prepareTransaction(List<Event> list,
                                                                           AtomicLong nextTransaction) {
        return Mono.defer(() -> {
            // Deferred so the token is read at subscription time, while the pool slot is held.
            long currentToken = nextTransaction.get();
            Iterable<? extends ByteString> eventsToStore = serializeEvents(list);

            TransactionWithToken transactionWithToken =
                    TransactionWithToken.newBuilder()
                                        .setToken(currentToken)
                                        .setVersion(eventStorageEngine.transactionVersion())
                                        .setContext(eventStorageEngine.getType().getName())
                                        .addAllEvents(eventsToStore)
                                        .build();
            byte[] transactionBytes = transactionWithToken.toByteArray();
            // Both checks come before prepareEntry and the token advance, so a node that is not
            // leader, or whose token is -1, leaves the token and waiting count unchanged.
            RaftNode leader = getLeaderNode();
            ensureLeader(nextTransaction);
            if (logger.isTraceEnabled()) {
                logger.trace(ObjectUtils.g(""),
                             eventStorageEngine.getType().getName(),
                             transactionWithToken.getToken(),
                             transactionWithToken.getEventsCount());
            }
            PreparedEntry preparedEntry = leader.prepareEntry(contextName, transactionBytes);
            waitingCount.incrementAndGet();
            // Advances by the number of events; a token of 100 with 3 events returns 100 and
            // leaves 103 for the next batch.
            nextTransaction.getAndAdd(list.size());
            return Mono.just(Triple.of(leader, preparedEntry, currentToken));
        });
    }

    private void resetState(AtomicLong nextTransaction) {
        sequenceNumberCache.M();
        // Leaves the token at -1 so storeBatch fails while entries are replayed; appendEntries
        // sets a valid value when it succeeds.
        nextTransaction.set(-1);
        waitingCount.set(0);
    }

    @Nonnull
    private RaftNode getLeaderNode() {
        RaftNode leader = raftController.getRaftNodeForContext(eventStorageEngine.getType().getName());
        // A node that exists but is not the leader is rejected like a missing node.
        if (leader != null && leader.isLeader()) {
            return leader;
        }
        throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE,
                                             String.format(ObjectUtils.g(""),
                                                           eventStorageEngine.getType().getName()));
    }

    /**
     * Resets the local transaction state and appends the supplied entries to the local storage.
     *
     * @param node     name of the node that has sent the entries
     * @param token    first token in entries
     * @param entrySupplier supplies iterator of entries received from node
     * @return mono that completes when all entries are stored
     */
    public Mono<Void> storeEntries(String node, long token, Supplier<EntryIterator> entrySupplier) {
        // Holds the pool slot for the whole replay, so no batch can be prepared until the entries
        // are stored. Reactor runs doFirst hooks in reverse order of declaration, so the log line
        // runs before resetState, and both run before the supplier is called.
        return pool.withPoolable(nextTransaction ->
                                         Mono.fromSupplier(entrySupplier)
                                             .doFirst(() -> resetState(nextTransaction))
                                             .doFirst(() -> logger.info(ObjectUtils.g(""),
                                                                        node,
                                                                        token,
                                                                        eventStorageEngine.getType()))
                                             .flatMap(iterator -> appendEntries(nextTransaction, iterator))
        ).then();
    }

    private void ensureLeader(AtomicLong nextTransaction) {
        // Any negative value counts as having no valid next token; 0 is accepted.
        if (nextTransaction.get() < 0) {
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE,
                                                 String.format(
                                                         LastEventPositionInfo.g(""),
                                                         eventStorageEngine.getType().getName()));
        }
    }

    private boolean isForContext(TransactionWithToken transaction) {
        // Transactions whose context differs from this engine's name are skipped by applyEntry and
        // do not move the token.
        return transaction.getContext().equals(eventStorageEngine.getType().getName());
    }
}
