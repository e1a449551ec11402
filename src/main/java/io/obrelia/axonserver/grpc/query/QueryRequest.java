/*
 * Holds one query request of nine fields (identifier, query name, timestamp, payload, meta-data
 * map, deprecated response type, processing instructions, client id and component name) and
 * converts it to and from the protobuf binary wire format. Values are collected in the nested
 * Builder, which tracks a presence bit per field, and buildPartial copies only the marked fields
 * into a fresh instance whose field values then stay fixed. Parsing runs the Builder's tag loop
 * through the static PARSER, while writeTo and getSerializedSize walk the fields in ascending
 * number order and skip defaults. String fields sit in an Object slot holding either a String or a
 * ByteString and are swapped lazily to whichever form a getter last needed.
 */
package io.obrelia.axonserver.grpc.query;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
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
 * Extends GeneratedMessageV3, which supplies reflection, unknown-field storage and the
 * memoizedSize and memoizedHashCode caches used below. Reads go through QueryRequestOrBuilder, an
 * interface the Builder also implements, so code that only reads can take either the finished
 * message or a builder still in progress.
 */
@SuppressWarnings("unused")
public final class QueryRequest extends GeneratedMessageV3 implements QueryRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Presence bits for the two sub-message fields only: 0x1 marks payload and 0x2 marks
     * responseType. The Builder uses a wider layout with nine bits, and buildPartial0 folds its
     * 0x08 and 0x20 bits into these two.
     */
    private int bitField0_;

    // Use QueryRequest.newBuilder() to construct.
    private QueryRequest(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes over the builder's unknown fields. The declared fields are
        // not read here; Builder.buildPartial assigns them onto the new instance right after this
        // call returns.
        super(builder);
    }

    /**
     * Sets every string to "" and the list to an immutable empty list, so no getter ever sees
     * null. The shared DEFAULT_INSTANCE and newInstance both come from this constructor.
     */
    private QueryRequest() {
        messageIdentifier_ = "";
        query_ = "";
        processingInstructions_ = Collections.emptyList();
        clientId_ = "";
        componentName_ = "";
    }

    /**
     * Lets the reflective machinery in the base class get a blank instance without a public
     * constructor. It returns a fresh object rather than the shared default.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new QueryRequest();
    }

    /**
     * The descriptor object lives in the Query class. Reflection, the field accessor table and
     * hashCode all read it, so renumbering fields in the schema changes the hash of every message.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryRequest_descriptor;
    }

    /**
     * Reflective hook for map fields. Number 5 is meta_data, the only map in this message, so any
     * other number is a caller error and throws a RuntimeException.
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
     * ensureFieldAccessorsInitialized binds the shared table to this class and Builder on first
     * use. After that, reflective get and set calls by field descriptor are routed to the typed
     * accessors in this file.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        QueryRequest.class, QueryRequest.Builder.class);
    }

    public static final int MESSAGE_IDENTIFIER_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString. After parsing it is a ByteString; the two
     * getters below replace it with the form they produced. volatile makes the swapped reference
     * visible to other threads, and either form encodes the same text, so a lost swap only costs a
     * repeat conversion.
     */
    private volatile Object messageIdentifier_ = "";

    /**
     * <pre>
     * Unique identifier of the query message
     * </pre>
     *
     * <code>string message_identifier = 1;</code>
     *
     * @return The messageIdentifier.
     */
    @Override
    public String getMessageIdentifier() {
        // A String is returned as is. A ByteString is decoded once and the result stored back,
        // e.g. parsed bytes 0x71 0x31 become "q1" and every later call returns that cached String
        // without decoding again.
        Object ref = messageIdentifier_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            messageIdentifier_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Unique identifier of the query message
     * </pre>
     *
     * <code>string message_identifier = 1;</code>
     *
     * @return The bytes for messageIdentifier.
     */
    @Override
    public com.google.protobuf.ByteString
    getMessageIdentifierBytes() {
        // The mirror of getMessageIdentifier: a String is encoded to UTF-8 once and the ByteString
        // cached, so writeTo and computeStringSize reuse the bytes instead of encoding on each
        // call.
        Object ref = messageIdentifier_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            messageIdentifier_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int QUERY_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString slot as messageIdentifier_, with the same lazy swap in both
     * getters.
     */
    private volatile Object query_ = "";

    /**
     * <pre>
     *   Name of the query
     * </pre>
     *
     * <code>string query = 2;</code>
     *
     * @return The query.
     */
    @Override
    public String getQuery() {
        // Decodes a parsed ByteString once and caches the String for later calls.
        Object ref = query_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            query_ = s;
            return s;
        }
    }

    /**
     * <pre>
     *   Name of the query
     * </pre>
     *
     * <code>string query = 2;</code>
     *
     * @return The bytes for query.
     */
    @Override
    public com.google.protobuf.ByteString
    getQueryBytes() {
        // Encodes a String once and caches the ByteString for later serialization.
        Object ref = query_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            query_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    /**
     * A proto3 scalar with no presence bit: 0 stands for unset, so a message whose timestamp is
     * really 0 cannot be told apart from one that never set it, and writeTo omits it.
     */
    private long timestamp_ = 0L;

    /**
     * <pre>
     * timestamp of the creation of the message
     * </pre>
     *
     * <code>int64 timestamp = 3;</code>
     *
     * @return The timestamp.
     */
    @Override
    public long getTimestamp() {
        return timestamp_;
    }

    public static final int PAYLOAD_FIELD_NUMBER = 4;
    /**
     * Stays null unless buildPartial0 assigns it. hasPayload reads bit 0x1 rather than testing
     * this reference.
     */
    private SerializedObject payload_;

    /**
     * <pre>
     * Serialized request message
     * </pre>
     *
     * <code>.SerializedObject payload = 4;</code>
     *
     * @return Whether the payload field is set.
     */
    @Override
    public boolean hasPayload() {
        // Presence comes from the bit, so a payload that was set to an empty SerializedObject
        // still counts as present and is still written.
        return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     * <pre>
     * Serialized request message
     * </pre>
     *
     * <code>.SerializedObject payload = 4;</code>
     *
     * @return The payload.
     */
    @Override
    public SerializedObject getPayload() {
        // Never returns null: when unset it yields the shared default SerializedObject, so callers
        // must use hasPayload to tell an unset payload from an empty one.
        return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
    }

    /**
     * <pre>
     * Serialized request message
     * </pre>
     *
     * <code>.SerializedObject payload = 4;</code>
     */
    @Override
    public SerializedObjectOrBuilder getPayloadOrBuilder() {
        // Same fallback as getPayload; the message itself serves as its own OrBuilder view.
        return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
    }

    public static final int META_DATA_FIELD_NUMBER = 5;

    /**
     * The holder class delays building the default entry until a map operation first needs it. The
     * entry describes string keys defaulting to "" and MetaDataValue values defaulting to the
     * empty message, and it serves as the template for writing, sizing and parsing each map entry.
     */
    private static final class MetaDataDefaultEntryHolder {
        static final MapEntry<String, MetaDataValue> defaultEntry =
                MapEntry
                        .<String, MetaDataValue>newDefaultInstance(
                                Query.internal_static_io_obrelia_axonserver_grpc_query_QueryRequest_MetaDataEntry_descriptor,
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.MESSAGE,
                                MetaDataValue.getDefaultInstance());
    }

    @SuppressWarnings("serial")
    private MapField<String, MetaDataValue> metaData_;

    /**
     * Returns an empty map field built from the default entry when none was assigned, so count,
     * lookup, equals and hashCode work on a message that never had meta-data.
     */
    private MapField<String, MetaDataValue>
    internalGetMetaData() {
        if (metaData_ == null) {
            return MapField.emptyMapField(
                    MetaDataDefaultEntryHolder.defaultEntry);
        }
        return metaData_;
    }

    public int getMetaDataCount() {
        // Counts entries in the map view; an unset map reports 0.
        return internalGetMetaData().getMap().size();
    }

    /**
     * <pre>
     * Additional information about the request
     * </pre>
     *
     * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override

    public boolean containsMetaData(
            String key) {
        // A null key is rejected with a "map key" NullPointerException rather than answered with
        // false; map fields never hold null keys.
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
    public Map<String, MetaDataValue> getMetaData() {
        // Kept only as an alias; it returns the same map as getMetaDataMap.
        return getMetaDataMap();
    }

    /**
     * <pre>
     * Additional information about the request
     * </pre>
     *
     * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override

    public Map<String, MetaDataValue> getMetaDataMap() {
        // Returns the map held by the map field; an unset map gives an empty map, never null.
        return internalGetMetaData().getMap();
    }

    /**
     * <pre>
     * Additional information about the request
     * </pre>
     *
     * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override

    public MetaDataValue getMetaDataOrDefault(
            String key,

            MetaDataValue defaultValue) {
        // The same null-key rule as containsMetaData applies.
        if (key == null) {
            throw new NullPointerException("map key");
        }
        Map<String, MetaDataValue> map =
                internalGetMetaData().getMap();
        // containsKey is checked first so an absent key yields defaultValue, which the caller may
        // pass as null, e.g. getMetaDataOrDefault("missing", null) returns null without throwing.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <pre>
     * Additional information about the request
     * </pre>
     *
     * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override

    public MetaDataValue getMetaDataOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException("map key");
        }
        Map<String, MetaDataValue> map =
                internalGetMetaData().getMap();
        // An absent key throws IllegalArgumentException with no message, so callers should check
        // containsMetaData when absence is expected.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int RESPONSE_TYPE_FIELD_NUMBER = 6;
    /**
     * Deprecated in the schema but still fully parsed, written and compared; presence is tracked
     * by bit 0x2.
     */
    private SerializedObject responseType_;

    /**
     * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
     *
     * @return Whether the responseType field is set.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public boolean hasResponseType() {
        // Bit 0x2 holds presence for the deprecated field, independent of whether responseType_ is
        // null.
        return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
     *
     * @return The responseType.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public SerializedObject getResponseType() {
        // Falls back to the default SerializedObject, like getPayload.
        return responseType_ == null ? SerializedObject.getDefaultInstance() : responseType_;
    }

    /**
     * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public SerializedObjectOrBuilder getResponseTypeOrBuilder() {
        // Returns the same object as getResponseType; the message serves as its own OrBuilder.
        return responseType_ == null ? SerializedObject.getDefaultInstance() : responseType_;
    }

    public static final int PROCESSING_INSTRUCTIONS_FIELD_NUMBER = 7;
    /**
     * Holds the list handed over by the builder, either the empty list, a list from
     * RepeatedFieldBuilderV3.build or an unmodifiable wrapper from buildPartialRepeatedFields.
     */
    @SuppressWarnings("serial")
    private List<ProcessingInstruction> processingInstructions_;

    /**
     * <pre>
     * Processing instructions to modify the processing at receiving end
     * </pre>
     *
     * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
     */
    @Override
    public List<ProcessingInstruction> getProcessingInstructionsList() {
        // Returned without copying, so callers see the exact list the builder handed over.
        return processingInstructions_;
    }

    /**
     * <pre>
     * Processing instructions to modify the processing at receiving end
     * </pre>
     *
     * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
     */
    @Override
    public List<? extends ProcessingInstructionOrBuilder>
    getProcessingInstructionsOrBuilderList() {
        // Returns the same list typed as OrBuilder elements; each ProcessingInstruction serves as
        // its own OrBuilder.
        return processingInstructions_;
    }

    /**
     * <pre>
     * Processing instructions to modify the processing at receiving end
     * </pre>
     *
     * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
     */
    @Override
    public int getProcessingInstructionsCount() {
        // Zero when no instructions were set, since the list is never null.
        return processingInstructions_.size();
    }

    /**
     * <pre>
     * Processing instructions to modify the processing at receiving end
     * </pre>
     *
     * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
     */
    @Override
    public ProcessingInstruction getProcessingInstructions(int index) {
        // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
        return processingInstructions_.get(index);
    }

    /**
     * <pre>
     * Processing instructions to modify the processing at receiving end
     * </pre>
     *
     * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
     */
    @Override
    public ProcessingInstructionOrBuilder getProcessingInstructionsOrBuilder(
            int index) {
        // Same lookup as getProcessingInstructions, typed as the OrBuilder interface.
        return processingInstructions_.get(index);
    }

    public static final int CLIENT_ID_FIELD_NUMBER = 8;
    /**
     * Same String-or-ByteString slot as the other string fields, with the same lazy swap.
     */
    private volatile Object clientId_ = "";

    /**
     * <pre>
     * ID of the client application that sent the request
     * </pre>
     *
     * <code>string client_id = 8;</code>
     *
     * @return The clientId.
     */
    @Override
    public String getClientId() {
        // Decodes a parsed ByteString once and caches the String.
        Object ref = clientId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            clientId_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * ID of the client application that sent the request
     * </pre>
     *
     * <code>string client_id = 8;</code>
     *
     * @return The bytes for clientId.
     */
    @Override
    public com.google.protobuf.ByteString
    getClientIdBytes() {
        // Encodes a String once and caches the ByteString.
        Object ref = clientId_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            clientId_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int COMPONENT_NAME_FIELD_NUMBER = 9;
    /**
     * Same String-or-ByteString slot, with the same lazy swap in both getters.
     */
    private volatile Object componentName_ = "";

    /**
     * <pre>
     * Name of the component that sent the request
     * </pre>
     *
     * <code>string component_name = 9;</code>
     *
     * @return The componentName.
     */
    @Override
    public String getComponentName() {
        // Decodes a parsed ByteString once and caches the String.
        Object ref = componentName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            componentName_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Name of the component that sent the request
     * </pre>
     *
     * <code>string component_name = 9;</code>
     *
     * @return The bytes for componentName.
     */
    @Override
    public com.google.protobuf.ByteString
    getComponentNameBytes() {
        // Encodes a String once and caches the ByteString.
        Object ref = componentName_;
        if (ref instanceof String) {
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            componentName_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Tri-state cache: -1 means not yet checked, 1 means initialized and 0 means not. This message
     * has no required fields, so the check below records 1 on its first call.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // Reads the field once into a local so the two tests see the same value.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field can be missing, so the first call stores 1 and every later call returns at the
        // first test.
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Fields are written in ascending field-number order, and each scalar or string at its default
     * value is skipped. The output size therefore matches getSerializedSize exactly, which callers
     * rely on when they preallocate a buffer.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // isStringEmpty accepts both the String and the ByteString form, so the check never forces
        // a conversion.
        if (!isStringEmpty(messageIdentifier_)) {
            GeneratedMessageV3.writeString(output, 1, messageIdentifier_);
        }
        if (!isStringEmpty(query_)) {
            GeneratedMessageV3.writeString(output, 2, query_);
        }
        // Zero is the default and is omitted; any other value, including negatives, is written as
        // a varint after tag 24, e.g. 5 writes the two bytes 0x18 0x05.
        if (timestamp_ != 0L) {
            output.writeInt64(3, timestamp_);
        }
        // Presence uses the bit, not a null check, so a payload set to an empty object is still
        // written as a zero-length field 4.
        if (((bitField0_ & 0x00000001) != 0)) {
            output.writeMessage(4, getPayload());
        }
        // Each map entry goes out as a nested message under field 5, keys first then values; an
        // empty map writes nothing.
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetMetaData(),
                        MetaDataDefaultEntryHolder.defaultEntry,
                        5);
        if (((bitField0_ & 0x00000002) != 0)) {
            output.writeMessage(6, getResponseType());
        }
        // Each instruction is written as its own field-7 record in list order, which is the order
        // parsing restores.
        for (int i = 0; i < processingInstructions_.size(); i++) {
            output.writeMessage(7, processingInstructions_.get(i));
        }
        if (!isStringEmpty(clientId_)) {
            GeneratedMessageV3.writeString(output, 8, clientId_);
        }
        if (!isStringEmpty(componentName_)) {
            GeneratedMessageV3.writeString(output, 9, componentName_);
        }
        // Unknown fields read during parsing are written back last, so a message passed through
        // this code keeps fields it does not know about.
        getUnknownFields().writeTo(output);
    }

    /**
     * memoizedSize is -1 until the first call. The size is computed once and reused, which holds
     * because the fields are fixed after build.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each condition mirrors writeTo exactly; a field counted here but not written there, or
        // the reverse, would make the declared size wrong.
        if (!isStringEmpty(messageIdentifier_)) {
            size += GeneratedMessageV3.computeStringSize(1, messageIdentifier_);
        }
        if (!isStringEmpty(query_)) {
            size += GeneratedMessageV3.computeStringSize(2, query_);
        }
        if (timestamp_ != 0L) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(3, timestamp_);
        }
        if (((bitField0_ & 0x00000001) != 0)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, getPayload());
        }
        // Every entry is wrapped in a temporary MapEntry only to measure it as field 5, so sizing
        // costs one small allocation per entry.
        for (Map.Entry<String, MetaDataValue> entry
                : internalGetMetaData().getMap().entrySet()) {
            com.google.protobuf.MapEntry<String, MetaDataValue>
                    metaData__ = MetaDataDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, metaData__);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, getResponseType());
        }
        for (int i = 0; i < processingInstructions_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, processingInstructions_.get(i));
        }
        if (!isStringEmpty(clientId_)) {
            size += GeneratedMessageV3.computeStringSize(8, clientId_);
        }
        if (!isStringEmpty(componentName_)) {
            size += GeneratedMessageV3.computeStringSize(9, componentName_);
        }
        // Unknown fields add their own encoded length, matching the final write in writeTo.
        size += getUnknownFields().getSerializedSize();
        // Storing the sum lets a write after sizing, such as a length-prefixed write, skip the
        // second walk.
        memoizedSize = size;
        return size;
    }

    /**
     * Compares through the getters, so a String form and a ByteString form of the same text count
     * as equal. For payload and responseType, presence is compared before content: a message with
     * an empty payload set differs from one with no payload.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Any other Message type is handed to the base class, which compares by descriptor and
        // fields through reflection.
        if (!(obj instanceof QueryRequest)) {
            return super.equals(obj);
        }
        QueryRequest other = (QueryRequest) obj;

        if (!getMessageIdentifier()
                .equals(other.getMessageIdentifier())) return false;
        if (!getQuery()
                .equals(other.getQuery())) return false;
        if (getTimestamp()
                != other.getTimestamp()) return false;
        if (hasPayload() != other.hasPayload()) return false;
        if (hasPayload()) {
            if (!getPayload()
                    .equals(other.getPayload())) return false;
        }
        // Compares the two map fields as a whole, so entries must match key by key regardless of
        // insertion order.
        if (!internalGetMetaData().equals(
                other.internalGetMetaData())) return false;
        if (hasResponseType() != other.hasResponseType()) return false;
        if (hasResponseType()) {
            if (!getResponseType()
                    .equals(other.getResponseType())) return false;
        }
        // List equality is element-wise and order-sensitive, so [a, b] and [b, a] are unequal.
        if (!getProcessingInstructionsList()
                .equals(other.getProcessingInstructionsList())) return false;
        if (!getClientId()
                .equals(other.getClientId())) return false;
        if (!getComponentName()
                .equals(other.getComponentName())) return false;
        // Two messages that differ only in unknown fields are still unequal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    /**
     * memoizedHashCode is 0 until computed; afterwards the cached value is returned. The fields
     * are fixed after build, so the cache never goes stale.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from the descriptor, then mixes in each field number with 37 and its value with
        // 53, so equal values in different fields hash differently.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + MESSAGE_IDENTIFIER_FIELD_NUMBER;
        hash = (53 * hash) + getMessageIdentifier().hashCode();
        hash = (37 * hash) + QUERY_FIELD_NUMBER;
        hash = (53 * hash) + getQuery().hashCode();
        hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
        // hashLong folds the 64-bit timestamp into an int by combining its high and low halves.
        hash = (53 * hash) + Internal.hashLong(
                getTimestamp());
        // Optional parts are mixed in only when present or non-empty, matching equals, so an unset
        // payload and an empty map leave the hash untouched.
        if (hasPayload()) {
            hash = (37 * hash) + PAYLOAD_FIELD_NUMBER;
            hash = (53 * hash) + getPayload().hashCode();
        }
        if (!internalGetMetaData().getMap().isEmpty()) {
            hash = (37 * hash) + META_DATA_FIELD_NUMBER;
            hash = (53 * hash) + internalGetMetaData().hashCode();
        }
        if (hasResponseType()) {
            hash = (37 * hash) + RESPONSE_TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getResponseType().hashCode();
        }
        if (getProcessingInstructionsCount() > 0) {
            hash = (37 * hash) + PROCESSING_INSTRUCTIONS_FIELD_NUMBER;
            hash = (53 * hash) + getProcessingInstructionsList().hashCode();
        }
        hash = (37 * hash) + CLIENT_ID_FIELD_NUMBER;
        hash = (53 * hash) + getClientId().hashCode();
        hash = (37 * hash) + COMPONENT_NAME_FIELD_NUMBER;
        hash = (53 * hash) + getComponentName().hashCode();
        // Unknown fields enter last, consistent with equals treating them as part of the value.
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Parses a complete buffer; malformed bytes or invalid UTF-8 in a string field throw
     * InvalidProtocolBufferException.
     */
    public static QueryRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * The registry is handed through to the parser; this message reads no extensions itself, so it
     * only matters for nested types that do.
     */
    public static QueryRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static QueryRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static QueryRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Parses the whole array; trailing garbage or truncated input throws
     * InvalidProtocolBufferException.
     */
    public static QueryRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static QueryRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Reads the stream to its end as one message; parseWithIOException lets real I/O failures
     * surface as IOException instead of wrapping them.
     */
    public static QueryRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static QueryRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read one after another from one stream.
     */
    public static QueryRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static QueryRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads from an existing CodedInputStream until its end or current limit.
     */
    public static QueryRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static QueryRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Builders come from the default instance, and toBuilder skips merging for it, so a new
     * builder starts with every field at its default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and merges the prototype, so only non-default values of the prototype are
     * carried over.
     */
    public static Builder newBuilder(QueryRequest prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Merging the default instance would change nothing, so it gets a plain new Builder; any other
     * message is merged into a fresh one.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is edited as a nested field of another builder; the parent gets
     * change notifications from the new builder.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code QueryRequest}
     */
    @SuppressWarnings({"unused"})
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:QueryRequest)
            QueryRequestOrBuilder {
        // Builder presence layout: 0x01 messageIdentifier, 0x02 query, 0x04 timestamp, 0x08
        // payload, 0x10 metaData, 0x20 responseType, 0x80 clientId, 0x100 componentName. Bit 0x40
        // is different: it means processingInstructions_ is a private ArrayList this builder may
        // change in place.
        private int bitField0_;

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryRequest_descriptor;
        }

        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapFieldReflectionAccessor internalGetMapFieldReflection(
                int number) {
            // Read-only reflective access to map field 5; it does not mark the map as present.
            switch (number) {
                case 5:
                    return internalGetMetaData();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapFieldReflectionAccessor internalGetMutableMapFieldReflection(
                int number) {
            // Mutable reflective access goes through internalGetMutableMetaData, which creates the
            // map builder and sets bit 0x10.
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
            // Same table as the message's, bound with Builder.class so reflective setters reach
            // this builder.
            return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            QueryRequest.class, Builder.class);
        }

        // Construct using QueryRequest.newBuilder()
        private Builder() {
            // Usually does nothing; see maybeForceBuilderInitialization.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // The parent receives change notifications when this builder edits a nested field.
            super(parent);
            maybeForceBuilderInitialization();
        }

        // When the base-class flag alwaysUseFieldBuilders is set, the nested field builders are
        // created up front, so the builder-backed code paths are used from the start.
        private void maybeForceBuilderInitialization() {
            if (QueryRequest.alwaysUseFieldBuilders) {
                getPayloadFieldBuilder();
                getResponseTypeFieldBuilder();
                getProcessingInstructionsFieldBuilder();
            }
        }

        // Resets every field and clears every presence bit, so the next buildPartial yields a
        // message equal to the default instance.
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            messageIdentifier_ = "";
            query_ = "";
            timestamp_ = 0L;
            payload_ = null;
            // Disposing detaches the nested builder from this one, so later edits through a
            // builder handed out earlier no longer notify this builder.
            if (payloadBuilder_ != null) {
                payloadBuilder_.dispose();
                payloadBuilder_ = null;
            }
            // The map is emptied in place; the mutable accessor creates it first if needed.
            internalGetMutableMetaData().clear();
            responseType_ = null;
            if (responseTypeBuilder_ != null) {
                responseTypeBuilder_.dispose();
                responseTypeBuilder_ = null;
            }
            // With a field builder in use, that builder is cleared and kept; otherwise the list is
            // replaced with the immutable empty list.
            if (processingInstructionsBuilder_ == null) {
                processingInstructions_ = Collections.emptyList();
            } else {
                processingInstructions_ = null;
                processingInstructionsBuilder_.clear();
            }
            // Clearing the mutable bit makes the next add copy into a new ArrayList rather than
            // touch the empty list.
            bitField0_ = (bitField0_ & ~0x00000040);
            clientId_ = "";
            componentName_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryRequest_descriptor;
        }

        @Override
        public QueryRequest getDefaultInstanceForType() {
            return QueryRequest.getDefaultInstance();
        }

        // isInitialized returns true in every case here, so the exception branch is never reached
        // and build returns the same message as buildPartial.
        @Override
        public QueryRequest build() {
            QueryRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        // Repeated fields are handed over first, then scalar and message fields, then onBuilt lets
        // the base class note the build.
        @Override
        public QueryRequest buildPartial() {
            QueryRequest result = new QueryRequest(this);
            buildPartialRepeatedFields(result);
            // When no bit is set, every field still holds its default, and the constructor
            // defaults of the new message already match.
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        // Hands the instruction list to the message without copying it.
        private void buildPartialRepeatedFields(QueryRequest result) {
            if (processingInstructionsBuilder_ == null) {
                // When this builder owns a mutable list, it is wrapped as unmodifiable and bit
                // 0x40 cleared, so a later add on this builder copies first instead of changing
                // the message just built.
                if (((bitField0_ & 0x00000040) != 0)) {
                    processingInstructions_ = Collections.unmodifiableList(processingInstructions_);
                    bitField0_ = (bitField0_ & ~0x00000040);
                }
                result.processingInstructions_ = processingInstructions_;
            } else {
                // The field builder produces its own immutable list of built messages.
                result.processingInstructions_ = processingInstructionsBuilder_.build();
            }
        }

        // Copies only fields whose bits are set and translates the two message-field bits. For
        // example, builder bits 0x28 (payload 0x08 plus responseType 0x20) become 0x3 in the
        // message, while string and timestamp bits leave no trace because those fields need no
        // presence bit.
        private void buildPartial0(QueryRequest result) {
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.messageIdentifier_ = messageIdentifier_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.query_ = query_;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                result.timestamp_ = timestamp_;
            }
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000008) != 0)) {
                // When a field builder exists it holds the value, so payload_ is null and the
                // value must come from build.
                result.payload_ = payloadBuilder_ == null
                        ? payload_ : payloadBuilder_.build();
                to_bitField0_ |= 0x00000001;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                // Builds an immutable map field from the map builder, converting any builder
                // values into messages.
                result.metaData_ = internalGetMetaData().build(MetaDataDefaultEntryHolder.defaultEntry);
            }
            if (((from_bitField0_ & 0x00000020) != 0)) {
                result.responseType_ = responseTypeBuilder_ == null
                        ? responseType_ : responseTypeBuilder_.build();
                to_bitField0_ |= 0x00000002;
            }
            if (((from_bitField0_ & 0x00000080) != 0)) {
                result.clientId_ = clientId_;
            }
            if (((from_bitField0_ & 0x00000100) != 0)) {
                result.componentName_ = componentName_;
            }
            // OR-ing keeps any bits the new message already had, though a new instance starts at
            // 0.
            result.bitField0_ |= to_bitField0_;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        // This override and the ones around it only narrow the return type to Builder so calls can
        // be chained.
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

        // A QueryRequest takes the typed merge below; any other Message is merged reflectively by
        // field descriptor.
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof QueryRequest) {
                return mergeFrom((QueryRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        // Merge rules: a non-default scalar or string in other overwrites this one, present
        // message fields merge field by field, map entries are added with other's value winning on
        // a shared key, and instructions are appended.
        public Builder mergeFrom(QueryRequest other) {
            // Merging the default instance changes nothing, so it returns at once.
            if (other == QueryRequest.getDefaultInstance()) return this;
            if (!other.getMessageIdentifier().isEmpty()) {
                // Copies the raw slot, String or ByteString, so no UTF-8 conversion happens during
                // merge.
                messageIdentifier_ = other.messageIdentifier_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            if (!other.getQuery().isEmpty()) {
                query_ = other.query_;
                bitField0_ |= 0x00000002;
                onChanged();
            }
            // setTimestamp sets bit 0x04; a 0 in other leaves this builder's timestamp as it is.
            if (other.getTimestamp() != 0L) {
                setTimestamp(other.getTimestamp());
            }
            if (other.hasPayload()) {
                mergePayload(other.getPayload());
            }
            // The map bit is set even when other's map is empty; buildPartial0 then just builds an
            // empty map field.
            internalGetMutableMetaData().mergeFrom(
                    other.internalGetMetaData());
            bitField0_ |= 0x00000010;
            if (other.hasResponseType()) {
                mergeResponseType(other.getResponseType());
            }
            if (processingInstructionsBuilder_ == null) {
                if (!other.processingInstructions_.isEmpty()) {
                    // When this builder has no instructions yet, other's list is adopted by
                    // reference and bit 0x40 is cleared, so the first later change copies it. For
                    // example, empty plus [b, c] shares other's list, while [a] plus [b, c] copies
                    // into a new list to give [a, b, c].
                    if (processingInstructions_.isEmpty()) {
                        processingInstructions_ = other.processingInstructions_;
                        bitField0_ = (bitField0_ & ~0x00000040);
                    } else {
                        ensureProcessingInstructionsIsMutable();
                        processingInstructions_.addAll(other.processingInstructions_);
                    }
                    onChanged();
                }
            } else {
                if (!other.processingInstructions_.isEmpty()) {
                    // An empty field builder is swapped for other's list by reference, the same
                    // shortcut as above; it is recreated only when the base-class flag forces
                    // field builders.
                    if (processingInstructionsBuilder_.isEmpty()) {
                        processingInstructionsBuilder_.dispose();
                        processingInstructionsBuilder_ = null;
                        processingInstructions_ = other.processingInstructions_;
                        bitField0_ = (bitField0_ & ~0x00000040);
                        processingInstructionsBuilder_ =
                                QueryRequest.alwaysUseFieldBuilders
                                        ? getProcessingInstructionsFieldBuilder() : null;
                    } else {
                        processingInstructionsBuilder_.addAllMessages(other.processingInstructions_);
                    }
                }
            }
            if (!other.getClientId().isEmpty()) {
                clientId_ = other.clientId_;
                bitField0_ |= 0x00000080;
                onChanged();
            }
            if (!other.getComponentName().isEmpty()) {
                componentName_ = other.componentName_;
                bitField0_ |= 0x00000100;
                onChanged();
            }
            // Unknown fields from other are merged after the known fields.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        // No field is required, so a builder can always be built.
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // A null registry is rejected before any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input or at the current limit, which ends
                    // the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Each tag is the field number shifted left by three, OR-ed with the wire
                        // type, e.g. 10 is field 1 with type 2 (length-delimited) and 24 is field
                        // 3 with type 0 (varint).
                        case 10: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // invalid UTF-8, so the string fields always decode.
                            messageIdentifier_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        case 18: {
                            query_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 18
                        case 24: {
                            timestamp_ = input.readInt64();
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 24
                        case 34: {
                            // Reads into the payload's field builder, so a second field-4 record
                            // on the wire merges into the first rather than replacing it.
                            input.readMessage(
                                    getPayloadFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 34
                        case 42: {
                            // Each field-5 record is one entry; a key that repeats on the wire
                            // keeps the last value read.
                            com.google.protobuf.MapEntry<String, MetaDataValue>
                                    metaData__ = input.readMessage(
                                    MetaDataDefaultEntryHolder.defaultEntry.getParserForType(),
                                    extensionRegistry);
                            internalGetMutableMetaData().ensureBuilderMap().put(
                                    metaData__.getKey(), metaData__.getValue());
                            bitField0_ |= 0x00000010;
                            break;
                        } // case 42
                        case 50: {
                            input.readMessage(
                                    getResponseTypeFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            bitField0_ |= 0x00000020;
                            break;
                        } // case 50
                        case 58: {
                            // Each field-7 record is parsed as a whole message and appended, so
                            // wire order becomes list order.
                            ProcessingInstruction m =
                                    input.readMessage(
                                            ProcessingInstruction.parser(),
                                            extensionRegistry);
                            if (processingInstructionsBuilder_ == null) {
                                // Without a field builder, the list is made private and mutable
                                // before the append.
                                ensureProcessingInstructionsIsMutable();
                                processingInstructions_.add(m);
                            } else {
                                processingInstructionsBuilder_.addMessage(m);
                            }
                            break;
                        } // case 58
                        case 66: {
                            clientId_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000080;
                            break;
                        } // case 66
                        case 74: {
                            componentName_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000100;
                            break;
                        } // case 74
                        // Unrecognized tags are kept as unknown fields; parseUnknownField returns
                        // false only for an end-group tag, which ends this message.
                        default: {
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // Any IOException wrapped inside the parse exception is rethrown as itself, so
                // callers see the original I/O failure.
                throw e.unwrapIOException();
            } finally {
                // Runs on success and on failure, so a parent builder hears about fields that were
                // read before an error.
                onChanged();
            } // finally
            return this;
        }

        // Not volatile: a builder is meant to be used from one thread at a time, unlike the
        // finished message.
        private Object messageIdentifier_ = "";

        /**
         * <pre>
         * Unique identifier of the query message
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         *
         * @return The messageIdentifier.
         */
        @SuppressWarnings("unused")
        public String getMessageIdentifier() {
            // Decodes a ByteString from parsing once and caches the String in the builder.
            Object ref = messageIdentifier_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                messageIdentifier_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Unique identifier of the query message
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         *
         * @return The bytes for messageIdentifier.
         */
        @SuppressWarnings("unused")
        public com.google.protobuf.ByteString
        getMessageIdentifierBytes() {
            // Encodes once and caches the ByteString in the builder.
            Object ref = messageIdentifier_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                messageIdentifier_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <pre>
         * Unique identifier of the query message
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         *
         * @param value The messageIdentifier to set.
         * @return This builder for chaining.
         */
        @SuppressWarnings("WeakerAccess")
        public Builder setMessageIdentifier(
                String value) {
            // Null throws, but "" is accepted; it sets the bit, and writeTo still omits an empty
            // string.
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
         * Unique identifier of the query message
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         *
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder clearMessageIdentifier() {
            // Restores the default "" and clears the bit so buildPartial0 leaves the field alone.
            messageIdentifier_ = getDefaultInstance().getMessageIdentifier();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Unique identifier of the query message
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         *
         * @param value The bytes for messageIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setMessageIdentifierBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException on invalid UTF-8, so the stored bytes can always be
            // decoded back to a String.
            checkByteStringIsUtf8(value);
            messageIdentifier_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        // Same String-or-ByteString slot for the query name, owned by this builder.
        private Object query_ = "";

        /**
         * <pre>
         *   Name of the query
         * </pre>
         *
         * <code>string query = 2;</code>
         *
         * @return The query.
         */
        @SuppressWarnings("unused")
        public String getQuery() {
            // Decodes a ByteString once and caches the String.
            Object ref = query_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                query_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         *   Name of the query
         * </pre>
         *
         * <code>string query = 2;</code>
         *
         * @return The bytes for query.
         */
        @SuppressWarnings("unused")
        public com.google.protobuf.ByteString
        getQueryBytes() {
            // Encodes a String once and caches the ByteString.
            Object ref = query_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                query_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <pre>
         *   Name of the query
         * </pre>
         *
         * <code>string query = 2;</code>
         *
         * @param value The query to set.
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder setQuery(
                String value) {
            // Null throws; an empty name is allowed and is simply not written.
            if (value == null) {
                throw new NullPointerException();
            }
            query_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * <pre>
         *   Name of the query
         * </pre>
         *
         * <code>string query = 2;</code>
         *
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder clearQuery() {
            // Restores "" and clears bit 0x02.
            query_ = getDefaultInstance().getQuery();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }

        /**
         * <pre>
         *   Name of the query
         * </pre>
         *
         * <code>string query = 2;</code>
         *
         * @param value The bytes for query to set.
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder setQueryBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before storing them.
            checkByteStringIsUtf8(value);
            query_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        // Builder copy of the timestamp; bit 0x04 says whether buildPartial0 copies it.
        private long timestamp_;

        /**
         * <pre>
         * timestamp of the creation of the message
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         *
         * @return The timestamp.
         */
        @SuppressWarnings("unused")
        @Override
        public long getTimestamp() {
            return timestamp_;
        }

        /**
         * <pre>
         * timestamp of the creation of the message
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         *
         * @param value The timestamp to set.
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder setTimestamp(long value) {

            // Any long is accepted, negatives included; a value of 0 still sets the bit, but
            // writeTo leaves it out.
            timestamp_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * timestamp of the creation of the message
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         *
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder clearTimestamp() {
            // Clears the bit and resets to 0.
            bitField0_ = (bitField0_ & ~0x00000004);
            timestamp_ = 0L;
            onChanged();
            return this;
        }

        // Only one of payload_ and payloadBuilder_ holds the value: once the field builder exists,
        // payload_ is set to null and every access goes through the builder.
        private SerializedObject payload_;
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> payloadBuilder_;

        /**
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         *
         * @return Whether the payload field is set.
         */
        @SuppressWarnings("WeakerAccess")
        public boolean hasPayload() {
            // Bit 0x08 decides presence, whether the value sits in payload_ or in the field
            // builder.
            return ((bitField0_ & 0x00000008) != 0);
        }

        /**
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         *
         * @return The payload.
         */
        @SuppressWarnings("WeakerAccess")
        public SerializedObject getPayload() {
            // Returns the field builder's current message when one exists, else the plain value or
            // the default instance.
            if (payloadBuilder_ == null) {
                return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
            } else {
                return payloadBuilder_.getMessage();
            }
        }

        /**
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         */
        @SuppressWarnings("unused")
        public Builder setPayload(SerializedObject value) {
            // Replaces rather than merges; null throws, either here or inside the field builder.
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
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         */
        @SuppressWarnings("unused")
        public Builder setPayload(
                SerializedObject.Builder builderForValue) {
            // The given builder is built now, so later changes to it do not reach this field.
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
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         */
        @SuppressWarnings("unused")
        public Builder mergePayload(SerializedObject value) {
            // When a non-default payload is already set, value is merged into it field by field;
            // otherwise value simply replaces it. For example, an unset payload merged with X just
            // holds X.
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
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         */
        @SuppressWarnings("unused")
        public Builder clearPayload() {
            // Clears the bit and drops both the plain value and any field builder.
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
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         */
        @SuppressWarnings("unused")
        public SerializedObject.Builder getPayloadBuilder() {
            // Marks the payload present even if the caller never edits the builder, so an
            // untouched call still yields an empty field 4 on the wire.
            bitField0_ |= 0x00000008;
            onChanged();
            return getPayloadFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         */
        @SuppressWarnings("WeakerAccess")
        public SerializedObjectOrBuilder getPayloadOrBuilder() {
            // Reads from the field builder when one exists so the view reflects edits still in
            // progress.
            if (payloadBuilder_ != null) {
                return payloadBuilder_.getMessageOrBuilder();
            } else {
                return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
            }
        }

        /**
         * <pre>
         * Serialized request message
         * </pre>
         *
         * <code>.SerializedObject payload = 4;</code>
         */
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getPayloadFieldBuilder() {
            // Switches to builder mode on first use, seeded with the current payload. payload_ is
            // then nulled so the field builder is the single place holding the value.
            if (payloadBuilder_ == null) {
                payloadBuilder_ = new SingleFieldBuilderV3<>(
                        getPayload(),
                        getParentForChildren(),
                        isClean());
                payload_ = null;
            }
            return payloadBuilder_;
        }

        // Map values in the builder may be built messages or their builders; build turns either
        // into a MetaDataValue when the map field is built or read.
        private static final class MetaDataConverter implements MapFieldBuilder.Converter<String, MetaDataValueOrBuilder, MetaDataValue> {
            @Override
            public MetaDataValue build(MetaDataValueOrBuilder val) {
                if (val instanceof MetaDataValue) {
                    return (MetaDataValue) val;
                }
                // Any value that is not a built MetaDataValue is treated as its Builder and built
                // on the spot.
                return ((MetaDataValue.Builder) val).build();
            }

            @Override
            public MapEntry<String, MetaDataValue> defaultEntry() {
                return MetaDataDefaultEntryHolder.defaultEntry;
            }
        }

        // The converter holds no state, so one shared instance serves every builder.
        private static final MetaDataConverter metaDataConverter = new MetaDataConverter();
        @SuppressWarnings("serial")
        private MapFieldBuilder<
                String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder> metaData_;

        // Returns a fresh empty map builder without storing it, so a read does not set bit 0x10 or
        // notify listeners.
        private MapFieldBuilder<
                String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder>
        internalGetMetaData() {
            if (metaData_ == null) {
                return new MapFieldBuilder<>(metaDataConverter);
            }
            return metaData_;
        }

        // Creates and keeps the map builder, then marks the map present and notifies listeners,
        // since every caller intends to change it.
        private MapFieldBuilder<
                String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder>
        internalGetMutableMetaData() {
            if (metaData_ == null) {
                metaData_ = new MapFieldBuilder<>(metaDataConverter);
            }
            bitField0_ |= 0x00000010;
            onChanged();
            return metaData_;
        }

        public int getMetaDataCount() {
            // Counts entries through the builder map view, which may mix messages and builders.
            return internalGetMetaData().ensureBuilderMap().size();
        }

        /**
         * <pre>
         * Additional information about the request
         * </pre>
         *
         * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
         */
        @SuppressWarnings("unused")

        public boolean containsMetaData(
                String key) {
            // A null key throws before the lookup.
            if (key == null) {
                throw new NullPointerException("map key");
            }
            return internalGetMetaData().ensureBuilderMap().containsKey(key);
        }

        /**
         * Use {@link #getMetaDataMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, MetaDataValue> getMetaData() {
            // Kept as an alias for getMetaDataMap.
            return getMetaDataMap();
        }

        /**
         * <pre>
         * Additional information about the request
         * </pre>
         *
         * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
         */

        @SuppressWarnings("WeakerAccess")
        public Map<String, MetaDataValue> getMetaDataMap() {
            // Returns a map of built values, so any value builders are converted before the caller
            // sees them.
            return internalGetMetaData().getImmutableMap();
        }

        /**
         * <pre>
         * Additional information about the request
         * </pre>
         *
         * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
         */
        @SuppressWarnings("WeakerAccess")

        public MetaDataValue getMetaDataOrDefault(
                String key,

                MetaDataValue defaultValue) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            // Goes through internalGetMutableMetaData, so even this lookup creates the map builder
            // and sets bit 0x10.
            Map<String, MetaDataValueOrBuilder> map = internalGetMutableMetaData().ensureBuilderMap();
            // A value held as a builder is built on return, so the caller gets a snapshot that
            // later builder edits do not change.
            return map.containsKey(key) ? metaDataConverter.build(map.get(key)) : defaultValue;
        }

        /**
         * <pre>
         * Additional information about the request
         * </pre>
         *
         * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
         */
        @SuppressWarnings("WeakerAccess")

        public MetaDataValue getMetaDataOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            // Also uses the mutable accessor, with the same bit and notification effect as
            // getMetaDataOrDefault.
            Map<String, MetaDataValueOrBuilder> map = internalGetMutableMetaData().ensureBuilderMap();
            if (!map.containsKey(key)) {
                // Absent keys throw IllegalArgumentException with no message.
                throw new IllegalArgumentException();
            }
            return metaDataConverter.build(map.get(key));
        }

        // Empties the map through the mutable accessor.
        public Builder clearMetaData() {
            bitField0_ = (bitField0_ & ~0x00000010);
            internalGetMutableMetaData().clear();
            return this;
        }

        /**
         * <pre>
         * Additional information about the request
         * </pre>
         *
         * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
         */
        public Builder removeMetaData(
                String key) {
            // Removing a key that is not there changes nothing.
            if (key == null) {
                throw new NullPointerException("map key");
            }
            internalGetMutableMetaData().ensureBuilderMap()
                    .remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @SuppressWarnings("unused")
        @Deprecated
        public Map<String, MetaDataValue> getMutableMetaData() {
            // Returns the map in built-message form, converting any stored builders first, and
            // marks the map present.
            bitField0_ |= 0x00000010;
            return internalGetMutableMetaData().ensureMessageMap();
        }

        /**
         * <pre>
         * Additional information about the request
         * </pre>
         *
         * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
         */
        @SuppressWarnings("unused")
        public Builder putMetaData(
                String key,
                MetaDataValue value) {
            // Both null checks run before insertion, so the map never holds a null key or value;
            // an existing key is overwritten.
            if (key == null) {
                throw new NullPointerException("map key");
            }
            if (value == null) {
                throw new NullPointerException("map value");
            }

            internalGetMutableMetaData().ensureBuilderMap()
                    .put(key, value);
            bitField0_ |= 0x00000010;
            return this;
        }

        /**
         * <pre>
         * Additional information about the request
         * </pre>
         *
         * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
         */

        public Builder putAllMetaData(
                Map<String, MetaDataValue> values) {
            // All entries are checked before any are inserted, so a single null key or value
            // leaves the map unchanged.
            for (Map.Entry<String, MetaDataValue> e : values.entrySet()) {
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
         * Additional information about the request
         * </pre>
         *
         * <code>map&lt;string, .MetaDataValue&gt; meta_data = 5;</code>
         */
        public MetaDataValue.Builder putMetaDataBuilderIfAbsent(
                String key) {
            // Returns a builder that stays stored in the map, so edits made through it appear when
            // the map is built.
            java.util.Map<String, MetaDataValueOrBuilder> builderMap = internalGetMutableMetaData().ensureBuilderMap();
            MetaDataValueOrBuilder entry = builderMap.get(key);
            // A missing key gets a new empty builder stored under it.
            if (entry == null) {
                entry = MetaDataValue.newBuilder();
                builderMap.put(key, entry);
            }
            // A built value is replaced by its builder copy, so the returned builder is the one
            // the map will read from.
            if (entry instanceof MetaDataValue) {
                entry = ((MetaDataValue) entry).toBuilder();
                builderMap.put(key, entry);
            }
            return (MetaDataValue.Builder) entry;
        }

        // Same single-holder rule as payload_: once responseTypeBuilder_ exists, this is null.
        private SerializedObject responseType_;
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> responseTypeBuilder_;

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         *
         * @return Whether the responseType field is set.
         */
        @Override
        @Deprecated
        public boolean hasResponseType() {
            // Presence is bit 0x20 in the builder.
            return ((bitField0_ & 0x00000020) != 0);
        }

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         *
         * @return The responseType.
         */
        @Override
        @Deprecated
        public SerializedObject getResponseType() {
            // Prefers the field builder's current message, else the plain value or the default
            // instance.
            if (responseTypeBuilder_ == null) {
                return responseType_ == null ? SerializedObject.getDefaultInstance() : responseType_;
            } else {
                return responseTypeBuilder_.getMessage();
            }
        }

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         */
        @Deprecated
        public Builder setResponseType(SerializedObject value) {
            // Replaces any earlier value; null throws.
            if (responseTypeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                responseType_ = value;
            } else {
                responseTypeBuilder_.setMessage(value);
            }
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         */
        @Deprecated
        public Builder setResponseType(
                SerializedObject.Builder builderForValue) {
            // Builds the given builder now; later edits to it are not seen.
            if (responseTypeBuilder_ == null) {
                responseType_ = builderForValue.build();
            } else {
                responseTypeBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         */
        @SuppressWarnings("UnusedReturnValue")
        @Deprecated
        public Builder mergeResponseType(SerializedObject value) {
            // Merges into an existing non-default value, otherwise replaces it, as mergePayload
            // does.
            if (responseTypeBuilder_ == null) {
                if (((bitField0_ & 0x00000020) != 0) &&
                        responseType_ != null &&
                        responseType_ != SerializedObject.getDefaultInstance()) {
                    getResponseTypeBuilder().mergeFrom(value);
                } else {
                    responseType_ = value;
                }
            } else {
                responseTypeBuilder_.mergeFrom(value);
            }
            if (responseType_ != null) {
                bitField0_ |= 0x00000020;
                onChanged();
            }
            return this;
        }

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         */
        @Deprecated
        public Builder clearResponseType() {
            // Clears the bit, the value and any field builder.
            bitField0_ = (bitField0_ & ~0x00000020);
            responseType_ = null;
            if (responseTypeBuilder_ != null) {
                responseTypeBuilder_.dispose();
                responseTypeBuilder_ = null;
            }
            onChanged();
            return this;
        }

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         */
        @Deprecated
        public SerializedObject.Builder getResponseTypeBuilder() {
            // Marks the field present even if the returned builder is never edited.
            bitField0_ |= 0x00000020;
            onChanged();
            return getResponseTypeFieldBuilder().getBuilder();
        }

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         */
        @SuppressWarnings("WeakerAccess")
        @Override
        @Deprecated
        public SerializedObjectOrBuilder getResponseTypeOrBuilder() {
            // Reads the in-progress builder when one exists.
            if (responseTypeBuilder_ != null) {
                return responseTypeBuilder_.getMessageOrBuilder();
            } else {
                return responseType_ == null ? SerializedObject.getDefaultInstance() : responseType_;
            }
        }

        /**
         * <code>.SerializedObject response_type = 6 [deprecated = true];</code>
         */
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getResponseTypeFieldBuilder() {
            // Switches to builder mode, seeded with the current value, and nulls the plain field.
            if (responseTypeBuilder_ == null) {
                responseTypeBuilder_ = new SingleFieldBuilderV3<>(
                        getResponseType(),
                        getParentForChildren(),
                        isClean());
                responseType_ = null;
            }
            return responseTypeBuilder_;
        }

        // Starts as the shared immutable empty list; bit 0x40 tells whether it has been replaced
        // by a private ArrayList.
        private List<ProcessingInstruction> processingInstructions_ =
                Collections.emptyList();

        // Copy-on-write: the first change after the list was shared or adopted copies it into a
        // new ArrayList and sets bit 0x40, so later changes skip the copy.
        private void ensureProcessingInstructionsIsMutable() {
            if (!((bitField0_ & 0x00000040) != 0)) {
                processingInstructions_ = new ArrayList<>(processingInstructions_);
                bitField0_ |= 0x00000040;
            }
        }

        // Null until a builder-returning accessor is called; after that it replaces
        // processingInstructions_ for good.
        private RepeatedFieldBuilderV3<
                ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder> processingInstructionsBuilder_;

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public List<ProcessingInstruction> getProcessingInstructionsList() {
            // Returns an unmodifiable view of the live list, so callers cannot skip the
            // copy-on-write step, yet later adds still show through the view.
            if (processingInstructionsBuilder_ == null) {
                return Collections.unmodifiableList(processingInstructions_);
            } else {
                return processingInstructionsBuilder_.getMessageList();
            }
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        @Override
        public int getProcessingInstructionsCount() {
            // Counts from whichever holder is active.
            if (processingInstructionsBuilder_ == null) {
                return processingInstructions_.size();
            } else {
                return processingInstructionsBuilder_.getCount();
            }
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        @Override
        public ProcessingInstruction getProcessingInstructions(int index) {
            // Out-of-range indexes throw IndexOutOfBoundsException.
            if (processingInstructionsBuilder_ == null) {
                return processingInstructions_.get(index);
            } else {
                return processingInstructionsBuilder_.getMessage(index);
            }
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder setProcessingInstructions(
                int index, ProcessingInstruction value) {
            // Replaces the element at an existing index; the index must be below the count.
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
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder setProcessingInstructions(
                int index, ProcessingInstruction.Builder builderForValue) {
            // Builds the given builder immediately and stores the snapshot.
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
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder addProcessingInstructions(ProcessingInstruction value) {
            // Null throws before the list is touched, so a failed call leaves the list unchanged.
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
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder addProcessingInstructions(
                int index, ProcessingInstruction value) {
            // The index may equal the count, which appends; anything larger throws.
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
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder addProcessingInstructions(
                ProcessingInstruction.Builder builderForValue) {
            // Appends a snapshot built from the given builder.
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
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder addProcessingInstructions(
                int index, ProcessingInstruction.Builder builderForValue) {
            // Inserts a built snapshot at index, shifting later elements right.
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
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder addAllProcessingInstructions(
                Iterable<? extends ProcessingInstruction> values) {
            // addAll rejects null elements with a NullPointerException.
            if (processingInstructionsBuilder_ == null) {
                ensureProcessingInstructionsIsMutable();
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, processingInstructions_);
                onChanged();
            } else {
                processingInstructionsBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder clearProcessingInstructions() {
            // Without a field builder, the list is reset to the shared empty list and the mutable
            // bit cleared.
            if (processingInstructionsBuilder_ == null) {
                processingInstructions_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000040);
                onChanged();
            } else {
                processingInstructionsBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public Builder removeProcessingInstructions(int index) {
            // Removes and shifts later elements left; a bad index throws.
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
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public ProcessingInstruction.Builder getProcessingInstructionsBuilder(
                int index) {
            // Switches the field to builder mode for the rest of this builder's life and returns
            // the live builder for that element.
            return getProcessingInstructionsFieldBuilder().getBuilder(index);
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        @Override
        public ProcessingInstructionOrBuilder getProcessingInstructionsOrBuilder(
                int index) {
            // Reads from the field builder when one exists, so in-progress edits are visible.
            if (processingInstructionsBuilder_ == null) {
                return processingInstructions_.get(index);
            } else {
                return processingInstructionsBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        @Override
        public List<? extends ProcessingInstructionOrBuilder>
        getProcessingInstructionsOrBuilderList() {
            // In builder mode the list can mix built messages and live builders.
            if (processingInstructionsBuilder_ != null) {
                return processingInstructionsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(processingInstructions_);
            }
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public ProcessingInstruction.Builder addProcessingInstructionsBuilder() {
            // Appends an empty instruction and returns its builder for in-place editing.
            return getProcessingInstructionsFieldBuilder().addBuilder(
                    ProcessingInstruction.getDefaultInstance());
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public ProcessingInstruction.Builder addProcessingInstructionsBuilder(
                int index) {
            // Inserts an empty instruction at index and returns its builder.
            return getProcessingInstructionsFieldBuilder().addBuilder(
                    index, ProcessingInstruction.getDefaultInstance());
        }

        /**
         * <pre>
         * Processing instructions to modify the processing at receiving end
         * </pre>
         *
         * <code>repeated .ProcessingInstruction processing_instructions = 7;</code>
         */
        public List<ProcessingInstruction.Builder>
        getProcessingInstructionsBuilderList() {
            // Forces builder mode and returns a live list of element builders.
            return getProcessingInstructionsFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<
                ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder>
        getProcessingInstructionsFieldBuilder() {
            // Hands over the current list together with its mutable flag, so the field builder
            // knows whether it may reuse the list or must copy it, then nulls the list field.
            if (processingInstructionsBuilder_ == null) {
                processingInstructionsBuilder_ = new RepeatedFieldBuilderV3<>(
                        processingInstructions_,
                        ((bitField0_ & 0x00000040) != 0),
                        getParentForChildren(),
                        isClean());
                processingInstructions_ = null;
            }
            return processingInstructionsBuilder_;
        }

        // Same String-or-ByteString slot for the client id, owned by this builder.
        private Object clientId_ = "";

        /**
         * <pre>
         * ID of the client application that sent the request
         * </pre>
         *
         * <code>string client_id = 8;</code>
         *
         * @return The clientId.
         */
        @SuppressWarnings("unused")
        public String getClientId() {
            // Decodes a ByteString once and caches the String.
            Object ref = clientId_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                clientId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * ID of the client application that sent the request
         * </pre>
         *
         * <code>string client_id = 8;</code>
         *
         * @return The bytes for clientId.
         */
        @SuppressWarnings("unused")
        public com.google.protobuf.ByteString
        getClientIdBytes() {
            // Encodes a String once and caches the ByteString.
            Object ref = clientId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                clientId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <pre>
         * ID of the client application that sent the request
         * </pre>
         *
         * <code>string client_id = 8;</code>
         *
         * @param value The clientId to set.
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder setClientId(
                String value) {
            // Null throws; "" is stored and then omitted on write.
            if (value == null) {
                throw new NullPointerException();
            }
            clientId_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * ID of the client application that sent the request
         * </pre>
         *
         * <code>string client_id = 8;</code>
         *
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder clearClientId() {
            // Restores "" and clears bit 0x80.
            clientId_ = getDefaultInstance().getClientId();
            bitField0_ = (bitField0_ & ~0x00000080);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * ID of the client application that sent the request
         * </pre>
         *
         * <code>string client_id = 8;</code>
         *
         * @param value The bytes for clientId to set.
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder setClientIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8 before storing.
            checkByteStringIsUtf8(value);
            clientId_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        // Same String-or-ByteString slot for the component name.
        private Object componentName_ = "";

        /**
         * <pre>
         * Name of the component that sent the request
         * </pre>
         *
         * <code>string component_name = 9;</code>
         *
         * @return The componentName.
         */
        @SuppressWarnings("unused")
        public String getComponentName() {
            // Decodes a ByteString once and caches the String.
            Object ref = componentName_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                componentName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Name of the component that sent the request
         * </pre>
         *
         * <code>string component_name = 9;</code>
         *
         * @return The bytes for componentName.
         */
        @SuppressWarnings("unused")
        public com.google.protobuf.ByteString
        getComponentNameBytes() {
            // Encodes a String once and caches the ByteString.
            Object ref = componentName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                componentName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        /**
         * <pre>
         * Name of the component that sent the request
         * </pre>
         *
         * <code>string component_name = 9;</code>
         *
         * @param value The componentName to set.
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder setComponentName(
                String value) {
            // Null throws; "" is stored and then omitted on write.
            if (value == null) {
                throw new NullPointerException();
            }
            componentName_ = value;
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Name of the component that sent the request
         * </pre>
         *
         * <code>string component_name = 9;</code>
         *
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder clearComponentName() {
            // Restores "" and clears bit 0x100.
            componentName_ = getDefaultInstance().getComponentName();
            bitField0_ = (bitField0_ & ~0x00000100);
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Name of the component that sent the request
         * </pre>
         *
         * <code>string component_name = 9;</code>
         *
         * @param value The bytes for componentName to set.
         * @return This builder for chaining.
         */
        @SuppressWarnings("unused")
        public Builder setComponentNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8 before storing.
            checkByteStringIsUtf8(value);
            componentName_ = value;
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }

        // Replaces the whole unknown-field set; final keeps subclasses from changing how it is
        // stored.
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        // Adds the given unknown fields to those already held.
        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:QueryRequest)
    }

    // @@protoc_insertion_point(class_scope:QueryRequest)
    private static final QueryRequest DEFAULT_INSTANCE;

    static {
        // Built once at class load with all defaults. It backs getDefaultInstance, newBuilder and
        // the fallbacks in the merge methods.
        DEFAULT_INSTANCE = new QueryRequest();
    }

    /**
     * Every call returns the same object, so comparing with == against it is a cheap test for an
     * untouched message.
     */
    public static QueryRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parses into a fresh builder and returns buildPartial without the required-field check.
     */
    private static final Parser<QueryRequest>
            PARSER = new AbstractParser<QueryRequest>() {
        @Override
        public QueryRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                // Any error leaves the builder holding whatever fields were read before it.
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The partly read message is attached to the exception so a caller can inspect
                // what was decoded before the failure.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // Converted to the parse exception type, so callers catch a single exception type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // A plain I/O failure is wrapped the same way, also carrying the partial message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    /**
     * Static access to the single shared parser.
     */
    public static Parser<QueryRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<QueryRequest> getParserForType() {
        // The same shared parser, reached through an instance.
        return PARSER;
    }

    @Override
    public QueryRequest getDefaultInstanceForType() {
        // The instance-level route to the shared default instance.
        return DEFAULT_INSTANCE;
    }

}
