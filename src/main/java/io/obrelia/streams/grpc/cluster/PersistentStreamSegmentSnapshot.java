/*
 * Holds an immutable protobuf message with four fields, a 32-bit segment, two 64-bit positions and
 * an optional nested MergeToken, together with the Builder used to make and change it. Bytes enter
 * through the static parseFrom overloads, which hand them to PARSER, whose parsePartialFrom runs
 * the private stream constructor that reads tags until the end of input. Output goes the other way
 * through writeTo and getSerializedSize, which skip each scalar still at its proto3 default of
 * zero. A Builder copies the scalars straight into a new message in buildPartial. Its nested token
 * lives either in a plain field or in a lazily created SingleFieldBuilderV3, and once that builder
 * exists the plain field is left null.
 */
package io.obrelia.streams.grpc.cluster;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot}
 */
public final class PersistentStreamSegmentSnapshot extends GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot)
        PersistentStreamSegmentSnapshotOrBuilder {
private static final long serialVersionUID = 0L;
  // Use PersistentStreamSegmentSnapshot.newBuilder() to construct.
  private PersistentStreamSegmentSnapshot(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets every scalar to its proto3 default of zero and leaves mergeToken_ null, which
   * hasMergeToken reports as unset; both DEFAULT_INSTANCE and the parsing constructor start from
   * this state.
   */
  private PersistentStreamSegmentSnapshot() {
    segment_ = 0;
    position_ = 0L;
    positionAtReset_ = 0L;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Rejects a null registry before any byte is read. Fields read before a failure are kept,
   * because the finally block always freezes the unknown fields and the thrown exception carries
   * this partly filled instance.
   */
  private PersistentStreamSegmentSnapshot(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        // Each tag is the field number shifted left three bits ORed with the wire type, so field 1
        // as a varint is 8, field 2 is 16, field 3 is 24, and field 4 length-delimited is 2 shl 3
        // plus 4 shl 3, that is 34.
        switch (tag) {
          // readTag returns 0 at the end of input, which ends the loop normally.
          case 0:
            done = true;
            break;
          case 8: {

            // A repeated scalar tag overwrites the earlier value, so the last occurrence in the
            // input wins.
            segment_ = input.readInt32();
            break;
          }
          case 16: {

            position_ = input.readInt64();
            break;
          }
          case 24: {

            positionAtReset_ = input.readInt64();
            break;
          }
          // If field 4 appears more than once, the newly read token is merged into the one already
          // held rather than replacing it, as protobuf requires for embedded messages.
          case 34: {
            MergeToken.Builder subBuilder = null;
            if (mergeToken_ != null) {
              subBuilder = mergeToken_.toBuilder();
            }
            mergeToken_ = input.readMessage(MergeToken.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(mergeToken_);
              mergeToken_ = subBuilder.buildPartial();
            }

            break;
          }
          // Any other field number is kept in unknownFields so writeTo can emit it again;
          // parseUnknownFieldProto3 returns false on an end-group tag, which also stops the loop.
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this partly parsed instance lets Builder.mergeFrom recover the fields read
      // before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain read failures are wrapped so that parsePartialFrom only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so the message is never left without an unknown-field
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return Cluster.internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_descriptor;
  }

  /**
   * Reflective access such as setField and getField goes through this table, which is filled on
   * first use for this class and its Builder.
   */
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return Cluster.internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PersistentStreamSegmentSnapshot.class, Builder.class);
  }

  /**
   * These numbers match the wire tags read in the parsing constructor and written in writeTo, and
   * hashCode mixes them in.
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

  public static final int POSITION_FIELD_NUMBER = 2;
  private long position_;
  /**
   * <code>int64 position = 2;</code>
   * @return The position.
   */
  @Override
  public long getPosition() {
    return position_;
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
  private MergeToken mergeToken_;
  /**
   * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   * @return Whether the mergeToken field is set.
   */
  @Override
  public boolean hasMergeToken() {
    // Presence of the nested message is tracked by null, unlike the scalars, which have no
    // presence and read as zero when absent.
    return mergeToken_ != null;
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   * @return The mergeToken.
   */
  @Override
  public MergeToken getMergeToken() {
    // Never returns null: an unset token reads as MergeToken's default instance, so only
    // hasMergeToken tells unset apart from an empty token.
    return mergeToken_ == null ? MergeToken.getDefaultInstance() : mergeToken_;
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   */
  @Override
  public MergeTokenOrBuilder getMergeTokenOrBuilder() {
    return getMergeToken();
  }

  /**
   * Caches the answer, with -1 for unknown, 1 for true and 0 for false; there are no required
   * fields, so the check always ends in true and 0 is never stored.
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

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Zero scalars are not written, so a message with all scalars zero, no token and no unknown
    // fields serializes to zero bytes.
    if (segment_ != 0) {
      output.writeInt32(1, segment_);
    }
    if (position_ != 0L) {
      output.writeInt64(2, position_);
    }
    if (positionAtReset_ != 0L) {
      output.writeInt64(3, positionAtReset_);
    }
    // A set token is written even when it equals the default instance, because presence here is
    // the null check and not the value.
    if (mergeToken_ != null) {
      output.writeMessage(4, getMergeToken());
    }
    // Unknown fields kept from parsing are written last, after the known fields in field-number
    // order.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // A cached value of -1 means not yet computed; caching is sound because the message does not
    // change once built. For segment 5 alone, computeInt32Size gives one tag byte plus one varint
    // byte, so 2.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (segment_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(1, segment_);
    }
    // A negative int64 always takes ten varint bytes, so position -1 adds one tag byte plus ten,
    // that is 11.
    if (position_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, position_);
    }
    if (positionAtReset_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(3, positionAtReset_);
    }
    if (mergeToken_ != null) {
      size += CodedOutputStream
        .computeMessageSize(4, getMergeToken());
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of another class are handed to the base class's equals.
    if (!(obj instanceof PersistentStreamSegmentSnapshot)) {
      return super.equals(obj);
    }
    PersistentStreamSegmentSnapshot other = (PersistentStreamSegmentSnapshot) obj;

    boolean result = true;
    result = result && (getSegment()
        == other.getSegment());
    result = result && (getPosition()
        == other.getPosition());
    result = result && (getPositionAtReset()
        == other.getPositionAtReset());
    // Presence must match first, and tokens are compared only when both are set, so an unset token
    // and an explicit default token are unequal.
    result = result && (hasMergeToken() == other.hasMergeToken());
    if (hasMergeToken()) {
      result = result && getMergeToken()
          .equals(other.getMergeToken());
    }
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // A hash of zero counts as not yet computed, so a message whose hash really is zero recomputes
    // it on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each field adds its number times 37 and then its value times 53, in field order; the token
    // adds only when present, which keeps equal messages hashing alike.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + SEGMENT_FIELD_NUMBER;
    hash = (53 * hash) + getSegment();
    hash = (37 * hash) + POSITION_FIELD_NUMBER;
    // Internal.hashLong folds the long as (int)(v ^ (v >>> 32)), so position 1 contributes 1 and
    // position 2^32 also contributes 1.
    hash = (53 * hash) + Internal.hashLong(
        getPosition());
    hash = (37 * hash) + POSITION_AT_RESET_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getPositionAtReset());
    if (hasMergeToken()) {
      hash = (37 * hash) + MERGE_TOKEN_FIELD_NUMBER;
      hash = (53 * hash) + getMergeToken().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload goes through PARSER and ends in the private stream constructor; the
   * byte-based ones throw InvalidProtocolBufferException, while the stream-based ones let read
   * failures through as IOException.
   */
  public static PersistentStreamSegmentSnapshot parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can share
   * one stream; at the end of the stream it returns null instead of a message.
   */
  public static PersistentStreamSegmentSnapshot parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static PersistentStreamSegmentSnapshot parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static PersistentStreamSegmentSnapshot parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from the default instance, which toBuilder turns into an empty Builder.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies from prototype only the non-zero scalars, a set token and the unknown fields, following
   * Builder.mergeFrom.
   */
  public static Builder newBuilder(PersistentStreamSegmentSnapshot prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a fresh Builder with no merge step.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * Used when this message is edited as a nested field of another builder; the parent learns of
   * changes through onChanged.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot)
      PersistentStreamSegmentSnapshotOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Cluster.internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Cluster.internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PersistentStreamSegmentSnapshot.class, Builder.class);
    }

    // Construct using io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (PersistentStreamSegmentSnapshot.alwaysUseFieldBuilders) {
      }
    }
    /**
     * Resets every field to the state of a new Builder; dropping mergeTokenBuilder_ also detaches
     * any nested builder handed out earlier, so later edits through it no longer reach this
     * Builder.
     */
    @Override
    public Builder clear() {
      super.clear();
      segment_ = 0;

      position_ = 0L;

      positionAtReset_ = 0L;

      if (mergeTokenBuilder_ == null) {
        mergeToken_ = null;
      } else {
        mergeToken_ = null;
        mergeTokenBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Cluster.internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_descriptor;
    }

    @Override
    public PersistentStreamSegmentSnapshot getDefaultInstanceForType() {
      return PersistentStreamSegmentSnapshot.getDefaultInstance();
    }

    /**
     * isInitialized always returns true for this type, so build never throws here and returns the
     * same result as buildPartial.
     */
    @Override
    public PersistentStreamSegmentSnapshot build() {
      PersistentStreamSegmentSnapshot result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public PersistentStreamSegmentSnapshot buildPartial() {
      // The constructor takes the Builder's unknown fields through the base class, and the scalars
      // are then copied by value.
      PersistentStreamSegmentSnapshot result = new PersistentStreamSegmentSnapshot(this);
      result.segment_ = segment_;
      result.position_ = position_;
      result.positionAtReset_ = positionAtReset_;
      if (mergeTokenBuilder_ == null) {
        result.mergeToken_ = mergeToken_;
      } else {
        // With a nested builder active, the token is built from it at this moment, so later edits
        // to that builder do not change this result.
        result.mergeToken_ = mergeTokenBuilder_.build();
      }
      // onBuilt marks the Builder clean, so a parent is notified again on the next change.
      onBuilt();
      return result;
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
      // Messages of this exact type take the field-wise path below; any other Message is merged by
      // the base class through reflection.
      if (other instanceof PersistentStreamSegmentSnapshot) {
        return mergeFrom((PersistentStreamSegmentSnapshot)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(PersistentStreamSegmentSnapshot other) {
      // Identity is compared, so an equal but distinct empty message skips this shortcut yet runs
      // the checks below with the same effect.
      if (other == PersistentStreamSegmentSnapshot.getDefaultInstance()) return this;
      // Zero scalars in other are skipped, so a merge can never set a field back to zero; merging
      // segment 0 into a Builder holding 7 leaves 7.
      if (other.getSegment() != 0) {
        setSegment(other.getSegment());
      }
      if (other.getPosition() != 0L) {
        setPosition(other.getPosition());
      }
      if (other.getPositionAtReset() != 0L) {
        setPositionAtReset(other.getPositionAtReset());
      }
      // A set token is merged field by field into the current one rather than replacing it.
      if (other.hasMergeToken()) {
        mergeMergeToken(other.getMergeToken());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Even when parsing fails, the fields read before the error are merged in the finally block
      // before the exception leaves, so this Builder can be left partly updated.
      PersistentStreamSegmentSnapshot parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (PersistentStreamSegmentSnapshot) e.getUnfinishedMessage();
        // unwrapIOException rethrows the underlying IOException when the failure came from reading
        // rather than from malformed data.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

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
      
      // Any int is accepted; setting 0 has the same wire effect as clearing, since zero is not
      // serialized.
      segment_ = value;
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

    private long position_ ;
    /**
     * <code>int64 position = 2;</code>
     * @return The position.
     */
    @Override
    public long getPosition() {
      return position_;
    }
    /**
     * <code>int64 position = 2;</code>
     * @param value The position to set.
     * @return This builder for chaining.
     */
    public Builder setPosition(long value) {
      
      position_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int64 position = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearPosition() {
      
      position_ = 0L;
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
      
      // As with the other scalars, a value of 0 here is left off the wire, and a negative value
      // costs ten varint bytes.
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
     * Holds the token while no nested builder exists; once getMergeTokenFieldBuilder runs, the
     * value lives in mergeTokenBuilder_ and this stays null.
     */
    private MergeToken mergeToken_;
    private SingleFieldBuilderV3<
        MergeToken, MergeToken.Builder, MergeTokenOrBuilder> mergeTokenBuilder_;
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     * @return Whether the mergeToken field is set.
     */
    @Override
    public boolean hasMergeToken() {
      // Either holder counts, so once a nested builder exists the field reads as set even if
      // nothing was written into it.
      return mergeTokenBuilder_ != null || mergeToken_ != null;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     * @return The mergeToken.
     */
    @Override
    public MergeToken getMergeToken() {
      if (mergeTokenBuilder_ == null) {
        return mergeToken_ == null ? MergeToken.getDefaultInstance() : mergeToken_;
      } else {
        return mergeTokenBuilder_.getMessage();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder setMergeToken(MergeToken value) {
      // A null value is rejected before it can be stored, which keeps null meaning unset.
      if (mergeTokenBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        mergeToken_ = value;
        onChanged();
      } else {
        mergeTokenBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder setMergeToken(
        MergeToken.Builder builderForValue) {
      if (mergeTokenBuilder_ == null) {
        // The given builder is built at this moment, so later edits to it do not affect this
        // field.
        mergeToken_ = builderForValue.build();
        onChanged();
      } else {
        mergeTokenBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder mergeMergeToken(MergeToken value) {
      // With no token yet, value is stored as given; otherwise the set fields of value are merged
      // over the existing token and the merged copy replaces it.
      if (mergeTokenBuilder_ == null) {
        if (mergeToken_ != null) {
          mergeToken_ =
            MergeToken.newBuilder(mergeToken_).mergeFrom(value).buildPartial();
        } else {
          mergeToken_ = value;
        }
        onChanged();
      } else {
        mergeTokenBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public Builder clearMergeToken() {
      // With a nested builder active, dropping it detaches any MergeToken.Builder obtained earlier
      // from this field.
      if (mergeTokenBuilder_ == null) {
        mergeToken_ = null;
        onChanged();
      } else {
        mergeToken_ = null;
        mergeTokenBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    public MergeToken.Builder getMergeTokenBuilder() {
      
      // Switches the field into builder mode, seeded from the current token or the default one;
      // edits through the returned builder show up in later getMergeToken and buildPartial calls.
      onChanged();
      return getMergeTokenFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    @Override
    public MergeTokenOrBuilder getMergeTokenOrBuilder() {
      // Returns the live nested builder when one exists, so the returned view can change as that
      // builder is edited; otherwise the stored or default token.
      if (mergeTokenBuilder_ != null) {
        return mergeTokenBuilder_.getMessageOrBuilder();
      } else {
        return mergeToken_ == null ?
            MergeToken.getDefaultInstance() : mergeToken_;
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
     */
    private SingleFieldBuilderV3<
        MergeToken, MergeToken.Builder, MergeTokenOrBuilder>
        getMergeTokenFieldBuilder() {
      // Created on first need and then kept; isClean tells it whether this Builder must tell its
      // parent on the first change, and mergeToken_ is nulled so the value has a single holder.
      if (mergeTokenBuilder_ == null) {
        mergeTokenBuilder_ = new SingleFieldBuilderV3<
            MergeToken, MergeToken.Builder, MergeTokenOrBuilder>(
                getMergeToken(),
                getParentForChildren(),
                isClean());
        mergeToken_ = null;
      }
      return mergeTokenBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // setUnknownFieldsProto3 replaces the unknown-field set as a whole, whereas
      // mergeUnknownFields below adds to the fields already held.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot)
  private static final PersistentStreamSegmentSnapshot DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so all scalars are zero and no token is set;
    // newBuilder, getDefaultInstance and the identity shortcut in Builder.mergeFrom all rely on
    // this one instance.
    DEFAULT_INSTANCE = new PersistentStreamSegmentSnapshot();
  }

  public static PersistentStreamSegmentSnapshot getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Every parse path ends in this parsePartialFrom; it does no isInitialized check itself, which
   * the AbstractParser parseFrom methods add on top.
   */
  private static final Parser<PersistentStreamSegmentSnapshot>
      PARSER = new AbstractParser<PersistentStreamSegmentSnapshot>() {
    @Override
    public PersistentStreamSegmentSnapshot parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new PersistentStreamSegmentSnapshot(input, extensionRegistry);
    }
  };

  /**
   * Returns the same single PARSER instance that getParserForType gives.
   */
  public static Parser<PersistentStreamSegmentSnapshot> parser() {
    return PARSER;
  }

  @Override
  public Parser<PersistentStreamSegmentSnapshot> getParserForType() {
    return PARSER;
  }

  @Override
  public PersistentStreamSegmentSnapshot getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
