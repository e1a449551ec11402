/*
 * Limits message throughput per client key with one token bucket per key, sized from the feature
 * checker, and reports each outcome to registered listeners. Request threads call tryAcquire,
 * which creates the key's bucket on first use and then tries an immediate reservation, then
 * message credits from the credit provider, then a reservation that may wait up to the per-type
 * maximum. Usage reported from elsewhere is charged through applyRemoteUsage. Connect, disconnect
 * and license events keep the bucket map, the connected-component set and the enabled flag in
 * step. While disabled, tryAcquire returns 0 and no buckets are kept.
 */
package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.component.instance.Client;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.ThroughputConfiguration;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.admin.PluginChangesHandler;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;

import java.time.Clock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class BucketMessageThroughputLimiter implements MessageThroughputLimiter {

    /**
     * Keys that ensureBucketExists has already handled; adding a key here for the first time is
     * what triggers bucket creation and the connected notification.
     */
    private final Set<String> activeKeys;
    private static final Logger LOG = LoggerFactory.getLogger(io.obrelia.axonserver.limits.BucketMessageThroughputLimiter.class);
    private final List<io.obrelia.axonserver.limits.MessageThroughputListener> listeners;
    private final ThroughputConfiguration throughputConfiguration;
    private final FeatureChecker featureChecker;
    /**
     * Concurrent map because request threads and Spring event listeners read and change it at the
     * same time.
     */
    private final Map<String, VariableBucketThroughputLimiter> buckets;
    /**
     * Tracked even while limiting is disabled, so that enabling it later through a license update
     * can create buckets for components that are already connected.
     */
    private final Set<String> connectedClients;
    /**
     * Cache for resolveComponentName; entries are dropped when the client disconnects.
     */
    private final Map<String, String> componentByClient;
    private final Clock clock;
    private volatile Clients clients;
    private volatile AxonServerMessageCreditProvider creditProvider;
    /**
     * Volatile so that a license update that flips limiting on or off is seen at once by request
     * threads.
     */
    private volatile boolean enabled;

    /**
     * Each listener is called in its own try block, so a listener that throws is logged and
     * skipped without stopping the others or the caller; every notify method in this class follows
     * the same pattern.
     */
    private void notifyDelay(String clientKey, long delayMs) {
        for (io.obrelia.axonserver.limits.MessageThroughputListener listener : listeners) {
            try {
                listener.onDelay(clientKey, delayMs);
            } catch (Exception ex) {
                LOG.error(MaxTokenExtractor.decrypt(""), listener.getClass().getSimpleName(), ex);
            }
        }
    }

    private void notifyAcquire(String clientKey, int permits, MessageType messageType,
                               boolean chargedByBucket) {
        for (io.obrelia.axonserver.limits.MessageThroughputListener listener : listeners) {
            try {
                listener.onAcquire(clientKey, permits, messageType, chargedByBucket);
            } catch (Exception ex) {
                LOG.error(PluginChangesHandler.decrypt(""), listener.getClass().getSimpleName(), ex);
            }
        }
    }

    @Autowired
    public BucketMessageThroughputLimiter(FeatureChecker featureChecker, ThroughputConfiguration throughputConfiguration) {
        this(featureChecker, throughputConfiguration, Clock.systemUTC());
    }

    /**
     * Reads the feature checker on every call, so buckets created after a license change use the
     * new values. With no configured rate, or if reading the values throws, the bucket is
     * effectively unlimited: a rate and capacity of Integer.MAX_VALUE with no initial tokens.
     */
    private VariableBucketThroughputLimiter createLimiter(String key) {
        VariableBucketThroughputLimiter newBucket;
        if (featureChecker.getThroughputPerSecond().isEmpty()) {
            LOG.debug(MaxTokenExtractor.decrypt(""), key);
            newBucket = new VariableBucketThroughputLimiter(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, clock);
        } else {
            try {
                int maxThroughputPerSecond = featureChecker.getThroughputPerSecond().get();
                // Defaults: burst capacity is five times the rate, and the initial tokens are half
                // the burst. For example, 100 per second gives a burst of 500 and an initial 250.
                // The int product wraps for rates above about 429 million.
                int maxThroughputBurst = featureChecker.getThroughputMaxCapacity().orElse(maxThroughputPerSecond * 5);
                int maxThroughputInitialBurst = featureChecker.getThroughputInitialCapacity().orElse(maxThroughputBurst / 2);
                LOG.debug(PluginChangesHandler.decrypt(""),
                         key, maxThroughputPerSecond, maxThroughputBurst, maxThroughputInitialBurst);
                newBucket = new VariableBucketThroughputLimiter(maxThroughputPerSecond, maxThroughputBurst, maxThroughputInitialBurst, clock);
            } catch (Exception unlimited) {
                LOG.warn(MaxTokenExtractor.decrypt(""), key, unlimited);
                newBucket = new VariableBucketThroughputLimiter(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, clock);
            }
        }
        return newBucket;
    }

    /**
     * Creates the bucket and notifies listeners only the first time a key is added to activeKeys,
     * so repeated calls for the same key do nothing. Blank keys are skipped entirely.
     */
    private void ensureBucketExists(String clientKey) {
        if (!this.isBlankKey(clientKey) && activeKeys.add(clientKey)) {
            LOG.debug(MaxTokenExtractor.decrypt(""), clientKey);
            buckets.computeIfAbsent(clientKey, this::createLimiter);
            notifyClientConnected(clientKey);
        }
    }

    @Override
    public long tryAcquire(String clientKey, int permits, MessageType messageType) {
        if (!enabled) {
            return 0;
        }
        if (clientKey == null || clientKey.isEmpty()){
            throw new IllegalArgumentException(MaxTokenExtractor.decrypt(""));
        }
        ensureBucketExists(clientKey);
        // Looked up again rather than relying on ensureBucketExists, because that method does
        // nothing when the key is already in activeKeys or is blank. This call re-creates a bucket
        // that a disconnect or license change removed in the meantime.
        VariableBucketThroughputLimiter bucketThroughputLimiter = buckets.computeIfAbsent(clientKey, this::createLimiter);
        // first try without waiting; credits and a delayed reservation are the fallbacks
        if (bucketThroughputLimiter.reserve(permits, 0) == 0) {
            LOG.debug(PluginChangesHandler.decrypt(""), clientKey, permits, messageType.name());
            notifyAcquire(clientKey, permits, messageType, false);
            return 0;
        }

        // Credits are only tried after the immediate reservation fails, and are charged to the
        // component name rather than the raw client key. The default no-op provider keeps this
        // field non-null, so no null check is needed.
        if (throughputConfiguration.isCreditEnabledForType(messageType) &&
                creditProvider.attemptUseMessageCredits(resolveComponentName(clientKey), permits)) {
            LOG.debug(MaxTokenExtractor.decrypt(""), clientKey, permits, messageType.name());
            notifyCredited(clientKey, permits, messageType, false);
            return 0;
        }

        // A reserve result of -1 means the permits could not be obtained within the timeout. Any
        // other value is the wait in milliseconds, which is returned to the caller and, when
        // positive, reported through onDelay.
        int timeout = throughputConfiguration.getMaxWaitForType(messageType);
        int delay = bucketThroughputLimiter.reserve(permits, timeout);
        if (delay != -1) {
            LOG.debug(PluginChangesHandler.decrypt(""),
                     clientKey, permits, messageType.name(), timeout, delay);
            notifyAcquire(clientKey, permits, messageType, false);
            if (delay > 0) {
                notifyDelay(clientKey, delay);
            }
            return delay;
        } else {
            LOG.warn(MaxTokenExtractor.decrypt(""),
                    messageType.name(), clientKey, permits, timeout);
            notifyReject(clientKey, permits, messageType, false);
            // Returns -1 to the caller, who must treat it as a rejection rather than as a delay.
            return delay;
        }
    }

    private void notifyReject(String clientKey, int permits, MessageType messageType, boolean chargedByBucket) {
        for (io.obrelia.axonserver.limits.MessageThroughputListener listener : listeners) {
            try {
                listener.onReject(clientKey, permits, messageType, chargedByBucket);
            } catch (Exception ex) {
                LOG.error(MaxTokenExtractor.decrypt(""), listener.getClass().getSimpleName(), ex);
            }
        }
    }

    private void notifyClientRemoved(String clientKey) {
        for (io.obrelia.axonserver.limits.MessageThroughputListener listener : listeners) {
            try {
                listener.onClientRemoved(clientKey);
            } catch (Exception ex) {
                LOG.error(PluginChangesHandler.decrypt(""), listener.getClass().getSimpleName(), ex);
            }
        }
    }

    /**
     * Listeners are told of the removal only if a bucket actually existed, so a repeated
     * disconnect for the same name notifies them once.
     */
    private void removeClient(String clientName) {
        componentByClient.remove(clientName);
        activeKeys.remove(clientName);
        if (buckets.remove(clientName) != null) {
            LOG.info(PluginChangesHandler.decrypt(""), clientName);
            notifyClientRemoved(clientName);
        }
    }

    private void notifyClearAll() {
        for (io.obrelia.axonserver.limits.MessageThroughputListener listener : listeners) {
            try {
                listener.onClearAll();
            } catch (Exception ex) {
                LOG.error(PluginChangesHandler.decrypt(""), listener.getClass().getSimpleName(), ex);
            }
        }
    }

    @EventListener
    public void onApplicationDisconnected(TopologyEvents.ApplicationDisconnected event) {
        String component = event.applicationName();
        // Removed before the enabled check, so a component that left while limiting was off is not
        // given a bucket when limiting is turned on.
        connectedClients.remove(component);
        if (!enabled) {
            return;
        }
        LOG.debug(MaxTokenExtractor.decrypt(""), component);
        removeClient(component);
    }

    /**
     * Only creates the empty collections and sets the enabled flag. The rate and burst read here
     * are just logged, because buckets are created lazily by createLimiter. The clock is passed to
     * every bucket for its time readings.
     */
    public BucketMessageThroughputLimiter(FeatureChecker featureChecker, ThroughputConfiguration throughputConfiguration, Clock clock) {
        this.buckets = new ConcurrentHashMap<>();
        this.connectedClients = ConcurrentHashMap.newKeySet();
        this.activeKeys = ConcurrentHashMap.newKeySet();
        this.creditProvider = new NoOpAxonServerMessageCreditProvider();
        this.componentByClient = new ConcurrentHashMap<>();
        // Copy-on-write list, so listeners can register while a notify loop is iterating without
        // causing a concurrent modification failure.
        this.listeners = new CopyOnWriteArrayList<>();
        this.featureChecker = featureChecker;
        this.throughputConfiguration = throughputConfiguration;
        this.clock = clock;
        if (featureChecker.isThroughputLimitingEnabled()) {
            int permitsPerSecond = featureChecker.getThroughputPerSecond().orElse(0);
            int maxBurst = featureChecker.getThroughputMaxCapacity().orElse(5 * permitsPerSecond);
            LOG.info(PluginChangesHandler.decrypt(""), permitsPerSecond, maxBurst);
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }

    private void notifyClientConnected(String clientKey) {
        for (io.obrelia.axonserver.limits.MessageThroughputListener listener : listeners) {
            try {
                listener.onClientConnected(clientKey);
            } catch (Exception e) {
                LOG.error(MaxTokenExtractor.decrypt(""), listener.getClass().getSimpleName(), e);
            }
        }
    }

    @Override
    public Map<String, BucketState> getAllClientBucketStates() {
        Map<String, BucketState> allBuckets = new HashMap<>();
        buckets.forEach((name, bucket) -> allBuckets.put(name, bucket.getState()));
        return allBuckets;
    }

    @Override
    public void applyRemoteUsage(String clientKey,
                                 int appendEvent, int appendSnapshot, int query,
                                 int rejectedEvent, int rejectedSnapshot, int rejectedQuery,
                                 int creditedEvent, int creditedSnapshot, int creditedQuery) {
        if (!enabled) return;

        ensureBucketExists(clientKey);

        // Only accepted appends and queries are charged to the bucket; rejected and credited
        // counts are reported to listeners but consume no tokens. For example, 3 events and 2
        // queries give acquire(5).
        int totalPermits = appendEvent + appendSnapshot + query;
        if (totalPermits > 0) {
            VariableBucketThroughputLimiter bucket = buckets.get(clientKey);
            if (bucket != null) {
                BucketState beforeConsumption = bucket.getState();
                // Acquires unconditionally, so remote usage can push the token count below zero;
                // the debug line flags that case.
                bucket.acquire(totalPermits);
                BucketState afterConsumption = bucket.getState();
                LOG.debug(MaxTokenExtractor.decrypt(""),
                        clientKey, totalPermits,
                        creditedEvent + creditedSnapshot + creditedQuery,
                        beforeConsumption.getTokens(), beforeConsumption.getCapacity(),
                        afterConsumption.getTokens(), afterConsumption.getCapacity(),
                        (afterConsumption.getTokens() < 0)
                );
            } else {
                LOG.warn(PluginChangesHandler.decrypt(""),
                        clientKey, totalPermits);
                // Returning here also suppresses every listener notification below, which happens
                // when the key is blank or its bucket was removed concurrently.
                return;
            }
        }

        // Notifications go out even when totalPermits is 0, so rejections and credits alone are
        // still reported. chargedByBucket is true on this path and false on the local tryAcquire
        // path.
        if (appendEvent > 0) notifyAcquire(clientKey, appendEvent, MessageType.EVENT, true);
        if (appendSnapshot > 0) notifyAcquire(clientKey, appendSnapshot, MessageType.SNAPSHOT, true);
        if (query > 0) notifyAcquire(clientKey, query, MessageType.QUERY, true);
        if (rejectedEvent > 0) notifyReject(clientKey, rejectedEvent, MessageType.EVENT, true);
        if (rejectedSnapshot > 0) notifyReject(clientKey, rejectedSnapshot, MessageType.SNAPSHOT, true);
        if (rejectedQuery > 0) notifyReject(clientKey, rejectedQuery, MessageType.QUERY, true);
        if (creditedEvent > 0) notifyCredited(clientKey, creditedEvent, MessageType.EVENT, true);
        if (creditedSnapshot > 0) notifyCredited(clientKey, creditedSnapshot, MessageType.SNAPSHOT, true);
        if (creditedQuery > 0) notifyCredited(clientKey, creditedQuery, MessageType.QUERY, true);
    }

    private void notifyCredited(String clientKey, int permits, MessageType messageType, boolean chargedByBucket) {
        for (io.obrelia.axonserver.limits.MessageThroughputListener listener : listeners) {
            try {
                listener.onCredited(clientKey, permits, messageType, chargedByBucket);
            } catch (Exception ex) {
                LOG.error(PluginChangesHandler.decrypt(""), listener.getClass().getSimpleName(), ex);
            }
        }
    }

    /**
     * Returns the cached component if there is one, otherwise scans every known client for a
     * matching id. If nothing matches, the client id itself is used; that miss is not cached, so
     * the next call scans again.
     */
    private String resolveComponentName(String clientId) {
        String cached = componentByClient.get(clientId);
        if (cached != null) {
            return cached;
        }
        Clients all = this.clients;
        if (all != null) {
            for (Client client : all) {
                if (clientId.equals(client.id())) {
                    componentByClient.put(clientId, client.component());
                    return client.component();
                }
            }
        }
        return clientId;
    }

    @Autowired(required = false)
    public void setClients(Clients clients) {
        this.clients = clients;
    }

    @EventListener
    public void onLicenseUpdated(ClusterEvents.LicenseUpdated event) {
        // Captured before the buckets are cleared, so the disable log reports how many buckets
        // were dropped.
        int bucketCount = buckets.size();

        if (featureChecker.isThroughputLimitingEnabled()) {
            // Missing values fall back to 0 here, unlike createLimiter, which derives burst and
            // initial tokens from the rate.
            int newMaxCapacity = featureChecker.getThroughputMaxCapacity().orElse(0);
            int newPermitsPerSecond = featureChecker.getThroughputPerSecond().orElse(0);

            LOG.info(PluginChangesHandler.decrypt(""),
                    newPermitsPerSecond, newMaxCapacity);

            // Existing buckets keep their current state and only receive the new limits; buckets
            // for connected components are created afterwards if limiting has just been enabled.
            buckets.values().forEach(bucket -> bucket.updateLimit(newPermitsPerSecond, newMaxCapacity));

            if (!enabled) {
                this.enabled = true;
                for (String component : connectedClients) {
                    // These components are not added to activeKeys, so the first tryAcquire for
                    // each one goes through ensureBucketExists again.
                    buckets.computeIfAbsent(component, this::createLimiter);
                    notifyClientConnected(component);
                }
                LOG.debug(MaxTokenExtractor.decrypt(""), connectedClients.size());
            }
        } else {
            if (enabled) {
                this.enabled = false;
                LOG.info(PluginChangesHandler.decrypt(""), bucketCount);
                // connectedClients is left intact so that a later re-enable can rebuild the
                // buckets for components still connected.
                buckets.clear();
                activeKeys.clear();
                notifyClearAll();
            }
        }
    }

    @Override
    public String getThroughputLimitDescription() {
       // When disabled, a fixed description is returned. Otherwise the configured per-second rate
       // is returned as text, or a fixed fallback if no rate is set.
       if (!enabled) {
           return MaxTokenExtractor.decrypt("");
       }
        return featureChecker.getThroughputPerSecond()
                .map(s -> s+"")
                .orElse(PluginChangesHandler.decrypt(""));
    }

    @Autowired(required = false)
    public void setCreditProvider(AxonServerMessageCreditProvider provider) {
        // A null provider is ignored so that the no-op default stays in place.
        if (provider != null) {
            this.creditProvider = provider;
        }
    }

    private boolean isBlankKey(String key){
        return "".equals(key) || "".equals(key);
    }

    @EventListener
    public void onApplicationConnected(TopologyEvents.ApplicationConnected event) {
        // Keyed by component name, whereas the disconnect handler removes by application name.
        String component = event.componentName();
        connectedClients.add(component);
        if (!enabled) {
            return;
        }
        buckets.computeIfAbsent(component, this::createLimiter);
        notifyClientConnected(component);
    }

    @Override
    public void registerListener(io.obrelia.axonserver.limits.MessageThroughputListener listener) {
        listeners.add(listener);
    }
}
