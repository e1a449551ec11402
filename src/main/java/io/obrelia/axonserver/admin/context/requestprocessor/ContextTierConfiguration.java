/*
 * Parses flat context properties into per-context tier lists and validates them, both on their own
 * and against another configuration treated as the current one. The constructor splits each key on
 * dots. Keys with more than two segments and a recognized first segment feed one of two tier maps
 * through addTierProperty and getOrAddTier, and all other keys are kept unchanged in
 * otherProperties. Each context maps to a list of Tier objects whose list position equals their
 * index, filled in property by property. validate applies each tier's own rules per context,
 * validateCompatibility compares two configurations, and getStorageNames collects the storages
 * used by predefined tiers.
 */
package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.admin.storagelocation.api.StorageType;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.MergedProcessorLoadBalancingService;
import io.obrelia.axonserver.component.tags.ClientTagsCache;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.admin.tier.requestprocessor.LocalTiers;
import io.obrelia.axonserver.taskscheduler.task.AddContextToReplicationGroup;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.springframework.boot.convert.ApplicationConversionService;
import org.springframework.core.convert.ConversionException;
import org.springframework.util.unit.DataSize;

/**
 * Tier configuration for a context.
 */
public class ContextTierConfiguration {

    /**
     * Segment names that appear as the second dot-separated part of a tier key; they select which
     * Tier field addTierProperty sets and rebuild keys for error messages.
     */
    public static final String STORAGE_KEY = "storage";
    public static final String TIER_KEY = "tier";
    public static final String RETENTION_TIME_KEY = "retention-time";
    public static final String RETENTION_SIZE_KEY = "retention-size";

    /**
     * Maps a context name to its tiers, ordered so that list position equals each Tier's index.
     */
    private final Map<String, List<Tier>> tiersByContext;
    /**
     * Same shape as tiersByContext, filled by the second prefix branch of the constructor and
     * compared with the matching map of another configuration.
     */
    private final Map<String, List<Tier>> dcbTiersByContext;
    /**
     * Every input entry not routed to a tier branch, stored with its original key and value.
     */
    private final Map<String, String> otherProperties;
    /**
     * Context names allowed to carry tiers; validateContext rejects any other name.
     */
    private static final List<String> PREDEFINED_TIER_NAMES = Arrays.asList("primary",
                                                                            MergedProcessorLoadBalancingService.F(""),
                                                                            ClientTagsCache.F(""),
                                                                            MergedProcessorLoadBalancingService.F(""));

    /**
     * Applies one tier property. The arguments arrive in constructor order, so propertyValue holds
     * the index segment and propertyName holds the property's value. Example: key
     * prefix.storage.1.ctx with value s1 parses index 1, pads the ctx list to two tiers and sets
     * tier 1's storage to s1.
     */
    private void addTierProperty(Map<String, List<Tier>> tiersByContext,
                                 String prefix,
                                 String property,
                                 String propertyValue,
                                 String contextName,
                                 String propertyName) {
        try {
            // A non-numeric index segment ends here in NumberFormatException, so the property is
            // dropped silently; the constructor has already left it out of otherProperties.
            int tierIndex = Integer.parseInt(propertyValue);
            // The context's list is created only after the index parses, so a context appears only
            // once at least one of its properties has a numeric index.
            Tier tiers = getOrAddTier(tiersByContext.computeIfAbsent(contextName, k -> new LinkedList<>()),
                                      prefix,
                                      contextName,
                                      tierIndex);
            // A second segment other than the four known ones still creates or pads the tier but
            // sets nothing on it.
            if (property.equals(TIER_KEY)) {
                tiers.setTypeName(propertyName);
            }

            if (property.equals(STORAGE_KEY)) {
                tiers.setStorage(propertyName);
            }

            if (property.equals(RETENTION_TIME_KEY)) {
                tiers.setRetentionTime(propertyName);
            }

            if (property.equals(RETENTION_SIZE_KEY)) {
                tiers.setRetentionSize(propertyName);
            }
        } catch (NumberFormatException ignore) {
            // ignore other properties
        }
    }

