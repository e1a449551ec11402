/*
 * Defines an immutable protobuf message that carries an optional response header, a group id
 * string, an unsigned 64-bit term, and a oneof result holding either an AppendEntrySuccess or an
 * AppendEntryFailure. Incoming bytes go through PARSER into the stream constructor, which reads
 * one tag at a time and fills the fields. A Builder collects values, and buildPartial copies them
 * into a new instance. The oneof is stored as a pair: a case number and an untyped value that must
 * agree, in both the message and the Builder. Serialization skips fields that hold proto3
 * defaults, and the message memoizes its size and hash because it never changes after
 * construction.
 */
package io.obrelia.axonserver.grpc.cluster;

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

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse}
 */
public final class AppendEntriesResponse extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse)
        AppendEntriesResponseOrBuilder {

    private static final long serialVersionUID = 0L;

    // Use AppendEntriesResponse.newBuilder() to construct.
    private AppendEntriesResponse(GeneratedMessageV3.Builder<?> builder) {
        // Called by Builder.buildPartial, which then assigns every field directly on the new
        // instance, so this constructor only hands the builder to the superclass.
        super(builder);
    }

    /**
     * Sets proto3 defaults: an empty group id and term 0. responseHeader_ stays null, meaning
     * absent, and resultCase_ stays 0, meaning no result. DEFAULT_INSTANCE and the parsing
     * constructor both start from this state.
     */
    private AppendEntriesResponse() {
        groupId_ = "";
        term_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Unknown fields kept from parsing are written back by writeTo and compared in equals, so
        // data from a newer schema survives a round trip through this type.
        return this.unknownFields;
    }

    private AppendEntriesResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-arg constructor first, so any field missing from the input keeps its proto3
        // default instead of Java's null.
        this();
        // The registry is checked up front even though only the nested message reads use it.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        // Collects fields whose numbers this type does not know, so they can be written back out
        // unchanged.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (fieldNumber << 3) | wireType. readTag returns 0 at end of input,
                // which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 = (1 << 3) | 2: field 1, length-delimited, the response header.
                    case 10: {
                        ResponseHeader.Builder subBuilder = null;
                        // If the header appears more than once in the stream, the later copy is
                        // merged into the earlier one rather than replacing it, as protobuf
                        // requires for message fields.
                        if (responseHeader_ != null) {
                            subBuilder = responseHeader_.toBuilder();
                        }
                        responseHeader_ = input.readMessage(ResponseHeader.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(responseHeader_);
                            responseHeader_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // 18 = (2 << 3) | 2: field 2, length-delimited. readStringRequireUtf8 throws
                    // InvalidProtocolBufferException on invalid UTF-8 instead of storing the
                    // bytes.
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        // A repeated scalar field in the stream simply overwrites the earlier
                        // value, so the last occurrence wins.
                        groupId_ = s;
                        break;
                    }
                    // 24 = (3 << 3) | 0: field 3, varint. A uint64 is stored in a signed long, so
                    // wire values above Long.MAX_VALUE show up here as negative numbers.
                    case 24: {

                        term_ = input.readUInt64();
                        break;
                    }
                    // 34 = (4 << 3) | 2: the success member. Merging only happens when success is
                    // already the current member. If failure was read earlier, it is dropped and
                    // replaced, so the last oneof member seen wins.
                    case 34: {
                        AppendEntrySuccess.Builder subBuilder = null;
                        if (resultCase_ == 4) {
                            subBuilder = ((AppendEntrySuccess) result_).toBuilder();
                        }
                        result_ =
                                input.readMessage(AppendEntrySuccess.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((AppendEntrySuccess) result_);
                            result_ = subBuilder.buildPartial();
                        }
                        // The case is set after result_ is assigned, so resultCase_ always names
                        // the type actually held in result_.
                        resultCase_ = 4;
                        break;
                    }
                    // 42 = (5 << 3) | 2: the failure member, handled like success. A success read
                    // earlier is discarded.
                    case 42: {
                        AppendEntryFailure.Builder subBuilder = null;
                        if (resultCase_ == 5) {
                            subBuilder = ((AppendEntryFailure) result_).toBuilder();
                        }
                        result_ =
                                input.readMessage(AppendEntryFailure.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((AppendEntryFailure) result_);
                            result_ = subBuilder.buildPartial();
                        }
                        resultCase_ = 5;
                        break;
                    }
                    default: {
                        // parseUnknownFieldProto3 stores the field in unknownFields. It returns
                        // false only for an end-group tag, which also ends this message.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the half-filled instance to the exception, so Builder.mergeFrom can still
            // merge whatever was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped in InvalidProtocolBufferException, so callers of
            // parsePartialFrom see a single exception type.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // This runs in finally, so unknown fields are attached even when parsing fails partway
            // through.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor lives in the Raft class and drives reflection-based access, such as
        // setField and clearOneof in the Builder.
        return io.obrelia.axonserver.grpc.cluster.Raft.internal_static_io_obrelia_axonserver_grpc_cluster_AppendEntriesResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder the first time the table is requested.
        return io.obrelia.axonserver.grpc.cluster.Raft.internal_static_io_obrelia_axonserver_grpc_cluster_AppendEntriesResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse.class, io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse.Builder.class);
    }

    /**
     * resultCase_ holds the field number of the oneof member currently set (4 for success, 5 for
     * failure, 0 for none). result_ holds the matching message, and is null when the case is 0.
     */
    private int resultCase_ = 0;
    private Object result_;
    public enum ResultCase
            implements Internal.EnumLite {
        /**
         * Each constant carries the field number of its oneof member, so forNumber can map
         * resultCase_ straight to a constant.
         */
        SUCCESS(4),
        FAILURE(5),
        RESULT_NOT_SET(0);
        private final int value;
        private ResultCase(int value) {
            this.value = value;
        }
        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResultCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number other than 0, 4 or 5. In this class resultCase_ is only ever
         * set to those three values.
         */
        public static ResultCase forNumber(int value) {
            switch (value) {
                case 4: return SUCCESS;
                case 5: return FAILURE;
                case 0: return RESULT_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    @Override
    public ResultCase
    getResultCase() {
        // Converts the stored number into the enum on every call. The result is never null,
        // because resultCase_ only takes the values forNumber accepts.
        return ResultCase.forNumber(
                resultCase_);
    }

    public static final int RESPONSEHEADER_FIELD_NUMBER = 1;
    /**
     * Null means the header was never set. This is how hasResponseHeader tells an absent header
     * from one that is present but empty.
     */
    private ResponseHeader responseHeader_;
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
     * @return Whether the responseHeader field is set.
     */
    @Override
    public boolean hasResponseHeader() {
        return responseHeader_ != null;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
     * @return The responseHeader.
     */
    @Override
    public ResponseHeader getResponseHeader() {
        // Never returns null. An absent header reads as ResponseHeader's default instance, so
        // check hasResponseHeader to tell the two apart.
        return responseHeader_ == null ? ResponseHeader.getDefaultInstance() : responseHeader_;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
     */
    @Override
    public ResponseHeaderOrBuilder getResponseHeaderOrBuilder() {
        return getResponseHeader();
    }

    public static final int GROUPID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or its UTF-8 ByteString, whichever form was last needed. It is
     * volatile, so the cached conversion written by one thread is seen whole by others.
     */
    private volatile Object groupId_;
    /**
     * <code>string groupId = 2;</code>
     * @return The groupId.
     */
    @Override
    public String getGroupId() {
        // The parsing constructor always stores a String. A ByteString arrives only via the
        // Builder's setGroupIdBytes or after getGroupIdBytes has cached the byte form. Either way,
        // it is decoded once and the String is cached back.
        Object ref = groupId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            groupId_ = s;
            return s;
        }
    }
    /**
     * <code>string groupId = 2;</code>
     * @return The bytes for groupId.
     */
    @Override
    public ByteString
    getGroupIdBytes() {
        // Encodes to UTF-8 once and caches the bytes, so writeTo and getSerializedSize, which both
        // call this, do not encode again.
        Object ref = groupId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            groupId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TERM_FIELD_NUMBER = 3;
    /**
     * Stored in a signed long but written as uint64, so negative values stand for terms above
     * Long.MAX_VALUE.
     */
    private long term_;
    /**
     * <pre>
     * term for leader to update itself, if higher term returned
     * </pre>
     *
     * <code>uint64 term = 3;</code>
     * @return The term.
     */
    @Override
    public long getTerm() {
        return term_;
    }

    public static final int SUCCESS_FIELD_NUMBER = 4;
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
     * @return Whether the success field is set.
     */
    @Override
    public boolean hasSuccess() {
        // True only while success is the current oneof member. Setting failure clears it.
        return resultCase_ == 4;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
     * @return The success.
     */
    @Override
    public io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess getSuccess() {
        if (resultCase_ == 4) {
            return (io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess) result_;
        }
        // Reading success while failure or nothing is set returns AppendEntrySuccess's default
        // instance, never null or the failure.
        return io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.cluster.AppendEntrySuccessOrBuilder getSuccessOrBuilder() {
        if (resultCase_ == 4) {
            return (io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess) result_;
        }
        return io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.getDefaultInstance();
    }

    public static final int FAILURE_FIELD_NUMBER = 5;
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
     * @return Whether the failure field is set.
     */
    @Override
    public boolean hasFailure() {
        // True only while failure is the current oneof member.
        return resultCase_ == 5;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
     * @return The failure.
     */
    @Override
    public io.obrelia.axonserver.grpc.cluster.AppendEntryFailure getFailure() {
        if (resultCase_ == 5) {
            return (io.obrelia.axonserver.grpc.cluster.AppendEntryFailure) result_;
        }
        // Returns AppendEntryFailure's default instance unless failure is the current member.
        return io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.cluster.AppendEntryFailureOrBuilder getFailureOrBuilder() {
        if (resultCase_ == 5) {
            return (io.obrelia.axonserver.grpc.cluster.AppendEntryFailure) result_;
        }
        return io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.getDefaultInstance();
    }

    /**
     * Values: -1 means not yet checked, 1 means initialized, 0 means not. This type has no
     * required fields, so the first check always stores and returns 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field-number order. The header is written only when
        // present, even if present but empty, while group id and term are skipped at their
        // defaults.
        if (responseHeader_ != null) {
            output.writeMessage(1, getResponseHeader());
        }
        // An empty group id is omitted entirely, so a reader cannot tell it apart from one that
        // was never set.
        if (!getGroupIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, groupId_);
        }
        // Term 0 is the proto3 default and is not written. Parsing such a message yields 0 again.
        if (term_ != 0L) {
            output.writeUInt64(3, term_);
        }
        // At most one of these two branches runs, because resultCase_ holds a single value.
        if (resultCase_ == 4) {
            output.writeMessage(4, (io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess) result_);
        }
        if (resultCase_ == 5) {
            output.writeMessage(5, (io.obrelia.axonserver.grpc.cluster.AppendEntryFailure) result_);
        }
        // Unknown fields come last, after all known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. Because the message is immutable, the size is computed once
        // and reused.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (responseHeader_ != null) {
            size += CodedOutputStream.computeMessageSize(1, getResponseHeader());
        }
        if (!getGroupIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, groupId_);
        }
        if (term_ != 0L) {
            // Example: term 5 adds 2 bytes, one tag byte (24 fits in 7 bits) and one varint byte
            // for 5.
            size += CodedOutputStream.computeUInt64Size(3, term_);
        }
        if (resultCase_ == 4) {
            size += CodedOutputStream.computeMessageSize(4, (io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess) result_);
        }
        if (resultCase_ == 5) {
            size += CodedOutputStream.computeMessageSize(5, (io.obrelia.axonserver.grpc.cluster.AppendEntryFailure) result_);
        }
        // This total must match what writeTo emits, field by field, or length-prefixed writes
        // would be corrupt.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other type fall back to the superclass comparison.
        if (!(obj instanceof io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse)) {
            return super.equals(obj);
        }
        io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse other = (io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse) obj;

        boolean result = true;
        // Header presence is compared first, so an absent header never equals a present but empty
        // one.
        result = result && (hasResponseHeader() == other.hasResponseHeader());
        if (hasResponseHeader()) {
            result = result && getResponseHeader()
                    .equals(other.getResponseHeader());
        }
        result = result && getGroupId()
                .equals(other.getGroupId());
        result = result && (getTerm()
                == other.getTerm());
        result = result && getResultCase().equals(
                other.getResultCase());
        // Returns before the switch when the cases differ, so the getters below are only compared
        // for the same member type.
        if (!result) return false;
        switch (resultCase_) {
            case 4:
                result = result && getSuccess()
                        .equals(other.getSuccess());
                break;
            case 5:
                result = result && getFailure()
                        .equals(other.getFailure());
                break;
            case 0:
            default:
        }
        // Messages with identical known fields but different unknown fields are not equal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 doubles as "not yet computed", so a hash that happens to be 0 is recomputed on every
        // call without changing the result.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Each field mixes in its field number and then its value with fixed primes, so the same
        // value in different fields hashes differently.
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasResponseHeader()) {
            hash = (37 * hash) + RESPONSEHEADER_FIELD_NUMBER;
            hash = (53 * hash) + getResponseHeader().hashCode();
        }
        // Group id and term are always mixed in, even at their defaults, because they have no
        // presence. The header is mixed in only when present.
        hash = (37 * hash) + GROUPID_FIELD_NUMBER;
        hash = (53 * hash) + getGroupId().hashCode();
        hash = (37 * hash) + TERM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTerm());
        // Only the active oneof member contributes, keyed by its own field number.
        switch (resultCase_) {
            case 4:
                hash = (37 * hash) + SUCCESS_FIELD_NUMBER;
                hash = (53 * hash) + getSuccess().hashCode();
                break;
            case 5:
                hash = (37 * hash) + FAILURE_FIELD_NUMBER;
                hash = (53 * hash) + getFailure().hashCode();
                break;
            case 0:
            default:
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each parseFrom overload delegates to PARSER. Malformed or truncated input throws
        // InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(InputStream input)
            throws IOException {
        // The InputStream forms go through parseWithIOException, which reports stream failures as
        // plain IOException instead of the protobuf wrapper.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read one after another from one stream.
     */
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // The default instance's toBuilder returns a fresh, empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse prototype) {
        // Starts empty and merges the prototype, so a default value in the prototype leaves the
        // matching builder field at its default.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // Skips the merge for the shared default instance, since there is nothing to copy.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent is notified through onChanged when this builder is edited while nested inside
        // another message's builder.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse)
            io.obrelia.axonserver.grpc.cluster.AppendEntriesResponseOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Each nested message field is held either as a plain message or, once its nested
            // builder has been requested, inside a SingleFieldBuilderV3. The code nulls the plain
            // form whenever the field builder takes over.
            return io.obrelia.axonserver.grpc.cluster.Raft.internal_static_io_obrelia_axonserver_grpc_cluster_AppendEntriesResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return io.obrelia.axonserver.grpc.cluster.Raft.internal_static_io_obrelia_axonserver_grpc_cluster_AppendEntriesResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse.class, io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse.Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // Resets every field to its proto3 default and drops the header's nested builder, so a
            // later getResponseHeaderBuilder starts from an empty header.
            super.clear();
            if (responseHeaderBuilder_ == null) {
                responseHeader_ = null;
            } else {
                responseHeader_ = null;
                responseHeaderBuilder_ = null;
            }
            groupId_ = "";

            term_ = 0L;

            // Resetting the case to 0 marks no oneof member as set, and result_ is dropped with
            // it.
            resultCase_ = 0;
            result_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return io.obrelia.axonserver.grpc.cluster.Raft.internal_static_io_obrelia_axonserver_grpc_cluster_AppendEntriesResponse_descriptor;
        }

        @Override
        public io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse getDefaultInstanceForType() {
            return io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse.getDefaultInstance();
        }

        @Override
        public io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse build() {
            io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse result = buildPartial();
            // Neither the message nor this Builder declares required fields, so isInitialized is
            // true and this branch does not throw for this type.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse buildPartial() {
            io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse result = new io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse(this);
            // A live nested builder is built into an immutable message here. Later edits to that
            // nested builder do not affect the result.
            if (responseHeaderBuilder_ == null) {
                result.responseHeader_ = responseHeader_;
            } else {
                result.responseHeader_ = responseHeaderBuilder_.build();
            }
            // The String or ByteString reference is shared as-is. Both forms are immutable, so
            // sharing is harmless.
            result.groupId_ = groupId_;
            result.term_ = term_;
            // Only the active oneof member is copied. When resultCase_ is 0, result.result_ stays
            // null.
            if (resultCase_ == 4) {
                if (successBuilder_ == null) {
                    result.result_ = result_;
                } else {
                    result.result_ = successBuilder_.build();
                }
            }
            if (resultCase_ == 5) {
                if (failureBuilder_ == null) {
                    result.result_ = result_;
                } else {
                    result.result_ = failureBuilder_.build();
                }
            }
            // The case is copied last, after result.result_ is filled, so the new message's pair
            // agrees.
            result.resultCase_ = resultCase_;
            // onBuilt tells the builder infrastructure that a message was built from the current
            // state.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            // A message of this exact type uses the typed merge below. Any other Message goes
            // through reflective merging in the superclass.
            if (other instanceof io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse) {
                return mergeFrom((io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse other) {
            // Merging the shared default instance changes nothing, so the identity check skips the
            // work.
            if (other == io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse.getDefaultInstance()) return this;
            if (other.hasResponseHeader()) {
                mergeResponseHeader(other.getResponseHeader());
            }
            // Scalars are copied only when the other value is non-default. Example: merging a
            // message with term 0 and an empty group id leaves this builder's term 7 and group id
            // untouched.
            if (!other.getGroupId().isEmpty()) {
                // Copies the raw field, which may be a String or a ByteString, so no UTF-8
                // conversion is needed.
                groupId_ = other.groupId_;
                onChanged();
            }
            if (other.getTerm() != 0L) {
                setTerm(other.getTerm());
            }
            // Merging a SUCCESS into a builder whose current member is FAILURE replaces the
            // failure, because mergeSuccess sets the case to 4.
            switch (other.getResultCase()) {
                case SUCCESS: {
                    mergeSuccess(other.getSuccess());
                    break;
                }
                case FAILURE: {
                    mergeFailure(other.getFailure());
                    break;
                }
                case RESULT_NOT_SET: {
                    break;
                }
            }
            this.mergeUnknownFields(other.unknownFields);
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
            io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse parsedMessage = null;
            try {
                // Parses a complete message first and then merges it, so field-merge rules apply
                // exactly as in mergeFrom(AppendEntriesResponse).
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse) e.getUnfinishedMessage();
                // The finally block still merges the partially parsed message, so after this
                // exception the builder holds the fields read before the error.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * This is the builder's own copy of the oneof state. While a nested field builder is
         * active, result_ is null and resultCase_ alone says which member is set.
         */
        private int resultCase_ = 0;
        private Object result_;
        public ResultCase
        getResultCase() {
            return ResultCase.forNumber(
                    resultCase_);
        }

        /**
         * Drops whichever member is set, success or failure, and returns the builder to
         * RESULT_NOT_SET.
         */
        public Builder clearResult() {
            resultCase_ = 0;
            result_ = null;
            onChanged();
            return this;
        }


        /**
         * Used until getResponseHeaderFieldBuilder creates responseHeaderBuilder_. After that,
         * this stays null and the field builder holds the value.
         */
        private ResponseHeader responseHeader_ = null;
        private SingleFieldBuilderV3<
                ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder> responseHeaderBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         * @return Whether the responseHeader field is set.
         */
        public boolean hasResponseHeader() {
            // The header counts as present while either storage form is in use. Just requesting a
            // nested builder therefore marks it present.
            return responseHeaderBuilder_ != null || responseHeader_ != null;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         * @return The responseHeader.
         */
        public ResponseHeader getResponseHeader() {
            if (responseHeaderBuilder_ == null) {
                return responseHeader_ == null ? ResponseHeader.getDefaultInstance() : responseHeader_;
            } else {
                return responseHeaderBuilder_.getMessage();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         */
        public Builder setResponseHeader(ResponseHeader value) {
            if (responseHeaderBuilder_ == null) {
                // A null header is rejected here. To make it absent, use clearResponseHeader.
                if (value == null) {
                    throw new NullPointerException();
                }
                responseHeader_ = value;
                onChanged();
            } else {
                responseHeaderBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         */
        public Builder setResponseHeader(
                ResponseHeader.Builder builderForValue) {
            if (responseHeaderBuilder_ == null) {
                // The passed builder is built immediately, so later edits to builderForValue do
                // not reach this message.
                responseHeader_ = builderForValue.build();
                onChanged();
            } else {
                responseHeaderBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         */
        public Builder mergeResponseHeader(ResponseHeader value) {
            if (responseHeaderBuilder_ == null) {
                // An existing header is merged field by field with the new one. Without an
                // existing header, the given value is stored as-is.
                if (responseHeader_ != null) {
                    responseHeader_ =
                            ResponseHeader.newBuilder(responseHeader_).mergeFrom(value).buildPartial();
                } else {
                    responseHeader_ = value;
                }
                onChanged();
            } else {
                responseHeaderBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         */
        public Builder clearResponseHeader() {
            if (responseHeaderBuilder_ == null) {
                responseHeader_ = null;
                onChanged();
            } else {
                // Both forms are dropped, so a later getResponseHeaderBuilder starts from an empty
                // header, not the cleared one.
                responseHeader_ = null;
                responseHeaderBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         */
        public ResponseHeader.Builder getResponseHeaderBuilder() {

            // Returns a live nested builder whose edits show up in this builder and in later
            // builds. The first call moves the stored header into a new field builder.
            onChanged();
            return getResponseHeaderFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         */
        public ResponseHeaderOrBuilder getResponseHeaderOrBuilder() {
            // Never returns null. It returns the nested builder's view while one is active, and
            // otherwise the stored header or the default instance.
            if (responseHeaderBuilder_ != null) {
                return responseHeaderBuilder_.getMessageOrBuilder();
            } else {
                return responseHeader_ == null ?
                        ResponseHeader.getDefaultInstance() : responseHeader_;
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ResponseHeader responseHeader = 1;</code>
         */
        private SingleFieldBuilderV3<
                ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder>
        getResponseHeaderFieldBuilder() {
            if (responseHeaderBuilder_ == null) {
                // Seeds the field builder with the current header, or the default one, and passes
                // the parent hook and isClean, so nested edits mark this builder changed.
                responseHeaderBuilder_ = new SingleFieldBuilderV3<
                        ResponseHeader, ResponseHeader.Builder, ResponseHeaderOrBuilder>(
                        getResponseHeader(),
                        getParentForChildren(),
                        isClean());
                // Nulled so the field builder is the sole holder of the header value.
                responseHeader_ = null;
            }
            return responseHeaderBuilder_;
        }

        /**
         * Like the message field, this holds either a String or a ByteString, converted lazily and
         * cached by the getters below.
         */
        private Object groupId_ = "";
        /**
         * <code>string groupId = 2;</code>
         * @return The groupId.
         */
        public String getGroupId() {
            Object ref = groupId_;
            // Decodes a ByteString set by setGroupIdBytes once and caches the String for later
            // calls.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                groupId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string groupId = 2;</code>
         * @return The bytes for groupId.
         */
        public ByteString
        getGroupIdBytes() {
            Object ref = groupId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                groupId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string groupId = 2;</code>
         * @param value The groupId to set.
         * @return This builder for chaining.
         */
        public Builder setGroupId(
                String value) {
            // Null is rejected because proto3 strings have no null. Set the empty string, or call
            // clearGroupId, for the default.
            if (value == null) {
                throw new NullPointerException();
            }

            groupId_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string groupId = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearGroupId() {

            // Resets to the default instance's group id, the empty string, which writeTo then
            // omits.
            groupId_ = getDefaultInstance().getGroupId();
            onChanged();
            return this;
        }
        /**
         * <code>string groupId = 2;</code>
         * @param value The bytes for groupId to set.
         * @return This builder for chaining.
         */
        public Builder setGroupIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 here, when the field is set, so an invalid
            // string can never be serialized.
            checkByteStringIsUtf8(value);

            groupId_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts at 0, the proto3 default, which writeTo does not emit.
         */
        private long term_ ;
        /**
         * <pre>
         * term for leader to update itself, if higher term returned
         * </pre>
         *
         * <code>uint64 term = 3;</code>
         * @return The term.
         */
        @Override
        public long getTerm() {
            return term_;
        }
        /**
         * <pre>
         * term for leader to update itself, if higher term returned
         * </pre>
         *
         * <code>uint64 term = 3;</code>
         * @param value The term to set.
         * @return This builder for chaining.
         */
        public Builder setTerm(long value) {

            // Any long is accepted. Example: -1 is written as the uint64 value 2^64 - 1, as a
            // 10-byte varint.
            term_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * term for leader to update itself, if higher term returned
         * </pre>
         *
         * <code>uint64 term = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearTerm() {

            // Resets to 0, so the term is omitted from output.
            term_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Stays null until getSuccessBuilder or getSuccessFieldBuilder is called. From then on,
         * success is edited through it.
         */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess, io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.Builder, io.obrelia.axonserver.grpc.cluster.AppendEntrySuccessOrBuilder> successBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         * @return Whether the success field is set.
         */
        @Override
        public boolean hasSuccess() {
            return resultCase_ == 4;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         * @return The success.
         */
        @Override
        public io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess getSuccess() {
            // Whichever storage form is in use, a member other than success reads as the default
            // instance.
            if (successBuilder_ == null) {
                if (resultCase_ == 4) {
                    return (io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess) result_;
                }
                return io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.getDefaultInstance();
            } else {
                if (resultCase_ == 4) {
                    return successBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         */
        public Builder setSuccess(io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess value) {
            if (successBuilder_ == null) {
                // Null is rejected on the plain path. On the nested-builder path, setMessage
                // receives the value instead.
                if (value == null) {
                    throw new NullPointerException();
                }
                result_ = value;
                onChanged();
            } else {
                successBuilder_.setMessage(value);
            }
            // Setting the case to 4 makes success the member, and any failure held before is
            // dropped.
            resultCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         */
        public Builder setSuccess(
                io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.Builder builderForValue) {
            if (successBuilder_ == null) {
                // Builds builderForValue now, so later edits to it have no effect here.
                result_ = builderForValue.build();
                onChanged();
            } else {
                successBuilder_.setMessage(builderForValue.build());
            }
            resultCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         */
        public Builder mergeSuccess(io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess value) {
            if (successBuilder_ == null) {
                // Merges only when success is already the member and differs from the shared
                // default, compared by identity. Otherwise the incoming value replaces result_,
                // including any failure.
                if (resultCase_ == 4 &&
                        result_ != io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.getDefaultInstance()) {
                    result_ = io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.newBuilder((io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess) result_)
                            .mergeFrom(value).buildPartial();
                } else {
                    result_ = value;
                }
                onChanged();
            } else {
                // With a nested builder active, a current success is merged into it. Otherwise the
                // builder's leftover content is replaced by the value.
                if (resultCase_ == 4) {
                    successBuilder_.mergeFrom(value);
                } else {
                    successBuilder_.setMessage(value);
                }
            }
            resultCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         */
        public Builder clearSuccess() {
            if (successBuilder_ == null) {
                // Acts only when success is the current member. Calling it while failure is set
                // leaves the failure untouched.
                if (resultCase_ == 4) {
                    resultCase_ = 0;
                    result_ = null;
                    onChanged();
                }
            } else {
                if (resultCase_ == 4) {
                    resultCase_ = 0;
                    result_ = null;
                }
                // The nested builder is emptied too, so reusing it starts from an empty success.
                successBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         */
        public io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.Builder getSuccessBuilder() {
            // Switches the oneof to success even when failure is set, and returns a live nested
            // builder.
            return getSuccessFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         */
        @Override
        public io.obrelia.axonserver.grpc.cluster.AppendEntrySuccessOrBuilder getSuccessOrBuilder() {
            // The nested builder's view is used only when success is the current member. A stale
            // builder left over from an earlier member switch is ignored.
            if ((resultCase_ == 4) && (successBuilder_ != null)) {
                return successBuilder_.getMessageOrBuilder();
            } else {
                if (resultCase_ == 4) {
                    return (io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess) result_;
                }
                return io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess success = 4;</code>
         */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess, io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.Builder, io.obrelia.axonserver.grpc.cluster.AppendEntrySuccessOrBuilder>
        getSuccessFieldBuilder() {
            if (successBuilder_ == null) {
                // If another member is active, the field builder starts from an empty success
                // rather than the unrelated value in result_.
                if (!(resultCase_ == 4)) {
                    result_ = io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.getDefaultInstance();
                }
                successBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess, io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess.Builder, io.obrelia.axonserver.grpc.cluster.AppendEntrySuccessOrBuilder>(
                        (io.obrelia.axonserver.grpc.cluster.AppendEntrySuccess) result_,
                        getParentForChildren(),
                        isClean());
                // result_ is nulled so the field builder alone holds the success value.
                result_ = null;
            }
            // Requesting the field builder always makes success the member and marks the builder
            // changed.
            resultCase_ = 4;
            onChanged();
            ;
            return successBuilder_;
        }

        /**
         * This mirrors successBuilder_ for the failure member, case 5: null until a failure
         * builder is requested.
         */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.cluster.AppendEntryFailure, io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.Builder, io.obrelia.axonserver.grpc.cluster.AppendEntryFailureOrBuilder> failureBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         * @return Whether the failure field is set.
         */
        @Override
        public boolean hasFailure() {
            return resultCase_ == 5;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         * @return The failure.
         */
        @Override
        public io.obrelia.axonserver.grpc.cluster.AppendEntryFailure getFailure() {
            // Returns the default failure unless failure is the current member, whichever storage
            // form is in use.
            if (failureBuilder_ == null) {
                if (resultCase_ == 5) {
                    return (io.obrelia.axonserver.grpc.cluster.AppendEntryFailure) result_;
                }
                return io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.getDefaultInstance();
            } else {
                if (resultCase_ == 5) {
                    return failureBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         */
        public Builder setFailure(io.obrelia.axonserver.grpc.cluster.AppendEntryFailure value) {
            // Rejects null on the plain path. Setting failure makes case 5 the member and drops
            // any success.
            if (failureBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result_ = value;
                onChanged();
            } else {
                failureBuilder_.setMessage(value);
            }
            resultCase_ = 5;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         */
        public Builder setFailure(
                io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.Builder builderForValue) {
            if (failureBuilder_ == null) {
                // Builds builderForValue immediately, so later edits to it do not reach this
                // builder.
                result_ = builderForValue.build();
                onChanged();
            } else {
                failureBuilder_.setMessage(builderForValue.build());
            }
            resultCase_ = 5;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         */
        public Builder mergeFailure(io.obrelia.axonserver.grpc.cluster.AppendEntryFailure value) {
            if (failureBuilder_ == null) {
                // Merges into an existing non-default failure. Otherwise the value replaces
                // whatever result_ held, including a success.
                if (resultCase_ == 5 &&
                        result_ != io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.getDefaultInstance()) {
                    result_ = io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.newBuilder((io.obrelia.axonserver.grpc.cluster.AppendEntryFailure) result_)
                            .mergeFrom(value).buildPartial();
                } else {
                    result_ = value;
                }
                onChanged();
            } else {
                if (resultCase_ == 5) {
                    failureBuilder_.mergeFrom(value);
                } else {
                    failureBuilder_.setMessage(value);
                }
            }
            resultCase_ = 5;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         */
        public Builder clearFailure() {
            if (failureBuilder_ == null) {
                // Acts only when failure is the current member. A success that is set stays in
                // place.
                if (resultCase_ == 5) {
                    resultCase_ = 0;
                    result_ = null;
                    onChanged();
                }
            } else {
                if (resultCase_ == 5) {
                    resultCase_ = 0;
                    result_ = null;
                }
                failureBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         */
        public io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.Builder getFailureBuilder() {
            // Switches the oneof to failure, even when success is set, and returns a live nested
            // builder.
            return getFailureFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         */
        @Override
        public io.obrelia.axonserver.grpc.cluster.AppendEntryFailureOrBuilder getFailureOrBuilder() {
            // The nested builder is read only while failure is the current member. Otherwise this
            // falls back to result_ or the default failure.
            if ((resultCase_ == 5) && (failureBuilder_ != null)) {
                return failureBuilder_.getMessageOrBuilder();
            } else {
                if (resultCase_ == 5) {
                    return (io.obrelia.axonserver.grpc.cluster.AppendEntryFailure) result_;
                }
                return io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.AppendEntryFailure failure = 5;</code>
         */
        private SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.cluster.AppendEntryFailure, io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.Builder, io.obrelia.axonserver.grpc.cluster.AppendEntryFailureOrBuilder>
        getFailureFieldBuilder() {
            if (failureBuilder_ == null) {
                // A success in result_ is not carried over: the failure builder starts from an
                // empty failure.
                if (!(resultCase_ == 5)) {
                    result_ = io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.getDefaultInstance();
                }
                failureBuilder_ = new SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.cluster.AppendEntryFailure, io.obrelia.axonserver.grpc.cluster.AppendEntryFailure.Builder, io.obrelia.axonserver.grpc.cluster.AppendEntryFailureOrBuilder>(
                        (io.obrelia.axonserver.grpc.cluster.AppendEntryFailure) result_,
                        getParentForChildren(),
                        isClean());
                // Nulled so failureBuilder_ alone holds the failure value.
                result_ = null;
            }
            resultCase_ = 5;
            onChanged();
            ;
            return failureBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Uses the proto3 variant of the superclass setter for unknown fields.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Unknown fields from another message are added to those already held, not put in
            // their place.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse)
    private static final io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse DEFAULT_INSTANCE;
    static {
        // The shared, all-defaults instance. newBuilder, toBuilder, and both mergeFrom methods
        // compare against it by identity, so it must remain a single object.
        DEFAULT_INSTANCE = new io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse();
    }

    public static io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse getDefaultInstance() {
        // Returns the same instance on every call. Its getters return the proto3 defaults.
        return DEFAULT_INSTANCE;
    }

    private static final Parser<AppendEntriesResponse>
            PARSER = new AbstractParser<AppendEntriesResponse>() {
        @Override
        public AppendEntriesResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new AppendEntriesResponse(input, extensionRegistry);
        }
    };

    public static Parser<AppendEntriesResponse> parser() {
        // The nested-field parser in other messages' parsing constructors is obtained the same
        // way, for example through ResponseHeader.parser().
        return PARSER;
    }

    @Override
    public Parser<AppendEntriesResponse> getParserForType() {
        // Returns the same parser as the static parser().
        return PARSER;
    }

    @Override
    public io.obrelia.axonserver.grpc.cluster.AppendEntriesResponse getDefaultInstanceForType() {
        // Returns the same shared instance as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

}
