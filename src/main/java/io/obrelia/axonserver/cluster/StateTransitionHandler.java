/*
 * Callback through which a node reports moving between membership states, with a cause.
 */
package io.obrelia.axonserver.cluster;

public interface StateTransitionHandler {
    void updateState(MembershipState from, MembershipState to, String cause);
}
