/*
 * Expires cached queries by the deadline each ActiveQuery fixed when it was built; entries built
 * without a timeout never expire.
 */
package io.obrelia.axonserver.message.query;

import io.obrelia.axonserver.message.ActiveMessageCache;
import org.springframework.stereotype.Component;

/**
 * The queries on their way, by query message id.
 */
@Component("queryCacheDelegate")
public class QueryCache extends ActiveMessageCache<ActiveQuery> {

    @Override
    protected boolean timedOut(ActiveQuery query, long now) {
        return query.timedOut(now);
    }
}
