/*
 * Turns dotted property keys into ordered lists of tiers, each holding per-role definitions of
 * tier type, storage and retention, and then checks them. The constructor splits each key into
 * tier name, property, optional index and role. It routes the key by its first token to the
 * primary or secondary list, and applyProperty fills in a RoleTierDefinition, creating any missing
 * tiers up to the index. validate must be called after construction: it checks each definition's
 * fields, rejects tier types outside the given list, and requires that each role on a later tier
 * is also defined on every earlier tier with distinct storage.
 */
package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.admin.tier.requestprocessor.LocalTiers;
import io.obrelia.axonserver.exception.CriticalEventException;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.obrelia.axonserver.rest.HttpStreamingQuery;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.boot.convert.ApplicationConversionService;
import org.springframework.core.convert.ConversionException;
import org.springframework.util.unit.DataSize;

public class TierConfiguration {

    /**
     * The position in this list equals the tier index, because getOrCreateTier pads the list
     * before returning an entry.
     */
    private final List<Tier> tiers;
    private final List<Tier> secondaryTiers = new LinkedList<>();

    /**
     * Roles accepted by Tier.validate, which lowercases a role before the lookup; validateStorage
     * also iterates these roles when comparing tiers.
     */
    private static final List<String> validTierNames = Arrays.asList("primary",
                                                                     SerializedTransactionWithToken.decode(""),
                                                                     HttpStreamingQuery.decode(""),
                                                                     SerializedTransactionWithToken.decode(""));
    /**
     * Runs the per-definition checks first, then tier-type membership, then the cross-tier storage
     * rules; the first violation throws IllegalArgumentException and stops the rest.
     */
    private void validateTierNames(List<Tier> selectedTiers, List<String> availableTiers) {
        selectedTiers.forEach(Tier::validate);
        if (selectedTiers.stream().anyMatch(t -> t.hasUnlistedType(availableTiers))) {
            throw new IllegalArgumentException(
                    "One of selected tiers is not available. Available tiers: " + availableTiers);
        }
        validateStorage(selectedTiers);
    }


    public TierConfiguration(Map<String, String> properties) {
        tiers = new LinkedList<>();

        properties.forEach((key, value) -> {
            // Keys with two or fewer tokens are skipped. For example, "x.storage.1.r" gives tier
            // name x, property storage, index 1 and role r. A three-token key takes its index from
            // a decoded default, and tokens after the fourth are ignored.
            String[] keyTokens = key.split("\\.");
            if (keyTokens.length > 2) {
                String tierName = keyTokens[0];
                String propertyName = keyTokens[1];
                String index;
                String role;
                if (keyTokens.length == 3) {
                    index = HttpStreamingQuery.decode("");
                    role = keyTokens[2];
                } else {
                    index = keyTokens[2];
                    role = keyTokens[3];
                }
                // Only the first token decides which list, or lists, receive the property; the
                // same parsed parts are passed to either.
                if (SerializedTransactionWithToken.decode("").equals(keyTokens[0])) {
                    applyProperty(secondaryTiers, tierName, propertyName, index, role, value);
                }
                if (SerializedTransactionWithToken.decode("").equals(keyTokens[0])) {
                    applyProperty(tiers, tierName, propertyName, index, role, value);
                }
            }
        });
    }

    /**
     * A non-numeric index makes Integer.parseInt throw, and the whole property is dropped
     * silently. An unknown property name still creates the tier and definition but sets no field.
     */
    private void applyProperty(List<Tier> tiers, String tierName, String propertyName, String index, String role,
                               String value) {
        try {
            Tier tier = getOrCreateTier(tiers, tierName, Integer.parseInt(index));
            RoleTierDefinition tierDefinition = tier.getOrCreateDefinition(role);
            if( tierDefinition == null) {
                return;
            }
            if (propertyName.equals(TIER)) {
                tierDefinition.setTierType(value);
            }
            if (propertyName.equals(RETENTION_SIZE)) {
                tierDefinition.setRetentionSize(value);
            }
            if (propertyName.equals(RETENTION_TIME)) {
                tierDefinition.setRetentionTime(value);
            }
            if (propertyName.equals(STORAGE)) {
                tierDefinition.setStorage(value);
            }
        } catch (NumberFormatException numberFormatException) {
            // Ignore this property
        }
    }

