/*
 * Looks through the comparisons that BoundExtractor collects for an equality between the field
 * aggregateIdentifier and a string literal, with the field on either side.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.queryparser.FunctionExpr;
import io.obrelia.axonserver.queryparser.Identifier;
import io.obrelia.axonserver.queryparser.Query;
import io.obrelia.axonserver.queryparser.StringLiteral;

/**
 * Finds the aggregate that a query is limited to, from a filter "aggregateIdentifier = '...'".
 */
public class AggregateIdExtractor extends BoundExtractor {

    private static final String AGGREGATE_IDENTIFIER = "aggregateIdentifier";

    public AggregateIdExtractor(Query query) {
        super(query);
    }

    /**
     * @return the identifier of the aggregate, null when the query is not limited to one
     */
    public String extractAggregateId() {
        for (FunctionExpr comparison : comparisons()) {
            // Among the operators BoundExtractor keeps, only "=" and "==" start with "=", so
            // orderings are skipped.
            if (comparison.operator().startsWith("=")) {
                if (comparison.get(1) instanceof Identifier id && AGGREGATE_IDENTIFIER.equals(id.getLiteral())
                        && comparison.get(2) instanceof StringLiteral value) {
                    // The first match wins: "aggregateIdentifier = 'a' and aggregateIdentifier =
                    // 'b'" gives 'a'.
                    return value.getLiteral();
                }
                if (comparison.get(2) instanceof Identifier id && AGGREGATE_IDENTIFIER.equals(id.getLiteral())
                        && comparison.get(1) instanceof StringLiteral value) {
                    return value.getLiteral();
                }
            }
        }
        // Also null when the field is compared with a number or with another field.
        return null;
    }
}
