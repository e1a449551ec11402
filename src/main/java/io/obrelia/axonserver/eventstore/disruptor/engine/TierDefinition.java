/*
 * Describes one storage tier for the segment engine factory: its tier number, with tier 0 treated
 * as the first, and an optional eviction definition. Local storage tiers carry file segment
 * properties and may have a size-based or age-based eviction definition, which the factory turns
 * into a migration policy. Black-hole tiers always report no eviction definition. Both eviction
 * definitions check their limits at construction, so instances with invalid limits cannot be
 * created.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.eventstore.disruptor.FileSegmentProperties;

import java.time.Duration;

public interface TierDefinition {

    int tier();

    default boolean first() {
        return tier() == 0;
    }

    EvictionDefinition evictionDefinition();

    /**
     * Marker interface with no methods; the engine factory only recognises the two implementations
     * below and throws for any other.
     */
    interface EvictionDefinition {

    }

    class SizeBasedEvictionDefinition implements EvictionDefinition {

        private final long maxSize;

        public SizeBasedEvictionDefinition(long maxSize) {
            // Zero and negative sizes are rejected, so getMaxSize always returns at least 1.
            if (maxSize <= 0) {
                throw new IllegalArgumentException("Max tier size must be positive, got: " + maxSize);
            }
            this.maxSize = maxSize;
        }

        public long getMaxSize() {
            return maxSize;
        }
    }

    class TimeBasedEvictionDefinition implements EvictionDefinition {

        private final Duration maxAge;

        public TimeBasedEvictionDefinition(Duration maxAge) {
            // Zero and negative durations are rejected; a null maxAge throws NullPointerException
            // at isNegative.
            if (maxAge.isNegative() || maxAge.isZero()) {
                throw new IllegalArgumentException("Max segment age must be positive, got: " + maxAge);
            }
            this.maxAge = maxAge;
        }

        public Duration getMaxAge() {
            return maxAge;
        }
    }

    class LocalStorageTierDefinition implements TierDefinition {

        /**
         * May be null, which leaves the local tier without a migration policy.
         */
        private final EvictionDefinition evictionPolicy;
        private final int tier;
        private final FileSegmentProperties properties;

        public LocalStorageTierDefinition(
                int tier, EvictionDefinition evictionPolicy,
                FileSegmentProperties properties
        ) {
            this.tier = tier;
            this.evictionPolicy = evictionPolicy;
            this.properties = properties;
        }

        @Override
        public int tier() {
            return tier;
        }

        public FileSegmentProperties getProperties() {
            return properties;
        }

        @Override
        public EvictionDefinition evictionDefinition() {
            return evictionPolicy;
        }
    }

    class BlackHoleTierDefinition implements TierDefinition {

        private final int tier;

        public BlackHoleTierDefinition(int tier) {
            this.tier = tier;
        }

        @Override
        public EvictionDefinition evictionDefinition() {
            return null;
        }

        @Override
        public int tier() {
            return tier;
        }
    }
}