    /**
     * Runs validateContext on every context in both maps with the same dcbContext flag. The
     * function maps a storage name to its storage type, and an empty result skips that tier's
     * capability checks.
     */
    public void validate(Function<String, Optional<StorageType>> existingPredefinedStorage, boolean dcbContext) {
        tiersByContext.forEach((contextName, tiers) -> validateContext(contextName,
                                                                       tiers,
                                                                       existingPredefinedStorage,
                                                                       dcbContext));
        dcbTiersByContext.forEach((contextName, tiers) -> validateContext(contextName,
                                                                          tiers,
                                                                          existingPredefinedStorage,
                                                                          dcbContext));
    }

    /**
     * Treats the argument as the current configuration and this one as the proposed one. Each
     * proposed context is checked tier by tier, and then every current context must still be
     * present here, otherwise IllegalArgumentException is thrown.
     */
    public void validateCompatibility(ContextTierConfiguration contextTierConfiguration) {
        tiersByContext.forEach((contextName, tiers) -> checkTiers(contextName,
                                                                  tiers,
                                                                  contextTierConfiguration.getTiersByContext()));
        dcbTiersByContext.forEach((contextName, tiers) -> checkTiers(contextName,
                                                                     tiers,
                                                                     contextTierConfiguration.getDcbTiersByContext()));

        // Reverse direction: a context that exists in the current configuration cannot be removed.
        contextTierConfiguration.tiersByContext.keySet().forEach(contextName -> {
            if (!tiersByContext.containsKey(contextName)) {
                throw new IllegalArgumentException(
                        String.format(MergedProcessorLoadBalancingService.F(""),
                                      contextName));
            }
        });
        contextTierConfiguration.dcbTiersByContext.keySet().forEach(contextName -> {
            if (!dcbTiersByContext.containsKey(contextName)) {
                throw new IllegalArgumentException(
                        String.format(ClientTagsCache.F(""),
                                      contextName));
            }
        });
    }

    public Map<String, List<Tier>> getTiersByContext() {
        return tiersByContext;
    }

    /**
     * Only positions that exist in the current list are compared; tiers added beyond its end are
     * not checked here.
     */
    private void checkTiers(String contextName, List<Tier> tiers, Map<String, List<Tier>> currentTiersByContext) {
        List<Tier> currentTiers = currentTiersByContext.get(contextName);
        // A context that is new relative to the current configuration must start with a LOCAL
        // tier; an empty tier list passes.
        if (currentTiers == null) {
            if (tiers.isEmpty()) {
                return;
            }
            Tier firstTier = tiers.getFirst();
            if (!firstTier.type.equals(LocalTiers.TierType.LOCAL)) {
                throw new IllegalArgumentException(String.format(
                        ClientTagsCache.F(""),
                        contextName));
            }
        } else {
            for (int i = 0; i < currentTiers.size(); i++) {
                Tier currentTier = currentTiers.get(i);
                if (i < tiers.size()) {
                    Tier newTier = tiers.get(i);
                    // A tier may change type only where the current tier is NONE. Example: current
                    // [LOCAL, NONE] with new [LOCAL, PREDEFINED] passes, while new [PREDEFINED]
                    // fails at index 0.
                    if (!newTier.type.equals(currentTier.type) && currentTier.type != LocalTiers.TierType.NONE) {
                        throw new IllegalArgumentException(String.format(
                                MergedProcessorLoadBalancingService.F(""),
                                contextName,
                                newTier.type,
                                i,
                                currentTier.type));
                    }

                    // Two predefined tiers at the same index must keep the same storage name.
                    if (newTier.type == LocalTiers.TierType.PREDEFINED && currentTier.type == LocalTiers.TierType.PREDEFINED
                            && !newTier.getStorage().equals(currentTier.getStorage())) {
                        throw new IllegalArgumentException(String.format(
                                ClientTagsCache.F(""),
                                contextName,
                                newTier.getStorage(),
                                i,
                                currentTier.getStorage()));
                    }
                } else if (currentTier.type != LocalTiers.TierType.NONE) {
                    // The proposed list is shorter than the current one here, and a current tier
                    // past its end is accepted only if its type is NONE.
                    throw new IllegalArgumentException(String.format(
                            MergedProcessorLoadBalancingService.F(""),
                            contextName,
                            currentTier.type,
                            i));
                }
            }
        }
    }

