/*
 * Defines a protocol-buffers message for a query response, together with its mutable Builder. The
 * message carries a message id, an error code, an optional error message, an optional serialized
 * payload, a string-keyed metadata map, a list of processing instructions, a request id, and the
 * responding client and stream ids. New messages come from Builder.buildPartial, reached through
 * newBuilder, toBuilder or PARSER; PARSER first fills a Builder with
 * Builder.mergeFrom(CodedInputStream). String fields are stored as either String or UTF-8
 * ByteString and converted on demand. Serialized size, hash code and initialization state are
 * memoized, and the Builder copies only the fields its bit mask marks as touched.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.MapFieldBuilder;
import com.google.protobuf.MapFieldReflectionAccessor;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.ErrorMessageOrBuilder;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.MetaDataValueOrBuilder;
import io.obrelia.axonserver.grpc.ProcessingInstruction;
import io.obrelia.axonserver.grpc.ProcessingInstructionOrBuilder;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse}
 */
public final class ForwardedQueryResponse extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse)
        ForwardedQueryResponseOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use ForwardedQueryResponse.newBuilder() to construct.
    private ForwardedQueryResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Used for DEFAULT_INSTANCE and by newInstance. Each string field becomes "" and the
     * instruction list becomes the shared empty list, so readers never see null there.
     * errorMessage_, payload_ and metaData_ stay null, and their getters substitute default
     * instances or an empty map.
     */
    private ForwardedQueryResponse() {
        messageIdentifier_ = "";
        errorCode_ = "";
        processingInstructions_ = java.util.Collections.emptyList();
        requestIdentifier_ = "";
        respondingClientId_ = "";
        respondingClientStreamId_ = "";
    }

    /**
     * The GeneratedMessageV3 runtime calls this when it needs a fresh empty instance of this type.
     * It returns the same empty state that the no-argument constructor sets up.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new ForwardedQueryResponse();
    }

    /**
     * The descriptor held in InternalApi lists the message's fields and types. hashCode mixes it
     * in, and reflective access such as setField goes through the accessor table built from it.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_descriptor;
    }

    /**
     * Reflection reaches map fields by number. Field 5 (meta_data) is the only map in this
     * message, so any other number is a programming error and throws a RuntimeException that names
     * the number.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapFieldReflectionAccessor internalGetMapFieldReflection(
            int number) {
        switch (number) {
            case 5:
                return internalGetMetaData();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }

    /**
     * ensureFieldAccessorsInitialized binds the shared accessor table to this class and to Builder
     * on first use. Later calls return the already initialized table.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ForwardedQueryResponse.class, Builder.class);
    }

    /**
     * Presence bits of the built message: 0x1 means error_message was set and 0x2 means payload
     * was set. String, map and list fields have no bit here; an empty value is their "unset"
     * state.
     */
    private int bitField0_;
    public static final int MESSAGE_IDENTIFIER_FIELD_NUMBER = 1;
    /**
     * Holds a String or a UTF-8 ByteString: a ByteString when copied from a parsed builder, a
     * String when set from Java. The field is volatile so that the form one thread's getter caches
     * is visible to other threads.
     */
    @SuppressWarnings("serial")
    private volatile Object messageIdentifier_ = "";

    /**
     * <pre>
     * messageIdentifier of forwarded query (in forwarded query id)
     * </pre>
     *
     * <code>string message_identifier = 1;</code>
     * @return The messageIdentifier.
     */
    @Override
    public String getMessageIdentifier() {
        // A parsed value arrives as a ByteString. The first call decodes it from UTF-8 and stores
        // the String back, so later calls return it without decoding again.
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
     * messageIdentifier of forwarded query (in forwarded query id)
     * </pre>
     *
     * <code>string message_identifier = 1;</code>
     * @return The bytes for messageIdentifier.
     */
    @Override
    public ByteString
    getMessageIdentifierBytes() {
        // Encodes a String value to UTF-8 once and caches the ByteString. writeTo and
        // getSerializedSize can then use the bytes directly. The field keeps whichever form was
        // requested last.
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

    public static final int ERROR_CODE_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString storage and lazy conversion as messageIdentifier_, for field 2.
     */
    @SuppressWarnings("serial")
    private volatile Object errorCode_ = "";

    /**
     * <code>string error_code = 2;</code>
     * @return The errorCode.
     */
    @Override
    public String getErrorCode() {
        // Decodes and caches the String form the same way getMessageIdentifier does.
        Object ref = errorCode_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            errorCode_ = s;
            return s;
        }
    }

    /**
     * <code>string error_code = 2;</code>
     * @return The bytes for errorCode.
     */
    @Override
    public ByteString
    getErrorCodeBytes() {
        // Encodes and caches the ByteString form the same way getMessageIdentifierBytes does.
        Object ref = errorCode_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            errorCode_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ERROR_MESSAGE_FIELD_NUMBER = 3;
    /**
     * Null when the builder never set error_message. buildPartial0 sets the field and presence bit
     * 0x1 together.
     */
    private ErrorMessage errorMessage_;

    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     * @return Whether the errorMessage field is set.
     */
    @Override
    public boolean hasErrorMessage() {
        // Bit 0x1 is set only by buildPartial0, and only when the builder's bit 0x4 was set. It is
        // therefore the one reliable way to tell "unset" from "set to an empty ErrorMessage".
        return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     * @return The errorMessage.
     */
    @Override
    public io.obrelia.axonserver.grpc.ErrorMessage getErrorMessage() {
        // Never returns null: an unset field yields ErrorMessage.getDefaultInstance(). Callers
        // that care about presence should check hasErrorMessage first.
        return errorMessage_ == null ? io.obrelia.axonserver.grpc.ErrorMessage.getDefaultInstance() : errorMessage_;
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.ErrorMessageOrBuilder getErrorMessageOrBuilder() {
        return errorMessage_ == null ? io.obrelia.axonserver.grpc.ErrorMessage.getDefaultInstance() : errorMessage_;
    }

    public static final int PAYLOAD_FIELD_NUMBER = 4;
    /**
     * Null unless the builder set payload. Its presence is tracked by bit 0x2 of bitField0_.
     */
    private SerializedObject payload_;

    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     * @return Whether the payload field is set.
     */
    @Override
    public boolean hasPayload() {
        // Bit 0x2 comes from the builder's bit 0x8 in buildPartial0.
        return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     * @return The payload.
     */
    @Override
    public SerializedObject getPayload() {
        // Falls back to SerializedObject.getDefaultInstance() when unset, so the result is never
        // null.
        return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     */
    @Override
    public SerializedObjectOrBuilder getPayloadOrBuilder() {
        return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
    }

    public static final int META_DATA_FIELD_NUMBER = 5;

    /**
     * Holder class that creates the prototype map entry on first access. Its key defaults to ""
     * and its value to the MetaDataValue default instance. writeTo, getSerializedSize and
     * mergeFrom use it to encode or parse each metadata pair as a small nested message.
     */
    private static final class MetaDataDefaultEntryHolder {
        static final MapEntry<
                String, io.obrelia.axonserver.grpc.MetaDataValue> defaultEntry =
                MapEntry
                        .<String, io.obrelia.axonserver.grpc.MetaDataValue>newDefaultInstance(
                                InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_MetaDataEntry_descriptor,
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.MESSAGE,
                                io.obrelia.axonserver.grpc.MetaDataValue.getDefaultInstance());
    }

    /**
     * Null when the builder never touched the metadata map. buildPartial0 fills it only when the
     * builder's bit 0x10 is set.
     */
    @SuppressWarnings("serial")
    private MapField<
            String, io.obrelia.axonserver.grpc.MetaDataValue> metaData_;

    private MapField<String, io.obrelia.axonserver.grpc.MetaDataValue>
    internalGetMetaData() {
        // A null map reads as a shared empty MapField, so every reader works without null checks
        // and nothing is allocated for messages without metadata.
        if (metaData_ == null) {
            return MapField.emptyMapField(
                    MetaDataDefaultEntryHolder.defaultEntry);
        }
        return metaData_;
    }

    public int getMetaDataCount() {
        return internalGetMetaData().getMap().size();
    }

    /**
     * <pre>
     * The MetaData containing the properties of the Message
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public boolean containsMetaData(
            String key) {
        // Null keys are rejected with a NullPointerException, which matches the builder refusing
        // null keys on insert.
        if (key == null) {
            throw new NullPointerException("map key");
        }
        return internalGetMetaData().getMap().containsKey(key);
    }

    /**
     * Use {@link #getMetaDataMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, io.obrelia.axonserver.grpc.MetaDataValue> getMetaData() {
        return getMetaDataMap();
    }

    /**
     * <pre>
     * The MetaData containing the properties of the Message
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public Map<String, io.obrelia.axonserver.grpc.MetaDataValue> getMetaDataMap() {
        return internalGetMetaData().getMap();
    }

    /**
     * <pre>
     * The MetaData containing the properties of the Message
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.MetaDataValue getMetaDataOrDefault(
            String key,
            io.obrelia.axonserver.grpc.MetaDataValue defaultValue) {
        if (key == null) {
            throw new NullPointerException("map key");
        }
        // The value comes from the read-only map view. An absent key returns the caller's
        // defaultValue, which may itself be null.
        Map<String, io.obrelia.axonserver.grpc.MetaDataValue> map =
                internalGetMetaData().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <pre>
     * The MetaData containing the properties of the Message
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.MetaDataValue getMetaDataOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException("map key");
        }
        Map<String, io.obrelia.axonserver.grpc.MetaDataValue> map =
                internalGetMetaData().getMap();
        // An absent key throws an IllegalArgumentException with no message, unlike
        // getMetaDataOrDefault.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int PROCESSING_INSTRUCTIONS_FIELD_NUMBER = 6;
    /**
     * The list handed over at build time is returned as is by the list getters. It is either the
     * shared empty list, an unmodifiable wrapper from buildPartialRepeatedFields, the result of
     * the field builder's build, or a list adopted from another message.
     */
    @SuppressWarnings("serial")
    private List<ProcessingInstruction> processingInstructions_;

    /**
     * <pre>
     * Instructions for query processing
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public List<ProcessingInstruction> getProcessingInstructionsList() {
        return processingInstructions_;
    }

    /**
     * <pre>
     * Instructions for query processing
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public List<? extends ProcessingInstructionOrBuilder>
    getProcessingInstructionsOrBuilderList() {
        return processingInstructions_;
    }

    /**
     * <pre>
     * Instructions for query processing
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public int getProcessingInstructionsCount() {
        return processingInstructions_.size();
    }

    /**
     * <pre>
     * Instructions for query processing
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public ProcessingInstruction getProcessingInstructions(int index) {
        // Delegates to List.get, so an index outside 0..count-1 throws IndexOutOfBoundsException.
        return processingInstructions_.get(index);
    }

    /**
     * <pre>
     * Instructions for query processing
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public ProcessingInstructionOrBuilder getProcessingInstructionsOrBuilder(
            int index) {
        return processingInstructions_.get(index);
    }

    public static final int REQUEST_IDENTIFIER_FIELD_NUMBER = 7;
    @SuppressWarnings("serial")
    private volatile Object requestIdentifier_ = "";

    /**
     * <pre>
     * Corresponding request identifier added by request initiator.
     * </pre>
     *
     * <code>string request_identifier = 7;</code>
     * @return The requestIdentifier.
     */
    @Override
    public String getRequestIdentifier() {
        // Decodes and caches the String form, as getMessageIdentifier does.
        Object ref = requestIdentifier_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            requestIdentifier_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Corresponding request identifier added by request initiator.
     * </pre>
     *
     * <code>string request_identifier = 7;</code>
     * @return The bytes for requestIdentifier.
     */
    @Override
    public ByteString
    getRequestIdentifierBytes() {
        // Encodes and caches the ByteString form, as getMessageIdentifierBytes does.
        Object ref = requestIdentifier_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            requestIdentifier_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field numbers jump from 7 to 15 here. Field 15 still has a one-byte tag: (15 << 3) | 2 =
     * 122, which is below 128.
     */
    public static final int RESPONDINGCLIENTID_FIELD_NUMBER = 15;
    @SuppressWarnings("serial")
    private volatile Object respondingClientId_ = "";

    /**
     * <pre>
     * Id of the client that responded
     * </pre>
     *
     * <code>string respondingClientId = 15;</code>
     * @return The respondingClientId.
     */
    @Override
    public String getRespondingClientId() {
        // Decodes and caches the String form, as getMessageIdentifier does.
        Object ref = respondingClientId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            respondingClientId_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Id of the client that responded
     * </pre>
     *
     * <code>string respondingClientId = 15;</code>
     * @return The bytes for respondingClientId.
     */
    @Override
    public ByteString
    getRespondingClientIdBytes() {
        // Encodes and caches the ByteString form, as getMessageIdentifierBytes does.
        Object ref = respondingClientId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            respondingClientId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 16 is the first number whose tag needs two varint bytes: (16 << 3) | 2 = 130, which is
     * at least 128. Builder.mergeFrom therefore matches it as case 130.
     */
    public static final int RESPONDING_CLIENT_STREAM_ID_FIELD_NUMBER = 16;
    @SuppressWarnings("serial")
    private volatile Object respondingClientStreamId_ = "";

    /**
     * <pre>
     * Stream identifier of the connectorClient that responded
     * </pre>
     *
     * <code>string respondingClientStreamId = 16;</code>
     * @return The respondingClientStreamId.
     */
    @Override
    public String getRespondingClientStreamId() {
        // Decodes and caches the String form, as getMessageIdentifier does.
        Object ref = respondingClientStreamId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            respondingClientStreamId_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Stream identifier of the connectorClient that responded
     * </pre>
     *
     * <code>string respondingClientStreamId = 16;</code>
     * @return The bytes for respondingClientStreamId.
     */
    @Override
    public ByteString
    getRespondingClientStreamIdBytes() {
        // Encodes and caches the ByteString form, as getMessageIdentifierBytes does.
        Object ref = respondingClientStreamId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            respondingClientStreamId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The message declares no required fields and checks nothing nested. The first call therefore
     * stores 1, and every later call returns true from the cache.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in ascending field-number order. Strings are skipped when empty, which is
     * their default, so a fresh message serializes to zero bytes. Nested messages are written only
     * when their presence bit is set.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // GeneratedMessageV3.isStringEmpty accepts either the String or the ByteString form, so
        // this check never forces a conversion.
        if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
            GeneratedMessageV3.writeString(output, 1, messageIdentifier_);
        }
        if (!GeneratedMessageV3.isStringEmpty(errorCode_)) {
            GeneratedMessageV3.writeString(output, 2, errorCode_);
        }
        // Checks the presence bit, not null. An explicitly set default ErrorMessage is therefore
        // still written, as tag 26 followed by a zero length.
        if (((bitField0_ & 0x00000001) != 0)) {
            output.writeMessage(3, getErrorMessage());
        }
        if (((bitField0_ & 0x00000002) != 0)) {
            output.writeMessage(4, getPayload());
        }
        // Each metadata pair is written as one length-delimited field 5 entry built from the
        // default-entry prototype. An empty map writes nothing.
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetMetaData(),
                        MetaDataDefaultEntryHolder.defaultEntry,
                        5);
        // Each instruction becomes its own field 6 record, in list order, which is how repeated
        // message fields appear on the wire.
        for (int i = 0; i < processingInstructions_.size(); i++) {
            output.writeMessage(6, processingInstructions_.get(i));
        }
        if (!GeneratedMessageV3.isStringEmpty(requestIdentifier_)) {
            GeneratedMessageV3.writeString(output, 7, requestIdentifier_);
        }
        if (!GeneratedMessageV3.isStringEmpty(respondingClientId_)) {
            GeneratedMessageV3.writeString(output, 15, respondingClientId_);
        }
        if (!GeneratedMessageV3.isStringEmpty(respondingClientStreamId_)) {
            GeneratedMessageV3.writeString(output, 16, respondingClientStreamId_);
        }
        // Unknown fields kept from parsing are written last, so data from newer senders survives a
        // parse-and-write round trip.
        getUnknownFields().writeTo(output);
    }

    /**
     * The memoized result lives in the inherited memoizedSize, where -1 means not yet computed.
     * Reusing it is valid because a built message's fields do not change. Only the cached String
     * or ByteString representation changes, and that does not change the encoded bytes.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Example: messageIdentifier "abc" adds computeStringSize(1, "abc") = 1 tag byte + 1
        // length byte + 3 data bytes = 5.
        if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
            size += GeneratedMessageV3.computeStringSize(1, messageIdentifier_);
        }
        if (!GeneratedMessageV3.isStringEmpty(errorCode_)) {
            size += GeneratedMessageV3.computeStringSize(2, errorCode_);
        }
        if (((bitField0_ & 0x00000001) != 0)) {
            size += CodedOutputStream
                    .computeMessageSize(3, getErrorMessage());
        }
        if (((bitField0_ & 0x00000002) != 0)) {
            size += CodedOutputStream
                    .computeMessageSize(4, getPayload());
        }
        // Sizes each metadata pair by building a temporary MapEntry from the prototype, the same
        // form serializeStringMapTo writes. Each entry is sized as its own field 5 message, so the
        // sum matches what writeTo emits.
        for (Map.Entry<String, io.obrelia.axonserver.grpc.MetaDataValue> entry
                : internalGetMetaData().getMap().entrySet()) {
            MapEntry<String, io.obrelia.axonserver.grpc.MetaDataValue>
                    metaData__ = MetaDataDefaultEntryHolder.defaultEntry.newBuilderForType()
                                                                        .setKey(entry.getKey())
                                                                        .setValue(entry.getValue())
                                                                        .build();
            size += CodedOutputStream
                    .computeMessageSize(5, metaData__);
        }
        for (int i = 0; i < processingInstructions_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(6, processingInstructions_.get(i));
        }
        if (!GeneratedMessageV3.isStringEmpty(requestIdentifier_)) {
            size += GeneratedMessageV3.computeStringSize(7, requestIdentifier_);
        }
        if (!GeneratedMessageV3.isStringEmpty(respondingClientId_)) {
            size += GeneratedMessageV3.computeStringSize(15, respondingClientId_);
        }
        if (!GeneratedMessageV3.isStringEmpty(respondingClientStreamId_)) {
            size += GeneratedMessageV3.computeStringSize(16, respondingClientStreamId_);
        }
        // Unknown fields count toward the size because writeTo emits them too.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Two messages are equal when every field matches, including presence of the two nested
     * messages and the unknown fields. Strings compare through their getters, so a String form and
     * a ByteString form of the same text are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Any other object type is handed to the superclass, which compares through descriptors
        // and reflection.
        if (!(obj instanceof ForwardedQueryResponse)) {
            return super.equals(obj);
        }
        ForwardedQueryResponse other = (ForwardedQueryResponse) obj;

        if (!getMessageIdentifier()
                .equals(other.getMessageIdentifier())) {
            return false;
        }
        if (!getErrorCode()
                .equals(other.getErrorCode())) {
            return false;
        }
        // Presence is compared before value. An unset error_message and one explicitly set to
        // ErrorMessage.getDefaultInstance() have equal getter results but still make the messages
        // unequal.
        if (hasErrorMessage() != other.hasErrorMessage()) {
            return false;
        }
        if (hasErrorMessage()) {
            if (!getErrorMessage()
                    .equals(other.getErrorMessage())) {
                return false;
            }
        }
        if (hasPayload() != other.hasPayload()) {
            return false;
        }
        if (hasPayload()) {
            if (!getPayload()
                    .equals(other.getPayload())) {
                return false;
            }
        }
        // The MapField comparison looks at the map contents, so entry order does not matter.
        if (!internalGetMetaData().equals(
                other.internalGetMetaData())) {
            return false;
        }
        // List equality is element by element and in order, so the same instructions in another
        // order are not equal.
        if (!getProcessingInstructionsList()
                .equals(other.getProcessingInstructionsList())) {
            return false;
        }
        if (!getRequestIdentifier()
                .equals(other.getRequestIdentifier())) {
            return false;
        }
        if (!getRespondingClientId()
                .equals(other.getRespondingClientId())) {
            return false;
        }
        if (!getRespondingClientStreamId()
                .equals(other.getRespondingClientStreamId())) {
            return false;
        }
        if (!getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    /**
     * The result is cached in the inherited memoizedHashCode, where 0 means not computed. Each
     * included field adds hash = 53 * (37 * hash + fieldNumber) + valueHash, starting from 41
     * mixed with the descriptor hash.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + MESSAGE_IDENTIFIER_FIELD_NUMBER;
        hash = (53 * hash) + getMessageIdentifier().hashCode();
        hash = (37 * hash) + ERROR_CODE_FIELD_NUMBER;
        hash = (53 * hash) + getErrorCode().hashCode();
        // Optional messages, the map and the list are mixed in only when present or non-empty.
        // This keeps the hash consistent with equals, where unset and empty compare the same way.
        if (hasErrorMessage()) {
            hash = (37 * hash) + ERROR_MESSAGE_FIELD_NUMBER;
            hash = (53 * hash) + getErrorMessage().hashCode();
        }
        if (hasPayload()) {
            hash = (37 * hash) + PAYLOAD_FIELD_NUMBER;
            hash = (53 * hash) + getPayload().hashCode();
        }
        if (!internalGetMetaData().getMap().isEmpty()) {
            hash = (37 * hash) + META_DATA_FIELD_NUMBER;
            hash = (53 * hash) + internalGetMetaData().hashCode();
        }
        if (getProcessingInstructionsCount() > 0) {
            hash = (37 * hash) + PROCESSING_INSTRUCTIONS_FIELD_NUMBER;
            hash = (53 * hash) + getProcessingInstructionsList().hashCode();
        }
        hash = (37 * hash) + REQUEST_IDENTIFIER_FIELD_NUMBER;
        hash = (53 * hash) + getRequestIdentifier().hashCode();
        hash = (37 * hash) + RESPONDINGCLIENTID_FIELD_NUMBER;
        hash = (53 * hash) + getRespondingClientId().hashCode();
        hash = (37 * hash) + RESPONDING_CLIENT_STREAM_ID_FIELD_NUMBER;
        hash = (53 * hash) + getRespondingClientStreamId().hashCode();
        // Unknown fields take part in the hash because equals compares them too.
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload below delegates to PARSER. The in-memory
     * inputs report malformed data as InvalidProtocolBufferException.
     */
    public static ForwardedQueryResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ForwardedQueryResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ForwardedQueryResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ForwardedQueryResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ForwardedQueryResponse parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ForwardedQueryResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream-based parsing goes through parseWithIOException, which lets plain I/O failures
     * surface as IOException rather than wrapped protocol errors.
     */
    public static ForwardedQueryResponse parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ForwardedQueryResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then parses exactly that many bytes. This allows several
     * messages to follow one another on one stream.
     */
    public static ForwardedQueryResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static ForwardedQueryResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Parses from an already positioned CodedInputStream, reading until the end of input or an
     * end-group tag.
     */
    public static ForwardedQueryResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ForwardedQueryResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * A new builder starts from the default instance. toBuilder recognizes that instance and
     * returns a plain Builder without merging anything.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype through mergeFrom, so its empty strings and unset nested messages leave
     * the fresh builder's defaults in place.
     */
    public static Builder newBuilder(ForwardedQueryResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * DEFAULT_INSTANCE is compared by identity. Merging it would change nothing, so that case
     * skips straight to an empty Builder.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message sits inside a parent builder. The parent is passed on so that changes
     * here reach the parent through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse)
            ForwardedQueryResponseOrBuilder {
        /**
         * Builder that collects field values, records in bitField0_ which ones were touched, and
         * turns them into a message in buildPartial. A builder can keep being changed after
         * building, because shared lists are copied before the next in-place change.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_descriptor;
        }

        /**
         * Reflective read access to the builder's metadata map. As in the message, field 5 is the
         * only valid number.
         */
        @SuppressWarnings({"rawtypes"})
        protected MapFieldReflectionAccessor internalGetMapFieldReflection(
                int number) {
            switch (number) {
                case 5:
                    return internalGetMetaData();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        /**
         * Reflective write access goes through internalGetMutableMetaData, which creates the map
         * if needed and marks it as touched.
         */
        @SuppressWarnings({"rawtypes"})
        protected MapFieldReflectionAccessor internalGetMutableMapFieldReflection(
                int number) {
            switch (number) {
                case 5:
                    return internalGetMutableMetaData();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ForwardedQueryResponse.class, Builder.class);
        }

        // Construct using ForwardedQueryResponse.newBuilder()
        private Builder() {
            // The plain constructor, used by newBuilder and toBuilder. It has no parent to notify.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * When GeneratedMessageV3.alwaysUseFieldBuilders is on, the three nested-field builders
         * are created eagerly. All access then goes through them instead of through the plain
         * fields.
         */
        private void maybeForceBuilderInitialization() {
            if (ForwardedQueryResponse.alwaysUseFieldBuilders) {
                getErrorMessageFieldBuilder();
                getPayloadFieldBuilder();
                getProcessingInstructionsFieldBuilder();
            }
        }

        /**
         * Resets the builder to the default state. Single-field builders are disposed and dropped,
         * so their getters read the plain fields again. The list builder, if one exists, is kept
         * but emptied. Clearing the metadata goes through internalGetMutableMetaData, which sets
         * bit 0x10 again after bitField0_ was zeroed.
         */
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            messageIdentifier_ = "";
            errorCode_ = "";
            errorMessage_ = null;
            if (errorMessageBuilder_ != null) {
                errorMessageBuilder_.dispose();
                errorMessageBuilder_ = null;
            }
            payload_ = null;
            if (payloadBuilder_ != null) {
                payloadBuilder_.dispose();
                payloadBuilder_ = null;
            }
            internalGetMutableMetaData().clear();
            if (processingInstructionsBuilder_ == null) {
                processingInstructions_ = java.util.Collections.emptyList();
            } else {
                processingInstructions_ = null;
                processingInstructionsBuilder_.clear();
            }
            // The list now points to the shared empty list, or to storage owned by the list
            // builder. Bit 0x20 must be off so that the next add copies into a fresh ArrayList
            // rather than changing a shared list.
            bitField0_ = (bitField0_ & ~0x00000020);
            requestIdentifier_ = "";
            respondingClientId_ = "";
            respondingClientStreamId_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_descriptor;
        }

        @Override
        public ForwardedQueryResponse getDefaultInstanceForType() {
            return ForwardedQueryResponse.getDefaultInstance();
        }

        /**
         * isInitialized always returns true for this type, so build never throws here and returns
         * the same result as buildPartial.
         */
        @Override
        public ForwardedQueryResponse build() {
            ForwardedQueryResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * The repeated field is always transferred. The other fields are copied only when at least
         * one bit in bitField0_ is set, which skips buildPartial0 for a builder nothing has
         * touched. onBuilt then informs the parent, if any.
         */
        @Override
        public ForwardedQueryResponse buildPartial() {
            ForwardedQueryResponse result = new ForwardedQueryResponse(this);
            buildPartialRepeatedFields(result);
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        private void buildPartialRepeatedFields(
                ForwardedQueryResponse result) {
            // Without a list builder the plain list is handed over. Example: add A, build (the
            // message gets [A] and bit 0x20 is cleared), then add B.
            // ensureProcessingInstructionsIsMutable copies into a new [A, B], and the built
            // message still holds [A].
            if (processingInstructionsBuilder_ == null) {
                if (((bitField0_ & 0x00000020) != 0)) {
                    processingInstructions_ = java.util.Collections.unmodifiableList(processingInstructions_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.processingInstructions_ = processingInstructions_;
            } else {
                // With a list builder, its build produces the list that the message receives.
                result.processingInstructions_ = processingInstructionsBuilder_.build();
            }
        }

        /**
         * Copies only fields whose builder bit is set and translates the two nested-message bits
         * into the message's layout.
         */
        private void buildPartial0(
                ForwardedQueryResponse result) {
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.messageIdentifier_ = messageIdentifier_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.errorCode_ = errorCode_;
            }
            // Example: builder bits 0x4 (error message) and 0x8 (payload), i.e. 0xC, become
            // message bits 0x1 and 0x2, i.e. 0x3. The string, map and builder-list bits have no
            // counterpart in the message.
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000004) != 0)) {
                // If a field builder exists, the value is built from it, which reflects edits made
                // through getErrorMessageBuilder. Otherwise the plain value is used.
                result.errorMessage_ = errorMessageBuilder_ == null
                        ? errorMessage_
                        : errorMessageBuilder_.build();
                to_bitField0_ |= 0x00000001;
            }
            if (((from_bitField0_ & 0x00000008) != 0)) {
                result.payload_ = payloadBuilder_ == null
                        ? payload_
                        : payloadBuilder_.build();
                to_bitField0_ |= 0x00000002;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                // Builds an immutable MapField from the builder map. Each stored value or value
                // builder is converted through metaDataConverter.
                result.metaData_ = internalGetMetaData().build(MetaDataDefaultEntryHolder.defaultEntry);
            }
            if (((from_bitField0_ & 0x00000040) != 0)) {
                result.requestIdentifier_ = requestIdentifier_;
            }
            if (((from_bitField0_ & 0x00000080) != 0)) {
                result.respondingClientId_ = respondingClientId_;
            }
            if (((from_bitField0_ & 0x00000100) != 0)) {
                result.respondingClientStreamId_ = respondingClientStreamId_;
            }
            // ORs the bits into the result, whose own bits start at 0 because the constructor
            // leaves them unset.
            result.bitField0_ |= to_bitField0_;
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

        /**
         * Values of this exact type take the typed merge below. Any other Message is merged by the
         * superclass through reflection on matching fields.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof ForwardedQueryResponse) {
                return mergeFrom((ForwardedQueryResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Strings overwrite only when the other message's value is non-empty. Nested messages
         * merge field by field, metadata entries overwrite per key, instructions are appended, and
         * unknown fields are merged. The default instance is returned early because it contributes
         * nothing.
         */
        public Builder mergeFrom(ForwardedQueryResponse other) {
            if (other == ForwardedQueryResponse.getDefaultInstance()) {
                return this;
            }
            if (!other.getMessageIdentifier().isEmpty()) {
                // Copies the raw stored object, either String or ByteString, so no conversion
                // happens during the merge.
                messageIdentifier_ = other.messageIdentifier_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            if (!other.getErrorCode().isEmpty()) {
                errorCode_ = other.errorCode_;
                bitField0_ |= 0x00000002;
                onChanged();
            }
            if (other.hasErrorMessage()) {
                mergeErrorMessage(other.getErrorMessage());
            }
            if (other.hasPayload()) {
                mergePayload(other.getPayload());
            }
            // Merges the other map's entries, replacing values for keys that already exist. The
            // call also sets bit 0x10, even when the other map is empty.
            internalGetMutableMetaData().mergeFrom(
                    other.internalGetMetaData());
            bitField0_ |= 0x00000010;
            if (processingInstructionsBuilder_ == null) {
                if (!other.processingInstructions_.isEmpty()) {
                    // An empty local list simply adopts the other message's list reference. Bit
                    // 0x20 is cleared so that any later change copies the list first and the other
                    // message is left as it is.
                    if (processingInstructions_.isEmpty()) {
                        processingInstructions_ = other.processingInstructions_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                    } else {
                        ensureProcessingInstructionsIsMutable();
                        processingInstructions_.addAll(other.processingInstructions_);
                    }
                    onChanged();
                }
            } else {
                if (!other.processingInstructions_.isEmpty()) {
                    // An empty list builder is discarded in favour of adopting the other list, in
                    // the same way. The builder is recreated at once only when
                    // alwaysUseFieldBuilders is on.
                    if (processingInstructionsBuilder_.isEmpty()) {
                        processingInstructionsBuilder_.dispose();
                        processingInstructionsBuilder_ = null;
                        processingInstructions_ = other.processingInstructions_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                        processingInstructionsBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders
                                        ? getProcessingInstructionsFieldBuilder() : null;
                    } else {
                        // A non-empty list builder appends the other message's instructions after
                        // its own.
                        processingInstructionsBuilder_.addAllMessages(other.processingInstructions_);
                    }
                }
            }
            if (!other.getRequestIdentifier().isEmpty()) {
                requestIdentifier_ = other.requestIdentifier_;
                bitField0_ |= 0x00000040;
                onChanged();
            }
            if (!other.getRespondingClientId().isEmpty()) {
                respondingClientId_ = other.respondingClientId_;
                bitField0_ |= 0x00000080;
                onChanged();
            }
            if (!other.getRespondingClientStreamId().isEmpty()) {
                respondingClientStreamId_ = other.respondingClientStreamId_;
                bitField0_ |= 0x00000100;
                onChanged();
            }
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        /**
         * There are no required fields, so a builder is always ready to build.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Reads wire data field by field. Each tag is (fieldNumber << 3) | wireType, and every
         * field here is length-delimited (wire type 2). For example, 26 = 3 * 8 + 2 is
         * error_message. A repeated string field keeps its last value, repeated nested messages
         * merge, and repeated map keys keep the last entry.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry throws a NullPointerException before any input is read. Callers
            // without extensions are expected to pass an empty registry.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // readStringRequireUtf8 rejects malformed UTF-8 with an
                            // InvalidProtocolBufferException instead of storing garbled text.
                            messageIdentifier_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        case 18: {
                            errorCode_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 18
                        case 26: {
                            // Reads into the nested builder, so a second field-3 record merges
                            // into the first rather than replacing it. The switch to the field
                            // builder also moves storage away from errorMessage_.
                            input.readMessage(
                                    getErrorMessageFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 26
                        case 34: {
                            input.readMessage(
                                    getPayloadFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 34
                        case 42: {
                            // Each field-5 record is one key/value entry decoded with the
                            // prototype's parser. put replaces an earlier value for the same key.
                            MapEntry<String, io.obrelia.axonserver.grpc.MetaDataValue>
                                    metaData__ =
                                    input.readMessage(
                                            MetaDataDefaultEntryHolder.defaultEntry.getParserForType(),
                                            extensionRegistry);
                            internalGetMutableMetaData().ensureBuilderMap().put(
                                    metaData__.getKey(), metaData__.getValue());
                            bitField0_ |= 0x00000010;
                            break;
                        } // case 42
                        case 50: {
                            // Each field-6 record is parsed on its own and appended, keeping the
                            // order in which instructions appeared on the wire.
                            ProcessingInstruction m =
                                    input.readMessage(
                                            ProcessingInstruction.parser(),
                                            extensionRegistry);
                            if (processingInstructionsBuilder_ == null) {
                                ensureProcessingInstructionsIsMutable();
                                processingInstructions_.add(m);
                            } else {
                                processingInstructionsBuilder_.addMessage(m);
                            }
                            break;
                        } // case 50
                        case 58: {
                            requestIdentifier_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000040;
                            break;
                        } // case 58
                        case 122: {
                            respondingClientId_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000080;
                            break;
                        } // case 122
                        case 130: {
                            respondingClientStreamId_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000100;
                            break;
                        } // case 130
                        default: {
                            // Unrecognized tags are kept as unknown fields. parseUnknownField
                            // returns false only for an end-group tag, which ends this message's
                            // data.
                            if (!super.parseUnknownField(input, extensionRegistry,
                                                         tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // If the protocol error wraps an underlying IOException, that IOException is
                // rethrown. Otherwise the protocol exception itself propagates.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so that a parent builder learns about the partly
                // merged state that PARSER then exposes as the unfinished message.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Builder bits: 0x1 message id, 0x2 error code, 0x4 error message, 0x8 payload, 0x10
         * metadata, 0x20 "the list is a private ArrayList this builder may change", 0x40 request
         * id, 0x80 responding client id, 0x100 responding stream id.
         */
        private int bitField0_;

        /**
         * Holds a String or a ByteString, like the message's field, but is not volatile because a
         * builder is used from one thread at a time.
         */
        private Object messageIdentifier_ = "";

        /**
         * <pre>
         * messageIdentifier of forwarded query (in forwarded query id)
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return The messageIdentifier.
         */
        public String getMessageIdentifier() {
            // Decodes a ByteString value, for example one stored by mergeFrom, once and caches the
            // String.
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
         * messageIdentifier of forwarded query (in forwarded query id)
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return The bytes for messageIdentifier.
         */
        public ByteString
        getMessageIdentifierBytes() {
            // Encodes a String value to UTF-8 once and caches the ByteString.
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

        /**
         * <pre>
         * messageIdentifier of forwarded query (in forwarded query id)
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @param value The messageIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setMessageIdentifier(
                String value) {
            // Null is rejected with a NullPointerException. An empty string is accepted and sets
            // bit 0x1, but writeTo still omits it because it equals the default.
            if (value == null) {
                throw new NullPointerException();
            }
            messageIdentifier_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * messageIdentifier of forwarded query (in forwarded query id)
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearMessageIdentifier() {
            // Takes the default instance's value, "", and clears bit 0x1, so buildPartial0 leaves
            // the result's field at its default.
            messageIdentifier_ = getDefaultInstance().getMessageIdentifier();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * messageIdentifier of forwarded query (in forwarded query id)
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @param value The bytes for messageIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setMessageIdentifierBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // checkByteStringIsUtf8 throws IllegalArgumentException when the bytes are not valid
            // UTF-8, before any state changes.
            checkByteStringIsUtf8(value);
            messageIdentifier_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString storage as messageIdentifier_, tracked by bit 0x2.
         */
        private Object errorCode_ = "";

        /**
         * <code>string error_code = 2;</code>
         * @return The errorCode.
         */
        public String getErrorCode() {
            Object ref = errorCode_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                errorCode_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string error_code = 2;</code>
         * @return The bytes for errorCode.
         */
        public ByteString
        getErrorCodeBytes() {
            Object ref = errorCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                errorCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string error_code = 2;</code>
         * @param value The errorCode to set.
         * @return This builder for chaining.
         */
        public Builder setErrorCode(
                String value) {
            // Rejects null with a NullPointerException. An empty value sets bit 0x2 but is still
            // omitted on the wire.
            if (value == null) {
                throw new NullPointerException();
            }
            errorCode_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * <code>string error_code = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearErrorCode() {
            // Restores "" and clears bit 0x2.
            errorCode_ = getDefaultInstance().getErrorCode();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }

        /**
         * <code>string error_code = 2;</code>
         * @param value The bytes for errorCode to set.
         * @return This builder for chaining.
         */
        public Builder setErrorCodeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The bytes must be valid UTF-8, otherwise an IllegalArgumentException is thrown
            // before the field changes.
            checkByteStringIsUtf8(value);
            errorCode_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * Error message storage has two modes: the plain errorMessage_ while no field builder
         * exists, or errorMessageBuilder_ once one is created. In the second mode errorMessage_ is
         * null and the field builder holds the value.
         */
        private ErrorMessage errorMessage_;
        private SingleFieldBuilderV3<
                ErrorMessage, ErrorMessage.Builder, io.obrelia.axonserver.grpc.ErrorMessageOrBuilder> errorMessageBuilder_;

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         * @return Whether the errorMessage field is set.
         */
        public boolean hasErrorMessage() {
            // Reads bit 0x4, which setErrorMessage, mergeErrorMessage, getErrorMessageBuilder and
            // parsing set, and clear and clearErrorMessage remove.
            return ((bitField0_ & 0x00000004) != 0);
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         * @return The errorMessage.
         */
        public io.obrelia.axonserver.grpc.ErrorMessage getErrorMessage() {
            // Reads from whichever storage mode is active. Without a value, the ErrorMessage
            // default instance is returned.
            if (errorMessageBuilder_ == null) {
                return errorMessage_ == null ? io.obrelia.axonserver.grpc.ErrorMessage.getDefaultInstance() : errorMessage_;
            } else {
                return errorMessageBuilder_.getMessage();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         */
        public Builder setErrorMessage(io.obrelia.axonserver.grpc.ErrorMessage value) {
            // Replaces the value outright, with no merging, and marks it present with bit 0x4.
            if (errorMessageBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                errorMessage_ = value;
            } else {
                errorMessageBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         */
        public Builder setErrorMessage(
                ErrorMessage.Builder builderForValue) {
            // Builds the passed builder immediately, so later edits to that builder do not reach
            // this field.
            if (errorMessageBuilder_ == null) {
                errorMessage_ = builderForValue.build();
            } else {
                errorMessageBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         */
        public Builder mergeErrorMessage(io.obrelia.axonserver.grpc.ErrorMessage value) {
            // Merges field by field only if a real, non-default value is already present.
            // Otherwise the incoming value is stored as is. Merging switches to the field builder
            // through getErrorMessageBuilder.
            if (errorMessageBuilder_ == null) {
                if (((bitField0_ & 0x00000004) != 0) &&
                        errorMessage_ != null &&
                        errorMessage_ != io.obrelia.axonserver.grpc.ErrorMessage.getDefaultInstance()) {
                    getErrorMessageBuilder().mergeFrom(value);
                } else {
                    errorMessage_ = value;
                }
            } else {
                errorMessageBuilder_.mergeFrom(value);
            }
            if (errorMessage_ != null) {
                bitField0_ |= 0x00000004;
                onChanged();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         */
        public Builder clearErrorMessage() {
            // Drops both storage modes and clears bit 0x4, so the built message reports
            // hasErrorMessage() as false.
            bitField0_ = (bitField0_ & ~0x00000004);
            errorMessage_ = null;
            if (errorMessageBuilder_ != null) {
                errorMessageBuilder_.dispose();
                errorMessageBuilder_ = null;
            }
            onChanged();
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         */
        public ErrorMessage.Builder getErrorMessageBuilder() {
            // Marks the field present and switches to field-builder mode. Edits to the returned
            // builder show up in the next build without calling setErrorMessage.
            bitField0_ |= 0x00000004;
            onChanged();
            return getErrorMessageFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         */
        public io.obrelia.axonserver.grpc.ErrorMessageOrBuilder getErrorMessageOrBuilder() {
            if (errorMessageBuilder_ != null) {
                return errorMessageBuilder_.getMessageOrBuilder();
            } else {
                return errorMessage_ == null ?
                        ErrorMessage.getDefaultInstance() : errorMessage_;
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
         */
        private SingleFieldBuilderV3<
                ErrorMessage, ErrorMessage.Builder, io.obrelia.axonserver.grpc.ErrorMessageOrBuilder>
        getErrorMessageFieldBuilder() {
            // Created lazily from the current value, with this builder as the parent so that
            // nested edits trigger onChanged here. errorMessage_ is then set to null, leaving the
            // field builder as the only holder of the value.
            if (errorMessageBuilder_ == null) {
                errorMessageBuilder_ = new SingleFieldBuilderV3<ErrorMessage, io.obrelia.axonserver.grpc.ErrorMessage.Builder, ErrorMessageOrBuilder>(
                        getErrorMessage(), getParentForChildren(), isClean());
                errorMessage_ = null;
            }
            return errorMessageBuilder_;
        }

        /**
         * Payload storage uses the same two modes as the error message: plain payload_, or
         * payloadBuilder_ once created. Presence is bit 0x8.
         */
        private SerializedObject payload_;
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> payloadBuilder_;

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         * @return Whether the payload field is set.
         */
        public boolean hasPayload() {
            return ((bitField0_ & 0x00000008) != 0);
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         * @return The payload.
         */
        public SerializedObject getPayload() {
            // Reads from the active storage mode and falls back to the SerializedObject default
            // instance.
            if (payloadBuilder_ == null) {
                return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
            } else {
                return payloadBuilder_.getMessage();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public Builder setPayload(SerializedObject value) {
            // Replaces the payload and sets bit 0x8. Null throws in plain mode.
            if (payloadBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                payload_ = value;
            } else {
                payloadBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public Builder setPayload(
                SerializedObject.Builder builderForValue) {
            // Builds the given builder right away, so the stored payload does not follow later
            // edits to that builder.
            if (payloadBuilder_ == null) {
                payload_ = builderForValue.build();
            } else {
                payloadBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public Builder mergePayload(SerializedObject value) {
            // Merges into an existing non-default payload through the field builder. Otherwise the
            // incoming value is stored directly.
            if (payloadBuilder_ == null) {
                if (((bitField0_ & 0x00000008) != 0) &&
                        payload_ != null &&
                        payload_ != SerializedObject.getDefaultInstance()) {
                    getPayloadBuilder().mergeFrom(value);
                } else {
                    payload_ = value;
                }
            } else {
                payloadBuilder_.mergeFrom(value);
            }
            if (payload_ != null) {
                bitField0_ |= 0x00000008;
                onChanged();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public Builder clearPayload() {
            // Clears bit 0x8 and both storage modes.
            bitField0_ = (bitField0_ & ~0x00000008);
            payload_ = null;
            if (payloadBuilder_ != null) {
                payloadBuilder_.dispose();
                payloadBuilder_ = null;
            }
            onChanged();
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public SerializedObject.Builder getPayloadBuilder() {
            // Marks the payload present and hands out the nested builder. Edits to it appear in
            // the next build.
            bitField0_ |= 0x00000008;
            onChanged();
            return getPayloadFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public SerializedObjectOrBuilder getPayloadOrBuilder() {
            if (payloadBuilder_ != null) {
                return payloadBuilder_.getMessageOrBuilder();
            } else {
                return payload_ == null ?
                        SerializedObject.getDefaultInstance() : payload_;
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getPayloadFieldBuilder() {
            // Created lazily from the current payload. payload_ is then set to null, leaving
            // payloadBuilder_ as the single source.
            if (payloadBuilder_ == null) {
                payloadBuilder_ = new SingleFieldBuilderV3<SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>(
                        getPayload(), getParentForChildren(), isClean());
                payload_ = null;
            }
            return payloadBuilder_;
        }

        /**
         * The builder map may hold either finished MetaDataValue messages or their builders. The
         * converter turns either into a message when the map is built or read, and supplies the
         * prototype entry.
         */
        private static final class MetaDataConverter implements MapFieldBuilder.Converter<
                String, io.obrelia.axonserver.grpc.MetaDataValueOrBuilder, io.obrelia.axonserver.grpc.MetaDataValue> {
            @Override
            public io.obrelia.axonserver.grpc.MetaDataValue build(
                    io.obrelia.axonserver.grpc.MetaDataValueOrBuilder val) {
                if (val instanceof io.obrelia.axonserver.grpc.MetaDataValue) {
                    return (io.obrelia.axonserver.grpc.MetaDataValue) val;
                }
                return ((io.obrelia.axonserver.grpc.MetaDataValue.Builder) val).build();
            }

            @Override
            public MapEntry<String, io.obrelia.axonserver.grpc.MetaDataValue>
            defaultEntry() {
                return MetaDataDefaultEntryHolder.defaultEntry;
            }
        }

        ;

        /**
         * A single stateless converter shared by all builders.
         */
        private static final MetaDataConverter metaDataConverter = new MetaDataConverter();

        /**
         * Null until something writes to the metadata map. Reads before that use a temporary empty
         * MapFieldBuilder.
         */
        private MapFieldBuilder<
                String, MetaDataValueOrBuilder, io.obrelia.axonserver.grpc.MetaDataValue, io.obrelia.axonserver.grpc.MetaDataValue.Builder>
                metaData_;

        /**
         * Returns a throwaway empty map builder when none exists, without storing it. Plain reads
         * therefore neither allocate state nor set bit 0x10.
         */
        private MapFieldBuilder<
                String, MetaDataValueOrBuilder, io.obrelia.axonserver.grpc.MetaDataValue, io.obrelia.axonserver.grpc.MetaDataValue.Builder>
        internalGetMetaData() {
            if (metaData_ == null) {
                return new MapFieldBuilder<>(metaDataConverter);
            }
            return metaData_;
        }

        /**
         * Creates the map builder on first write, sets bit 0x10 so buildPartial0 copies the map,
         * and notifies the parent.
         */
        private MapFieldBuilder<
                String, MetaDataValueOrBuilder, io.obrelia.axonserver.grpc.MetaDataValue, io.obrelia.axonserver.grpc.MetaDataValue.Builder>
        internalGetMutableMetaData() {
            if (metaData_ == null) {
                metaData_ = new MapFieldBuilder<>(metaDataConverter);
            }
            bitField0_ |= 0x00000010;
            onChanged();
            return metaData_;
        }

        public int getMetaDataCount() {
            return internalGetMetaData().ensureBuilderMap().size();
        }

        /**
         * <pre>
         * The MetaData containing the properties of the Message
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        @Override
        public boolean containsMetaData(
                String key) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            // Checks the builder view of the map, which holds both messages and builders.
            return internalGetMetaData().ensureBuilderMap().containsKey(key);
        }

        /**
         * Use {@link #getMetaDataMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, io.obrelia.axonserver.grpc.MetaDataValue> getMetaData() {
            return getMetaDataMap();
        }

        /**
         * <pre>
         * The MetaData containing the properties of the Message
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        @Override
        public Map<String, io.obrelia.axonserver.grpc.MetaDataValue> getMetaDataMap() {
            // Returns an immutable view in which each value is converted to a finished
            // MetaDataValue.
            return internalGetMetaData().getImmutableMap();
        }

        /**
         * <pre>
         * The MetaData containing the properties of the Message
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        @Override
        public io.obrelia.axonserver.grpc.MetaDataValue getMetaDataOrDefault(
                String key,
                io.obrelia.axonserver.grpc.MetaDataValue defaultValue) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            // Looks up through internalGetMutableMetaData, so this read also creates the map and
            // sets bit 0x10. A value stored as a builder is built on the fly by the converter.
            Map<String, MetaDataValueOrBuilder> map =
                    internalGetMutableMetaData().ensureBuilderMap();
            return map.containsKey(key) ? metaDataConverter.build(map.get(key))
                    : defaultValue;
        }

        /**
         * <pre>
         * The MetaData containing the properties of the Message
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        @Override
        public io.obrelia.axonserver.grpc.MetaDataValue getMetaDataOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            // A missing key throws an IllegalArgumentException. A present value is converted
            // through the converter, as in getMetaDataOrDefault.
            Map<String, MetaDataValueOrBuilder> map =
                    internalGetMutableMetaData().ensureBuilderMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return metaDataConverter.build(map.get(key));
        }

        public Builder clearMetaData() {
            bitField0_ = (bitField0_ & ~0x00000010);
            // Empties the map. It stays allocated, so a later build produces an empty map.
            internalGetMutableMetaData().clear();
            return this;
        }

        /**
         * <pre>
         * The MetaData containing the properties of the Message
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        public Builder removeMetaData(
                String key) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            // Removing an absent key is a no-op. A null key throws a NullPointerException first.
            internalGetMutableMetaData().ensureBuilderMap().remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, io.obrelia.axonserver.grpc.MetaDataValue>
        getMutableMetaData() {
            // Returns the message-typed view of the builder map. Writes made through it change
            // this builder directly.
            bitField0_ |= 0x00000010;
            return internalGetMutableMetaData().ensureMessageMap();
        }

        /**
         * <pre>
         * The MetaData containing the properties of the Message
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        public Builder putMetaData(
                String key,
                io.obrelia.axonserver.grpc.MetaDataValue value) {
            // Both key and value must be non-null. An existing key has its value replaced.
            if (key == null) {
                throw new NullPointerException("map key");
            }
            if (value == null) {
                throw new NullPointerException("map value");
            }
            internalGetMutableMetaData().ensureBuilderMap().put(key, value);
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * <pre>
         * The MetaData containing the properties of the Message
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        public Builder putAllMetaData(
                Map<String, io.obrelia.axonserver.grpc.MetaDataValue> values) {
            // Every entry is checked before any is inserted. A null key or value anywhere
            // therefore throws with the map unchanged, rather than leaving a partial insert.
            for (Map.Entry<String, io.obrelia.axonserver.grpc.MetaDataValue> e : values.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    throw new NullPointerException();
                }
            }
            internalGetMutableMetaData().ensureBuilderMap()
                                        .putAll(values);
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * <pre>
         * The MetaData containing the properties of the Message
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        public io.obrelia.axonserver.grpc.MetaDataValue.Builder putMetaDataBuilderIfAbsent(
                String key) {
            // Returns an editable builder stored under the key. A missing key gets a fresh
            // MetaDataValue builder. A stored message is converted to its builder and put back, so
            // edits to the returned builder appear in the next build.
            Map<String, MetaDataValueOrBuilder> builderMap =
                    internalGetMutableMetaData().ensureBuilderMap();
            MetaDataValueOrBuilder entry = builderMap.get(key);
            if (entry == null) {
                entry = io.obrelia.axonserver.grpc.MetaDataValue.newBuilder();
                builderMap.put(key, entry);
            }
            if (entry instanceof io.obrelia.axonserver.grpc.MetaDataValue) {
                entry = ((io.obrelia.axonserver.grpc.MetaDataValue) entry).toBuilder();
                builderMap.put(key, entry);
            }
            return (io.obrelia.axonserver.grpc.MetaDataValue.Builder) entry;
        }

        /**
         * Without a list builder, this list holds the instructions. Bit 0x20 says it is a private
         * ArrayList; otherwise it may be shared, read-only or the empty list.
         */
        private List<ProcessingInstruction> processingInstructions_ = java.util.Collections.emptyList();

        /**
         * Copy-on-write: if bit 0x20 is off, the current contents are copied into a new ArrayList
         * that this builder owns before any in-place change. Example: after build shared [A], the
         * next add first copies to a new [A] and then appends.
         */
        private void ensureProcessingInstructionsIsMutable() {
            if (!((bitField0_ & 0x00000020) != 0)) {
                processingInstructions_ = new ArrayList<ProcessingInstruction>(processingInstructions_);
                bitField0_ |= 0x00000020;
            }
        }

        /**
         * Once created, this builder holds the instructions and processingInstructions_ is null.
         * Every accessor checks which of the two storage modes is active.
         */
        private RepeatedFieldBuilderV3<
                ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder> processingInstructionsBuilder_;

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public List<ProcessingInstruction> getProcessingInstructionsList() {
            // Wrapped as unmodifiable so callers cannot bypass copy-on-write by changing the
            // builder's list directly.
            if (processingInstructionsBuilder_ == null) {
                return java.util.Collections.unmodifiableList(processingInstructions_);
            } else {
                return processingInstructionsBuilder_.getMessageList();
            }
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public int getProcessingInstructionsCount() {
            if (processingInstructionsBuilder_ == null) {
                return processingInstructions_.size();
            } else {
                return processingInstructionsBuilder_.getCount();
            }
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public ProcessingInstruction getProcessingInstructions(int index) {
            if (processingInstructionsBuilder_ == null) {
                return processingInstructions_.get(index);
            } else {
                return processingInstructionsBuilder_.getMessage(index);
            }
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder setProcessingInstructions(
                int index, ProcessingInstruction value) {
            // Replaces the element at index, which must already exist. List.set throws
            // IndexOutOfBoundsException otherwise. Null values are rejected in plain mode.
            if (processingInstructionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureProcessingInstructionsIsMutable();
                processingInstructions_.set(index, value);
                onChanged();
            } else {
                processingInstructionsBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder setProcessingInstructions(
                int index, ProcessingInstruction.Builder builderForValue) {
            // The passed builder is built at once, so later edits to it are not reflected here.
            if (processingInstructionsBuilder_ == null) {
                ensureProcessingInstructionsIsMutable();
                processingInstructions_.set(index, builderForValue.build());
                onChanged();
            } else {
                processingInstructionsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder addProcessingInstructions(ProcessingInstruction value) {
            // Appends to the end after ensuring the list is privately owned. Null is rejected in
            // plain mode.
            if (processingInstructionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureProcessingInstructionsIsMutable();
                processingInstructions_.add(value);
                onChanged();
            } else {
                processingInstructionsBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder addProcessingInstructions(
                int index, ProcessingInstruction value) {
            // Inserts at index, shifting later elements right. Index may range from 0 to the
            // current count.
            if (processingInstructionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureProcessingInstructionsIsMutable();
                processingInstructions_.add(index, value);
                onChanged();
            } else {
                processingInstructionsBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder addProcessingInstructions(
                ProcessingInstruction.Builder builderForValue) {
            if (processingInstructionsBuilder_ == null) {
                ensureProcessingInstructionsIsMutable();
                processingInstructions_.add(builderForValue.build());
                onChanged();
            } else {
                processingInstructionsBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder addProcessingInstructions(
                int index, ProcessingInstruction.Builder builderForValue) {
            if (processingInstructionsBuilder_ == null) {
                ensureProcessingInstructionsIsMutable();
                processingInstructions_.add(index, builderForValue.build());
                onChanged();
            } else {
                processingInstructionsBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder addAllProcessingInstructions(
                Iterable<? extends ProcessingInstruction> values) {
            // Appends all values in iteration order after ensuring a private list.
            // AbstractMessageLite.Builder.addAll performs the copying.
            if (processingInstructionsBuilder_ == null) {
                ensureProcessingInstructionsIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, processingInstructions_);
                onChanged();
            } else {
                processingInstructionsBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder clearProcessingInstructions() {
            // Plain mode swaps in the shared empty list and clears bit 0x20, so the next add
            // copies into a new list. Builder mode empties the list builder.
            if (processingInstructionsBuilder_ == null) {
                processingInstructions_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
            } else {
                processingInstructionsBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder removeProcessingInstructions(int index) {
            // Removes the element at index and shifts later ones left. An index outside the list
            // throws IndexOutOfBoundsException.
            if (processingInstructionsBuilder_ == null) {
                ensureProcessingInstructionsIsMutable();
                processingInstructions_.remove(index);
                onChanged();
            } else {
                processingInstructionsBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public ProcessingInstruction.Builder getProcessingInstructionsBuilder(
                int index) {
            // Switches to list-builder mode and returns an editable builder for an existing
            // element. Edits appear in the next build.
            return getProcessingInstructionsFieldBuilder().getBuilder(index);
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public ProcessingInstructionOrBuilder getProcessingInstructionsOrBuilder(
                int index) {
            if (processingInstructionsBuilder_ == null) {
                return processingInstructions_.get(index);
            } else {
                return processingInstructionsBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public List<? extends ProcessingInstructionOrBuilder>
        getProcessingInstructionsOrBuilderList() {
            if (processingInstructionsBuilder_ != null) {
                return processingInstructionsBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(processingInstructions_);
            }
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public ProcessingInstruction.Builder addProcessingInstructionsBuilder() {
            // Appends an element that starts as the default instance and returns its builder for
            // filling in. This always switches to list-builder mode.
            return getProcessingInstructionsFieldBuilder().addBuilder(
                    ProcessingInstruction.getDefaultInstance());
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public ProcessingInstruction.Builder addProcessingInstructionsBuilder(
                int index) {
            return getProcessingInstructionsFieldBuilder().addBuilder(
                    index, ProcessingInstruction.getDefaultInstance());
        }

        /**
         * <pre>
         * Instructions for query processing
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public List<ProcessingInstruction.Builder>
        getProcessingInstructionsBuilderList() {
            return getProcessingInstructionsFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<
                ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder>
        getProcessingInstructionsFieldBuilder() {
            // Created lazily from the current list. The 0x20 flag tells it whether that list is
            // privately owned or must be copied before changes. processingInstructions_ is then
            // set to null.
            if (processingInstructionsBuilder_ == null) {
                processingInstructionsBuilder_ = new RepeatedFieldBuilderV3<
                        ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder>(
                        processingInstructions_,
                        ((bitField0_ & 0x00000020) != 0),
                        getParentForChildren(),
                        isClean());
                processingInstructions_ = null;
            }
            return processingInstructionsBuilder_;
        }

        /**
         * Same String-or-ByteString storage as messageIdentifier_, tracked by bit 0x40.
         */
        private Object requestIdentifier_ = "";

        /**
         * <pre>
         * Corresponding request identifier added by request initiator.
         * </pre>
         *
         * <code>string request_identifier = 7;</code>
         * @return The requestIdentifier.
         */
        public String getRequestIdentifier() {
            // Decodes a ByteString value once and caches the String.
            Object ref = requestIdentifier_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                requestIdentifier_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Corresponding request identifier added by request initiator.
         * </pre>
         *
         * <code>string request_identifier = 7;</code>
         * @return The bytes for requestIdentifier.
         */
        public ByteString
        getRequestIdentifierBytes() {
            // Encodes a String value once and caches the ByteString.
            Object ref = requestIdentifier_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                requestIdentifier_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Corresponding request identifier added by request initiator.
         * </pre>
         *
         * <code>string request_identifier = 7;</code>
         * @param value The requestIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setRequestIdentifier(
                String value) {
            // Rejects null with a NullPointerException and sets bit 0x40, even for "".
            if (value == null) {
                throw new NullPointerException();
            }
            requestIdentifier_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Corresponding request identifier added by request initiator.
         * </pre>
         *
         * <code>string request_identifier = 7;</code>
         * @return This builder for chaining.
         */
        public Builder clearRequestIdentifier() {
            // Restores "" and clears bit 0x40.
            requestIdentifier_ = getDefaultInstance().getRequestIdentifier();
            bitField0_ = (bitField0_ & ~0x00000040);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Corresponding request identifier added by request initiator.
         * </pre>
         *
         * <code>string request_identifier = 7;</code>
         * @param value The bytes for requestIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setRequestIdentifierBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 throws an IllegalArgumentException before the field changes.
            checkByteStringIsUtf8(value);
            requestIdentifier_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString storage, tracked by bit 0x80.
         */
        private Object respondingClientId_ = "";

        /**
         * <pre>
         * Id of the client that responded
         * </pre>
         *
         * <code>string respondingClientId = 15;</code>
         * @return The respondingClientId.
         */
        public String getRespondingClientId() {
            // Decodes and caches the String form.
            Object ref = respondingClientId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                respondingClientId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Id of the client that responded
         * </pre>
         *
         * <code>string respondingClientId = 15;</code>
         * @return The bytes for respondingClientId.
         */
        public ByteString
        getRespondingClientIdBytes() {
            // Encodes and caches the ByteString form.
            Object ref = respondingClientId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                respondingClientId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Id of the client that responded
         * </pre>
         *
         * <code>string respondingClientId = 15;</code>
         * @param value The respondingClientId to set.
         * @return This builder for chaining.
         */
        public Builder setRespondingClientId(
                String value) {
            // Rejects null and sets bit 0x80.
            if (value == null) {
                throw new NullPointerException();
            }
            respondingClientId_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Id of the client that responded
         * </pre>
         *
         * <code>string respondingClientId = 15;</code>
         * @return This builder for chaining.
         */
        public Builder clearRespondingClientId() {
            // Restores "" and clears bit 0x80.
            respondingClientId_ = getDefaultInstance().getRespondingClientId();
            bitField0_ = (bitField0_ & ~0x00000080);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Id of the client that responded
         * </pre>
         *
         * <code>string respondingClientId = 15;</code>
         * @param value The bytes for respondingClientId to set.
         * @return This builder for chaining.
         */
        public Builder setRespondingClientIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The bytes must be valid UTF-8 before they are stored.
            checkByteStringIsUtf8(value);
            respondingClientId_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString storage, tracked by bit 0x100.
         */
        private Object respondingClientStreamId_ = "";

        /**
         * <pre>
         * Stream identifier of the connectorClient that responded
         * </pre>
         *
         * <code>string respondingClientStreamId = 16;</code>
         * @return The respondingClientStreamId.
         */
        public String getRespondingClientStreamId() {
            // Decodes and caches the String form.
            Object ref = respondingClientStreamId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                respondingClientStreamId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Stream identifier of the connectorClient that responded
         * </pre>
         *
         * <code>string respondingClientStreamId = 16;</code>
         * @return The bytes for respondingClientStreamId.
         */
        public ByteString
        getRespondingClientStreamIdBytes() {
            // Encodes and caches the ByteString form.
            Object ref = respondingClientStreamId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                respondingClientStreamId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Stream identifier of the connectorClient that responded
         * </pre>
         *
         * <code>string respondingClientStreamId = 16;</code>
         * @param value The respondingClientStreamId to set.
         * @return This builder for chaining.
         */
        public Builder setRespondingClientStreamId(
                String value) {
            // Rejects null and sets bit 0x100.
            if (value == null) {
                throw new NullPointerException();
            }
            respondingClientStreamId_ = value;
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Stream identifier of the connectorClient that responded
         * </pre>
         *
         * <code>string respondingClientStreamId = 16;</code>
         * @return This builder for chaining.
         */
        public Builder clearRespondingClientStreamId() {
            // Restores "" and clears bit 0x100.
            respondingClientStreamId_ = getDefaultInstance().getRespondingClientStreamId();
            bitField0_ = (bitField0_ & ~0x00000100);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Stream identifier of the connectorClient that responded
         * </pre>
         *
         * <code>string respondingClientStreamId = 16;</code>
         * @param value The bytes for respondingClientStreamId to set.
         * @return This builder for chaining.
         */
        public Builder setRespondingClientStreamIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The bytes must be valid UTF-8 before they are stored.
            checkByteStringIsUtf8(value);
            respondingClientStreamId_ = value;
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }

        /**
         * Replaces the whole unknown-field set. It is final so that this type's builder handles
         * unknown fields only through the superclass logic.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * Merges the given unknown fields into the existing ones.
         * mergeFrom(ForwardedQueryResponse) uses this to carry them across.
         */
        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse)
    private static final ForwardedQueryResponse DEFAULT_INSTANCE;

    static {
        // Built once during class initialization with all defaults. mergeFrom and toBuilder
        // compare against it by identity, so it must remain the single shared instance.
        DEFAULT_INSTANCE = new ForwardedQueryResponse();
    }

    public static ForwardedQueryResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A shared, stateless parser. Each call fills a fresh Builder and returns buildPartial,
     * without an initialization check.
     */
    private static final Parser<ForwardedQueryResponse>
            PARSER = new AbstractParser<ForwardedQueryResponse>() {
        @Override
        public ForwardedQueryResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Each failure is reported as an InvalidProtocolBufferException carrying whatever
                // had been merged so far as the unfinished message. Uninitialized-message and
                // plain I/O errors are converted into that form.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    /**
     * Returns the same PARSER that every parseFrom overload uses.
     */
    public static Parser<ForwardedQueryResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<ForwardedQueryResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public ForwardedQueryResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
