/*
 * Holds a BigDecimal whose equality and hash ignore scale and whose text never uses exponent
 * notation.
 */
package io.obrelia.axonserver.localstorage.query.result;

import java.math.BigDecimal;

public class NumericExpressionResult extends ValueExpressionResult<BigDecimal> {

    public NumericExpressionResult(long value) {
        this(BigDecimal.valueOf(value));
    }

    public NumericExpressionResult(BigDecimal value) {
        super(value);
    }

    @Override
    public BigDecimal getNumericValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Uses compareTo rather than BigDecimal.equals, so 2.0 equals 2.
        return o instanceof NumericExpressionResult other && value.compareTo(other.value) == 0;
    }

    @Override
    public int hashCode() {
        // Stripping trailing zeros gives 2.0 and 2 the same hash, in line with equals.
        return value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        // Plain text avoids exponents: 1E+3 prints as 1000.
        return value.toPlainString();
    }
}
