/*
 * Computes the latest timestamp a query can match. It takes the smallest numeric upper bound on
 * timestamp that BoundExtractor collects, then narrows it with each "<" comparison whose element
 * at index 1 is a formatdate call, parsed by QueryEventUtils.parseTimestamp.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.localstorage.QueryEventUtils;
import io.obrelia.axonserver.queryparser.FunctionExpr;
import io.obrelia.axonserver.queryparser.Query;

/**
 * Finds the last timestamp that a query can match, from its filters on the timestamp: compared with a number of
 * ms, or formatted with formatDate and compared (with "<") with a text in that format.
 */
public class MaxTimestampExtractor extends BoundExtractor {

    public MaxTimestampExtractor(Query query) {
        super(query);
    }

    /**
     * @return the last timestamp that the query can match, Long.MAX_VALUE when its filters set none
     */
    public long extractMaxTimestamp() {
        // Reducing with min from Long.MAX_VALUE keeps the tightest bound: bounds 500 and 300 give
        // 300, and no bounds leave MAX_VALUE.
        long max = numericBounds("timestamp", BoundExtractor::upperBound).stream().reduce(Long.MAX_VALUE, Math::min);
        for (FunctionExpr comparison : comparisons()) {
            // Only the exact "<" operator is read here; any other operator leaves the bound
            // unchanged.
            if ("<".equals(comparison.operator()) && "formatdate".equals(comparison.get(1).operator())) {
                // The negated TIMESTAMP_ADJUSTMENT is passed for the upper side; an unparsable
                // text gives MAX_VALUE, so it never narrows the result.
                max = Math.min(max, QueryEventUtils.parseTimestamp(comparison, -QueryEventUtils.TIMESTAMP_ADJUSTMENT)
                                                   .orElse(Long.MAX_VALUE));
            }
        }
        return max;
    }
}
