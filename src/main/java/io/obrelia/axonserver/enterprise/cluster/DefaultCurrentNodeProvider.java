/*
 * Holds this node's ClusterNode in an AtomicReference that init fills once the bean is
 * constructed. init reads it from AdminNodes by the configured name, or, when it is absent, builds
 * a fallback from the messaging configuration that has no replication groups. Each replication
 * group created, updated or deleted event reloads it from AdminNodes, and tags from
 * TagsConfiguration are applied on every load. Before init runs, get returns null and isAdmin
 * throws.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.TagsConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class DefaultCurrentNodeProvider implements CurrentNodeProvider {

    /**
     * Replaced as a whole on each refresh, so readers always see one complete node object.
     */
    private final AtomicReference<ClusterNode> currentNode = new AtomicReference<>();
    private final AdminNodes adminNodes;
    private final String nodeName;
    private final MessagingPlatformConfiguration messagingConfiguration;
    private final TagsConfiguration tagsConfiguration;

    public DefaultCurrentNodeProvider(AdminNodes adminNodes,
                                      MessagingPlatformConfiguration messagingConfiguration,
                                      TagsConfiguration tagsConfiguration) {
        this.adminNodes = adminNodes;
        this.nodeName = messagingConfiguration.getName();
        this.messagingConfiguration = messagingConfiguration;
        this.tagsConfiguration = tagsConfiguration;
    }

    @Override
    public ClusterNode get() {
        return currentNode.get();
    }

    @Override
    public boolean isAdmin() {
        // A node counts as admin when it belongs to at least one replication group, so the
        // fallback node from init is never admin.
        return !currentNode.get().getReplicationGroups().isEmpty();
    }

    @EventListener
    public void on(ClusterEvents.ReplicationGroupCreated event) {
        refreshCurrentNode();
    }

    private ClusterNode applyTags(ClusterNode node) {
        node.setTags(tagsConfiguration.getTags());
        return node;
    }

    @EventListener
    public void on(ClusterEvents.ReplicationGroupDeleted event) {
        refreshCurrentNode();
    }

    private void refreshCurrentNode() {
        // When the node is not found, the previous value stays in place instead of being cleared.
        adminNodes.findById(nodeName)
                  .ifPresent(node -> currentNode.set(applyTags(node)));
    }

    @EventListener
    public void on(ClusterEvents.ReplicationGroupUpdated event) {
        refreshCurrentNode();
    }

    @PostConstruct
    public void init() {
        ClusterNode node = adminNodes.findById(nodeName).map(n -> {
            // A stored node is always marked version 2 before it is published.
            n.setVersion(2);
            return n;
        }).orElseGet(() -> new ClusterNode() {
            @Override
            public String getInternalHostName() {
                return messagingConfiguration.getFullyQualifiedInternalHostname();
            }

            @Override
            public String getName() {
                return messagingConfiguration.getName();
            }

            @Override
            public Integer getGrpcInternalPort() {
                return messagingConfiguration.getInternalPort();
            }

            @Override
            public String getHostName() {
                return messagingConfiguration.getFullyQualifiedHostname();
            }

            @Override
            public Integer getGrpcPort() {
                return messagingConfiguration.getPort();
            }

            @Override
            public Integer getHttpPort() {
                return messagingConfiguration.getHttpPort();
            }

            @Override
            public Integer getVersion() {
                return 2;
            }

            // A no-op, so the fallback always reports version 2.
            @Override
            public void setVersion(Integer version) {
            }

            @Override
            public Collection<AdminReplicationGroupMember> getReplicationGroups() {
                return List.of();
            }

            // A no-op, so applyTags leaves the fallback's tags to getTags, which reads
            // TagsConfiguration on each call.
            @Override
            public void setTags(Map<String, String> tags) {
            }

            @Override
            public Map<String, String> getTags() {
                return tagsConfiguration.getTags();
            }
        });
        currentNode.set(applyTags(node));
    }
}
