package io.obrelia.axonserver.admin.context.api;

import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;

import jakarta.annotation.Nullable;

import java.util.Date;
import java.util.Map;

/**
 * Overview of a context
 */
public interface ContextOverview {

    Map<String, String> metaData();

    /**
     * @return the name of the context
     */
    String name();

    /**
     * When context is pending returns the timestamp when the waiting state was triggered
     *
     * @return date that indicates the timestamp when the context entered the waiting state
     */
    @Nullable
    Date pendingSince();

    /**
     * @return the replication group the context belongs to
     */
    ReplicationGroupOverview replicationGroup();

    /**
     * @return boolean that indicates the the context is busy with an operation
     */
    boolean changePending();

    /**
     * @return boolean that indicates the the context is a DCB Context
     */
    boolean dcbContext();
}
