package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.access.application.AppEvents;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.applicationevents.UserEvents;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * The cache determines the visibility of contexts for a {@link Authentication}.
 */
@Component
public class VisibleContextCache implements Function<Authentication, Collection<String>> {

    private final Map<VisibleContextKey, Collection<String>> cache;
    private final AdminContexts adminContexts;
    private final Contexts contexts;
    private final ContextFilter contextFilter;
    private final ClusterController clusterController;

    /**
     * Instantiates the cache for visible contexts.
     *
     * @param adminContexts       the admin contexts
     * @param contexts            the contexts
     * @param contextFilter       the context filter
     * @param clusterController   the controller for cluster operations
     */
    public VisibleContextCache(AdminContexts adminContexts,
                               Contexts contexts,
                               ContextFilter contextFilter,
                               ClusterController clusterController) {
        this.cache = new ConcurrentHashMap<>();
        this.adminContexts = adminContexts;
        this.contexts = contexts;
        this.contextFilter = contextFilter;
        this.clusterController = clusterController;
    }

    /**
     * Decodes a string by XOR-ing its characters from the end, alternating between two keys.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String unscramble(Object encoded) {
        int unusedKey = 2 << 3 ^ (2 ^ 5);
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = 4 << 4 ^ 5 << 1;
        int firstKey = 4 << 3 ^ (2 ^ 5);
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * Event listener that listens to {@link ContextEvents.ContextEvent} and clears the cache upon receiving any event.
     *
     * @param event the context event
     */
    @EventListener
    public void on(ContextEvents.ContextEvent event) {
        cache.clear();
    }

    /**
     * Event listener that listens to {@link UserEvents.UserEvent} and clears all related cache entries upon receiving
     * any event.
     *
     * @param ue the user event
     */
    @EventListener
    public void on(UserEvents.UserEvent ue) {
        cache.remove(new VisibleContextKey(ue.name(), false));
    }

    /**
     * Event listener that listens to {@link AppEvents.AppBaseEvent} and clears all related cache entries upon receiving
     * any event.
     *
     * @param ae the application event
     */
    @EventListener
    public void on(AppEvents.AppBaseEvent ae) {
        cache.remove(new VisibleContextKey(ae.getAppName(), true));
    }

    /**
     * Event listener that listens to {@link io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents.ReplicationGroupUpdated} and clears the
     * cache if the event was about a replication group update on the admin node.
     *
     * @param replicationGroupUpdated the replication group update event
     */
    @EventListener
    public void on(ClusterEvents.ReplicationGroupUpdated replicationGroupUpdated) {
        if (RaftAdminGroup.isAdmin(replicationGroupUpdated.replicationGroup())) {
            cache.clear();
        }
    }

    @Override
    public Collection<String> apply(Authentication user) {
        return cache.computeIfAbsent(new VisibleContextKey(user), k -> listVisibleContexts(user));
    }

    private List<String> listVisibleContexts(Authentication authentication) {
        if (clusterController.isAdminNode()) {
            return adminContexts.findAll().stream()
                    .map(AdminContext::getName)
                    .filter(contextName -> contextFilter.hasAccess(contextName, authentication))
                    .sorted()
                    .collect(Collectors.toList());
        }
        return contexts.findAll().stream()
                .map(Context::getName)
                .filter(contextName -> contextFilter.hasAccess(contextName, authentication))
                .sorted()
                .collect(Collectors.toList());
    }
}
