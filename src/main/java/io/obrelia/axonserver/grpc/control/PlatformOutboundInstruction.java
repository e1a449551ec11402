/*
 * Holds at most one of eight instruction messages as a protobuf oneof named request: a single
 * Object slot holds the payload and an integer case records which kind it is (0 for none,
 * otherwise field number 1 or 3 to 9). The stream constructor reads tagged fields into that slot.
 * writeTo and getSerializedSize emit only the field that matches the case, and equals and hashCode
 * compare and mix the case before the payload. The nested Builder keeps the same case and slot,
 * but can hand the payload to a per-kind SingleFieldBuilderV3 for in-place editing; buildPartial
 * then reads it from there. Every parseFrom overload goes through the static PARSER, and an empty
 * DEFAULT_INSTANCE with case 0 is both the starting point for newBuilder and the fallback value
 * the getters return.
 */
package io.obrelia.axonserver.grpc.control;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;

/**  Protobuf type {@code io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction} */
public final class PlatformOutboundInstruction extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction)
        PlatformOutboundInstructionOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use PlatformOutboundInstruction.newBuilder() to construct.
    private PlatformOutboundInstruction(GeneratedMessageV3.Builder<?> builder) {
        // Only base-class state comes from the builder here. buildPartial assigns request_ and
        // requestCase_ on the new instance right after this constructor returns, so the object is
        // incomplete until buildPartial finishes.
        super(builder);
    }
    /**
     * Leaves requestCase_ at 0 and request_ null. That is the state of DEFAULT_INSTANCE and also
     * where the parsing constructor starts before any field is read.
     */
    private PlatformOutboundInstruction() {
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Returns the fields the parser could not match to a case. They are kept so that writeTo,
        // equals and hashCode still take them into account.
        return this.unknownFields;
    }
    /**
     * Reads tags until the stream reports 0. Each recognised message field goes into request_ with
     * its field number in requestCase_, and every other field is collected into an unknown-field
     * set. Any failure is rethrown as InvalidProtocolBufferException carrying this partially
     * filled instance.
     */
    private PlatformOutboundInstruction(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-arg constructor first, so the case starts at 0 before the loop reads
        // anything.
        this();
        // A null registry is rejected before any byte is consumed, so the stream position is
        // unchanged when this throws.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        // Collects fields without a case of their own. The finally block builds it into
        // unknownFields whether parsing succeeds or fails.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop through case 0. Any
                // other tag packs the field number and wire type as (field << 3) | type.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Any tag without its own case is copied into the unknown-field set, for
                        // instance tag 18 for field 2, which this oneof does not define. When
                        // parseUnknownFieldProto3 returns false, the loop ends early.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10. Wire type 2
                    // means a length-delimited embedded message.
                    case 10: {
                        io.obrelia.axonserver.grpc.control.NodeInfo.Builder subBuilder = null;
                        // If field 1 was already read, the new bytes are merged into the earlier
                        // value through toBuilder and mergeFrom instead of replacing it. Two
                        // partial occurrences of field 1 in one stream therefore combine into one
                        // NodeInfo.
                        if (requestCase_ == 1) {
                            subBuilder = ((io.obrelia.axonserver.grpc.control.NodeInfo) request_).toBuilder();
                        }
                        // A payload of any other kind read earlier is simply overwritten, so when
                        // several kinds appear in one stream the last one read decides the case.
                        request_ =
                                input.readMessage(io.obrelia.axonserver.grpc.control.NodeInfo.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.grpc.control.NodeInfo) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        // The case is set only after readMessage succeeds. If the read throws,
                        // both request_ and requestCase_ keep their previous values in the partial
                        // message.
                        requestCase_ = 1;
                        break;
                    }
                    // Tag 26 is (3 << 3) | 2, field 3 as a length-delimited message. Field number
                    // 2 has no case in this switch, so the numbering jumps from tag 10 to tag 26.
                    case 26: {
                        io.obrelia.axonserver.grpc.control.RequestReconnect.Builder subBuilder = null;
                        // Same merge-on-repeat rule as field 1: a second field 3 in the stream
                        // merges into the first RequestReconnect instead of replacing it.
                        if (requestCase_ == 3) {
                            subBuilder = ((io.obrelia.axonserver.grpc.control.RequestReconnect) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(io.obrelia.axonserver.grpc.control.RequestReconnect.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.grpc.control.RequestReconnect) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        requestCase_ = 3;
                        break;
                    }
                    // Tag 34 is (4 << 3) | 2. Example: an input with field 4 followed by field 5
                    // ends with requestCase_ 5, and only the field 5 payload is kept.
                    case 34: {
                        io.obrelia.axonserver.grpc.control.PauseEventProcessor.Builder subBuilder = null;
                        if (requestCase_ == 4) {
                            subBuilder = ((io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(io.obrelia.axonserver.grpc.control.PauseEventProcessor.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        requestCase_ = 4;
                        break;
                    }
                    // Tag 42 is (5 << 3) | 2. A field 5 following a field 5 merges, while a field
                    // 5 following any other kind replaces it.
                    case 42: {
                        io.obrelia.axonserver.grpc.control.StartEventProcessor.Builder subBuilder = null;
                        if (requestCase_ == 5) {
                            subBuilder = ((io.obrelia.axonserver.grpc.control.StartEventProcessor) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(io.obrelia.axonserver.grpc.control.StartEventProcessor.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.grpc.control.StartEventProcessor) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        requestCase_ = 5;
                        break;
                    }
                    // Tag 50 is (6 << 3) | 2. The stored object is a ReleaseEventProcessorSegment,
                    // while the enum constant and accessor names for this case say RELEASE_SEGMENT
                    // and releaseSegment.
                    case 50: {
                        io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.Builder subBuilder = null;
                        if (requestCase_ == 6) {
                            subBuilder = ((io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        requestCase_ = 6;
                        break;
                    }
                    // Tag 58 is (7 << 3) | 2, read into a RequestEventProcessorInfo.
                    case 58: {
                        io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.Builder subBuilder = null;
                        if (requestCase_ == 7) {
                            subBuilder = ((io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        requestCase_ = 7;
                        break;
                    }
                    // Tag 66 is (8 << 3) | 2, read into a SplitEventProcessorSegment.
                    case 66: {
                        io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.Builder subBuilder = null;
                        if (requestCase_ == 8) {
                            subBuilder = ((io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        requestCase_ = 8;
                        break;
                    }
                    // Tag 74 is (9 << 3) | 2, the highest field number this switch reads. A tag
                    // for field 10 or above falls to the default case and is kept as an unknown
                    // field.
                    case 74: {
                        io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.Builder subBuilder = null;
                        if (requestCase_ == 9) {
                            subBuilder = ((io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        requestCase_ = 9;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this half-built instance to the exception. A caller such as
            // Builder.mergeFrom can then keep the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are wrapped, so callers of the parser only see
            // InvalidProtocolBufferException, still carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even the partial message attached to an
            // exception has a usable unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor for this message type is held as a static in Control. Reflection-based
        // operations in the base class, hashCode and the Builder all read the same object.
        return io.obrelia.axonserver.grpc.control.Control.internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the descriptor's fields and the request oneof to the getters and setters of this
        // class and its Builder. The base class uses this table for reflective access.
        // ensureFieldAccessorsInitialized does the binding on first use and returns the same table
        // afterwards.
        return io.obrelia.axonserver.grpc.control.Control.internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction.class, io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction.Builder.class);
    }

    /**
     * Says which oneof member request_ holds: 0 for none, otherwise field number 1 or 3 to 9.
     * Every accessor checks this value before casting request_, because the slot is untyped.
     */
    private int requestCase_ = 0;
    /**
     * The payload for the current case, typed as Object because it can be any of eight message
     * classes. It stays null when requestCase_ is 0, both in DEFAULT_INSTANCE and in parsed or
     * built messages with no kind set.
     */
    private Object request_;
    /**
     * Names each oneof member by its field number, with REQUEST_NOT_SET for 0. getRequestCase maps
     * requestCase_ onto it, and Builder.mergeFrom switches on it.
     */
    public enum RequestCase
            implements com.google.protobuf.Internal.EnumLite {
        NODE_NOTIFICATION(1),
        REQUEST_RECONNECT(3),
        PAUSE_EVENT_PROCESSOR(4),
        START_EVENT_PROCESSOR(5),
        RELEASE_SEGMENT(6),
        REQUEST_EVENT_PROCESSOR_INFO(7),
        SPLIT_EVENT_PROCESSOR_SEGMENT(8),
        MERGE_EVENT_PROCESSOR_SEGMENT(9),
        REQUEST_NOT_SET(0);
        private final int value;
        private RequestCase(int value) {
            this.value = value;
        }
        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static RequestCase valueOf(int value) {
            // An alias of forNumber with the same null result for numbers that have no member.
            return forNumber(value);
        }

        /**
         * Maps a field number to its constant. A number with no member, such as 2 or 10, gives
         * null rather than an exception, so callers passing outside numbers must handle null.
         */
        public static RequestCase forNumber(int value) {
            switch (value) {
                case 1: return NODE_NOTIFICATION;
                case 3: return REQUEST_RECONNECT;
                case 4: return PAUSE_EVENT_PROCESSOR;
                case 5: return START_EVENT_PROCESSOR;
                case 6: return RELEASE_SEGMENT;
                case 7: return REQUEST_EVENT_PROCESSOR_INFO;
                case 8: return SPLIT_EVENT_PROCESSOR_SEGMENT;
                case 9: return MERGE_EVENT_PROCESSOR_SEGMENT;
                case 0: return REQUEST_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    /**
     * In this class requestCase_ is only ever assigned 0, 1 or 3 to 9, so the lookup here always
     * finds a constant and never returns null.
     */
    public RequestCase
    getRequestCase() {
        return RequestCase.forNumber(
                requestCase_);
    }

    /**
     * Field numbers are public so callers can match tags or descriptor fields by number. hashCode
     * also mixes them in to tell kinds apart.
     */
    public static final int NODE_NOTIFICATION_FIELD_NUMBER = 1;
    /**
     * <code>oneof request = 1;</code>
     * @return Whether the nodeNotification field is set.
     */
    @Override
    public boolean hasNodeNotification() {
        // Only the case number is checked. A field that is set but whose payload is an empty
        // message still reports true, which is how an empty instruction of this kind is told apart
        // from none.
        return requestCase_ == 1;
    }
    /**
     * <code>oneof request = 1;</code>
     * @return The nodeNotification.
     */
    @Override
    public io.obrelia.axonserver.grpc.control.NodeInfo getNodeNotification() {
        // The cast is made only after the case check, because request_ may hold a different
        // message class and an unchecked cast would throw ClassCastException.
        if (requestCase_ == 1) {
            return (io.obrelia.axonserver.grpc.control.NodeInfo) request_;
        }
        // When another kind or no kind is set, the shared default NodeInfo is returned instead of
        // null. Callers can chain getters without null checks, but must use hasNodeNotification to
        // tell absence from an empty value.
        return io.obrelia.axonserver.grpc.control.NodeInfo.getDefaultInstance();
    }
    /**
     * <code>oneof request = 1;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.control.NodeInfoOrBuilder getNodeNotificationOrBuilder() {
        // A built message has no nested builder to expose, so this returns the same object as
        // getNodeNotification, typed through the read-only interface.
        if (requestCase_ == 1) {
            return (io.obrelia.axonserver.grpc.control.NodeInfo) request_;
        }
        return io.obrelia.axonserver.grpc.control.NodeInfo.getDefaultInstance();
    }

    /**
     * Number 2 is not used by this oneof, so the field numbers go 1, 3, 4 and so on up to 9.
     */
    public static final int REQUEST_RECONNECT_FIELD_NUMBER = 3;
    /**
     * <code>oneof request = 3;</code>
     * @return Whether the requestReconnect field is set.
     */
    @Override
    public boolean hasRequestReconnect() {
        // True only while the last kind set or parsed is field 3. Setting or parsing any other
        // kind afterwards makes it false.
        return requestCase_ == 3;
    }
    /**
     * <code>oneof request = 3;</code>
     * @return The requestReconnect.
     */
    @Override
    public io.obrelia.axonserver.grpc.control.RequestReconnect getRequestReconnect() {
        if (requestCase_ == 3) {
            return (io.obrelia.axonserver.grpc.control.RequestReconnect) request_;
        }
        // Example: on a message whose case is 4, this returns
        // RequestReconnect.getDefaultInstance(), not the pause payload and not null.
        return io.obrelia.axonserver.grpc.control.RequestReconnect.getDefaultInstance();
    }
    /**
     * <code>oneof request = 3;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.control.RequestReconnectOrBuilder getRequestReconnectOrBuilder() {
        if (requestCase_ == 3) {
            return (io.obrelia.axonserver.grpc.control.RequestReconnect) request_;
        }
        return io.obrelia.axonserver.grpc.control.RequestReconnect.getDefaultInstance();
    }

    /**
     * Field 4, written with tag 34 by writeTo and parsed by the case 34 branch of the stream
     * constructor.
     */
    public static final int PAUSE_EVENT_PROCESSOR_FIELD_NUMBER = 4;
    /**
     * <code>oneof request = 4;</code>
     * @return Whether the pauseEventProcessor field is set.
     */
    @Override
    public boolean hasPauseEventProcessor() {
        // True exactly when the payload is a PauseEventProcessor. Any other set kind, or none,
        // gives false.
        return requestCase_ == 4;
    }
    /**
     * <code>oneof request = 4;</code>
     * @return The pauseEventProcessor.
     */
    @Override
    public io.obrelia.axonserver.grpc.control.PauseEventProcessor getPauseEventProcessor() {
        if (requestCase_ == 4) {
            return (io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_;
        }
        return io.obrelia.axonserver.grpc.control.PauseEventProcessor.getDefaultInstance();
    }
    /**
     * <code>oneof request = 4;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.control.PauseEventProcessorOrBuilder getPauseEventProcessorOrBuilder() {
        if (requestCase_ == 4) {
            return (io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_;
        }
        return io.obrelia.axonserver.grpc.control.PauseEventProcessor.getDefaultInstance();
    }

    /**
     * Field 5, tag 42 on the wire.
     */
    public static final int START_EVENT_PROCESSOR_FIELD_NUMBER = 5;
    /**
     * <code>oneof request = 5;</code>
     * @return Whether the startEventProcessor field is set.
     */
    @Override
    public boolean hasStartEventProcessor() {
        return requestCase_ == 5;
    }
    /**
     * <code>oneof request = 5;</code>
     * @return The startEventProcessor.
     */
    @Override
    public io.obrelia.axonserver.grpc.control.StartEventProcessor getStartEventProcessor() {
        if (requestCase_ == 5) {
            return (io.obrelia.axonserver.grpc.control.StartEventProcessor) request_;
        }
        // Returned for every case other than 5, that is 0, 1, 3, 4, 6, 7, 8 and 9.
        return io.obrelia.axonserver.grpc.control.StartEventProcessor.getDefaultInstance();
    }
    /**
     * <code>oneof request = 5;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.control.StartEventProcessorOrBuilder getStartEventProcessorOrBuilder() {
        if (requestCase_ == 5) {
            return (io.obrelia.axonserver.grpc.control.StartEventProcessor) request_;
        }
        return io.obrelia.axonserver.grpc.control.StartEventProcessor.getDefaultInstance();
    }

    /**
     * Field 6, tag 50. The accessor names use releaseSegment while the payload type is
     * ReleaseEventProcessorSegment.
     */
    public static final int RELEASE_SEGMENT_FIELD_NUMBER = 6;
    /**
     * <code>oneof request = 6;</code>
     * @return Whether the releaseSegment field is set.
     */
    @Override
    public boolean hasReleaseSegment() {
        return requestCase_ == 6;
    }
    /**
     * <code>oneof request = 6;</code>
     * @return The releaseSegment.
     */
    @Override
    public io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment getReleaseSegment() {
        if (requestCase_ == 6) {
            return (io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_;
        }
        return io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.getDefaultInstance();
    }
    /**
     * <code>oneof request = 6;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegmentOrBuilder getReleaseSegmentOrBuilder() {
        if (requestCase_ == 6) {
            return (io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_;
        }
        return io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.getDefaultInstance();
    }

    /**
     * Field 7, tag 58 on the wire.
     */
    public static final int REQUEST_EVENT_PROCESSOR_INFO_FIELD_NUMBER = 7;
    /**
     * <code>oneof request = 7;</code>
     * @return Whether the requestEventProcessorInfo field is set.
     */
    @Override
    public boolean hasRequestEventProcessorInfo() {
        return requestCase_ == 7;
    }
    /**
     * <code>oneof request = 7;</code>
     * @return The requestEventProcessorInfo.
     */
    @Override
    public io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo getRequestEventProcessorInfo() {
        if (requestCase_ == 7) {
            return (io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_;
        }
        // The default RequestEventProcessorInfo is shared, so callers must not rely on identity to
        // tell whether field 7 is present.
        return io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.getDefaultInstance();
    }
    /**
     * <code>oneof request = 7;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.control.RequestEventProcessorInfoOrBuilder getRequestEventProcessorInfoOrBuilder() {
        if (requestCase_ == 7) {
            return (io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_;
        }
        return io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.getDefaultInstance();
    }

    /**
     * Field 8, tag 66 on the wire.
     */
    public static final int SPLIT_EVENT_PROCESSOR_SEGMENT_FIELD_NUMBER = 8;
    /**
     * <code>oneof request = 8;</code>
     * @return Whether the splitEventProcessorSegment field is set.
     */
    @Override
    public boolean hasSplitEventProcessorSegment() {
        return requestCase_ == 8;
    }
    /**
     * <code>oneof request = 8;</code>
     * @return The splitEventProcessorSegment.
     */
    @Override
    public io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment getSplitEventProcessorSegment() {
        if (requestCase_ == 8) {
            return (io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_;
        }
        return io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.getDefaultInstance();
    }
    /**
     * <code>oneof request = 8;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.control.SplitEventProcessorSegmentOrBuilder getSplitEventProcessorSegmentOrBuilder() {
        if (requestCase_ == 8) {
            return (io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_;
        }
        return io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.getDefaultInstance();
    }

    /**
     * Field 9, tag 74 on the wire, the last member of the oneof.
     */
    public static final int MERGE_EVENT_PROCESSOR_SEGMENT_FIELD_NUMBER = 9;
    /**
     * <code>oneof request = 9;</code>
     * @return Whether the mergeEventProcessorSegment field is set.
     */
    @Override
    public boolean hasMergeEventProcessorSegment() {
        return requestCase_ == 9;
    }
    /**
     * <code>oneof request = 9;</code>
     * @return The mergeEventProcessorSegment.
     */
    @Override
    public io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment getMergeEventProcessorSegment() {
        if (requestCase_ == 9) {
            return (io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_;
        }
        return io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.getDefaultInstance();
    }
    /**
     * <code>oneof request = 9;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.control.MergeEventProcessorSegmentOrBuilder getMergeEventProcessorSegmentOrBuilder() {
        if (requestCase_ == 9) {
            return (io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_;
        }
        return io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.getDefaultInstance();
    }

    /**
     * Caches the result of isInitialized: -1 means not yet checked, 1 means true and 0 means
     * false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // Later calls answer from the cache without looking at any field.
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Nothing is checked before 1 is recorded, so the first call and every later call return
        // true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // At most one of these blocks writes, since requestCase_ holds a single value. With case 0
        // only the unknown fields are written.
        if (requestCase_ == 1) {
            output.writeMessage(1, (io.obrelia.axonserver.grpc.control.NodeInfo) request_);
        }
        if (requestCase_ == 3) {
            output.writeMessage(3, (io.obrelia.axonserver.grpc.control.RequestReconnect) request_);
        }
        if (requestCase_ == 4) {
            output.writeMessage(4, (io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_);
        }
        if (requestCase_ == 5) {
            output.writeMessage(5, (io.obrelia.axonserver.grpc.control.StartEventProcessor) request_);
        }
        if (requestCase_ == 6) {
            output.writeMessage(6, (io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_);
        }
        if (requestCase_ == 7) {
            output.writeMessage(7, (io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_);
        }
        if (requestCase_ == 8) {
            output.writeMessage(8, (io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_);
        }
        if (requestCase_ == 9) {
            output.writeMessage(9, (io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_);
        }
        // Fields kept from parsing that matched no case are written after the known field, so a
        // parse-then-write round trip preserves them.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call; afterwards the stored total is returned without
        // recomputing. The stored value stays valid because the shown code does not reassign the
        // fields once buildPartial or the parser has returned the message.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (requestCase_ == 1) {
            // computeMessageSize counts the tag, the length varint and the payload bytes. Example:
            // an empty PauseEventProcessor under field 4 takes 2 bytes, one for tag 34 and one for
            // length 0.
            size += CodedOutputStream
                    .computeMessageSize(1, (io.obrelia.axonserver.grpc.control.NodeInfo) request_);
        }
        if (requestCase_ == 3) {
            size += CodedOutputStream
                    .computeMessageSize(3, (io.obrelia.axonserver.grpc.control.RequestReconnect) request_);
        }
        if (requestCase_ == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, (io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_);
        }
        if (requestCase_ == 5) {
            size += CodedOutputStream
                    .computeMessageSize(5, (io.obrelia.axonserver.grpc.control.StartEventProcessor) request_);
        }
        if (requestCase_ == 6) {
            size += CodedOutputStream
                    .computeMessageSize(6, (io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_);
        }
        if (requestCase_ == 7) {
            size += CodedOutputStream
                    .computeMessageSize(7, (io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_);
        }
        if (requestCase_ == 8) {
            size += CodedOutputStream
                    .computeMessageSize(8, (io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_);
        }
        if (requestCase_ == 9) {
            size += CodedOutputStream
                    .computeMessageSize(9, (io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_);
        }
        // Unknown fields are counted too, so the total matches exactly what writeTo emits.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut, which also spares comparing a message with itself field by field.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction)) {
            // Any object that is not of this class is handed to the base implementation instead of
            // being compared here.
            return super.equals(obj);
        }
        io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction other = (io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction) obj;

        boolean result = true;
        // Different cases make the messages unequal at once. Example: case 3 with an empty
        // RequestReconnect and case 4 with an empty PauseEventProcessor are unequal even though
        // both payloads are defaults.
        result = result && getRequestCase().equals(
                other.getRequestCase());
        if (!result) return false;
        // With equal cases, only the matching payload is compared. Case 0 compares no payload and
        // goes straight to the unknown fields.
        switch (requestCase_) {
            case 1:
                result = result && getNodeNotification()
                        .equals(other.getNodeNotification());
                break;
            case 3:
                result = result && getRequestReconnect()
                        .equals(other.getRequestReconnect());
                break;
            case 4:
                result = result && getPauseEventProcessor()
                        .equals(other.getPauseEventProcessor());
                break;
            case 5:
                result = result && getStartEventProcessor()
                        .equals(other.getStartEventProcessor());
                break;
            case 6:
                result = result && getReleaseSegment()
                        .equals(other.getReleaseSegment());
                break;
            case 7:
                result = result && getRequestEventProcessorInfo()
                        .equals(other.getRequestEventProcessorInfo());
                break;
            case 8:
                result = result && getSplitEventProcessorSegment()
                        .equals(other.getSplitEventProcessorSegment());
                break;
            case 9:
                result = result && getMergeEventProcessorSegment()
                        .equals(other.getMergeEventProcessorSegment());
                break;
            case 0:
            default:
        }
        // Unknown fields take part, so two messages with the same payload but different unmatched
        // fields compare as unequal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // A memoizedHashCode of 0 means not computed yet. A hash that happens to come out as
        // exactly 0 is therefore recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then the field number and payload hash for a set case, then the
        // unknown fields. Each step multiplies the running value by a different prime, and int
        // overflow simply wraps around.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        switch (requestCase_) {
            case 1:
                // Example for case 1: with h the value after the descriptor step, h becomes 37*h +
                // 1 and then 53*(37*h + 1) plus the NodeInfo hash. Mixing in the field number
                // keeps two kinds whose payload hashes are equal apart.
                hash = (37 * hash) + NODE_NOTIFICATION_FIELD_NUMBER;
                hash = (53 * hash) + getNodeNotification().hashCode();
                break;
            case 3:
                hash = (37 * hash) + REQUEST_RECONNECT_FIELD_NUMBER;
                hash = (53 * hash) + getRequestReconnect().hashCode();
                break;
            case 4:
                hash = (37 * hash) + PAUSE_EVENT_PROCESSOR_FIELD_NUMBER;
                hash = (53 * hash) + getPauseEventProcessor().hashCode();
                break;
            case 5:
                hash = (37 * hash) + START_EVENT_PROCESSOR_FIELD_NUMBER;
                hash = (53 * hash) + getStartEventProcessor().hashCode();
                break;
            case 6:
                hash = (37 * hash) + RELEASE_SEGMENT_FIELD_NUMBER;
                hash = (53 * hash) + getReleaseSegment().hashCode();
                break;
            case 7:
                hash = (37 * hash) + REQUEST_EVENT_PROCESSOR_INFO_FIELD_NUMBER;
                hash = (53 * hash) + getRequestEventProcessorInfo().hashCode();
                break;
            case 8:
                hash = (37 * hash) + SPLIT_EVENT_PROCESSOR_SEGMENT_FIELD_NUMBER;
                hash = (53 * hash) + getSplitEventProcessorSegment().hashCode();
                break;
            case 9:
                hash = (37 * hash) + MERGE_EVENT_PROCESSOR_SEGMENT_FIELD_NUMBER;
                hash = (53 * hash) + getMergeEventProcessorSegment().hashCode();
                break;
            // With no case set, only the descriptor and the unknown fields contribute, so every
            // empty message of this type hashes the same.
            case 0:
            default:
        }
        // The result is equal for messages that equals reports equal, since both use the case, the
        // matching payload and the unknown fields.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER, which runs the stream constructor and then
     * checks the result with isInitialized. This one reads the bytes held in the buffer.
     */
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    /**
     * The registry is passed through to the constructor, which throws NullPointerException for a
     * null registry.
     */
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * ByteString variant. Malformed input throws InvalidProtocolBufferException, carrying the
     * partial message.
     */
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * byte[] variant. The whole array is read as one message, so trailing bytes of another message
     * would be parsed as more fields.
     */
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream variants go through parseWithIOException, so an I/O failure surfaces as the
     * underlying IOException rather than as an InvalidProtocolBufferException wrapper.
     */
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages
     * written one after another can be read from one stream in turn. An immediate end of stream
     * gives null instead of an exception.
     */
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from an existing CodedInputStream at its current position, until the stream reports
     * end of input or a limit set on it.
     */
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // An empty Builder reached through the default instance, whose toBuilder skips the merge
        // step.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction prototype) {
        // Starts from an empty builder and merges the prototype in, so the builder begins with the
        // prototype's case, payload and unknown fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh Builder without a merge.
        // Any other instance is merged into a new Builder through
        // mergeFrom(PlatformOutboundInstruction).
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder tied to a parent builder, used when this message is edited as a nested field
        // of another message; onChanged on this builder is then reported to that parent.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**  Protobuf type {@code io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction} */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction)
            io.obrelia.axonserver.grpc.control.PlatformOutboundInstructionOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return io.obrelia.axonserver.grpc.control.Control.internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return io.obrelia.axonserver.grpc.control.Control.internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction.class, io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction.Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // Registers the parent so that changes made in this builder reach it through
            // onChanged.
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction.alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // The base class resets the unknown fields; then the case goes back to 0 and the slot
            // is emptied, so every hasX accessor returns false afterwards.
            super.clear();
            requestCase_ = 0;
            request_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return io.obrelia.axonserver.grpc.control.Control.internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_descriptor;
        }

        @Override
        public io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction getDefaultInstanceForType() {
            return io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction.getDefaultInstance();
        }

        @Override
        public io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction build() {
            // The check calls the new message's isInitialized, which as shown returns true, so
            // build returns the same instance buildPartial made.
            io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction buildPartial() {
            // Constructs the result from this builder, then copies only the payload of the current
            // case: from the slot when no nested builder exists for that kind, otherwise from the
            // nested builder's build().
            io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction result = new io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction(this);
            if (requestCase_ == 1) {
                // A nested builder exists once getNodeNotificationBuilder or another field-builder
                // path has been used. From then on it holds the live field 1 payload, and request_
                // is null.
                if (nodeNotificationBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = nodeNotificationBuilder_.build();
                }
            }
            if (requestCase_ == 3) {
                if (requestReconnectBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = requestReconnectBuilder_.build();
                }
            }
            if (requestCase_ == 4) {
                if (pauseEventProcessorBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = pauseEventProcessorBuilder_.build();
                }
            }
            if (requestCase_ == 5) {
                if (startEventProcessorBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = startEventProcessorBuilder_.build();
                }
            }
            if (requestCase_ == 6) {
                if (releaseSegmentBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = releaseSegmentBuilder_.build();
                }
            }
            if (requestCase_ == 7) {
                if (requestEventProcessorInfoBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = requestEventProcessorInfoBuilder_.build();
                }
            }
            if (requestCase_ == 8) {
                if (splitEventProcessorSegmentBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = splitEventProcessorSegmentBuilder_.build();
                }
            }
            if (requestCase_ == 9) {
                if (mergeEventProcessorSegmentBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = mergeEventProcessorSegmentBuilder_.build();
                }
            }
            // The case is copied last, after request_. With case 0 none of the blocks above runs,
            // and the result keeps request_ null.
            result.requestCase_ = requestCase_;
            // Marks the builder as built, so that the next change is reported to any parent
            // builder again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        /**
         * These reflective setters only narrow the return type to Builder. The work is done in the
         * base class through the field accessor table bound in internalGetFieldAccessorTable.
         */
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        /**
         * Clears a whole oneof through the reflection machinery; for the request oneof, that
         * resets the same requestCase_ and request_ the typed methods use.
         */
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            // Messages of this same type take the typed overload below, which merges per case.
            // Anything else goes through the descriptor-based merge of the base class.
            if (other instanceof io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction) {
                return mergeFrom((io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction other) {
            // Merging the default instance would change nothing, so this returns at once. The test
            // is by identity, so a separate but empty message still goes through the switch and
            // reaches onChanged.
            if (other == io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction.getDefaultInstance()) return this;
            // Only the other message's set case is merged. Whether it merges with or replaces this
            // builder's payload depends on the matching mergeX method and on this builder's
            // current case.
            switch (other.getRequestCase()) {
                case NODE_NOTIFICATION: {
                    mergeNodeNotification(other.getNodeNotification());
                    break;
                }
                case REQUEST_RECONNECT: {
                    mergeRequestReconnect(other.getRequestReconnect());
                    break;
                }
                case PAUSE_EVENT_PROCESSOR: {
                    mergePauseEventProcessor(other.getPauseEventProcessor());
                    break;
                }
                case START_EVENT_PROCESSOR: {
                    mergeStartEventProcessor(other.getStartEventProcessor());
                    break;
                }
                case RELEASE_SEGMENT: {
                    mergeReleaseSegment(other.getReleaseSegment());
                    break;
                }
                case REQUEST_EVENT_PROCESSOR_INFO: {
                    mergeRequestEventProcessorInfo(other.getRequestEventProcessorInfo());
                    break;
                }
                case SPLIT_EVENT_PROCESSOR_SEGMENT: {
                    mergeSplitEventProcessorSegment(other.getSplitEventProcessorSegment());
                    break;
                }
                case MERGE_EVENT_PROCESSOR_SEGMENT: {
                    mergeMergeEventProcessorSegment(other.getMergeEventProcessorSegment());
                    break;
                }
                // An unset case on the other side leaves this builder's payload exactly as it was.
                case REQUEST_NOT_SET: {
                    break;
                }
            }
            // Unknown fields from the other message are added to this builder's own rather than
            // replacing them.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Returns true without checking any field, matching the message's own isInitialized.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Parses a complete message first and then merges it, rather than writing fields
            // straight into this builder.
            io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the partially read message is recovered from the exception. The
                // finally block merges it before the error propagates, so fields read before the
                // failure stay in the builder.
                parsedMessage = (io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction) e.getUnfinishedMessage();
                // unwrapIOException rethrows the wrapped IOException when there is one, otherwise
                // the exception itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Builder-side copy of the case and slot. Unlike in the message, request_ becomes null
         * once a nested SingleFieldBuilderV3 for the current kind takes over the payload, and
         * reads then go to that nested builder.
         */
        private int requestCase_ = 0;
        private Object request_;
        public RequestCase
        getRequestCase() {
            // Every assignment to requestCase_ in this builder uses 0, 1 or 3 to 9, so the lookup
            // always finds a constant.
            return RequestCase.forNumber(
                    requestCase_);
        }

        /**
         * Resets the case to 0 and empties the slot whichever kind was set, then reports the
         * change to any parent builder.
         */
        public Builder clearRequest() {
            requestCase_ = 0;
            request_ = null;
            onChanged();
            return this;
        }


        /**
         * Created lazily by getNodeNotificationFieldBuilder. Once it exists, set, merge, get and
         * buildPartial for field 1 go through it instead of request_.
         */
        private SingleFieldBuilderV3<
                    io.obrelia.axonserver.grpc.control.NodeInfo, io.obrelia.axonserver.grpc.control.NodeInfo.Builder, io.obrelia.axonserver.grpc.control.NodeInfoOrBuilder> nodeNotificationBuilder_;
        /**
         * <code>oneof request = 1;</code>
         * @return Whether the nodeNotification field is set.
         */
        @Override
        public boolean hasNodeNotification() {
            // Depends only on the case, not on whether the payload lives in request_ or in the
            // nested builder.
            return requestCase_ == 1;
        }
        /**
         * <code>oneof request = 1;</code>
         * @return The nodeNotification.
         */
        @Override
        public io.obrelia.axonserver.grpc.control.NodeInfo getNodeNotification() {
            // Reads from wherever the payload currently lives: from request_ before a nested
            // builder exists, from the nested builder's getMessage afterwards. In either place, a
            // different current case gives the default NodeInfo.
            if (nodeNotificationBuilder_ == null) {
                if (requestCase_ == 1) {
                    return (io.obrelia.axonserver.grpc.control.NodeInfo) request_;
                }
                return io.obrelia.axonserver.grpc.control.NodeInfo.getDefaultInstance();
            } else {
                if (requestCase_ == 1) {
                    return nodeNotificationBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.control.NodeInfo.getDefaultInstance();
            }
        }
        /** <code>oneof request = 1;</code> */
        public Builder setNodeNotification(io.obrelia.axonserver.grpc.control.NodeInfo value) {
            // Without a nested builder the value goes straight into the slot, so null is rejected
            // here before it could be stored.
            if (nodeNotificationBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                nodeNotificationBuilder_.setMessage(value);
            }
            // The case is set last, which discards whatever kind was set before. Example: a
            // builder holding a reconnect request under case 3 switches to case 1, and
            // getRequestReconnect then returns the default RequestReconnect.
            requestCase_ = 1;
            return this;
        }
        /** <code>oneof request = 1;</code> */
        public Builder setNodeNotification(
                io.obrelia.axonserver.grpc.control.NodeInfo.Builder builderForValue) {
            // The given builder is built at once, so later edits to builderForValue do not reach
            // this builder unless set is called again.
            if (nodeNotificationBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                nodeNotificationBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 1;
            return this;
        }
        /** <code>oneof request = 1;</code> */
        public Builder mergeNodeNotification(io.obrelia.axonserver.grpc.control.NodeInfo value) {
            if (nodeNotificationBuilder_ == null) {
                // With no nested builder, a current field 1 value that is not the default instance
                // is merged field by field with value into a new NodeInfo. Otherwise value simply
                // replaces the slot, which also covers switching from another kind to field 1.
                if (requestCase_ == 1 &&
                        request_ != io.obrelia.axonserver.grpc.control.NodeInfo.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.control.NodeInfo.newBuilder((io.obrelia.axonserver.grpc.control.NodeInfo) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 1) {
                    nodeNotificationBuilder_.mergeFrom(value);
                }
                nodeNotificationBuilder_.setMessage(value);
            }
            requestCase_ = 1;
            return this;
        }
        /** <code>oneof request = 1;</code> */
        public Builder clearNodeNotification() {
            // Does nothing unless field 1 is the current case, so clearing a kind that is not set
            // leaves the set kind untouched.
            if (nodeNotificationBuilder_ == null) {
                if (requestCase_ == 1) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 1) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // The nested builder is emptied even when another kind is current; that kind's
                // payload is not affected.
                nodeNotificationBuilder_.clear();
            }
            return this;
        }
        /** <code>oneof request = 1;</code> */
        public io.obrelia.axonserver.grpc.control.NodeInfo.Builder getNodeNotificationBuilder() {
            // Asking for the editable builder selects field 1 as a side effect, because
            // getNodeNotificationFieldBuilder sets requestCase_ to 1.
            return getNodeNotificationFieldBuilder().getBuilder();
        }
        /** <code>oneof request = 1;</code> */
        @Override
        public io.obrelia.axonserver.grpc.control.NodeInfoOrBuilder getNodeNotificationOrBuilder() {
            // Returns the live view of the nested builder when it owns the current payload, so
            // reads reflect edits that have not been built yet.
            if ((requestCase_ == 1) && (nodeNotificationBuilder_ != null)) {
                return nodeNotificationBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 1) {
                    return (io.obrelia.axonserver.grpc.control.NodeInfo) request_;
                }
                return io.obrelia.axonserver.grpc.control.NodeInfo.getDefaultInstance();
            }
        }
        /** <code>oneof request = 1;</code> */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.control.NodeInfo, io.obrelia.axonserver.grpc.control.NodeInfo.Builder, io.obrelia.axonserver.grpc.control.NodeInfoOrBuilder>
        getNodeNotificationFieldBuilder() {
            // Creates the nested builder on first use. If field 1 is not current, the slot first
            // gets the default NodeInfo, so the nested builder starts empty and any other kind's
            // payload is dropped. The nested builder then owns the value.
            if (nodeNotificationBuilder_ == null) {
                if (!(requestCase_ == 1)) {
                    request_ = io.obrelia.axonserver.grpc.control.NodeInfo.getDefaultInstance();
                }
                // Wired to this builder as its parent, so edits made through the nested builder
                // mark this builder changed and reach its own parent.
                nodeNotificationBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.control.NodeInfo, io.obrelia.axonserver.grpc.control.NodeInfo.Builder, io.obrelia.axonserver.grpc.control.NodeInfoOrBuilder>(
                        (io.obrelia.axonserver.grpc.control.NodeInfo) request_,
                        getParentForChildren(),
                        isClean());
                // From here on, the field 1 payload lives only in the nested builder, and
                // buildPartial reads it from there.
                request_ = null;
            }
            // The case is selected even when the nested builder already existed, so returning from
            // this method always leaves field 1 current.
            requestCase_ = 1;
            onChanged();;
            return nodeNotificationBuilder_;
        }

        /**
         * Nested builder for field 3. Taking it over follows the same pattern as field 1: default
         * if another case is current, then request_ cleared.
         */
        private SingleFieldBuilderV3<
                    io.obrelia.axonserver.grpc.control.RequestReconnect, io.obrelia.axonserver.grpc.control.RequestReconnect.Builder, io.obrelia.axonserver.grpc.control.RequestReconnectOrBuilder> requestReconnectBuilder_;
        /**
         * <code>oneof request = 3;</code>
         * @return Whether the requestReconnect field is set.
         */
        @Override
        public boolean hasRequestReconnect() {
            return requestCase_ == 3;
        }
        /**
         * <code>oneof request = 3;</code>
         * @return The requestReconnect.
         */
        @Override
        public io.obrelia.axonserver.grpc.control.RequestReconnect getRequestReconnect() {
            if (requestReconnectBuilder_ == null) {
                if (requestCase_ == 3) {
                    return (io.obrelia.axonserver.grpc.control.RequestReconnect) request_;
                }
                return io.obrelia.axonserver.grpc.control.RequestReconnect.getDefaultInstance();
            } else {
                if (requestCase_ == 3) {
                    return requestReconnectBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.control.RequestReconnect.getDefaultInstance();
            }
        }
        /** <code>oneof request = 3;</code> */
        public Builder setRequestReconnect(io.obrelia.axonserver.grpc.control.RequestReconnect value) {
            if (requestReconnectBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                requestReconnectBuilder_.setMessage(value);
            }
            requestCase_ = 3;
            return this;
        }
        /** <code>oneof request = 3;</code> */
        public Builder setRequestReconnect(
                io.obrelia.axonserver.grpc.control.RequestReconnect.Builder builderForValue) {
            if (requestReconnectBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                requestReconnectBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 3;
            return this;
        }
        /** <code>oneof request = 3;</code> */
        public Builder mergeRequestReconnect(io.obrelia.axonserver.grpc.control.RequestReconnect value) {
            if (requestReconnectBuilder_ == null) {
                // Example: with case 3 holding a non-default reconnect request, merging another
                // RequestReconnect combines the two. With case 5 set instead, value is just stored
                // and the case switches to 3.
                if (requestCase_ == 3 &&
                        request_ != io.obrelia.axonserver.grpc.control.RequestReconnect.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.control.RequestReconnect.newBuilder((io.obrelia.axonserver.grpc.control.RequestReconnect) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 3) {
                    requestReconnectBuilder_.mergeFrom(value);
                }
                requestReconnectBuilder_.setMessage(value);
            }
            requestCase_ = 3;
            return this;
        }
        /** <code>oneof request = 3;</code> */
        public Builder clearRequestReconnect() {
            // Example: with case 5 set, this returns without any change and without calling
            // onChanged.
            if (requestReconnectBuilder_ == null) {
                if (requestCase_ == 3) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 3) {
                    requestCase_ = 0;
                    request_ = null;
                }
                requestReconnectBuilder_.clear();
            }
            return this;
        }
        /** <code>oneof request = 3;</code> */
        public io.obrelia.axonserver.grpc.control.RequestReconnect.Builder getRequestReconnectBuilder() {
            // Example: on a builder holding case 4, this call switches to case 3 and returns an
            // empty RequestReconnect builder; the pause payload is dropped.
            return getRequestReconnectFieldBuilder().getBuilder();
        }
        /** <code>oneof request = 3;</code> */
        @Override
        public io.obrelia.axonserver.grpc.control.RequestReconnectOrBuilder getRequestReconnectOrBuilder() {
            if ((requestCase_ == 3) && (requestReconnectBuilder_ != null)) {
                return requestReconnectBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 3) {
                    return (io.obrelia.axonserver.grpc.control.RequestReconnect) request_;
                }
                return io.obrelia.axonserver.grpc.control.RequestReconnect.getDefaultInstance();
            }
        }
        /** <code>oneof request = 3;</code> */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.control.RequestReconnect, io.obrelia.axonserver.grpc.control.RequestReconnect.Builder, io.obrelia.axonserver.grpc.control.RequestReconnectOrBuilder>
        getRequestReconnectFieldBuilder() {
            if (requestReconnectBuilder_ == null) {
                if (!(requestCase_ == 3)) {
                    request_ = io.obrelia.axonserver.grpc.control.RequestReconnect.getDefaultInstance();
                }
                requestReconnectBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.control.RequestReconnect, io.obrelia.axonserver.grpc.control.RequestReconnect.Builder, io.obrelia.axonserver.grpc.control.RequestReconnectOrBuilder>(
                        (io.obrelia.axonserver.grpc.control.RequestReconnect) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 3;
            onChanged();;
            return requestReconnectBuilder_;
        }

        /**
         * Nested builder for field 4, created only when a caller asks for an editable
         * PauseEventProcessor builder.
         */
        private SingleFieldBuilderV3<
                    io.obrelia.axonserver.grpc.control.PauseEventProcessor, io.obrelia.axonserver.grpc.control.PauseEventProcessor.Builder, io.obrelia.axonserver.grpc.control.PauseEventProcessorOrBuilder> pauseEventProcessorBuilder_;
        /**
         * <code>oneof request = 4;</code>
         * @return Whether the pauseEventProcessor field is set.
         */
        @Override
        public boolean hasPauseEventProcessor() {
            return requestCase_ == 4;
        }
        /**
         * <code>oneof request = 4;</code>
         * @return The pauseEventProcessor.
         */
        @Override
        public io.obrelia.axonserver.grpc.control.PauseEventProcessor getPauseEventProcessor() {
            if (pauseEventProcessorBuilder_ == null) {
                if (requestCase_ == 4) {
                    return (io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_;
                }
                return io.obrelia.axonserver.grpc.control.PauseEventProcessor.getDefaultInstance();
            } else {
                if (requestCase_ == 4) {
                    return pauseEventProcessorBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.control.PauseEventProcessor.getDefaultInstance();
            }
        }
        /** <code>oneof request = 4;</code> */
        public Builder setPauseEventProcessor(io.obrelia.axonserver.grpc.control.PauseEventProcessor value) {
            // Example: with no nested builder, setPauseEventProcessor(p) stores p and sets case 4.
            // A null p throws NullPointerException before the case changes, leaving the builder as
            // it was.
            if (pauseEventProcessorBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                pauseEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 4;
            return this;
        }
        /** <code>oneof request = 4;</code> */
        public Builder setPauseEventProcessor(
                io.obrelia.axonserver.grpc.control.PauseEventProcessor.Builder builderForValue) {
            if (pauseEventProcessorBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                pauseEventProcessorBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 4;
            return this;
        }
        /** <code>oneof request = 4;</code> */
        public Builder mergePauseEventProcessor(io.obrelia.axonserver.grpc.control.PauseEventProcessor value) {
            if (pauseEventProcessorBuilder_ == null) {
                // The merged value is produced with buildPartial, so it is stored without an
                // initialisation check on the combined PauseEventProcessor.
                if (requestCase_ == 4 &&
                        request_ != io.obrelia.axonserver.grpc.control.PauseEventProcessor.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.control.PauseEventProcessor.newBuilder((io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 4) {
                    pauseEventProcessorBuilder_.mergeFrom(value);
                }
                pauseEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 4;
            return this;
        }
        /** <code>oneof request = 4;</code> */
        public Builder clearPauseEventProcessor() {
            // After clearing, the case is 0, so hasX returns false for every kind, not just field
            // 4.
            if (pauseEventProcessorBuilder_ == null) {
                if (requestCase_ == 4) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 4) {
                    requestCase_ = 0;
                    request_ = null;
                }
                pauseEventProcessorBuilder_.clear();
            }
            return this;
        }
        /** <code>oneof request = 4;</code> */
        public io.obrelia.axonserver.grpc.control.PauseEventProcessor.Builder getPauseEventProcessorBuilder() {
            return getPauseEventProcessorFieldBuilder().getBuilder();
        }
        /** <code>oneof request = 4;</code> */
        @Override
        public io.obrelia.axonserver.grpc.control.PauseEventProcessorOrBuilder getPauseEventProcessorOrBuilder() {
            if ((requestCase_ == 4) && (pauseEventProcessorBuilder_ != null)) {
                return pauseEventProcessorBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 4) {
                    return (io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_;
                }
                return io.obrelia.axonserver.grpc.control.PauseEventProcessor.getDefaultInstance();
            }
        }
        /** <code>oneof request = 4;</code> */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.control.PauseEventProcessor, io.obrelia.axonserver.grpc.control.PauseEventProcessor.Builder, io.obrelia.axonserver.grpc.control.PauseEventProcessorOrBuilder>
        getPauseEventProcessorFieldBuilder() {
            // Example: if the case was 0, the slot gets the default PauseEventProcessor, which is
            // handed to a new nested builder, and the case becomes 4.
            if (pauseEventProcessorBuilder_ == null) {
                if (!(requestCase_ == 4)) {
                    request_ = io.obrelia.axonserver.grpc.control.PauseEventProcessor.getDefaultInstance();
                }
                pauseEventProcessorBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.control.PauseEventProcessor, io.obrelia.axonserver.grpc.control.PauseEventProcessor.Builder, io.obrelia.axonserver.grpc.control.PauseEventProcessorOrBuilder>(
                        (io.obrelia.axonserver.grpc.control.PauseEventProcessor) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 4;
            onChanged();;
            return pauseEventProcessorBuilder_;
        }

        /**
         * Nested builder for field 5, absent until getStartEventProcessorBuilder or the
         * field-builder path is used.
         */
        private SingleFieldBuilderV3<
                    io.obrelia.axonserver.grpc.control.StartEventProcessor, io.obrelia.axonserver.grpc.control.StartEventProcessor.Builder, io.obrelia.axonserver.grpc.control.StartEventProcessorOrBuilder> startEventProcessorBuilder_;
        /**
         * <code>oneof request = 5;</code>
         * @return Whether the startEventProcessor field is set.
         */
        @Override
        public boolean hasStartEventProcessor() {
            return requestCase_ == 5;
        }
        /**
         * <code>oneof request = 5;</code>
         * @return The startEventProcessor.
         */
        @Override
        public io.obrelia.axonserver.grpc.control.StartEventProcessor getStartEventProcessor() {
            if (startEventProcessorBuilder_ == null) {
                if (requestCase_ == 5) {
                    return (io.obrelia.axonserver.grpc.control.StartEventProcessor) request_;
                }
                return io.obrelia.axonserver.grpc.control.StartEventProcessor.getDefaultInstance();
            } else {
                if (requestCase_ == 5) {
                    return startEventProcessorBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.control.StartEventProcessor.getDefaultInstance();
            }
        }
        /** <code>oneof request = 5;</code> */
        public Builder setStartEventProcessor(io.obrelia.axonserver.grpc.control.StartEventProcessor value) {
            if (startEventProcessorBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                startEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 5;
            return this;
        }
        /** <code>oneof request = 5;</code> */
        public Builder setStartEventProcessor(
                io.obrelia.axonserver.grpc.control.StartEventProcessor.Builder builderForValue) {
            // Example: passing a StartEventProcessor.Builder stores its build() result; changing
            // that builder afterwards leaves this builder's field 5 unchanged.
            if (startEventProcessorBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                startEventProcessorBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 5;
            return this;
        }
        /** <code>oneof request = 5;</code> */
        public Builder mergeStartEventProcessor(io.obrelia.axonserver.grpc.control.StartEventProcessor value) {
            if (startEventProcessorBuilder_ == null) {
                // Per protobuf merge rules, non-default scalar fields of value overwrite, repeated
                // fields are appended and nested messages merge recursively into the existing
                // StartEventProcessor.
                if (requestCase_ == 5 &&
                        request_ != io.obrelia.axonserver.grpc.control.StartEventProcessor.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.control.StartEventProcessor.newBuilder((io.obrelia.axonserver.grpc.control.StartEventProcessor) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 5) {
                    startEventProcessorBuilder_.mergeFrom(value);
                }
                startEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 5;
            return this;
        }
        /** <code>oneof request = 5;</code> */
        public Builder clearStartEventProcessor() {
            // Only a current field 5 is cleared; for any other case the slot and the case stay as
            // they are.
            if (startEventProcessorBuilder_ == null) {
                if (requestCase_ == 5) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 5) {
                    requestCase_ = 0;
                    request_ = null;
                }
                startEventProcessorBuilder_.clear();
            }
            return this;
        }
        /** <code>oneof request = 5;</code> */
        public io.obrelia.axonserver.grpc.control.StartEventProcessor.Builder getStartEventProcessorBuilder() {
            return getStartEventProcessorFieldBuilder().getBuilder();
        }
        /** <code>oneof request = 5;</code> */
        @Override
        public io.obrelia.axonserver.grpc.control.StartEventProcessorOrBuilder getStartEventProcessorOrBuilder() {
            if ((requestCase_ == 5) && (startEventProcessorBuilder_ != null)) {
                return startEventProcessorBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 5) {
                    return (io.obrelia.axonserver.grpc.control.StartEventProcessor) request_;
                }
                return io.obrelia.axonserver.grpc.control.StartEventProcessor.getDefaultInstance();
            }
        }
        /** <code>oneof request = 5;</code> */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.control.StartEventProcessor, io.obrelia.axonserver.grpc.control.StartEventProcessor.Builder, io.obrelia.axonserver.grpc.control.StartEventProcessorOrBuilder>
        getStartEventProcessorFieldBuilder() {
            // Taking over field 5 while another kind is current starts from an empty
            // StartEventProcessor rather than converting the other payload.
            if (startEventProcessorBuilder_ == null) {
                if (!(requestCase_ == 5)) {
                    request_ = io.obrelia.axonserver.grpc.control.StartEventProcessor.getDefaultInstance();
                }
                startEventProcessorBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.control.StartEventProcessor, io.obrelia.axonserver.grpc.control.StartEventProcessor.Builder, io.obrelia.axonserver.grpc.control.StartEventProcessorOrBuilder>(
                        (io.obrelia.axonserver.grpc.control.StartEventProcessor) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 5;
            onChanged();;
            return startEventProcessorBuilder_;
        }

        /**
         * Nested builder for field 6; accessor names say releaseSegment while the type is
         * ReleaseEventProcessorSegment.
         */
        private SingleFieldBuilderV3<
                    io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment, io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegmentOrBuilder> releaseSegmentBuilder_;
        /**
         * <code>oneof request = 6;</code>
         * @return Whether the releaseSegment field is set.
         */
        @Override
        public boolean hasReleaseSegment() {
            return requestCase_ == 6;
        }
        /**
         * <code>oneof request = 6;</code>
         * @return The releaseSegment.
         */
        @Override
        public io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment getReleaseSegment() {
            if (releaseSegmentBuilder_ == null) {
                if (requestCase_ == 6) {
                    return (io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.getDefaultInstance();
            } else {
                if (requestCase_ == 6) {
                    return releaseSegmentBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.getDefaultInstance();
            }
        }
        /** <code>oneof request = 6;</code> */
        public Builder setReleaseSegment(io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment value) {
            // As for the other kinds, the null check applies on the path that stores value
            // directly in request_.
            if (releaseSegmentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                releaseSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 6;
            return this;
        }
        /** <code>oneof request = 6;</code> */
        public Builder setReleaseSegment(
                io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.Builder builderForValue) {
            if (releaseSegmentBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                releaseSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 6;
            return this;
        }
        /** <code>oneof request = 6;</code> */
        public Builder mergeReleaseSegment(io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment value) {
            if (releaseSegmentBuilder_ == null) {
                // Example: with case 6 holding the shared default instance, the identity test
                // fails, so value replaces the slot directly instead of being merged into an empty
                // message.
                if (requestCase_ == 6 &&
                        request_ != io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.newBuilder((io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 6) {
                    releaseSegmentBuilder_.mergeFrom(value);
                }
                releaseSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 6;
            return this;
        }
        /** <code>oneof request = 6;</code> */
        public Builder clearReleaseSegment() {
            // Clearing field 6 while case 7 is current changes nothing on the builder-less path.
            if (releaseSegmentBuilder_ == null) {
                if (requestCase_ == 6) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 6) {
                    requestCase_ = 0;
                    request_ = null;
                }
                releaseSegmentBuilder_.clear();
            }
            return this;
        }
        /** <code>oneof request = 6;</code> */
        public io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.Builder getReleaseSegmentBuilder() {
            // The returned builder edits field 6 in place; changes show up in
            // getReleaseSegmentOrBuilder at once and in the message at the next build.
            return getReleaseSegmentFieldBuilder().getBuilder();
        }
        /** <code>oneof request = 6;</code> */
        @Override
        public io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegmentOrBuilder getReleaseSegmentOrBuilder() {
            if ((requestCase_ == 6) && (releaseSegmentBuilder_ != null)) {
                return releaseSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 6) {
                    return (io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.getDefaultInstance();
            }
        }
        /** <code>oneof request = 6;</code> */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment, io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegmentOrBuilder>
        getReleaseSegmentFieldBuilder() {
            if (releaseSegmentBuilder_ == null) {
                if (!(requestCase_ == 6)) {
                    request_ = io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.getDefaultInstance();
                }
                releaseSegmentBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment, io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegmentOrBuilder>(
                        (io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 6;
            onChanged();;
            return releaseSegmentBuilder_;
        }

        /**
         * Nested builder for field 7, following the same ownership hand-off as the other kinds.
         */
        private SingleFieldBuilderV3<
                    io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo, io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.Builder, io.obrelia.axonserver.grpc.control.RequestEventProcessorInfoOrBuilder> requestEventProcessorInfoBuilder_;
        /**
         * <code>oneof request = 7;</code>
         * @return Whether the requestEventProcessorInfo field is set.
         */
        @Override
        public boolean hasRequestEventProcessorInfo() {
            return requestCase_ == 7;
        }
        /**
         * <code>oneof request = 7;</code>
         * @return The requestEventProcessorInfo.
         */
        @Override
        public io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo getRequestEventProcessorInfo() {
            if (requestEventProcessorInfoBuilder_ == null) {
                if (requestCase_ == 7) {
                    return (io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_;
                }
                return io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.getDefaultInstance();
            } else {
                if (requestCase_ == 7) {
                    return requestEventProcessorInfoBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.getDefaultInstance();
            }
        }
        /** <code>oneof request = 7;</code> */
        public Builder setRequestEventProcessorInfo(io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo value) {
            // Stores a RequestEventProcessorInfo as the payload and makes field 7 current,
            // replacing any other kind that was set.
            if (requestEventProcessorInfoBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                requestEventProcessorInfoBuilder_.setMessage(value);
            }
            requestCase_ = 7;
            return this;
        }
        /** <code>oneof request = 7;</code> */
        public Builder setRequestEventProcessorInfo(
                io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.Builder builderForValue) {
            if (requestEventProcessorInfoBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                requestEventProcessorInfoBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 7;
            return this;
        }
        /** <code>oneof request = 7;</code> */
        public Builder mergeRequestEventProcessorInfo(io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo value) {
            if (requestEventProcessorInfoBuilder_ == null) {
                // Merging only combines values when field 7 is already current and not the default
                // instance; otherwise value becomes the new payload.
                if (requestCase_ == 7 &&
                        request_ != io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.newBuilder((io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 7) {
                    requestEventProcessorInfoBuilder_.mergeFrom(value);
                }
                requestEventProcessorInfoBuilder_.setMessage(value);
            }
            requestCase_ = 7;
            return this;
        }
        /** <code>oneof request = 7;</code> */
        public Builder clearRequestEventProcessorInfo() {
            // A builder-less clear of a current field 7 resets the case to 0 and notifies any
            // parent through onChanged.
            if (requestEventProcessorInfoBuilder_ == null) {
                if (requestCase_ == 7) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 7) {
                    requestCase_ = 0;
                    request_ = null;
                }
                requestEventProcessorInfoBuilder_.clear();
            }
            return this;
        }
        /** <code>oneof request = 7;</code> */
        public io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.Builder getRequestEventProcessorInfoBuilder() {
            // Calling this on a builder with no case set selects field 7 and returns an empty
            // RequestEventProcessorInfo builder.
            return getRequestEventProcessorInfoFieldBuilder().getBuilder();
        }
        /** <code>oneof request = 7;</code> */
        @Override
        public io.obrelia.axonserver.grpc.control.RequestEventProcessorInfoOrBuilder getRequestEventProcessorInfoOrBuilder() {
            if ((requestCase_ == 7) && (requestEventProcessorInfoBuilder_ != null)) {
                return requestEventProcessorInfoBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 7) {
                    return (io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_;
                }
                return io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.getDefaultInstance();
            }
        }
        /** <code>oneof request = 7;</code> */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo, io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.Builder, io.obrelia.axonserver.grpc.control.RequestEventProcessorInfoOrBuilder>
        getRequestEventProcessorInfoFieldBuilder() {
            // On first use the slot's field 7 value, or an empty default when another kind is
            // current, moves into the new nested builder.
            if (requestEventProcessorInfoBuilder_ == null) {
                if (!(requestCase_ == 7)) {
                    request_ = io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.getDefaultInstance();
                }
                requestEventProcessorInfoBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo, io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo.Builder, io.obrelia.axonserver.grpc.control.RequestEventProcessorInfoOrBuilder>(
                        (io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 7;
            onChanged();;
            return requestEventProcessorInfoBuilder_;
        }

        /**
         * Nested builder for field 8, created lazily like the others.
         */
        private SingleFieldBuilderV3<
                    io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment, io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.SplitEventProcessorSegmentOrBuilder> splitEventProcessorSegmentBuilder_;
        /**
         * <code>oneof request = 8;</code>
         * @return Whether the splitEventProcessorSegment field is set.
         */
        @Override
        public boolean hasSplitEventProcessorSegment() {
            return requestCase_ == 8;
        }
        /**
         * <code>oneof request = 8;</code>
         * @return The splitEventProcessorSegment.
         */
        @Override
        public io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment getSplitEventProcessorSegment() {
            if (splitEventProcessorSegmentBuilder_ == null) {
                if (requestCase_ == 8) {
                    return (io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.getDefaultInstance();
            } else {
                if (requestCase_ == 8) {
                    return splitEventProcessorSegmentBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.getDefaultInstance();
            }
        }
        /** <code>oneof request = 8;</code> */
        public Builder setSplitEventProcessorSegment(io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment value) {
            // Example: setting a SplitEventProcessorSegment while case 9 is current stores it,
            // makes case 8 current and drops the merge-segment payload.
            if (splitEventProcessorSegmentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                splitEventProcessorSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 8;
            return this;
        }
        /** <code>oneof request = 8;</code> */
        public Builder setSplitEventProcessorSegment(
                io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.Builder builderForValue) {
            if (splitEventProcessorSegmentBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                splitEventProcessorSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 8;
            return this;
        }
        /** <code>oneof request = 8;</code> */
        public Builder mergeSplitEventProcessorSegment(io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment value) {
            if (splitEventProcessorSegmentBuilder_ == null) {
                // Same rule as the other kinds: merging into field 8 only combines values when
                // field 8 is already current and holds a non-default value.
                if (requestCase_ == 8 &&
                        request_ != io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.newBuilder((io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 8) {
                    splitEventProcessorSegmentBuilder_.mergeFrom(value);
                }
                splitEventProcessorSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 8;
            return this;
        }
        /** <code>oneof request = 8;</code> */
        public Builder clearSplitEventProcessorSegment() {
            // Clearing field 8 leaves the case at 0 afterwards; buildPartial then produces a
            // message without any kind set.
            if (splitEventProcessorSegmentBuilder_ == null) {
                if (requestCase_ == 8) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 8) {
                    requestCase_ = 0;
                    request_ = null;
                }
                splitEventProcessorSegmentBuilder_.clear();
            }
            return this;
        }
        /** <code>oneof request = 8;</code> */
        public io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.Builder getSplitEventProcessorSegmentBuilder() {
            // Selecting field 8 through its editable builder discards any other kind currently
            // set, as getSplitEventProcessorSegmentFieldBuilder replaces the slot first.
            return getSplitEventProcessorSegmentFieldBuilder().getBuilder();
        }
        /** <code>oneof request = 8;</code> */
        @Override
        public io.obrelia.axonserver.grpc.control.SplitEventProcessorSegmentOrBuilder getSplitEventProcessorSegmentOrBuilder() {
            if ((requestCase_ == 8) && (splitEventProcessorSegmentBuilder_ != null)) {
                return splitEventProcessorSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 8) {
                    return (io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.getDefaultInstance();
            }
        }
        /** <code>oneof request = 8;</code> */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment, io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.SplitEventProcessorSegmentOrBuilder>
        getSplitEventProcessorSegmentFieldBuilder() {
            // When field 8 is current, its existing value seeds the nested builder, so edits
            // continue from that value rather than from empty.
            if (splitEventProcessorSegmentBuilder_ == null) {
                if (!(requestCase_ == 8)) {
                    request_ = io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.getDefaultInstance();
                }
                splitEventProcessorSegmentBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment, io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.SplitEventProcessorSegmentOrBuilder>(
                        (io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 8;
            onChanged();;
            return splitEventProcessorSegmentBuilder_;
        }

        /**
         * Nested builder for field 9, the last member of the oneof.
         */
        private SingleFieldBuilderV3<
                    io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment, io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.MergeEventProcessorSegmentOrBuilder> mergeEventProcessorSegmentBuilder_;
        /**
         * <code>oneof request = 9;</code>
         * @return Whether the mergeEventProcessorSegment field is set.
         */
        @Override
        public boolean hasMergeEventProcessorSegment() {
            return requestCase_ == 9;
        }
        /**
         * <code>oneof request = 9;</code>
         * @return The mergeEventProcessorSegment.
         */
        @Override
        public io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment getMergeEventProcessorSegment() {
            if (mergeEventProcessorSegmentBuilder_ == null) {
                if (requestCase_ == 9) {
                    return (io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.getDefaultInstance();
            } else {
                if (requestCase_ == 9) {
                    return mergeEventProcessorSegmentBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.getDefaultInstance();
            }
        }
        /** <code>oneof request = 9;</code> */
        public Builder setMergeEventProcessorSegment(io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment value) {
            // Stores a MergeEventProcessorSegment as the payload and makes field 9 current; a null
            // value is rejected on the builder-less path.
            if (mergeEventProcessorSegmentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                mergeEventProcessorSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 9;
            return this;
        }
        /** <code>oneof request = 9;</code> */
        public Builder setMergeEventProcessorSegment(
                io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.Builder builderForValue) {
            if (mergeEventProcessorSegmentBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                mergeEventProcessorSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 9;
            return this;
        }
        /** <code>oneof request = 9;</code> */
        public Builder mergeMergeEventProcessorSegment(io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment value) {
            if (mergeEventProcessorSegmentBuilder_ == null) {
                // Example: with case 9 holding a non-default value, merging another
                // MergeEventProcessorSegment combines both; with case 1 set, value replaces the
                // node notification.
                if (requestCase_ == 9 &&
                        request_ != io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.newBuilder((io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 9) {
                    mergeEventProcessorSegmentBuilder_.mergeFrom(value);
                }
                mergeEventProcessorSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 9;
            return this;
        }
        /** <code>oneof request = 9;</code> */
        public Builder clearMergeEventProcessorSegment() {
            // A call while another kind is current leaves that kind's payload and the case
            // unchanged on the builder-less path.
            if (mergeEventProcessorSegmentBuilder_ == null) {
                if (requestCase_ == 9) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 9) {
                    requestCase_ = 0;
                    request_ = null;
                }
                mergeEventProcessorSegmentBuilder_.clear();
            }
            return this;
        }
        /** <code>oneof request = 9;</code> */
        public io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.Builder getMergeEventProcessorSegmentBuilder() {
            // Returns an editable builder for field 9 and leaves field 9 current, as
            // getMergeEventProcessorSegmentFieldBuilder sets requestCase_ to 9.
            return getMergeEventProcessorSegmentFieldBuilder().getBuilder();
        }
        /** <code>oneof request = 9;</code> */
        @Override
        public io.obrelia.axonserver.grpc.control.MergeEventProcessorSegmentOrBuilder getMergeEventProcessorSegmentOrBuilder() {
            if ((requestCase_ == 9) && (mergeEventProcessorSegmentBuilder_ != null)) {
                return mergeEventProcessorSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 9) {
                    return (io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.getDefaultInstance();
            }
        }
        /** <code>oneof request = 9;</code> */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment, io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.MergeEventProcessorSegmentOrBuilder>
        getMergeEventProcessorSegmentFieldBuilder() {
            // On first use the nested builder takes the current field 9 value, or an empty default
            // when another kind is current, and request_ is then cleared.
            if (mergeEventProcessorSegmentBuilder_ == null) {
                if (!(requestCase_ == 9)) {
                    request_ = io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.getDefaultInstance();
                }
                mergeEventProcessorSegmentBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment, io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.control.MergeEventProcessorSegmentOrBuilder>(
                        (io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 9;
            onChanged();;
            return mergeEventProcessorSegmentBuilder_;
        }
        /**
         * Routes to the proto3 form of the base setter, which replaces this builder's unknown
         * fields as a whole.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Merges into the existing unknown fields rather than replacing them;
            // mergeFrom(PlatformOutboundInstruction) uses this to add the other message's fields.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction)
    private static final io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction DEFAULT_INSTANCE;
    static {
        // Created with the no-arg constructor, so its case is 0 and request_ is null. All callers
        // share this one object, and the shown code never modifies it.
        DEFAULT_INSTANCE = new io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction();
    }

    public static io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * One parser shared by every parseFrom overload, parser() and getParserForType.
     * parsePartialFrom runs the stream constructor, and the AbstractParser parseFrom variants add
     * the isInitialized check on top of it.
     */
    private static final Parser<PlatformOutboundInstruction>
            PARSER = new AbstractParser<PlatformOutboundInstruction>() {
        @Override
        public PlatformOutboundInstruction parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Exceptions from the constructor already carry the partial message, so callers of
            // parsePartialFrom can recover the fields read before a failure.
            return new PlatformOutboundInstruction(input, extensionRegistry);
        }
    };

    public static Parser<PlatformOutboundInstruction> parser() {
        return PARSER;
    }

    @Override
    public Parser<PlatformOutboundInstruction> getParserForType() {
        // The same PARSER that parser() returns, reached through a message instance.
        return PARSER;
    }

    @Override
    public io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
