/*
 * Defines an immutable protobuf message that carries a string context, an optional transformation
 * id, a 64-bit sequence number, an optional principal, and a one-of-two request that is either a
 * replacement TransformedEvent (field 4) or a DeletedEvent (field 5). Messages come from two
 * places: the nested Builder, whose buildPartial copies its fields into a fresh instance, or
 * PARSER, which runs the private stream constructor until the input ends. Serialization writes the
 * fields in ascending field-number order and skips default values: empty context, zero sequence,
 * absent sub-messages and an unset request. The serialized size and the hash are cached after the
 * first computation. In both the message and the builder the request is held as the pair
 * requestCase_ and request_, and the case number decides how request_ is cast, so the two must
 * always change together.
 */
package io.obrelia.axonserver.grpc.internal.transformation;

import com.google.protobuf.AbstractParser;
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

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;
import io.obrelia.axonserver.grpc.event.DeletedEvent;
import io.obrelia.axonserver.grpc.event.DeletedEventOrBuilder;
import io.obrelia.axonserver.grpc.event.TransformationId;
import io.obrelia.axonserver.grpc.event.TransformationIdOrBuilder;
import io.obrelia.axonserver.grpc.event.TransformedEvent;
import io.obrelia.axonserver.grpc.event.TransformedEventOrBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest}
 */
