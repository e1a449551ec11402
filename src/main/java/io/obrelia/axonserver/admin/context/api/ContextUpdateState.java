/*
 * Enumerates the three kinds of change that are reported for a context.
 */
package io.obrelia.axonserver.admin.context.api;

/**
 * What happened to a context: registered, updated or unregistered.
 */
public enum ContextUpdateState {
    REGISTERED,
    UPDATED,
    UNREGISTERED
}
