/*
 * Defines a message holding a replication group name, an int64 index and at most one of three
 * alternatives: a ConfigurationChangeEntries value, a ReplicationGroupMember to add, or a node
 * name to remove. The three alternatives share one slot, data_, and dataCase_ records which field
 * number currently occupies it. Instances are built through the nested Builder or read through
 * PARSER, which drives Builder.mergeFrom over the wire tags and then builds the message. String
 * fields are stored as either String or ByteString and converted lazily on access. Serialized
 * size, hash code and the initialization check are each computed once and cached.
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
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest}
 */
public final class ChangeConfigurationRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest)
        ChangeConfigurationRequestOrBuilder {
private static final long serialVersionUID = 0L;
  // Use ChangeConfigurationRequest.newBuilder() to construct.
  private ChangeConfigurationRequest(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Used only for the shared default instance and for newInstance; setting the name to "" makes an
   * unset name read as empty rather than null.
   */
  private ChangeConfigurationRequest() {
    replicationGroupName_ = "";
  }

  /**
   * The protobuf runtime calls this to get a fresh, empty message of this type, as the parameter
   * type suggests; it carries no field values.
   */
  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new ChangeConfigurationRequest();
  }

  /**
   * The message class and its Builder both return the same descriptor from InternalApi, so
   * reflective access sees one schema for both.
   */
  public static final Descriptors.Descriptor
      getDescriptor() {
    return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationRequest_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ChangeConfigurationRequest.class, Builder.class);
  }

  /**
   * Each constant's number equals the field number of the oneof member it names, and 0 means no
   * member is set; dataCase_ holds these same numbers.
   */
  public enum DataCase
      implements Internal.EnumLite,
          AbstractMessageLite.InternalOneOfEnum {
    ENTRIES(3),
    ADD_NODE(4),
    REMOVE_NODE(5),
    DATA_NOT_SET(0);
    private final int value;
    private DataCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static DataCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a stored case number back to its constant, for example forNumber(4) returns ADD_NODE,
     * while any number outside 0, 3, 4 and 5 (say 6) returns null.
     */
    public static DataCase forNumber(int value) {
      switch (value) {
        case 3: return ENTRIES;
        case 4: return ADD_NODE;
        case 5: return REMOVE_NODE;
        case 0: return DATA_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public DataCase
  getDataCase() {
    return DataCase.forNumber(
        dataCase_);
  }

  /**
   * dataCase_ and data_ together form the oneof slot: for case 3 data_ holds a
   * ConfigurationChangeEntries, for case 4 a ReplicationGroupMember, for case 5 a String or
   * ByteString, and for case 0 its content is not read.
   */
  private int dataCase_ = 0;
  private Object data_;
  public static final int REPLICATION_GROUP_NAME_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString; each accessor replaces it with the form it last
   * produced.
   */
  @SuppressWarnings("serial")
  private volatile Object replicationGroupName_ = "";
  /**
   * <code>string replication_group_name = 1;</code>
   * @return The replicationGroupName.
   */
  @Override
  public String getReplicationGroupName() {
    // Decodes the bytes as UTF-8 only on the first call after parsing, then stores the String back
    // so later calls return it without decoding again.
    Object ref = replicationGroupName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      replicationGroupName_ = s;
      return s;
    }
  }
  /**
   * <code>string replication_group_name = 1;</code>
   * @return The bytes for replicationGroupName.
   */
  @Override
  public ByteString
      getReplicationGroupNameBytes() {
    // The reverse of getReplicationGroupName: encodes the String once and caches the ByteString,
    // so alternating the two accessors converts back and forth each time.
    Object ref = replicationGroupName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      replicationGroupName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int INDEX_FIELD_NUMBER = 2;
  /**
   * A zero index is the default and is left out of the serialized form, so a reader sees 0 again
   * without it being sent.
   */
  private long index_ = 0L;
  /**
   * <code>int64 index = 2;</code>
   * @return The index.
   */
  @Override
  public long getIndex() {
    return index_;
  }

  public static final int ENTRIES_FIELD_NUMBER = 3;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
   * @return Whether the entries field is set.
   */
  @Override
  public boolean hasEntries() {
    // Presence of entries is decided only by the case number, not by whether the stored message
    // has any content.
    return dataCase_ == 3;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
   * @return The entries.
   */
  @Override
  public ConfigurationChangeEntries getEntries() {
    // Returns the empty default instance rather than null when another member or none is active,
    // so hasEntries is the only way to tell unset from empty.
    if (dataCase_ == 3) {
       return (ConfigurationChangeEntries) data_;
    }
    return ConfigurationChangeEntries.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
   */
  @Override
  public ConfigurationChangeEntriesOrBuilder getEntriesOrBuilder() {
    if (dataCase_ == 3) {
       return (ConfigurationChangeEntries) data_;
    }
    return ConfigurationChangeEntries.getDefaultInstance();
  }

  public static final int ADD_NODE_FIELD_NUMBER = 4;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
   * @return Whether the addNode field is set.
   */
  @Override
  public boolean hasAddNode() {
    return dataCase_ == 4;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
   * @return The addNode.
   */
  @Override
  public ReplicationGroupMember getAddNode() {
    if (dataCase_ == 4) {
       return (ReplicationGroupMember) data_;
    }
    return ReplicationGroupMember.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
   */
  @Override
  public ReplicationGroupMemberOrBuilder getAddNodeOrBuilder() {
    if (dataCase_ == 4) {
       return (ReplicationGroupMember) data_;
    }
    return ReplicationGroupMember.getDefaultInstance();
  }

  public static final int REMOVE_NODE_FIELD_NUMBER = 5;
  /**
   * <code>string remove_node = 5;</code>
   * @return Whether the removeNode field is set.
   */
  @Override
  public boolean hasRemoveNode() {
    return dataCase_ == 5;
  }
  /**
   * <code>string remove_node = 5;</code>
   * @return The removeNode.
   */
  @Override
  public String getRemoveNode() {
    // Starting from "" makes the getter return an empty string whenever another member is active;
    // caching the decoded String only under case 5 keeps it from overwriting a message belonging
    // to entries or add_node.
    Object ref = "";
    if (dataCase_ == 5) {
      ref = data_;
    }
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (dataCase_ == 5) {
        data_ = s;
      }
      return s;
    }
  }
  /**
   * <code>string remove_node = 5;</code>
   * @return The bytes for removeNode.
   */
  @Override
  public ByteString
      getRemoveNodeBytes() {
    // Same guard as getRemoveNode: the encoded bytes are stored back into data_ only when
    // remove_node is the active member.
    Object ref = "";
    if (dataCase_ == 5) {
      ref = data_;
    }
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      if (dataCase_ == 5) {
        data_ = b;
      }
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Cache for isInitialized: -1 means not yet checked, 0 false, 1 true; with no required fields
   * the check always ends by storing 1.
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
   * Writes fields in field-number order, omitting an empty name and a zero index, then writes only
   * the active oneof member and finally the unknown fields, so fields read but not recognized
   * survive a read and write round trip.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (!GeneratedMessageV3.isStringEmpty(replicationGroupName_)) {
      GeneratedMessageV3.writeString(output, 1, replicationGroupName_);
    }
    if (index_ != 0L) {
      output.writeInt64(2, index_);
    }
    if (dataCase_ == 3) {
      output.writeMessage(3, (ConfigurationChangeEntries) data_);
    }
    if (dataCase_ == 4) {
      output.writeMessage(4, (ReplicationGroupMember) data_);
    }
    // Unlike the name, remove_node is written even when it is the empty string, because its
    // presence is carried by the case number and must survive the round trip.
    if (dataCase_ == 5) {
      GeneratedMessageV3.writeString(output, 5, data_);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * Applies exactly the same conditions as writeTo; if the two ever differ, length prefixes
   * computed from this size will not match the bytes written. The result is cached in
   * memoizedSize, where -1 means not yet computed.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!GeneratedMessageV3.isStringEmpty(replicationGroupName_)) {
      size += GeneratedMessageV3.computeStringSize(1, replicationGroupName_);
    }
    if (index_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, index_);
    }
    if (dataCase_ == 3) {
      size += CodedOutputStream.computeMessageSize(3, (ConfigurationChangeEntries) data_);
    }
    if (dataCase_ == 4) {
      size += CodedOutputStream.computeMessageSize(4, (ReplicationGroupMember) data_);
    }
    if (dataCase_ == 5) {
      size += GeneratedMessageV3.computeStringSize(5, data_);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Compares name, index, the active case, then only the active member's value, and finally the
   * unknown fields; an object of another type is passed on to the superclass comparison.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof ChangeConfigurationRequest)) {
      return super.equals(obj);
    }
    ChangeConfigurationRequest other = (ChangeConfigurationRequest) obj;

    if (!getReplicationGroupName()
        .equals(other.getReplicationGroupName())) return false;
    if (getIndex()
        != other.getIndex()) return false;
    // Comparing the case first makes two messages unequal when different members are active, even
    // if both members hold default values.
    if (!getDataCase().equals(other.getDataCase())) return false;
    switch (dataCase_) {
      case 3:
        if (!getEntries()
            .equals(other.getEntries())) return false;
        break;
      case 4:
        if (!getAddNode()
            .equals(other.getAddNode())) return false;
        break;
      case 5:
        if (!getRemoveNode()
            .equals(other.getRemoveNode())) return false;
        break;
      case 0:
      default:
    }
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  /**
   * Cached in memoizedHashCode, where 0 means not yet computed; mixes the descriptor, then each
   * field number and value using multipliers 19, 37, 53 and 29. Only the active oneof member
   * contributes, which keeps the hash consistent with equals.
   */
  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + REPLICATION_GROUP_NAME_FIELD_NUMBER;
    hash = (53 * hash) + getReplicationGroupName().hashCode();
    hash = (37 * hash) + INDEX_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getIndex());
    switch (dataCase_) {
      case 3:
        hash = (37 * hash) + ENTRIES_FIELD_NUMBER;
        hash = (53 * hash) + getEntries().hashCode();
        break;
      case 4:
        hash = (37 * hash) + ADD_NODE_FIELD_NUMBER;
        hash = (53 * hash) + getAddNode().hashCode();
        break;
      case 5:
        hash = (37 * hash) + REMOVE_NODE_FIELD_NUMBER;
        hash = (53 * hash) + getRemoveNode().hashCode();
        break;
      case 0:
      default:
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload hands the input to PARSER; the in-memory forms throw
   * InvalidProtocolBufferException, while the stream forms may also report plain IOExceptions.
   */
  public static ChangeConfigurationRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ChangeConfigurationRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ChangeConfigurationRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ChangeConfigurationRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ChangeConfigurationRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ChangeConfigurationRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ChangeConfigurationRequest parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ChangeConfigurationRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix before the message body, so several messages written with their
   * lengths can be read one after another from one stream.
   */
  public static ChangeConfigurationRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static ChangeConfigurationRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ChangeConfigurationRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ChangeConfigurationRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from the default instance, whose toBuilder takes the shortcut and returns an empty
   * Builder.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies the prototype's values under mergeFrom's rules, so an empty name, a zero index and an
   * unset oneof in the prototype leave the new builder at its defaults.
   */
  public static Builder newBuilder(ChangeConfigurationRequest prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  /**
   * Merging the default instance would change nothing, so that case skips mergeFrom and returns a
   * fresh Builder.
   */
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * A builder created with a parent reports its changes to that parent, which is how nested
   * builders of an enclosing message stay in step.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest)
      ChangeConfigurationRequestOrBuilder {
    /**
     * The Builder keeps its own copies of the fields, a bitmask of which plain fields were set,
     * and optional nested builders for entries and add_node; buildPartial turns this state into an
     * immutable message.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ChangeConfigurationRequest.class, Builder.class);
    }

    // Construct using io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest.newBuilder()
    private Builder() {

    }

    private Builder(
        BuilderParent parent) {
      super(parent);

    }
    /**
     * Resets every field and the oneof, but keeps existing nested builders and only clears them,
     * so later calls to getEntriesBuilder or getAddNodeBuilder reuse them.
     */
    @Override
    public Builder clear() {
      super.clear();
      bitField0_ = 0;
      replicationGroupName_ = "";
      index_ = 0L;
      if (entriesBuilder_ != null) {
        entriesBuilder_.clear();
      }
      if (addNodeBuilder_ != null) {
        addNodeBuilder_.clear();
      }
      dataCase_ = 0;
      data_ = null;
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationRequest_descriptor;
    }

    @Override
    public ChangeConfigurationRequest getDefaultInstanceForType() {
      return ChangeConfigurationRequest.getDefaultInstance();
    }

    /**
     * Because the message's isInitialized always returns true, this check never throws here and
     * build returns the same result as buildPartial.
     */
    @Override
    public ChangeConfigurationRequest build() {
      ChangeConfigurationRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies the plain fields marked in bitField0_ first, then the oneof, then calls onBuilt so
     * the builder's parent link is updated.
     */
    @Override
    public ChangeConfigurationRequest buildPartial() {
      ChangeConfigurationRequest result = new ChangeConfigurationRequest(this);
      // When no plain field was set, the result keeps the "" and 0L defaults from the message's
      // own field initializers, so the copy step can be skipped.
      if (bitField0_ != 0) { buildPartial0(result); }
      buildPartialOneofs(result);
      onBuilt();
      return result;
    }

    /**
     * Bit 0x1 stands for the name and 0x2 for the index; for example bitField0_ = 0x2 copies only
     * the index and leaves the name empty.
     */
    private void buildPartial0(ChangeConfigurationRequest result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.replicationGroupName_ = replicationGroupName_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.index_ = index_;
      }
    }

    /**
     * Once a nested builder exists for the active member, the builder's data_ for that case is
     * null because the value moved into the nested builder, so the result must take the value from
     * build() instead.
     */
    private void buildPartialOneofs(ChangeConfigurationRequest result) {
      result.dataCase_ = dataCase_;
      result.data_ = this.data_;
      if (dataCase_ == 3 &&
          entriesBuilder_ != null) {
        result.data_ = entriesBuilder_.build();
      }
      if (dataCase_ == 4 &&
          addNodeBuilder_ != null) {
        result.data_ = addNodeBuilder_.build();
      }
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
     * Messages of this exact type take the typed merge below; any other Message goes through the
     * superclass merge, which works field by field through descriptors.
     */
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof ChangeConfigurationRequest) {
        return mergeFrom((ChangeConfigurationRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Plain fields are overwritten only by non-default values, message members are merged
     * recursively, and remove_node replaces whatever member was active.
     */
    public Builder mergeFrom(ChangeConfigurationRequest other) {
      // The default instance carries nothing to merge, so identity with it returns immediately.
      if (other == ChangeConfigurationRequest.getDefaultInstance()) return this;
      // An empty name in other is ignored, so merging cannot clear a name already set on this
      // builder.
      if (!other.getReplicationGroupName().isEmpty()) {
        replicationGroupName_ = other.replicationGroupName_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      if (other.getIndex() != 0L) {
        setIndex(other.getIndex());
      }
      switch (other.getDataCase()) {
        case ENTRIES: {
          mergeEntries(other.getEntries());
          break;
        }
        case ADD_NODE: {
          mergeAddNode(other.getAddNode());
          break;
        }
        // The stored value is copied in whatever form it has, String or ByteString, without
        // conversion.
        case REMOVE_NODE: {
          dataCase_ = 5;
          data_ = other.data_;
          onChanged();
          break;
        }
        case DATA_NOT_SET: {
          break;
        }
      }
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    /**
     * The message has no required fields, so a builder is complete in any state.
     */
    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Reads one tag at a time, where a tag is field number shifted left by three bits, combined
     * with the wire type; for example 26 = (3 << 3) | 2 is entries as a length-delimited value and
     * 16 = (2 << 3) | 0 is the index as a varint.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // The registry is checked before any input is consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of the input, which ends the loop normally.
            case 0:
              done = true;
              break;
            case 10: {
              // readStringRequireUtf8 fails on bytes that are not valid UTF-8 instead of storing
              // them.
              replicationGroupName_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            case 16: {
              index_ = input.readInt64();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            // Reading into the field builder switches the case to 3 and merges into any entries
            // value already present, so two entries fields in one input are combined.
            case 26: {
              input.readMessage(
                  getEntriesFieldBuilder().getBuilder(),
                  extensionRegistry);
              dataCase_ = 3;
              break;
            } // case 26
            case 34: {
              input.readMessage(
                  getAddNodeFieldBuilder().getBuilder(),
                  extensionRegistry);
              dataCase_ = 4;
              break;
            } // case 34
            // A remove_node tag replaces any member read earlier, so when several oneof tags
            // appear the last one decides the case.
            case 42: {
              String s = input.readStringRequireUtf8();
              dataCase_ = 5;
              data_ = s;
              break;
            } // case 42
            // Unrecognized tags are kept as unknown fields; a false return means an end-group tag
            // was met, which ends this message.
            default: {
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // Returns the underlying IOException when the protobuf exception only wraps one, so
        // callers see the original I/O failure.
        throw e.unwrapIOException();
      } finally {
        // Runs even when parsing fails partway, so a parent builder still learns that this builder
        // changed.
        onChanged();
      } // finally
      return this;
    }
    /**
     * The builder's own oneof slot; while a nested builder owns the active member, data_ is null
     * for that case.
     */
    private int dataCase_ = 0;
    private Object data_;
    public DataCase
        getDataCase() {
      return DataCase.forNumber(
          dataCase_);
    }

    /**
     * Only the case number and data_ are reset; nested builders keep their contents but are
     * ignored, because every getter checks the case first.
     */
    public Builder clearData() {
      dataCase_ = 0;
      data_ = null;
      onChanged();
      return this;
    }

    /**
     * Records which plain fields were set on this builder: 0x1 for the name and 0x2 for the index;
     * buildPartial0 copies only the marked fields.
     */
    private int bitField0_;

    private Object replicationGroupName_ = "";
    /**
     * <code>string replication_group_name = 1;</code>
     * @return The replicationGroupName.
     */
    public String getReplicationGroupName() {
      Object ref = replicationGroupName_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        replicationGroupName_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string replication_group_name = 1;</code>
     * @return The bytes for replicationGroupName.
     */
    public ByteString
        getReplicationGroupNameBytes() {
      Object ref = replicationGroupName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        replicationGroupName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string replication_group_name = 1;</code>
     * @param value The replicationGroupName to set.
     * @return This builder for chaining.
     */
    public Builder setReplicationGroupName(
        String value) {
      // Null is rejected, but an empty string is accepted and marks the field as set; the built
      // message then holds "", the same as the default.
      if (value == null) { throw new NullPointerException(); }
      replicationGroupName_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>string replication_group_name = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearReplicationGroupName() {
      // Resets to the default instance's value, an empty string, and drops bit 0x1 so buildPartial
      // leaves the name at its default.
      replicationGroupName_ = getDefaultInstance().getReplicationGroupName();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }
    /**
     * <code>string replication_group_name = 1;</code>
     * @param value The bytes for replicationGroupName to set.
     * @return This builder for chaining.
     */
    public Builder setReplicationGroupNameBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 are rejected with an exception here, so
      // getReplicationGroupName can later decode them without loss.
      checkByteStringIsUtf8(value);
      replicationGroupName_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    private long index_ ;
    /**
     * <code>int64 index = 2;</code>
     * @return The index.
     */
    @Override
    public long getIndex() {
      return index_;
    }
    /**
     * <code>int64 index = 2;</code>
     * @param value The index to set.
     * @return This builder for chaining.
     */
    public Builder setIndex(long value) {

      // Any long is accepted, including 0, which marks the field as set even though a zero index
      // is left out of the serialized form.
      index_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>int64 index = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearIndex() {
      bitField0_ = (bitField0_ & ~0x00000002);
      index_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Created lazily by getEntriesFieldBuilder; once it exists it holds the entries value and
     * data_ stays null while case 3 is active.
     */
    private SingleFieldBuilderV3<
        ConfigurationChangeEntries, ConfigurationChangeEntries.Builder, ConfigurationChangeEntriesOrBuilder> entriesBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     * @return Whether the entries field is set.
     */
    @Override
    public boolean hasEntries() {
      return dataCase_ == 3;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     * @return The entries.
     */
    @Override
    public ConfigurationChangeEntries getEntries() {
      // The value comes from data_ until a nested builder exists, and from that builder
      // afterwards; in both modes an inactive member reads as the default instance.
      if (entriesBuilder_ == null) {
        if (dataCase_ == 3) {
          return (ConfigurationChangeEntries) data_;
        }
        return ConfigurationChangeEntries.getDefaultInstance();
      } else {
        if (dataCase_ == 3) {
          return entriesBuilder_.getMessage();
        }
        return ConfigurationChangeEntries.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     */
    public Builder setEntries(ConfigurationChangeEntries value) {
      // Replaces the value outright rather than merging, and makes entries the active member,
      // displacing add_node or remove_node.
      if (entriesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        data_ = value;
        onChanged();
      } else {
        entriesBuilder_.setMessage(value);
      }
      dataCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     */
    public Builder setEntries(
        ConfigurationChangeEntries.Builder builderForValue) {
      // The given builder is built at once, so later changes to it do not reach this message.
      if (entriesBuilder_ == null) {
        data_ = builderForValue.build();
        onChanged();
      } else {
        entriesBuilder_.setMessage(builderForValue.build());
      }
      dataCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     */
    public Builder mergeEntries(ConfigurationChangeEntries value) {
      // If entries is active and holds a non-default value, the fields of value are merged into a
      // copy of it; otherwise value replaces the slot. For example, with add_node active,
      // mergeEntries(x) simply stores x and switches the case to 3.
      if (entriesBuilder_ == null) {
        if (dataCase_ == 3 &&
            data_ != ConfigurationChangeEntries.getDefaultInstance()) {
          data_ = ConfigurationChangeEntries.newBuilder((ConfigurationChangeEntries) data_)
              .mergeFrom(value).buildPartial();
        } else {
          data_ = value;
        }
        onChanged();
      } else {
        if (dataCase_ == 3) {
          entriesBuilder_.mergeFrom(value);
        } else {
          entriesBuilder_.setMessage(value);
        }
      }
      dataCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     */
    public Builder clearEntries() {
      // The case is reset only when entries is the active member; when a nested builder exists it
      // is cleared in either case.
      if (entriesBuilder_ == null) {
        if (dataCase_ == 3) {
          dataCase_ = 0;
          data_ = null;
          onChanged();
        }
      } else {
        if (dataCase_ == 3) {
          dataCase_ = 0;
          data_ = null;
        }
        entriesBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     */
    public ConfigurationChangeEntries.Builder getEntriesBuilder() {
      // Creating or fetching the nested builder makes entries the active member, discarding any
      // add_node or remove_node value held in data_.
      return getEntriesFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     */
    @Override
    public ConfigurationChangeEntriesOrBuilder getEntriesOrBuilder() {
      // Returns the live nested builder view when one exists, so reads reflect edits made through
      // getEntriesBuilder.
      if ((dataCase_ == 3) && (entriesBuilder_ != null)) {
        return entriesBuilder_.getMessageOrBuilder();
      } else {
        if (dataCase_ == 3) {
          return (ConfigurationChangeEntries) data_;
        }
        return ConfigurationChangeEntries.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 3;</code>
     */
    private SingleFieldBuilderV3<
        ConfigurationChangeEntries, ConfigurationChangeEntries.Builder, ConfigurationChangeEntriesOrBuilder>
        getEntriesFieldBuilder() {
      // On first use the nested builder is seeded with the current entries value, or the empty
      // default when another member was active, and data_ is then nulled because the builder now
      // holds the value. The case is set to 3 and onChanged runs even when the builder already
      // existed.
      if (entriesBuilder_ == null) {
        if (!(dataCase_ == 3)) {
          data_ = ConfigurationChangeEntries.getDefaultInstance();
        }
        entriesBuilder_ = new SingleFieldBuilderV3<
            ConfigurationChangeEntries, ConfigurationChangeEntries.Builder, ConfigurationChangeEntriesOrBuilder>(
                (ConfigurationChangeEntries) data_,
                getParentForChildren(),
                isClean());
        data_ = null;
      }
      dataCase_ = 3;
      onChanged();
      return entriesBuilder_;
    }

    /**
     * Plays the same role for add_node as entriesBuilder_ does for entries: created lazily, and it
     * holds the value once present.
     */
    private SingleFieldBuilderV3<
        ReplicationGroupMember, ReplicationGroupMember.Builder, ReplicationGroupMemberOrBuilder> addNodeBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     * @return Whether the addNode field is set.
     */
    @Override
    public boolean hasAddNode() {
      return dataCase_ == 4;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     * @return The addNode.
     */
    @Override
    public ReplicationGroupMember getAddNode() {
      // Reads from data_ until a nested builder exists and from that builder afterwards, returning
      // the default member whenever add_node is not active.
      if (addNodeBuilder_ == null) {
        if (dataCase_ == 4) {
          return (ReplicationGroupMember) data_;
        }
        return ReplicationGroupMember.getDefaultInstance();
      } else {
        if (dataCase_ == 4) {
          return addNodeBuilder_.getMessage();
        }
        return ReplicationGroupMember.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     */
    public Builder setAddNode(ReplicationGroupMember value) {
      // Replaces the value outright and makes add_node the active member, displacing entries or
      // remove_node.
      if (addNodeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        data_ = value;
        onChanged();
      } else {
        addNodeBuilder_.setMessage(value);
      }
      dataCase_ = 4;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     */
    public Builder setAddNode(
        ReplicationGroupMember.Builder builderForValue) {
      // The given builder is built at once, so later changes to it do not reach this message.
      if (addNodeBuilder_ == null) {
        data_ = builderForValue.build();
        onChanged();
      } else {
        addNodeBuilder_.setMessage(builderForValue.build());
      }
      dataCase_ = 4;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     */
    public Builder mergeAddNode(ReplicationGroupMember value) {
      // Merges field by field into an active, non-default add_node value; in every other state
      // value replaces the slot and the case becomes 4.
      if (addNodeBuilder_ == null) {
        if (dataCase_ == 4 &&
            data_ != ReplicationGroupMember.getDefaultInstance()) {
          data_ = ReplicationGroupMember.newBuilder((ReplicationGroupMember) data_)
              .mergeFrom(value).buildPartial();
        } else {
          data_ = value;
        }
        onChanged();
      } else {
        if (dataCase_ == 4) {
          addNodeBuilder_.mergeFrom(value);
        } else {
          addNodeBuilder_.setMessage(value);
        }
      }
      dataCase_ = 4;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     */
    public Builder clearAddNode() {
      // Resets the case only when add_node is active; an existing nested builder is cleared
      // regardless.
      if (addNodeBuilder_ == null) {
        if (dataCase_ == 4) {
          dataCase_ = 0;
          data_ = null;
          onChanged();
        }
      } else {
        if (dataCase_ == 4) {
          dataCase_ = 0;
          data_ = null;
        }
        addNodeBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     */
    public ReplicationGroupMember.Builder getAddNodeBuilder() {
      // Fetching this builder switches the active member to add_node, discarding entries or
      // remove_node held in data_.
      return getAddNodeFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     */
    @Override
    public ReplicationGroupMemberOrBuilder getAddNodeOrBuilder() {
      // Prefers the live nested builder view when add_node is active and a builder exists,
      // otherwise the stored message or the default.
      if ((dataCase_ == 4) && (addNodeBuilder_ != null)) {
        return addNodeBuilder_.getMessageOrBuilder();
      } else {
        if (dataCase_ == 4) {
          return (ReplicationGroupMember) data_;
        }
        return ReplicationGroupMember.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 4;</code>
     */
    private SingleFieldBuilderV3<
        ReplicationGroupMember, ReplicationGroupMember.Builder, ReplicationGroupMemberOrBuilder>
        getAddNodeFieldBuilder() {
      // Seeds a new nested builder with the current add_node value, or with the default when
      // another member was active, then nulls data_ because the builder now holds the value.
      if (addNodeBuilder_ == null) {
        if (!(dataCase_ == 4)) {
          data_ = ReplicationGroupMember.getDefaultInstance();
        }
        addNodeBuilder_ = new SingleFieldBuilderV3<
            ReplicationGroupMember, ReplicationGroupMember.Builder, ReplicationGroupMemberOrBuilder>(
                (ReplicationGroupMember) data_,
                getParentForChildren(),
                isClean());
        data_ = null;
      }
      dataCase_ = 4;
      onChanged();
      return addNodeBuilder_;
    }

    /**
     * <code>string remove_node = 5;</code>
     * @return Whether the removeNode field is set.
     */
    @Override
    public boolean hasRemoveNode() {
      return dataCase_ == 5;
    }
    /**
     * <code>string remove_node = 5;</code>
     * @return The removeNode.
     */
    @Override
    public String getRemoveNode() {
      // Returns "" unless remove_node is active; a decoded String is stored back only under case 5
      // so other members' values are never overwritten.
      Object ref = "";
      if (dataCase_ == 5) {
        ref = data_;
      }
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (dataCase_ == 5) {
          data_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string remove_node = 5;</code>
     * @return The bytes for removeNode.
     */
    @Override
    public ByteString
        getRemoveNodeBytes() {
      // Mirror of getRemoveNode: the encoded ByteString is stored back only while remove_node is
      // active.
      Object ref = "";
      if (dataCase_ == 5) {
        ref = data_;
      }
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        if (dataCase_ == 5) {
          data_ = b;
        }
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string remove_node = 5;</code>
     * @param value The removeNode to set.
     * @return This builder for chaining.
     */
    public Builder setRemoveNode(
        String value) {
      // Makes remove_node the active member; existing nested builders for entries or add_node keep
      // their contents but are ignored from now on.
      if (value == null) { throw new NullPointerException(); }
      dataCase_ = 5;
      data_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string remove_node = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearRemoveNode() {
      // Has no effect unless remove_node is the active member, so it never clears entries or
      // add_node.
      if (dataCase_ == 5) {
        dataCase_ = 0;
        data_ = null;
        onChanged();
      }
      return this;
    }
    /**
     * <code>string remove_node = 5;</code>
     * @param value The bytes for removeNode to set.
     * @return This builder for chaining.
     */
    public Builder setRemoveNodeBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Invalid UTF-8 is rejected before the case changes, so a failed call leaves the oneof as it
      // was.
      checkByteStringIsUtf8(value);
      dataCase_ = 5;
      data_ = value;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Both unknown-field methods pass straight to the superclass and exist only to return this
      // Builder type for chaining.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest)
  private static final ChangeConfigurationRequest DEFAULT_INSTANCE;
  static {
    // Built once when the class loads; mergeFrom and toBuilder compare against this instance by
    // identity to skip work.
    DEFAULT_INSTANCE = new ChangeConfigurationRequest();
  }

  public static ChangeConfigurationRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Parses by running Builder.mergeFrom and returning buildPartial; on any failure the thrown
   * exception carries the partly read message, so callers can inspect what arrived before the
   * error.
   */
  private static final Parser<ChangeConfigurationRequest>
      PARSER = new AbstractParser<ChangeConfigurationRequest>() {
    @Override
    public ChangeConfigurationRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // A missing-required-field error is turned into an InvalidProtocolBufferException so the
        // parser reports all failures as one exception type.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Other I/O failures are wrapped the same way, again with the partial message attached.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips the initialization check, which loses nothing here because the message
      // has no required fields.
      return builder.buildPartial();
    }
  };

  /**
   * The static accessor and getParserForType return the same shared PARSER instance.
   */
  public static Parser<ChangeConfigurationRequest> parser() {
    return PARSER;
  }

  @Override
  public Parser<ChangeConfigurationRequest> getParserForType() {
    return PARSER;
  }

  @Override
  public ChangeConfigurationRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
