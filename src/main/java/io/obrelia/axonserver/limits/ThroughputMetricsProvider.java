package io.obrelia.axonserver.limits;

import java.time.Clock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Provides throughput metrics for all clients.
 * Computes per-client throughput, rejections, credits and delays at fixed intervals.
 */
@Component
public class ThroughputMetricsProvider {
    private final Clock clock;
    private volatile long lastCalculationMillis;
    private final MessageStatisticsPerSync statistics;

    final Map<String, Double> throughputPerClient = new ConcurrentHashMap<>();
    final Map<String, Double> commandThroughput = new ConcurrentHashMap<>();
    final Map<String, Double> queryThroughput = new ConcurrentHashMap<>();
    final Map<String, Double> eventThroughput = new ConcurrentHashMap<>();
    final Map<String, Double> commandRejections = new ConcurrentHashMap<>();
    final Map<String, Double> queryRejections = new ConcurrentHashMap<>();
    final Map<String, Double> eventRejections = new ConcurrentHashMap<>();
    final Map<String, Double> creditedPerClient = new ConcurrentHashMap<>();
    final Map<String, Long> maxDelayMsByClient = new ConcurrentHashMap<>();
    final Map<String, Long> totalDelayMsByClient = new ConcurrentHashMap<>();

    /**
     * Constructs an instance with the required dependencies.
     *
     */
    @Autowired
    public ThroughputMetricsProvider(MessageThroughputLimiter throughputLimiter) {
        this(throughputLimiter, Clock.systemUTC());
    }

    public ThroughputMetricsProvider(MessageThroughputLimiter throughputLimiter, Clock clock) {
        this.clock = clock;
        lastCalculationMillis = clock.millis();
        statistics = new MessageStatisticsPerSync(true);
        throughputLimiter.registerListener(statistics);
        throughputLimiter.registerListener(new MessageThroughputListener() {
            @Override
            public void onClearAll() {
                throughputPerClient.clear();
                commandThroughput.clear();
                queryThroughput.clear();
                eventThroughput.clear();
                commandRejections.clear();
                queryRejections.clear();
                eventRejections.clear();
                creditedPerClient.clear();
                maxDelayMsByClient.clear();
                totalDelayMsByClient.clear();
            }

            @Override
            public void onClientRemoved(String client) {
                throughputPerClient.remove(client);
                commandThroughput.remove(client);
                queryThroughput.remove(client);
                eventThroughput.remove(client);
                commandRejections.remove(client);
                queryRejections.remove(client);
                eventRejections.remove(client);
                creditedPerClient.remove(client);
                maxDelayMsByClient.remove(client);
                totalDelayMsByClient.remove(client);
            }
        });
    }

    /**
     * Returns the current throughput for each client.
     *
     * @return Map of client to throughput
     */
    public Map<String, Double> getCurrentThroughputPerClient() {
        return new HashMap<>(throughputPerClient);
    }


    /**
     * Returns the current command throughput for each client.
     *
     * @return Map of client to command throughput
     */
    public Map<String, Double> getCurrentCommandThroughput() {
        return new HashMap<>(commandThroughput);
    }

    /**
     * Returns the current query throughput for each client.
     *
     * @return Map of client to query throughput
     */
    public Map<String, Double> getCurrentQueryThroughput() {
        return new HashMap<>(queryThroughput);
    }

    /**
     * Returns the current event throughput for each client.
     *
     * @return Map of client to event throughput
     */
    public Map<String, Double> getCurrentEventThroughput() {
        return new HashMap<>(eventThroughput);
    }

    /**
     * Returns the current command rejections for each client.
     *
     * @return Map of client to command rejections
     */
    public Map<String, Double> getCurrentCommandRejections() {
        return new HashMap<>(commandRejections);
    }

    /**
     * Returns the current query rejections for each client.
     *
     * @return Map of client to query rejections
     */
    public Map<String, Double> getCurrentQueryRejections() {
        return new HashMap<>(queryRejections);
    }

    /**
     * Returns the current event rejections for each client.
     *
     * @return Map of client to event rejections
     */
    public Map<String, Double> getCurrentEventRejections() {
        return new HashMap<>(eventRejections);
    }

    /**
     * Returns the credits per client.
     *
     * @return Map of client to credits
     */
    public Map<String, Double> getCurrentCreditedPerClient() {
        return new HashMap<>(creditedPerClient);
    }

    /**
     * Returns the maximum delay in milliseconds for each client.
     *
     * @return Map of client to max delay in milliseconds
     */
    public Map<String, Long>  getCurrentMaxDelayMs() {
        return new HashMap<>(maxDelayMsByClient);
    }

    /**
     * Returns the total delay in milliseconds for each client.
     *
     * @return Map of client to total delay in milliseconds
     */
    public Map<String, Long>  getCurrentTotalDelayMs() {
        return new HashMap<>(totalDelayMsByClient);
    }

    /**
     * Calculates and stores the per-second rates and the delays of each client, on a fixed schedule.
     *
     */
    @Scheduled(fixedDelay = 5000)
    public void calculateMetrics() {
        long currentMillis = clock.millis();
        long duration = currentMillis - lastCalculationMillis;
        if (duration <= 0) {
            return;
        }
        double seconds = duration / 1000.0;
        statistics.getClientStatistics()
                .forEach((client, clientStatistics) -> {
                    double throughput =
                            (clientStatistics.getConsumed() + clientStatistics.getCredited()) / seconds;
                    double commandThroughput =
                            (clientStatistics.getCommands() + clientStatistics.getDelayedCommands()) / seconds;
                    double queryThroughput =
                            (clientStatistics.getQueries() + clientStatistics.getDelayedQueries()) / seconds;
                    double eventThroughput =
                            (clientStatistics.getEvents() + clientStatistics.getDelayedEvents()) / seconds;
                    throughputPerClient
                            .put(client, throughput);
                    this.commandThroughput
                            .put(client, commandThroughput);
                    this.queryThroughput
                            .put(client, queryThroughput);
                    this.eventThroughput
                            .put(client, eventThroughput);
                    double commandRejections =
                            clientStatistics.getCommandRejections() / seconds;
                    double queryRejections = clientStatistics.getQueryRejections() / seconds;
                    double eventRejections = clientStatistics.getEventRejections() / seconds;
                    this.commandRejections.put(client, commandRejections);
                    this.queryRejections.put(client, queryRejections);
                    this.eventRejections.put(client, eventRejections);
                    this.creditedPerClient.put(client, clientStatistics.getCredited() / seconds);
                    maxDelayMsByClient.put(client, clientStatistics.getMaxDelayMs());
                    totalDelayMsByClient.put(client, clientStatistics.getTotalDelayMs());
                });

        lastCalculationMillis = currentMillis;
    }


}
