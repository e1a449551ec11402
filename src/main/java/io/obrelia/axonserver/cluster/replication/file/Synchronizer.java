/*
 * Completes the callbacks of asynchronous log writes in order and drives periodic syncs and
 * flushes. Writers register a WritePosition with a callback. notifyWritten queues processCallbacks
 * on a single-thread executor, which completes callbacks while each position is written and within
 * reach of the latest completed one, and advances latestPosition. When completion moves into
 * another segment, the previous segment is queued in pendingSyncs. init must come first: it sets
 * latestPosition, which processCallbacks dereferences, and starts two fixed-delay tasks. One
 * passes queued segments to syncListener, the other forces latestPosition after completions.
 * shutdown stops these tasks, drains what is queued and forces the last position.
 */
package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.MissingNodeForGroupException;
import io.obrelia.axonserver.cluster.exception.ErrorCode;
import io.obrelia.axonserver.cluster.exception.LogException;
import io.obrelia.axonserver.cluster.rules.ActiveBackupsRule;
import io.obrelia.axonserver.cluster.util.AxonThreadFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Synchronizer {

    private final ScheduledExecutorService executor;
    /**
     * Set when a callback completes and cleared by the force task, so a force happens only after
     * new completions.
     */
    private final AtomicBoolean flushScheduled = new AtomicBoolean();
    private final Consumer<Long> syncListener;
    /**
     * Segment bases waiting for syncListener, handed over lowest first.
     */
    private final ConcurrentSkipListSet<Long> pendingSyncs = new ConcurrentSkipListSet<>();

    /**
     * Walked from the first entry in WritePosition's ordering; an entry leaves only when its
     * callback completes.
     */
    private final SortedMap<WritePosition,StorageCallback> pendingCallbacks = new ConcurrentSkipListMap<>();
    /**
     * Highest-sequence completed position; null before init and after shutdown.
     */
    private final AtomicReference<WritePosition> latestPosition = new AtomicReference<>();
    private volatile ScheduledFuture<?> syncTask, forceFlushTask;
    private final String name;
    private final StorageProperties properties;

    private final Logger logger = LoggerFactory.getLogger(Synchronizer.class);

    public Synchronizer( String name, StorageProperties properties, Consumer<Long> syncListener) {
        this.name = name;
        this.properties = properties;
        this.syncListener = syncListener;

        executor = Executors.newSingleThreadScheduledExecutor(new AxonThreadFactory(name + "", true));

    }

    // XORs the characters with two alternating keys, starting from the last character
    public static String decodeString(Object encoded) {
        int unusedShift = 5 << 3;
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = 1 << 3 ^ (3 ^ 5);
        int firstKey = (2 ^ 5) << 4 ^ 5;
        // Works from the last character down, so the last character always gets firstKey and the
        // pairing of the others depends on whether the length is odd or even.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (text.charAt(i) ^ firstKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (text.charAt(i) ^ secondKey);
            i--;
        }
        return new String(chars);
    }

    public boolean isStopped() {
        // True only when both tasks are absent or finished and the executor is shut down, so after
        // shutdown(false) it stays false.
        return (syncTask == null || syncTask.isDone() || syncTask.isCancelled())
                && (forceFlushTask == null || forceFlushTask.isDone() || forceFlushTask.isCancelled()) &&
                (executor == null || executor.isShutdown() || executor.isTerminated());
    }

    private void notifyListener(Long sync) {
        logger.debug(ActiveBackupsRule.decodeString(""), sync);
        // A listener failure is logged at debug and swallowed, so the remaining segments are still
        // handed over.
        try {
            syncListener.accept(sync);
        } catch( Exception ex) {
            logger.debug(MissingNodeForGroupException.decodeString(""), sync, ex);
        }
        logger.info(ActiveBackupsRule.decodeString(""), sync);
    }

    public void register(WritePosition writePosition, StorageCallback storageCallback) {
        // Registering a position equal to one already pending replaces its callback.
        pendingCallbacks.put(writePosition, storageCallback);

    }

    public void shutdown(boolean now) {
        // Tasks are cancelled first so no new periodic sync starts. The method then waits for the
        // executor to finish callbacks, hands over queued syncs on this thread, and drops any
        // callbacks still pending without completing them. With now false the executor keeps
        // running.
        if( syncTask != null) syncTask.cancel(false);
        if( forceFlushTask != null) forceFlushTask.cancel(false);
        syncTask = null;
        forceFlushTask = null;
        awaitPendingCallbacks();
        notifyPendingSyncs();

        if( ! pendingCallbacks.isEmpty()) pendingCallbacks.clear();
        if(now) {
            executor.shutdown();
        }
        WritePosition lastPosition = latestPosition.getAndSet(null);
        if( lastPosition != null) lastPosition.force();

    }

    private void awaitPendingCallbacks() {
        // At most 1000 sleeps of 1 ms, roughly one second. An interrupt restores the flag and
        // throws.
        int numberOfTries = 1000;
        while(! pendingCallbacks.isEmpty() && numberOfTries > 0) {
            try {
                Thread.sleep(1);
                numberOfTries--;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new LogException(ErrorCode.INTERRUPTED, MissingNodeForGroupException.decodeString(""));
            }

        }
    }

    /**
     * Tells that an entry is written: the callbacks of the written entries are completed in order.
     */
    public void notifyWritten() {
        executor.execute(this::processCallbacks);
    }

    /**
     * @return true if no written entry waits for its callback
     */
    public boolean isEmpty() {
        return pendingCallbacks.isEmpty();
    }

    public void processCallbacks() {
        try {
            boolean reExecute = false;
            for (Iterator<Map.Entry<WritePosition,StorageCallback>> iterator = pendingCallbacks.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<WritePosition, StorageCallback> e = iterator.next();
                WritePosition current = latestPosition.get();
                WritePosition writePosition = e.getKey();

                // Stops at the first unwritten position, so later callbacks never complete before
                // earlier ones.
                if( ! writePosition.isWritten()) {
                    break;
                }
                // With current sequence 10 and prevEntries 0, sequence 12 waits (12 > 10); with
                // prevEntries 2 it proceeds (12 ≤ 12).
                if( writePosition.sequence > current.sequence + writePosition.prevEntries) {
                    logger.debug(ActiveBackupsRule.decodeString(""),
                                                 name, current.sequence + writePosition.prevEntries, writePosition.sequence);
                    break;
                }
                // A callback returning false stays pending and ends this run.
                if (e.getValue().complete(writePosition.sequence)) {
                    flushScheduled.set(true);
                    if (isNewSource(writePosition, current)) {
                        pendingSyncs.add(current.segment);
                    }
                    // Only ever raises latestPosition, by sequence.
                    latestPosition.updateAndGet(p -> p.sequence < writePosition.sequence ? writePosition : p);
                    iterator.remove();
                    reExecute = true;
                } else {
                    break;
                }
            }
            // After any progress the method is queued again, to pick up positions written in the
            // meantime.
            if( reExecute) executor.execute(this::processCallbacks);
        } catch (RuntimeException ex) {
            // Every pending callback gets the error but stays in the map.
            pendingCallbacks.entrySet().iterator().forEachRemaining(e -> e.getValue().error(ex));
            logger.error(MissingNodeForGroupException.decodeString(""), name, ex);
        }
    }

    private void notifyPendingSyncs() {
        try {
            // Serialises the periodic task with the call from shutdown, so segments reach the
            // listener one at a time.
            synchronized (pendingSyncs) {
                Long sync;
                while((sync = pendingSyncs.pollFirst()) != null){
                    notifyListener(sync);
                }
            }
        } catch (RuntimeException ex) {
            logger.warn(ActiveBackupsRule.decodeString(""), ex.getMessage(), ex);
        }
    }

    /**
     * Each task is scheduled only if absent, and synchronized keeps concurrent calls from
     * scheduling it twice. After shutdown nulls the tasks, init can start them again.
     */
    public synchronized void init(WritePosition current) {
        latestPosition.set(current);
        this.logger.debug(MissingNodeForGroupException.decodeString(""), current);
        if( syncTask == null) {
            syncTask = executor.scheduleWithFixedDelay(this::notifyPendingSyncs, properties.getSyncInterval(), properties.getSyncInterval(), TimeUnit.MILLISECONDS);
            this.logger.debug(ActiveBackupsRule.decodeString(""));
        }
        if( forceFlushTask == null) {
            forceFlushTask = executor.scheduleWithFixedDelay(() -> {
                // compareAndSet clears the flag, so at most one force runs per interval and only
                // after completions.
                if (flushScheduled.compareAndSet(true, false)) {
                    if (latestPosition.get() != null) {
                        latestPosition.get().force();
                    }
                }
            }, properties.getForceInterval(), properties.getForceInterval(), TimeUnit.MILLISECONDS);
            this.logger.debug(MissingNodeForGroupException.decodeString(""));
        }

    }

    private boolean isNewSource(WritePosition writePosition, WritePosition current) {
        // Before init there is no current position, so no segment change is reported.
        if( current == null) return false;
        if( ! Objects.equals(current.segment, writePosition.segment)) {
            logger.debug(ActiveBackupsRule.decodeString(""), writePosition.segment, current.segment);
        }

        return ! Objects.equals(current.segment, writePosition.segment);
    }

    public static String F(Object s) {
        return (String) s;
    }
}
