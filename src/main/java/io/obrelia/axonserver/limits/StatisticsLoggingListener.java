/*
 * Reports, once a minute, per-client rates of throughput-limiter activity collected since the
 * previous report. The constructor registers a MessageStatisticsPerSync instance as a listener on
 * the limiter, so the limiter's events are counted there between runs. Each scheduled run divides
 * those counts by the elapsed seconds, adds each client's bucket state from the limiter and writes
 * one info log entry. lastLogMillis marks the start of the next window and moves forward only when
 * an entry is written.
 */
package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.integration.rsocket.RsocketClients;

import java.time.Clock;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Logs message statistics periodically, approximating the actual throughput per second.
 * Runs every minute and aggregates counts over the elapsed period.
 * Skips logging when no throughput limit is configured.
 */
@Component
public class StatisticsLoggingListener {
    private static final Logger logger = LoggerFactory.getLogger(StatisticsLoggingListener.class);
    private final FeatureChecker featureChecker;
    private final MessageThroughputLimiter throughputLimiter;
    private final Clock clock;
    /**
     * Start of the current reporting window in clock milliseconds; volatile so the value written
     * by one scheduled run is visible to the next.
     */
    private volatile long lastLogMillis;
    /**
     * Receives limiter events once registered in the constructor and is read by each logging run.
     */
    private final MessageStatisticsPerSync statisticsPerSync = new MessageStatisticsPerSync(true);

    public StatisticsLoggingListener(FeatureChecker featureChecker,
                                     MessageThroughputLimiter throughputLimiter,
                                     Clock clock) {
        this.featureChecker = featureChecker;
        this.throughputLimiter = throughputLimiter;
        this.clock = clock;
        // Starting the window here makes the first run cover the time since construction.
        this.lastLogMillis = clock.millis();
        throughputLimiter.registerListener(statisticsPerSync);
    }

    /**
     * Runs at a fixed rate of 60,000 ms; the window length is measured with the clock, so a late
     * run still produces correct rates.
     */
    @Scheduled(fixedRate = 60000)
    public void logStatistics() {
        long now = clock.millis();
        long elapsedMillis = now - lastLogMillis;
        // Guards the divisions below: zero or negative elapsed time skips the run without moving
        // the window.
        if (elapsedMillis <= 0) {
            return;
        }
        // For example, 60,500 ms gives 60.5 seconds.
        double elapsedSeconds = elapsedMillis / 1000.0;
        // An absent limit counts as zero and stops reporting; the window is not advanced, so a
        // later run covers this period too.
        int throughputPerSecond = featureChecker.getThroughputPerSecond().orElse(0);
        if (throughputPerSecond == 0) {
            return;
        }
        Map<String, MessageStatisticsPerSync.ClientStatistics> statistics = statisticsPerSync.statisticsPerClient();
        // With no client statistics, a single summary line is still logged and the window is
        // advanced.
        if (statistics.isEmpty()) {
            logger.info("",
                        String.format(RsocketClients.decode(""), elapsedSeconds),
                        throughputPerSecond);
            this.lastLogMillis = now;
            return;
        }

        // Taken once per run, so every client lookup in the loop reads the same snapshot.
        Map<String, BucketState> allClientBucketStates = throughputLimiter.getAllClientBucketStates();

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(String.format("",
                                        elapsedSeconds, throughputPerSecond, statistics.size()));

        statistics.forEach((client, clientStats) -> {

                    // Each count becomes a per-second rate; for example, 121 normal acquisitions
                    // over 60.5 seconds give 2.0 per second.
                    double normalAcquired = clientStats.normalAcquired() / elapsedSeconds;
                    double priorityAcquired = clientStats.priorityAcquired() / elapsedSeconds;
                    double normalRejected = clientStats.normalRejected() / elapsedSeconds;
                    double priorityRejected = clientStats.priorityRejected() / elapsedSeconds;
                    double normalDisconnectRejected = clientStats.normalDisconnectRejected() / elapsedSeconds;
                    double priorityDisconnectRejected = clientStats.priorityDisconnectRejected() / elapsedSeconds;
                    double normalCredited = clientStats.normalCredited() / elapsedSeconds;
                    double priorityCredited = clientStats.priorityCredited() / elapsedSeconds;
                    double connectionRejected = clientStats.connectionRejected() / elapsedSeconds;
                    double totalRate = normalAcquired + priorityCredited;
                    // Percentage of the configured per-second limit; for example, a combined rate
                    // of 50 against a limit of 200 gives 25.
                    double utilizationPercent = (totalRate / throughputPerSecond) * 100;

                    // A client may have no bucket state, in which case the bucket part stays
                    // empty.
                    BucketState bucketState = allClientBucketStates.get(client);
                    String bucketStateStr = "";
                    if (bucketState != null) {
                        bucketStateStr = String.format(RsocketClients.decode(""),
                                                       bucketState.availableTokens(), bucketState.capacity());
                    }

                    String connectionRejectedStr = "";
                    // The connection-rejection part is added only when at least one such rejection
                    // was counted.
                    if (clientStats.connectionRejected() > 0) {
                        connectionRejectedStr = String.format("",
                                                              clientStats.connectionRejected(),
                                                              connectionRejected);
                    }

                    logBuilder.append(String.format(RsocketClients.decode(""),
                                                    client,
                                                    clientStats.normalAcquired(),
                                                    normalAcquired,
                                                    priorityAcquired,
                                                    normalRejected,
                                                    priorityRejected,
                                                    utilizationPercent,
                                                    priorityCredited,
                                                    normalDisconnectRejected,
                                                    priorityDisconnectRejected,
                                                    normalCredited,
                                                    connectionRejectedStr,
                                                    bucketStateStr

                    ));
                }
        );
        logger.info(logBuilder.toString().trim());
        // The window advances only after a full report has been logged.
        this.lastLogMillis = now;
    }
}
