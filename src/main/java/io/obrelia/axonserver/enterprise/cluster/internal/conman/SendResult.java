/*
 * Lists the outcomes that a send to another node can report.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

/**
 * Outcome of sending a message to another node.
 */
public enum SendResult {
    SUCCESS,
    FAILURE,
    NOT_CONNECTED,
    CLOSED
}
