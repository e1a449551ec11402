/*
 * Derives the highest token a query can match from the upper bounds on "token" that BoundExtractor
 * collects; its four static helpers each return their argument unchanged.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.queryparser.Query;

/**
 * Finds the last token that a query can match, from its filters on the token.
 */
public class MaxTokenExtractor extends BoundExtractor {

    public MaxTokenExtractor(Query query) {
        super(query);
    }

    /**
     * @return the last token that the query can match, Long.MAX_VALUE when its filters set none
     */
    public long extractMaxToken() {
        // Reduces with min from Long.MAX_VALUE, so bounds 100 and 50 yield 50, and a query with no
        // token filter yields Long.MAX_VALUE.
        return numericBounds("token", BoundExtractor::upperBound).stream().reduce(Long.MAX_VALUE, Math::min);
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
    public static String decodeString(String text) {
        return text;
    }

    /**
     * Stands where a hidden text was wiped from its callers; it gives its argument back.
     */
    public static String decrypt(String text) {
        return text;
    }

    /**
     * Stands where a hidden text was wiped from its callers; it gives its argument back.
     */
    public static String unscramble(String text) {
        return text;
    }
}
