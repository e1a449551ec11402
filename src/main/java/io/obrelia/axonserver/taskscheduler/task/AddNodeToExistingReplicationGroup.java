package io.obrelia.axonserver.taskscheduler.task;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.grpc.cluster.Role;

/**
 * This class represents the payload for the scheduled task to add a node to
 * an existing replication group.
 *
 */
@KeepNames
public class AddNodeToExistingReplicationGroup {

    @JsonProperty
    private String node;
    @JsonProperty
    private Role role;
    @JsonProperty
    private String replicationGroup;

    /**
     * Constructor for the {@link AddNodeToExistingReplicationGroup} class.
     *
     */
    public AddNodeToExistingReplicationGroup() {
    }

    /**
     * Constructor for the {@link AddNodeToExistingReplicationGroup} class.
     *
     * @param node             name of the node to add
     * @param role             role of the node in the replication group
     * @param replicationGroup name of the replication group
     */
    public AddNodeToExistingReplicationGroup(@JsonProperty String node,
                                             @JsonProperty Role role,
                                             @JsonProperty String replicationGroup) {
        this.node = node;
        this.role = role;
        this.replicationGroup = replicationGroup;
    }

    /**
     * Returns the node to add.
     *
     * @return the node to add
     */
    public String node() {
        return node;
    }

    /**
     * Returns the role of the node.
     *
     * @return the role of the node
     */
    public Role role() {
        return role;
    }

    /**
     * Returns the replication group where the node should be added.
     *
     * @return the replication group
     */
    public String replicationGroup() {
        return replicationGroup;
    }

    /**
     * Decodes an obfuscated string literal by XOR-ing its characters, from the last one backwards, with two
     * alternating keys.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String decodeString(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int lastKey = 28;
        int otherKey = 88;
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ lastKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ otherKey);
            index--;
        }
        return new String(chars);
    }

    public static String F(String value) {
        return value;
    }
}