    /**
     * Secondary tiers are checked before primary tiers, so a secondary error is the one reported
     * when both lists are invalid.
     */
    public void validate(List<String> tierTypes) {
        validateTierNames(secondaryTiers, tierTypes);
        validateTierNames(tiers, tierTypes);
    }

    public List<Tier> getSecondaryTiers() {
        return secondaryTiers;
    }

    /**
     * Walks from the last tier down to tier 1 and compares each against every lower tier. A role
     * defined on tier i must exist on every tier below it, and no two of those may share the same
     * non-null storage. Example: a role on tiers 0 and 2 but not 1 fails when otherTier is 1. Tier
     * 0 is only ever on the lower side of a comparison.
     */
    private static void validateStorage(List<Tier> tiers) {
        int lastTierIdx = tiers.size() - 1;
        for (int i = lastTierIdx; i > 0; i--) {
            Tier tier = tiers.get(i);
            for (String role : validTierNames) {
                RoleTierDefinition roleTierDefinition = tier.getDefinition(role);
                if (roleTierDefinition != null) {
                    for (int otherTier = 0; otherTier < i; otherTier++) {
                        RoleTierDefinition otherRoleDef = tiers.get(otherTier).getDefinition(role);
                        if (otherRoleDef == null) {
                            throw new IllegalArgumentException(
                                    roleTierDefinition.tierName + "" + role + " storage defined for tier " + otherTier);
                        }
                        if (otherRoleDef.getStorage() != null && otherRoleDef.getStorage()
                                                                             .equals(roleTierDefinition.getStorage())) {
                            throw new IllegalArgumentException( roleTierDefinition.tierName + ": Tier " + otherTier
                                                                        + " and " + i + " have the same storage");
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends empty tiers until the index exists, so an empty list asked for index 2 gains tiers
     * 0, 1 and 2, all with this tier name. Intermediate tiers start with no definitions.
     */
    private Tier getOrCreateTier(List<Tier> tiers, String tierName, int index) {
        while (tiers.size() <= index) {
            tiers.add(new Tier(tierName, tiers.size()));
        }
        return tiers.get(index);
    }

    public List<Tier> getTiers() {
        return tiers;
    }

    /**
     * One position in a tier list, mapping role names to their definitions.
     */
    public static class Tier {

        private final String tierName;
        private final int index;
        private final Map<String, RoleTierDefinition> definitions = new HashMap<>();

        public Collection<String> getRoles() {
            return definitions.keySet();
        }

        /**
         * Relies on Tier.validate having run first in validateTierNames, so every tier type
         * compared here has already been checked as non-null.
         */
        public boolean hasUnlistedType(List<String> tierTypes) {
            return definitions.values()
                               .stream()
                               .anyMatch(d -> {
                                   if (!tierTypes.contains(d.getTierType())) {
                                       return true;
                                   }
                                   return false;
                               });
        }

        /**
         * Calls equals on each definition's tier type, so every definition must have a type set;
         * use it after validate.
         */
        public boolean hasType(String tierType) {
            return definitions.values().stream().anyMatch(d ->
                                                                  d.getTierType().equals(tierType));
        }

        public RoleTierDefinition getOrCreateDefinition(String role) {
            // New definitions copy this tier's name and index so their error messages can rebuild
            // the full property key.
            return definitions.computeIfAbsent(role, k -> new RoleTierDefinition(tierName, role, index));
        }

        public RoleTierDefinition getDefinition(String role) {
            return definitions.get(role);
        }


        /**
         * Role names are matched case-insensitively but stored as given. Each definition is then
         * validated in turn.
         */
        public void validate() {
            definitions.keySet().forEach(r -> {
                if( ! validTierNames.contains(r.toLowerCase())) {
                    throw new IllegalArgumentException(String.format("", tierName, r));
                }
            });
            definitions.values().forEach(RoleTierDefinition::validate);
        }

        public Tier(String tierName, int index) {
            this.tierName = tierName;
            this.index = index;
        }
    }

    /**
     * Holds the raw string values for one role on one tier; parsing of retention values happens
     * only in validate.
     */
    public static class RoleTierDefinition {

        private final String tierName;
        private final String role;
        private final int index;
        private String tierType;
        private String retentionTime;
        private String retentionSize;

        private String storage;

        /**
         * A type is always required, and storage is required unless the type is NO_STORAGE.
         * NO_STORAGE is rejected at index 0 and FIRST_TIER_ONLY above index 0. Retention rules
         * apply only above tier 0.
         */
        public void validate() {
            if( tierType == null) {
                throw new IllegalArgumentException(String.format(Client.decode(""), propertyKey(TIER)));
            }
            if( storage == null && !LocalTiers.NO_STORAGE.id().equals(tierType)) {
                throw new IllegalArgumentException(String.format(CriticalEventException.decode(""),
                                                                 propertyKey(STORAGE)));
            }
            if( LocalTiers.NO_STORAGE.id().equals(tierType) && index == 0) {
                throw new IllegalArgumentException(String.format(Client.decode(""), propertyKey(TIER)));
            }
            if( LocalTiers.FIRST_TIER_ONLY.id().equals(tierType) && index > 0) {
                throw new IllegalArgumentException(String.format(CriticalEventException.decode(""),
                                                                 propertyKey(TIER)));
            }

            if( index == 0) {
                // no need to specify retention on 0-tier
                return;
            }
            // Exactly one of retention time and retention size must be set, enforced by this check
            // and the next.
            if( retentionTime == null && retentionSize == null) {
                throw new IllegalArgumentException(String.format(Client.decode(""),
                                                                 propertyKey(TIER),
                                                                 propertyKey(RETENTION_TIME),
                                                                 propertyKey(RETENTION_SIZE)));
            }
            if( retentionSize != null && retentionTime != null) {
                throw new IllegalArgumentException(String.format(CriticalEventException.decode(""),
                                                                 propertyKey(TIER),
                                                                 propertyKey(RETENTION_TIME),
                                                                 propertyKey(RETENTION_SIZE)));
            }

            if( retentionSize != null) {
                // Spring's DataSize.parse reads values such as "10GB", treats a bare number as
                // bytes, and throws IllegalArgumentException itself when the text cannot be
                // parsed. A value such as "0MB" passes parsing but fails the positive-size check.
                DataSize size = DataSize.parse(retentionSize);
                if(size.toBytes() <= 0) {
                    throw new IllegalArgumentException(String.format(Client.decode(""),
                                                                     propertyKey(RETENTION_SIZE)));
                }
            }

            if(retentionTime != null) {
                try {
                    // The shared Spring conversion service reads ISO-8601 forms such as "PT24H"
                    // and simple forms such as "7d". A zero value such as "0s" is rejected just
                    // below. Only ConversionException is caught, so the IllegalArgumentException
                    // thrown inside the try propagates unchanged.
                    Duration duration = ApplicationConversionService.getSharedInstance().convert(retentionTime,
                                                                                                 Duration.class);
                    if( duration == null || duration.isNegative() || duration.isZero()) {
                        throw new IllegalArgumentException(String.format(CriticalEventException.decode(""),
                                                                         propertyKey(RETENTION_TIME)));
                    }
                } catch (ConversionException conversionException) {
                    throw new IllegalArgumentException(String.format(Client.decode(""),
                                                                     propertyKey(RETENTION_TIME), retentionTime));
                }
            }
        }

        public String getStorage() {
            return storage;
        }

        public void setRetentionTime(String retentionTime) {
            this.retentionTime = retentionTime;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }

        public void setRetentionSize(String size) {
            this.retentionSize = size;
        }

        /**
         * Rebuilds the key in the shape the constructor parses, for error messages. With tier name
         * x, key storage and role r, index 2 gives "x.storage.2.r", while index 0 leaves the index
         * out: "x.storage.r".
         */
        private String propertyKey(String key) {
            if( index == 0) {
                return tierName + "." + key + "." + role;
            } else {
                return tierName + "." + key + "." + index + "." + role;
            }
        }

        public String getRetentionSize() {
            return retentionSize;
        }

        public RoleTierDefinition(String tierName, String role, int index) {
            this.tierName = tierName;
            this.role = role;
            this.index = index;
        }

        public void setTierType(String tierType) {
            this.tierType = tierType;
        }

        public String getTierType() {
            return tierType;
        }

        public String getRetentionTime() {
            return retentionTime;
        }
    }

    /**
     * Property names matched exactly in applyProperty and reused by propertyKey when building
     * error messages.
     */
    public static final String STORAGE = "storage";
    public static final String RETENTION_SIZE = "retention-size";
    public static final String RETENTION_TIME = "retention-time";
    public static final String TIER = "tier";
}
