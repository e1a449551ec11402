/*
 * Names the replication group a node should join and, optionally, a role held as a free-form
 * string. The one-argument constructor leaves the role null. Without setters, the values change
 * only through the constructors.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

@KeepNames
public class AddNodeToReplicationGroup {

    private String replicationGroup;
    private String role;

    public String getReplicationGroup() {
        return replicationGroup;
    }


    public AddNodeToReplicationGroup(String replicationGroup) {
        this.replicationGroup = replicationGroup;
    }

    public AddNodeToReplicationGroup() {
    }

    public String getRole() {
        return role;
    }

    public AddNodeToReplicationGroup(String replicationGroup, String role) {
        this.replicationGroup = replicationGroup;
        this.role = role;
    }
}
