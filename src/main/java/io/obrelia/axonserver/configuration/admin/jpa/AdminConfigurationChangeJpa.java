/*
 * Persists one pending change to a replication group's configuration, keyed by change index and
 * group name together. The constructor turns a change definition into columns and rows. Protobuf
 * messages for an added or removed member become byte arrays, and each entry becomes a child row
 * that shares the parent's two key columns. The retry fields start with the change due at once,
 * and only their setters change them afterwards.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import com.google.protobuf.AbstractMessageLite;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChangeDefinition;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * JPA entity for a pending configuration change of a replication group: the entries to apply, or the member that is
 * added or removed (stored as their serialized messages).
 */
@Entity
@Table(name = "adm_conf_change")
@IdClass(AdminConfigurationChangeId.class)
public class AdminConfigurationChangeJpa {

    /**
     * Together with replicationGroup this forms the composite key declared by
     * AdminConfigurationChangeId, so two changes may share an index when their groups differ.
     */
    @Id
    @Column(name = "change_index")
    private Long index;

    @Id
    @Column(name = "replication_group")
    private String replicationGroup;

    private byte[] addedNode;

    private byte[] removedNode;

    /**
     * Child rows are joined on both key columns and loaded with the parent. They are saved and
     * deleted with it, and a row taken out of this list is deleted from its table.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumns({@JoinColumn(name = "change_index", referencedColumnName = "change_index"),
            @JoinColumn(name = "replication_group", referencedColumnName = "replication_group")})
    private List<AdminConfigurationChangeEntryJpa> entries;

    private long created;

    private int retries;

    private long nextRunAt;

    private String lastError;

    protected AdminConfigurationChangeJpa() {
    }

    public AdminConfigurationChangeJpa(AdminConfigurationChangeDefinition definition) {
        this.index = definition.index();
        this.replicationGroup = definition.replicationGroup();
        // An absent member message is stored as a null column.
        this.addedNode = definition.addedNode().map(AbstractMessageLite::toByteArray).orElse(null);
        this.removedNode = definition.removedNode().map(AbstractMessageLite::toByteArray).orElse(null);
        // Stream.toList yields an unmodifiable list, so it is copied into an ArrayList. When the
        // definition has no entries the field stays null, not an empty list.
        this.entries = definition.entries()
                                 .map(list -> new ArrayList<>(list.stream().map(entry -> new AdminConfigurationChangeEntryJpa(
                                         entry.getType(), entry.getData().toByteArray(), entry.getDescription())).toList()))
                                 .orElse(null);
        this.created = System.currentTimeMillis();
        // Setting nextRunAt to the creation time makes a new change due immediately, while retries
        // starts at 0 and lastError at null.
        this.nextRunAt = created;
    }

    public Long getIndex() {
        return index;
    }

    public String getReplicationGroup() {
        return replicationGroup;
    }

    public byte[] getAddedNode() {
        return addedNode;
    }

    public byte[] getRemovedNode() {
        return removedNode;
    }

    /**
     * Returns the mapped list itself, not a copy.
     */
    public List<AdminConfigurationChangeEntryJpa> getEntries() {
        return entries;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public long getNextRunAt() {
        return nextRunAt;
    }

    public void setNextRunAt(long nextRunAt) {
        this.nextRunAt = nextRunAt;
    }

    public String getLastError() {
        return lastError;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }
}
