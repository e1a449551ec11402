/*
 * Checked exception, since it extends Throwable directly, whose message names the group id, plus
 * three static helpers that only cast their argument to String.
 */
package io.obrelia.axonserver.cluster;

/**
 * Indicates missing node in Raft group.
 */
public class MissingNodeForGroupException extends Throwable {

    public MissingNodeForGroupException(String groupId) {
        super("No node for group: " + groupId);
    }

    public static String M(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }

    public static String g(Object s) {
        return (String) s;
    }
}
