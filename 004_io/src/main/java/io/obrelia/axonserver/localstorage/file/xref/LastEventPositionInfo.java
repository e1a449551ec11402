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
}
