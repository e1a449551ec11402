/*
 * Mutable holder for a node name, a context name and a preserve-event-store flag.
 * DeleteNodeFromContextTask reads the node and context from it and forwards the same object to its
 * follow-up task.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

@KeepNames
public class NodeContext {
    private String context;
    private String node;

    private boolean preserveEventStore;

    public NodeContext() {
    }

    /**
     * The node comes first and the context second, the reverse of the field order; swapping the
     * two string arguments compiles but names the wrong node and context.
     */
    public NodeContext(String node, String context, boolean preserveEventStore) {
        this.node = node;
        this.context = context;
        this.preserveEventStore = preserveEventStore;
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
