/*
 * Holds the reply to a command as an immutable protobuf message with seven fields: a message
 * identifier, an error code, optional ErrorMessage and payload sub-messages, a string-keyed
 * metadata map, a repeated list of processing instructions and a request identifier. Populated
 * instances come from the nested Builder, which records the fields that were set in its own bit
 * mask and copies them into a fresh message in buildPartial. The static PARSER also fills a
 * Builder from tag-numbered wire data and then builds it. The message writes its fields back in
 * field-number order, skipping empty strings and unset sub-messages, and caches its size and hash
 * once computed. String fields store either a String or a UTF-8 ByteString and convert between the
 * two lazily, caching each conversion.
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
 * Protobuf type {@code io.obrelia.axonserver.grpc.command.CommandResponse}
 */
public final class CommandResponse extends
                                   GeneratedMessageV3 implements
                                                      // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.command.CommandResponse)
                                                      CommandResponseOrBuilder {
private static final long serialVersionUID = 0L;
  // Use CommandResponse.newBuilder() to construct.
  private CommandResponse(GeneratedMessageV3.Builder<?> builder) {
    // Only the base-class state is set up here; the field values themselves are assigned by
    // Builder.buildPartial after this constructor returns.
    super(builder);
  }
  /**
   * Sets the proto3 defaults, which are empty strings and an empty immutable list. The
   * sub-messages and the map stay null, and their getters turn null into default instances. This
   * constructor backs both DEFAULT_INSTANCE and newInstance.
   */
  private CommandResponse() {
    messageIdentifier_ = "";
    errorCode_ = "";
    processingInstructions_ = Collections.emptyList();
    requestIdentifier_ = "";
  }

  /**
   * The runtime calls this to get a blank instance; it returns a new default-valued message rather
   * than DEFAULT_INSTANCE.
   */
  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new CommandResponse();
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_CommandResponse_descriptor;
  }

  /**
   * Reflection hook for map fields. meta_data, number 5, is the only map in this message, so any
   * other number throws a RuntimeException.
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
   * Binds the shared accessor table to this class and its Builder the first time reflection needs
   * it; later calls reuse the initialized table.
   */
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_CommandResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            CommandResponse.class, CommandResponse.Builder.class);
  }

  /**
   * Presence bits for the two sub-message fields: 0x1 means error_message was set and 0x2 means
   * payload was set. Strings, the map and the list carry no bit, because for them empty means
   * unset.
   */
  private int bitField0_;
  public static final int MESSAGE_IDENTIFIER_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a UTF-8 ByteString. It is volatile, so a form cached by one thread's
   * getter is seen by other threads. The two getters below swap the stored form as they convert.
   */
  @SuppressWarnings("serial")
  private volatile Object messageIdentifier_ = "";
  /**
   * <code>string message_identifier = 1;</code>
   * @return The messageIdentifier.
   */
  @Override
  public String getMessageIdentifier() {
    // Example: right after parsing, the field holds the raw ByteString. The first call decodes it
    // and replaces the field with the String, so later calls return it without decoding again.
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
   * <code>string message_identifier = 1;</code>
   * @return The bytes for messageIdentifier.
   */
  @Override
  public ByteString
      getMessageIdentifierBytes() {
    // This is the reverse of getMessageIdentifier: a stored String is encoded once and the
    // ByteString replaces it, so repeated serialization does not re-encode it.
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

  public static final int ERROR_CODE_FIELD_NUMBER = 2;
  @SuppressWarnings("serial")
  private volatile Object errorCode_ = "";
  /**
   * <pre>
   * optional error code for handling of the command
   * </pre>
   *
   * <code>string error_code = 2;</code>
   * @return The errorCode.
   */
  @Override
  public String getErrorCode() {
    // Uses the same lazy String/ByteString caching as messageIdentifier_; an absent error code
    // reads as the empty string.
    Object ref = errorCode_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      errorCode_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * optional error code for handling of the command
   * </pre>
   *
   * <code>string error_code = 2;</code>
   * @return The bytes for errorCode.
   */
  @Override
  public ByteString
      getErrorCodeBytes() {
    // Encodes a stored String once and caches the ByteString in its place.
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

  public static final int ERROR_MESSAGE_FIELD_NUMBER = 3;
  /**
   * Null until a builder supplies a value. Presence is tracked by bit 0x1 of bitField0_, not by
   * whether this is null.
   */
  private ErrorMessage errorMessage_;
  /**
   * <pre>
   * optional errormessage
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
   * @return Whether the errorMessage field is set.
   */
  @Override
  public boolean hasErrorMessage() {
    // Tells an explicitly set ErrorMessage, even an empty one, apart from an absent one.
    // getErrorMessage cannot do this, because it returns the default instance in both cases.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <pre>
   * optional errormessage
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
   * @return The errorMessage.
   */
  @Override
  public ErrorMessage getErrorMessage() {
    // Never returns null: an unset field yields the shared default ErrorMessage.
    return errorMessage_ == null ? ErrorMessage.getDefaultInstance() : errorMessage_;
  }
  /**
   * <pre>
   * optional errormessage
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
   */
  @Override
  public ErrorMessageOrBuilder getErrorMessageOrBuilder() {
    return errorMessage_ == null ? ErrorMessage.getDefaultInstance() : errorMessage_;
  }

  public static final int PAYLOAD_FIELD_NUMBER = 4;
  /**
   * Same pattern as errorMessage_, with presence kept in bit 0x2.
   */
  private SerializedObject payload_;
  /**
   * <pre>
   * return value of the command
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
   * @return Whether the payload field is set.
   */
  @Override
  public boolean hasPayload() {
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * <pre>
   * return value of the command
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
   * @return The payload.
   */
  @Override
  public SerializedObject getPayload() {
    // Never returns null: an unset payload yields the shared default SerializedObject.
    return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
  }
  /**
   * <pre>
   * return value of the command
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
   * Nested holder, so the entry template is created only when the map is first touched. The
   * template fixes the key and value wire types and their defaults, which are an empty string and
   * the default MetaDataValue. It is then used to encode, size and parse every entry.
   */
  private static final class MetaDataDefaultEntryHolder {
    static final MapEntry<
        String, MetaDataValue> defaultEntry =
            MapEntry
            .<String, MetaDataValue>newDefaultInstance(
                CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_CommandResponse_MetaDataEntry_descriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.MESSAGE,
                MetaDataValue.getDefaultInstance());
  }
  @SuppressWarnings("serial")
  private MapField<String, MetaDataValue> metaData_;
  /**
   * Returns a shared empty read-only map field while nothing was stored, so every reader below
   * works on a map and never on null.
   */
  private MapField<String, MetaDataValue> internalGetMetaData() {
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
   * additional information about the result of the command
   * </pre>
   *
   * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
   */
  @Override
  public boolean containsMetaData(
      String key) {
    // Null keys are rejected up front with a message naming the map key, because proto maps cannot
    // hold them.
    if (key == null) { throw new NullPointerException("map key"); }
    return internalGetMetaData().getMap().containsKey(key);
  }
  /**
   * Use {@link #getMetaDataMap()} instead.
   */
  @Override
  @Deprecated
  public Map<String, MetaDataValue> getMetaData() {
    return getMetaDataMap();
  }
  /**
   * <pre>
   * additional information about the result of the command
   * </pre>
   *
   * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
   */
  @Override
  public Map<String, MetaDataValue> getMetaDataMap() {
    return internalGetMetaData().getMap();
  }
  /**
   * <pre>
   * additional information about the result of the command
   * </pre>
   *
   * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
   */
  @Override
  public MetaDataValue getMetaDataOrDefault(
      String key,
      MetaDataValue defaultValue) {
    if (key == null) { throw new NullPointerException("map key"); }
    Map<String, MetaDataValue> map =
        internalGetMetaData().getMap();
    // Returns defaultValue only when the key is absent. A present entry is returned even if it
    // equals the default MetaDataValue.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * additional information about the result of the command
   * </pre>
   *
   * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
   */
  @Override
  public MetaDataValue getMetaDataOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException("map key"); }
    Map<String, MetaDataValue> map =
        internalGetMetaData().getMap();
    // An absent key throws an IllegalArgumentException with no message instead of returning null.
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public static final int PROCESSING_INSTRUCTIONS_FIELD_NUMBER = 6;
  /**
   * In a built message this is always immutable: either the empty list from the constructor or the
   * list frozen in buildPartialRepeatedFields. That is why the getters below hand it out directly.
   */
  @SuppressWarnings("serial")
  private List<ProcessingInstruction> processingInstructions_;
  /**
   * <pre>
   * instructions for the AxonServer on how to handle the Response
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
   * instructions for the AxonServer on how to handle the Response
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
   * instructions for the AxonServer on how to handle the Response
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
   * instructions for the AxonServer on how to handle the Response
   * </pre>
   *
   * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
   */
  @Override
  public ProcessingInstruction getProcessingInstructions(int index) {
    // List.get semantics apply, so an index outside 0 to count-1 throws IndexOutOfBoundsException.
    return processingInstructions_.get(index);
  }
  /**
   * <pre>
   * instructions for the AxonServer on how to handle the Response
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
   * Original Request identifier
   * </pre>
   *
   * <code>string request_identifier = 7;</code>
   * @return The requestIdentifier.
   */
  @Override
  public String getRequestIdentifier() {
    // Uses the same lazy String/ByteString caching as the other string fields.
    Object ref = requestIdentifier_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      requestIdentifier_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * Original Request identifier
   * </pre>
   *
   * <code>string request_identifier = 7;</code>
   * @return The bytes for requestIdentifier.
   */
  @Override
  public ByteString
      getRequestIdentifierBytes() {
    // Encodes a stored String once and caches the ByteString in its place.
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
   * Cache for isInitialized: -1 means not computed yet, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // Nothing in this message can fail the check, so the first call stores 1 and every call
    // returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields are written in ascending field-number order. Empty strings are skipped, because empty
    // is the proto3 default and a reader restores it when the field is missing.
    if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
      GeneratedMessageV3.writeString(output, 1, messageIdentifier_);
    }
    if (!GeneratedMessageV3.isStringEmpty(errorCode_)) {
      GeneratedMessageV3.writeString(output, 2, errorCode_);
    }
    // Sub-messages are written only when their presence bit is set, so an explicitly set but empty
    // ErrorMessage still produces a zero-length field 3.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(3, getErrorMessage());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      output.writeMessage(4, getPayload());
    }
    // Each map entry goes out as its own field-5 message holding a key and a value, encoded
    // through the default entry template.
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetMetaData(),
        MetaDataDefaultEntryHolder.defaultEntry,
        5);
    // Writes one field-6 message per list element, keeping list order so a reader gets the same
    // sequence.
    for (int i = 0; i < processingInstructions_.size(); i++) {
      output.writeMessage(6, processingInstructions_.get(i));
    }
    if (!GeneratedMessageV3.isStringEmpty(requestIdentifier_)) {
      GeneratedMessageV3.writeString(output, 7, requestIdentifier_);
    }
    // Unrecognized fields kept from parsing are appended after the known ones, so they survive a
    // read-and-rewrite round trip.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1. The computed size is cached, since the message cannot change
    // after it is built.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Each branch mirrors a branch of writeTo, so the size matches the bytes actually written; a
    // change to one method must be made in the other too.
    if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
      size += GeneratedMessageV3.computeStringSize(1, messageIdentifier_);
    }
    if (!GeneratedMessageV3.isStringEmpty(errorCode_)) {
      size += GeneratedMessageV3.computeStringSize(2, errorCode_);
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream.computeMessageSize(3, getErrorMessage());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      size += CodedOutputStream.computeMessageSize(4, getPayload());
    }
    // Sizing builds a temporary MapEntry per map entry, so each entry is measured the same way
    // serializeStringMapTo writes it.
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
      size += CodedOutputStream.computeMessageSize(6, processingInstructions_.get(i));
    }
    if (!GeneratedMessageV3.isStringEmpty(requestIdentifier_)) {
      size += GeneratedMessageV3.computeStringSize(7, requestIdentifier_);
    }
    // Unknown fields count toward the size because writeTo emits them too.
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // An identical reference short-circuits before any field is decoded.
    if (obj == this) {
     return true;
    }
    // Any other type is left to the base-class comparison.
    if (!(obj instanceof CommandResponse)) {
      return super.equals(obj);
    }
    CommandResponse other = (CommandResponse) obj;

    // The string getters decode cached ByteStrings, so a parsed message and a built one with the
    // same text compare equal.
    if (!getMessageIdentifier()
        .equals(other.getMessageIdentifier())) return false;
    if (!getErrorCode()
        .equals(other.getErrorCode())) return false;
    // Presence is compared before the value. An unset payload and a set empty one are unequal,
    // even though their getters return equal defaults.
    if (hasErrorMessage() != other.hasErrorMessage()) return false;
    if (hasErrorMessage()) {
      if (!getErrorMessage()
          .equals(other.getErrorMessage())) return false;
    }
    if (hasPayload() != other.hasPayload()) return false;
    if (hasPayload()) {
      if (!getPayload()
          .equals(other.getPayload())) return false;
    }
    // Map fields compare by contents, so the insertion order of entries does not matter.
    if (!internalGetMetaData().equals(
        other.internalGetMetaData())) return false;
    // List comparison is element by element in order, so the same instructions in a different
    // order are unequal.
    if (!getProcessingInstructionsList()
        .equals(other.getProcessingInstructionsList())) return false;
    if (!getRequestIdentifier()
        .equals(other.getRequestIdentifier())) return false;
    // Unknown fields take part, so two messages differing only in unrecognized data are unequal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed. A hash that really comes out as 0 is therefore recomputed on each
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Starts at 41 and mixes in the descriptor (factor 19). Each included field then adds its
    // number (factor 37) followed by its value (factor 53), so the same value in different fields
    // hashes differently. Strings are always mixed in, while sub-messages, the map and the list
    // are mixed in only when present or non-empty, in line with equals. Unknown fields come last
    // (factor 29).
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + MESSAGE_IDENTIFIER_FIELD_NUMBER;
    hash = (53 * hash) + getMessageIdentifier().hashCode();
    hash = (37 * hash) + ERROR_CODE_FIELD_NUMBER;
    hash = (53 * hash) + getErrorCode().hashCode();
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
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER, which throws InvalidProtocolBufferException on
   * malformed or truncated input. Bytes of fields it does not know are kept as unknown fields.
   */
  public static CommandResponse parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CommandResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CommandResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CommandResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static CommandResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static CommandResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream variants go through helpers that rethrow an underlying IOException from the stream as
   * itself, rather than as a parse error.
   */
  public static CommandResponse parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static CommandResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can be read
   * one after another from one stream.
   */
  public static CommandResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static CommandResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static CommandResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static CommandResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from the default instance, so the new builder has every field at its default and no
   * presence bits set.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies the prototype's set fields in through mergeFrom. Empty strings in the prototype are
   * skipped, which changes nothing because the builder starts empty.
   */
  public static Builder newBuilder(CommandResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to merge, so it gets a plain Builder without the merge
    // pass.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * Used when this message is nested inside another builder; the parent receives this builder's
   * change notifications.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obrelia.axonserver.grpc.command.CommandResponse}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.command.CommandResponse)
      CommandResponseOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_CommandResponse_descriptor;
    }

    /**
     * Read-only reflective map access; it may return a temporary empty map builder when nothing
     * was stored yet.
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
     * Write path for reflection: creates and stores the map builder if needed and marks meta_data
     * present.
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
      return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_CommandResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              CommandResponse.class, CommandResponse.Builder.class);
    }

    // Construct using CommandResponse.newBuilder()
    private Builder() {
      // When alwaysUseFieldBuilders is set, the nested field builders are created up front instead
      // of on first use. This changes only the internal storage mode, not what the getters return.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (CommandResponse.alwaysUseFieldBuilders) {
        getErrorMessageFieldBuilder();
        getPayloadFieldBuilder();
        getProcessingInstructionsFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      // Disposes nested builders so they stop notifying this builder, then resets every field and
      // presence bit. The list is emptied in whichever mode is active, plain list or field
      // builder, and its ownership bit 0x20 is dropped.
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
        processingInstructions_ = Collections.emptyList();
      } else {
        processingInstructions_ = null;
        processingInstructionsBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000020);
      requestIdentifier_ = "";
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return CommandOuterClass.internal_static_io_obrelia_axonserver_grpc_command_CommandResponse_descriptor;
    }

    @Override
    public CommandResponse getDefaultInstanceForType() {
      return CommandResponse.getDefaultInstance();
    }

    @Override
    public CommandResponse build() {
      // build differs from buildPartial only by this check, and for this type isInitialized always
      // returns true.
      CommandResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public CommandResponse buildPartial() {
      // The list is handled first, in either storage mode. The other fields are copied only if
      // some builder bit is set; otherwise the result keeps its constructor defaults.
      CommandResponse result = new CommandResponse(this);
      buildPartialRepeatedFields(result);
      if (bitField0_ != 0) { buildPartial0(result); }
      // Marks the builder as built, so that the next change notifies a parent builder again.
      onBuilt();
      return result;
    }

    private void buildPartialRepeatedFields(CommandResponse result) {
      if (processingInstructionsBuilder_ == null) {
        if (((bitField0_ & 0x00000020) != 0)) {
          // Example: after two addProcessingInstructions calls the builder owns an ArrayList and
          // bit 0x20 is set. The list is wrapped unmodifiable and shared with the result, and
          // clearing 0x20 makes the next add copy it first, so the result never changes afterward.
          processingInstructions_ = Collections.unmodifiableList(processingInstructions_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.processingInstructions_ = processingInstructions_;
      } else {
        // In builder mode the field builder produces its own immutable list of built elements.
        result.processingInstructions_ = processingInstructionsBuilder_.build();
      }
    }

    private void buildPartial0(CommandResponse result) {
      // Translates builder bits to message bits. Builder 0x4 (error_message) becomes message 0x1
      // and builder 0x8 (payload) becomes message 0x2. Strings and the map are copied only when
      // their bit is set; otherwise the result keeps its constructor defaults.
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.messageIdentifier_ = messageIdentifier_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.errorCode_ = errorCode_;
      }
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000004) != 0)) {
        // If a nested field builder exists it holds the live value, and errorMessage_ is null, so
        // the value must come from the builder.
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
        // Converts builder-held values into messages and freezes them into an immutable MapField
        // for the result.
        result.metaData_ = internalGetMetaData().build(
            MetaDataDefaultEntryHolder.defaultEntry);
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        result.requestIdentifier_ = requestIdentifier_;
      }
      // result.bitField0_ starts at 0 in a new message, so OR-ing sets exactly the translated
      // presence bits.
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
    @Override
    public Builder mergeFrom(Message other) {
      // A CommandResponse takes the typed merge below. Any other Message is merged reflectively by
      // the base class, field by matching field.
      if (other instanceof CommandResponse) {
        return mergeFrom((CommandResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(CommandResponse other) {
      // Merging the default instance changes nothing, so it returns at once.
      if (other == CommandResponse.getDefaultInstance()) return this;
      // Strings from other replace ours only when non-empty, so an empty string in other cannot
      // clear a value already in this builder. The raw field is copied to keep whichever form,
      // String or ByteString, it currently holds.
      if (!other.getMessageIdentifier().isEmpty()) {
        messageIdentifier_ = other.messageIdentifier_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      if (!other.getErrorCode().isEmpty()) {
        errorCode_ = other.errorCode_;
        bitField0_ |= 0x00000002;
        onChanged();
      }
      // Sub-messages are merged field by field into any existing value rather than replacing it.
      if (other.hasErrorMessage()) {
        mergeErrorMessage(other.getErrorMessage());
      }
      if (other.hasPayload()) {
        mergePayload(other.getPayload());
      }
      // Entries from other are added to ours; an entry with the same key replaces our value.
      internalGetMutableMetaData().mergeFrom(
          other.internalGetMetaData());
      bitField0_ |= 0x00000010;
      if (processingInstructionsBuilder_ == null) {
        if (!other.processingInstructions_.isEmpty()) {
          // If ours is empty, other's immutable list is shared instead of copied. Clearing 0x20
          // marks it as not owned, so the next mutation copies it before writing.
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
          // An empty field builder is disposed and replaced by the shared list. A new field
          // builder is created only if alwaysUseFieldBuilders requires one.
          if (processingInstructionsBuilder_.isEmpty()) {
            processingInstructionsBuilder_.dispose();
            processingInstructionsBuilder_ = null;
            processingInstructions_ = other.processingInstructions_;
            bitField0_ = (bitField0_ & ~0x00000020);
            processingInstructionsBuilder_ =
              CommandResponse.alwaysUseFieldBuilders ?
                 getProcessingInstructionsFieldBuilder() : null;
          } else {
            // A non-empty field builder appends other's elements after its own, keeping their
            // order.
            processingInstructionsBuilder_.addAllMessages(other.processingInstructions_);
          }
        }
      }
      if (!other.getRequestIdentifier().isEmpty()) {
        requestIdentifier_ = other.requestIdentifier_;
        bitField0_ |= 0x00000040;
        onChanged();
      }
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Reads tag after tag until the input ends. Each tag is (field number << 3) | wire type, so 10
     * is field 1 with wire type 2, that is 1<<3|2, 18 is field 2, and so on up to 58 for field 7.
     * All seven fields use the length-delimited wire type 2.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // A null registry is rejected before anything is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at end of input, which ends the loop.
            case 0:
              done = true;
              break;
            case 10: {
              // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8. A
              // later occurrence of the same field overwrites this value.
              messageIdentifier_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            case 18: {
              errorCode_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000002;
              break;
            } // case 18
            // Parses into the nested field builder, so a second occurrence of field 3 merges into
            // the first rather than replacing it.
            case 26: {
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
            // Each occurrence carries one key/value pair. A repeated key overwrites the earlier
            // value, and a missing key or value takes the template default.
            case 42: {
              MapEntry<String, MetaDataValue>
              metaData__ = input.readMessage(
                  MetaDataDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
              internalGetMutableMetaData().ensureBuilderMap().put(
                  metaData__.getKey(), metaData__.getValue());
              bitField0_ |= 0x00000010;
              break;
            } // case 42
            case 50: {
              ProcessingInstruction m =
                  input.readMessage(
                      ProcessingInstruction.parser(),
                      extensionRegistry);
              // Elements are appended in wire order to whichever storage mode is active, copying a
              // shared list first if needed.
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
            default: {
              // Unrecognized tags are stored as unknown fields. parseUnknownField returns false
              // only for an end-group tag, which also ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // unwrapIOException rethrows the IOException that the parse exception wraps, if any;
        // otherwise it rethrows the parse exception itself.
        throw e.unwrapIOException();
      } finally {
        // Runs even on failure, so a parent builder is told about whatever was read before the
        // error.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Builder presence bits: 0x1 message_identifier, 0x2 error_code, 0x4 error_message, 0x8
     * payload, 0x10 meta_data and 0x40 request_identifier. 0x20 means the processing-instruction
     * list is a private mutable copy owned by this builder. buildPartial0 maps these onto the
     * message's own layout.
     */
    private int bitField0_;

    private Object messageIdentifier_ = "";
    /**
     * <code>string message_identifier = 1;</code>
     * @return The messageIdentifier.
     */
    public String getMessageIdentifier() {
      // Decodes a stored ByteString on first read and caches the String in its place.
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
     * <code>string message_identifier = 1;</code>
     * @return The bytes for messageIdentifier.
     */
    @Override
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
     * <code>string message_identifier = 1;</code>
     * @param value The messageIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setMessageIdentifier(
        String value) {
      // Null is rejected. An empty string is accepted and sets bit 0x1, but writeTo omits it, so
      // it reads back as absent after a round trip.
      if (value == null) { throw new NullPointerException(); }
      messageIdentifier_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>string message_identifier = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearMessageIdentifier() {
      // Restores the default value, the empty string, and drops the presence bit, so buildPartial0
      // leaves the result's default in place.
      messageIdentifier_ = getDefaultInstance().getMessageIdentifier();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }
    /**
     * <code>string message_identifier = 1;</code>
     * @param value The bytes for messageIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setMessageIdentifierBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 are rejected here instead of failing later when the string
      // is read.
      checkByteStringIsUtf8(value);
      messageIdentifier_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    private Object errorCode_ = "";
    /**
     * <pre>
     * optional error code for handling of the command
     * </pre>
     *
     * <code>string error_code = 2;</code>
     * @return The errorCode.
     */
    public String getErrorCode() {
      // Uses the same lazy ByteString-to-String caching as messageIdentifier_.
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
     * <pre>
     * optional error code for handling of the command
     * </pre>
     *
     * <code>string error_code = 2;</code>
     * @return The bytes for errorCode.
     */
    @Override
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
     * <pre>
     * optional error code for handling of the command
     * </pre>
     *
     * <code>string error_code = 2;</code>
     * @param value The errorCode to set.
     * @return This builder for chaining.
     */
    public Builder setErrorCode(
        String value) {
      // Null is rejected; an empty code sets bit 0x2 but is not written out by writeTo.
      if (value == null) { throw new NullPointerException(); }
      errorCode_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * optional error code for handling of the command
     * </pre>
     *
     * <code>string error_code = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearErrorCode() {
      errorCode_ = getDefaultInstance().getErrorCode();
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * optional error code for handling of the command
     * </pre>
     *
     * <code>string error_code = 2;</code>
     * @param value The bytes for errorCode to set.
     * @return This builder for chaining.
     */
    public Builder setErrorCodeBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Invalid UTF-8 is rejected before the bytes are stored.
      checkByteStringIsUtf8(value);
      errorCode_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }

    /**
     * Only one of errorMessage_ and errorMessageBuilder_ holds the live value. Once the field
     * builder exists, errorMessage_ is null and every accessor reads through the builder.
     */
    private ErrorMessage errorMessage_;
    private SingleFieldBuilderV3<
        ErrorMessage, ErrorMessage.Builder, ErrorMessageOrBuilder> errorMessageBuilder_;
    /**
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     * @return Whether the errorMessage field is set.
     */
    public boolean hasErrorMessage() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     * @return The errorMessage.
     */
    public ErrorMessage getErrorMessage() {
      // Never returns null: the builder's current message wins, otherwise the stored value,
      // otherwise the default instance.
      if (errorMessageBuilder_ == null) {
        return errorMessage_ == null ? ErrorMessage.getDefaultInstance() : errorMessage_;
      } else {
        return errorMessageBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     */
    public Builder setErrorMessage(ErrorMessage value) {
      // In plain mode null is rejected here; in builder mode the value is handed to the field
      // builder.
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
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     */
    public Builder setErrorMessage(
        ErrorMessage.Builder builderForValue) {
      if (errorMessageBuilder_ == null) {
        // The given builder is built at once, so later edits to builderForValue do not affect this
        // field.
        errorMessage_ = builderForValue.build();
      } else {
        errorMessageBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     */
    public Builder mergeErrorMessage(ErrorMessage value) {
      if (errorMessageBuilder_ == null) {
        // Merges into the existing value only when one was set and is not the shared default.
        // Otherwise the argument replaces it, which gives the same result without a copy. Example:
        // with nothing set, mergeErrorMessage(m) stores m and sets bit 0x4.
        if (((bitField0_ & 0x00000004) != 0) &&
          errorMessage_ != null &&
          errorMessage_ != ErrorMessage.getDefaultInstance()) {
          // getErrorMessageBuilder switches the field to builder mode, so the merge edits a
          // builder seeded with the current value.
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
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     */
    public Builder clearErrorMessage() {
      // Drops presence and disposes any nested builder, so later reads return the default
      // instance.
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
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     */
    public ErrorMessage.Builder getErrorMessageBuilder() {
      // Marks the field present before handing out the nested builder, so even an unchanged
      // builder yields a set, empty error_message.
      bitField0_ |= 0x00000004;
      onChanged();
      return getErrorMessageFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     */
    public ErrorMessageOrBuilder getErrorMessageOrBuilder() {
      // Returns the live builder view when one exists, so callers see edits made through
      // getErrorMessageBuilder.
      if (errorMessageBuilder_ != null) {
        return errorMessageBuilder_.getMessageOrBuilder();
      } else {
        return errorMessage_ == null ?
            ErrorMessage.getDefaultInstance() : errorMessage_;
      }
    }
    /**
     * <pre>
     * optional errormessage
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 3;</code>
     */
    private SingleFieldBuilderV3<
        ErrorMessage, ErrorMessage.Builder, ErrorMessageOrBuilder>
        getErrorMessageFieldBuilder() {
      // Switches the field to builder mode on first use, seeding the builder with the current
      // value or the default. errorMessage_ is nulled so that no stale copy is read.
      if (errorMessageBuilder_ == null) {
        errorMessageBuilder_ = new SingleFieldBuilderV3<>(
            getErrorMessage(),
            getParentForChildren(),
            isClean());
        errorMessage_ = null;
      }
      return errorMessageBuilder_;
    }

    /**
     * Payload storage follows the same pattern as errorMessage_, with presence kept in bit 0x8.
     */
    private SerializedObject payload_;
    private SingleFieldBuilderV3<
        SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> payloadBuilder_;
    /**
     * <pre>
     * return value of the command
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
     * return value of the command
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     * @return The payload.
     */
    public SerializedObject getPayload() {
      // Never returns null: the builder's message is used first, then payload_, then the default
      // instance.
      if (payloadBuilder_ == null) {
        return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
      } else {
        return payloadBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * return value of the command
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     */
    public Builder setPayload(SerializedObject value) {
      // In plain mode null is rejected here; in builder mode the value is handed to the field
      // builder.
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
     * return value of the command
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     */
    public Builder setPayload(
        SerializedObject.Builder builderForValue) {
      if (payloadBuilder_ == null) {
        // builderForValue is built immediately; later edits to it are not reflected here.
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
     * return value of the command
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     */
    public Builder mergePayload(SerializedObject value) {
      if (payloadBuilder_ == null) {
        // Merges only into a real earlier value; otherwise the argument is stored as is. Example:
        // setPayload(a) then mergePayload(b) combines a and b, whereas mergePayload(b) alone just
        // stores b.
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
     * return value of the command
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     */
    public Builder clearPayload() {
      // Drops presence and disposes any nested builder, so later reads return the default
      // instance.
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
     * return value of the command
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     */
    public SerializedObject.Builder getPayloadBuilder() {
      // Marks payload present before returning the nested builder, so the payload is written even
      // if the builder is never edited.
      bitField0_ |= 0x00000008;
      onChanged();
      return getPayloadFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * return value of the command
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
     * return value of the command
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 4;</code>
     */
    private SingleFieldBuilderV3<
        SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getPayloadFieldBuilder() {
      // Switches the payload field to builder mode, seeding the builder with the current value,
      // and nulls payload_ so that only the builder is read from then on.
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
     * Lets the map builder hold either finished MetaDataValue messages or their builders. build
     * passes a message through unchanged and builds a builder into a message.
     */
    private static final class MetaDataConverter implements
        MapFieldBuilder.Converter<String, MetaDataValueOrBuilder, MetaDataValue> {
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
    /**
     * The converter keeps no state, so one instance serves every builder.
     */
    private static final MetaDataConverter metaDataConverter = new MetaDataConverter();

    private MapFieldBuilder<
        String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder> metaData_;
    private MapFieldBuilder<String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder>
        internalGetMetaData() {
      // Read path: with no map yet, it returns a throwaway empty builder without storing it or
      // touching bit 0x10.
      if (metaData_ == null) {
        return new MapFieldBuilder<>(metaDataConverter);
      }
      return metaData_;
    }
    private MapFieldBuilder<String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder>
        internalGetMutableMetaData() {
      // Write path: creates and stores the map builder on demand, sets bit 0x10 and notifies
      // listeners.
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
     * additional information about the result of the command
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
    public Map<String, MetaDataValue> getMetaData() {
      return getMetaDataMap();
    }
    /**
     * <pre>
     * additional information about the result of the command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public Map<String, MetaDataValue> getMetaDataMap() {
      // Converts every value to a finished message and returns a read-only map of them.
      return internalGetMetaData().getImmutableMap();
    }
    /**
     * <pre>
     * additional information about the result of the command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public MetaDataValue getMetaDataOrDefault(
        String key,
        MetaDataValue defaultValue) {
      if (key == null) { throw new NullPointerException("map key"); }
      // Goes through internalGetMutableMetaData, so even this lookup creates the map builder and
      // sets bit 0x10. A stored builder value is built into a message before it is returned.
      Map<String, MetaDataValueOrBuilder> map = internalGetMutableMetaData().ensureBuilderMap();
      return map.containsKey(key) ? metaDataConverter.build(map.get(key)) : defaultValue;
    }
    /**
     * <pre>
     * additional information about the result of the command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    @Override
    public MetaDataValue getMetaDataOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException("map key"); }
      // As in getMetaDataOrDefault, an absent key ends in an IllegalArgumentException instead of a
      // null result.
      Map<String, MetaDataValueOrBuilder> map = internalGetMutableMetaData().ensureBuilderMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return metaDataConverter.build(map.get(key));
    }
    public Builder clearMetaData() {
      bitField0_ = (bitField0_ & ~0x00000010);
      // Empties the stored map builder rather than discarding it.
      internalGetMutableMetaData().clear();
      return this;
    }
    /**
     * <pre>
     * additional information about the result of the command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    public Builder removeMetaData(
        String key) {
      if (key == null) { throw new NullPointerException("map key"); }
      // Removing a key that is not present leaves the map unchanged.
      internalGetMutableMetaData().ensureBuilderMap()
          .remove(key);
      return this;
    }
    /**
     * Use alternate mutation accessors instead.
     */
    @Deprecated
    public Map<String, MetaDataValue>
            getMutableMetaData() {
      bitField0_ |= 0x00000010;
      // Hands out the map builder's message-valued map directly, for callers that still use this
      // accessor.
      return internalGetMutableMetaData().ensureMessageMap();
    }
    /**
     * <pre>
     * additional information about the result of the command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    public Builder putMetaData(
        String key,
        MetaDataValue value) {
      // Both the key and the value are checked, with messages that tell which one was null.
      if (key == null) { throw new NullPointerException("map key"); }
      if (value == null) { throw new NullPointerException("map value"); }

      // An existing entry under the same key is replaced.
      internalGetMutableMetaData().ensureBuilderMap()
          .put(key, value);
      bitField0_ |= 0x00000010;
      return this;
    }
    /**
     * <pre>
     * additional information about the result of the command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    public Builder putAllMetaData(
        Map<String, MetaDataValue> values) {
      // Every entry is checked before any is inserted, so a null anywhere leaves the map
      // unchanged.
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
     * additional information about the result of the command
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 5;</code>
     */
    public MetaDataValue.Builder putMetaDataBuilderIfAbsent(
        String key) {
      // Unlike the other map accessors, this one has no explicit null-key check before the lookup.
      Map<String, MetaDataValueOrBuilder> builderMap = internalGetMutableMetaData().ensureBuilderMap();
      MetaDataValueOrBuilder entry = builderMap.get(key);
      // With no entry, a fresh default builder is stored under the key and returned.
      if (entry == null) {
        entry = MetaDataValue.newBuilder();
        builderMap.put(key, entry);
      }
      // A finished message stored by putMetaData is swapped for its builder, so edits through the
      // returned builder show up in the map on the next build.
      if (entry instanceof MetaDataValue) {
        entry = ((MetaDataValue) entry).toBuilder();
        builderMap.put(key, entry);
      }
      return (MetaDataValue.Builder) entry;
    }

    /**
     * Starts as the shared immutable empty list. Bit 0x20 tells whether the builder owns a private
     * mutable copy.
     */
    private List<ProcessingInstruction> processingInstructions_ =
      Collections.emptyList();
    private void ensureProcessingInstructionsIsMutable() {
      // Copy-on-write: a list that is shared or immutable, 0x20 clear, is copied into a new
      // ArrayList once. Example: after mergeFrom shares another message's list, the first add
      // copies its elements before appending.
      if (!((bitField0_ & 0x00000020) != 0)) {
        processingInstructions_ = new ArrayList<ProcessingInstruction>(processingInstructions_);
        bitField0_ |= 0x00000020;
       }
    }

    /**
     * Once created, this holds the list and processingInstructions_ is null; every list method
     * checks it first to choose a storage mode.
     */
    private RepeatedFieldBuilderV3<
        ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder> processingInstructionsBuilder_;

    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public List<ProcessingInstruction> getProcessingInstructionsList() {
      if (processingInstructionsBuilder_ == null) {
        // Returns an unmodifiable view, so callers cannot change the list around the builder's
        // bookkeeping.
        return Collections.unmodifiableList(processingInstructions_);
      } else {
        return processingInstructionsBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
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
     * instructions for the AxonServer on how to handle the Response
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
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public Builder setProcessingInstructions(
        int index, ProcessingInstruction value) {
      // The null check exists only in plain mode; the index must already exist, as List.set
      // requires.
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
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public Builder setProcessingInstructions(
        int index, ProcessingInstruction.Builder builderForValue) {
      if (processingInstructionsBuilder_ == null) {
        ensureProcessingInstructionsIsMutable();
        // The builder argument is built now; later edits to it do not reach the list.
        processingInstructions_.set(index, builderForValue.build());
        onChanged();
      } else {
        processingInstructionsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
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
        // Appends after ensuring this builder owns the list, so a list shared with a built message
        // is never mutated.
        processingInstructions_.add(value);
        onChanged();
      } else {
        processingInstructionsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public Builder addProcessingInstructions(
        int index, ProcessingInstruction value) {
      if (processingInstructionsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureProcessingInstructionsIsMutable();
        // Inserts at index and shifts later elements right; index may equal the count to append.
        processingInstructions_.add(index, value);
        onChanged();
      } else {
        processingInstructionsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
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
     * instructions for the AxonServer on how to handle the Response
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
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public Builder addAllProcessingInstructions(
        Iterable<? extends ProcessingInstruction> values) {
      if (processingInstructionsBuilder_ == null) {
        ensureProcessingInstructionsIsMutable();
        // Copies the elements of values into the owned list after making it private.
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
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public Builder clearProcessingInstructions() {
      if (processingInstructionsBuilder_ == null) {
        // Goes back to the shared empty list and gives up ownership, so the next add allocates a
        // new list.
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
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public Builder removeProcessingInstructions(int index) {
      if (processingInstructionsBuilder_ == null) {
        ensureProcessingInstructionsIsMutable();
        // Removes the element and shifts later ones left, after copying a shared list if needed.
        processingInstructions_.remove(index);
        onChanged();
      } else {
        processingInstructionsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public ProcessingInstruction.Builder getProcessingInstructionsBuilder(
        int index) {
      // Switches the list to builder mode if needed and returns a builder for the element at
      // index; edits to it appear in the next build.
      return getProcessingInstructionsFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public ProcessingInstructionOrBuilder getProcessingInstructionsOrBuilder(
        int index) {
      if (processingInstructionsBuilder_ == null) {
        // Returns the live builder view in builder mode, so unbuilt edits are visible.
        return processingInstructions_.get(index);
      } else {
        return processingInstructionsBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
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
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public ProcessingInstruction.Builder addProcessingInstructionsBuilder() {
      // Appends a new element initialized to the default ProcessingInstruction and returns its
      // builder for the caller to fill in.
      return getProcessingInstructionsFieldBuilder().addBuilder(
          ProcessingInstruction.getDefaultInstance());
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public ProcessingInstruction.Builder addProcessingInstructionsBuilder(
        int index) {
      // Inserts a default element at index, shifting later ones, and returns its builder.
      return getProcessingInstructionsFieldBuilder().addBuilder(
          index, ProcessingInstruction.getDefaultInstance());
    }
    /**
     * <pre>
     * instructions for the AxonServer on how to handle the Response
     * </pre>
     *
     * <code>repeated .io.obrelia.axonserver.grpc.ProcessingInstruction processing_instructions = 6;</code>
     */
    public List<ProcessingInstruction.Builder>
         getProcessingInstructionsBuilderList() {
      // Forces builder mode and returns a builder for every element in order.
      return getProcessingInstructionsFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        ProcessingInstruction, ProcessingInstruction.Builder, ProcessingInstructionOrBuilder>
        getProcessingInstructionsFieldBuilder() {
      // Hands the current list and its ownership flag 0x20 to the RepeatedFieldBuilderV3, so it
      // knows whether to copy before writing. processingInstructions_ is then nulled, and every
      // list method takes the builder branch from then on.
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

    private Object requestIdentifier_ = "";
    /**
     * <pre>
     * Original Request identifier
     * </pre>
     *
     * <code>string request_identifier = 7;</code>
     * @return The requestIdentifier.
     */
    public String getRequestIdentifier() {
      // Decodes a stored ByteString on first read and caches the String in its place.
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
     * Original Request identifier
     * </pre>
     *
     * <code>string request_identifier = 7;</code>
     * @return The bytes for requestIdentifier.
     */
    @Override
    public ByteString
        getRequestIdentifierBytes() {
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
     * Original Request identifier
     * </pre>
     *
     * <code>string request_identifier = 7;</code>
     * @param value The requestIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setRequestIdentifier(
        String value) {
      // Null is rejected; an empty value sets bit 0x40 but is not written out by writeTo.
      if (value == null) { throw new NullPointerException(); }
      requestIdentifier_ = value;
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Original Request identifier
     * </pre>
     *
     * <code>string request_identifier = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearRequestIdentifier() {
      // Restores the empty default and drops bit 0x40.
      requestIdentifier_ = getDefaultInstance().getRequestIdentifier();
      bitField0_ = (bitField0_ & ~0x00000040);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Original Request identifier
     * </pre>
     *
     * <code>string request_identifier = 7;</code>
     * @param value The bytes for requestIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setRequestIdentifierBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Invalid UTF-8 is rejected before the bytes are stored.
      checkByteStringIsUtf8(value);
      requestIdentifier_ = value;
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Overridden only to return this Builder type for chaining; the base class does the work.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.command.CommandResponse)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.command.CommandResponse)
  private static final CommandResponse DEFAULT_INSTANCE;
  static {
    // Built by the no-arg constructor with every field at its default. newBuilder, toBuilder and
    // the merge shortcut all compare against this single instance by reference.
    DEFAULT_INSTANCE = new CommandResponse();
  }

  /**
   * The shared all-defaults message. It is immutable, so every caller can use the same instance.
   */
  public static CommandResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<CommandResponse>
      PARSER = new AbstractParser<CommandResponse>() {
    @Override
    public CommandResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Parses into a fresh builder. On any failure, the partly read message is attached to the
      // thrown exception so a caller can see what was read before the error.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // An uninitialized-message failure is converted to InvalidProtocolBufferException, so
        // callers only deal with parse exceptions.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Any other I/O failure is wrapped the same way, again carrying the partial message.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips the initialization check, which is harmless here since this message
      // always passes it.
      return builder.buildPartial();
    }
  };

  /**
   * The shared, stateless parser used by every parseFrom overload and by enclosing messages.
   */
  public static Parser<CommandResponse> parser() {
    return PARSER;
  }

  @Override
  public Parser<CommandResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public CommandResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
