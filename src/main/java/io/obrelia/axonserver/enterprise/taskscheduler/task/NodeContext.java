/*
 * Payload shared by the node-removal tasks. It names a node, a context, and whether that node's
 * event store is kept when its replication group is deleted. The no-arg constructor and setters
 * let it be created empty and filled in afterwards.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

@KeepNames
public class NodeContext {

    private String node;
    private String context;
    /**
     * DeleteContextFromNodeTask passes this flag to deleteReplicationGroup.
     */
    private boolean preserveEventStore;

    public NodeContext(String node, String context, boolean preserveEventStore) {
        this.node = node;
        this.context = context;
        this.preserveEventStore = preserveEventStore;
    }

    public NodeContext() {
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public boolean isPreserveEventStore() {
        return preserveEventStore;
    }

    public void setPreserveEventStore(boolean preserveEventStore) {
        this.preserveEventStore = preserveEventStore;
    }
}
