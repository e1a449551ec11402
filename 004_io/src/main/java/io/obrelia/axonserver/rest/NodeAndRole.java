package io.obrelia.axonserver.rest;

/**
 * A node of a context or replication group with its role there, as the REST JSON of contexts and replication groups
 * lists it.
 */
public class NodeAndRole {

    private String node;
    private String role;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return node + ":" + role;
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
