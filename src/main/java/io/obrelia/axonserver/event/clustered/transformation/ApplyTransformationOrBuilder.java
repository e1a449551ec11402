package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;

/**
 * Read accessors shared by the ApplyTransformation message and its builder. An unset id or context
 * reads as an empty string, never null.
 */
public interface ApplyTransformationOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * identifier of the transformation
     * </pre>
     *
     * @return The id.
     */
    String getId();
    /**
     * <pre>
     * identifier of the transformation
     * </pre>
     *
     * @return The bytes for id.
     */
    ByteString
            getIdBytes();

    /**
     * @return Whether the principal field is set.
     */
    boolean hasPrincipal();
    /**
     * @return The principal.
     */
    Principal getPrincipal();

    /**
     * On a builder this may return the nested builder itself. When no principal is set it yields a
     * default instance, so check hasPrincipal first.
     */
    PrincipalOrBuilder getPrincipalOrBuilder();

    /**
     * <pre>
     * sequence number of the transformation action
     * </pre>
     *
     * @return The sequence.
     */
    long getSequence();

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
}
