/*
 * Builds a segment-based event storage engine from a list of tier definitions. The constructor
 * turns each definition into a tier and wraps all the tiers in one multi-tier segment manager
 * driven by a single-thread scheduled executor. A tier is either local file storage with an
 * optional migration policy or a black-hole tier. createEngine then starts that manager and hands
 * it to a new engine. A static string unmasking helper and a pass-through helper sit alongside.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.eventstore.disruptor.EventStoreThreadFactory;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.AgeBasedTierMigrationPolicy;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.BlackHoleTier;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.FileSegmentManager;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.FileSegmentManagerFactory;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.LocalTier;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.MultiTierSegmentManager;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.SizeBasedTierMigrationPolicy;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.Tier;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.TierMigrationPolicy;

import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

public class SegmentEventStorageEngineFactory {

    /**
     * Built once in the constructor and shared by every engine that createEngine returns.
     */
    private final MultiTierSegmentManager segmentManager;
    private final long segmentSize;
    private final String name;

    public SegmentEventStorageEngineFactory(String name,
                                            List<TierDefinition> tiers,
                                            Duration timeout,
                                            long segmentSize) {
        this.name = name;
        // Must be set before the tiers are created, because createTier reads this field when it
        // builds each local tier's file segment manager factory.
        this.segmentSize = segmentSize;
        List<Tier> tierList = tiers.stream()
                                   .map(tierDefinition -> createTier(name, tierDefinition))
                                   .toList();
        // The executor's thread name ends with the store name, and the timeout is passed in
        // milliseconds, so a 5 second Duration becomes 5000.
        segmentManager = new MultiTierSegmentManager(tierList, Executors.newSingleThreadScheduledExecutor(
                new EventStoreThreadFactory(
                        "multi-tier-segment-manager-" + name, true)), name, timeout.toMillis());
    }

    private Tier createTier(String prefix, TierDefinition tierDefinition) {
        if (tierDefinition instanceof TierDefinition.LocalStorageTierDefinition local) {
            // Each local tier stores under its own path, made of prefix, slash and tier number, so
            // store "default" at tier 1 uses "default/1"; only tier 0 is flagged as first.
            FileSegmentManagerFactory fileSegmentManagerFactory = new FileSegmentManagerFactory(local.getProperties(),
                                                                                                prefix + "/"
                                                                                                        + tierDefinition.tier(),
                                                                                                tierDefinition.first(),
                                                                                                segmentSize);
            // The cast fails with ClassCastException if the factory returns any SegmentManager
            // that is not a FileSegmentManager.
            FileSegmentManager fileSegmentManager = (FileSegmentManager) fileSegmentManagerFactory.createSegmentManager();
            TierMigrationPolicy tierMigrationPolicy;
            // A local tier with no eviction definition gets a null migration policy.
            if (local.evictionDefinition() == null) {
                tierMigrationPolicy = null;
            } else {
                tierMigrationPolicy = switch (local.evictionDefinition()) {
                    case TierDefinition.SizeBasedEvictionDefinition sizeBasedEviction ->
                            new SizeBasedTierMigrationPolicy(sizeBasedEviction.getMaxSize());
                    case TierDefinition.TimeBasedEvictionDefinition timeBasedEviction ->
                            new AgeBasedTierMigrationPolicy(timeBasedEviction.getMaxAge(), Clock.systemDefaultZone());
                    // EvictionDefinition is an open interface, so any implementation other than
                    // the two handled above is rejected here.
                    default -> throw new IllegalStateException("Unexpected value: " + local.evictionDefinition());
                };
            }

            return new LocalTier(fileSegmentManager,
                                 tierMigrationPolicy);
        }

        if (tierDefinition instanceof TierDefinition.BlackHoleTierDefinition) {
            return new BlackHoleTier();
        }

        // Definitions that are neither local nor black-hole produce null.
        return null;
    }

    /**
     * Unmasks a string, walking from the last character backwards and alternating between two xor keys.
     */
    public static String decode(Object encoded) {
        // A non-String argument throws ClassCastException, and null throws NullPointerException at
        // length().
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        // The last character is xored with 114, the one before it with 42, and so on alternating.
        // For a three-character input, indexes 2 and 0 use 114 and index 1 uses 42. The break ends
        // the loop once an odd-length input runs out after the 114 step.
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 114);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 42);
            index--;
        }
        return new String(chars);
    }

    public SegmentBasedEventStorageEngine createEngine() {
        // Each call starts the shared manager before wrapping it, so every engine returned works
        // over the same segments and name.
        segmentManager.start();
        return new SegmentBasedEventStorageEngine(segmentManager, name);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }
}
