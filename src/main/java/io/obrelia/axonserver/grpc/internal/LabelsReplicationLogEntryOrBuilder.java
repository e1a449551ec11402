package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read view of one replication entry: a batch of label actions applied in a context under a
 * sequence number. getSequence has no presence check, so an unset value reads as 0. The action
 * list may be empty.
 */
public interface LabelsReplicationLogEntryOrBuilder extends
                                                    // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.LabelsReplicationLogEntry)
                                                    MessageOrBuilder {

    /**
     * <pre>
     *the id of the entry
     * </pre>
     */
    java.lang.String getId();

    /**
     * <pre>
     *the id of the entry
     * </pre>
     */
    ByteString
    getIdBytes();

    /**
     * <pre>
     *the context in which the label was set
     * </pre>
     */
    java.lang.String getContext();

    /**
     * <pre>
     *the context in which the label was set
     * </pre>
     */
    ByteString
    getContextBytes();

    /**
     * <pre>
     *the sequence number of the entry
     * </pre>
     */
    long getSequence();

    /**
     * <pre>
     *a batch of actions to be performed
     * </pre>
     */
    List<LabelAction> 
        getLabelsList();
    /**
     * <pre>
     *a batch of actions to be performed
     * </pre>
     */
    LabelAction getLabels(int index);
    /**
     * <pre>
     *a batch of actions to be performed
     * </pre>
     */
    int getLabelsCount();
    /**
     * <pre>
     *a batch of actions to be performed
     * </pre>
     */
    List<? extends LabelActionOrBuilder> 
        getLabelsOrBuilderList();
    /**
     * <pre>
     *a batch of actions to be performed
     * </pre>
     */
    LabelActionOrBuilder getLabelsOrBuilder(
            int index);

    /**
     * Client details are optional. Test this first, because getClientDetails returns a default
     * instance rather than null when they are absent.
     */
    boolean hasClientDetails();

    ClientDetails getClientDetails();

    ClientDetailsOrBuilder getClientDetailsOrBuilder();
}