    /**
     * Pads the list with tiers whose index is their position, so each Tier's index matches its
     * place. Example: with size 1 and tierIndex 3, tiers 1, 2 and 3 are added; padded tiers keep a
     * null type until a tier property sets it, and validate rejects a null type.
     */
    private Tier getOrAddTier(List<Tier> tiers, String prefix, String context, int tierIndex) {
        while (tiers.size() <= tierIndex) {
            tiers.add(new Tier(prefix, context, tiers.size()));
        }
        return tiers.get(tierIndex);
    }

    /**
     * Storage names used by PREDEFINED tiers in both maps, merged into one set so that a storage
     * shared between contexts appears once; tiers of other types add nothing even if they name a
     * storage.
     */
    public Set<String> getStorageNames() {
        Set<String> storages = new HashSet<>();
        tiersByContext.values().stream().flatMap(Collection::stream)
                      .filter(t -> LocalTiers.TierType.PREDEFINED.equals(t.getType()))
                      .map(Tier::getStorage).forEach(storages::add);
        dcbTiersByContext.values().stream().flatMap(Collection::stream)
                         .filter(t -> LocalTiers.TierType.PREDEFINED.equals(t.getType()))
                         .map(Tier::getStorage).forEach(storages::add);
        return storages;
    }

    /**
     * Only builds the maps; nothing is checked until validate or validateCompatibility is called.
     */
    public ContextTierConfiguration(Map<String, String> tierProperties) {
        this.tiersByContext = new HashMap<>();
        this.dcbTiersByContext = new HashMap<>();
        this.otherProperties = new HashMap<>();
        tierProperties.forEach((key, value) -> {
            // keys have the form prefix.property[.index].context
            String[] keyParts = key.split("\\.");
            int keyPartsLength = keyParts.length;
            boolean keep = true;
            if (keyPartsLength > 2) {
                if (MergedProcessorLoadBalancingService.F("").equals(keyParts[0])) {
                    // Three segments mean prefix.property.context with a fixed default index; four
                    // or more mean prefix.property.index.context, and any segments after the
                    // fourth are ignored.
                    this.addTierProperty(this.tiersByContext,
                                         keyParts[0],
                                         keyParts[1],
                                         keyParts.length == 3 ? ClientTagsCache.F("") : keyParts[2],
                                         keyParts.length == 3 ? keyParts[2] : keyParts[3],
                                         value);
                    // Once routed to a tier branch, the key is never kept, even when
                    // addTierProperty drops it because of a bad index.
                    keep = false;
                } else if (MergedProcessorLoadBalancingService.F("").equals(keyParts[0])) {
                    this.addTierProperty(this.dcbTiersByContext,
                                         keyParts[0],
                                         keyParts[1],
                                         keyParts.length == 3 ? ClientTagsCache.F("") : keyParts[2],
                                         keyParts.length == 3 ? keyParts[2] : keyParts[3],
                                         value);
                    keep = false;
                }
            }

            if (keep) {
                otherProperties.put(key, value);
            }
        });
    }

    /**
     * Rejects a tier without a type, and any storage named by two tiers of the same context; tiers
     * with no storage are not counted. Example: storages s1, s2, s1 fail on the third tier.
     */
    private static void validateStorageUnique(List<Tier> tiers) {
        Set<String> storageCount = new HashSet<>();
        tiers.forEach((t) -> {
            if (t.getType() == null) {
                throw new IllegalArgumentException(String.format(ClientTagsCache.F(""), t.buildKey("tier")));
            } else if (t.getStorage() != null && !storageCount.add(t.getStorage())) {
                throw new IllegalArgumentException(t.prefix + ": Storage " + t.getStorage()
                        + " is used in multiple tiers");
            }
        });
    }

