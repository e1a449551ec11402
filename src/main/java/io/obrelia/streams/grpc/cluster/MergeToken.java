/*
 * Defines an immutable protocol buffer message holding a 32-bit segment number, two 64-bit
 * positions and a repeated field of further MergeToken messages, so one token can carry a whole
 * tree of tokens. Bytes become a message through PARSER, which runs the private parsing
 * constructor; values become a message through Builder, whose buildPartial copies its state into a
 * new instance. writeTo and getSerializedSize encode the fields in field-number order and skip
 * zero scalars. The repeated field lives either in a plain list or, once a nested builder is
 * requested, in a RepeatedFieldBuilderV3. Bit 0x00000008 records whether the current plain list is
 * a private, mutable copy.
 */
package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;

public  final class MergeToken extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.streams.grpc.cluster.MergeToken)
       MergeTokenOrBuilder {
private static final long serialVersionUID = 0L;
  // Use MergeToken.newBuilder() to construct.
  private MergeToken(GeneratedMessageV3.Builder<?> builder) {
    // Only Builder.buildPartial calls this, and it assigns every field directly afterwards; the
    // superclass constructor takes the unknown fields from the builder.
    super(builder);
  }
  /**
   * Sets the proto3 defaults: zero scalars and the shared immutable empty list. DEFAULT_INSTANCE
   * uses this constructor, and the parsing constructor calls it first, so any field missing from
   * the input stays at its default.
   */
  private MergeToken() {
    segment_ = 0;
    positionAtMerge_ = 0L;
    positionAtReset_ = 0L;
    mergeToken_ = java.util.Collections.emptyList();
  }

   /**
    * Holds fields read from the wire whose tags the parser does not handle, so writeTo can emit
    * them again unchanged.
    */
   public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads tags until readTag returns 0 at the end of the input, or until parseUnknownFieldProto3
   * reports an end-group tag. A tag is the field number shifted left by three, ORed with the wire
   * type. So 8 is field 1 as a varint, 16 is field 2, 24 is field 3, and 34 (4<<3 | 2) is field 4
   * as a length-delimited nested message.
   */
  private MergeToken(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // The registry is rejected at once when null, even though only nested reads of field 4 pass it
    // on.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Starts clear because mergeToken_ begins as the shared immutable empty list; the bit is set
    // only after a fresh ArrayList replaces it.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Tags without a case of their own are kept in unknownFields rather than dropped.
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            // Each occurrence overwrites the one before, so the last value on the wire wins: field
            // 1 sent as 3 and then 5 leaves segment_ at 5. The same holds for the two position
            // cases below.
            segment_ = input.readInt32();
            break;
          }
          case 16: {

            positionAtMerge_ = input.readInt64();
            break;
          }
          case 24: {

            positionAtReset_ = input.readInt64();
            break;
          }
          case 34: {
            // On the first occurrence of field 4, a private list replaces the shared empty one.
            // Later occurrences append to it, so the list keeps wire order.
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              mergeToken_ = new ArrayList<MergeToken>();
              mutable_bitField0_ |= 0x00000008;
            }
            mergeToken_.add(
                input.readMessage(MergeToken.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly read message so callers such as Builder.mergeFrom can recover the
      // fields read before the error. The finally block runs before the exception leaves, so that
      // message already has its read-only list and unknown fields.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O errors are wrapped so that this constructor only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Only a list this constructor created needs wrapping; otherwise mergeToken_ is still the
      // immutable empty list.
      if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
        mergeToken_ = java.util.Collections.unmodifiableList(mergeToken_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  /**
   * The schema descriptor comes from the Cluster outer class, which holds the descriptors for this
   * package's messages.
   */
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_MergeToken_descriptor;
  }

  /**
   * Supplies the table the protobuf runtime uses for reflective get and set of fields by
   * descriptor on both this class and its Builder.
   */
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_MergeToken_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obrelia.streams.grpc.cluster.MergeToken.class, io.obrelia.streams.grpc.cluster.MergeToken.Builder.class);
  }

  private int bitField0_;
  /**
   * The field numbers below are the same ones encoded in the wire tags and mixed into hashCode.
   */
  public static final int SEGMENT_FIELD_NUMBER = 1;
  private int segment_;
  /**
   * <code>int32 segment = 1;</code>
   * @return The segment.
   */
  @Override
  public int getSegment() {
    return segment_;
  }

  public static final int POSITION_AT_MERGE_FIELD_NUMBER = 2;
  private long positionAtMerge_;
  /**
   * <code>int64 position_at_merge = 2;</code>
   * @return The positionAtMerge.
   */
  @Override
  public long getPositionAtMerge() {
    return positionAtMerge_;
  }

  public static final int POSITION_AT_RESET_FIELD_NUMBER = 3;
  private long positionAtReset_;
  /**
   * <code>int64 position_at_reset = 3;</code>
   * @return The positionAtReset.
   */
  @Override
  public long getPositionAtReset() {
    return positionAtReset_;
  }

  public static final int MERGE_TOKEN_FIELD_NUMBER = 4;
  /**
   * In a built message this list is not null: the no-arg constructor sets the empty list, and the
   * parser and buildPartial both store a list in every path.
   */
  private java.util.List<io.obrelia.streams.grpc.cluster.MergeToken> mergeToken_;
  /**
   * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   */
  @Override
  public java.util.List<io.obrelia.streams.grpc.cluster.MergeToken> getMergeTokenList() {
    // Hands out the stored list itself without copying.
    return mergeToken_;
  }
  /**
   * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   */
  @Override
  public java.util.List<? extends io.obrelia.streams.grpc.cluster.MergeTokenOrBuilder>
      getMergeTokenOrBuilderList() {
    return mergeToken_;
  }
  /**
   * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   */
  @Override
  public int getMergeTokenCount() {
    return mergeToken_.size();
  }
  /**
   * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   */
  @Override
  public io.obrelia.streams.grpc.cluster.MergeToken getMergeToken(int index) {
    // An index outside 0 to count minus one raises the list's IndexOutOfBoundsException.
    return mergeToken_.get(index);
  }
  /**
   * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   */
  @Override
  public io.obrelia.streams.grpc.cluster.MergeTokenOrBuilder getMergeTokenOrBuilder(
      int index) {
    return mergeToken_.get(index);
  }

  /**
   * -1 means not yet checked, 1 means initialized, 0 means not.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields, so the check always succeeds and the result is stored
    // for later calls.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Proto3 scalars equal to zero are not written, so a zero field and an absent field produce
    // the same bytes and both parse back as zero. For example, segment 5 writes tag 8 followed by
    // varint 5, two bytes in all, while segment 0 writes nothing.
    if (segment_ != 0) {
      output.writeInt32(1, segment_);
    }
    if (positionAtMerge_ != 0L) {
      output.writeInt64(2, positionAtMerge_);
    }
    if (positionAtReset_ != 0L) {
      output.writeInt64(3, positionAtReset_);
    }
    // Each child is written as tag 34, a length prefix and then the child's own bytes, which
    // recurses into the child's writeTo.
    for (int i = 0; i < mergeToken_.size(); i++) {
      output.writeMessage(4, mergeToken_.get(i));
    }
    // Unknown fields go after the known ones, so data this class does not handle survives a
    // parse-and-write round trip.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed. The size is cached because a message's fields do not change after
    // construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // These skip-if-zero rules must match writeTo exactly, since the length prefix a parent writes
    // for this message comes from this size.
    if (segment_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(1, segment_);
    }
    if (positionAtMerge_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, positionAtMerge_);
    }
    if (positionAtReset_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(3, positionAtReset_);
    }
    for (int i = 0; i < mergeToken_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(4, mergeToken_.get(i));
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // An identical reference is equal without comparing any fields.
    if (obj == this) {
     return true;
    }
    // Any other type is handed to the superclass comparison.
    if (!(obj instanceof io.obrelia.streams.grpc.cluster.MergeToken)) {
      return super.equals(obj);
    }
    io.obrelia.streams.grpc.cluster.MergeToken other = (io.obrelia.streams.grpc.cluster.MergeToken) obj;

    // Scalars are compared by value and the nested list with List.equals, which compares the child
    // tokens in order and so recurses. Unknown fields must match too.
    boolean result = true;
    result = result && (getSegment()
        == other.getSegment());
    result = result && (getPositionAtMerge()
        == other.getPositionAtMerge());
    result = result && (getPositionAtReset()
        == other.getPositionAtReset());
    result = result && getMergeTokenList()
        .equals(other.getMergeTokenList());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // 0 marks "not computed", so a hash that really comes out as 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // The hash starts from the descriptor and mixes in each field's number and value. Scalars are
    // always mixed in, even when zero. The list is mixed in only when it is non-empty, which
    // agrees with equals, since any two empty lists are equal.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + SEGMENT_FIELD_NUMBER;
    hash = (53 * hash) + getSegment();
    hash = (37 * hash) + POSITION_AT_MERGE_FIELD_NUMBER;
    // Folds the 64-bit value into an int so both halves of the long affect the hash.
    hash = (53 * hash) + Internal.hashLong(
        getPositionAtMerge());
    hash = (37 * hash) + POSITION_AT_RESET_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getPositionAtReset());
    if (getMergeTokenCount() > 0) {
      hash = (37 * hash) + MERGE_TOKEN_FIELD_NUMBER;
      hash = (53 * hash) + getMergeTokenList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every byte-source overload delegates to PARSER, so each one ends in the parsing constructor
   * and reports malformed input as InvalidProtocolBufferException.
   */
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream variants read the stream as one message and surface stream failures as IOException.
   */
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(java.io.InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length first and then only that many bytes, so several tokens can be stored
   * back to back on one stream; at a clean end of stream it returns null rather than a message.
   */
  public static io.obrelia.streams.grpc.cluster.MergeToken parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static io.obrelia.streams.grpc.cluster.MergeToken parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from the default instance, whose toBuilder returns an empty Builder.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * The fresh builder is empty, so mergeFrom copies every non-zero scalar and all child tokens of
   * the prototype, and the result builds a message equal to it.
   */
  public static Builder newBuilder(io.obrelia.streams.grpc.cluster.MergeToken prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is notified of changes made in this builder, which lets a nested builder keep an
    // enclosing builder up to date.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obrelia.streams.grpc.cluster.MergeToken}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.streams.grpc.cluster.MergeToken)
      io.obrelia.streams.grpc.cluster.MergeTokenOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_MergeToken_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_MergeToken_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obrelia.streams.grpc.cluster.MergeToken.class, io.obrelia.streams.grpc.cluster.MergeToken.Builder.class);
    }

    // Construct using io.obrelia.streams.grpc.cluster.MergeToken.newBuilder()
    private Builder() {
      // Any field-builder setup happens here, at construction, for both constructors.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the runtime flag alwaysUseFieldBuilders is set, the list moves into a
     * RepeatedFieldBuilderV3 at once; otherwise it stays a plain list until a nested builder is
     * first requested.
     */
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getMergeTokenFieldBuilder();
      }
    }
    /**
     * Scalars return to zero. A plain list is replaced, not emptied in place, because it may be
     * shared with a message already built; the field builder instead clears itself.
     */
    @Override
    public Builder clear() {
      super.clear();
      segment_ = 0;

      positionAtMerge_ = 0L;

      positionAtReset_ = 0L;

      if (mergeTokenBuilder_ == null) {
        mergeToken_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
      } else {
        mergeTokenBuilder_.clear();
      }
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_MergeToken_descriptor;
    }

    @Override
    public io.obrelia.streams.grpc.cluster.MergeToken getDefaultInstanceForType() {
      return io.obrelia.streams.grpc.cluster.MergeToken.getDefaultInstance();
    }

    /**
     * isInitialized always returns true for this type, so this never throws and returns the same
     * result as buildPartial.
     */
    @Override
    public io.obrelia.streams.grpc.cluster.MergeToken build() {
      io.obrelia.streams.grpc.cluster.MergeToken result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public io.obrelia.streams.grpc.cluster.MergeToken buildPartial() {
      // Scalars are copied by value. The plain list is handed over as a read-only view, and the
      // mutable bit is cleared so the builder's next change copies into a new ArrayList. Without
      // that, later edits would show up in the message just built.
      io.obrelia.streams.grpc.cluster.MergeToken result = new io.obrelia.streams.grpc.cluster.MergeToken(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.segment_ = segment_;
      result.positionAtMerge_ = positionAtMerge_;
      result.positionAtReset_ = positionAtReset_;
      if (mergeTokenBuilder_ == null) {
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          mergeToken_ = java.util.Collections.unmodifiableList(mergeToken_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.mergeToken_ = mergeToken_;
      } else {
        result.mergeToken_ = mergeTokenBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      // Marks the builder clean, so the next change again notifies any parent builder.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }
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
      // A MergeToken goes to the typed merge below; any other message type uses the superclass's
      // reflective merge.
      if (other instanceof io.obrelia.streams.grpc.cluster.MergeToken) {
        return mergeFrom((io.obrelia.streams.grpc.cluster.MergeToken)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obrelia.streams.grpc.cluster.MergeToken other) {
      // Merging the default instance changes nothing, so it returns early.
      if (other == io.obrelia.streams.grpc.cluster.MergeToken.getDefaultInstance()) return this;
      // Scalars are copied only when non-zero, so a merge never resets a value to zero. A builder
      // with segment 7 keeps 7 when merged with segment 0, and becomes 3 when merged with segment
      // 3.
      if (other.getSegment() != 0) {
        setSegment(other.getSegment());
      }
      if (other.getPositionAtMerge() != 0L) {
        setPositionAtMerge(other.getPositionAtMerge());
      }
      if (other.getPositionAtReset() != 0L) {
        setPositionAtReset(other.getPositionAtReset());
      }
      if (mergeTokenBuilder_ == null) {
        if (!other.mergeToken_.isEmpty()) {
          // An empty builder list simply adopts the other message's list without copying. The
          // mutable bit is cleared so that any later change copies it first.
          if (mergeToken_.isEmpty()) {
            mergeToken_ = other.mergeToken_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            // Otherwise the list is made private and the other tokens are appended, giving this
            // builder's tokens followed by the other's.
            ensureMergeTokenIsMutable();
            mergeToken_.addAll(other.mergeToken_);
          }
          onChanged();
        }
      } else {
        if (!other.mergeToken_.isEmpty()) {
          // An empty field builder is discarded, and the other list is adopted in plain form. A
          // field builder is created again only when the runtime flag forces it.
          if (mergeTokenBuilder_.isEmpty()) {
            mergeTokenBuilder_.dispose();
            mergeTokenBuilder_ = null;
            mergeToken_ = other.mergeToken_;
            bitField0_ = (bitField0_ & ~0x00000008);
            mergeTokenBuilder_ =
              com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getMergeTokenFieldBuilder() : null;
          } else {
            mergeTokenBuilder_.addAllMessages(other.mergeToken_);
          }
        }
      }
      // Unknown fields are merged as well, so fields this class does not handle carry through
      // builder merges.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * The stream is parsed into a separate message and then merged. On a parse error, the finally
     * block still merges the partial message, so the builder keeps the fields read before the
     * failure. The underlying IOException is then rethrown when there is one.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      io.obrelia.streams.grpc.cluster.MergeToken parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (io.obrelia.streams.grpc.cluster.MergeToken) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x00000008 set means mergeToken_ is an ArrayList owned by this builder. When clear, the
     * list may be shared (the empty list or another message's list) and must be copied before any
     * change.
     */
    private int bitField0_;

    private int segment_ ;
    /**
     * <code>int32 segment = 1;</code>
     * @return The segment.
     */
    @Override
    public int getSegment() {
      return segment_;
    }
    /**
     * <code>int32 segment = 1;</code>
     * @param value The segment to set.
     * @return This builder for chaining.
     */
    public Builder setSegment(int value) {
      
      // Any int is accepted. Setting 0 has the same effect on the wire as clearSegment, because
      // zero is not serialized.
      segment_ = value;
      // Tells any parent builder that this one changed.
      onChanged();
      return this;
    }
    /**
     * <code>int32 segment = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearSegment() {
      
      segment_ = 0;
      onChanged();
      return this;
    }

    private long positionAtMerge_ ;
    /**
     * <code>int64 position_at_merge = 2;</code>
     * @return The positionAtMerge.
     */
    @Override
    public long getPositionAtMerge() {
      return positionAtMerge_;
    }
    /**
     * <code>int64 position_at_merge = 2;</code>
     * @param value The positionAtMerge to set.
     * @return This builder for chaining.
     */
    public Builder setPositionAtMerge(long value) {
      
      // Negative and zero positions are accepted as they are; zero is simply omitted when written.
      positionAtMerge_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 position_at_merge = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearPositionAtMerge() {
      
      positionAtMerge_ = 0L;
      onChanged();
      return this;
    }

    private long positionAtReset_ ;
    /**
     * <code>int64 position_at_reset = 3;</code>
     * @return The positionAtReset.
     */
    @Override
    public long getPositionAtReset() {
      return positionAtReset_;
    }
    /**
     * <code>int64 position_at_reset = 3;</code>
     * @param value The positionAtReset to set.
     * @return This builder for chaining.
     */
    public Builder setPositionAtReset(long value) {
      
      // Stored without any check against positionAtMerge_.
      positionAtReset_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 position_at_reset = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearPositionAtReset() {
      
      positionAtReset_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Begins as the shared immutable empty list, with the mutable bit clear.
     */
    private java.util.List<io.obrelia.streams.grpc.cluster.MergeToken> mergeToken_ =
      java.util.Collections.emptyList();
    /**
     * Copies before writing. After adopting another message's two-token list, the first add copies
     * those two into a new ArrayList and appends the third, leaving the other message's list
     * untouched.
     */
    private void ensureMergeTokenIsMutable() {
      if (!((bitField0_ & 0x00000008) == 0x00000008)) {
        mergeToken_ = new ArrayList<MergeToken>(mergeToken_);
        bitField0_ |= 0x00000008;
       }
    }

    /**
     * Null until a nested builder is needed. Once set, mergeToken_ is null and all list state
     * lives here, which is why every list method tests this field first.
     */
    private com.google.protobuf.RepeatedFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.MergeToken, io.obrelia.streams.grpc.cluster.MergeToken.Builder, io.obrelia.streams.grpc.cluster.MergeTokenOrBuilder> mergeTokenBuilder_;

    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    @Override
    public java.util.List<io.obrelia.streams.grpc.cluster.MergeToken> getMergeTokenList() {
      if (mergeTokenBuilder_ == null) {
        // A read-only view, so callers cannot change the list without going through the
        // copy-before-write and onChanged steps.
        return java.util.Collections.unmodifiableList(mergeToken_);
      } else {
        return mergeTokenBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    @Override
    public int getMergeTokenCount() {
      if (mergeTokenBuilder_ == null) {
        return mergeToken_.size();
      } else {
        return mergeTokenBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    @Override
    public io.obrelia.streams.grpc.cluster.MergeToken getMergeToken(int index) {
      if (mergeTokenBuilder_ == null) {
        return mergeToken_.get(index);
      } else {
        return mergeTokenBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder setMergeToken(
        int index, io.obrelia.streams.grpc.cluster.MergeToken value) {
      if (mergeTokenBuilder_ == null) {
        // Nulls are rejected here for the plain list; the field-builder branch hands the value
        // straight to the field builder.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMergeTokenIsMutable();
        mergeToken_.set(index, value);
        onChanged();
      } else {
        mergeTokenBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder setMergeToken(
        int index, io.obrelia.streams.grpc.cluster.MergeToken.Builder builderForValue) {
      if (mergeTokenBuilder_ == null) {
        ensureMergeTokenIsMutable();
        // The builder argument is built at once, so later edits to that builder do not reach the
        // stored token.
        mergeToken_.set(index, builderForValue.build());
        onChanged();
      } else {
        mergeTokenBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder addMergeToken(io.obrelia.streams.grpc.cluster.MergeToken value) {
      if (mergeTokenBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMergeTokenIsMutable();
        mergeToken_.add(value);
        onChanged();
      } else {
        mergeTokenBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder addMergeToken(
        int index, io.obrelia.streams.grpc.cluster.MergeToken value) {
      if (mergeTokenBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureMergeTokenIsMutable();
        // Inserting shifts the later tokens up by one; an index past the current size raises
        // IndexOutOfBoundsException.
        mergeToken_.add(index, value);
        onChanged();
      } else {
        mergeTokenBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder addMergeToken(
        io.obrelia.streams.grpc.cluster.MergeToken.Builder builderForValue) {
      if (mergeTokenBuilder_ == null) {
        ensureMergeTokenIsMutable();
        mergeToken_.add(builderForValue.build());
        onChanged();
      } else {
        mergeTokenBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder addMergeToken(
        int index, io.obrelia.streams.grpc.cluster.MergeToken.Builder builderForValue) {
      if (mergeTokenBuilder_ == null) {
        ensureMergeTokenIsMutable();
        mergeToken_.add(index, builderForValue.build());
        onChanged();
      } else {
        mergeTokenBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder addAllMergeToken(
        Iterable<? extends io.obrelia.streams.grpc.cluster.MergeToken> values) {
      if (mergeTokenBuilder_ == null) {
        ensureMergeTokenIsMutable();
        // The library helper checks elements for null as it adds them.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, mergeToken_);
        onChanged();
      } else {
        mergeTokenBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder clearMergeToken() {
      if (mergeTokenBuilder_ == null) {
        // The list is dropped rather than cleared in place, because it may be shared with a
        // message that was already built.
        mergeToken_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
      } else {
        mergeTokenBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder removeMergeToken(int index) {
      if (mergeTokenBuilder_ == null) {
        ensureMergeTokenIsMutable();
        // The list is made private first, so removing a token does not alter a built message that
        // shares the list.
        mergeToken_.remove(index);
        onChanged();
      } else {
        mergeTokenBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public io.obrelia.streams.grpc.cluster.MergeToken.Builder getMergeTokenBuilder(
        int index) {
      // Switches this builder into field-builder mode for good, so the returned child builder
      // stays linked to this list.
      return getMergeTokenFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    @Override
    public io.obrelia.streams.grpc.cluster.MergeTokenOrBuilder getMergeTokenOrBuilder(
        int index) {
      if (mergeTokenBuilder_ == null) {
        // In plain-list mode the element is already an immutable message, so it serves as its own
        // OrBuilder.
        return mergeToken_.get(index);  } else {
        return mergeTokenBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    @Override
    public java.util.List<? extends io.obrelia.streams.grpc.cluster.MergeTokenOrBuilder>
         getMergeTokenOrBuilderList() {
      if (mergeTokenBuilder_ != null) {
        return mergeTokenBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(mergeToken_);
      }
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public io.obrelia.streams.grpc.cluster.MergeToken.Builder addMergeTokenBuilder() {
      // Appends a default token and returns its builder; edits made through that builder appear in
      // this builder's list.
      return getMergeTokenFieldBuilder().addBuilder(
          io.obrelia.streams.grpc.cluster.MergeToken.getDefaultInstance());
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public io.obrelia.streams.grpc.cluster.MergeToken.Builder addMergeTokenBuilder(
        int index) {
      return getMergeTokenFieldBuilder().addBuilder(
          index, io.obrelia.streams.grpc.cluster.MergeToken.getDefaultInstance());
    }
    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public java.util.List<io.obrelia.streams.grpc.cluster.MergeToken.Builder>
         getMergeTokenBuilderList() {
      return getMergeTokenFieldBuilder().getBuilderList();
    }
    private com.google.protobuf.RepeatedFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.MergeToken, io.obrelia.streams.grpc.cluster.MergeToken.Builder, io.obrelia.streams.grpc.cluster.MergeTokenOrBuilder>
        getMergeTokenFieldBuilder() {
      // Created lazily from the current list. The mutable bit tells the field builder whether it
      // owns the list or must copy it, and the parent and clean state keep change notification
      // working. mergeToken_ is then set to null so that only one holder of the list remains.
      if (mergeTokenBuilder_ == null) {
        mergeTokenBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
            io.obrelia.streams.grpc.cluster.MergeToken, io.obrelia.streams.grpc.cluster.MergeToken.Builder, io.obrelia.streams.grpc.cluster.MergeTokenOrBuilder>(
                mergeToken_,
                ((bitField0_ & 0x00000008) == 0x00000008),
                getParentForChildren(),
                isClean());
        mergeToken_ = null;
      }
      return mergeTokenBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.streams.grpc.cluster.MergeToken)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.streams.grpc.cluster.MergeToken)
  private static final io.obrelia.streams.grpc.cluster.MergeToken DEFAULT_INSTANCE;
  static {
    // All scalars zero and an empty list. mergeFrom and toBuilder compare against this instance by
    // reference.
    DEFAULT_INSTANCE = new io.obrelia.streams.grpc.cluster.MergeToken();
  }

  public static io.obrelia.streams.grpc.cluster.MergeToken getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<MergeToken>
      PARSER = new com.google.protobuf.AbstractParser<MergeToken>() {
    @Override
    public MergeToken parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every static parse method and every nested field-4 read ends up in this constructor.
      return new MergeToken(input, extensionRegistry);
    }
  };

  /**
   * The parsing constructor uses this to read nested tokens of the same type.
   */
  public static com.google.protobuf.Parser<MergeToken> parser() {
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<MergeToken> getParserForType() {
    return PARSER;
  }

  @Override
  public io.obrelia.streams.grpc.cluster.MergeToken getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
