/*
 * Represents an envelope whose payload is exactly one of seven nested messages, chosen by the pair
 * responseCase_ and response_. responseCase_ is the payload's field number, or 0 when nothing is
 * set, and response_ is the payload object. Immutable instances come either from PARSER, which
 * runs the stream constructor over tagged input, or from Builder.buildPartial, which copies the
 * builder's case and payload into a new instance. The Builder keeps each payload either directly
 * in response_ or, once a nested builder is requested, inside a per-field SingleFieldBuilderV3.
 * Writing, sizing, equality and hashing all branch on that one case number.
 */
package io.obrelia.axonserver.grpc.internal;

/**
 * <pre>
 * Wrapper over messages sent to an Axon Server node through an Axon Server Connector
 * </pre>
 *
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ConnectorResponse}
 */
public final class ConnectorResponse extends
    com.google.protobuf.GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.ConnectorResponse)
    ConnectorResponseOrBuilder {
private static final long serialVersionUID = 0L;
  // Use ConnectorResponse.newBuilder() to construct.
  private ConnectorResponse(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
    // Used only by Builder.buildPartial. The superclass takes the builder's base state, and
    // buildPartial then assigns responseCase_ and response_ directly, so the new instance has case
    // 0 until that method finishes.
    super(builder);
  }
  /**
   * Leaves responseCase_ at 0 and response_ null. This RESPONSE_NOT_SET state is shared by
   * DEFAULT_INSTANCE and by every parse before its first recognised tag.
   */
  private ConnectorResponse() {
  }

  @SuppressWarnings({"unused"})
  @java.lang.Override
  public final com.google.protobuf.UnknownFieldSet
  getUnknownFields() {
    // Returns the fields the stream constructor met but could not map to any of the seven payload
    // tags. writeTo writes them back out after the payload, so unrecognised data survives a parse
    // and re-serialise round trip.
    return this.unknownFields;
  }
  private ConnectorResponse(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Starts from the empty state so that responseCase_ is 0 when the first tag arrives. The
    // per-tag branches below rely on this to decide between merging into an earlier payload and
    // replacing it.
    this();
    // A null registry is refused before any input is consumed, because each nested readMessage
    // call below passes the same registry on to the payload's parser.
    if (extensionRegistry == null) {
      throw new java.lang.NullPointerException();
    }
    int mutable_bitField0_ = 0;
    // Collects every field whose tag matches none of the cases below. It is built into
    // this.unknownFields in the finally block, so even a failed parse keeps what it had gathered.
    com.google.protobuf.UnknownFieldSet.Builder unknownFields =
        com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      // Each pass reads one tag, which packs the field number and wire type as (fieldNumber << 3)
      // | wireType. Every payload here is a length-delimited message of wire type 2, so each case
      // label below is the field number times eight plus two.
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of input, which is the normal way this loop ends. A zero
          // tag cannot be a real field, because protobuf field numbers start at 1.
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10, and carries an
          // InstructionAck. If the input repeats this field, the earlier value is merged with the
          // new one rather than thrown away, following the protobuf rule for repeated occurrences
          // of a singular message field.
          case 10: {
            io.obrelia.axonserver.grpc.InstructionAck.Builder subBuilder = null;
            // The current payload is turned into a builder only when it is already an
            // InstructionAck. If another case was set before, say a ForwardedQuery from tag 34,
            // subBuilder stays null and the new value simply replaces it, so the last oneof member
            // on the wire wins.
            if (responseCase_ == 1) {
              subBuilder = ((io.obrelia.axonserver.grpc.InstructionAck) response_).toBuilder();
            }
            response_ =
                input.readMessage(io.obrelia.axonserver.grpc.InstructionAck.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.axonserver.grpc.InstructionAck) response_);
              // buildPartial stores the merged payload without an initialisation check, the same
              // way the outer parse accepts partial input.
              response_ = subBuilder.buildPartial();
            }
            // The case number is updated after response_, so the pair always names the type
            // actually stored. Every getter casts response_ according to this number.
            responseCase_ = 1;
            break;
          }
          // Tag 18 = (2 << 3) | 2, which is field 2 and carries a ForwardedCommand. Merging and
          // replacement follow the same pattern as the confirmation branch.
          case 18: {
            io.obrelia.axonserver.grpc.internal.ForwardedCommand.Builder subBuilder = null;
            if (responseCase_ == 2) {
              subBuilder = ((io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_).toBuilder();
            }
            response_ =
                input.readMessage(io.obrelia.axonserver.grpc.internal.ForwardedCommand.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_);
              response_ = subBuilder.buildPartial();
            }
            responseCase_ = 2;
            break;
          }
          // Tag 26 = (3 << 3) | 2, which is field 3 and carries a ConnectResponse. This tag value
          // 26 is unrelated to the field number 26 used for subscription query requests, whose tag
          // is 210.
          case 26: {
            io.obrelia.axonserver.grpc.internal.ConnectResponse.Builder subBuilder = null;
            if (responseCase_ == 3) {
              subBuilder = ((io.obrelia.axonserver.grpc.internal.ConnectResponse) response_).toBuilder();
            }
            response_ =
                input.readMessage(io.obrelia.axonserver.grpc.internal.ConnectResponse.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.axonserver.grpc.internal.ConnectResponse) response_);
              response_ = subBuilder.buildPartial();
            }
            responseCase_ = 3;
            break;
          }
          // Tag 34 = (4 << 3) | 2, which is field 4 and carries a ForwardedQuery. If two query
          // fields arrive in a row, the second is merged into the first by the usual protobuf
          // merge rules instead of replacing it.
          case 34: {
            io.obrelia.axonserver.grpc.internal.ForwardedQuery.Builder subBuilder = null;
            if (responseCase_ == 4) {
              subBuilder = ((io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_).toBuilder();
            }
            response_ =
                input.readMessage(io.obrelia.axonserver.grpc.internal.ForwardedQuery.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_);
              response_ = subBuilder.buildPartial();
            }
            responseCase_ = 4;
            break;
          }
          // Tag 42 = (5 << 3) | 2, which is field 5 and carries a ForwardedQueryCancellation.
          // Reading any other payload tag afterwards replaces it.
          case 42: {
            io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.Builder subBuilder = null;
            if (responseCase_ == 5) {
              subBuilder = ((io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_).toBuilder();
            }
            response_ =
                input.readMessage(io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_);
              response_ = subBuilder.buildPartial();
            }
            responseCase_ = 5;
            break;
          }
          // Tag 50 = (6 << 3) | 2, which is field 6 and carries a ForwardedQueryFlowControl.
          case 50: {
            io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.Builder subBuilder = null;
            if (responseCase_ == 6) {
              subBuilder = ((io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_).toBuilder();
            }
            response_ =
                input.readMessage(io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_);
              response_ = subBuilder.buildPartial();
            }
            responseCase_ = 6;
            break;
          }
          // Tag 210 = (26 << 3) | 2 = 208 + 2, which is field 26 and carries a
          // ForwardedSubscriptionQueryRequest. It is the only payload whose number breaks the 1 to
          // 6 sequence, and responseCase_ is set to 26, not to its position in the list.
          case 210: {
            io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.Builder subBuilder = null;
            if (responseCase_ == 26) {
              subBuilder = ((io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_).toBuilder();
            }
            response_ =
                input.readMessage(io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom((io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_);
              response_ = subBuilder.buildPartial();
            }
            responseCase_ = 26;
            break;
          }
          // Any other tag, including one for a field number this type does not list, is handed to
          // parseUnknownFieldProto3, which keeps it in unknownFields. A false return from that
          // call ends the loop.
          default: {
            if (!parseUnknownFieldProto3(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      // Attaching this partly filled instance lets a caller such as
      // Builder.mergeFrom(CodedInputStream) recover the fields that were read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O errors from the stream are wrapped, so the constructor throws only
      // InvalidProtocolBufferException as its signature declares, still carrying the partial
      // message.
      throw new com.google.protobuf.InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so the unfinished message attached to an exception
      // also carries the unknown fields gathered so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  /**
   * Returns the schema descriptor held by InternalApi. hashCode mixes its hash in first, so
   * messages of different types with equal contents still tend to hash apart.
   */
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_descriptor;
  }

  /**
   * Supplies the reflection accessors used by the generic field methods of the base classes.
   * ensureFieldAccessorsInitialized binds them to this class and its Builder before the table is
   * returned.
   */
  @java.lang.Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obrelia.axonserver.grpc.internal.ConnectorResponse.class, io.obrelia.axonserver.grpc.internal.ConnectorResponse.Builder.class);
  }

  /**
   * Holds the field number of the payload that is set: 1 to 6 or 26, or 0 for none. The has and
   * get methods, writeTo, getSerializedSize, equals and hashCode all branch on this value and
   * never on response_ itself.
   */
  private int responseCase_ = 0;
  /**
   * The single payload object, to be cast according to responseCase_.
   */
  private java.lang.Object response_;
  /**
   * Names the oneof cases together with their field numbers. RESPONSE_NOT_SET carries 0, so the
   * default int value of responseCase_ maps to it.
   */
  public enum ResponseCase
      implements com.google.protobuf.Internal.EnumLite {
    CONFIRMATION(1),
    COMMAND(2),
    CONNECT_RESPONSE(3),
    QUERY(4),
    QUERY_CANCELLATION(5),
    QUERY_FLOW_CONTROL(6),
    SUBSCRIPTION_QUERY_REQUEST(26),
    RESPONSE_NOT_SET(0);
    private final int value;
    private ResponseCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ResponseCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a field number to its case with a switch. A number outside 0 to 6 and 26, such as 7,
     * gives null rather than an exception, so callers that pass numbers from elsewhere must check
     * for null.
     */
    public static ResponseCase forNumber(int value) {
      switch (value) {
        case 1: return CONFIRMATION;
        case 2: return COMMAND;
        case 3: return CONNECT_RESPONSE;
        case 4: return QUERY;
        case 5: return QUERY_CANCELLATION;
        case 6: return QUERY_FLOW_CONTROL;
        case 26: return SUBSCRIPTION_QUERY_REQUEST;
        case 0: return RESPONSE_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  /**
   * Converts the stored number through forNumber. In this class responseCase_ is only ever
   * assigned 0, 1 to 6 or 26, so this does not return null.
   */
  public ResponseCase
  getResponseCase() {
    return ResponseCase.forNumber(
        responseCase_);
  }

  /**
   * Field numbers are kept as constants for hashCode and for callers. They equal the values stored
   * in responseCase_ and written by writeTo.
   */
  public static final int CONFIRMATION_FIELD_NUMBER = 1;
  /**
   * <pre>
   ** Message confirming instruction processing was successful or not
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
   */
  public boolean hasConfirmation() {
    // Presence depends on the case number alone. A confirmation set to its own default instance
    // still reports true, because the payload's content is not checked.
    return responseCase_ == 1;
  }
  /**
   * <pre>
   ** Message confirming instruction processing was successful or not
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
   */
  public io.obrelia.axonserver.grpc.InstructionAck getConfirmation() {
    // Returns the stored InstructionAck when this case is set and the shared InstructionAck
    // default instance otherwise, so reading a member that is not set gives an empty message
    // instead of throwing.
    if (responseCase_ == 1) {
      return (io.obrelia.axonserver.grpc.InstructionAck) response_;
    }
    return io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance();
  }
  /**
   * <pre>
   ** Message confirming instruction processing was successful or not
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
   */
  public io.obrelia.axonserver.grpc.InstructionAckOrBuilder getConfirmationOrBuilder() {
    // On an immutable message the read-only view and the message are the same object, so this
    // returns what getConfirmation returns.
    if (responseCase_ == 1) {
       return (io.obrelia.axonserver.grpc.InstructionAck) response_;
    }
    return io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance();
  }

  public static final int COMMAND_FIELD_NUMBER = 2;
  /**
   * <pre>
   ** A Command Request to be handled by the receiving client application
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
   */
  public boolean hasCommand() {
    // True only while the command is the chosen member. For any instance at most one has method
    // returns true.
    return responseCase_ == 2;
  }
  /**
   * <pre>
   ** A Command Request to be handled by the receiving client application
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedCommand getCommand() {
    if (responseCase_ == 2) {
      return (io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_;
    }
    // An unset command reads as ForwardedCommand's default instance. Callers that must tell unset
    // from empty should call hasCommand first.
    return io.obrelia.axonserver.grpc.internal.ForwardedCommand.getDefaultInstance();
  }
  /**
   * <pre>
   ** A Command Request to be handled by the receiving client application
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedCommandOrBuilder getCommandOrBuilder() {
    if (responseCase_ == 2) {
       return (io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ForwardedCommand.getDefaultInstance();
  }

  public static final int CONNECT_RESPONSE_FIELD_NUMBER = 3;
  /**
   * <pre>
   ** Confirmation of a subscription to an Axon Server Connector
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
   */
  public boolean hasConnectResponse() {
    // Returns false when any other case is set, even if a ConnectResponse was parsed earlier in
    // the same input and then replaced by a later payload tag.
    return responseCase_ == 3;
  }
  /**
   * <pre>
   ** Confirmation of a subscription to an Axon Server Connector
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ConnectResponse getConnectResponse() {
    if (responseCase_ == 3) {
      return (io.obrelia.axonserver.grpc.internal.ConnectResponse) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ConnectResponse.getDefaultInstance();
  }
  /**
   * <pre>
   ** Confirmation of a subscription to an Axon Server Connector
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ConnectResponseOrBuilder getConnectResponseOrBuilder() {
    if (responseCase_ == 3) {
       return (io.obrelia.axonserver.grpc.internal.ConnectResponse) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ConnectResponse.getDefaultInstance();
  }

  public static final int QUERY_FIELD_NUMBER = 4;
  /**
   * <pre>
   ** A Query Request to be handled by the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
   */
  public boolean hasQuery() {
    // hasQuery and the six other has methods are mutually exclusive: each compares responseCase_
    // with a different number. For case 0 none of them returns true.
    return responseCase_ == 4;
  }
  /**
   * <pre>
   ** A Query Request to be handled by the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedQuery getQuery() {
    if (responseCase_ == 4) {
      return (io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_;
    }
    // Returns the ForwardedQuery default instance when another case is set. For example, after
    // parsing tag 34 and then tag 18, this returns the default while getCommand returns the parsed
    // command.
    return io.obrelia.axonserver.grpc.internal.ForwardedQuery.getDefaultInstance();
  }
  /**
   * <pre>
   ** A Query Request to be handled by the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedQueryOrBuilder getQueryOrBuilder() {
    if (responseCase_ == 4) {
       return (io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ForwardedQuery.getDefaultInstance();
  }

  public static final int QUERY_CANCELLATION_FIELD_NUMBER = 5;
  /**
   * <pre>
   ** A Cancellation to be sent to the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
   */
  public boolean hasQueryCancellation() {
    return responseCase_ == 5;
  }
  /**
   * <pre>
   ** A Cancellation to be sent to the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation getQueryCancellation() {
    if (responseCase_ == 5) {
      return (io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.getDefaultInstance();
  }
  /**
   * <pre>
   ** A Cancellation to be sent to the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellationOrBuilder getQueryCancellationOrBuilder() {
    if (responseCase_ == 5) {
       return (io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.getDefaultInstance();
  }

  public static final int QUERY_FLOW_CONTROL_FIELD_NUMBER = 6;
  /**
   * <pre>
   ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
   ** received
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
   */
  public boolean hasQueryFlowControl() {
    // A flow-control message counts as present even if all its own fields hold their defaults, as
    // long as it was the member last read or set.
    return responseCase_ == 6;
  }
  /**
   * <pre>
   ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
   ** received
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl getQueryFlowControl() {
    if (responseCase_ == 6) {
      return (io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.getDefaultInstance();
  }
  /**
   * <pre>
   ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
   ** received
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControlOrBuilder getQueryFlowControlOrBuilder() {
    if (responseCase_ == 6) {
       return (io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.getDefaultInstance();
  }

  public static final int SUBSCRIPTION_QUERY_REQUEST_FIELD_NUMBER = 26;
  /**
   * <pre>
   ** A Subscription toSender to be sent to the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
   */
  public boolean hasSubscriptionQueryRequest() {
    // Compares against 26, the declared field number, not the position of this member in the enum.
    return responseCase_ == 26;
  }
  /**
   * <pre>
   ** A Subscription toSender to be sent to the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest getSubscriptionQueryRequest() {
    if (responseCase_ == 26) {
      return (io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.getDefaultInstance();
  }
  /**
   * <pre>
   ** A Subscription toSender to be sent to the receiving Axon Server Connector client
   * </pre>
   *
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
   */
  public io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequestOrBuilder getSubscriptionQueryRequestOrBuilder() {
    if (responseCase_ == 26) {
       return (io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_;
    }
    return io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.getDefaultInstance();
  }

  /**
   * Caches the outcome of isInitialized: -1 means not yet computed, 1 means initialised and 0
   * means not. The code here only ever stores 1.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No check is made on the payload, so the first call records 1 and every call returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes at most one payload, since responseCase_ holds a single number, and then the unknown
   * fields. A message with case 0 and no unknown fields writes zero bytes.
   */
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (responseCase_ == 1) {
      output.writeMessage(1, (io.obrelia.axonserver.grpc.InstructionAck) response_);
    }
    if (responseCase_ == 2) {
      output.writeMessage(2, (io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_);
    }
    if (responseCase_ == 3) {
      output.writeMessage(3, (io.obrelia.axonserver.grpc.internal.ConnectResponse) response_);
    }
    if (responseCase_ == 4) {
      output.writeMessage(4, (io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_);
    }
    if (responseCase_ == 5) {
      output.writeMessage(5, (io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_);
    }
    if (responseCase_ == 6) {
      output.writeMessage(6, (io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_);
    }
    if (responseCase_ == 26) {
      // Field 26 goes out with tag 210, the value the stream constructor's case 210 reads back.
      output.writeMessage(26, (io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_);
    }
    // Unknown fields are written last, after the payload, and a later parse stores them again as
    // unknown fields.
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    // memoizedSize is -1 until the first call. The result can be cached because the instance never
    // changes, so later calls return it at once.
    int size = memoizedSize;
    if (size != -1) return size;

    // Each branch adds the tag, the length prefix and the nested bytes of the one set payload,
    // using the same field number that writeTo writes.
    size = 0;
    if (responseCase_ == 1) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, (io.obrelia.axonserver.grpc.InstructionAck) response_);
    }
    if (responseCase_ == 2) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, (io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_);
    }
    if (responseCase_ == 3) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, (io.obrelia.axonserver.grpc.internal.ConnectResponse) response_);
    }
    if (responseCase_ == 4) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, (io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_);
    }
    if (responseCase_ == 5) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(5, (io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_);
    }
    if (responseCase_ == 6) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(6, (io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_);
    }
    if (responseCase_ == 26) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(26, (io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_);
    }
    // The unknown fields' own size is added so that the total matches exactly the bytes writeTo
    // produces.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    // Identity is checked first as a shortcut. An object of another type falls back to the
    // superclass comparison instead of returning false directly.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof io.obrelia.axonserver.grpc.internal.ConnectorResponse)) {
      return super.equals(obj);
    }
    io.obrelia.axonserver.grpc.internal.ConnectorResponse other = (io.obrelia.axonserver.grpc.internal.ConnectorResponse) obj;

    boolean result = true;
    // Two messages can be equal only if they select the same case. After that only the payload of
    // that case is compared, so for case 0 the comparison goes straight to the unknown fields.
    result = result && getResponseCase().equals(
        other.getResponseCase());
    if (!result) return false;
    switch (responseCase_) {
      case 1:
        result = result && getConfirmation()
            .equals(other.getConfirmation());
        break;
      case 2:
        result = result && getCommand()
            .equals(other.getCommand());
        break;
      case 3:
        result = result && getConnectResponse()
            .equals(other.getConnectResponse());
        break;
      case 4:
        result = result && getQuery()
            .equals(other.getQuery());
        break;
      case 5:
        result = result && getQueryCancellation()
            .equals(other.getQueryCancellation());
        break;
      case 6:
        result = result && getQueryFlowControl()
            .equals(other.getQueryFlowControl());
        break;
      case 26:
        result = result && getSubscriptionQueryRequest()
            .equals(other.getSubscriptionQueryRequest());
        break;
      case 0:
      default:
    }
    // Unknown fields take part in equality, so two messages with equal payloads but different
    // unrecognised data compare unequal.
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @java.lang.Override
  public int hashCode() {
    // A memoizedHashCode of 0 means not yet computed. A hash that itself comes out as 0 is
    // therefore recomputed on each call, with the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // The hash starts at 41 and mixes in the descriptor with factor 19. For the set case it then
    // mixes in the field number with factor 37 and the payload hash with factor 53, and finally
    // the unknown fields with factor 29; int overflow simply wraps. For case 2 the steps are hash
    // = 37 * hash + 2, then hash = 53 * hash + getCommand().hashCode().
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    switch (responseCase_) {
      case 1:
        // Including the field number makes the case itself part of the hash, matching equals,
        // which compares the cases first.
        hash = (37 * hash) + CONFIRMATION_FIELD_NUMBER;
        hash = (53 * hash) + getConfirmation().hashCode();
        break;
      case 2:
        hash = (37 * hash) + COMMAND_FIELD_NUMBER;
        hash = (53 * hash) + getCommand().hashCode();
        break;
      case 3:
        hash = (37 * hash) + CONNECT_RESPONSE_FIELD_NUMBER;
        hash = (53 * hash) + getConnectResponse().hashCode();
        break;
      case 4:
        hash = (37 * hash) + QUERY_FIELD_NUMBER;
        hash = (53 * hash) + getQuery().hashCode();
        break;
      case 5:
        hash = (37 * hash) + QUERY_CANCELLATION_FIELD_NUMBER;
        hash = (53 * hash) + getQueryCancellation().hashCode();
        break;
      case 6:
        hash = (37 * hash) + QUERY_FLOW_CONTROL_FIELD_NUMBER;
        hash = (53 * hash) + getQueryFlowControl().hashCode();
        break;
      case 26:
        hash = (37 * hash) + SUBSCRIPTION_QUERY_REQUEST_FIELD_NUMBER;
        hash = (53 * hash) + getSubscriptionQueryRequest().hashCode();
        break;
      case 0:
      default:
    }
    // Unknown fields are mixed in last, matching equals, which also compares them last.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The ByteBuffer, ByteString and byte-array overloads parse the whole input through PARSER and
   * report malformed data as InvalidProtocolBufferException.
   */
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // The registry overloads pass the registry through the stream constructor to every nested
    // payload parser.
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream overloads go through parseWithIOException, so plain I/O failures reach the caller
   * as IOException instead of being wrapped.
   */
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages written
   * with writeDelimitedTo can be read one after another from one stream.
   */
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads from a CodedInputStream the caller already holds, sharing its position with whatever the
   * caller reads before or after.
   */
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * A new builder comes from the empty default instance, so it starts with case 0 and no unknown
   * fields.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Copies the prototype's payload and unknown fields into a fresh builder by merging, so later
   * changes to the builder do not affect the prototype.
   */
  public static Builder newBuilder(io.obrelia.axonserver.grpc.internal.ConnectorResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so a plain new Builder is returned. Any other
    // instance is merged into a fresh builder, which takes over its case and payload.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
    // A builder created with a parent reports its changes to that parent, which lets an enclosing
    // message's builder edit this message in place.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * Wrapper over messages sent to an Axon Server node through an Axon Server Connector
   * </pre>
   *
   * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ConnectorResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.ConnectorResponse)
      io.obrelia.axonserver.grpc.internal.ConnectorResponseOrBuilder {
    /**
     * Returns the same descriptor as the message class, so reflection on the builder and on the
     * built message agree.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_descriptor;
    }

    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obrelia.axonserver.grpc.internal.ConnectorResponse.class, io.obrelia.axonserver.grpc.internal.ConnectorResponse.Builder.class);
    }

    // Construct using io.obrelia.axonserver.grpc.internal.ConnectorResponse.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @java.lang.Override
    public Builder clear() {
      // Resets the base state, then returns the oneof to case 0 with a null payload. Afterwards
      // every has method returns false and every getter returns a default instance.
      super.clear();
      responseCase_ = 0;
      response_ = null;
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_descriptor;
    }

    @java.lang.Override
    public io.obrelia.axonserver.grpc.internal.ConnectorResponse getDefaultInstanceForType() {
      // Returns the shared empty ConnectorResponse, the same object newBuilder starts from.
      return io.obrelia.axonserver.grpc.internal.ConnectorResponse.getDefaultInstance();
    }

    @java.lang.Override
    public io.obrelia.axonserver.grpc.internal.ConnectorResponse build() {
      // isInitialized on the message always returns true for this type, so the exception branch is
      // not reached and build returns the object buildPartial produced.
      io.obrelia.axonserver.grpc.internal.ConnectorResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obrelia.axonserver.grpc.internal.ConnectorResponse buildPartial() {
      // Creates the message through the private builder constructor, then copies the payload of
      // the one set case. It comes from response_ when no field builder exists for that case, or
      // from that field builder's build otherwise, because a created field builder takes over the
      // value and leaves response_ null. For example, after setQuery(q) alone, case 4 with
      // queryBuilder_ null copies q; after getQueryBuilder().mergeFrom(q), queryBuilder_.build()
      // supplies the result.
      io.obrelia.axonserver.grpc.internal.ConnectorResponse result = new io.obrelia.axonserver.grpc.internal.ConnectorResponse(this);
      if (responseCase_ == 1) {
        if (confirmationBuilder_ == null) {
          result.response_ = response_;
        } else {
          result.response_ = confirmationBuilder_.build();
        }
      }
      if (responseCase_ == 2) {
        if (commandBuilder_ == null) {
          result.response_ = response_;
        } else {
          result.response_ = commandBuilder_.build();
        }
      }
      if (responseCase_ == 3) {
        if (connectResponseBuilder_ == null) {
          result.response_ = response_;
        } else {
          result.response_ = connectResponseBuilder_.build();
        }
      }
      if (responseCase_ == 4) {
        if (queryBuilder_ == null) {
          result.response_ = response_;
        } else {
          result.response_ = queryBuilder_.build();
        }
      }
      if (responseCase_ == 5) {
        if (queryCancellationBuilder_ == null) {
          result.response_ = response_;
        } else {
          result.response_ = queryCancellationBuilder_.build();
        }
      }
      if (responseCase_ == 6) {
        if (queryFlowControlBuilder_ == null) {
          result.response_ = response_;
        } else {
          result.response_ = queryFlowControlBuilder_.build();
        }
      }
      if (responseCase_ == 26) {
        if (subscriptionQueryRequestBuilder_ == null) {
          result.response_ = response_;
        } else {
          result.response_ = subscriptionQueryRequestBuilder_.build();
        }
      }
      // The case number is copied last, after the payload, and names the message just stored in
      // result.response_.
      result.responseCase_ = responseCase_;
      onBuilt();
      return result;
    }

    @java.lang.Override
    public Builder clone() {
      // Copies through the base class's clone and casts back, so chained calls keep the Builder
      // type.
      return (Builder) super.clone();
    }
    /**
     * These reflection overrides only narrow the return type to Builder so that calls can keep
     * chaining. The base class does the work using the accessor table.
     */
    @java.lang.Override
    public Builder setField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        java.lang.Object value) {
      return (Builder) super.setField(field, value);
    }
    @java.lang.Override
    public Builder clearField(
        com.google.protobuf.Descriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    @java.lang.Override
    public Builder clearOneof(
        com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    @java.lang.Override
    public Builder setRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, java.lang.Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        java.lang.Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // A message of this exact type takes the typed merge below. Any other message goes to the
      // base class's descriptor-driven merge.
      if (other instanceof io.obrelia.axonserver.grpc.internal.ConnectorResponse) {
        return mergeFrom((io.obrelia.axonserver.grpc.internal.ConnectorResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obrelia.axonserver.grpc.internal.ConnectorResponse other) {
      // Merging the default instance changes nothing, so the method returns before onChanged and
      // no parent is notified of a no-op. The test is by identity, so an empty message that is a
      // different object still goes through the switch.
      if (other == io.obrelia.axonserver.grpc.internal.ConnectorResponse.getDefaultInstance()) return this;
      // Dispatches on the other message's case. A set payload goes to the matching merge method,
      // which either merges with the current payload or replaces it, and RESPONSE_NOT_SET leaves
      // the current payload alone.
      switch (other.getResponseCase()) {
        case CONFIRMATION: {
          mergeConfirmation(other.getConfirmation());
          break;
        }
        case COMMAND: {
          mergeCommand(other.getCommand());
          break;
        }
        case CONNECT_RESPONSE: {
          mergeConnectResponse(other.getConnectResponse());
          break;
        }
        case QUERY: {
          mergeQuery(other.getQuery());
          break;
        }
        case QUERY_CANCELLATION: {
          mergeQueryCancellation(other.getQueryCancellation());
          break;
        }
        case QUERY_FLOW_CONTROL: {
          mergeQueryFlowControl(other.getQueryFlowControl());
          break;
        }
        case SUBSCRIPTION_QUERY_REQUEST: {
          mergeSubscriptionQueryRequest(other.getSubscriptionQueryRequest());
          break;
        }
        case RESPONSE_NOT_SET: {
          break;
        }
      }
      // Unknown fields are merged for every input other than the default instance, including one
      // with no payload set.
      this.mergeUnknownFields(other.unknownFields);
      // onChanged notifies a parent builder, if there is one, that this builder's contents
      // changed.
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      // No payload content is checked, so build never rejects this builder.
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // Parses a whole message first and merges it afterwards, rather than writing into this
      // builder field by field.
      io.obrelia.axonserver.grpc.internal.ConnectorResponse parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // On a parse error the partly read message is taken from the exception. The finally block
        // still merges it before the unwrapped error reaches the caller, so the builder keeps
        // every field read before the failure.
        parsedMessage = (io.obrelia.axonserver.grpc.internal.ConnectorResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        // parsedMessage stays null when no message was obtained, for example when parsing failed
        // with an exception that carries none; in that case nothing is merged.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * The builder's own copy of the case number and payload. response_ holds the payload only
     * while no field builder exists for the set case, because each getXFieldBuilder moves the
     * value into its field builder and sets response_ to null. Example: setQuery(q) leaves
     * response_ = q, and a later getQueryBuilder() moves q into queryBuilder_ and sets response_
     * to null.
     */
    private int responseCase_ = 0;
    private java.lang.Object response_;
    public ResponseCase
        getResponseCase() {
      return ResponseCase.forNumber(
          responseCase_);
    }

    /**
     * Clears whichever member is set by resetting the case and the payload together, and calls
     * onChanged so a parent builder sees the change.
     */
    public Builder clearResponse() {
      responseCase_ = 0;
      response_ = null;
      onChanged();
      return this;
    }


    /**
     * Created lazily by getConfirmationFieldBuilder. Once present it holds the confirmation value,
     * and every confirmation method below branches on whether it exists.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.InstructionAck, io.obrelia.axonserver.grpc.InstructionAck.Builder, io.obrelia.axonserver.grpc.InstructionAckOrBuilder> confirmationBuilder_;
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    public boolean hasConfirmation() {
      return responseCase_ == 1;
    }
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    public io.obrelia.axonserver.grpc.InstructionAck getConfirmation() {
      // Without a field builder the value is read from response_; with one, it is the field
      // builder's current message. On both paths an unset case gives the default instance.
      if (confirmationBuilder_ == null) {
        if (responseCase_ == 1) {
          return (io.obrelia.axonserver.grpc.InstructionAck) response_;
        }
        return io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance();
      } else {
        if (responseCase_ == 1) {
          return confirmationBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    public Builder setConfirmation(io.obrelia.axonserver.grpc.InstructionAck value) {
      // With no field builder a null value is refused here; with one, the value goes to
      // setMessage. Either way the case becomes 1, so any other member is no longer returned by
      // its getter.
      if (confirmationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        response_ = value;
        onChanged();
      } else {
        confirmationBuilder_.setMessage(value);
      }
      // The case is assigned after the payload on both paths. A null value on the direct path
      // throws before the case changes.
      responseCase_ = 1;
      return this;
    }
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    public Builder setConfirmation(
        io.obrelia.axonserver.grpc.InstructionAck.Builder builderForValue) {
      // Builds the given builder once, at call time, so later changes to builderForValue do not
      // reach this builder.
      if (confirmationBuilder_ == null) {
        response_ = builderForValue.build();
        onChanged();
      } else {
        confirmationBuilder_.setMessage(builderForValue.build());
      }
      responseCase_ = 1;
      return this;
    }
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    public Builder mergeConfirmation(io.obrelia.axonserver.grpc.InstructionAck value) {
      // Merges only when a confirmation is already set and is not the shared default instance;
      // otherwise the value replaces the payload. For example, with case 4 set,
      // mergeConfirmation(ack) stores ack and switches to case 1, so getQuery then returns the
      // default instance.
      if (confirmationBuilder_ == null) {
        // The identity test against the default instance skips copying an empty message, since
        // merging into it would give a message equal to value anyway.
        if (responseCase_ == 1 &&
            response_ != io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()) {
          response_ = io.obrelia.axonserver.grpc.InstructionAck.newBuilder((io.obrelia.axonserver.grpc.InstructionAck) response_)
              .mergeFrom(value).buildPartial();
        } else {
          response_ = value;
        }
        onChanged();
      } else {
        // With a field builder, a matching case merges into the builder's current message. A
        // different case replaces it through setMessage, so data left in the field builder from an
        // earlier confirmation does not mix into the new one.
        if (responseCase_ == 1) {
          confirmationBuilder_.mergeFrom(value);
        } else {
          confirmationBuilder_.setMessage(value);
        }
      }
      // Whichever branch ran, the case ends as 1, so a merge also selects this member.
      responseCase_ = 1;
      return this;
    }
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    public Builder clearConfirmation() {
      // Changes the oneof only if a confirmation is the set member, so clearing it never removes a
      // command or a query. When a field builder exists it is cleared whatever the case.
      if (confirmationBuilder_ == null) {
        if (responseCase_ == 1) {
          responseCase_ = 0;
          response_ = null;
          onChanged();
        }
      } else {
        if (responseCase_ == 1) {
          responseCase_ = 0;
          response_ = null;
        }
        confirmationBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    public io.obrelia.axonserver.grpc.InstructionAck.Builder getConfirmationBuilder() {
      // Requesting the nested builder makes confirmation the set member even if it was not before.
      // Edits to the returned builder show up in later builds.
      return getConfirmationFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    public io.obrelia.axonserver.grpc.InstructionAckOrBuilder getConfirmationOrBuilder() {
      // Prefers the field builder's live view when it exists, so the result reflects edits made
      // through getConfirmationBuilder that have not been built yet.
      if ((responseCase_ == 1) && (confirmationBuilder_ != null)) {
        return confirmationBuilder_.getMessageOrBuilder();
      } else {
        if (responseCase_ == 1) {
          return (io.obrelia.axonserver.grpc.InstructionAck) response_;
        }
        return io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** Message confirming instruction processing was successful or not
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.InstructionAck, io.obrelia.axonserver.grpc.InstructionAck.Builder, io.obrelia.axonserver.grpc.InstructionAckOrBuilder> 
        getConfirmationFieldBuilder() {
      // On first use the field builder is seeded with the current confirmation when case 1 is set,
      // so nothing is lost. Otherwise response_ is first overwritten with the default instance,
      // which drops any other member's payload held there, and the field builder starts from that
      // empty confirmation.
      if (confirmationBuilder_ == null) {
        if (!(responseCase_ == 1)) {
          response_ = io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance();
        }
        // The parent from getParentForChildren lets the field builder report edits to its nested
        // message back to this builder.
        confirmationBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.InstructionAck, io.obrelia.axonserver.grpc.InstructionAck.Builder, io.obrelia.axonserver.grpc.InstructionAckOrBuilder>(
                (io.obrelia.axonserver.grpc.InstructionAck) response_,
                getParentForChildren(),
                isClean());
        // After the hand-over response_ is nulled. From then on buildPartial and the getters read
        // the confirmation only through the field builder.
        response_ = null;
      }
      // Sets case 1 on every call, not only the first, which is why merely asking for the nested
      // builder selects this member.
      responseCase_ = 1;
      onChanged();;
      return confirmationBuilder_;
    }

    /**
     * Holds the command once getCommandFieldBuilder has been called. The command methods below
     * follow the same two-path pattern as the confirmation methods, with case number 2.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedCommand, io.obrelia.axonserver.grpc.internal.ForwardedCommand.Builder, io.obrelia.axonserver.grpc.internal.ForwardedCommandOrBuilder> commandBuilder_;
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    public boolean hasCommand() {
      // Reads the builder's own responseCase_, so it reflects changes since the last build,
      // including a switch caused by requesting another member's nested builder.
      return responseCase_ == 2;
    }
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedCommand getCommand() {
      if (commandBuilder_ == null) {
        if (responseCase_ == 2) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedCommand.getDefaultInstance();
      } else {
        if (responseCase_ == 2) {
          return commandBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedCommand.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    public Builder setCommand(io.obrelia.axonserver.grpc.internal.ForwardedCommand value) {
      // Choosing a command while another member is set switches the case to 2. No getter returns
      // the earlier member afterwards, because each checks the case first.
      if (commandBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        response_ = value;
        onChanged();
      } else {
        commandBuilder_.setMessage(value);
      }
      responseCase_ = 2;
      return this;
    }
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    public Builder setCommand(
        io.obrelia.axonserver.grpc.internal.ForwardedCommand.Builder builderForValue) {
      if (commandBuilder_ == null) {
        response_ = builderForValue.build();
        onChanged();
      } else {
        commandBuilder_.setMessage(builderForValue.build());
      }
      responseCase_ = 2;
      return this;
    }
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    public Builder mergeCommand(io.obrelia.axonserver.grpc.internal.ForwardedCommand value) {
      // Example: if the builder holds command A with case 2 and mergeCommand(B) is called, the
      // stored value becomes a copy of A with B merged over it. With case 0, B is stored as it is.
      if (commandBuilder_ == null) {
        if (responseCase_ == 2 &&
            response_ != io.obrelia.axonserver.grpc.internal.ForwardedCommand.getDefaultInstance()) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedCommand.newBuilder((io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_)
              .mergeFrom(value).buildPartial();
        } else {
          response_ = value;
        }
        onChanged();
      } else {
        if (responseCase_ == 2) {
          commandBuilder_.mergeFrom(value);
        } else {
          commandBuilder_.setMessage(value);
        }
      }
      responseCase_ = 2;
      return this;
    }
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    public Builder clearCommand() {
      if (commandBuilder_ == null) {
        if (responseCase_ == 2) {
          responseCase_ = 0;
          response_ = null;
          onChanged();
        }
      } else {
        if (responseCase_ == 2) {
          responseCase_ = 0;
          response_ = null;
        }
        // The field builder is cleared even when another member is set, so a later
        // getCommandBuilder starts from an empty command and not from an old one.
        commandBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedCommand.Builder getCommandBuilder() {
      // Calling this while the set member is, for example, a query switches the builder to case 2,
      // so getQuery no longer returns that query.
      return getCommandFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedCommandOrBuilder getCommandOrBuilder() {
      if ((responseCase_ == 2) && (commandBuilder_ != null)) {
        return commandBuilder_.getMessageOrBuilder();
      } else {
        if (responseCase_ == 2) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedCommand.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** A Command Request to be handled by the receiving client application
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedCommand, io.obrelia.axonserver.grpc.internal.ForwardedCommand.Builder, io.obrelia.axonserver.grpc.internal.ForwardedCommandOrBuilder> 
        getCommandFieldBuilder() {
      // Like the other field-builder getters, this sets case 2 and calls onChanged even when the
      // field builder already exists.
      if (commandBuilder_ == null) {
        if (!(responseCase_ == 2)) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedCommand.getDefaultInstance();
        }
        commandBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.ForwardedCommand, io.obrelia.axonserver.grpc.internal.ForwardedCommand.Builder, io.obrelia.axonserver.grpc.internal.ForwardedCommandOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.ForwardedCommand) response_,
                getParentForChildren(),
                isClean());
        response_ = null;
      }
      responseCase_ = 2;
      onChanged();;
      return commandBuilder_;
    }

    /**
     * Created lazily to hold the ConnectResponse value. The case 3 methods below use it exactly as
     * confirmationBuilder_ is used for case 1.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ConnectResponse, io.obrelia.axonserver.grpc.internal.ConnectResponse.Builder, io.obrelia.axonserver.grpc.internal.ConnectResponseOrBuilder> connectResponseBuilder_;
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    public boolean hasConnectResponse() {
      return responseCase_ == 3;
    }
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ConnectResponse getConnectResponse() {
      if (connectResponseBuilder_ == null) {
        if (responseCase_ == 3) {
          return (io.obrelia.axonserver.grpc.internal.ConnectResponse) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ConnectResponse.getDefaultInstance();
      } else {
        if (responseCase_ == 3) {
          return connectResponseBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.ConnectResponse.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    public Builder setConnectResponse(io.obrelia.axonserver.grpc.internal.ConnectResponse value) {
      if (connectResponseBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        response_ = value;
        onChanged();
      } else {
        connectResponseBuilder_.setMessage(value);
      }
      responseCase_ = 3;
      return this;
    }
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    public Builder setConnectResponse(
        io.obrelia.axonserver.grpc.internal.ConnectResponse.Builder builderForValue) {
      if (connectResponseBuilder_ == null) {
        response_ = builderForValue.build();
        onChanged();
      } else {
        connectResponseBuilder_.setMessage(builderForValue.build());
      }
      responseCase_ = 3;
      return this;
    }
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    public Builder mergeConnectResponse(io.obrelia.axonserver.grpc.internal.ConnectResponse value) {
      if (connectResponseBuilder_ == null) {
        if (responseCase_ == 3 &&
            response_ != io.obrelia.axonserver.grpc.internal.ConnectResponse.getDefaultInstance()) {
          response_ = io.obrelia.axonserver.grpc.internal.ConnectResponse.newBuilder((io.obrelia.axonserver.grpc.internal.ConnectResponse) response_)
              .mergeFrom(value).buildPartial();
        } else {
          response_ = value;
        }
        onChanged();
      } else {
        if (responseCase_ == 3) {
          connectResponseBuilder_.mergeFrom(value);
        } else {
          connectResponseBuilder_.setMessage(value);
        }
      }
      responseCase_ = 3;
      return this;
    }
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    public Builder clearConnectResponse() {
      // If the set member is a query or any case other than 3, this call leaves responseCase_ and
      // response_ untouched and only clears an existing field builder.
      if (connectResponseBuilder_ == null) {
        if (responseCase_ == 3) {
          responseCase_ = 0;
          response_ = null;
          onChanged();
        }
      } else {
        if (responseCase_ == 3) {
          responseCase_ = 0;
          response_ = null;
        }
        connectResponseBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ConnectResponse.Builder getConnectResponseBuilder() {
      // Returns a mutable ConnectResponse builder tied to this builder. Changes made through it
      // mark this builder changed and appear in the next buildPartial.
      return getConnectResponseFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ConnectResponseOrBuilder getConnectResponseOrBuilder() {
      if ((responseCase_ == 3) && (connectResponseBuilder_ != null)) {
        return connectResponseBuilder_.getMessageOrBuilder();
      } else {
        if (responseCase_ == 3) {
          return (io.obrelia.axonserver.grpc.internal.ConnectResponse) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ConnectResponse.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** Confirmation of a subscription to an Axon Server Connector
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ConnectResponse connect_response = 3;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ConnectResponse, io.obrelia.axonserver.grpc.internal.ConnectResponse.Builder, io.obrelia.axonserver.grpc.internal.ConnectResponseOrBuilder> 
        getConnectResponseFieldBuilder() {
      if (connectResponseBuilder_ == null) {
        if (!(responseCase_ == 3)) {
          response_ = io.obrelia.axonserver.grpc.internal.ConnectResponse.getDefaultInstance();
        }
        connectResponseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.ConnectResponse, io.obrelia.axonserver.grpc.internal.ConnectResponse.Builder, io.obrelia.axonserver.grpc.internal.ConnectResponseOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.ConnectResponse) response_,
                getParentForChildren(),
                isClean());
        response_ = null;
      }
      responseCase_ = 3;
      onChanged();;
      return connectResponseBuilder_;
    }

    /**
     * Created lazily to hold the ForwardedQuery value for case 4.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedQuery, io.obrelia.axonserver.grpc.internal.ForwardedQuery.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryOrBuilder> queryBuilder_;
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    public boolean hasQuery() {
      return responseCase_ == 4;
    }
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQuery getQuery() {
      // With no field builder this returns the stored ForwardedQuery object itself. With one,
      // getMessage builds the nested builder's current state.
      if (queryBuilder_ == null) {
        if (responseCase_ == 4) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQuery.getDefaultInstance();
      } else {
        if (responseCase_ == 4) {
          return queryBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQuery.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    public Builder setQuery(io.obrelia.axonserver.grpc.internal.ForwardedQuery value) {
      if (queryBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        response_ = value;
        onChanged();
      } else {
        queryBuilder_.setMessage(value);
      }
      responseCase_ = 4;
      return this;
    }
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    public Builder setQuery(
        io.obrelia.axonserver.grpc.internal.ForwardedQuery.Builder builderForValue) {
      // The stored value is the result of builderForValue.build(), so any exception that build
      // raises comes from this call.
      if (queryBuilder_ == null) {
        response_ = builderForValue.build();
        onChanged();
      } else {
        queryBuilder_.setMessage(builderForValue.build());
      }
      responseCase_ = 4;
      return this;
    }
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    public Builder mergeQuery(io.obrelia.axonserver.grpc.internal.ForwardedQuery value) {
      // With the field builder present and case 4 set, the merge goes into the live nested
      // builder, so a builder earlier returned by getQueryBuilder sees the merged fields.
      if (queryBuilder_ == null) {
        if (responseCase_ == 4 &&
            response_ != io.obrelia.axonserver.grpc.internal.ForwardedQuery.getDefaultInstance()) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedQuery.newBuilder((io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_)
              .mergeFrom(value).buildPartial();
        } else {
          response_ = value;
        }
        onChanged();
      } else {
        if (responseCase_ == 4) {
          queryBuilder_.mergeFrom(value);
        } else {
          queryBuilder_.setMessage(value);
        }
      }
      responseCase_ = 4;
      return this;
    }
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    public Builder clearQuery() {
      if (queryBuilder_ == null) {
        if (responseCase_ == 4) {
          responseCase_ = 0;
          response_ = null;
          onChanged();
        }
      } else {
        if (responseCase_ == 4) {
          responseCase_ = 0;
          response_ = null;
        }
        queryBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQuery.Builder getQueryBuilder() {
      return getQueryFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQueryOrBuilder getQueryOrBuilder() {
      if ((responseCase_ == 4) && (queryBuilder_ != null)) {
        return queryBuilder_.getMessageOrBuilder();
      } else {
        if (responseCase_ == 4) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQuery.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** A Query Request to be handled by the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedQuery, io.obrelia.axonserver.grpc.internal.ForwardedQuery.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryOrBuilder> 
        getQueryFieldBuilder() {
      if (queryBuilder_ == null) {
        if (!(responseCase_ == 4)) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedQuery.getDefaultInstance();
        }
        queryBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.ForwardedQuery, io.obrelia.axonserver.grpc.internal.ForwardedQuery.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.ForwardedQuery) response_,
                getParentForChildren(),
                isClean());
        response_ = null;
      }
      responseCase_ = 4;
      onChanged();;
      return queryBuilder_;
    }

    /**
     * Created lazily to hold the ForwardedQueryCancellation value for case 5.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation, io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellationOrBuilder> queryCancellationBuilder_;
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    public boolean hasQueryCancellation() {
      return responseCase_ == 5;
    }
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation getQueryCancellation() {
      if (queryCancellationBuilder_ == null) {
        if (responseCase_ == 5) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.getDefaultInstance();
      } else {
        if (responseCase_ == 5) {
          return queryCancellationBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    public Builder setQueryCancellation(io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation value) {
      if (queryCancellationBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        response_ = value;
        onChanged();
      } else {
        queryCancellationBuilder_.setMessage(value);
      }
      responseCase_ = 5;
      return this;
    }
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    public Builder setQueryCancellation(
        io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.Builder builderForValue) {
      if (queryCancellationBuilder_ == null) {
        response_ = builderForValue.build();
        onChanged();
      } else {
        queryCancellationBuilder_.setMessage(builderForValue.build());
      }
      responseCase_ = 5;
      return this;
    }
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    public Builder mergeQueryCancellation(io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation value) {
      // Merging a cancellation while no member is set stores the value as given, without a copy,
      // and sets case 5.
      if (queryCancellationBuilder_ == null) {
        if (responseCase_ == 5 &&
            response_ != io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.getDefaultInstance()) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.newBuilder((io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_)
              .mergeFrom(value).buildPartial();
        } else {
          response_ = value;
        }
        onChanged();
      } else {
        if (responseCase_ == 5) {
          queryCancellationBuilder_.mergeFrom(value);
        } else {
          queryCancellationBuilder_.setMessage(value);
        }
      }
      responseCase_ = 5;
      return this;
    }
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    public Builder clearQueryCancellation() {
      if (queryCancellationBuilder_ == null) {
        if (responseCase_ == 5) {
          responseCase_ = 0;
          response_ = null;
          onChanged();
        }
      } else {
        if (responseCase_ == 5) {
          responseCase_ = 0;
          response_ = null;
        }
        queryCancellationBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.Builder getQueryCancellationBuilder() {
      return getQueryCancellationFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellationOrBuilder getQueryCancellationOrBuilder() {
      if ((responseCase_ == 5) && (queryCancellationBuilder_ != null)) {
        return queryCancellationBuilder_.getMessageOrBuilder();
      } else {
        if (responseCase_ == 5) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** A Cancellation to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation query_cancellation = 5;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation, io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellationOrBuilder> 
        getQueryCancellationFieldBuilder() {
      if (queryCancellationBuilder_ == null) {
        if (!(responseCase_ == 5)) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.getDefaultInstance();
        }
        queryCancellationBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation, io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellationOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation) response_,
                getParentForChildren(),
                isClean());
        response_ = null;
      }
      responseCase_ = 5;
      onChanged();;
      return queryCancellationBuilder_;
    }

    /**
     * Created lazily to hold the ForwardedQueryFlowControl value for case 6.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl, io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControlOrBuilder> queryFlowControlBuilder_;
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    public boolean hasQueryFlowControl() {
      return responseCase_ == 6;
    }
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl getQueryFlowControl() {
      // When queryFlowControlBuilder_ exists but another case is set, the default instance is
      // returned and the field builder's contents are ignored.
      if (queryFlowControlBuilder_ == null) {
        if (responseCase_ == 6) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.getDefaultInstance();
      } else {
        if (responseCase_ == 6) {
          return queryFlowControlBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    public Builder setQueryFlowControl(io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl value) {
      if (queryFlowControlBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        response_ = value;
        onChanged();
      } else {
        queryFlowControlBuilder_.setMessage(value);
      }
      responseCase_ = 6;
      return this;
    }
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    public Builder setQueryFlowControl(
        io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.Builder builderForValue) {
      if (queryFlowControlBuilder_ == null) {
        response_ = builderForValue.build();
        onChanged();
      } else {
        queryFlowControlBuilder_.setMessage(builderForValue.build());
      }
      responseCase_ = 6;
      return this;
    }
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    public Builder mergeQueryFlowControl(io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl value) {
      // As with the other merge methods, a flow-control value merged while case 6 holds the
      // default instance is stored directly instead of being copied.
      if (queryFlowControlBuilder_ == null) {
        if (responseCase_ == 6 &&
            response_ != io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.getDefaultInstance()) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.newBuilder((io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_)
              .mergeFrom(value).buildPartial();
        } else {
          response_ = value;
        }
        onChanged();
      } else {
        if (responseCase_ == 6) {
          queryFlowControlBuilder_.mergeFrom(value);
        } else {
          queryFlowControlBuilder_.setMessage(value);
        }
      }
      responseCase_ = 6;
      return this;
    }
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    public Builder clearQueryFlowControl() {
      if (queryFlowControlBuilder_ == null) {
        if (responseCase_ == 6) {
          responseCase_ = 0;
          response_ = null;
          onChanged();
        }
      } else {
        if (responseCase_ == 6) {
          responseCase_ = 0;
          response_ = null;
        }
        queryFlowControlBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.Builder getQueryFlowControlBuilder() {
      return getQueryFlowControlFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControlOrBuilder getQueryFlowControlOrBuilder() {
      if ((responseCase_ == 6) && (queryFlowControlBuilder_ != null)) {
        return queryFlowControlBuilder_.getMessageOrBuilder();
      } else {
        if (responseCase_ == 6) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** An Permits message to be sent to the receiving Axon Server Connector client, indicating more responses can be 
     ** received
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl query_flow_control = 6;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl, io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControlOrBuilder> 
        getQueryFlowControlFieldBuilder() {
      if (queryFlowControlBuilder_ == null) {
        if (!(responseCase_ == 6)) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.getDefaultInstance();
        }
        queryFlowControlBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl, io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl.Builder, io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControlOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl) response_,
                getParentForChildren(),
                isClean());
        response_ = null;
      }
      responseCase_ = 6;
      onChanged();;
      return queryFlowControlBuilder_;
    }

    /**
     * Created lazily to hold the ForwardedSubscriptionQueryRequest value. Its case number is 26,
     * the declared field number, not 7.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest, io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.Builder, io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequestOrBuilder> subscriptionQueryRequestBuilder_;
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    public boolean hasSubscriptionQueryRequest() {
      return responseCase_ == 26;
    }
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest getSubscriptionQueryRequest() {
      // Reads through the field builder when one exists, so the result includes edits made through
      // getSubscriptionQueryRequestBuilder.
      if (subscriptionQueryRequestBuilder_ == null) {
        if (responseCase_ == 26) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.getDefaultInstance();
      } else {
        if (responseCase_ == 26) {
          return subscriptionQueryRequestBuilder_.getMessage();
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    public Builder setSubscriptionQueryRequest(io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest value) {
      if (subscriptionQueryRequestBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        response_ = value;
        onChanged();
      } else {
        subscriptionQueryRequestBuilder_.setMessage(value);
      }
      // Stores 26 in responseCase_, which writeTo later turns into tag 210 on the wire.
      responseCase_ = 26;
      return this;
    }
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    public Builder setSubscriptionQueryRequest(
        io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.Builder builderForValue) {
      if (subscriptionQueryRequestBuilder_ == null) {
        response_ = builderForValue.build();
        onChanged();
      } else {
        subscriptionQueryRequestBuilder_.setMessage(builderForValue.build());
      }
      responseCase_ = 26;
      return this;
    }
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    public Builder mergeSubscriptionQueryRequest(io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest value) {
      // Without a field builder, and with case 26 already holding a non-default request, the
      // current request is copied into a new builder. value is merged over that copy, and the
      // partial result is stored.
      if (subscriptionQueryRequestBuilder_ == null) {
        if (responseCase_ == 26 &&
            response_ != io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.getDefaultInstance()) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.newBuilder((io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_)
              .mergeFrom(value).buildPartial();
        } else {
          response_ = value;
        }
        onChanged();
      } else {
        if (responseCase_ == 26) {
          subscriptionQueryRequestBuilder_.mergeFrom(value);
        } else {
          subscriptionQueryRequestBuilder_.setMessage(value);
        }
      }
      responseCase_ = 26;
      return this;
    }
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    public Builder clearSubscriptionQueryRequest() {
      if (subscriptionQueryRequestBuilder_ == null) {
        if (responseCase_ == 26) {
          responseCase_ = 0;
          response_ = null;
          onChanged();
        }
      } else {
        if (responseCase_ == 26) {
          responseCase_ = 0;
          response_ = null;
        }
        subscriptionQueryRequestBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.Builder getSubscriptionQueryRequestBuilder() {
      return getSubscriptionQueryRequestFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    public io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequestOrBuilder getSubscriptionQueryRequestOrBuilder() {
      if ((responseCase_ == 26) && (subscriptionQueryRequestBuilder_ != null)) {
        return subscriptionQueryRequestBuilder_.getMessageOrBuilder();
      } else {
        if (responseCase_ == 26) {
          return (io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_;
        }
        return io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.getDefaultInstance();
      }
    }
    /**
     * <pre>
     ** A Subscription toSender to be sent to the receiving Axon Server Connector client
     * </pre>
     *
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscription_query_request = 26;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest, io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.Builder, io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequestOrBuilder> 
        getSubscriptionQueryRequestFieldBuilder() {
      // Seeds the field builder from response_ only when case 26 is already set; otherwise it
      // starts from the default request.
      if (subscriptionQueryRequestBuilder_ == null) {
        if (!(responseCase_ == 26)) {
          response_ = io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.getDefaultInstance();
        }
        subscriptionQueryRequestBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest, io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest.Builder, io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequestOrBuilder>(
                (io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest) response_,
                getParentForChildren(),
                isClean());
        response_ = null;
      }
      responseCase_ = 26;
      onChanged();;
      return subscriptionQueryRequestBuilder_;
    }
    @java.lang.Override
    public final Builder setUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      // Uses the proto3 form of the base setter, matching the stream constructor's use of
      // parseUnknownFieldProto3 to gather these fields.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      // Merges further unknown fields into those already held. mergeFrom(ConnectorResponse) uses
      // this to carry over the other message's unknown fields.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.ConnectorResponse)
  }

  // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.ConnectorResponse)
  private static final io.obrelia.axonserver.grpc.internal.ConnectorResponse DEFAULT_INSTANCE;
  static {
    // The shared empty message, created once when the class loads, through the no-argument
    // constructor. newBuilder, toBuilder and the early return in mergeFrom all start from or
    // compare against this single object.
    DEFAULT_INSTANCE = new io.obrelia.axonserver.grpc.internal.ConnectorResponse();
  }

  /**
   * Returns the empty message with case 0. mergeFrom(ConnectorResponse) compares against this
   * object by identity to skip work.
   */
  public static io.obrelia.axonserver.grpc.internal.ConnectorResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Each parse creates a new instance through the stream constructor. AbstractParser supplies the
   * public parseFrom methods, which call parsePartialFrom and check the result.
   */
  private static final com.google.protobuf.Parser<ConnectorResponse>
      PARSER = new com.google.protobuf.AbstractParser<ConnectorResponse>() {
    @java.lang.Override
    public ConnectorResponse parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
        // Partial means the result is not checked for initialisation here. For this type that
        // check always passes.
        return new ConnectorResponse(input, extensionRegistry);
    }
  };

  /**
   * Returns the one shared parser. A message that nests this one can pass it to readMessage, the
   * same way this class reads its own payloads.
   */
  public static com.google.protobuf.Parser<ConnectorResponse> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<ConnectorResponse> getParserForType() {
    // Gives instance access to the same shared parser, for code that holds a message but not its
    // class.
    return PARSER;
  }

  @java.lang.Override
  public io.obrelia.axonserver.grpc.internal.ConnectorResponse getDefaultInstanceForType() {
    // Returns the shared empty instance, whose case is RESPONSE_NOT_SET.
    return DEFAULT_INSTANCE;
  }

}
