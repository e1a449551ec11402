/*
 * Receives responses on a connector stream to one remote node and keeps that connection's
 * connected flag, error state and lifecycle in step with the stream. Each response first marks the
 * connection connected and is then passed to every handler the owner registered for its response
 * case. Both stream completion and errors end in onDisconnected. State lives on the shared
 * RemoteConnectionImpl, so compare-and-set calls decide which callback performs each transition.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.grpc.ReceivingStreamObserver;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.rest.json.MessageJson;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;

class RemoteConnections$RemoteConnectionImpl$2 extends ReceivingStreamObserver<ConnectorResponse> {

    /**
     * Holds the outbound observer for this stream, which is read only when the connection is
     * cleared so that the observer current at that moment is the one released.
     */
    final AtomicReference<StreamObserver<ConnectorCommand>> observerReference;
    final RemoteConnections.RemoteConnectionImpl connection;

    RemoteConnections$RemoteConnectionImpl$2(RemoteConnections.RemoteConnectionImpl connection,
                                             Logger logger,
                                             AtomicReference<StreamObserver<ConnectorCommand>> observerReference0) {
        super(logger);
        this.connection = connection;
        observerReference = observerReference0;
    }

    @Override
    public void onCompleted() {
        RemoteConnections.logger.warn(MessageJson.decode(""),
                                      connection.node.hostname(),
                                      connection.node.port());
        onDisconnected();
    }

    @Override
    protected void consume(ConnectorResponse value) {
        onConnected();
        connection.owner.handlers.get(value.getResponseCase())
                                 .forEach(c -> c.accept(connection,
                                                        value));
    }

    @Override
    protected String sender() {
        return connection.node.name();
    }

    private void clearConnection() {
        connection.connected.set(false);
        connection.stream.release(observerReference.get());
    }

    private void onConnected() {
        // Only the false-to-true change clears lastError, resets lastSeen and calls
        // connectionEstablished, so later responses on a live stream skip this.
        if (connection.connected.compareAndSet(false,
                                               true)) {
            RemoteConnections.logger.debug(TaskPublisher.decode(""),
                                           connection.node.hostname(),
                                           connection.node.port());
            connection.lastError = null;
            connection.lastSeen.set(0);
            connection.connectionEstablished();
        }
    }

    @Override
    public void onError(Throwable ex) {
        connection.owner.channelExceptionHandler.handleChannelException(connection.node.hostname(),
                                                                        connection.node.port(),
                                                                        ex);
        // String.valueOf turns a null message into "null", so it can still be compared. Logging
        // happens when the message differs from the last one, or when the owner-wide counter
        // reaches zero. Because the counter is reset to 10 below, an identical error that keeps
        // repeating is logged again on its tenth repeat. A new message skips the decrement through
        // short-circuiting.
        if (!String.valueOf(ex.getMessage())
                   .equals(connection.lastError) || connection.owner.errorCount.decrementAndGet() <= 0) {
            RemoteConnections.logger.warn(MessageJson.decode(""),
                                          connection.node.hostname(),
                                          connection.node.port(),
                                          ex.getMessage(),
                                          ex);
            connection.lastError = String.valueOf(ex.getMessage());
            connection.owner.errorCount.set(10);
        }
        onDisconnected();
        RemoteConnections.logger.debug(TaskPublisher.decode(""),
                                       connection.connected,
                                       connection.lastSeen);
    }

    private void onDisconnected() {
        // The disconnect event is published and lastSeen is reset once per connected period, even
        // if both onError and onCompleted arrive.
        if (connection.connected.compareAndSet(true,
                                               false)) {
            connection.owner.eventPublisher.publishEvent(new ClusterEvents.AxonServerInstanceDisconnected(connection.node.name()));
            connection.lastSeen.set(0);
        }
        // a node that is no longer known in the cluster is dropped entirely
        if (!connection.owner.knownNodes.contains(connection.node.name())) {
            connection.owner.connectedNodes.remove(connection.node.name());
            connection.stream.close();
        }
        // Runs on every disconnect path, so the observer is released even when the node stays
        // known.
        clearConnection();
    }
}
