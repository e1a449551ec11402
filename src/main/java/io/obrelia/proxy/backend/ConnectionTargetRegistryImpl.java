/*
 * Keeps one ConnectionInfo per client connection id in a concurrent map and exposes the map's size
 * as the proxy.connections.active gauge. When registering or disconnecting displaces a backend
 * channel, the channel goes to the maintenance executors for graceful shutdown.
 */
package io.obrelia.proxy.backend;

import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.proxy.MaintenanceExecutors;
import io.grpc.ManagedChannel;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class ConnectionTargetRegistryImpl implements ConnectionTargetRegistry {

    private final Map<String, ConnectionInfo> connections = new ConcurrentHashMap<>();
    private final MaintenanceExecutors maintenanceExecutors;

    public ConnectionTargetRegistryImpl(MeterRegistry meterRegistry, MaintenanceExecutors maintenanceExecutors) {
        this.maintenanceExecutors = maintenanceExecutors;
        meterRegistry.gaugeMapSize("proxy.connections.active", Tags.empty(), connections);
    }

    @Override
    public void register(String connectionId, String context, ClientIdentification clientIdentification, ManagedChannel backendChannel) {
        var key = new ConnectionInfo(connectionId, context, clientIdentification.getClientId(), clientIdentification.getComponentName(),
                                     backendChannel);
        // put returns the earlier entry for this id. Its channel is shut down only if it is a
        // different object, so registering the same channel again keeps it open.
        ConnectionInfo previous = connections.put(connectionId, key);
        if (previous != null && previous.backendChannel() != null && !Objects.equals(previous.backendChannel(), backendChannel)) {
            doDisconnect(previous.backendChannel());
        }
    }

    @Override
    public void disconnectBackend(String connectionId) {
        // Removal and shutdown happen together; an unknown id, or an entry without a channel, does
        // nothing.
        ConnectionInfo info = connections.remove(connectionId);
        if (info != null && info.backendChannel() != null) {
            doDisconnect(info.backendChannel());
        }
    }

    private void doDisconnect(ManagedChannel channel) {
        maintenanceExecutors.scheduleGracefulShutdown(channel);
    }

    @Override
    public ManagedChannel getBackendChannel(String connectionId) {
        ConnectionInfo info = this.connections.get(connectionId);
        if (info != null && info.backendChannel() != null) {
            return info.backendChannel();
        }
        // An unknown id, or an entry without a channel, raises an exception instead of returning
        // null.
        throw new IllegalArgumentException("No channel for connection " + connectionId);
    }

    @Override
    public Stream<ConnectionInfo> all() {
        // A live view over the map; entries added or removed during streaming may or may not
        // appear.
        return this.connections.values().stream();
    }
}
