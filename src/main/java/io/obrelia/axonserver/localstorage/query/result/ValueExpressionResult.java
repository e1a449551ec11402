/*
 * Base for single-value results: the value sits in a package-visible field that subclasses read
 * directly, and a null value makes a null result.
 */
package io.obrelia.axonserver.localstorage.query.result;

import io.obrelia.axonserver.localstorage.query.ExpressionResult;

import java.util.Objects;

/**
 * An expression result holding a plain value; results are equal when their values are.
 */
abstract class ValueExpressionResult<T> implements ExpressionResult {

    final T value;

    ValueExpressionResult(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean isNull() {
        return value == null;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same class, so StringExpressionResult "5" never equals
        // NumericExpressionResult 5, although the two compare as 0.
        return o != null && getClass() == o.getClass() && Objects.equals(value, ((ValueExpressionResult<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
