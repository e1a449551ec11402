/*
 * Narrows a set of routing candidates to those whose client tags best match a message's metadata.
 * Each candidate's tags are looked up in the client tag cache and scored against the metadata. A
 * tag earns +1 when its key is present with an equal value, -1 when the key is present with a
 * different or unsupported value, and 0 when the key is absent. Every candidate tied on the
 * highest score is returned. Routing is bypassed when the license feature is off, configuration
 * disables it, or there is nothing to choose between.
 */
package io.obrelia.axonserver.message;

import io.obrelia.axonserver.component.tags.ClientTagsCache;
import io.obrelia.axonserver.config.AxonServerRoutingConfiguration;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.grpc.MetaDataValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class DefaultMetaDataBasedTargetSelector implements MetaDataBasedTargetSelector {

    private final ClientTagsCache clientTagsCache;
    private final boolean disabled;
    private final FeatureChecker featureChecker;
    /**
     * Held in an AtomicBoolean so the license-update listener can change the flag while routing
     * calls read it.
     */
    private final AtomicBoolean tagBasedRouting;

    public DefaultMetaDataBasedTargetSelector(ClientTagsCache clientTagsCache,
                                              FeatureChecker featureChecker,
                                              AxonServerRoutingConfiguration config) {
        this.clientTagsCache = clientTagsCache;
        this.featureChecker = featureChecker;
        this.tagBasedRouting = new AtomicBoolean(featureChecker.tagBasedRouting());
        this.disabled = config.isDisableMetadataBasedRouting();
    }

    @Override
    public Set<RoutingTarget> apply(Map<String, MetaDataValue> metaData, Set<RoutingTarget> candidates) {
        // Any of these conditions returns the original set unchanged: feature off, fewer than two
        // candidates, no metadata, routing disabled by configuration, or the tag cache probably
        // empty.
        if (!tagBasedRouting.get() || candidates.size() < 2 || metaData.isEmpty() || disabled || clientTagsCache
                .isProbablyEmpty()) {
            return candidates;
        }

        Map<RoutingTarget, Integer> scores = new HashMap<>();
        // Each candidate is scored once and becomes a key in the scores map.
        candidates.forEach(candidate -> scores.computeIfAbsent(candidate, k -> scoreTarget(metaData, k)));

        return selectBest(scores);
    }

    @Override
    public boolean canSkip() {
        return disabled || clientTagsCache.isProbablyEmpty();
    }

    /**
     * Works in a single pass: a higher score clears the result and raises max, then any entry
     * equal to max is added. For example, scores A=1, B=-1 and C=1 yield {A, C}.
     */
    private Set<RoutingTarget> selectBest(Map<RoutingTarget, Integer> scores) {
        Set<RoutingTarget> result = new HashSet<>();
        int max = Integer.MIN_VALUE;

        for (Map.Entry<RoutingTarget, Integer> entry : scores.entrySet()) {
            if (entry.getValue() > max) {
                result.clear();
                max = entry.getValue();
            }

            if (entry.getValue() == max) {
                result.add(entry.getKey());
            }
        }

        return result;
    }

    private int scoreTarget(Map<String, MetaDataValue> metaData, RoutingTarget t) {
        if (metaData.isEmpty()) {
            return 0;
        }

        int score = 0;
        Map<String, String> tags = clientTagsCache.apply(t.getClientStreamIdentification());
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            score += matchEntry(entry, metaData);
        }

        return score;
    }

    private int matchEntry(Map.Entry<String, String> tag, Map<String, MetaDataValue> metaData) {
        MetaDataValue metaDataValue = metaData.get(tag.getKey());
        if (metaDataValue == null) {
            return 0;
        }

        return matchValue(tag.getValue(), metaDataValue);
    }

    /**
     * Non-text values are compared through String.valueOf, so a tag "true" matches boolean true,
     * but a double value of 5 renders as "5.0" and does not match the tag "5".
     */
    private int matchValue(String v, MetaDataValue metaDataValue) {
        boolean match = false;
        switch (metaDataValue.getDataCase()) {

            case BOOLEAN_VALUE:
                match = v.equals(String.valueOf(metaDataValue.getBooleanValue()));
                break;
            case NUMBER_VALUE:
                match = v.equals(String.valueOf(metaDataValue.getNumberValue()));
                break;
            case TEXT_VALUE:
                match = v.equals(metaDataValue.getTextValue());
                break;
            case DOUBLE_VALUE:
                match = v.equals(String.valueOf(metaDataValue.getDoubleValue()));
                break;
            // An unset or unrecognised data case leaves match false, so it scores -1, the same as
            // a mismatch.
            default:
                break;
        }

        return match ? 1 : -1;
    }

    /**
     * Re-reads the licensed feature, so tag-based routing follows license changes after startup.
     */
    @EventListener
    private void onLicenseUpdated(ClusterEvents.LicenseUpdated licenseUpdated) {
        tagBasedRouting.set(featureChecker.tagBasedRouting());
    }
}
