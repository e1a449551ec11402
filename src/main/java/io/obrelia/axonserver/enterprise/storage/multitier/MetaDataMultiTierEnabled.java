/*
 * Decides whether a context uses tiered storage by counting the context's meta-data keys that
 * start with the event or snapshot tier prefixes.
 */
package io.obrelia.axonserver.enterprise.storage.multitier;

import io.obrelia.axonserver.enterprise.context.ContextConfiguration;
import io.obrelia.axonserver.enterprise.jpa.ReplicationGroupContext;

import org.springframework.stereotype.Component;

/**
 * Checks if multi-tier is enabled for a certain context, based on the meta-data of the context.
 */
@Component
public class MetaDataMultiTierEnabled implements MultiTierEnabled {

    private final ContextConfiguration contextConfiguration;

    public MetaDataMultiTierEnabled(ContextConfiguration contextConfiguration) {
        this.contextConfiguration = contextConfiguration;
    }

    @Override
    public boolean enabled(String context) {
        // A context that findById does not return counts as not multi-tier.
        return contextConfiguration
                .findById(context)
                .map(this::hasMultipleTiers)
                .orElse(false);
    }

    private boolean hasMultipleTiers(ReplicationGroupContext replicationGroupContext) {
        // Each key beginning with the prefix counts once, whatever its value.
        long eventTierNode = replicationGroupContext.getMetaDataMap().keySet()
                                                    .stream()
                                                    .filter(key -> key.startsWith("event.tier"))
                                                    .count();
        long snapshotTierNode = replicationGroupContext.getMetaDataMap().keySet()
                                                       .stream()
                                                       .filter(key -> key.startsWith("snapshot.tier"))
                                                       .count();
        // More than one key of either kind is needed. Keys event.tier.0 and event.tier.1 give a
        // count of 2 and true, while a lone event.tier.0 plus a lone snapshot.tier.0 give 1 and 1
        // and false.
        return (eventTierNode > 1 || snapshotTierNode > 1);
    }
}
