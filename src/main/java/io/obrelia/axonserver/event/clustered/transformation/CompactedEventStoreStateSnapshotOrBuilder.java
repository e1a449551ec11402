package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read accessors for a context's compaction identifier as held by one node. Strings are never
 * null: unset fields read as empty, so an empty nodeId or compactionId must be treated as absent.
 */
public interface CompactedEventStoreStateSnapshotOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * name of the context
     * </pre>
     *
     * @return The context.
     */
    String getContext();
    /**
     * <pre>
     * name of the context
     * </pre>
     *
     * @return The bytes for context.
     */
    ByteString
            getContextBytes();

    /**
     * <pre>
     * the compaction identifier for the context
     * </pre>
     *
     * @return The compactionId.
     */
    String getCompactionId();
    /**
     * <pre>
     * the compaction identifier for the context
     * </pre>
     *
     * @return The bytes for compactionId.
     */
    ByteString
            getCompactionIdBytes();

    /**
     * <pre>
     * identifier of the node
     * </pre>
     *
     * @return The nodeId.
     */
    String getNodeId();
    /**
     * <pre>
     * identifier of the node
     * </pre>
     *
     * @return The bytes for nodeId.
     */
    ByteString
            getNodeIdBytes();
}
