/*
 * Read-only view of one context change: its name and new state.
 */
package io.obrelia.axonserver.admin.context.api;

public interface ContextUpdate {

    ContextUpdateState state();

    String name();
}
