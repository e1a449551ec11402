/*
 * Wraps a text; it compares as a number when its text parses as one, otherwise as text.
 */
package io.obrelia.axonserver.localstorage.query.result;

public class StringExpressionResult extends ValueExpressionResult<String> {

    public StringExpressionResult(String value) {
        super(value);
    }
}
