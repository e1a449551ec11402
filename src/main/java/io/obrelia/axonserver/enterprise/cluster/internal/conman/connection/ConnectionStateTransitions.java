package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

/**
 * Coordinates state transitions of a connection.
 * States call this to move from one state to the next via {@link #moveTo},
 * request new states via {@link #enter}, and reach the connection's callbacks via
 * {@link #actions()}.
 */
interface ConnectionStateTransitions extends ConnectionStateMachine {
    boolean moveTo(ConnectionState from, ConnectionState to);

    void enter(ConnectionState state);

    ConnectionStateActions actions();
}
