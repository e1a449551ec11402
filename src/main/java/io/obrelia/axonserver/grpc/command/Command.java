/*
 * Holds one command message for a gRPC exchange: an identifier, a routing name, a timestamp, a
 * serialized payload, a string-keyed metadata map, a list of processing instructions, and client
 * and component names. Command instances expose only getters and are produced by the nested
 * Builder, either through setters and build() or by parsing bytes with the static PARSER, which
 * feeds the Builder's stream mergeFrom and then calls buildPartial. The Builder keeps a bit mask
 * of assigned fields, and buildPartial copies only the flagged fields into the new instance,
 * leaving the rest at the defaults set by the private constructor. Serialization writes fields in
 * field-number order and skips default values, and the message caches its size and hash after the
 * first computation.
 */
package io.obrelia.axonserver.grpc.command;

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
 * <pre>
 * Encodes a single command, including routing information and unique identifiers to allow response multiplexing.
 * </pre>
 *
 * Protobuf type {@code io.obrelia.axonserver.grpc.command.Command}
 */
public final class Command extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.command.Command)
        CommandOrBuilder {

    private static final long serialVersionUID = 0L;
    /**
     * Presence bits of the built message; only bit 0x01 is used, marking a set payload, and
     * hasPayload, writeTo, getSerializedSize, equals and hashCode all read it.
     */
    private int bitField0_;

    // Use Command.newBuilder() to construct.
    private Command(GeneratedMessageV3.Builder<?> builder) {
        // Only base state such as unknown fields comes from the builder here; buildPartial fills
        // the field values afterwards through buildPartialRepeatedFields and buildPartial0.
        super(builder);
    }

    /**
     * Sets the values of a message with no fields assigned, used for DEFAULT_INSTANCE and by
     * newInstance. The instruction list starts as the shared empty list, so
     * getProcessingInstructionsList never returns null.
     */
    private Command() {
        messageIdentifier_ = "";
        name_ = "";
        processingInstructions_ = Collections.emptyList();
        clientId_ = "";
        componentName_ = "";
    }

    /**
     * Reflection hook through which the base class obtains fresh instances; each call returns a
     * new default-valued Command.
     */
    @Override
    @SuppressWarnings({ "unused" })
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new Command();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_Command_descriptor;
    }

    /**
     * Reflective access to map fields by field number; meta_data, number 5, is the only map field,
     * so any other number throws RuntimeException.
     */
    @Override
    protected MapFieldReflectionAccessor internalGetMapFieldReflection(int number) {
        switch (number) {
            case 5:
                return internalGetMetaData();
            default:
                throw new RuntimeException("Invalid map field number: " + number);
        }
    }

    /**
     * Binds the descriptor's accessor table to this class and its Builder on first use, so
     * reflective get and set calls by field name work.
     */
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_Command_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Command.class, Command.Builder.class);
    }

    /**
     * Field numbers match the tags used in writeTo and in the Builder's parse switch: a tag is the
     * field number times eight plus the wire type, so field 1 as a length-delimited string appears
     * as tag 10.
     */
    public static final int MESSAGE_IDENTIFIER_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString of UTF-8 bytes; the two getters below convert between
     * the forms on demand and cache the converted form here. The field is volatile, so a
     * conversion cached by one thread is visible to reads in other threads.
     */
    @SuppressWarnings("serial")
    private volatile Object messageIdentifier_ = "";
    /**
     * <pre>
     * unique identifier to allow correlation
     * </pre>
     *
     * <code>string message_identifier = 1;</code>
     * @return The messageIdentifier.
     */
    @Override
    public String getMessageIdentifier() {
        // Decodes the bytes once and replaces the field with the String, so later calls after
        // parsing do no further decoding; strings read by parsing were already checked as UTF-8 by
        // readStringRequireUtf8.
        Object ref = messageIdentifier_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            messageIdentifier_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * unique identifier to allow correlation
     * </pre>
     *
     * <code>string message_identifier = 1;</code>
     * @return The bytes for messageIdentifier.
     */
    @Override
    public ByteString getMessageIdentifierBytes() {
        // Mirror of the String getter: encodes the String to UTF-8 once and caches the ByteString
        // for serialization and repeated byte access. Example: "abc" becomes a three-byte
        // ByteString that stays stored until the String getter is called and swaps it back.
        Object ref = messageIdentifier_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            messageIdentifier_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Stored and converted in the same String-or-ByteString way as messageIdentifier_.
     */
    @SuppressWarnings("serial")
    private volatile Object name_ = "";
    /**
     * <pre>
     * name for logical routing and load balancing by supported AxonServer SDK
     * </pre>
     *
     * <code>string name = 2;</code>
     * @return The name.
     */
    @Override
    public String getName() {
        // Same decode-and-cache path as getMessageIdentifier.
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            name_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * name for logical routing and load balancing by supported AxonServer SDK
     * </pre>
     *
     * <code>string name = 2;</code>
     * @return The bytes for name.
     */
    @Override
    public ByteString getNameBytes() {
        // Same encode-and-cache path as getMessageIdentifierBytes.
        Object ref = name_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    /**
     * Plain long with 0 as default; writeTo omits a zero value, so a timestamp of 0 cannot be told
     * apart from an unset one after a round trip.
     */
    private long timestamp_ = 0L;
    /**
     * <pre>
     * time at which the command was initiated
     * </pre>
     *
     * <code>int64 timestamp = 3;</code>
     * @return The timestamp.
     */
    @Override
    public long getTimestamp() {
        return timestamp_;
    }

    public static final int PAYLOAD_FIELD_NUMBER = 4;
    /**
     * Null when no payload was set; presence is tracked by bit 0x01 of bitField0_, and the getters
     * substitute SerializedObject's default instance so callers never receive null.
     */
    private SerializedObject payload_;
    /**
     * <pre>
     * The command payload
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     * @return Whether the payload field is set.
     */
    @Override
    public boolean hasPayload() {
        // Tests the presence bit rather than payload_, which is the only way to tell an explicitly
        // set empty payload from an absent one.
        return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * The command payload
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     * @return The payload.
     */
    @Override
    public SerializedObject getPayload() {
        // Returns the default instance when unset; use hasPayload to learn whether a payload was
        // actually assigned.
        return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
    }
    /**
     * <pre>
     * The command payload
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     */
    @Override
    public SerializedObjectOrBuilder getPayloadOrBuilder() {
        return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
    }

    public static final int META_DATA_FIELD_NUMBER = 5;
    /**
     * Holder for the prototype map entry, an empty string key with the default MetaDataValue,
     * which map serialization, size computation and parsing use to build and read single entries.
     * As a nested class it is initialized only on its first use.
     */
    private static final class MetaDataDefaultEntryHolder {
        static final MapEntry<String, MetaDataValue> defaultEntry = MapEntry.<String, MetaDataValue>newDefaultInstance(CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_Command_MetaDataEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.MESSAGE,
                MetaDataValue.getDefaultInstance());
    }
    /**
     * Null until a builder that touched metadata builds this message; every reader goes through
     * internalGetMetaData, which substitutes an empty map field.
     */
    @SuppressWarnings("serial")
    private MapField<String, MetaDataValue> metaData_;
    /**
     * Returns the stored map field or an empty one, so all read paths work on a message whose map
     * was never set.
     */
    private MapField<String, MetaDataValue> internalGetMetaData() {
        if (metaData_ == null) {
            return MapField.emptyMapField(
                    MetaDataDefaultEntryHolder.defaultEntry);
        }
        return metaData_;
    }

    /**
     * Counts the entries of the map view; zero for a message without metadata.
     */
    public int getMetaDataCount() {
        return internalGetMetaData().getMap().size();
    }
    /**
     * <pre>
     * any meta data associated with this command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public boolean containsMetaData(
            String key) {
        // A null key is rejected with NullPointerException instead of returning false, like the
        // other key-based accessors.
        if (key == null) { throw new NullPointerException("map key"); }
        return internalGetMetaData().getMap().containsKey(key);
    }
    /**
     * Use {@link #getMetaDataMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, MetaDataValue> getMetaData() {
        return getMetaDataMap();
    }
    /**
     * <pre>
     * any meta data associated with this command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public java.util.Map<String, MetaDataValue> getMetaDataMap() {
        // Returns the map view of the stored field, or of an empty field when no metadata was
        // built.
        return internalGetMetaData().getMap();
    }
    /**
     * <pre>
     * any meta data associated with this command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public MetaDataValue getMetaDataOrDefault(
            String key,
            MetaDataValue defaultValue) {
        // The supplied default, which may be null, is returned only when the key is absent.
        if (key == null) { throw new NullPointerException("map key"); }
        Map<String, MetaDataValue> map = internalGetMetaData().getMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * any meta data associated with this command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public MetaDataValue getMetaDataOrThrow(
            String key) {
        if (key == null) { throw new NullPointerException("map key"); }
        Map<String, MetaDataValue> map = internalGetMetaData().getMap();
        // A missing key raises IllegalArgumentException without a message; callers expecting
        // absence should use containsMetaData or getMetaDataOrDefault.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int PROCESSING_INSTRUCTIONS_FIELD_NUMBER = 6;
    /**
     * In a built message this is the shared empty list, the builder's list wrapped unmodifiable, a
     * list taken over from another message during merge, or the list produced by the list builder.
     */
    @SuppressWarnings("serial")
    private List<ProcessingInstruction> processingInstructions_;
    /**
     * <pre>
     * instructions for processing to be executed by client
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public List<ProcessingInstruction> getProcessingInstructionsList() {
        // Returns the stored list without copying.
        return processingInstructions_;
    }
    /**
     * <pre>
     * instructions for processing to be executed by client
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
     * instructions for processing to be executed by client
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public int getProcessingInstructionsCount() {
        // Zero for a message that never had instructions, since the list is then the shared empty
        // list.
        return processingInstructions_.size();
    }
    /**
     * <pre>
     * instructions for processing to be executed by client
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public ProcessingInstruction getProcessingInstructions(int index) {
        // An index outside 0 to count minus one is passed to the list, which throws
        // IndexOutOfBoundsException.
        return processingInstructions_.get(index);
    }
    /**
     * <pre>
     * instructions for processing to be executed by client
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    @Override
    public ProcessingInstructionOrBuilder getProcessingInstructionsOrBuilder(
            int index) {
        return processingInstructions_.get(index);
    }

    public static final int CLIENT_ID_FIELD_NUMBER = 7;
    /**
     * Same lazy String-or-ByteString storage as messageIdentifier_.
     */
    @SuppressWarnings("serial")
    private volatile Object clientId_ = "";
    /**
     * <pre>
     * id of the unique client instance. (ident of the application name + unique instance nr)
     * </pre>
     *
     * <code>string client_id = 7;</code>
     * @return The clientId.
     */
    @Override
    public String getClientId() {
        // Decodes and caches exactly as getMessageIdentifier does.
        Object ref = clientId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            clientId_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * id of the unique client instance. (ident of the application name + unique instance nr)
     * </pre>
     *
     * <code>string client_id = 7;</code>
     * @return The bytes for clientId.
     */
    @Override
    public ByteString getClientIdBytes() {
        Object ref = clientId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            clientId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int COMPONENT_NAME_FIELD_NUMBER = 8;
    /**
     * Same lazy String-or-ByteString storage as messageIdentifier_.
     */
    @SuppressWarnings("serial")
    private volatile Object componentName_ = "";
    /**
     * <pre>
     * name of the AxonServer Client application.
     * </pre>
     *
     * <code>string component_name = 8;</code>
     * @return The componentName.
     */
    @Override
    public String getComponentName() {
        // Decodes and caches exactly as getMessageIdentifier does.
        Object ref = componentName_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            componentName_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * name of the AxonServer Client application.
     * </pre>
     *
     * <code>string component_name = 8;</code>
     * @return The bytes for componentName.
     */
    @Override
    public ByteString getComponentNameBytes() {
        Object ref = componentName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            componentName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Cache for isInitialized, where -1 means unknown, 0 false and 1 true. With no required
     * fields, the first call stores 1 and every later call returns true from the cache.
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

    /**
     * Writes fields in ascending field-number order, followed by unknown fields kept from parsing.
     * Empty strings, a zero timestamp, an unset payload, an empty map and an empty list produce no
     * bytes, so the default instance serializes to zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // isStringEmpty works on either stored form, so testing emptiness forces no
        // String-to-bytes conversion.
        if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
            GeneratedMessageV3.writeString(output, 1, messageIdentifier_);
        }
        if (!GeneratedMessageV3.isStringEmpty(name_)) {
            GeneratedMessageV3.writeString(output, 2, name_);
        }
        if (timestamp_ != 0L) {
            output.writeInt64(3, timestamp_);
        }
        // Presence comes from the bit, so an explicitly set empty payload is still written as a
        // zero-length field 4.
        if (((bitField0_ & 0x00000001) != 0)) {
            output.writeMessage(4, getPayload());
        }
        // Each map entry is written as its own length-delimited field 5 message holding a key and
        // a value, built from the default entry as template.
        GeneratedMessageV3
                .serializeStringMapTo(output,
                        internalGetMetaData(),
                        MetaDataDefaultEntryHolder.defaultEntry,
                        5);
        // Each instruction becomes a separate field 6 element in list order, and parsing appends
        // them back in the same order.
        for (int i = 0; i < processingInstructions_.size(); i++) {
            output.writeMessage(6, processingInstructions_.get(i));
        }
        if (!GeneratedMessageV3.isStringEmpty(clientId_)) {
            GeneratedMessageV3.writeString(output, 7, clientId_);
        }
        if (!GeneratedMessageV3.isStringEmpty(componentName_)) {
            GeneratedMessageV3.writeString(output, 8, componentName_);
        }
        // Unknown fields preserved from parsing are written last, so fields this class does not
        // know survive a parse-and-write round trip.
        getUnknownFields().writeTo(output);
    }

    /**
     * Computes the byte count writeTo produces and caches it in memoizedSize, where -1 means not
     * yet computed. The conditions here must stay identical to those in writeTo, or a length
     * prefix written for an enclosing message would not match the bytes actually emitted.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
            size += GeneratedMessageV3.computeStringSize(1, messageIdentifier_);
        }
        if (!GeneratedMessageV3.isStringEmpty(name_)) {
            size += GeneratedMessageV3.computeStringSize(2, name_);
        }
        if (timestamp_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, timestamp_);
        }
        if (((bitField0_ & 0x00000001) != 0)) {
            size += CodedOutputStream
                    .computeMessageSize(4, getPayload());
        }
        // Rebuilds each entry as a MapEntry message to measure it, since its encoded size includes
        // its own key and value tags; for key "k" the key part alone is one tag byte, one length
        // byte and one character, three bytes.
        for (Map.Entry<String, MetaDataValue> entry
                : internalGetMetaData().getMap().entrySet()) {
            MapEntry<String, MetaDataValue>
                    metaData__ = MetaDataDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream.computeMessageSize(5, metaData__);
        }
        for (int i = 0; i < processingInstructions_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(6, processingInstructions_.get(i));
        }
        if (!GeneratedMessageV3.isStringEmpty(clientId_)) {
            size += GeneratedMessageV3.computeStringSize(7, clientId_);
        }
        if (!GeneratedMessageV3.isStringEmpty(componentName_)) {
            size += GeneratedMessageV3.computeStringSize(8, componentName_);
        }
        // Adds the unknown fields so the cached size also covers what writeTo appends last.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares field by field through the getters, so a String and a ByteString holding the same
     * text are equal. Non-Command arguments fall back to the base class comparison. Payloads are
     * compared only when both are present, after presence itself has been compared, and unknown
     * fields take part too.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Command)) {
            return super.equals(obj);
        }
        Command other = (Command) obj;

        if (!getMessageIdentifier()
                .equals(other.getMessageIdentifier())) return false;
        if (!getName()
                .equals(other.getName())) return false;
        if (getTimestamp()
                != other.getTimestamp()) return false;
        if (hasPayload() != other.hasPayload()) return false;
        if (hasPayload()) {
            if (!getPayload()
                    .equals(other.getPayload())) return false;
        }
        // Compares the map contents, so entry order does not matter, only keys and values.
        if (!internalGetMetaData().equals(
                other.internalGetMetaData())) return false;
        // List comparison is order-sensitive: the same instructions in a different order make the
        // messages unequal.
        if (!getProcessingInstructionsList()
                .equals(other.getProcessingInstructionsList())) return false;
        if (!getClientId()
                .equals(other.getClientId())) return false;
        if (!getComponentName()
                .equals(other.getComponentName())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    /**
     * Caches the result in memoizedHashCode, where 0 means not computed. Each field mixes in its
     * field number and value with fixed multipliers; the payload, map and list contribute only
     * when present or non-empty, so absent payloads and empty containers add nothing, consistent
     * with equals treating them alike.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor's hash separates messages of other types that hold equal field
        // values.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + MESSAGE_IDENTIFIER_FIELD_NUMBER;
        hash = (53 * hash) + getMessageIdentifier().hashCode();
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTimestamp());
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
        hash = (37 * hash) + CLIENT_ID_FIELD_NUMBER;
        hash = (53 * hash) + getClientId().hashCode();
        hash = (37 * hash) + COMPONENT_NAME_FIELD_NUMBER;
        hash = (53 * hash) + getComponentName().hashCode();
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The in-memory overloads delegate to PARSER, which throws InvalidProtocolBufferException on
     * malformed input with the partly parsed message attached.
     */
    public static Command parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Command parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Command parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Command parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Command parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Command parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream overloads go through parseWithIOException, so read failures of the stream surface as
     * IOException instead of a wrapped parse error.
     */
    public static Command parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static Command parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix before the message, so several messages can be written back to
     * back on one stream; returns null when the stream is already at its end.
     */
    public static Command parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Command parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Same as the InputStream overloads, for callers that already hold a CodedInputStream
     * positioned at a message.
     */
    public static Command parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static Command parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Every fresh builder starts from the default instance, which toBuilder turns into an empty
     * Builder without a merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-default values through mergeFrom, so the copy follows merge rules
     * rather than cloning every field.
     */
    public static Builder newBuilder(Command prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * The default instance has nothing to copy and skips mergeFrom; any other instance is merged
     * into an empty builder.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Builder attached to a parent builder, used when this message is edited as a nested field of
     * another message so changes are reported upward.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     * Encodes a single command, including routing information and unique identifiers to allow response multiplexing.
     * </pre>
     *
     * Protobuf type {@code io.obrelia.axonserver.grpc.command.Command}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.command.Command)
            CommandOrBuilder {
        /**
         * Same descriptor as Command.getDescriptor, available without an instance.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_Command_descriptor;
        }

        @Override
        protected MapFieldReflectionAccessor internalGetMapFieldReflection(
                int number) {
            switch (number) {
                case 5:
                    return internalGetMetaData();
                default:
                    throw new RuntimeException("Invalid map field number: " + number);
            }
        }
        /**
         * The read variant above returns the map builder without creating one; this mutable
         * variant creates it and marks the map as set, so reflective writes always have storage.
         */
        @Override
        protected MapFieldReflectionAccessor internalGetMutableMapFieldReflection(
                int number) {
            switch (number) {
                case 5:
                    return internalGetMutableMetaData();
                default:
                    throw new RuntimeException("Invalid map field number: " + number);
            }
        }
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_Command_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Command.class, Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.command.Command.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        /**
         * When the base class switch alwaysUseFieldBuilders is on, the nested payload and list
         * builders are created up front; otherwise plain fields are used until a nested builder is
         * requested.
         */
        private void maybeForceBuilderInitialization() {
            if (Command.alwaysUseFieldBuilders) {
                getPayloadFieldBuilder();
                getProcessingInstructionsFieldBuilder();
            }
        }
        /**
         * Resets every field to its default and drops the nested payload builder, so later reads
         * fall back to payload_, now null. The instruction list is reset in whichever mode is
         * active: plain-list mode gets the shared empty list, while an existing list builder is
         * emptied and kept.
         */
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            messageIdentifier_ = "";
            name_ = "";
            timestamp_ = 0L;
            payload_ = null;
            if (payloadBuilder_ != null) {
                payloadBuilder_.dispose();
                payloadBuilder_ = null;
            }
            // Clearing goes through the mutable accessor, which leaves bit 0x10 set after the
            // reset above, so a later build copies an empty map.
            internalGetMutableMetaData().clear();
            if (processingInstructionsBuilder_ == null) {
                processingInstructions_ = Collections.emptyList();
            } else {
                processingInstructions_ = null;
                processingInstructionsBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000020);
            clientId_ = "";
            componentName_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_Command_descriptor;
        }

        @Override
        public Command getDefaultInstanceForType() {
            return Command.getDefaultInstance();
        }

        /**
         * Command's isInitialized always returns true, so build returns the same message
         * buildPartial does.
         */
        @Override
        public Command build() {
            Command result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * The list is handed over first and unconditionally, since it may need transferring even
         * when no other field was set; that step clears bit 0x20, so a builder whose only bit was
         * list ownership skips buildPartial0 and keeps the constructor defaults.
         */
        @Override
        public Command buildPartial() {
            Command result = new Command(this);
            buildPartialRepeatedFields(result);
            if (bitField0_ != 0) { buildPartial0(result); }
            onBuilt();
            return result;
        }

        /**
         * Example: after two addProcessingInstructions calls the builder owns an ArrayList with
         * bit 0x20 set; building wraps it unmodifiable, gives the wrapper to the message and
         * clears the bit, so the next add copies into a new ArrayList and the built message keeps
         * its two entries. With a list builder active, the list builder produces the list instead.
         */
        private void buildPartialRepeatedFields(Command result) {
            if (processingInstructionsBuilder_ == null) {
                if (((bitField0_ & 0x00000020) != 0)) {
                    processingInstructions_ = Collections.unmodifiableList(processingInstructions_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.processingInstructions_ = processingInstructions_;
            } else {
                result.processingInstructions_ = processingInstructionsBuilder_.build();
            }
        }

        /**
         * Copies each field whose builder bit is set; unflagged fields keep the constructor
         * defaults. Builder bits and message bits differ: builder bit 0x08 for the payload becomes
         * message bit 0x01, collected in to_bitField0_ and OR-ed into the result at the end.
         */
        private void buildPartial0(Command result) {
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.messageIdentifier_ = messageIdentifier_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.name_ = name_;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                result.timestamp_ = timestamp_;
            }
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000008) != 0)) {
                // Once a nested payload builder exists it holds the current value and payload_ is
                // null, so the value must come from payloadBuilder_.build().
                result.payload_ = payloadBuilder_ == null
                        ? payload_
                        : payloadBuilder_.build();
                to_bitField0_ |= 0x00000001;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                // Converts the map builder to the message's MapField form, with the default entry
                // as template.
                result.metaData_ = internalGetMetaData().build(
                        MetaDataDefaultEntryHolder.defaultEntry);
            }
            if (((from_bitField0_ & 0x00000040) != 0)) {
                result.clientId_ = clientId_;
            }
            if (((from_bitField0_ & 0x00000080) != 0)) {
                result.componentName_ = componentName_;
            }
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
                int index,
                Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        /**
         * Typed path for Command; any other message type goes through the reflective merge of the
         * base class.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof Command) {
                return mergeFrom((Command)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Follows protocol buffer merge rules: non-empty strings and a non-zero timestamp from
         * other overwrite this builder's values, a present payload is merged field by field,
         * metadata entries are added with other's values replacing equal keys, instructions are
         * appended after existing ones, and unknown fields are merged. Merging the default
         * instance returns at once.
         */
        public Builder mergeFrom(Command other) {
            if (other == Command.getDefaultInstance()) return this;
            // Tests emptiness through the getter but copies the raw field, so whichever form other
            // holds, String or ByteString, is taken over without conversion.
            if (!other.getMessageIdentifier().isEmpty()) {
                messageIdentifier_ = other.messageIdentifier_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            if (!other.getName().isEmpty()) {
                name_ = other.name_;
                bitField0_ |= 0x00000002;
                onChanged();
            }
            if (other.getTimestamp() != 0L) {
                setTimestamp(other.getTimestamp());
            }
            if (other.hasPayload()) {
                mergePayload(other.getPayload());
            }
            // The map merge runs even when other has no metadata, and the metadata bit is set in
            // every case, so a later build copies a possibly empty map.
            internalGetMutableMetaData().mergeFrom(
                    other.internalGetMetaData());
            bitField0_ |= 0x00000010;
            if (processingInstructionsBuilder_ == null) {
                if (!other.processingInstructions_.isEmpty()) {
                    // When this builder has no instructions yet it adopts other's list without
                    // copying and clears bit 0x20, marking the list as not owned, so a later add
                    // copies it first instead of changing other's list.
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
                    // An empty list builder is discarded in favour of plain-list mode sharing
                    // other's list, and rebuilt at once only when alwaysUseFieldBuilders is on; a
                    // non-empty one appends other's instructions.
                    if (processingInstructionsBuilder_.isEmpty()) {
                        processingInstructionsBuilder_.dispose();
                        processingInstructionsBuilder_ = null;
                        processingInstructions_ = other.processingInstructions_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                        processingInstructionsBuilder_ =
                                Command.alwaysUseFieldBuilders
                                        ? getProcessingInstructionsFieldBuilder() : null;
                    } else {
                        processingInstructionsBuilder_.addAllMessages(other.processingInstructions_);
                    }
                }
            }
            if (!other.getClientId().isEmpty()) {
                clientId_ = other.clientId_;
                bitField0_ |= 0x00000040;
                onChanged();
            }
            if (!other.getComponentName().isEmpty()) {
                componentName_ = other.componentName_;
                bitField0_ |= 0x00000080;
                onChanged();
            }
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        /**
         * No required fields exist, so any builder state can be built.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Reads tag by tag until readTag returns 0 at the end of input, or until an end-group tag.
         * Each case tag is the field number times eight plus the wire type: 10, 18, 34, 42, 50, 58
         * and 66 are length-delimited fields 1, 2, 4, 5, 6, 7 and 8, and 24 is the varint
         * timestamp, field 3. Repeated occurrences follow protocol buffer rules: scalars keep the
         * last value, the payload merges, map keys overwrite and instructions append.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any byte is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // invalid UTF-8, so the stored string decodes without loss later.
                            messageIdentifier_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        case 18: {
                            name_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 18
                        case 24: {
                            timestamp_ = input.readInt64();
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 24
                        case 34: {
                            // Parses into the nested payload builder, creating it on first use, so
                            // a second payload field in the input merges into the first rather
                            // than replacing it.
                            input.readMessage(
                                    getPayloadFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 34
                        case 42: {
                            // Each entry arrives as a small key-value message; a key seen twice
                            // keeps the later value because put overwrites.
                            MapEntry<String, MetaDataValue>
                                    metaData__ = input.readMessage(
                                    MetaDataDefaultEntryHolder.defaultEntry.getParserForType(),
                                    extensionRegistry);
                            internalGetMutableMetaData().ensureBuilderMap().put(
                                    metaData__.getKey(), metaData__.getValue());
                            bitField0_ |= 0x00000010;
                            break;
                        } // case 42
                        case 50: {
                            // Each occurrence adds one instruction, to the plain list or to the
                            // list builder depending on which mode is active.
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
                            clientId_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000040;
                            break;
                        } // case 58
                        case 66: {
                            componentName_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000080;
                            break;
                        } // case 66
                        default: {
                            // Unrecognized tags are kept as unknown fields so writeTo can
                            // reproduce them; parseUnknownField returns false only for an
                            // end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // Stream failures that were wrapped as parse errors are unwrapped back to their
                // IOException.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so listeners learn of the fields already applied
                // before the error.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Marks which fields the builder has assigned: 0x01 message identifier, 0x02 name, 0x04
         * timestamp, 0x08 payload, 0x10 metadata, 0x40 client id and 0x80 component name. Bit 0x20
         * instead means the instruction list is a private mutable copy. Setters set their bit,
         * clear methods remove it, and buildPartial0 copies only flagged fields.
         */
        private int bitField0_;

        /**
         * Same String-or-ByteString storage as the message field, converted and cached by the
         * getters below.
         */
        private Object messageIdentifier_ = "";
        /**
         * <pre>
         * unique identifier to allow correlation
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return The messageIdentifier.
         */
        public String getMessageIdentifier() {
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
         * unique identifier to allow correlation
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return The bytes for messageIdentifier.
         */
        public ByteString
        getMessageIdentifierBytes() {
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
         * unique identifier to allow correlation
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @param value The messageIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setMessageIdentifier(
                String value) {
            // Null is rejected; an empty string is accepted and sets the bit, though writeTo later
            // omits it.
            if (value == null) { throw new NullPointerException(); }
            messageIdentifier_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * unique identifier to allow correlation
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearMessageIdentifier() {
            // Restores the default instance's value, the empty string, and clears bit 0x01 so
            // buildPartial0 leaves the constructor default in place.
            messageIdentifier_ = getDefaultInstance().getMessageIdentifier();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * unique identifier to allow correlation
         * </pre>
         *
         * <code>string message_identifier = 1;</code>
         * @param value The bytes for messageIdentifier to set.
         * @return This builder for chaining.
         */
        public Builder setMessageIdentifierBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Rejects bytes that are not valid UTF-8 with IllegalArgumentException, keeping the
            // same guarantee that parsed strings get from readStringRequireUtf8.
            checkByteStringIsUtf8(value);
            messageIdentifier_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString storage as messageIdentifier_.
         */
        private Object name_ = "";
        /**
         * <pre>
         * name for logical routing and load balancing by supported AxonServer SDK
         * </pre>
         *
         * <code>string name = 2;</code>
         * @return The name.
         */
        public String getName() {
            Object ref = name_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * name for logical routing and load balancing by supported AxonServer SDK
         * </pre>
         *
         * <code>string name = 2;</code>
         * @return The bytes for name.
         */
        public ByteString
        getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * name for logical routing and load balancing by supported AxonServer SDK
         * </pre>
         *
         * <code>string name = 2;</code>
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public Builder setName(
                String value) {
            if (value == null) { throw new NullPointerException(); }
            name_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * name for logical routing and load balancing by supported AxonServer SDK
         * </pre>
         *
         * <code>string name = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearName() {
            // Resets to the empty string and clears bit 0x02.
            name_ = getDefaultInstance().getName();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * name for logical routing and load balancing by supported AxonServer SDK
         * </pre>
         *
         * <code>string name = 2;</code>
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public Builder setNameBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Same UTF-8 check as setMessageIdentifierBytes.
            checkByteStringIsUtf8(value);
            name_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        private long timestamp_;
        /**
         * <pre>
         * time at which the command was initiated
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         * @return The timestamp.
         */
        @Override
        public long getTimestamp() {
            return timestamp_;
        }
        /**
         * <pre>
         * time at which the command was initiated
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         * @param value The timestamp to set.
         * @return This builder for chaining.
         */
        public Builder setTimestamp(long value) {

            // Any long is accepted; setting 0 marks the field, but writeTo writes nothing for a
            // zero timestamp.
            timestamp_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * time at which the command was initiated
         * </pre>
         *
         * <code>int64 timestamp = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearTimestamp() {
            bitField0_ = (bitField0_ & ~0x00000004);
            timestamp_ = 0L;
            onChanged();
            return this;
        }

        /**
         * The payload lives in one of two places: payload_ while no nested builder exists, or
         * payloadBuilder_ once getPayloadFieldBuilder has moved it there and nulled payload_.
         * Every accessor below checks which mode is active.
         */
        private SerializedObject payload_;
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> payloadBuilder_;
        /**
         * <pre>
         * The command payload
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         * @return Whether the payload field is set.
         */
        public boolean hasPayload() {
            return ((bitField0_ & 0x00000008) != 0);
        }
        /**
         * <pre>
         * The command payload
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         * @return The payload.
         */
        public SerializedObject getPayload() {
            // Prefers the nested builder's current message; with neither set it yields the default
            // instance, never null.
            if (payloadBuilder_ == null) {
                return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
            } else {
                return payloadBuilder_.getMessage();
            }
        }
        /**
         * <pre>
         * The command payload
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public Builder setPayload(SerializedObject value) {
            // Replaces the whole payload rather than merging; in plain-field mode null is rejected
            // with NullPointerException.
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
         * The command payload
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public Builder setPayload(
                SerializedObject.Builder builderForValue) {
            // Builds the supplied builder now, so later changes to builderForValue do not affect
            // this payload.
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
         * The command payload
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public Builder mergePayload(SerializedObject value) {
            // Merges only into a payload that is set and is not the shared default instance;
            // otherwise the incoming value is stored as it is. Example: merging into an unset
            // payload adopts the incoming message, while merging into a set one goes through
            // getPayloadBuilder and switches to nested-builder mode.
            if (payloadBuilder_ == null) {
                if (((bitField0_ & 0x00000008) != 0)
                        && payload_ != null
                        && payload_ != SerializedObject.getDefaultInstance()) {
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
         * The command payload
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public Builder clearPayload() {
            // Drops both storage places and the bit; getPayload then returns the default instance
            // and hasPayload returns false.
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
         * The command payload
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        public SerializedObject.Builder getPayloadBuilder() {
            // Asking for the builder marks the payload as present even if nothing is changed, so a
            // built message then carries an empty field 4.
            bitField0_ |= 0x00000008;
            onChanged();
            return getPayloadFieldBuilder().getBuilder();
        }
        /**
         * <pre>
         * The command payload
         * </pre>
         *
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
         * <pre>
         * The command payload
         * </pre>
         *
         * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
         */
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getPayloadFieldBuilder() {
            // Creates the nested builder seeded with the current payload, the parent hook for
            // change notifications and the clean flag, then nulls payload_ so the nested builder
            // holds the only copy.
            if (payloadBuilder_ == null) {
                payloadBuilder_ = new SingleFieldBuilderV3<>(
                        getPayload(),
                        getParentForChildren(),
                        isClean());
                payload_ = null;
            }
            return payloadBuilder_;
        }

        /**
         * Turns a stored map value, either a built MetaDataValue or a MetaDataValue.Builder left
         * by putMetaDataBuilderIfAbsent, into a built MetaDataValue; the default entry supplies
         * the template the map builder needs.
         */
        private static final class MetaDataConverter implements MapFieldBuilder.Converter<String, MetaDataValueOrBuilder, MetaDataValue> {
            @Override
            public MetaDataValue build(MetaDataValueOrBuilder val) {
                if (val instanceof MetaDataValue) { return (MetaDataValue) val; }
                return ((MetaDataValue.Builder) val).build();
            }

            @Override
            public MapEntry<String, MetaDataValue> defaultEntry() {
                return MetaDataDefaultEntryHolder.defaultEntry;
            }
        };
        private static final MetaDataConverter metaDataConverter = new MetaDataConverter();

        /**
         * Null until the first mutation; per key it holds either a built value or a builder.
         */
        private MapFieldBuilder<String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder> metaData_;
        private MapFieldBuilder<String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder>
        internalGetMetaData() {
            // Read-only callers get a fresh empty map builder that is not stored, so reading alone
            // does not create metadata state or set bit 0x10.
            if (metaData_ == null) {
                return new MapFieldBuilder<>(metaDataConverter);
            }
            return metaData_;
        }
        private MapFieldBuilder<String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder>
        internalGetMutableMetaData() {
            // Creates the map builder on demand, then marks metadata as set and notifies
            // listeners, so the map is copied into the next built message.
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
         * any meta data associated with this command
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        @Override
        public boolean containsMetaData(
                String key) {
            if (key == null) { throw new NullPointerException("map key"); }
            return internalGetMetaData().ensureBuilderMap().containsKey(key);
        }
        /**
         * Use {@link #getMetaDataMap()} instead.
         */
        @Override
        @Deprecated
        public java.util.Map<String, MetaDataValue> getMetaData() {
            return getMetaDataMap();
        }
        /**
         * <pre>
         * any meta data associated with this command
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        @Override
        public java.util.Map<String, MetaDataValue> getMetaDataMap() {
            // Returns an immutable map of the current entries, with stored builders built into
            // values.
            return internalGetMetaData().getImmutableMap();
        }
        /**
         * <pre>
         * any meta data associated with this command
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        @Override
        public MetaDataValue getMetaDataOrDefault(
                String key,
                MetaDataValue defaultValue) {
            if (key == null) { throw new NullPointerException("map key"); }
            // Goes through the mutable accessor, so this lookup also creates the map builder and
            // sets bit 0x10; a stored builder is built into a value by the converter.
            Map<String, MetaDataValueOrBuilder> map = internalGetMutableMetaData().ensureBuilderMap();
            return map.containsKey(key) ? metaDataConverter.build(map.get(key)) : defaultValue;
        }
        /**
         * <pre>
         * any meta data associated with this command
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        @Override
        public MetaDataValue getMetaDataOrThrow(
                String key) {
            if (key == null) { throw new NullPointerException("map key"); }
            // Same mutable lookup as getMetaDataOrDefault; a missing key raises
            // IllegalArgumentException without a message.
            Map<String, MetaDataValueOrBuilder> map = internalGetMutableMetaData().ensureBuilderMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return metaDataConverter.build(map.get(key));
        }

        /**
         * The accessor called after the bit is cleared sets 0x10 again, so a later build copies an
         * empty map, which reads the same as no map.
         */
        public Builder clearMetaData() {
            bitField0_ = (bitField0_ & ~0x00000010);
            internalGetMutableMetaData().clear();
            return this;
        }
        /**
         * <pre>
         * any meta data associated with this command
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        public Builder removeMetaData(
                String key) {
            // Removing an absent key changes no entries but still creates the map builder and sets
            // bit 0x10.
            if (key == null) { throw new NullPointerException("map key"); }
            internalGetMutableMetaData().ensureBuilderMap()
                    .remove(key);
            return this;
        }
        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public java.util.Map<String, MetaDataValue>
        getMutableMetaData() {
            // Returns a mutable map of built values held by the map builder; writes to it change
            // this builder's metadata.
            bitField0_ |= 0x00000010;
            return internalGetMutableMetaData().ensureMessageMap();
        }
        /**
         * <pre>
         * any meta data associated with this command
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        public Builder putMetaData(
                String key,
                MetaDataValue value) {
            // Key and value must both be non-null; an existing key is overwritten.
            if (key == null) { throw new NullPointerException("map key"); }
            if (value == null) { throw new NullPointerException("map value"); }
            internalGetMutableMetaData().ensureBuilderMap()
                    .put(key, value);
            bitField0_ |= 0x00000010;
            return this;
        }
        /**
         * <pre>
         * any meta data associated with this command
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */

        public Builder putAllMetaData(
                Map<String, MetaDataValue> values) {
            // Every entry is checked before any is inserted, so a null key or value aborts the
            // call with no partial update.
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
         * any meta data associated with this command
         * </pre>
         *
         * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
         */
        public MetaDataValue.Builder putMetaDataBuilderIfAbsent(
                String key) {
            // Returns a builder stored under the key: a new empty MetaDataValue builder if the key
            // was absent, or one made from the existing built value, which then replaces that
            // value in the map. Edits to the returned builder therefore appear in the next built
            // message without another put.
            Map<String, MetaDataValueOrBuilder> builderMap = internalGetMutableMetaData().ensureBuilderMap();
            MetaDataValueOrBuilder entry = builderMap.get(key);
            if (entry == null) {
                entry = MetaDataValue.newBuilder();
                builderMap.put(key, entry);
            }
            if (entry instanceof MetaDataValue) {
                entry = ((MetaDataValue) entry).toBuilder();
                builderMap.put(key, entry);
            }
            return (MetaDataValue.Builder) entry;
        }

        /**
         * Starts as the shared immutable empty list; bit 0x20 tells whether it has been replaced
         * by a private ArrayList this builder may change.
         */
        private List<ProcessingInstruction> processingInstructions_ =
                Collections.emptyList();
        /**
         * Copy-on-write step: before the first change, a list that may be shared, the empty list
         * or one adopted from another message, is copied into a new ArrayList and bit 0x20 is set,
         * so later changes skip the copy.
         */
        private void ensureProcessingInstructionsIsMutable() {
            if (!((bitField0_ & 0x00000020) != 0)) {
                processingInstructions_ = new ArrayList<ProcessingInstruction>(processingInstructions_);
                bitField0_ |= 0x00000020;
            }
        }

        /**
         * List-builder mode, entered once nested instruction builders are requested; while
         * non-null it replaces processingInstructions_, which is then null.
         */
        private RepeatedFieldBuilderV3<
                ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder> processingInstructionsBuilder_;

        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        @Override
        public List<ProcessingInstruction> getProcessingInstructionsList() {
            // Plain-list mode returns a read-only view of the live list, which reflects later
            // builder changes; builder mode asks the list builder.
            if (processingInstructionsBuilder_ == null) {
                return Collections.unmodifiableList(processingInstructions_);
            } else {
                return processingInstructionsBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        @Override
        public int getProcessingInstructionsCount() {
            if (processingInstructionsBuilder_ == null) {
                return processingInstructions_.size();
            } else {
                return processingInstructionsBuilder_.getCount();
            }
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        @Override
        public ProcessingInstruction getProcessingInstructions(int index) {
            if (processingInstructionsBuilder_ == null) {
                return processingInstructions_.get(index);
            } else {
                return processingInstructionsBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder setProcessingInstructions(
                int index, ProcessingInstruction value) {
            // In plain-list mode the index must already exist; set does not extend the list and an
            // index past the end throws IndexOutOfBoundsException.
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
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder setProcessingInstructions(
                int index, ProcessingInstruction.Builder builderForValue) {
            if (processingInstructionsBuilder_ == null) {
                ensureProcessingInstructionsIsMutable();
                // Builds the supplied builder now, so its later changes do not reach the stored
                // element.
                processingInstructions_.set(index, builderForValue.build());
                onChanged();
            } else {
                processingInstructionsBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder addProcessingInstructions(ProcessingInstruction value) {
            if (processingInstructionsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureProcessingInstructionsIsMutable();
                // Appends after the existing instructions, copying a shared list first.
                processingInstructions_.add(value);
                onChanged();
            } else {
                processingInstructionsBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder addProcessingInstructions(
                int index, ProcessingInstruction value) {
            // Inserts at the index and shifts later elements right; an index equal to the count
            // appends.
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
         * instructions for processing to be executed by client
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
         * instructions for processing to be executed by client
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
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder addAllProcessingInstructions(
                Iterable<? extends ProcessingInstruction> values) {
            // Copies a shared list first, then uses the library's addAll helper, which appends the
            // elements in iteration order.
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
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder clearProcessingInstructions() {
            // Plain mode returns to the shared empty list and clears 0x20, marking it not owned;
            // builder mode empties the list builder and keeps it.
            if (processingInstructionsBuilder_ == null) {
                processingInstructions_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
            } else {
                processingInstructionsBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public Builder removeProcessingInstructions(int index) {
            // Removes by index and shifts later instructions left.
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
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public ProcessingInstruction.Builder getProcessingInstructionsBuilder(
                int index) {
            // Switches the field to list-builder mode if needed and returns a live builder for
            // that element, so edits to it appear in the next built message.
            return getProcessingInstructionsFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        @Override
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
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        @Override
        public List<? extends ProcessingInstructionOrBuilder>
        getProcessingInstructionsOrBuilderList() {
            if (processingInstructionsBuilder_ != null) {
                return processingInstructionsBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(processingInstructions_);
            }
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public ProcessingInstruction.Builder addProcessingInstructionsBuilder() {
            // Appends an empty instruction and returns its builder; the element counts toward the
            // list even if never edited.
            return getProcessingInstructionsFieldBuilder().addBuilder(
                    ProcessingInstruction.getDefaultInstance());
        }
        /**
         * <pre>
         * instructions for processing to be executed by client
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
         * instructions for processing to be executed by client
         * </pre>
         *
         * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
         */
        public List<ProcessingInstruction.Builder>
        getProcessingInstructionsBuilderList() {
            // Switches to list-builder mode and returns builders for all elements, whose edits
            // show up in the next build.
            return getProcessingInstructionsFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder>
        getProcessingInstructionsFieldBuilder() {
            // Moves the plain list into a RepeatedFieldBuilderV3, passing bit 0x20 so it knows
            // whether the list is owned and may be changed in place or must be copied first;
            // processingInstructions_ is then nulled and every accessor uses the list builder.
            if (processingInstructionsBuilder_ == null) {
                processingInstructionsBuilder_ = new RepeatedFieldBuilderV3<>(
                        processingInstructions_,
                        ((bitField0_ & 0x00000020) != 0),
                        getParentForChildren(),
                        isClean());
                processingInstructions_ = null;
            }
            return processingInstructionsBuilder_;
        }

        /**
         * Same String-or-ByteString storage as messageIdentifier_.
         */
        private Object clientId_ = "";
        /**
         * <pre>
         * id of the unique client instance. (ident of the application name + unique instance nr)
         * </pre>
         *
         * <code>string client_id = 7;</code>
         * @return The clientId.
         */
        @Override
        public String getClientId() {
            Object ref = clientId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                clientId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * id of the unique client instance. (ident of the application name + unique instance nr)
         * </pre>
         *
         * <code>string client_id = 7;</code>
         * @return The bytes for clientId.
         */
        @Override
        public ByteString
        getClientIdBytes() {
            Object ref = clientId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                clientId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * id of the unique client instance. (ident of the application name + unique instance nr)
         * </pre>
         *
         * <code>string client_id = 7;</code>
         * @param value The clientId to set.
         * @return This builder for chaining.
         */
        public Builder setClientId(
                String value) {
            if (value == null) { throw new NullPointerException(); }
            clientId_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * id of the unique client instance. (ident of the application name + unique instance nr)
         * </pre>
         *
         * <code>string client_id = 7;</code>
         * @return This builder for chaining.
         */
        public Builder clearClientId() {
            // Resets to the empty string and clears bit 0x40.
            clientId_ = getDefaultInstance().getClientId();
            bitField0_ = (bitField0_ & ~0x00000040);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * id of the unique client instance. (ident of the application name + unique instance nr)
         * </pre>
         *
         * <code>string client_id = 7;</code>
         * @param value The bytes for clientId to set.
         * @return This builder for chaining.
         */
        public Builder setClientIdBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Same UTF-8 check as setMessageIdentifierBytes.
            checkByteStringIsUtf8(value);
            clientId_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        /**
         * Same String-or-ByteString storage as messageIdentifier_.
         */
        private Object componentName_ = "";
        /**
         * <pre>
         * name of the AxonServer Client application.
         * </pre>
         *
         * <code>string component_name = 8;</code>
         * @return The componentName.
         */
        @Override
        public String getComponentName() {
            Object ref = componentName_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                componentName_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * name of the AxonServer Client application.
         * </pre>
         *
         * <code>string component_name = 8;</code>
         * @return The bytes for componentName.
         */
        @Override
        public ByteString
        getComponentNameBytes() {
            Object ref = componentName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                componentName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * name of the AxonServer Client application.
         * </pre>
         *
         * <code>string component_name = 8;</code>
         * @param value The componentName to set.
         * @return This builder for chaining.
         */
        public Builder setComponentName(
                String value) {
            if (value == null) { throw new NullPointerException(); }
            componentName_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * name of the AxonServer Client application.
         * </pre>
         *
         * <code>string component_name = 8;</code>
         * @return This builder for chaining.
         */
        public Builder clearComponentName() {
            // Resets to the empty string and clears bit 0x80.
            componentName_ = getDefaultInstance().getComponentName();
            bitField0_ = (bitField0_ & ~0x00000080);
            onChanged();
            return this;
        }
        /**
         * <pre>
         * name of the AxonServer Client application.
         * </pre>
         *
         * <code>string component_name = 8;</code>
         * @param value The bytes for componentName to set.
         * @return This builder for chaining.
         */
        public Builder setComponentNameBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Same UTF-8 check as setMessageIdentifierBytes.
            checkByteStringIsUtf8(value);
            componentName_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }
        /**
         * Replaces, rather than merges, the unknown fields that writeTo appends at the end.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * Adds the given unknown fields to those already held, as mergeFrom(Command) does with
         * another message's.
         */
        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.command.Command)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.command.Command)
    private static final Command DEFAULT_INSTANCE;
    static {
        // Created once at class load with all defaults; getDefaultInstance returns it, newBuilder
        // starts from it, and toBuilder and mergeFrom compare against it by identity.
        DEFAULT_INSTANCE = new Command();
    }

    public static Command getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parses into a fresh builder and returns buildPartial, so no initialization check runs; on
     * any failure the thrown exception carries the fields read so far through
     * setUnfinishedMessage.
     */
    private static final Parser<Command>
            PARSER = new AbstractParser<Command>() {
        @Override
        public Command parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Parse errors keep their type and gain the partial message.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // Uninitialized-message errors are converted to parse errors so callers handle one
                // exception type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Other I/O failures are wrapped into a parse error with the partial message
                // attached.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    /**
     * Exposes the single PARSER instance that all parseFrom overloads use.
     */
    public static Parser<Command> parser() {
        return PARSER;
    }

    @Override
    public Parser<Command> getParserForType() {
        return PARSER;
    }

    @Override
    public Command getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
