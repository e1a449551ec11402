/*
 * Computes the earliest timestamp a query can match. It takes the largest numeric lower bound on
 * timestamp, then raises it with each comparison starting with ">" whose element at index 1 is a
 * formatdate call.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.localstorage.QueryEventUtils;
import io.obrelia.axonserver.queryparser.FunctionExpr;
import io.obrelia.axonserver.queryparser.Query;

/**
 * Finds the first timestamp that a query can match, from its filters on the timestamp: compared with a number of
 * ms, or formatted with formatDate and compared with a text in that format.
 */
public class MinTimestampExtractor extends BoundExtractor {

    public MinTimestampExtractor(Query query) {
        super(query);
    }

    /**
     * @return the first timestamp that the query can match, 0 when its filters set none
     */
    public long extractMinTimestamp() {
        // Reducing with max from 0 keeps the tightest bound: bounds 100 and 250 give 250, and none
        // gives 0.
        long min = numericBounds("timestamp", BoundExtractor::lowerBound).stream().reduce(0L, Math::max);
        for (FunctionExpr comparison : comparisons()) {
            // startsWith matches both ">" and ">=", unlike the max side, which reads only "<".
            if (comparison.operator().startsWith(">") && "formatdate".equals(comparison.get(1).operator())) {
                min = Math.max(min, QueryEventUtils.parseTimestamp(comparison, QueryEventUtils.TIMESTAMP_ADJUSTMENT)
                                                   .orElse(0L));
            }
        }
        return min;
    }
}
