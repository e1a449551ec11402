/*
 * Holds the three inputs for adding a context to a replication group: the group name, the context
 * name and the context metadata. It can be built in one step, or built empty and filled through
 * setters. AddContextToReplicationGroupTask casts its scheduled-task payload to this type and
 * reads all three values.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

import java.util.Map;

@KeepNames
public class AddContextToReplicationGroup {

    private String replicationGroup;
    private String context;
    private Map<String, String> contextMetaData;

    public AddContextToReplicationGroup(String replicationGroup, String context,
                                        Map<String, String> contextMetaData) {
        this.replicationGroup = replicationGroup;
        this.context = context;
        // The map reference is stored as given, so later changes the caller makes to it are seen
        // through getContextMetaData.
        this.contextMetaData = contextMetaData;
    }

    public AddContextToReplicationGroup() {
    }

    public Map<String, String> getContextMetaData() {
        return contextMetaData;
    }

    public String getReplicationGroup() {
        return replicationGroup;
    }

    public String getContext() {
        return context;
    }

    public void setReplicationGroup(String replicationGroup) {
        this.replicationGroup = replicationGroup;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setContextMetaData(Map<String, String> contextMetaData) {
        this.contextMetaData = contextMetaData;
    }
}
