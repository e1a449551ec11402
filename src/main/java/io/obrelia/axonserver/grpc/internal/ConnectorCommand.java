package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;

/*
 * Message carrying at most one of many request kinds in a single oneof; requestCase_ names which
 * one is present.
 * Protobuf message whose payload is a single oneof named request. Exactly one alternative is held
 * at a time, tracked by a case number, and requestCase_ 0 means no alternative is set.
 * Holds the oneof request state and the nested Builder's accessors, clear and merge methods for the
 * delete-node, metrics, query-complete, client-status and client event processor request variants.
 * Carries at most one request, picked by requestCase_ from the field numbers 17, 26, 32, 35, 36
 * and 37.
 */
/**
 * A message whose request field is a oneof. The members shown here are query handler status (37),
 * split segment (38), merge segment (39), internal event (40) and update license (41).
 */
public final class ConnectorCommand extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
        ConnectorCommandOrBuilder {
/**
 * A fixed serialVersionUID keeps the Java serialization form from being tied to the class's
 * computed hash.
 */
private static final long serialVersionUID = 0L;
  /**
   * Takes its state from the builder. The constructor is private, so only this class and its
   * nested types can create instances this way.
   */
  private ConnectorCommand(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Leaves requestCase_ at 0 and request_ null, which gives a message with no variant set. Every
   * typed getter then returns its payload's default instance.
   */
  private ConnectorCommand() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // The protobuf runtime calls this to create blank instances. The UnusedPrivateParameter
    // argument keeps other callers from using it.
    return new ConnectorCommand();
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor is held by the InternalApi file class. Reflection-based access, such as text
    // format, goes through it.
    return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Accessors are bound lazily on first use to this class and its Builder. Both classes passed
    // here must match the generated accessor methods, or reflective field access fails.
    return io.obrelia.axonserver.grpc.internal.InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ConnectorCommand.class, io.obrelia.axonserver.grpc.internal.ConnectorCommand.Builder.class);
  }

  /*
     * requestCase_ holds the field number of the selected request member (37, 38 and so on), or 0
     * when none is set. request_ holds that member's value. Only one member can be set at a time,
     * and setting any member replaces the previous one.
 */
/*
     * Field number of the active case; 0 means none is set.
 */
/*
     * Zero means no variant is set. Every other value is the case number that the matching
     * has-method checks.
 */
/*
     * Number of the oneof field currently set, or 0 when none is set. request_ holds that field's
     * message, typed by this number.
 */
/*
     * Which member of the request oneof is held in request_, 0 meaning none. Only one member can
     * be present at a time.
 */
/*
     * Holds the field number of the set alternative, or 0 when none is set. request_ is only
     * meaningful when this is non-zero.
 */
/*
     * Discriminator for the request oneof. 0 means no request is set; otherwise it is the field
     * number of the single value held in request_. Values that no branch in writeTo handles, such
     * as 10 or 13, write no request at all, only the unknown fields.
 */
// Oneof state: the number of the set request variant (0 when none) and its value.
  private int requestCase_ = 0;
  /*
     * Message of the active case, or null when none is set.
 */
/*
     * Holds the value of the alternative named by requestCase_. Its runtime type therefore depends
     * on the case number.
 */
