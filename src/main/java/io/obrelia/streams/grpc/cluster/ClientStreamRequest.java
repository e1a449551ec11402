/*
 * Holds one immutable protobuf request that carries a connection id string, a segment number and
 * at most one member of the "request" oneof: an OpenRequest under field 3, or a CloseRequest under
 * field 4, 5 or 6. Bytes enter through PARSER, which runs the private stream constructor to decode
 * tags one by one. Bytes leave through writeTo and getSerializedSize. The nested Builder collects
 * values and then buildPartial copies them into a fresh instance. Both classes keep the oneof as a
 * pair: requestCase_ holds the field number that is set and request_ holds the value, so every
 * accessor checks requestCase_ before it casts request_.
 */
package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Protobuf type {@code io.obrelia.streams.grpc.cluster.ClientStreamRequest}
 */
public final class ClientStreamRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.streams.grpc.cluster.ClientStreamRequest)
        ClientStreamRequestOrBuilder {
private static final long serialVersionUID = 0L;
  // Use ClientStreamRequest.newBuilder() to construct.
  private ClientStreamRequest(GeneratedMessageV3.Builder<?> builder) {
    // This only hands the builder to the superclass; Builder.buildPartial assigns the field values
    // afterwards by writing straight into the new instance's private fields.
    super(builder);
  }
  /**
   * Sets the proto3 defaults of an empty id and segment 0 while requestCase_ stays 0, so no oneof
   * member is set. DEFAULT_INSTANCE is built here, and the parsing constructor calls this first so
   * that fields missing from the input keep these values.
   */
  private ClientStreamRequest() {
    connectionId_ = "";
    segment_ = 0;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // This returns the set that the parsing constructor froze in its finally block, so fields this
    // type does not know survive a parse and a later writeTo.
    return this.unknownFields;
  }
  private ClientStreamRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults come first because the loop below only assigns fields that actually appear in the
    // input.
    this();
    // A null registry is rejected before any byte is read, so the stream is never partly consumed
    // on this error.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    // Tags that match no known case are gathered here and turned into an immutable set once
    // parsing ends.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and the wire type as (number << 3) | type. Field 1 as a
        // length-delimited string is 1<<3|2 = 10, field 2 as a varint is 2<<3|0 = 16, and the
        // embedded messages 3, 4, 5 and 6 give 26, 34, 42 and 50, which are the case labels below.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            // A tag of 0 means the input has ended, so the loop stops normally.
            done = true;
            break;
          default: {
            // Java matches cases by value, so placing default first has no effect on which tags
            // reach it. An unknown field is stored in unknownFields, and a false return from the
            // call also ends the loop.
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // A string whose bytes are not valid UTF-8 makes this read throw, and the catch blocks
            // below pass that on as InvalidProtocolBufferException.
            java.lang.String s = input.readStringRequireUtf8();

            connectionId_ = s;
            break;
          }
          case 16: {

            // If segment occurs more than once in the input, each later value overwrites the
            // earlier one, so the last one wins.
            segment_ = input.readInt32();
            break;
          }
          case 26: {
            io.obrelia.streams.grpc.cluster.OpenRequest.Builder subBuilder = null;
            // When open was already read earlier in the same input, its previous value is merged
            // with the new one instead of being replaced. If another oneof member was set before,
            // no merge happens and the new OpenRequest replaces it.
            if (requestCase_ == 3) {
              subBuilder = ((io.obrelia.streams.grpc.cluster.OpenRequest) request_).toBuilder();
            }
            request_ =
                input.readMessage(io.obrelia.streams.grpc.cluster.OpenRequest.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.streams.grpc.cluster.OpenRequest) request_);
              request_ = subBuilder.buildPartial();
            }
            // The case is recorded only after readMessage returns, so if that read throws, the
            // earlier requestCase_ and request_ stay together.
            requestCase_ = 3;
            break;
          }
          case 34: {
            io.obrelia.streams.grpc.cluster.CloseRequest.Builder subBuilder = null;
            // Cases 34, 42 and 50 all decode a CloseRequest, so requestCase_ alone tells them
            // apart. For example, tag 34 followed by tag 42 makes the second value replace the
            // first outright, because the check compares against 5 while the stored case is 4.
            if (requestCase_ == 4) {
              subBuilder = ((io.obrelia.streams.grpc.cluster.CloseRequest) request_).toBuilder();
            }
            request_ =
                input.readMessage(io.obrelia.streams.grpc.cluster.CloseRequest.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.streams.grpc.cluster.CloseRequest) request_);
              request_ = subBuilder.buildPartial();
            }
            requestCase_ = 4;
            break;
          }
          case 42: {
            io.obrelia.streams.grpc.cluster.CloseRequest.Builder subBuilder = null;
            // Merging happens only when closeConnection itself occurred earlier; a close or
            // coordinatorChanged value that was read before is replaced.
            if (requestCase_ == 5) {
              subBuilder = ((io.obrelia.streams.grpc.cluster.CloseRequest) request_).toBuilder();
            }
            request_ =
                input.readMessage(io.obrelia.streams.grpc.cluster.CloseRequest.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.streams.grpc.cluster.CloseRequest) request_);
              request_ = subBuilder.buildPartial();
            }
            requestCase_ = 5;
            break;
          }
          case 50: {
            io.obrelia.streams.grpc.cluster.CloseRequest.Builder subBuilder = null;
            // The same merge rule applies to field 6: a repeated coordinatorChanged is merged, and
            // any other member that was set before is dropped.
            if (requestCase_ == 6) {
              subBuilder = ((io.obrelia.streams.grpc.cluster.CloseRequest) request_).toBuilder();
            }
            request_ =
                input.readMessage(io.obrelia.streams.grpc.cluster.CloseRequest.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.streams.grpc.cluster.CloseRequest) request_);
              request_ = subBuilder.buildPartial();
            }
            requestCase_ = 6;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partially filled message travels with the exception, and
      // Builder.mergeFrom(CodedInputStream, ...) reads it back with getUnfinishedMessage.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are wrapped so that callers of the parser see one exception type, which
      // also carries the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Because this runs in finally, the unknown fields that were read are also frozen into a
      // message whose parse failed halfway.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor is kept in the Cluster class and is shared by every instance and by the
    // Builder.
    return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The reflective accessors that GeneratedMessageV3 uses for descriptor-based get and set calls
    // are prepared lazily on first use and tied to this class and its Builder.
    return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obrelia.streams.grpc.cluster.ClientStreamRequest.class, io.obrelia.streams.grpc.cluster.ClientStreamRequest.Builder.class);
  }

  /**
   * A value of 0 means no oneof member is set; the only other values assigned in this class and
   * its Builder are 3, 4, 5 and 6.
   */
  private int requestCase_ = 0;
  /**
   * This holds an OpenRequest when requestCase_ is 3, a CloseRequest when it is 4, 5 or 6, and is
   * unused when it is 0.
   */
  private java.lang.Object request_;
  /**
   * Each constant carries the field number of the oneof member it names, and REQUEST_NOT_SET
   * carries 0, which matches the values stored in requestCase_.
   */
  public enum RequestCase
      implements com.google.protobuf.Internal.EnumLite {
    OPEN(3),
    CLOSE(4),
    CLOSECONNECTION(5),
    COORDINATORCHANGED(6),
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
      // This is kept only as an older spelling and simply forwards to forNumber.
      return forNumber(value);
    }

    public static RequestCase forNumber(int value) {
      // A number outside 0 and 3 to 6 returns null. For example, forNumber(2) is null because
      // field 2 is the plain segment field and not part of the oneof.
      switch (value) {
        case 3: return OPEN;
        case 4: return CLOSE;
        case 5: return CLOSECONNECTION;
        case 6: return COORDINATORCHANGED;
        case 0: return REQUEST_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public RequestCase
  getRequestCase() {
    // Since requestCase_ only takes the values 0 and 3 to 6, this lookup never returns null here.
    return RequestCase.forNumber(
        requestCase_);
  }

  public static final int CONNECTION_ID_FIELD_NUMBER = 1;
  /**
   * This holds either a String or a ByteString, and the getters below swap one form for the other
   * and cache the result. The field is volatile so that a cached conversion made on one thread is
   * published to others on this otherwise immutable message.
   */
  private volatile java.lang.Object connectionId_;
  /**
   * <code>string connection_id = 1;</code>
   * @return The connectionId.
   */
  @Override
  public java.lang.String getConnectionId() {
    // Parsing stores a String directly, so the ByteString branch runs only when a Builder passed
    // bytes through setConnectionIdBytes. After the first decode the String replaces the bytes.
    java.lang.Object ref = connectionId_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      connectionId_ = s;
      return s;
    }
  }
  /**
   * <code>string connection_id = 1;</code>
   * @return The bytes for connectionId.
   */
  @Override
  public com.google.protobuf.ByteString
      getConnectionIdBytes() {
    java.lang.Object ref = connectionId_;
    if (ref instanceof java.lang.String) {
      // This encodes to UTF-8 once and caches the bytes. writeTo and getSerializedSize call this
      // method, so after the first serialization the field holds bytes until getConnectionId
      // converts it back.
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      connectionId_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  public static final int SEGMENT_FIELD_NUMBER = 2;
  private int segment_;
  /**
   * <code>int32 segment = 2;</code>
   * @return The segment.
   */
  @Override
  public int getSegment() {
    // When segment was absent from the input, this is 0, because proto3 does not record whether a
    // scalar was present.
    return segment_;
  }

  public static final int OPEN_FIELD_NUMBER = 3;
  /**
   * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
   * @return Whether the open field is set.
   */
  @Override
  public boolean hasOpen() {
    // A set open is reported only by requestCase_ being 3; request_ is never checked for null.
    return requestCase_ == 3;
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
   * @return The open.
   */
  @Override
  public io.obrelia.streams.grpc.cluster.OpenRequest getOpen() {
    // When another member is set or none is, this returns the shared empty OpenRequest rather than
    // null, so callers must use hasOpen to tell "unset" from "empty".
    if (requestCase_ == 3) {
       return (io.obrelia.streams.grpc.cluster.OpenRequest) request_;
    }
    return io.obrelia.streams.grpc.cluster.OpenRequest.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
   */
  @Override
  public io.obrelia.streams.grpc.cluster.OpenRequestOrBuilder getOpenOrBuilder() {
    if (requestCase_ == 3) {
       // The message stores only finished messages, so the OrBuilder view is the same object that
       // getOpen returns.
       return (io.obrelia.streams.grpc.cluster.OpenRequest) request_;
    }
    return io.obrelia.streams.grpc.cluster.OpenRequest.getDefaultInstance();
  }

  public static final int CLOSE_FIELD_NUMBER = 4;
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
   * @return Whether the close field is set.
   */
  @Override
  public boolean hasClose() {
    // Field 4 counts as set only while it is the active member; setting field 5 or 6 turns this to
    // false even though the stored value has the same type.
    return requestCase_ == 4;
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
   * @return The close.
   */
  @Override
  public io.obrelia.streams.grpc.cluster.CloseRequest getClose() {
    // The cast is safe because case 4 is only ever recorded together with a CloseRequest value.
    if (requestCase_ == 4) {
       return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
    }
    return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
   */
  @Override
  public io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder getCloseOrBuilder() {
    if (requestCase_ == 4) {
       return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
    }
    return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
  }

  public static final int CLOSECONNECTION_FIELD_NUMBER = 5;
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
   * @return Whether the closeConnection field is set.
   */
  @Override
  public boolean hasCloseConnection() {
    // Field 5 holds a CloseRequest, the same type as fields 4 and 6, so only the case number
    // distinguishes the three.
    return requestCase_ == 5;
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
   * @return The closeConnection.
   */
  @Override
  public io.obrelia.streams.grpc.cluster.CloseRequest getCloseConnection() {
    // When another member is active, this returns the empty CloseRequest and never the value
    // stored under field 4 or 6.
    if (requestCase_ == 5) {
       return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
    }
    return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
   */
  @Override
  public io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder getCloseConnectionOrBuilder() {
    if (requestCase_ == 5) {
       return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
    }
    return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
  }

  public static final int COORDINATORCHANGED_FIELD_NUMBER = 6;
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
   * @return Whether the coordinatorChanged field is set.
   */
  @Override
  public boolean hasCoordinatorChanged() {
    // Field 6 is the last member of the oneof, and reading it follows the same rule: true only
    // while requestCase_ is 6.
    return requestCase_ == 6;
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
   * @return The coordinatorChanged.
   */
  @Override
  public io.obrelia.streams.grpc.cluster.CloseRequest getCoordinatorChanged() {
    // The same CloseRequest default is returned for all three close-type fields when they are
    // unset, so comparing the results of these getters alone cannot show which one is active.
    if (requestCase_ == 6) {
       return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
    }
    return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
   */
  @Override
  public io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder getCoordinatorChangedOrBuilder() {
    if (requestCase_ == 6) {
       return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
    }
    return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
  }

  /**
   * This caches the result of the check: -1 means not yet checked, 1 means true and 0 means false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields to check, so the first call stores 1 and every call
    // returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Proto3 omits default values, so an empty id is not written. For example, id "ab" is written
    // as tag 10, length 2 and then the two bytes, 4 bytes in total.
    if (!getConnectionIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, connectionId_);
    }
    // A segment of 0 is not written. A segment of 5 is written as tag 16 and varint 5, 2 bytes in
    // total.
    if (segment_ != 0) {
      output.writeInt32(2, segment_);
    }
    // requestCase_ holds a single value, so at most one of these four blocks writes, and it always
    // uses the field number of the active member.
    if (requestCase_ == 3) {
      output.writeMessage(3, (io.obrelia.streams.grpc.cluster.OpenRequest) request_);
    }
    if (requestCase_ == 4) {
      output.writeMessage(4, (io.obrelia.streams.grpc.cluster.CloseRequest) request_);
    }
    if (requestCase_ == 5) {
      output.writeMessage(5, (io.obrelia.streams.grpc.cluster.CloseRequest) request_);
    }
    if (requestCase_ == 6) {
      output.writeMessage(6, (io.obrelia.streams.grpc.cluster.CloseRequest) request_);
    }
    // Unknown fields are appended last, so fields this type does not recognise are kept when a
    // message is parsed and written again.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // A value of -1 means not yet computed; caching is correct because an instance never changes
    // after it is built.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!getConnectionIdBytes().isEmpty()) {
      // The id size is 1 tag byte + the length varint + the UTF-8 bytes, so "ab" gives 1 + 1 + 2 =
      // 4.
      size += GeneratedMessageV3.computeStringSize(1, connectionId_);
    }
    if (segment_ != 0) {
      // A negative int32 is written as a sign-extended 64-bit varint, so segment -1 costs 1 + 10 =
      // 11 bytes, while segment 5 costs 2.
      size += CodedOutputStream
        .computeInt32Size(2, segment_);
    }
    if (requestCase_ == 3) {
      // An embedded message costs its tag, a length varint and its own serialized size, so an
      // empty OpenRequest still costs 2 bytes and marks the oneof as set.
      size += CodedOutputStream
        .computeMessageSize(3, (io.obrelia.streams.grpc.cluster.OpenRequest) request_);
    }
    if (requestCase_ == 4) {
      size += CodedOutputStream
        .computeMessageSize(4, (io.obrelia.streams.grpc.cluster.CloseRequest) request_);
    }
    if (requestCase_ == 5) {
      size += CodedOutputStream
        .computeMessageSize(5, (io.obrelia.streams.grpc.cluster.CloseRequest) request_);
    }
    if (requestCase_ == 6) {
      size += CodedOutputStream
        .computeMessageSize(6, (io.obrelia.streams.grpc.cluster.CloseRequest) request_);
    }
    size += unknownFields.getSerializedSize();
    // This stored size lets writeTo paths and length-prefixed writes avoid walking the fields a
    // second time.
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof io.obrelia.streams.grpc.cluster.ClientStreamRequest)) {
      // For any object that is not a ClientStreamRequest, the superclass comparison decides.
      return super.equals(obj);
    }
    io.obrelia.streams.grpc.cluster.ClientStreamRequest other = (io.obrelia.streams.grpc.cluster.ClientStreamRequest) obj;

    boolean result = true;
    // Ids are compared in String form, so one message storing bytes and another storing a String
    // with the same text are equal.
    result = result && getConnectionId()
        .equals(other.getConnectionId());
    result = result && (getSegment()
        == other.getSegment());
    // The active member must match before any values are compared. For example, the same
    // CloseRequest under close (4) in one message and under closeConnection (5) in the other makes
    // the messages unequal.
    result = result && getRequestCase().equals(other.getRequestCase());
    // This returns early so the switch below runs only when both messages have the same case.
    if (!result) return false;
    // Only the active member is compared; the other getters would return defaults in both messages
    // anyway.
    switch (requestCase_) {
      case 3:
        result = result && getOpen()
            .equals(other.getOpen());
        break;
      case 4:
        result = result && getClose()
            .equals(other.getClose());
        break;
      case 5:
        result = result && getCloseConnection()
            .equals(other.getCloseConnection());
        break;
      case 6:
        result = result && getCoordinatorChanged()
            .equals(other.getCoordinatorChanged());
        break;
      case 0:
      default:
    }
    // Two messages that differ only in fields this type does not know are still unequal.
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // 0 marks "not computed", so a hash that really comes out as 0 is simply computed again on
    // each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each value is mixed with its field number, so the same value stored under close and under
    // closeConnection gives different hashes, which matches equals.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CONNECTION_ID_FIELD_NUMBER;
    hash = (53 * hash) + getConnectionId().hashCode();
    hash = (37 * hash) + SEGMENT_FIELD_NUMBER;
    hash = (53 * hash) + getSegment();
    // Only the active member adds to the hash; with no member set, the switch adds nothing.
    switch (requestCase_) {
      case 3:
        hash = (37 * hash) + OPEN_FIELD_NUMBER;
        hash = (53 * hash) + getOpen().hashCode();
        break;
      case 4:
        hash = (37 * hash) + CLOSE_FIELD_NUMBER;
        hash = (53 * hash) + getClose().hashCode();
        break;
      case 5:
        hash = (37 * hash) + CLOSECONNECTION_FIELD_NUMBER;
        hash = (53 * hash) + getCloseConnection().hashCode();
        break;
      case 6:
        hash = (37 * hash) + COORDINATORCHANGED_FIELD_NUMBER;
        hash = (53 * hash) + getCoordinatorChanged().hashCode();
        break;
      case 0:
      default:
    }
    // Unknown fields take part in the hash, just as they do in equals.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    // The in-memory overloads throw InvalidProtocolBufferException for malformed input, and the
    // AbstractParser entry points they reach also reject a result that fails isInitialized, which
    // never happens for this type.
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // The registry is passed down to the parsing constructor, which rejects a null one.
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(java.io.InputStream input)
      throws IOException {
    // Stream overloads use parseWithIOException so a plain I/O failure reaches the caller as
    // IOException instead of being wrapped.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    // The delimited form first reads a varint length and then exactly that many bytes, so several
    // messages can be read one after another from one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    // This reads from a CodedInputStream that is already positioned and leaves it after the last
    // byte of this message.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance gives a plain new Builder without a merge step.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(io.obrelia.streams.grpc.cluster.ClientStreamRequest prototype) {
    // The prototype is merged, so only its non-default fields and its set oneof member are copied.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Merging the default instance would change nothing, so that merge is skipped; any other
    // instance is copied field by field through mergeFrom.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is told about changes made in this builder, which lets a builder for an enclosing
    // message mark itself changed.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obrelia.streams.grpc.cluster.ClientStreamRequest}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.streams.grpc.cluster.ClientStreamRequest)
      io.obrelia.streams.grpc.cluster.ClientStreamRequestOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // This returns the same descriptor as the message class, so reflective access on the builder
      // and on built messages agrees.
      return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obrelia.streams.grpc.cluster.ClientStreamRequest.class, io.obrelia.streams.grpc.cluster.ClientStreamRequest.Builder.class);
    }

    // Construct using io.obrelia.streams.grpc.cluster.ClientStreamRequest.newBuilder()
    private Builder() {
      // The helper's check has an empty body, so this call has no effect in either constructor.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      // A builder made with a parent reports changes to it through onChanged.
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // The oneof is reset through requestCase_ alone, and with case 0 every member getter returns
      // its default. Any nested field builder that was created earlier is left as it is.
      super.clear();
      connectionId_ = "";

      segment_ = 0;

      requestCase_ = 0;
      request_ = null;
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return io.obrelia.streams.grpc.cluster.Cluster.internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_descriptor;
    }

    @Override
    public io.obrelia.streams.grpc.cluster.ClientStreamRequest getDefaultInstanceForType() {
      // This returns the shared empty message, which is also what build gives for an untouched
      // builder.
      return io.obrelia.streams.grpc.cluster.ClientStreamRequest.getDefaultInstance();
    }

    @Override
    public io.obrelia.streams.grpc.cluster.ClientStreamRequest build() {
      io.obrelia.streams.grpc.cluster.ClientStreamRequest result = buildPartial();
      // isInitialized always returns true for this message, so this exception is never thrown
      // here.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public io.obrelia.streams.grpc.cluster.ClientStreamRequest buildPartial() {
      // The private constructor is used so the scalar fields can be assigned directly.
      // connectionId_ is copied in whichever form the builder holds it, String or bytes.
      io.obrelia.streams.grpc.cluster.ClientStreamRequest result = new io.obrelia.streams.grpc.cluster.ClientStreamRequest(this);
      result.connectionId_ = connectionId_;
      result.segment_ = segment_;
      // When a nested builder was requested for the active member, its current state is built now;
      // otherwise the stored message is used. Only the member named by requestCase_ is copied, so
      // values left in other field builders are not included.
      if (requestCase_ == 3) {
        if (openBuilder_ == null) {
          result.request_ = request_;
        } else {
          result.request_ = openBuilder_.build();
        }
      }
      if (requestCase_ == 4) {
        if (closeBuilder_ == null) {
          result.request_ = request_;
        } else {
          result.request_ = closeBuilder_.build();
        }
      }
      if (requestCase_ == 5) {
        if (closeConnectionBuilder_ == null) {
          result.request_ = request_;
        } else {
          result.request_ = closeConnectionBuilder_.build();
        }
      }
      if (requestCase_ == 6) {
        if (coordinatorChangedBuilder_ == null) {
          result.request_ = request_;
        } else {
          result.request_ = coordinatorChangedBuilder_.build();
        }
      }
      // The case is copied even when it is 0, and then the new message's request_ stays null and
      // all its getters return defaults.
      result.requestCase_ = requestCase_;
      // onBuilt lets the superclass drop its pending change notification.
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      // These overrides only narrow the return type to Builder; the behaviour comes from the
      // superclass.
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
      // Clearing the oneof by descriptor goes through the superclass reflection path, which ends
      // up resetting the same requestCase_ used by clearRequest.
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
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of the same type takes the typed path below; any other message is merged field
      // by field through reflection.
      if (other instanceof io.obrelia.streams.grpc.cluster.ClientStreamRequest) {
        return mergeFrom((io.obrelia.streams.grpc.cluster.ClientStreamRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obrelia.streams.grpc.cluster.ClientStreamRequest other) {
      // The default instance is matched by identity, so merging it returns immediately without
      // firing onChanged.
      if (other == io.obrelia.streams.grpc.cluster.ClientStreamRequest.getDefaultInstance()) return this;
      // Proto3 merge copies only non-default scalars. For example, if this builder holds id "a"
      // and the other message holds "", the id stays "a"; merging cannot reset a field to empty.
      if (!other.getConnectionId().isEmpty()) {
        // The other message's raw field is copied, so a cached String or ByteString form moves
        // across without any conversion.
        connectionId_ = other.connectionId_;
        onChanged();
      }
      // A segment of 0 in the other message leaves this builder's segment unchanged, for the same
      // reason.
      if (other.getSegment() != 0) {
        setSegment(other.getSegment());
      }
      // The other message's active member is merged into this one. If this builder already has the
      // same member, the two are combined field by field; if it has a different member, that
      // member is replaced.
      switch (other.getRequestCase()) {
        case OPEN: {
          mergeOpen(other.getOpen());
          break;
        }
        case CLOSE: {
          mergeClose(other.getClose());
          break;
        }
        case CLOSECONNECTION: {
          mergeCloseConnection(other.getCloseConnection());
          break;
        }
        case COORDINATORCHANGED: {
          mergeCoordinatorChanged(other.getCoordinatorChanged());
          break;
        }
        case REQUEST_NOT_SET: {
          break;
        }
      }
      // Unknown fields accumulate across merges instead of replacing each other.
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
      io.obrelia.streams.grpc.cluster.ClientStreamRequest parsedMessage = null;
      try {
        // Parsing builds a whole message first and then merges it, so a parse that fails halfway
        // still changes this builder only through the finally block below.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Whatever was read before the failure is recovered from the exception, so those fields
        // are merged before the error reaches the caller.
        parsedMessage = (io.obrelia.streams.grpc.cluster.ClientStreamRequest) e.getUnfinishedMessage();
        // If the failure began as a plain IOException, that original exception is thrown instead
        // of the protobuf wrapper.
        throw e.unwrapIOException();
      } finally {
        // The merge runs on success and on failure; the partial message is only missing when
        // parsePartialFrom fails without one attached.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * The builder keeps its own oneof pair with the same meaning as the message's, but request_ is
     * null while a nested field builder holds the active member.
     */
    private int requestCase_ = 0;
    private java.lang.Object request_;
    @Override
    public RequestCase
        getRequestCase() {
      return RequestCase.forNumber(
          requestCase_);
    }

    public Builder clearRequest() {
      // Only the case and the stored value are reset; a nested field builder keeps its contents,
      // yet with case 0 none of its values reach buildPartial.
      requestCase_ = 0;
      request_ = null;
      onChanged();
      return this;
    }


    /**
     * This starts as an empty String, which matches the message default, so an untouched builder
     * writes no id.
     */
    private java.lang.Object connectionId_ = "";
    /**
     * <code>string connection_id = 1;</code>
     * @return The connectionId.
     */
    public java.lang.String getConnectionId() {
      java.lang.Object ref = connectionId_;
      // Bytes set through setConnectionIdBytes are decoded on first read and cached as a String.
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        connectionId_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>string connection_id = 1;</code>
     * @return The bytes for connectionId.
     */
    public com.google.protobuf.ByteString
        getConnectionIdBytes() {
      java.lang.Object ref = connectionId_;
      // The String is encoded once and cached as bytes, which lets buildPartial pass the encoded
      // form on to the message.
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        connectionId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>string connection_id = 1;</code>
     * @param value The connectionId to set.
     * @return This builder for chaining.
     */
    public Builder setConnectionId(
        java.lang.String value) {
      // Null is rejected; clearConnectionId is the way to return to the empty default.
      if (value == null) {
    throw new NullPointerException();
  }
  
      connectionId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string connection_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearConnectionId() {
      
      // The default instance's id is the empty String, so this has the same effect as setting "".
      connectionId_ = getDefaultInstance().getConnectionId();
      onChanged();
      return this;
    }
    /**
     * <code>string connection_id = 1;</code>
     * @param value The bytes for connectionId to set.
     * @return This builder for chaining.
     */
    public Builder setConnectionIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Bytes that are not valid UTF-8 are rejected here with IllegalArgumentException, so an invalid
  // id never reaches writeTo.
  checkByteStringIsUtf8(value);
      
      connectionId_ = value;
      onChanged();
      return this;
    }

    /**
     * This starts at 0, the proto3 default, which is never written.
     */
    private int segment_ ;
    /**
     * <code>int32 segment = 2;</code>
     * @return The segment.
     */
    @Override
    public int getSegment() {
      return segment_;
    }
    /**
     * <code>int32 segment = 2;</code>
     * @param value The segment to set.
     * @return This builder for chaining.
     */
    public Builder setSegment(int value) {
      
      // Setting 0 has the same effect on the wire as clearSegment, because writeTo skips a 0
      // segment.
      segment_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int32 segment = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearSegment() {
      
      segment_ = 0;
      onChanged();
      return this;
    }

    /**
     * This stays null until getOpenBuilder is called. Once created it owns the open value, and
     * request_ is set to null, so every open accessor checks it first.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.OpenRequest, io.obrelia.streams.grpc.cluster.OpenRequest.Builder, io.obrelia.streams.grpc.cluster.OpenRequestOrBuilder> openBuilder_;
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     * @return Whether the open field is set.
     */
    @Override
    public boolean hasOpen() {
      // This tells only whether open is the active member; an empty OpenRequest set explicitly
      // still counts as set.
      return requestCase_ == 3;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     * @return The open.
     */
    @Override
    public io.obrelia.streams.grpc.cluster.OpenRequest getOpen() {
      // The value is read from request_ in direct mode and from the field builder once one exists,
      // and each path returns the default when another member is active.
      if (openBuilder_ == null) {
        if (requestCase_ == 3) {
          return (io.obrelia.streams.grpc.cluster.OpenRequest) request_;
        }
        return io.obrelia.streams.grpc.cluster.OpenRequest.getDefaultInstance();
      } else {
        if (requestCase_ == 3) {
          return openBuilder_.getMessage();
        }
        return io.obrelia.streams.grpc.cluster.OpenRequest.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     */
    public Builder setOpen(io.obrelia.streams.grpc.cluster.OpenRequest value) {
      if (openBuilder_ == null) {
        // In direct mode null is rejected here; once the field builder exists, setMessage does its
        // own checking.
        if (value == null) {
          throw new NullPointerException();
        }
        request_ = value;
        onChanged();
      } else {
        openBuilder_.setMessage(value);
      }
      // Setting the case after storing means a previously active close-type member is simply
      // overwritten in request_.
      requestCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     */
    public Builder setOpen(
        io.obrelia.streams.grpc.cluster.OpenRequest.Builder builderForValue) {
      if (openBuilder_ == null) {
        // The nested builder is built right away, so later changes to builderForValue do not
        // affect this builder.
        request_ = builderForValue.build();
        onChanged();
      } else {
        openBuilder_.setMessage(builderForValue.build());
      }
      requestCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     */
    public Builder mergeOpen(io.obrelia.streams.grpc.cluster.OpenRequest value) {
      if (openBuilder_ == null) {
        // A real merge happens only when open is already active and differs from the shared
        // default; in every other case the new value replaces request_. For example, merging into
        // a builder whose case is 4 drops the close value.
        if (requestCase_ == 3 &&
            request_ != io.obrelia.streams.grpc.cluster.OpenRequest.getDefaultInstance()) {
          request_ = io.obrelia.streams.grpc.cluster.OpenRequest.newBuilder((io.obrelia.streams.grpc.cluster.OpenRequest) request_)
              .mergeFrom(value).buildPartial();
        } else {
          request_ = value;
        }
        onChanged();
      } else {
        // With a field builder, the same rule holds: merge when open is active, otherwise reset
        // its contents to the given value.
        if (requestCase_ == 3) {
          openBuilder_.mergeFrom(value);
        } else {
          openBuilder_.setMessage(value);
        }
      }
      requestCase_ = 3;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     */
    public Builder clearOpen() {
      if (openBuilder_ == null) {
        // Only an active open is cleared; calling this while close is set leaves close unchanged.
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
        // The field builder is emptied even when open was not active, so a later getOpenBuilder
        // starts from an empty OpenRequest.
        openBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     */
    public io.obrelia.streams.grpc.cluster.OpenRequest.Builder getOpenBuilder() {
      // Asking for the nested builder makes open the active member. For example, with
      // closeConnection set, calling this discards it and returns a builder for an empty
      // OpenRequest.
      return getOpenFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     */
    @Override
    public io.obrelia.streams.grpc.cluster.OpenRequestOrBuilder getOpenOrBuilder() {
      if ((requestCase_ == 3) && (openBuilder_ != null)) {
        // While the field builder exists, its live view is returned, so later edits through
        // getOpenBuilder are visible through this object.
        return openBuilder_.getMessageOrBuilder();
      } else {
        if (requestCase_ == 3) {
          return (io.obrelia.streams.grpc.cluster.OpenRequest) request_;
        }
        return io.obrelia.streams.grpc.cluster.OpenRequest.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.OpenRequest open = 3;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.OpenRequest, io.obrelia.streams.grpc.cluster.OpenRequest.Builder, io.obrelia.streams.grpc.cluster.OpenRequestOrBuilder> 
        getOpenFieldBuilder() {
      if (openBuilder_ == null) {
        // When open is not active, the field builder is seeded with the empty OpenRequest rather
        // than with the unrelated value in request_.
        if (!(requestCase_ == 3)) {
          request_ = io.obrelia.streams.grpc.cluster.OpenRequest.getDefaultInstance();
        }
        openBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.streams.grpc.cluster.OpenRequest, io.obrelia.streams.grpc.cluster.OpenRequest.Builder, io.obrelia.streams.grpc.cluster.OpenRequestOrBuilder>(
                (io.obrelia.streams.grpc.cluster.OpenRequest) request_,
                getParentForChildren(),
                isClean());
        // From here on the field builder holds the value, so request_ must not be read as an
        // OpenRequest while case 3 is set.
        request_ = null;
      }
      // The case is set on every call, including when the field builder already existed but
      // another member had become active since.
      requestCase_ = 3;
      onChanged();;
      return openBuilder_;
    }

    /**
     * The same two storage modes apply to close: request_ in direct mode, or this field builder
     * once getCloseBuilder has been called.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder> closeBuilder_;
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     * @return Whether the close field is set.
     */
    @Override
    public boolean hasClose() {
      return requestCase_ == 4;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     * @return The close.
     */
    @Override
    public io.obrelia.streams.grpc.cluster.CloseRequest getClose() {
      // When a close field builder exists, it is read only while case 4 is active; otherwise the
      // empty CloseRequest is returned.
      if (closeBuilder_ == null) {
        if (requestCase_ == 4) {
          return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      } else {
        if (requestCase_ == 4) {
          return closeBuilder_.getMessage();
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     */
    public Builder setClose(io.obrelia.streams.grpc.cluster.CloseRequest value) {
      if (closeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Storing into the shared request_ slot silently replaces open or either other close-type
        // member.
        request_ = value;
        onChanged();
      } else {
        closeBuilder_.setMessage(value);
      }
      requestCase_ = 4;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     */
    public Builder setClose(
        io.obrelia.streams.grpc.cluster.CloseRequest.Builder builderForValue) {
      if (closeBuilder_ == null) {
        // The given builder is built immediately, so this builder keeps a snapshot of it.
        request_ = builderForValue.build();
        onChanged();
      } else {
        closeBuilder_.setMessage(builderForValue.build());
      }
      requestCase_ = 4;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     */
    public Builder mergeClose(io.obrelia.streams.grpc.cluster.CloseRequest value) {
      if (closeBuilder_ == null) {
        // Only an active, non-default close is merged with the new value; a closeConnection or
        // coordinatorChanged holding the same type is not merged but replaced.
        if (requestCase_ == 4 &&
            request_ != io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance()) {
          request_ = io.obrelia.streams.grpc.cluster.CloseRequest.newBuilder((io.obrelia.streams.grpc.cluster.CloseRequest) request_)
              .mergeFrom(value).buildPartial();
        } else {
          request_ = value;
        }
        onChanged();
      } else {
        if (requestCase_ == 4) {
          closeBuilder_.mergeFrom(value);
        } else {
          closeBuilder_.setMessage(value);
        }
      }
      requestCase_ = 4;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     */
    public Builder clearClose() {
      if (closeBuilder_ == null) {
        // Clearing affects only field 4; a closeConnection value is kept even though it has the
        // same type.
        if (requestCase_ == 4) {
          requestCase_ = 0;
          request_ = null;
          onChanged();
        }
      } else {
        if (requestCase_ == 4) {
          requestCase_ = 0;
          request_ = null;
        }
        // The field builder is reset in both cases, so no stale close value is left for a later
        // getCloseBuilder.
        closeBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     */
    public io.obrelia.streams.grpc.cluster.CloseRequest.Builder getCloseBuilder() {
      // This switches the oneof to close and returns a nested builder whose edits appear in the
      // next buildPartial.
      return getCloseFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     */
    @Override
    public io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder getCloseOrBuilder() {
      if ((requestCase_ == 4) && (closeBuilder_ != null)) {
        // While both the case matches and a field builder exists, the live builder view is
        // returned; otherwise the stored message or the default.
        return closeBuilder_.getMessageOrBuilder();
      } else {
        if (requestCase_ == 4) {
          return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest close = 4;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder> 
        getCloseFieldBuilder() {
      if (closeBuilder_ == null) {
        // When close is not active, the field builder starts from the empty CloseRequest, even if
        // request_ holds a CloseRequest under field 5 or 6.
        if (!(requestCase_ == 4)) {
          request_ = io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
        }
        closeBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder>(
                (io.obrelia.streams.grpc.cluster.CloseRequest) request_,
                getParentForChildren(),
                isClean());
        // request_ is released because the field builder now owns the close value.
        request_ = null;
      }
      requestCase_ = 4;
      onChanged();;
      return closeBuilder_;
    }

    /**
     * Field 5 has its own field builder even though it shares the CloseRequest type with fields 4
     * and 6, so each member keeps separate nested state.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder> closeConnectionBuilder_;
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     * @return Whether the closeConnection field is set.
     */
    @Override
    public boolean hasCloseConnection() {
      return requestCase_ == 5;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     * @return The closeConnection.
     */
    @Override
    public io.obrelia.streams.grpc.cluster.CloseRequest getCloseConnection() {
      // The value is read from request_ or from closeConnectionBuilder_, whichever currently owns
      // it, and only while case 5 is active.
      if (closeConnectionBuilder_ == null) {
        if (requestCase_ == 5) {
          return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      } else {
        if (requestCase_ == 5) {
          return closeConnectionBuilder_.getMessage();
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     */
    public Builder setCloseConnection(io.obrelia.streams.grpc.cluster.CloseRequest value) {
      if (closeConnectionBuilder_ == null) {
        // Null is rejected in direct mode, the same as for the other members.
        if (value == null) {
          throw new NullPointerException();
        }
        request_ = value;
        onChanged();
      } else {
        closeConnectionBuilder_.setMessage(value);
      }
      // Recording case 5 makes hasClose and hasCoordinatorChanged false from now on.
      requestCase_ = 5;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     */
    public Builder setCloseConnection(
        io.obrelia.streams.grpc.cluster.CloseRequest.Builder builderForValue) {
      if (closeConnectionBuilder_ == null) {
        // A built copy of builderForValue is stored, not the builder itself.
        request_ = builderForValue.build();
        onChanged();
      } else {
        closeConnectionBuilder_.setMessage(builderForValue.build());
      }
      requestCase_ = 5;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     */
    public Builder mergeCloseConnection(io.obrelia.streams.grpc.cluster.CloseRequest value) {
      if (closeConnectionBuilder_ == null) {
        // A merge takes place only when closeConnection is already active and differs from the
        // shared default instance.
        if (requestCase_ == 5 &&
            request_ != io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance()) {
          request_ = io.obrelia.streams.grpc.cluster.CloseRequest.newBuilder((io.obrelia.streams.grpc.cluster.CloseRequest) request_)
              .mergeFrom(value).buildPartial();
        } else {
          request_ = value;
        }
        onChanged();
      } else {
        if (requestCase_ == 5) {
          // In builder mode, a merge goes into the existing nested state only while case 5 is
          // active; otherwise that state is reset to the given value.
          closeConnectionBuilder_.mergeFrom(value);
        } else {
          closeConnectionBuilder_.setMessage(value);
        }
      }
      requestCase_ = 5;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     */
    public Builder clearCloseConnection() {
      if (closeConnectionBuilder_ == null) {
        // Clearing leaves a different active member untouched and fires onChanged only when
        // something changed.
        if (requestCase_ == 5) {
          requestCase_ = 0;
          request_ = null;
          onChanged();
        }
      } else {
        if (requestCase_ == 5) {
          requestCase_ = 0;
          request_ = null;
        }
        // The nested builder is emptied whether or not field 5 was active.
        closeConnectionBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     */
    public io.obrelia.streams.grpc.cluster.CloseRequest.Builder getCloseConnectionBuilder() {
      // Calling this makes closeConnection active and drops any other member.
      return getCloseConnectionFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     */
    @Override
    public io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder getCloseConnectionOrBuilder() {
      if ((requestCase_ == 5) && (closeConnectionBuilder_ != null)) {
        return closeConnectionBuilder_.getMessageOrBuilder();
      } else {
        if (requestCase_ == 5) {
          return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest closeConnection = 5;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder> 
        getCloseConnectionFieldBuilder() {
      if (closeConnectionBuilder_ == null) {
        // A fresh field builder starts from the empty CloseRequest unless field 5 is already
        // active, in which case it starts from the stored value.
        if (!(requestCase_ == 5)) {
          request_ = io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
        }
        closeConnectionBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder>(
                (io.obrelia.streams.grpc.cluster.CloseRequest) request_,
                getParentForChildren(),
                isClean());
        request_ = null;
      }
      // Case 5 is recorded on every call, so a nested builder that already existed becomes active
      // again.
      requestCase_ = 5;
      onChanged();;
      return closeConnectionBuilder_;
    }

    /**
     * Field 6 also stores a CloseRequest and has its own nested builder, separate from those for
     * fields 4 and 5.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder> coordinatorChangedBuilder_;
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     * @return Whether the coordinatorChanged field is set.
     */
    @Override
    public boolean hasCoordinatorChanged() {
      return requestCase_ == 6;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     * @return The coordinatorChanged.
     */
    @Override
    public io.obrelia.streams.grpc.cluster.CloseRequest getCoordinatorChanged() {
      // A set coordinatorChanged is read from request_ in direct mode or from the nested builder
      // after getCoordinatorChangedBuilder has been called.
      if (coordinatorChangedBuilder_ == null) {
        if (requestCase_ == 6) {
          return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      } else {
        if (requestCase_ == 6) {
          return coordinatorChangedBuilder_.getMessage();
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     */
    public Builder setCoordinatorChanged(io.obrelia.streams.grpc.cluster.CloseRequest value) {
      if (coordinatorChangedBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Assigning request_ here replaces whatever member was active before.
        request_ = value;
        onChanged();
      } else {
        coordinatorChangedBuilder_.setMessage(value);
      }
      // Setting case 6 after storing keeps the case and the value consistent for all the getters.
      requestCase_ = 6;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     */
    public Builder setCoordinatorChanged(
        io.obrelia.streams.grpc.cluster.CloseRequest.Builder builderForValue) {
      if (coordinatorChangedBuilder_ == null) {
        // builderForValue is built at once, so later edits to it are not seen here.
        request_ = builderForValue.build();
        onChanged();
      } else {
        coordinatorChangedBuilder_.setMessage(builderForValue.build());
      }
      requestCase_ = 6;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     */
    public Builder mergeCoordinatorChanged(io.obrelia.streams.grpc.cluster.CloseRequest value) {
      if (coordinatorChangedBuilder_ == null) {
        // The rule is the same as for the other members: merge only into an active, non-default
        // coordinatorChanged, otherwise replace.
        if (requestCase_ == 6 &&
            request_ != io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance()) {
          request_ = io.obrelia.streams.grpc.cluster.CloseRequest.newBuilder((io.obrelia.streams.grpc.cluster.CloseRequest) request_)
              .mergeFrom(value).buildPartial();
        } else {
          request_ = value;
        }
        onChanged();
      } else {
        if (requestCase_ == 6) {
          // With a nested builder, an active field 6 is merged in place, while an inactive one is
          // reset to the given value.
          coordinatorChangedBuilder_.mergeFrom(value);
        } else {
          coordinatorChangedBuilder_.setMessage(value);
        }
      }
      requestCase_ = 6;
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     */
    public Builder clearCoordinatorChanged() {
      if (coordinatorChangedBuilder_ == null) {
        // Only an active field 6 is cleared, and onChanged fires only in that case.
        if (requestCase_ == 6) {
          requestCase_ = 0;
          request_ = null;
          onChanged();
        }
      } else {
        if (requestCase_ == 6) {
          requestCase_ = 0;
          request_ = null;
        }
        // The nested builder is reset regardless of which member is active.
        coordinatorChangedBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     */
    public io.obrelia.streams.grpc.cluster.CloseRequest.Builder getCoordinatorChangedBuilder() {
      // The oneof switches to coordinatorChanged, and edits made through the returned builder are
      // built into the message by buildPartial.
      return getCoordinatorChangedFieldBuilder().getBuilder();
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     */
    @Override
    public io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder getCoordinatorChangedOrBuilder() {
      // The live builder view is returned only while case 6 is set and a nested builder exists.
      if ((requestCase_ == 6) && (coordinatorChangedBuilder_ != null)) {
        return coordinatorChangedBuilder_.getMessageOrBuilder();
      } else {
        if (requestCase_ == 6) {
          return (io.obrelia.streams.grpc.cluster.CloseRequest) request_;
        }
        return io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
      }
    }
    /**
     * <code>.io.obrelia.streams.grpc.cluster.CloseRequest coordinatorChanged = 6;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder> 
        getCoordinatorChangedFieldBuilder() {
      if (coordinatorChangedBuilder_ == null) {
        // When field 6 is not active, the nested builder is seeded with the empty CloseRequest and
        // not with another member's value.
        if (!(requestCase_ == 6)) {
          request_ = io.obrelia.streams.grpc.cluster.CloseRequest.getDefaultInstance();
        }
        coordinatorChangedBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.streams.grpc.cluster.CloseRequest, io.obrelia.streams.grpc.cluster.CloseRequest.Builder, io.obrelia.streams.grpc.cluster.CloseRequestOrBuilder>(
                (io.obrelia.streams.grpc.cluster.CloseRequest) request_,
                getParentForChildren(),
                isClean());
        // The nested builder now owns the value, so request_ is set to null until the oneof
        // changes.
        request_ = null;
      }
      // This is the last of the four members that set their case on every field-builder request,
      // so whichever builder was asked for last decides the active member.
      requestCase_ = 6;
      onChanged();;
      return coordinatorChangedBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replacing unknown fields goes through the proto3 variant of the superclass setter.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Unknown fields are merged into the existing set, and the typed mergeFrom above relies on
      // this.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.streams.grpc.cluster.ClientStreamRequest)
  }

  /**
   * The single empty instance is shared by getDefaultInstance, newBuilder and the identity checks
   * in toBuilder and mergeFrom.
   */
  private static final io.obrelia.streams.grpc.cluster.ClientStreamRequest DEFAULT_INSTANCE;
  static {
    // It is built by the no-argument constructor, so it has an empty id, segment 0 and no oneof
    // member.
    DEFAULT_INSTANCE = new io.obrelia.streams.grpc.cluster.ClientStreamRequest();
  }

  public static io.obrelia.streams.grpc.cluster.ClientStreamRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<ClientStreamRequest>
      PARSER = new com.google.protobuf.AbstractParser<ClientStreamRequest>() {
    // Each parse runs the stream constructor on a new instance; the partial result of a failed
    // parse is attached to the exception it throws.
    @Override
    public ClientStreamRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new ClientStreamRequest(input, extensionRegistry);
    }
  };

  public static com.google.protobuf.Parser<ClientStreamRequest> parser() {
    // The same parser instance is returned every time, and it keeps no state between calls.
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<ClientStreamRequest> getParserForType() {
    // This parser is the same one that the static parseFrom methods use.
    return PARSER;
  }

  @Override
  public io.obrelia.streams.grpc.cluster.ClientStreamRequest getDefaultInstanceForType() {
    // Every instance reports the shared default as its default, which matches the builder's
    // getDefaultInstanceForType.
    return DEFAULT_INSTANCE;
  }

}
