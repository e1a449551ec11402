/*
 * Immutable query bounds made of a token range and a minimum timestamp, stored as given with no
 * check that minToken is at most maxToken.
 */
package io.obrelia.axonserver.localstorage;

public class QueryOptions {
    private final long minToken;
    private final long maxToken;
    private final long minTimestamp;

    public QueryOptions(long minToken, long maxToken, long minTimestamp) {
        this.minToken = minToken;
        this.maxToken = maxToken;
        this.minTimestamp = minTimestamp;
    }

    public long getMinToken() {
        return minToken;
    }

    public long getMaxToken() {
        return maxToken;
    }

    public long getMinTimestamp() {
        return minTimestamp;
    }

    @Override
    public String toString() {
        // Lists maxToken before minToken, unlike the constructor order.
        return "QueryOptions{" +
                "maxToken=" + maxToken +
                ", minToken=" + minToken +
                ", minTimestamp=" + minTimestamp +
                '}';
    }
}
