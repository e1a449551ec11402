/*
 * Composite key of a configuration change, pairing its index with its replication group; the
 * change repository uses it as its id type.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import java.io.Serializable;
import java.util.Objects;

/**
 * Id for the configuration change entry.
 *
 */
public class AdminConfigurationChangeId implements Serializable {

    private Long index;

    private String replicationGroup;

    /**
     * JPA needs a public no-argument constructor on key classes.
     */
    public AdminConfigurationChangeId() {
    }

    public AdminConfigurationChangeId(Long index, String replicationGroup) {
        this.index = index;
        this.replicationGroup = replicationGroup;
    }

    public Long getIndex() {
        return index;
    }

    public String getReplicationGroup() {
        return replicationGroup;
    }

    /**
     * Equality and hash cover both fields null-safely, which JPA needs to match entities by key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdminConfigurationChangeId)) {
            return false;
        }
        AdminConfigurationChangeId that = (AdminConfigurationChangeId) o;
        return Objects.equals(index, that.index) &&
                Objects.equals(replicationGroup, that.replicationGroup);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, replicationGroup);
    }
}
