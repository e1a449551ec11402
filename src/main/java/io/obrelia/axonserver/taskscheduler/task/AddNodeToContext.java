package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

/**
 * This class represents the payload for the scheduled task to add the local
 * node to an existing context.
 *
 */
@KeepNames
public class AddNodeToContext {

    private String context;
    private String role;

    /**
     * Constructor for the {@link AddNodeToContext} class.
     *
     */
    public AddNodeToContext() {
    }

    /**
     * Constructor for the {@link AddNodeToContext} class.
     *
     * @param context    name of the context to add the node to
     * @param role role of the node in the replication group of the node
     */
    public AddNodeToContext(String context, String role) {
        this.context = context;
        this.role = role;
    }

    /**
     * Sets the role of the node in the replication group.
     *
     * @param role role of the node in the replication group.
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Returns the role of the node in the replication group.
     *
     * @return the role of the node in the replication group.
     */
    public String getRole() {
        return role;
    }

    /**
     * Returns the name of the context where the node should be added.
     *
     * @return the name of the context where the node should be added
     */
    public String getContext() {
        return context;
    }
}
