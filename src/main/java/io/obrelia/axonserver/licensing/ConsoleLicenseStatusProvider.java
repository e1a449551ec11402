/*
 * Supplies the console with the license expiry date, the license version and per-client
 * throughput-limiting figures. The constructor records the current clock time and registers a
 * private statistics collector as a listener on the throughput limiter. Each throughputLimiting
 * call combines the collector's per-client counts with the limiter's bucket states and the
 * component names of known clients. It also reports how many milliseconds have passed since the
 * previous call, so the interval depends on how often the console polls.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.component.instance.Client;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.limits.BucketState;
import io.obrelia.axonserver.limits.MessageStatisticsPerSync;
import io.obrelia.axonserver.limits.MessageThroughputLimiter;
import io.obrelia.console.client.axonserver.api.ObreliaConsoleLicenseStatusProvider;

import java.time.Clock;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implements the {@link ObreliaConsoleLicenseStatusProvider} to expose license and throughput limiting information.
 *
 */
@Component
public class ConsoleLicenseStatusProvider implements ObreliaConsoleLicenseStatusProvider {

    private final FeatureChecker featureChecker;
    private final MessageThroughputLimiter throughputLimiter;
    private final Clients clients;
    /**
     * Owned by this provider and fed by the limiter once the constructor registers it as a
     * listener.
     */
    private final MessageStatisticsPerSync statisticsPerSync = new MessageStatisticsPerSync(false);
    private final Clock clock;
    /**
     * Time of the last throughputLimiting call, or of construction before the first call; each
     * call moves it forward.
     */
    private volatile long lastMillis;

    @Nullable
    @Override
    public ThroughputLimitingStats throughputLimiting() {
        // Callers get null rather than empty stats when limiting is off, which is why the method
        // is marked Nullable.
        if (!featureChecker.isThroughputLimitingEnabled()) {
            return null;
        }
        // An unset per-second throughput is reported as 0.
        int maxMessagesPerSecond = featureChecker.getThroughputPerSecond().orElse(0);

        Map<String, String> clientNames = new HashMap<>();
        // putIfAbsent keeps the first component seen when several client entries share one id.
        for (Client client : clients) {
            clientNames.putIfAbsent(client.id(), client.component());
        }
        Map<String, BucketState> bucketInfo = throughputLimiter.getAllClientBucketStates();

        // The interval is measured from the previous call: with lastMillis at 10,000 and a clock
        // reading of 70,000, millisSinceLast is 60,000 and the next call measures from 70,000.
        long currentMillis = clock.millis();
        long millisSinceLast = currentMillis - lastMillis;
        lastMillis = currentMillis;
        Map<String, MessageStatisticsPerSync.ClientStatistics> statistics = statisticsPerSync.getClientStatistics();
        Map<String, ClientThroughputStats> stats = new HashMap<>();

        // Only clients that have collected statistics are reported; a client that has a bucket but
        // no statistics is left out.
        statistics.forEach((clientName, clientStatistics) -> {
            int tokens = 0;
            int capacity = 0;
            // A client with no bucket state is shown with zero tokens and zero capacity.
            BucketState bucketState = bucketInfo.getOrDefault(clientName, new BucketState(tokens, capacity, tokens));
            // The display name falls back to the statistics key when no known client has that id,
            // and total rejections is the sum of command, query and event rejections.
            stats.put(clientName, new ClientThroughputStats(clientNames.getOrDefault(clientName, clientName),
                                                            millisSinceLast,
                                                            clientStatistics.getConsumed(),
                                                            clientStatistics.getCommands(),
                                                            clientStatistics.getQueries(),
                                                            clientStatistics.getEvents(),
                                                            clientStatistics.getCommandRejections()
                                                                    + clientStatistics.getQueryRejections()
                                                                    + clientStatistics.getEventRejections(),
                                                            clientStatistics.getCommandRejections(),
                                                            clientStatistics.getQueryRejections(),
                                                            clientStatistics.getEventRejections(),
                                                            bucketState.capacity(),
                                                            bucketState.tokens(),
                                                            clientStatistics.getMaxDelayMs(),
                                                            clientStatistics.getTotalDelayMs(),
                                                            clientStatistics.getDelayedCommands(),
                                                            clientStatistics.getDelayedQueries(),
                                                            clientStatistics.getDelayedEvents()));
        });
        return new ThroughputLimitingStats(maxMessagesPerSecond, stats);
    }

    @Nullable
    @Override
    public LocalDate getLicenseExpiryDate() {
        // Passed straight through from the feature checker, so it can be null.
        return featureChecker.getExpiryDate();
    }

    @Override
    public int getLicenseVersion() {
        return featureChecker.getLicenseVersion();
    }

    @Autowired
    public ConsoleLicenseStatusProvider(FeatureChecker featureChecker, MessageThroughputLimiter throughputLimiter, Clients clients) {
        // Production uses the UTC system clock; the package-private constructor below lets a fixed
        // clock be injected so intervals can be checked.
        this(featureChecker, throughputLimiter, clients, Clock.systemUTC());
    }

    ConsoleLicenseStatusProvider(FeatureChecker featureChecker, MessageThroughputLimiter throughputLimiter, Clients clients, Clock clock) {
        this.featureChecker = featureChecker;
        this.throughputLimiter = throughputLimiter;
        this.clients = clients;
        this.clock = clock;
        lastMillis = clock.millis();
        // Registering here lets the collector count limiter activity from construction onward, and
        // the first reported interval is measured from the lastMillis value set just above.
        throughputLimiter.registerListener(statisticsPerSync);
    }
}
