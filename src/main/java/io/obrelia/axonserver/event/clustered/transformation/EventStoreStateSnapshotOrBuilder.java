package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * The state is carried as an opaque serialized string; its format is defined by whoever writes it.
 * An unset inProgressOperationId reads as an empty string, so an empty value looks the same as "no
 * operation in progress".
 */
public interface EventStoreStateSnapshotOrBuilder extends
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
     * serialized state of event store
     * </pre>
     *
     * @return The state.
     */
    String getState();
    /**
     * <pre>
     * serialized state of event store
     * </pre>
     *
     * @return The bytes for state.
     */
    ByteString
            getStateBytes();

    /**
     * <pre>
     * id of the in-progress operation
     * </pre>
     *
     * @return The inProgressOperationId.
     */
    String getInProgressOperationId();
    /**
     * <pre>
     * id of the in-progress operation
     * </pre>
     *
     * @return The bytes for inProgressOperationId.
     */
    ByteString
            getInProgressOperationIdBytes();
}
