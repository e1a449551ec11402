/*
 * Holds one update for a query as a protocol buffer message, with a nested mutable Builder that
 * assembles it and a static PARSER that decodes it from wire bytes. Values reach the Builder
 * through setters, through mergeFrom of another QueryUpdate, or through mergeFrom of a
 * CodedInputStream. buildPartial then copies only the fields whose builder presence bits are set
 * into a fresh QueryUpdate. The message exposes no setters; it writes itself with writeTo and
 * getSerializedSize, which visit fields 2 to 8 in the same order and must agree byte for byte.
 * String fields are held as either String or ByteString and converted lazily, and the size, hash
 * and initialization results are memoized on the message.
 */
package io.obrelia.axonserver.grpc.query;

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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.ErrorMessageOrBuilder;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.MetaDataValueOrBuilder;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.query.QueryUpdate}
 */
public final class QueryUpdate extends
    GeneratedMessageV3 implements
    QueryUpdateOrBuilder {
  private static final long serialVersionUID = 0L;
  /**
   * Presence bits for the two message-typed fields only: 0x1 marks payload and 0x2 marks
   * error_message. The strings and the map have no bit on the message; for them an empty value
   * means absent.
   */
  private int bitField0_;

  // Use QueryUpdate.newBuilder() to construct.
  private QueryUpdate(GeneratedMessageV3.Builder<?> builder) {
    // Only base state such as unknown fields is taken from the builder here; the field values are
    // copied in afterwards by Builder.buildPartial0, and any field it skips keeps its empty or
    // null initializer.
    super(builder);
  }

  private QueryUpdate() {
    // Used for DEFAULT_INSTANCE and newInstance: every string starts empty, while payload,
    // error_message and the map stay null, so the getters fall back to default instances.
    messageIdentifier_ = "";
    clientId_ = "";
    componentName_ = "";
    errorCode_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Gives the protobuf runtime a blank instance with the same defaults as DEFAULT_INSTANCE.
    return new QueryUpdate();
  }

  public static final Descriptors.Descriptor
  getDescriptor() {
    // The schema descriptor is held statically by Query; reflection, the field accessor table and
    // hashCode all rely on this one object.
    return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryUpdate_descriptor;
  }

  @SuppressWarnings({"rawtypes"})
  @Override
  protected MapFieldReflectionAccessor internalGetMapFieldReflection(
      int number) {
    // Field 4 is the only map field, so a reflective request for any other number fails with a
    // RuntimeException.
    switch (number) {
      case 4:
        return internalGetMetaData();
      default:
        throw new RuntimeException(
            "Invalid map field number: " + number);
    }
  }

  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    // Binds the reflective accessors to this class and its Builder on first use; later calls reuse
    // the table that is already initialized.
    return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryUpdate_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            QueryUpdate.class, QueryUpdate.Builder.class);
  }

  /**
   * The field number constants are mixed into hashCode alongside each value.
   */
  public static final int MESSAGE_IDENTIFIER_FIELD_NUMBER = 2;
  @SuppressWarnings("serial")
  private volatile Object messageIdentifier_ = "";
  /**
   * <pre>
   * Identifier of the query the update is related to
   * </pre>
   *
   * <code>string message_identifier = 2;</code>
   *
   * @return The messageIdentifier.
   */
  @Override
  public String getMessageIdentifier() {
    Object ref = messageIdentifier_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      // Example: after parsing, this field holds a ByteString. The first call decodes it and
      // stores the String, so later calls take the instanceof branch and skip decoding.
      ByteString bs =
          (ByteString) ref;
      // Bytes reach this field from the parser's readStringRequireUtf8 or from setters that run
      // checkByteStringIsUtf8, so they have already been checked as UTF-8.
      String s = bs.toStringUtf8();
      messageIdentifier_ = s;
      return s;
    }
  }

  /**
   * <pre>
   * Identifier of the query the update is related to
   * </pre>
   *
   * <code>string message_identifier = 2;</code>
   *
   * @return The bytes for messageIdentifier.
   */
  @Override
  public ByteString
  getMessageIdentifierBytes() {
    Object ref = messageIdentifier_;
    if (ref instanceof String) {
      // Mirror of getMessageIdentifier. A String is encoded once and the ByteString is cached, so
      // a later call returns the bytes without encoding them again.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      messageIdentifier_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int PAYLOAD_FIELD_NUMBER = 3;
  private SerializedObject payload_;
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
   *
   * @return Whether the payload field is set.
   */
  @Override
  public boolean hasPayload() {
    // Presence comes from the bit alone, not from whether payload_ is null; buildPartial0 sets the
    // bit and the field together.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
   *
   * @return The payload.
   */
  @Override
  public SerializedObject getPayload() {
    // Never returns null: an absent payload reads as the SerializedObject default instance. Use
    // hasPayload to tell an unset payload from an empty one.
    return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
   */
  @Override
  public SerializedObjectOrBuilder getPayloadOrBuilder() {
    // Same value as getPayload, because the message itself serves as its read-only view.
    return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
  }

  public static final int META_DATA_FIELD_NUMBER = 4;
  /**
   * Lazy holder, so the entry prototype is created only when the map is first touched. It fixes
   * the key as a string with empty default and the value as a MetaDataValue message. Sizing,
   * writing and parsing all build their entries from it.
   */
  private static final class MetaDataDefaultEntryHolder {
    static final MapEntry<
        String, MetaDataValue> defaultEntry =
        MapEntry
        .<String, MetaDataValue>newDefaultInstance(
            Query.internal_static_io_obrelia_axonserver_grpc_query_QueryUpdate_MetaDataEntry_descriptor, 
            WireFormat.FieldType.STRING,
            "",
            WireFormat.FieldType.MESSAGE,
            MetaDataValue.getDefaultInstance());
  }
  @SuppressWarnings("serial")
  private MapField<
      String, MetaDataValue> metaData_;
  private MapField<String, MetaDataValue>
  internalGetMetaData() {
    if (metaData_ == null) {
      // A null map field means there are no entries, so reads get an empty map field built from
      // the default entry rather than a null.
      return MapField.emptyMapField(
          MetaDataDefaultEntryHolder.defaultEntry);
    }
    return metaData_;
  }
  public int getMetaDataCount() {
    // Counts entries in the map view, which is zero for a message whose map was never set.
    return internalGetMetaData().getMap().size();
  }
  /**
   * <pre>
   * Additional properties
   * </pre>
   *
   * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
   */
  @Override
  public boolean containsMetaData(
      String key) {
    // Map keys cannot be null in protobuf, so a null lookup is rejected with NullPointerException
    // rather than answered false.
    if (key == null) { throw new NullPointerException("map key"); }
    return internalGetMetaData().getMap().containsKey(key);
  }
  /**
   * Use {@link #getMetaDataMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<String, MetaDataValue> getMetaData() {
    // Deprecated alias that returns exactly what getMetaDataMap returns.
    return getMetaDataMap();
  }
  /**
   * <pre>
   * Additional properties
   * </pre>
   *
   * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
   */
  @Override

  public java.util.Map<String, MetaDataValue> getMetaDataMap() {
    // Returns the map field's view; it is empty when no entries were ever set.
    return internalGetMetaData().getMap();
  }
  /**
   * <pre>
   * Additional properties
   * </pre>
   *
   * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
   */
  @Override
  public MetaDataValue getMetaDataOrDefault(
      String key,
      MetaDataValue defaultValue) {
    if (key == null) { throw new NullPointerException("map key"); }
    java.util.Map<String, MetaDataValue> map =
        internalGetMetaData().getMap();
    // Falls back to defaultValue only when the key is missing; defaultValue may itself be null, in
    // which case null is returned.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <pre>
   * Additional properties
   * </pre>
   *
   * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
   */
  @Override
  public MetaDataValue getMetaDataOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException("map key"); }
    java.util.Map<String, MetaDataValue> map =
        internalGetMetaData().getMap();
    if (!map.containsKey(key)) {
      // A missing key is an error here and the exception carries no message text; use
      // getMetaDataOrDefault to avoid it.
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public static final int CLIENT_ID_FIELD_NUMBER = 5;
  @SuppressWarnings("serial")
  private volatile Object clientId_ = "";
  /**
   * <pre>
   * Name of the client that reports the query update
   * </pre>
   *
   * <code>string client_id = 5;</code>
   *
   * @return The clientId.
   */
  @Override
  public String getClientId() {
    Object ref = clientId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      // The first call after parsing decodes the bytes and caches the String for every later call.
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      clientId_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * Name of the client that reports the query update
   * </pre>
   *
   * <code>string client_id = 5;</code>
   *
   * @return The bytes for clientId.
   */
  @Override
  public ByteString
  getClientIdBytes() {
    Object ref = clientId_;
    if (ref instanceof String) {
      // The String is encoded once; later calls reuse the stored ByteString.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      clientId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int COMPONENT_NAME_FIELD_NUMBER = 6;
  @SuppressWarnings("serial")
  private volatile Object componentName_ = "";
  /**
   * <code>string component_name = 6;</code>
   *
   * @return The componentName.
   */
  @Override
  public String getComponentName() {
    Object ref = componentName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      // Decodes and caches, so a later call takes the String branch and skips decoding.
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      componentName_ = s;
      return s;
    }
  }
  /**
   * <code>string component_name = 6;</code>
   *
   * @return The bytes for componentName.
   */
  @Override
  public ByteString
  getComponentNameBytes() {
    Object ref = componentName_;
    if (ref instanceof String) {
      // The encoded bytes replace the String, and the field keeps its value in that form until the
      // other getter is called.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      componentName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ERROR_CODE_FIELD_NUMBER = 7;
  @SuppressWarnings("serial")
  private volatile Object errorCode_ = "";
  /**
   * <pre>
   * Error code in any
   * </pre>
   *
   * <code>string error_code = 7;</code>
   *
   * @return The errorCode.
   */
  @Override
  public String getErrorCode() {
    Object ref = errorCode_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      // Decodes and caches the String on the first call after parsing.
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      errorCode_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * Error code in any
   * </pre>
   *
   * <code>string error_code = 7;</code>
   *
   * @return The bytes for errorCode.
   */
  @Override
  public ByteString
  getErrorCodeBytes() {
    Object ref = errorCode_;
    if (ref instanceof String) {
      // Encodes once and caches the bytes.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      errorCode_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ERROR_MESSAGE_FIELD_NUMBER = 8;
  /**
   * Null unless buildPartial0 copied a value in; in that case message bit 0x2 is set at the same
   * time.
   */
  private ErrorMessage errorMessage_;
  /**
   * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
   *
   * @return Whether the errorMessage field is set.
   */
  @Override
  public boolean hasErrorMessage() {
    // The bit alone decides presence, so an error message that was set but left empty still counts
    // as present.
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
   *
   * @return The errorMessage.
   */
  @Override
  public ErrorMessage getErrorMessage() {
    // Never returns null; an absent error message reads as the ErrorMessage default instance.
    return errorMessage_ == null ? ErrorMessage.getDefaultInstance() : errorMessage_;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
   */
  @Override
  public ErrorMessageOrBuilder getErrorMessageOrBuilder() {
    // Same value as getErrorMessage.
    return errorMessage_ == null ? ErrorMessage.getDefaultInstance() : errorMessage_;
  }

  /**
   * -1 means unknown, 1 means initialized and 0 means not initialized; the code below only ever
   * stores 1.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // There is nothing to check: no field is required and nested messages are not inspected, so
    // the first call records true and later calls return it from the memo.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Fields are written in ascending field number, and getSerializedSize follows the same order.
   * Any change here must be repeated there, or the memoized size will disagree with the bytes
   * written.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Implicit-presence strings: an empty value is not written, so empty and unset look the same
    // on the wire.
    if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
      GeneratedMessageV3.writeString(output, 2, messageIdentifier_);
    }
    // Message fields are written whenever their presence bit is set, so a payload that was set but
    // left empty still emits field 3 with zero length.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(3, getPayload());
    }
    // Each map entry goes out as its own field 4 record that holds the key and value; the order
    // follows the map's iteration.
    GeneratedMessageV3
      .serializeStringMapTo(
        output,
        internalGetMetaData(),
        MetaDataDefaultEntryHolder.defaultEntry,
        4);
    if (!GeneratedMessageV3.isStringEmpty(clientId_)) {
      GeneratedMessageV3.writeString(output, 5, clientId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(componentName_)) {
      GeneratedMessageV3.writeString(output, 6, componentName_);
    }
    if (!GeneratedMessageV3.isStringEmpty(errorCode_)) {
      GeneratedMessageV3.writeString(output, 7, errorCode_);
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      output.writeMessage(8, getErrorMessage());
    }
    // Unknown fields kept from parsing are written last, so data for fields this schema does not
    // define survives a round trip.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first computation; the message has no setters, so the cached
    // total stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!GeneratedMessageV3.isStringEmpty(messageIdentifier_)) {
      // Example: computeStringSize(2, "abc") is one tag byte plus one length byte plus three data
      // bytes, which gives 5.
      size += GeneratedMessageV3.computeStringSize(2, messageIdentifier_);
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream
        .computeMessageSize(3, getPayload());
    }
    for (java.util.Map.Entry<String, MetaDataValue> entry
         : internalGetMetaData().getMap().entrySet()) {
      // Each entry is built into a MapEntry so that its exact encoded length, including the field
      // 4 tag and length prefix, can be added.
      MapEntry<String, MetaDataValue>
      metaData__ = MetaDataDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += CodedOutputStream.computeMessageSize(4, metaData__);
    }
    if (!GeneratedMessageV3.isStringEmpty(clientId_)) {
      size += GeneratedMessageV3.computeStringSize(5, clientId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(componentName_)) {
      size += GeneratedMessageV3.computeStringSize(6, componentName_);
    }
    if (!GeneratedMessageV3.isStringEmpty(errorCode_)) {
      size += GeneratedMessageV3.computeStringSize(7, errorCode_);
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      size += CodedOutputStream
        .computeMessageSize(8, getErrorMessage());
    }
    // Unknown fields add their own encoded size, matching the last step of writeTo.
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Identity shortcut, so comparing a message with itself skips every field comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof QueryUpdate)) {
      // Objects that are not a QueryUpdate are handed to the base class's generic comparison.
      return super.equals(obj);
    }
    QueryUpdate other = (QueryUpdate) obj;

    // Strings compare by decoded value, so one copy holding a String and another holding a
    // ByteString of the same text are equal.
    if (!getMessageIdentifier()
        .equals(other.getMessageIdentifier())) return false;
    // Presence must match before contents are compared: an unset payload and a payload set to the
    // default are unequal.
    if (hasPayload() != other.hasPayload()) return false;
    if (hasPayload()) {
      if (!getPayload()
          .equals(other.getPayload())) return false;
    }
    // Maps compare by entries; a null map field reads as empty through internalGetMetaData, so it
    // equals an empty map.
    if (!internalGetMetaData().equals(
        other.internalGetMetaData())) return false;
    if (!getClientId()
        .equals(other.getClientId())) return false;
    if (!getComponentName()
        .equals(other.getComponentName())) return false;
    if (!getErrorCode()
        .equals(other.getErrorCode())) return false;
    if (hasErrorMessage() != other.hasErrorMessage()) return false;
    if (hasErrorMessage()) {
      if (!getErrorMessage()
          .equals(other.getErrorMessage())) return false;
    }
    // Unknown fields count as well, so two messages that differ only in unknown data are unequal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 also serves as "not yet computed", so a hash that happens to be 0 is recomputed on every
    // call but gives the same result each time.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixes each field number with its value using fixed multipliers. Example: 41 becomes 779 + d
    // after the descriptor, then 53 * (37 * (779 + d) + 2) + s after message_identifier, where d
    // and s are the descriptor and string hashes.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + MESSAGE_IDENTIFIER_FIELD_NUMBER;
    hash = (53 * hash) + getMessageIdentifier().hashCode();
    // Message fields contribute only when present, which matches the presence check in equals.
    if (hasPayload()) {
      hash = (37 * hash) + PAYLOAD_FIELD_NUMBER;
      hash = (53 * hash) + getPayload().hashCode();
    }
    // An empty map adds nothing, so an empty map and an unset map hash alike, just as they compare
    // equal.
    if (!internalGetMetaData().getMap().isEmpty()) {
      hash = (37 * hash) + META_DATA_FIELD_NUMBER;
      hash = (53 * hash) + internalGetMetaData().hashCode();
    }
    // Strings are always mixed in, even when empty; an empty string contributes hash 0 after the
    // multiply.
    hash = (37 * hash) + CLIENT_ID_FIELD_NUMBER;
    hash = (53 * hash) + getClientId().hashCode();
    hash = (37 * hash) + COMPONENT_NAME_FIELD_NUMBER;
    hash = (53 * hash) + getComponentName().hashCode();
    hash = (37 * hash) + ERROR_CODE_FIELD_NUMBER;
    hash = (53 * hash) + getErrorCode().hashCode();
    if (hasErrorMessage()) {
      hash = (37 * hash) + ERROR_MESSAGE_FIELD_NUMBER;
      hash = (53 * hash) + getErrorMessage().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    // int arithmetic wraps on overflow as Java defines, and the wrapped result is what gets
    // cached.
    memoizedHashCode = hash;
    return hash;
  }

  public static QueryUpdate parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Every byte-source overload delegates to PARSER, which on malformed input throws
    // InvalidProtocolBufferException carrying the partly read message.
    return PARSER.parseFrom(data);
  }
  public static QueryUpdate parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static QueryUpdate parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static QueryUpdate parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static QueryUpdate parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static QueryUpdate parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static QueryUpdate parseFrom(InputStream input)
      throws IOException {
    // The stream variants let an underlying I/O failure surface as IOException instead of a
    // protocol error.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static QueryUpdate parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static QueryUpdate parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix before the message body, so several messages can be read one
    // after another from a single stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static QueryUpdate parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static QueryUpdate parseFrom(
      CodedInputStream input)
      throws IOException {
    // Reads directly from an existing CodedInputStream; how much is read is left to that stream
    // and its limits.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static QueryUpdate parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() {
    // Builders made this way start empty, because they come from the default instance.
    return newBuilder();
  }
  public static Builder newBuilder() {
    // toBuilder sees the default instance and returns a plain new Builder without merging
    // anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(QueryUpdate prototype) {
    // Copies the prototype's set fields into a fresh builder, so later builder edits never touch
    // the prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it skips the merge; any other instance is
    // merged into a new builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder tied to a parent: its change notifications reach the parent, so the parent learns
    // that a nested field changed.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obrelia.axonserver.grpc.query.QueryUpdate}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      QueryUpdateOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Same descriptor the message class returns.
      return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryUpdate_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapFieldReflectionAccessor internalGetMapFieldReflection(
        int number) {
      // As on the message, field 4 is the only map field this accepts.
      switch (number) {
        case 4:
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
      // Mutable counterpart used by reflective setters; it creates the map builder if needed and
      // marks field 4 touched.
      switch (number) {
        case 4:
          return internalGetMutableMetaData();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Shares its accessor table with the message class.
      return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryUpdate_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              QueryUpdate.class, QueryUpdate.Builder.class);
    }

    // Construct using io.obrelia.axonserver.grpc.query.QueryUpdate.newBuilder()
    private Builder() {
      // With alwaysUseFieldBuilders on, both nested field builders are created eagerly rather than
      // on first use.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      // Same eager setup for a builder that has a parent.
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (QueryUpdate.alwaysUseFieldBuilders) {
        getPayloadFieldBuilder();
        getErrorMessageFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      // Resets every field to its default. Nested field builders are disposed first, which
      // detaches them from this builder, and then dropped.
      super.clear();
      bitField0_ = 0;
      messageIdentifier_ = "";
      payload_ = null;
      if (payloadBuilder_ != null) {
        payloadBuilder_.dispose();
        payloadBuilder_ = null;
      }
      // The map builder is emptied in place. internalGetMutableMetaData marks bit 0x4 again here,
      // so buildPartial0 will copy the now empty map.
      internalGetMutableMetaData().clear();
      clientId_ = "";
      componentName_ = "";
      errorCode_ = "";
      errorMessage_ = null;
      if (errorMessageBuilder_ != null) {
        errorMessageBuilder_.dispose();
        errorMessageBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Query.internal_static_io_obrelia_axonserver_grpc_query_QueryUpdate_descriptor;
    }

    @Override
    public QueryUpdate getDefaultInstanceForType() {
      return QueryUpdate.getDefaultInstance();
    }

    @Override
    public QueryUpdate build() {
      // The message's isInitialized only ever returns true in the code shown, so this check does
      // not throw for this type.
      QueryUpdate result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public QueryUpdate buildPartial() {
      // The constructor takes the unknown fields. buildPartial0 is skipped when no bit is set, so
      // an untouched builder yields empty strings and null nested fields.
      QueryUpdate result = new QueryUpdate(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(QueryUpdate result) {
      // Builder bits map to message bits: builder 0x02 (payload) becomes message 0x01, and builder
      // 0x40 (error_message) becomes 0x02; the other fields get no message bit. Example: builder
      // bits 0x42 give message bits 0x03.
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        // Only strings whose bit is set are copied; an unset one keeps the result's empty
        // initializer.
        result.messageIdentifier_ = messageIdentifier_;
      }
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000002) != 0)) {
        // When a field builder exists it holds the value, so the message is built from it;
        // otherwise the immutable payload_ reference is handed over as is.
        result.payload_ = payloadBuilder_ == null
            ? payload_
            : payloadBuilder_.build();
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        // MapFieldBuilder.build turns the builder's mix of messages and nested builders into a map
        // field for the result.
        result.metaData_ = internalGetMetaData().build(
            MetaDataDefaultEntryHolder.defaultEntry);
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.clientId_ = clientId_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.componentName_ = componentName_;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        result.errorCode_ = errorCode_;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        // Same rule as payload: the field builder, when present, holds the current error message.
        result.errorMessage_ = errorMessageBuilder_ == null
            ? errorMessage_
            : errorMessageBuilder_.build();
        to_bitField0_ |= 0x00000002;
      }
      // OR keeps whatever bits the result already had, and a freshly constructed result has none.
      result.bitField0_ |= to_bitField0_;
    }

    @Override
    public Builder clone() {
      // This override and the following ones only narrow the return type to Builder for chaining;
      // the behaviour is the base class's.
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
      // A QueryUpdate takes the typed path below. Any other message goes through the base class's
      // reflective merge, which requires a matching descriptor.
      if (other instanceof QueryUpdate) {
        return mergeFrom((QueryUpdate)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(QueryUpdate other) {
      // Merging the default instance changes nothing, so it returns at once without firing
      // onChanged.
      if (other == QueryUpdate.getDefaultInstance()) return this;
      // A non-empty string in other overwrites ours, and an empty one leaves ours alone. The raw
      // field is copied, so a ByteString form needs no decoding.
      if (!other.getMessageIdentifier().isEmpty()) {
        messageIdentifier_ = other.messageIdentifier_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      // Message fields merge recursively through mergePayload instead of being replaced.
      if (other.hasPayload()) {
        mergePayload(other.getPayload());
      }
      // Other's entries are added and replace ours on equal keys; bit 0x4 is set even when other's
      // map is empty.
      internalGetMutableMetaData().mergeFrom(
          other.internalGetMetaData());
      bitField0_ |= 0x00000004;
      if (!other.getClientId().isEmpty()) {
        clientId_ = other.clientId_;
        bitField0_ |= 0x00000008;
        onChanged();
      }
      if (!other.getComponentName().isEmpty()) {
        componentName_ = other.componentName_;
        bitField0_ |= 0x00000010;
        onChanged();
      }
      // Same rule as the other strings: only a non-empty error code overwrites ours.
      if (!other.getErrorCode().isEmpty()) {
        errorCode_ = other.errorCode_;
        bitField0_ |= 0x00000020;
        onChanged();
      }
      // Merges recursively through mergeErrorMessage, like payload.
      if (other.hasErrorMessage()) {
        mergeErrorMessage(other.getErrorMessage());
      }
      // Unknown fields from other are merged in too, so they survive the merge.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so a builder is always ready to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Rejects a null registry up front with NullPointerException, before any input is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        // Reads tag after tag until tag 0 (end of input) or an end-group tag. Each known tag is
        // (field number << 3) | 2, which is the length-delimited wire type.
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 18 = (2 << 3) | 2, which is message_identifier. readStringRequireUtf8 rejects
            // malformed UTF-8 with InvalidProtocolBufferException, and a repeated field 2
            // overwrites the earlier value.
            case 18: {
              messageIdentifier_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 18
            // 26 = (3 << 3) | 2. The payload is parsed into the field builder, so a repeated field
            // 3 merges into what was already read instead of replacing it.
            case 26: {
              input.readMessage(
                  getPayloadFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000002;
              break;
            } // case 26
            // 34 = (4 << 3) | 2. Each map entry arrives as a small key and value message; putting
            // it in the builder map lets a later duplicate key replace an earlier one.
            case 34: {
              MapEntry<String, MetaDataValue>
              metaData__ = input.readMessage(
                  MetaDataDefaultEntryHolder.defaultEntry.getParserForType(),
                  extensionRegistry);
              internalGetMutableMetaData().ensureBuilderMap().put(
                  metaData__.getKey(), metaData__.getValue());
              bitField0_ |= 0x00000004;
              break;
            } // case 34
            // 42 = (5 << 3) | 2, which is client_id; the last occurrence wins.
            case 42: {
              clientId_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000008;
              break;
            } // case 42
            // 50 = (6 << 3) | 2, which is component_name.
            case 50: {
              componentName_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000010;
              break;
            } // case 50
            // 58 = (7 << 3) | 2, which is error_code.
            case 58: {
              errorCode_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000020;
              break;
            } // case 58
            // 66 = (8 << 3) | 2. The error message is parsed into its field builder, so repeats
            // merge.
            case 66: {
              input.readMessage(
                  getErrorMessageFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000040;
              break;
            } // case 66
            default: {
              // Any other tag is kept as an unknown field. parseUnknownField returns false only
              // for an end-group tag, and that ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // unwrapIOException lets a wrapped IOException surface as itself rather than as a protocol
        // error.
        throw e.unwrapIOException();
      } finally {
        // Runs on both success and failure, so parents learn about whatever was merged before an
        // error.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Builder presence bits, one per field: 0x01 message_identifier, 0x02 payload, 0x04 meta_data,
     * 0x08 client_id, 0x10 component_name, 0x20 error_code, 0x40 error_message. buildPartial0
     * reads them to decide what to copy.
     */
    private int bitField0_;

    /**
     * Same String-or-ByteString scheme as the message field, without volatile.
     */
    private Object messageIdentifier_ = "";
    /**
     * <pre>
     * Identifier of the query the update is related to
     * </pre>
     *
     * <code>string message_identifier = 2;</code>
     *
     * @return The messageIdentifier.
     */
    public String getMessageIdentifier() {
      Object ref = messageIdentifier_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        // Decodes once and caches, so later calls return the String directly.
        String s = bs.toStringUtf8();
        messageIdentifier_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * Identifier of the query the update is related to
     * </pre>
     *
     * <code>string message_identifier = 2;</code>
     *
     * @return The bytes for messageIdentifier.
     */
    public ByteString
        getMessageIdentifierBytes() {
      Object ref = messageIdentifier_;
      if (ref instanceof String) {
        // Encodes once and caches, so later calls return the bytes directly.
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
     * Identifier of the query the update is related to
     * </pre>
     *
     * <code>string message_identifier = 2;</code>
     *
     * @param value The messageIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setMessageIdentifier(
        String value) {
      // A null value throws NullPointerException. An empty string is accepted and sets the bit,
      // yet writeTo still skips it because the string is empty.
      if (value == null) { throw new NullPointerException(); }
      messageIdentifier_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Identifier of the query the update is related to
     * </pre>
     *
     * <code>string message_identifier = 2;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearMessageIdentifier() {
      // Resets to the default instance's value, which is empty, and clears the bit.
      messageIdentifier_ = getDefaultInstance().getMessageIdentifier();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Identifier of the query the update is related to
     * </pre>
     *
     * <code>string message_identifier = 2;</code>
     *
     * @param value The bytes for messageIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setMessageIdentifierBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8, so the string getters can decode them later.
      checkByteStringIsUtf8(value);
      messageIdentifier_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    private SerializedObject payload_;
    /**
     * Invariant: at most one of payload_ and payloadBuilder_ holds the value. Once
     * getPayloadFieldBuilder creates the builder it nulls payload_, and from then on every access
     * goes through the builder.
     */
    private SingleFieldBuilderV3<
        SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> payloadBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     *
     * @return Whether the payload field is set.
     */
    public boolean hasPayload() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     *
     * @return The payload.
     */
    public SerializedObject getPayload() {
      if (payloadBuilder_ == null) {
        // Without a field builder, an unset payload reads as the default instance, never as null.
        return payload_ == null ? SerializedObject.getDefaultInstance() : payload_;
      } else {
        return payloadBuilder_.getMessage();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    public Builder setPayload(SerializedObject value) {
      if (payloadBuilder_ == null) {
        // On the plain path a null value is rejected here, before anything is stored.
        if (value == null) {
          throw new NullPointerException();
        }
        payload_ = value;
      } else {
        payloadBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    public Builder setPayload(
        SerializedObject.Builder builderForValue) {
      if (payloadBuilder_ == null) {
        // The passed builder is built now, so later edits to it do not reach this field.
        payload_ = builderForValue.build();
      } else {
        payloadBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    public Builder mergePayload(SerializedObject value) {
      if (payloadBuilder_ == null) {
        // Merges only into a real existing value. Example: an unset payload merged with P becomes
        // P itself, while a set payload A merged with P becomes A with P's set fields layered on
        // through a field builder.
        if (((bitField0_ & 0x00000002) != 0) &&
          payload_ != null &&
          payload_ != SerializedObject.getDefaultInstance()) {
          getPayloadBuilder().mergeFrom(value);
        } else {
          payload_ = value;
        }
      } else {
        payloadBuilder_.mergeFrom(value);
      }
      // After the getPayloadBuilder path, payload_ is null because the field builder took it, and
      // getPayloadBuilder has already set the bit; this line covers the plain replacement path.
      if (payload_ != null) {
        bitField0_ |= 0x00000002;
        onChanged();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    public Builder clearPayload() {
      // Clears the presence bit and drops both storage forms; disposing detaches the old field
      // builder from this builder.
      bitField0_ = (bitField0_ & ~0x00000002);
      payload_ = null;
      if (payloadBuilder_ != null) {
        payloadBuilder_.dispose();
        payloadBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    public SerializedObject.Builder getPayloadBuilder() {
      // Asking for the nested builder counts as setting the field even if the caller never edits
      // it, so the built message then carries an empty payload that is marked present.
      bitField0_ |= 0x00000002;
      onChanged();
      return getPayloadFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    public SerializedObjectOrBuilder getPayloadOrBuilder() {
      if (payloadBuilder_ != null) {
        // Hands out the live builder view when one exists, otherwise the stored message or the
        // default instance.
        return payloadBuilder_.getMessageOrBuilder();
      } else {
        return payload_ == null ?
            SerializedObject.getDefaultInstance() : payload_;
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    private SingleFieldBuilderV3<
        SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getPayloadFieldBuilder() {
      if (payloadBuilder_ == null) {
        // Created once on demand and seeded with the current payload. The parent link lets edits
        // in the child mark this builder as changed, and isClean passes on whether there are
        // pending changes.
        payloadBuilder_ = new SingleFieldBuilderV3<>(
            getPayload(),
            getParentForChildren(),
            isClean());
        payload_ = null;
      }
      return payloadBuilder_;
    }

    /**
     * Lets the map builder hold either finished MetaDataValue messages or their builders, and
     * produces messages on demand: messages pass through and builders are built.
     */
    private static final class MetaDataConverter implements MapFieldBuilder.Converter<String, MetaDataValueOrBuilder, MetaDataValue> {
      @Override
      public MetaDataValue build(MetaDataValueOrBuilder val) {
        if (val instanceof MetaDataValue) { return (MetaDataValue) val; }
        // Anything that is not a message is treated as a MetaDataValue.Builder, the only other
        // kind the methods here store.
        return ((MetaDataValue.Builder) val).build();
      }

      @Override
      public MapEntry<String, MetaDataValue> defaultEntry() {
        return MetaDataDefaultEntryHolder.defaultEntry;
      }
    };
    /**
     * A single stateless converter shared by every builder.
     */
    private static final MetaDataConverter metaDataConverter = new MetaDataConverter();

    private MapFieldBuilder<
        String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder> metaData_;
    private MapFieldBuilder<String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder>
    internalGetMetaData() {
      if (metaData_ == null) {
        // The empty builder returned here is not stored, so a pure read never marks the map
        // present.
        return new MapFieldBuilder<>(metaDataConverter);
      }
      return metaData_;
    }
    private MapFieldBuilder<String, MetaDataValueOrBuilder, MetaDataValue, MetaDataValue.Builder>
    internalGetMutableMetaData() {
      if (metaData_ == null) {
        // Creates and keeps the map builder, then marks field 4 touched and fires onChanged, even
        // if the caller only reads afterwards.
        metaData_ = new MapFieldBuilder<>(metaDataConverter);
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return metaData_;
    }
    public int getMetaDataCount() {
      // On the unstored empty builder this counts zero when nothing was ever put.
      return internalGetMetaData().ensureBuilderMap().size();
    }
    /**
     * <pre>
     * Additional properties
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
     */
    @Override
    public boolean containsMetaData(
        String key) {
      if (key == null) { throw new NullPointerException("map key"); }
      // Null keys are rejected before the lookup.
      return internalGetMetaData().ensureBuilderMap().containsKey(key);
    }
    /**
     * Use {@link #getMetaDataMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, MetaDataValue> getMetaData() {
      // Deprecated alias for getMetaDataMap.
      return getMetaDataMap();
    }
    /**
     * <pre>
     * Additional properties
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
     */
    @Override
    public java.util.Map<String, MetaDataValue> getMetaDataMap() {
      // Values come back as built MetaDataValue messages, not as builders.
      return internalGetMetaData().getImmutableMap();
    }
    /**
     * <pre>
     * Additional properties
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
     */
    @Override
    public MetaDataValue getMetaDataOrDefault(
        String key,
        MetaDataValue defaultValue) {
      if (key == null) { throw new NullPointerException("map key"); }
      // Looks up through the mutable accessor, so even this read creates the map builder and sets
      // bit 0x4. A stored builder value is built into a message for the result.
      java.util.Map<String, MetaDataValueOrBuilder> map = internalGetMutableMetaData().ensureBuilderMap();
      return map.containsKey(key) ? metaDataConverter.build(map.get(key)) : defaultValue;
    }
    /**
     * <pre>
     * Additional properties
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
     */
    @Override
    public MetaDataValue getMetaDataOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException("map key"); }
      java.util.Map<String, MetaDataValueOrBuilder> map = internalGetMutableMetaData().ensureBuilderMap();
      if (!map.containsKey(key)) {
        // A missing key throws IllegalArgumentException with no message text.
        throw new IllegalArgumentException();
      }
      return metaDataConverter.build(map.get(key));
    }
    public Builder clearMetaData() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Removes every entry in place while keeping the map builder object.
      internalGetMutableMetaData().clear();
      return this;
    }
    /**
     * <pre>
     * Additional properties
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
     */
    public Builder removeMetaData(
        String key) {
      if (key == null) { throw new NullPointerException("map key"); }
      // Removing an absent key leaves the map as it is; the map builder is still created and
      // marked touched.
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
      bitField0_ |= 0x00000004;
      // Deprecated direct access to the map in message form; changes to the returned map change
      // this builder's entries.
      return internalGetMutableMetaData().ensureMessageMap();
    }
    /**
     * <pre>
     * Additional properties
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
     */
    public Builder putMetaData(
        String key,
        MetaDataValue value) {
      if (key == null) { throw new NullPointerException("map key"); }
      if (value == null) { throw new NullPointerException("map value"); }
      // Both key and value must be non-null; putting an existing key replaces its value.
      internalGetMutableMetaData().ensureBuilderMap()
          .put(key, value);
      bitField0_ |= 0x00000004;
      return this;
    }
    /**
     * <pre>
     * Additional properties
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
     */
    public Builder putAllMetaData(
        java.util.Map<String, MetaDataValue> values) {
      // Every entry is checked before any insertion, so a null key or value leaves the map
      // unchanged; a null map argument throws from entrySet.
      for (java.util.Map.Entry<String, MetaDataValue> e : values.entrySet()) {
        if (e.getKey() == null || e.getValue() == null) {
          throw new NullPointerException();
        }
      }
      internalGetMutableMetaData().ensureBuilderMap()
          .putAll(values);
      bitField0_ |= 0x00000004;
      return this;
    }
    /**
     * <pre>
     * Additional properties
     * </pre>
     *
     * <code>map&lt;string, .io.obrelia.axonserver.grpc.MetaDataValue&gt; meta_data = 4;</code>
     */
    public MetaDataValue.Builder putMetaDataBuilderIfAbsent(
        String key) {
      // Returns an editable builder for key: a new empty one is stored when the key is absent, and
      // a stored message is replaced by its toBuilder copy, so edits through the returned builder
      // show up in the map.
      java.util.Map<String, MetaDataValueOrBuilder> builderMap = internalGetMutableMetaData().ensureBuilderMap();
      MetaDataValueOrBuilder entry = builderMap.get(key);
      if (entry == null) {
        entry = MetaDataValue.newBuilder();
        builderMap.put(key, entry);
      }
      // A builder created just above is already a Builder, so only a stored message is converted
      // here.
      if (entry instanceof MetaDataValue) {
        entry = ((MetaDataValue) entry).toBuilder();
        builderMap.put(key, entry);
      }
      return (MetaDataValue.Builder) entry;
    }

    /**
     * Same two-form scheme as messageIdentifier_.
     */
    private Object clientId_ = "";
    /**
     * <pre>
     * Name of the client that reports the query update
     * </pre>
     *
     * <code>string client_id = 5;</code>
     *
     * @return The clientId.
     */
    public String getClientId() {
      Object ref = clientId_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        // Decodes once and caches, so later calls return the String directly.
        String s = bs.toStringUtf8();
        clientId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * Name of the client that reports the query update
     * </pre>
     *
     * <code>string client_id = 5;</code>
     *
     * @return The bytes for clientId.
     */
    public ByteString
        getClientIdBytes() {
      Object ref = clientId_;
      if (ref instanceof String) {
        // Encodes once and caches, so later calls return the bytes directly.
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        clientId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * Name of the client that reports the query update
     * </pre>
     *
     * <code>string client_id = 5;</code>
     *
     * @param value The clientId to set.
     * @return This builder for chaining.
     */
    public Builder setClientId(
        String value) {
      // Null throws NullPointerException; an empty string still sets bit 0x08.
      if (value == null) { throw new NullPointerException(); }
      clientId_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Name of the client that reports the query update
     * </pre>
     *
     * <code>string client_id = 5;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearClientId() {
      // Restores the empty default and clears bit 0x08.
      clientId_ = getDefaultInstance().getClientId();
      bitField0_ = (bitField0_ & ~0x00000008);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Name of the client that reports the query update
     * </pre>
     *
     * <code>string client_id = 5;</code>
     *
     * @param value The bytes for clientId to set.
     * @return This builder for chaining.
     */
    public Builder setClientIdBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before storing them.
      checkByteStringIsUtf8(value);
      clientId_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }

    /**
     * Same two-form scheme as the other builder strings.
     */
    private Object componentName_ = "";
    /**
     * <code>string component_name = 6;</code>
     *
     * @return The componentName.
     */
    public String getComponentName() {
      Object ref = componentName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        // Decodes once and caches, so later calls return the String directly.
        String s = bs.toStringUtf8();
        componentName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string component_name = 6;</code>
     *
     * @return The bytes for componentName.
     */
    public ByteString
        getComponentNameBytes() {
      Object ref = componentName_;
      if (ref instanceof String) {
        // Encodes once and caches, so later calls return the bytes directly.
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        componentName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string component_name = 6;</code>
     *
     * @param value The componentName to set.
     * @return This builder for chaining.
     */
    public Builder setComponentName(
        String value) {
      // Null throws NullPointerException; an empty string still sets bit 0x10.
      if (value == null) { throw new NullPointerException(); }
      componentName_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <code>string component_name = 6;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearComponentName() {
      // Restores the empty default and clears bit 0x10.
      componentName_ = getDefaultInstance().getComponentName();
      bitField0_ = (bitField0_ & ~0x00000010);
      onChanged();
      return this;
    }
    /**
     * <code>string component_name = 6;</code>
     *
     * @param value The bytes for componentName to set.
     * @return This builder for chaining.
     */
    public Builder setComponentNameBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before storing them.
      checkByteStringIsUtf8(value);
      componentName_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }

    /**
     * Same two-form scheme as the other builder strings.
     */
    private Object errorCode_ = "";
    /**
     * <pre>
     * Error code in any
     * </pre>
     *
     * <code>string error_code = 7;</code>
     *
     * @return The errorCode.
     */
    public String getErrorCode() {
      Object ref = errorCode_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        // Decodes once and caches, so later calls return the String directly.
        String s = bs.toStringUtf8();
        errorCode_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <pre>
     * Error code in any
     * </pre>
     *
     * <code>string error_code = 7;</code>
     *
     * @return The bytes for errorCode.
     */
    public ByteString
        getErrorCodeBytes() {
      Object ref = errorCode_;
      if (ref instanceof String) {
        // Encodes once and caches, so later calls return the bytes directly.
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        errorCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <pre>
     * Error code in any
     * </pre>
     *
     * <code>string error_code = 7;</code>
     *
     * @param value The errorCode to set.
     * @return This builder for chaining.
     */
    public Builder setErrorCode(
        String value) {
      // Null throws NullPointerException; an empty string still sets bit 0x20.
      if (value == null) { throw new NullPointerException(); }
      errorCode_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Error code in any
     * </pre>
     *
     * <code>string error_code = 7;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearErrorCode() {
      // Restores the empty default and clears bit 0x20.
      errorCode_ = getDefaultInstance().getErrorCode();
      bitField0_ = (bitField0_ & ~0x00000020);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Error code in any
     * </pre>
     *
     * <code>string error_code = 7;</code>
     *
     * @param value The bytes for errorCode to set.
     * @return This builder for chaining.
     */
    public Builder setErrorCodeBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before storing them.
      checkByteStringIsUtf8(value);
      errorCode_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }

    private ErrorMessage errorMessage_;
    /**
     * Same invariant as payload: once errorMessageBuilder_ exists, errorMessage_ is null and the
     * builder holds the value.
     */
    private SingleFieldBuilderV3<
        ErrorMessage, ErrorMessage.Builder, ErrorMessageOrBuilder> errorMessageBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     *
     * @return Whether the errorMessage field is set.
     */
    public boolean hasErrorMessage() {
      // Builder bit 0x40, which buildPartial0 turns into message bit 0x02.
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     *
     * @return The errorMessage.
     */
    public ErrorMessage getErrorMessage() {
      if (errorMessageBuilder_ == null) {
        // Without a field builder, an unset error message reads as the default instance, never as
        // null.
        return errorMessage_ == null ? ErrorMessage.getDefaultInstance() : errorMessage_;
      } else {
        return errorMessageBuilder_.getMessage();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     */
    public Builder setErrorMessage(ErrorMessage value) {
      if (errorMessageBuilder_ == null) {
        // On the plain path a null value is rejected here, before anything is stored.
        if (value == null) {
          throw new NullPointerException();
        }
        errorMessage_ = value;
      } else {
        errorMessageBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     */
    public Builder setErrorMessage(
        ErrorMessage.Builder builderForValue) {
      if (errorMessageBuilder_ == null) {
        // The passed builder is built now, so later edits to it are not seen here.
        errorMessage_ = builderForValue.build();
      } else {
        errorMessageBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     */
    public Builder mergeErrorMessage(ErrorMessage value) {
      if (errorMessageBuilder_ == null) {
        // Same rules as mergePayload: merge into an existing error message that is not the
        // default, otherwise replace it outright.
        if (((bitField0_ & 0x00000040) != 0) &&
          errorMessage_ != null &&
          errorMessage_ != ErrorMessage.getDefaultInstance()) {
          getErrorMessageBuilder().mergeFrom(value);
        } else {
          errorMessage_ = value;
        }
      } else {
        errorMessageBuilder_.mergeFrom(value);
      }
      // In the field builder path errorMessage_ is null, and getErrorMessageBuilder has already
      // set the bit.
      if (errorMessage_ != null) {
        bitField0_ |= 0x00000040;
        onChanged();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     */
    public Builder clearErrorMessage() {
      // Clears the bit and both storage forms, detaching any field builder.
      bitField0_ = (bitField0_ & ~0x00000040);
      errorMessage_ = null;
      if (errorMessageBuilder_ != null) {
        errorMessageBuilder_.dispose();
        errorMessageBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     */
    public ErrorMessage.Builder getErrorMessageBuilder() {
      // Asking for the nested builder marks error_message present even if the caller leaves it
      // empty.
      bitField0_ |= 0x00000040;
      onChanged();
      return getErrorMessageFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     */
    public ErrorMessageOrBuilder getErrorMessageOrBuilder() {
      if (errorMessageBuilder_ != null) {
        // Hands out the live builder view when one exists, otherwise the stored message or the
        // default instance.
        return errorMessageBuilder_.getMessageOrBuilder();
      } else {
        return errorMessage_ == null ?
            ErrorMessage.getDefaultInstance() : errorMessage_;
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.ErrorMessage error_message = 8;</code>
     */
    private SingleFieldBuilderV3<
        ErrorMessage, ErrorMessage.Builder, ErrorMessageOrBuilder>
        getErrorMessageFieldBuilder() {
      if (errorMessageBuilder_ == null) {
        // Created once, seeded with the current value, and linked to this builder for change
        // notification; errorMessage_ is then cleared.
        errorMessageBuilder_ = new SingleFieldBuilderV3<>(
            getErrorMessage(),
            getParentForChildren(),
            isClean());
        errorMessage_ = null;
      }
      return errorMessageBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // This override and the next only narrow the return type to Builder.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }
  }

  /**
   * Shared empty message: empty strings, no payload, no error message and no map.
   * getDefaultInstance, newBuilder and the early return in mergeFrom all compare against this
   * single object.
   */
  private static final QueryUpdate DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new QueryUpdate();
  }

  public static QueryUpdate getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<QueryUpdate>
      PARSER = new AbstractParser<QueryUpdate>() {
    @Override
    public QueryUpdate parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Protocol errors keep their type and gain the unfinished message.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // Converted so that callers need to catch only InvalidProtocolBufferException.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Plain I/O failures are wrapped the same way, with the partial message attached.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // Uses buildPartial because this is the partial parse; the Parser base class adds the
      // initialization check for its non-partial parse methods.
      return builder.buildPartial();
    }
  };

  public static Parser<QueryUpdate> parser() {
    // Exposes the same single PARSER used by every parseFrom overload.
    return PARSER;
  }

  @Override
  public Parser<QueryUpdate> getParserForType() {
    // Per-instance access to the same PARSER, used by generic protobuf code.
    return PARSER;
  }

  @Override
  public QueryUpdate getDefaultInstanceForType() {
    // Every instance reports the one shared default instance.
    return DEFAULT_INSTANCE;
  }

}
