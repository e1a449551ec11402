/*
 * Maps a replication group onto the rg_replication_group table as a JPA entity, read and written
 * through plain getters and setters that do no checks.
 */
package io.obrelia.axonserver.cluster.jpa;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * One row per replication group, keyed by replicationGroupId. name is an ordinary column.
 */
@Entity
@Table(name = "rg_replication_group")
public class ReplicationGroup {
    private String name;
    @Id
    private String replicationGroupId;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No generator is declared for the id, so callers must set it before persisting.
     */
    public void setReplicationGroupId(String replicationGroupId) {
        this.replicationGroupId = replicationGroupId;
    }

    public String getName() {
        return name;
    }

    public String getReplicationGroupId() {
        return replicationGroupId;
    }
}
