package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read accessors for the stored state of one transformation. version tells readers which layout of
 * this snapshot they hold, and it reads as 0 when unset. status and applier are strings holding
 * serialized data, so this type does not parse them. appliedDate is a bare long with no unit
 * stated here. lastEventToken and lastSequence also read as 0 when unset, which looks the same as
 * a real 0.
 */
public interface EventStoreTransformationSnapshotOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * internal version number of this snapshot structure
     * </pre>
     *
     * @return The version.
     */
    int getVersion();

    /**
     * <pre>
     * identifier of the transformation
     * </pre>
     *
     * @return The transformationId.
     */
    String getTransformationId();
    /**
     * <pre>
     * identifier of the transformation
     * </pre>
     *
     * @return The bytes for transformationId.
     */
    ByteString
            getTransformationIdBytes();

    /**
     * <pre>
     * The serialized status
     * </pre>
     *
     * @return The status.
     */
    String getStatus();
    /**
     * <pre>
     * The serialized status
     * </pre>
     *
     * @return The bytes for status.
     */
    ByteString
            getStatusBytes();

    /**
     * <pre>
     * Last known token for the transformation.
     * </pre>
     *
     * @return The lastEventToken.
     */
    long getLastEventToken();

    /**
     * <pre>
     * id of the last known sequence of the transformation.
     * </pre>
     *
     * @return The lastSequence.
     */
    long getLastSequence();

    /**
     * <pre>
     * the description of the transformation
     * </pre>
     *
     * @return The description.
     */
    String getDescription();
    /**
     * <pre>
     * the description of the transformation
     * </pre>
     *
     * @return The bytes for description.
     */
    ByteString
            getDescriptionBytes();

    /**
     * <pre>
     * the serialized principal details
     * </pre>
     *
     * @return The applier.
     */
    String getApplier();
    /**
     * <pre>
     * the serialized principal details
     * </pre>
     *
     * @return The bytes for applier.
     */
    ByteString
            getApplierBytes();

    /**
     * @return The appliedDate.
     */
    long getAppliedDate();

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
