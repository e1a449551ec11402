package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.configuration.operation.RemoveServer;
import io.obrelia.axonserver.cluster.exception.FatalApplyException;
import io.obrelia.axonserver.cluster.exception.IteratorClosedException;
import io.obrelia.axonserver.cluster.exception.LogEntryApplyException;
import io.obrelia.axonserver.cluster.replication.EntryIterator;
import io.obrelia.axonserver.cluster.scheduler.Scheduler;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.LongFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies entries from the log entry store to the state machine
 *
 */
public class LogEntryProcessor {

    private static final Logger logger = LoggerFactory.getLogger(LogEntryProcessor.class);
    private static final int MAX_BACKOFF = 60000;
    private static final int INITIAL_BACKOFF = 25;
    private final ProcessorStore store;
    private final AtomicBoolean healthy = new AtomicBoolean(true);
    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean applyScheduled = new AtomicBoolean(false);
    private final AtomicBoolean waiting = new AtomicBoolean();
    private final AtomicLong backoff = new AtomicLong(INITIAL_BACKOFF);

    private final List<Consumer<Entry>> entryListeners = new CopyOnWriteArrayList<>();
    private final Scheduler scheduler;
    private LongFunction<EntryIterator> iteratorFactory;
    private Consumer<Entry> entryApplier;
    private final AtomicReference<EntryIterator> iterator = new AtomicReference<>();
    private volatile String lastError;
    private volatile Throwable fatalError;
    private Runnable fatalHandler;

    private enum ApplyResult {
        UP_TO_DATE,
        FAILED,
        FATAL
    }

