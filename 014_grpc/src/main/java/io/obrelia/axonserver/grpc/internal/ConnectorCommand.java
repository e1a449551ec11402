package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;

import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder;

public final class ConnectorCommand extends
    GeneratedMessageV3 implements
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

  // Oneof state: the number of the set request variant (0 when none) and its value.
  private int requestCase_ = 0;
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

}
