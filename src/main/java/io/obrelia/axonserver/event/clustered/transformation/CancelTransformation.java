/*
 * Holds one request to cancel a transformation, made of an optional Principal (field 1), a
 * transformation id (field 2) and a context name (field 3), and converts it to and from the
 * protobuf wire format. Instances are immutable; the nested Builder collects values and
 * buildPartial copies them into a new message. Every parse entry point goes through PARSER into
 * the private stream constructor. The string fields hold either a String or a UTF-8 ByteString and
 * convert lazily, caching whichever form was last asked for. The serialized size and hash code are
 * each computed once and cached.
 */
package io.obrelia.axonserver.event.clustered.transformation;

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

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 *Request to cancel a transformation
 * </pre>
 *
 * Protobuf type {@code io.obrelia.axonserver.event.clustered.transformation.CancelTransformation}
 */
public  final class CancelTransformation extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.event.clustered.transformation.CancelTransformation)
        CancelTransformationOrBuilder {
private static final long serialVersionUID = 0L;
    // Use CancelTransformation.newBuilder() to construct.
    private CancelTransformation(GeneratedMessageV3.Builder<?> builder) {
        // The superclass takes the builder's unknown fields; principal_, id_ and context_ stay
        // unset here because buildPartial assigns them right after construction.
        super(builder);
    }
    /**
     * Starts both strings at "" so the getters never meet null; principal_ stays null, which means
     * the principal is absent. DEFAULT_INSTANCE and the parsing constructor both start from this
     * state.
     */
    private CancelTransformation() {
        id_ = "";
        context_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Returns the set captured while parsing or taken from the builder, so fields this type
        // does not know are kept and written again by writeTo.
        return this.unknownFields;
    }
    private CancelTransformation(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the default constructor first so any field missing from the input keeps its
        // default: "" for the strings and null for the principal.
        this();
        // A null registry is rejected before any byte is read, even though no field here uses
        // extensions.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which the case 0 below treats as the
                // normal end of the message.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Any field number not handled below is kept in unknownFields rather than
                        // dropped; a false return means the field closed the enclosing message, so
                        // the loop stops.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (length-delimited), computed as (1 << 3)
                    // | 2.
                    case 10: {
                        Principal.Builder subBuilder = null;
                        // If field 1 appears more than once, the later copy is merged onto the
                        // earlier one instead of replacing it; for example, a first copy that sets
                        // one Principal field and a second that sets another give a principal with
                        // both set.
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
                    // Tag 18 is field 2, length-delimited. readStringRequireUtf8 fails on invalid
                    // UTF-8, and if the field repeats, the last value read wins.
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        id_ = s;
                        break;
                    }
                    // Tag 26 is field 3, length-delimited, and is handled in the same way as the
                    // id.
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        context_ = s;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so a caller such as Builder.mergeFrom can still
            // keep the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O failures are wrapped so callers only need to handle
            // InvalidProtocolBufferException, which still carries the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so a partial message handed out through the
            // exception also has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor lives in the outer holder class for the whole .proto file and is shared
        // by every instance and builder.
        return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table backs the reflective field access in the superclass, such as getField
        // and setField by descriptor, and binds it to this class and its Builder.
        return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.class, io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder.class);
    }

    public static final int PRINCIPAL_FIELD_NUMBER = 1;
    /**
     * A null value means the principal was never set. This is how the message tells absent apart
     * from an empty Principal, which a string field cannot do.
     */
    private Principal principal_;
    /**
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
     */
    public boolean hasPrincipal() {
        return principal_ != null;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
     */
    public Principal getPrincipal() {
        // Callers never get null; an absent principal reads as the shared empty Principal, so
        // hasPrincipal is the only way to tell absent from empty.
        return principal_ == null ? Principal.getDefaultInstance() : principal_;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
     */
    public PrincipalOrBuilder getPrincipalOrBuilder() {
        // An immutable message can serve as its own read view, so the message itself is returned.
        return getPrincipal();
    }

    public static final int ID_FIELD_NUMBER = 2;
    /**
     * Holds a String or a ByteString. It is volatile so a conversion cached by one thread is seen
     * by others that read the field later.
     */
    private volatile Object id_;
    /**
     * <pre>
     * id of transformation to cancel
     * </pre>
     *
     * <code>string id = 2;</code>
     */
    public String getId() {
        // Parsed messages already hold a String, because the parser reads field 2 as text. A
        // ByteString arrives here only through Builder.setIdBytes or after getIdBytes ran, and it
        // is decoded once and the String cached.
        Object ref = id_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            id_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * id of transformation to cancel
     * </pre>
     *
     * <code>string id = 2;</code>
     */
    public ByteString
    getIdBytes() {
        // Encodes the String to UTF-8 and caches the bytes. writeTo and getSerializedSize both
        // call this, so after serializing, id_ holds a ByteString until getId converts it back.
        Object ref = id_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            id_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int CONTEXT_FIELD_NUMBER = 3;
    private volatile Object context_;
    /**
     * <code>string context = 3;</code>
     */
    public String getContext() {
        // Works like getId: a ByteString is decoded once and the String is cached in place.
        Object ref = context_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            context_ = s;
            return s;
        }
    }
    /**
     * <code>string context = 3;</code>
     */
    public ByteString
    getContextBytes() {
        // Works like getIdBytes: the UTF-8 encoding is cached so later serialization reuses it.
        Object ref = context_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            context_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not initialized. With no required
     * fields, only 1 is ever stored here.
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
        // Fields are written in field-number order. The principal is written whenever it is
        // present, even if it is empty, while an empty id or context is skipped because "" is the
        // proto3 default and reads back the same.
        if (principal_ != null) {
            output.writeMessage(1, getPrincipal());
        }
        if (!getIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, id_);
        }
        if (!getContextBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, context_);
        }
        // Fields that were not recognized when parsing go last, so a message passed on through
        // this type keeps them.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed. Because the message is immutable, the first
        // result is cached and returned from then on.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (principal_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getPrincipal());
        }
        // For example, an id of "abc" adds 5 bytes: 1 for the tag of field 2, 1 for the length
        // varint and 3 for the text.
        if (!getIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, id_);
        }
        if (!getContextBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, context_);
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
        // Any other type goes to the superclass comparison, which works through descriptors and
        // reflection.
        if (!(obj instanceof io.obrelia.axonserver.event.clustered.transformation.CancelTransformation)) {
            return super.equals(obj);
        }
        io.obrelia.axonserver.event.clustered.transformation.CancelTransformation other = (io.obrelia.axonserver.event.clustered.transformation.CancelTransformation) obj;

        boolean result = true;
        // Presence is compared first, so a message with an empty principal does not equal one with
        // no principal.
        result = result && (hasPrincipal() == other.hasPrincipal());
        if (hasPrincipal()) {
            result = result && getPrincipal()
                    .equals(other.getPrincipal());
        }
        // Comparing through getId compares text, so one side holding a String and the other a
        // ByteString with the same UTF-8 bytes still count as equal.
        result = result && getId()
                .equals(other.getId());
        result = result && getContext()
                .equals(other.getContext());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that happens to be 0 is computed again on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor, then each field number with its value, using the same primes
        // for every field. The principal is mixed in only when present, which matches equals.
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasPrincipal()) {
            hash = (37 * hash) + PRINCIPAL_FIELD_NUMBER;
            hash = (53 * hash) + getPrincipal().hashCode();
        }
        hash = (37 * hash) + ID_FIELD_NUMBER;
        hash = (53 * hash) + getId().hashCode();
        hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
        hash = (53 * hash) + getContext().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every byte-source overload hands its input straight to PARSER, which builds the message
        // through the private stream constructor.
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(InputStream input)
            throws IOException {
        // The InputStream variants go through the superclass helper, which reports plain stream
        // failures as IOException instead of wrapping them.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then only that many bytes, so several messages
        // can follow one another on one stream; it returns null if the stream is already at its
        // end.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder newBuilderForType() { return newBuilder(); }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder newBuilder() {
        // toBuilder on the shared default instance makes a fresh, empty Builder without a merge
        // step.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder newBuilder(io.obrelia.axonserver.event.clustered.transformation.CancelTransformation prototype) {
        // Starts empty and merges the prototype, so only its non-default fields and its unknown
        // fields are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder toBuilder() {
        // The default instance has nothing to copy, so a plain Builder is returned; any other
        // message is merged into a new one.
        return this == DEFAULT_INSTANCE
                ? new io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder() : new io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder().mergeFrom(this);
    }

    @Override
    protected io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder newBuilderForType(
            BuilderParent parent) {
        // The parent is told about changes, which lets a builder nested in an enclosing builder
        // mark that enclosing builder as changed.
        io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder builder = new io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder(parent);
        return builder;
    }
    /**
     * <pre>
     *Request to cancel a transformation
     * </pre>
     *
     * Protobuf type {@code io.obrelia.axonserver.event.clustered.transformation.CancelTransformation}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.event.clustered.transformation.CancelTransformation)
            CancelTransformationOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.class, io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder.class);
        }

        // Construct using io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.newBuilder()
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
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder clear() {
            // super.clear resets unknown fields. Dropping principalBuilder_ means the next builder
            // access starts from a new, empty sub-builder instead of the old one.
            super.clear();
            if (principalBuilder_ == null) {
                principal_ = null;
            } else {
                principal_ = null;
                principalBuilder_ = null;
            }
            id_ = "";

            context_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_descriptor;
        }

        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation getDefaultInstanceForType() {
            return io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.getDefaultInstance();
        }

        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation build() {
            // This message has no required fields and its isInitialized returns true, so the check
            // passes and build returns the same as buildPartial.
            io.obrelia.axonserver.event.clustered.transformation.CancelTransformation result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation buildPartial() {
            // Passing this lets the message constructor take the unknown fields. The principal
            // comes from the sub-builder if one exists, otherwise the held message is shared as
            // is.
            io.obrelia.axonserver.event.clustered.transformation.CancelTransformation result = new io.obrelia.axonserver.event.clustered.transformation.CancelTransformation(this);
            if (principalBuilder_ == null) {
                result.principal_ = principal_;
            } else {
                result.principal_ = principalBuilder_.build();
            }
            // The raw String or ByteString is copied without converting it; the message decodes it
            // lazily when it is read.
            result.id_ = id_;
            result.context_ = context_;
            // Lets the superclass mark the builder clean, which affects how later changes are
            // reported to a parent builder.
            onBuilt();
            return result;
        }

        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder clone() {
            return (io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder) super.clone();
        }
        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder) super.setField(field, value);
        }
        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder) super.clearField(field);
        }
        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder) super.clearOneof(oneof);
        }
        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder) super.setRepeatedField(field, index, value);
        }
        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder) super.addRepeatedField(field, value);
        }
        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder mergeFrom(Message other) {
            // A message of this type takes the typed merge below; any other type goes to the
            // reflective merge in the superclass.
            if (other instanceof io.obrelia.axonserver.event.clustered.transformation.CancelTransformation) {
                return mergeFrom((io.obrelia.axonserver.event.clustered.transformation.CancelTransformation)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder mergeFrom(io.obrelia.axonserver.event.clustered.transformation.CancelTransformation other) {
            // Merging the shared default instance cannot change anything, so it returns at once.
            if (other == io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.getDefaultInstance()) return this;
            // The principal is merged into any existing one field by field, not replaced.
            if (other.hasPrincipal()) {
                mergePrincipal(other.getPrincipal());
            }
            // Only a non-empty id overwrites, because proto3 cannot tell "unset" from "". For
            // example, a builder holding id "a" that merges a message with id "" keeps "a".
            if (!other.getId().isEmpty()) {
                // Copies the raw stored form, so a cached ByteString is kept without being encoded
                // again.
                id_ = other.id_;
                onChanged();
            }
            if (!other.getContext().isEmpty()) {
                context_ = other.context_;
                onChanged();
            }
            // Unknown fields from both sides are combined, not replaced.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always ready to build.
            return true;
        }

        @Override
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            io.obrelia.axonserver.event.clustered.transformation.CancelTransformation parsedMessage = null;
            try {
                // Parses into a separate message first and merges it afterwards, so this builder
                // is changed only by one merge at the end.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // When parsing fails, the fields read before the error are taken from the
                // exception; the finally block merges them before the underlying IOException is
                // rethrown.
                parsedMessage = (io.obrelia.axonserver.event.clustered.transformation.CancelTransformation) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Only one of these two holds the principal at a time. Once principalBuilder_ exists,
         * principal_ is set to null and all reads and writes go through the sub-builder.
         */
        private Principal principal_ = null;
        private SingleFieldBuilderV3<
                Principal, Principal.Builder, PrincipalOrBuilder> principalBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        public boolean hasPrincipal() {
            // The field counts as present if either store is in use. This includes a sub-builder
            // made by getPrincipalBuilder even when nothing was set through it.
            return principalBuilder_ != null || principal_ != null;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        public Principal getPrincipal() {
            if (principalBuilder_ == null) {
                return principal_ == null ? Principal.getDefaultInstance() : principal_;
            } else {
                return principalBuilder_.getMessage();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setPrincipal(Principal value) {
            // On the direct path a null value is rejected at once; once a sub-builder exists, it
            // receives the value.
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
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setPrincipal(
                Principal.Builder builderForValue) {
            if (principalBuilder_ == null) {
                // Builds a snapshot, so later changes to builderForValue do not reach this
                // builder.
                principal_ = builderForValue.build();
                onChanged();
            } else {
                principalBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder mergePrincipal(Principal value) {
            // If a principal is already held, value is merged onto a copy, and the fields set in
            // value win. If none is held, value is used as it is.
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
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder clearPrincipal() {
            // Drops both stores, so hasPrincipal returns false and a later getPrincipalBuilder
            // starts from an empty Principal.
            if (principalBuilder_ == null) {
                principal_ = null;
                onChanged();
            } else {
                principal_ = null;
                principalBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        public Principal.Builder getPrincipalBuilder() {

            // The first call changes storage over to the sub-builder, and edits made through the
            // returned builder then show up in this builder and in what buildPartial produces.
            onChanged();
            return getPrincipalFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        public PrincipalOrBuilder getPrincipalOrBuilder() {
            // Gives a live view of the sub-builder when one exists; otherwise it gives the held
            // message or the empty default.
            if (principalBuilder_ != null) {
                return principalBuilder_.getMessageOrBuilder();
            } else {
                return principal_ == null ?
                        Principal.getDefaultInstance() : principal_;
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
         */
        private SingleFieldBuilderV3<
                Principal, Principal.Builder, PrincipalOrBuilder>
        getPrincipalFieldBuilder() {
            // The sub-builder is created on first use, seeded with the current principal (the
            // empty default if none), linked to this builder for change notices and given its
            // clean state.
            if (principalBuilder_ == null) {
                principalBuilder_ = new SingleFieldBuilderV3<
                        Principal, Principal.Builder, PrincipalOrBuilder>(
                        getPrincipal(),
                        getParentForChildren(),
                        isClean());
                // Cleared so the sub-builder is the only holder of the value from now on.
                principal_ = null;
            }
            return principalBuilder_;
        }

        /**
         * Holds a String or a ByteString, like the message field, and converts lazily in the same
         * way.
         */
        private Object id_ = "";
        /**
         * <pre>
         * id of transformation to cancel
         * </pre>
         *
         * <code>string id = 2;</code>
         */
        public String getId() {
            // Decodes a ByteString set through setIdBytes once and caches the String.
            Object ref = id_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                id_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * id of transformation to cancel
         * </pre>
         *
         * <code>string id = 2;</code>
         */
        public ByteString
        getIdBytes() {
            // Encodes and caches the UTF-8 bytes, so later byte reads reuse them.
            Object ref = id_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                id_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * id of transformation to cancel
         * </pre>
         *
         * <code>string id = 2;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setId(
                String value) {
            // An empty string is accepted, but because it equals the default it is not written on
            // the wire and a merge does not copy it.
            if (value == null) {
                throw new NullPointerException();
            }

            id_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * id of transformation to cancel
         * </pre>
         *
         * <code>string id = 2;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder clearId() {

            // Resets to the default instance's id, which is "".
            id_ = getDefaultInstance().getId();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * id of transformation to cancel
         * </pre>
         *
         * <code>string id = 2;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected here, so the later String conversion in
            // getId works on valid UTF-8.
            checkByteStringIsUtf8(value);

            id_ = value;
            onChanged();
            return this;
        }

        private Object context_ = "";
        /**
         * <code>string context = 3;</code>
         */
        public String getContext() {
            // Same lazy decode-and-cache as getId, applied to the context.
            Object ref = context_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                context_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string context = 3;</code>
         */
        public ByteString
        getContextBytes() {
            // Same encode-and-cache as getIdBytes, applied to the context.
            Object ref = context_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                context_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string context = 3;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setContext(
                String value) {
            // The same rule as setId applies: null throws, and "" is treated as the unset default.
            if (value == null) {
                throw new NullPointerException();
            }

            context_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string context = 3;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder clearContext() {

            // Resets to the default instance's context, which is "".
            context_ = getDefaultInstance().getContext();
            onChanged();
            return this;
        }
        /**
         * <code>string context = 3;</code>
         */
        public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setContextBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, as setIdBytes does.
            checkByteStringIsUtf8(value);

            context_ = value;
            onChanged();
            return this;
        }
        @Override
        public final io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the builder's unknown fields through the superclass's proto3 variant.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final io.obrelia.axonserver.event.clustered.transformation.CancelTransformation.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Combines the given unknown fields with those already held.
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.event.clustered.transformation.CancelTransformation)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.event.clustered.transformation.CancelTransformation)
    private static final io.obrelia.axonserver.event.clustered.transformation.CancelTransformation DEFAULT_INSTANCE;
    static {
        // Built with the no-arg constructor, so it has no principal and both strings empty. It is
        // compared by identity in toBuilder and in the typed mergeFrom.
        DEFAULT_INSTANCE = new io.obrelia.axonserver.event.clustered.transformation.CancelTransformation();
    }

    public static io.obrelia.axonserver.event.clustered.transformation.CancelTransformation getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<CancelTransformation>
            PARSER = new AbstractParser<CancelTransformation>() {
        @Override
        public CancelTransformation parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse builds a new message through the stream constructor; failures carry the
            // partial message in the exception.
            return new CancelTransformation(input, extensionRegistry);
        }
    };

    public static Parser<CancelTransformation> parser() {
        // The same parser object is shared by all callers and by every parseFrom overload.
        return PARSER;
    }

    @Override
    public Parser<CancelTransformation> getParserForType() {
        return PARSER;
    }

    @Override
    public io.obrelia.axonserver.event.clustered.transformation.CancelTransformation getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