    /**
     * Instantiate log entry processor. State kept in the {@link ProcessorStore}.
     *
     * @param store     the store to save last applied index and get term for entries
     * @param scheduler interface to schedule execution of apply-tasks.
     */
    public LogEntryProcessor(ProcessorStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    /**
     * Gets the commitIndex of the processor
     *
     * @return the commitIndex
     */
    public long getCommitIndex() {
        return store.commitIndex();
    }

    /**
     * Gets the commitTerm of the processor
     *
     * @return the commitTerm
     */
    public long getCommitTerm() {
        return store.commitTerm();
    }

    /**
     * Gets the last applied {@link TermIndex} of the processor
     *
     * @return the last applied
     */
    public TermIndex getLastApplied() {
        return store.lastApplied();
    }

    /**
     * Gets the index of the last applied entry of the processor
     *
     * @return the last applied index
     */
    public long getLastAppliedIndex() {
        return store.lastAppliedIndex();
    }

    /**
     * Gets the term of the last applied entry of the processor
     *
     * @return the last applied term
     */
    public long getLastAppliedTerm() {
        return store.lastAppliedTerm();
    }

    public long commitIndex() {
        return getCommitIndex();
    }

    public long commitTerm() {
        return getCommitTerm();
    }

    public long lastAppliedIndex() {
        return getLastAppliedIndex();
    }

    public long lastAppliedTerm() {
        return getLastAppliedTerm();
    }

    /**
     * Checks if the last applied TermIndex matches the provided index and term
     *
     * @param index the index to check
     * @param term  the term to check
     * @return true if the index and term matches the processor last applied TermIndex, false otherwise
     */
    public boolean matchesLastApplied(long index, long term) {
        return index == getLastAppliedIndex() && term == getLastAppliedTerm();
    }

    /**
     * Gets the status of the {@link LogEntryProcessor}.
     *
     * @param statusWriter the functional interface to add new statuses
     * @return true if none of the statuses are unhealthy, false otherwise
     */
    public boolean describeStatus(BiConsumer<String, String> statusWriter) {
        Throwable error = fatalError;
        if (error != null) {
            statusWriter.accept(store.groupId() + ".apply", "FATAL");
            statusWriter.accept(store.groupId() + ".applyError", error.getMessage());
            return false;
        }
        if (!healthy.get()) {
            statusWriter.accept(String.valueOf(store.groupId()), MissingNodeForGroupException.M(""));
        }
        return healthy.get();
    }

    public Registration registerListener(Consumer<Entry> entryConsumer) {
        entryListeners.add(entryConsumer);
        return () -> entryListeners.remove(entryConsumer);
    }

    /**
     * Updates last applied index and term of the processor
     *
     * @param lastAppliedIndex the index of the last applied entry
     * @param lastAppliedTerm  the term of the last applied entry
     */
    public void updateLastApplied(long lastAppliedIndex, long lastAppliedTerm) {
        store.updateLastApplied(lastAppliedIndex, lastAppliedTerm);
    }


    /**
     * Updates the commit index and term of the processor. The update is skipped if the provided commit index is not
     * greater than the commit index stored in the log entry store.
     *
     * @param commitIndex the index to be updates
     * @param commitTerm  the term to be updated
     */
    public void updateCommit(long commitIndex, long commitTerm) {
        if (commitIndex > store.commitIndex()) {
            store.updateCommit(commitIndex, commitTerm);
            triggerApply();
        }
    }

    private void triggerApply() {
        if (!waiting.get()) {
            scheduleApply();
        }
    }

    private boolean hasPendingEntries() {
        return store.lastAppliedIndex() < store.commitIndex();
    }

    /**
     * Lazely creates and gets the stored {@link EntryIterator}.
     *
     * @param firstIndex specify the index from which the iterator shall work
     * @return the created iterator if there is no stored, otherwise the stored one
     */
    private EntryIterator obtainIterator(long firstIndex) {
        EntryIterator entryIterator;
        if ((entryIterator = iterator.get()) == null) {
            entryIterator = iteratorFactory.apply(firstIndex);
            iterator.set(entryIterator);
        }
        return entryIterator;
    }

    private void scheduleApply() {
        if (started.get() && applyScheduled.compareAndSet(false, true)) {
            scheduler.execute(this::runApplyCycle);
        }
    }

    /**
     * Stops the {@link LogEntryProcessor}. Closes the {@link EntryIterator} and stops further tasks.
     */
    public void stop() {
        closeIterator();
        started.set(false);
    }

    /**
     * Resets the processor to 0.
     */
    public void reset() {
        store.updateCommit(0L, 0L);
        store.updateLastApplied(0, 0);
        closeIterator();
    }

    private void closeIterator() {
        EntryIterator entryIterator;
        if ((entryIterator = iterator.getAndSet(null)) != null) {
            entryIterator.close();
        }
    }

    private void runApplyCycle() {
        try {
            ApplyResult result = applyEntries();
            switch (result) {
                case FAILED:
                    waiting.set(true);
                    long backoffValue = backoff.updateAndGet(value -> Math.min(MAX_BACKOFF, 2 * value));
                    scheduler.schedule(this::scheduleApply, backoffValue, TimeUnit.MILLISECONDS);
                    break;
                case UP_TO_DATE:
                    backoff.set(INITIAL_BACKOFF);
                    waiting.set(false);
                    break;
                case FATAL:
                    waiting.set(true);
                    fatalHandler.run();
            }
        } finally {
            applyScheduled.set(false);
        }
        if (!waiting.get() && hasPendingEntries()) {
            scheduleApply();
        }
    }

    private ApplyResult applyEntries() {
        ApplyResult result = ApplyResult.UP_TO_DATE;
        try {
            if (store.lastAppliedIndex() < store.commitIndex()) {
                logger.trace(RemoveServer.M(""),
                             store.lastAppliedIndex());
                long applyIndex = store.lastAppliedIndex() + 1;
                EntryIterator iterator = this.obtainIterator(applyIndex);
                while (started.get() && applyIndex <= store.commitIndex() && iterator.hasNext()) {
                    Entry entry = iterator.next();
                    entryApplier.accept(entry);
                    healthy.set(true);
                    store.updateLastApplied(entry.getIndex(), entry.getTerm());
                    entryListeners.forEach(c -> c.accept(entry));
                    applyIndex++;
                }
                logger.trace(MissingNodeForGroupException.M(""), store.lastAppliedIndex());
                lastError = null;
            }
        } catch (FatalApplyException fatalEx) {
            closeIterator();
            logger.error(RemoveServer.M(""),
                         store.groupId(),
                         store.lastAppliedIndex(),
                         store.commitIndex(),
                         fatalEx);
            result = ApplyResult.FATAL;
            fatalError = fatalEx;
            healthy.set(false);
        } catch (LogEntryApplyException applyEx) {
            closeIterator();
            result = ApplyResult.FAILED;
            healthy.set(false);
        } catch (IteratorClosedException iteratorClosed) {
            closeIterator();
            if (logger.isDebugEnabled()) {
                logger.debug(MissingNodeForGroupException.M(""),
                             store.groupId(),
                             store.lastAppliedIndex(),
                             store.commitIndex(),
                             iteratorClosed);
            }
        } catch (Throwable t) {
            closeIterator();
            String msg = String.format(RemoveServer.M(""),
                                       store.groupId(),
                                       store.lastAppliedIndex(),
                                       store.commitIndex(),
                                       t.getMessage());
            if (!msg.equals(lastError)) {
                lastError = msg;
                logger.error(lastError, t);
            }
            result = ApplyResult.FAILED;
            healthy.set(false);
        }
        return result;
    }

    public void start(LongFunction<EntryIterator> iteratorFactory,
                      Consumer<Entry> entryApplier,
                      Runnable fatalErrorHandler) {
        this.iteratorFactory = iteratorFactory;
        this.entryApplier = entryApplier;
        this.fatalHandler = fatalErrorHandler;
        fatalError = null;
        started.set(true);
        waiting.set(false);
        applyScheduled.set(false);
        triggerApply();
    }
}
