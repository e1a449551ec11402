/*
 * Holds an immutable protobuf message whose only field is a repeated list of StreamStatus entries
 * (field 1), plus the Builder that assembles it. Bytes come in through the static parseFrom
 * overloads. Each overload hands off to PARSER, which runs the private stream constructor and
 * reads tags until end of input. Bytes go out through writeTo and the cached getSerializedSize.
 * The Builder keeps the list in one of two places: a plain list whose bit 0 in bitField0_ marks a
 * private mutable copy, or a RepeatedFieldBuilderV3 once a nested builder is requested. Every
 * builder accessor branches on which of the two is live. Descriptor and accessor table lookups are
 * delegated to Cluster.
 */
package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * Message that shows all registered StreamStatuses
 * </pre>
 *
 * Protobuf type {@code io.obrelia.streams.grpc.cluster.Streams}
 */
public  final class Streams extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:io.obrelia.streams.grpc.cluster.Streams)
    StreamsOrBuilder {
private static final long serialVersionUID = 0L;
  // Use Streams.newBuilder() to construct.
  private Streams(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private Streams() {
    // Starts with the shared empty list, so the default instance and a parsed message with no
    // field-1 entries both hold an empty list rather than null.
    stream_ = Collections.emptyList();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private Streams(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the no-arg constructor first so stream_ is non-null even when the input holds no
    // entries.
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Bit 0 records whether stream_ has been swapped for a fresh ArrayList during this parse; the
    // finally block wraps only that list.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which is what stops the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Tags other than 10 are kept in unknownFields so they survive a re-serialise; a false
            // return from parseUnknownFieldProto3 also ends parsing.
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field number 1 shifted left three bits (8) OR'd with wire type 2
          // (length-delimited): 8 | 2 = 10.
          case 10: {
            // On the first entry the shared empty list is replaced by an ArrayList; later entries
            // append, so repeated occurrences accumulate in wire order.
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              stream_ = new ArrayList<StreamStatus>();
              mutable_bitField0_ |= 0x00000001;
            }
            stream_.add(
                input.readMessage(StreamStatus.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly read message to the exception so a caller such as Builder.mergeFrom
      // can recover the entries read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other I/O failure is wrapped the same way, so callers of this constructor see only
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so even a partial message ends up with a read-only list
      // and built unknown fields.
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        stream_ = Collections.unmodifiableList(stream_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return Cluster.internal_static_io_obrelia_streams_grpc_cluster_Streams_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return Cluster.internal_static_io_obrelia_streams_grpc_cluster_Streams_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Streams.class, Builder.class);
  }

  /**
   * Field number 1 is the value used by writeMessage, computeMessageSize and hashCode, and matches
   * tag 10 in the parser.
   */
  public static final int STREAM_FIELD_NUMBER = 1;
  private List<StreamStatus> stream_;
  /**
   * <pre>
   * Registered streams
   * </pre>
   *
   * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
   */
  public List<StreamStatus> getStreamList() {
    // Returns the stored list itself with no copy; on a parsed or built message this is an
    // unmodifiable list or the shared empty list.
    return stream_;
  }
  /**
   * <pre>
   * Registered streams
   * </pre>
   *
   * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
   */
  public List<? extends StreamStatusOrBuilder>
      getStreamOrBuilderList() {
    return stream_;
  }
  /**
   * <pre>
   * Registered streams
   * </pre>
   *
   * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
   */
  public int getStreamCount() {
    // Count of entries; 0 for the default instance.
    return stream_.size();
  }
  /**
   * <pre>
   * Registered streams
   * </pre>
   *
   * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
   */
  public StreamStatus getStream(int index) {
    // Index must be in [0, getStreamCount()); List.get throws IndexOutOfBoundsException otherwise.
    return stream_.get(index);
  }
  /**
   * <pre>
   * Registered streams
   * </pre>
   *
   * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
   */
  public StreamStatusOrBuilder getStreamOrBuilder(
      int index) {
    return stream_.get(index);
  }

  /**
   * Cache with -1 meaning not yet checked, 0 meaning false and 1 meaning true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // There are no required fields to check, so the first call caches 1 and the method returns
    // true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Writes each entry as a length-delimited field 1 in list order, then any unknown fields after
    // them.
    for (int i = 0; i < stream_.size(); i++) {
      output.writeMessage(1, stream_.get(i));
    }
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    // memoizedSize holds -1 until computed; because the message cannot change, the first result is
    // reused.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < stream_.size(); i++) {
      // computeMessageSize counts the tag byte, the length prefix and the entry's own bytes.
      size += CodedOutputStream
        .computeMessageSize(1, stream_.get(i));
    }
    // Unknown fields are counted too, matching what writeTo emits.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects that are not Streams fall back to the superclass comparison.
    if (!(obj instanceof Streams)) {
      return super.equals(obj);
    }
    Streams other = (Streams) obj;

    boolean result = true;
    // Lists compare element by element in order, so the same entries in a different order make the
    // messages unequal.
    result = result && getStreamList()
        .equals(other.getStreamList());
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed; a hash that happens to equal 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // An empty list adds nothing, so every message with no entries and equal unknown fields gets
    // the same hash.
    if (getStreamCount() > 0) {
      hash = (37 * hash) + STREAM_FIELD_NUMBER;
      hash = (53 * hash) + getStreamList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static Streams parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // The ByteBuffer, ByteString and byte[] overloads report malformed data as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static Streams parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Streams parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Streams parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Streams parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Streams parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Streams parseFrom(InputStream input)
      throws IOException {
    // The InputStream and CodedInputStream overloads go through parseWithIOException, which lets
    // plain I/O failures surface as IOException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Streams parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static Streams parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first, then exactly that many bytes as one message, so several
    // messages can share one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static Streams parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static Streams parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Streams parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // The default instance has no entries, so this yields an empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Streams prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance needs no merge; any other message is merged in, which adopts its list
    // by reference until the first edit.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is passed so that changes in this Builder can be reported to an enclosing
    // builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * Message that shows all registered StreamStatuses
   * </pre>
   *
   * Protobuf type {@code io.obrelia.streams.grpc.cluster.Streams}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.streams.grpc.cluster.Streams)
      StreamsOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return Cluster.internal_static_io_obrelia_streams_grpc_cluster_Streams_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Cluster.internal_static_io_obrelia_streams_grpc_cluster_Streams_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Streams.class, Builder.class);
    }

    // Construct using io.obrelia.streams.grpc.cluster.Streams.newBuilder()
    private Builder() {
      // When alwaysUseFieldBuilders is on, the list moves into a RepeatedFieldBuilderV3 right away
      // instead of on first nested-builder access.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (alwaysUseFieldBuilders) {
        getStreamFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      // Resets whichever storage is live; in the plain-list case, clearing bit 0 makes the next
      // edit copy instead of mutating a possibly shared list.
      if (streamBuilder_ == null) {
        stream_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
      } else {
        streamBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return Cluster.internal_static_io_obrelia_streams_grpc_cluster_Streams_descriptor;
    }

    @Override
    public Streams getDefaultInstanceForType() {
      return Streams.getDefaultInstance();
    }

    @Override
    public Streams build() {
      // Streams.isInitialized always returns true here, so build returns the buildPartial result.
      Streams result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public Streams buildPartial() {
      // The Builder-based constructor is used here; the list is assigned to the result afterwards.
      Streams result = new Streams(this);
      int from_bitField0_ = bitField0_;
      if (streamBuilder_ == null) {
        // If bit 0 is set the Builder owns a mutable ArrayList. It is wrapped read-only and the
        // bit is cleared so the built message and the Builder can share it. For example, after
        // addStream twice, build hands over the two-entry list; a later addStream copies it to a
        // new three-entry ArrayList, and the built message keeps two.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          stream_ = Collections.unmodifiableList(stream_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.stream_ = stream_;
      } else {
        // With a field builder live, the result gets the list of messages built from its entries.
        result.stream_ = streamBuilder_.build();
      }
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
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
      // A Streams argument takes the typed merge below; any other message type uses the
      // superclass's field-by-field merge.
      if (other instanceof Streams) {
        return mergeFrom((Streams)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(Streams other) {
      // Merging the default instance changes nothing, so it returns early without calling
      // onChanged.
      if (other == Streams.getDefaultInstance()) return this;
      if (streamBuilder_ == null) {
        if (!other.stream_.isEmpty()) {
          // If this Builder's list is empty it adopts the other list by reference and clears bit
          // 0. No copy is made until the next edit triggers ensureStreamIsMutable.
          if (stream_.isEmpty()) {
            stream_ = other.stream_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            // Otherwise the other message's entries are appended after the existing ones, in their
            // order.
            ensureStreamIsMutable();
            stream_.addAll(other.stream_);
          }
          onChanged();
        }
      } else {
        if (!other.stream_.isEmpty()) {
          // An empty field builder is discarded and the other list adopted as in the plain case. A
          // new field builder is then made only if alwaysUseFieldBuilders is on.
          if (streamBuilder_.isEmpty()) {
            streamBuilder_.dispose();
            streamBuilder_ = null;
            stream_ = other.stream_;
            bitField0_ = (bitField0_ & ~0x00000001);
            streamBuilder_ = 
              alwaysUseFieldBuilders ?
                 getStreamFieldBuilder() : null;
          } else {
            streamBuilder_.addAllMessages(other.stream_);
          }
        }
      }
      // Unknown fields from the other message are merged as well, whichever storage branch ran.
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
      Streams parsedMessage = null;
      try {
        // Parses a whole message first and then merges it, so a clean parse updates the Builder in
        // one step.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the partly read message is taken from the exception. The finally block
        // still merges it, so the Builder keeps every entry read before the failure.
        parsedMessage = (Streams) e.getUnfinishedMessage();
        // Rethrows the underlying IOException if the parse error was wrapping one; otherwise the
        // parse exception itself is thrown.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0 set means stream_ is an ArrayList owned by this Builder and safe to mutate in place.
     */
    private int bitField0_;

    /**
     * Starts as the shared immutable empty list; the first edit replaces it through
     * ensureStreamIsMutable.
     */
    private List<StreamStatus> stream_ =
      Collections.emptyList();
    private void ensureStreamIsMutable() {
      // Copy-on-write step: the first edit copies the held list (empty, adopted from another
      // message, or handed to a built message) into a new ArrayList.
      if (!((bitField0_ & 0x00000001) == 0x00000001)) {
        stream_ = new ArrayList<StreamStatus>(stream_);
        bitField0_ |= 0x00000001;
       }
    }

    /**
     * Null until a nested-builder accessor is first used. After that, stream_ is null and every
     * read and write goes through this field builder.
     */
    private RepeatedFieldBuilderV3<
        StreamStatus, StreamStatus.Builder, StreamStatusOrBuilder> streamBuilder_;

    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public List<StreamStatus> getStreamList() {
      if (streamBuilder_ == null) {
        // Read-only view of the current list; callers cannot add or remove through it.
        return Collections.unmodifiableList(stream_);
      } else {
        return streamBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public int getStreamCount() {
      if (streamBuilder_ == null) {
        return stream_.size();
      } else {
        return streamBuilder_.getCount();
      }
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public StreamStatus getStream(int index) {
      if (streamBuilder_ == null) {
        return stream_.get(index);
      } else {
        return streamBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder setStream(
        int index, StreamStatus value) {
      if (streamBuilder_ == null) {
        // Nulls are rejected before touching the ArrayList.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureStreamIsMutable();
        // Index must be in [0, size); the entry at that position is replaced.
        stream_.set(index, value);
        onChanged();
      } else {
        streamBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder setStream(
        int index, StreamStatus.Builder builderForValue) {
      if (streamBuilder_ == null) {
        ensureStreamIsMutable();
        // Stores the message built at this call from builderForValue.
        stream_.set(index, builderForValue.build());
        onChanged();
      } else {
        streamBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder addStream(StreamStatus value) {
      if (streamBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureStreamIsMutable();
        // Appends at the end, after any entries already held or adopted.
        stream_.add(value);
        onChanged();
      } else {
        streamBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder addStream(
        int index, StreamStatus value) {
      if (streamBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureStreamIsMutable();
        // Index may range from 0 to size inclusive; size appends, smaller values shift later
        // entries up by one.
        stream_.add(index, value);
        onChanged();
      } else {
        streamBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder addStream(
        StreamStatus.Builder builderForValue) {
      if (streamBuilder_ == null) {
        ensureStreamIsMutable();
        stream_.add(builderForValue.build());
        onChanged();
      } else {
        streamBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder addStream(
        int index, StreamStatus.Builder builderForValue) {
      if (streamBuilder_ == null) {
        ensureStreamIsMutable();
        stream_.add(index, builderForValue.build());
        onChanged();
      } else {
        streamBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder addAllStream(
        Iterable<? extends StreamStatus> values) {
      if (streamBuilder_ == null) {
        ensureStreamIsMutable();
        // Copies each element of values onto the end of the now-mutable list in iteration order.
        AbstractMessageLite.Builder.addAll(
            values, stream_);
        onChanged();
      } else {
        streamBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder clearStream() {
      if (streamBuilder_ == null) {
        // Drops the list reference rather than clearing it in place, because the list may be
        // shared with a built message or another message.
        stream_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
      } else {
        streamBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public Builder removeStream(int index) {
      if (streamBuilder_ == null) {
        ensureStreamIsMutable();
        // Later entries shift down by one; the index must be in [0, size).
        stream_.remove(index);
        onChanged();
      } else {
        streamBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public StreamStatus.Builder getStreamBuilder(
        int index) {
      // Switches storage to the field builder for the rest of this Builder's life, then returns
      // the nested builder at that index.
      return getStreamFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public StreamStatusOrBuilder getStreamOrBuilder(
        int index) {
      if (streamBuilder_ == null) {
        // Without a field builder the stored message itself serves as the read-only view.
        return stream_.get(index);  } else {
        return streamBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public List<? extends StreamStatusOrBuilder>
         getStreamOrBuilderList() {
      if (streamBuilder_ != null) {
        // With a field builder live, each element is the nested builder if one exists for it,
        // otherwise the message.
        return streamBuilder_.getMessageOrBuilderList();
      } else {
        return Collections.unmodifiableList(stream_);
      }
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public StreamStatus.Builder addStreamBuilder() {
      // Appends a default-valued StreamStatus and returns its builder so the new entry can be
      // edited in place.
      return getStreamFieldBuilder().addBuilder(
          StreamStatus.getDefaultInstance());
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public StreamStatus.Builder addStreamBuilder(
        int index) {
      // Inserts a default-valued entry at index, from 0 to size inclusive, and returns its
      // builder.
      return getStreamFieldBuilder().addBuilder(
          index, StreamStatus.getDefaultInstance());
    }
    /**
     * <pre>
     * Registered streams
     * </pre>
     *
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    public List<StreamStatus.Builder>
         getStreamBuilderList() {
      return getStreamFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        StreamStatus, StreamStatus.Builder, StreamStatusOrBuilder>
        getStreamFieldBuilder() {
      if (streamBuilder_ == null) {
        // Hands the current list to the field builder along with bit 0, which says whether that
        // list is this Builder's own mutable copy, plus the parent and clean state.
        streamBuilder_ = new RepeatedFieldBuilderV3<
            StreamStatus, StreamStatus.Builder, StreamStatusOrBuilder>(
                stream_,
                ((bitField0_ & 0x00000001) == 0x00000001),
                getParentForChildren(),
                isClean());
        // Nulling stream_ keeps the old plain list from being read or edited once the field
        // builder owns the entries.
        stream_ = null;
      }
      return streamBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the unknown fields through the proto3 form of the setter.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.streams.grpc.cluster.Streams)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.streams.grpc.cluster.Streams)
  private static final Streams DEFAULT_INSTANCE;
  static {
    // Built with the no-arg constructor, so it holds the shared empty list and no unknown fields.
    DEFAULT_INSTANCE = new Streams();
  }

  public static Streams getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<Streams>
      PARSER = new AbstractParser<Streams>() {
    @Override
    public Streams parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Every parse path ends here: the stream constructor reads the whole input and returns the
        // message, even though the method is the partial variant.
        return new Streams(input, extensionRegistry);
    }
  };

  public static Parser<Streams> parser() {
    return PARSER;
  }

  @Override
  public Parser<Streams> getParserForType() {
    return PARSER;
  }

  @Override
  public Streams getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
