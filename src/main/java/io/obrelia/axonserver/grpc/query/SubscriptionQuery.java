/*
 * Holds one subscription query request and converts it to and from the protobuf wire format. It
 * has four fields: a subscription identifier string, a count of requested permits, a nested
 * QueryRequest, and a SerializedObject that the schema marks deprecated. Messages are immutable;
 * values are collected in the nested Builder, which keeps its own presence mask, and buildPartial
 * copies them into a new message whose smaller mask records only which nested messages are
 * present. Parsing runs from the static parse methods through PARSER into Builder.mergeFrom, which
 * reads tags until the input ends. Serialized size and hash code are computed once per message and
 * cached.
 */
package io.obrelia.axonserver.grpc.query;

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

import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 ** Request scheduled by client for Subscription Query handler  **
 FCQS
 * </pre>
 *
 * Protobuf type {@code io.obrelia.axonserver.grpc.query.SubscriptionQuery}
 */
public  final class SubscriptionQuery extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.query.SubscriptionQuery)
    SubscriptionQueryOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use SubscriptionQuery.newBuilder() to construct.
  private SubscriptionQuery(GeneratedMessageV3.Builder<?> builder) {
    // The superclass takes the builder's unknown fields here. Field values are copied afterwards
    // by Builder.buildPartial0, and only when the builder's mask is nonzero.
    super(builder);
  }
  private SubscriptionQuery() {
    // Produces the empty message used for DEFAULT_INSTANCE and newInstance: the identifier is
    // empty, permits is 0, both nested fields are null and the mask is 0.
    subscriptionIdentifier_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      @SuppressWarnings("unused") GeneratedMessageV3.UnusedPrivateParameter unused) {
    // Reflection hook that returns a fresh empty message. The parameter only exists to select this
    // overload.
    return new SubscriptionQuery();
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor lives in the Query holder class and is shared by the message and its Builder.
    return Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQuery_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Field accessors are bound on first use, so reflective get and set calls work only through
    // this table.
    return Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQuery_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            SubscriptionQuery.class, SubscriptionQuery.Builder.class);
  }

  /**
   * Presence mask for the message. Bit 0x1 means query_request is set and 0x2 means
   * update_response_type is set. The two scalar fields have no bit, so a default value there is
   * treated the same as unset.
   */
  private int bitField0_;
  public static final int SUBSCRIPTION_IDENTIFIER_FIELD_NUMBER = 1;
  @SuppressWarnings("serial")
  private volatile Object subscriptionIdentifier_ = "";
  /**
   * <pre>
   * unique identifier of subscription
   * </pre>
   *
   * <code>string subscription_identifier = 1;</code>
   * @return The subscriptionIdentifier.
   */
  @Override
  public String getSubscriptionIdentifier() {
    // Returns the cached String directly. Otherwise it decodes the wire bytes once and stores the
    // String, so later calls skip decoding.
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
   * <pre>
   * unique identifier of subscription
   * </pre>
   *
   * <code>string subscription_identifier = 1;</code>
   * @return The bytes for subscriptionIdentifier.
   */
  @Override
  public ByteString
      getSubscriptionIdentifierBytes() {
    Object ref = subscriptionIdentifier_;
    if (ref instanceof String) {
      // Encodes the String to UTF-8 once and caches the bytes, so writeTo and getSerializedSize
      // can reuse them without encoding again.
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      subscriptionIdentifier_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int NUMBER_OF_PERMITS_FIELD_NUMBER = 2;
  /**
   * Any long is accepted, including negatives; 0 doubles as "not set" and is never written to the
   * wire.
   */
  private long numberOfPermits_ = 0L;
  /**
   * <pre>
   * number of requested messages
   * </pre>
   *
   * <code>int64 number_of_permits = 2;</code>
   * @return The numberOfPermits.
   */
  @Override
  public long getNumberOfPermits() {
    return numberOfPermits_;
  }

  public static final int QUERY_REQUEST_FIELD_NUMBER = 3;
  private QueryRequest queryRequest_;
  /**
   * <pre>
   * First message from requester specifs the query details for subscription query
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
   * @return Whether the queryRequest field is set.
   */
  @Override
  public boolean hasQueryRequest() {
    // Presence comes only from the mask, so a set but empty QueryRequest still reports true.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <pre>
   * First message from requester specifs the query details for subscription query
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
   * @return The queryRequest.
   */
  @Override
  public QueryRequest getQueryRequest() {
    // Never returns null: when the field is unset, the shared empty QueryRequest comes back, so
    // callers must use hasQueryRequest to tell unset from empty.
    return queryRequest_ == null ? QueryRequest.getDefaultInstance() : queryRequest_;
  }
  /**
   * <pre>
   * First message from requester specifs the query details for subscription query
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
   */
  @Override
  public QueryRequestOrBuilder getQueryRequestOrBuilder() {
    return queryRequest_ == null ? QueryRequest.getDefaultInstance() : queryRequest_;
  }

  public static final int UPDATE_RESPONSE_TYPE_FIELD_NUMBER = 4;
  private SerializedObject updateResponseType_;
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
   * @return Whether the updateResponseType field is set.
   */
  @Override
  @Deprecated public boolean hasUpdateResponseType() {
    // Presence bit 0x2 mirrors what bit 0x1 does for query_request.
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
   * @return The updateResponseType.
   */
  @Override
  @Deprecated public SerializedObject getUpdateResponseType() {
    // Like getQueryRequest, this falls back to the empty SerializedObject rather than returning
    // null.
    return updateResponseType_ == null ? SerializedObject.getDefaultInstance() : updateResponseType_;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
   */
  @Override
  @Deprecated public SerializedObjectOrBuilder getUpdateResponseTypeOrBuilder() {
    return updateResponseType_ == null ? SerializedObject.getDefaultInstance() : updateResponseType_;
  }

  /**
   * Caches the initialization check: -1 means not yet computed, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields, so the first call always stores 1 and returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Writes fields in ascending field-number order and skips scalar defaults. For example, an
    // identifier "ab" is written as tag byte 0x0A, length 2 and the two characters.
    if (!isStringEmpty(subscriptionIdentifier_)) {
      GeneratedMessageV3.writeString(output, 1, subscriptionIdentifier_);
    }
    // For example, permits 5 becomes the tag byte 0x10 followed by the varint 0x05.
    if (numberOfPermits_ != 0L) {
      output.writeInt64(2, numberOfPermits_);
    }
    // Nested messages depend on their presence bit, not on content, so an empty QueryRequest that
    // has been set is still written as tag 26 with length 0.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(3, getQueryRequest());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      output.writeMessage(4, getUpdateResponseType());
    }
    // Unknown fields kept from parsing are written after the known ones, so the message
    // round-trips unchanged.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1. Because a built message never changes, the first result stays
    // valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!isStringEmpty(subscriptionIdentifier_)) {
      // computeStringSize counts the tag, the length varint and the bytes; for "ab" that is 1 + 1
      // + 2 = 4.
      size += GeneratedMessageV3.computeStringSize(1, subscriptionIdentifier_);
    }
    if (numberOfPermits_ != 0L) {
      // Permits 5 gives 2 bytes (tag plus a one-byte varint). A negative value such as -1 gives 11
      // bytes, because negative int64 values always take ten varint bytes.
      size += CodedOutputStream
        .computeInt64Size(2, numberOfPermits_);
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream.computeMessageSize(3, getQueryRequest());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      size += CodedOutputStream.computeMessageSize(4, getUpdateResponseType());
    }
    size += getUnknownFields().getSerializedSize();
    // The size must match exactly what writeTo emits, since callers use it to frame nested and
    // delimited output.
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // For other types, the comparison falls back to the superclass's reflective comparison.
    if (!(obj instanceof SubscriptionQuery)) {
      return super.equals(obj);
    }
    SubscriptionQuery other = (SubscriptionQuery) obj;

    // Scalars are compared by value, so an unset identifier equals one set to "", and unset
    // permits equals 0.
    if (!getSubscriptionIdentifier()
        .equals(other.getSubscriptionIdentifier())) return false;
    if (getNumberOfPermits()
        != other.getNumberOfPermits()) return false;
    // Presence is compared before content, so a set-but-empty nested message is not equal to an
    // absent one.
    if (hasQueryRequest() != other.hasQueryRequest()) return false;
    if (hasQueryRequest()) {
      if (!getQueryRequest()
          .equals(other.getQueryRequest())) return false;
    }
    if (hasUpdateResponseType() != other.hasUpdateResponseType()) return false;
    if (hasUpdateResponseType()) {
      if (!getUpdateResponseType()
          .equals(other.getUpdateResponseType())) return false;
    }
    // Unknown fields count too, so two messages that differ only in unrecognised wire data are not
    // equal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 serves as the "not computed" marker, so a hash that happens to be exactly 0 is recomputed
    // on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixes the descriptor, each field number and each value with fixed multipliers, so equal
    // values under different field numbers hash differently.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + SUBSCRIPTION_IDENTIFIER_FIELD_NUMBER;
    hash = (53 * hash) + getSubscriptionIdentifier().hashCode();
    hash = (37 * hash) + NUMBER_OF_PERMITS_FIELD_NUMBER;
    // Internal.hashLong folds the 64-bit count into an int by XOR-ing its high and low halves.
    hash = (53 * hash) + Internal.hashLong(
        getNumberOfPermits());
    // Absent nested fields add nothing, which matches equals treating them as absent rather than
    // empty.
    if (hasQueryRequest()) {
      hash = (37 * hash) + QUERY_REQUEST_FIELD_NUMBER;
      hash = (53 * hash) + getQueryRequest().hashCode();
    }
    if (hasUpdateResponseType()) {
      hash = (37 * hash) + UPDATE_RESPONSE_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + getUpdateResponseType().hashCode();
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The ByteBuffer, ByteString and byte[] overloads call PARSER directly and throw
   * InvalidProtocolBufferException on malformed input.
   */
  public static SubscriptionQuery parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SubscriptionQuery parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SubscriptionQuery parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SubscriptionQuery parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SubscriptionQuery parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SubscriptionQuery parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream overloads go through parseWithIOException, which rethrows a wrapped IOException as the
   * original I/O failure instead of a parse error.
   */
  public static SubscriptionQuery parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static SubscriptionQuery parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read one after another from one stream.
   */
  public static SubscriptionQuery parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
  }
  public static SubscriptionQuery parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static SubscriptionQuery parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input);
  }
  public static SubscriptionQuery parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starting from the default instance always yields a new empty Builder, through the shortcut
    // in toBuilder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(SubscriptionQuery prototype) {
    // Uses merge semantics: an empty identifier or zero permits in the prototype leaves the
    // builder's values untouched.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so merging is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is notified through onChanged whenever this builder is edited while it is nested
    // inside another builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   ** Request scheduled by client for Subscription Query handler  **
   FCQS
   * </pre>
   *
   * Protobuf type {@code io.obrelia.axonserver.grpc.query.SubscriptionQuery}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.query.SubscriptionQuery)
      SubscriptionQueryOrBuilder {
    /**
     * The Builder shares its descriptor and accessor table with the message, so reflective access
     * works the same on both.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQuery_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQuery_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SubscriptionQuery.class, SubscriptionQuery.Builder.class);
    }

    // Construct using SubscriptionQuery.newBuilder()
    private Builder() {
      // Nested field builders are normally created lazily; this only creates them eagerly when the
      // global flag below is on.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When alwaysUseFieldBuilders is set, both nested fields are held in field builders from the
      // start instead of as plain messages.
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getQueryRequestFieldBuilder();
        getUpdateResponseTypeFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      // Resets every field and the whole mask. Nested field builders are disposed and dropped so
      // they stop reporting changes to this builder.
      super.clear();
      bitField0_ = 0;
      subscriptionIdentifier_ = "";
      numberOfPermits_ = 0L;
      queryRequest_ = null;
      if (queryRequestBuilder_ != null) {
        queryRequestBuilder_.dispose();
        queryRequestBuilder_ = null;
      }
      updateResponseType_ = null;
      if (updateResponseTypeBuilder_ != null) {
        updateResponseTypeBuilder_.dispose();
        updateResponseTypeBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Query.internal_static_io_obrelia_axonserver_grpc_query_SubscriptionQuery_descriptor;
    }

    @Override
    public SubscriptionQuery getDefaultInstanceForType() {
      return SubscriptionQuery.getDefaultInstance();
    }

    @Override
    public SubscriptionQuery build() {
      // isInitialized is always true for this type, so build never throws here and gives the same
      // result as buildPartial.
      SubscriptionQuery result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public SubscriptionQuery buildPartial() {
      // The new message starts with all defaults. buildPartial0 runs only if at least one builder
      // bit is set, so an untouched builder yields an empty message.
      SubscriptionQuery result = new SubscriptionQuery(this);
      if (bitField0_ != 0) {
        buildPartial0(result);
      }
      onBuilt();
      return result;
    }

    private void buildPartial0(SubscriptionQuery result) {
      // Builder bits 0x1 and 0x2 only control copying of the scalars. Bits 0x4 and 0x8 become
      // message bits 0x1 and 0x2; for example, builder mask 0xC becomes message mask 0x3.
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.subscriptionIdentifier_ = subscriptionIdentifier_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.numberOfPermits_ = numberOfPermits_;
      }
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000004) != 0)) {
        // When a nested field builder exists, its current content is built now, so later edits to
        // that nested builder do not reach this message.
        result.queryRequest_ = queryRequestBuilder_ == null
            ? queryRequest_
            : queryRequestBuilder_.build();
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.updateResponseType_ = updateResponseTypeBuilder_ == null
            ? updateResponseType_
            : updateResponseTypeBuilder_.build();
        to_bitField0_ |= 0x00000002;
      }
      // OR-ing keeps the mask the constructor produced and adds the presence bits gathered above.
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
      // A SubscriptionQuery takes the typed path below. Any other Message is merged reflectively
      // by the superclass, field by field through the descriptor.
      if (other instanceof SubscriptionQuery) {
        return mergeFrom((SubscriptionQuery)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(SubscriptionQuery other) {
      // Merging the default instance cannot change anything, so it returns at once.
      if (other == SubscriptionQuery.getDefaultInstance()) return this;
      // An empty identifier is not copied, so merging never clears one already set. The raw String
      // or ByteString is copied as is, with no re-encoding.
      if (!other.getSubscriptionIdentifier().isEmpty()) {
        subscriptionIdentifier_ = other.subscriptionIdentifier_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      // Zero permits is skipped, so a merge cannot reset a nonzero count to 0.
      if (other.getNumberOfPermits() != 0L) {
        setNumberOfPermits(other.getNumberOfPermits());
      }
      // Nested fields are merged into the current value, not replaced; see mergeQueryRequest.
      if (other.hasQueryRequest()) {
        mergeQueryRequest(other.getQueryRequest());
      }
      if (other.hasUpdateResponseType()) {
        mergeUpdateResponseType(other.getUpdateResponseType());
      }
      // onChanged runs again at the end so the parent hears about the merge even when only unknown
      // fields changed.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so a builder is always complete.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // A registry must be given even when no extensions are expected; null is rejected before any
      // bytes are read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag is (field number << 3) | wire type, read as a varint.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input, which ends the loop normally.
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2): a length-delimited string.
            case 10: {
              // Bytes that are not valid UTF-8 are rejected with InvalidProtocolBufferException.
              // If the field appears twice, the last value wins.
              subscriptionIdentifier_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            // Tag 16 is field 2 with wire type 0 (2 << 3 | 0): a varint int64.
            case 16: {
              numberOfPermits_ = input.readInt64();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            // Tag 26 is field 3 (3 << 3 | 2). Reading into the field builder merges, so repeated
            // occurrences combine rather than replace one another.
            case 26: {
              input.readMessage(
                  getQueryRequestFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000004;
              break;
            } // case 26
            // Tag 34 is field 4 (4 << 3 | 2), read the same way into its own field builder.
            case 34: {
              input.readMessage(
                  getUpdateResponseTypeFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000008;
              break;
            } // case 34
            default: {
              // Unrecognised tags are stored as unknown fields. parseUnknownField returns false
              // only for an end-group tag, which ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // An IOException wrapped inside the parse error is rethrown as itself, so callers see the
        // real I/O failure.
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails, so a parent builder still learns about the fields read
        // before the error.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Builder presence mask: 0x1 identifier, 0x2 permits, 0x4 query_request, 0x8
     * update_response_type. buildPartial0 reads it to decide what to copy.
     */
    private int bitField0_;

    /**
     * Holds either a String or a ByteString, with the same lazy conversion as in the message.
     */
    private Object subscriptionIdentifier_ = "";
    /**
     * <pre>
     * unique identifier of subscription
     * </pre>
     *
     * <code>string subscription_identifier = 1;</code>
     * @return The subscriptionIdentifier.
     */
    @Override
    public String getSubscriptionIdentifier() {
      Object ref = subscriptionIdentifier_;
      // A ByteString here comes from parsing or setSubscriptionIdentifierBytes; it is decoded once
      // and replaced by the String.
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
     * <pre>
     * unique identifier of subscription
     * </pre>
     *
     * <code>string subscription_identifier = 1;</code>
     * @return The bytes for subscriptionIdentifier.
     */
    @Override
    public ByteString
        getSubscriptionIdentifierBytes() {
      Object ref = subscriptionIdentifier_;
      // Encodes and caches the bytes, so buildPartial later passes the encoded form to the
      // message.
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
     * <pre>
     * unique identifier of subscription
     * </pre>
     *
     * <code>string subscription_identifier = 1;</code>
     * @param value The subscriptionIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setSubscriptionIdentifier(
        String value) {
      // Null is rejected. An empty string is accepted and sets the bit, but writeTo still skips it
      // because it equals the default.
      if (value == null) { throw new NullPointerException(); }
      subscriptionIdentifier_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * unique identifier of subscription
     * </pre>
     *
     * <code>string subscription_identifier = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearSubscriptionIdentifier() {
      // Restores the default instance's value, "", and drops the presence bit so buildPartial0
      // will not copy it.
      subscriptionIdentifier_ = getDefaultInstance().getSubscriptionIdentifier();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * unique identifier of subscription
     * </pre>
     *
     * <code>string subscription_identifier = 1;</code>
     * @param value The bytes for subscriptionIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setSubscriptionIdentifierBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 throw here, before any state changes, so a bad value never
      // gets into the builder.
      checkByteStringIsUtf8(value);
      subscriptionIdentifier_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    private long numberOfPermits_ ;
    /**
     * <pre>
     * number of requested messages
     * </pre>
     *
     * <code>int64 number_of_permits = 2;</code>
     * @return The numberOfPermits.
     */
    @Override
    public long getNumberOfPermits() {
      return numberOfPermits_;
    }
    /**
     * <pre>
     * number of requested messages
     * </pre>
     *
     * <code>int64 number_of_permits = 2;</code>
     * @param value The numberOfPermits to set.
     * @return This builder for chaining.
     */
    public Builder setNumberOfPermits(long value) {

      // Any long is stored, including negatives. Setting 0 sets the bit, but the value is still
      // left out of the wire output.
      numberOfPermits_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * number of requested messages
     * </pre>
     *
     * <code>int64 number_of_permits = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearNumberOfPermits() {
      // Clearing the bit means buildPartial0 skips the field and the message keeps its own default
      // of 0.
      bitField0_ = (bitField0_ & ~0x00000002);
      numberOfPermits_ = 0L;
      onChanged();
      return this;
    }

    /**
     * The value lives either in queryRequest_ or in queryRequestBuilder_, never in both: creating
     * the field builder moves the value into it and nulls this field.
     */
    private QueryRequest queryRequest_;
    private SingleFieldBuilderV3<
            QueryRequest, QueryRequest.Builder, QueryRequestOrBuilder> queryRequestBuilder_;
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     * @return Whether the queryRequest field is set.
     */
    @Override
    public boolean hasQueryRequest() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     * @return The queryRequest.
     */
    @Override
    public QueryRequest getQueryRequest() {
      // Reads from whichever holder is active; with neither set, the shared empty QueryRequest is
      // returned.
      if (queryRequestBuilder_ == null) {
        return queryRequest_ == null ? QueryRequest.getDefaultInstance() : queryRequest_;
      } else {
        return queryRequestBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     */
    public Builder setQueryRequest(QueryRequest value) {
      // Null is checked here only when there is no field builder; otherwise the value goes to the
      // field builder's setMessage.
      if (queryRequestBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        queryRequest_ = value;
      } else {
        queryRequestBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     */
    public Builder setQueryRequest(
        QueryRequest.Builder builderForValue) {
      if (queryRequestBuilder_ == null) {
        // The nested builder is built once here, so later edits to builderForValue do not affect
        // this field.
        queryRequest_ = builderForValue.build();
      } else {
        queryRequestBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     */
    public Builder mergeQueryRequest(QueryRequest value) {
      // If the field already holds a non-default value, value's fields are merged into it through
      // a nested builder; otherwise value simply replaces it. For example, merging into an unset
      // field just stores value.
      if (queryRequestBuilder_ == null) {
        if (((bitField0_ & 0x00000004) != 0) &&
          queryRequest_ != null &&
          queryRequest_ != QueryRequest.getDefaultInstance()) {
          getQueryRequestBuilder().mergeFrom(value);
        } else {
          queryRequest_ = value;
        }
      } else {
        queryRequestBuilder_.mergeFrom(value);
      }
      // Ensures the presence bit is set when a plain value is now held.
      if (queryRequest_ != null) {
        bitField0_ |= 0x00000004;
        onChanged();
      }
      return this;
    }
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     */
    public Builder clearQueryRequest() {
      // Drops the bit, the plain value and any field builder, so hasQueryRequest becomes false and
      // nothing is serialized.
      bitField0_ = (bitField0_ & ~0x00000004);
      queryRequest_ = null;
      if (queryRequestBuilder_ != null) {
        queryRequestBuilder_.dispose();
        queryRequestBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     */
    public QueryRequest.Builder getQueryRequestBuilder() {
      // Asking for the nested builder marks the field present even if it is never edited, so an
      // empty QueryRequest will then be written.
      bitField0_ |= 0x00000004;
      onChanged();
      return getQueryRequestFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     */
    @Override
    public QueryRequestOrBuilder getQueryRequestOrBuilder() {
      // Prefers the live field builder, so callers see edits made through getQueryRequestBuilder.
      if (queryRequestBuilder_ != null) {
        return queryRequestBuilder_.getMessageOrBuilder();
      } else {
        return queryRequest_ == null ?
            QueryRequest.getDefaultInstance() : queryRequest_;
      }
    }
    /**
     * <pre>
     * First message from requester specifs the query details for subscription query
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.query.QueryRequest query_request = 3;</code>
     */
    private SingleFieldBuilderV3<
        QueryRequest, QueryRequest.Builder, QueryRequestOrBuilder>
        getQueryRequestFieldBuilder() {
      // Created on first need and seeded with the current value (or the empty instance).
      // queryRequest_ is then nulled so the field builder becomes the only holder; isClean tells
      // it whether change notices are already pending.
      if (queryRequestBuilder_ == null) {
        queryRequestBuilder_ = new SingleFieldBuilderV3<>(
            getQueryRequest(),
            getParentForChildren(),
            isClean());
        queryRequest_ = null;
      }
      return queryRequestBuilder_;
    }

    /**
     * Same two-holder scheme as query_request, using builder bit 0x8.
     */
    private SerializedObject updateResponseType_;
    private SingleFieldBuilderV3<
            SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> updateResponseTypeBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     * @return Whether the updateResponseType field is set.
     */
    @Override
    @Deprecated public boolean hasUpdateResponseType() {
      // Builder bit 0x8 becomes message bit 0x2 in buildPartial0.
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     * @return The updateResponseType.
     */
    @Override
    @Deprecated public SerializedObject getUpdateResponseType() {
      if (updateResponseTypeBuilder_ == null) {
        return updateResponseType_ == null ? SerializedObject.getDefaultInstance() : updateResponseType_;
      } else {
        return updateResponseTypeBuilder_.getMessage();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     */
    @Deprecated public Builder setUpdateResponseType(SerializedObject value) {
      // As with setQueryRequest, null is checked only when no field builder exists.
      if (updateResponseTypeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        updateResponseType_ = value;
      } else {
        updateResponseTypeBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     */
    @Deprecated public Builder setUpdateResponseType(
        SerializedObject.Builder builderForValue) {
      if (updateResponseTypeBuilder_ == null) {
        // Builds builderForValue once, taking a snapshot of its current state.
        updateResponseType_ = builderForValue.build();
      } else {
        updateResponseTypeBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     */
    @Deprecated public Builder mergeUpdateResponseType(SerializedObject value) {
      if (updateResponseTypeBuilder_ == null) {
        // Merges into a set, non-default value; otherwise replaces it, as mergeQueryRequest does.
        if (((bitField0_ & 0x00000008) != 0) &&
          updateResponseType_ != null &&
          updateResponseType_ != SerializedObject.getDefaultInstance()) {
          getUpdateResponseTypeBuilder().mergeFrom(value);
        } else {
          updateResponseType_ = value;
        }
      } else {
        updateResponseTypeBuilder_.mergeFrom(value);
      }
      if (updateResponseType_ != null) {
        bitField0_ |= 0x00000008;
        onChanged();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     */
    @Deprecated public Builder clearUpdateResponseType() {
      // Resets bit 0x8 and disposes any field builder so it stops forwarding changes.
      bitField0_ = (bitField0_ & ~0x00000008);
      updateResponseType_ = null;
      if (updateResponseTypeBuilder_ != null) {
        updateResponseTypeBuilder_.dispose();
        updateResponseTypeBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     */
    @Deprecated public SerializedObject.Builder getUpdateResponseTypeBuilder() {
      // Marks the field present before returning the nested builder, so even unedited it is
      // written out.
      bitField0_ |= 0x00000008;
      onChanged();
      return getUpdateResponseTypeFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     */
    @Override
    @Deprecated public SerializedObjectOrBuilder getUpdateResponseTypeOrBuilder() {
      // Returns the live field builder when there is one, so pending edits are visible.
      if (updateResponseTypeBuilder_ != null) {
        return updateResponseTypeBuilder_.getMessageOrBuilder();
      } else {
        return updateResponseType_ == null ?
            SerializedObject.getDefaultInstance() : updateResponseType_;
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject update_response_type = 4 [deprecated = true];</code>
     */
    private SingleFieldBuilderV3<
        SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getUpdateResponseTypeFieldBuilder() {
      if (updateResponseTypeBuilder_ == null) {
        // Moves the current value into a new field builder and nulls the plain field, keeping a
        // single holder.
        updateResponseTypeBuilder_ = new SingleFieldBuilderV3<>(
            getUpdateResponseType(),
            getParentForChildren(),
            isClean());
        updateResponseType_ = null;
      }
      return updateResponseTypeBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.query.SubscriptionQuery)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.query.SubscriptionQuery)
  private static final SubscriptionQuery DEFAULT_INSTANCE;
  static {
    // The shared empty message: toBuilder and mergeFrom compare against it by identity to skip
    // work.
    DEFAULT_INSTANCE = new SubscriptionQuery();
  }

  public static SubscriptionQuery getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<SubscriptionQuery>
      PARSER = new AbstractParser<SubscriptionQuery>() {
    @Override
    public SubscriptionQuery parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse starts from a new empty builder, so no state carries over between parses.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The fields read so far are attached to the error as a partial message, so a caller can
        // inspect what arrived before the failure.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // An initialization failure is turned into a parse error with the partial message
        // attached, so parse methods throw just one exception type.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Any other I/O failure is wrapped the same way.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // Uses buildPartial rather than build; with no required fields the result is the same.
      return builder.buildPartial();
    }
  };

  /**
   * The same stateless PARSER instance is shared by all callers and by getParserForType.
   */
  public static Parser<SubscriptionQuery> parser() {
    return PARSER;
  }

  @Override
  public Parser<SubscriptionQuery> getParserForType() {
    return PARSER;
  }

  @Override
  public SubscriptionQuery getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
