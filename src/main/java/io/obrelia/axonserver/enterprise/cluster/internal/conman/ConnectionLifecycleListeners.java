/*
 * Turns open and close events of individual connection streams into connected and disconnected
 * notifications per node, accepting the two events for one connection id in either order. For each
 * node, a state machine created on its first event maps connection ids to OPENED or CLOSED under
 * its own lock. Listeners are called while that lock is held, so notifications for one node arrive
 * one at a time. An id's entry is dropped once both its open and close have been seen.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public class ConnectionLifecycleListeners {

    private enum ConnectState { CLOSED, OPENED }

    /**
     * The HashMap is not thread-safe, so every access to states happens while holding this
     * machine's lock.
     */
    private static class ConnectionStateMachine<K, S> {
        private final Map<K, S> states = new HashMap<>();
        private final ReentrantLock lock = new ReentrantLock();
    }

    private final List<Consumer<NodeId>> disconnectedListeners;
    /**
     * One state machine per node, not removed in this class. Each holds only the ids whose open or
     * close is still awaited.
     */
    private final ConcurrentHashMap<NodeId, ConnectionStateMachine<ConnectionId, ConnectState>> connectionStates;


    public void addDisconnectedListener(Consumer<NodeId> onDisconnected) {
        disconnectedListeners.add(onDisconnected);
    }

    private final List<Consumer<NodeId>> connectedListeners = new CopyOnWriteArrayList<>();

    public void addConnectedListener(Consumer<NodeId> onConnected) {
        connectedListeners.add(onConnected);
    }

    public void connectionOpened(NodeId node, ConnectionId connectionId) {
        ConnectionStateMachine<ConnectionId, ConnectState> state = connectionStates.computeIfAbsent(node,
                (k) -> new ConnectionStateMachine<>());
        state.lock.lock();
        try {
            ConnectState current = state.states.get(connectionId);
            // First open for this id: it is remembered so the matching close can report a
            // disconnect.
            if (current == null) {
                state.states.put(connectionId, ConnectState.OPENED);
                notifyConnected(node);
            } else if (current == ConnectState.CLOSED) {
                state.states.remove(connectionId);

                notifyConnected(node);
                notifyDisconnected(node);
            }
        } finally {
            state.lock.unlock();
        }
    }

    public void connectionClosed(NodeId node, ConnectionId connectionId) {
        ConnectionStateMachine<ConnectionId, ConnectState> state = connectionStates.computeIfAbsent(node,
                (k) -> new ConnectionStateMachine<>());
        state.lock.lock();
        try {
            ConnectState current = state.states.get(connectionId);
            if (current == ConnectState.OPENED) {
                state.states.remove(connectionId);
                notifyDisconnected(node);
            } else if (current == null) {
                state.states.put(connectionId, ConnectState.CLOSED);
            }
        } finally {
            state.lock.unlock();
        }
    }

    public ConnectionLifecycleListeners() {
        this.disconnectedListeners = new CopyOnWriteArrayList<>();
        this.connectionStates = new ConcurrentHashMap<>();
    }

    private void notifyConnected(NodeId node) {
        connectedListeners.forEach(consumer -> consumer.accept(node));
    }

    private void notifyDisconnected(NodeId node) {
        disconnectedListeners.forEach(consumer -> consumer.accept(node));
    }
}
