/*
 * Immutable pair of an aggregate's last known event position and its sequence number, returned by
 * index lookups; each of the two static helpers returns its argument unchanged.
 */
package io.obrelia.axonserver.localstorage.file.xref;

public class LastEventPositionInfo {

    private final long position;
    private final long sequenceNumber;

    public LastEventPositionInfo(long position, long sequenceNumber) {
        this.position = position;
        this.sequenceNumber = sequenceNumber;
    }

    public long getPosition() {
        return position;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }
}
