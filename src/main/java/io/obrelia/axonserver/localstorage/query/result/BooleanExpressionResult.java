/*
 * Wraps a boolean so that a filter accepts the row only when the value is true, not merely when it
 * is non-null.
 */
package io.obrelia.axonserver.localstorage.query.result;

public class BooleanExpressionResult extends ValueExpressionResult<Boolean> {

    public BooleanExpressionResult(boolean value) {
        super(value);
    }

    @Override
    public boolean isTrue() {
        return value;
    }
}
