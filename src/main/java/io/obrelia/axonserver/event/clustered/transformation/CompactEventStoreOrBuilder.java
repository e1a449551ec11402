package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;

/**
 * Read accessors shared by the CompactEventStore message and its builder. An unset compactionId or
 * context reads as an empty string rather than null.
 */
public interface CompactEventStoreOrBuilder extends
        MessageOrBuilder {

    /**
     * @return Whether the principal field is set.
     */
    boolean hasPrincipal();
    /**
     * @return The principal.
     */
    Principal getPrincipal();

    /**
     * When no principal is set this returns a default instance, so check hasPrincipal first.
     */
    PrincipalOrBuilder getPrincipalOrBuilder();

    /**
     * <pre>
     * unique identifier for the compaction
     * </pre>
     *
     * @return The compactionId.
     */
    String getCompactionId();
    /**
     * <pre>
     * unique identifier for the compaction
     * </pre>
     *
     * @return The bytes for compactionId.
     */
    ByteString
            getCompactionIdBytes();

    /**
     * <pre>
     * context to log the compaction on
     * </pre>
     *
     * @return The context.
     */
    String getContext();
    /**
     * <pre>
     * context to log the compaction on
     * </pre>
     *
     * @return The bytes for context.
     */
    ByteString
            getContextBytes();
}
