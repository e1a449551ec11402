/*
 * Holds shared tier constants. These are the TierType enum with conversions to and from string
 * ids, property keys for event and snapshot tiering, storage and retention, and three fixed
 * LocalTierInfo instances. The fixed tiers differ in order (0, 1, 99) and level (0, -1, 1), and
 * DEFAULT is a second name for DEFAULT_TIER.
 */
package io.obrelia.axonserver.admin.tier.requestprocessor;

import io.obrelia.axonserver.admin.tier.api.LocalTierInfo;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.enterprise.replication.ContextConfigurationMapping;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.transport.rest.v2.ReplicationRestControllerV2;

import jakarta.annotation.Nonnull;

import java.util.Locale;

public class LocalTiers {

    /**
     * The type of a tier in a context's tier configuration, read from the tier's value (its id, in any case).
     */
    public enum TierType {
        LOCAL, PRIMARY, PREDEFINED, STORAGE_LOCATION, CUSTOM, BLACK_HOLE, NONE;

        /**
         * Lower-cases the constant name and turns underscores into hyphens, so STORAGE_LOCATION
         * gives storage-location and BLACK_HOLE gives black-hole; getName returns the same string.
         */
        public String id() {
            return name().toLowerCase(Locale.ROOT).replace('_', '-');
        }

        public String getName() {
            return id();
        }

        /**
         * Reverses id by trimming, upper-casing and turning hyphens into underscores, so "
         * Black-Hole " parses as BLACK_HOLE. An unknown name throws IllegalArgumentException from
         * valueOf, and a null argument throws NullPointerException.
         */
        public static TierType fromString(String typeName) {
            return valueOf(typeName.trim().toUpperCase(Locale.ROOT).replace('-', '_'));
        }
    }

    /**
     * A tier without storage: it is never the first tier.
     */
    public static final TierType NO_STORAGE = TierType.NONE;
    /**
     * A tier on the node's own files: only the first tier.
     */
    public static final TierType FIRST_TIER_ONLY = TierType.LOCAL;

    /**
     * Property keys for per-context settings; each event key has a matching snapshot key with the
     * same suffix.
     */
    public static final String EVENT_TIER = "event.tier";
    public static final String EVENT_STORAGE = "event.storage";
    public static final String SNAPSHOT_STORAGE = "snapshot.storage";
    public static final String SNAPSHOT_TIER = "snapshot.tier";
    public static final String EVENT_RETENTION_TIME = "event.retention-time";
    public static final String EVENT_RETENTION_SIZE = "event.retention-size";
    public static final String SNAPSHOT_RETENTION_TIME = "snapshot.retention-time";
    public static final String SNAPSHOT_RETENTION_SIZE = "snapshot.retention-size";

    /**
     * Order 0 sorts before the other two fixed tiers, and its level 0 lies between the lower
     * tier's -1 and the higher tier's 1.
     */
    public static final LocalTierInfo DEFAULT_TIER = new LocalTierInfo() {
        @Override
        public int order() {
            return 0;
        }

        @Nonnull
        @Override
        public String name() {
            return ReplicationRestControllerV2.C("");
        }

        @Override
        public int level() {
            return 0;
        }

        @Nonnull
        @Override
        public String id() {
            return "default";
        }
    };
    /**
     * Same instance as DEFAULT_TIER, so a reference comparison against either name matches.
     */
    public static final LocalTierInfo DEFAULT = DEFAULT_TIER;
    /**
     * Level -1 puts it below the default tier, while order 1 sorts it right after the default
     * tier.
     */
    public static final LocalTierInfo LOWER_LEVEL_TIER = new LocalTierInfo() {
        @Override
        public int level() {
            return -1;
        }

        @Override
        public int order() {
            return 1;
        }

        @Nonnull
        @Override
        public String name() {
            return SerializedEventWithToken.C("");
        }

        @Nonnull
        @Override
        public String id() {
            return "";
        }
    };
    /**
     * Order 99 places it after the other two fixed tiers when sorted by order, and level 1 puts it
     * above the default tier's level 0.
     */
    public static final LocalTierInfo HIGHER_LEVEL_TIER = new LocalTierInfo() {
        @Override
        public int order() {
            return 99;
        }

        @Nonnull
        @Override
        public String name() {
            return ContextConfigurationMapping.C("");
        }

        @Override
        public int level() {
            return 1;
        }

        @Nonnull
        @Override
        public String id() {
            return ContextEvents.C("");
        }
    };
}
