package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.grpc.ReceivingStreamObserver;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.localstorage.file.LocalTierManager;
import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import org.slf4j.Logger;

/**
 * Receives the responses of a remote node on a connection and handles its disconnects.
 */
class RemoteConnections$RemoteConnectionImpl$1 extends ReceivingStreamObserver<ConnectorResponse> {
    final AtomicReference responseObserverRef;
    final RemoteConnections.RemoteConnectionImpl connection;
    final AtomicBoolean resetting;

    private void resendPendingRequest() {
        connection.pendingRequests.resend((StreamObserver) responseObserverRef.get());
    }

    @Override
    protected void consume(ConnectorResponse instruction) {
        if (connection.closed.get()) {
            return;
        }
        resetConnection();
        List<BiConsumer<RemoteConnections.RemoteConnectionImpl, ConnectorResponse>> list =
                connection.remoteConnections.responseHandlers.get(instruction.getResponseCase());
        list.forEach(h -> {
            try {
                h.accept(connection, instruction);
            } catch (Exception ex) {
                RemoteConnections.logger.warn("", ex);
            }
        });
    }

    @Override
    protected String sender() {
        return connection.node.name();
    }

    private void handleDisconnectLocked() {
        connection.lock.lock();
        try {
            handleDisconnected();
        } finally {
            connection.lock.unlock();
        }
    }

    private void resetConnection() {
        if (connection.closed.get()) {
            return;
        }

        if (resetting.compareAndSet(false, true)) {
            connection.lock.lock();
            try {
                RemoteConnections.logger.debug(LocalTierManager.F(""),
                        connection.node.hostname(),
                        connection.node.port());
                connection.lastErrorMessage = null;
                connection.permits.set(0L);
                connection.onConnected();
                connection.connected.set(true);
            } catch (Exception ex) {
                RemoteConnections.logger.warn("", connection.node.name());
                handleDisconnectLocked();
                throw ex;
            } finally {
                connection.lock.unlock();
            }
        } else {
            return;
        }
    }

    RemoteConnections$RemoteConnectionImpl$1(final RemoteConnections.RemoteConnectionImpl obj, Logger arg0, AtomicBoolean atomicBoolean, AtomicReference atomicReference) {
        super(arg0);
        this.connection = obj;
        this.resetting = atomicBoolean;
        this.responseObserverRef = atomicReference;
    }

    @Override
    public void onCompleted() {
        RemoteConnections.logger.warn(LocalTierManager.F(""),
               connection.node.hostname(),
               connection.node.port());
        handleDisconnectLocked();
    }

    @Override
    public void onError(Throwable ex) {
        connection.remoteConnections.channelManager.handleChannelException(connection.node.hostname(),
                                              connection.node.port(),
                                              ex);
        // the same error is only logged again after a number of repetitions
        if (!String.valueOf(ex.getMessage()).equals(connection.lastErrorMessage)
                || connection.remoteConnections.errorLogCountdown.decrementAndGet() <= 0) {
            RemoteConnections.logger.warn(LocalTierManager.F(""),
                   connection.node.hostname(),
                   connection.node.port(), ex.getMessage());
            connection.lastErrorMessage = String.valueOf(ex.getMessage());
            connection.remoteConnections.errorLogCountdown.set(10);
        }

        handleDisconnectLocked();
        RemoteConnections.logger.debug("",
                                connection.connected, connection.permits);
    }

    private void handleDisconnected() {
        if (connection.connected.compareAndSet(true, false)) {
            connection.remoteConnections.eventPublisher.publishEvent(new ClusterEvents.AxonServerInstanceDisconnected(connection.node.name()));
            connection.permits.set(0L);
            resendPendingRequest();
        }
        if (!connection.remoteConnections.clusterNodeNames.contains(connection.node.name())) {
            connection.remoteConnections.connections.remove(connection.node.name());
            connection.pendingRequests.clear();
        }
    }
}
