/*
 * Answers the last sequence number of an aggregate from the next storage tier of a context,
 * delegating to the event store the locator picks. It returns empty when the token hint is
 * negative or the context has no lower tier.
 */
package io.obrelia.axonserver.enterprise.storage.multitier;

import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.localstorage.file.RemoteAggregateSequenceNumberResolver;

import java.util.Optional;

import javax.annotation.PostConstruct;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class LowerTierAggregateSequenceNumberResolver implements RemoteAggregateSequenceNumberResolver {
    private final ApplicationContext applicationContext;
    /**
     * Null until init runs, so getLastSequenceNumber must not be called before Spring's
     * post-construct phase.
     */
    private LowerTierEventStoreLocator locator;

    public LowerTierAggregateSequenceNumberResolver(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public Optional<Long> getLastSequenceNumber(String context, String aggregateId, int maxSegmentsHint,
                                         long maxTokenHint) {
        // A negative hint returns empty before the locator is touched.
        if (maxTokenHint < 0 || !locator.hasLowerTier(context)) {
            return Optional.empty();
        }
        return locator.getEventStore(context).getHighestSequenceNr(context, aggregateId, maxSegmentsHint, maxTokenHint);
    }

    @PostConstruct
    public void init() {
        locator = applicationContext.getBean(LowerTierEventStoreLocator.class);
    }
}