public final class InternalTransformRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest)
        InternalTransformRequestOrBuilder {

    /**
     * Kept at zero so Java serialization identity does not depend on the shape of this class.
     */
    private static final long serialVersionUID = 0L;

    // Use InternalTransformRequest.newBuilder() to construct.
    private InternalTransformRequest(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes state such as unknown fields from the builder; buildPartial
        // then assigns every declared field directly on the new instance after this call returns.
        super(builder);
    }

    /**
     * Gives every field its proto3 default. transformationId_, principal_ and request_ stay null
     * and requestCase_ stays 0, so a fresh instance reports nothing set. It is used both for
     * DEFAULT_INSTANCE and as the first step of the parsing constructor.
     */
    private InternalTransformRequest() {
        context_ = "";
        sequence_ = 0L;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Returns the set captured in the finally block of the parsing constructor, or taken from
        // the builder when the message was built.
        return this.unknownFields;
    }

    private InternalTransformRequest(
            com.google.protobuf.CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-argument constructor first so that any field missing from the input keeps
        // its default instead of staying null.
        this();
        // A null registry is rejected before any bytes are read, even though only sub-message
        // reads use it.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        // Tags not recognised by the switch collect here. The finally block turns them into this
        // message's unknown fields, and writeTo emits them again after the known fields.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs the field number and wire type as (number << 3) | type, so 10 is
                // field 1 length-delimited, 18 is field 2, 24 is field 3 as a varint (3<<3|0), and
                // 34, 42 and 50 are fields 4, 5 and 6. readTag returns 0 at the end of input,
                // which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        // Text that is not valid UTF-8 makes this read throw
                        // InvalidProtocolBufferException, so context_ only ever receives a decoded
                        // String here.
                        String s = input.readStringRequireUtf8();

                        context_ = s;
                        break;
                    }
                    case 18: {
                        // If field 2 appears more than once in the input, later occurrences are
                        // merged into the earlier value field by field instead of replacing it,
                        // following the protobuf rule for repeated singular message fields.
                        TransformationId.Builder subBuilder = null;
                        if (transformationId_ != null) {
                            subBuilder = transformationId_.toBuilder();
                        }
                        transformationId_ = input.readMessage(TransformationId.parser(),
                                extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(transformationId_);
                            transformationId_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 24: {
                        // A scalar field that appears more than once keeps the last value read.
                        sequence_ = input.readInt64();
                        break;
                    }
                    case 34: {
                        TransformedEvent.Builder subBuilder = null;
                        // An incoming event is merged with the current request only when the
                        // request already holds an event. If it held a DeletedEvent, request_ is
                        // simply overwritten and the case switches to 4.
                        if (requestCase_ == 4) {
                            subBuilder = ((TransformedEvent) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(TransformedEvent.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((TransformedEvent) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        // The case is set only after the read succeeds, so if readMessage throws,
                        // requestCase_ still matches whatever request_ held before.
                        requestCase_ = 4;
                        break;
                    }
                    case 42: {
                        DeletedEvent.Builder subBuilder = null;
                        if (requestCase_ == 5) {
                            subBuilder = ((DeletedEvent) request_).toBuilder();
                        }
                        request_ =
                                input.readMessage(DeletedEvent.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((DeletedEvent) request_);
                            request_ = subBuilder.buildPartial();
                        }
                        requestCase_ = 5;
                        break;
                    }
                    // Field 6 follows the same merge-on-repeat rule as field 2: a second principal
                    // in the input is merged into the first.
                    case 50: {
                        Principal.Builder subBuilder = null;
                        if (principal_ != null) {
                            subBuilder = principal_.toBuilder();
                        }
                        principal_ = input.readMessage(Principal.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(principal_);
                            principal_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    default: {
                        // Any other tag is handed to the base helper, which stores the field in
                        // unknownFields. When the helper returns false, parsing of this message
                        // stops.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets callers such as Builder.mergeFrom recover
            // the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // A plain I/O error is wrapped so that every failure from this constructor surfaces as
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // This runs on both success and failure, so an unfinished message handed out through
            // the exception also has its unknown fields and frozen extensions in place.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor is held by the Transformation holder class and describes field numbers
        // and types for reflection-based access.
        return Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and its Builder the first time they
        // are needed; later calls reuse the bound table.
        return Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        InternalTransformRequest.class, Builder.class);
    }

    /**
     * 0 means no request, 4 means request_ is a TransformedEvent, and 5 means it is a
     * DeletedEvent. Every cast of request_ in this class is guarded by a check of this number.
     */
    private int requestCase_ = 0;
    private Object request_;

    /**
     * Maps the request case numbers to names; the values match the field numbers of the two
     * request members.
     */
    public enum RequestCase
            implements com.google.protobuf.Internal.EnumLite {
        EVENT(4),
        DELETE_EVENT(5),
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
            return forNumber(value);
        }

        /**
         * Numbers other than 0, 4 and 5 give null. Inside this class requestCase_ only takes those
         * three values, so getRequestCase does not return null here.
         */
        public static RequestCase forNumber(int value) {
            switch (value) {
                case 4:
                    return EVENT;
                case 5:
                    return DELETE_EVENT;
                case 0:
                    return REQUEST_NOT_SET;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    public RequestCase
    getRequestCase() {
        return RequestCase.forNumber(
                requestCase_);
    }

    public static final int CONTEXT_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. Each getter converts to the form it needs and stores
     * the result back, and volatile makes that swap visible to other threads reading the same
     * message.
     */
    private volatile Object context_;

    /**
     * <pre>
     * bounded context
     * </pre>
     *
     * <code>string context = 1;</code>
     */
    public String getContext() {
        // When the field holds bytes, they are decoded once and the String replaces them. For
        // example, after getContextBytes has cached the bytes of "orders", this call decodes them
        // and caches "orders" again.
        Object ref = context_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            context_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * bounded context
     * </pre>
     *
     * <code>string context = 1;</code>
     */
    public com.google.protobuf.ByteString
    getContextBytes() {
        // Caches the UTF-8 encoding so that writeTo and getSerializedSize, which both call this
        // method, encode the string only once.
        Object ref = context_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            context_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int TRANSFORMATION_ID_FIELD_NUMBER = 2;
    private TransformationId transformationId_;

    /**
     * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
     */
    public boolean hasTransformationId() {
        // Presence of a message field is tracked only by null. A transformation id set to an empty
        // default instance still counts as present.
        return transformationId_ != null;
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
     */
    public TransformationId getTransformationId() {
        // Never returns null: an absent id reads as the shared default instance, so callers cannot
        // tell absence from an empty id without hasTransformationId.
        return transformationId_ == null ? TransformationId.getDefaultInstance() : transformationId_;
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
     */
    public TransformationIdOrBuilder
    getTransformationIdOrBuilder() {
        return getTransformationId();
    }

    public static final int SEQUENCE_FIELD_NUMBER = 3;
    /**
     * proto3 scalar with no presence tracking: a value of 0 cannot be told apart from an unset
     * field and is left out on write.
     */
    private long sequence_;

    /**
     * <code>int64 sequence = 3;</code>
     */
    public long getSequence() {
        return sequence_;
    }

    public static final int EVENT_FIELD_NUMBER = 4;

    /**
     * <pre>
     * event message, to be used to replace original event.
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
     */
    public boolean hasEvent() {
        // True only while the request holds an event; it is false both when nothing is set and
        // when a delete event is set.
        return requestCase_ == 4;
    }

    /**
     * <pre>
     * event message, to be used to replace original event.
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
     */
    public TransformedEvent getEvent() {
        // The case is checked before the cast, so asking for the event while a DeletedEvent is
        // held returns the empty default instance instead of throwing ClassCastException.
        if (requestCase_ == 4) {
            return (TransformedEvent) request_;
        }
        return TransformedEvent.getDefaultInstance();
    }

    /**
     * <pre>
     * event message, to be used to replace original event.
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
     */
    public TransformedEventOrBuilder
    getEventOrBuilder() {
        if (requestCase_ == 4) {
            return (TransformedEvent) request_;
        }
        return TransformedEvent.getDefaultInstance();
    }

    public static final int DELETE_EVENT_FIELD_NUMBER = 5;

    /**
     * <pre>
     * event message, indicating that the original event should be removed physically
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
     */
    public boolean hasDeleteEvent() {
        return requestCase_ == 5;
    }

    /**
     * <pre>
     * event message, indicating that the original event should be removed physically
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
     */
    public DeletedEvent getDeleteEvent() {
        // Mirrors getEvent for case 5: returns the held DeletedEvent, or the default instance when
        // the request is unset or holds an event.
        if (requestCase_ == 5) {
            return (DeletedEvent) request_;
        }
        return DeletedEvent.getDefaultInstance();
    }

    /**
     * <pre>
     * event message, indicating that the original event should be removed physically
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
     */
    public DeletedEventOrBuilder
    getDeleteEventOrBuilder() {
        if (requestCase_ == 5) {
            return (DeletedEvent) request_;
        }
        return DeletedEvent.getDefaultInstance();
    }

    public static final int PRINCIPAL_FIELD_NUMBER = 6;
    private Principal principal_;

    /**
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
     */
    public boolean hasPrincipal() {
        // Same null-based presence rule as the transformation id.
        return principal_ != null;
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
     */
    public Principal getPrincipal() {
        return principal_ == null ? Principal.getDefaultInstance() : principal_;
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
     */
    public PrincipalOrBuilder
    getPrincipalOrBuilder() {
        return getPrincipal();
    }

    /**
     * -1 means not yet checked, 0 means false and 1 means true. This type declares no required
     * fields, so the first check stores 1.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // No field can make this message uninitialized, so the result is cached as true without
        // inspecting anything.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are emitted in ascending number order and only when non-default. An empty context
        // therefore produces no bytes at all, and the receiver reads it back as "".
        if (!getContextBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, context_);
        }
        if (transformationId_ != null) {
            output.writeMessage(2, getTransformationId());
        }
        if (sequence_ != 0L) {
            output.writeInt64(3, sequence_);
        }
        // requestCase_ holds a single value, so at most one of these two request blocks writes
        // anything.
        if (requestCase_ == 4) {
            output.writeMessage(4, (TransformedEvent) request_);
        }
        if (requestCase_ == 5) {
            output.writeMessage(5, (DeletedEvent) request_);
        }
        if (principal_ != null) {
            output.writeMessage(6, getPrincipal());
        }
        // Unknown fields kept from parsing are written after the known ones, so bytes this code
        // does not understand are passed through unchanged.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first computation. The message cannot change afterwards, so
        // the cached value stays valid, and it must agree byte for byte with what writeTo emits.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!getContextBytes().isEmpty()) {
            // Counts the tag byte, the length varint and the UTF-8 bytes; for context "ab" that is
            // 1 + 1 + 2 = 4.
            size += GeneratedMessageV3.computeStringSize(1, context_);
        }
        if (transformationId_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getTransformationId());
        }
        if (sequence_ != 0L) {
            // Counts the tag and the varint of the value; for sequence 300 that is one tag byte
            // plus two varint bytes, because 300 needs nine bits, giving 3.
            size += CodedOutputStream
                    .computeInt64Size(3, sequence_);
        }
        if (requestCase_ == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, (TransformedEvent) request_);
        }
        if (requestCase_ == 5) {
            size += CodedOutputStream
                    .computeMessageSize(5, (DeletedEvent) request_);
        }
        if (principal_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(6, getPrincipal());
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An argument that is not this type goes to the base comparison instead of being rejected
        // outright.
        if (!(obj instanceof InternalTransformRequest)) {
            return super.equals(obj);
        }
        InternalTransformRequest other = (InternalTransformRequest) obj;

        boolean result = true;
        result = result && getContext()
                .equals(other.getContext());
        // Presence is compared before content, so a message whose id was explicitly set to the
        // empty default instance is not equal to one with no id.
        result = result && (hasTransformationId() == other.hasTransformationId());
        if (hasTransformationId()) {
            result = result && getTransformationId()
                    .equals(other.getTransformationId());
        }
        result = result && (getSequence()
                == other.getSequence());
        result = result && (hasPrincipal() == other.hasPrincipal());
        if (hasPrincipal()) {
            result = result && getPrincipal()
                    .equals(other.getPrincipal());
        }
        // Both sides must hold the same request case. Returning early here means the switch below
        // never compares an event with a delete event.
        result = result && getRequestCase().equals(other.getRequestCase());
        if (!result) {
            return false;
        }
        switch (requestCase_) {
            case 4:
                result = result && getEvent()
                        .equals(other.getEvent());
                break;
            case 5:
                result = result && getDeleteEvent()
                        .equals(other.getDeleteEvent());
                break;
            case 0:
            default:
        }
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different pass-through bytes are unequal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // Zero marks a hash that has not been computed yet; a hash whose real value is 0 is
        // recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from the descriptor, then mixes in each field number and value hash with
        // multipliers 37 and 53. Optional sub-messages contribute only when present, which matches
        // the presence checks in equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
        hash = (53 * hash) + getContext().hashCode();
        if (hasTransformationId()) {
            hash = (37 * hash) + TRANSFORMATION_ID_FIELD_NUMBER;
            hash = (53 * hash) + getTransformationId()
                                         .hashCode();
        }
        hash = (37 * hash) + SEQUENCE_FIELD_NUMBER;
        // hashLong folds the 64-bit sequence into an int by combining its high and low halves.
        hash = (53 * hash) + Internal
                .hashLong(getSequence());
        if (hasPrincipal()) {
            hash = (37 * hash) + PRINCIPAL_FIELD_NUMBER;
            hash = (53 * hash) + getPrincipal()
                                         .hashCode();
        }
        // Only the active request member contributes, keyed by its own field number, so an event
        // and a delete event with similar contents still hash differently.
        switch (requestCase_) {
            case 4:
                hash = (37 * hash) + EVENT_FIELD_NUMBER;
                hash = (53 * hash) + getEvent()
                                             .hashCode();
                break;
            case 5:
                hash = (37 * hash) + DELETE_EVENT_FIELD_NUMBER;
                hash = (53 * hash) + getDeleteEvent()
                                             .hashCode();
                break;
            case 0:
            default:
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static InternalTransformRequest parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each parseFrom variant hands its input to PARSER, which throws
        // InvalidProtocolBufferException for malformed bytes.
        return PARSER.parseFrom(data);
    }

    public static InternalTransformRequest parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static InternalTransformRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static InternalTransformRequest parseFrom(
            com.google.protobuf.ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static InternalTransformRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static InternalTransformRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static InternalTransformRequest parseFrom(InputStream input)
            throws IOException {
        // The InputStream and CodedInputStream variants go through parseWithIOException, so a real
        // I/O failure reaches the caller as IOException instead of being wrapped.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static InternalTransformRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static InternalTransformRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes, so several messages
        // can be read one after another from the same stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static InternalTransformRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static InternalTransformRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static InternalTransformRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Starting from DEFAULT_INSTANCE takes the shortcut in toBuilder and yields an empty
        // builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(InternalTransformRequest prototype) {
        // Merging skips default values, so merging into an empty builder yields a builder equal to
        // the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to merge, so a bare Builder is returned without walking
        // its fields.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent is told about changes made through the new builder, which matters when this
        // builder is nested inside another one.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest)
            InternalTransformRequestOrBuilder {

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            InternalTransformRequest.class,
                            InternalTransformRequest.Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest.newBuilder()
        private Builder() {
            // Builders are created only through newBuilder, toBuilder or newBuilderForType, never
            // directly.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // With a parent, the base builder forwards change notifications upward so that the
            // enclosing builder knows its cached state is stale.
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (InternalTransformRequest.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // Resets every field to its proto3 default and drops the id and principal field
            // builders, so a later call to getTransformationIdBuilder or getPrincipalBuilder
            // starts from an empty value.
            super.clear();
            context_ = "";
            if (transformationIdBuilder_ == null) {
                transformationId_ = null;
            } else {
                transformationId_ = null;
                transformationIdBuilder_ = null;
            }
            sequence_ = 0L;
            if (principalBuilder_ == null) {
                principal_ = null;
            } else {
                principal_ = null;
                principalBuilder_ = null;
            }
            // Clearing the request pair together keeps the case and the object consistent;
            // getEvent and getDeleteEvent then return default instances.
            requestCase_ = 0;
            request_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_descriptor;
        }

        @Override
        public InternalTransformRequest getDefaultInstanceForType() {
            return InternalTransformRequest.getDefaultInstance();
        }

        @Override
        public InternalTransformRequest build() {
            // isInitialized always returns true for this type, so build never throws here and
            // behaves like buildPartial.
            InternalTransformRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public InternalTransformRequest buildPartial() {
            // Each call creates a new message, so the builder stays usable and later edits do not
            // affect messages already built.
            InternalTransformRequest result = new InternalTransformRequest(this);
            result.context_ = context_;
            // Once a field builder exists it holds the current value and the plain field is null,
            // so its build() result is the value to copy.
            if (transformationIdBuilder_ == null) {
                result.transformationId_ = transformationId_;
            } else {
                result.transformationId_ = transformationIdBuilder_.build();
            }
            result.sequence_ = sequence_;
            // The request is copied only for the active case. A field builder left over for the
            // other member is ignored, and request_ stays null when the case is 0.
            if (requestCase_ == 4) {
                if (eventBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = eventBuilder_.build();
                }
            }
            if (requestCase_ == 5) {
                if (deleteEventBuilder_ == null) {
                    result.request_ = request_;
                } else {
                    result.request_ = deleteEventBuilder_.build();
                }
            }
            if (principalBuilder_ == null) {
                result.principal_ = principal_;
            } else {
                result.principal_ = principalBuilder_.build();
            }
            // The case is copied with the value chosen above, keeping the new message's request
            // pair consistent.
            result.requestCase_ = requestCase_;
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
            // Messages of this exact type take the typed merge below; any other Message is merged
            // by the base class through descriptors.
            if (other instanceof InternalTransformRequest) {
                return mergeFrom((InternalTransformRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(InternalTransformRequest other) {
            // Identity comparison with the default instance skips a merge that could not change
            // anything.
            if (other == InternalTransformRequest.getDefaultInstance()) {
                return this;
            }
            // proto3 merge rule: only a non-empty context overwrites. If this builder holds
            // "orders" and other holds "", the result keeps "orders".
            if (!other.getContext().isEmpty()) {
                // The raw field is copied, whether String or ByteString, so no encoding or
                // decoding happens during the merge.
                context_ = other.context_;
                onChanged();
            }
            if (other.hasTransformationId()) {
                // An id already present here is combined with the other one field by field instead
                // of being replaced.
                mergeTransformationId(other.getTransformationId());
            }
            if (other.getSequence() != 0L) {
                setSequence(other.getSequence());
            }
            if (other.hasPrincipal()) {
                mergePrincipal(other.getPrincipal());
            }
            // If other holds a different request member than this builder, the merge call replaces
            // the current one. For example, mergeDeleteEvent on a builder holding an event ends
            // with case 5 and only the delete event.
            switch (other.getRequestCase()) {
                case EVENT: {
                    mergeEvent(other.getEvent());
                    break;
                }
                case DELETE_EVENT: {
                    mergeDeleteEvent(other.getDeleteEvent());
                    break;
                }
                case REQUEST_NOT_SET: {
                    break;
                }
            }
            // Unknown fields from other are added to this builder's own, so pass-through bytes
            // from both sides are kept.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses into a separate message and then merges it, so existing builder fields are
         * combined with the input instead of being discarded.
         */
        @Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            InternalTransformRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the fields read so far are taken from the exception and still
                // merged in the finally block before the error is rethrown. unwrapIOException
                // rethrows the underlying I/O error when there was one.
                parsedMessage = (InternalTransformRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Builder copy of the request pair. While the matching field builder exists, request_ is
         * null and the value lives in that field builder.
         */
        private int requestCase_ = 0;
        private Object request_;

        public RequestCase
        getRequestCase() {
            return RequestCase.forNumber(
                    requestCase_);
        }

        /**
         * Resets only the case and the object; an existing eventBuilder_ or deleteEventBuilder_ is
         * left untouched.
         */
        public Builder clearRequest() {
            requestCase_ = 0;
            request_ = null;
            onChanged();
            return this;
        }

        /**
         * Like the message field, this holds either a String or a ByteString and is converted on
         * demand.
         */
        private Object context_ = "";

        /**
         * <pre>
         * bounded context
         * </pre>
         *
         * <code>string context = 1;</code>
         */
        public String getContext() {
            Object ref = context_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                context_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * bounded context
         * </pre>
         *
         * <code>string context = 1;</code>
         */
        public com.google.protobuf.ByteString
        getContextBytes() {
            Object ref = context_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                context_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <pre>
         * bounded context
         * </pre>
         *
         * <code>string context = 1;</code>
         */
        public Builder setContext(
                String value) {
            // Null is rejected; an empty string is accepted and means the context is unset on the
            // wire.
            if (value == null) {
                throw new NullPointerException();
            }

            context_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * bounded context
         * </pre>
         *
         * <code>string context = 1;</code>
         */
        public Builder clearContext() {

            // The default instance's context is "", so this resets to empty without allocating a
            // new string.
            context_ = getDefaultInstance().getContext();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * bounded context
         * </pre>
         *
         * <code>string context = 1;</code>
         */
        public Builder setContextBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected here, before they can end up in a built
            // message.
            checkByteStringIsUtf8(value);

            context_ = value;
            onChanged();
            return this;
        }

        /**
         * Only one of these two holds the value at a time: creating the field builder moves the
         * current id into it and sets the plain field to null.
         */
        private TransformationId transformationId_ = null;
        private SingleFieldBuilderV3<
                TransformationId, TransformationId.Builder, TransformationIdOrBuilder> transformationIdBuilder_;

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        public boolean hasTransformationId() {
            // Reports true as soon as a field builder exists, even one that was obtained but never
            // filled, so calling getTransformationIdBuilder alone makes the id count as present.
            return transformationIdBuilder_ != null || transformationId_ != null;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        public TransformationId getTransformationId() {
            if (transformationIdBuilder_ == null) {
                return transformationId_ == null ? TransformationId.getDefaultInstance() : transformationId_;
            } else {
                return transformationIdBuilder_.getMessage();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        public Builder setTransformationId(TransformationId value) {
            // Without a field builder, a null value is rejected here; with one, the value is
            // handed to the field builder's setMessage.
            if (transformationIdBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                transformationId_ = value;
                onChanged();
            } else {
                transformationIdBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        public Builder setTransformationId(
                TransformationId.Builder builderForValue) {
            if (transformationIdBuilder_ == null) {
                // The passed builder is built immediately, so later changes to builderForValue do
                // not reach this message.
                transformationId_ = builderForValue.build();
                onChanged();
            } else {
                transformationIdBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        public Builder mergeTransformationId(TransformationId value) {
            // When no id is set, value is stored as is; otherwise the two are combined into a new
            // message by a field-by-field merge.
            if (transformationIdBuilder_ == null) {
                if (transformationId_ != null) {
                    transformationId_ =
                            TransformationId.newBuilder(transformationId_).mergeFrom(value).buildPartial();
                } else {
                    transformationId_ = value;
                }
                onChanged();
            } else {
                transformationIdBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        public Builder clearTransformationId() {
            // Dropping the field builder detaches any TransformationId.Builder handed out earlier;
            // edits made through it no longer reach this builder.
            if (transformationIdBuilder_ == null) {
                transformationId_ = null;
                onChanged();
            } else {
                transformationId_ = null;
                transformationIdBuilder_ = null;
            }

            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        public TransformationId.Builder getTransformationIdBuilder() {

            // Switches the field into field-builder mode, creating it from the current id if
            // needed. From then on hasTransformationId reports true.
            onChanged();
            return getTransformationIdFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        public TransformationIdOrBuilder
        getTransformationIdOrBuilder() {
            if (transformationIdBuilder_ != null) {
                return transformationIdBuilder_.getMessageOrBuilder();
            } else {
                return transformationId_ == null ?
                        TransformationId.getDefaultInstance() : transformationId_;
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.event.TransformationId transformation_id = 2;</code>
         */
        private SingleFieldBuilderV3<
                TransformationId, TransformationId.Builder, TransformationIdOrBuilder>
        getTransformationIdFieldBuilder() {
            // Created on first use and seeded with the current value, or the default instance when
            // unset. The plain field is then nulled so the field builder is the sole holder.
            if (transformationIdBuilder_ == null) {
                transformationIdBuilder_ = new SingleFieldBuilderV3<>(
                        getTransformationId(),
                        getParentForChildren(),
                        isClean());
                transformationId_ = null;
            }
            return transformationIdBuilder_;
        }

        private long sequence_;

        /**
         * <code>int64 sequence = 3;</code>
         */
        public long getSequence() {
            return sequence_;
        }

        /**
         * <code>int64 sequence = 3;</code>
         */
        public Builder setSequence(long value) {

            // Any long is accepted; 0 matches the default and is left out when the message is
            // written.
            sequence_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 sequence = 3;</code>
         */
        public Builder clearSequence() {

            sequence_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Holds the event only while the request case is 4. It may stay allocated after the case
         * switches away, in which case its contents are ignored.
         */
        private SingleFieldBuilderV3<
                TransformedEvent, TransformedEvent.Builder, TransformedEventOrBuilder> eventBuilder_;

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        public boolean hasEvent() {
            return requestCase_ == 4;
        }

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        public TransformedEvent getEvent() {
            // Both branches check the case, so an event field builder left over after switching to
            // a delete event does not leak its contents through this getter.
            if (eventBuilder_ == null) {
                if (requestCase_ == 4) {
                    return (TransformedEvent) request_;
                }
                return TransformedEvent.getDefaultInstance();
            } else {
                if (requestCase_ == 4) {
                    return eventBuilder_.getMessage();
                }
                return TransformedEvent.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        public Builder setEvent(TransformedEvent value) {
            // Setting an event replaces any delete event: the case becomes 4 whatever it was
            // before.
            if (eventBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                eventBuilder_.setMessage(value);
            }
            requestCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        public Builder setEvent(
                TransformedEvent.Builder builderForValue) {
            if (eventBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                eventBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        public Builder mergeEvent(TransformedEvent value) {
            if (eventBuilder_ == null) {
                // The reference check against the default instance skips a pointless merge; if the
                // current event is empty or the case is not 4, value is stored as is.
                if (requestCase_ == 4 &&
                        request_ != TransformedEvent.getDefaultInstance()) {
                    request_ = TransformedEvent.newBuilder((TransformedEvent) request_)
                                               .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // With a field builder, content is merged only when the request already holds an
                // event; otherwise setMessage overwrites whatever the field builder held from
                // earlier.
                if (requestCase_ == 4) {
                    eventBuilder_.mergeFrom(value);
                } else {
                    eventBuilder_.setMessage(value);
                }
            }
            requestCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        public Builder clearEvent() {
            // Does nothing to the request when it holds a delete event. With a field builder, that
            // builder's contents are reset whatever the case.
            if (eventBuilder_ == null) {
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
                eventBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        public TransformedEvent.Builder getEventBuilder() {
            // Obtaining the event builder switches the request to case 4, discarding a delete
            // event that was set.
            return getEventFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        public TransformedEventOrBuilder
        getEventOrBuilder() {
            // The field builder is used only while the case is 4; in any other state the default
            // instance is returned.
            if ((requestCase_ == 4) && (eventBuilder_ != null)) {
                return eventBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 4) {
                    return (TransformedEvent) request_;
                }
                return TransformedEvent.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * event message, to be used to replace original event.
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.TransformedEvent event = 4;</code>
         */
        private SingleFieldBuilderV3<
                TransformedEvent, TransformedEvent.Builder, TransformedEventOrBuilder>
        getEventFieldBuilder() {
            // If the request held nothing or a delete event, the field builder is seeded with an
            // empty event. For example, with case 5 the DeletedEvent is lost, and after this call
            // the request is an empty TransformedEvent.
            if (eventBuilder_ == null) {
                if (!(requestCase_ == 4)) {
                    request_ = TransformedEvent.getDefaultInstance();
                }
                eventBuilder_ = new SingleFieldBuilderV3<>(
                        (TransformedEvent) request_,
                        getParentForChildren(),
                        isClean());
                // The value now lives in the field builder; request_ is nulled so there is a
                // single source for buildPartial to copy.
                request_ = null;
            }
            // The case is set even when the field builder already existed, so calling
            // getEventBuilder always makes the event the active request member.
            requestCase_ = 4;
            onChanged();
            ;
            return eventBuilder_;
        }

        /**
         * Counterpart of eventBuilder_ for case 5, with the same rules: it is meaningful only
         * while the request holds a delete event.
         */
        private SingleFieldBuilderV3<
                DeletedEvent, DeletedEvent.Builder, DeletedEventOrBuilder> deleteEventBuilder_;

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        public boolean hasDeleteEvent() {
            return requestCase_ == 5;
        }

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        public DeletedEvent getDeleteEvent() {
            // Returns the delete event only while the case is 5, whether it is held directly or in
            // deleteEventBuilder_.
            if (deleteEventBuilder_ == null) {
                if (requestCase_ == 5) {
                    return (DeletedEvent) request_;
                }
                return DeletedEvent.getDefaultInstance();
            } else {
                if (requestCase_ == 5) {
                    return deleteEventBuilder_.getMessage();
                }
                return DeletedEvent.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        public Builder setDeleteEvent(DeletedEvent value) {
            // Setting a delete event replaces any event: the case becomes 5 whatever it held
            // before.
            if (deleteEventBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                deleteEventBuilder_.setMessage(value);
            }
            requestCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        public Builder setDeleteEvent(
                DeletedEvent.Builder builderForValue) {
            if (deleteEventBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                deleteEventBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        public Builder mergeDeleteEvent(DeletedEvent value) {
            if (deleteEventBuilder_ == null) {
                // As in mergeEvent, a merge happens only when a non-default delete event is
                // already held; otherwise value replaces the request.
                if (requestCase_ == 5 &&
                        request_ != DeletedEvent.getDefaultInstance()) {
                    request_ = DeletedEvent.newBuilder((DeletedEvent) request_)
                                           .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 5) {
                    deleteEventBuilder_.mergeFrom(value);
                } else {
                    deleteEventBuilder_.setMessage(value);
                }
            }
            requestCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        public Builder clearDeleteEvent() {
            // Clears the request only when it holds a delete event; with a field builder, that
            // builder is reset in either case.
            if (deleteEventBuilder_ == null) {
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
                deleteEventBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        public DeletedEvent.Builder getDeleteEventBuilder() {
            // Switches the request to case 5 and returns the nested builder; an event set earlier
            // is discarded.
            return getDeleteEventFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        public DeletedEventOrBuilder
        getDeleteEventOrBuilder() {
            if ((requestCase_ == 5) && (deleteEventBuilder_ != null)) {
                return deleteEventBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 5) {
                    return (DeletedEvent) request_;
                }
                return DeletedEvent.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * event message, indicating that the original event should be removed physically
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.event.DeletedEvent delete_event = 5;</code>
         */
        private SingleFieldBuilderV3<
                DeletedEvent, DeletedEvent.Builder, DeletedEventOrBuilder>
        getDeleteEventFieldBuilder() {
            // Seeds the field builder with an empty DeletedEvent when the request held anything
            // else, then nulls request_ and sets the case to 5.
            if (deleteEventBuilder_ == null) {
                if (!(requestCase_ == 5)) {
                    request_ = DeletedEvent.getDefaultInstance();
                }
                deleteEventBuilder_ = new SingleFieldBuilderV3<>(
                        (DeletedEvent) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 5;
            onChanged();
            ;
            return deleteEventBuilder_;
        }

        /**
         * Same split as the transformation id: either the plain field or principalBuilder_ holds
         * the principal, never both.
         */
        private Principal principal_ = null;
        private SingleFieldBuilderV3<
                Principal, Principal.Builder, PrincipalOrBuilder> principalBuilder_;

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        public boolean hasPrincipal() {
            // True as soon as a field builder exists, even one that was never filled.
            return principalBuilder_ != null || principal_ != null;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        public Principal getPrincipal() {
            if (principalBuilder_ == null) {
                return principal_ == null ? Principal.getDefaultInstance() : principal_;
            } else {
                return principalBuilder_.getMessage();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        public Builder setPrincipal(Principal value) {
            // Without a field builder, null is rejected here; otherwise setMessage on the field
            // builder takes the value.
            if (principalBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                principal_ = value;
                onChanged();
            } else {
                principalBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        public Builder setPrincipal(
                Principal.Builder builderForValue) {
            if (principalBuilder_ == null) {
                // The passed builder is built now, so later edits to it are not seen.
                principal_ = builderForValue.build();
                onChanged();
            } else {
                principalBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        public Builder mergePrincipal(Principal value) {
            // An existing principal is merged field by field; an absent one is simply replaced by
            // value.
            if (principalBuilder_ == null) {
                if (principal_ != null) {
                    principal_ =
                            Principal.newBuilder(principal_).mergeFrom(value).buildPartial();
                } else {
                    principal_ = value;
                }
                onChanged();
            } else {
                principalBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        public Builder clearPrincipal() {
            if (principalBuilder_ == null) {
                // Dropping the field builder detaches any Principal.Builder obtained earlier.
                principal_ = null;
                onChanged();
            } else {
                principal_ = null;
                principalBuilder_ = null;
            }

            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        public Principal.Builder getPrincipalBuilder() {

            // Marks the builder changed and moves the principal into a field builder, after which
            // hasPrincipal reports true.
            onChanged();
            return getPrincipalFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        public PrincipalOrBuilder
        getPrincipalOrBuilder() {
            if (principalBuilder_ != null) {
                return principalBuilder_.getMessageOrBuilder();
            } else {
                return principal_ == null ?
                        Principal.getDefaultInstance() : principal_;
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 6;</code>
         */
        private SingleFieldBuilderV3<
                Principal, Principal.Builder, PrincipalOrBuilder>
        getPrincipalFieldBuilder() {
            // Seeds the field builder with the current principal, or the default instance when
            // unset, and then nulls the plain field.
            if (principalBuilder_ == null) {
                principalBuilder_ = new SingleFieldBuilderV3<>(
                        getPrincipal(),
                        getParentForChildren(),
                        isClean());
                principal_ = null;
            }
            return principalBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Routes through the proto3 form of the base setter, which handles unknown fields
            // according to proto3 rules.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest)
    }

    /**
     * A single shared empty message. getDefaultInstance returns it, absent lookups compare against
     * it, and newBuilder starts from it.
     */
    private static final InternalTransformRequest DEFAULT_INSTANCE;

    static {
        // Built with the no-argument constructor, so every field is at its default and no request
        // is set.
        DEFAULT_INSTANCE = new InternalTransformRequest();
    }

    public static InternalTransformRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The parser builds each message through the private stream constructor. parsePartialFrom
     * performs no initialization check, and the parseFrom entry points inherited from
     * AbstractParser add that check.
     */
    private static final Parser<InternalTransformRequest>
            PARSER = new AbstractParser<InternalTransformRequest>() {
        @Override
        public InternalTransformRequest parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new InternalTransformRequest(input, extensionRegistry);
        }
    };

    public static Parser<InternalTransformRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<InternalTransformRequest> getParserForType() {
        // Returns the same shared parser as parser(), so reflective and static parsing go through
        // the same code.
        return PARSER;
    }

    @Override
    public InternalTransformRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
