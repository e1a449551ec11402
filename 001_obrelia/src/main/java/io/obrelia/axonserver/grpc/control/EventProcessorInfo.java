/*
 * Holds a snapshot of one event processor as an immutable protobuf message. It has ten fields:
 * names and identifiers, thread counts, status flags, and a repeated list of nested SegmentStatus
 * entries that each describe one segment. Values are assembled in the nested Builder, which
 * records each set field in a bit mask and copies only those into a fresh message in buildPartial.
 * The static PARSER decodes wire bytes by driving Builder.mergeFrom(CodedInputStream), and writeTo
 * and getSerializedSize encode the message back. String fields hold either a String or a UTF-8
 * ByteString and convert lazily, caching whichever form was last asked for.
 */
package io.obrelia.axonserver.grpc.control;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo}
 */
public final class EventProcessorInfo extends GeneratedMessage implements EventProcessorInfoOrBuilder{
  private static final long serialVersionUID=0L;
  // Use EventProcessorInfo.newBuilder() to construct.
  private EventProcessorInfo(GeneratedMessage.Builder<?> builder){
    // Fields keep their declared defaults here and Builder.buildPartial assigns the set ones right
    // after, which is why none of the instance fields can be final.
    super(builder);
  }

  /**
   * Used only by the static initializer to make DEFAULT_INSTANCE, whose fields all hold their
   * proto3 defaults.
   */
  private EventProcessorInfo(){
    processorName_="";
    mode_="";
    // The shared immutable empty list, so the default instance writes no segment entries and
    // reports a count of zero.
    segmentStatus_=Collections.emptyList();
    tokenStoreIdentifier_="";
    loadBalancingStrategyName_="";
  }

  /**
   * Resolved from the descriptor tables held in Control; hashCode mixes this descriptor's hash in
   * first, so equal field values in different message types still tend to hash apart.
   */
  public static final Descriptors.Descriptor getDescriptor(){
    return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor;
  }

  @Override
  public Descriptors.Descriptor getDescriptorForType(){
    return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor;
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable(){
    // Binds the reflective accessors for both the message and its Builder on first use;
    // reflection-based calls on the base class depend on this table being ready.
    return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_fieldAccessorTable
                  .ensureFieldAccessorsInitialized(EventProcessorInfo.class,Builder.class);
  }

  /**
   * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus}
   */
  public interface SegmentStatusOrBuilder extends
                                      // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus)
                                      MessageOrBuilder{

    /**
     * <code>int32 segment_id = 1;</code>
     *
     * @return The segmentId.
     */
    int getSegmentId();

    /**
     * <code>bool caught_up = 2;</code>
     *
     * @return The caughtUp.
     */
    boolean getCaughtUp();

    /**
     * <code>bool replaying = 3;</code>
     *
     * @return The replaying.
     */
    boolean getReplaying();

    /**
     * <code>int32 one_part_of = 4;</code>
     *
     * @return The onePartOf.
     */
    int getOnePartOf();

    /**
     * <code>int64 token_position = 5;</code>
     *
     * @return The tokenPosition.
     */
    long getTokenPosition();

    /**
     * <code>string error_state = 6;</code>
     *
     * @return The errorState.
     */
    String getErrorState();

    /**
     * <code>string error_state = 6;</code>
     *
     * @return The bytes for errorState.
     */
    ByteString
    getErrorStateBytes();
  }

  /**
   * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus}
   */
  public static final class SegmentStatus extends GeneratedMessage implements SegmentStatusOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use SegmentStatus.newBuilder() to construct.
    private SegmentStatus(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }

    private SegmentStatus() {
      // The default instance's error state starts as an empty String, so getErrorState on it never
      // has to convert bytes.
      errorState_ = "";
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      // Static descriptor for the nested segment type, also mixed into its hashCode.
      return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_descriptor;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      // Same lazy accessor binding as the outer type, keyed to SegmentStatus and its own Builder.
      return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      SegmentStatus.class, Builder.class);
    }

    /**
     * Field numbers are used in hashCode and also fix the wire tags: tag equals number shifted
     * left three bits plus wire type, so field 1 as a varint is 8, the first case in
     * Builder.mergeFrom.
     */
    public static final int SEGMENT_ID_FIELD_NUMBER = 1;
    /**
     * A zero here is never written to the wire and decodes back as zero, so an unset id and an
     * explicit 0 cannot be told apart.
     */
    private int segmentId_ = 0;

    /**
     * <code>int32 segment_id = 1;</code>
     *
     * @return The segmentId.
     */
    @Override
    public int getSegmentId() {
      return segmentId_;
    }

    public static final int CAUGHT_UP_FIELD_NUMBER = 2;
    /**
     * Like every bool here, false is the default and is skipped on output; only true costs bytes.
     */
    private boolean caughtUp_ = false;

    /**
     * <code>bool caught_up = 2;</code>
     *
     * @return The caughtUp.
     */
    @Override
    public boolean getCaughtUp() {
      return caughtUp_;
    }

    public static final int REPLAYING_FIELD_NUMBER = 3;
    private boolean replaying_ = false;

    /**
     * <code>bool replaying = 3;</code>
     *
     * @return The replaying.
     */
    @Override
    public boolean getReplaying() {
      return replaying_;
    }

    public static final int ONE_PART_OF_FIELD_NUMBER = 4;
    /**
     * Stored as int32; a negative value is legal and is written as a ten-byte varint.
     */
    private int onePartOf_ = 0;

    /**
     * <code>int32 one_part_of = 4;</code>
     *
     * @return The onePartOf.
     */
    @Override
    public int getOnePartOf() {
      return onePartOf_;
    }

    public static final int TOKEN_POSITION_FIELD_NUMBER = 5;
    /**
     * int64 field; values up to 127 take one varint byte, larger ones need more, e.g. 300 takes
     * two.
     */
    private long tokenPosition_ = 0L;

    /**
     * <code>int64 token_position = 5;</code>
     *
     * @return The tokenPosition.
     */
    @Override
    public long getTokenPosition() {
      return tokenPosition_;
    }

    public static final int ERROR_STATE_FIELD_NUMBER = 6;
    /**
     * Holds either a String or a ByteString; the getters below swap in whichever form was asked
     * for last, and volatile makes that swap visible to other threads.
     */
    @SuppressWarnings("serial")
    private volatile Object errorState_ = "";

