/*
 * Models one query value for one row: the raw value, whether it is null, whether a filter accepts
 * it, and an ordering that reads both sides as numbers through their text and otherwise compares
 * texts, so 9 sorts before 10 but "9" sorts after "10a".
 */
package io.obrelia.axonserver.localstorage.query;

import java.math.BigDecimal;

/**
 * The value of an expression of an event query for one row. Values compare as numbers when both are numbers,
 * else as texts.
 */
public interface ExpressionResult extends Comparable<ExpressionResult> {

    Object getValue();

    boolean isNull();

    default boolean isNonNull() {
        return !isNull();
    }

    /**
     * @return true when a filter with this value accepts the row
     */
    default boolean isTrue() {
        // Any non-null value passes a filter; BooleanExpressionResult overrides this so only true
        // passes.
        return isNonNull();
    }

    /**
     * @return the value as a number, null when it is not one
     */
    default BigDecimal getNumericValue() {
        try {
            // Parses the text of any value, so the text "42.5" counts as the number 42.5; a
            // NumberFormatException becomes null instead of failing.
            return isNull() ? null : new BigDecimal(String.valueOf(getValue()));
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    @Override
    default int compareTo(ExpressionResult other) {
        BigDecimal number = getNumericValue();
        BigDecimal otherNumber = other.getNumericValue();
        if (number != null && otherNumber != null) {
            return number.compareTo(otherNumber);
        }
        // Reached when either side has no numeric form, so both sides compare by toString.
        return toString().compareTo(other.toString());
    }
}
