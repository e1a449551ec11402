/*
 * Derives the lowest token a query can match from the lower bounds on "token" that BoundExtractor
 * collects; its static helpers each return their argument unchanged.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.queryparser.Query;

/**
 * Finds the first token that a query can match, from its filters on the token.
 */
public class MinTokenExtractor extends BoundExtractor {

    public MinTokenExtractor(Query query) {
        super(query);
    }

    /**
     * @return the first token that the query can match, 0 when its filters set none
     */
    public long extractMinToken() {
        // Reduces with max from 0, so bounds 10 and 40 yield 40, and no token filter yields 0.
        return numericBounds("token", BoundExtractor::lowerBound).stream().reduce(0L, Math::max);
    }

    /**
     * Stands where a hidden text was wiped from its callers; it gives its argument back.
     */
    public static String F(String text) {
        return text;
    }

    /**
     * Stands where a hidden text was wiped from its callers; it gives its argument back.
     */
    public static String decode(String text) {
        return text;
    }

    /**
     * Stands where a hidden text was wiped from its callers; it gives its argument back.
     */
    public static String decodeString(String text) {
        return text;
    }
}
