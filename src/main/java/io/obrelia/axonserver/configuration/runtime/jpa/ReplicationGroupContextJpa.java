/*
 * JPA entity for a context stored in table rg_context, keyed by its name and exposed through the
 * Context interface. Nullable columns read with defaults: a missing replication index reads as 0
 * and a missing DCB flag as false. Metadata is kept as one JSON text column and is converted to
 * and from a string map on each access with a new Jackson ObjectMapper.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Context;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Collections;
import java.util.Map;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.ObjectMapper;

@Entity
@Table(name = "rg_context")
class ReplicationGroupContextJpa implements Context {

    @Id
    private String name;

    @Column(name = "REPLICATION_INDEX")
    private Long replicationIndex;

    @Column(name = "replication_group_name")
    private String replicationGroupName;

    private int purgeCount;

    @Column(name = "DCB_CONTEXT")
    private Boolean dcbContext;

    @Column(name = "META_DATA")
    private String metaData;

    /**
     * No-argument constructor for JPA to instantiate rows read from the table.
     */
    protected ReplicationGroupContextJpa() {
    }

    /**
     * Leaves the replication index and DCB flag null and purgeCount at 0 until their setters are
     * called.
     */
    ReplicationGroupContextJpa(String name, String replicationGroup) {
        this.name = name;
        this.replicationGroupName = replicationGroup;
    }

    /**
     * Returns the name of the context.
     *
     * @return the name of the context
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the name of the replicationGroup.
     *
     * @return the name of the replicationGroup
     */
    @Override
    public String getReplicationGroupName() {
        return replicationGroupName;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Returns the replication index of the context.
     *
     * @return the replication index of the context
     */
    @Override
    public long getReplicationIndex() {
        // A null column, for example on a context built with the two-argument constructor and
        // never updated, reads as 0 instead of failing on unboxing.
        return replicationIndex == null ? 0 : replicationIndex;
    }

    @Override
    public void setReplicationIndex(long index) {
        this.replicationIndex = index;
    }

    public void setReplicationGroupName(String replicationGroupName) {
        this.replicationGroupName = replicationGroupName;
    }

    @Override
    public int getPurgeCount() {
        return purgeCount;
    }

    @Override
    public void setPurgeCount(int purgeCount) {
        this.purgeCount = purgeCount;
    }

    @Override
    public boolean isDcbContext() {
        // Comparing against Boolean.TRUE makes a null column read as false without a
        // NullPointerException from unboxing.
        return Boolean.TRUE.equals(dcbContext);
    }

    @Override
    public void setDcbContext(boolean dcbContext) {
        this.dcbContext = dcbContext;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    @Override
    public Map<String, String> getMetaDataMap() {
        if (this.metaData == null) {
            return Collections.emptyMap();
        } else {
            try {
                // Parses the JSON into a raw Map. If the text cannot be parsed, the error is
                // printed and control falls through to return an empty map.
                return new ObjectMapper().readValue(this.metaData, Map.class);
            } catch (JacksonException e) {
                e.printStackTrace();
            }
        }
        return Collections.emptyMap();
    }

    @Override
    public void setMetaDataMap(Map<String, String> metaDataMap) {
        // Clearing the field first means that if serialization fails, metaData ends up null rather
        // than holding the previous value, so getMetaDataMap then returns an empty map.
        this.metaData = null;
        try {
            this.metaData = new ObjectMapper().writeValueAsString(metaDataMap);
        } catch (JacksonException e) {
            e.printStackTrace();
        }
    }
}
