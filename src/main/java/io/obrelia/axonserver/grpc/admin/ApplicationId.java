/*
 * An immutable protobuf message with a single UTF-8 string field, the application name (field 1),
 * together with its Builder and a shared PARSER. Parsing runs through PARSER, which creates a
 * Builder, reads tags from a CodedInputStream into it and returns buildPartial(). buildPartial
 * copies into the new message only the fields whose presence bit is set. The name is held as an
 * Object that is either a String or a ByteString, and each getter converts it on demand and caches
 * the converted form. The serialized size and hash code are computed once and memoized.
 */
package io.obrelia.axonserver.grpc.admin;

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
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.admin.ApplicationId}
 */
public final class ApplicationId extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.admin.ApplicationId)
        ApplicationIdOrBuilder {
private static final long serialVersionUID = 0L;
    // Use ApplicationId.newBuilder() to construct.
    private ApplicationId(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor receives the builder; the name itself is copied in afterwards by
        // buildPartial0, and only when the builder marked it as set.
        super(builder);
    }
    private ApplicationId() {
        // An unset name reads as the empty string, and so does the name of DEFAULT_INSTANCE, which
        // is built through this constructor.
        applicationName_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Gives the protobuf runtime a fresh, empty message of this type.
        return new ApplicationId();
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor is kept in Admin and is shared with the Builder's getDescriptor and
        // getDescriptorForType.
        return Admin.internal_static_io_obrelia_axonserver_grpc_admin_ApplicationId_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and its Builder on first use, so
        // reflection-based calls such as setField can reach applicationName_.
        return Admin.internal_static_io_obrelia_axonserver_grpc_admin_ApplicationId_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ApplicationId.class, Builder.class);
    }

    /**
     * The wire number of the name field; hashCode also mixes it in.
     */
    public static final int APPLICATIONNAME_FIELD_NUMBER = 1;
    @SuppressWarnings("serial")
    private volatile Object applicationName_ = "";
    /**
     * <pre>
     * name of the application
     * </pre>
     *
     * <code>string applicationName = 1;</code>
     * @return The applicationName.
     */
    @Override
    public String getApplicationName() {
        // Read once into a local, because another thread's getter may swap the field between
        // String and ByteString at any time.
        Object ref = applicationName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // Parsed values arrive as ByteString; they are decoded once here and the String is
            // cached, so later calls return it directly.
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            applicationName_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * name of the application
     * </pre>
     *
     * <code>string applicationName = 1;</code>
     * @return The bytes for applicationName.
     */
    @Override
    public ByteString
    getApplicationNameBytes() {
        Object ref = applicationName_;
        if (ref instanceof String) {
            // The String is encoded to UTF-8 and cached. For example, after getApplicationName has
            // cached "orders", this call stores the 6-byte ByteString, and a later
            // getApplicationName decodes it again.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            applicationName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * A value of -1 means not yet computed, 1 means initialized and 0 means not. The message has
     * no required fields, so only 1 is ever stored.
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
        // An empty name is the field's default and is not written, so a message with an empty name
        // and no unknown fields serializes to zero bytes.
        if (!isStringEmpty(applicationName_)) {
            GeneratedMessageV3.writeString(output, 1, applicationName_);
        }
        // Unknown fields kept from parsing are written back, so data with tags this type does not
        // know survives a parse and re-serialize.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means not yet computed. The message cannot change, so the first result
        // stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!isStringEmpty(applicationName_)) {
            // For the name "orders" this adds 8: one tag byte, one length byte and 6 data bytes.
            size += GeneratedMessageV3.computeStringSize(1, applicationName_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApplicationId)) {
            // Objects of any other class are handed to the base class's equals.
            return super.equals(obj);
        }
        ApplicationId other = (ApplicationId) obj;

        // Compares the decoded Strings, so two messages are equal even if one caches a String and
        // the other a ByteString.
        if (!getApplicationName()
                .equals(other.getApplicationName())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A hash that happens to be 0 is simply recomputed on every
        // call, with the same result.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, the field number, the name and the unknown fields with separate
        // multipliers, consistent with equals, which compares the name and the unknown fields.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + APPLICATIONNAME_FIELD_NUMBER;
        hash = (53 * hash) + getApplicationName().hashCode();
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ApplicationId parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // The ByteBuffer, ByteString and byte-array overloads all go through PARSER and throw
        // InvalidProtocolBufferException on malformed bytes.
        return PARSER.parseFrom(data);
    }
    public static ApplicationId parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ApplicationId parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ApplicationId parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ApplicationId parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ApplicationId parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ApplicationId parseFrom(InputStream input)
            throws IOException {
        // The stream overloads use parseWithIOException, so a read failure of the stream itself
        // reaches the caller as a plain IOException.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static ApplicationId parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ApplicationId parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // be read in a row from one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ApplicationId parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ApplicationId parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static ApplicationId parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public ApplicationId.Builder newBuilderForType() {
        return newBuilder();
    }
    public static ApplicationId.Builder newBuilder() {
        // The default instance always yields a new empty builder, so callers never share builder
        // state.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static ApplicationId.Builder newBuilder(ApplicationId prototype) {
        // Starts empty and copies the prototype's non-empty name and unknown fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public ApplicationId.Builder toBuilder() {
        // The default instance holds nothing to copy, so the merge is skipped.
        return this == DEFAULT_INSTANCE
                ? new ApplicationId.Builder() : new ApplicationId.Builder().mergeFrom(this);
    }

    @Override
    protected ApplicationId.Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent reports its changes through onChanged to the enclosing builder.
        ApplicationId.Builder builder = new ApplicationId.Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.admin.ApplicationId}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<ApplicationId.Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.admin.ApplicationId)
            ApplicationIdOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Admin.internal_static_io_obrelia_axonserver_grpc_admin_ApplicationId_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Admin.internal_static_io_obrelia_axonserver_grpc_admin_ApplicationId_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ApplicationId.class, ApplicationId.Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.admin.ApplicationId.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }
        @Override
        public ApplicationId.Builder clear() {
            super.clear();
            // Clears the presence bit too, so a later buildPartial leaves the message's name at
            // "".
            bitField0_ = 0;
            applicationName_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Admin.internal_static_io_obrelia_axonserver_grpc_admin_ApplicationId_descriptor;
        }

        @Override
        public ApplicationId getDefaultInstanceForType() {
            return ApplicationId.getDefaultInstance();
        }

        @Override
        public ApplicationId build() {
            // isInitialized is true for this type, so this ends the same way as buildPartial; the
            // check keeps the general build contract.
            ApplicationId result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ApplicationId buildPartial() {
            ApplicationId result = new ApplicationId(this);
            // With no presence bits set, the copy step is skipped and the message keeps its ""
            // default.
            if (bitField0_ != 0) { buildPartial0(result); }
            onBuilt();
            return result;
        }

        private void buildPartial0(ApplicationId result) {
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                // Shares the same String or ByteString reference; both are immutable, so the
                // builder can go on changing without affecting the built message.
                result.applicationName_ = applicationName_;
            }
        }

        @Override
        public ApplicationId.Builder clone() {
            return super.clone();
        }
        @Override
        public ApplicationId.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public ApplicationId.Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public ApplicationId.Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public ApplicationId.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public ApplicationId.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public ApplicationId.Builder mergeFrom(Message other) {
            // A message of this type takes the typed merge below; any other message is merged
            // through the base class's descriptor-driven merge.
            if (other instanceof ApplicationId) {
                return mergeFrom((ApplicationId)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public ApplicationId.Builder mergeFrom(ApplicationId other) {
            // Merging the default instance changes nothing, so it returns at once.
            if (other == ApplicationId.getDefaultInstance()) { return this; }
            // Only a non-empty name overrides. If the builder holds "billing", merging "" keeps
            // "billing", while merging "orders" replaces it.
            if (!other.getApplicationName().isEmpty()) {
                // Copies the raw field, so the other message's cached representation is reused
                // without decoding.
                applicationName_ = other.applicationName_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            // Unknown fields are merged in every case, and onChanged runs even when the name was
            // left alone.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public ApplicationId.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2.
                        case 10: {
                            // Input that is not valid UTF-8 throws here. If the field appears more
                            // than once, the last value wins.
                            applicationName_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        default: {
                            // Unknown tags are kept in the unknown field set. A false return means
                            // an end-group tag, which also stops reading.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // If the exception wraps an IOException from the underlying stream, that
                // IOException is rethrown instead.
                throw e.unwrapIOException();
            } finally {
                // Runs on both success and failure, so a parent builder is notified even of a
                // partly read message.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Presence bits; only bit 0x1, for the name, is used.
         */
        private int bitField0_;

        /**
         * Uses the same String or ByteString dual form as the message field, but it is not
         * volatile.
         */
        private Object applicationName_ = "";
        /**
         * <pre>
         * name of the application
         * </pre>
         *
         * <code>string applicationName = 1;</code>
         * @return The applicationName.
         */
        @Override
        public String getApplicationName() {
            Object ref = applicationName_;
            // A ByteString is decoded once and the String is cached in its place.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                applicationName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * name of the application
         * </pre>
         *
         * <code>string applicationName = 1;</code>
         * @return The bytes for applicationName.
         */
        @Override
        public ByteString
        getApplicationNameBytes() {
            Object ref = applicationName_;
            // A String is encoded once and the ByteString is cached in its place.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                applicationName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * name of the application
         * </pre>
         *
         * <code>string applicationName = 1;</code>
         * @param value The applicationName to set.
         * @return This builder for chaining.
         */
        public ApplicationId.Builder setApplicationName(
                String value) {
            // Null throws. An empty string is accepted and sets the bit, but it builds to a
            // message whose name is not serialized.
            if (value == null) { throw new NullPointerException(); }
            applicationName_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * name of the application
         * </pre>
         *
         * <code>string applicationName = 1;</code>
         * @return This builder for chaining.
         */
        public ApplicationId.Builder clearApplicationName() {
            // Resets to the default instance's empty name and drops the presence bit.
            applicationName_ = getDefaultInstance().getApplicationName();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * name of the application
         * </pre>
         *
         * <code>string applicationName = 1;</code>
         * @param value The bytes for applicationName to set.
         * @return This builder for chaining.
         */
        public ApplicationId.Builder setApplicationNameBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Rejects bytes that are not valid UTF-8, which keeps the same guarantee as the
            // parsing path.
            checkByteStringIsUtf8(value);
            applicationName_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }
        @Override
        public final ApplicationId.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final ApplicationId.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.admin.ApplicationId)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.admin.ApplicationId)
    private static final ApplicationId DEFAULT_INSTANCE;
    static {
        // A single shared empty message that newBuilder, the default-instance getters and the
        // merge shortcut all compare against or start from.
        DEFAULT_INSTANCE = new ApplicationId();
    }

    public static ApplicationId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<ApplicationId>
            PARSER = new AbstractParser<ApplicationId>() {
        @Override
        public ApplicationId parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Every parse gets its own builder, so the one PARSER can serve concurrent callers.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure, whatever was read so far is attached to the exception as an
                // unfinished message.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // Converted so that every failure leaves this method as
                // InvalidProtocolBufferException, which is the only checked type it declares.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Other stream errors are wrapped in the same way, again carrying the partial
                // message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // Returns the message without an initialization check.
            return builder.buildPartial();
        }
    };

    public static Parser<ApplicationId> parser() {
        return PARSER;
    }

    @Override
    public Parser<ApplicationId> getParserForType() {
        return PARSER;
    }

    @Override
    public ApplicationId getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
