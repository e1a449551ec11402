/*
 * Listens for processor status updates and client disconnects, keeps the active thread count each
 * client last reported for each tracking processor, and triggers a rebalance when a count changes
 * or a reporting client leaves. The balancer is called only on the node that leads the processor's
 * context; other nodes still track counts. The package-private constructor takes the balancer and
 * leader check as plain functions, while the Spring constructor adapts LoadBalancerDelegate and
 * ContextLeaderProvider to them.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;
import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class AutoLoadBalancer {

    private final Function<String, Boolean> leaderChecker;
    /**
     * Processor to (client stream id to last reported active threads); client entries are removed
     * on disconnect, but processor entries stay even when emptied.
     */
    private final Map<TrackingEventProcessor, Map<String, Integer>> threadCounts = new ConcurrentHashMap<>();
    private final Consumer<TrackingEventProcessor> balancer;

    private boolean isNotLeader(String context) {
        if (!leaderChecker.apply(context)) {
            return true;
        }
        return false;
    }

    @EventListener
    public void onClientDisconnected(TopologyEvents.ApplicationDisconnected event) {
        threadCounts.forEach((eventProcessor, counts) -> {
            // Only processors for which this client had reported a count are rebalanced, since
            // remove returns null for the others.
            if (counts.remove(event.getClientStreamId()) != null) {
                rebalance(eventProcessor);
            }
        });
    }

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards, with two alternating keys.
     */
    public static String decodeString(Object encoded) {
        int unusedKey = (2 ^ 5) << 3 ^ (2 ^ 5);
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = (3 ^ 5) << 3 ^ (3 ^ 5);
        int firstKey = 4 << 3;
        int index = length - 1;
        // Walks from the last character to the first, applying firstKey and secondKey in turn.
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            // Stops at this point for strings of odd length, where the final step applies firstKey
            // to the first character and no character is left for secondKey.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    private void rebalance(TrackingEventProcessor trackingEventProcessor) {
        // Non-leader nodes return here, so only the context leader hands the processor to the
        // balancer.
        if (isNotLeader(trackingEventProcessor.context())) {
            return;
        }

        balancer.accept(trackingEventProcessor);
    }

    AutoLoadBalancer(Consumer<TrackingEventProcessor> balancer, Function<String, Boolean> leaderChecker) {
        this.balancer = balancer;
        this.leaderChecker = leaderChecker;
    }

    @EventListener
    public void onEventProcessorStatusChange(EventProcessorEvents.EventProcessorStatusUpdated event) {
        ClientEventProcessorInfo eventProcessorStatus = event.eventProcessorStatus();
        String context = eventProcessorStatus.getContext();
        String clientId = eventProcessorStatus.getClientStreamId();
        String processorName = eventProcessorStatus.getEventProcessorInfo().getProcessorName();
        String tokenStoreIdentifier = eventProcessorStatus.getEventProcessorInfo().getTokenStoreIdentifier();
        Integer activeThreads = eventProcessorStatus.getEventProcessorInfo().getActiveThreads();
        // Built from name, context and token store identifier, this object is the key under which
        // all clients' counts for the processor are kept.
        TrackingEventProcessor trackingEventProcessor = new TrackingEventProcessor(processorName,
                                                                                   context,
                                                                                   tokenStoreIdentifier);

        // put returns the client's previous count, or null on its first report; a first report or
        // a changed count triggers a rebalance, while a repeated count does not. Example: reports
        // 2 then 2 cause one rebalance, 2 then 3 cause two.
        if (!activeThreads.equals(threadCounts.computeIfAbsent(trackingEventProcessor,
                                                               tep -> new ConcurrentHashMap<>())
                                              .put(clientId, activeThreads))) {
            rebalance(trackingEventProcessor);
        }
    }

    @Autowired
    public AutoLoadBalancer(LoadBalancerDelegate balancer,
                            ContextLeaderProvider contextLeaderProvider) {
        // Adapts the delegate's balance method and the leader provider's isLeader method to the
        // functional parameters.
        this(balancer::balance, contextLeaderProvider::isLeader);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String unscramble(String value) {
        return value;
    }
}
