/*
 * Represents one message on a subscription-query stream as a protobuf message. It has two string
 * identifiers and a oneof that holds at most one of four nested messages: an initial result, an
 * update, a completion or an exceptional completion. The immutable message keeps each string
 * either as a String or as a UTF-8 ByteString, and converts and caches it on access. The Builder
 * collects values, records in bitField0_ which strings were set, and holds the oneof either as a
 * plain message in response_ or through a nested field builder created on demand. buildPartial
 * copies all of this into a new message. PARSER reads bytes through the Builder's tag loop, and
 * writeTo and getSerializedSize emit only non-empty strings and the active oneof member, caching
 * the size and the hash.
 */
package io.obrelia.axonserver.grpc.query;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse}
 */
public final class SubscriptionQueryResponse extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse)
        SubscriptionQueryResponseOrBuilder {
private static final long serialVersionUID = 0L;
    // Use SubscriptionQueryResponse.newBuilder() to construct.
    private SubscriptionQueryResponse(GeneratedMessageV3.Builder<?> builder) {
        // The base class takes the builder's unknown fields here; the declared fields are filled
        // in afterwards by the builder's buildPartial0 and buildPartialOneofs, and any string not
        // copied keeps its "" field initializer.
        super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and newInstance; both strings start as "" so the getters never
     * meet null, and responseCase_ stays 0, meaning no oneof member is set.
     */
    private SubscriptionQueryResponse() {
        messageIdentifier_ = "";
        subscriptionIdentifier_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Reflection hook of the protobuf runtime; it returns a fresh empty message with the same
        // defaults as DEFAULT_INSTANCE.
        return new SubscriptionQueryResponse();
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor is built once by the Query outer class from the schema and is shared by
        // the message and its Builder; hashCode mixes its hash into every message hash.
        return io.obrelia.axonserver.grpc.query.Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQueryResponse_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective getters and setters to these two
        // classes on first use, so descriptor-based access such as setField works afterwards.
        return io.obrelia.axonserver.grpc.query.Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQueryResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SubscriptionQueryResponse.class, SubscriptionQueryResponse.Builder.class);
    }

    /**
     * Holds the field number of the oneof member that is set (3 to 6), or 0 when none is; every
     * accessor below checks this number before casting response_.
     */
    private int responseCase_ = 0;
    /**
     * Holds the value for the case in responseCase_: a QueryResponse for 3, QueryUpdate for 4,
     * QueryUpdateComplete for 5, QueryUpdateCompleteExceptionally for 6; it is meaningless when
     * the case is 0.
     */
    private Object response_;
    public enum ResponseCase
            implements Internal.EnumLite,
            AbstractMessageLite.InternalOneOfEnum {
        /**
         * Each constant's number is the field number of the oneof member it names, and
         * RESPONSE_NOT_SET uses 0, the value responseCase_ holds when nothing is set.
         */
        INITIAL_RESULT(3),
        UPDATE(4),
        COMPLETE(5),
        COMPLETE_EXCEPTIONALLY(6),
        RESPONSE_NOT_SET(0);
        private final int value;
        private ResponseCase(int value) {
            this.value = value;
        }
        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResponseCase valueOf(int value) {
            // Same lookup as forNumber, so it also yields null for numbers outside 0 and 3 to 6.
            return forNumber(value);
        }

        public static ResponseCase forNumber(int value) {
            // Any number other than 0 and 3 to 6, for example 1, 2 or 7, maps to null; within this
            // class responseCase_ is assigned only 0 and 3 to 6, so getResponseCase does not
            // return null.
            switch (value) {
                case 3: return INITIAL_RESULT;
                case 4: return UPDATE;
                case 5: return COMPLETE;
                case 6: return COMPLETE_EXCEPTIONALLY;
                case 0: return RESPONSE_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    public ResponseCase
    getResponseCase() {
        // Turns the stored field number into the enum, so a message holding an update gives UPDATE
        // and an empty one gives RESPONSE_NOT_SET.
        return ResponseCase.forNumber(
                responseCase_);
    }

    public static final int MESSAGE_IDENTIFIER_FIELD_NUMBER = 1;
    /**
     * Holds either a String or the raw ByteString read from the wire; it is volatile so the
     * converted form written by one reading thread is visible to other threads, and since the
     * conversion is deterministic two threads converting at once write equal values.
     */
    private volatile Object messageIdentifier_ = "";
    /**
     * <pre>
     *message identifier of request
     * </pre>
     *
     * <code>string message_identifier = 1;</code>
     * @return The messageIdentifier.
     */
    @Override
    public String getMessageIdentifier() {
        // After parsing the field holds a ByteString. The first String read decodes it as UTF-8
        // and stores the String back, so later reads skip the decoding; for example bytes 61 62
        // become "ab" once and are then returned as stored.
        Object ref = messageIdentifier_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            messageIdentifier_ = s;
            return s;
        }
    }
    /**
     * <pre>
     *message identifier of request
     * </pre>
     *
     * <code>string message_identifier = 1;</code>
     * @return The bytes for messageIdentifier.
     */
    @Override
    public ByteString
    getMessageIdentifierBytes() {
        // The reverse of getMessageIdentifier: a stored String is encoded to UTF-8 once and the
        // ByteString replaces it, so the field's type follows whichever accessor was called last,
        // while its content stays the same.
        Object ref = messageIdentifier_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            messageIdentifier_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int SUBSCRIPTION_IDENTIFIER_FIELD_NUMBER = 2;
    /**
     * Same dual String or ByteString storage as messageIdentifier_, with the same caching getters
     * below.
     */
    private volatile Object subscriptionIdentifier_ = "";
    /**
     * <code>string subscription_identifier = 2;</code>
     * @return The subscriptionIdentifier.
     */
    @Override
    public String getSubscriptionIdentifier() {
        // Decodes and caches a parsed ByteString as a String on first access, as
        // getMessageIdentifier does.
        Object ref = subscriptionIdentifier_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            subscriptionIdentifier_ = s;
            return s;
        }
    }
    /**
     * <code>string subscription_identifier = 2;</code>
     * @return The bytes for subscriptionIdentifier.
     */
    @Override
    public ByteString
    getSubscriptionIdentifierBytes() {
        // Encodes a stored String to UTF-8 once and keeps the ByteString for later byte reads.
        Object ref = subscriptionIdentifier_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            subscriptionIdentifier_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int INITIAL_RESULT_FIELD_NUMBER = 3;
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
     * @return Whether the initialResult field is set.
     */
    @Override
    public boolean hasInitialResult() {
        // True only while case 3 is active; once another member is set, this member reads as
        // absent even though its old value may still exist in a nested builder.
        return responseCase_ == 3;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
     * @return The initialResult.
     */
    @Override
    public QueryResponse getInitialResult() {
        // When another case is active this returns the shared default QueryResponse, not null, so
        // an empty initial result and an absent one look alike; use hasInitialResult or
        // getResponseCase to tell them apart.
        if (responseCase_ == 3) {
            return (QueryResponse) response_;
        }
        return QueryResponse.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
     */
    @Override
    public QueryResponseOrBuilder
    getInitialResultOrBuilder() {
        if (responseCase_ == 3) {
            // On the immutable message the OrBuilder view is the message itself; only the Builder
            // can return a live nested builder here.
            return (QueryResponse) response_;
        }
        return QueryResponse.getDefaultInstance();
    }

    public static final int UPDATE_FIELD_NUMBER = 4;
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
     * @return Whether the update field is set.
     */
    @Override
    public boolean hasUpdate() {
        // True only while case 4 is active.
        return responseCase_ == 4;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
     * @return The update.
     */
    @Override
    public QueryUpdate getUpdate() {
        // Falls back to the default QueryUpdate when another case is set, so an absent update
        // looks like an empty one.
        if (responseCase_ == 4) {
            return (QueryUpdate) response_;
        }
        return QueryUpdate.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
     */
    @Override
    public QueryUpdateOrBuilder
    getUpdateOrBuilder() {
        if (responseCase_ == 4) {
            return (QueryUpdate) response_;
        }
        return QueryUpdate.getDefaultInstance();
    }

    public static final int COMPLETE_FIELD_NUMBER = 5;
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
     * @return Whether the complete field is set.
     */
    @Override
    public boolean hasComplete() {
        // True only while case 5 is active.
        return responseCase_ == 5;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
     * @return The complete.
     */
    @Override
    public QueryUpdateComplete getComplete() {
        // Falls back to the default QueryUpdateComplete when case 5 is not active.
        if (responseCase_ == 5) {
            return (QueryUpdateComplete) response_;
        }
        return QueryUpdateComplete.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
     */
    @Override
    public QueryUpdateCompleteOrBuilder
    getCompleteOrBuilder() {
        if (responseCase_ == 5) {
            return (QueryUpdateComplete) response_;
        }
        return QueryUpdateComplete.getDefaultInstance();
    }

    public static final int COMPLETE_EXCEPTIONALLY_FIELD_NUMBER = 6;
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
     * @return Whether the completeExceptionally field is set.
     */
    @Override
    public boolean hasCompleteExceptionally() {
        // True only while case 6 is active.
        return responseCase_ == 6;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
     * @return The completeExceptionally.
     */
    @Override
    public QueryUpdateCompleteExceptionally getCompleteExceptionally() {
        // Falls back to the default QueryUpdateCompleteExceptionally when case 6 is not active.
        if (responseCase_ == 6) {
            return (QueryUpdateCompleteExceptionally) response_;
        }
        return QueryUpdateCompleteExceptionally.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
     */
    @Override
    public QueryUpdateCompleteExceptionallyOrBuilder
    getCompleteExceptionallyOrBuilder() {
        if (responseCase_ == 6) {
            return (QueryUpdateCompleteExceptionally) response_;
        }
        return QueryUpdateCompleteExceptionally.getDefaultInstance();
    }

    /**
     * Caches the isInitialized result: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the first call stores 1 and every later call
        // returns true from the cache.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields go out in field-number order. isStringEmpty accepts both the String and the
        // ByteString form, and an empty identifier is not written at all, because a reader treats
        // a missing string field as "".
        if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
            GeneratedMessageV3.writeString(output, 1, messageIdentifier_);
        }
        if (!GeneratedMessageV3.isStringEmpty(subscriptionIdentifier_)) {
            GeneratedMessageV3.writeString(output, 2, subscriptionIdentifier_);
        }
        // responseCase_ holds one number, so at most one of these four checks passes and only the
        // active oneof member is written.
        if (responseCase_ == 3) {
            output.writeMessage(3, (QueryResponse) response_);
        }
        if (responseCase_ == 4) {
            output.writeMessage(4, (QueryUpdate) response_);
        }
        if (responseCase_ == 5) {
            output.writeMessage(5, (QueryUpdateComplete) response_);
        }
        if (responseCase_ == 6) {
            output.writeMessage(6, (QueryUpdateCompleteExceptionally) response_);
        }
        // Unknown fields kept from parsing are written last, so fields this schema does not know
        // still survive a read and write round trip.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until first computed; the message is immutable, so a stored size
        // stays valid and writeTo's length prefixes do not recompute it.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
            // computeStringSize counts tag, length varint and UTF-8 bytes; for messageIdentifier
            // "ab" that is 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
            size += GeneratedMessageV3.computeStringSize(1, messageIdentifier_);
        }
        if (!GeneratedMessageV3.isStringEmpty(subscriptionIdentifier_)) {
            size += GeneratedMessageV3.computeStringSize(2, subscriptionIdentifier_);
        }
        if (responseCase_ == 3) {
            // A nested message costs its tag, a varint of its own size and that size, so the
            // nested message's size is computed here too.
            size += CodedOutputStream
                    .computeMessageSize(3, (QueryResponse) response_);
        }
        if (responseCase_ == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, (QueryUpdate) response_);
        }
        if (responseCase_ == 5) {
            size += CodedOutputStream
                    .computeMessageSize(5, (QueryUpdateComplete) response_);
        }
        if (responseCase_ == 6) {
            size += CodedOutputStream
                    .computeMessageSize(6, (QueryUpdateCompleteExceptionally) response_);
        }
        // Unknown fields are counted as well, matching what writeTo emits.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity is the cheapest test; a message always equals itself.
        if (obj == this) {
            return true;
        }
        // A different type falls back to the base class's descriptor-based comparison instead of
        // returning false.
        if (!(obj instanceof SubscriptionQueryResponse)) {
            return super.equals(obj);
        }
        SubscriptionQueryResponse other = (SubscriptionQueryResponse) obj;

        // Comparing through the getters compares decoded text, so a message holding a ByteString
        // equals one holding the same String.
        if (!getMessageIdentifier()
                .equals(other.getMessageIdentifier())) return false;
        if (!getSubscriptionIdentifier()
                .equals(other.getSubscriptionIdentifier())) return false;
        // Cases are compared first, so a message with an empty update and one with an empty
        // completion differ even though both payloads equal their defaults.
        if (!getResponseCase().equals(other.getResponseCase())) return false;
        // Only the active member is compared; both sides have the same case at this point, so the
        // getters return their real values, not defaults.
        switch (responseCase_) {
            case 3:
                if (!getInitialResult()
                        .equals(other.getInitialResult())) return false;
                break;
            case 4:
                if (!getUpdate()
                        .equals(other.getUpdate())) return false;
                break;
            case 5:
                if (!getComplete()
                        .equals(other.getComplete())) return false;
                break;
            case 6:
                if (!getCompleteExceptionally()
                        .equals(other.getCompleteExceptionally())) return false;
                break;
            // With no member set there is nothing more to compare in the oneof.
            case 0:
            default:
        }
        // Unknown fields take part in equality, so two messages with equal known fields but
        // different extra wire data are unequal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks "not yet computed"; a message whose hash really is 0 just recomputes it on each
        // call, with the same result.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from a fixed seed and mixes in the descriptor, then each field number followed by
        // its value, so equal values under different fields give different hashes.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + MESSAGE_IDENTIFIER_FIELD_NUMBER;
        hash = (53 * hash) + getMessageIdentifier().hashCode();
        hash = (37 * hash) + SUBSCRIPTION_IDENTIFIER_FIELD_NUMBER;
        hash = (53 * hash) + getSubscriptionIdentifier().hashCode();
        // Only the active oneof member is hashed, matching equals, which ignores members that are
        // not set.
        switch (responseCase_) {
            case 3:
                hash = (37 * hash) + INITIAL_RESULT_FIELD_NUMBER;
                hash = (53 * hash) + getInitialResult().hashCode();
                break;
            case 4:
                hash = (37 * hash) + UPDATE_FIELD_NUMBER;
                hash = (53 * hash) + getUpdate().hashCode();
                break;
            case 5:
                hash = (37 * hash) + COMPLETE_FIELD_NUMBER;
                hash = (53 * hash) + getComplete().hashCode();
                break;
            case 6:
                hash = (37 * hash) + COMPLETE_EXCEPTIONALLY_FIELD_NUMBER;
                hash = (53 * hash) + getCompleteExceptionally().hashCode();
                break;
            case 0:
            default:
        }
        // Unknown fields are mixed in because equals compares them too; equal messages must give
        // equal hashes.
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static SubscriptionQueryResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload goes through PARSER, which builds a partial message and
        // attaches it to any InvalidProtocolBufferException it throws.
        return PARSER.parseFrom(data);
    }
    public static SubscriptionQueryResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SubscriptionQueryResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static SubscriptionQueryResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SubscriptionQueryResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static SubscriptionQueryResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SubscriptionQueryResponse parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException unwraps an IOException that parsing wrapped, so stream read errors
        // reach the caller as IOException rather than as a protocol error.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static SubscriptionQueryResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static SubscriptionQueryResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then only that many bytes, so several messages
        // can follow each other in one stream, as written by writeDelimitedTo.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static SubscriptionQueryResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static SubscriptionQueryResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        // For a CodedInputStream the caller keeps control of limits and position; parsing stops at
        // tag 0 or at the end of the input.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static SubscriptionQueryResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Calling toBuilder on DEFAULT_INSTANCE takes its shortcut and yields a fresh empty
        // Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SubscriptionQueryResponse prototype) {
        // Starts empty and merges the prototype, so only its non-empty strings, its active oneof
        // member and its unknown fields are copied in.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance holds no values, so merging it would change nothing; the shortcut
        // skips that merge.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent reports its changes upward, used when this message is edited as
        // a nested field of another builder.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse)
            SubscriptionQueryResponseOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Same shared descriptor as the message class, so reflection on the builder and on the
            // message sees one schema.
            return io.obrelia.axonserver.grpc.query.Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQueryResponse_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return io.obrelia.axonserver.grpc.query.Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQueryResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SubscriptionQueryResponse.class, SubscriptionQueryResponse.Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            // Registers the parent so that onChanged calls on this builder notify the enclosing
            // builder.
            super(parent);

        }
        @Override
        public Builder clear() {
            // The base class clears the unknown fields; the lines below reset this type's own
            // state to match a new builder.
            super.clear();
            // Clearing the bits makes buildPartial0 skip both strings, so a built message keeps ""
            // for them.
            bitField0_ = 0;
            messageIdentifier_ = "";
            subscriptionIdentifier_ = "";
            // Existing nested builders are emptied rather than dropped, so any parent link they
            // hold stays in place.
            if (initialResultBuilder_ != null) {
                initialResultBuilder_.clear();
            }
            if (updateBuilder_ != null) {
                updateBuilder_.clear();
            }
            if (completeBuilder_ != null) {
                completeBuilder_.clear();
            }
            if (completeExceptionallyBuilder_ != null) {
                completeExceptionallyBuilder_.clear();
            }
            // The oneof goes back to "not set" and the plain value is dropped, whichever member
            // was active.
            responseCase_ = 0;
            response_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            // Same descriptor the message class returns.
            return io.obrelia.axonserver.grpc.query.Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQueryResponse_descriptor;
        }

        @Override
        public SubscriptionQueryResponse getDefaultInstanceForType() {
            // Gives the shared empty message, the one identity checks in mergeFrom and toBuilder
            // compare against.
            return SubscriptionQueryResponse.getDefaultInstance();
        }

        @Override
        public SubscriptionQueryResponse build() {
            // With no required fields result.isInitialized() is true, so build returns the same
            // message buildPartial would, and the exception path is not reached.
            SubscriptionQueryResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public SubscriptionQueryResponse buildPartial() {
            // The new message gets the builder's unknown fields through its constructor; fields
            // declared here are copied by the two helpers below.
            SubscriptionQueryResponse result = new SubscriptionQueryResponse(this);
            // When no string was set the copy is skipped and both identifiers keep their ""
            // default.
            if (bitField0_ != 0) { buildPartial0(result); }
            buildPartialOneofs(result);
            // Marks the builder as built, so the base class's change tracking treats the next edit
            // as a new change and notifies any parent again.
            onBuilt();
            return result;
        }

        private void buildPartial0(SubscriptionQueryResponse result) {
            // Copies only the strings whose bit is set; with bitField0_ equal to 0x2, for example,
            // only subscriptionIdentifier_ is copied and messageIdentifier_ stays "".
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                // The raw value is shared as is, whether String or ByteString, with no conversion.
                result.messageIdentifier_ = messageIdentifier_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.subscriptionIdentifier_ = subscriptionIdentifier_;
            }
        }

        private void buildPartialOneofs(SubscriptionQueryResponse result) {
            // The case and the plain value are copied first; this holds whenever no nested builder
            // is in use.
            result.responseCase_ = responseCase_;
            result.response_ = this.response_;
            // While a nested builder owns the active member, response_ is null, because creating
            // the field builder nulls it; the member's current content is taken from the nested
            // builder's build instead.
            if (responseCase_ == 3
                    && initialResultBuilder_ != null) {
                result.response_ = initialResultBuilder_.build();
            }
            if (responseCase_ == 4
                    && updateBuilder_ != null) {
                result.response_ = updateBuilder_.build();
            }
            if (responseCase_ == 5
                    && completeBuilder_ != null) {
                result.response_ = completeBuilder_.build();
            }
            if (responseCase_ == 6
                    && completeExceptionallyBuilder_ != null) {
                result.response_ = completeExceptionallyBuilder_.build();
            }
        }

        @Override
        public Builder clone() {
            // These overrides only call the base class and narrow the return type to Builder so
            // calls can be chained.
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
            // A message of this same type takes the typed merge below; any other Message goes
            // through the base class's descriptor-based merge.
            if (other instanceof SubscriptionQueryResponse) {
                return mergeFrom((SubscriptionQueryResponse)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(SubscriptionQueryResponse other) {
            // The shared empty message contributes nothing, so merging it returns at once without
            // calling onChanged.
            if (other == SubscriptionQueryResponse.getDefaultInstance()) return this;
            // A non-empty string in other overwrites this one; an empty string in other leaves
            // this value in place, since "" counts as unset.
            if (!other.getMessageIdentifier().isEmpty()) {
                // The raw field is copied as stored, so a ByteString from a parsed message stays
                // undecoded until read.
                messageIdentifier_ = other.messageIdentifier_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            if (!other.getSubscriptionIdentifier().isEmpty()) {
                subscriptionIdentifier_ = other.subscriptionIdentifier_;
                bitField0_ |= 0x00000002;
                onChanged();
            }
            // The active member of other decides what happens here: it is merged into a member of
            // the same case, or it replaces whatever member this builder holds. For example, with
            // an update held here and a completion in other, the result holds that completion
            // under case 5.
            switch (other.getResponseCase()) {
                case INITIAL_RESULT: {
                    mergeInitialResult(other.getInitialResult());
                    break;
                }
                case UPDATE: {
                    mergeUpdate(other.getUpdate());
                    break;
                }
                case COMPLETE: {
                    mergeComplete(other.getComplete());
                    break;
                }
                case COMPLETE_EXCEPTIONALLY: {
                    mergeCompleteExceptionally(other.getCompleteExceptionally());
                    break;
                }
                // When other has no member set, this builder's current member stays as it is.
                case RESPONSE_NOT_SET: {
                    break;
                }
            }
            // Unknown fields from both sides are combined rather than replaced.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so a builder is always ready to build.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any bytes are read, so parsing does not stop
            // halfway on a null.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits, ORed with the wire type;
                    // the cases below are the length-delimited form of fields 1 to 6, for example
                    // 10 = 1 << 3 | 2 and 50 = 6 << 3 | 2.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag gives 0 at the end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes
                            // that are not valid UTF-8, so a parsed identifier can always be
                            // decoded by the getters.
                            messageIdentifier_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        case 18: {
                            subscriptionIdentifier_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 18
                        case 26: {
                            // The nested bytes are parsed straight into the field builder, and
                            // getting that builder sets case 3. A second tag 26 in the same input
                            // merges into the message already there instead of replacing it.
                            input.readMessage(
                                    getInitialResultFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            // Set again after reading the nested message;
                            // getInitialResultFieldBuilder has already set case 3 before the read.
                            responseCase_ = 3;
                            break;
                        } // case 26
                        case 34: {
                            // Parses into the update field builder; getting it sets case 4,
                            // replacing any member read earlier as the active one.
                            input.readMessage(
                                    getUpdateFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            responseCase_ = 4;
                            break;
                        } // case 34
                        case 42: {
                            // Parses into the completion field builder, which makes case 5 active.
                            input.readMessage(
                                    getCompleteFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            responseCase_ = 5;
                            break;
                        } // case 42
                        case 50: {
                            // Parses into the exceptional-completion field builder, which makes
                            // case 6 active.
                            input.readMessage(
                                    getCompleteExceptionallyFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            responseCase_ = 6;
                            break;
                        } // case 50
                        default: {
                            // Tags this schema does not know are kept as unknown fields for
                            // round-tripping; parseUnknownField returns false only on an end-group
                            // tag, which also ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // unwrapIOException rethrows the wrapped IOException when the protocol exception
                // was only carrying one, so callers see the original stream error.
                throw e.unwrapIOException();
            } finally {
                // Runs on success and on failure, so a parent builder is notified even about a
                // partly read message.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Same encoding as in the message: the active field number, or 0 for none.
         */
        private int responseCase_ = 0;
        /**
         * Holds the plain value of the active member while no nested builder owns it; it is null
         * once a field builder for the active case exists.
         */
        private Object response_;
        public ResponseCase
        getResponseCase() {
            return ResponseCase.forNumber(
                    responseCase_);
        }

        public Builder clearResponse() {
            // Resets only the case and the plain value; nested field builders are kept, and the
            // has-methods read false because they test the case alone.
            responseCase_ = 0;
            response_ = null;
            onChanged();
            return this;
        }

        /**
         * Bit 0x1 records that messageIdentifier_ was set and bit 0x2 that subscriptionIdentifier_
         * was set; buildPartial0 copies only fields with their bit on.
         */
        private int bitField0_;

        /**
         * Holds a String or a ByteString like the message field, but is not volatile.
         */
        private Object messageIdentifier_ = "";
        /**
         * <pre>
         *message identifier of request
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return The messageIdentifier.
         */
        public String getMessageIdentifier() {
            // Decodes a ByteString set through the bytes setter or read by parsing, and caches the
            // String so later reads skip the decoding.
            Object ref = messageIdentifier_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                messageIdentifier_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         *message identifier of request
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return The bytes for messageIdentifier.
         */
        public ByteString
        getMessageIdentifierBytes() {
            // Encodes a String once and caches the ByteString, so repeated byte reads reuse it.
            Object ref = messageIdentifier_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                messageIdentifier_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         *message identifier of request
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @param value The messageIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setMessageIdentifier(
                String value) {
            // Null is rejected; an empty string is accepted and sets the bit, but writeTo skips
            // empty strings, so it adds nothing to the serialized form.
            if (value == null) { throw new NullPointerException(); }
            messageIdentifier_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }
        /**
         * <pre>
         *message identifier of request
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearMessageIdentifier() {
            // Resets to the default instance's value, which is "", and clears the bit so
            // buildPartial0 skips this field.
            messageIdentifier_ = getDefaultInstance().getMessageIdentifier();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }
        /**
         * <pre>
         *message identifier of request
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @param value The bytes for messageIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setMessageIdentifierBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
            // UTF-8, so the getter's later decoding cannot meet bad bytes from this path.
            checkByteStringIsUtf8(value);
            messageIdentifier_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * Same dual storage as messageIdentifier_, tracked by bit 0x2.
         */
        private Object subscriptionIdentifier_ = "";
        /**
         * <code>string subscription_identifier = 2;</code>
         * @return The subscriptionIdentifier.
         */
        public String getSubscriptionIdentifier() {
            // Decodes and caches on first String read, as getMessageIdentifier does.
            Object ref = subscriptionIdentifier_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                subscriptionIdentifier_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string subscription_identifier = 2;</code>
         * @return The bytes for subscriptionIdentifier.
         */
        public ByteString
        getSubscriptionIdentifierBytes() {
            // Encodes and caches on first byte read.
            Object ref = subscriptionIdentifier_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                subscriptionIdentifier_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string subscription_identifier = 2;</code>
         * @param value The subscriptionIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setSubscriptionIdentifier(
                String value) {
            // Null is rejected; the value is stored as given and bit 0x2 is set.
            if (value == null) { throw new NullPointerException(); }
            subscriptionIdentifier_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }
        /**
         * <code>string subscription_identifier = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearSubscriptionIdentifier() {
            // Resets to "" through the default instance and clears bit 0x2.
            subscriptionIdentifier_ = getDefaultInstance().getSubscriptionIdentifier();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }
        /**
         * <code>string subscription_identifier = 2;</code>
         * @param value The bytes for subscriptionIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setSubscriptionIdentifierBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Bytes that are not valid UTF-8 are rejected with IllegalArgumentException before
            // they are stored.
            checkByteStringIsUtf8(value);
            subscriptionIdentifier_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * Null until getInitialResultFieldBuilder first runs; from then on, while case 3 is
         * active, this builder owns the value and response_ is null.
         */
        private SingleFieldBuilderV3<
                QueryResponse, QueryResponse.Builder, QueryResponseOrBuilder> initialResultBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         * @return Whether the initialResult field is set.
         */
        @Override
        public boolean hasInitialResult() {
            return responseCase_ == 3;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         * @return The initialResult.
         */
        @Override
        public QueryResponse getInitialResult() {
            // Reads from whichever holder owns the value: response_ before a field builder exists,
            // the field builder afterwards; either way another active case gives the default
            // message.
            if (initialResultBuilder_ == null) {
                if (responseCase_ == 3) {
                    return (QueryResponse) response_;
                }
                return QueryResponse.getDefaultInstance();
            } else {
                if (responseCase_ == 3) {
                    return initialResultBuilder_.getMessage();
                }
                return QueryResponse.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         */
        public Builder setInitialResult(QueryResponse value) {
            // On the plain path null is checked here; when a field builder exists, the value is
            // passed straight to its setMessage.
            if (initialResultBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                response_ = value;
                onChanged();
            } else {
                initialResultBuilder_.setMessage(value);
            }
            // Setting the case after storing the value is what switches the oneof; any member that
            // was active before is no longer returned by its getter.
            responseCase_ = 3;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         */
        public Builder setInitialResult(
                QueryResponse.Builder builderForValue) {
            if (initialResultBuilder_ == null) {
                // The given builder is built now, so later edits to it do not reach this message.
                response_ = builderForValue.build();
                onChanged();
            } else {
                initialResultBuilder_.setMessage(builderForValue.build());
            }
            responseCase_ = 3;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         */
        public Builder mergeInitialResult(QueryResponse value) {
            if (initialResultBuilder_ == null) {
                // The identity check against the default message skips a merge that would only
                // copy it; an existing non-default case-3 value is merged field by field, and in
                // any other case value replaces what is there.
                if (responseCase_ == 3 &&
                        response_ != QueryResponse.getDefaultInstance()) {
                    response_ = QueryResponse.newBuilder((QueryResponse) response_)
                            .mergeFrom(value).buildPartial();
                } else {
                    // With another member active, its value is dropped here: the merged value
                    // becomes the whole initial result.
                    response_ = value;
                }
                onChanged();
            } else {
                // With a field builder, an active case 3 merges into the builder's content, while
                // another active case replaces it through setMessage.
                if (responseCase_ == 3) {
                    initialResultBuilder_.mergeFrom(value);
                } else {
                    initialResultBuilder_.setMessage(value);
                }
            }
            responseCase_ = 3;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         */
        public Builder clearInitialResult() {
            if (initialResultBuilder_ == null) {
                // Clearing only resets the oneof when this member is active; clearing initial
                // result while an update is active leaves the update alone.
                if (responseCase_ == 3) {
                    responseCase_ = 0;
                    response_ = null;
                    onChanged();
                }
            } else {
                if (responseCase_ == 3) {
                    responseCase_ = 0;
                    response_ = null;
                }
                // The nested builder is emptied even when another case is active, so its stale
                // content cannot reappear if case 3 is later chosen again.
                initialResultBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         */
        public QueryResponse.Builder getInitialResultBuilder() {
            // Creates the field builder if needed and selects case 3, so merely asking for this
            // builder makes hasInitialResult true and drops any other active member.
            return getInitialResultFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         */
        @Override
        public QueryResponseOrBuilder
        getInitialResultOrBuilder() {
            // Returns the live nested builder view when one owns the value, so reads see edits
            // made through getInitialResultBuilder.
            if ((responseCase_ == 3) && (initialResultBuilder_ != null)) {
                return initialResultBuilder_.getMessageOrBuilder();
            } else {
                if (responseCase_ == 3) {
                    return (QueryResponse) response_;
                }
                return QueryResponse.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryResponse initial_result = 3;</code>
         */
        private SingleFieldBuilderV3<
                QueryResponse, QueryResponse.Builder, QueryResponseOrBuilder>
        getInitialResultFieldBuilder() {
            if (initialResultBuilder_ == null) {
                // With another case active the plain value belongs to that case, so the new field
                // builder starts from the default message instead.
                if (!(responseCase_ == 3)) {
                    response_ = QueryResponse.getDefaultInstance();
                }
                // The field builder is seeded with the current value and linked to this builder;
                // isClean tells it whether this builder has changes not yet built.
                initialResultBuilder_ = new SingleFieldBuilderV3<>(
                        (QueryResponse) response_,
                        getParentForChildren(),
                        isClean());
                // Ownership moves to the field builder; buildPartialOneofs depends on this null to
                // take the value from the field builder instead.
                response_ = null;
            }
            responseCase_ = 3;
            // Selecting the case counts as a change, so any parent builder is notified.
            onChanged();
            return initialResultBuilder_;
        }

        /**
         * Null until getUpdateFieldBuilder runs; while non-null and case 4 is active, it owns the
         * update and response_ is null.
         */
        private SingleFieldBuilderV3<
                QueryUpdate, QueryUpdate.Builder, QueryUpdateOrBuilder> updateBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         * @return Whether the update field is set.
         */
        @Override
        public boolean hasUpdate() {
            return responseCase_ == 4;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         * @return The update.
         */
        @Override
        public QueryUpdate getUpdate() {
            // Reads the update from response_ or from the field builder, whichever owns it, and
            // falls back to the default message when case 4 is not active.
            if (updateBuilder_ == null) {
                if (responseCase_ == 4) {
                    return (QueryUpdate) response_;
                }
                return QueryUpdate.getDefaultInstance();
            } else {
                if (responseCase_ == 4) {
                    return updateBuilder_.getMessage();
                }
                return QueryUpdate.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         */
        public Builder setUpdate(QueryUpdate value) {
            // Null is rejected on the plain path; with a field builder the value goes to
            // setMessage.
            if (updateBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                response_ = value;
                onChanged();
            } else {
                updateBuilder_.setMessage(value);
            }
            // Makes update the active member, so any other member is no longer returned by its
            // getter.
            responseCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         */
        public Builder setUpdate(
                QueryUpdate.Builder builderForValue) {
            if (updateBuilder_ == null) {
                // Builds the given builder now, so later edits to it are not seen here.
                response_ = builderForValue.build();
                onChanged();
            } else {
                updateBuilder_.setMessage(builderForValue.build());
            }
            responseCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         */
        public Builder mergeUpdate(QueryUpdate value) {
            if (updateBuilder_ == null) {
                // A non-default update already present is merged with value; otherwise value
                // replaces whatever member was active.
                if (responseCase_ == 4 &&
                        response_ != QueryUpdate.getDefaultInstance()) {
                    response_ = QueryUpdate.newBuilder((QueryUpdate) response_)
                            .mergeFrom(value).buildPartial();
                } else {
                    response_ = value;
                }
                onChanged();
            } else {
                // With a field builder, an active update is merged into, while any other case is
                // replaced by value.
                if (responseCase_ == 4) {
                    updateBuilder_.mergeFrom(value);
                } else {
                    updateBuilder_.setMessage(value);
                }
            }
            responseCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         */
        public Builder clearUpdate() {
            if (updateBuilder_ == null) {
                // Resets the oneof only if update is the active member.
                if (responseCase_ == 4) {
                    responseCase_ = 0;
                    response_ = null;
                    onChanged();
                }
            } else {
                if (responseCase_ == 4) {
                    responseCase_ = 0;
                    response_ = null;
                }
                // Empties the nested builder regardless of the active case, so no old update
                // survives a later switch back to case 4.
                updateBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         */
        public QueryUpdate.Builder getUpdateBuilder() {
            // Selects case 4 as a side effect, so hasUpdate becomes true even if the returned
            // builder is never edited.
            return getUpdateFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         */
        @Override
        public QueryUpdateOrBuilder
        getUpdateOrBuilder() {
            // Returns the live nested view when a field builder owns an active update.
            if ((responseCase_ == 4) && (updateBuilder_ != null)) {
                return updateBuilder_.getMessageOrBuilder();
            } else {
                if (responseCase_ == 4) {
                    return (QueryUpdate) response_;
                }
                return QueryUpdate.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdate update = 4;</code>
         */
        private SingleFieldBuilderV3<
                QueryUpdate, QueryUpdate.Builder, QueryUpdateOrBuilder>
        getUpdateFieldBuilder() {
            if (updateBuilder_ == null) {
                // If update is not active, the field builder starts from the default QueryUpdate
                // instead of another member's value.
                if (!(responseCase_ == 4)) {
                    response_ = QueryUpdate.getDefaultInstance();
                }
                updateBuilder_ = new SingleFieldBuilderV3<>(
                        (QueryUpdate) response_,
                        getParentForChildren(),
                        isClean());
                // From here the field builder owns the update and response_ stays null.
                response_ = null;
            }
            responseCase_ = 4;
            onChanged();
            return updateBuilder_;
        }

        /**
         * Null until getCompleteFieldBuilder runs; while non-null and case 5 is active, it owns
         * the completion.
         */
        private SingleFieldBuilderV3<
                QueryUpdateComplete, QueryUpdateComplete.Builder, QueryUpdateCompleteOrBuilder> completeBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         * @return Whether the complete field is set.
         */
        @Override
        public boolean hasComplete() {
            return responseCase_ == 5;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         * @return The complete.
         */
        @Override
        public QueryUpdateComplete getComplete() {
            // Reads the completion from its current owner, or gives the default message when case
            // 5 is not active.
            if (completeBuilder_ == null) {
                if (responseCase_ == 5) {
                    return (QueryUpdateComplete) response_;
                }
                return QueryUpdateComplete.getDefaultInstance();
            } else {
                if (responseCase_ == 5) {
                    return completeBuilder_.getMessage();
                }
                return QueryUpdateComplete.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         */
        public Builder setComplete(QueryUpdateComplete value) {
            // Null is rejected on the plain path; setting a completion makes case 5 active and
            // drops any other member.
            if (completeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                response_ = value;
                onChanged();
            } else {
                completeBuilder_.setMessage(value);
            }
            responseCase_ = 5;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         */
        public Builder setComplete(
                QueryUpdateComplete.Builder builderForValue) {
            if (completeBuilder_ == null) {
                // The given builder is built immediately.
                response_ = builderForValue.build();
                onChanged();
            } else {
                completeBuilder_.setMessage(builderForValue.build());
            }
            responseCase_ = 5;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         */
        public Builder mergeComplete(QueryUpdateComplete value) {
            if (completeBuilder_ == null) {
                // Merges into an existing non-default completion; otherwise value replaces the
                // active member.
                if (responseCase_ == 5 &&
                        response_ != QueryUpdateComplete.getDefaultInstance()) {
                    response_ = QueryUpdateComplete.newBuilder((QueryUpdateComplete) response_)
                            .mergeFrom(value).buildPartial();
                } else {
                    response_ = value;
                }
                onChanged();
            } else {
                // With a field builder, case 5 merges into the builder's content, while any other
                // case is replaced by value.
                if (responseCase_ == 5) {
                    completeBuilder_.mergeFrom(value);
                } else {
                    completeBuilder_.setMessage(value);
                }
            }
            responseCase_ = 5;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         */
        public Builder clearComplete() {
            if (completeBuilder_ == null) {
                // Only an active completion resets the oneof.
                if (responseCase_ == 5) {
                    responseCase_ = 0;
                    response_ = null;
                    onChanged();
                }
            } else {
                if (responseCase_ == 5) {
                    responseCase_ = 0;
                    response_ = null;
                }
                // The nested builder is emptied in any case.
                completeBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         */
        public QueryUpdateComplete.Builder getCompleteBuilder() {
            // Selects case 5 even if the returned builder is never edited.
            return getCompleteFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         */
        @Override
        public QueryUpdateCompleteOrBuilder
        getCompleteOrBuilder() {
            // The live nested view is used only when a field builder owns an active completion.
            if ((responseCase_ == 5) && (completeBuilder_ != null)) {
                return completeBuilder_.getMessageOrBuilder();
            } else {
                if (responseCase_ == 5) {
                    return (QueryUpdateComplete) response_;
                }
                return QueryUpdateComplete.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateComplete complete = 5;</code>
         */
        private SingleFieldBuilderV3<
                QueryUpdateComplete, QueryUpdateComplete.Builder, QueryUpdateCompleteOrBuilder>
        getCompleteFieldBuilder() {
            if (completeBuilder_ == null) {
                // Starts from the default completion when case 5 is not already active.
                if (!(responseCase_ == 5)) {
                    response_ = QueryUpdateComplete.getDefaultInstance();
                }
                completeBuilder_ = new SingleFieldBuilderV3<>(
                        (QueryUpdateComplete) response_,
                        getParentForChildren(),
                        isClean());
                // Ownership moves to the field builder, as for the other members.
                response_ = null;
            }
            responseCase_ = 5;
            onChanged();
            return completeBuilder_;
        }

        /**
         * Null until getCompleteExceptionallyFieldBuilder runs; while non-null and case 6 is
         * active, it owns the value.
         */
        private SingleFieldBuilderV3<
                QueryUpdateCompleteExceptionally, QueryUpdateCompleteExceptionally.Builder, QueryUpdateCompleteExceptionallyOrBuilder> completeExceptionallyBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         * @return Whether the completeExceptionally field is set.
         */
        @Override
        public boolean hasCompleteExceptionally() {
            return responseCase_ == 6;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         * @return The completeExceptionally.
         */
        @Override
        public QueryUpdateCompleteExceptionally getCompleteExceptionally() {
            // Reads the exceptional completion from its owner, or gives the default message when
            // case 6 is not active.
            if (completeExceptionallyBuilder_ == null) {
                if (responseCase_ == 6) {
                    return (QueryUpdateCompleteExceptionally) response_;
                }
                return QueryUpdateCompleteExceptionally.getDefaultInstance();
            } else {
                if (responseCase_ == 6) {
                    return completeExceptionallyBuilder_.getMessage();
                }
                return QueryUpdateCompleteExceptionally.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         */
        public Builder setCompleteExceptionally(QueryUpdateCompleteExceptionally value) {
            // Null is rejected on the plain path; setting this member makes case 6 active.
            if (completeExceptionallyBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                response_ = value;
                onChanged();
            } else {
                completeExceptionallyBuilder_.setMessage(value);
            }
            responseCase_ = 6;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         */
        public Builder setCompleteExceptionally(
                QueryUpdateCompleteExceptionally.Builder builderForValue) {
            if (completeExceptionallyBuilder_ == null) {
                // The given builder is built immediately, so later edits to it are not seen.
                response_ = builderForValue.build();
                onChanged();
            } else {
                completeExceptionallyBuilder_.setMessage(builderForValue.build());
            }
            responseCase_ = 6;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         */
        public Builder mergeCompleteExceptionally(QueryUpdateCompleteExceptionally value) {
            if (completeExceptionallyBuilder_ == null) {
                // Merges into an existing non-default value; otherwise value replaces the active
                // member.
                if (responseCase_ == 6 &&
                        response_ != QueryUpdateCompleteExceptionally.getDefaultInstance()) {
                    response_ = QueryUpdateCompleteExceptionally.newBuilder((QueryUpdateCompleteExceptionally) response_)
                            .mergeFrom(value).buildPartial();
                } else {
                    response_ = value;
                }
                onChanged();
            } else {
                // With a field builder, case 6 merges into its content, while any other case is
                // replaced by value.
                if (responseCase_ == 6) {
                    completeExceptionallyBuilder_.mergeFrom(value);
                } else {
                    completeExceptionallyBuilder_.setMessage(value);
                }
            }
            responseCase_ = 6;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         */
        public Builder clearCompleteExceptionally() {
            if (completeExceptionallyBuilder_ == null) {
                // Only an active exceptional completion resets the oneof.
                if (responseCase_ == 6) {
                    responseCase_ = 0;
                    response_ = null;
                    onChanged();
                }
            } else {
                if (responseCase_ == 6) {
                    responseCase_ = 0;
                    response_ = null;
                }
                // The nested builder is emptied regardless of the active case.
                completeExceptionallyBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         */
        public QueryUpdateCompleteExceptionally.Builder getCompleteExceptionallyBuilder() {
            // Selects case 6 as a side effect of returning the builder.
            return getCompleteExceptionallyFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         */
        @Override
        public QueryUpdateCompleteExceptionallyOrBuilder
        getCompleteExceptionallyOrBuilder() {
            // The live nested view is used only when a field builder owns an active case 6.
            if ((responseCase_ == 6) && (completeExceptionallyBuilder_ != null)) {
                return completeExceptionallyBuilder_.getMessageOrBuilder();
            } else {
                if (responseCase_ == 6) {
                    return (QueryUpdateCompleteExceptionally) response_;
                }
                return QueryUpdateCompleteExceptionally.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.query.QueryUpdateCompleteExceptionally complete_exceptionally = 6;</code>
         */
        private SingleFieldBuilderV3<
                QueryUpdateCompleteExceptionally, QueryUpdateCompleteExceptionally.Builder, QueryUpdateCompleteExceptionallyOrBuilder>
        getCompleteExceptionallyFieldBuilder() {
            if (completeExceptionallyBuilder_ == null) {
                // Starts from the default value when case 6 is not already active.
                if (!(responseCase_ == 6)) {
                    response_ = QueryUpdateCompleteExceptionally.getDefaultInstance();
                }
                completeExceptionallyBuilder_ = new SingleFieldBuilderV3<>(
                        (QueryUpdateCompleteExceptionally) response_,
                        getParentForChildren(),
                        isClean());
                // From here the field builder owns the value and response_ is null.
                response_ = null;
            }
            responseCase_ = 6;
            onChanged();
            return completeExceptionallyBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces all unknown fields; the override only narrows the return type for chaining.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Adds unknown fields to those already held; the override only narrows the return
            // type.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse)
    private static final SubscriptionQueryResponse DEFAULT_INSTANCE;
    static {
        // Created once when the class loads. It holds "" for both strings and no oneof member, and
        // mergeFrom and toBuilder compare against it by identity.
        DEFAULT_INSTANCE = new SubscriptionQueryResponse();
    }

    public static SubscriptionQueryResponse getDefaultInstance() {
        // Every caller gets this same instance; getters that find their member absent return the
        // default instances of the nested types in the same way.
        return DEFAULT_INSTANCE;
    }

    private static final Parser<SubscriptionQueryResponse>
            PARSER = new AbstractParser<SubscriptionQueryResponse>() {
        @Override
        public SubscriptionQueryResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse uses a new builder, so the shared PARSER keeps no state between calls.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The partly read message is attached to the exception, so a caller can inspect
                // what was decoded before the failure.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // Converted to the parser's declared exception type; with no required fields the
                // builder does not raise this itself.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Any other read error is wrapped so the parser throws only
                // InvalidProtocolBufferException, still with the partial message attached.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial skips the initialization check, which has nothing to reject for this
            // type.
            return builder.buildPartial();
        }
    };

    public static Parser<SubscriptionQueryResponse> parser() {
        // The same shared PARSER backs every static parseFrom and parseDelimitedFrom overload.
        return PARSER;
    }

    @Override
    public Parser<SubscriptionQueryResponse> getParserForType() {
        // Lets code that holds only a Message parse more messages of this type.
        return PARSER;
    }

    @Override
    public SubscriptionQueryResponse getDefaultInstanceForType() {
        // Gives the shared empty message, the same one getDefaultInstance returns.
        return DEFAULT_INSTANCE;
    }

}
