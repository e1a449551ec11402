package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read view shared by LabeledEvent and its builder. When hasEvent is false, getEvent returns the
 * default Event, never null. The label list may be empty, and an index outside
 * 0..getLabelCount()-1 throws.
 */
public interface LabeledEventOrBuilder extends
                                       // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.LabeledEvent)
                                       MessageOrBuilder {

    /**
     * <pre>
     *the event
     * </pre>
     */
    boolean hasEvent();
    /**
     * <pre>
     *the event
     * </pre>
     */
    Event getEvent();
    /**
     * <pre>
     *the event
     * </pre>
     */
    EventOrBuilder getEventOrBuilder();

    /**
     * <pre>
     *the labels for the event
     * </pre>
     */
    List<Label> getLabelList();
    /**
     * <pre>
     *the labels for the event
     * </pre>
     */
    Label getLabel(int index);
    /**
     * <pre>
     *the labels for the event
     * </pre>
     */
    int getLabelCount();
    /**
     * <pre>
     *the labels for the event
     * </pre>
     */
    List<? extends LabelOrBuilder> getLabelOrBuilderList();
    /**
     * <pre>
     *the labels for the event
     * </pre>
     */
    LabelOrBuilder getLabelOrBuilder(
            int index);
}
