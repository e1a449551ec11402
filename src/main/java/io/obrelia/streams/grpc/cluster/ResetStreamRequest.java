/*
 * Holds a message with an optional StreamId and at most one of four alternatives: head or tail,
 * each an Empty message, or position or instant, each a 64-bit integer. Instances do not change
 * after construction; the nested Builder collects fields, and buildPartial copies them into a new
 * instance. Bytes come in through PARSER, which runs the parsing constructor, and go out through
 * writeTo, sized by getSerializedSize. The alternatives share two fields: typeCase_ records which
 * one is set and type_ holds its value, so each oneof getter checks the case number before casting
 * the value.
 */
package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ResetStreamRequest extends
        GeneratedMessageV3 implements
        ResetStreamRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ResetStreamRequest.newBuilder() to construct.
    private ResetStreamRequest(GeneratedMessageV3.Builder<?> builder) {
        // The base class takes the builder's unknown fields here; buildPartial then assigns
        // streamId_, type_ and typeCase_ directly on the new instance.
        super(builder);
    }
    /**
     * Leaves streamId_ null and typeCase_ at 0, the state of an empty message; both
     * DEFAULT_INSTANCE and the parsing constructor start from it.
     */
    private ResetStreamRequest() {
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Holds fields read from the wire whose numbers this message does not handle, so that
        // writeTo emits them again and equals and hashCode take them into account.
        return this.unknownFields;
    }
    /**
     * Parsing constructor that PARSER calls: it reads tags until the input ends or an end-group
     * tag appears, and fills fields as they arrive. A tag is the field number shifted left by
     * three, OR'ed with the wire type. So 10 is 1<<3|2, field 1 length-delimited; 18 and 26 are
     * fields 2 and 3 length-delimited; 32 is 4<<3|0 and 40 is 5<<3|0, both varints.
     */
    private ResetStreamRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        // Unrecognised fields collect in this builder and are frozen into this.unknownFields in
        // the finally block, so they are kept even when parsing fails part way.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 is what readTag returns at the end of input, so the message ends
                    // cleanly here.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // The order of the cases in the switch has no effect, and default only
                        // runs for tags not listed below. The unrecognised field is stored or
                        // skipped, and a false return, which comes from an end-group tag, stops
                        // the loop.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        io.obrelia.streams.grpc.cluster.StreamId.Builder subBuilder = null;
                        // If field 1 appears twice on the wire, the second copy is merged field by
                        // field into the first instead of replacing it.
                        if (streamId_ != null) {
                            subBuilder = streamId_.toBuilder();
                        }
                        streamId_ = input.readMessage(io.obrelia.streams.grpc.cluster.StreamId.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(streamId_);
                            streamId_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 18: {
                        Empty.Builder subBuilder = null;
                        // The new head is merged into an earlier one only when head is already the
                        // active case. If another alternative was read before, it is replaced, so
                        // the last alternative on the wire wins.
                        if (typeCase_ == 2) {
                            subBuilder = ((Empty) type_).toBuilder();
                        }
                        type_ =
                                input.readMessage(Empty.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((Empty) type_);
                            type_ = subBuilder.buildPartial();
                        }
                        typeCase_ = 2;
                        break;
                    }
                    case 26: {
                        Empty.Builder subBuilder = null;
                        if (typeCase_ == 3) {
                            subBuilder = ((Empty) type_).toBuilder();
                        }
                        type_ =
                                input.readMessage(Empty.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((Empty) type_);
                            type_ = subBuilder.buildPartial();
                        }
                        typeCase_ = 3;
                        break;
                    }
                    // The int64 is boxed into type_ as a Long, overwriting whatever alternative
                    // was read earlier; for example, tags 32 then 40 leave typeCase_ 5 and only
                    // the instant.
                    case 32: {
                        typeCase_ = 4;
                        type_ = input.readInt64();
                        break;
                    }
                    case 40: {
                        typeCase_ = 5;
                        type_ = input.readInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled instance lets the caller recover the fields that were
            // read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is wrapped, so callers only deal with
            // InvalidProtocolBufferException, still with the partial message attached.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // This runs in finally, so the unknown fields are frozen on both the normal and the
            // error paths.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor lives in the Cluster holder class and is shared by this class and its
        // Builder.
        return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The reflection accessor table is set up on first use with the message and builder
        // classes, and from then on it serves field access by descriptor.
        return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ResetStreamRequest.class, ResetStreamRequest.Builder.class);
    }

    // Field number of the set "type" oneof member (0 if none) and its value
    private int typeCase_ = 0;
    /**
     * type_ is an Empty when the case is 2 or 3, a Long when it is 4 or 5, and null when no
     * alternative is set.
     */
    private Object type_;
    /**
     * Each constant carries its field number, so typeCase_ maps straight to a constant, and
     * TYPE_NOT_SET stands for 0.
     */
    public enum TypeCase
            implements Internal.EnumLite {
        HEAD(2),
        TAIL(3),
        POSITION(4),
        INSTANT(5),
        TYPE_NOT_SET(0);
        private final int value;
        private TypeCase(int value) {
            this.value = value;
        }
        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static TypeCase valueOf(int value) {
            return forNumber(value);
        }
        public static TypeCase forNumber(int value) {
            // Numbers outside 0 and 2 to 5 give null. For example, forNumber(1) is null, since
            // field 1 is the stream id and not part of the oneof.
            switch (value) {
                case 2: return HEAD;
                case 3: return TAIL;
                case 4: return POSITION;
                case 5: return INSTANT;
                case 0: return TYPE_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    public TypeCase
    getTypeCase() {
        // typeCase_ in a message is only ever 0 or 2 to 5, so this never returns null.
        return TypeCase.forNumber(typeCase_);
    }

    public static final int STREAM_ID_FIELD_NUMBER = 1;
    /**
     * Presence is judged by null here, not by content, so an explicitly set default StreamId still
     * counts as present.
     */
    private io.obrelia.streams.grpc.cluster.StreamId streamId_;
    @Override
    public boolean
    hasStreamId() {
        return streamId_ != null;
    }
    @Override
    public io.obrelia.streams.grpc.cluster.StreamId getStreamId() {
        // The shared default instance stands in when the field is absent, so callers never get
        // null; use hasStreamId to tell absent from default.
        return streamId_ == null ? io.obrelia.streams.grpc.cluster.StreamId.getDefaultInstance() : streamId_;
    }
    @Override
    public io.obrelia.streams.grpc.cluster.StreamIdOrBuilder getStreamIdOrBuilder() {
        return getStreamId();
    }

    public static final int HEAD_FIELD_NUMBER = 2;
    @Override
    public boolean hasHead() {
        // True only while head is the chosen alternative; setting any other alternative makes this
        // false.
        return typeCase_ == 2;
    }
    @Override
    public Empty getHead() {
        if (typeCase_ == 2) {
            return (Empty) type_;
        }
        // When another alternative is set or none is, the default instance is returned rather than
        // null.
        return Empty.getDefaultInstance();
    }
    @Override
    public EmptyOrBuilder getHeadOrBuilder() {
        if (typeCase_ == 2) {
            return (Empty) type_;
        }
        return Empty.getDefaultInstance();
    }

    public static final int TAIL_FIELD_NUMBER = 3;
    @Override
    public boolean hasTail() {
        return typeCase_ == 3;
    }
    @Override
    public Empty getTail() {
        if (typeCase_ == 3) {
            return (Empty) type_;
        }
        return Empty.getDefaultInstance();
    }
    @Override
    public EmptyOrBuilder getTailOrBuilder() {
        if (typeCase_ == 3) {
            return (Empty) type_;
        }
        return Empty.getDefaultInstance();
    }

    public static final int POSITION_FIELD_NUMBER = 4;
    @Override
    public long getPosition() {
        if (typeCase_ == 4) {
            // The Long is unboxed; the cast holds because case 4 always stores a Long.
            return (Long) type_;
        }
        // An unset position reads as 0, so 0 alone cannot tell unset from an explicit 0; check
        // getTypeCase to tell them apart.
        return 0L;
    }

    public static final int INSTANT_FIELD_NUMBER = 5;
    @Override
    public long getInstant() {
        if (typeCase_ == 5) {
            return (Long) type_;
        }
        // Same rule as getPosition: 0 comes back whenever instant is not the set alternative.
        return 0L;
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields to check, so the first call stores 1 and every later call
        // returns true from the cache.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field-number order, and the unknown fields come last.
        // typeCase_ holds a single value, so at most one of the four alternative branches writes.
        if (streamId_ != null) {
            output.writeMessage(1, getStreamId());
        }
        if (typeCase_ == 2) {
            output.writeMessage(2, (Empty) type_);
        }
        if (typeCase_ == 3) {
            output.writeMessage(3, (Empty) type_);
        }
        if (typeCase_ == 4) {
            output.writeInt64(
                    4, (long)((Long) type_));
        }
        if (typeCase_ == 5) {
            output.writeInt64(
                    5, (long)((Long) type_));
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1, meaning not yet computed. Caching holds because an instance
        // never changes after construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (streamId_ != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message bytes,
            // matching what writeMessage emits.
            size += CodedOutputStream
                    .computeMessageSize(1, getStreamId());
        }
        if (typeCase_ == 2) {
            size += CodedOutputStream
                    .computeMessageSize(2, (Empty) type_);
        }
        if (typeCase_ == 3) {
            size += CodedOutputStream
                    .computeMessageSize(3, (Empty) type_);
        }
        if (typeCase_ == 4) {
            size += CodedOutputStream
                    .computeInt64Size(4, (long)((Long) type_));
        }
        if (typeCase_ == 5) {
            size += CodedOutputStream
                    .computeInt64Size(5, (long)((Long) type_));
        }
        // The unknown fields are counted too, since writeTo emits them after the known fields.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other type go to the base class comparison.
        if (!(obj instanceof io.obrelia.streams.grpc.cluster.ResetStreamRequest)) {
            return super.equals(obj);
        }
        ResetStreamRequest other = (io.obrelia.streams.grpc.cluster.ResetStreamRequest) obj;

        boolean result = true;
        result = result && (hasStreamId() == other.hasStreamId());
        if (hasStreamId()) {
            result = result && getStreamId()
                    .equals(other.getStreamId());
        }
        // The type cases are compared first, so the switch below only compares values of the same
        // alternative.
        result = result && getTypeCase().equals(
                other.getTypeCase());
        // Returning early here skips the value comparison once the presence or the case differs.
        if (!result) return false;
        switch (typeCase_) {
            case 2:
                result = result && getHead()
                        .equals(other.getHead());
                break;
            case 3:
                result = result && getTail()
                        .equals(other.getTail());
                break;
            case 4:
                result = result && (getPosition()
                        == other.getPosition());
                break;
            case 5:
                result = result && (getInstant()
                        == other.getInstant());
                break;
            // When neither message sets an alternative, there is nothing more to compare in the
            // oneof.
            case 0:
            default:
        }
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that actually comes out as 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // The hash starts at 41 and mixes in the descriptor. Each present field then adds its
        // field number times 37 and its value's hash times 53, so the same value in head or in
        // tail hashes differently.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasStreamId()) {
            hash = (37 * hash) + STREAM_ID_FIELD_NUMBER;
            hash = (53 * hash) + getStreamId().hashCode();
        }
        switch (typeCase_) {
            case 2:
                hash = (37 * hash) + HEAD_FIELD_NUMBER;
                hash = (53 * hash) + getHead().hashCode();
                break;
            case 3:
                hash = (37 * hash) + TAIL_FIELD_NUMBER;
                hash = (53 * hash) + getTail().hashCode();
                break;
            case 4:
                hash = (37 * hash) + POSITION_FIELD_NUMBER;
                // Internal.hashLong folds the 64-bit value into an int by XOR-ing its high and low
                // halves.
                hash = (53 * hash) + Internal.hashLong(
                        getPosition());
                break;
            case 5:
                hash = (37 * hash) + INSTANT_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getInstant());
                break;
            case 0:
            default:
        }
        // The unknown fields are mixed in last, matching their place in equals.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload hands off to PARSER and so ends in the parsing constructor. The
     * buffer, ByteString and array forms throw only InvalidProtocolBufferException.
     */
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(InputStream input)
            throws IOException {
        // The stream forms let I/O failures reach the caller as plain IOException instead of
        // wrapping them.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then parses exactly that many bytes, so several
        // messages can be read one after another from a single stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // toBuilder on the default instance takes the shortcut of a bare Builder, so the result
        // starts with every field empty.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(io.obrelia.streams.grpc.cluster.ResetStreamRequest prototype) {
        // The prototype's fields are merged into the fresh builder, which copies the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent reports its changes upward, so it can sit inside a parent's
        // nested-field builder.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Mutable counterpart of the message, with its own copy of the same fields. Each message field
     * lives either as a plain value or inside a SingleFieldBuilderV3 once a nested builder has
     * been requested. When the field builder is created, the plain value is set to null, so the
     * two never both hold data.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            io.obrelia.streams.grpc.cluster.ResetStreamRequestOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            io.obrelia.streams.grpc.cluster.ResetStreamRequest.class, Builder.class);
        }

        // Construct using io.obrelia.streams.grpc.cluster.ResetStreamRequest.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (io.obrelia.streams.grpc.cluster.ResetStreamRequest.alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // The base class clears the unknown fields. The stream id is dropped in both storage
            // forms, and the oneof goes back to not set.
            super.clear();
            if (streamIdBuilder_ == null) {
                streamId_ = null;
            } else {
                streamId_ = null;
                streamIdBuilder_ = null;
            }
            typeCase_ = 0;
            type_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_descriptor;
        }

        @Override
        public io.obrelia.streams.grpc.cluster.ResetStreamRequest getDefaultInstanceForType() {
            return io.obrelia.streams.grpc.cluster.ResetStreamRequest.getDefaultInstance();
        }

        @Override
        public io.obrelia.streams.grpc.cluster.ResetStreamRequest build() {
            // isInitialized is always true here, so build returns the same result as buildPartial.
            io.obrelia.streams.grpc.cluster.ResetStreamRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public io.obrelia.streams.grpc.cluster.ResetStreamRequest buildPartial() {
            // Copies the fields one by one into a new message, building nested values from field
            // builders where they exist. type_ is only copied for the active case, so a builder
            // with no alternative yields a message whose type_ is null.
            io.obrelia.streams.grpc.cluster.ResetStreamRequest result = new io.obrelia.streams.grpc.cluster.ResetStreamRequest(this);
            if (streamIdBuilder_ == null) {
                result.streamId_ = streamId_;
            } else {
                result.streamId_ = streamIdBuilder_.build();
            }
            if (typeCase_ == 2) {
                if (headBuilder_ == null) {
                    result.type_ = type_;
                } else {
                    result.type_ = headBuilder_.build();
                }
            }
            if (typeCase_ == 3) {
                if (tailBuilder_ == null) {
                    result.type_ = type_;
                } else {
                    result.type_ = tailBuilder_.build();
                }
            }
            if (typeCase_ == 4) {
                result.type_ = type_;
            }
            if (typeCase_ == 5) {
                result.type_ = type_;
            }
            // The case number is copied on its own, including 0 when no alternative is set.
            result.typeCase_ = typeCase_;
            // Marks the builder clean, so the next change notifies its parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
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
            // A message of this same type takes the typed merge below; any other message is merged
            // by the base class through descriptors.
            if (other instanceof io.obrelia.streams.grpc.cluster.ResetStreamRequest) {
                return mergeFrom((io.obrelia.streams.grpc.cluster.ResetStreamRequest)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(io.obrelia.streams.grpc.cluster.ResetStreamRequest other) {
            // This is an identity check against the default instance, which holds nothing to
            // merge.
            if (other == io.obrelia.streams.grpc.cluster.ResetStreamRequest.getDefaultInstance()) return this;
            if (other.hasStreamId()) {
                // The stream id merges field by field into any existing one instead of replacing
                // it.
                mergeStreamId(other.getStreamId());
            }
            // The other message's alternative takes over this builder's. For example, if this
            // builder holds position 7 and the other holds tail, then after the merge tail is set
            // and position is gone. TYPE_NOT_SET in the other message leaves this builder's
            // alternative as it is.
            switch (other.getTypeCase()) {
                case HEAD: {
                    mergeHead(other.getHead());
                    break;
                }
                case TAIL: {
                    mergeTail(other.getTail());
                    break;
                }
                case POSITION: {
                    setPosition(other.getPosition());
                    break;
                }
                case INSTANT: {
                    setInstant(other.getInstant());
                    break;
                }
                case TYPE_NOT_SET: {
                    break;
                }
            }
            // The unknown fields are merged after the known ones, and onChanged then tells any
            // parent about the change.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // With no required fields, a builder is always complete.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Parses a whole message and then merges it in. On a parse error, the partial message
            // is taken from the exception and still merged in the finally block, so fields read
            // before the failure stay in this builder while the error is rethrown.
            io.obrelia.streams.grpc.cluster.ResetStreamRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (io.obrelia.streams.grpc.cluster.ResetStreamRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * The builder's copy of the oneof, using the same encoding as in the message: a case
         * number, plus an Empty, a Long or null.
         */
        private int typeCase_ = 0;
        private Object type_;
        public TypeCase
        getTypeCase() {
            return TypeCase.forNumber(
                    typeCase_);
        }

        /**
         * Clears whichever alternative is set; afterwards getTypeCase reports TYPE_NOT_SET.
         */
        public Builder clearType() {
            typeCase_ = 0;
            type_ = null;
            onChanged();
            return this;
        }

        private io.obrelia.streams.grpc.cluster.StreamId streamId_;
        private SingleFieldBuilderV3<
                io.obrelia.streams.grpc.cluster.StreamId, io.obrelia.streams.grpc.cluster.StreamId.Builder, io.obrelia.streams.grpc.cluster.StreamIdOrBuilder> streamIdBuilder_;
        public boolean hasStreamId() {
            // A field builder counts as present even when it holds only default content, so
            // calling getStreamIdBuilder is enough to make the field present.
            return streamIdBuilder_ != null || streamId_ != null;
        }
        public io.obrelia.streams.grpc.cluster.StreamId getStreamId() {
            // While a field builder exists, it holds the current value and streamId_ is null.
            if (streamIdBuilder_ == null) {
                return streamId_ == null ? io.obrelia.streams.grpc.cluster.StreamId.getDefaultInstance() : streamId_;
            } else {
                return streamIdBuilder_.getMessage();
            }
        }
        /**
         * A null value is rejected and leaves the builder unchanged; in field-builder mode the
         * value goes to the field builder instead.
         */
        public Builder setStreamId(io.obrelia.streams.grpc.cluster.StreamId value) {
            if (streamIdBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                streamId_ = value;
                onChanged();
            } else {
                streamIdBuilder_.setMessage(value);
            }

            return this;
        }
        public Builder setStreamId(
                io.obrelia.streams.grpc.cluster.StreamId.Builder builderForValue) {
            if (streamIdBuilder_ == null) {
                // The passed builder is built at once, so later changes to it do not reach this
                // builder.
                streamId_ = builderForValue.build();
                onChanged();
            } else {
                streamIdBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * With an existing value, the fields of value are merged into a copy of it. With none,
         * value is taken as it is. In field-builder mode the merge happens inside the field
         * builder.
         */
        public Builder mergeStreamId(io.obrelia.streams.grpc.cluster.StreamId value) {
            if (streamIdBuilder_ == null) {
                if (streamId_ != null) {
                    streamId_ =
                            io.obrelia.streams.grpc.cluster.StreamId.newBuilder(streamId_).mergeFrom(value).buildPartial();
                } else {
                    streamId_ = value;
                }
                onChanged();
            } else {
                streamIdBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * The field builder is dropped too, so a later getStreamIdBuilder starts again from the
         * default StreamId.
         */
        public Builder clearStreamId() {
            if (streamIdBuilder_ == null) {
                streamId_ = null;
                onChanged();
            } else {
                streamId_ = null;
                streamIdBuilder_ = null;
            }

            return this;
        }
        /**
         * Switches the field to field-builder mode and marks it present, then returns the nested
         * builder, whose edits show up in this builder.
         */
        public io.obrelia.streams.grpc.cluster.StreamId.Builder getStreamIdBuilder() {
            onChanged();
            return getStreamIdFieldBuilder().getBuilder();
        }
        public io.obrelia.streams.grpc.cluster.StreamIdOrBuilder getStreamIdOrBuilder() {
            if (streamIdBuilder_ != null) {
                return streamIdBuilder_.getMessageOrBuilder();
            } else {
                return streamId_ == null ?
                        io.obrelia.streams.grpc.cluster.StreamId.getDefaultInstance() : streamId_;
            }
        }
        private SingleFieldBuilderV3<
                io.obrelia.streams.grpc.cluster.StreamId, io.obrelia.streams.grpc.cluster.StreamId.Builder, io.obrelia.streams.grpc.cluster.StreamIdOrBuilder>
        getStreamIdFieldBuilder() {
            // The field builder is created on first request, seeded with the current value or the
            // default. streamId_ is then set to null, so the field builder is the only holder of
            // the value.
            if (streamIdBuilder_ == null) {
                streamIdBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.streams.grpc.cluster.StreamId, io.obrelia.streams.grpc.cluster.StreamId.Builder, io.obrelia.streams.grpc.cluster.StreamIdOrBuilder>(
                        getStreamId(),
                        getParentForChildren(),
                        isClean());
                streamId_ = null;
            }
            return streamIdBuilder_;
        }

        private SingleFieldBuilderV3<
                Empty, Empty.Builder, EmptyOrBuilder> headBuilder_;
        @Override
        public boolean hasHead() {
            return typeCase_ == 2;
        }
        @Override
        public Empty getHead() {
            // Reads from headBuilder_ only while head is active; otherwise it returns the default,
            // even if a head builder still exists.
            if (headBuilder_ == null) {
                if (typeCase_ == 2) {
                    return (Empty) type_;
                }
                return Empty.getDefaultInstance();
            } else {
                if (typeCase_ == 2) {
                    return headBuilder_.getMessage();
                }
                return Empty.getDefaultInstance();
            }
        }
        /**
         * Replaces any alternative set before. For example, setPosition(5) followed by setHead(e)
         * leaves only head, since typeCase_ becomes 2.
         */
        public Builder setHead(Empty value) {
            if (headBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                type_ = value;
                onChanged();
            } else {
                headBuilder_.setMessage(value);
            }
            typeCase_ = 2;
            return this;
        }
        public Builder setHead(
                Empty.Builder builderForValue) {
            if (headBuilder_ == null) {
                // The passed builder is built now, so later edits to it are not seen here.
                type_ = builderForValue.build();
                onChanged();
            } else {
                headBuilder_.setMessage(builderForValue.build());
            }
            typeCase_ = 2;
            return this;
        }
        public Builder mergeHead(Empty value) {
            if (headBuilder_ == null) {
                // Merges into the current head only when head is active and not the shared default
                // instance; otherwise value is adopted as it is, replacing any other alternative.
                if (typeCase_ == 2 &&
                        type_ != Empty.getDefaultInstance()) {
                    type_ = Empty.newBuilder((Empty) type_)
                            .mergeFrom(value).buildPartial();
                } else {
                    type_ = value;
                }
                onChanged();
            } else {
                if (typeCase_ == 2) {
                    headBuilder_.mergeFrom(value);
                }
                headBuilder_.setMessage(value);
            }
            typeCase_ = 2;
            return this;
        }
        /**
         * Acts only while head is active, so calling it while tail or a number is set leaves that
         * alternative in place.
         */
        public Builder clearHead() {
            if (headBuilder_ == null) {
                if (typeCase_ == 2) {
                    typeCase_ = 0;
                    type_ = null;
                    onChanged();
                }
            } else {
                if (typeCase_ == 2) {
                    typeCase_ = 0;
                    type_ = null;
                }
                headBuilder_.clear();
            }
            return this;
        }
        public Empty.Builder getHeadBuilder() {
            // Asking for the head builder makes head the active alternative.
            return getHeadFieldBuilder().getBuilder();
        }
        @Override
        public EmptyOrBuilder getHeadOrBuilder() {
            // The field builder supplies the value only while head is active; otherwise the stored
            // value or the default is returned.
            if ((typeCase_ == 2) && (headBuilder_ != null)) {
                return headBuilder_.getMessageOrBuilder();
            } else {
                if (typeCase_ == 2) {
                    return (Empty) type_;
                }
                return Empty.getDefaultInstance();
            }
        }
        private SingleFieldBuilderV3<
                Empty, Empty.Builder, EmptyOrBuilder>
        getHeadFieldBuilder() {
            if (headBuilder_ == null) {
                // When head is not active, the field builder is seeded with the default, and
                // because typeCase_ becomes 2 below, any other alternative is discarded. For
                // example, after setInstant(9), getHeadBuilder() leaves getTypeCase() at HEAD and
                // getInstant() at 0.
                if (!(typeCase_ == 2)) {
                    type_ = Empty.getDefaultInstance();
                }
                headBuilder_ = new SingleFieldBuilderV3<
                        Empty, Empty.Builder, EmptyOrBuilder>(
                        (Empty) type_,
                        getParentForChildren(),
                        isClean());
                // From here on the head value lives only in headBuilder_, so type_ is cleared.
                type_ = null;
            }
            typeCase_ = 2;
            onChanged();
            return headBuilder_;
        }

        private SingleFieldBuilderV3<
                Empty, Empty.Builder, EmptyOrBuilder> tailBuilder_;
        @Override
        public boolean hasTail() {
            return typeCase_ == 3;
        }
        @Override
        public Empty getTail() {
            // Mirrors getHead for case 3: reads from tailBuilder_ only while tail is active.
            if (tailBuilder_ == null) {
                if (typeCase_ == 3) {
                    return (Empty) type_;
                }
                return Empty.getDefaultInstance();
            } else {
                if (typeCase_ == 3) {
                    return tailBuilder_.getMessage();
                }
                return Empty.getDefaultInstance();
            }
        }
        /**
         * Makes tail the active alternative and discards whatever alternative was set before.
         */
        public Builder setTail(Empty value) {
            if (tailBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                type_ = value;
                onChanged();
            } else {
                tailBuilder_.setMessage(value);
            }
            typeCase_ = 3;
            return this;
        }
        public Builder setTail(
                Empty.Builder builderForValue) {
            if (tailBuilder_ == null) {
                type_ = builderForValue.build();
                onChanged();
            } else {
                tailBuilder_.setMessage(builderForValue.build());
            }
            typeCase_ = 3;
            return this;
        }
        public Builder mergeTail(Empty value) {
            if (tailBuilder_ == null) {
                // Same rule as mergeHead: a merge happens only into an active, non-default tail;
                // otherwise value simply replaces the current alternative.
                if (typeCase_ == 3 &&
                        type_ != Empty.getDefaultInstance()) {
                    type_ = Empty.newBuilder((Empty) type_)
                            .mergeFrom(value).buildPartial();
                } else {
                    type_ = value;
                }
                onChanged();
            } else {
                if (typeCase_ == 3) {
                    tailBuilder_.mergeFrom(value);
                }
                tailBuilder_.setMessage(value);
            }
            typeCase_ = 3;
            return this;
        }
        /**
         * Acts only while tail is active, leaving any other alternative alone.
         */
        public Builder clearTail() {
            if (tailBuilder_ == null) {
                if (typeCase_ == 3) {
                    typeCase_ = 0;
                    type_ = null;
                    onChanged();
                }
            } else {
                if (typeCase_ == 3) {
                    typeCase_ = 0;
                    type_ = null;
                }
                tailBuilder_.clear();
            }
            return this;
        }
        public Empty.Builder getTailBuilder() {
            return getTailFieldBuilder().getBuilder();
        }
        @Override
        public EmptyOrBuilder getTailOrBuilder() {
            if ((typeCase_ == 3) && (tailBuilder_ != null)) {
                return tailBuilder_.getMessageOrBuilder();
            } else {
                if (typeCase_ == 3) {
                    return (Empty) type_;
                }
                return Empty.getDefaultInstance();
            }
        }
        private SingleFieldBuilderV3<
                Empty, Empty.Builder, EmptyOrBuilder>
        getTailFieldBuilder() {
            if (tailBuilder_ == null) {
                // When tail is not active, the field builder is seeded with the default, and the
                // alternative set before is lost once typeCase_ becomes 3.
                if (!(typeCase_ == 3)) {
                    type_ = Empty.getDefaultInstance();
                }
                tailBuilder_ = new SingleFieldBuilderV3<
                        Empty, Empty.Builder, EmptyOrBuilder>(
                        (Empty) type_,
                        getParentForChildren(),
                        isClean());
                // The tail value now lives only in tailBuilder_.
                type_ = null;
            }
            typeCase_ = 3;
            onChanged();
            return tailBuilder_;
        }
        @Override
        public long getPosition() {
            // 0 comes back when position is not active, as in the message.
            if (typeCase_ == 4) {
                return (Long) type_;
            }
            return 0L;
        }
        public Builder setPosition(long value) {
            // The value is boxed into type_, replacing any alternative, including an Empty held as
            // head or tail.
            typeCase_ = 4;
            type_ = value;
            onChanged();
            return this;
        }
        public Builder clearPosition() {
            // Only clears when position is active; a set head, tail or instant is kept.
            if (typeCase_ == 4) {
                typeCase_ = 0;
                type_ = null;
                onChanged();
            }
            return this;
        }

        @Override
        public long getInstant() {
            if (typeCase_ == 5) {
                return (Long) type_;
            }
            return 0L;
        }
        public Builder setInstant(long value) {
            // Replaces any other alternative with the boxed instant value.
            typeCase_ = 5;
            type_ = value;
            onChanged();
            return this;
        }
        public Builder clearInstant() {
            // Only clears when instant is active.
            if (typeCase_ == 5) {
                typeCase_ = 0;
                type_ = null;
                onChanged();
            }
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Uses the proto3 variant of the base class setter for unknown fields.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Unknown fields from the argument are merged into those already held, not swapped in.
            return super.mergeUnknownFields(unknownFields);
        }

    }

    /**
     * Shared empty instance that getDefaultInstance and the getters' fallbacks return. newBuilder
     * and toBuilder compare against it by identity, and it is created once when the class loads.
     */
    private static final io.obrelia.streams.grpc.cluster.ResetStreamRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new io.obrelia.streams.grpc.cluster.ResetStreamRequest();
    }

    public static io.obrelia.streams.grpc.cluster.ResetStreamRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each parse creates a new instance through the parsing constructor. The parseFrom helpers of
     * AbstractParser also check isInitialized, which is always true here.
     */
    private static final Parser<ResetStreamRequest>
            PARSER = new AbstractParser<ResetStreamRequest>() {
        @Override
        public ResetStreamRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ResetStreamRequest(input, extensionRegistry);
        }
    };

    public static Parser<ResetStreamRequest> parser() {
        // Used, for example, by containing messages that read this type as a nested field.
        return PARSER;
    }

    @Override
    public Parser<ResetStreamRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public io.obrelia.streams.grpc.cluster.ResetStreamRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
