/*
 * Holds the status report for one event processor as an immutable protobuf message, with a nested
 * SegmentStatus message for each claimed segment, mutable Builders for both, and the wire-format
 * encoding and decoding. Values enter through Builder setters or through
 * Builder.mergeFrom(CodedInputStream); each write sets a bit in the builder's bitField0_, and
 * buildPartial copies only the marked fields into a new message. Messages serialise their
 * non-default fields in field-number order through writeTo, and cache their size, hash and
 * initialisation state. Every static parseFrom goes through PARSER, which fills a fresh Builder
 * and then calls buildPartial. String fields hold either a String or a UTF-8 ByteString and switch
 * between the two when a getter asks for the other form.
 */
package io.obrelia.axonserver.grpc.control;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Information about a single event processor running in a client application
 * </pre>
 *
 * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo}
 */
public final class EventProcessorInfo extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.control.EventProcessorInfo)
        EventProcessorInfoOrBuilder {
private static final long serialVersionUID = 0L;
    // Use EventProcessorInfo.newBuilder() to construct.
    private EventProcessorInfo(GeneratedMessageV3.Builder<?> builder) {
        // The superclass constructor takes the builder's unknown fields; the declared fields are
        // filled in afterwards by buildPartial0 and buildPartialRepeatedFields, so any field whose
        // builder bit is clear keeps the Java default it has here.
        super(builder);
    }
    /**
     * Builds a blank message for DEFAULT_INSTANCE and newInstance, starting every string at empty
     * and the list at an immutable empty list, so no getter ever sees null.
     */
    private EventProcessorInfo() {
        processorName_ = "";
        mode_ = "";
        // The shared immutable empty list means a blank message allocates nothing for segments;
        // writeTo and getSerializedSize loop zero times over it.
        segmentStatus_ = java.util.Collections.emptyList();
        tokenStoreIdentifier_ = "";
        loadBalancingStrategyName_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Gives the protobuf runtime a fresh blank instance with the same defaults as
        // DEFAULT_INSTANCE.
        return new EventProcessorInfo();
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor held by Control describes the schema, meaning field names, numbers and
        // types. Reflective calls such as setField and the generic equals fallback use it to find
        // fields.
        return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and its Builder on first use; later calls
        // reuse the same table. Descriptor-based access to fields depends on this table.
        return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        EventProcessorInfo.class, Builder.class);
    }

    /**
     * A read-only view shared by SegmentStatus and SegmentStatus.Builder, so code can read segment
     * values from either without building a message first.
     */
    public interface SegmentStatusOrBuilder extends
            // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus)
            com.google.protobuf.MessageOrBuilder {

        /**
         * <pre>
         * The segment being processed
         * </pre>
         *
         * <code>int32 segment_id = 1;</code>
         */
        int getSegmentId();

        /**
         * <pre>
         * Indicates if the segment has caught up with live processing
         * </pre>
         *
         * <code>bool caught_up = 2;</code>
         */
        boolean getCaughtUp();

        /**
         * <pre>
         * Indicates if the segment is currently replaying events
         * </pre>
         *
         * <code>bool replaying = 3;</code>
         */
        boolean getReplaying();

        /**
         * <pre>
         * In which part of the main segment was this sub segment created. 0 if this is the main segment itself
         * </pre>
         *
         * <code>int32 one_part_of = 4;</code>
         */
        int getOnePartOf();

        /**
         * <pre>
         * The current tracking token of this segment
         * </pre>
         *
         * <code>int64 token_position = 5;</code>
         */
        long getTokenPosition();

        /**
         * <pre>
         * The error last returned when processing. Empty string if there was no error when processing the event
         * </pre>
         *
         * <code>string error_state = 6;</code>
         */
        String getErrorState();
        /**
         * <pre>
         * The error last returned when processing. Empty string if there was no error when processing the event
         * </pre>
         *
         * <code>string error_state = 6;</code>
         */
        com.google.protobuf.ByteString
            getErrorStateBytes();
    }
    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus}
     */
    public static final class SegmentStatus extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus)
            SegmentStatusOrBuilder {
    private static final long serialVersionUID = 0L;
        // Use SegmentStatus.newBuilder() to construct.
        private SegmentStatus(GeneratedMessageV3.Builder<?> builder) {
            // Only unknown fields come from the builder here; SegmentStatus.Builder.buildPartial0
            // copies the declared fields afterwards.
            super(builder);
        }
        private SegmentStatus() {
            // The empty string is the proto3 default for error_state; writeTo leaves it out and
            // getErrorState returns it as-is.
            errorState_ = "";
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // A blank SegmentStatus with every field at its default, the same as DEFAULT_INSTANCE.
            return new SegmentStatus();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SegmentStatus.class, Builder.class);
        }

        /**
         * Field numbers are part of the wire contract: writeTo uses them to form tags and hashCode
         * mixes them in. Changing one makes old encoded data decode into the wrong field.
         */
        public static final int SEGMENT_ID_FIELD_NUMBER = 1;
        private int segmentId_;
        /**
         * <pre>
         * The segment being processed
         * </pre>
         *
         * <code>int32 segment_id = 1;</code>
         */
        @Override
        public int getSegmentId() {
            return segmentId_;
        }

        public static final int CAUGHT_UP_FIELD_NUMBER = 2;
        private boolean caughtUp_;
        /**
         * <pre>
         * Indicates if the segment has caught up with live processing
         * </pre>
         *
         * <code>bool caught_up = 2;</code>
         */
        @Override
        public boolean getCaughtUp() {
            return caughtUp_;
        }

        public static final int REPLAYING_FIELD_NUMBER = 3;
        private boolean replaying_;
        /**
         * <pre>
         * Indicates if the segment is currently replaying events
         * </pre>
         *
         * <code>bool replaying = 3;</code>
         */
        @Override
        public boolean getReplaying() {
            return replaying_;
        }

        public static final int ONE_PART_OF_FIELD_NUMBER = 4;
        private int onePartOf_;
        /**
         * <pre>
         * In which part of the main segment was this sub segment created. 0 if this is the main segment itself
         * </pre>
         *
         * <code>int32 one_part_of = 4;</code>
         */
        @Override
        public int getOnePartOf() {
            return onePartOf_;
        }

        public static final int TOKEN_POSITION_FIELD_NUMBER = 5;
        private long tokenPosition_;
        /**
         * <pre>
         * The current tracking token of this segment
         * </pre>
         *
         * <code>int64 token_position = 5;</code>
         */
        @Override
        public long getTokenPosition() {
            return tokenPosition_;
        }

        public static final int ERROR_STATE_FIELD_NUMBER = 6;
        /**
         * Holds either a String or a ByteString for the same text; the two getters swap the stored
         * form in place. Because of volatile, a swap made by one thread becomes visible to others,
         * and since both forms encode the same text, a race only repeats a conversion.
         */
        private volatile Object errorState_ = "";
        /**
         * <pre>
         * The error last returned when processing. Empty string if there was no error when processing the event
         * </pre>
         *
         * <code>string error_state = 6;</code>
         */
        @Override
        public String getErrorState() {
            // Returns a stored String directly; otherwise it decodes the UTF-8 bytes once and
            // caches the String so later calls skip decoding.
            Object ref = errorState_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                // A ByteString reaches the message when the builder held bytes, for example after
                // setErrorStateBytes; buildPartial0 copies that object unchanged.
                String s = bs.toStringUtf8();
                errorState_ = s;
                return s;
            }
        }
        /**
         * <pre>
         * The error last returned when processing. Empty string if there was no error when processing the event
         * </pre>
         *
         * <code>string error_state = 6;</code>
         */
        @Override
        public com.google.protobuf.ByteString
            getErrorStateBytes() {
            // Encodes a stored String to UTF-8 and caches the bytes. Calls alternating between
            // getErrorState and getErrorStateBytes therefore flip the stored form each time,
            // paying one conversion per call.
            Object ref = errorState_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                errorState_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * A tri-state cache: -1 means not yet checked, 0 means uninitialised and 1 means
         * initialised.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // SegmentStatus has no required fields, so the first check stores 1 and returns true
            // without inspecting anything.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                                throws IOException {
            // Proto3 rules apply: a zero, false or empty field is not written, because a reader
            // that finds it absent yields the same default. For example, segmentId_ = 3 writes the
            // tag byte 0x08 (field 1, varint) and then 0x03, while segmentId_ = 0 writes nothing.
            if (segmentId_ != 0) {
                output.writeInt32(1, segmentId_);
            }
            if (caughtUp_) {
                // A bool is written only when true, as tag 0x10 followed by 0x01, which is two
                // bytes.
                output.writeBool(2, caughtUp_);
            }
            if (replaying_) {
                output.writeBool(3, replaying_);
            }
            if (onePartOf_ != 0) {
                output.writeInt32(4, onePartOf_);
            }
            if (tokenPosition_ != 0L) {
                // A long is written as a varint. For example, 300 takes the tag 0x28 plus two
                // varint bytes, three bytes in all, and any negative value takes ten varint bytes.
                output.writeInt64(5, tokenPosition_);
            }
            // isStringEmpty handles both stored forms, so an empty String and an empty ByteString
            // are both skipped.
            if (!GeneratedMessageV3.isStringEmpty(errorState_)) {
                GeneratedMessageV3.writeString(output, 6, errorState_);
            }
            // Unknown fields kept from parsing are written back after the known ones, so data for
            // field numbers this class does not declare survives a parse and re-encode.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize of -1 means not computed. Caching is sound because a built message
            // never changes. The conditions below must mirror writeTo exactly, since an enclosing
            // message writes this size as a length prefix before the bytes writeTo emits.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (segmentId_ != 0) {
                // computeInt32Size counts the tag and the varint. For example, field 1 with value
                // 5 is 1 + 1 = 2 bytes, while value -1 is 1 + 10 = 11 bytes, because negative
                // int32 values are sign-extended to 64 bits.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, segmentId_);
            }
            if (caughtUp_) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(2, caughtUp_);
            }
            if (replaying_) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(3, replaying_);
            }
            if (onePartOf_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(4, onePartOf_);
            }
            if (tokenPosition_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(5, tokenPosition_);
            }
            if (!GeneratedMessageV3.isStringEmpty(errorState_)) {
                // computeStringSize counts the tag, a varint length and the UTF-8 bytes. For
                // example, a 4-byte ASCII error text costs 1 + 1 + 4 = 6 bytes.
                size += GeneratedMessageV3.computeStringSize(6, errorState_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Identity short-cut: a message always equals itself, with no field comparison needed.
            if (obj == this) {
                return true;
            }
            // When obj is some other Message type, the superclass's generic, descriptor-based
            // comparison decides.
            if (!(obj instanceof SegmentStatus)) {
                return super.equals(obj);
            }
            SegmentStatus other = (SegmentStatus) obj;

            // Scalars are compared by value in field-number order, returning at the first
            // difference.
            if (getSegmentId()
                    != other.getSegmentId()) {
                return false;
            }
            if (getCaughtUp()
                    != other.getCaughtUp()) {
                return false;
            }
            if (getReplaying()
                    != other.getReplaying()) {
                return false;
            }
            if (getOnePartOf()
                    != other.getOnePartOf()) {
                return false;
            }
            if (getTokenPosition()
                    != other.getTokenPosition()) {
                return false;
            }
            // Comparing through getErrorState decodes both sides to String, so one message storing
            // bytes and another storing a String with the same text compare equal.
            if (!getErrorState()
                    .equals(other.getErrorState())) {
                return false;
            }
            // Unknown fields count too: two messages that differ only in unrecognised data are not
            // equal.
            if (!getUnknownFields().equals(other.getUnknownFields())) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 0 marks the hash as not yet computed. A hash that truly comes out as 0 is recomputed
            // on every call, but it is still the same value each time.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts at 41 and folds in the descriptor with factor 19, each field number with 37,
            // each value with 53 and the unknown fields with 29. Mixing in the field number makes
            // the same value in different fields hash differently, and using the same getters as
            // equals keeps the two consistent.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + SEGMENT_ID_FIELD_NUMBER;
            hash = (53 * hash) + getSegmentId();
            hash = (37 * hash) + CAUGHT_UP_FIELD_NUMBER;
            // hashBoolean maps true and false to two fixed ints so the booleans can enter the
            // arithmetic.
            hash = (53 * hash) + Internal.hashBoolean(
                    getCaughtUp());
            hash = (37 * hash) + REPLAYING_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getReplaying());
            hash = (37 * hash) + ONE_PART_OF_FIELD_NUMBER;
            hash = (53 * hash) + getOnePartOf();
            hash = (37 * hash) + TOKEN_POSITION_FIELD_NUMBER;
            // hashLong folds the upper and lower 32 bits of the long into one int.
            hash = (53 * hash) + Internal.hashLong(
                    getTokenPosition());
            hash = (37 * hash) + ERROR_STATE_FIELD_NUMBER;
            hash = (53 * hash) + getErrorState().hashCode();
            hash = (29 * hash) + getUnknownFields().hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The byte-array, ByteString and ByteBuffer overloads delegate to PARSER and report
         * malformed input as InvalidProtocolBufferException; the whole input must be one message.
         */
        public static SegmentStatus parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SegmentStatus parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static SegmentStatus parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SegmentStatus parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static SegmentStatus parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SegmentStatus parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * The stream overloads go through parseWithIOException, so an I/O failure of the stream
         * itself reaches the caller as an IOException rather than as a parse error.
         */
        public static SegmentStatus parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static SegmentStatus parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then exactly that many bytes, which lets several
         * messages share one stream. It returns null when the stream is already at its end.
         */
        public static SegmentStatus parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static SegmentStatus parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static SegmentStatus parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static SegmentStatus parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starting from DEFAULT_INSTANCE.toBuilder() gives a blank Builder with no field bits set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(SegmentStatus prototype) {
            // Copies the prototype's non-default fields into a blank builder, so the new builder
            // starts as a copy of the prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so the merge is skipped; any other message
            // is merged into a fresh Builder field by field.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // The parent link lets a builder nested inside an enclosing builder report its changes
            // upward through onChanged.
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus)
                SegmentStatusOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // The same accessor table as the message's, which lets reflective setters on this
                // builder find the typed methods below.
                return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SegmentStatus.class, Builder.class);
            }

            // Construct using io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus.newBuilder()
            private Builder() {
            }

            private Builder(
                    BuilderParent parent) {
                // Registers the parent so that onChanged calls from this builder reach the
                // enclosing builder.
                super(parent);
            }
            @Override
            public Builder clear() {
                // Resets every field to its default and zeroes bitField0_, so a build straight
                // after clear yields a blank message; unknown fields are cleared by super.clear.
                super.clear();
                bitField0_ = 0;
                segmentId_ = 0;
                caughtUp_ = false;
                replaying_ = false;
                onePartOf_ = 0;
                tokenPosition_ = 0L;
                errorState_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_descriptor;
            }

            @Override
            public SegmentStatus getDefaultInstanceForType() {
                return SegmentStatus.getDefaultInstance();
            }

            @Override
            public SegmentStatus build() {
                // The isInitialized check cannot fail for SegmentStatus, because the message's
                // isInitialized returns true, so build gives the same result as buildPartial here.
                SegmentStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public SegmentStatus buildPartial() {
                // The new message takes its unknown fields from this builder. When bitField0_ is
                // 0, nothing was set and every field keeps its default, so the copy step is
                // skipped. The builder stays usable afterwards.
                SegmentStatus result = new SegmentStatus(this);
                if (bitField0_ != 0) { buildPartial0(result); }
                onBuilt();
                return result;
            }

            private void buildPartial0(SegmentStatus result) {
                // Bit map: 0x01 segmentId, 0x02 caughtUp, 0x04 replaying, 0x08 onePartOf, 0x10
                // tokenPosition, 0x20 errorState. For example, after setReplaying(true) and
                // setTokenPosition(42), bitField0_ is 0x14 and only those two fields are copied.
                int from_bitField0_ = bitField0_;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    result.segmentId_ = segmentId_;
                }
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    result.caughtUp_ = caughtUp_;
                }
                if (((from_bitField0_ & 0x00000004) != 0)) {
                    result.replaying_ = replaying_;
                }
                if (((from_bitField0_ & 0x00000008) != 0)) {
                    result.onePartOf_ = onePartOf_;
                }
                if (((from_bitField0_ & 0x00000010) != 0)) {
                    result.tokenPosition_ = tokenPosition_;
                }
                if (((from_bitField0_ & 0x00000020) != 0)) {
                    // The stored object is copied as it is, whether String or ByteString; the
                    // message's getters convert it when asked.
                    result.errorState_ = errorState_;
                }
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // The reflective mutators resolve to this builder's typed accessors through the
                // field accessor table, so they share the same bit tracking.
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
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
            public Builder mergeFrom(com.google.protobuf.Message other) {
                // A SegmentStatus takes the typed, field-by-field path below; any other Message
                // falls back to the descriptor-driven merge in the superclass.
                if (other instanceof SegmentStatus) {
                    return mergeFrom((SegmentStatus)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(SegmentStatus other) {
                // Merging the default instance changes nothing, so it returns at once without even
                // flagging a change.
                if (other == SegmentStatus.getDefaultInstance()) return this;
                // A scalar is merged only when the other side holds a non-default value, so a
                // merge can never reset a field. For example, if this builder has caughtUp true
                // and other has caughtUp false, the result stays true.
                if (other.getSegmentId() != 0) {
                    setSegmentId(other.getSegmentId());
                }
                if (other.getCaughtUp()) {
                    setCaughtUp(other.getCaughtUp());
                }
                if (other.getReplaying()) {
                    setReplaying(other.getReplaying());
                }
                if (other.getOnePartOf() != 0) {
                    setOnePartOf(other.getOnePartOf());
                }
                if (other.getTokenPosition() != 0L) {
                    setTokenPosition(other.getTokenPosition());
                }
                // The other message's stored String or ByteString is taken directly, without the
                // setter's null or UTF-8 checks; its content already came through those checks or
                // through parsing.
                if (!other.getErrorState().isEmpty()) {
                    errorState_ = other.errorState_;
                    bitField0_ |= 0x00000020;
                    onChanged();
                }
                // Unknown fields are combined rather than replaced, so data from both sides is
                // kept.
                this.mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // A null registry is rejected before any byte is read, so the builder is left
                // untouched.
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        // Each tag is (field number << 3) | wire type, and a tag of 0 means the
                        // input has ended. Fields may arrive in any order and any number of times.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                // Case 8 is field 1 with wire type 0 (varint). If the field
                                // appears twice, the second assignment overwrites the first, so
                                // the last value wins.
                                segmentId_ = input.readInt32();
                                bitField0_ |= 0x00000001;
                                break;
                            } // case 8
                            case 16: {
                                // Case 16 is field 2 as a varint. readBool treats any non-zero
                                // varint as true.
                                caughtUp_ = input.readBool();
                                bitField0_ |= 0x00000002;
                                break;
                            } // case 16
                            case 24: {
                                replaying_ = input.readBool();
                                bitField0_ |= 0x00000004;
                                break;
                            } // case 24
                            case 32: {
                                onePartOf_ = input.readInt32();
                                bitField0_ |= 0x00000008;
                                break;
                            } // case 32
                            case 40: {
                                // Case 40 is field 5 as a varint, read into the full 64-bit range.
                                tokenPosition_ = input.readInt64();
                                bitField0_ |= 0x00000010;
                                break;
                            } // case 40
                            case 50: {
                                // Case 50 is field 6 with wire type 2 (length-delimited).
                                // readStringRequireUtf8 fails with InvalidProtocolBufferException
                                // on malformed UTF-8, so a stored string is always valid text.
                                errorState_ = input.readStringRequireUtf8();
                                bitField0_ |= 0x00000020;
                                break;
                            } // case 50
                            default: {
                                // Tags that match no case, including a known field number sent
                                // with an unexpected wire type, are kept in the unknown field set.
                                // parseUnknownField returns false on an end-group tag, which ends
                                // this loop.
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            } // default:
                        } // switch (tag)
                    } // while (!done)
                } catch (InvalidProtocolBufferException e) {
                    // When the parse error wraps an IOException from the underlying stream, the
                    // original IOException is rethrown instead.
                    throw e.unwrapIOException();
                } finally {
                    // Runs even on failure, because fields read before the error have already
                    // changed this builder and the parent must hear about it.
                    onChanged();
                } // finally
                return this;
            }
            /**
             * A bit per field, set whenever the field is written through this builder;
             * buildPartial0 copies only fields whose bit is set.
             */
            private int bitField0_;

            private int segmentId_ ;
            /**
             * <pre>
             * The segment being processed
             * </pre>
             *
             * <code>int32 segment_id = 1;</code>
             */
            @Override
            public int getSegmentId() {
                return segmentId_;
            }
            /**
             * <pre>
             * The segment being processed
             * </pre>
             *
             * <code>int32 segment_id = 1;</code>
             */
            public Builder setSegmentId(int value) {

                // Any int is accepted, and the bit is set even for 0, so buildPartial0 copies the
                // value either way. Since the message starts at 0 as well, the outcome is the
                // same.
                segmentId_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }
            /**
             * <pre>
             * The segment being processed
             * </pre>
             *
             * <code>int32 segment_id = 1;</code>
             */
            public Builder clearSegmentId() {
                // Clears the bit and resets to the default, so a later build does not copy this
                // field.
                bitField0_ = (bitField0_ & ~0x00000001);
                segmentId_ = 0;
                onChanged();
                return this;
            }

            private boolean caughtUp_ ;
            /**
             * <pre>
             * Indicates if the segment has caught up with live processing
             * </pre>
             *
             * <code>bool caught_up = 2;</code>
             */
            @Override
            public boolean getCaughtUp() {
                return caughtUp_;
            }
            /**
             * <pre>
             * Indicates if the segment has caught up with live processing
             * </pre>
             *
             * <code>bool caught_up = 2;</code>
             */
            public Builder setCaughtUp(boolean value) {

                // Setting false still marks the field; writeTo omits false in any case, so the
                // encoded bytes are the same as for an untouched field.
                caughtUp_ = value;
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }
            /**
             * <pre>
             * Indicates if the segment has caught up with live processing
             * </pre>
             *
             * <code>bool caught_up = 2;</code>
             */
            public Builder clearCaughtUp() {
                bitField0_ = (bitField0_ & ~0x00000002);
                caughtUp_ = false;
                onChanged();
                return this;
            }

            private boolean replaying_ ;
            /**
             * <pre>
             * Indicates if the segment is currently replaying events
             * </pre>
             *
             * <code>bool replaying = 3;</code>
             */
            @Override
            public boolean getReplaying() {
                return replaying_;
            }
            /**
             * <pre>
             * Indicates if the segment is currently replaying events
             * </pre>
             *
             * <code>bool replaying = 3;</code>
             */
            public Builder setReplaying(boolean value) {

                replaying_ = value;
                bitField0_ |= 0x00000004;
                onChanged();
                return this;
            }
            /**
             * <pre>
             * Indicates if the segment is currently replaying events
             * </pre>
             *
             * <code>bool replaying = 3;</code>
             */
            public Builder clearReplaying() {
                bitField0_ = (bitField0_ & ~0x00000004);
                replaying_ = false;
                onChanged();
                return this;
            }

            private int onePartOf_ ;
            /**
             * <pre>
             * In which part of the main segment was this sub segment created. 0 if this is the main segment itself
             * </pre>
             *
             * <code>int32 one_part_of = 4;</code>
             */
            @Override
            public int getOnePartOf() {
                return onePartOf_;
            }
            /**
             * <pre>
             * In which part of the main segment was this sub segment created. 0 if this is the main segment itself
             * </pre>
             *
             * <code>int32 one_part_of = 4;</code>
             */
            public Builder setOnePartOf(int value) {

                // Accepts any int, including negatives, which encode as ten-byte varints.
                onePartOf_ = value;
                bitField0_ |= 0x00000008;
                onChanged();
                return this;
            }
            /**
             * <pre>
             * In which part of the main segment was this sub segment created. 0 if this is the main segment itself
             * </pre>
             *
             * <code>int32 one_part_of = 4;</code>
             */
            public Builder clearOnePartOf() {
                bitField0_ = (bitField0_ & ~0x00000008);
                onePartOf_ = 0;
                onChanged();
                return this;
            }

            private long tokenPosition_ ;
            /**
             * <pre>
             * The current tracking token of this segment
             * </pre>
             *
             * <code>int64 token_position = 5;</code>
             */
            @Override
            public long getTokenPosition() {
                return tokenPosition_;
            }
            /**
             * <pre>
             * The current tracking token of this segment
             * </pre>
             *
             * <code>int64 token_position = 5;</code>
             */
            public Builder setTokenPosition(long value) {

                // Stores any long; only a non-zero value takes up space when serialised.
                tokenPosition_ = value;
                bitField0_ |= 0x00000010;
                onChanged();
                return this;
            }
            /**
             * <pre>
             * The current tracking token of this segment
             * </pre>
             *
             * <code>int64 token_position = 5;</code>
             */
            public Builder clearTokenPosition() {
                bitField0_ = (bitField0_ & ~0x00000010);
                tokenPosition_ = 0L;
                onChanged();
                return this;
            }

            /**
             * The builder's copy uses the same String-or-ByteString scheme as the message's field,
             * but it is not volatile.
             */
            private Object errorState_ = "";
            /**
             * <pre>
             * The error last returned when processing. Empty string if there was no error when processing the event
             * </pre>
             *
             * <code>string error_state = 6;</code>
             */
            @Override
            public String getErrorState() {
                // Same lazy decoding as the message getter: stored bytes are decoded once, and the
                // resulting String replaces them.
                Object ref = errorState_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    errorState_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <pre>
             * The error last returned when processing. Empty string if there was no error when processing the event
             * </pre>
             *
             * <code>string error_state = 6;</code>
             */
            @Override
            public com.google.protobuf.ByteString
                getErrorStateBytes() {
                // Encodes and caches the bytes, so a following build hands the message a
                // ByteString.
                Object ref = errorState_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    errorState_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }
            /**
             * <pre>
             * The error last returned when processing. Empty string if there was no error when processing the event
             * </pre>
             *
             * <code>string error_state = 6;</code>
             */
            public Builder setErrorState(
                    String value) {
                // Null is rejected with NullPointerException. An empty string is allowed and
                // behaves like the default, since writeTo omits it.
                if (value == null) { throw new NullPointerException(); }
                errorState_ = value;
                bitField0_ |= 0x00000020;
                onChanged();
                return this;
            }
            /**
             * <pre>
             * The error last returned when processing. Empty string if there was no error when processing the event
             * </pre>
             *
             * <code>string error_state = 6;</code>
             */
            public Builder clearErrorState() {
                // Resets to the default instance's value, the empty string, and clears the bit.
                errorState_ = getDefaultInstance().getErrorState();
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
                return this;
            }
            /**
             * <pre>
             * The error last returned when processing. Empty string if there was no error when processing the event
             * </pre>
             *
             * <code>string error_state = 6;</code>
             */
            public Builder setErrorStateBytes(
                    com.google.protobuf.ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not
                // valid UTF-8, so a message built from them never produces text that
                // readStringRequireUtf8 would reject.
                checkByteStringIsUtf8(value);
                errorState_ = value;
                bitField0_ |= 0x00000020;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                // Replaces the whole unknown field set; mergeUnknownFields below combines it with
                // the existing one instead.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus)
        }

        // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus)
        private static final SegmentStatus DEFAULT_INSTANCE;
        static {
            // Created once at class initialisation and shared. newBuilder starts from it, and
            // mergeFrom uses it for an identity check to skip work.
            DEFAULT_INSTANCE = new SegmentStatus();
        }

        public static SegmentStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final com.google.protobuf.Parser<SegmentStatus>
                PARSER = new com.google.protobuf.AbstractParser<SegmentStatus>() {
            @Override
            public SegmentStatus parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Parsing always starts from a blank builder, so no state carries over between
                // parses.
                Builder builder = newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On malformed input, whatever was read so far is built and attached to the
                    // exception, so callers can inspect the partial message.
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    // Missing required fields, which cannot occur here because none are declared,
                    // would be reported as a parse error carrying the partial message.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    // Any other I/O failure is wrapped into a parse error that also carries the
                    // partial message.
                    throw new InvalidProtocolBufferException(e)
                            .setUnfinishedMessage(builder.buildPartial());
                }
                // buildPartial rather than build, because initialisation is reported through the
                // exceptions above.
                return builder.buildPartial();
            }
        };

        /**
         * Exposes the shared parser; a parent message passes it to readMessage when decoding
         * nested SegmentStatus entries.
         */
        public static com.google.protobuf.Parser<SegmentStatus> parser() {
            return PARSER;
        }

        @Override
        public com.google.protobuf.Parser<SegmentStatus> getParserForType() {
            return PARSER;
        }

        @Override
        public SegmentStatus getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    public static final int PROCESSOR_NAME_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString, converted lazily by the two getters below and volatile for
     * the same reason as errorState_.
     */
    private volatile Object processorName_ = "";
    /**
     * <pre>
     * The name of the event processor
     * </pre>
     *
     * <code>string processor_name = 1;</code>
     */
    @Override
    public String getProcessorName() {
        // Returns a cached String, or decodes the stored bytes once and caches the result.
        Object ref = processorName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            processorName_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * The name of the event processor
     * </pre>
     *
     * <code>string processor_name = 1;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getProcessorNameBytes() {
        // Encodes the stored String to UTF-8 once and caches the bytes for later serialisation and
        // byte access.
        Object ref = processorName_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            processorName_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int MODE_FIELD_NUMBER = 2;
    private volatile Object mode_ = "";
    /**
     * <pre>
     * The mode (type) of processor.
     * </pre>
     *
     * <code>string mode = 2;</code>
     */
    @Override
    public String getMode() {
        // Same lazy String caching as getProcessorName, applied to mode_.
        Object ref = mode_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            mode_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * The mode (type) of processor.
     * </pre>
     *
     * <code>string mode = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getModeBytes() {
        Object ref = mode_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            mode_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int ACTIVE_THREADS_FIELD_NUMBER = 3;
    /**
     * A plain int with no check against availableThreads_; any value built into the message is
     * reported as-is.
     */
    private int activeThreads_;
    /**
     * <pre>
     * Number of active worker threads (or pooled processors)
     * </pre>
     *
     * <code>int32 active_threads = 3;</code>
     */
    @Override
    public int getActiveThreads() {
        return activeThreads_;
    }

    public static final int RUNNING_FIELD_NUMBER = 4;
    private boolean running_;
    /**
     * <pre>
     * Indicates whether the processor is running or not
     * </pre>
     *
     * <code>bool running = 4;</code>
     */
    @Override
    public boolean getRunning() {
        return running_;
    }

    public static final int ERROR_FIELD_NUMBER = 5;
    private boolean error_;
    /**
     * <pre>
     * Indicates if the event processor suffered a fatal error, preventing it from processing any events
     * </pre>
     *
     * <code>bool error = 5;</code>
     */
    @Override
    public boolean getError() {
        return error_;
    }

    public static final int SEGMENT_STATUS_FIELD_NUMBER = 6;
    /**
     * The built message hands out this list itself rather than a copy. It holds the shared empty
     * list, the builder's list wrapped unmodifiable, or the list built by the field builder.
     */
    private List<SegmentStatus> segmentStatus_;
    /**
     * <pre>
     * A list of segments claims by this processor and their status
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    @Override
    public List<SegmentStatus> getSegmentStatusList() {
        return segmentStatus_;
    }
    /**
     * <pre>
     * A list of segments claims by this processor and their status
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    @Override
    public List<? extends SegmentStatusOrBuilder>
        getSegmentStatusOrBuilderList() {
        return segmentStatus_;
    }
    /**
     * <pre>
     * A list of segments claims by this processor and their status
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    @Override
    public int getSegmentStatusCount() {
        // Counts entries without building a view; 0 for a message with no segments.
        return segmentStatus_.size();
    }
    /**
     * <pre>
     * A list of segments claims by this processor and their status
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    @Override
    public SegmentStatus getSegmentStatus(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
        return segmentStatus_.get(index);
    }
    /**
     * <pre>
     * A list of segments claims by this processor and their status
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    @Override
    public SegmentStatusOrBuilder getSegmentStatusOrBuilder(
            int index) {
        return segmentStatus_.get(index);
    }

    public static final int AVAILABLE_THREADS_FIELD_NUMBER = 7;
    private int availableThreads_;
    /**
     * <pre>
     * Maximum number of allowed worker threads (or pooled processors)
     * </pre>
     *
     * <code>int32 available_threads = 7;</code>
     */
    @Override
    public int getAvailableThreads() {
        return availableThreads_;
    }

    public static final int TOKEN_STORE_IDENTIFIER_FIELD_NUMBER = 8;
    /**
     * Same String-or-ByteString storage and lazy conversion as the other string fields.
     */
    private volatile Object tokenStoreIdentifier_ = "";
    /**
     * <pre>
     * Unique identifier of the Token Store.
     * </pre>
     *
     * <code>string token_store_identifier = 8;</code>
     */
    @Override
    public String getTokenStoreIdentifier() {
        // Decodes stored bytes at most once per representation change and caches the String.
        Object ref = tokenStoreIdentifier_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            tokenStoreIdentifier_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * Unique identifier of the Token Store.
     * </pre>
     *
     * <code>string token_store_identifier = 8;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getTokenStoreIdentifierBytes() {
        Object ref = tokenStoreIdentifier_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            tokenStoreIdentifier_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int IS_STREAMING_PROCESSOR_FIELD_NUMBER = 9;
    private boolean isStreamingProcessor_;
    /**
     * <pre>
     * Indicates if this Processor is a Streaming Processor.
     * </pre>
     *
     * <code>bool is_streaming_processor = 9;</code>
     */
    @Override
    public boolean getIsStreamingProcessor() {
        return isStreamingProcessor_;
    }

    public static final int LOAD_BALANCING_STRATEGY_NAME_FIELD_NUMBER = 10;
    /**
     * Same storage scheme; an empty name counts as unset and is not serialised.
     */
    private volatile Object loadBalancingStrategyName_ = "";
    /**
     * <pre>
     * The name of the Load Balancing Strategy that has been configured for this processor
     * </pre>
     *
     * <code>string load_balancing_strategy_name = 10;</code>
     */
    @Override
    public String getLoadBalancingStrategyName() {
        // Returns the cached String, or decodes and caches it.
        Object ref = loadBalancingStrategyName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            loadBalancingStrategyName_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * The name of the Load Balancing Strategy that has been configured for this processor
     * </pre>
     *
     * <code>string load_balancing_strategy_name = 10;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getLoadBalancingStrategyNameBytes() {
        Object ref = loadBalancingStrategyName_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            loadBalancingStrategyName_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Tri-state cache as in SegmentStatus: -1 means not checked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No required fields and no nested required fields, so the check stores 1 at once.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                            throws IOException {
        // Fields are written in ascending field-number order, skipping defaults. For example, a
        // processor name of "p1" becomes tag 0x0A (field 1, length-delimited), length 0x02 and
        // then the two bytes.
        if (!GeneratedMessageV3.isStringEmpty(processorName_)) {
            GeneratedMessageV3.writeString(output, 1, processorName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(mode_)) {
            GeneratedMessageV3.writeString(output, 2, mode_);
        }
        if (activeThreads_ != 0) {
            output.writeInt32(3, activeThreads_);
        }
        if (running_) {
            output.writeBool(4, running_);
        }
        if (error_) {
            output.writeBool(5, error_);
        }
        // Each segment is written as its own field 6 entry, in list order, with a length prefix
        // taken from that segment's cached getSerializedSize. Even an all-default segment costs
        // two bytes (0x32 0x00), so it survives a round trip.
        for (int i = 0; i < segmentStatus_.size(); i++) {
            output.writeMessage(6, segmentStatus_.get(i));
        }
        if (availableThreads_ != 0) {
            output.writeInt32(7, availableThreads_);
        }
        if (!GeneratedMessageV3.isStringEmpty(tokenStoreIdentifier_)) {
            GeneratedMessageV3.writeString(output, 8, tokenStoreIdentifier_);
        }
        if (isStreamingProcessor_) {
            output.writeBool(9, isStreamingProcessor_);
        }
        if (!GeneratedMessageV3.isStringEmpty(loadBalancingStrategyName_)) {
            GeneratedMessageV3.writeString(output, 10, loadBalancingStrategyName_);
        }
        // Unknown fields go last, after every declared field.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        // Cached after the first call; -1 means not computed yet.
        if (size != -1) return size;

        size = 0;
        if (!GeneratedMessageV3.isStringEmpty(processorName_)) {
            size += GeneratedMessageV3.computeStringSize(1, processorName_);
        }
        if (!GeneratedMessageV3.isStringEmpty(mode_)) {
            size += GeneratedMessageV3.computeStringSize(2, mode_);
        }
        if (activeThreads_ != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(3, activeThreads_);
        }
        if (running_) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(4, running_);
        }
        if (error_) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(5, error_);
        }
        // computeMessageSize adds the tag, a varint length and the body. For example, a segment
        // with only segmentId 3 has a two-byte body and costs 1 + 1 + 2 = 4 bytes here.
        for (int i = 0; i < segmentStatus_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, segmentStatus_.get(i));
        }
        if (availableThreads_ != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(7, availableThreads_);
        }
        if (!GeneratedMessageV3.isStringEmpty(tokenStoreIdentifier_)) {
            size += GeneratedMessageV3.computeStringSize(8, tokenStoreIdentifier_);
        }
        if (isStreamingProcessor_) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(9, isStreamingProcessor_);
        }
        if (!GeneratedMessageV3.isStringEmpty(loadBalancingStrategyName_)) {
            size += GeneratedMessageV3.computeStringSize(10, loadBalancingStrategyName_);
        }
        size += getUnknownFields().getSerializedSize();
        // The cached size is what an enclosing message uses as this message's length prefix, so it
        // must match the bytes writeTo produces.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Non-EventProcessorInfo arguments go to the generic descriptor-based comparison in the
        // superclass.
        if (!(obj instanceof EventProcessorInfo)) {
            return super.equals(obj);
        }
        EventProcessorInfo other = (EventProcessorInfo) obj;

        // Strings are compared through their getters, so a String and a ByteString holding the
        // same text match.
        if (!getProcessorName()
                .equals(other.getProcessorName())) {
            return false;
        }
        if (!getMode()
                .equals(other.getMode())) {
            return false;
        }
        if (getActiveThreads()
                != other.getActiveThreads()) {
            return false;
        }
        if (getRunning()
                != other.getRunning()) {
            return false;
        }
        if (getError()
                != other.getError()) {
            return false;
        }
        // List equality is element by element in order, using SegmentStatus.equals, so the same
        // segments in another order are unequal.
        if (!getSegmentStatusList()
                .equals(other.getSegmentStatusList())) {
            return false;
        }
        if (getAvailableThreads()
                != other.getAvailableThreads()) {
            return false;
        }
        if (!getTokenStoreIdentifier()
                .equals(other.getTokenStoreIdentifier())) {
            return false;
        }
        if (getIsStreamingProcessor()
                != other.getIsStreamingProcessor()) {
            return false;
        }
        if (!getLoadBalancingStrategyName()
                .equals(other.getLoadBalancingStrategyName())) {
            return false;
        }
        if (!getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not computed; the value is cached because the message is immutable.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + PROCESSOR_NAME_FIELD_NUMBER;
        hash = (53 * hash) + getProcessorName().hashCode();
        hash = (37 * hash) + MODE_FIELD_NUMBER;
        hash = (53 * hash) + getMode().hashCode();
        hash = (37 * hash) + ACTIVE_THREADS_FIELD_NUMBER;
        hash = (53 * hash) + getActiveThreads();
        hash = (37 * hash) + RUNNING_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getRunning());
        hash = (37 * hash) + ERROR_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getError());
        // The list is mixed in only when non-empty, which adds no information when it is empty.
        if (getSegmentStatusCount() > 0) {
            hash = (37 * hash) + SEGMENT_STATUS_FIELD_NUMBER;
            hash = (53 * hash) + getSegmentStatusList().hashCode();
        }
        hash = (37 * hash) + AVAILABLE_THREADS_FIELD_NUMBER;
        hash = (53 * hash) + getAvailableThreads();
        hash = (37 * hash) + TOKEN_STORE_IDENTIFIER_FIELD_NUMBER;
        hash = (53 * hash) + getTokenStoreIdentifier().hashCode();
        hash = (37 * hash) + IS_STREAMING_PROCESSOR_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getIsStreamingProcessor());
        hash = (37 * hash) + LOAD_BALANCING_STRATEGY_NAME_FIELD_NUMBER;
        hash = (53 * hash) + getLoadBalancingStrategyName().hashCode();
        // Unknown fields are hashed as well, matching equals, which also compares them.
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static EventProcessorInfo parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every overload delegates to PARSER, which decodes through a fresh Builder.
        return PARSER.parseFrom(data);
    }
    public static EventProcessorInfo parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EventProcessorInfo parseFrom(
            com.google.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static EventProcessorInfo parseFrom(
            com.google.protobuf.ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EventProcessorInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static EventProcessorInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EventProcessorInfo parseFrom(java.io.InputStream input)
            throws IOException {
        // Stream variants surface the stream's own IOExceptions unwrapped.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static EventProcessorInfo parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static EventProcessorInfo parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        // Reads a varint length and then that many bytes, returning null if the stream is already
        // at its end.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static EventProcessorInfo parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static EventProcessorInfo parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static EventProcessorInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // A blank Builder: the default instance has nothing to merge.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(EventProcessorInfo prototype) {
        // A builder pre-filled with the prototype's non-default fields and segment list.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance yields a fresh Builder; any other message is merged in field by
        // field.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Builders created with a parent forward change notifications to the enclosing builder.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     * Information about a single event processor running in a client application
     * </pre>
     *
     * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.control.EventProcessorInfo)
            EventProcessorInfoOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Lets reflective access on this builder reach the typed accessors below.
            return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            EventProcessorInfo.class, Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.control.EventProcessorInfo.newBuilder()
        private Builder() {
        }

        private Builder(
                BuilderParent parent) {
            // The parent receives onChanged notifications from this builder.
            super(parent);
        }
        @Override
        public Builder clear() {
            // Resets scalars and strings to their defaults and zeroes every bit.
            super.clear();
            bitField0_ = 0;
            processorName_ = "";
            mode_ = "";
            activeThreads_ = 0;
            running_ = false;
            error_ = false;
            // In list mode the list goes back to the shared empty list. Once a field builder
            // exists it owns the entries, so it is cleared in place and segmentStatus_ stays null.
            if (segmentStatusBuilder_ == null) {
                segmentStatus_ = java.util.Collections.emptyList();
            } else {
                segmentStatus_ = null;
                segmentStatusBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000020);
            availableThreads_ = 0;
            tokenStoreIdentifier_ = "";
            isStreamingProcessor_ = false;
            loadBalancingStrategyName_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor;
        }

        @Override
        public EventProcessorInfo getDefaultInstanceForType() {
            return EventProcessorInfo.getDefaultInstance();
        }

        @Override
        public EventProcessorInfo build() {
            // Cannot throw here, since isInitialized on the message is true.
            EventProcessorInfo result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public EventProcessorInfo buildPartial() {
            // The segment list is handed over first, then marked scalar and string fields are
            // copied; onBuilt follows both.
            EventProcessorInfo result = new EventProcessorInfo(this);
            // Runs whatever the bits say, because the list must be attached even when no scalar
            // field was set.
            buildPartialRepeatedFields(result);
            if (bitField0_ != 0) { buildPartial0(result); }
            onBuilt();
            return result;
        }

        private void buildPartialRepeatedFields(EventProcessorInfo result) {
            // In list mode, bit 0x20 means this builder owns a mutable ArrayList. That list is
            // wrapped unmodifiable and the bit is cleared, so message and builder share it until
            // the next builder edit, which copies first. For example, add two segments and build:
            // the message has 2. Add a third: the builder copies to a new list of 3 and the
            // message keeps 2.
            if (segmentStatusBuilder_ == null) {
                if (((bitField0_ & 0x00000020) != 0)) {
                    segmentStatus_ = java.util.Collections.unmodifiableList(segmentStatus_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.segmentStatus_ = segmentStatus_;
            } else {
                // In field-builder mode the nested builders are built into the message's list.
                result.segmentStatus_ = segmentStatusBuilder_.build();
            }
        }

        private void buildPartial0(EventProcessorInfo result) {
            // Bit map: 0x01 name, 0x02 mode, 0x04 activeThreads, 0x08 running, 0x10 error, 0x40
            // availableThreads, 0x80 tokenStoreIdentifier, 0x100 isStreamingProcessor, 0x200
            // loadBalancingStrategyName. Bit 0x20 marks ownership of the segment list and is
            // handled in buildPartialRepeatedFields instead.
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.processorName_ = processorName_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.mode_ = mode_;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                result.activeThreads_ = activeThreads_;
            }
            if (((from_bitField0_ & 0x00000008) != 0)) {
                result.running_ = running_;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                result.error_ = error_;
            }
            if (((from_bitField0_ & 0x00000040) != 0)) {
                result.availableThreads_ = availableThreads_;
            }
            if (((from_bitField0_ & 0x00000080) != 0)) {
                result.tokenStoreIdentifier_ = tokenStoreIdentifier_;
            }
            if (((from_bitField0_ & 0x00000100) != 0)) {
                result.isStreamingProcessor_ = isStreamingProcessor_;
            }
            if (((from_bitField0_ & 0x00000200) != 0)) {
                result.loadBalancingStrategyName_ = loadBalancingStrategyName_;
            }
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            // Reflective mutators reach the typed methods through the field accessor table,
            // keeping bit and list-mode handling intact.
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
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
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // The typed path applies to EventProcessorInfo; other messages of a compatible
            // descriptor use the generic merge.
            if (other instanceof EventProcessorInfo) {
                return mergeFrom((EventProcessorInfo)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(EventProcessorInfo other) {
            // Nothing to merge from the default instance, so it returns without flagging a change.
            if (other == EventProcessorInfo.getDefaultInstance()) return this;
            // Strings are merged only when non-empty, taking the other side's stored object
            // directly.
            if (!other.getProcessorName().isEmpty()) {
                processorName_ = other.processorName_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            if (!other.getMode().isEmpty()) {
                mode_ = other.mode_;
                bitField0_ |= 0x00000002;
                onChanged();
            }
            // Scalars are merged only when non-default, so a merge cannot set a count back to 0 or
            // a flag back to false.
            if (other.getActiveThreads() != 0) {
                setActiveThreads(other.getActiveThreads());
            }
            if (other.getRunning()) {
                setRunning(other.getRunning());
            }
            if (other.getError()) {
                setError(other.getError());
            }
            if (segmentStatusBuilder_ == null) {
                // Segments are appended, never replaced. An empty source leaves this builder's
                // list untouched.
                if (!other.segmentStatus_.isEmpty()) {
                    // With an empty own list, the other message's list is adopted without copying,
                    // and bit 0x20 is cleared to record that the list is not owned; the next edit
                    // then copies it first.
                    if (segmentStatus_.isEmpty()) {
                        segmentStatus_ = other.segmentStatus_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                    } else {
                        // A non-empty own list is made mutable, copying if needed, and the other
                        // entries are appended after the existing ones.
                        ensureSegmentStatusIsMutable();
                        segmentStatus_.addAll(other.segmentStatus_);
                    }
                    onChanged();
                }
            } else {
                if (!other.segmentStatus_.isEmpty()) {
                    // An empty field builder is discarded and the other list adopted, as in list
                    // mode. A new field builder is made straight away only when
                    // alwaysUseFieldBuilders is set; otherwise the builder stays in list mode.
                    if (segmentStatusBuilder_.isEmpty()) {
                        segmentStatusBuilder_.dispose();
                        segmentStatusBuilder_ = null;
                        segmentStatus_ = other.segmentStatus_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                        segmentStatusBuilder_ =
                            com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                 getSegmentStatusFieldBuilder() : null;
                    } else {
                        // A non-empty field builder keeps its entries and gets the other's
                        // segments appended.
                        segmentStatusBuilder_.addAllMessages(other.segmentStatus_);
                    }
                }
            }
            if (other.getAvailableThreads() != 0) {
                setAvailableThreads(other.getAvailableThreads());
            }
            if (!other.getTokenStoreIdentifier().isEmpty()) {
                tokenStoreIdentifier_ = other.tokenStoreIdentifier_;
                bitField0_ |= 0x00000080;
                onChanged();
            }
            if (other.getIsStreamingProcessor()) {
                setIsStreamingProcessor(other.getIsStreamingProcessor());
            }
            if (!other.getLoadBalancingStrategyName().isEmpty()) {
                loadBalancingStrategyName_ = other.loadBalancingStrategyName_;
                bitField0_ |= 0x00000200;
                onChanged();
            }
            // Unknown fields are combined, then one change notification covers the whole merge.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before reading, leaving the builder unchanged.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // Tag = (field << 3) | wire type. For example, 10 = field 1 with wire type 2,
                    // and 0 means end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // readStringRequireUtf8 rejects malformed UTF-8; if the field repeats,
                            // the last value wins.
                            processorName_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        case 18: {
                            mode_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 18
                        case 24: {
                            // Case 24 is field 3 as a varint; a repeated occurrence overwrites the
                            // earlier one.
                            activeThreads_ = input.readInt32();
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 24
                        case 32: {
                            // Case 32 is field 4; any non-zero varint reads as true.
                            running_ = input.readBool();
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 32
                        case 40: {
                            error_ = input.readBool();
                            bitField0_ |= 0x00000010;
                            break;
                        } // case 40
                        // Case 50 is field 6 (6 << 3 = 48, plus wire type 2). Each occurrence is
                        // decoded as a whole SegmentStatus and appended, so segments accumulate in
                        // the order they arrive, unlike the scalar fields, where the last value
                        // wins.
                        case 50: {
                            SegmentStatus m =
                                input.readMessage(
                                    SegmentStatus.parser(),
                                    extensionRegistry);
                            // List mode needs the list made mutable first, since it may still be
                            // the shared empty list or a list adopted from another message.
                            if (segmentStatusBuilder_ == null) {
                                ensureSegmentStatusIsMutable();
                                segmentStatus_.add(m);
                            } else {
                                segmentStatusBuilder_.addMessage(m);
                            }
                            break;
                        } // case 50
                        case 56: {
                            // Case 56 is field 7 (7 << 3) as a varint.
                            availableThreads_ = input.readInt32();
                            bitField0_ |= 0x00000040;
                            break;
                        } // case 56
                        case 66: {
                            // Case 66 is field 8 (64 + 2), a length-delimited UTF-8 string.
                            tokenStoreIdentifier_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000080;
                            break;
                        } // case 66
                        case 72: {
                            // Case 72 is field 9 as a varint boolean.
                            isStreamingProcessor_ = input.readBool();
                            bitField0_ |= 0x00000100;
                            break;
                        } // case 72
                        case 82: {
                            // Case 82 is field 10 (80 + 2), a length-delimited UTF-8 string.
                            loadBalancingStrategyName_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000200;
                            break;
                        } // case 82
                        default: {
                            // Unrecognised tags, or known numbers with the wrong wire type, go to
                            // the unknown field set; a false return on an end-group tag ends the
                            // loop.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // An IOException wrapped inside the parse error is rethrown in its original form.
                throw e.unwrapIOException();
            } finally {
                // Runs on success and failure alike, because a failed parse may already have
                // changed fields.
                onChanged();
            } // finally
            return this;
        }
        /**
         * One bit per field as listed at buildPartial0, except that 0x20 records whether
         * segmentStatus_ is a mutable list owned by this builder.
         */
        private int bitField0_;

        private Object processorName_ = "";
        /**
         * <pre>
         * The name of the event processor
         * </pre>
         *
         * <code>string processor_name = 1;</code>
         */
        @Override
        public String getProcessorName() {
            // Decodes stored bytes once and replaces them with the String.
            Object ref = processorName_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                processorName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * The name of the event processor
         * </pre>
         *
         * <code>string processor_name = 1;</code>
         */
        @Override
        public com.google.protobuf.ByteString
            getProcessorNameBytes() {
            // Encodes a stored String once and keeps the bytes.
            Object ref = processorName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                processorName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         * The name of the event processor
         * </pre>
         *
         * <code>string processor_name = 1;</code>
         */
        public Builder setProcessorName(
                String value) {
            // Null is rejected; empty text is accepted but counts as unset when serialised.
            if (value == null) { throw new NullPointerException(); }
            processorName_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * The name of the event processor
         * </pre>
         *
         * <code>string processor_name = 1;</code>
         */
        public Builder clearProcessorName() {
            // Takes the default instance's empty value and clears bit 0x01.
            processorName_ = getDefaultInstance().getProcessorName();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * The name of the event processor
         * </pre>
         *
         * <code>string processor_name = 1;</code>
         */
        public Builder setProcessorNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Invalid UTF-8 raises IllegalArgumentException before anything is stored.
            checkByteStringIsUtf8(value);
            processorName_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        private Object mode_ = "";
        /**
         * <pre>
         * The mode (type) of processor.
         * </pre>
         *
         * <code>string mode = 2;</code>
         */
        @Override
        public String getMode() {
            // Same lazy conversion as getProcessorName, for mode_.
            Object ref = mode_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                mode_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * The mode (type) of processor.
         * </pre>
         *
         * <code>string mode = 2;</code>
         */
        @Override
        public com.google.protobuf.ByteString
            getModeBytes() {
            Object ref = mode_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                mode_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         * The mode (type) of processor.
         * </pre>
         *
         * <code>string mode = 2;</code>
         */
        public Builder setMode(
                String value) {
            // Null is rejected; the mode text is stored as given, with no check against a set of
            // names.
            if (value == null) { throw new NullPointerException(); }
            mode_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * The mode (type) of processor.
         * </pre>
         *
         * <code>string mode = 2;</code>
         */
        public Builder clearMode() {
            mode_ = getDefaultInstance().getMode();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * The mode (type) of processor.
         * </pre>
         *
         * <code>string mode = 2;</code>
         */
        public Builder setModeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // The bytes must be valid UTF-8, or an IllegalArgumentException is thrown.
            checkByteStringIsUtf8(value);
            mode_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        private int activeThreads_ ;
        /**
         * <pre>
         * Number of active worker threads (or pooled processors)
         * </pre>
         *
         * <code>int32 active_threads = 3;</code>
         */
        @Override
        public int getActiveThreads() {
            return activeThreads_;
        }
        /**
         * <pre>
         * Number of active worker threads (or pooled processors)
         * </pre>
         *
         * <code>int32 active_threads = 3;</code>
         */
        public Builder setActiveThreads(int value) {

            // Accepts any int, including negatives and values above availableThreads_.
            activeThreads_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Number of active worker threads (or pooled processors)
         * </pre>
         *
         * <code>int32 active_threads = 3;</code>
         */
        public Builder clearActiveThreads() {
            // Clears bit 0x04 so a build leaves the message at 0.
            bitField0_ = (bitField0_ & ~0x00000004);
            activeThreads_ = 0;
            onChanged();
            return this;
        }

        private boolean running_ ;
        /**
         * <pre>
         * Indicates whether the processor is running or not
         * </pre>
         *
         * <code>bool running = 4;</code>
         */
        @Override
        public boolean getRunning() {
            return running_;
        }
        /**
         * <pre>
         * Indicates whether the processor is running or not
         * </pre>
         *
         * <code>bool running = 4;</code>
         */
        public Builder setRunning(boolean value) {

            // Marks bit 0x08 even for false; false is not serialised either way.
            running_ = value;
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Indicates whether the processor is running or not
         * </pre>
         *
         * <code>bool running = 4;</code>
         */
        public Builder clearRunning() {
            bitField0_ = (bitField0_ & ~0x00000008);
            running_ = false;
            onChanged();
            return this;
        }

        private boolean error_ ;
        /**
         * <pre>
         * Indicates if the event processor suffered a fatal error, preventing it from processing any events
         * </pre>
         *
         * <code>bool error = 5;</code>
         */
        @Override
        public boolean getError() {
            return error_;
        }
        /**
         * <pre>
         * Indicates if the event processor suffered a fatal error, preventing it from processing any events
         * </pre>
         *
         * <code>bool error = 5;</code>
         */
        public Builder setError(boolean value) {

            // Marks bit 0x10; the flag is copied to the message on build.
            error_ = value;
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Indicates if the event processor suffered a fatal error, preventing it from processing any events
         * </pre>
         *
         * <code>bool error = 5;</code>
         */
        public Builder clearError() {
            bitField0_ = (bitField0_ & ~0x00000010);
            error_ = false;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared immutable empty list and must not be mutated directly;
         * ensureSegmentStatusIsMutable copies it first.
         */
        private List<SegmentStatus> segmentStatus_ =
            java.util.Collections.emptyList();
        /**
         * Copy-on-write: while bit 0x20 is clear, the current list may be shared with a built
         * message or another message, so it is copied into a new ArrayList owned by this builder
         * before any change.
         */
        private void ensureSegmentStatusIsMutable() {
            if (!((bitField0_ & 0x00000020) != 0)) {
                segmentStatus_ = new ArrayList<SegmentStatus>(segmentStatus_);
                bitField0_ |= 0x00000020;
            }
        }

        /**
         * Null means list mode, where entries live in segmentStatus_. Non-null means
         * nested-builder mode, where this object owns the entries and segmentStatus_ is null, so
         * exactly one of the two holds the data.
         */
        private com.google.protobuf.RepeatedFieldBuilderV3<
                SegmentStatus, SegmentStatus.Builder, SegmentStatusOrBuilder> segmentStatusBuilder_;

        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        @Override
        public List<SegmentStatus> getSegmentStatusList() {
            // List mode returns a read-only view of the current list, not a snapshot. In builder
            // mode the field builder supplies the list of built entries.
            if (segmentStatusBuilder_ == null) {
                return java.util.Collections.unmodifiableList(segmentStatus_);
            } else {
                return segmentStatusBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        @Override
        public int getSegmentStatusCount() {
            // Count from whichever store is active, 0 when empty.
            if (segmentStatusBuilder_ == null) {
                return segmentStatus_.size();
            } else {
                return segmentStatusBuilder_.getCount();
            }
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        @Override
        public SegmentStatus getSegmentStatus(int index) {
            if (segmentStatusBuilder_ == null) {
                // Throws IndexOutOfBoundsException for an index outside the list in either mode.
                return segmentStatus_.get(index);
            } else {
                return segmentStatusBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder setSegmentStatus(
                int index, SegmentStatus value) {
            if (segmentStatusBuilder_ == null) {
                // In list mode null is rejected here, before the list is copied or changed.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSegmentStatusIsMutable();
                // Replaces the entry in place; the index must already exist, because set never
                // grows the list.
                segmentStatus_.set(index, value);
                onChanged();
            } else {
                segmentStatusBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder setSegmentStatus(
                int index, SegmentStatus.Builder builderForValue) {
            if (segmentStatusBuilder_ == null) {
                ensureSegmentStatusIsMutable();
                // The given builder is built now, so later edits to it do not reach this list.
                segmentStatus_.set(index, builderForValue.build());
                onChanged();
            } else {
                segmentStatusBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder addSegmentStatus(SegmentStatus value) {
            if (segmentStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSegmentStatusIsMutable();
                // Appends at the end; duplicates are allowed, so the same segment can appear
                // twice.
                segmentStatus_.add(value);
                onChanged();
            } else {
                segmentStatusBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder addSegmentStatus(
                int index, SegmentStatus value) {
            if (segmentStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSegmentStatusIsMutable();
                // Inserts at index and shifts later entries up by one; index may equal the count
                // to append.
                segmentStatus_.add(index, value);
                onChanged();
            } else {
                segmentStatusBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder addSegmentStatus(
                SegmentStatus.Builder builderForValue) {
            if (segmentStatusBuilder_ == null) {
                ensureSegmentStatusIsMutable();
                // Builds a snapshot from the given builder and appends it.
                segmentStatus_.add(builderForValue.build());
                onChanged();
            } else {
                segmentStatusBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder addSegmentStatus(
                int index, SegmentStatus.Builder builderForValue) {
            if (segmentStatusBuilder_ == null) {
                ensureSegmentStatusIsMutable();
                segmentStatus_.add(index, builderForValue.build());
                onChanged();
            } else {
                segmentStatusBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder addAllSegmentStatus(
                Iterable<? extends SegmentStatus> values) {
            if (segmentStatusBuilder_ == null) {
                ensureSegmentStatusIsMutable();
                // AbstractMessageLite.Builder.addAll checks each element for null while appending
                // them in iteration order.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, segmentStatus_);
                onChanged();
            } else {
                segmentStatusBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder clearSegmentStatus() {
            if (segmentStatusBuilder_ == null) {
                // Returns to the shared empty list and clears bit 0x20, so the next add copies
                // into a fresh list.
                segmentStatus_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
            } else {
                // In builder mode the field builder empties itself and stays in use.
                segmentStatusBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public Builder removeSegmentStatus(int index) {
            if (segmentStatusBuilder_ == null) {
                ensureSegmentStatusIsMutable();
                // Removes and shifts later entries down; an index out of range throws.
                segmentStatus_.remove(index);
                onChanged();
            } else {
                segmentStatusBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public SegmentStatus.Builder getSegmentStatusBuilder(
                int index) {
            // Asking for an element builder switches this builder into nested-builder mode for
            // good.
            return getSegmentStatusFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        @Override
        public SegmentStatusOrBuilder getSegmentStatusOrBuilder(
                int index) {
            if (segmentStatusBuilder_ == null) {
                // In list mode the built message itself serves as the read view.
                return segmentStatus_.get(index);
            } else {
                return segmentStatusBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        @Override
        public List<? extends SegmentStatusOrBuilder>
            getSegmentStatusOrBuilderList() {
            if (segmentStatusBuilder_ != null) {
                // Builder mode returns entries that may be live builders, so reads reflect unbuilt
                // edits.
                return segmentStatusBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(segmentStatus_);
            }
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public SegmentStatus.Builder addSegmentStatusBuilder() {
            // Appends a new entry starting from the default SegmentStatus and returns its builder;
            // edits through it appear in the next build of this builder.
            return getSegmentStatusFieldBuilder().addBuilder(
                    SegmentStatus.getDefaultInstance());
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public SegmentStatus.Builder addSegmentStatusBuilder(
                int index) {
            // Inserts a default entry at index, shifting later ones, and returns its builder.
            return getSegmentStatusFieldBuilder().addBuilder(
                    index, SegmentStatus.getDefaultInstance());
        }
        /**
         * <pre>
         * A list of segments claims by this processor and their status
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
         */
        public List<SegmentStatus.Builder>
            getSegmentStatusBuilderList() {
            // Returns the nested builders, forcing builder mode.
            return getSegmentStatusFieldBuilder().getBuilderList();
        }
        private com.google.protobuf.RepeatedFieldBuilderV3<
                SegmentStatus, SegmentStatus.Builder, SegmentStatusOrBuilder>
                getSegmentStatusFieldBuilder() {
            // Lazily switches from list mode to builder mode. The current list is handed over
            // together with bit 0x20, so the field builder copies a list this builder does not
            // own, along with the parent for change notices and the current clean state.
            if (segmentStatusBuilder_ == null) {
                segmentStatusBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
                        SegmentStatus, SegmentStatus.Builder, SegmentStatusOrBuilder>(
                        segmentStatus_,
                        ((bitField0_ & 0x00000020) != 0),
                        getParentForChildren(),
                        isClean());
                // Cleared so the list and the field builder never both hold data; every list
                // method checks segmentStatusBuilder_ first.
                segmentStatus_ = null;
            }
            return segmentStatusBuilder_;
        }

        private int availableThreads_ ;
        /**
         * <pre>
         * Maximum number of allowed worker threads (or pooled processors)
         * </pre>
         *
         * <code>int32 available_threads = 7;</code>
         */
        @Override
        public int getAvailableThreads() {
            return availableThreads_;
        }
        /**
         * <pre>
         * Maximum number of allowed worker threads (or pooled processors)
         * </pre>
         *
         * <code>int32 available_threads = 7;</code>
         */
        public Builder setAvailableThreads(int value) {

            // Marks bit 0x40; the message's activeThreads is not compared against this value.
            availableThreads_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Maximum number of allowed worker threads (or pooled processors)
         * </pre>
         *
         * <code>int32 available_threads = 7;</code>
         */
        public Builder clearAvailableThreads() {
            // Clears bit 0x40 and resets to 0.
            bitField0_ = (bitField0_ & ~0x00000040);
            availableThreads_ = 0;
            onChanged();
            return this;
        }

        private Object tokenStoreIdentifier_ = "";
        /**
         * <pre>
         * Unique identifier of the Token Store.
         * </pre>
         *
         * <code>string token_store_identifier = 8;</code>
         */
        @Override
        public String getTokenStoreIdentifier() {
            // Decodes stored bytes once and caches the String.
            Object ref = tokenStoreIdentifier_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                tokenStoreIdentifier_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * Unique identifier of the Token Store.
         * </pre>
         *
         * <code>string token_store_identifier = 8;</code>
         */
        @Override
        public com.google.protobuf.ByteString
            getTokenStoreIdentifierBytes() {
            Object ref = tokenStoreIdentifier_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                tokenStoreIdentifier_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         * Unique identifier of the Token Store.
         * </pre>
         *
         * <code>string token_store_identifier = 8;</code>
         */
        public Builder setTokenStoreIdentifier(
                String value) {
            if (value == null) { throw new NullPointerException(); }
            // Null is rejected; the identifier is stored without any format or uniqueness check.
            tokenStoreIdentifier_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Unique identifier of the Token Store.
         * </pre>
         *
         * <code>string token_store_identifier = 8;</code>
         */
        public Builder clearTokenStoreIdentifier() {
            // Resets to the default empty value and clears bit 0x80.
            tokenStoreIdentifier_ = getDefaultInstance().getTokenStoreIdentifier();
            bitField0_ = (bitField0_ & ~0x00000080);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Unique identifier of the Token Store.
         * </pre>
         *
         * <code>string token_store_identifier = 8;</code>
         */
        public Builder setTokenStoreIdentifierBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Rejects invalid UTF-8 with IllegalArgumentException.
            checkByteStringIsUtf8(value);
            tokenStoreIdentifier_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        private boolean isStreamingProcessor_ ;
        /**
         * <pre>
         * Indicates if this Processor is a Streaming Processor.
         * </pre>
         *
         * <code>bool is_streaming_processor = 9;</code>
         */
        @Override
        public boolean getIsStreamingProcessor() {
            return isStreamingProcessor_;
        }
        /**
         * <pre>
         * Indicates if this Processor is a Streaming Processor.
         * </pre>
         *
         * <code>bool is_streaming_processor = 9;</code>
         */
        public Builder setIsStreamingProcessor(boolean value) {

            // Marks bit 0x100; the flag is copied on build and serialised only when true.
            isStreamingProcessor_ = value;
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Indicates if this Processor is a Streaming Processor.
         * </pre>
         *
         * <code>bool is_streaming_processor = 9;</code>
         */
        public Builder clearIsStreamingProcessor() {
            bitField0_ = (bitField0_ & ~0x00000100);
            isStreamingProcessor_ = false;
            onChanged();
            return this;
        }

        private Object loadBalancingStrategyName_ = "";
        /**
         * <pre>
         * The name of the Load Balancing Strategy that has been configured for this processor
         * </pre>
         *
         * <code>string load_balancing_strategy_name = 10;</code>
         */
        @Override
        public String getLoadBalancingStrategyName() {
            // Same lazy String caching as the other string fields.
            Object ref = loadBalancingStrategyName_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                loadBalancingStrategyName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * The name of the Load Balancing Strategy that has been configured for this processor
         * </pre>
         *
         * <code>string load_balancing_strategy_name = 10;</code>
         */
        @Override
        public com.google.protobuf.ByteString
            getLoadBalancingStrategyNameBytes() {
            Object ref = loadBalancingStrategyName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                loadBalancingStrategyName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         * The name of the Load Balancing Strategy that has been configured for this processor
         * </pre>
         *
         * <code>string load_balancing_strategy_name = 10;</code>
         */
        public Builder setLoadBalancingStrategyName(
                String value) {
            if (value == null) { throw new NullPointerException(); }
            // Null is rejected; any text, including empty, is accepted.
            loadBalancingStrategyName_ = value;
            bitField0_ |= 0x00000200;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * The name of the Load Balancing Strategy that has been configured for this processor
         * </pre>
         *
         * <code>string load_balancing_strategy_name = 10;</code>
         */
        public Builder clearLoadBalancingStrategyName() {
            // Resets to the empty default and clears bit 0x200.
            loadBalancingStrategyName_ = getDefaultInstance().getLoadBalancingStrategyName();
            bitField0_ = (bitField0_ & ~0x00000200);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * The name of the Load Balancing Strategy that has been configured for this processor
         * </pre>
         *
         * <code>string load_balancing_strategy_name = 10;</code>
         */
        public Builder setLoadBalancingStrategyNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Validates UTF-8 before storing the bytes.
            checkByteStringIsUtf8(value);
            loadBalancingStrategyName_ = value;
            bitField0_ |= 0x00000200;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Replaces all unknown fields, unlike mergeUnknownFields, which combines them.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.control.EventProcessorInfo)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.control.EventProcessorInfo)
    private static final EventProcessorInfo DEFAULT_INSTANCE;
    static {
        // Built once at class initialisation and shared. newBuilder starts from it, and mergeFrom
        // and toBuilder compare against it by identity.
        DEFAULT_INSTANCE = new EventProcessorInfo();
    }

    public static EventProcessorInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<EventProcessorInfo>
            PARSER = new com.google.protobuf.AbstractParser<EventProcessorInfo>() {
        @Override
        public EventProcessorInfo parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse starts from a blank builder, so no state carries over between calls.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On malformed input the fields read so far are built and attached to the
                // exception as the unfinished message.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Other I/O failures are wrapped as parse errors that still carry the partial
                // message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial skips the initialisation check, which would always pass here anyway.
            return builder.buildPartial();
        }
    };

    /**
     * The shared parser, also used by the static parseFrom methods.
     */
    public static com.google.protobuf.Parser<EventProcessorInfo> parser() {
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<EventProcessorInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public EventProcessorInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
