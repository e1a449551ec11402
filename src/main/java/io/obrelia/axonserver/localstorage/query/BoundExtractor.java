/*
 * Gathers the comparisons once, in the constructor, and keeps them in a list that subclasses read
 * through comparisons() or numericBounds. For one field, numericBounds turns them into inclusive
 * long bounds using lowerBound or upperBound.
 */
package io.obrelia.axonserver.localstorage.query;

import io.obrelia.axonserver.queryparser.FunctionExpr;
import io.obrelia.axonserver.queryparser.Identifier;
import io.obrelia.axonserver.queryparser.NumericLiteral;
import io.obrelia.axonserver.queryparser.PipelineEntry;
import io.obrelia.axonserver.queryparser.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the comparisons that every row of a query must meet: those of the filters before the first stage that
 * changes or limits the rows, joined by "and". A comparison of a field with a number is read with the field on the
 * left ("5 < token" as "token > 5"), so that the extractors can narrow the part of the store that a query reads.
 */
abstract class BoundExtractor {

    /**
     * The scan stops at the first entry with one of these operators, so a filter after it is never
     * collected.
     */
    private static final Set<String> STAGES = Set.of("select", "count", "min", "max", "sum", "avg", "limit");
    /**
     * Maps each comparison operator to the one that holds with the sides swapped. Its keys also
     * decide what counts as a comparison, so "!=" and "<>" are never collected.
     */
    private static final Map<String, String> MIRRORED = Map.of("<", ">", "<=", ">=", ">", "<", ">=", "<=",
                                                               "=", "=", "==", "=");
    private final List<FunctionExpr> comparisons = new ArrayList<>();

    BoundExtractor(Query query) {
        for (int i = 0; i < query.size() && !STAGES.contains(query.get(i).operator()); i++) {
            collect(query.get(i));
        }
    }

    private void collect(PipelineEntry entry) {
        if (!(entry instanceof FunctionExpr function)) {
            return;
        }
        // Only "and" is split. An "or" or a "not" is skipped whole, because a row can pass it
        // without meeting the comparisons inside.
        if ("and".equals(function.operator())) {
            collect(function.get(1));
            collect(function.get(2));
        } else if (MIRRORED.containsKey(function.operator())) {
            comparisons.add(function);
        }
    }

    /**
     * @return the comparisons that all rows meet
     */
    List<FunctionExpr> comparisons() {
        return comparisons;
    }

    /**
     * @param field the name of a field
     * @param bound computes the bound of one comparison ("=", "<", "<=", ">" or ">=" and the number), null for none
     * @return the bounds that the comparisons of the field with a number set
     */
    List<Long> numericBounds(String field, NumericBound bound) {
        List<Long> bounds = new ArrayList<>();
        for (FunctionExpr comparison : comparisons) {
            PipelineEntry left = comparison.get(1);
            PipelineEntry right = comparison.get(2);
            // mirrored twice: the operator itself, with "==" read as "="
            String operator = MIRRORED.get(MIRRORED.get(comparison.operator()));
            // In "5 < token" the literal is on the left, so the operator becomes ">" and the sides
            // swap, giving token > 5, for which lowerBound returns 6.
            if (right instanceof Identifier && left instanceof NumericLiteral) {
                operator = MIRRORED.get(comparison.operator());
                left = comparison.get(2);
                right = comparison.get(1);
            }
            // A comparison with another field, or on a different field, gives no bound; the number
            // is cut to a long by longValue.
            if (left instanceof Identifier && field.equals(left.getLiteral()) && right instanceof NumericLiteral number) {
                Long value = bound.of(operator, number.getValue().longValue());
                if (value != null) {
                    bounds.add(value);
                }
            }
        }
        // May hold several bounds: "token >= 3 and token = 8" gives lower bounds 3 and 8. It is
        // empty when nothing applies.
        return bounds;
    }

    interface NumericBound {

        Long of(String operator, long value);
    }

    static Long lowerBound(String operator, long value) {
        return switch (operator) {
            case "=", ">=" -> value;
            // Bounds are inclusive, so token > 5 becomes 6; at Long.MAX_VALUE the sum wraps to
            // Long.MIN_VALUE.
            case ">" -> value + 1;
            default -> null;
        };
    }

    static Long upperBound(String operator, long value) {
        return switch (operator) {
            case "=", "<=" -> value;
            // token < 10 becomes 9, and "=" gives the same value as both the lower and the upper
            // bound.
            case "<" -> value - 1;
            default -> null;
        };
    }
}
