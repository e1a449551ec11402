/*
 * Keeps a cached copy of the group member list and its uncommitted flag, both read from the
 * delegate configuration. The cache is reloaded whenever the registrar signals a configuration
 * change, and lazily when a reader finds it cleared. Listeners are told the new member list only
 * when a reload produces a list that differs from the previous one.
 */
package io.obrelia.axonserver.cluster.configuration.current;

import io.obrelia.axonserver.cluster.CurrentConfiguration;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.Registration;
import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Implementation of {@link CurrentConfiguration} that caches a value. Relies on {@code RegisterConfigurationListener}
 * to get notified of configuration changes
 */
public class CachedCurrentConfiguration implements CurrentConfiguration {

    private final CurrentConfiguration delegate;
    private final AtomicReference<List<Node>> cachedMembers = new AtomicReference<>();
    private final List<Consumer<List<Node>>> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean uncommitted = new AtomicBoolean();

    public CachedCurrentConfiguration(CurrentConfiguration delegate,
                                      Function<Runnable, Registration> configurationListenerRegistrar) {
        this.delegate = delegate;
        // Each configuration-change signal then reloads the members and the uncommitted flag.
        configurationListenerRegistrar.apply(this::updateCache);
    }

    public CachedCurrentConfiguration(RaftGroup raftGroup) {
        this(new DefaultCurrentConfiguration(raftGroup), new RegisterConfigurationListener(raftGroup));
    }

    @Override
    public List<Node> groupMembers() {
        // An empty cached list counts as missing, so an empty group queries the delegate on every
        // call.
        if (cachedMembers.get() == null || cachedMembers.get().isEmpty()) {
            updateCache();
        }
        return cachedMembers.get();
    }

    @Override
    public void refresh() {
        // The next groupMembers or isUncommitted call performs the reload.
        cachedMembers.set(null);
    }

    private void updateCache() {
        List<Node> currentConfig = delegate.groupMembers();
        List<Node> oldConfig = cachedMembers.getAndSet(currentConfig);
        uncommitted.set(delegate.isUncommitted());
        // A first load, where the old value is null, always notifies; an unchanged reload does
        // not.
        if (!currentConfig.equals(oldConfig)) {
            listeners.forEach(listener -> listener.accept(currentConfig));
        }
    }

    @Override
    public boolean isUncommitted() {
        // Only null triggers a reload here, unlike groupMembers, which also reloads on an empty
        // list.
        if (cachedMembers.get() == null) {
            updateCache();
        }
        return uncommitted.get();
    }

    public Registration addListener(Consumer<List<Node>> listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }
}
