package io.obrelia.axonserver.admin.context.api;

import java.util.Map;

/**
 * adds context to existing replication group
 */
public interface ReplicationGroupContext {

    /**
     * Indicates the we are creating a DCB Context
     *
     * @return whether the "new" context is supposed to be a DCB Context.
     */
    boolean dcbContext();

    String replicationGroupName();

    Map<String, String> metaDataMap();

    String contextName();

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
