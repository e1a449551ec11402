/*
 * Holds a compaction request for the Protocol Buffers runtime: a context string, an optional
 * compaction id message and an optional caller principal message. Instances are immutable once
 * built and are created either by parsing wire bytes through PARSER or by filling in a Builder and
 * calling build. Both the message and its Builder track which sub-messages are present in a
 * bitField0_ mask, but they use different bit layouts, which buildPartial0 translates between.
 * Sizes, hash codes and initialization checks are computed once and then cached on the instance.
 */
package io.obrelia.axonserver.grpc.internal.transformation;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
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
 * <pre>
 * Compaction request
 * </pre>
 *
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest}
 */
public final class InternalCompactionRequest extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest)
    InternalCompactionRequestOrBuilder {

  /**
   * The fixed serial version ties Java serialization of this message to this exact class layout.
   */
  private static final long serialVersionUID = 0L;

  // Use InternalCompactionRequest.newBuilder() to construct.
  private InternalCompactionRequest(GeneratedMessageV3.Builder<?> builder) {
    // Field values are not taken from the builder here; buildPartial0 copies them onto the new
    // instance after this constructor returns.
    super(builder);
  }

  /**
   * Backs the shared default instance and newInstance, so an unset context reads as an empty
   * string rather than null.
   */
  private InternalCompactionRequest() {
    context_ = "";
  }

  /**
   * Called by the protobuf runtime when it needs a fresh, empty object of this type; the parameter
   * only selects this overload.
   */
  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new InternalCompactionRequest();
  }

  /**
   * Returns the descriptor held by Transformation, which reflection-based utilities use to find
   * field names and numbers.
   */
  public static final Descriptors.Descriptor
  getDescriptor() {
    return io.obrelia.axonserver.grpc.internal.transformation.Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_descriptor;
  }

  /**
   * The accessor table is filled in lazily on first use, so reflective get and set calls work
   * without any setup step.
   */
  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return io.obrelia.axonserver.grpc.internal.transformation.Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            InternalCompactionRequest.class, Builder.class);
  }

  /**
   * In the message, bit 0x1 marks compaction id as present and bit 0x2 marks principal; context
   * has no bit, since an empty string counts as unset.
   */
  private int bitField0_;
  public static final int CONTEXT_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a UTF-8 ByteString; each getter converts to the form it needs and
   * stores it back, so a repeated call skips the conversion.
   */
  @SuppressWarnings("serial")
  private volatile Object context_ = "";

  /**
   * <pre>
   * Context
   * </pre>
   *
   * <code>string context = 1;</code>
   * @return The context.
   */
  @Override
  public String getContext() {
    // The first call after parsing usually finds a ByteString; later calls find the cached String.
    Object ref = context_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      // The decoded String replaces the bytes so the next getContext call returns it directly.
      String s = bs.toStringUtf8();
      context_ = s;
      return s;
    }
  }

  /**
   * <pre>
   * Context
   * </pre>
   *
   * <code>string context = 1;</code>
   * @return The bytes for context.
   */
  @Override
  public ByteString
  getContextBytes() {
    // Encodes the String once and caches the bytes, which serialization can then reuse.
    Object ref = context_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      context_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int COMPACTION_ID_FIELD_NUMBER = 2;
  /**
   * Null means unset; the getters below return the default instance instead of null.
   */
  private io.obrelia.axonserver.grpc.internal.transformation.CompactionId compactionId_;

  /**
   * <pre>
   * Compaction id
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
   * @return Whether the compactionId field is set.
   */
  @Override
  public boolean hasCompactionId() {
    // Presence comes only from the bit, never from comparing compactionId_ to null.
    return ((bitField0_ & 0x00000001) != 0);
  }

  /**
   * <pre>
   * Compaction id
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
   * @return The compactionId.
   */
  @Override
  public io.obrelia.axonserver.grpc.internal.transformation.CompactionId getCompactionId() {
    // Never returns null; an unset field yields the empty default CompactionId.
    return compactionId_ == null ? io.obrelia.axonserver.grpc.internal.transformation.CompactionId.getDefaultInstance()
        : compactionId_;
  }

  /**
   * <pre>
   * Compaction id
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
   */
  @Override
  public io.obrelia.axonserver.grpc.internal.transformation.CompactionIdOrBuilder getCompactionIdOrBuilder() {
    return compactionId_ == null ? io.obrelia.axonserver.grpc.internal.transformation.CompactionId.getDefaultInstance()
        : compactionId_;
  }

  public static final int PRINCIPAL_FIELD_NUMBER = 3;
  /**
   * Null means unset; presence is recorded in bit 0x2 of bitField0_.
   */
  private io.obrelia.axonserver.grpc.Principal principal_;

  /**
   * <pre>
   * Caller identity
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
   * @return Whether the principal field is set.
   */
  @Override
  public boolean hasPrincipal() {
    // Presence comes only from bit 0x2.
    return ((bitField0_ & 0x00000002) != 0);
  }

  /**
   * <pre>
   * Caller identity
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
   * @return The principal.
   */
  @Override
  public io.obrelia.axonserver.grpc.Principal getPrincipal() {
    // Never returns null; an unset principal yields the default Principal.
    return principal_ == null ? io.obrelia.axonserver.grpc.Principal.getDefaultInstance() : principal_;
  }

  /**
   * <pre>
   * Caller identity
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
   */
  @Override
  public io.obrelia.axonserver.grpc.PrincipalOrBuilder getPrincipalOrBuilder() {
    return principal_ == null ? io.obrelia.axonserver.grpc.Principal.getDefaultInstance() : principal_;
  }

  /**
   * Cache for isInitialized: -1 means not yet computed, 1 means initialized, 0 means not
   * initialized.
   */
  private byte memoizedIsInitialized = -1;

  @Override
  public final boolean isInitialized() {
    // Reads the cached answer into a local so the field is read once.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    }
    if (isInitialized == 0) {
      return false;
    }

    // No field of this message is required, so once the cache is missed the answer is always true,
    // and it is stored for later calls.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Fields are written in field-number order: 1, 2, then 3, followed by any unknown fields.
   */
  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Proto3 semantics: an empty context is omitted from the output entirely.
    if (!GeneratedMessageV3.isStringEmpty(context_)) {
      GeneratedMessageV3.writeString(output, 1, context_);
    }
    // Sub-messages are written only when their presence bit is set, even though getCompactionId
    // would return a default instance otherwise.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(2, getCompactionId());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      output.writeMessage(3, getPrincipal());
    }
    // Writing unknown fields keeps data from newer field numbers intact when a message is parsed
    // and then written again.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1; any other value is a size computed earlier, returned without
    // walking the fields again.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    // The size sum follows the same presence rules as writeTo, so the two always agree on which
    // fields are counted.
    size = 0;
    if (!GeneratedMessageV3.isStringEmpty(context_)) {
      size += GeneratedMessageV3.computeStringSize(1, context_);
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream.computeMessageSize(2, getCompactionId());
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      size += CodedOutputStream.computeMessageSize(3, getPrincipal());
    }
    size += getUnknownFields().getSerializedSize();
    // Caching is sound because the instance never changes after it is built.
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Same reference is trivially equal and skips the field comparisons.
    if (obj == this) {
      return true;
    }
    // Objects of another type fall back to the base class comparison.
    if (!(obj instanceof InternalCompactionRequest)) {
      return super.equals(obj);
    }
    InternalCompactionRequest other = (InternalCompactionRequest) obj;

    // Contexts are compared as decoded strings, so a String-backed copy equals a ByteString-backed
    // one with the same text.
    if (!getContext()
        .equals(other.getContext())) {
      return false;
    }
    // Presence must match first: an unset field never equals a field explicitly set to its default
    // value.
    if (hasCompactionId() != other.hasCompactionId()) {
      return false;
    }
    if (hasCompactionId()) {
      if (!getCompactionId()
          .equals(other.getCompactionId())) {
        return false;
      }
    }
    if (hasPrincipal() != other.hasPrincipal()) {
      return false;
    }
    if (hasPrincipal()) {
      if (!getPrincipal()
          .equals(other.getPrincipal())) {
        return false;
      }
    }
    // Unknown fields take part in equality, so two messages that differ only in unrecognised data
    // are not equal.
    if (!getUnknownFields().equals(other.getUnknownFields())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Zero doubles as the not-computed marker, so a hash that happens to be 0 is recomputed on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // The hash starts at 41, becomes 19 * 41 = 779 plus the descriptor hash, then each present
    // field mixes in 37 times its field number and 53 times its value hash.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
    hash = (53 * hash) + getContext().hashCode();
    if (hasCompactionId()) {
      hash = (37 * hash) + COMPACTION_ID_FIELD_NUMBER;
      hash = (53 * hash) + getCompactionId().hashCode();
    }
    if (hasPrincipal()) {
      hash = (37 * hash) + PRINCIPAL_FIELD_NUMBER;
      hash = (53 * hash) + getPrincipal().hashCode();
    }
    // Unknown fields are mixed in last, which matches their role in equals.
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * All byte-based overloads hand off to PARSER, which throws InvalidProtocolBufferException on
   * malformed input.
   */
  public static InternalCompactionRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static InternalCompactionRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static InternalCompactionRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static InternalCompactionRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static InternalCompactionRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static InternalCompactionRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  /**
   * Stream overloads let IOException from the stream pass through rather than wrapping it as a
   * protocol error.
   */
  public static InternalCompactionRequest parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static InternalCompactionRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first and then only that many bytes, so several messages can be
   * read one after another from a single stream.
   */
  public static InternalCompactionRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static InternalCompactionRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Parses from an already positioned CodedInputStream, reading until the end of input or an
   * end-group tag.
   */
  public static InternalCompactionRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static InternalCompactionRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Lets runtime code that only holds an instance get a fresh, empty Builder of the right type.
   */
  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  /**
   * The default instance's toBuilder returns a plain new Builder with no fields copied.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * The new builder starts from the prototype's fields through mergeFrom, so the prototype itself
   * is not changed.
   */
  public static Builder newBuilder(InternalCompactionRequest prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  public Builder toBuilder() {
    // Copying from the default instance would add nothing, so that case skips the merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * A builder with a parent reports its changes to that parent, which is how nested builders in an
   * enclosing message stay in sync.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  /**
   * <pre>
   * Compaction request
   * </pre>
   *
   * Protobuf type {@code io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest)
      InternalCompactionRequestOrBuilder {

    /**
     * The Builder exposes the same descriptor as the message it builds.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
      return io.obrelia.axonserver.grpc.internal.transformation.Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_descriptor;
    }

    /**
     * Points reflection on the Builder at the same accessor table as the message, paired with this
     * Builder class.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return io.obrelia.axonserver.grpc.internal.transformation.Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InternalCompactionRequest.class, Builder.class);
    }

    // Construct using io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest.newBuilder()
    private Builder() {
      // Eager creation of the field builders only happens when the runtime flag
      // alwaysUseFieldBuilders is set; otherwise they are created on first use.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    /**
     * Creating both field builders up front moves the sub-message values out of compactionId_ and
     * principal_ into those builders.
     */
    private void maybeForceBuilderInitialization() {
      if (InternalCompactionRequest.alwaysUseFieldBuilders) {
        getCompactionIdFieldBuilder();
        getPrincipalFieldBuilder();
      }
    }

    @Override
    public Builder clear() {
      super.clear();
      // Dropping every bit marks all three fields as unset, so a later build yields an empty
      // message.
      bitField0_ = 0;
      context_ = "";
      compactionId_ = null;
      // Disposing a field builder detaches it from this builder before the reference is dropped; a
      // fresh one is created on demand.
      if (compactionIdBuilder_ != null) {
        compactionIdBuilder_.dispose();
        compactionIdBuilder_ = null;
      }
      principal_ = null;
      if (principalBuilder_ != null) {
        principalBuilder_.dispose();
        principalBuilder_ = null;
      }
      return this;
    }

    /**
     * Returns the same descriptor as the static getDescriptor, for callers that only hold an
     * instance.
     */
    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return io.obrelia.axonserver.grpc.internal.transformation.Transformation.internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_descriptor;
    }

    /**
     * Returns the shared empty message, which is also what newBuilder starts from.
     */
    @Override
    public InternalCompactionRequest getDefaultInstanceForType() {
      return InternalCompactionRequest.getDefaultInstance();
    }

    @Override
    public InternalCompactionRequest build() {
      InternalCompactionRequest result = buildPartial();
      // Since the message has no required fields this check always passes, so build returns the
      // same result as buildPartial.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public InternalCompactionRequest buildPartial() {
      InternalCompactionRequest result = new InternalCompactionRequest(this);
      // With no bits set nothing was assigned, and the new instance keeps its empty defaults.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    /**
     * Builder bits are 0x1 context, 0x2 compaction id and 0x4 principal; the message uses 0x1
     * compaction id and 0x2 principal, so builder bits 0x6 become message bits 0x3.
     */
    private void buildPartial0(InternalCompactionRequest result) {
      int from_bitField0_ = bitField0_;
      // Context is copied only if it was set; otherwise the instance keeps the empty string from
      // its field initializer.
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.context_ = context_;
      }
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000002) != 0)) {
        // When a field builder exists it holds the live value, so the sub-message is built from it
        // rather than read from compactionId_.
        result.compactionId_ = compactionIdBuilder_ == null
            ? compactionId_
            : compactionIdBuilder_.build();
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.principal_ = principalBuilder_ == null
            ? principal_
            : principalBuilder_.build();
        to_bitField0_ |= 0x00000002;
      }
      // OR-ing into the result keeps any bits the instance already carries and adds only the ones
      // mapped here.
      result.bitField0_ |= to_bitField0_;
    }

    /**
     * Returns a copy of this builder with the same field values, which can be changed
     * independently.
     */
    @Override
    public Builder clone() {
      return super.clone();
    }

    /**
     * The reflective setters and clearers defer to the base class, which routes them through the
     * field accessor table.
     */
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
     * A message of this exact type takes the typed merge; any other message goes through the base
     * class's reflective merge.
     */
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof InternalCompactionRequest) {
        return mergeFrom((InternalCompactionRequest) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(InternalCompactionRequest other) {
      // Merging the empty default instance would change nothing, so it returns at once.
      if (other == InternalCompactionRequest.getDefaultInstance()) {
        return this;
      }
      // An empty context in other never overwrites a context already set here.
      if (!other.getContext().isEmpty()) {
        context_ = other.context_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      // Sub-messages merge field by field rather than replacing the current value, through the
      // merge methods below.
      if (other.hasCompactionId()) {
        mergeCompactionId(other.getCompactionId());
      }
      if (other.hasPrincipal()) {
        mergePrincipal(other.getPrincipal());
      }
      // Unknown fields from other are appended to this builder's own unknown fields.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    /**
     * With no required fields, a builder can always be built, whatever is set.
     */
    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // A null registry is rejected up front, before any bytes are read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag packs field number and wire type as number * 8 + type, with type 2 meaning
          // length-delimited.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means the input has run out, which ends the loop.
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 (1 * 8 + 2); invalid UTF-8 in the context causes an exception.
            case 10: {
              context_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            // Tag 18 is field 2; the bytes are merged into the field builder, so a repeated
            // occurrence merges with the earlier one instead of replacing it.
            case 18: {
              input.readMessage(
                  getCompactionIdFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000002;
              break;
            } // case 18
            // Tag 26 is field 3, merged into the principal field builder in the same way.
            case 26: {
              input.readMessage(
                  getPrincipalFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000004;
              break;
            } // case 26
            // Any other tag is kept as an unknown field; a false return signals an end-group tag,
            // which ends this message.
            default: {
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // A protocol error that wraps an IOException from the stream is rethrown as that
        // IOException.
        throw e.unwrapIOException();
      } finally {
        // Listeners are notified even when parsing fails, since some fields may already have been
        // changed.
        onChanged();
      } // finally
      return this;
    }

    /**
     * Builder-side presence mask, laid out as 0x1 context, 0x2 compaction id, 0x4 principal.
     */
    private int bitField0_;

    /**
     * Like the message field, holds a String or a ByteString and is converted on demand.
     */
    private Object context_ = "";

    /**
     * <pre>
     * Context
     * </pre>
     *
     * <code>string context = 1;</code>
     * @return The context.
     */
    public String getContext() {
      // Bytes read by the parser are decoded on first access and cached as a String.
      Object ref = context_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        context_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }

    /**
     * <pre>
     * Context
     * </pre>
     *
     * <code>string context = 1;</code>
     * @return The bytes for context.
     */
    public ByteString
    getContextBytes() {
      // Encodes the String to UTF-8 once and caches the bytes.
      Object ref = context_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        context_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * <pre>
     * Context
     * </pre>
     *
     * <code>string context = 1;</code>
     * @param value The context to set.
     * @return This builder for chaining.
     */
    public Builder setContext(
        String value) {
      // Null is rejected; use clearContext to unset the field.
      if (value == null) { throw new NullPointerException(); }
      context_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    /**
     * <pre>
     * Context
     * </pre>
     *
     * <code>string context = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearContext() {
      // Resets to the default instance's context, which is the empty string.
      context_ = getDefaultInstance().getContext();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }

    /**
     * <pre>
     * Context
     * </pre>
     *
     * <code>string context = 1;</code>
     * @param value The bytes for context to set.
     * @return This builder for chaining.
     */
    public Builder setContextBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 are rejected before being stored, so the string field only
      // ever holds valid text.
      checkByteStringIsUtf8(value);
      context_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    /**
     * Holds the value only while no field builder exists; once compactionIdBuilder_ is created it
     * owns the value and this reference is nulled.
     */
    private io.obrelia.axonserver.grpc.internal.transformation.CompactionId compactionId_;
    private SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.transformation.CompactionId, io.obrelia.axonserver.grpc.internal.transformation.CompactionId.Builder, io.obrelia.axonserver.grpc.internal.transformation.CompactionIdOrBuilder> compactionIdBuilder_;

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     * @return Whether the compactionId field is set.
     */
    public boolean hasCompactionId() {
      // Reads bit 0x2 of the builder mask, not bit 0x1 as in the message.
      return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     * @return The compactionId.
     */
    public io.obrelia.axonserver.grpc.internal.transformation.CompactionId getCompactionId() {
      // The field builder, when present, takes priority because it holds the current, possibly
      // edited, value.
      if (compactionIdBuilder_ == null) {
        return compactionId_ == null ? io.obrelia.axonserver.grpc.internal.transformation.CompactionId.getDefaultInstance() : compactionId_;
      } else {
        return compactionIdBuilder_.getMessage();
      }
    }

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     */
    public Builder setCompactionId(io.obrelia.axonserver.grpc.internal.transformation.CompactionId value) {
      // Null is rejected on the plain path; with a field builder the null check is left to
      // setMessage.
      if (compactionIdBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        compactionId_ = value;
      } else {
        compactionIdBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     */
    public Builder setCompactionId(
        io.obrelia.axonserver.grpc.internal.transformation.CompactionId.Builder builderForValue) {
      // The passed builder is built immediately, so later changes to it do not reach this message.
      if (compactionIdBuilder_ == null) {
        compactionId_ = builderForValue.build();
      } else {
        compactionIdBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     */
    public Builder mergeCompactionId(io.obrelia.axonserver.grpc.internal.transformation.CompactionId value) {
      // A value already set and not the default instance is merged into field by field; otherwise
      // the incoming value simply replaces it.
      if (compactionIdBuilder_ == null) {
        if (((bitField0_ & 0x00000002) != 0) &&
            compactionId_ != null &&
            compactionId_ != io.obrelia.axonserver.grpc.internal.transformation.CompactionId.getDefaultInstance()) {
          getCompactionIdBuilder().mergeFrom(value);
        } else {
          compactionId_ = value;
        }
      } else {
        compactionIdBuilder_.mergeFrom(value);
      }
      // On the replace path compactionId_ now holds the value, so the bit is set and listeners are
      // notified.
      if (compactionId_ != null) {
        bitField0_ |= 0x00000002;
        onChanged();
      }
      return this;
    }

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     */
    public Builder clearCompactionId() {
      // Clears the bit and drops both the plain value and any field builder, so the next read
      // returns the default instance.
      bitField0_ = (bitField0_ & ~0x00000002);
      compactionId_ = null;
      if (compactionIdBuilder_ != null) {
        compactionIdBuilder_.dispose();
        compactionIdBuilder_ = null;
      }
      onChanged();
      return this;
    }

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     */
    public io.obrelia.axonserver.grpc.internal.transformation.CompactionId.Builder getCompactionIdBuilder() {
      // Asking for the nested builder marks the field as present, even if nothing is later changed
      // on it.
      bitField0_ |= 0x00000002;
      onChanged();
      return getCompactionIdFieldBuilder().getBuilder();
    }

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     */
    public io.obrelia.axonserver.grpc.internal.transformation.CompactionIdOrBuilder getCompactionIdOrBuilder() {
      // Lets callers read the current value without building a message or forcing a field builder
      // into existence.
      if (compactionIdBuilder_ != null) {
        return compactionIdBuilder_.getMessageOrBuilder();
      } else {
        return compactionId_ == null ?
            io.obrelia.axonserver.grpc.internal.transformation.CompactionId.getDefaultInstance() : compactionId_;
      }
    }

    /**
     * <pre>
     * Compaction id
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.transformation.CompactionId compaction_id = 2;</code>
     */
    private SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.transformation.CompactionId, io.obrelia.axonserver.grpc.internal.transformation.CompactionId.Builder, io.obrelia.axonserver.grpc.internal.transformation.CompactionIdOrBuilder>
    getCompactionIdFieldBuilder() {
      // On first call the current value, or the default instance, seeds a new field builder linked
      // to this builder as its parent.
      if (compactionIdBuilder_ == null) {
        compactionIdBuilder_ = new SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.transformation.CompactionId, io.obrelia.axonserver.grpc.internal.transformation.CompactionId.Builder, io.obrelia.axonserver.grpc.internal.transformation.CompactionIdOrBuilder>(
                getCompactionId(),
                getParentForChildren(),
                isClean());
        // Nulling the plain field keeps the rule that only one of compactionId_ and
        // compactionIdBuilder_ holds the value.
        compactionId_ = null;
      }
      return compactionIdBuilder_;
    }

    /**
     * Principal follows the same split as compaction id: a plain value until principalBuilder_
     * exists, which then owns the value.
     */
    private io.obrelia.axonserver.grpc.Principal principal_;
    private SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.Principal, io.obrelia.axonserver.grpc.Principal.Builder, io.obrelia.axonserver.grpc.PrincipalOrBuilder> principalBuilder_;

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     * @return Whether the principal field is set.
     */
    public boolean hasPrincipal() {
      // Reads bit 0x4 of the builder mask, which buildPartial0 maps to 0x2 in the message.
      return ((bitField0_ & 0x00000004) != 0);
    }

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     * @return The principal.
     */
    public io.obrelia.axonserver.grpc.Principal getPrincipal() {
      if (principalBuilder_ == null) {
        return principal_ == null ? io.obrelia.axonserver.grpc.Principal.getDefaultInstance() : principal_;
      } else {
        return principalBuilder_.getMessage();
      }
    }

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     */
    public Builder setPrincipal(io.obrelia.axonserver.grpc.Principal value) {
      // Same rules as setCompactionId: null is rejected unless a field builder exists, and bit 0x4
      // is set afterwards.
      if (principalBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        principal_ = value;
      } else {
        principalBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     */
    public Builder setPrincipal(
        io.obrelia.axonserver.grpc.Principal.Builder builderForValue) {
      if (principalBuilder_ == null) {
        principal_ = builderForValue.build();
      } else {
        principalBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     */
    public Builder mergePrincipal(io.obrelia.axonserver.grpc.Principal value) {
      // Merges into an existing non-default principal; otherwise the incoming principal replaces
      // the current one.
      if (principalBuilder_ == null) {
        if (((bitField0_ & 0x00000004) != 0) &&
            principal_ != null &&
            principal_ != io.obrelia.axonserver.grpc.Principal.getDefaultInstance()) {
          getPrincipalBuilder().mergeFrom(value);
        } else {
          principal_ = value;
        }
      } else {
        principalBuilder_.mergeFrom(value);
      }
      if (principal_ != null) {
        bitField0_ |= 0x00000004;
        onChanged();
      }
      return this;
    }

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     */
    public Builder clearPrincipal() {
      // Clears bit 0x4 and drops both the plain value and the field builder.
      bitField0_ = (bitField0_ & ~0x00000004);
      principal_ = null;
      if (principalBuilder_ != null) {
        principalBuilder_.dispose();
        principalBuilder_ = null;
      }
      onChanged();
      return this;
    }

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     */
    public io.obrelia.axonserver.grpc.Principal.Builder getPrincipalBuilder() {
      // Marks principal as present before handing out the nested builder for editing.
      bitField0_ |= 0x00000004;
      onChanged();
      return getPrincipalFieldBuilder().getBuilder();
    }

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     */
    public io.obrelia.axonserver.grpc.PrincipalOrBuilder getPrincipalOrBuilder() {
      if (principalBuilder_ != null) {
        return principalBuilder_.getMessageOrBuilder();
      } else {
        return principal_ == null ?
            io.obrelia.axonserver.grpc.Principal.getDefaultInstance() : principal_;
      }
    }

    /**
     * <pre>
     * Caller identity
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.Principal principal = 3;</code>
     */
    private SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.Principal, io.obrelia.axonserver.grpc.Principal.Builder, io.obrelia.axonserver.grpc.PrincipalOrBuilder>
    getPrincipalFieldBuilder() {
      // Seeds the field builder from the current principal and then nulls the plain field, keeping
      // a single owner of the value.
      if (principalBuilder_ == null) {
        principalBuilder_ = new SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.Principal, io.obrelia.axonserver.grpc.Principal.Builder, io.obrelia.axonserver.grpc.PrincipalOrBuilder>(
                getPrincipal(),
                getParentForChildren(),
                isClean());
        principal_ = null;
      }
      return principalBuilder_;
    }

    /**
     * Unknown-field handling is left to the base builder; these overrides only make the methods
     * final and keep the Builder return type.
     */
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

    // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest)
  private static final InternalCompactionRequest DEFAULT_INSTANCE;

  static {
    // Built once when the class loads; newBuilder, the getters of unset fields and the mergeFrom
    // shortcut all rely on this shared empty instance.
    DEFAULT_INSTANCE = new InternalCompactionRequest();
  }

  /**
   * Every call returns the same object, so identity checks against it, as in toBuilder and
   * mergeFrom, are reliable.
   */
  public static InternalCompactionRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Parses by merging the input into a fresh Builder and returning buildPartial, without an
   * initialization check.
   */
  private static final Parser<InternalCompactionRequest>
      PARSER = new AbstractParser<InternalCompactionRequest>() {
    @Override
    public InternalCompactionRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse uses its own builder, so one parser instance serves all callers.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The partly parsed message is attached to the exception, so callers can inspect the
        // fields read before the failure.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // A missing-field error is turned into a protocol error that also carries the partial
        // message.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Any other I/O failure is wrapped as a protocol error that also carries the partial
        // message.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // Reached only when the input was consumed without error.
      return builder.buildPartial();
    }
  };

  /**
   * Gives callers the shared parser for this message type, for use with generic protobuf or gRPC
   * helpers.
   */
  public static Parser<InternalCompactionRequest> parser() {
    return PARSER;
  }

  @Override
  public Parser<InternalCompactionRequest> getParserForType() {
    return PARSER;
  }

  /**
   * The instance-level accessor returns the same shared default as getDefaultInstance.
   */
  @Override
  public InternalCompactionRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
