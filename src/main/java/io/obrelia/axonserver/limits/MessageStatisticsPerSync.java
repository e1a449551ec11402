/*
 * Collects per-client throughput counts from the limiter's listener callbacks into a map that each
 * read swaps out for an empty one. All the callbacks and the read share this object's lock, so
 * each count lands entirely in one period. Counts are kept per message type, in arrays indexed by
 * MessageType ordinal. They are summed into the event, query and total views that ClientStatistics
 * exposes.
 */
package io.obrelia.axonserver.limits;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts, per client, the messages that the throughput limiter let through, let through on credit (delayed) or
 * rejected, and the delays it imposed, since the last time the statistics were read: each read hands the counts of
 * that period over and starts a new one. Only clients with activity in the period are listed. The limiter also
 * reports the usage that other nodes charged to a client (the listener's last argument is then true); that usage
 * is counted only when {@code includeRemoteUsage} is set, so that a node broadcasting its own usage does not send
 * back what it received.
 */
public class MessageStatisticsPerSync implements MessageThroughputListener {

    private final boolean includeRemoteUsage;
    /**
     * Replaced, not cleared, on each read, so the map handed to the caller is never written again
     * and can be read without the lock.
     */
    private Map<String, ClientStatistics> statistics = new HashMap<>();

    public MessageStatisticsPerSync(boolean includeRemoteUsage) {
        this.includeRemoteUsage = includeRemoteUsage;
    }

    /**
     * @return the statistics per client since the previous call, after which counting starts again
     */
    public synchronized Map<String, ClientStatistics> getClientStatistics() {
        Map<String, ClientStatistics> result = statistics;
        statistics = new HashMap<>();
        return result;
    }

    /**
     * Does the same read as getClientStatistics, so calling it also starts a new period.
     */
    public Map<String, ClientStatistics> statisticsPerClient() {
        return getClientStatistics();
    }

    private ClientStatistics of(String clientName) {
        // Creates a client's entry on its first activity in the period. Callers hold the lock,
        // because HashMap is not thread-safe.
        return statistics.computeIfAbsent(clientName, c -> new ClientStatistics());
    }

    @Override
    public synchronized void onDelay(String clientName, long delay) {
        ClientStatistics client = of(clientName);
        client.totalDelayMs += delay;
        client.maxDelayMs = Math.max(client.maxDelayMs, delay);
    }

    @Override
    public synchronized void onAcquire(String clientName, int acquired, MessageType messageType,
                                       boolean remote) {
        // With includeRemoteUsage false, remote usage is skipped before an entry is made, so a
        // client with only remote activity is not listed.
        if (includeRemoteUsage || !remote) {
            of(clientName).acquired[messageType.ordinal()] += acquired;
        }
    }

    @Override
    public synchronized void onCredited(String clientName, int acquired, MessageType messageType,
                                        boolean remote) {
        if (includeRemoteUsage || !remote) {
            of(clientName).credited[messageType.ordinal()] += acquired;
        }
    }

    @Override
    public synchronized void onReject(String clientName, int acquired, MessageType messageType, boolean remote) {
        if (includeRemoteUsage || !remote) {
            of(clientName).rejected[messageType.ordinal()] += acquired;
        }
    }

    @Override
    public synchronized void onClearAll() {
        // Drops the counts of the current period; periods already handed over are not affected.
        statistics.clear();
    }

    @Override
    public synchronized void onClientRemoved(String client) {
        statistics.remove(client);
    }

    /**
     * The counts of one client in one period. Commands are not limited (the limiter knows events, snapshots and
     * queries), so their counts stay zero; events include snapshots.
     */
    public static class ClientStatistics {

        /**
         * One slot per MessageType. A new type adds a slot, but it is counted in the totals only
         * if events() or total() sum it.
         */
        private final int[] acquired = new int[MessageType.values().length];
        private final int[] credited = new int[MessageType.values().length];
        private final int[] rejected = new int[MessageType.values().length];
        private long maxDelayMs;
        private long totalDelayMs;

        /**
         * Snapshots count as events: EVENT 4 and SNAPSHOT 1 give 5.
         */
        private static int events(int[] counts) {
            return counts[MessageType.EVENT.ordinal()] + counts[MessageType.SNAPSHOT.ordinal()];
        }

        private static int total(int[] counts) {
            // Adds the queries to the events; with the counts above and 2 queries, getConsumed
            // gives 7.
            return events(counts) + counts[MessageType.QUERY.ordinal()];
        }

        public int getConsumed() {
            return total(acquired);
        }

        public int getCredited() {
            return total(credited);
        }

        public int getCommands() {
            return 0;
        }

        public int getQueries() {
            return acquired[MessageType.QUERY.ordinal()];
        }

        public int getEvents() {
            return events(acquired);
        }

        public int getDelayedCommands() {
            return 0;
        }

        public int getDelayedQueries() {
            // Delayed means let through on credit, so the delayed counts read the credited array.
            return credited[MessageType.QUERY.ordinal()];
        }

        public int getDelayedEvents() {
            return events(credited);
        }

        public int getCommandRejections() {
            return 0;
        }

        public int getQueryRejections() {
            return rejected[MessageType.QUERY.ordinal()];
        }

        public int getEventRejections() {
            return events(rejected);
        }

        public long getMaxDelayMs() {
            return maxDelayMs;
        }

        public long getTotalDelayMs() {
            return totalDelayMs;
        }

        public int normalAcquired() {
            return getConsumed();
        }

        public int normalRejected() {
            return total(rejected);
        }

        public int normalCredited() {
            return getCredited();
        }

        // the limiter has no priority messages, disconnects no client for its rate and counts no refused connection
        public int priorityAcquired() {
            return 0;
        }

        public int priorityRejected() {
            return 0;
        }

        public int priorityCredited() {
            return 0;
        }

        public int normalDisconnectRejected() {
            return 0;
        }

        public int priorityDisconnectRejected() {
            return 0;
        }

        public int connectionRejected() {
            return 0;
        }
    }
}
