package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.KeepNames;

import java.util.Objects;

/**
 * Data transfer object for client throughput statistics.
 * Contains per-client reporting and current rejection rates.
 */
@KeepNames
public final class ThroughputClientStatisticsDTO {
    private final String clientId;
    private final int capacityTotal;
    private final int capacityAvailable;
    private final int throughputLimit;
    private final String applicationName;
    private final double totalPerSecond;
    private final double commandsPerSecond;
    private final double queriesPerSecond;
    private final double eventsPerSecond;
    private final double commandRejectionsPerSecond;
    private final double queryRejectionsPerSecond;
    private final double eventRejectionsPerSecond;
    private final double creditedPerSecond;
    private final boolean integration;
    private final long maxDelayMs;
    private final long totalDelayMs;

    /**
     * Creates a DTO with default values for the specified client.
     *
     * @param clientId Client identifier
     * @param applicationName Application name
     * @param integration Whether the client is an integration client
     */
    public ThroughputClientStatisticsDTO(String clientId, String applicationName, boolean integration) {
        this(clientId, applicationName, integration, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Constructs a ThroughputClientStatisticsDTO with the specified values.
     *
     * @param clientId Client identifier
     * @param applicationName Application name
     * @param integration Whether the client is an integration client
     * @param totalPerSecond Total operations per second
     * @param commandsPerSecond Commands per second
     * @param queriesPerSecond Queries per second
     * @param eventsPerSecond Events per second
     * @param commandRejectionsPerSecond Command rejections per second
     * @param queryRejectionsPerSecond Query rejections per second
     * @param eventRejectionsPerSecond Event rejections per second
     * @param creditedPerSecond Credits per second
     * @param capacityAvailable Available capacity
     * @param capacityTotal Total capacity
     * @param throughputLimit Throughput limit
     * @param maxDelayMs Maximum operation delay
     * @param totalDelayMs Total operation delay
     */
    public ThroughputClientStatisticsDTO(String clientId, String applicationName, boolean integration
            , double totalPerSecond, double commandsPerSecond, double queriesPerSecond, double eventsPerSecond
            , double commandRejectionsPerSecond, double queryRejectionsPerSecond, double eventRejectionsPerSecond
            , double creditedPerSecond, int capacityAvailable, int capacityTotal, int throughputLimit
            , long maxDelayMs, long totalDelayMs) {
        this.clientId = clientId;
        this.applicationName = applicationName;
        this.integration = integration;
        this.totalPerSecond = totalPerSecond;
        this.commandsPerSecond = commandsPerSecond;
        this.queriesPerSecond = queriesPerSecond;
        this.eventsPerSecond = eventsPerSecond;
        this.commandRejectionsPerSecond = commandRejectionsPerSecond;
        this.queryRejectionsPerSecond = queryRejectionsPerSecond;
        this.eventRejectionsPerSecond = eventRejectionsPerSecond;
        this.creditedPerSecond = creditedPerSecond;
        this.capacityAvailable = capacityAvailable;
        this.capacityTotal = capacityTotal;
        this.throughputLimit = throughputLimit;
        this.maxDelayMs = maxDelayMs;
        this.totalDelayMs = totalDelayMs;
    }

    /**
     * Returns the client identifier.
     *
     * @return Client identifier
     */
    public String getClientId() {
	return clientId;
    }

    /**
     * Returns the application name.
     *
     * @return Application name
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Returns whether this is an integration client.
     *
     * @return true if an integration client
     */
    public boolean getIntegration() {
        return integration;
    }

    /**
     * Returns the total operations per second.
     *
     * @return Total operations per second
     */
    public double getTotalPerSecond() {
	return totalPerSecond;
    }

    /**
     * Returns the commands per second.
     *
     * @return Commands per second
     */
    public double getCommandsPerSecond() {
	return commandsPerSecond;
    }

    /**
     * Returns the queries per second.
     *
     * @return Queries per second
     */
    public double getQueriesPerSecond() {
	return queriesPerSecond;
    }

    /**
     * Returns the events per second.
     *
     * @return Events per second
     */
    public double getEventsPerSecond() {
	return eventsPerSecond;
    }

    /**
     * Returns the command rejections per second.
     *
     * @return Command rejections per second
     */
    public double getCommandRejectionsPerSecond() {
	return commandRejectionsPerSecond;
    }

    /**
     * Returns the query rejections per second.
     *
     * @return Query rejections per second
     */
    public double getQueryRejectionsPerSecond() {
	return queryRejectionsPerSecond;
    }

    /**
     * Returns the event rejections per second.
     *
     * @return Event rejections per second
     */
    public double getEventRejectionsPerSecond() {
	return eventRejectionsPerSecond;
    }

    /**
     * Returns the credits per second.
     *
     * @return Credits per second
     */
    public double getCreditedPerSecond() {
	return creditedPerSecond;
    }

    /**
     * Returns the available capacity.
     *
     * @return Available capacity
     */
    public int getCapacityAvailable() {
	return capacityAvailable;
    }

    /**
     * Returns the total capacity.
     *
     * @return Total capacity
     */
    public int getCapacityTotal() {
        return capacityTotal;
    }

    /**
     * Returns the throughput limit.
     *
     * @return Throughput limit
     */
    public int getThroughputLimit() {
        return throughputLimit;
    }

    /**
     * Returns the maximum operation delay in milliseconds.
     *
     * @return Maximum operation delay in milliseconds
     */
    public long getMaxDelayMs() {
        return maxDelayMs;
    }

    /**
     * Returns the total operation delay in milliseconds.
     *
     * @return Total operation delay in milliseconds
     */
    public long getTotalDelayMs() {
        return totalDelayMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThroughputClientStatisticsDTO that = (ThroughputClientStatisticsDTO) o;
        return integration == that.integration && Double.compare(totalPerSecond, that.totalPerSecond) == 0 && Double.compare(commandsPerSecond, that.commandsPerSecond) == 0 && Double.compare(queriesPerSecond, that.queriesPerSecond) == 0 && Double.compare(eventsPerSecond, that.eventsPerSecond) == 0 && Double.compare(commandRejectionsPerSecond, that.commandRejectionsPerSecond) == 0 && Double.compare(queryRejectionsPerSecond, that.queryRejectionsPerSecond) == 0 && Double.compare(eventRejectionsPerSecond, that.eventRejectionsPerSecond) == 0 && Double.compare(creditedPerSecond, that.creditedPerSecond) == 0 && capacityAvailable == that.capacityAvailable && capacityTotal == that.capacityTotal && throughputLimit == that.throughputLimit && maxDelayMs == that.maxDelayMs && totalDelayMs == that.totalDelayMs && Objects.equals(clientId, that.clientId) && Objects.equals(applicationName, that.applicationName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientId, applicationName, integration, totalPerSecond, commandsPerSecond, queriesPerSecond, eventsPerSecond, commandRejectionsPerSecond, queryRejectionsPerSecond, eventRejectionsPerSecond, creditedPerSecond, capacityAvailable, capacityTotal, throughputLimit, maxDelayMs, totalDelayMs);
    }

    @Override
    public String toString() {
        return "ThroughputClientStatisticsDTO[" +
                "clientId=" + clientId + ", " +
                "applicationName=" + applicationName + ", " +
                "integration=" + integration + ", " +
                "totalPerSecond=" + totalPerSecond + ", " +
                "commandsPerSecond=" + commandsPerSecond + ", " +
                "queriesPerSecond=" + queriesPerSecond + ", " +
                "eventsPerSecond=" + eventsPerSecond + ", " +
                "commandRejectionsPerSecond=" + commandRejectionsPerSecond + ", " +
                "queryRejectionsPerSecond=" + queryRejectionsPerSecond + ", " +
                "eventRejectionsPerSecond=" + eventRejectionsPerSecond + ", " +
                "creditedPerSecond=" + creditedPerSecond + ", " +
                "capacityAvailable=" + capacityAvailable + ", " +
                "capacityTotal=" + capacityTotal + ", " +
                "throughputLimit=" + throughputLimit + ", " +
                "maxDelayMs=" + maxDelayMs + ", " +
                "totalDelayMs=" + totalDelayMs + ']';
    }




}
