/*
 * Looks up an aggregate's last sequence number in the context's lower-tier event store, if the
 * context has one. Otherwise it returns an empty result. The locator is fetched from the
 * application context only after construction, so lookups are valid only once init has run.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.localstorage.file.RemoteAggregateSequenceNumberResolver;

import jakarta.annotation.PostConstruct;

import java.util.Optional;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class LowerTierAggregateSequenceNumberResolver implements RemoteAggregateSequenceNumberResolver {

    private final ApplicationContext applicationContext;
    private LowerTierEventStoreLocator lowerTierEventStoreLocator;

    public LowerTierAggregateSequenceNumberResolver(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public Optional<Long> getLastSequenceNumber(String context, String aggregateId, int segmentHint,
                                                long maxTokenHint) {
        // A negative token hint or a context without a lower tier gives an empty result without
        // any remote call.
        if (maxTokenHint >= 0 && lowerTierEventStoreLocator.hasLowerTier(context)) {
            return lowerTierEventStoreLocator
                    .getEventStore(context)
                    .getHighestSequenceNr(context, aggregateId, segmentHint, maxTokenHint);
        }
        return Optional.empty();
    }

    @PostConstruct
    public void init() {
        // Until this runs the locator field is null, and getLastSequenceNumber would throw a
        // NullPointerException.
        lowerTierEventStoreLocator = applicationContext.getBean(LowerTierEventStoreLocator.class);
    }
}
