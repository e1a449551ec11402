package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.AdminProcessorLoadBalancingService;
import io.obrelia.axonserver.localstorage.file.AggregateSequence;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Registers a Micrometer meters for every message type of every registered client.
 * Exposes number of rejections, number of acquired permits and number of credited permits
 * for every client.
 * Updates statistics when notified by the {@link MessageThroughputLimiter}
 */
@Component
@ConditionalOnProperty(name = "management.metrics.export.prometheus.enabled", havingValue = "true")
public class MicrometerMessageStatisticsListener implements MessageThroughputListener {

    // Prefix for metric names
    private static final String rateLimitMetricPrefix = "axonserver.rate_limit";
    // Name of the meter for the number of times limit was reached per client and message type.
    private static final String rejectedMetricName = rateLimitMetricPrefix + ".rejected";
    // Name of the meter for the consumed tickets per client and message type
    private static final String acquiredMetricName = rateLimitMetricPrefix + ".acquired";
    // Name of the meter for the tickets added per client and message type
    private static final String creditedMetricName = rateLimitMetricPrefix + ".credited";
    private final MeterRegistry meterRegistry;
    private final ConcurrentHashMap<ClientCreditMeter, Counter> acquiredCounters = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<ClientCreditMeter, Counter> rejectedCounters = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<ClientCreditMeter, Counter> creditedCounters = new ConcurrentHashMap<>();

    /**
     * Initializes the object and sets the listener for message throughput related events.
     *
     * @param meterRegistry         registry of the Micrometer metrics
     * @param messageThroughputLimiter limiter to be monitored by the current class
     */
    public MicrometerMessageStatisticsListener(MeterRegistry meterRegistry,
                                               MessageThroughputLimiter messageThroughputLimiter) {
        this.meterRegistry = meterRegistry;
        messageThroughputLimiter.registerListener(this);
    }

    @Override
    public void onAcquire(String client, int permits, MessageType messageType, boolean success) {
        Counter counter = acquiredCounters.get(new ClientCreditMeter(client, messageType));
        if (counter != null) {
            counter.increment(permits);
        }
    }

    @Override
    public void onReject(String client, int permits, MessageType messageType, boolean success) {
        Counter counter = rejectedCounters.get(new ClientCreditMeter(client, messageType));
        if (counter != null) {
            counter.increment(permits);
        }
    }

    @Override
    public void onCredited(String client, int permits, MessageType messageType, boolean success) {
        Counter counter = creditedCounters.get(new ClientCreditMeter(client, messageType));
        if (counter != null) {
            counter.increment(permits);
        }
    }

    /**
     * Registers a new client with the following meters:
     * <ul>
     *
     * <li>{@value acquiredMetricName}: A counter for consumed tickets. The tags are the client and the
     * message type</li>
     *
     * <li>{@value rejectedMetricName}: A counter for number of times limit was reached. The tags are the client
     * and the message type</li>
     *
     * <li>{@value creditedMetricName}: A counter for the tickets added. The tags are the client and the
     * message type</li>
     *
     * </ul>
     *
     * @param clientInstanceId identifier of the Axon client instance
     */
    @Override
    public void onClientConnected(String clientInstanceId) {
        for (MessageType messageType : MessageType.values()) {
            ClientCreditMeter clientCreditMeter = new ClientCreditMeter(clientInstanceId, messageType);

            acquiredCounters.put(clientCreditMeter,
                                 createCounter(acquiredMetricName, clientInstanceId, messageType));

            rejectedCounters.put(clientCreditMeter,
                                 createCounter(rejectedMetricName, clientInstanceId, messageType));

            creditedCounters.put(clientCreditMeter,
                                 Counter.builder(creditedMetricName)
                                        .tags(Tags.of("client", clientInstanceId,
                                                      AggregateSequence.decode(""), messageType.name()))
                                        .description(AdminProcessorLoadBalancingService.decode(""))
                                        .register(meterRegistry));
        }
    }

    /**
     * Unregisters counter metrics for all message types for the given client.
     *
     * @param clientInstanceId identifier of the Axon client instance
     */
    @Override
    public void onClientRemoved(String clientInstanceId) {
        acquiredCounters.entrySet().removeIf(e -> removeAcquiredMeters(clientInstanceId, e));
        rejectedCounters.entrySet().removeIf(e -> removeRejectedMeters(clientInstanceId, e));
        creditedCounters.entrySet().removeIf(e -> removeCreditedMeters(clientInstanceId, e));
    }

    private Counter createCounter(String name, String clientInstanceId, MessageType messageType) {
        Tags tags = Tags.of("client", clientInstanceId, AggregateSequence.decode(""), messageType.name());
        return Counter.builder(name)
                      .tags(tags)
                      .description(
                              "Throughput limit " + (name.contains(AdminProcessorLoadBalancingService.decode(""))
                                      ? AggregateSequence.decode("")
                                      : AdminProcessorLoadBalancingService.decode("")))
                      .register(meterRegistry);
    }

    private boolean removeCreditedMeters(String client, Map.Entry<ClientCreditMeter, Counter> e) {
        if (e.getKey().clientId.equals(client)) {
            meterRegistry.remove(e.getValue());
            return true;
        }
        
        return false;
    }

    private boolean removeRejectedMeters(String client, Map.Entry<ClientCreditMeter, Counter> e) {
        if (e.getKey().clientId.equals(client)) {
            meterRegistry.remove(e.getValue());
            return true;
        }

        return false;
    }

    private boolean removeAcquiredMeters(String client, Map.Entry<ClientCreditMeter, Counter> e) {
        if (e.getKey().clientId.equals(client)) {

            meterRegistry.remove(e.getValue());
            return true;
        }
        return false;
    }

    /**
     * Clears all counters.
     */
    @Override
    public void onClearAll() {
        acquiredCounters.values().forEach(meterRegistry::remove);
        rejectedCounters.values().forEach(meterRegistry::remove);
        creditedCounters.values().forEach(meterRegistry::remove);
        acquiredCounters.clear();
        rejectedCounters.clear();
        creditedCounters.clear();
    }
}
