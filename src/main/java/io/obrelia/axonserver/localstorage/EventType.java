/*
 * Tells which of a context's two storages an engine serves.
 */
package io.obrelia.axonserver.localstorage;

/**
 * The two kinds of stored events: events, and snapshots of aggregates.
 */
public enum EventType {
    EVENT,
    SNAPSHOT
}
