/*
 * Keeps the tags of every cluster node in one concurrent map keyed by node name. The constructor
 * seeds it with this node's configured tags, and Spring event listeners add a node's tags when it
 * connects and drop them when it is deleted.
 */
package io.obrelia.axonserver;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.TagsConfiguration;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * The tags of the nodes of the cluster, by node name: this node's from its settings, the others' as they connect.
 */
@Component
public class ClusterTagsCache {

    /**
     * A concurrent map lets the event listeners and the readers use it without a lock.
     */
    private final Map<String, Map<String, String>> clusterTags = new ConcurrentHashMap<>();

    public ClusterTagsCache(MessagingPlatformConfiguration configuration, TagsConfiguration tagsConfiguration) {
        clusterTags.put(configuration.getName(), tagsConfiguration.getTags());
    }

    @EventListener
    public void on(ClusterEvents.AxonServerNodeConnected event) {
        // A reconnect replaces the node's whole tag map instead of merging it.
        clusterTags.put(event.nodeInfo().getNodeName(), event.nodeInfo().getTagsMap());
    }

    @EventListener
    public void on(ClusterEvents.AxonServerNodeDeleted event) {
        clusterTags.remove(event.node());
    }

    public Map<String, Map<String, String>> getClusterTags() {
        // The live map is returned, not a copy, so callers see later changes and any change they
        // make is shared.
        return clusterTags;
    }
}
