/*
 * Keeps epoch milliseconds as a Long so comparisons use the number directly, while toString shows
 * an instant.
 */
package io.obrelia.axonserver.localstorage.query.result;

import java.math.BigDecimal;
import java.time.Instant;

/**
 * A timestamp in ms since the epoch; it compares as that number and reads as an ISO-8601 instant.
 */
public class TimestampExpressionResult extends ValueExpressionResult<Long> {

    public TimestampExpressionResult(long value) {
        super(value);
    }

    @Override
    public BigDecimal getNumericValue() {
        return BigDecimal.valueOf(value);
    }

    @Override
    public String toString() {
        // Instant.toString prints UTC with a trailing Z, and shows the milliseconds only when they
        // are non-zero.
        return Instant.ofEpochMilli(value).toString();
    }
}
