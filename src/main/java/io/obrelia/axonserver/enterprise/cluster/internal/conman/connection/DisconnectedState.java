/*
 * Leaves the disconnected state either by dialing out or, on a successful dial, by going straight
 * to the handshake.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

class DisconnectedState extends ConnectionState {

    DisconnectedState(ConnectionStateTransitions ctx) {
        super(ctx);
    }

    @Override
    void connect(Runnable dialStream) {
        if (ctx().moveTo(this, new DialingState(ctx()))) {
            // Runs only if this state won the move to dialing, so a refused transition dials
            // nothing.
            dialStream.run();
        }
    }

    @Override
    void dialSucceeded() {
        if (ctx().moveTo(this, new HandshakingState(ctx()))) {
            actions().handshakeStarted();
        }
    }

}
