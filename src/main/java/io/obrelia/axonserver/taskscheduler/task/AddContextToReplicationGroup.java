package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;

import java.util.Map;

/**
 * This class represents the payload for the scheduled task to
 * add a context to a replication group.
 *
 */
@KeepNames
public class AddContextToReplicationGroup {

    private String replicationGroup;
    private String context;
    private Map<String, String> contextMetaData;
    private boolean dcbContext;

    /**
     * Returns the name of the replication group.
     *
     * @return the name of the replication group where the context should be added
     */
    public String getReplicationGroup() {
        return replicationGroup;
    }

    /**
     * Constructs an instance of {@link AddContextToReplicationGroup}
     *
     * @param replicationGroup the name of the replication group to which the context should be added
     * @param context          the name of the context that should be added
     * @param contextMetaData  metadata for the context
     * @param dcbContext       {@code true} whether the context support event for dynamic consistency boundary
     */
    public AddContextToReplicationGroup(String replicationGroup, String context,
                                        Map<String, String> contextMetaData,
                                        boolean dcbContext) {
        this.replicationGroup = replicationGroup;
        this.context = context;
        this.contextMetaData = contextMetaData;
        this.dcbContext = dcbContext;
    }

    /**
     * Returns the name of the context.
     *
     * @return name of the context
     */
    public String getContext() {
        return context;
    }

    /**
     * Sets the metadata for the context when it is created on a node.
     *
     * @param contextMetaData metadata for the context
     */
    public void setContextMetaData(Map<String, String> contextMetaData) {
        this.contextMetaData = contextMetaData;
    }

    /**
     * Returns when the context support event for dynamic consistency boundary.
     *
     * @return {@code true} when the context support event for dynamic consistency boundary
     */
    public boolean isDcbContext() {
        return dcbContext;
    }

    /**
     * Sets the name of the replication group.
     *
     * @param replicationGroup the name of the replication group
     */
    public void setReplicationGroup(String replicationGroup) {
        this.replicationGroup = replicationGroup;
    }

    /**
     * Sets the name of the context.
     *
     * @param context the name of the context
     */
    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Explicit non-args constructor.
     */
    public AddContextToReplicationGroup() {
    }

    /**
     * Returns the metadata for the context.
     *
     * @return metadata for the context
     */
    public Map<String, String> getContextMetaData() {
        return contextMetaData;
    }

    /**
     * Determines whether the context supports events for dynamic consistency boundary.
     *
     * @param dcbContext if {@code true} the context supports events for dynamic consistency boundary
     */
    public void setDcbContext(boolean dcbContext) {
        this.dcbContext = dcbContext;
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
        int lastKey = 69;
        int otherKey = 117;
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

    // The strings given here were wiped from the code; they are handed back as they are.
    public static String F(String value) {
        return value;
    }
}