    /**
     * <code>string error_state = 6;</code>
     *
     * @return The errorState.
     */
    @Override
    public String getErrorState() {
      // Reads the field once into a local so a concurrent swap between the type test and the cast
      // cannot mix forms.
      Object ref = errorState_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        // Decodes and caches the String; two threads may both decode, each storing an equal
        // String, so the result is the same either way.
        String s = bs.toStringUtf8();
        errorState_ = s;
        return s;
      }
    }

    /**
     * <code>string error_state = 6;</code>
     *
     * @return The bytes for errorState.
     */
    @Override
    public ByteString
    getErrorStateBytes() {
      Object ref = errorState_;
      if (ref instanceof String) {
        // Encodes to UTF-8 once and caches the bytes so repeated serialisation or byte access does
        // not re-encode.
        ByteString b = ByteString.copyFromUtf8((String) ref);
        errorState_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Tri-state memo: -1 means not yet checked, 1 means initialized; nothing in this type stores
     * 0, so the false branch is never reached.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
      // No field is required, so the first call stores 1 and every call returns true.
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

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // Writes fields in ascending number order and skips any holding its default, following
      // proto3 implicit presence; a message with all defaults writes only its unknown fields.
      if (segmentId_ != 0) {
        output.writeInt32(1, segmentId_);
      }
      if (caughtUp_ != false) {
        output.writeBool(2, caughtUp_);
      }
      if (replaying_ != false) {
        output.writeBool(3, replaying_);
      }
      if (onePartOf_ != 0) {
        output.writeInt32(4, onePartOf_);
      }
      if (tokenPosition_ != 0L) {
        output.writeInt64(5, tokenPosition_);
      }
      // isStringEmpty accepts either stored form, so the check does not force a String-to-bytes
      // conversion.
      if (!GeneratedMessage.isStringEmpty(errorState_)) {
        GeneratedMessage.writeString(output, 6, errorState_);
      }
      // Unknown fields kept from parsing are appended last, so data from fields this type does not
      // know about survives a read and re-write.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1; since the message cannot change after building, the size is
      // computed once and reused by writeTo callers and enclosing messages.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (segmentId_ != 0) {
        // Each term is tag bytes plus value bytes: segment id 3 costs 1 + 1 = 2 bytes, while -1
        // costs 1 + 10 = 11 bytes because negative int32 values sign-extend to ten varint bytes.
        size += CodedOutputStream.computeInt32Size(1, segmentId_);
      }
      if (caughtUp_ != false) {
        // A true bool always costs two bytes: one tag byte and one value byte.
        size += CodedOutputStream.computeBoolSize(2, caughtUp_);
      }
      if (replaying_ != false) {
        size += CodedOutputStream.computeBoolSize(3, replaying_);
      }
      if (onePartOf_ != 0) {
        size += CodedOutputStream.computeInt32Size(4, onePartOf_);
      }
      if (tokenPosition_ != 0L) {
        // Token position 300 costs one tag byte plus a two-byte varint, three bytes in total.
        size += CodedOutputStream.computeInt64Size(5, tokenPosition_);
      }
      if (!GeneratedMessage.isStringEmpty(errorState_)) {
        size += GeneratedMessage.computeStringSize(6, errorState_);
      }
      // Unknown fields count toward the size so it matches exactly what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // Identity short-cut; it also makes the default instance equal to itself without any field
      // comparison.
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof SegmentStatus)) {
        // Any other type is handed to the base class comparison rather than rejected here.
        return super.equals(obj);
      }
      SegmentStatus other = (SegmentStatus) obj;

      if (getSegmentId()
              != other.getSegmentId()) {
        return false;
      }
      if (getCaughtUp()
              != other.getCaughtUp()) {
        return false;
      }
      if (getReplaying()
              != other.getReplaying()) {
        return false;
      }
      if (getOnePartOf()
              != other.getOnePartOf()) {
        return false;
      }
      if (getTokenPosition()
              != other.getTokenPosition()) {
        return false;
      }
      // Compares decoded Strings, so one side holding bytes and the other a String still compare
      // equal when the text matches.
      if (!getErrorState()
              .equals(other.getErrorState())) {
        return false;
      }
      // Two messages with equal known fields but different unknown fields are unequal.
      if (!getUnknownFields().equals(other.getUnknownFields())) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // A cached zero counts as not computed, so a message whose hash really is zero recomputes it
      // on each call, with the same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Each field adds its number then its value, each step under a different prime multiplier,
      // so the same value in two different fields shifts the hash differently; int overflow simply
      // wraps.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + SEGMENT_ID_FIELD_NUMBER;
      hash = (53 * hash) + getSegmentId();
      hash = (37 * hash) + CAUGHT_UP_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(getCaughtUp());
      hash = (37 * hash) + REPLAYING_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(getReplaying());
      hash = (37 * hash) + ONE_PART_OF_FIELD_NUMBER;
      hash = (53 * hash) + getOnePartOf();
      hash = (37 * hash) + TOKEN_POSITION_FIELD_NUMBER;
      // hashLong folds the 64-bit position into an int so both halves affect the hash.
      hash = (53 * hash) + Internal.hashLong(
              getTokenPosition());
      hash = (37 * hash) + ERROR_STATE_FIELD_NUMBER;
      hash = (53 * hash) + getErrorState().hashCode();
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static SegmentStatus parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
      // Every parseFrom overload routes through PARSER, which builds the message and rejects input
      // that is not well-formed protobuf with InvalidProtocolBufferException.
      return PARSER.parseFrom(data);
    }

    public static SegmentStatus parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SegmentStatus parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static SegmentStatus parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SegmentStatus parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static SegmentStatus parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SegmentStatus parseFrom(InputStream input)
            throws IOException {
      // The stream variants use parseWithIOException so read failures of the stream itself surface
      // as IOException rather than being wrapped.
      return GeneratedMessage
              .parseWithIOException(PARSER, input);
    }

    public static SegmentStatus parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessage
              .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static SegmentStatus parseDelimitedFrom(InputStream input)
            throws IOException {
      // Reads a varint length prefix first and then exactly that many bytes, which lets several
      // messages follow one another on one stream.
      return GeneratedMessage
              .parseDelimitedWithIOException(PARSER, input);
    }

    public static SegmentStatus parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessage
              .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SegmentStatus parseFrom(
            CodedInputStream input)
            throws IOException {
      return GeneratedMessage
              .parseWithIOException(PARSER, input);
    }

    public static SegmentStatus parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessage
              .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      // Gives a fresh empty builder for this type, the same as newBuilder().
      return newBuilder();
    }

    public static Builder newBuilder() {
      // toBuilder on DEFAULT_INSTANCE takes the cheap branch and returns an empty Builder without
      // merging.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(SegmentStatus prototype) {
      // Merging only copies non-default values, but the builder starts at defaults, so the result
      // still matches the prototype, unknown fields included.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      // The default instance needs nothing merged; any other instance is copied in through
      // mergeFrom(SegmentStatus).
      return this == DEFAULT_INSTANCE
              ? new Builder()
              : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
      // Used when this message is edited inside a parent builder; the parent link lets changes
      // here mark the parent as changed.
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus}
     */
    public static final class Builder extends
                                      GeneratedMessage.Builder<Builder> implements
                                                                        // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus)
                                                                        SegmentStatusOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        // Static descriptor lookup mirroring the message's own, for code that has only the Builder
        // class.
        return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_descriptor;
      }

      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        // Binds reflective accessors for this builder class the same way the message does.
        return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SegmentStatus.class, Builder.class);
      }

      // Construct using io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus.newBuilder()
      private Builder() {
      }

      private Builder(
              BuilderParent parent) {
        // Keeps the parent reference in the base builder so onChanged can notify it.
        super(parent);
      }

      @Override
      public Builder clear() {
        // super.clear resets state kept by the base builder such as unknown fields; then every
        // field returns to its default.
        super.clear();
        // Zeroing the mask means buildPartial copies nothing and the next message gets pure
        // defaults.
        bitField0_ = 0;
        segmentId_ = 0;
        caughtUp_ = false;
        replaying_ = false;
        onePartOf_ = 0;
        tokenPosition_ = 0L;
        errorState_ = "";
        return this;
      }

      @Override
      public Descriptors.Descriptor
      getDescriptorForType() {
        return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_SegmentStatus_descriptor;
      }

      @Override
      public SegmentStatus getDefaultInstanceForType() {
        return SegmentStatus.getDefaultInstance();
      }

      @Override
      public SegmentStatus build() {
        // isInitialized on SegmentStatus always yields true, so this never throws and behaves like
        // buildPartial.
        SegmentStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public SegmentStatus buildPartial() {
        // The new message starts with defaults and only fields whose bit is set get copied, so the
        // copy is skipped entirely when nothing was set.
        SegmentStatus result = new SegmentStatus(this);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        // onBuilt lets the base builder know a message was produced, so later edits will notify a
        // parent again.
        onBuilt();
        return result;
      }

      /**
       * Bit 0x01 is segment id, 0x02 caught up, 0x04 replaying, 0x08 one part of, 0x10 token
       * position, 0x20 error state; e.g. after setReplaying and setTokenPosition the mask is 0x14
       * and only those two are copied.
       */
      private void buildPartial0(SegmentStatus result) {
        // Reads the mask once into a local so all six tests see the same value.
        int from_bitField0_ = bitField0_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.segmentId_ = segmentId_;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.caughtUp_ = caughtUp_;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.replaying_ = replaying_;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.onePartOf_ = onePartOf_;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.tokenPosition_ = tokenPosition_;
        }
        if (((from_bitField0_ & 0x00000020) != 0)) {
          // Copies the stored object as is, String or ByteString, so the message inherits
          // whichever form the builder last cached.
          result.errorState_ = errorState_;
        }
      }

      @Override
      public Builder mergeFrom(Message other) {
        // A SegmentStatus takes the typed fast path; any other message type falls back to the base
        // class's merge.
        if (other instanceof SegmentStatus) {
          return mergeFrom((SegmentStatus) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(SegmentStatus other) {
        // Merging the default instance changes nothing, so it returns at once without touching the
        // mask or notifying a parent.
        if (other == SegmentStatus.getDefaultInstance())
          return this;
        // Only non-default values are copied, so a merge can never reset a field to 0, false or
        // empty; use the clear methods for that.
        if (other.getSegmentId() != 0) {
          setSegmentId(other.getSegmentId());
        }
        if (other.getCaughtUp() != false) {
          setCaughtUp(other.getCaughtUp());
        }
        if (other.getReplaying() != false) {
          setReplaying(other.getReplaying());
        }
        if (other.getOnePartOf() != 0) {
          setOnePartOf(other.getOnePartOf());
        }
        if (other.getTokenPosition() != 0L) {
          setTokenPosition(other.getTokenPosition());
        }
        if (!other.getErrorState().isEmpty()) {
          // Copies the other message's raw object without a setter, so no UTF-8 check runs again;
          // bytes in a built message already passed one on entry.
          errorState_ = other.errorState_;
          bitField0_ |= 0x00000020;
          onChanged();
        }
        // Unknown fields from the other message are merged in too, then a single onChanged covers
        // the whole merge.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // With no required fields, a builder is always ready to build.
        return true;
      }

      @Override
      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        // A null registry is rejected up front, even though no extension fields exist on this
        // type.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag yields 0 at the end of input; otherwise the tag packs number and wire type,
            // so 8, 16, 24, 32 and 40 are fields 1 to 5 as varints and 50 is field 6 as
            // length-delimited text (6 times 8 plus 2).
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                // A field seen twice is simply overwritten, so the last occurrence on the wire
                // wins.
                segmentId_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              case 16: {
                caughtUp_ = input.readBool();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              case 24: {
                replaying_ = input.readBool();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              case 32: {
                onePartOf_ = input.readInt32();
                bitField0_ |= 0x00000008;
                break;
              } // case 32
              case 40: {
                tokenPosition_ = input.readInt64();
                bitField0_ |= 0x00000010;
                break;
              } // case 40
              case 50: {
                // readStringRequireUtf8 throws on malformed UTF-8, so only valid text reaches
                // errorState_.
                errorState_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000020;
                break;
              } // case 50
              default: {
                // Unrecognised tags are kept as unknown fields for re-serialisation; a false
                // return means an end-group tag was read, which ends this message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // Parse errors that merely wrap an IOException are unwrapped so the caller sees the
          // original stream failure.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, so a parent builder still learns that this one changed
          // partway.
          onChanged();
        } // finally
        return this;
      }

      /**
       * One bit per field in field order, set by setters and parsing and cleared by the clear
       * methods; buildPartial0 reads it to decide what to copy.
       */
      private int bitField0_;

      private int segmentId_;

      /**
       * <code>int32 segment_id = 1;</code>
       *
       * @return The segmentId.
       */
      @Override
      public int getSegmentId() {
        return segmentId_;
      }

      /**
       * <code>int32 segment_id = 1;</code>
       *
       * @param value The segmentId to set.
       * @return This builder for chaining.
       */
      public Builder setSegmentId(int value) {

        // Each setter follows the same three steps: store the value, mark its bit so buildPartial
        // copies it, then notify any parent.
        segmentId_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      /**
       * <code>int32 segment_id = 1;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearSegmentId() {
        // Dropping the bit means buildPartial leaves the message's default in place even if
        // segmentId_ were non-zero.
        bitField0_ = (bitField0_ & ~0x00000001);
        segmentId_ = 0;
        onChanged();
        return this;
      }

      private boolean caughtUp_;

      /**
       * <code>bool caught_up = 2;</code>
       *
       * @return The caughtUp.
       */
      @Override
      public boolean getCaughtUp() {
        return caughtUp_;
      }

      /**
       * <code>bool caught_up = 2;</code>
       *
       * @param value The caughtUp to set.
       * @return This builder for chaining.
       */
      public Builder setCaughtUp(boolean value) {

        caughtUp_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }

      /**
       * <code>bool caught_up = 2;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearCaughtUp() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Resets both the value and the presence bit so a later build writes nothing for this
        // field.
        caughtUp_ = false;
        onChanged();
        return this;
      }

      private boolean replaying_;

      /**
       * <code>bool replaying = 3;</code>
       *
       * @return The replaying.
       */
      @Override
      public boolean getReplaying() {
        return replaying_;
      }

      /**
       * <code>bool replaying = 3;</code>
       *
       * @param value The replaying to set.
       * @return This builder for chaining.
       */
      public Builder setReplaying(boolean value) {

        replaying_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      /**
       * <code>bool replaying = 3;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearReplaying() {
        bitField0_ = (bitField0_ & ~0x00000004);
        replaying_ = false;
        onChanged();
        return this;
      }

      private int onePartOf_;

      /**
       * <code>int32 one_part_of = 4;</code>
       *
       * @return The onePartOf.
       */
      @Override
      public int getOnePartOf() {
        return onePartOf_;
      }

      /**
       * <code>int32 one_part_of = 4;</code>
       *
       * @param value The onePartOf to set.
       * @return This builder for chaining.
       */
      public Builder setOnePartOf(int value) {

        // Any int is accepted without range checks; negative values are valid and cost ten bytes
        // on the wire.
        onePartOf_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

      /**
       * <code>int32 one_part_of = 4;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearOnePartOf() {
        bitField0_ = (bitField0_ & ~0x00000008);
        onePartOf_ = 0;
        onChanged();
        return this;
      }

      private long tokenPosition_;

      /**
       * <code>int64 token_position = 5;</code>
       *
       * @return The tokenPosition.
       */
      @Override
      public long getTokenPosition() {
        return tokenPosition_;
      }

      /**
       * <code>int64 token_position = 5;</code>
       *
       * @param value The tokenPosition to set.
       * @return This builder for chaining.
       */
      public Builder setTokenPosition(long value) {

        // Any long is accepted; the stored value is written as an int64 varint when non-zero.
        tokenPosition_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }

      /**
       * <code>int64 token_position = 5;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearTokenPosition() {
        bitField0_ = (bitField0_ & ~0x00000010);
        tokenPosition_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Same dual String or ByteString storage as the message field, without volatile since a
       * builder is not shared.
       */
      private Object errorState_ = "";

      /**
       * <code>string error_state = 6;</code>
       *
       * @return The errorState.
       */
      public String getErrorState() {
        // Decodes cached bytes once and keeps the String so later reads skip the decode.
        Object ref = errorState_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          errorState_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }

      /**
       * <code>string error_state = 6;</code>
       *
       * @return The bytes for errorState.
       */
      public ByteString
      getErrorStateBytes() {
        // Encodes once and keeps the bytes for later byte access.
        Object ref = errorState_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8(
                          (String) ref);
          errorState_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * <code>string error_state = 6;</code>
       *
       * @param value The errorState to set.
       * @return This builder for chaining.
       */
      public Builder setErrorState(
              String value) {
        // Null is rejected because the field cannot represent absence; clearErrorState is the way
        // to unset it.
        if (value == null) {throw new NullPointerException();}
        errorState_ = value;
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }

      /**
       * <code>string error_state = 6;</code>
       *
       * @return This builder for chaining.
       */
      public Builder clearErrorState() {
        // Takes the default from the default instance rather than a literal, then drops the bit so
        // the value is not copied on build.
        errorState_ = getDefaultInstance().getErrorState();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }

      /**
       * <code>string error_state = 6;</code>
       *
       * @param value The bytes for errorState to set.
       * @return This builder for chaining.
       */
      public Builder setErrorStateBytes(
              ByteString value) {
        if (value == null) {throw new NullPointerException();}
        // checkByteStringIsUtf8 refuses bytes that are not valid UTF-8 before they are stored,
        // matching what parsing enforces.
        checkByteStringIsUtf8(value);
        errorState_ = value;
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
    }

    // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus)
    private static final SegmentStatus DEFAULT_INSTANCE;

    static {
      // Fails class initialization when the protobuf runtime on the classpath does not match what
      // this class was built against, before any instance exists.
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 34, 1, "",
              "SegmentStatus");
      // The one shared default instance; newBuilder, toBuilder and the merge short-cut all compare
      // against it by identity.
      DEFAULT_INSTANCE = new SegmentStatus();
    }

    public static SegmentStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * One stateless parser shared by all parseFrom methods and by parent messages reading nested
     * entries.
     */
    private static final Parser<SegmentStatus>
            PARSER = new AbstractParser<SegmentStatus>() {
      @Override
      public SegmentStatus parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        // Each parse starts from a fresh builder, so no state leaks between calls.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On malformed input the exception carries whatever was read so far as an unfinished
          // message, useful for diagnostics.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          // Uninitialized errors cannot occur for this type, but if raised they are converted to
          // the same protobuf exception type.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // Plain stream errors are wrapped as well, so every failure reaches the caller as
          // InvalidProtocolBufferException.
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
        }
        // Returns without an initialization check; none is needed since every instance is
        // initialized.
        return builder.buildPartial();
      }
    };

    public static Parser<SegmentStatus> parser() {
      // Exposes the shared parser, which the outer message's mergeFrom passes to readMessage for
      // field 6.
      return PARSER;
    }

    @Override
    public Parser<SegmentStatus> getParserForType() {
      return PARSER;
    }

    @Override
    public SegmentStatus getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  }

  /**
   * Field numbers 1 to 10 set both the hash mixing and the wire tags decoded in Builder.mergeFrom.
   */
  public static final int PROCESSOR_NAME_FIELD_NUMBER=1;
  /**
   * Holds a String or a ByteString and swaps to whichever form was last requested; volatile
   * publishes that swap to other threads.
   */
  @SuppressWarnings("serial")
  private volatile Object processorName_="";

  /**
   * <code>string processor_name = 1;</code>
   *
   * @return The processorName.
   */
  @Override
  public String getProcessorName(){
    // Reads once into a local so the type test and cast act on the same object even if another
    // thread swaps the field.
    Object ref=processorName_;
    if(ref instanceof String){
      return (String)ref;
    } else {
      ByteString bs=(ByteString)ref;
      // Decodes and caches; concurrent callers may each decode, but every one stores an equal
      // String.
      String s=bs.toStringUtf8();
      processorName_=s;
      return s;
    }
  }

  /**
   * <code>string processor_name = 1;</code>
   *
   * @return The bytes for processorName.
   */
  @Override
  public ByteString
  getProcessorNameBytes(){
    Object ref=processorName_;
    if(ref instanceof String){
      // Encodes once and caches so writeTo and size computation need not re-encode.
      ByteString b=ByteString.copyFromUtf8((String)ref);
      processorName_=b;
      return b;
    } else {
      return (ByteString)ref;
    }
  }

  public static final int MODE_FIELD_NUMBER=2;
  @SuppressWarnings("serial")
  private volatile Object mode_="";

  /**
   * <code>string mode = 2;</code>
   *
   * @return The mode.
   */
  @Override
  public String getMode(){
    // Same lazy conversion as the processor name, applied to the mode text.
    Object ref=mode_;
    if(ref instanceof String){
      return (String)ref;
    } else {
      ByteString bs=(ByteString)ref;
      String s=bs.toStringUtf8();
      mode_=s;
      return s;
    }
  }

  /**
   * <code>string mode = 2;</code>
   *
   * @return The bytes for mode.
   */
  @Override
  public ByteString
  getModeBytes(){
    Object ref=mode_;
    if(ref instanceof String){
      ByteString b=ByteString.copyFromUtf8((String)ref);
      mode_=b;
      return b;
    } else {
      return (ByteString)ref;
    }
  }

  public static final int ACTIVE_THREADS_FIELD_NUMBER=3;
  /**
   * Both thread counts are plain int32 values; nothing here checks that they are non-negative or
   * related to each other.
   */
  private int activeThreads_=0;

  /**
   * <code>int32 active_threads = 3;</code>
   *
   * @return The activeThreads.
   */
  @Override
  public int getActiveThreads(){
    return activeThreads_;
  }

  public static final int RUNNING_FIELD_NUMBER=4;
  /**
   * Running and error are independent flags; a message can have both true or both false.
   */
  private boolean running_=false;

  /**
   * <code>bool running = 4;</code>
   *
   * @return The running.
   */
  @Override
  public boolean getRunning(){
    return running_;
  }

  public static final int ERROR_FIELD_NUMBER=5;
  private boolean error_=false;

  /**
   * <code>bool error = 5;</code>
   *
   * @return The error.
   */
  @Override
  public boolean getError(){
    return error_;
  }

  public static final int SEGMENT_STATUS_FIELD_NUMBER=6;
  /**
   * Set only by the private constructors and Builder.buildPartial, to the shared empty list, an
   * unmodifiable wrapper or a list built by RepeatedFieldBuilder; the getters below hand it out
   * directly.
   */
  @SuppressWarnings("serial")
  private List<SegmentStatus> segmentStatus_;

  /**
   * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
   */
  @Override
  public List<SegmentStatus> getSegmentStatusList(){
    // Returns the stored list itself; it was made read-only before the message was built.
    return segmentStatus_;
  }

  /**
   * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
   */
  @Override
  public List<? extends SegmentStatusOrBuilder>
  getSegmentStatusOrBuilderList(){
    // The message elements double as their own OrBuilder views, so the same list serves both
    // getters.
    return segmentStatus_;
  }

  /**
   * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
   */
  @Override
  public int getSegmentStatusCount(){
    // Zero for a message built or parsed with no segment entries.
    return segmentStatus_.size();
  }

  /**
   * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
   */
  @Override
  public SegmentStatus getSegmentStatus(int index){
    // An index outside 0 to count minus one throws IndexOutOfBoundsException from the list.
    return segmentStatus_.get(index);
  }

  /**
   * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
   */
  @Override
  public SegmentStatusOrBuilder getSegmentStatusOrBuilder(
          int index){
    return segmentStatus_.get(index);
  }

  public static final int AVAILABLE_THREADS_FIELD_NUMBER=7;
  private int availableThreads_=0;

  /**
   * <code>int32 available_threads = 7;</code>
   *
   * @return The availableThreads.
   */
  @Override
  public int getAvailableThreads(){
    return availableThreads_;
  }

  public static final int TOKEN_STORE_IDENTIFIER_FIELD_NUMBER=8;
  @SuppressWarnings("serial")
  private volatile Object tokenStoreIdentifier_="";

  /**
   * <code>string token_store_identifier = 8;</code>
   *
   * @return The tokenStoreIdentifier.
   */
  @Override
  public String getTokenStoreIdentifier(){
    Object ref=tokenStoreIdentifier_;
    if(ref instanceof String){
      return (String)ref;
    } else {
      ByteString bs=(ByteString)ref;
      String s=bs.toStringUtf8();
      tokenStoreIdentifier_=s;
      return s;
    }
  }

  /**
   * <code>string token_store_identifier = 8;</code>
   *
   * @return The bytes for tokenStoreIdentifier.
   */
  @Override
  public ByteString
  getTokenStoreIdentifierBytes(){
    Object ref=tokenStoreIdentifier_;
    if(ref instanceof String){
      ByteString b=ByteString.copyFromUtf8((String)ref);
      tokenStoreIdentifier_=b;
      return b;
    } else {
      return (ByteString)ref;
    }
  }

  public static final int IS_STREAMING_PROCESSOR_FIELD_NUMBER=9;
  private boolean isStreamingProcessor_=false;

  /**
   * <code>bool is_streaming_processor = 9;</code>
   *
   * @return The isStreamingProcessor.
   */
  @Override
  public boolean getIsStreamingProcessor(){
    return isStreamingProcessor_;
  }

  public static final int LOAD_BALANCING_STRATEGY_NAME_FIELD_NUMBER=10;
  @SuppressWarnings("serial")
  private volatile Object loadBalancingStrategyName_="";

  /**
   * <code>string load_balancing_strategy_name = 10;</code>
   *
   * @return The loadBalancingStrategyName.
   */
  @Override
  public String getLoadBalancingStrategyName(){
    Object ref=loadBalancingStrategyName_;
    if(ref instanceof String){
      return (String)ref;
    } else {
      ByteString bs=(ByteString)ref;
      String s=bs.toStringUtf8();
      loadBalancingStrategyName_=s;
      return s;
    }
  }

  /**
   * <code>string load_balancing_strategy_name = 10;</code>
   *
   * @return The bytes for loadBalancingStrategyName.
   */
  @Override
  public ByteString
  getLoadBalancingStrategyNameBytes(){
    Object ref=loadBalancingStrategyName_;
    if(ref instanceof String){
      ByteString b=ByteString.copyFromUtf8((String)ref);
      loadBalancingStrategyName_=b;
      return b;
    } else {
      return (ByteString)ref;
    }
  }

  /**
   * Tri-state memo as in the nested type: -1 unchecked, 1 initialized, and no path here stores 0.
   */
  private byte memoizedIsInitialized=-1;

  @Override
  public final boolean isInitialized(){
    // No field is required, and the nested entries need no check either, so this ends up true on
    // every call.
    byte isInitialized=memoizedIsInitialized;
    if(isInitialized==1){
      return true;
    }
    if(isInitialized==0){
      return false;
    }

    memoizedIsInitialized=1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException{
    // Written in ascending field number order; strings, numbers and flags at their defaults are
    // skipped.
    if(!GeneratedMessage.isStringEmpty(processorName_)){
      GeneratedMessage.writeString(output,1,processorName_);
    }
    if(!GeneratedMessage.isStringEmpty(mode_)){
      GeneratedMessage.writeString(output,2,mode_);
    }
    if(activeThreads_!=0){
      output.writeInt32(3,activeThreads_);
    }
    if(running_!=false){
      output.writeBool(4,running_);
    }
    if(error_!=false){
      output.writeBool(5,error_);
    }
    // Every entry is written, default-valued ones too, each as its own length-delimited field 6
    // record, in list order.
    for(int i=0;i<segmentStatus_.size();i++){
      output.writeMessage(6,segmentStatus_.get(i));
    }
    if(availableThreads_!=0){
      output.writeInt32(7,availableThreads_);
    }
    if(!GeneratedMessage.isStringEmpty(tokenStoreIdentifier_)){
      GeneratedMessage.writeString(output,8,tokenStoreIdentifier_);
    }
    if(isStreamingProcessor_!=false){
      output.writeBool(9,isStreamingProcessor_);
    }
    if(!GeneratedMessage.isStringEmpty(loadBalancingStrategyName_)){
      GeneratedMessage.writeString(output,10,loadBalancingStrategyName_);
    }
    // Unknown fields go last so data for fields this type does not know is kept on re-write.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize(){
    // The message is immutable, so the size is computed once and cached in memoizedSize, whose -1
    // means not yet computed.
    int size=memoizedSize;
    if(size!=-1){
      return size;
    }

    size=0;
    if(!GeneratedMessage.isStringEmpty(processorName_)){
      size+=GeneratedMessage.computeStringSize(1,processorName_);
    }
    if(!GeneratedMessage.isStringEmpty(mode_)){
      size+=GeneratedMessage.computeStringSize(2,mode_);
    }
    if(activeThreads_!=0){
      size+=CodedOutputStream.computeInt32Size(3,activeThreads_);
    }
    if(running_!=false){
      size+=CodedOutputStream.computeBoolSize(4,running_);
    }
    if(error_!=false){
      size+=CodedOutputStream.computeBoolSize(5,error_);
    }
    for(int i=0;i<segmentStatus_.size();i++){
      // Each entry costs tag plus length prefix plus its own size: an entry with segment id 3 and
      // caught up true is 4 bytes, so it adds 1 + 1 + 4 = 6 bytes.
      size+=CodedOutputStream.computeMessageSize(6,segmentStatus_.get(i));
    }
    if(availableThreads_!=0){
      size+=CodedOutputStream.computeInt32Size(7,availableThreads_);
    }
    if(!GeneratedMessage.isStringEmpty(tokenStoreIdentifier_)){
      size+=GeneratedMessage.computeStringSize(8,tokenStoreIdentifier_);
    }
    if(isStreamingProcessor_!=false){
      size+=CodedOutputStream.computeBoolSize(9,isStreamingProcessor_);
    }
    if(!GeneratedMessage.isStringEmpty(loadBalancingStrategyName_)){
      size+=GeneratedMessage.computeStringSize(10,loadBalancingStrategyName_);
    }
    // Includes unknown fields so the size equals exactly what writeTo produces.
    size+=getUnknownFields().getSerializedSize();
    memoizedSize=size;
    return size;
  }

  @Override
  public boolean equals(final Object obj){
    if(obj==this){
      return true;
    }
    // Objects of other types are handed to the base class comparison.
    if(!(obj instanceof EventProcessorInfo)){
      return super.equals(obj);
    }
    EventProcessorInfo other=(EventProcessorInfo)obj;

    // String fields compare by decoded text, so differing storage forms do not affect equality.
    if(!getProcessorName()
                       .equals(other.getProcessorName())){
      return false;
    }
    if(!getMode()
                       .equals(other.getMode())){
      return false;
    }
    if(getActiveThreads()
               != other.getActiveThreads()){
      return false;
    }
    if(getRunning()
               != other.getRunning()){
      return false;
    }
    if(getError()
               != other.getError()){
      return false;
    }
    // List equality compares entries in order, so the same segments in a different order make the
    // messages unequal.
    if(!getSegmentStatusList()
                       .equals(other.getSegmentStatusList())){
      return false;
    }
    if(getAvailableThreads()
               != other.getAvailableThreads()){
      return false;
    }
    if(!getTokenStoreIdentifier()
                       .equals(other.getTokenStoreIdentifier())){
      return false;
    }
    if(getIsStreamingProcessor()
               != other.getIsStreamingProcessor()){
      return false;
    }
    if(!getLoadBalancingStrategyName()
                       .equals(other.getLoadBalancingStrategyName())){
      return false;
    }
    // Unknown fields must match as well.
    if(!getUnknownFields().equals(other.getUnknownFields())){
      return false;
    }
    return true;
  }

  @Override
  public int hashCode(){
    // Zero marks not yet computed, so a true hash of zero is recomputed each time, giving the same
    // result.
    if(memoizedHashCode!=0){
      return memoizedHashCode;
    }
    int hash=41;
    hash=(19*hash)+getDescriptor().hashCode();
    hash=(37*hash)+PROCESSOR_NAME_FIELD_NUMBER;
    hash=(53*hash)+getProcessorName().hashCode();
    hash=(37*hash)+MODE_FIELD_NUMBER;
    hash=(53*hash)+getMode().hashCode();
    hash=(37*hash)+ACTIVE_THREADS_FIELD_NUMBER;
    hash=(53*hash)+getActiveThreads();
    hash=(37*hash)+RUNNING_FIELD_NUMBER;
    hash=(53*hash)+Internal.hashBoolean(getRunning());
    hash=(37*hash)+ERROR_FIELD_NUMBER;
    hash=(53*hash)+Internal.hashBoolean(getError());
    // An empty list adds nothing, not even its field number, so it hashes as if the field were
    // absent.
    if(getSegmentStatusCount()>0){
      hash=(37*hash)+SEGMENT_STATUS_FIELD_NUMBER;
      hash=(53*hash)+getSegmentStatusList().hashCode();
    }
    hash=(37*hash)+AVAILABLE_THREADS_FIELD_NUMBER;
    hash=(53*hash)+getAvailableThreads();
    hash=(37*hash)+TOKEN_STORE_IDENTIFIER_FIELD_NUMBER;
    hash=(53*hash)+getTokenStoreIdentifier().hashCode();
    hash=(37*hash)+IS_STREAMING_PROCESSOR_FIELD_NUMBER;
    hash=(53*hash)+Internal.hashBoolean(getIsStreamingProcessor());
    hash=(37*hash)+LOAD_BALANCING_STRATEGY_NAME_FIELD_NUMBER;
    hash=(53*hash)+getLoadBalancingStrategyName().hashCode();
    // Unknown fields take part, matching equals, so equal messages get equal hashes.
    hash=(29*hash)+getUnknownFields().hashCode();
    memoizedHashCode=hash;
    return hash;
  }

  public static EventProcessorInfo parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException{
    // All parseFrom overloads delegate to PARSER and differ only in input source and whether an
    // extension registry is passed.
    return PARSER.parseFrom(data);
  }

  public static EventProcessorInfo parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException{
    return PARSER.parseFrom(data,extensionRegistry);
  }

  public static EventProcessorInfo parseFrom(ByteString data)
          throws InvalidProtocolBufferException{
    return PARSER.parseFrom(data);
  }

  public static EventProcessorInfo parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException{
    return PARSER.parseFrom(data,extensionRegistry);
  }

  public static EventProcessorInfo parseFrom(byte[] data)
          throws InvalidProtocolBufferException{
    return PARSER.parseFrom(data);
  }

  public static EventProcessorInfo parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException{
    return PARSER.parseFrom(data,extensionRegistry);
  }

  public static EventProcessorInfo parseFrom(InputStream input)
          throws IOException{
    // Stream variants surface underlying read failures as IOException instead of wrapping them.
    return GeneratedMessage
                    .parseWithIOException(PARSER,input);
  }

  public static EventProcessorInfo parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException{
    return GeneratedMessage
                    .parseWithIOException(PARSER,input,extensionRegistry);
  }

  public static EventProcessorInfo parseDelimitedFrom(InputStream input)
          throws IOException{
    // Reads a varint length prefix, then that many bytes, so one stream can carry many messages
    // back to back.
    return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER,input);
  }

  public static EventProcessorInfo parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException{
    return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER,input,extensionRegistry);
  }

  public static EventProcessorInfo parseFrom(
          CodedInputStream input)
          throws IOException{
    return GeneratedMessage
                    .parseWithIOException(PARSER,input);
  }

  public static EventProcessorInfo parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException{
    return GeneratedMessage
                    .parseWithIOException(PARSER,input,extensionRegistry);
  }

  @Override
  public Builder newBuilderForType(){
    return newBuilder();
  }

  public static Builder newBuilder(){
    // Starts from DEFAULT_INSTANCE, whose toBuilder returns an empty Builder without merging.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(EventProcessorInfo prototype){
    // Only non-default values are merged, but the builder starts at defaults, so the result still
    // matches the prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  public Builder toBuilder(){
    // The default instance needs no merge; anything else is copied in through
    // mergeFrom(EventProcessorInfo).
    return this==DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
          BuilderParent parent){
    // Builds one tied to a parent builder so that edits here mark the parent as changed.
    Builder builder=new Builder(parent);
    return builder;
  }

  /**
   * Protobuf type {@code io.obrelia.axonserver.grpc.control.EventProcessorInfo}
   */
  public static final class Builder extends
                                    GeneratedMessage.Builder<Builder> implements
                                                                      // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.control.EventProcessorInfo)
                                                                      EventProcessorInfoOrBuilder{
    public static final Descriptors.Descriptor
    getDescriptor(){
      // Static descriptor lookup for code holding only the Builder class.
      return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable(){
      // Binds reflective accessors for the outer message and this builder on first use.
      return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_fieldAccessorTable
                      .ensureFieldAccessorsInitialized(
                              EventProcessorInfo.class,Builder.class);
    }

    // Construct using io.obrelia.axonserver.grpc.control.EventProcessorInfo.newBuilder()
    private Builder(){

    }

    private Builder(
            BuilderParent parent){
      // Stores the parent in the base builder for onChanged to notify.
      super(parent);

    }

    @Override
    public Builder clear(){
      // Resets base state such as unknown fields, then each field; the mask goes to zero so a
      // following build copies only defaults.
      super.clear();
      bitField0_=0;
      processorName_="";
      mode_="";
      activeThreads_=0;
      running_=false;
      error_=false;
      // In plain list mode the list is swapped for the shared empty list; once a
      // RepeatedFieldBuilder exists, the list stays null and the field builder is emptied instead.
      if(segmentStatusBuilder_==null){
        segmentStatus_=Collections.emptyList();
      } else {
        segmentStatus_=null;
        segmentStatusBuilder_.clear();
      }
      // Bit 0x20 means this builder owns a private mutable list; clearing it forces a copy before
      // the next add.
      bitField0_=(bitField0_&~0x00000020);
      availableThreads_=0;
      tokenStoreIdentifier_="";
      isStreamingProcessor_=false;
      loadBalancingStrategyName_="";
      return this;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType(){
      return Control.internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor;
    }

    @Override
    public EventProcessorInfo getDefaultInstanceForType(){
      return EventProcessorInfo.getDefaultInstance();
    }

    @Override
    public EventProcessorInfo build(){
      // The outer message always reports itself initialized, so build never throws here and
      // matches buildPartial.
      EventProcessorInfo result=buildPartial();
      if(!result.isInitialized()){
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public EventProcessorInfo buildPartial(){
      // The list is handled before the scalar copy, and the scalar copy runs only when some bit is
      // set.
      EventProcessorInfo result=new EventProcessorInfo(this);
      buildPartialRepeatedFields(result);
      if(bitField0_!=0){buildPartial0(result);}
      // Marks the builder as having produced a message so later edits will notify a parent again.
      onBuilt();
      return result;
    }

    /**
     * Moves the segment list into the message in whichever mode the builder is in.
     */
    private void buildPartialRepeatedFields(EventProcessorInfo result){
      if(segmentStatusBuilder_==null){
        if(((bitField0_&0x00000020)!=0)){
          // Wraps the list read-only and drops ownership, so the message and builder share it and
          // the next builder edit copies first, leaving the built message unchanged.
          segmentStatus_=Collections.unmodifiableList(segmentStatus_);
          bitField0_=(bitField0_&~0x00000020);
        }
        // When ownership was already dropped, the list is either the shared empty list or a
        // read-only one handed over before, so it can be shared as it stands.
        result.segmentStatus_=segmentStatus_;
      } else {
        // In field-builder mode the RepeatedFieldBuilder assembles the final list of built
        // entries.
        result.segmentStatus_=segmentStatusBuilder_.build();
      }
    }

    /**
     * Bits 0x01 to 0x10 are fields 1 to 5 and 0x40 to 0x200 are fields 7 to 10; 0x20 is skipped
     * because it marks list ownership, not presence. E.g. setMode plus setAvailableThreads gives
     * 0x42.
     */
    private void buildPartial0(EventProcessorInfo result){
      int from_bitField0_=bitField0_;
      if(((from_bitField0_&0x00000001)!=0)){
        result.processorName_=processorName_;
      }
      if(((from_bitField0_&0x00000002)!=0)){
        result.mode_=mode_;
      }
      if(((from_bitField0_&0x00000004)!=0)){
        result.activeThreads_=activeThreads_;
      }
      if(((from_bitField0_&0x00000008)!=0)){
        result.running_=running_;
      }
      if(((from_bitField0_&0x00000010)!=0)){
        result.error_=error_;
      }
      if(((from_bitField0_&0x00000040)!=0)){
        result.availableThreads_=availableThreads_;
      }
      if(((from_bitField0_&0x00000080)!=0)){
        result.tokenStoreIdentifier_=tokenStoreIdentifier_;
      }
      if(((from_bitField0_&0x00000100)!=0)){
        result.isStreamingProcessor_=isStreamingProcessor_;
      }
      if(((from_bitField0_&0x00000200)!=0)){
        result.loadBalancingStrategyName_=loadBalancingStrategyName_;
      }
    }

    @Override
    public Builder mergeFrom(Message other){
      // A typed EventProcessorInfo takes the fast path; other messages go through the base class's
      // merge.
      if(other instanceof EventProcessorInfo){
        return mergeFrom((EventProcessorInfo)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(EventProcessorInfo other){
      // Merging the default instance is a no-op and returns at once.
      if(other==EventProcessorInfo.getDefaultInstance())
        return this;
      // Non-empty strings are copied as their raw stored objects with the bit set, bypassing the
      // setters and their UTF-8 checks.
      if(!other.getProcessorName().isEmpty()){
        processorName_=other.processorName_;
        bitField0_|=0x00000001;
        onChanged();
      }
      if(!other.getMode().isEmpty()){
        mode_=other.mode_;
        bitField0_|=0x00000002;
        onChanged();
      }
      // Scalars are copied only when non-default, so merging cannot reset a field to 0 or false.
      if(other.getActiveThreads()!=0){
        setActiveThreads(other.getActiveThreads());
      }
      if(other.getRunning()!=false){
        setRunning(other.getRunning());
      }
      if(other.getError()!=false){
        setError(other.getError());
      }
      // Repeated entries are concatenated: the other message's segments go after any already in
      // the builder.
      if(segmentStatusBuilder_==null){
        if(!other.segmentStatus_.isEmpty()){
          // With nothing of its own, the builder adopts the other message's read-only list and
          // drops ownership; e.g. adopting three entries then calling addSegmentStatus copies them
          // to a new ArrayList and appends a fourth.
          if(segmentStatus_.isEmpty()){
            segmentStatus_=other.segmentStatus_;
            bitField0_=(bitField0_&~0x00000020);
          } else {
            // Already holding entries, the builder gets a private copy if needed and then appends
            // all of the other's.
            ensureSegmentStatusIsMutable();
            segmentStatus_.addAll(other.segmentStatus_);
          }
          onChanged();
        }
      } else {
        if(!other.segmentStatus_.isEmpty()){
          // An empty field builder is discarded and the other message's list adopted in plain
          // mode; a new field builder is made only when the alwaysUseFieldBuilders flag asks for
          // one.
          if(segmentStatusBuilder_.isEmpty()){
            segmentStatusBuilder_.dispose();
            segmentStatusBuilder_=null;
            segmentStatus_=other.segmentStatus_;
            bitField0_=(bitField0_&~0x00000020);
            segmentStatusBuilder_=
                    alwaysUseFieldBuilders?
                    internalGetSegmentStatusFieldBuilder():null;
          } else {
            // A non-empty field builder keeps its entries and appends the other message's.
            segmentStatusBuilder_.addAllMessages(other.segmentStatus_);
          }
        }
      }
      if(other.getAvailableThreads()!=0){
        setAvailableThreads(other.getAvailableThreads());
      }
      if(!other.getTokenStoreIdentifier().isEmpty()){
        tokenStoreIdentifier_=other.tokenStoreIdentifier_;
        bitField0_|=0x00000080;
        onChanged();
      }
      if(other.getIsStreamingProcessor()!=false){
        setIsStreamingProcessor(other.getIsStreamingProcessor());
      }
      if(!other.getLoadBalancingStrategyName().isEmpty()){
        loadBalancingStrategyName_=other.loadBalancingStrategyName_;
        bitField0_|=0x00000200;
        onChanged();
      }
      // Unknown fields merge as well, then one onChanged reports the whole merge.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized(){
      // No required fields, so the builder is always ready to build.
      return true;
    }

    @Override
    public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException{
      // A null registry is rejected before any bytes are read.
      if(extensionRegistry==null){
        throw new NullPointerException();
      }
      try {
        boolean done=false;
        while(!done){
          // Tags pack field number and wire type: 10, 18, 66 and 82 are the length-delimited
          // strings of fields 1, 2, 8 and 10; 24, 32, 40, 56 and 72 are varints of fields 3, 4, 5,
          // 7 and 9; 50 is a field 6 entry.
          int tag=input.readTag();
          switch(tag){
            case 0:
              done=true;
              break;
            case 10: {
              // readStringRequireUtf8 throws on malformed UTF-8; a repeated scalar field on the
              // wire keeps its last value.
              processorName_=input.readStringRequireUtf8();
              bitField0_|=0x00000001;
              break;
            } // case 10
            case 18: {
              mode_=input.readStringRequireUtf8();
              bitField0_|=0x00000002;
              break;
            } // case 18
            case 24: {
              activeThreads_=input.readInt32();
              bitField0_|=0x00000004;
              break;
            } // case 24
            case 32: {
              running_=input.readBool();
              bitField0_|=0x00000008;
              break;
            } // case 32
            case 40: {
              error_=input.readBool();
              bitField0_|=0x00000010;
              break;
            } // case 40
            case 50: {
              // Each tag 50 record is parsed as one complete SegmentStatus and appended, so
              // entries keep their wire order and repeats add rather than replace.
              SegmentStatus m=
                      input.readMessage(
                              SegmentStatus.parser(),
                              extensionRegistry);
              // Appends in whichever mode is current, copying the list first in plain mode if the
              // builder does not own it.
              if(segmentStatusBuilder_==null){
                ensureSegmentStatusIsMutable();
                segmentStatus_.add(m);
              } else {
                segmentStatusBuilder_.addMessage(m);
              }
              break;
            } // case 50
            case 56: {
              availableThreads_=input.readInt32();
              bitField0_|=0x00000040;
              break;
            } // case 56
            case 66: {
              tokenStoreIdentifier_=input.readStringRequireUtf8();
              bitField0_|=0x00000080;
              break;
            } // case 66
            case 72: {
              isStreamingProcessor_=input.readBool();
              bitField0_|=0x00000100;
              break;
            } // case 72
            case 82: {
              loadBalancingStrategyName_=input.readStringRequireUtf8();
              bitField0_|=0x00000200;
              break;
            } // case 82
            default: {
              // Unknown tags are kept for re-serialisation; false means an end-group tag closed
              // this message.
              if(!super.parseUnknownField(input,extensionRegistry,tag)){
                done=true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch(InvalidProtocolBufferException e){
        // Parse errors wrapping an IOException are unwrapped so the caller sees the real stream
        // failure.
        throw e.unwrapIOException();
      } finally {
        // Runs even on failure, so a parent builder learns that this one was changed by a partial
        // parse.
        onChanged();
      }
      return this;
    }

    /**
     * Bits 0x01 to 0x10 mark fields 1 to 5 as set, 0x20 marks that segmentStatus_ is a private
     * mutable list, and 0x40 to 0x200 mark fields 7 to 10.
     */
    private int bitField0_;

    /**
     * Either a String or a ByteString, swapped to the form last requested; no volatile since
     * builders are not shared.
     */
    private Object processorName_="";

    /**
     * <code>string processor_name = 1;</code>
     *
     * @return The processorName.
     */
    public String getProcessorName(){
      // Decodes cached bytes once and keeps the String for later reads.
      Object ref=processorName_;
      if(!(ref instanceof String)){
        ByteString bs=(ByteString)ref;
        String s=bs.toStringUtf8();
        processorName_=s;
        return s;
      } else {
        return (String)ref;
      }
    }

    /**
     * <code>string processor_name = 1;</code>
     *
     * @return The bytes for processorName.
     */
    public ByteString
    getProcessorNameBytes(){
      // Encodes once and keeps the bytes for later byte access.
      Object ref=processorName_;
      if(ref instanceof String){
        ByteString b=
                ByteString.copyFromUtf8(
                        (String)ref);
        processorName_=b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    /**
     * <code>string processor_name = 1;</code>
     *
     * @param value The processorName to set.
     * @return This builder for chaining.
     */
    public Builder setProcessorName(
            String value){
      // Null is rejected; clearProcessorName is the way to return to the default.
      if(value==null){throw new NullPointerException();}
      processorName_=value;
      bitField0_|=0x00000001;
      onChanged();
      return this;
    }

    /**
     * <code>string processor_name = 1;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearProcessorName(){
      // Takes the default from the default instance, then drops the bit so build leaves the
      // message default in place.
      processorName_=getDefaultInstance().getProcessorName();
      bitField0_=(bitField0_&~0x00000001);
      onChanged();
      return this;
    }

    /**
     * <code>string processor_name = 1;</code>
     *
     * @param value The bytes for processorName to set.
     * @return This builder for chaining.
     */
    public Builder setProcessorNameBytes(
            ByteString value){
      if(value==null){throw new NullPointerException();}
      // Bytes that are not valid UTF-8 are refused before storing, matching what parsing enforces.
      checkByteStringIsUtf8(value);
      processorName_=value;
      bitField0_|=0x00000001;
      onChanged();
      return this;
    }

    private Object mode_="";

    /**
     * <code>string mode = 2;</code>
     *
     * @return The mode.
     */
    public String getMode(){
      // Same lazy decode and cache as the processor name.
      Object ref=mode_;
      if(!(ref instanceof String)){
        ByteString bs=(ByteString)ref;
        String s=bs.toStringUtf8();
        mode_=s;
        return s;
      } else {
        return (String)ref;
      }
    }

    /**
     * <code>string mode = 2;</code>
     *
     * @return The bytes for mode.
     */
    public ByteString
    getModeBytes(){
      Object ref=mode_;
      if(ref instanceof String){
        ByteString b=
                ByteString.copyFromUtf8(
                        (String)ref);
        mode_=b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    /**
     * <code>string mode = 2;</code>
     *
     * @param value The mode to set.
     * @return This builder for chaining.
     */
    public Builder setMode(
            String value){
      // Null is rejected; the text itself is not checked against any set of allowed modes.
      if(value==null){throw new NullPointerException();}
      mode_=value;
      bitField0_|=0x00000002;
      onChanged();
      return this;
    }

    /**
     * <code>string mode = 2;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearMode(){
      // Resets to the default instance's value and drops the bit.
      mode_=getDefaultInstance().getMode();
      bitField0_=(bitField0_&~0x00000002);
      onChanged();
      return this;
    }

    /**
     * <code>string mode = 2;</code>
     *
     * @param value The bytes for mode to set.
     * @return This builder for chaining.
     */
    public Builder setModeBytes(
            ByteString value){
      if(value==null){throw new NullPointerException();}
      // Refuses bytes that are not valid UTF-8 before storing them.
      checkByteStringIsUtf8(value);
      mode_=value;
      bitField0_|=0x00000002;
      onChanged();
      return this;
    }

    private int activeThreads_;

    /**
     * <code>int32 active_threads = 3;</code>
     *
     * @return The activeThreads.
     */
    @Override
    public int getActiveThreads(){
      return activeThreads_;
    }

    /**
     * <code>int32 active_threads = 3;</code>
     *
     * @param value The activeThreads to set.
     * @return This builder for chaining.
     */
    public Builder setActiveThreads(int value){

      // Any int is accepted; a negative count would be written as a ten-byte varint.
      activeThreads_=value;
      bitField0_|=0x00000004;
      onChanged();
      return this;
    }

    /**
     * <code>int32 active_threads = 3;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearActiveThreads(){
      // Drops the bit first so build ignores the field, then zeroes the value.
      bitField0_=(bitField0_&~0x00000004);
      activeThreads_=0;
      onChanged();
      return this;
    }

    private boolean running_;

    /**
     * <code>bool running = 4;</code>
     *
     * @return The running.
     */
    @Override
    public boolean getRunning(){
      return running_;
    }

    /**
     * <code>bool running = 4;</code>
     *
     * @param value The running to set.
     * @return This builder for chaining.
     */
    public Builder setRunning(boolean value){

      // Store, mark bit 0x08, notify parent: the same order every scalar setter follows.
      running_=value;
      bitField0_|=0x00000008;
      onChanged();
      return this;
    }

    /**
     * <code>bool running = 4;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearRunning(){
      bitField0_=(bitField0_&~0x00000008);
      running_=false;
      onChanged();
      return this;
    }

    private boolean error_;

    /**
     * <code>bool error = 5;</code>
     *
     * @return The error.
     */
    @Override
    public boolean getError(){
      return error_;
    }

    /**
     * <code>bool error = 5;</code>
     *
     * @param value The error to set.
     * @return This builder for chaining.
     */
    public Builder setError(boolean value){

      // Independent of running_; nothing ties the two flags together.
      error_=value;
      bitField0_|=0x00000010;
      onChanged();
      return this;
    }

    /**
     * <code>bool error = 5;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearError(){
      bitField0_=(bitField0_&~0x00000010);
      error_=false;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list; the ownership bit 0x20 stays clear until the
     * first edit makes a private copy.
     */
    private List<SegmentStatus> segmentStatus_=
            Collections.emptyList();

    /**
     * Copy on write: a list not owned by this builder, whether the shared empty list, an adopted
     * one or one handed to a built message, is copied into a new ArrayList before any change.
     */
    private void ensureSegmentStatusIsMutable(){
      if(!((bitField0_&0x00000020)!=0)){
        segmentStatus_=new ArrayList<SegmentStatus>(segmentStatus_);
        bitField0_|=0x00000020;
      }
    }

    /**
     * Null until a nested-builder accessor is called; once set, segmentStatus_ is null and every
     * list method routes through this field builder instead.
     */
    private RepeatedFieldBuilder<
            SegmentStatus,SegmentStatus.Builder,SegmentStatusOrBuilder> segmentStatusBuilder_;

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public List<SegmentStatus> getSegmentStatusList(){
      if(segmentStatusBuilder_==null){
        // Returns a read-only view so callers cannot bypass the ownership bit and change a shared
        // list.
        return Collections.unmodifiableList(segmentStatus_);
      } else {
        return segmentStatusBuilder_.getMessageList();
      }
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public int getSegmentStatusCount(){
      if(segmentStatusBuilder_==null){
        // Counts from whichever store is active; the two never hold entries at the same time.
        return segmentStatus_.size();
      } else {
        return segmentStatusBuilder_.getCount();
      }
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public SegmentStatus getSegmentStatus(int index){
      if(segmentStatusBuilder_==null){
        return segmentStatus_.get(index);
      } else {
        return segmentStatusBuilder_.getMessage(index);
      }
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder setSegmentStatus(
            int index,SegmentStatus value){
      if(segmentStatusBuilder_==null){
        // Null is rejected in plain mode before the list is copied, so a failed call leaves the
        // builder unchanged.
        if(value==null){
          throw new NullPointerException();
        }
        ensureSegmentStatusIsMutable();
        // An index outside the list throws from List.set, after the private copy was already made.
        segmentStatus_.set(index,value);
        onChanged();
      } else {
        segmentStatusBuilder_.setMessage(index,value);
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder setSegmentStatus(
            int index,SegmentStatus.Builder builderForValue){
      if(segmentStatusBuilder_==null){
        ensureSegmentStatusIsMutable();
        // builderForValue is built at once, so later edits to that builder do not show up here.
        segmentStatus_.set(index,builderForValue.build());
        onChanged();
      } else {
        segmentStatusBuilder_.setMessage(index,builderForValue.build());
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder addSegmentStatus(SegmentStatus value){
      if(segmentStatusBuilder_==null){
        if(value==null){
          throw new NullPointerException();
        }
        ensureSegmentStatusIsMutable();
        // Appends at the end after making sure the list is privately owned.
        segmentStatus_.add(value);
        onChanged();
      } else {
        segmentStatusBuilder_.addMessage(value);
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder addSegmentStatus(
            int index,SegmentStatus value){
      if(segmentStatusBuilder_==null){
        if(value==null){
          throw new NullPointerException();
        }
        ensureSegmentStatusIsMutable();
        // Valid indexes run from 0 to the current count inclusive; inserting shifts later entries
        // up by one.
        segmentStatus_.add(index,value);
        onChanged();
      } else {
        segmentStatusBuilder_.addMessage(index,value);
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder addSegmentStatus(
            SegmentStatus.Builder builderForValue){
      if(segmentStatusBuilder_==null){
        ensureSegmentStatusIsMutable();
        // Builds the supplied builder now and stores the resulting message, not the builder.
        segmentStatus_.add(builderForValue.build());
        onChanged();
      } else {
        segmentStatusBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder addSegmentStatus(
            int index,SegmentStatus.Builder builderForValue){
      if(segmentStatusBuilder_==null){
        ensureSegmentStatusIsMutable();
        segmentStatus_.add(index,builderForValue.build());
        onChanged();
      } else {
        segmentStatusBuilder_.addMessage(index,builderForValue.build());
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder addAllSegmentStatus(
            Iterable<? extends SegmentStatus> values){
      if(segmentStatusBuilder_==null){
        ensureSegmentStatusIsMutable();
        // Appends every element of the iterable in iteration order to the privately owned list.
        AbstractMessageLite.Builder.addAll(
                values,segmentStatus_);
        onChanged();
      } else {
        segmentStatusBuilder_.addAllMessages(values);
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder clearSegmentStatus(){
      if(segmentStatusBuilder_==null){
        // Swaps back to the shared empty list and drops ownership rather than clearing in place,
        // so a list shared with a built message stays intact.
        segmentStatus_=Collections.emptyList();
        bitField0_=(bitField0_&~0x00000020);
        onChanged();
      } else {
        segmentStatusBuilder_.clear();
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public Builder removeSegmentStatus(int index){
      if(segmentStatusBuilder_==null){
        ensureSegmentStatusIsMutable();
        // Copies first if needed, so removing never alters a list shared with a built message.
        segmentStatus_.remove(index);
        onChanged();
      } else {
        segmentStatusBuilder_.remove(index);
      }
      return this;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public SegmentStatus.Builder getSegmentStatusBuilder(
            int index){
      // Switches the builder to field-builder mode for good; the returned nested builder edits the
      // entry in place.
      return internalGetSegmentStatusFieldBuilder().getBuilder(index);
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public SegmentStatusOrBuilder getSegmentStatusOrBuilder(
            int index){
      if(segmentStatusBuilder_==null){
        // In plain mode the stored message itself serves as the OrBuilder view.
        return segmentStatus_.get(index);
      } else {
        return segmentStatusBuilder_.getMessageOrBuilder(index);
      }
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public List<? extends SegmentStatusOrBuilder>
    getSegmentStatusOrBuilderList(){
      if(segmentStatusBuilder_!=null){
        // In field-builder mode entries may be live builders, so this list can reflect edits not
        // yet built.
        return segmentStatusBuilder_.getMessageOrBuilderList();
      } else {
        return Collections.unmodifiableList(segmentStatus_);
      }
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public SegmentStatus.Builder addSegmentStatusBuilder(){
      // Appends an entry starting from default values and returns its builder; edits to it appear
      // in this list and in later builds.
      return internalGetSegmentStatusFieldBuilder().addBuilder(
              SegmentStatus.getDefaultInstance());
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public SegmentStatus.Builder addSegmentStatusBuilder(
            int index){
      // Inserts a default entry at the index, shifting later ones, and returns its builder.
      return internalGetSegmentStatusFieldBuilder().addBuilder(
              index,SegmentStatus.getDefaultInstance());
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus segment_status = 6;</code>
     */
    public List<SegmentStatus.Builder>
    getSegmentStatusBuilderList(){
      // Forces field-builder mode and exposes one builder per entry.
      return internalGetSegmentStatusFieldBuilder().getBuilderList();
    }

    private
    RepeatedFieldBuilder<
            SegmentStatus,SegmentStatus.Builder,
            SegmentStatusOrBuilder>
    internalGetSegmentStatusFieldBuilder(){
      // Creates the field builder only once, seeding it from the current list.
      if(segmentStatusBuilder_==null){
        segmentStatusBuilder_=
                new RepeatedFieldBuilder<
                        SegmentStatus,SegmentStatus.Builder,
                        SegmentStatusOrBuilder>(
                        segmentStatus_,
                        ((bitField0_&0x00000020)!=0),
                        getParentForChildren(),
                        isClean());
        // The field builder now owns the entries; nulling the list keeps any path from reading a
        // stale copy.
        segmentStatus_=null;
      }
      return segmentStatusBuilder_;
    }

    private int availableThreads_;

    /**
     * <code>int32 available_threads = 7;</code>
     *
     * @return The availableThreads.
     */
    @Override
    public int getAvailableThreads(){
      return availableThreads_;
    }

    /**
     * <code>int32 available_threads = 7;</code>
     *
     * @param value The availableThreads to set.
     * @return This builder for chaining.
     */
    public Builder setAvailableThreads(int value){

      // Any int is accepted and marks bit 0x40, the first bit after the list-ownership bit.
      availableThreads_=value;
      bitField0_|=0x00000040;
      onChanged();
      return this;
    }

    /**
     * <code>int32 available_threads = 7;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearAvailableThreads(){
      // Drops bit 0x40 and zeroes the value so build leaves the default.
      bitField0_=(bitField0_&~0x00000040);
      availableThreads_=0;
      onChanged();
      return this;
    }

    private Object tokenStoreIdentifier_="";

    /**
     * <code>string token_store_identifier = 8;</code>
     *
     * @return The tokenStoreIdentifier.
     */
    public String getTokenStoreIdentifier(){
      // Same lazy decode and cache as the other string fields.
      Object ref=tokenStoreIdentifier_;
      if(!(ref instanceof String)){
        ByteString bs=(ByteString)ref;
        String s=bs.toStringUtf8();
        tokenStoreIdentifier_=s;
        return s;
      } else {
        return (String)ref;
      }
    }

    /**
     * <code>string token_store_identifier = 8;</code>
     *
     * @return The bytes for tokenStoreIdentifier.
     */
    public ByteString
    getTokenStoreIdentifierBytes(){
      Object ref=tokenStoreIdentifier_;
      if(ref instanceof String){
        ByteString b=
                ByteString.copyFromUtf8(
                        (String)ref);
        tokenStoreIdentifier_=b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    /**
     * <code>string token_store_identifier = 8;</code>
     *
     * @param value The tokenStoreIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setTokenStoreIdentifier(
            String value){
      // Null is rejected; use clearTokenStoreIdentifier to unset.
      if(value==null){throw new NullPointerException();}
      tokenStoreIdentifier_=value;
      bitField0_|=0x00000080;
      onChanged();
      return this;
    }

    /**
     * <code>string token_store_identifier = 8;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearTokenStoreIdentifier(){
      // Restores the default instance's value and drops bit 0x80.
      tokenStoreIdentifier_=getDefaultInstance().getTokenStoreIdentifier();
      bitField0_=(bitField0_&~0x00000080);
      onChanged();
      return this;
    }

    /**
     * <code>string token_store_identifier = 8;</code>
     *
     * @param value The bytes for tokenStoreIdentifier to set.
     * @return This builder for chaining.
     */
    public Builder setTokenStoreIdentifierBytes(
            ByteString value){
      if(value==null){throw new NullPointerException();}
      // Refuses bytes that are not valid UTF-8 before storing.
      checkByteStringIsUtf8(value);
      tokenStoreIdentifier_=value;
      bitField0_|=0x00000080;
      onChanged();
      return this;
    }

    private boolean isStreamingProcessor_;

    /**
     * <code>bool is_streaming_processor = 9;</code>
     *
     * @return The isStreamingProcessor.
     */
    @Override
    public boolean getIsStreamingProcessor(){
      return isStreamingProcessor_;
    }

    /**
     * <code>bool is_streaming_processor = 9;</code>
     *
     * @param value The isStreamingProcessor to set.
     * @return This builder for chaining.
     */
    public Builder setIsStreamingProcessor(boolean value){

      // Marks bit 0x100; a false value is still recorded as set but writes nothing on the wire.
      isStreamingProcessor_=value;
      bitField0_|=0x00000100;
      onChanged();
      return this;
    }

    /**
     * <code>bool is_streaming_processor = 9;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearIsStreamingProcessor(){
      bitField0_=(bitField0_&~0x00000100);
      isStreamingProcessor_=false;
      onChanged();
      return this;
    }

    private Object loadBalancingStrategyName_="";

    /**
     * <code>string load_balancing_strategy_name = 10;</code>
     *
     * @return The loadBalancingStrategyName.
     */
    public String getLoadBalancingStrategyName(){
      // Same lazy decode and cache as the other string fields.
      Object ref=loadBalancingStrategyName_;
      if(!(ref instanceof String)){
        ByteString bs=(ByteString)ref;
        String s=bs.toStringUtf8();
        loadBalancingStrategyName_=s;
        return s;
      } else {
        return (String)ref;
      }
    }

    /**
     * <code>string load_balancing_strategy_name = 10;</code>
     *
     * @return The bytes for loadBalancingStrategyName.
     */
    public ByteString
    getLoadBalancingStrategyNameBytes(){
      Object ref=loadBalancingStrategyName_;
      if(ref instanceof String){
        ByteString b=
                ByteString.copyFromUtf8(
                        (String)ref);
        loadBalancingStrategyName_=b;
        return b;
      } else {
        return (ByteString)ref;
      }
    }

    /**
     * <code>string load_balancing_strategy_name = 10;</code>
     *
     * @param value The loadBalancingStrategyName to set.
     * @return This builder for chaining.
     */
    public Builder setLoadBalancingStrategyName(
            String value){
      // Null is rejected; the name is stored as given, with no check against known strategies.
      if(value==null){throw new NullPointerException();}
      loadBalancingStrategyName_=value;
      bitField0_|=0x00000200;
      onChanged();
      return this;
    }

    /**
     * <code>string load_balancing_strategy_name = 10;</code>
     *
     * @return This builder for chaining.
     */
    public Builder clearLoadBalancingStrategyName(){
      // Restores the default instance's value and drops bit 0x200, the highest bit in use.
      loadBalancingStrategyName_=getDefaultInstance().getLoadBalancingStrategyName();
      bitField0_=(bitField0_&~0x00000200);
      onChanged();
      return this;
    }

    /**
     * <code>string load_balancing_strategy_name = 10;</code>
     *
     * @param value The bytes for loadBalancingStrategyName to set.
     * @return This builder for chaining.
     */
    public Builder setLoadBalancingStrategyNameBytes(
            ByteString value){
      if(value==null){throw new NullPointerException();}
      // Refuses bytes that are not valid UTF-8 before storing.
      checkByteStringIsUtf8(value);
      loadBalancingStrategyName_=value;
      bitField0_|=0x00000200;
      onChanged();
      return this;
    }
  }

  // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.control.EventProcessorInfo)
  private static final EventProcessorInfo DEFAULT_INSTANCE;

  static {
    // Fails class initialization if the protobuf runtime on the classpath is incompatible, before
    // the default instance is created.
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,4,34,1,"",
            "EventProcessorInfo");
    // The one shared default instance; builders, merges and toBuilder compare against it by
    // identity.
    DEFAULT_INSTANCE=new EventProcessorInfo();
  }

  public static EventProcessorInfo getDefaultInstance(){
    return DEFAULT_INSTANCE;
  }

  /**
   * One stateless parser shared by every parseFrom and parseDelimitedFrom method.
   */
  private static final Parser<EventProcessorInfo>
          PARSER=new AbstractParser<EventProcessorInfo>(){
    @Override
    public EventProcessorInfo parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException{
      // A fresh builder per parse keeps calls independent of one another.
      Builder builder=newBuilder();
      try {
        builder.mergeFrom(input,extensionRegistry);
      } catch(InvalidProtocolBufferException e){
        // Malformed input raises an exception carrying the partly read message.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch(UninitializedMessageException e){
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch(IOException e){
        // Stream failures are wrapped too, so callers of this method see a single exception type.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
      }
      // Built without an initialization check, which this message never needs.
      return builder.buildPartial();
    }
  };

  public static Parser<EventProcessorInfo> parser(){
    // Exposes the shared parser for callers and enclosing messages that read this type.
    return PARSER;
  }

  @Override
  public Parser<EventProcessorInfo> getParserForType(){
    return PARSER;
  }

  @Override
  public EventProcessorInfo getDefaultInstanceForType(){
    // Returns the same shared instance as getDefaultInstance.
    return DEFAULT_INSTANCE;
  }
}
