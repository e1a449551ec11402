/*
 * A protobuf message that carries at most one of three sub-messages, StartSynchronization, Permits
 * or TransactionConfirmation, in a oneof named request. The message keeps that choice in two
 * fields, an integer case and an Object value, and every getter, writer, equals and hashCode
 * branches on the case before casting the value. Bytes come in through the static parseFrom
 * methods, which go through PARSER to the private parsing constructor. Messages are otherwise made
 * with the Builder, which keeps its own case and value, or a nested field builder for the chosen
 * sub-message, until buildPartial copies them into a new immutable instance.
 */
package io.obrelia.axonserver.grpc.internal;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.SynchronizationReplicaOutbound}
 */
public final class SynchronizationReplicaOutbound extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.SynchronizationReplicaOutbound)
        SynchronizationReplicaOutboundOrBuilder {
/**
 * Fixed serialization id for the Java serialization that the protobuf base class supports.
 */
private static final long serialVersionUID = 0L;
  // Use SynchronizationReplicaOutbound.newBuilder() to construct.
  private SynchronizationReplicaOutbound(GeneratedMessageV3.Builder<?> builder) {
    // The superclass takes what the builder holds at its level, such as unknown fields; the oneof
    // fields are filled in afterwards by buildPartial.
    super(builder);
  }
  /**
   * Leaves requestCase_ at 0 and request_ null, the empty state used by DEFAULT_INSTANCE and as
   * the starting point of the parsing constructor.
   */
  private SynchronizationReplicaOutbound() {
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Returns the fields kept by the parsing constructor whose tags it did not recognise, so they
    // are written back out unchanged by writeTo.
    return this.unknownFields;
  }
  private SynchronizationReplicaOutbound(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Start from the empty state so that the oneof checks below see case 0 until a known field is
    // read.
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    // Collects fields with tags this message does not know; they are kept rather than dropped so a
    // round trip preserves them.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left by three, ORed with the wire type; sub-messages
        // use wire type 2, so field 1 gives (1 << 3) | 2 = 10, field 2 gives 18 and field 3 gives
        // 26.
        int tag = input.readTag();
        switch (tag) {
          // A zero tag means the input is exhausted, which ends the loop normally.
          case 0:
            done = true;
            break;
          case 10: {
            StartSynchronization.Builder subBuilder = null;
            // If the same field was already read earlier in the stream, the new copy is merged
            // into the old one instead of replacing it, as protobuf requires for repeated
            // occurrences of a singular message field.
            if (requestCase_ == 1) {
              subBuilder = ((StartSynchronization) request_).toBuilder();
            }
            // When a different oneof member was read before, subBuilder stays null and this read
            // simply replaces it, so the last member on the wire wins.
            request_ = input.readMessage(StartSynchronization.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((StartSynchronization) request_);
              request_ = subBuilder.buildPartial();
            }
            // The case is set only after request_ holds the matching type, so the casts in the
            // getters stay valid.
            requestCase_ = 1;
            break;
          }
          case 18: {
            Permits.Builder subBuilder = null;
            if (requestCase_ == 2) {
              subBuilder = ((Permits) request_).toBuilder();
            }
            // Same merge-or-replace rule as field 1: a second Permits occurrence merges into the
            // first, while a Permits after another member discards that member.
            request_ = input.readMessage(Permits.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((Permits) request_);
              request_ = subBuilder.buildPartial();
            }
            requestCase_ = 2;
            break;
          }
          case 26: {
            TransactionConfirmation.Builder subBuilder = null;
            if (requestCase_ == 3) {
              subBuilder = ((TransactionConfirmation) request_).toBuilder();
            }
            // Same merge-or-replace rule for field 3, the TransactionConfirmation member.
            request_ =
                input.readMessage(TransactionConfirmation.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((TransactionConfirmation) request_);
              request_ = subBuilder.buildPartial();
            }
            requestCase_ = 3;
            break;
          }
          default: {
            // Unknown tags are stored in unknownFields; a false return, such as for an end-group
            // tag, stops parsing at that point.
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly built message so callers such as Builder.mergeFrom can still use what
      // was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O failures are wrapped so the constructor only throws
      // InvalidProtocolBufferException, again carrying the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even a partial message has a usable unknown field
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    // Descriptor of this message type, taken from InternalApi, for reflection-based protobuf
    // operations.
    return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_descriptor;
  }

  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    // The accessor table is set up on first use and lets reflective calls such as setField reach
    // the typed getters and setters of this class and its Builder.
    return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            SynchronizationReplicaOutbound.class, SynchronizationReplicaOutbound.Builder.class);
  }

  /**
   * Number of the oneof member currently held: 0 for none, 1 start, 2 permits, 3 confirmation; it
   * must always match the runtime type of request_.
   */
  private int requestCase_ = 0;
  /**
   * Holds the sub-message for the case in requestCase_, or null when the case is 0.
   */
  private Object request_;
  /**
   * Names the oneof cases; each constant's number equals the protobuf field number of its member,
   * and REQUEST_NOT_SET is 0.
   */
  public enum RequestCase
      implements com.google.protobuf.Internal.EnumLite {
    START(1),
    PERMITS(2),
    CONFIRMATION(3),
    REQUEST_NOT_SET(0);
    private final int value;
    private RequestCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static RequestCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a number back to its case, for example 2 to PERMITS; any number outside 0 to 3 yields
     * null.
     */
    public static RequestCase forNumber(int value) {
      switch (value) {
        case 1: return START;
        case 2: return PERMITS;
        case 3: return CONFIRMATION;
        case 0: return REQUEST_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  /**
   * Because requestCase_ is only ever assigned 0 to 3 in this class, this never returns null.
   */
  public RequestCase
  getRequestCase() {
    return RequestCase.forNumber(
        requestCase_);
  }

  /**
   * Field numbers of the three oneof members, also mixed into hashCode so equal sub-messages under
   * different members hash apart.
   */
  public static final int START_FIELD_NUMBER = 1;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
   * @return Whether the start field is set.
   */
  @Override
  public boolean hasStart() {
    return requestCase_ == 1;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
   * @return The start.
   */
  @Override
  public StartSynchronization getStart() {
    // Never returns null: when another member or none is set, the shared empty
    // StartSynchronization instance comes back, so use hasStart to tell unset from empty.
    if (requestCase_ == 1) {
       return (StartSynchronization) request_;
    }
    return StartSynchronization.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
   */
  @Override
  public StartSynchronizationOrBuilder getStartOrBuilder() {
    // On an immutable message the OrBuilder view is the same object getStart would return.
    if (requestCase_ == 1) {
       return (StartSynchronization) request_;
    }
    return StartSynchronization.getDefaultInstance();
  }

  public static final int PERMITS_FIELD_NUMBER = 2;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
   * @return Whether the permits field is set.
   */
  @Override
  public boolean hasPermits() {
    return requestCase_ == 2;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
   * @return The permits.
   */
  @Override
  public Permits getPermits() {
    // Returns the stored Permits only while case 2 is active, otherwise the empty default Permits.
    if (requestCase_ == 2) {
       return (Permits) request_;
    }
    return Permits.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
   */
  @Override
  public PermitsOrBuilder getPermitsOrBuilder() {
    // Same object as getPermits, typed as the read-only view.
    if (requestCase_ == 2) {
       return (Permits) request_;
    }
    return Permits.getDefaultInstance();
  }

  public static final int CONFIRMATION_FIELD_NUMBER = 3;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
   * @return Whether the confirmation field is set.
   */
  @Override
  public boolean hasConfirmation() {
    return requestCase_ == 3;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
   * @return The confirmation.
   */
  @Override
  public TransactionConfirmation getConfirmation() {
    // Returns the stored TransactionConfirmation only while case 3 is active, otherwise its empty
    // default instance.
    if (requestCase_ == 3) {
       return (TransactionConfirmation) request_;
    }
    return TransactionConfirmation.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
   */
  @Override
  public TransactionConfirmationOrBuilder getConfirmationOrBuilder() {
    // Same object as getConfirmation, typed as the read-only view.
    if (requestCase_ == 3) {
       return (TransactionConfirmation) request_;
    }
    return TransactionConfirmation.getDefaultInstance();
  }

  /**
   * Cache for isInitialized: -1 not yet checked, 1 initialized, 0 not initialized.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field of this message is required, so the first check stores 1 and every call returns
    // true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // At most one of these three branches runs, since requestCase_ holds one value; each writes
    // its sub-message length-delimited under its field number.
    if (requestCase_ == 1) {
      output.writeMessage(1, (StartSynchronization) request_);
    }
    if (requestCase_ == 2) {
      output.writeMessage(2, (Permits) request_);
    }
    if (requestCase_ == 3) {
      output.writeMessage(3, (TransactionConfirmation) request_);
    }
    // Unknown fields go out last, after the known member.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    // memoizedSize is -1 until first computed; the message is immutable, so the cached value stays
    // correct.
    if (size != -1) return size;

    size = 0;
    if (requestCase_ == 1) {
      // computeMessageSize counts the tag, the length prefix and the sub-message bytes; for
      // example a 5-byte Permits gives 1 + 1 + 5 = 7.
      size += CodedOutputStream
        .computeMessageSize(1, (StartSynchronization) request_);
    }
    if (requestCase_ == 2) {
      size += CodedOutputStream
        .computeMessageSize(2, (Permits) request_);
    }
    if (requestCase_ == 3) {
      size += CodedOutputStream
        .computeMessageSize(3, (TransactionConfirmation) request_);
    }
    size += unknownFields.getSerializedSize();
    // Cached so repeated writes, which need the size for length prefixes, do not walk the message
    // again.
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof SynchronizationReplicaOutbound)) {
      // Objects of another type go to the base class comparison instead of returning false
      // directly.
      return super.equals(obj);
    }
    SynchronizationReplicaOutbound other = (SynchronizationReplicaOutbound) obj;

    boolean result = true;
    // Two messages with different members set are unequal even if both sub-messages are empty.
    result = result && getRequestCase().equals(
        other.getRequestCase());
    if (!result) return false;
    // Only the active member is compared, since the other two are not stored.
    switch (requestCase_) {
      case 1:
        result = result && getStart()
            .equals(other.getStart());
        break;
      case 2:
        result = result && getPermits()
            .equals(other.getPermits());
        break;
      case 3:
        result = result && getConfirmation()
            .equals(other.getConfirmation());
        break;
      case 0:
      default:
    }
    // Unknown fields count toward equality, so two messages that differ only in unrecognised
    // fields are unequal.
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // A stored 0 means not yet computed; a hash that happens to be 0 is recomputed on each call
    // but gives the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Starting from 41 gives 19 * 41 = 779 plus the descriptor hash; the descriptor term keeps
    // messages of other types with similar contents apart.
    hash = (19 * hash) + getDescriptor().hashCode();
    switch (requestCase_) {
      case 1:
        // Mixing in the field number first makes an empty start and an empty permits hash
        // differently, matching equals, which also tells members apart.
        hash = (37 * hash) + START_FIELD_NUMBER;
        hash = (53 * hash) + getStart().hashCode();
        break;
      case 2:
        hash = (37 * hash) + PERMITS_FIELD_NUMBER;
        hash = (53 * hash) + getPermits().hashCode();
        break;
      case 3:
        hash = (37 * hash) + CONFIRMATION_FIELD_NUMBER;
        hash = (53 * hash) + getConfirmation().hashCode();
        break;
      case 0:
      default:
    }
    // Unknown fields are folded in last, consistent with equals comparing them.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static SynchronizationReplicaOutbound parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Each parseFrom overload hands its input to PARSER, which builds the message through the
    // parsing constructor and rejects an uninitialized result.
    return PARSER.parseFrom(data);
  }
  public static SynchronizationReplicaOutbound parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // The extension registry is passed down to the nested sub-message parsers; this message
    // declares no extensions itself.
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SynchronizationReplicaOutbound parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SynchronizationReplicaOutbound parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SynchronizationReplicaOutbound parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SynchronizationReplicaOutbound parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SynchronizationReplicaOutbound parseFrom(java.io.InputStream input)
      throws IOException {
    // The InputStream forms go through parseWithIOException, which lets ordinary I/O failures
    // surface as IOException rather than as a protobuf parse error.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static SynchronizationReplicaOutbound parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static SynchronizationReplicaOutbound parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // follow one another on one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static SynchronizationReplicaOutbound parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static SynchronizationReplicaOutbound parseFrom(
      CodedInputStream input)
      throws IOException {
    // Reads from an already open CodedInputStream, continuing from its current position.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static SynchronizationReplicaOutbound parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on DEFAULT_INSTANCE takes the short path and returns a new empty Builder without
    // any merge.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(SynchronizationReplicaOutbound prototype) {
    // Starts empty and merges the prototype, so the builder holds the prototype's member and
    // unknown fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Merging the default instance would change nothing, so that case skips mergeFrom.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder made with a parent passes its changes up to that parent builder, which is how a
    // builder nested in another message's builder keeps the outer one current.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obrelia.axonserver.grpc.internal.SynchronizationReplicaOutbound}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.SynchronizationReplicaOutbound)
      SynchronizationReplicaOutboundOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Same descriptor as the message type, for reflective access from the builder.
      return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Lets the reflective setField, clearField and related methods reach this builder's typed
      // accessors.
      return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SynchronizationReplicaOutbound.class, Builder.class);
    }

    // Construct using io.obrelia.axonserver.grpc.internal.SynchronizationReplicaOutbound.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      // Keeps the parent so onChanged can tell it this builder changed.
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Resets the base builder state, including unknown fields, before emptying the oneof.
      super.clear();
      requestCase_ = 0;
      request_ = null;
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_descriptor;
    }

    @Override
    public SynchronizationReplicaOutbound getDefaultInstanceForType() {
      return SynchronizationReplicaOutbound.getDefaultInstance();
    }

    @Override
    public SynchronizationReplicaOutbound build() {
      // Since isInitialized always returns true for this message, build never throws here and
      // returns the same as buildPartial.
      SynchronizationReplicaOutbound result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public SynchronizationReplicaOutbound buildPartial() {
      // The new message receives the builder's base state; the oneof value and case are copied in
      // the steps below.
      SynchronizationReplicaOutbound result = new SynchronizationReplicaOutbound(this);
      if (requestCase_ == 1) {
        // With no field builder the value sits in request_; once a field builder exists, request_
        // was set to null and the value must be built from that field builder.
        if (startBuilder_ == null) {
          result.request_ = request_;
        } else {
          result.request_ = startBuilder_.build();
        }
      }
      if (requestCase_ == 2) {
        if (permitsBuilder_ == null) {
          result.request_ = request_;
        } else {
          result.request_ = permitsBuilder_.build();
        }
      }
      if (requestCase_ == 3) {
        if (confirmationBuilder_ == null) {
          result.request_ = request_;
        } else {
          result.request_ = confirmationBuilder_.build();
        }
      }
      // The case is copied after the value so the pair in the result always matches.
      result.requestCase_ = requestCase_;
      // Tells the base builder that a message was built from it.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      // This and the following overrides only narrow the return type to Builder so calls can be
      // chained.
      return (Builder) super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      // Reflective set by field descriptor; the accessor table routes it to the matching typed
      // setter.
      return (Builder) super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      // Clearing the request oneof by descriptor empties whichever member is currently set.
      return (Builder) super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A message of this exact type takes the typed merge below; any other Message is merged
      // reflectively by the base class.
      if (other instanceof SynchronizationReplicaOutbound) {
        return mergeFrom((SynchronizationReplicaOutbound)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(SynchronizationReplicaOutbound other) {
      // Identity check: merging the shared empty instance is a no-op, so it returns at once
      // without calling onChanged.
      if (other == SynchronizationReplicaOutbound.getDefaultInstance()) return this;
      // Merges only the member the other message has set; if this builder holds a different
      // member, the merge methods replace it.
      switch (other.getRequestCase()) {
        case START: {
          mergeStart(other.getStart());
          break;
        }
        case PERMITS: {
          mergePermits(other.getPermits());
          break;
        }
        case CONFIRMATION: {
          mergeConfirmation(other.getConfirmation());
          break;
        }
        case REQUEST_NOT_SET: {
          break;
        }
      }
      // Unknown fields from the other message are added to the ones already held.
      this.mergeUnknownFields(other.unknownFields);
      // Notifies a parent builder, if any, that this builder changed.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field of this message is required, so a builder is always complete.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      SynchronizationReplicaOutbound parsedMessage = null;
      try {
        // Parses a whole message first and then merges it, so this builder is untouched until
        // parsing ends.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, whatever was read before the failure is still merged in the finally
        // block, and the underlying IOException is rethrown when there is one.
        parsedMessage = (SynchronizationReplicaOutbound) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * The builder's own oneof state, independent of any built message; the same 0 to 3 numbering
     * is used.
     */
    private int requestCase_ = 0;
    private Object request_;
    public RequestCase
        getRequestCase() {
      return RequestCase.forNumber(
          requestCase_);
    }

    /**
     * Empties the oneof whatever member is set; any existing field builder is left in place, but
     * every getter checks the case first and so reports the default instance.
     */
    public Builder clearRequest() {
      requestCase_ = 0;
      request_ = null;
      onChanged();
      return this;
    }


    /**
     * Created only on the first getStartBuilder call; from then on it, not request_, owns the
     * start value.
     */
    private SingleFieldBuilderV3<
        StartSynchronization, StartSynchronization.Builder, StartSynchronizationOrBuilder> startBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     * @return Whether the start field is set.
     */
    @Override
    public boolean hasStart() {
      return requestCase_ == 1;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     * @return The start.
     */
    @Override
    public StartSynchronization getStart() {
      // Returns the value from wherever it lives now, request_ or startBuilder_, and the empty
      // default when another member or none is set.
      if (startBuilder_ == null) {
        if (requestCase_ == 1) {
          return (StartSynchronization) request_;
        }
        return StartSynchronization.getDefaultInstance();
      } else {
        if (requestCase_ == 1) {
          return startBuilder_.getMessage();
        }
        return StartSynchronization.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     */
    public Builder setStart(StartSynchronization value) {
      // A null value is rejected explicitly only on the request_ path; on the field builder path
      // the value is handed to setMessage.
      if (startBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        request_ = value;
        onChanged();
      } else {
        startBuilder_.setMessage(value);
      }
      // Setting start replaces any permits or confirmation previously set, since the case now
      // becomes 1.
      requestCase_ = 1;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     */
    public Builder setStart(
        StartSynchronization.Builder builderForValue) {
      if (startBuilder_ == null) {
        // The given builder is built right away, so later changes to builderForValue are not seen
        // by this builder.
        request_ = builderForValue.build();
        onChanged();
      } else {
        startBuilder_.setMessage(builderForValue.build());
      }
      requestCase_ = 1;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     */
    public Builder mergeStart(StartSynchronization value) {
      if (startBuilder_ == null) {
        // Merges field by field only when start is already set and not the shared empty instance,
        // for example keeping fields of the old start that value leaves unset; otherwise value is
        // stored as it is.
        if (requestCase_ == 1 &&
            request_ != StartSynchronization.getDefaultInstance()) {
          request_ = StartSynchronization.newBuilder((StartSynchronization) request_)
              .mergeFrom(value).buildPartial();
        } else {
          request_ = value;
        }
        onChanged();
      } else {
        if (requestCase_ == 1) {
          // With a field builder, an active start is merged into it; if another member was active,
          // the field builder is reset to value instead.
          startBuilder_.mergeFrom(value);
        } else {
          startBuilder_.setMessage(value);
        }
      }
      // After a merge, start is always the active member, replacing any other.
      requestCase_ = 1;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     */
    public Builder clearStart() {
      // Does nothing to the oneof if another member is active; only a set start is cleared.
      if (startBuilder_ == null) {
        if (requestCase_ == 1) {
          requestCase_ = 0;
          request_ = null;
          onChanged();
        }
      } else {
        if (requestCase_ == 1) {
          requestCase_ = 0;
          request_ = null;
        }
        // The field builder is emptied even when start was not the active member.
        startBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     */
    public StartSynchronization.Builder getStartBuilder() {
      // Asking for the nested builder selects start as the active member, so calling it while
      // permits or confirmation is set discards that value and begins from an empty start.
      return getStartFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     */
    @Override
    public StartSynchronizationOrBuilder getStartOrBuilder() {
      // Prefers the live field builder view when start is active and a field builder exists, so
      // callers see edits made through getStartBuilder.
      if ((requestCase_ == 1) && (startBuilder_ != null)) {
        return startBuilder_.getMessageOrBuilder();
      } else {
        if (requestCase_ == 1) {
          return (StartSynchronization) request_;
        }
        return StartSynchronization.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.StartSynchronization start = 1;</code>
     */
    private SingleFieldBuilderV3<
        StartSynchronization, StartSynchronization.Builder, StartSynchronizationOrBuilder>
        getStartFieldBuilder() {
      // Created once; when start is not active the field builder is seeded with the empty default,
      // otherwise with the current start.
      if (startBuilder_ == null) {
        if (!(requestCase_ == 1)) {
          request_ = StartSynchronization.getDefaultInstance();
        }
        startBuilder_ = new SingleFieldBuilderV3<
            StartSynchronization, StartSynchronization.Builder, StartSynchronizationOrBuilder>(
                (StartSynchronization) request_,
                getParentForChildren(),
                isClean());
        // Ownership moves to the field builder, so request_ is cleared and buildPartial reads from
        // startBuilder_ from now on.
        request_ = null;
      }
      // Selecting the field builder also selects start as the oneof member and marks this builder
      // changed.
      requestCase_ = 1;
      onChanged();
      return startBuilder_;
    }

    /**
     * Lazily created field builder for permits; once it exists it holds the permits value in place
     * of request_.
     */
    private SingleFieldBuilderV3<
        Permits, Permits.Builder, PermitsOrBuilder> permitsBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     * @return Whether the permits field is set.
     */
    @Override
    public boolean hasPermits() {
      // True only while permits is the active oneof member.
      return requestCase_ == 2;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     * @return The permits.
     */
    @Override
    public Permits getPermits() {
      // Reads the value from request_ or permitsBuilder_, whichever holds it, and falls back to
      // the empty default Permits when case 2 is not active.
      if (permitsBuilder_ == null) {
        if (requestCase_ == 2) {
          return (Permits) request_;
        }
        return Permits.getDefaultInstance();
      } else {
        if (requestCase_ == 2) {
          return permitsBuilder_.getMessage();
        }
        return Permits.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     */
    public Builder setPermits(Permits value) {
      // Stores value in request_ or hands it to the field builder, then makes permits the active
      // member, dropping start or confirmation.
      if (permitsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        request_ = value;
        onChanged();
      } else {
        permitsBuilder_.setMessage(value);
      }
      requestCase_ = 2;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     */
    public Builder setPermits(
        Permits.Builder builderForValue) {
      if (permitsBuilder_ == null) {
        // Builds the supplied builder immediately; the stored Permits does not follow later edits
        // to builderForValue.
        request_ = builderForValue.build();
        onChanged();
      } else {
        permitsBuilder_.setMessage(builderForValue.build());
      }
      requestCase_ = 2;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     */
    public Builder mergePermits(Permits value) {
      if (permitsBuilder_ == null) {
        // Merges into a non-default active permits; otherwise value replaces whatever was held,
        // including another member.
        if (requestCase_ == 2 &&
            request_ != Permits.getDefaultInstance()) {
          request_ = Permits.newBuilder((Permits) request_)
              .mergeFrom(value).buildPartial();
        } else {
          request_ = value;
        }
        onChanged();
      } else {
        if (requestCase_ == 2) {
          permitsBuilder_.mergeFrom(value);
        } else {
          permitsBuilder_.setMessage(value);
        }
      }
      // Permits is the active member after any merge.
      requestCase_ = 2;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     */
    public Builder clearPermits() {
      // Clears only when permits is the active member; a set start or confirmation is left
      // untouched.
      if (permitsBuilder_ == null) {
        if (requestCase_ == 2) {
          requestCase_ = 0;
          request_ = null;
          onChanged();
        }
      } else {
        if (requestCase_ == 2) {
          requestCase_ = 0;
          request_ = null;
        }
        // The field builder, if created, is emptied regardless of the active member.
        permitsBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     */
    public Permits.Builder getPermitsBuilder() {
      // Makes permits the active member as a side effect, replacing any other member with an empty
      // Permits to edit.
      return getPermitsFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     */
    @Override
    public PermitsOrBuilder getPermitsOrBuilder() {
      // Returns the field builder view when one exists and permits is active, so in-progress edits
      // are visible.
      if ((requestCase_ == 2) && (permitsBuilder_ != null)) {
        return permitsBuilder_.getMessageOrBuilder();
      } else {
        if (requestCase_ == 2) {
          return (Permits) request_;
        }
        return Permits.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.Permits permits = 2;</code>
     */
    private SingleFieldBuilderV3<
        Permits, Permits.Builder, PermitsOrBuilder>
        getPermitsFieldBuilder() {
      // Seeds the new field builder with the current permits, or the empty default when permits
      // was not active, then clears request_ since the field builder now owns the value.
      if (permitsBuilder_ == null) {
        if (!(requestCase_ == 2)) {
          request_ = Permits.getDefaultInstance();
        }
        permitsBuilder_ = new SingleFieldBuilderV3<
            Permits, Permits.Builder, PermitsOrBuilder>(
                (Permits) request_,
                getParentForChildren(),
                isClean());
        request_ = null;
      }
      // Requesting the field builder always switches the case to 2 and notifies a parent builder.
      requestCase_ = 2;
      onChanged();
      return permitsBuilder_;
    }

    /**
     * Lazily created field builder for confirmation; after creation it, not request_, holds the
     * value.
     */
    private SingleFieldBuilderV3<
        TransactionConfirmation, TransactionConfirmation.Builder, TransactionConfirmationOrBuilder> confirmationBuilder_;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     * @return Whether the confirmation field is set.
     */
    @Override
    public boolean hasConfirmation() {
      // True only while confirmation is the active member.
      return requestCase_ == 3;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     * @return The confirmation.
     */
    @Override
    public TransactionConfirmation getConfirmation() {
      // Reads from request_ before a field builder exists and from confirmationBuilder_
      // afterwards, returning the empty default unless case 3 is active.
      if (confirmationBuilder_ == null) {
        if (requestCase_ == 3) {
          return (TransactionConfirmation) request_;
        }
        return TransactionConfirmation.getDefaultInstance();
      } else {
        if (requestCase_ == 3) {
          return confirmationBuilder_.getMessage();
        }
        return TransactionConfirmation.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     */
    public Builder setConfirmation(TransactionConfirmation value) {
      // Stores the value and makes confirmation the active member, so a previously set start or
      // permits is dropped.
      if (confirmationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        request_ = value;
        onChanged();
      } else {
        confirmationBuilder_.setMessage(value);
      }
      requestCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     */
    public Builder setConfirmation(
        TransactionConfirmation.Builder builderForValue) {
      if (confirmationBuilder_ == null) {
        // The supplied builder is built at this point; its later changes are not carried over.
        request_ = builderForValue.build();
        onChanged();
      } else {
        confirmationBuilder_.setMessage(builderForValue.build());
      }
      requestCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     */
    public Builder mergeConfirmation(TransactionConfirmation value) {
      if (confirmationBuilder_ == null) {
        // Field-by-field merge happens only into an active, non-default confirmation; in every
        // other case value is stored as given.
        if (requestCase_ == 3 &&
            request_ != TransactionConfirmation.getDefaultInstance()) {
          request_ = TransactionConfirmation.newBuilder((TransactionConfirmation) request_)
              .mergeFrom(value).buildPartial();
        } else {
          request_ = value;
        }
        onChanged();
      } else {
        if (requestCase_ == 3) {
          confirmationBuilder_.mergeFrom(value);
        } else {
          confirmationBuilder_.setMessage(value);
        }
      }
      // After merging, confirmation is the active member.
      requestCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     */
    public Builder clearConfirmation() {
      // Only an active confirmation is cleared; the oneof is left alone when another member is
      // set.
      if (confirmationBuilder_ == null) {
        if (requestCase_ == 3) {
          requestCase_ = 0;
          request_ = null;
          onChanged();
        }
      } else {
        if (requestCase_ == 3) {
          requestCase_ = 0;
          request_ = null;
        }
        // Empties the field builder even if confirmation was not active.
        confirmationBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     */
    public TransactionConfirmation.Builder getConfirmationBuilder() {
      // Switches the active member to confirmation, starting from an empty one if it was not set,
      // and returns its editable builder.
      return getConfirmationFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     */
    @Override
    public TransactionConfirmationOrBuilder getConfirmationOrBuilder() {
      // Uses the live field builder view when it exists and confirmation is active; otherwise
      // returns the stored value or the empty default.
      if ((requestCase_ == 3) && (confirmationBuilder_ != null)) {
        return confirmationBuilder_.getMessageOrBuilder();
      } else {
        if (requestCase_ == 3) {
          return (TransactionConfirmation) request_;
        }
        return TransactionConfirmation.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.TransactionConfirmation confirmation = 3;</code>
     */
    private SingleFieldBuilderV3<
        TransactionConfirmation, TransactionConfirmation.Builder, TransactionConfirmationOrBuilder>
        getConfirmationFieldBuilder() {
      // Moves the current confirmation, or the empty default, into a new field builder and clears
      // request_, which the field builder then replaces.
      if (confirmationBuilder_ == null) {
        if (!(requestCase_ == 3)) {
          request_ = TransactionConfirmation.getDefaultInstance();
        }
        confirmationBuilder_ = new SingleFieldBuilderV3<
            TransactionConfirmation, TransactionConfirmation.Builder, TransactionConfirmationOrBuilder>(
                (TransactionConfirmation) request_,
                getParentForChildren(),
                isClean());
        request_ = null;
      }
      // Always leaves confirmation as the active member and notifies a parent builder.
      requestCase_ = 3;
      onChanged();
      return confirmationBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces this builder's unknown fields through the base class's proto3 setter.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Adds to, rather than replaces, the unknown fields already held.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.SynchronizationReplicaOutbound)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.SynchronizationReplicaOutbound)
  private static final SynchronizationReplicaOutbound DEFAULT_INSTANCE;
  static {
    // The shared empty instance, with no oneof member set; getters of other messages return it for
    // an unset field of this type.
    DEFAULT_INSTANCE = new SynchronizationReplicaOutbound();
  }

  public static SynchronizationReplicaOutbound getDefaultInstance() {
    // Always the same object, which allows the identity shortcuts in toBuilder and
    // Builder.mergeFrom.
    return DEFAULT_INSTANCE;
  }

  private static final Parser<SynchronizationReplicaOutbound>
      PARSER = new AbstractParser<SynchronizationReplicaOutbound>() {
    @Override
    public SynchronizationReplicaOutbound parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse runs the private parsing constructor; AbstractParser builds the various
      // parseFrom entry points on top of this one method.
      return new SynchronizationReplicaOutbound(input, extensionRegistry);
    }
  };

  public static Parser<SynchronizationReplicaOutbound> parser() {
    // Exposes the parser so containing messages can read this type as a nested field.
    return PARSER;
  }

  @Override
  public Parser<SynchronizationReplicaOutbound> getParserForType() {
    // Instance access to the same shared parser, for code that holds only a message object.
    return PARSER;
  }

  @Override
  public SynchronizationReplicaOutbound getDefaultInstanceForType() {
    // Returns the shared empty instance, the same as the static getDefaultInstance.
    return DEFAULT_INSTANCE;
  }

}