private Object request_;
  /**
   * Each constant carries the proto field number of its variant, not its position. REQUEST_NOT_SET
   * is declared last but has number 0, so ordinal() and getNumber() differ for every constant.
   * Only getNumber() stays in step with the wire format.
   */
  public enum RequestCase
      implements Internal.EnumLite,
          AbstractMessageLite.InternalOneOfEnum {
    CONNECT(1),
    SUBSCRIBE_COMMAND(2),
    UNSUBSCRIBE_COMMAND(3),
    COMMAND_RESPONSE(4),
    SUBSCRIBE_QUERY(5),
    UNSUBSCRIBE_QUERY(6),
    QUERY_RESPONSE(7),
    FLOW_CONTROL(8),
    DELETE_NODE(9),
    /**
     * The numbering is not contiguous: 10, 13, 18 to 25, 27 to 31, 33 and 34 have no variant.
     */
    METRICS(11),
    QUERY_COMPLETE(12),
    CLIENT_STATUS(14),
    CLIENT_EVENT_PROCESSOR_STATUS(15),
    START_CLIENT_EVENT_PROCESSOR(16),
    PAUSE_CLIENT_EVENT_PROCESSOR(17),
    SUBSCRIPTION_QUERY_RESPONSE(26),
    RELEASE_SEGMENT(32),
    REQUEST_PROCESSOR_STATUS(35),
    COMMAND_HANDLER_STATUS(36),
    QUERY_HANDLER_STATUS(37),
    SPLIT_SEGMENT(38),
    MERGE_SEGMENT(39),
    INTERNAL_EVENT(40),
    UPDATE_LICENSE(41),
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
      // Behaves exactly like forNumber, including returning null for numbers that have no variant.
      return forNumber(value);
    }

    public static RequestCase forNumber(int value) {
      switch (value) {
        case 1: return CONNECT;
        case 2: return SUBSCRIBE_COMMAND;
        case 3: return UNSUBSCRIBE_COMMAND;
        case 4: return COMMAND_RESPONSE;
        case 5: return SUBSCRIBE_QUERY;
        case 6: return UNSUBSCRIBE_QUERY;
        case 7: return QUERY_RESPONSE;
        case 8: return FLOW_CONTROL;
        case 9: return DELETE_NODE;
        case 11: return METRICS;
        case 12: return QUERY_COMPLETE;
        case 14: return CLIENT_STATUS;
        case 15: return CLIENT_EVENT_PROCESSOR_STATUS;
        case 16: return START_CLIENT_EVENT_PROCESSOR;
        case 17: return PAUSE_CLIENT_EVENT_PROCESSOR;
        case 26: return SUBSCRIPTION_QUERY_RESPONSE;
        case 32: return RELEASE_SEGMENT;
        case 35: return REQUEST_PROCESSOR_STATUS;
        case 36: return COMMAND_HANDLER_STATUS;
        case 37: return QUERY_HANDLER_STATUS;
        case 38: return SPLIT_SEGMENT;
        case 39: return MERGE_SEGMENT;
        case 40: return INTERNAL_EVENT;
        case 41: return UPDATE_LICENSE;
        // The number 0 is reserved for "no variant set"; no field uses it, since protobuf field
        // numbers start at 1.
        case 0: return REQUEST_NOT_SET;
        // Numbers that have no variant, such as 10, 13 or 18 to 25, fall through to null, not
        // REQUEST_NOT_SET. Callers that switch on the result must handle null apart from the unset
        // case.
        default: return null;
      }
    }
    /**
     * The same number is used as the wire field number and as the value stored in requestCase_.
     */
    public int getNumber() {
      return this.value;
    }
  };

  public RequestCase
  getRequestCase() {
    // Gives REQUEST_NOT_SET while requestCase_ is 0. Any other stored number must be listed in
    // forNumber, or this returns null.
    return RequestCase.forNumber(
        requestCase_);
  }

  /**
   * Each FIELD_NUMBER constant must equal the matching RequestCase number and the number declared
   * in the proto file. If one side changes, messages from peers built from the other side decode
   * into the wrong variant or are not recognised.
   */
  public static final int CONNECT_FIELD_NUMBER = 1;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ConnectRequest connect = 1;</code>
   * @return Whether the connect field is set.
   */
  @Override
  public boolean hasConnect() {
    // All variants share the single requestCase_ field, so at most one of the has-methods is true
    // at a time.
    return requestCase_ == 1;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ConnectRequest connect = 1;</code>
   * @return The connect.
   */
  @Override
  public ConnectRequest getConnect() {
    // The cast is sound only because requestCase_ and request_ describe the same variant. When
    // another variant is set, the default instance comes back, so this getter never returns null.
    // It also cannot tell an empty ConnectRequest from an unset one; use hasConnect for that.
    if (requestCase_ == 1) {
      return (ConnectRequest) request_;
    }
    return ConnectRequest.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ConnectRequest connect = 1;</code>
   */
  @Override
  public ConnectRequestOrBuilder getConnectOrBuilder() {
    // An immutable message serves as its own OrBuilder view, so this hands back the same object
    // getConnect would.
    if (requestCase_ == 1) {
       return (ConnectRequest) request_;
    }
    return ConnectRequest.getDefaultInstance();
  }

  public static final int SUBSCRIBE_COMMAND_FIELD_NUMBER = 2;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription subscribe_command = 2;</code>
   * @return Whether the subscribeCommand field is set.
   */
  @Override
  public boolean hasSubscribeCommand() {
    return requestCase_ == 2;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription subscribe_command = 2;</code>
   * @return The subscribeCommand.
   */
  @Override
  public InternalCommandSubscription getSubscribeCommand() {
    // Subscribe (2) and unsubscribe (3) both carry an InternalCommandSubscription. Reading the
    // payload through the wrong getter yields an empty default, not the sent subscription.
    if (requestCase_ == 2) {
      return (InternalCommandSubscription) request_;
    }
    return InternalCommandSubscription.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription subscribe_command = 2;</code>
   */
  @Override
  public InternalCommandSubscriptionOrBuilder getSubscribeCommandOrBuilder() {
    if (requestCase_ == 2) {
       return (InternalCommandSubscription) request_;
    }
    return InternalCommandSubscription.getDefaultInstance();
  }

  public static final int UNSUBSCRIBE_COMMAND_FIELD_NUMBER = 3;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription unsubscribe_command = 3;</code>
   * @return Whether the unsubscribeCommand field is set.
   */
  @Override
  public boolean hasUnsubscribeCommand() {
    return requestCase_ == 3;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription unsubscribe_command = 3;</code>
   * @return The unsubscribeCommand.
   */
  @Override
  public InternalCommandSubscription getUnsubscribeCommand() {
    if (requestCase_ == 3) {
      return (InternalCommandSubscription) request_;
    }
    return InternalCommandSubscription.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalCommandSubscription unsubscribe_command = 3;</code>
   */
  @Override
  public InternalCommandSubscriptionOrBuilder getUnsubscribeCommandOrBuilder() {
    if (requestCase_ == 3) {
       return (InternalCommandSubscription) request_;
    }
    return InternalCommandSubscription.getDefaultInstance();
  }

  public static final int COMMAND_RESPONSE_FIELD_NUMBER = 4;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse command_response = 4;</code>
   * @return Whether the commandResponse field is set.
   */
  @Override
  public boolean hasCommandResponse() {
    return requestCase_ == 4;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse command_response = 4;</code>
   * @return The commandResponse.
   */
  @Override
  public ForwardedCommandResponse getCommandResponse() {
    if (requestCase_ == 4) {
      return (ForwardedCommandResponse) request_;
    }
    return ForwardedCommandResponse.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse command_response = 4;</code>
   */
  @Override
  public ForwardedCommandResponseOrBuilder getCommandResponseOrBuilder() {
    if (requestCase_ == 4) {
       return (ForwardedCommandResponse) request_;
    }
    return ForwardedCommandResponse.getDefaultInstance();
  }

  public static final int SUBSCRIBE_QUERY_FIELD_NUMBER = 5;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription subscribe_query = 5;</code>
   * @return Whether the subscribeQuery field is set.
   */
  @Override
  public boolean hasSubscribeQuery() {
    return requestCase_ == 5;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription subscribe_query = 5;</code>
   * @return The subscribeQuery.
   */
  @Override
  public InternalQuerySubscription getSubscribeQuery() {
    // Subscribe (5) and unsubscribe (6) both carry an InternalQuerySubscription, so callers must
    // check the case, not the payload, to know which was sent.
    if (requestCase_ == 5) {
      return (InternalQuerySubscription) request_;
    }
    return InternalQuerySubscription.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription subscribe_query = 5;</code>
   */
  @Override
  public InternalQuerySubscriptionOrBuilder getSubscribeQueryOrBuilder() {
    if (requestCase_ == 5) {
       return (InternalQuerySubscription) request_;
    }
    return InternalQuerySubscription.getDefaultInstance();
  }

  public static final int UNSUBSCRIBE_QUERY_FIELD_NUMBER = 6;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription unsubscribe_query = 6;</code>
   * @return Whether the unsubscribeQuery field is set.
   */
  @Override
  public boolean hasUnsubscribeQuery() {
    return requestCase_ == 6;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription unsubscribe_query = 6;</code>
   * @return The unsubscribeQuery.
   */
  @Override
  public InternalQuerySubscription getUnsubscribeQuery() {
    if (requestCase_ == 6) {
      return (InternalQuerySubscription) request_;
    }
    return InternalQuerySubscription.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalQuerySubscription unsubscribe_query = 6;</code>
   */
  @Override
  public InternalQuerySubscriptionOrBuilder getUnsubscribeQueryOrBuilder() {
    if (requestCase_ == 6) {
       return (InternalQuerySubscription) request_;
    }
    return InternalQuerySubscription.getDefaultInstance();
  }

  public static final int QUERY_RESPONSE_FIELD_NUMBER = 7;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse query_response = 7;</code>
   * @return Whether the queryResponse field is set.
   */
  @Override
  public boolean hasQueryResponse() {
    return requestCase_ == 7;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse query_response = 7;</code>
   * @return The queryResponse.
   */
  @Override
  public ForwardedQueryResponse getQueryResponse() {
    if (requestCase_ == 7) {
      return (ForwardedQueryResponse) request_;
    }
    return ForwardedQueryResponse.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse query_response = 7;</code>
   */
  @Override
  public ForwardedQueryResponseOrBuilder getQueryResponseOrBuilder() {
    if (requestCase_ == 7) {
       return (ForwardedQueryResponse) request_;
    }
    return ForwardedQueryResponse.getDefaultInstance();
  }

  public static final int FLOW_CONTROL_FIELD_NUMBER = 8;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flow_control = 8;</code>
   * @return Whether the flowControl field is set.
   */
  @Override
  public boolean hasFlowControl() {
    return requestCase_ == 8;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flow_control = 8;</code>
   * @return The flowControl.
   */
  @Override
  public InternalFlowControl getFlowControl() {
    if (requestCase_ == 8) {
      return (InternalFlowControl) request_;
    }
    return InternalFlowControl.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flow_control = 8;</code>
   */
  @Override
  public InternalFlowControlOrBuilder getFlowControlOrBuilder() {
    if (requestCase_ == 8) {
       return (InternalFlowControl) request_;
    }
    return InternalFlowControl.getDefaultInstance();
  }

  public static final int DELETE_NODE_FIELD_NUMBER = 9;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.DeleteNode delete_node = 9;</code>
   * @return Whether the deleteNode field is set.
   */
  @Override
  public boolean hasDeleteNode() {
    return requestCase_ == 9;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.DeleteNode delete_node = 9;</code>
   * @return The deleteNode.
   */
  @Override
  public DeleteNode getDeleteNode() {
    if (requestCase_ == 9) {
      return (DeleteNode) request_;
    }
    return DeleteNode.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.DeleteNode delete_node = 9;</code>
   */
  @Override
  public DeleteNodeOrBuilder getDeleteNodeOrBuilder() {
    if (requestCase_ == 9) {
       return (DeleteNode) request_;
    }
    return DeleteNode.getDefaultInstance();
  }

  public static final int METRICS_FIELD_NUMBER = 11;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
   * @return Whether the metrics field is set.
   */
  @Override
  public boolean hasMetrics() {
    return requestCase_ == 11;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
   * @return The metrics.
   */
  @Override
  public NodeMetrics getMetrics() {
    if (requestCase_ == 11) {
      return (NodeMetrics) request_;
    }
    return NodeMetrics.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
   */
  @Override
  public NodeMetricsOrBuilder getMetricsOrBuilder() {
    if (requestCase_ == 11) {
       return (NodeMetrics) request_;
    }
    return NodeMetrics.getDefaultInstance();
  }

  public static final int QUERY_COMPLETE_FIELD_NUMBER = 12;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete query_complete = 12;</code>
   * @return Whether the queryComplete field is set.
   */
  @Override
  public boolean hasQueryComplete() {
    return requestCase_ == 12;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete query_complete = 12;</code>
   * @return The queryComplete.
   */
  @Override
  public QueryComplete getQueryComplete() {
    if (requestCase_ == 12) {
      return (QueryComplete) request_;
    }
    return QueryComplete.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete query_complete = 12;</code>
   */
  @Override
  public QueryCompleteOrBuilder getQueryCompleteOrBuilder() {
    if (requestCase_ == 12) {
       return (QueryComplete) request_;
    }
    return QueryComplete.getDefaultInstance();
  }

  public static final int CLIENT_STATUS_FIELD_NUMBER = 14;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 14;</code>
   * @return Whether the clientStatus field is set.
   */
  @Override
  public boolean hasClientStatus() {
    return requestCase_ == 14;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 14;</code>
   * @return The clientStatus.
   */
  @Override
  public ClientStatus getClientStatus() {
    if (requestCase_ == 14) {
      return (ClientStatus) request_;
    }
    return ClientStatus.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus client_status = 14;</code>
   */
  @Override
  public ClientStatusOrBuilder getClientStatusOrBuilder() {
    if (requestCase_ == 14) {
       return (ClientStatus) request_;
    }
    return ClientStatus.getDefaultInstance();
  }

  public static final int CLIENT_EVENT_PROCESSOR_STATUS_FIELD_NUMBER = 15;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus client_event_processor_status = 15;</code>
   * @return Whether the clientEventProcessorStatus field is set.
   */
  @Override
  public boolean hasClientEventProcessorStatus() {
    return requestCase_ == 15;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus client_event_processor_status = 15;</code>
   * @return The clientEventProcessorStatus.
   */
  @Override
  public ClientEventProcessorStatus getClientEventProcessorStatus() {
    if (requestCase_ == 15) {
      return (ClientEventProcessorStatus) request_;
    }
    return ClientEventProcessorStatus.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus client_event_processor_status = 15;</code>
   */
  @Override
  public ClientEventProcessorStatusOrBuilder getClientEventProcessorStatusOrBuilder() {
    if (requestCase_ == 15) {
       return (ClientEventProcessorStatus) request_;
    }
    return ClientEventProcessorStatus.getDefaultInstance();
  }

  public static final int START_CLIENT_EVENT_PROCESSOR_FIELD_NUMBER = 16;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor start_client_event_processor = 16;</code>
   * @return Whether the startClientEventProcessor field is set.
   */
  @Override
  public boolean hasStartClientEventProcessor() {
    return requestCase_ == 16;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor start_client_event_processor = 16;</code>
   * @return The startClientEventProcessor.
   */
  @Override
  public ClientEventProcessor getStartClientEventProcessor() {
    // ClientEventProcessor is the payload of fields 16, 17 and 35 alike, so the payload type does
    // not tell start, pause and status requests apart; only requestCase_ does. A message built
    // with field 16 returns the default instance when read through getPauseClientEventProcessor or
    // getRequestProcessorStatus.
    if (requestCase_ == 16) {
      return (ClientEventProcessor) request_;
    }
    return ClientEventProcessor.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor start_client_event_processor = 16;</code>
   */
  @Override
  public ClientEventProcessorOrBuilder getStartClientEventProcessorOrBuilder() {
    if (requestCase_ == 16) {
       return (ClientEventProcessor) request_;
    }
    return ClientEventProcessor.getDefaultInstance();
  }

  public static final int PAUSE_CLIENT_EVENT_PROCESSOR_FIELD_NUMBER = 17;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
   * @return Whether the pauseClientEventProcessor field is set.
   */
  @Override
  public boolean hasPauseClientEventProcessor() {
    return requestCase_ == 17;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
   * @return The pauseClientEventProcessor.
   */
  @Override
  public ClientEventProcessor getPauseClientEventProcessor() {
    if (requestCase_ == 17) {
      return (ClientEventProcessor) request_;
    }
    return ClientEventProcessor.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
   */
  @Override
  public ClientEventProcessorOrBuilder getPauseClientEventProcessorOrBuilder() {
    if (requestCase_ == 17) {
       return (ClientEventProcessor) request_;
    }
    return ClientEventProcessor.getDefaultInstance();
  }

  /**
   * Field numbers above 15 need a two-byte tag on the wire. For example, this length-delimited
   * field encodes its tag as (26 << 3) | 2 = 210, which is over 127 and so takes a second varint
   * byte. Fields 1 to 15 fit in one byte.
   */
  public static final int SUBSCRIPTION_QUERY_RESPONSE_FIELD_NUMBER = 26;
  /**
   * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
   * @return Whether the subscriptionQueryResponse field is set.
   */
  @Override
  public boolean hasSubscriptionQueryResponse() {
    return requestCase_ == 26;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
   * @return The subscriptionQueryResponse.
   */
  @Override
  public SubscriptionQueryResponse getSubscriptionQueryResponse() {
    // This payload type lives in the query package rather than the internal one, so its default
    // instance comes from that class.
    if (requestCase_ == 26) {
      return (SubscriptionQueryResponse) request_;
    }
    return SubscriptionQueryResponse.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
   */
  @Override
  public SubscriptionQueryResponseOrBuilder getSubscriptionQueryResponseOrBuilder() {
    if (requestCase_ == 26) {
       return (SubscriptionQueryResponse) request_;
    }
    return SubscriptionQueryResponse.getDefaultInstance();
  }

  public static final int RELEASE_SEGMENT_FIELD_NUMBER = 32;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
   * @return Whether the releaseSegment field is set.
   */
  @Override
  public boolean hasReleaseSegment() {
    return requestCase_ == 32;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
   * @return The releaseSegment.
   */
  @Override
  public ClientEventProcessorSegment getReleaseSegment() {
    // ClientEventProcessorSegment is shared by release (32), split (38) and merge (39). The case
    // number alone decides which operation a message carries, and the other two getters return the
    // default instance.
    if (requestCase_ == 32) {
      return (ClientEventProcessorSegment) request_;
    }
    return ClientEventProcessorSegment.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
   */
  @Override
  public ClientEventProcessorSegmentOrBuilder getReleaseSegmentOrBuilder() {
    if (requestCase_ == 32) {
       return (ClientEventProcessorSegment) request_;
    }
    return ClientEventProcessorSegment.getDefaultInstance();
  }

  public static final int REQUEST_PROCESSOR_STATUS_FIELD_NUMBER = 35;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
   * @return Whether the requestProcessorStatus field is set.
   */
  @Override
  public boolean hasRequestProcessorStatus() {
    return requestCase_ == 35;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
   * @return The requestProcessorStatus.
   */
  @Override
  public ClientEventProcessor getRequestProcessorStatus() {
    if (requestCase_ == 35) {
      return (ClientEventProcessor) request_;
    }
    return ClientEventProcessor.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
   */
  @Override
  public ClientEventProcessorOrBuilder getRequestProcessorStatusOrBuilder() {
    if (requestCase_ == 35) {
       return (ClientEventProcessor) request_;
    }
    return ClientEventProcessor.getDefaultInstance();
  }

  public static final int COMMAND_HANDLER_STATUS_FIELD_NUMBER = 36;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
   * @return Whether the commandHandlerStatus field is set.
   */
  @Override
  public boolean hasCommandHandlerStatus() {
    return requestCase_ == 36;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
   * @return The commandHandlerStatus.
   */
  @Override
  public CommandHandlerStatus getCommandHandlerStatus() {
    if (requestCase_ == 36) {
      return (CommandHandlerStatus) request_;
    }
    return CommandHandlerStatus.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
   */
  @Override
  public CommandHandlerStatusOrBuilder getCommandHandlerStatusOrBuilder() {
    if (requestCase_ == 36) {
       return (CommandHandlerStatus) request_;
    }
    return CommandHandlerStatus.getDefaultInstance();
  }

  public static final int QUERY_HANDLER_STATUS_FIELD_NUMBER = 37;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
   * @return Whether the queryHandlerStatus field is set.
   */
  @Override
  public boolean hasQueryHandlerStatus() {
    return requestCase_ == 37;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
   * @return The queryHandlerStatus.
   */
  @Override
  public QueryHandlerStatus getQueryHandlerStatus() {
    if (requestCase_ == 37) {
      return (QueryHandlerStatus) request_;
    }
    return QueryHandlerStatus.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
   */
  @Override
  public QueryHandlerStatusOrBuilder getQueryHandlerStatusOrBuilder() {
    if (requestCase_ == 37) {
       return (QueryHandlerStatus) request_;
    }
    return QueryHandlerStatus.getDefaultInstance();
  }

  public static final int SPLIT_SEGMENT_FIELD_NUMBER = 38;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
   * @return Whether the splitSegment field is set.
   */
  @Override
  public boolean hasSplitSegment() {
    return requestCase_ == 38;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
   * @return The splitSegment.
   */
  @Override
  public ClientEventProcessorSegment getSplitSegment() {
    if (requestCase_ == 38) {
      return (ClientEventProcessorSegment) request_;
    }
    return ClientEventProcessorSegment.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
   */
  @Override
  public ClientEventProcessorSegmentOrBuilder getSplitSegmentOrBuilder() {
    if (requestCase_ == 38) {
       return (ClientEventProcessorSegment) request_;
    }
    return ClientEventProcessorSegment.getDefaultInstance();
  }

  public static final int MERGE_SEGMENT_FIELD_NUMBER = 39;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
   * @return Whether the mergeSegment field is set.
   */
  @Override
  public boolean hasMergeSegment() {
    return requestCase_ == 39;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
   * @return The mergeSegment.
   */
  @Override
  public ClientEventProcessorSegment getMergeSegment() {
    if (requestCase_ == 39) {
      return (ClientEventProcessorSegment) request_;
    }
    return ClientEventProcessorSegment.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
   */
  @Override
  public ClientEventProcessorSegmentOrBuilder getMergeSegmentOrBuilder() {
    if (requestCase_ == 39) {
       return (ClientEventProcessorSegment) request_;
    }
    return ClientEventProcessorSegment.getDefaultInstance();
  }

  public static final int INTERNAL_EVENT_FIELD_NUMBER = 40;
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
   * @return Whether the internalEvent field is set.
   */
  @Override
  public boolean hasInternalEvent() {
    return requestCase_ == 40;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
   * @return The internalEvent.
   */
  @Override
  public SerializedObject getInternalEvent() {
    // The payload here is the general SerializedObject from the shared grpc package, not a type
    // specific to this message.
    if (requestCase_ == 40) {
      return (SerializedObject) request_;
    }
    return SerializedObject.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
   */
  @Override
  public SerializedObjectOrBuilder getInternalEventOrBuilder() {
    if (requestCase_ == 40) {
       return (SerializedObject) request_;
    }
    return SerializedObject.getDefaultInstance();
  }

  public static final int UPDATE_LICENSE_FIELD_NUMBER = 41;
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
   * @return Whether the updateLicense field is set.
   */
  @Override
  public boolean hasUpdateLicense() {
    return requestCase_ == 41;
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
   * @return The updateLicense.
   */
  @Override
  public UpdateLicense getUpdateLicense() {
    if (requestCase_ == 41) {
      return (UpdateLicense) request_;
    }
    return UpdateLicense.getDefaultInstance();
  }
  /**
   * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
   */
  @Override
  public UpdateLicenseOrBuilder getUpdateLicenseOrBuilder() {
    if (requestCase_ == 41) {
       return (UpdateLicense) request_;
    }
    return UpdateLicense.getDefaultInstance();
  }

  /**
   * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No variant is checked for required fields here, so the first call caches 1 and every later
    // call returns true straight from the cache.
    memoizedIsInitialized = 1;
    return true;
  }

    /*
    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
 */
private static final ConnectorCommand DEFAULT_INSTANCE;
    /*
        // The shared empty instance has no member selected. Merge methods compare against such
        // default instances by identity, so these must stay singletons.
 */
static {
        // Shared empty instance with requestCase_ 0. Builders for a fresh message start from it.
        DEFAULT_INSTANCE = new ConnectorCommand();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // The field number selects the meaning, not the payload type. 2 and 3 both carry
        // InternalCommandSubscription, and 5 and 6 both carry InternalQuerySubscription. 16, 17
        // and 35 carry ClientEventProcessor, and 32, 38 and 39 carry ClientEventProcessorSegment.
        // The casts hold only while requestCase_ is set together with request_; a mismatched pair
        // throws ClassCastException here.
        if (requestCase_ == 1) {
            output.writeMessage(1, (ConnectRequest) request_);
        }
        if (requestCase_ == 2) {
            output.writeMessage(2, (InternalCommandSubscription) request_);
        }
        if (requestCase_ == 3) {
            output.writeMessage(3, (InternalCommandSubscription) request_);
        }
        if (requestCase_ == 4) {
            output.writeMessage(4, (ForwardedCommandResponse) request_);
        }
        if (requestCase_ == 5) {
            output.writeMessage(5, (InternalQuerySubscription) request_);
        }
        if (requestCase_ == 6) {
            output.writeMessage(6, (InternalQuerySubscription) request_);
        }
        if (requestCase_ == 7) {
            output.writeMessage(7, (ForwardedQueryResponse) request_);
        }
        if (requestCase_ == 8) {
            output.writeMessage(8, (InternalFlowControl) request_);
        }
        if (requestCase_ == 9) {
            output.writeMessage(9, (DeleteNode) request_);
        }
        if (requestCase_ == 11) {
            output.writeMessage(11, (NodeMetrics) request_);
        }
        if (requestCase_ == 12) {
            output.writeMessage(12, (QueryComplete) request_);
        }
        if (requestCase_ == 14) {
            output.writeMessage(14, (ClientStatus) request_);
        }
        if (requestCase_ == 15) {
            output.writeMessage(15, (ClientEventProcessorStatus) request_);
        }
        if (requestCase_ == 16) {
            output.writeMessage(16, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 17) {
            output.writeMessage(17, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 26) {
            output.writeMessage(26, (SubscriptionQueryResponse) request_);
        }
        if (requestCase_ == 32) {
            output.writeMessage(32, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 35) {
            output.writeMessage(35, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 36) {
            output.writeMessage(36, (CommandHandlerStatus) request_);
        }
        if (requestCase_ == 37) {
            output.writeMessage(37, (QueryHandlerStatus) request_);
        }
        if (requestCase_ == 38) {
            output.writeMessage(38, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 39) {
            output.writeMessage(39, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 40) {
            output.writeMessage(40, (SerializedObject) request_);
        }
        if (requestCase_ == 41) {
            output.writeMessage(41, (UpdateLicense) request_);
        }
        // Unknown fields go last so that fields this class does not recognise, read in from a
        // peer, survive a parse and re-serialise round trip.
        getUnknownFields().writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed. Caching is sound because the message does not
        // change once built: the first call walks the request, and later calls return at once.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // This list must match writeTo case for case. The computed size becomes the length prefix
        // for delimited and nested writes, so a case counted here but not written, or the reverse,
        // yields bytes that readers misparse.
        if (requestCase_ == 1) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, (ConnectRequest) request_);
        }
        if (requestCase_ == 2) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, (InternalCommandSubscription) request_);
        }
        if (requestCase_ == 3) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, (InternalCommandSubscription) request_);
        }
        if (requestCase_ == 4) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, (ForwardedCommandResponse) request_);
        }
        if (requestCase_ == 5) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, (InternalQuerySubscription) request_);
        }
        if (requestCase_ == 6) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, (InternalQuerySubscription) request_);
        }
        if (requestCase_ == 7) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, (ForwardedQueryResponse) request_);
        }
        if (requestCase_ == 8) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(8, (InternalFlowControl) request_);
        }
        if (requestCase_ == 9) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(9, (DeleteNode) request_);
        }
        if (requestCase_ == 11) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(11, (NodeMetrics) request_);
        }
        if (requestCase_ == 12) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(12, (QueryComplete) request_);
        }
        if (requestCase_ == 14) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(14, (ClientStatus) request_);
        }
        if (requestCase_ == 15) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(15, (ClientEventProcessorStatus) request_);
        }
        if (requestCase_ == 16) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(16, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 17) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(17, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 26) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(26, (SubscriptionQueryResponse) request_);
        }
        if (requestCase_ == 32) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(32, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 35) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(35, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 36) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(36, (CommandHandlerStatus) request_);
        }
        if (requestCase_ == 37) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(37, (QueryHandlerStatus) request_);
        }
        if (requestCase_ == 38) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(38, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 39) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(39, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 40) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(40, (SerializedObject) request_);
        }
        if (requestCase_ == 41) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(41, (UpdateLicense) request_);
        }
        size += getUnknownFields().getSerializedSize();
        // Cached so that repeated writes, which ask for the size first, do not walk the request
        // again.
        memoizedSize = size;
        return size;
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConnectorCommand)) {
            // Objects of any other type go to the superclass comparison rather than being rejected
            // here.
            return super.equals(obj);
        }
        ConnectorCommand other = (ConnectorCommand) obj;

        // Comparing the case first makes messages holding different requests unequal before any
        // getter runs. It also tells apart numbers that share a payload type, such as 16 and 17,
        // when the payloads are equal.
        if (!getRequestCase().equals(other.getRequestCase())) return false;
        switch (requestCase_) {
            case 1:
                if (!getConnect()
                        .equals(other.getConnect())) return false;
                break;
            case 2:
                if (!getSubscribeCommand()
                        .equals(other.getSubscribeCommand())) return false;
                break;
            case 3:
                if (!getUnsubscribeCommand()
                        .equals(other.getUnsubscribeCommand())) return false;
                break;
            case 4:
                if (!getCommandResponse()
                        .equals(other.getCommandResponse())) return false;
                break;
            case 5:
                if (!getSubscribeQuery()
                        .equals(other.getSubscribeQuery())) return false;
                break;
            case 6:
                if (!getUnsubscribeQuery()
                        .equals(other.getUnsubscribeQuery())) return false;
                break;
            case 7:
                if (!getQueryResponse()
                        .equals(other.getQueryResponse())) return false;
                break;
            case 8:
                if (!getFlowControl()
                        .equals(other.getFlowControl())) return false;
                break;
            case 9:
                if (!getDeleteNode()
                        .equals(other.getDeleteNode())) return false;
                break;
            case 11:
                if (!getMetrics()
                        .equals(other.getMetrics())) return false;
                break;
            case 12:
                if (!getQueryComplete()
                        .equals(other.getQueryComplete())) return false;
                break;
            case 14:
                if (!getClientStatus()
                        .equals(other.getClientStatus())) return false;
                break;
            case 15:
                if (!getClientEventProcessorStatus()
                        .equals(other.getClientEventProcessorStatus())) return false;
                break;
            case 16:
                if (!getStartClientEventProcessor()
                        .equals(other.getStartClientEventProcessor())) return false;
                break;
            case 17:
                if (!getPauseClientEventProcessor()
                        .equals(other.getPauseClientEventProcessor())) return false;
                break;
            case 26:
                if (!getSubscriptionQueryResponse()
                        .equals(other.getSubscriptionQueryResponse())) return false;
                break;
            case 32:
                if (!getReleaseSegment()
                        .equals(other.getReleaseSegment())) return false;
                break;
            case 35:
                if (!getRequestProcessorStatus()
                        .equals(other.getRequestProcessorStatus())) return false;
                break;
            case 36:
                if (!getCommandHandlerStatus()
                        .equals(other.getCommandHandlerStatus())) return false;
                break;
            case 37:
                if (!getQueryHandlerStatus()
                        .equals(other.getQueryHandlerStatus())) return false;
                break;
            case 38:
                if (!getSplitSegment()
                        .equals(other.getSplitSegment())) return false;
                break;
            case 39:
                if (!getMergeSegment()
                        .equals(other.getMergeSegment())) return false;
                break;
            case 40:
                if (!getInternalEvent()
                        .equals(other.getInternalEvent())) return false;
                break;
            case 41:
                if (!getUpdateLicense()
                        .equals(other.getUpdateLicense())) return false;
                break;
            // With no request set, only the unknown fields decide equality.
            case 0:
            default:
        }
        // Unknown fields count here: two messages with the same request but different unrecognised
        // fields are not equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        // 0 doubles as "not computed", so a hash that really comes out as 0 is recomputed on every
        // call. The result is still the same each time.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // The descriptor's hash separates this type from other message types that carry the same
        // field contents.
        hash = (19 * hash) + getDescriptor().hashCode();
        switch (requestCase_) {
            case 1:
                // Mixing in the field number keeps messages with equal payloads under different
                // numbers apart, for example 2 and 3, or 38 and 39.
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getConnect().hashCode();
                break;
            case 2:
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getSubscribeCommand().hashCode();
                break;
            case 3:
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getUnsubscribeCommand().hashCode();
                break;
            case 4:
                hash = (37 * hash) + 4;
                hash = (53 * hash) + getCommandResponse().hashCode();
                break;
            case 5:
                hash = (37 * hash) + 5;
                hash = (53 * hash) + getSubscribeQuery().hashCode();
                break;
            case 6:
                hash = (37 * hash) + 6;
                hash = (53 * hash) + getUnsubscribeQuery().hashCode();
                break;
            case 7:
                hash = (37 * hash) + 7;
                hash = (53 * hash) + getQueryResponse().hashCode();
                break;
            case 8:
                hash = (37 * hash) + 8;
                hash = (53 * hash) + getFlowControl().hashCode();
                break;
            case 9:
                hash = (37 * hash) + 9;
                hash = (53 * hash) + getDeleteNode().hashCode();
                break;
            case 11:
                hash = (37 * hash) + 11;
                hash = (53 * hash) + getMetrics().hashCode();
                break;
            case 12:
                hash = (37 * hash) + 12;
                hash = (53 * hash) + getQueryComplete().hashCode();
                break;
            case 14:
                hash = (37 * hash) + 14;
                hash = (53 * hash) + getClientStatus().hashCode();
                break;
            case 15:
                hash = (37 * hash) + 15;
                hash = (53 * hash) + getClientEventProcessorStatus().hashCode();
                break;
            case 16:
                hash = (37 * hash) + 16;
                hash = (53 * hash) + getStartClientEventProcessor().hashCode();
                break;
            case 17:
                hash = (37 * hash) + 17;
                hash = (53 * hash) + getPauseClientEventProcessor().hashCode();
                break;
            case 26:
                hash = (37 * hash) + 26;
                hash = (53 * hash) + getSubscriptionQueryResponse().hashCode();
                break;
            case 32:
                hash = (37 * hash) + 32;
                hash = (53 * hash) + getReleaseSegment().hashCode();
                break;
            case 35:
                hash = (37 * hash) + 35;
                hash = (53 * hash) + getRequestProcessorStatus().hashCode();
                break;
            case 36:
                hash = (37 * hash) + 36;
                hash = (53 * hash) + getCommandHandlerStatus().hashCode();
                break;
            case 37:
                hash = (37 * hash) + 37;
                hash = (53 * hash) + getQueryHandlerStatus().hashCode();
                break;
            case 38:
                hash = (37 * hash) + 38;
                hash = (53 * hash) + getSplitSegment().hashCode();
                break;
            case 39:
                hash = (37 * hash) + 39;
                hash = (53 * hash) + getMergeSegment().hashCode();
                break;
            case 40:
                hash = (37 * hash) + 40;
                hash = (53 * hash) + getInternalEvent().hashCode();
                break;
            case 41:
                hash = (37 * hash) + 41;
                hash = (53 * hash) + getUpdateLicense().hashCode();
                break;
            case 0:
            default:
        }
        // Unknown fields enter the hash because equals compares them, so equal messages keep equal
        // hashes.
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ConnectorCommand parseFrom(java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    /**
     * Same as the overload without a registry, but extensions are looked up in the given registry
     * while parsing.
     */
    public static ConnectorCommand parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ConnectorCommand parseFrom(com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConnectorCommand parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ConnectorCommand parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConnectorCommand parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the whole stream as one message; a failure reading the stream surfaces as IOException.
     */
    public static ConnectorCommand parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ConnectorCommand parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream. At end of stream it returns null instead of throwing.
     */
    public static ConnectorCommand parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static ConnectorCommand parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ConnectorCommand parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ConnectorCommand parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ConnectorCommand prototype) {
        // The prototype is merged into a fresh builder; the prototype itself is left as it is.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
        // The default instance holds nothing to copy, so a bare builder is returned instead of
        // merging an empty message.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent is told when this builder changes, so a nested builder edited in place keeps
        // the enclosing builder up to date.
        Builder builder = new Builder(parent);
        return builder;
    }

    /*
         * Same oneof rule as the message. Once a member's field builder has been created, that
         * builder holds the value and request_ is null while that member is selected. Readers must
         * therefore branch on the builder first.
            // build() takes a snapshot of builderForValue at call time. Later edits to that
            // builder do not reach this message.
            // The case is set after the value on both paths, so this member becomes the selected
            // one regardless of what was set before.
            // Does not check value for null on the plain path. A null value for a member that is
            // not selected would be stored as-is.
                // The identity check against the shared default instance skips a needless copy: an
                // empty current value is simply replaced by the incoming one. Merging only happens
                // when this same member is already selected. Otherwise the incoming value replaces
                // whatever other member was set.
                    // buildPartial is used so a merge never fails on fields that are not yet
                    // initialised. The result is a new message; the old request_ object is left
                    // unchanged.
                    // Covers both cases: this member is not yet selected, or it holds only the
                    // empty default. Either way the incoming message is stored directly, without
                    // merging.
                // With a field builder present but another member selected, the builder may still
                // hold content from an earlier selection of this member. setMessage replaces it
                // instead of merging into that stale content.
            // Without a field builder, nothing changes (and no change is signalled) when this
            // member is not selected.
                // Clearing resets the case only if this member is the selected one. Clearing an
                // unselected member leaves the other member in place. The field builder itself is
                // cleared either way, so it holds no stale content for a later selection.
            // When a field builder exists, the returned view is live: it reflects later edits made
            // through getQueryHandlerStatusBuilder. With no builder it is the stored message
            // itself. When another member is selected, it is the empty default.
                // If another member (or none) is set, the new field builder is seeded with the
                // empty default instead of casting that other member's object. This means asking
                // for this builder discards whatever other request member was selected.
                // The field builder now owns the value, so request_ is nulled to keep it in one
                // place. From here on, every getter must consult queryHandlerStatusBuilder_ before
                // request_, or it would see null.
            // Merely asking for the builder selects this member. hasX-style checks report true
            // even if the caller never writes a field.
         * Null until getSplitSegmentBuilder or getSplitSegmentOrBuilder-driven edits require it.
         * Once created, it is kept even after the member is cleared or another member is selected.
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
            // Presence depends only on the case number. A member set to an empty message still
            // counts as present, and selecting any other member makes this return false.
                // Returns the empty default, never null, when another member or no member is
                // selected.
                // With a field builder present, getMessage builds the current message from it. The
                // case check still guards against returning content left over from an earlier
                // selection.
                // Null is rejected here only on the plain path. On the field-builder path the
                // check is left to setMessage.
                // Same merge rule as the other members: merge only into a non-default value of
                // this same member, otherwise replace.
            // Without a field builder, nothing changes and no change is signalled when case 38 is
            // not selected.
            // Same live-view rule as the other OrBuilder getters: the builder path reflects later
            // edits, and an unselected member yields the empty default.
         * Shares the ClientEventProcessorSegment type with split_segment. The case number (38 or
         * 39), not the message type, tells the two members apart.
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
            // Snapshots builderForValue with build(). Subsequent edits to it are not seen here.
                    // Merges into a copy of the stored message. Fields set in value override or
                    // extend those already stored, following the normal message merge rules.
                // Dropping any other member before seeding keeps request_ from being cast to the
                // wrong message type.
         * Holds the internal_event member (case 40) once a field builder has been requested. While
         * it exists, request_ is null whenever case 40 is selected.
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
            // Merging into a copy leaves any message previously handed out by getInternalEvent
            // unaltered.
                // Resets the case only when internal_event is selected. The builder is still
                // cleared so no old content resurfaces.
         * Holds the update_license member (case 41) once a field builder has been requested. The
         * same ownership rule applies as for the other members.
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
                // The value is stored as given, not copied, and this member becomes selected.
                // The identity comparison is against the shared UpdateLicense default. A
                // separately built empty message would take the merge path instead.
            // Gives a live view while a field builder exists, otherwise the stored message or the
            // empty default.
                // Seeds with the empty default when case 41 is not selected, dropping any other
                // member. This is the same rule as for the other field builders.
            // Overridden only to narrow the return type to this Builder so calls can be chained.
            // Same as setUnknownFields: this only narrows the return type for chaining.
        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
         * Field number of the active case; 0 means no case is set. Setters write it only after the
         * value is stored, so a rejected null leaves the previous case in place.
         * Holds the active case's message only while that case has no field builder; otherwise
         * null.
         * Created lazily and kept apart from requestProcessorStatusBuilder_. So the same
         * ClientEventProcessor type under 17 and 35 never shares state.
         * Once created, these builders stay non-null after the case moves elsewhere. Every reader
         * therefore checks requestCase_ as well.
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
                // Null is rejected before anything is stored, so requestCase_ and the current
                // value stay as they were.
                // The message itself is stored here, not a copy.
                // build() takes a snapshot, so later edits to builderForValue do not reach this
                // message.
                // This is an identity check against the shared default instance. An untouched
                // default is simply replaced by value, since merging into it would give the same
                // fields at the cost of a copy.
                    // buildPartial keeps the merged message even when it is not fully initialized,
                    // so merging never throws for missing fields.
                    // When another case, or none, is active, merging acts like set. The earlier
                    // case's value is dropped, not combined.
                // With a builder, mergeFrom only adds to content that belongs to case 17.
                // Otherwise setMessage replaces whatever the builder kept from before the case was
                // switched away.
                // Clearing only touches the oneof while case 17 is active. A value of another case
                // stays set, and no change is signalled.
                // Here the case is reset without calling onChanged directly. The builder's clear
                // below runs in every case.
                // The builder is reset even when case 17 is not active, so leftover content cannot
                // come back when its builder is requested again.
            // Going through the field builder switches the oneof to case 17 as a side effect.
            // Returns the builder's live view when one exists, so no message has to be built just
            // to read fields.
                // Outside case 17 the default instance stands in, so callers never get null.
                // When another case is active, the builder is seeded with the default instance.
                // Otherwise the cast below would meet another case's message, such as a
                // SubscriptionQueryResponse left by case 26.
                // getParentForChildren() lets edits made through the nested builder mark this
                // builder as changed. isClean() hands over the current dirty state.
                // Once the field builder exists, it alone holds the value. request_ is dropped so
                // that no getter or merge reads a stale copy beside the builder's state.
            // Asking for the builder selects case 17 even if nothing was set.
            // hasPauseClientEventProcessor-style checks then read true, and any other case's value
            // is given up.
         * This depends only on requestCase_; a builder left over from an earlier selection does
         * not count as set.
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
                    // getMessage builds from the builder's current content, so edits made through
                    // the builder show up here.
                // A builder with content from an earlier selection is ignored once case 26 is no
                // longer active.
                // Null is rejected before requestCase_ changes, so a failed call keeps the
                // previous case.
                // Snapshot of builderForValue; edits to it after this call are not seen.
                // An active default instance is replaced outright rather than copied and merged.
                    // With another case active, this drops that case's value and takes value
                    // alone.
                    // Fields set in value overwrite or extend those already held by the builder.
                // A value of another case is left untouched by this call.
                // Resetting the builder outside case 26 too keeps stale content from returning
                // later.
            // Switches the oneof to case 26 even if the caller only reads from the returned
            // builder.
            // The live view reflects later builder edits; callers holding it see them.
                // Seeding with the default instance keeps the cast below from meeting another
                // case's message.
                // The builder now owns the value; keeping request_ would leave two diverging
                // copies.
            // Selecting case 26 here gives up any other case's value.
            // A value under 32 replaces any other case, since all share request_.
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
                    // Case 32 is checked before the cast, so a message of another case is never
                    // cast to this type.
                // Snapshot of builderForValue at call time.
                // Only a non-default value of case 32 is merged into; anything else is replaced by
                // value.
                    // mergeFrom adds to the builder's content only while case 32 is active.
                // Clearing leaves other cases alone and signals a change only when case 32 was
                // active.
            // Requesting this builder selects case 32 as a side effect.
            // Case 32 is selected even when the builder already existed.
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
            // Holds the same message type as case 17; only requestCase_ tells them apart.
                // A ClientEventProcessor stored under case 17 is not returned here, even though
                // the cast would succeed.
                // Null is rejected before anything changes.
                // The identity check against the default instance decides between a plain replace
                // and a copying merge.
                // Content left in this builder from a past case 35 is overwritten, not merged,
                // when the case was switched away.
                // A ClientEventProcessor under case 17 is not affected by clearing case 35.
            // Selects case 35, so a value under case 17 is given up.
                // Without case 35 active, the builder starts from the default instance. A message
                // under case 17 is never reused here, even though its type matches.
            // Case 35 is selected even when the builder already existed.
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
            // This depends only on requestCase_, not on whether a builder exists.
                // Without a builder, the message in request_ is returned for case 36 only.
                // Null is rejected before requestCase_ is switched.
                // Merging into the default instance is skipped in favour of a plain replace.
                // The builder merges only content that belongs to case 36.
                // The oneof is touched only while case 36 is active.
                // The builder is reset even outside case 36.
            // Requesting this builder selects case 36 as a side effect.
                // The builder now owns the value; request_ must not keep a second copy.
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
            // This depends only on requestCase_.
                // The cast is reached only when case 37 is active.
                // Null is rejected before anything is stored or the case changes.
                // Replaces whatever request_ held for any earlier case.
            // Written after the store, so a failed call never leaves case 37 with a missing value.
         * The builder's case number alone decides which variant is active. request_ can be null
         * while a variant is active, once that variant's field builder has taken ownership of its
         * value.
         * Start and pause both carry a ClientEventProcessor. Only the case number (16 or 17) and
         * this separate field builder tell them apart, so never decide the variant by checking the
         * value's type.
         * Clears the delete-node variant, case 9. If another variant is active, it is left
         * untouched.
                // A field builder exists here, so request_ is already null for this case.
                // Resetting the case is what actually unsets it.
                // This runs even when case 9 is not active, so a stale value in the field builder
                // cannot come back later. The field builder's clear reports the change to the
                // parent itself, which is why onChanged is only called in the other branch.
         * This switches the active variant to delete-node as a side effect. A value held directly
         * in request_ for another case is replaced by the default instance.
            // A live field builder is returned as a read view, so nothing is built just to read
            // fields.
            // The result is never null. An inactive variant reads as the default instance.
         * This hands ownership of the value from request_ to the field builder. After the
         * hand-off, request_ must stay null while this case is active, or the two copies would
         * disagree.
                // Any other case leaves a message of the wrong type in request_. It is swapped for
                // the default instance so the cast below cannot fail.
                // getParentForChildren and isClean let later edits made through the field builder
                // mark this builder as changed.
            // The case is set whether or not the field builder already existed, because an
            // existing one may have been left over from an earlier time this case was active.
            // Without a field builder, request_ is the value only while case 11 is active. Any
            // other case returns the default instance and never null.
            // A field builder can still hold a value from when case 11 was last active. The case
            // check keeps that stale value hidden.
         * Replaces whatever variant was set. Null is rejected before anything changes.
            // The case is set after the value, in both branches, so has-methods and getters agree
            // once this returns.
         * The value is built immediately, so later changes to builderForValue do not reach this
         * message.
         * Only the fields that are set in value overwrite the current metrics. If another variant
         * was active, value simply replaces it.
                // The identity check against the default instance skips a pointless copy. Merging
                // into an empty message gives the same result as taking value.
                    // buildPartial does not check required fields, so merging never throws on an
                    // incomplete message.
         * Same rules as clearDeleteNode, for case 11.
         * Switches the active variant to metrics, case 11, as a side effect.
            // Returns the live field builder when one exists, so callers see edits without a
            // build.
         * Same hand-off as the delete-node field builder, for case 11.
         * Same lookup rules as getMetrics, for case 12.
         * Null is rejected, and any other active variant is replaced.
         * Merges field by field only when case 12 is already active with a non-default value.
         * Otherwise value replaces whatever was set.
         * The field builder is cleared even when case 12 is inactive.
         * Makes case 12 the active variant as a side effect.
         * Same hand-off as the delete-node field builder, for case 12. request_ stays null
         * afterwards.
         * Returns the default instance, never null, when case 14 is not active.
         * Merges only into an active, non-default client status. Otherwise value replaces whatever
         * was set.
         * The field builder is cleared even when case 14 is inactive.
         * Makes case 14 the active variant as a side effect.
         * Same hand-off as the delete-node field builder, for case 14.
         * Same lookup rules as getMetrics, for case 15.
         * Merges only into an active, non-default status. Otherwise value replaces whatever was
         * set.
         * The field builder is cleared even when case 15 is inactive.
         * Makes case 15 the active variant as a side effect.
         * Same hand-off as the delete-node field builder, for case 15.
         * Reads only case 16. A pause request with the same message type reads as the default
         * instance here.
         * Setting start replaces a pause request, because both are variants of the same request.
         * Merges only into an active start request. A pause request's value is never merged in,
         * even though it has the same type.
         * The start field builder is cleared even when case 16 is inactive. The pause variant is
         * never touched.
         * Makes case 16 the active variant as a side effect.
         * Same hand-off as the delete-node field builder, for case 16. This builder is separate
         * from the pause builder.
         * Reads only case 17. A start request with the same message type reads as the default
        // Fields //
         * Holds the selected oneof value only while that case's field builder is null. Once a
         * field builder exists it owns the value and this stays null.
         * Each of these is created on first use and is not dropped when another case is selected.
         * Readers check requestCase_ before using one.
            // Falls back to the default instance whenever another case, or none, is selected, so
            // this never returns null.
         * Replaces whatever value any other case held. A null value throws before any state
         * changes, when no field builder exists yet.
                // build() takes a snapshot, so later edits to builderForValue are not seen here.
                // Merging into the shared default instance is the same as replacing it, so the
                // copy is skipped. The comparison is by identity, not equality.
                    // buildPartial keeps the merged result even when required fields are unset.
                // When another case is selected, any content left in the field builder belongs to
                // an earlier selection. It is replaced rather than merged into.
         * Does nothing to the oneof when another case is selected, so it never clears a sibling
         * field.
                // The field builder is cleared even when another case is selected, so
                // getCommandResponseBuilder cannot later hand back leftover content.
         * Selects case 4 and discards any other case's value. Edits through the returned builder
         * propagate to this builder via getParentForChildren.
            // Returns the live nested builder when one exists, so the result reflects later edits
            // made through getCommandResponseBuilder.
         * Lazily moves the value into a field builder. If another case was set, its value is
         * dropped and replaced by the default instance, so asking for this builder alone switches
         * the oneof to case 4.
                // The field builder now owns the value. Keeping a second copy here would let the
                // two drift apart.
            // Set after the builder exists, so the case always matches the owner of the value.
            // Selecting the case counts as a change even before anything is edited.
            // Only the selected case is checked. A default-valued message set here still counts as
            // present.
         * Same read rules as getCommandResponse, for case 5.
         * Same rules as setCommandResponse, for case 5. Replaces any other case in the oneof.
         * Merges only into an existing case-5 value. Otherwise the value replaces whatever was
         * selected.
         * Same rules as clearCommandResponse, for case 5.
         * Selects case 5 as a side effect, even if nothing is edited.
         * Same steps as getCommandResponseFieldBuilder, for case 5.
            // Shares its message type with subscribeQuery but is case 6. Setting one removes the
            // other from the oneof.
         * Same rules as setCommandResponse, for case 6.
         * Merges only into an existing case-6 value. A value held under case 5 is never merged in,
         * despite the shared type.
         * Same rules as clearCommandResponse, for case 6.
         * Selects case 6 as a side effect.
         * Same steps as getCommandResponseFieldBuilder, for case 6. A case-5 value of the same
         * type is replaced by the default, not reused.
            // True only while case 7 is selected.
         * Same rules as setCommandResponse, for case 7.
         * Merges only into an existing case-7 value. Otherwise the value replaces whatever was
         * Same rules as clearCommandResponse, for case 7.
         * Selects case 7 as a side effect.
         * Same steps as getCommandResponseFieldBuilder, for case 7.
            // For example, setFlowControl(InternalFlowControl.getDefaultInstance()) makes this
            // true, because only the case number is tested.
         * Same rules as setCommandResponse, for case 8.
         * Merges only into an existing case-8 value. Otherwise the value replaces whatever was
         * Same rules as clearCommandResponse, for case 8.
         * Selects case 8 as a side effect.
         * Same steps as getCommandResponseFieldBuilder, for case 8.
            // True only while case 9 is selected.
         * Same rules as setCommandResponse, for case 9.
         * build() snapshots builderForValue. Later edits to it are not seen.
         * Merges only into an existing case-9 value. Otherwise the value replaces whatever was
     * Builder for ConnectRequest-style connector messages. It holds at most one request member,
     * tracked by requestCase_. Each member uses either a plain value in request_ or a lazily
     * created field builder.
            // A null registry is rejected before any input is consumed.
                    // Each tag is (field number << 3) | wire type, and every member here uses wire
                    // type 2 (length-delimited). So 10 is field 1, 210 is field 26 ((26 << 3) | 2)
                    // and 330 is field 41. Field numbers with no case, such as 10, 13 or 18 to 25,
                    // fall to the default branch.
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                                // Fetching the field builder selects this member before the bytes
                                // are read, and readMessage merges into that builder. A second
                                // occurrence of the same member in the input therefore merges with
                                // the first.
                            // Fields this code does not recognise are kept as unknown fields. A
                            // false result means an end-group tag, which ends this message.
                // If the parse error wraps an IOException, that original exception is rethrown, so
                // callers see the underlying I/O failure.
                // Runs even when parsing throws, so listeners are told about fields already merged
                // before the failure.
         * The builder keeps its own case and value, separate from any message it has built.
         * One lazily created field builder per member. Only the one matching requestCase_ holds
         * the current value. The others may still hold stale content until cleared.
         * subscribeCommand and unsubscribeCommand share one message type. Only requestCase_ (2 or
         * 3) and their separate field builders tell them apart.
            // Maps the stored number back to the enum, so it stays valid only while requestCase_
            // holds one of the case numbers used here or 0.
         * Case 0 means no member is set. request_ is only meaningful together with requestCase_.
         * @return Whether the connect field is set.
            // Presence is decided by the case number alone, not by whether request_ or the field
            // builder is non-null.
         * @return The connect.
            // Without a field builder the value sits in request_. With one, the builder holds it.
            // A different active member yields the default instance, never null.
         * A null value is rejected here only when no field builder exists; otherwise null handling
         * is left to setMessage.
            // Selecting connect drops whatever other member was set, since all members share
            // request_.
                // The builder is snapshotted by build(), so later changes to builderForValue do
                // not reach this message.
                // The identity check against the shared default instance skips building a copy,
                // since merging into the default gives the same result as taking value.
                    // buildPartial skips the required-field check, so an incomplete merge result
                    // is still kept.
                // With a field builder, a different active member means value replaces the
                // builder's contents instead of merging into them.
                // clear() runs whether or not connect is active, so leftover content in the field
                // builder is dropped. The case of another active member is left unchanged.
            // Returns the builder's live view instead of building a message, so the result can
            // change as the builder changes.
                // If another member is active, its value is discarded and the field builder starts
                // from the default instance.
                // From here on the field builder owns the value. request_ stays null while connect
                // is active, and getters read through connectBuilder_.
            // Merely fetching the field builder makes connect the active member, even if nothing
            // is written to it.
         * @return Whether the subscribeCommand field is set.
         * @return The subscribeCommand.
            // Same lookup as getConnect, for case 2.
         * Same rules as setConnect: null is rejected only when no field builder exists, and any
         * other member is replaced.
         * Merges only when subscribeCommand is already active; otherwise value simply becomes the
         * member.
         * Leaves the case alone when another member is active, but still clears this member's
         * field builder if one exists.
                // Switching from another member starts this builder from the default instance and
                // drops the other member's value.
            // Fetching this builder selects case 2 even when nothing is written.
         * @return Whether the unsubscribeCommand field is set.
         * @return The unsubscribeCommand.
            // Same lookup as getConnect, for case 3. The type is shared with subscribeCommand, but
            // the case number keeps them distinct.
         * Same rules as setConnect, selecting case 3.
         * Merges only when unsubscribeCommand is already active. A value stored under
         * subscribeCommand is never merged into it, despite the shared type.
         * Clears only case 3. An active subscribeCommand is not touched.
                // Switching from another member, including subscribeCommand, starts from the
                // default instance.
            // Fetching this builder selects case 3 even when nothing is written.
         * @return Whether the commandResponse field is set.
            // Case 4 corresponds to tag 34 ((4 << 3) | 2) in mergeFrom.
            // Nested builders are emptied rather than dropped, so they can be reused. Resetting
            // only them would not be enough, because the case and value below still select the old
            // alternative.
            // Without this reset, a cleared builder would still build a message carrying the
            // previous alternative.
            // Reflection-based calls such as setField, clearField and clearOneof resolve fields
            // through this descriptor. It must therefore describe the same oneof and field numbers
            // used above.
            // This shared empty instance is also what mergeFrom compares against by identity to
            // skip merging.
            // Builds first and then validates. buildPartial skips the check, so it can return a
            // message that fails isInitialized.
            // When no bit is set, the copy of non-oneof fields is skipped entirely.
            // Lets the base builder record that a message was produced from the current state
            // before the builder is edited again.
        // Copies the selected oneof case; a nested builder for that case takes precedence over the stored value.
            // The stored case and value are copied first, so an alternative with no nested builder
            // is still carried over.
            // Only one branch below can match, since requestCase_ is a single number. A null
            // builder for the set case means request_ already holds the value.
         * These overrides only narrow the return type to Builder, so chained calls keep the
         * concrete type. The behaviour is the base class's.
         * A ConnectorCommand is merged by the typed path below, case by case. Any other message
         * type falls back to the base class's descriptor-driven merge.
            // Comparing by identity against the default instance is a fast path. An equal but
            // distinct empty message still goes through the full merge and also marks the builder
            // changed.
            // Only the alternative set on other is merged. When other has no alternative set, the
            // default branch leaves this builder's oneof untouched.
            // Unknown fields from other are kept, even when no alternative was merged. This
            // preserves fields this schema does not know about.
            // Notifies any parent builder that this one was modified.
         * This builder reports itself as always initialized. build still checks the resulting
         * message's own isInitialized.
         * The builder's own copy of the oneof state, copied onto the message in
         * buildPartialOneofs. The case and value must change together, or a built message could
         * pair a case number with a value of another type.
         * Marks set fields outside the oneof. buildPartial only calls buildPartial0 when some bit
         * is set.
         * Each nested field builder stays null until that alternative is edited through a builder.
         * Once created, it owns the current value, and request_ may then be out of date.
         * The subscribe and unsubscribe alternatives share a message type, so only the case number
         * (2 or 3) tells them apart. The same holds for start, pause and request-status processors
         * (16, 17, 35) and for release, split and merge segment (32, 38, 39).
     * Mutable builder for ConnectorCommand. Both constructors are private, so it is obtained
     * through newBuilder, toBuilder or newBuilderForType.
 */
/**
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ConnectorCommand}
     */
    public  static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
            ConnectorCommandOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The accessor table is filled on first use, so reflective field access is ready
            // whenever this builder is used through its descriptor.
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ConnectorCommand.class, Builder.class);
        }

        // Construct using ConnectorCommand.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }
        @Override
        public Builder clear() {
            // Nested builders are emptied rather than dropped, so they can be reused. Resetting
            // only them would not be enough, because the case and value below still select the old
            // alternative.
            super.clear();
            bitField0_ = 0;
            if (connectBuilder_ != null) {
                connectBuilder_.clear();
            }
            if (subscribeCommandBuilder_ != null) {
                subscribeCommandBuilder_.clear();
            }
            if (unsubscribeCommandBuilder_ != null) {
                unsubscribeCommandBuilder_.clear();
            }
            if (commandResponseBuilder_ != null) {
                commandResponseBuilder_.clear();
            }
            if (subscribeQueryBuilder_ != null) {
                subscribeQueryBuilder_.clear();
            }
            if (unsubscribeQueryBuilder_ != null) {
                unsubscribeQueryBuilder_.clear();
            }
            if (queryResponseBuilder_ != null) {
                queryResponseBuilder_.clear();
            }
            if (flowControlBuilder_ != null) {
                flowControlBuilder_.clear();
            }
            if (deleteNodeBuilder_ != null) {
                deleteNodeBuilder_.clear();
            }
            if (metricsBuilder_ != null) {
                metricsBuilder_.clear();
            }
            if (queryCompleteBuilder_ != null) {
                queryCompleteBuilder_.clear();
            }
            if (clientStatusBuilder_ != null) {
                clientStatusBuilder_.clear();
            }
            if (clientEventProcessorStatusBuilder_ != null) {
                clientEventProcessorStatusBuilder_.clear();
            }
            if (startClientEventProcessorBuilder_ != null) {
                startClientEventProcessorBuilder_.clear();
            }
            if (pauseClientEventProcessorBuilder_ != null) {
                pauseClientEventProcessorBuilder_.clear();
            }
            if (subscriptionQueryResponseBuilder_ != null) {
                subscriptionQueryResponseBuilder_.clear();
            }
            if (releaseSegmentBuilder_ != null) {
                releaseSegmentBuilder_.clear();
            }
            if (requestProcessorStatusBuilder_ != null) {
                requestProcessorStatusBuilder_.clear();
            }
            if (commandHandlerStatusBuilder_ != null) {
                commandHandlerStatusBuilder_.clear();
            }
            if (queryHandlerStatusBuilder_ != null) {
                queryHandlerStatusBuilder_.clear();
            }
            if (splitSegmentBuilder_ != null) {
                splitSegmentBuilder_.clear();
            }
            if (mergeSegmentBuilder_ != null) {
                mergeSegmentBuilder_.clear();
            }
            if (internalEventBuilder_ != null) {
                internalEventBuilder_.clear();
            }
            if (updateLicenseBuilder_ != null) {
                updateLicenseBuilder_.clear();
            }
            // Without this reset, a cleared builder would still build a message carrying the
            // previous alternative.
            requestCase_ = 0;
            request_ = null;
            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            // Reflection-based calls such as setField, clearField and clearOneof resolve fields
            // through this descriptor. It must therefore describe the same oneof and field numbers
            // used above.
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_descriptor;
        }

        @Override
        public ConnectorCommand getDefaultInstanceForType() {
            // This shared empty instance is also what mergeFrom compares against by identity to
            // skip merging.
            return ConnectorCommand.getDefaultInstance();
        }

        @Override
        public ConnectorCommand build() {
            // Builds first and then validates. buildPartial skips the check, so it can return a
            // message that fails isInitialized.
            ConnectorCommand result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ConnectorCommand buildPartial() {
            ConnectorCommand result = new ConnectorCommand(this);
            // When no bit is set, the copy of non-oneof fields is skipped entirely.
            if (bitField0_ != 0) { buildPartial0(result); }
            buildPartialOneofs(result);
            // Lets the base builder record that a message was produced from the current state
            // before the builder is edited again.
            onBuilt();
            return result;
        }

        private void buildPartial0(ConnectorCommand result) {
            int from_bitField0_ = bitField0_;
        }

        // Copies the selected oneof case; a nested builder for that case takes precedence over the stored value.
        private void buildPartialOneofs(ConnectorCommand result) {
            // The stored case and value are copied first, so an alternative with no nested builder
            // is still carried over.
            result.requestCase_ = requestCase_;
            result.request_ = this.request_;
            // Only one branch below can match, since requestCase_ is a single number. A null
            // builder for the set case means request_ already holds the value.
            if (requestCase_ == 1 &&
                    connectBuilder_ != null) {
                result.request_ = connectBuilder_.build();
            }
            if (requestCase_ == 2 &&
                    subscribeCommandBuilder_ != null) {
                result.request_ = subscribeCommandBuilder_.build();
            }
            if (requestCase_ == 3 &&
                    unsubscribeCommandBuilder_ != null) {
                result.request_ = unsubscribeCommandBuilder_.build();
            }
            if (requestCase_ == 4 &&
                    commandResponseBuilder_ != null) {
                result.request_ = commandResponseBuilder_.build();
            }
            if (requestCase_ == 5 &&
                    subscribeQueryBuilder_ != null) {
                result.request_ = subscribeQueryBuilder_.build();
            }
            if (requestCase_ == 6 &&
                    unsubscribeQueryBuilder_ != null) {
                result.request_ = unsubscribeQueryBuilder_.build();
            }
            if (requestCase_ == 7 &&
                    queryResponseBuilder_ != null) {
                result.request_ = queryResponseBuilder_.build();
            }
            if (requestCase_ == 8 &&
                    flowControlBuilder_ != null) {
                result.request_ = flowControlBuilder_.build();
            }
            if (requestCase_ == 9 &&
                    deleteNodeBuilder_ != null) {
                result.request_ = deleteNodeBuilder_.build();
            }
            if (requestCase_ == 11 &&
                    metricsBuilder_ != null) {
                result.request_ = metricsBuilder_.build();
            }
            if (requestCase_ == 12 &&
                    queryCompleteBuilder_ != null) {
                result.request_ = queryCompleteBuilder_.build();
            }
            if (requestCase_ == 14 &&
                    clientStatusBuilder_ != null) {
                result.request_ = clientStatusBuilder_.build();
            }
            if (requestCase_ == 15 &&
                    clientEventProcessorStatusBuilder_ != null) {
                result.request_ = clientEventProcessorStatusBuilder_.build();
            }
            if (requestCase_ == 16 &&
                    startClientEventProcessorBuilder_ != null) {
                result.request_ = startClientEventProcessorBuilder_.build();
            }
            if (requestCase_ == 17 &&
                    pauseClientEventProcessorBuilder_ != null) {
                result.request_ = pauseClientEventProcessorBuilder_.build();
            }
            if (requestCase_ == 26 &&
                    subscriptionQueryResponseBuilder_ != null) {
                result.request_ = subscriptionQueryResponseBuilder_.build();
            }
            if (requestCase_ == 32 &&
                    releaseSegmentBuilder_ != null) {
                result.request_ = releaseSegmentBuilder_.build();
            }
            if (requestCase_ == 35 &&
                    requestProcessorStatusBuilder_ != null) {
                result.request_ = requestProcessorStatusBuilder_.build();
            }
            if (requestCase_ == 36 &&
                    commandHandlerStatusBuilder_ != null) {
                result.request_ = commandHandlerStatusBuilder_.build();
            }
            if (requestCase_ == 37 &&
                    queryHandlerStatusBuilder_ != null) {
                result.request_ = queryHandlerStatusBuilder_.build();
            }
            if (requestCase_ == 38 &&
                    splitSegmentBuilder_ != null) {
                result.request_ = splitSegmentBuilder_.build();
            }
            if (requestCase_ == 39 &&
                    mergeSegmentBuilder_ != null) {
                result.request_ = mergeSegmentBuilder_.build();
            }
            if (requestCase_ == 40 &&
                    internalEventBuilder_ != null) {
                result.request_ = internalEventBuilder_.build();
            }
            if (requestCase_ == 41 &&
                    updateLicenseBuilder_ != null) {
                result.request_ = updateLicenseBuilder_.build();
            }
        }

        /**
         * These overrides only narrow the return type to Builder, so chained calls keep the
         * concrete type. The behaviour is the base class's.
         */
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
        /**
         * A ConnectorCommand is merged by the typed path below, case by case. Any other message
         * type falls back to the base class's descriptor-driven merge.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof ConnectorCommand) {
                return mergeFrom((ConnectorCommand)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ConnectorCommand other) {
            // Comparing by identity against the default instance is a fast path. An equal but
            // distinct empty message still goes through the full merge and also marks the builder
            // changed.
            if (other == ConnectorCommand.getDefaultInstance()) return this;
            // Only the alternative set on other is merged. When other has no alternative set, the
            // default branch leaves this builder's oneof untouched.
            switch (other.getRequestCase()) {
                case CONNECT: {
                    mergeConnect(other.getConnect());
                    break;
                }
                case SUBSCRIBE_COMMAND: {
                    mergeSubscribeCommand(other.getSubscribeCommand());
                    break;
                }
                case UNSUBSCRIBE_COMMAND: {
                    mergeUnsubscribeCommand(other.getUnsubscribeCommand());
                    break;
                }
                case COMMAND_RESPONSE: {
                    mergeCommandResponse(other.getCommandResponse());
                    break;
                }
                case SUBSCRIBE_QUERY: {
                    mergeSubscribeQuery(other.getSubscribeQuery());
                    break;
                }
                case UNSUBSCRIBE_QUERY: {
                    mergeUnsubscribeQuery(other.getUnsubscribeQuery());
                    break;
                }
                case QUERY_RESPONSE: {
                    mergeQueryResponse(other.getQueryResponse());
                    break;
                }
                case FLOW_CONTROL: {
                    mergeFlowControl(other.getFlowControl());
                    break;
                }
                case DELETE_NODE: {
                    mergeDeleteNode(other.getDeleteNode());
                    break;
                }
                case METRICS: {
                    mergeMetrics(other.getMetrics());
                    break;
                }
                case QUERY_COMPLETE: {
                    mergeQueryComplete(other.getQueryComplete());
                    break;
                }
                case CLIENT_STATUS: {
                    mergeClientStatus(other.getClientStatus());
                    break;
                }
                case CLIENT_EVENT_PROCESSOR_STATUS: {
                    mergeClientEventProcessorStatus(other.getClientEventProcessorStatus());
                    break;
                }
                case START_CLIENT_EVENT_PROCESSOR: {
                    mergeStartClientEventProcessor(other.getStartClientEventProcessor());
                    break;
                }
                case PAUSE_CLIENT_EVENT_PROCESSOR: {
                    mergePauseClientEventProcessor(other.getPauseClientEventProcessor());
                    break;
                }
                case SUBSCRIPTION_QUERY_RESPONSE: {
                    mergeSubscriptionQueryResponse(other.getSubscriptionQueryResponse());
                    break;
                }
                case RELEASE_SEGMENT: {
                    mergeReleaseSegment(other.getReleaseSegment());
                    break;
                }
                case REQUEST_PROCESSOR_STATUS: {
                    mergeRequestProcessorStatus(other.getRequestProcessorStatus());
                    break;
                }
                case COMMAND_HANDLER_STATUS: {
                    mergeCommandHandlerStatus(other.getCommandHandlerStatus());
                    break;
                }
                case QUERY_HANDLER_STATUS: {
                    mergeQueryHandlerStatus(other.getQueryHandlerStatus());
                    break;
                }
                case SPLIT_SEGMENT: {
                    mergeSplitSegment(other.getSplitSegment());
                    break;
                }
                case MERGE_SEGMENT: {
                    mergeMergeSegment(other.getMergeSegment());
                    break;
                }
                case INTERNAL_EVENT: {
                    mergeInternalEvent(other.getInternalEvent());
                    break;
                }
                case UPDATE_LICENSE: {
                    mergeUpdateLicense(other.getUpdateLicense());
                    break;
                }
                default: {
                    break;
                }
            }
            // Unknown fields from other are kept, even when no alternative was merged. This
            // preserves fields this schema does not know about.
            this.mergeUnknownFields(other.getUnknownFields());
            // Notifies any parent builder that this one was modified.
            onChanged();
            return this;
        }

        /**
         * This builder reports itself as always initialized. build still checks the resulting
         * message's own isInitialized.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }


        /*
         * Same oneof rule as the message. Once a member's field builder has been created, that
         * builder holds the value and request_ is null while that member is selected. Readers must
         * therefore branch on the builder first.
 */
/*
         * Field number of the active case; 0 means no case is set. Setters write it only after the
         * value is stored, so a rejected null leaves the previous case in place.
 */
/*
         * The builder's case number alone decides which variant is active. request_ can be null
         * while a variant is active, once that variant's field builder has taken ownership of its
         * value.
 */
/*
        // Fields //
 */
/*
         * The builder keeps its own case and value, separate from any message it has built.
 */
/**
         * The builder's own copy of the oneof state, copied onto the message in
         * buildPartialOneofs. The case and value must change together, or a built message could
         * pair a case number with a value of another type.
         */
        private int requestCase_ = 0;
        /*
         * Holds the active case's message only while that case has no field builder; otherwise
         * null.
 */
/*
         * Holds the selected oneof value only while that case's field builder is null. Once a
         * field builder exists it owns the value and this stays null.
 */
private Object request_;
        /**
         * Marks set fields outside the oneof. buildPartial only calls buildPartial0 when some bit
         * is set.
         */
        private int bitField0_;
        /*
         * One lazily created field builder per member. Only the one matching requestCase_ holds
         * the current value. The others may still hold stale content until cleared.
 */
/**
         * Each nested field builder stays null until that alternative is edited through a builder.
         * Once created, it owns the current value, and request_ may then be out of date.
         */
        private SingleFieldBuilderV3<
                ConnectRequest, ConnectRequest.Builder, ConnectRequestOrBuilder> connectBuilder_;
        /*
         * subscribeCommand and unsubscribeCommand share one message type. Only requestCase_ (2 or
         * 3) and their separate field builders tell them apart.
 */
/**
         * The subscribe and unsubscribe alternatives share a message type, so only the case number
         * (2 or 3) tells them apart. The same holds for start, pause and request-status processors
         * (16, 17, 35) and for release, split and merge segment (32, 38, 39).
         */
        private SingleFieldBuilderV3<
                InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder> subscribeCommandBuilder_;
        private SingleFieldBuilderV3<
                InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder> unsubscribeCommandBuilder_;
        /*
         * Each of these is created on first use and is not dropped when another case is selected.
         * Readers check requestCase_ before using one.
 */
private SingleFieldBuilderV3<
                ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder> commandResponseBuilder_;
        private SingleFieldBuilderV3<
                InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder> subscribeQueryBuilder_;
        private SingleFieldBuilderV3<
                InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder> unsubscribeQueryBuilder_;
        private SingleFieldBuilderV3<
                ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder> queryResponseBuilder_;
        private SingleFieldBuilderV3<
                InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder> flowControlBuilder_;
        private SingleFieldBuilderV3<
                DeleteNode, DeleteNode.Builder, DeleteNodeOrBuilder> deleteNodeBuilder_;
        private SingleFieldBuilderV3<
                NodeMetrics, NodeMetrics.Builder, NodeMetricsOrBuilder> metricsBuilder_;
        private SingleFieldBuilderV3<
                QueryComplete, QueryComplete.Builder, QueryCompleteOrBuilder> queryCompleteBuilder_;
        private SingleFieldBuilderV3<
                ClientStatus, ClientStatus.Builder, ClientStatusOrBuilder> clientStatusBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessorStatus, ClientEventProcessorStatus.Builder, ClientEventProcessorStatusOrBuilder> clientEventProcessorStatusBuilder_;
        /*
         * Start and pause both carry a ClientEventProcessor. Only the case number (16 or 17) and
         * this separate field builder tell them apart, so never decide the variant by checking the
         * value's type.
 */
private SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> startClientEventProcessorBuilder_;
        /*
         * Created lazily and kept apart from requestProcessorStatusBuilder_. So the same
         * ClientEventProcessor type under 17 and 35 never shares state.
 */
private SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> pauseClientEventProcessorBuilder_;
        /*
         * Once created, these builders stay non-null after the case moves elsewhere. Every reader
         * therefore checks requestCase_ as well.
 */
private SingleFieldBuilderV3<
                SubscriptionQueryResponse, SubscriptionQueryResponse.Builder, SubscriptionQueryResponseOrBuilder> subscriptionQueryResponseBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> releaseSegmentBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> requestProcessorStatusBuilder_;
        private SingleFieldBuilderV3<
                CommandHandlerStatus, CommandHandlerStatus.Builder, CommandHandlerStatusOrBuilder> commandHandlerStatusBuilder_;
        private SingleFieldBuilderV3<
                QueryHandlerStatus, QueryHandlerStatus.Builder, QueryHandlerStatusOrBuilder> queryHandlerStatusBuilder_;
        /*
         * Null until getSplitSegmentBuilder or getSplitSegmentOrBuilder-driven edits require it.
         * Once created, it is kept even after the member is cleared or another member is selected.
 */
private SingleFieldBuilderV3<
                ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> splitSegmentBuilder_;
        /*
         * Shares the ClientEventProcessorSegment type with split_segment. The case number (38 or
         * 39), not the message type, tells the two members apart.
 */
private SingleFieldBuilderV3<
                ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> mergeSegmentBuilder_;
        /*
         * Holds the internal_event member (case 40) once a field builder has been requested. While
         * it exists, request_ is null whenever case 40 is selected.
 */
private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> internalEventBuilder_;
        /*
         * Holds the update_license member (case 41) once a field builder has been requested. The
         * same ownership rule applies as for the other members.
 */
private SingleFieldBuilderV3<
                UpdateLicense, UpdateLicense.Builder, UpdateLicenseOrBuilder> updateLicenseBuilder_;

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any input is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Each tag is (field number << 3) | wire type, and every member here uses wire
                    // type 2 (length-delimited). So 10 is field 1, 210 is field 26 ((26 << 3) | 2)
                    // and 330 is field 41. Field numbers with no case, such as 10, 13 or 18 to 25,
                    // fall to the default branch.
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        case 10: {
                                // Fetching the field builder selects this member before the bytes
                                // are read, and readMessage merges into that builder. A second
                                // occurrence of the same member in the input therefore merges with
                                // the first.
                                input.readMessage(
                                        getConnectFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 1;
                                break;
                            } // case 10
                        case 18: {
                                input.readMessage(
                                        getSubscribeCommandFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 2;
                                break;
                            } // case 18
                        case 26: {
                                input.readMessage(
                                        getUnsubscribeCommandFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 3;
                                break;
                            } // case 26
                        case 34: {
                                input.readMessage(
                                        getCommandResponseFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 4;
                                break;
                            } // case 34
                        case 42: {
                                input.readMessage(
                                        getSubscribeQueryFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 5;
                                break;
                            } // case 42
                        case 50: {
                                input.readMessage(
                                        getUnsubscribeQueryFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 6;
                                break;
                            } // case 50
                        case 58: {
                                input.readMessage(
                                        getQueryResponseFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 7;
                                break;
                            } // case 58
                        case 66: {
                                input.readMessage(
                                        getFlowControlFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 8;
                                break;
                            } // case 66
                        case 74: {
                                input.readMessage(
                                        getDeleteNodeFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 9;
                                break;
                            } // case 74
                        case 90: {
                                input.readMessage(
                                        getMetricsFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 11;
                                break;
                            } // case 90
                        case 98: {
                                input.readMessage(
                                        getQueryCompleteFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 12;
                                break;
                            } // case 98
                        case 114: {
                                input.readMessage(
                                        getClientStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 14;
                                break;
                            } // case 114
                        case 122: {
                                input.readMessage(
                                        getClientEventProcessorStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 15;
                                break;
                            } // case 122
                        case 130: {
                                input.readMessage(
                                        getStartClientEventProcessorFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 16;
                                break;
                            } // case 130
                        case 138: {
                                input.readMessage(
                                        getPauseClientEventProcessorFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 17;
                                break;
                            } // case 138
                        case 210: {
                                input.readMessage(
                                        getSubscriptionQueryResponseFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 26;
                                break;
                            } // case 210
                        case 258: {
                                input.readMessage(
                                        getReleaseSegmentFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 32;
                                break;
                            } // case 258
                        case 282: {
                                input.readMessage(
                                        getRequestProcessorStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 35;
                                break;
                            } // case 282
                        case 290: {
                                input.readMessage(
                                        getCommandHandlerStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 36;
                                break;
                            } // case 290
                        case 298: {
                                input.readMessage(
                                        getQueryHandlerStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 37;
                                break;
                            } // case 298
                        case 306: {
                                input.readMessage(
                                        getSplitSegmentFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 38;
                                break;
                            } // case 306
                        case 314: {
                                input.readMessage(
                                        getMergeSegmentFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 39;
                                break;
                            } // case 314
                        case 322: {
                                input.readMessage(
                                        getInternalEventFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 40;
                                break;
                            } // case 322
                        case 330: {
                                input.readMessage(
                                        getUpdateLicenseFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 41;
                                break;
                            } // case 330
                        default: {
                            // Fields this code does not recognise are kept as unknown fields. A
                            // false result means an end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // If the parse error wraps an IOException, that original exception is rethrown, so
                // callers see the underlying I/O failure.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing throws, so listeners are told about fields already merged
                // before the failure.
                onChanged();
            } // finally
            return this;
        }

        @Override
        public RequestCase
            getRequestCase() {
            // Maps the stored number back to the enum, so it stays valid only while requestCase_
            // holds one of the case numbers used here or 0.
            return RequestCase.forNumber(
                    requestCase_);
        }

        /**
         * Case 0 means no member is set. request_ is only meaningful together with requestCase_.
         */
        public Builder clearRequest() {
            requestCase_ = 0;
            request_ = null;
            onChanged();
            return this;
        }

        /**
         * @return Whether the connect field is set.
         */
        @Override
        public boolean hasConnect() {
            // Presence is decided by the case number alone, not by whether request_ or the field
            // builder is non-null.
            return requestCase_ == 1;
        }
        /**
         * @return The connect.
         */
        @Override
        public ConnectRequest getConnect() {
            // Without a field builder the value sits in request_. With one, the builder holds it.
            // A different active member yields the default instance, never null.
            if (connectBuilder_ == null) {
                if (requestCase_ == 1) {
                    return (ConnectRequest) request_;
                }
                return ConnectRequest.getDefaultInstance();
            } else {
                if (requestCase_ == 1) {
                    return connectBuilder_.getMessage();
                }
                return ConnectRequest.getDefaultInstance();
            }
        }
        /**
         * A null value is rejected here only when no field builder exists; otherwise null handling
         * is left to setMessage.
         */
        public Builder setConnect(ConnectRequest value) {
            if (connectBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                connectBuilder_.setMessage(value);
            }
            // Selecting connect drops whatever other member was set, since all members share
            // request_.
            requestCase_ = 1;
            return this;
        }
        public Builder setConnect(
                ConnectRequest.Builder builderForValue) {
            if (connectBuilder_ == null) {
                // The builder is snapshotted by build(), so later changes to builderForValue do
                // not reach this message.
                request_ = builderForValue.build();
                onChanged();
            } else {
                connectBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 1;
            return this;
        }
        public Builder mergeConnect(ConnectRequest value) {
            if (connectBuilder_ == null) {
                // The identity check against the shared default instance skips building a copy,
                // since merging into the default gives the same result as taking value.
                if (requestCase_ == 1 &&
                        request_ != ConnectRequest.getDefaultInstance()) {
                    // buildPartial skips the required-field check, so an incomplete merge result
                    // is still kept.
                    request_ = ConnectRequest.newBuilder((ConnectRequest) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // With a field builder, a different active member means value replaces the
                // builder's contents instead of merging into them.
                if (requestCase_ == 1) {
                    connectBuilder_.mergeFrom(value);
                } else {
                    connectBuilder_.setMessage(value);
                }
            }
            requestCase_ = 1;
            return this;
        }
        public Builder clearConnect() {
            if (connectBuilder_ == null) {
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
                // clear() runs whether or not connect is active, so leftover content in the field
                // builder is dropped. The case of another active member is left unchanged.
                connectBuilder_.clear();
            }
            return this;
        }
        public ConnectRequest.Builder getConnectBuilder() {
            return getConnectFieldBuilder().getBuilder();
        }
        @Override
        public ConnectRequestOrBuilder getConnectOrBuilder() {
            // Returns the builder's live view instead of building a message, so the result can
            // change as the builder changes.
            if ((requestCase_ == 1) && (connectBuilder_ != null)) {
                return connectBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 1) {
                    return (ConnectRequest) request_;
                }
                return ConnectRequest.getDefaultInstance();
            }
        }
        private SingleFieldBuilderV3<
                ConnectRequest, ConnectRequest.Builder, ConnectRequestOrBuilder>
                getConnectFieldBuilder() {
            if (connectBuilder_ == null) {
                // If another member is active, its value is discarded and the field builder starts
                // from the default instance.
                if (!(requestCase_ == 1)) {
                    request_ = ConnectRequest.getDefaultInstance();
                }
                connectBuilder_ = new SingleFieldBuilderV3<ConnectRequest, ConnectRequest.Builder, ConnectRequestOrBuilder>(
                        (ConnectRequest) request_,
                        getParentForChildren(),
                        isClean());
                // From here on the field builder owns the value. request_ stays null while connect
                // is active, and getters read through connectBuilder_.
                request_ = null;
            }
            // Merely fetching the field builder makes connect the active member, even if nothing
            // is written to it.
            requestCase_ = 1;
            onChanged();
            return connectBuilder_;
        }

        /**
         * @return Whether the subscribeCommand field is set.
         */
        @Override
        public boolean hasSubscribeCommand() {
            return requestCase_ == 2;
        }
        /**
         * @return The subscribeCommand.
         */
        @Override
        public InternalCommandSubscription getSubscribeCommand() {
            // Same lookup as getConnect, for case 2.
            if (subscribeCommandBuilder_ == null) {
                if (requestCase_ == 2) {
                    return (InternalCommandSubscription) request_;
                }
                return InternalCommandSubscription.getDefaultInstance();
            } else {
                if (requestCase_ == 2) {
                    return subscribeCommandBuilder_.getMessage();
                }
                return InternalCommandSubscription.getDefaultInstance();
            }
        }
        /**
         * Same rules as setConnect: null is rejected only when no field builder exists, and any
         * other member is replaced.
         */
        public Builder setSubscribeCommand(InternalCommandSubscription value) {
            if (subscribeCommandBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                subscribeCommandBuilder_.setMessage(value);
            }
            requestCase_ = 2;
            return this;
        }
        public Builder setSubscribeCommand(
                InternalCommandSubscription.Builder builderForValue) {
            if (subscribeCommandBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                subscribeCommandBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 2;
            return this;
        }
        /**
         * Merges only when subscribeCommand is already active; otherwise value simply becomes the
         * member.
         */
        public Builder mergeSubscribeCommand(InternalCommandSubscription value) {
            if (subscribeCommandBuilder_ == null) {
                if (requestCase_ == 2 &&
                        request_ != InternalCommandSubscription.getDefaultInstance()) {
                    request_ = InternalCommandSubscription.newBuilder((InternalCommandSubscription) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 2) {
                    subscribeCommandBuilder_.mergeFrom(value);
                } else {
                    subscribeCommandBuilder_.setMessage(value);
                }
            }
            requestCase_ = 2;
            return this;
        }
        /**
         * Leaves the case alone when another member is active, but still clears this member's
         * field builder if one exists.
         */
        public Builder clearSubscribeCommand() {
            if (subscribeCommandBuilder_ == null) {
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
                subscribeCommandBuilder_.clear();
            }
            return this;
        }
        public InternalCommandSubscription.Builder getSubscribeCommandBuilder() {
            return getSubscribeCommandFieldBuilder().getBuilder();
        }
        @Override
        public InternalCommandSubscriptionOrBuilder getSubscribeCommandOrBuilder() {
            if ((requestCase_ == 2) && (subscribeCommandBuilder_ != null)) {
                return subscribeCommandBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 2) {
                    return (InternalCommandSubscription) request_;
                }
                return InternalCommandSubscription.getDefaultInstance();
            }
        }
        private SingleFieldBuilderV3<
                InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder>
                getSubscribeCommandFieldBuilder() {
            if (subscribeCommandBuilder_ == null) {
                // Switching from another member starts this builder from the default instance and
                // drops the other member's value.
                if (!(requestCase_ == 2)) {
                    request_ = InternalCommandSubscription.getDefaultInstance();
                }
                subscribeCommandBuilder_ = new SingleFieldBuilderV3<InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder>(
                        (InternalCommandSubscription) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            // Fetching this builder selects case 2 even when nothing is written.
            requestCase_ = 2;
            onChanged();
            return subscribeCommandBuilder_;
        }

        /**
         * @return Whether the unsubscribeCommand field is set.
         */
        @Override
        public boolean hasUnsubscribeCommand() {
            return requestCase_ == 3;
        }
        /**
         * @return The unsubscribeCommand.
         */
        @Override
        public InternalCommandSubscription getUnsubscribeCommand() {
            // Same lookup as getConnect, for case 3. The type is shared with subscribeCommand, but
            // the case number keeps them distinct.
            if (unsubscribeCommandBuilder_ == null) {
                if (requestCase_ == 3) {
                    return (InternalCommandSubscription) request_;
                }
                return InternalCommandSubscription.getDefaultInstance();
            } else {
                if (requestCase_ == 3) {
                    return unsubscribeCommandBuilder_.getMessage();
                }
                return InternalCommandSubscription.getDefaultInstance();
            }
        }
        /**
         * Same rules as setConnect, selecting case 3.
         */
        public Builder setUnsubscribeCommand(InternalCommandSubscription value) {
            if (unsubscribeCommandBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                unsubscribeCommandBuilder_.setMessage(value);
            }
            requestCase_ = 3;
            return this;
        }
        public Builder setUnsubscribeCommand(
                InternalCommandSubscription.Builder builderForValue) {
            if (unsubscribeCommandBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                unsubscribeCommandBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 3;
            return this;
        }
        /**
         * Merges only when unsubscribeCommand is already active. A value stored under
         * subscribeCommand is never merged into it, despite the shared type.
         */
        public Builder mergeUnsubscribeCommand(InternalCommandSubscription value) {
            if (unsubscribeCommandBuilder_ == null) {
                if (requestCase_ == 3 &&
                        request_ != InternalCommandSubscription.getDefaultInstance()) {
                    request_ = InternalCommandSubscription.newBuilder((InternalCommandSubscription) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 3) {
                    unsubscribeCommandBuilder_.mergeFrom(value);
                } else {
                    unsubscribeCommandBuilder_.setMessage(value);
                }
            }
            requestCase_ = 3;
            return this;
        }
        /**
         * Clears only case 3. An active subscribeCommand is not touched.
         */
        public Builder clearUnsubscribeCommand() {
            if (unsubscribeCommandBuilder_ == null) {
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
                unsubscribeCommandBuilder_.clear();
            }
            return this;
        }
        public InternalCommandSubscription.Builder getUnsubscribeCommandBuilder() {
            return getUnsubscribeCommandFieldBuilder().getBuilder();
        }
        @Override
        public InternalCommandSubscriptionOrBuilder getUnsubscribeCommandOrBuilder() {
            if ((requestCase_ == 3) && (unsubscribeCommandBuilder_ != null)) {
                return unsubscribeCommandBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 3) {
                    return (InternalCommandSubscription) request_;
                }
                return InternalCommandSubscription.getDefaultInstance();
            }
        }
        private SingleFieldBuilderV3<
                InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder>
                getUnsubscribeCommandFieldBuilder() {
            if (unsubscribeCommandBuilder_ == null) {
                // Switching from another member, including subscribeCommand, starts from the
                // default instance.
                if (!(requestCase_ == 3)) {
                    request_ = InternalCommandSubscription.getDefaultInstance();
                }
                unsubscribeCommandBuilder_ = new SingleFieldBuilderV3<InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder>(
                        (InternalCommandSubscription) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            // Fetching this builder selects case 3 even when nothing is written.
            requestCase_ = 3;
            onChanged();
            return unsubscribeCommandBuilder_;
        }

        /**
         * @return Whether the commandResponse field is set.
         */
        @Override
        public boolean hasCommandResponse() {
            // Case 4 corresponds to tag 34 ((4 << 3) | 2) in mergeFrom.
            return requestCase_ == 4;
        }

        @Override
        public ForwardedCommandResponse getCommandResponse() {
            // Falls back to the default instance whenever another case, or none, is selected, so
            // this never returns null.
            if (commandResponseBuilder_ == null) {
                if (requestCase_ == 4) {
                    return (ForwardedCommandResponse) request_;
                }
                return ForwardedCommandResponse.getDefaultInstance();
            } else {
                if (requestCase_ == 4) {
                    return commandResponseBuilder_.getMessage();
                }
                return ForwardedCommandResponse.getDefaultInstance();
            }
        }

        /**
         * Replaces whatever value any other case held. A null value throws before any state
         * changes, when no field builder exists yet.
         */
        public ConnectorCommand.Builder setCommandResponse(ForwardedCommandResponse value) {
            if (commandResponseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                commandResponseBuilder_.setMessage(value);
            }
            requestCase_ = 4;
            return this;
        }

        public ConnectorCommand.Builder setCommandResponse(
                ForwardedCommandResponse.Builder builderForValue) {
            if (commandResponseBuilder_ == null) {
                // build() takes a snapshot, so later edits to builderForValue are not seen here.
                request_ = builderForValue.build();
                onChanged();
            } else {
                commandResponseBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 4;
            return this;
        }

        public ConnectorCommand.Builder mergeCommandResponse(ForwardedCommandResponse value) {
            if (commandResponseBuilder_ == null) {
                // Merging into the shared default instance is the same as replacing it, so the
                // copy is skipped. The comparison is by identity, not equality.
                if (requestCase_ == 4
                        && request_ != ForwardedCommandResponse.getDefaultInstance()) {
                    // buildPartial keeps the merged result even when required fields are unset.
                    request_ = ForwardedCommandResponse.newBuilder((ForwardedCommandResponse) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // When another case is selected, any content left in the field builder belongs to
                // an earlier selection. It is replaced rather than merged into.
                if (requestCase_ == 4) {
                    commandResponseBuilder_.mergeFrom(value);
                } else {
                    commandResponseBuilder_.setMessage(value);
                }
            }
            requestCase_ = 4;
            return this;
        }

        /**
         * Does nothing to the oneof when another case is selected, so it never clears a sibling
         * field.
         */
        public ConnectorCommand.Builder clearCommandResponse() {
            if (commandResponseBuilder_ == null) {
                if (requestCase_ == 4) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // The field builder is cleared even when another case is selected, so
                // getCommandResponseBuilder cannot later hand back leftover content.
                if (requestCase_ == 4) {
                    requestCase_ = 0;
                    request_ = null;
                }
                commandResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 4 and discards any other case's value. Edits through the returned builder
         * propagate to this builder via getParentForChildren.
         */
        public ForwardedCommandResponse.Builder getCommandResponseBuilder() {
            return getCommandResponseFieldBuilder().getBuilder();
        }

        @Override
        public ForwardedCommandResponseOrBuilder getCommandResponseOrBuilder() {
            // Returns the live nested builder when one exists, so the result reflects later edits
            // made through getCommandResponseBuilder.
            if ((requestCase_ == 4) && (commandResponseBuilder_ != null)) {
                return commandResponseBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 4) {
                    return (ForwardedCommandResponse) request_;
                }
                return ForwardedCommandResponse.getDefaultInstance();
            }
        }

        /**
         * Lazily moves the value into a field builder. If another case was set, its value is
         * dropped and replaced by the default instance, so asking for this builder alone switches
         * the oneof to case 4.
         */
        private SingleFieldBuilderV3<
                ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder>
        getCommandResponseFieldBuilder() {
            if (commandResponseBuilder_ == null) {
                if (!(requestCase_ == 4)) {
                    request_ = ForwardedCommandResponse.getDefaultInstance();
                }
                commandResponseBuilder_ = new SingleFieldBuilderV3<
                        ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder>(
                        (ForwardedCommandResponse) request_,
                        getParentForChildren(),
                        isClean());
                // The field builder now owns the value. Keeping a second copy here would let the
                // two drift apart.
                request_ = null;
            }
            // Set after the builder exists, so the case always matches the owner of the value.
            requestCase_ = 4;
            // Selecting the case counts as a change even before anything is edited.
            onChanged();
            return commandResponseBuilder_;
        }

        @Override
        public boolean hasSubscribeQuery() {
            // Only the selected case is checked. A default-valued message set here still counts as
            // present.
            return requestCase_ == 5;
        }

        /**
         * Same read rules as getCommandResponse, for case 5.
         */
        @Override
        public InternalQuerySubscription getSubscribeQuery() {
            if (subscribeQueryBuilder_ == null) {
                if (requestCase_ == 5) {
                    return (InternalQuerySubscription) request_;
                }
                return InternalQuerySubscription.getDefaultInstance();
            } else {
                if (requestCase_ == 5) {
                    return subscribeQueryBuilder_.getMessage();
                }
                return InternalQuerySubscription.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 5. Replaces any other case in the oneof.
         */
        public ConnectorCommand.Builder setSubscribeQuery(InternalQuerySubscription value) {
            if (subscribeQueryBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                subscribeQueryBuilder_.setMessage(value);
            }
            requestCase_ = 5;
            return this;
        }

        public ConnectorCommand.Builder setSubscribeQuery(
                InternalQuerySubscription.Builder builderForValue) {
            if (subscribeQueryBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                subscribeQueryBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 5;
            return this;
        }

        /**
         * Merges only into an existing case-5 value. Otherwise the value replaces whatever was
         * selected.
         */
        public ConnectorCommand.Builder mergeSubscribeQuery(InternalQuerySubscription value) {
            if (subscribeQueryBuilder_ == null) {
                if (requestCase_ == 5
                        && request_ != InternalQuerySubscription.getDefaultInstance()) {
                    request_ = InternalQuerySubscription.newBuilder((InternalQuerySubscription) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 5) {
                    subscribeQueryBuilder_.mergeFrom(value);
                } else {
                    subscribeQueryBuilder_.setMessage(value);
                }
            }
            requestCase_ = 5;
            return this;
        }

        /**
         * Same rules as clearCommandResponse, for case 5.
         */
        public ConnectorCommand.Builder clearSubscribeQuery() {
            if (subscribeQueryBuilder_ == null) {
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
                subscribeQueryBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 5 as a side effect, even if nothing is edited.
         */
        public InternalQuerySubscription.Builder getSubscribeQueryBuilder() {
            return getSubscribeQueryFieldBuilder().getBuilder();
        }

        @Override
        public InternalQuerySubscriptionOrBuilder getSubscribeQueryOrBuilder() {
            if ((requestCase_ == 5) && (subscribeQueryBuilder_ != null)) {
                return subscribeQueryBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 5) {
                    return (InternalQuerySubscription) request_;
                }
                return InternalQuerySubscription.getDefaultInstance();
            }
        }

        /**
         * Same steps as getCommandResponseFieldBuilder, for case 5.
         */
        private SingleFieldBuilderV3<
                InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder>
        getSubscribeQueryFieldBuilder() {
            if (subscribeQueryBuilder_ == null) {
                if (!(requestCase_ == 5)) {
                    request_ = InternalQuerySubscription.getDefaultInstance();
                }
                subscribeQueryBuilder_ = new SingleFieldBuilderV3<
                        InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder>(
                        (InternalQuerySubscription) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 5;
            onChanged();
            return subscribeQueryBuilder_;
        }

        @Override
        public boolean hasUnsubscribeQuery() {
            // Shares its message type with subscribeQuery but is case 6. Setting one removes the
            // other from the oneof.
            return requestCase_ == 6;
        }

        @Override
        public InternalQuerySubscription getUnsubscribeQuery() {
            if (unsubscribeQueryBuilder_ == null) {
                if (requestCase_ == 6) {
                    return (InternalQuerySubscription) request_;
                }
                return InternalQuerySubscription.getDefaultInstance();
            } else {
                if (requestCase_ == 6) {
                    return unsubscribeQueryBuilder_.getMessage();
                }
                return InternalQuerySubscription.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 6.
         */
        public ConnectorCommand.Builder setUnsubscribeQuery(InternalQuerySubscription value) {
            if (unsubscribeQueryBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                unsubscribeQueryBuilder_.setMessage(value);
            }
            requestCase_ = 6;
            return this;
        }

        public ConnectorCommand.Builder setUnsubscribeQuery(
                InternalQuerySubscription.Builder builderForValue) {
            if (unsubscribeQueryBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                unsubscribeQueryBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 6;
            return this;
        }

        /**
         * Merges only into an existing case-6 value. A value held under case 5 is never merged in,
         * despite the shared type.
         */
        public ConnectorCommand.Builder mergeUnsubscribeQuery(InternalQuerySubscription value) {
            if (unsubscribeQueryBuilder_ == null) {
                if (requestCase_ == 6
                        && request_ != InternalQuerySubscription.getDefaultInstance()) {
                    request_ = InternalQuerySubscription.newBuilder((InternalQuerySubscription) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 6) {
                    unsubscribeQueryBuilder_.mergeFrom(value);
                } else {
                    unsubscribeQueryBuilder_.setMessage(value);
                }
            }
            requestCase_ = 6;
            return this;
        }

        /**
         * Same rules as clearCommandResponse, for case 6.
         */
        public ConnectorCommand.Builder clearUnsubscribeQuery() {
            if (unsubscribeQueryBuilder_ == null) {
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
                unsubscribeQueryBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 6 as a side effect.
         */
        public InternalQuerySubscription.Builder getUnsubscribeQueryBuilder() {
            return getUnsubscribeQueryFieldBuilder().getBuilder();
        }

        @Override
        public InternalQuerySubscriptionOrBuilder getUnsubscribeQueryOrBuilder() {
            if ((requestCase_ == 6) && (unsubscribeQueryBuilder_ != null)) {
                return unsubscribeQueryBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 6) {
                    return (InternalQuerySubscription) request_;
                }
                return InternalQuerySubscription.getDefaultInstance();
            }
        }

        /**
         * Same steps as getCommandResponseFieldBuilder, for case 6. A case-5 value of the same
         * type is replaced by the default, not reused.
         */
        private SingleFieldBuilderV3<
                InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder>
        getUnsubscribeQueryFieldBuilder() {
            if (unsubscribeQueryBuilder_ == null) {
                if (!(requestCase_ == 6)) {
                    request_ = InternalQuerySubscription.getDefaultInstance();
                }
                unsubscribeQueryBuilder_ = new SingleFieldBuilderV3<
                        InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder>(
                        (InternalQuerySubscription) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 6;
            onChanged();
            return unsubscribeQueryBuilder_;
        }

        @Override
        public boolean hasQueryResponse() {
            // True only while case 7 is selected.
            return requestCase_ == 7;
        }

        @Override
        public ForwardedQueryResponse getQueryResponse() {
            if (queryResponseBuilder_ == null) {
                if (requestCase_ == 7) {
                    return (ForwardedQueryResponse) request_;
                }
                return ForwardedQueryResponse.getDefaultInstance();
            } else {
                if (requestCase_ == 7) {
                    return queryResponseBuilder_.getMessage();
                }
                return ForwardedQueryResponse.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 7.
         */
        public ConnectorCommand.Builder setQueryResponse(ForwardedQueryResponse value) {
            if (queryResponseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                queryResponseBuilder_.setMessage(value);
            }
            requestCase_ = 7;
            return this;
        }

        public ConnectorCommand.Builder setQueryResponse(
                ForwardedQueryResponse.Builder builderForValue) {
            if (queryResponseBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                queryResponseBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 7;
            return this;
        }

        /**
         * Merges only into an existing case-7 value. Otherwise the value replaces whatever was
         * selected.
         */
        public ConnectorCommand.Builder mergeQueryResponse(ForwardedQueryResponse value) {
            if (queryResponseBuilder_ == null) {
                if (requestCase_ == 7
                        && request_ != ForwardedQueryResponse.getDefaultInstance()) {
                    request_ = ForwardedQueryResponse.newBuilder((ForwardedQueryResponse) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 7) {
                    queryResponseBuilder_.mergeFrom(value);
                } else {
                    queryResponseBuilder_.setMessage(value);
                }
            }
            requestCase_ = 7;
            return this;
        }

        /**
         * Same rules as clearCommandResponse, for case 7.
         */
        public ConnectorCommand.Builder clearQueryResponse() {
            if (queryResponseBuilder_ == null) {
                if (requestCase_ == 7) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 7) {
                    requestCase_ = 0;
                    request_ = null;
                }
                queryResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 7 as a side effect.
         */
        public ForwardedQueryResponse.Builder getQueryResponseBuilder() {
            return getQueryResponseFieldBuilder().getBuilder();
        }

        @Override
        public ForwardedQueryResponseOrBuilder getQueryResponseOrBuilder() {
            if ((requestCase_ == 7) && (queryResponseBuilder_ != null)) {
                return queryResponseBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 7) {
                    return (ForwardedQueryResponse) request_;
                }
                return ForwardedQueryResponse.getDefaultInstance();
            }
        }

        /**
         * Same steps as getCommandResponseFieldBuilder, for case 7.
         */
        private SingleFieldBuilderV3<
                ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder>
        getQueryResponseFieldBuilder() {
            if (queryResponseBuilder_ == null) {
                if (!(requestCase_ == 7)) {
                    request_ = ForwardedQueryResponse.getDefaultInstance();
                }
                queryResponseBuilder_ = new SingleFieldBuilderV3<
                        ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder>(
                        (ForwardedQueryResponse) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 7;
            onChanged();
            return queryResponseBuilder_;
        }

        @Override
        public boolean hasFlowControl() {
            // For example, setFlowControl(InternalFlowControl.getDefaultInstance()) makes this
            // true, because only the case number is tested.
            return requestCase_ == 8;
        }

        @Override
        public InternalFlowControl getFlowControl() {
            if (flowControlBuilder_ == null) {
                if (requestCase_ == 8) {
                    return (InternalFlowControl) request_;
                }
                return InternalFlowControl.getDefaultInstance();
            } else {
                if (requestCase_ == 8) {
                    return flowControlBuilder_.getMessage();
                }
                return InternalFlowControl.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 8.
         */
        public ConnectorCommand.Builder setFlowControl(InternalFlowControl value) {
            if (flowControlBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                flowControlBuilder_.setMessage(value);
            }
            requestCase_ = 8;
            return this;
        }

        public ConnectorCommand.Builder setFlowControl(
                InternalFlowControl.Builder builderForValue) {
            if (flowControlBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                flowControlBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 8;
            return this;
        }

        /**
         * Merges only into an existing case-8 value. Otherwise the value replaces whatever was
         * selected.
         */
        public ConnectorCommand.Builder mergeFlowControl(InternalFlowControl value) {
            if (flowControlBuilder_ == null) {
                if (requestCase_ == 8
                        && request_ != InternalFlowControl.getDefaultInstance()) {
                    request_ = InternalFlowControl.newBuilder((InternalFlowControl) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 8) {
                    flowControlBuilder_.mergeFrom(value);
                } else {
                    flowControlBuilder_.setMessage(value);
                }
            }
            requestCase_ = 8;
            return this;
        }

        /**
         * Same rules as clearCommandResponse, for case 8.
         */
        public ConnectorCommand.Builder clearFlowControl() {
            if (flowControlBuilder_ == null) {
                if (requestCase_ == 8) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 8) {
                    requestCase_ = 0;
                    request_ = null;
                }
                flowControlBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 8 as a side effect.
         */
        public InternalFlowControl.Builder getFlowControlBuilder() {
            return getFlowControlFieldBuilder().getBuilder();
        }

        @Override
        public InternalFlowControlOrBuilder getFlowControlOrBuilder() {
            if ((requestCase_ == 8) && (flowControlBuilder_ != null)) {
                return flowControlBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 8) {
                    return (InternalFlowControl) request_;
                }
                return InternalFlowControl.getDefaultInstance();
            }
        }

        /**
         * Same steps as getCommandResponseFieldBuilder, for case 8.
         */
        private SingleFieldBuilderV3<
                InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder>
        getFlowControlFieldBuilder() {
            if (flowControlBuilder_ == null) {
                if (!(requestCase_ == 8)) {
                    request_ = InternalFlowControl.getDefaultInstance();
                }
                flowControlBuilder_ = new SingleFieldBuilderV3<
                        InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder>(
                        (InternalFlowControl) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 8;
            onChanged();
            return flowControlBuilder_;
        }

        @Override
        public boolean hasDeleteNode() {
            // True only while case 9 is selected.
            return requestCase_ == 9;
        }

        @Override
        public DeleteNode getDeleteNode() {
            if (deleteNodeBuilder_ == null) {
                if (requestCase_ == 9) {
                    return (DeleteNode) request_;
                }
                return DeleteNode.getDefaultInstance();
            } else {
                if (requestCase_ == 9) {
                    return deleteNodeBuilder_.getMessage();
                }
                return DeleteNode.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 9.
         */
        public ConnectorCommand.Builder setDeleteNode(DeleteNode value) {
            if (deleteNodeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                deleteNodeBuilder_.setMessage(value);
            }
            requestCase_ = 9;
            return this;
        }

        /**
         * build() snapshots builderForValue. Later edits to it are not seen.
         */
        public ConnectorCommand.Builder setDeleteNode(DeleteNode.Builder builderForValue) {
            if (deleteNodeBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                deleteNodeBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 9;
            return this;
        }

        /**
         * Merges only into an existing case-9 value. Otherwise the value replaces whatever was
         * selected.
         */
        public ConnectorCommand.Builder mergeDeleteNode(DeleteNode value) {
            if (deleteNodeBuilder_ == null) {
                if (requestCase_ == 9
                        && request_ != DeleteNode.getDefaultInstance()) {
                    request_ = DeleteNode.newBuilder((DeleteNode) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 9) {
                    deleteNodeBuilder_.mergeFrom(value);
                } else {
                    deleteNodeBuilder_.setMessage(value);
                }
            }
            requestCase_ = 9;
            return this;
        }

        /**
         * Clears the delete-node variant, case 9. If another variant is active, it is left
         * untouched.
         */
        public Builder clearDeleteNode() {
            if (deleteNodeBuilder_ == null) {
                if (requestCase_ == 9) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // A field builder exists here, so request_ is already null for this case.
                // Resetting the case is what actually unsets it.
                if (requestCase_ == 9) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // This runs even when case 9 is not active, so a stale value in the field builder
                // cannot come back later. The field builder's clear reports the change to the
                // parent itself, which is why onChanged is only called in the other branch.
                deleteNodeBuilder_.clear();
            }
            return this;
        }

        /**
         * This switches the active variant to delete-node as a side effect. A value held directly
         * in request_ for another case is replaced by the default instance.
         */
        public DeleteNode.Builder getDeleteNodeBuilder() {
            return getDeleteNodeFieldBuilder().getBuilder();
        }

        @Override
        public DeleteNodeOrBuilder getDeleteNodeOrBuilder() {
            // A live field builder is returned as a read view, so nothing is built just to read
            // fields.
            if (requestCase_ == 9 && deleteNodeBuilder_ != null) {
                return deleteNodeBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 9) {
                return (DeleteNode) request_;
            }
            // The result is never null. An inactive variant reads as the default instance.
            return DeleteNode.getDefaultInstance();
        }

        /**
         * This hands ownership of the value from request_ to the field builder. After the
         * hand-off, request_ must stay null while this case is active, or the two copies would
         * disagree.
         */
        private SingleFieldBuilderV3<DeleteNode, DeleteNode.Builder, DeleteNodeOrBuilder> getDeleteNodeFieldBuilder() {
            if (deleteNodeBuilder_ == null) {
                // Any other case leaves a message of the wrong type in request_. It is swapped for
                // the default instance so the cast below cannot fail.
                if (requestCase_ != 9) {
                    request_ = DeleteNode.getDefaultInstance();
                }
                // getParentForChildren and isClean let later edits made through the field builder
                // mark this builder as changed.
                deleteNodeBuilder_ = new SingleFieldBuilderV3((DeleteNode) request_, getParentForChildren(), isClean());
                request_ = null;
            }
            // The case is set whether or not the field builder already existed, because an
            // existing one may have been left over from an earlier time this case was active.
            requestCase_ = 9;
            onChanged();
            return deleteNodeBuilder_;
        }

        @Override
        public boolean hasMetrics() {
            return requestCase_ == 11;
        }

        @Override
        public NodeMetrics getMetrics() {
            // Without a field builder, request_ is the value only while case 11 is active. Any
            // other case returns the default instance and never null.
            if (metricsBuilder_ == null) {
                if (requestCase_ == 11) {
                    return (NodeMetrics) request_;
                }
                return NodeMetrics.getDefaultInstance();
            }
            // A field builder can still hold a value from when case 11 was last active. The case
            // check keeps that stale value hidden.
            if (requestCase_ == 11) {
                return (NodeMetrics) metricsBuilder_.getMessage();
            }
            return NodeMetrics.getDefaultInstance();
        }

        /**
         * Replaces whatever variant was set. Null is rejected before anything changes.
         */
        public Builder setMetrics(NodeMetrics value) {
            if (metricsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                metricsBuilder_.setMessage(value);
            }
            // The case is set after the value, in both branches, so has-methods and getters agree
            // once this returns.
            requestCase_ = 11;
            return this;
        }

        /**
         * The value is built immediately, so later changes to builderForValue do not reach this
         * message.
         */
        public Builder setMetrics(NodeMetrics.Builder builderForValue) {
            if (metricsBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                metricsBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 11;
            return this;
        }

        /**
         * Only the fields that are set in value overwrite the current metrics. If another variant
         * was active, value simply replaces it.
         */
        public Builder mergeMetrics(NodeMetrics value) {
            if (metricsBuilder_ == null) {
                // The identity check against the default instance skips a pointless copy. Merging
                // into an empty message gives the same result as taking value.
                if (requestCase_ == 11 && request_ != NodeMetrics.getDefaultInstance()) {
                    // buildPartial does not check required fields, so merging never throws on an
                    // incomplete message.
                    request_ = NodeMetrics.newBuilder((NodeMetrics) request_).mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 11) {
                metricsBuilder_.mergeFrom(value);
            } else {
                metricsBuilder_.setMessage(value);
            }
            requestCase_ = 11;
            return this;
        }

        /**
         * Same rules as clearDeleteNode, for case 11.
         */
        public Builder clearMetrics() {
            if (metricsBuilder_ == null) {
                if (requestCase_ == 11) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 11) {
                    requestCase_ = 0;
                    request_ = null;
                }
                metricsBuilder_.clear();
            }
            return this;
        }

        /**
         * Switches the active variant to metrics, case 11, as a side effect.
         */
        public NodeMetrics.Builder getMetricsBuilder() {
            return getMetricsFieldBuilder().getBuilder();
        }

        @Override
        public NodeMetricsOrBuilder getMetricsOrBuilder() {
            // Returns the live field builder when one exists, so callers see edits without a
            // build.
            if (requestCase_ == 11 && metricsBuilder_ != null) {
                return metricsBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 11) {
                return (NodeMetrics) request_;
            }
            return NodeMetrics.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 11.
         */
        private SingleFieldBuilderV3<NodeMetrics, NodeMetrics.Builder, NodeMetricsOrBuilder> getMetricsFieldBuilder() {
            if (metricsBuilder_ == null) {
                if (requestCase_ != 11) {
                    request_ = NodeMetrics.getDefaultInstance();
                }
                metricsBuilder_ = new SingleFieldBuilderV3((NodeMetrics) request_, getParentForChildren(), isClean());
                request_ = null;
            }
            requestCase_ = 11;
            onChanged();
            return metricsBuilder_;
        }

        @Override
        public boolean hasQueryComplete() {
            return requestCase_ == 12;
        }

        /**
         * Same lookup rules as getMetrics, for case 12.
         */
        @Override
        public QueryComplete getQueryComplete() {
            if (queryCompleteBuilder_ == null) {
                if (requestCase_ == 12) {
                    return (QueryComplete) request_;
                }
                return QueryComplete.getDefaultInstance();
            }
            if (requestCase_ == 12) {
                return (QueryComplete) queryCompleteBuilder_.getMessage();
            }
            return QueryComplete.getDefaultInstance();
        }

        /**
         * Null is rejected, and any other active variant is replaced.
         */
        public Builder setQueryComplete(QueryComplete value) {
            if (queryCompleteBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                queryCompleteBuilder_.setMessage(value);
            }
            requestCase_ = 12;
            return this;
        }

        public Builder setQueryComplete(QueryComplete.Builder builderForValue) {
            if (queryCompleteBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                queryCompleteBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 12;
            return this;
        }

        /**
         * Merges field by field only when case 12 is already active with a non-default value.
         * Otherwise value replaces whatever was set.
         */
        public Builder mergeQueryComplete(QueryComplete value) {
            if (queryCompleteBuilder_ == null) {
                if (requestCase_ == 12 && request_ != QueryComplete.getDefaultInstance()) {
                    request_ = QueryComplete.newBuilder((QueryComplete) request_).mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 12) {
                queryCompleteBuilder_.mergeFrom(value);
            } else {
                queryCompleteBuilder_.setMessage(value);
            }
            requestCase_ = 12;
            return this;
        }

        /**
         * The field builder is cleared even when case 12 is inactive.
         */
        public Builder clearQueryComplete() {
            if (queryCompleteBuilder_ == null) {
                if (requestCase_ == 12) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 12) {
                    requestCase_ = 0;
                    request_ = null;
                }
                queryCompleteBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes case 12 the active variant as a side effect.
         */
        public QueryComplete.Builder getQueryCompleteBuilder() {
            return getQueryCompleteFieldBuilder().getBuilder();
        }

        @Override
        public QueryCompleteOrBuilder getQueryCompleteOrBuilder() {
            if (requestCase_ == 12 && queryCompleteBuilder_ != null) {
                return queryCompleteBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 12) {
                return (QueryComplete) request_;
            }
            return QueryComplete.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 12. request_ stays null
         * afterwards.
         */
        private SingleFieldBuilderV3<QueryComplete, QueryComplete.Builder, QueryCompleteOrBuilder> getQueryCompleteFieldBuilder() {
            if (queryCompleteBuilder_ == null) {
                if (requestCase_ != 12) {
                    request_ = QueryComplete.getDefaultInstance();
                }
                queryCompleteBuilder_ = new SingleFieldBuilderV3((QueryComplete) request_, getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 12;
            onChanged();
            return queryCompleteBuilder_;
        }

        @Override
        public boolean hasClientStatus() {
            return requestCase_ == 14;
        }

        /**
         * Returns the default instance, never null, when case 14 is not active.
         */
        @Override
        public ClientStatus getClientStatus() {
            if (clientStatusBuilder_ == null) {
                if (requestCase_ == 14) {
                    return (ClientStatus) request_;
                }
                return ClientStatus.getDefaultInstance();
            }
            if (requestCase_ == 14) {
                return (ClientStatus) clientStatusBuilder_.getMessage();
            }
            return ClientStatus.getDefaultInstance();
        }

        /**
         * Null is rejected, and any other active variant is replaced.
         */
        public Builder setClientStatus(ClientStatus value) {
            if (clientStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                clientStatusBuilder_.setMessage(value);
            }
            requestCase_ = 14;
            return this;
        }

        public Builder setClientStatus(ClientStatus.Builder builderForValue) {
            if (clientStatusBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                clientStatusBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 14;
            return this;
        }

        /**
         * Merges only into an active, non-default client status. Otherwise value replaces whatever
         * was set.
         */
        public Builder mergeClientStatus(ClientStatus value) {
            if (clientStatusBuilder_ == null) {
                if (requestCase_ == 14 && request_ != ClientStatus.getDefaultInstance()) {
                    request_ = ClientStatus.newBuilder((ClientStatus) request_).mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 14) {
                clientStatusBuilder_.mergeFrom(value);
            } else {
                clientStatusBuilder_.setMessage(value);
            }
            requestCase_ = 14;
            return this;
        }

        /**
         * The field builder is cleared even when case 14 is inactive.
         */
        public Builder clearClientStatus() {
            if (clientStatusBuilder_ == null) {
                if (requestCase_ == 14) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 14) {
                    requestCase_ = 0;
                    request_ = null;
                }
                clientStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes case 14 the active variant as a side effect.
         */
        public ClientStatus.Builder getClientStatusBuilder() {
            return getClientStatusFieldBuilder().getBuilder();
        }

        @Override
        public ClientStatusOrBuilder getClientStatusOrBuilder() {
            if (requestCase_ == 14 && clientStatusBuilder_ != null) {
                return clientStatusBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 14) {
                return (ClientStatus) request_;
            }
            return ClientStatus.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 14.
         */
        private SingleFieldBuilderV3<ClientStatus, ClientStatus.Builder, ClientStatusOrBuilder> getClientStatusFieldBuilder() {
            if (clientStatusBuilder_ == null) {
                if (requestCase_ != 14) {
                    request_ = ClientStatus.getDefaultInstance();
                }
                clientStatusBuilder_ = new SingleFieldBuilderV3((ClientStatus) request_, getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 14;
            onChanged();
            return clientStatusBuilder_;
        }

        @Override
        public boolean hasClientEventProcessorStatus() {
            return requestCase_ == 15;
        }

        /**
         * Same lookup rules as getMetrics, for case 15.
         */
        @Override
        public ClientEventProcessorStatus getClientEventProcessorStatus() {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (requestCase_ == 15) {
                    return (ClientEventProcessorStatus) request_;
                }
                return ClientEventProcessorStatus.getDefaultInstance();
            }
            if (requestCase_ == 15) {
                return (ClientEventProcessorStatus) clientEventProcessorStatusBuilder_.getMessage();
            }
            return ClientEventProcessorStatus.getDefaultInstance();
        }

        /**
         * Null is rejected, and any other active variant is replaced.
         */
        public Builder setClientEventProcessorStatus(ClientEventProcessorStatus value) {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                clientEventProcessorStatusBuilder_.setMessage(value);
            }
            requestCase_ = 15;
            return this;
        }

        public Builder setClientEventProcessorStatus(ClientEventProcessorStatus.Builder builderForValue) {
            if (clientEventProcessorStatusBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                clientEventProcessorStatusBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 15;
            return this;
        }

        /**
         * Merges only into an active, non-default status. Otherwise value replaces whatever was
         * set.
         */
        public Builder mergeClientEventProcessorStatus(ClientEventProcessorStatus value) {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (requestCase_ == 15 && request_ != ClientEventProcessorStatus.getDefaultInstance()) {
                    request_ = ClientEventProcessorStatus.newBuilder((ClientEventProcessorStatus) request_)
                                                         .mergeFrom(value)
                                                         .buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 15) {
                clientEventProcessorStatusBuilder_.mergeFrom(value);
            } else {
                clientEventProcessorStatusBuilder_.setMessage(value);
            }
            requestCase_ = 15;
            return this;
        }

        /**
         * The field builder is cleared even when case 15 is inactive.
         */
        public Builder clearClientEventProcessorStatus() {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (requestCase_ == 15) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 15) {
                    requestCase_ = 0;
                    request_ = null;
                }
                clientEventProcessorStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes case 15 the active variant as a side effect.
         */
        public ClientEventProcessorStatus.Builder getClientEventProcessorStatusBuilder() {
            return getClientEventProcessorStatusFieldBuilder().getBuilder();
        }

        @Override
        public ClientEventProcessorStatusOrBuilder getClientEventProcessorStatusOrBuilder() {
            if (requestCase_ == 15 && clientEventProcessorStatusBuilder_ != null) {
                return clientEventProcessorStatusBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 15) {
                return (ClientEventProcessorStatus) request_;
            }
            return ClientEventProcessorStatus.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 15.
         */
        private SingleFieldBuilderV3<ClientEventProcessorStatus, ClientEventProcessorStatus.Builder, ClientEventProcessorStatusOrBuilder> getClientEventProcessorStatusFieldBuilder() {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (requestCase_ != 15) {
                    request_ = ClientEventProcessorStatus.getDefaultInstance();
                }
                clientEventProcessorStatusBuilder_ = new SingleFieldBuilderV3((ClientEventProcessorStatus) request_,
                        getParentForChildren(), isClean());
                request_ = null;
            }
            requestCase_ = 15;
            onChanged();
            return clientEventProcessorStatusBuilder_;
        }

        @Override
        public boolean hasStartClientEventProcessor() {
            return requestCase_ == 16;
        }

        /**
         * Reads only case 16. A pause request with the same message type reads as the default
         * instance here.
         */
        @Override
        public ClientEventProcessor getStartClientEventProcessor() {
            if (startClientEventProcessorBuilder_ == null) {
                if (requestCase_ == 16) {
                    return (ClientEventProcessor) request_;
                }
                return ClientEventProcessor.getDefaultInstance();
            }
            if (requestCase_ == 16) {
                return (ClientEventProcessor) startClientEventProcessorBuilder_.getMessage();
            }
            return ClientEventProcessor.getDefaultInstance();
        }

        /**
         * Setting start replaces a pause request, because both are variants of the same request.
         */
        public Builder setStartClientEventProcessor(ClientEventProcessor value) {
            if (startClientEventProcessorBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                startClientEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 16;
            return this;
        }

        public Builder setStartClientEventProcessor(ClientEventProcessor.Builder builderForValue) {
            if (startClientEventProcessorBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                startClientEventProcessorBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 16;
            return this;
        }

        /**
         * Merges only into an active start request. A pause request's value is never merged in,
         * even though it has the same type.
         */
        public Builder mergeStartClientEventProcessor(ClientEventProcessor value) {
            if (startClientEventProcessorBuilder_ == null) {
                if (requestCase_ == 16 && request_ != ClientEventProcessor.getDefaultInstance()) {
                    request_ = ClientEventProcessor.newBuilder((ClientEventProcessor) request_)
                                                   .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 16) {
                startClientEventProcessorBuilder_.mergeFrom(value);
            } else {
                startClientEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 16;
            return this;
        }

        /**
         * The start field builder is cleared even when case 16 is inactive. The pause variant is
         * never touched.
         */
        public Builder clearStartClientEventProcessor() {
            if (startClientEventProcessorBuilder_ == null) {
                if (requestCase_ == 16) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 16) {
                    requestCase_ = 0;
                    request_ = null;
                }
                startClientEventProcessorBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes case 16 the active variant as a side effect.
         */
        public ClientEventProcessor.Builder getStartClientEventProcessorBuilder() {
            return getStartClientEventProcessorFieldBuilder().getBuilder();
        }

        @Override
        public ClientEventProcessorOrBuilder getStartClientEventProcessorOrBuilder() {
            if (requestCase_ == 16 && startClientEventProcessorBuilder_ != null) {
                return startClientEventProcessorBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 16) {
                return (ClientEventProcessor) request_;
            }
            return ClientEventProcessor.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 16. This builder is separate
         * from the pause builder.
         */
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> getStartClientEventProcessorFieldBuilder() {
            if (startClientEventProcessorBuilder_ == null) {
                if (requestCase_ != 16) {
                    request_ = ClientEventProcessor.getDefaultInstance();
                }
                startClientEventProcessorBuilder_ = new SingleFieldBuilderV3((ClientEventProcessor) request_,
                        getParentForChildren(), isClean());
                request_ = null;
            }
            requestCase_ = 16;
            onChanged();
            return startClientEventProcessorBuilder_;
        }

        @Override
        public boolean hasPauseClientEventProcessor() {
            return requestCase_ == 17;
        }

        /**
         * Reads only case 17. A start request with the same message type reads as the default
         * instance here.
         */
        @Override
        public ClientEventProcessor getPauseClientEventProcessor() {
            if (pauseClientEventProcessorBuilder_ == null) {
                if (requestCase_ == 17) {
                    return (ClientEventProcessor) request_;
                }
                return ClientEventProcessor.getDefaultInstance();
            }
            if (requestCase_ == 17) {
                return (ClientEventProcessor) pauseClientEventProcessorBuilder_.getMessage();
            }
            return ClientEventProcessor.getDefaultInstance();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public Builder setPauseClientEventProcessor(ClientEventProcessor value) {
            if (pauseClientEventProcessorBuilder_ == null) {
                // Null is rejected before anything is stored, so requestCase_ and the current
                // value stay as they were.
                if (value == null) {
                    throw new NullPointerException();
                }
                // The message itself is stored here, not a copy.
                request_ = value;
                onChanged();
            } else {
                pauseClientEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 17;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public Builder setPauseClientEventProcessor(
                ClientEventProcessor.Builder builderForValue) {
            if (pauseClientEventProcessorBuilder_ == null) {
                // build() takes a snapshot, so later edits to builderForValue do not reach this
                // message.
                request_ = builderForValue.build();
                onChanged();
            } else {
                pauseClientEventProcessorBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 17;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public Builder mergePauseClientEventProcessor(ClientEventProcessor value) {
            if (pauseClientEventProcessorBuilder_ == null) {
                // This is an identity check against the shared default instance. An untouched
                // default is simply replaced by value, since merging into it would give the same
                // fields at the cost of a copy.
                if (requestCase_ == 17 &&
                        request_ != ClientEventProcessor.getDefaultInstance()) {
                    // buildPartial keeps the merged message even when it is not fully initialized,
                    // so merging never throws for missing fields.
                    request_ = ClientEventProcessor.newBuilder((ClientEventProcessor) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    // When another case, or none, is active, merging acts like set. The earlier
                    // case's value is dropped, not combined.
                    request_ = value;
                }
                onChanged();
            } else {
                // With a builder, mergeFrom only adds to content that belongs to case 17.
                // Otherwise setMessage replaces whatever the builder kept from before the case was
                // switched away.
                if (requestCase_ == 17) {
                    pauseClientEventProcessorBuilder_.mergeFrom(value);
                } else {
                    pauseClientEventProcessorBuilder_.setMessage(value);
                }
            }
            requestCase_ = 17;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public Builder clearPauseClientEventProcessor() {
            if (pauseClientEventProcessorBuilder_ == null) {
                // Clearing only touches the oneof while case 17 is active. A value of another case
                // stays set, and no change is signalled.
                if (requestCase_ == 17) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // Here the case is reset without calling onChanged directly. The builder's clear
                // below runs in every case.
                if (requestCase_ == 17) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // The builder is reset even when case 17 is not active, so leftover content cannot
                // come back when its builder is requested again.
                pauseClientEventProcessorBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public ClientEventProcessor.Builder getPauseClientEventProcessorBuilder() {
            // Going through the field builder switches the oneof to case 17 as a side effect.
            return getPauseClientEventProcessorFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        @java.lang.Override
        public ClientEventProcessorOrBuilder getPauseClientEventProcessorOrBuilder() {
            // Returns the builder's live view when one exists, so no message has to be built just
            // to read fields.
            if ((requestCase_ == 17) && (pauseClientEventProcessorBuilder_ != null)) {
                return pauseClientEventProcessorBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 17) {
                    return (ClientEventProcessor) request_;
                }
                // Outside case 17 the default instance stands in, so callers never get null.
                return ClientEventProcessor.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>
        getPauseClientEventProcessorFieldBuilder() {
            if (pauseClientEventProcessorBuilder_ == null) {
                // When another case is active, the builder is seeded with the default instance.
                // Otherwise the cast below would meet another case's message, such as a
                // SubscriptionQueryResponse left by case 26.
                if (!(requestCase_ == 17)) {
                    request_ = ClientEventProcessor.getDefaultInstance();
                }
                // getParentForChildren() lets edits made through the nested builder mark this
                // builder as changed. isClean() hands over the current dirty state.
                pauseClientEventProcessorBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>(
                        (ClientEventProcessor) request_,
                        getParentForChildren(),
                        isClean());
                // Once the field builder exists, it alone holds the value. request_ is dropped so
                // that no getter or merge reads a stale copy beside the builder's state.
                request_ = null;
            }
            // Asking for the builder selects case 17 even if nothing was set.
            // hasPauseClientEventProcessor-style checks then read true, and any other case's value
            // is given up.
            requestCase_ = 17;
            onChanged();
            ;
            return pauseClientEventProcessorBuilder_;
        }

        /**
         * This depends only on requestCase_; a builder left over from an earlier selection does
         * not count as set.
         */
        @java.lang.Override
        public boolean hasSubscriptionQueryResponse() {
            return requestCase_ == 26;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse getSubscriptionQueryResponse() {
            if (subscriptionQueryResponseBuilder_ == null) {
                if (requestCase_ == 26) {
                    return (io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse) request_;
                }
                return io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance();
            } else {
                if (requestCase_ == 26) {
                    // getMessage builds from the builder's current content, so edits made through
                    // the builder show up here.
                    return subscriptionQueryResponseBuilder_.getMessage();
                }
                // A builder with content from an earlier selection is ignored once case 26 is no
                // longer active.
                return io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public Builder setSubscriptionQueryResponse(io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse value) {
            if (subscriptionQueryResponseBuilder_ == null) {
                // Null is rejected before requestCase_ changes, so a failed call keeps the
                // previous case.
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                subscriptionQueryResponseBuilder_.setMessage(value);
            }
            requestCase_ = 26;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public Builder setSubscriptionQueryResponse(
                io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.Builder builderForValue) {
            if (subscriptionQueryResponseBuilder_ == null) {
                // Snapshot of builderForValue; edits to it after this call are not seen.
                request_ = builderForValue.build();
                onChanged();
            } else {
                subscriptionQueryResponseBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 26;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public Builder mergeSubscriptionQueryResponse(io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse value) {
            if (subscriptionQueryResponseBuilder_ == null) {
                // An active default instance is replaced outright rather than copied and merged.
                if (requestCase_ == 26 &&
                        request_ != io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse
                            .newBuilder((io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    // With another case active, this drops that case's value and takes value
                    // alone.
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 26) {
                    // Fields set in value overwrite or extend those already held by the builder.
                    subscriptionQueryResponseBuilder_.mergeFrom(value);
                } else {
                    subscriptionQueryResponseBuilder_.setMessage(value);
                }
            }
            requestCase_ = 26;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public Builder clearSubscriptionQueryResponse() {
            if (subscriptionQueryResponseBuilder_ == null) {
                // A value of another case is left untouched by this call.
                if (requestCase_ == 26) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 26) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // Resetting the builder outside case 26 too keeps stale content from returning
                // later.
                subscriptionQueryResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.Builder getSubscriptionQueryResponseBuilder() {
            // Switches the oneof to case 26 even if the caller only reads from the returned
            // builder.
            return getSubscriptionQueryResponseFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder getSubscriptionQueryResponseOrBuilder() {
            // The live view reflects later builder edits; callers holding it see them.
            if ((requestCase_ == 26) && (subscriptionQueryResponseBuilder_ != null)) {
                return subscriptionQueryResponseBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 26) {
                    return (io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse) request_;
                }
                return io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse, io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.Builder, io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder>
        getSubscriptionQueryResponseFieldBuilder() {
            if (subscriptionQueryResponseBuilder_ == null) {
                // Seeding with the default instance keeps the cast below from meeting another
                // case's message.
                if (!(requestCase_ == 26)) {
                    request_ = io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance();
                }
                subscriptionQueryResponseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse, io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.Builder, io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder>(
                        (io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse) request_,
                        getParentForChildren(),
                        isClean());
                // The builder now owns the value; keeping request_ would leave two diverging
                // copies.
                request_ = null;
            }
            // Selecting case 26 here gives up any other case's value.
            requestCase_ = 26;
            onChanged();
            ;
            return subscriptionQueryResponseBuilder_;
        }

        @java.lang.Override
        public boolean hasReleaseSegment() {
            // A value under 32 replaces any other case, since all share request_.
            return requestCase_ == 32;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        @java.lang.Override
        public ClientEventProcessorSegment getReleaseSegment() {
            if (releaseSegmentBuilder_ == null) {
                if (requestCase_ == 32) {
                    // Case 32 is checked before the cast, so a message of another case is never
                    // cast to this type.
                    return (ClientEventProcessorSegment) request_;
                }
                return ClientEventProcessorSegment.getDefaultInstance();
            } else {
                if (requestCase_ == 32) {
                    return releaseSegmentBuilder_.getMessage();
                }
                return ClientEventProcessorSegment.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public Builder setReleaseSegment(ClientEventProcessorSegment value) {
            if (releaseSegmentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                releaseSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 32;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public Builder setReleaseSegment(
                ClientEventProcessorSegment.Builder builderForValue) {
            if (releaseSegmentBuilder_ == null) {
                // Snapshot of builderForValue at call time.
                request_ = builderForValue.build();
                onChanged();
            } else {
                releaseSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 32;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public Builder mergeReleaseSegment(ClientEventProcessorSegment value) {
            if (releaseSegmentBuilder_ == null) {
                // Only a non-default value of case 32 is merged into; anything else is replaced by
                // value.
                if (requestCase_ == 32 &&
                        request_ != ClientEventProcessorSegment.getDefaultInstance()) {
                    request_ = ClientEventProcessorSegment.newBuilder((ClientEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 32) {
                    // mergeFrom adds to the builder's content only while case 32 is active.
                    releaseSegmentBuilder_.mergeFrom(value);
                } else {
                    releaseSegmentBuilder_.setMessage(value);
                }
            }
            requestCase_ = 32;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public Builder clearReleaseSegment() {
            if (releaseSegmentBuilder_ == null) {
                // Clearing leaves other cases alone and signals a change only when case 32 was
                // active.
                if (requestCase_ == 32) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 32) {
                    requestCase_ = 0;
                    request_ = null;
                }
                releaseSegmentBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public ClientEventProcessorSegment.Builder getReleaseSegmentBuilder() {
            // Requesting this builder selects case 32 as a side effect.
            return getReleaseSegmentFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        @java.lang.Override
        public ClientEventProcessorSegmentOrBuilder getReleaseSegmentOrBuilder() {
            if ((requestCase_ == 32) && (releaseSegmentBuilder_ != null)) {
                return releaseSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 32) {
                    return (ClientEventProcessorSegment) request_;
                }
                return ClientEventProcessorSegment.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder>
        getReleaseSegmentFieldBuilder() {
            if (releaseSegmentBuilder_ == null) {
                // Seeding with the default instance keeps the cast below from meeting another
                // case's message.
                if (!(requestCase_ == 32)) {
                    request_ = ClientEventProcessorSegment.getDefaultInstance();
                }
                releaseSegmentBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder>(
                        (ClientEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            // Case 32 is selected even when the builder already existed.
            requestCase_ = 32;
            onChanged();
            ;
            return releaseSegmentBuilder_;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        @java.lang.Override
        public boolean hasRequestProcessorStatus() {
            // Holds the same message type as case 17; only requestCase_ tells them apart.
            return requestCase_ == 35;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        @java.lang.Override
        public ClientEventProcessor getRequestProcessorStatus() {
            if (requestProcessorStatusBuilder_ == null) {
                // A ClientEventProcessor stored under case 17 is not returned here, even though
                // the cast would succeed.
                if (requestCase_ == 35) {
                    return (ClientEventProcessor) request_;
                }
                return ClientEventProcessor.getDefaultInstance();
            } else {
                if (requestCase_ == 35) {
                    return requestProcessorStatusBuilder_.getMessage();
                }
                return ClientEventProcessor.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public Builder setRequestProcessorStatus(ClientEventProcessor value) {
            if (requestProcessorStatusBuilder_ == null) {
                // Null is rejected before anything changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                requestProcessorStatusBuilder_.setMessage(value);
            }
            requestCase_ = 35;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public Builder setRequestProcessorStatus(
                ClientEventProcessor.Builder builderForValue) {
            if (requestProcessorStatusBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                requestProcessorStatusBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 35;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public Builder mergeRequestProcessorStatus(ClientEventProcessor value) {
            if (requestProcessorStatusBuilder_ == null) {
                // The identity check against the default instance decides between a plain replace
                // and a copying merge.
                if (requestCase_ == 35 &&
                        request_ != ClientEventProcessor.getDefaultInstance()) {
                    request_ = ClientEventProcessor.newBuilder((ClientEventProcessor) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // Content left in this builder from a past case 35 is overwritten, not merged,
                // when the case was switched away.
                if (requestCase_ == 35) {
                    requestProcessorStatusBuilder_.mergeFrom(value);
                } else {
                    requestProcessorStatusBuilder_.setMessage(value);
                }
            }
            requestCase_ = 35;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public Builder clearRequestProcessorStatus() {
            if (requestProcessorStatusBuilder_ == null) {
                // A ClientEventProcessor under case 17 is not affected by clearing case 35.
                if (requestCase_ == 35) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 35) {
                    requestCase_ = 0;
                    request_ = null;
                }
                requestProcessorStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public ClientEventProcessor.Builder getRequestProcessorStatusBuilder() {
            // Selects case 35, so a value under case 17 is given up.
            return getRequestProcessorStatusFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        @java.lang.Override
        public ClientEventProcessorOrBuilder getRequestProcessorStatusOrBuilder() {
            if ((requestCase_ == 35) && (requestProcessorStatusBuilder_ != null)) {
                return requestProcessorStatusBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 35) {
                    return (ClientEventProcessor) request_;
                }
                return ClientEventProcessor.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>
        getRequestProcessorStatusFieldBuilder() {
            if (requestProcessorStatusBuilder_ == null) {
                // Without case 35 active, the builder starts from the default instance. A message
                // under case 17 is never reused here, even though its type matches.
                if (!(requestCase_ == 35)) {
                    request_ = ClientEventProcessor.getDefaultInstance();
                }
                requestProcessorStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>(
                        (ClientEventProcessor) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            // Case 35 is selected even when the builder already existed.
            requestCase_ = 35;
            onChanged();
            ;
            return requestProcessorStatusBuilder_;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        @java.lang.Override
        public boolean hasCommandHandlerStatus() {
            // This depends only on requestCase_, not on whether a builder exists.
            return requestCase_ == 36;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        @java.lang.Override
        public CommandHandlerStatus getCommandHandlerStatus() {
            if (commandHandlerStatusBuilder_ == null) {
                // Without a builder, the message in request_ is returned for case 36 only.
                if (requestCase_ == 36) {
                    return (CommandHandlerStatus) request_;
                }
                return CommandHandlerStatus.getDefaultInstance();
            } else {
                if (requestCase_ == 36) {
                    return commandHandlerStatusBuilder_.getMessage();
                }
                return CommandHandlerStatus.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public Builder setCommandHandlerStatus(CommandHandlerStatus value) {
            if (commandHandlerStatusBuilder_ == null) {
                // Null is rejected before requestCase_ is switched.
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                commandHandlerStatusBuilder_.setMessage(value);
            }
            requestCase_ = 36;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public Builder setCommandHandlerStatus(
                CommandHandlerStatus.Builder builderForValue) {
            if (commandHandlerStatusBuilder_ == null) {
                // Snapshot of builderForValue at call time.
                request_ = builderForValue.build();
                onChanged();
            } else {
                commandHandlerStatusBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 36;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public Builder mergeCommandHandlerStatus(CommandHandlerStatus value) {
            if (commandHandlerStatusBuilder_ == null) {
                // Merging into the default instance is skipped in favour of a plain replace.
                if (requestCase_ == 36 &&
                        request_ != CommandHandlerStatus.getDefaultInstance()) {
                    request_ = CommandHandlerStatus.newBuilder((CommandHandlerStatus) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // The builder merges only content that belongs to case 36.
                if (requestCase_ == 36) {
                    commandHandlerStatusBuilder_.mergeFrom(value);
                } else {
                    commandHandlerStatusBuilder_.setMessage(value);
                }
            }
            requestCase_ = 36;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public Builder clearCommandHandlerStatus() {
            if (commandHandlerStatusBuilder_ == null) {
                // The oneof is touched only while case 36 is active.
                if (requestCase_ == 36) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 36) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // The builder is reset even outside case 36.
                commandHandlerStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public CommandHandlerStatus.Builder getCommandHandlerStatusBuilder() {
            // Requesting this builder selects case 36 as a side effect.
            return getCommandHandlerStatusFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        @java.lang.Override
        public CommandHandlerStatusOrBuilder getCommandHandlerStatusOrBuilder() {
            if ((requestCase_ == 36) && (commandHandlerStatusBuilder_ != null)) {
                return commandHandlerStatusBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 36) {
                    return (CommandHandlerStatus) request_;
                }
                return CommandHandlerStatus.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                CommandHandlerStatus, CommandHandlerStatus.Builder, CommandHandlerStatusOrBuilder>
        getCommandHandlerStatusFieldBuilder() {
            if (commandHandlerStatusBuilder_ == null) {
                // Seeding with the default instance keeps the cast below from meeting another
                // case's message.
                if (!(requestCase_ == 36)) {
                    request_ = CommandHandlerStatus.getDefaultInstance();
                }
                commandHandlerStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        CommandHandlerStatus, CommandHandlerStatus.Builder, CommandHandlerStatusOrBuilder>(
                        (CommandHandlerStatus) request_,
                        getParentForChildren(),
                        isClean());
                // The builder now owns the value; request_ must not keep a second copy.
                request_ = null;
            }
            requestCase_ = 36;
            onChanged();
            ;
            return commandHandlerStatusBuilder_;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        @java.lang.Override
        public boolean hasQueryHandlerStatus() {
            // This depends only on requestCase_.
            return requestCase_ == 37;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        @java.lang.Override
        public QueryHandlerStatus getQueryHandlerStatus() {
            if (queryHandlerStatusBuilder_ == null) {
                // The cast is reached only when case 37 is active.
                if (requestCase_ == 37) {
                    return (QueryHandlerStatus) request_;
                }
                return QueryHandlerStatus.getDefaultInstance();
            } else {
                if (requestCase_ == 37) {
                    return queryHandlerStatusBuilder_.getMessage();
                }
                return QueryHandlerStatus.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public Builder setQueryHandlerStatus(QueryHandlerStatus value) {
            if (queryHandlerStatusBuilder_ == null) {
                // Null is rejected before anything is stored or the case changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Replaces whatever request_ held for any earlier case.
                request_ = value;
                onChanged();
            } else {
                queryHandlerStatusBuilder_.setMessage(value);
            }
            // Written after the store, so a failed call never leaves case 37 with a missing value.
            requestCase_ = 37;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public Builder setQueryHandlerStatus(
                io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder builderForValue) {
            // build() takes a snapshot of builderForValue at call time. Later edits to that
            // builder do not reach this message.
            if (queryHandlerStatusBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                queryHandlerStatusBuilder_.setMessage(builderForValue.build());
            }
            // The case is set after the value on both paths, so this member becomes the selected
            // one regardless of what was set before.
            requestCase_ = 37;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public Builder mergeQueryHandlerStatus(io.obrelia.axonserver.grpc.internal.QueryHandlerStatus value) {
            // Does not check value for null on the plain path. A null value for a member that is
            // not selected would be stored as-is.
            if (queryHandlerStatusBuilder_ == null) {
                // The identity check against the shared default instance skips a needless copy: an
                // empty current value is simply replaced by the incoming one. Merging only happens
                // when this same member is already selected. Otherwise the incoming value replaces
                // whatever other member was set.
                if (requestCase_ == 37 &&
                        request_ != io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.getDefaultInstance()) {
                    // buildPartial is used so a merge never fails on fields that are not yet
                    // initialised. The result is a new message; the old request_ object is left
                    // unchanged.
                    request_ = io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.newBuilder((io.obrelia.axonserver.grpc.internal.QueryHandlerStatus) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    // Covers both cases: this member is not yet selected, or it holds only the
                    // empty default. Either way the incoming message is stored directly, without
                    // merging.
                    request_ = value;
                }
                onChanged();
            } else {
                // With a field builder present but another member selected, the builder may still
                // hold content from an earlier selection of this member. setMessage replaces it
                // instead of merging into that stale content.
                if (requestCase_ == 37) {
                    queryHandlerStatusBuilder_.mergeFrom(value);
                } else {
                    queryHandlerStatusBuilder_.setMessage(value);
                }
            }
            requestCase_ = 37;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public Builder clearQueryHandlerStatus() {
            // Without a field builder, nothing changes (and no change is signalled) when this
            // member is not selected.
            if (queryHandlerStatusBuilder_ == null) {
                if (requestCase_ == 37) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // Clearing resets the case only if this member is the selected one. Clearing an
                // unselected member leaves the other member in place. The field builder itself is
                // cleared either way, so it holds no stale content for a later selection.
                if (requestCase_ == 37) {
                    requestCase_ = 0;
                    request_ = null;
                }
                queryHandlerStatusBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder getQueryHandlerStatusBuilder() {
            return getQueryHandlerStatusFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.QueryHandlerStatusOrBuilder getQueryHandlerStatusOrBuilder() {
            // When a field builder exists, the returned view is live: it reflects later edits made
            // through getQueryHandlerStatusBuilder. With no builder it is the stored message
            // itself. When another member is selected, it is the empty default.
            if ((requestCase_ == 37) && (queryHandlerStatusBuilder_ != null)) {
                return queryHandlerStatusBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 37) {
                    return (io.obrelia.axonserver.grpc.internal.QueryHandlerStatus) request_;
                }
                return io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.QueryHandlerStatus, io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder, io.obrelia.axonserver.grpc.internal.QueryHandlerStatusOrBuilder>
        getQueryHandlerStatusFieldBuilder() {
            if (queryHandlerStatusBuilder_ == null) {
                // If another member (or none) is set, the new field builder is seeded with the
                // empty default instead of casting that other member's object. This means asking
                // for this builder discards whatever other request member was selected.
                if (!(requestCase_ == 37)) {
                    request_ = io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.getDefaultInstance();
                }
                queryHandlerStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.internal.QueryHandlerStatus, io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder, io.obrelia.axonserver.grpc.internal.QueryHandlerStatusOrBuilder>(
                        (io.obrelia.axonserver.grpc.internal.QueryHandlerStatus) request_,
                        getParentForChildren(),
                        isClean());
                // The field builder now owns the value, so request_ is nulled to keep it in one
                // place. From here on, every getter must consult queryHandlerStatusBuilder_ before
                // request_, or it would see null.
                request_ = null;
            }
            // Merely asking for the builder selects this member. hasX-style checks report true
            // even if the caller never writes a field.
            requestCase_ = 37;
            onChanged();;
            return queryHandlerStatusBuilder_;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        @java.lang.Override
        public boolean hasSplitSegment() {
            // Presence depends only on the case number. A member set to an empty message still
            // counts as present, and selecting any other member makes this return false.
            return requestCase_ == 38;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment getSplitSegment() {
            if (splitSegmentBuilder_ == null) {
                // Returns the empty default, never null, when another member or no member is
                // selected.
                if (requestCase_ == 38) {
                    return (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            } else {
                // With a field builder present, getMessage builds the current message from it. The
                // case check still guards against returning content left over from an earlier
                // selection.
                if (requestCase_ == 38) {
                    return splitSegmentBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public Builder setSplitSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment value) {
            if (splitSegmentBuilder_ == null) {
                // Null is rejected here only on the plain path. On the field-builder path the
                // check is left to setMessage.
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                splitSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 38;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public Builder setSplitSegment(
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder builderForValue) {
            if (splitSegmentBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                splitSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 38;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public Builder mergeSplitSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment value) {
            if (splitSegmentBuilder_ == null) {
                // Same merge rule as the other members: merge only into a non-default value of
                // this same member, otherwise replace.
                if (requestCase_ == 38 &&
                        request_ != io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.newBuilder((io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 38) {
                    splitSegmentBuilder_.mergeFrom(value);
                } else {
                    splitSegmentBuilder_.setMessage(value);
                }
            }
            requestCase_ = 38;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public Builder clearSplitSegment() {
            // Without a field builder, nothing changes and no change is signalled when case 38 is
            // not selected.
            if (splitSegmentBuilder_ == null) {
                if (requestCase_ == 38) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 38) {
                    requestCase_ = 0;
                    request_ = null;
                }
                splitSegmentBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder getSplitSegmentBuilder() {
            return getSplitSegmentFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder getSplitSegmentOrBuilder() {
            // Same live-view rule as the other OrBuilder getters: the builder path reflects later
            // edits, and an unselected member yields the empty default.
            if ((requestCase_ == 38) && (splitSegmentBuilder_ != null)) {
                return splitSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 38) {
                    return (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder>
        getSplitSegmentFieldBuilder() {
            if (splitSegmentBuilder_ == null) {
                if (!(requestCase_ == 38)) {
                    request_ = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
                }
                splitSegmentBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder>(
                        (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 38;
            onChanged();;
            return splitSegmentBuilder_;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        @java.lang.Override
        public boolean hasMergeSegment() {
            return requestCase_ == 39;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment getMergeSegment() {
            if (mergeSegmentBuilder_ == null) {
                if (requestCase_ == 39) {
                    return (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            } else {
                if (requestCase_ == 39) {
                    return mergeSegmentBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public Builder setMergeSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment value) {
            if (mergeSegmentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                mergeSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 39;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public Builder setMergeSegment(
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder builderForValue) {
            // Snapshots builderForValue with build(). Subsequent edits to it are not seen here.
            if (mergeSegmentBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                mergeSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 39;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public Builder mergeMergeSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment value) {
            if (mergeSegmentBuilder_ == null) {
                if (requestCase_ == 39 &&
                        request_ != io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance()) {
                    // Merges into a copy of the stored message. Fields set in value override or
                    // extend those already stored, following the normal message merge rules.
                    request_ = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.newBuilder((io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 39) {
                    mergeSegmentBuilder_.mergeFrom(value);
                } else {
                    mergeSegmentBuilder_.setMessage(value);
                }
            }
            requestCase_ = 39;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public Builder clearMergeSegment() {
            if (mergeSegmentBuilder_ == null) {
                if (requestCase_ == 39) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 39) {
                    requestCase_ = 0;
                    request_ = null;
                }
                mergeSegmentBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder getMergeSegmentBuilder() {
            return getMergeSegmentFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder getMergeSegmentOrBuilder() {
            if ((requestCase_ == 39) && (mergeSegmentBuilder_ != null)) {
                return mergeSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 39) {
                    return (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder>
        getMergeSegmentFieldBuilder() {
            if (mergeSegmentBuilder_ == null) {
                // Dropping any other member before seeding keeps request_ from being cast to the
                // wrong message type.
                if (!(requestCase_ == 39)) {
                    request_ = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
                }
                mergeSegmentBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder>(
                        (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 39;
            onChanged();;
            return mergeSegmentBuilder_;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        @java.lang.Override
        public boolean hasInternalEvent() {
            return requestCase_ == 40;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.SerializedObject getInternalEvent() {
            if (internalEventBuilder_ == null) {
                if (requestCase_ == 40) {
                    return (io.obrelia.axonserver.grpc.SerializedObject) request_;
                }
                return io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance();
            } else {
                if (requestCase_ == 40) {
                    return internalEventBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public Builder setInternalEvent(io.obrelia.axonserver.grpc.SerializedObject value) {
            if (internalEventBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                internalEventBuilder_.setMessage(value);
            }
            requestCase_ = 40;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public Builder setInternalEvent(
                io.obrelia.axonserver.grpc.SerializedObject.Builder builderForValue) {
            if (internalEventBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                internalEventBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 40;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public Builder mergeInternalEvent(io.obrelia.axonserver.grpc.SerializedObject value) {
            // Merging into a copy leaves any message previously handed out by getInternalEvent
            // unaltered.
            if (internalEventBuilder_ == null) {
                if (requestCase_ == 40 &&
                        request_ != io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.SerializedObject.newBuilder((io.obrelia.axonserver.grpc.SerializedObject) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 40) {
                    internalEventBuilder_.mergeFrom(value);
                } else {
                    internalEventBuilder_.setMessage(value);
                }
            }
            requestCase_ = 40;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public Builder clearInternalEvent() {
            if (internalEventBuilder_ == null) {
                if (requestCase_ == 40) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // Resets the case only when internal_event is selected. The builder is still
                // cleared so no old content resurfaces.
                if (requestCase_ == 40) {
                    requestCase_ = 0;
                    request_ = null;
                }
                internalEventBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public io.obrelia.axonserver.grpc.SerializedObject.Builder getInternalEventBuilder() {
            return getInternalEventFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.SerializedObjectOrBuilder getInternalEventOrBuilder() {
            if ((requestCase_ == 40) && (internalEventBuilder_ != null)) {
                return internalEventBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 40) {
                    return (io.obrelia.axonserver.grpc.SerializedObject) request_;
                }
                return io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.SerializedObject, io.obrelia.axonserver.grpc.SerializedObject.Builder, io.obrelia.axonserver.grpc.SerializedObjectOrBuilder>
        getInternalEventFieldBuilder() {
            if (internalEventBuilder_ == null) {
                if (!(requestCase_ == 40)) {
                    request_ = io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance();
                }
                internalEventBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.SerializedObject, io.obrelia.axonserver.grpc.SerializedObject.Builder, io.obrelia.axonserver.grpc.SerializedObjectOrBuilder>(
                        (io.obrelia.axonserver.grpc.SerializedObject) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 40;
            onChanged();;
            return internalEventBuilder_;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        @java.lang.Override
        public boolean hasUpdateLicense() {
            return requestCase_ == 41;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.UpdateLicense getUpdateLicense() {
            if (updateLicenseBuilder_ == null) {
                if (requestCase_ == 41) {
                    return (io.obrelia.axonserver.grpc.internal.UpdateLicense) request_;
                }
                return io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance();
            } else {
                if (requestCase_ == 41) {
                    return updateLicenseBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public Builder setUpdateLicense(io.obrelia.axonserver.grpc.internal.UpdateLicense value) {
            if (updateLicenseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // The value is stored as given, not copied, and this member becomes selected.
                request_ = value;
                onChanged();
            } else {
                updateLicenseBuilder_.setMessage(value);
            }
            requestCase_ = 41;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public Builder setUpdateLicense(
                io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder builderForValue) {
            if (updateLicenseBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                updateLicenseBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 41;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public Builder mergeUpdateLicense(io.obrelia.axonserver.grpc.internal.UpdateLicense value) {
            if (updateLicenseBuilder_ == null) {
                // The identity comparison is against the shared UpdateLicense default. A
                // separately built empty message would take the merge path instead.
                if (requestCase_ == 41 &&
                        request_ != io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.internal.UpdateLicense.newBuilder((io.obrelia.axonserver.grpc.internal.UpdateLicense) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 41) {
                    updateLicenseBuilder_.mergeFrom(value);
                } else {
                    updateLicenseBuilder_.setMessage(value);
                }
            }
            requestCase_ = 41;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public Builder clearUpdateLicense() {
            if (updateLicenseBuilder_ == null) {
                if (requestCase_ == 41) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 41) {
                    requestCase_ = 0;
                    request_ = null;
                }
                updateLicenseBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder getUpdateLicenseBuilder() {
            return getUpdateLicenseFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.UpdateLicenseOrBuilder getUpdateLicenseOrBuilder() {
            // Gives a live view while a field builder exists, otherwise the stored message or the
            // empty default.
            if ((requestCase_ == 41) && (updateLicenseBuilder_ != null)) {
                return updateLicenseBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 41) {
                    return (io.obrelia.axonserver.grpc.internal.UpdateLicense) request_;
                }
                return io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.UpdateLicense, io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder, io.obrelia.axonserver.grpc.internal.UpdateLicenseOrBuilder>
        getUpdateLicenseFieldBuilder() {
            if (updateLicenseBuilder_ == null) {
                // Seeds with the empty default when case 41 is not selected, dropping any other
                // member. This is the same rule as for the other field builders.
                if (!(requestCase_ == 41)) {
                    request_ = io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance();
                }
                updateLicenseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.internal.UpdateLicense, io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder, io.obrelia.axonserver.grpc.internal.UpdateLicenseOrBuilder>(
                        (io.obrelia.axonserver.grpc.internal.UpdateLicense) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 41;
            onChanged();;
            return updateLicenseBuilder_;
        }
        @java.lang.Override
        public final Builder setUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Overridden only to narrow the return type to this Builder so calls can be chained.
            return super.setUnknownFields(unknownFields);
        }

        @java.lang.Override
        public final Builder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Same as setUnknownFields: this only narrows the return type for chaining.
            return super.mergeUnknownFields(unknownFields);
        }
}

    public static io.obrelia.axonserver.grpc.internal.ConnectorCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A single stateless parser instance is shared by parser() and getParserForType().
     */
    private static final com.google.protobuf.Parser<ConnectorCommand>
            PARSER = new com.google.protobuf.AbstractParser<ConnectorCommand>() {
        @java.lang.Override
        public ConnectorCommand parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // A fresh builder is used for each parse, so no state is shared between parse calls on
            // this parser.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partially read message is attached to the exception so callers can inspect
                // what was decoded before the failure.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
                // Missing required fields surface as an InvalidProtocolBufferException, so callers
                // only need to handle one checked type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // Other I/O failures from the stream are wrapped the same way and also carry the
                // partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial is used because this is the partial parse path. Checking for
            // uninitialised fields is left to the caller.
            return builder.buildPartial();
        }
    };

    public static com.google.protobuf.Parser<ConnectorCommand> parser() {
        return PARSER;
    }

    @java.lang.Override
    public com.google.protobuf.Parser<ConnectorCommand> getParserForType() {
        return PARSER;
    }

    @java.lang.Override
    public io.obrelia.axonserver.grpc.internal.ConnectorCommand getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
