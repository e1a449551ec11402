package io.obrelia.axonserver.admin.replicationgroup.api;

public interface LeaveReplicationGroup {
    String replicationGroup();

    /**
     * The name of the node currently part of the replication group.
     * @return the name of the node currently part of the replication group.
     */
    String node();

    boolean preserveEventStore();
}
