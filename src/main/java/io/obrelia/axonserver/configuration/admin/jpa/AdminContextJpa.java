/*
 * Stores one context by name, with a nullable pending-change flag and timestamp, a DCB flag, a
 * metadata map kept as a JSON string, and a link to its replication group. Setting the group also
 * updates the in-memory context sets of the old and the new group, so both sides of the relation
 * agree before anything is flushed.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import tools.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * JPA storage of {@link AdminContext} objects; "META_DATA" holds the metadata map as a JSON string.
 */
@Entity
@Table(name = "adm_context")
class AdminContextJpa implements AdminContext {

    @Id
    private String name;

    /**
     * Boxed so the column may be null, and isChangePending reads null as false, as isDcbContext
     * does for its flag.
     */
    private Boolean changePending;

    private Date pendingSince;

    @Column(name = "DCB_CONTEXT")
    private Boolean dcbContext;

    @Column(name = "META_DATA", length = 4000)
    private String metaData;

    @ManyToOne
    @JoinColumn(name = "replication_group_name")
    private AdminReplicationGroupJpa replicationGroup;

    protected AdminContextJpa() {
    }

    AdminContextJpa(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isChangePending() {
        return Boolean.TRUE.equals(changePending);
    }

    @Override
    public void changePending(Boolean pendingChange) {
        this.changePending = pendingChange;
        // Only TRUE stamps the current time, and false or null clears it, so this setter keeps
        // pendingSince set only while the flag is TRUE.
        this.pendingSince = Boolean.TRUE.equals(pendingChange) ? new Date() : null;
    }

    @Override
    public Date getPendingSince() {
        return pendingSince;
    }

    @Override
    public void setMetaDataMap(Map<String, String> metaDataMap) {
        // A fresh ObjectMapper is built per call. Jackson 3 exceptions are unchecked, so a
        // serialization failure surfaces as a runtime exception.
        this.metaData = metaDataMap == null ? null : new ObjectMapper().writeValueAsString(metaDataMap);
    }

    @Override
    public Map<String, String> getMetaDataMap() {
        // A null column yields a new empty mutable map rather than null, and stored JSON is read
        // into a raw Map.
        return metaData == null ? new HashMap<>() : new ObjectMapper().readValue(metaData, Map.class);
    }

    @Override
    public AdminReplicationGroup getReplicationGroup() {
        return replicationGroup;
    }

    @Override
    public void setReplicationGroup(AdminReplicationGroup replicationGroup) {
        // The old group drops this context before the field is reassigned, because the old
        // reference is gone afterwards. Setting the same group again removes and re-adds it with
        // no net change, and the cast accepts only a JPA group.
        if (this.replicationGroup != null) {
            this.replicationGroup.removeContext(this);
        }
        this.replicationGroup = (AdminReplicationGroupJpa) replicationGroup;
        if (replicationGroup != null) {
            this.replicationGroup.addContext(this);
        }
    }

    @Override
    public boolean isDcbContext() {
        return Boolean.TRUE.equals(dcbContext);
    }

    @Override
    public void setDcbContext(boolean dcbContext) {
        this.dcbContext = dcbContext;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the name, which lets a group's HashSet find and remove this
        // context by name.
        return this == o || (o instanceof AdminContextJpa that && name.equals(that.name));
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
