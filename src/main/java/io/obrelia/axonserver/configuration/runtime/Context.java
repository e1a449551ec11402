/*
 * Exposes a context's name and replication group for reading only, and lets its metadata, purge
 * count, DCB flag and replication index be both read and changed.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Map;

public interface Context {

    String getName();

    String getReplicationGroupName();

    void setMetaDataMap(Map<String, String> metaDataMap);

    Map<String, String> getMetaDataMap();

    int getPurgeCount();

    void setPurgeCount(int purgeCount);

    boolean isDcbContext();

    void setDcbContext(boolean dcbContext);

    long getReplicationIndex();

    void setReplicationIndex(long index);
}
