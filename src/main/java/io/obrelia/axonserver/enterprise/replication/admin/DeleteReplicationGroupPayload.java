/*
 * Immutable Jackson payload that names the node, the replication group to delete and whether that
 * node should keep the group's event storage. The @JsonCreator constructor maps the JSON
 * properties nodeName, replicationGroupName and preserveEventStore.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteReplicationGroupPayload {

    private final String nodeName;
    private final String replicationGroupName;
    private final boolean preserveEventStore;

    public boolean isPreserveEventStore() {
        return preserveEventStore;
    }

    public String getReplicationGroupName() {
        return replicationGroupName;
    }

    @JsonCreator
    public DeleteReplicationGroupPayload(
            @JsonProperty("nodeName") String nodeName,
            @JsonProperty("replicationGroupName") String replicationGroupName,
            @JsonProperty("preserveEventStore") boolean preserveEventStore) {
        this.nodeName = nodeName;
        this.replicationGroupName = replicationGroupName;
        this.preserveEventStore = preserveEventStore;
    }

    public String getNodeName() {
        return nodeName;
    }
}
