/*
 * Converts a query result row into a RowResponse: identifier values, then sort values, then one
 * value per requested column, each passed through toQueryValue, which maps result types onto the
 * text, number, double or boolean slots of QueryValue. Deleted rows keep their identifier and sort
 * values but carry no column values. The private constructor leaves only the static methods in
 * use.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.QueryValue;
import io.obrelia.axonserver.grpc.event.RowResponse;
import io.obrelia.axonserver.localstorage.query.ExpressionResult;
import io.obrelia.axonserver.localstorage.query.QueryResult;
import io.obrelia.axonserver.localstorage.query.result.AbstractMapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.BooleanExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.MapExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.NumericExpressionResult;
import io.obrelia.axonserver.localstorage.query.result.TimestampExpressionResult;

import java.util.List;

public class RowResponseFactory {

    private RowResponseFactory() {
    }

    private static QueryValue toQueryValue(ExpressionResult expressionResult) {
        // A missing or null result becomes the default QueryValue with no slot set, which is also
        // what a column lookup returning null produces.
        if (expressionResult == null || expressionResult.isNull()) {
            return QueryValue.getDefaultInstance();
        }
        // Timestamps are sent as their string form rather than as numbers.
        if (expressionResult instanceof TimestampExpressionResult) {
            return QueryValue.newBuilder().setTextValue(expressionResult.toString()).build();
        }
        if (expressionResult instanceof NumericExpressionResult) {
            // A scale of zero or less means no fractional digits: 42 (scale 0) and 1.5E+3 (scale
            // -2, value 1500) go to the number slot, while 2.50 (scale 2) goes to the double slot
            // as 2.5; BigDecimal.longValue keeps only the low 64 bits of a value outside the long
            // range.
            if (expressionResult.getNumericValue().scale() <= 0) {
                return QueryValue.newBuilder().setNumberValue(expressionResult.getNumericValue().longValue()).build();
            } else {
                return QueryValue.newBuilder()
                                 .setDoubleValue(expressionResult.getNumericValue()
                                                                 .doubleValue())
                                 .build();
            }
        }
        if (expressionResult instanceof BooleanExpressionResult) {
            return QueryValue.newBuilder().setBooleanValue(expressionResult.isTrue()).build();
        }
        // Map results are sent as the text of their underlying value; any type not matched above
        // falls back to the result's own string form.
        if (expressionResult instanceof MapExpressionResult) {
            return QueryValue.newBuilder().setTextValue(expressionResult.getValue().toString()).build();
        }
        return QueryValue.newBuilder().setTextValue(expressionResult.toString()).build();
    }

    public static RowResponse createRow(QueryResult row, List<String> columns) {
        RowResponse.Builder builder = RowResponse.newBuilder();
        // Identifier and sort values are added before column values, and their repeated-field
        // order follows the order of the row's lists.
        addIdValues(row, builder);
        addSortValues(row, builder);
        putValues(row, columns, builder);
        return builder.build();
    }

    private static void addSortValues(QueryResult row, RowResponse.Builder builder) {
        // A row without sort values adds none; null entries are skipped, so positions in the
        // response may not line up with the row's list.
        if (row.getSortValues() != null) {
            row.getSortValues().getValue().forEach(se -> {
                if (se.isNonNull()) {
                    builder.addSortValues(toQueryValue(se));
                }
            });
        }
    }

    private static void addIdValues(QueryResult row, RowResponse.Builder builder) {
        if (row.getId() != null) {
            row.getId().getValue().forEach(se -> {
                if (se.isNonNull()) {
                    builder.addIdValues(toQueryValue(se));
                }
            });
        }
    }

    private static void putValues(QueryResult row, List<String> columns, RowResponse.Builder builder) {
        // Deleted rows get no column values.
        if(!row.isDeleted()) {
            ExpressionResult value = row.getValue();
            if (value instanceof AbstractMapExpressionResult) {
                AbstractMapExpressionResult mapResult = (AbstractMapExpressionResult) value;
                // Every requested column gets an entry, even when the map has no value for it.
                columns.forEach(column -> builder.putValues(column, toQueryValue(mapResult.getByIdentifier(column))));
            } else {
                // A non-map result is stored under the first column alone; List.getFirst throws
                // NoSuchElementException if no columns are given.
                builder.putValues(columns.getFirst(), toQueryValue(row.getValue()));
            }
        }
    }
}
