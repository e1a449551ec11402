package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;

/**
 * Read accessors shared by the DeleteEvent message and its builder. sequence belongs to this
 * delete action, while token identifies the event being removed. Both read as 0 when unset, so a
 * real 0 cannot be told from a missing value. Check hasPrincipal before trusting getPrincipal,
 * which otherwise returns a default instance.
 */
public interface DeleteEventOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * identifier of the applied transformation
     * </pre>
     *
     * @return The transformationId.
     */
    String getTransformationId();
    /**
     * <pre>
     * identifier of the applied transformation
     * </pre>
     *
     * @return The bytes for transformationId.
     */
    ByteString
            getTransformationIdBytes();

    /**
     * <pre>
     * The sequence of the delete event
     * </pre>
     *
     * @return The sequence.
     */
    long getSequence();

    /**
     * <pre>
     * The token of event being deleted
     * </pre>
     *
     * @return The token.
     */
    long getToken();

    /**
     * <pre>
     * principal details for the apply transformation operation
     * </pre>
     *
     * @return Whether the principal field is set.
     */
    boolean hasPrincipal();
    /**
     * <pre>
     * principal details for the apply transformation operation
     * </pre>
     *
     * @return The principal.
     */
    Principal getPrincipal();
    /**
     * <pre>
     * principal details for the apply transformation operation
     * </pre>
     */
    PrincipalOrBuilder getPrincipalOrBuilder();

    /**
     * <pre>
     * the name of the context that the event is being deleted in
     * </pre>
     *
     * @return The context.
     */
    String getContext();
    /**
     * <pre>
     * the name of the context that the event is being deleted in
     * </pre>
     *
     * @return The bytes for context.
     */
    ByteString
            getContextBytes();
}
