/*
 * Gives named-field values a lookup by name and a column list; they never count as numbers, so
 * unless an implementation overrides compareTo, two of them compare by their texts.
 */
package io.obrelia.axonserver.localstorage.query.result;

import io.obrelia.axonserver.localstorage.query.ExpressionResult;

/**
 * A value with named fields, such as an event or a row of selected columns.
 */
public interface AbstractMapExpressionResult extends ExpressionResult {

    ExpressionResult getByIdentifier(String identifier);

    Iterable<String> getColumnNames();

    @Override
    default java.math.BigDecimal getNumericValue() {
        return null;
    }
}
