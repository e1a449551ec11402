package io.obrelia.axonserver.cluster;

/**
 * Indicates missing node in Raft group.
 */
public class MissingNodeForGroupException extends Throwable {

    public MissingNodeForGroupException(String groupId) {
        super("No node for group: " + groupId);
    }
}