    /**
     * Returns the internal map itself, so changes made by a caller affect this object; the same
     * holds for the two tier map getters.
     */
    public Map<String, String> getOtherProperties() {
        return otherProperties;
    }

    public Map<String, List<Tier>> getDcbTiersByContext() {
        return dcbTiersByContext;
    }

    /**
     * The context segment of the keys must be one of the predefined names, and only then is each
     * tier checked. The list size is passed so that a tier can tell whether it is the last one.
     */
    private void validateContext(
            String context, List<Tier> tiers, Function<String, Optional<StorageType>> predefinedStorage,
            boolean dcbContext) {
        if (PREDEFINED_TIER_NAMES.contains(context)) {
            tiers.forEach(t -> t.validate(predefinedStorage, dcbContext, tiers.size()));
            validateStorageUnique(tiers);
        } else {
            throw new IllegalArgumentException(String.format(MergedProcessorLoadBalancingService.F(""),
                                                             context,
                                                             PREDEFINED_TIER_NAMES));
        }
    }

    /**
     * One tier of a context, created empty by getOrAddTier and filled field by field from
     * properties. The prefix and context name serve only to rebuild keys for error messages.
     */
    public static class Tier {
        private final String prefix;
        private final String contextName;

        private final int index;
        private LocalTiers.TierType type;
        private String retentionTime;
        private String retentionSize;
        private String storage;

        /**
         * Checks run in a fixed order and the first failure throws. The null type test must come
         * first because later checks compare type and call type.equals.
         */
        public void validate(Function<String, Optional<StorageType>> predefinedStorage, boolean dcbContext,
                             int tiersSize) {
            if (type == null) {
                throw new IllegalArgumentException(String.format(AddContextToReplicationGroup.F(""),
                                                                 buildKey(TIER_KEY)));
            }
            // Only NONE tiers may omit a storage.
            if (storage == null && this.type != LocalTiers.TierType.NONE) {
                throw new IllegalArgumentException(String.format(CommandHandlerController.F(""),
                                                                 buildKey(STORAGE_KEY)));
            }
            // NONE is valid only after the first tier, and LOCAL only as the first tier.
            if ((type == LocalTiers.TierType.NONE) && index == 0) {
                throw new IllegalArgumentException(
                        String.format(AddContextToReplicationGroup.F(""),
                                      buildKey(TIER_KEY)));
            }

            if (type == LocalTiers.TierType.LOCAL && index > 0) {
                throw new IllegalArgumentException(
                        String.format(CommandHandlerController.F(""), buildKey(TIER_KEY)));
            }
            // Every tier after the first needs a retention limit; the first tier gets no retention
            // check.
            if (index > 0) {
                validateRetention();
            }

            if (type.equals(LocalTiers.TierType.PREDEFINED)) {
                // Capability checks run only when the lookup finds the storage; an unknown name
                // passes here.
                predefinedStorage.apply(storage).ifPresent(s -> {
                    if (index == 0 && !s.supportsFirstTier()) {
                        throw new IllegalArgumentException(String.format(
                                CommandHandlerController.F(""),
                                buildKey(STORAGE_KEY),
                                storage));
                    }
                    // A storage without support for additional tiers must be the last tier.
                    // Example: with three tiers it fails at index 0 or 1 and passes at index 2.
                    if (!s.supportsAdditionalTiers() && index < tiersSize - 1) {
                        throw new IllegalArgumentException(
                                AddContextToReplicationGroup.F("").formatted(
                                        buildKey(STORAGE_KEY),
                                        storage));
                    }
                    // The dcbContext flag picks which of the two support checks applies.
                    if (dcbContext && !s.supportsDcb()) {
                        throw new IllegalArgumentException(
                                String.format(CommandHandlerController.F(""),
                                              buildKey(STORAGE_KEY),
                                              storage));
                    }
                    if (!dcbContext && !s.supportsNonDcb()) {
                        throw new IllegalArgumentException(String.format(
                                AddContextToReplicationGroup.F(""),
                                buildKey(STORAGE_KEY),
                                storage));
                    }
                });
            }
        }

