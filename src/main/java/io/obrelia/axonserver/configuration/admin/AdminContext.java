package io.obrelia.axonserver.configuration.admin;

import java.util.Date;
import java.util.Map;

/**
 * Interface for configuration information for a context.
 */
public interface AdminContext {
    /**
     * Returns the context name.
     *
     * @return context name
     */
    String getName();

    /**
     * Returns if the there is a pending change on this context that is not yet acknowledged by all
     * participating nodes.
     *
     * @return true if there is a pending changed
     */
    boolean isChangePending();

    /**
     * Indicates if there is a change pending.
     *
     * @param pendingChange true if there is a pending change that is not yet acknowledged (or rolled back) by all
     *                      nodes for this context.
     */
    void changePending(Boolean pendingChange);

    /**
     * Returns the timestamp of the pending change.
     *
     * @return the timestamp of the pending change
     */
    Date getPendingSince();

    /**
     * Replaces the metadata map for the context.
     *
     * @param metaDataMap new map of metadata
     */
    void setMetaDataMap(Map<String, String> metaDataMap);

    /**
     * Returns the metadata of the context. This is map of attribute-value pairs to store additional context specific
     * information.
     *
     * @return the metadata of the context
     */
    Map<String, String> getMetaDataMap();

    /**
     * The replication group that is storing this context.
     *
     * @return the replication group storing this context
     */
    AdminReplicationGroup getReplicationGroup();

    /**
     * Sets the replication group that getReplicationGroup returns for this context. Unlike the
     * other accessors in this interface it has no documentation, so any check on the new group is
     * up to the implementation.
     */
    void setReplicationGroup(AdminReplicationGroup replicationGroup);

    /**
     * Returns if the context stores its events in the DCB event store.
     *
     * @return true for a DCB context
     */
    boolean isDcbContext();

    void setDcbContext(boolean dcbContext);
}
