/*
 * Describes a node to add to an existing replication group, with the role it should take. Its
 * private fields carry @JsonProperty, so Jackson can access them directly. The accessors use bare
 * field names without a get prefix.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.grpc.cluster.Role;

@KeepNames
public class AddNodeToExistingReplicationGroup {

    @JsonProperty
    private Role role;
    @JsonProperty
    private String node;
    @JsonProperty
    private String replicationGroup;

    /**
     * The parameters come in the order node, role, group, which differs from the order the fields
     * are declared in.
     */
    public AddNodeToExistingReplicationGroup(@JsonProperty String node,
                                             @JsonProperty Role role,
                                             @JsonProperty String replicationGroup) {
        this.node = node;
        this.role = role;
        this.replicationGroup = replicationGroup;
    }

    public AddNodeToExistingReplicationGroup() {
    }

    public Role role() {
        return role;
    }

    public String node() {
        return node;
    }

    public String replicationGroup() {
        return replicationGroup;
    }
}
