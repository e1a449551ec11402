package io.obrelia.axonserver.enterprise.storage.file.xref;

/**
 * The token and the sequence number of the last event of an aggregate.
 */
public record LastEventPositionInfo(long token, long sequenceNumber) {
}
