/*
 * Treats a context as multi-tier when its metadata holds more than one key with the event.tier or
 * snapshot.tier prefix. An unknown context counts as not enabled.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;

import org.springframework.stereotype.Component;

@Component
public class MetaDataMultiTierEnabled implements MultiTierEnabled {

    private final Contexts contexts;

    public MetaDataMultiTierEnabled(Contexts contexts) {
        this.contexts = contexts;
    }

    @Override
    public boolean enabled(String context) {
        return this.contexts.findById(context).map(c -> {
            // Keys are matched by prefix: event.tier.0 plus event.tier.1 gives a count of 2 and
            // enables multi-tier, but event.tier.0 alone does not.
            long eventTierCount = c.getMetaDataMap().keySet().stream().filter(a -> a.startsWith("event.tier")).count();
            long snapshotTierCount = c.getMetaDataMap().keySet().stream().filter(a -> a.startsWith("snapshot.tier"))
                                      .count();
            return eventTierCount > 1 || snapshotTierCount > 1;
        }).orElse(false);
    }
}
