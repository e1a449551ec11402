/*
 * A numeric leaf that keeps the number as its source text.
 */
package io.obrelia.axonserver.queryparser;

import java.math.BigDecimal;

/**
 * A number in a query.
 */
public class NumericLiteral extends Literal {

    public NumericLiteral(String literal) {
        super(literal);
    }

    @Override
    public String operator() {
        return "number";
    }

    public BigDecimal getValue() {
        // Parsed anew on each call, keeping the exact scale: "1.50" stays 1.50.
        return new BigDecimal(getLiteral());
    }
}
