/*
 * Defines an immutable protocol buffer message that carries at most one of three payloads: a
 * command subscription, a query subscription or a client status. The choice is kept as a oneof,
 * stored as an int case number plus a single Object slot. The nested Builder keeps the same case
 * and slot pair, and the first request for a nested builder swaps the stored message for a
 * SingleFieldBuilderV3 that then owns the value. buildPartial copies the case and slot into a new
 * message, building from the field builder when one exists. Parsing runs through the static
 * PARSER, which drives the Builder's tag loop and attaches the partly built message to any
 * failure. Writing, size, equality and hashing all switch on the case number, and size and hash
 * are cached after the first computation.
 */
package io.obrelia.axonserver.grpc.internal;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.TopologyEntry}
 */
public final class TopologyEntry extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.TopologyEntry)
        TopologyEntryOrBuilder {
private static final long serialVersionUID = 0L;
  // Use TopologyEntry.newBuilder() to construct.
  private TopologyEntry(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // The base constructor takes over the builder's unknown fields; the oneof case and value are
    // filled in afterwards by buildPartialOneofs.
    super(builder);
  }
  /**
   * Leaves entryCase_ at 0 and entry_ null, so the result holds no member; DEFAULT_INSTANCE and
   * newInstance are built this way.
   */
  private TopologyEntry() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Hook the protobuf runtime uses to obtain an empty instance; it never carries a member.
    return new TopologyEntry();
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_TopologyEntry_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the shared accessor table to this class and its
    // Builder the first time, and later calls reuse the binding, so reflective get and set by
    // descriptor work on both.
    return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_TopologyEntry_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obrelia.axonserver.grpc.internal.TopologyEntry.class, io.obrelia.axonserver.grpc.internal.TopologyEntry.Builder.class);
  }

  /**
   * Field number of the member that is set: 0 for none, or 1, 2 or 3. It must always agree with
   * entry_, because each getter casts entry_ to the type that matches this number.
   */
  private int entryCase_ = 0;
  @SuppressWarnings("serial")
  private Object entry_;
  /**
   * Names the case numbers so callers can switch on them. The numbers match the field numbers, and
   * 0 means nothing is set.
   */
  public enum EntryCase
      implements com.google.protobuf.Internal.EnumLite,
          InternalOneOfEnum {
    COMMAND_SUBSCRIPTION(1),
    QUERY_SUBSCRIPTION(2),
    CLIENT_STATUS(3),
    ENTRY_NOT_SET(0);
    private final int value;
    private EntryCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static EntryCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a number back to its constant, for example 2 gives QUERY_SUBSCRIPTION and 0 gives
     * ENTRY_NOT_SET. Any other number, such as 4, gives null, so getEntryCase depends on
     * entryCase_ only ever holding 0 to 3.
     */
    public static EntryCase forNumber(int value) {
      switch (value) {
        case 1: return COMMAND_SUBSCRIPTION;
        case 2: return QUERY_SUBSCRIPTION;
        case 3: return CLIENT_STATUS;
        case 0: return ENTRY_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public EntryCase
  getEntryCase() {
    return EntryCase.forNumber(
        entryCase_);
  }

  public static final int COMMAND_SUBSCRIPTION_FIELD_NUMBER = 1;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
   * @return Whether the commandSubscription field is set.
   */
  public boolean hasCommandSubscription() {
    // Tests the case number only, so it is true even when the stored subscription has all default
    // contents.
    return entryCase_ == 1;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
   * @return The commandSubscription.
   */
  public io.obrelia.axonserver.grpc.internal.InternalCommandSubscription getCommandSubscription() {
    // Never returns null: if another member or none is set, the shared default instance is
    // returned, so callers must use hasCommandSubscription to tell an unset field from an empty
    // one.
    if (entryCase_ == 1) {
       return (io.obrelia.axonserver.grpc.internal.InternalCommandSubscription) entry_;
    }
    return io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
   */
  public io.obrelia.axonserver.grpc.internal.InternalCommandSubscriptionOrBuilder getCommandSubscriptionOrBuilder() {
    // On a built message there is no nested builder, so this returns the same object as
    // getCommandSubscription.
    if (entryCase_ == 1) {
       return (io.obrelia.axonserver.grpc.internal.InternalCommandSubscription) entry_;
    }
    return io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.getDefaultInstance();
  }

  public static final int QUERY_SUBSCRIPTION_FIELD_NUMBER = 2;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
   * @return Whether the querySubscription field is set.
   */
  public boolean hasQuerySubscription() {
    // Same rule as field 1, keyed on case number 2.
    return entryCase_ == 2;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
   * @return The querySubscription.
   */
  public io.obrelia.axonserver.grpc.internal.InternalQuerySubscription getQuerySubscription() {
    // Falls back to the default query subscription whenever case 2 is not active, for example when
    // a client status is held.
    if (entryCase_ == 2) {
       return (io.obrelia.axonserver.grpc.internal.InternalQuerySubscription) entry_;
    }
    return io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
   */
  public io.obrelia.axonserver.grpc.internal.InternalQuerySubscriptionOrBuilder getQuerySubscriptionOrBuilder() {
    if (entryCase_ == 2) {
       return (io.obrelia.axonserver.grpc.internal.InternalQuerySubscription) entry_;
    }
    return io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.getDefaultInstance();
  }

  public static final int CLIENT_STATUS_FIELD_NUMBER = 3;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
   * @return Whether the clientStatus field is set.
   */
  public boolean hasClientStatus() {
    // True only while case 3 is active; any earlier member has already been replaced by then.
    return entryCase_ == 3;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
   * @return The clientStatus.
   */
  public io.obrelia.axonserver.grpc.internal.ClientStatus getClientStatus() {
    // Follows the same cast-or-default rule as the other two members, keyed on case 3.
    if (entryCase_ == 3) {
       return (io.obrelia.axonserver.grpc.internal.ClientStatus) entry_;
    }
    return io.obrelia.axonserver.grpc.internal.ClientStatus.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ClientStatusOrBuilder getClientStatusOrBuilder() {
    if (entryCase_ == 3) {
       return (io.obrelia.axonserver.grpc.internal.ClientStatus) entry_;
    }
    return io.obrelia.axonserver.grpc.internal.ClientStatus.getDefaultInstance();
  }

  /**
   * Cache for isInitialized: -1 means not yet checked, 0 false and 1 true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No member carries a required-field check here, so the first call always caches 1 and returns
    // true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // At most one of these three branches runs, because entryCase_ holds a single value. Each
    // writes the field tag, a length prefix and the nested message, and an unset oneof writes
    // nothing.
    if (entryCase_ == 1) {
      output.writeMessage(1, (io.obrelia.axonserver.grpc.internal.InternalCommandSubscription) entry_);
    }
    if (entryCase_ == 2) {
      output.writeMessage(2, (io.obrelia.axonserver.grpc.internal.InternalQuerySubscription) entry_);
    }
    if (entryCase_ == 3) {
      output.writeMessage(3, (io.obrelia.axonserver.grpc.internal.ClientStatus) entry_);
    }
    // Unknown fields kept from parsing are written last, so fields this class does not know
    // survive a parse and re-serialize round trip.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1, meaning not computed. The message does not change after it is
    // built, so the cached value stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (entryCase_ == 1) {
      // computeMessageSize counts the one-byte tag (field 1, length-delimited, gives tag 10), the
      // varint length prefix and the nested message's own size.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, (io.obrelia.axonserver.grpc.internal.InternalCommandSubscription) entry_);
    }
    if (entryCase_ == 2) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, (io.obrelia.axonserver.grpc.internal.InternalQuerySubscription) entry_);
    }
    if (entryCase_ == 3) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, (io.obrelia.axonserver.grpc.internal.ClientStatus) entry_);
    }
    // Unknown fields add their own encoded size, which matches what writeTo appends.
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Identity short-circuit; otherwise the entry case, the active member and the unknown fields
    // are compared in that order.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof io.obrelia.axonserver.grpc.internal.TopologyEntry)) {
      // Objects of another type go to the base class comparison instead of returning false
      // directly.
      return super.equals(obj);
    }
    io.obrelia.axonserver.grpc.internal.TopologyEntry other = (io.obrelia.axonserver.grpc.internal.TopologyEntry) obj;

    // Messages holding different members are never equal, even when both members have only default
    // contents.
    if (!getEntryCase().equals(other.getEntryCase())) return false;
    switch (entryCase_) {
      case 1:
        if (!getCommandSubscription()
            .equals(other.getCommandSubscription())) return false;
        break;
      case 2:
        if (!getQuerySubscription()
            .equals(other.getQuerySubscription())) return false;
        break;
      case 3:
        if (!getClientStatus()
            .equals(other.getClientStatus())) return false;
        break;
      // With no member set on either side, only the unknown fields below remain to compare.
      case 0:
      default:
    }
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero means not computed yet, so a hash that really works out to 0 is recomputed on every
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixing order: seed 41, then the descriptor (×19), then the active field number (×37) and
    // member hash (×53), then the unknown fields (×29). For case 2 the step is hash = 37*hash + 2,
    // then hash = 53*hash + getQuerySubscription().hashCode().
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    switch (entryCase_) {
      case 1:
        hash = (37 * hash) + COMMAND_SUBSCRIPTION_FIELD_NUMBER;
        hash = (53 * hash) + getCommandSubscription().hashCode();
        break;
      case 2:
        hash = (37 * hash) + QUERY_SUBSCRIPTION_FIELD_NUMBER;
        hash = (53 * hash) + getQuerySubscription().hashCode();
        break;
      case 3:
        hash = (37 * hash) + CLIENT_STATUS_FIELD_NUMBER;
        hash = (53 * hash) + getClientStatus().hashCode();
        break;
      case 0:
      default:
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every byte-based parseFrom overload hands the input to PARSER. A malformed payload raises
    // InvalidProtocolBufferException, and an empty payload parses to a message with no member set.
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    // parseWithIOException lets a failure of the underlying stream surface as the original
    // IOException rather than as a parse exception.
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix and then exactly that many bytes, so several messages can be
    // read one after another from one stream. It returns null when the stream is already at its
    // end before a prefix.
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    // Reads from an already open CodedInputStream, continuing from its current position.
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static io.obrelia.axonserver.grpc.internal.TopologyEntry parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance has nothing to copy, so this yields a fresh empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(io.obrelia.axonserver.grpc.internal.TopologyEntry prototype) {
    // Starts empty and merges the prototype in, which copies its member and unknown fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The identity check skips a merge that would copy nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its changes upward, so an enclosing builder sees edits made
    // through this nested one.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obrelia.axonserver.grpc.internal.TopologyEntry}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.TopologyEntry)
      io.obrelia.axonserver.grpc.internal.TopologyEntryOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_TopologyEntry_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_TopologyEntry_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obrelia.axonserver.grpc.internal.TopologyEntry.class, io.obrelia.axonserver.grpc.internal.TopologyEntry.Builder.class);
    }

    // Construct using io.obrelia.axonserver.grpc.internal.TopologyEntry.newBuilder()
    private Builder() {

    }

    private Builder(
        BuilderParent parent) {
      super(parent);

    }
    @Override
    public Builder clear() {
      // super.clear drops the unknown fields. Each nested field builder that exists is emptied
      // rather than discarded, so later calls reuse it, and then the oneof pair is reset to none.
      super.clear();
      bitField0_ = 0;
      if (commandSubscriptionBuilder_ != null) {
        commandSubscriptionBuilder_.clear();
      }
      if (querySubscriptionBuilder_ != null) {
        querySubscriptionBuilder_.clear();
      }
      if (clientStatusBuilder_ != null) {
        clientStatusBuilder_.clear();
      }
      entryCase_ = 0;
      entry_ = null;
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_TopologyEntry_descriptor;
    }

    @Override
    public io.obrelia.axonserver.grpc.internal.TopologyEntry getDefaultInstanceForType() {
      return io.obrelia.axonserver.grpc.internal.TopologyEntry.getDefaultInstance();
    }

    @Override
    public io.obrelia.axonserver.grpc.internal.TopologyEntry build() {
      // Throws only if the result is not initialized; isInitialized always returns true here, so
      // build and buildPartial return the same kind of result.
      io.obrelia.axonserver.grpc.internal.TopologyEntry result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public io.obrelia.axonserver.grpc.internal.TopologyEntry buildPartial() {
      // The message constructor takes the unknown fields; the oneof is copied just after.
      io.obrelia.axonserver.grpc.internal.TopologyEntry result = new io.obrelia.axonserver.grpc.internal.TopologyEntry(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      buildPartialOneofs(result);
      // onBuilt marks the builder as clean, so later edits notify the parent again.
      onBuilt();
      return result;
    }

    private void buildPartial0(io.obrelia.axonserver.grpc.internal.TopologyEntry result) {
      int from_bitField0_ = bitField0_;
    }

    private void buildPartialOneofs(io.obrelia.axonserver.grpc.internal.TopologyEntry result) {
      // Copies the case and slot first. When a field builder owns the active member, entry_ is
      // null in this builder, so the branch below replaces it with a message built from that field
      // builder.
      result.entryCase_ = entryCase_;
      result.entry_ = this.entry_;
      // Only the field builder matching the active case is used; builders for the other fields are
      // ignored even if they exist.
      if (entryCase_ == 1 &&
          commandSubscriptionBuilder_ != null) {
        result.entry_ = commandSubscriptionBuilder_.build();
      }
      if (entryCase_ == 2 &&
          querySubscriptionBuilder_ != null) {
        result.entry_ = querySubscriptionBuilder_.build();
      }
      if (entryCase_ == 3 &&
          clientStatusBuilder_ != null) {
        result.entry_ = clientStatusBuilder_.build();
      }
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
    /**
     * These reflective setters, by field descriptor, delegate to the base builder, which routes
     * them through the accessor table to the typed setters below.
     */
    @Override
    public Builder setField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        com.google.protobuf.Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of this exact type takes the typed merge below; any other Message goes through
      // the base class's descriptor-driven merge.
      if (other instanceof io.obrelia.axonserver.grpc.internal.TopologyEntry) {
        return mergeFrom((io.obrelia.axonserver.grpc.internal.TopologyEntry)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obrelia.axonserver.grpc.internal.TopologyEntry other) {
      // Nothing in the default instance can change this builder, so identity with it returns at
      // once.
      if (other == io.obrelia.axonserver.grpc.internal.TopologyEntry.getDefaultInstance()) return this;
      // Merges whatever member the other message holds. If this builder already holds the same
      // member, the two are merged field by field; otherwise the incoming member replaces the
      // current one. For example, a builder holding a query subscription that merges a message
      // holding a client status ends up with only the client status.
      switch (other.getEntryCase()) {
        case COMMAND_SUBSCRIPTION: {
          mergeCommandSubscription(other.getCommandSubscription());
          break;
        }
        case QUERY_SUBSCRIPTION: {
          mergeQuerySubscription(other.getQuerySubscription());
          break;
        }
        case CLIENT_STATUS: {
          mergeClientStatus(other.getClientStatus());
          break;
        }
        case ENTRY_NOT_SET: {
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
      // Nothing here is required, so a builder in any state can be built.
      return true;
    }

    @Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // A null registry is rejected up front rather than failing partway through the stream.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // A tag is (field number << 3) | wire type, so 10, 18 and 26 are fields 1, 2 and 3 with
          // the length-delimited wire type 2. readTag returns 0 at the end of the input, which
          // ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              // Parsing reads straight into the nested field builder, so when field 1 appears
              // twice in one stream the second copy merges into the first instead of replacing it.
              input.readMessage(
                  getCommandSubscriptionFieldBuilder().getBuilder(),
                  extensionRegistry);
              // The field builder call has already selected case 1; setting it again after the
              // read keeps the case right once the nested message is complete.
              entryCase_ = 1;
              break;
            } // case 10
            // Field 2 follows the same pattern: read into the query subscription field builder,
            // then select case 2.
            case 18: {
              input.readMessage(
                  getQuerySubscriptionFieldBuilder().getBuilder(),
                  extensionRegistry);
              entryCase_ = 2;
              break;
            } // case 18
            // Field 3 follows the same pattern for the client status, selecting case 3.
            case 26: {
              input.readMessage(
                  getClientStatusFieldBuilder().getBuilder(),
                  extensionRegistry);
              entryCase_ = 3;
              break;
            } // case 26
            default: {
              // Unrecognised tags are kept as unknown fields. parseUnknownField returns false only
              // for an end-group tag, which also ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // If the parse failure wraps an IOException from the stream, that IOException is rethrown
        // instead.
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails, because fields may already have changed and parent
        // builders must still be told.
        onChanged();
      } // finally
      return this;
    }
    /**
     * The builder's own case and slot. While a field builder owns the active member, entry_ stays
     * null and the value lives in that field builder.
     */
    private int entryCase_ = 0;
    private Object entry_;
    public EntryCase
        getEntryCase() {
      return EntryCase.forNumber(
          entryCase_);
    }

    /**
     * Resets the case whichever member was set, and notifies the parent.
     */
    public Builder clearEntry() {
      entryCase_ = 0;
      entry_ = null;
      onChanged();
      return this;
    }

    private int bitField0_;

    /**
     * Null until getCommandSubscriptionFieldBuilder is first called; from then on it holds the
     * field 1 value whenever case 1 is active.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.InternalCommandSubscription, io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.Builder, io.obrelia.axonserver.grpc.internal.InternalCommandSubscriptionOrBuilder> commandSubscriptionBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     * @return Whether the commandSubscription field is set.
     */
    @Override
    public boolean hasCommandSubscription() {
      return entryCase_ == 1;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     * @return The commandSubscription.
     */
    @Override
    public io.obrelia.axonserver.grpc.internal.InternalCommandSubscription getCommandSubscription() {
      // Two storage modes: with no field builder the value sits in entry_, otherwise the field
      // builder supplies it. Both return the default instance when case 1 is not active.
      if (commandSubscriptionBuilder_ == null) {
        if (entryCase_ == 1) {
          return (io.obrelia.axonserver.grpc.internal.InternalCommandSubscription) entry_;
        }
        return io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.getDefaultInstance();
      } else {
        if (entryCase_ == 1) {
          return commandSubscriptionBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     */
    public Builder setCommandSubscription(io.obrelia.axonserver.grpc.internal.InternalCommandSubscription value) {
      // In direct mode a null value is rejected here; in field-builder mode the value goes to
      // setMessage. Either way, setting field 1 replaces any other member, because all three share
      // one slot.
      if (commandSubscriptionBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        entry_ = value;
        onChanged();
      } else {
        commandSubscriptionBuilder_.setMessage(value);
      }
      entryCase_ = 1;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     */
    public Builder setCommandSubscription(
        io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.Builder builderForValue) {
      if (commandSubscriptionBuilder_ == null) {
        // The given builder is built right away, so later edits to it do not reach this field.
        entry_ = builderForValue.build();
        onChanged();
      } else {
        commandSubscriptionBuilder_.setMessage(builderForValue.build());
      }
      entryCase_ = 1;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     */
    public Builder mergeCommandSubscription(io.obrelia.axonserver.grpc.internal.InternalCommandSubscription value) {
      if (commandSubscriptionBuilder_ == null) {
        // Merges into the current value only when field 1 is already active and is not the shared
        // default instance, building a merged copy. In every other case the value simply replaces
        // the slot; for example, a builder holding a client status takes the value as is and
        // switches to case 1.
        if (entryCase_ == 1
            && entry_ != io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.getDefaultInstance()) {
          entry_ = io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.newBuilder((io.obrelia.axonserver.grpc.internal.InternalCommandSubscription) entry_)
              .mergeFrom(value).buildPartial();
        } else {
          entry_ = value;
        }
        onChanged();
      } else {
        // In field-builder mode the same rule applies: merge into the existing content when case 1
        // is active, otherwise replace it.
        if (entryCase_ == 1) {
          commandSubscriptionBuilder_.mergeFrom(value);
        } else {
          commandSubscriptionBuilder_.setMessage(value);
        }
      }
      entryCase_ = 1;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     */
    public Builder clearCommandSubscription() {
      // Changes the case only when field 1 is active, so clearing it while another member is set
      // leaves that member in place.
      if (commandSubscriptionBuilder_ == null) {
        if (entryCase_ == 1) {
          entryCase_ = 0;
          entry_ = null;
          onChanged();
        }
      } else {
        if (entryCase_ == 1) {
          entryCase_ = 0;
          entry_ = null;
        }
        // The field builder is emptied even when another member is active.
        commandSubscriptionBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     */
    public io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.Builder getCommandSubscriptionBuilder() {
      // Calling this selects field 1 at once, so hasCommandSubscription becomes true even if
      // nothing is then written through the returned builder.
      return getCommandSubscriptionFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.internal.InternalCommandSubscriptionOrBuilder getCommandSubscriptionOrBuilder() {
      // While a field builder owns the value, this returns its live view, which reflects edits
      // made through it.
      if ((entryCase_ == 1) && (commandSubscriptionBuilder_ != null)) {
        return commandSubscriptionBuilder_.getMessageOrBuilder();
      } else {
        if (entryCase_ == 1) {
          return (io.obrelia.axonserver.grpc.internal.InternalCommandSubscription) entry_;
        }
        return io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription command_subscription = 1;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.InternalCommandSubscription, io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.Builder, io.obrelia.axonserver.grpc.internal.InternalCommandSubscriptionOrBuilder> 
        getCommandSubscriptionFieldBuilder() {
      // Creates the field builder lazily, seeded with the current value, or with the default
      // instance when another member or none was set. It then hands ownership over by nulling
      // entry_; isClean tells the new field builder whether this builder has changes not yet
      // built.
      if (commandSubscriptionBuilder_ == null) {
        if (!(entryCase_ == 1)) {
          entry_ = io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.getDefaultInstance();
        }
        commandSubscriptionBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.InternalCommandSubscription, io.obrelia.axonserver.grpc.internal.InternalCommandSubscription.Builder, io.obrelia.axonserver.grpc.internal.InternalCommandSubscriptionOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.InternalCommandSubscription) entry_,
                getParentForChildren(),
                isClean());
        entry_ = null;
      }
      // Asking for the field builder always makes field 1 the active member and notifies the
      // parent.
      entryCase_ = 1;
      onChanged();
      return commandSubscriptionBuilder_;
    }

    /**
     * Null until getQuerySubscriptionFieldBuilder is first called; it then holds the field 2 value
     * while case 2 is active.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.InternalQuerySubscription, io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.Builder, io.obrelia.axonserver.grpc.internal.InternalQuerySubscriptionOrBuilder> querySubscriptionBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     * @return Whether the querySubscription field is set.
     */
    @Override
    public boolean hasQuerySubscription() {
      return entryCase_ == 2;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     * @return The querySubscription.
     */
    @Override
    public io.obrelia.axonserver.grpc.internal.InternalQuerySubscription getQuerySubscription() {
      // Same two storage modes as field 1, keyed on case 2.
      if (querySubscriptionBuilder_ == null) {
        if (entryCase_ == 2) {
          return (io.obrelia.axonserver.grpc.internal.InternalQuerySubscription) entry_;
        }
        return io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.getDefaultInstance();
      } else {
        if (entryCase_ == 2) {
          return querySubscriptionBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     */
    public Builder setQuerySubscription(io.obrelia.axonserver.grpc.internal.InternalQuerySubscription value) {
      // Replaces whatever member was held and selects case 2; direct mode rejects null here.
      if (querySubscriptionBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        entry_ = value;
        onChanged();
      } else {
        querySubscriptionBuilder_.setMessage(value);
      }
      entryCase_ = 2;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     */
    public Builder setQuerySubscription(
        io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.Builder builderForValue) {
      if (querySubscriptionBuilder_ == null) {
        entry_ = builderForValue.build();
        onChanged();
      } else {
        querySubscriptionBuilder_.setMessage(builderForValue.build());
      }
      entryCase_ = 2;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     */
    public Builder mergeQuerySubscription(io.obrelia.axonserver.grpc.internal.InternalQuerySubscription value) {
      if (querySubscriptionBuilder_ == null) {
        // Merges only into an active, non-default query subscription; otherwise the value replaces
        // the slot and case 2 is selected.
        if (entryCase_ == 2
            && entry_ != io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.getDefaultInstance()) {
          entry_ = io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.newBuilder((io.obrelia.axonserver.grpc.internal.InternalQuerySubscription) entry_)
              .mergeFrom(value).buildPartial();
        } else {
          entry_ = value;
        }
        onChanged();
      } else {
        if (entryCase_ == 2) {
          querySubscriptionBuilder_.mergeFrom(value);
        } else {
          querySubscriptionBuilder_.setMessage(value);
        }
      }
      entryCase_ = 2;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     */
    public Builder clearQuerySubscription() {
      // Resets the case only when field 2 is active; the field builder, if any, is always emptied.
      if (querySubscriptionBuilder_ == null) {
        if (entryCase_ == 2) {
          entryCase_ = 0;
          entry_ = null;
          onChanged();
        }
      } else {
        if (entryCase_ == 2) {
          entryCase_ = 0;
          entry_ = null;
        }
        querySubscriptionBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     */
    public io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.Builder getQuerySubscriptionBuilder() {
      // Selects field 2 as a side effect, even if the returned builder is never written to.
      return getQuerySubscriptionFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.internal.InternalQuerySubscriptionOrBuilder getQuerySubscriptionOrBuilder() {
      if ((entryCase_ == 2) && (querySubscriptionBuilder_ != null)) {
        return querySubscriptionBuilder_.getMessageOrBuilder();
      } else {
        if (entryCase_ == 2) {
          return (io.obrelia.axonserver.grpc.internal.InternalQuerySubscription) entry_;
        }
        return io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription query_subscription = 2;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.InternalQuerySubscription, io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.Builder, io.obrelia.axonserver.grpc.internal.InternalQuerySubscriptionOrBuilder> 
        getQuerySubscriptionFieldBuilder() {
      // Lazily creates the field 2 builder, seeded from entry_ or the default, and moves ownership
      // to it by nulling entry_.
      if (querySubscriptionBuilder_ == null) {
        if (!(entryCase_ == 2)) {
          entry_ = io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.getDefaultInstance();
        }
        querySubscriptionBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.InternalQuerySubscription, io.obrelia.axonserver.grpc.internal.InternalQuerySubscription.Builder, io.obrelia.axonserver.grpc.internal.InternalQuerySubscriptionOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.InternalQuerySubscription) entry_,
                getParentForChildren(),
                isClean());
        entry_ = null;
      }
      entryCase_ = 2;
      onChanged();
      return querySubscriptionBuilder_;
    }

    /**
     * Null until getClientStatusFieldBuilder is first called; it then holds the field 3 value
     * while case 3 is active.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ClientStatus, io.obrelia.axonserver.grpc.internal.ClientStatus.Builder, io.obrelia.axonserver.grpc.internal.ClientStatusOrBuilder> clientStatusBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     * @return Whether the clientStatus field is set.
     */
    @Override
    public boolean hasClientStatus() {
      return entryCase_ == 3;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     * @return The clientStatus.
     */
    @Override
    public io.obrelia.axonserver.grpc.internal.ClientStatus getClientStatus() {
      // Same two storage modes as the subscription fields, keyed on case 3.
      if (clientStatusBuilder_ == null) {
        if (entryCase_ == 3) {
          return (io.obrelia.axonserver.grpc.internal.ClientStatus) entry_;
        }
        return io.obrelia.axonserver.grpc.internal.ClientStatus.getDefaultInstance();
      } else {
        if (entryCase_ == 3) {
          return clientStatusBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.ClientStatus.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     */
    public Builder setClientStatus(io.obrelia.axonserver.grpc.internal.ClientStatus value) {
      // Replaces whatever member was held and selects case 3; direct mode rejects null here.
      if (clientStatusBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        entry_ = value;
        onChanged();
      } else {
        clientStatusBuilder_.setMessage(value);
      }
      entryCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     */
    public Builder setClientStatus(
        io.obrelia.axonserver.grpc.internal.ClientStatus.Builder builderForValue) {
      if (clientStatusBuilder_ == null) {
        entry_ = builderForValue.build();
        onChanged();
      } else {
        clientStatusBuilder_.setMessage(builderForValue.build());
      }
      entryCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     */
    public Builder mergeClientStatus(io.obrelia.axonserver.grpc.internal.ClientStatus value) {
      if (clientStatusBuilder_ == null) {
        // Merges only into an active, non-default client status; otherwise the value replaces the
        // slot and case 3 is selected.
        if (entryCase_ == 3
            && entry_ != io.obrelia.axonserver.grpc.internal.ClientStatus.getDefaultInstance()) {
          entry_ = io.obrelia.axonserver.grpc.internal.ClientStatus.newBuilder((io.obrelia.axonserver.grpc.internal.ClientStatus) entry_)
              .mergeFrom(value).buildPartial();
        } else {
          entry_ = value;
        }
        onChanged();
      } else {
        if (entryCase_ == 3) {
          clientStatusBuilder_.mergeFrom(value);
        } else {
          clientStatusBuilder_.setMessage(value);
        }
      }
      entryCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     */
    public Builder clearClientStatus() {
      // Resets the case only when field 3 is active; the field builder, if any, is always emptied.
      if (clientStatusBuilder_ == null) {
        if (entryCase_ == 3) {
          entryCase_ = 0;
          entry_ = null;
          onChanged();
        }
      } else {
        if (entryCase_ == 3) {
          entryCase_ = 0;
          entry_ = null;
        }
        clientStatusBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ClientStatus.Builder getClientStatusBuilder() {
      // Selects field 3 as a side effect, so hasClientStatus becomes true at once.
      return getClientStatusFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     */
    @Override
    public io.obrelia.axonserver.grpc.internal.ClientStatusOrBuilder getClientStatusOrBuilder() {
      if ((entryCase_ == 3) && (clientStatusBuilder_ != null)) {
        return clientStatusBuilder_.getMessageOrBuilder();
      } else {
        if (entryCase_ == 3) {
          return (io.obrelia.axonserver.grpc.internal.ClientStatus) entry_;
        }
        return io.obrelia.axonserver.grpc.internal.ClientStatus.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 3;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ClientStatus, io.obrelia.axonserver.grpc.internal.ClientStatus.Builder, io.obrelia.axonserver.grpc.internal.ClientStatusOrBuilder> 
        getClientStatusFieldBuilder() {
      // Lazily creates the field 3 builder, seeded from entry_ or the default, and moves ownership
      // to it by nulling entry_.
      if (clientStatusBuilder_ == null) {
        if (!(entryCase_ == 3)) {
          entry_ = io.obrelia.axonserver.grpc.internal.ClientStatus.getDefaultInstance();
        }
        clientStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.ClientStatus, io.obrelia.axonserver.grpc.internal.ClientStatus.Builder, io.obrelia.axonserver.grpc.internal.ClientStatusOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.ClientStatus) entry_,
                getParentForChildren(),
                isClean());
        entry_ = null;
      }
      entryCase_ = 3;
      onChanged();
      return clientStatusBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.TopologyEntry)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.TopologyEntry)
  private static final io.obrelia.axonserver.grpc.internal.TopologyEntry DEFAULT_INSTANCE;
  static {
    // One shared empty instance, created when the class loads. The default-instance checks above
    // compare against it by identity.
    DEFAULT_INSTANCE = new io.obrelia.axonserver.grpc.internal.TopologyEntry();
  }

  public static io.obrelia.axonserver.grpc.internal.TopologyEntry getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<TopologyEntry>
      PARSER = new com.google.protobuf.AbstractParser<TopologyEntry>() {
    @Override
    public TopologyEntry parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Each parse starts from a fresh empty builder, so nothing carries over between calls.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // A parse failure carries the partly built message, so callers can look at what was read
        // before the error.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        // An uninitialized-message failure is turned into a parse exception, so callers see one
        // exception type.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        // Any other I/O failure is wrapped the same way and also carries the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // No initialization check happens here; the parseFrom entry points apply it after this
      // returns.
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<TopologyEntry> parser() {
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<TopologyEntry> getParserForType() {
    return PARSER;
  }

  @Override
  public io.obrelia.axonserver.grpc.internal.TopologyEntry getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
