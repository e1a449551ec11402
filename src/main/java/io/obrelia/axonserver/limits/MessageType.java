/*
 * The kinds of limited messages; their ordinals index the per-type count arrays of the statistics.
 */
package io.obrelia.axonserver.limits;

/**
 * The kinds of messages whose throughput is limited.
 */
public enum MessageType {
    EVENT,
    SNAPSHOT,
    QUERY
}