        public LocalTiers.TierType getType() {
            return type;
        }

        public Tier(String prefix, String contextName, int index) {
            this.prefix = prefix;
            this.contextName = contextName;
            this.index = index;
        }

        public String getRetentionSize() {
            return retentionSize;
        }

        public void setTypeName(String typeName) {
            // A null name clears the type, which validate later rejects.
            this.type = typeName == null ? null : LocalTiers.TierType.fromString(typeName);
        }

        public void setRetentionSize(String retentionSize) {
            this.retentionSize = retentionSize;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }

        public String getRetentionTime() {
            return retentionTime;
        }

        public String getStorage() {
            return storage;
        }

        /**
         * Rebuilds the property key for error messages, leaving out the index segment for index 0.
         * Example: index 0 gives prefix.tier.ctx, and index 2 gives prefix.tier.2.ctx.
         */
        private String buildKey(String key) {
            if (index == 0) {
                return prefix + "." + key + "." + contextName;
            }
            return prefix + "." + key + "." + index + "." + contextName;
        }

        /**
         * Exactly one of retention time and retention size must be set.
         */
        private void validateRetention() {
            if (retentionTime == null && retentionSize == null) {
                throw new IllegalArgumentException(String.format(
                        AddContextToReplicationGroup.F(""),
                        buildKey(TIER_KEY),
                        buildKey(RETENTION_TIME_KEY),
                        buildKey(RETENTION_SIZE_KEY)));
            }
            if (retentionSize != null && retentionTime != null) {
                throw new IllegalArgumentException(String.format(
                        CommandHandlerController.F(""),
                        buildKey(TIER_KEY),
                        buildKey(RETENTION_TIME_KEY),
                        buildKey(RETENTION_SIZE_KEY)));
            }
            if (retentionSize != null) {
                // Spring's DataSize.parse reads values such as 10GB, treats a bare number as
                // bytes, and throws IllegalArgumentException for text it cannot parse; zero is
                // rejected below.
                DataSize dataSize = DataSize.parse(retentionSize);
                if (dataSize.toBytes() <= 0) {
                    throw new IllegalArgumentException(String.format(AddContextToReplicationGroup.F(""),
                                                                     buildKey(RETENTION_SIZE_KEY)));
                }
            }
            if (retentionTime != null) {
                try {
                    // Spring's shared conversion service turns text such as 7d or P7D into a
                    // Duration. A ConversionException on bad text is rethrown as
                    // IllegalArgumentException, while the exception for a zero or negative
                    // duration is not a ConversionException and passes straight out.
                    Duration duration = ApplicationConversionService.getSharedInstance()
                                                                    .convert(retentionTime,
                                                                             Duration.class);
                    if (duration == null || duration.isNegative() || duration.isZero()) {
                        throw new IllegalArgumentException(String.format(
                                CommandHandlerController.F(""),
                                buildKey(RETENTION_TIME_KEY)));
                    }
                } catch (ConversionException ce) {
                    throw new IllegalArgumentException(
                            String.format(
                                    AddContextToReplicationGroup.F(""),
                                    buildKey(RETENTION_TIME_KEY),
                                    retentionTime));
                }
            }
        }

        /**
         * Sets the type directly, bypassing the name lookup in setTypeName.
         */
        public void setType(LocalTiers.TierType type) {
            this.type = type;
        }

        public void setRetentionTime(String retentionTime) {
            this.retentionTime = retentionTime;
        }
    }
}
