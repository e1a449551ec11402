package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;

/**
 * Read accessors shared by the CancelTransformation message and its builder. Unset string fields
 * read as empty strings. getPrincipal then returns a default Principal, so hasPrincipal is the
 * only way to tell whether one was sent.
 */
public interface CancelTransformationOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * identifier of the transformation to cancel
     * </pre>
     *
     * @return The id.
     */
    String getId();
    /**
     * <pre>
     * identifier of the transformation to cancel
     * </pre>
     *
     * @return The bytes for id.
     */
    ByteString
            getIdBytes();

    /**
     * <pre>
     * details of the principal that attempted the cancel operation
     * </pre>
     *
     * @return Whether the principal field is set.
     */
    boolean hasPrincipal();
    /**
     * <pre>
     * details of the principal that attempted the cancel operation
     * </pre>
     *
     * @return The principal.
     */
    Principal getPrincipal();
    /**
     * <pre>
     * details of the principal that attempted the cancel operation
     * </pre>
     */
    PrincipalOrBuilder getPrincipalOrBuilder();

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
