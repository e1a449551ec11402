/*
 * Wraps a list of results used for ids and sort keys. It never counts as a number. Two lists order
 * element by element, with the shorter list first when one is a prefix of the other; compared with
 * a non-list, it falls back to text.
 */
package io.obrelia.axonserver.localstorage.query.result;

import io.obrelia.axonserver.localstorage.query.ExpressionResult;

import java.util.Arrays;
import java.util.List;

/**
 * A list of values, such as the id or the sort values of a row; lists compare element by element.
 */
public class ListExpressionResult extends ValueExpressionResult<List<ExpressionResult>> {

    public ListExpressionResult(ExpressionResult[] values) {
        // Arrays.asList views the array, so later writes to the array show in this list.
        this(Arrays.asList(values));
    }

    public ListExpressionResult(List<ExpressionResult> values) {
        super(values);
    }

    @Override
    public java.math.BigDecimal getNumericValue() {
        return null;
    }

    @Override
    public int compareTo(ExpressionResult other) {
        if (!(other instanceof ListExpressionResult list)) {
            return super.compareTo(other);
        }
        for (int i = 0; i < Math.min(value.size(), list.value.size()); i++) {
            ExpressionResult mine = value.get(i);
            ExpressionResult theirs = list.value.get(i);
            // A null element sorts before any non-null one, and two nulls tie: [null, 2] precedes
            // [1, 0].
            int result = mine == null || theirs == null ? Boolean.compare(mine != null, theirs != null)
                    : mine.compareTo(theirs);
            if (result != 0) {
                return result;
            }
        }
        // When all shared elements are equal, the shorter list comes first, so [1] precedes [1,
        // 2].
        return Integer.compare(value.size(), list.value.size());
    }
}
