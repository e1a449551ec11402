package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view of a snapshot entry for one context. Each message field reports its presence through
 * its has method. When that field is absent, its getters return a default instance rather than
 * null.
 */
public interface LabeledEventSnapshotEntryOrBuilder extends
                                                    // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.LabeledEventSnapshotEntry)
                                                    MessageOrBuilder {

    /**
     * <pre>
     *the context of the entry
     * </pre>
     */
    java.lang.String getContext();

    /**
     * <pre>
     *the context of the entry
     * </pre>
     */
    ByteString
    getContextBytes();

    /**
     * <pre>
     *one labeled event
     * </pre>
     */
    boolean hasLabeledEvent();
    /**
     * <pre>
     *one labeled event
     * </pre>
     */
    LabelHistoryEvent getLabeledEvent();
    /**
     * <pre>
     *one labeled event
     * </pre>
     */
    LabelHistoryEventOrBuilder getLabeledEventOrBuilder();

    /**
     * <pre>
     *the replication sequence head
     * </pre>
     */
    boolean hasReplicationSequenceHead();
    /**
     * <pre>
     *the replication sequence head
     * </pre>
     */
    ReplicationSequenceHead getReplicationSequenceHead();
    /**
     * <pre>
     *the replication sequence head
     * </pre>
     */
    ReplicationSequenceHeadOrBuilder getReplicationSequenceHeadOrBuilder();

    /**
     * <pre>
     *multiple combined entries in a batch
     * </pre>
     */
    boolean hasLabeledEventList();
    /**
     * <pre>
     *multiple combined entries in a batch
     * </pre>
     */
    LabelHistoryEventList getLabeledEventList();
    /**
     * <pre>
     *multiple combined entries in a batch
     * </pre>
     */
    LabelHistoryEventListOrBuilder getLabeledEventListOrBuilder();

    /**
     * Says which field of the type oneof is populated, or TYPE_NOT_SET when none is. Setting one
     * field clears the others, so check this before reading any of them.
     */
    LabeledEventSnapshotEntry.TypeCase getTypeCase();
}
