/*
 * Immutable protobuf envelope that carries one of eighteen nested payloads over a two-way stream
 * between server nodes: acknowledgements, forwarded commands and queries with their responses,
 * query completion, cancellation and flow control, metrics, processor status, internal events,
 * license, client and node notices, and internal flow control. The int messageCase_ records which
 * payload is present and message_ holds it. Every accessor, writeTo, getSerializedSize, equals and
 * hashCode works from that number. Instances come from the nested Builder, which keeps the same
 * pair plus one lazily created SingleFieldBuilderV3 per payload, or from PARSER, which runs wire
 * bytes through Builder.mergeFrom and then buildPartial. Getters for an absent payload return that
 * type's default instance, never null.
 */
package io.obrelia.axonserver.grpc.internal;

import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.InstructionAckOrBuilder;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder;

/**
 * Wrapper for bidirectional stream between AxonServer nodes.
 * Message type indicates which field should be handled.
 * Aggregates several message types, including preexisting ones, for convenience.
 * <p>
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.BiDiStreamMessage}
 */
public final class BiDiStreamMessage extends com.google.protobuf.GeneratedMessageV3
        implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.BiDiStreamMessage)
        BiDiStreamMessageOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use BiDiStreamMessage.newBuilder() to construct.
    private BiDiStreamMessage(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        // Called only from Builder.buildPartial, which then copies messageCase_ and message_ in
        // directly through buildPartialOneofs. The superclass constructor takes over the builder's
        // unknown fields, so fields this code does not recognise survive from parse to rewrite.
        super(builder);
    }
    /**
     * Leaves messageCase_ at 0 and message_ null, the empty state shared by DEFAULT_INSTANCE and
     * every instance made through newInstance.
     */
    private BiDiStreamMessage() {
    }

    /**
     * Hook the protobuf runtime calls when it needs a blank instance of this type. It returns a
     * fresh empty message rather than DEFAULT_INSTANCE, so the caller may fill it without touching
     * the shared singleton.
     */
    @Override
    protected Object newInstance(com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new BiDiStreamMessage();
    }

    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        // The descriptor lives in the InternalApi holder class. hashCode mixes it in, so messages
        // of different types with equal contents still tend to hash apart.
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_BiDiStreamMessage_descriptor;
    }

    @Override
    protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // The accessor table backs the reflective API (getField, setField and similar calls by
        // FieldDescriptor). ensureFieldAccessorsInitialized binds the message and Builder classes
        // on first use, so later calls only return the prepared table.
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_BiDiStreamMessage_fieldAccessorTable
                .ensureFieldAccessorsInitialized(BiDiStreamMessage.class, BiDiStreamMessage.Builder.class);
    }

    /**
     * Field number of the payload currently held, or 0 for none. Only the literals 0 through 18
     * are ever stored here, either directly or copied from a Builder that follows the same rule,
     * so MessageCase.forNumber never returns null for it.
     */
    private int messageCase_ = 0;
    /**
     * Holds the payload whose concrete class matches messageCase_, for example a NodeMetrics when
     * the case is 11, and null when the case is 0. Every accessor and writeTo casts on the
     * strength of that pairing, so the two fields must always be assigned together.
     */
    private Object message_;

    /**
     * Protobuf enum {@code io.obrelia.axonserver.grpc.internal.BiDiStreamMessage.MessageCase}
     */
    public enum MessageCase implements com.google.protobuf.Internal.EnumLite,
            com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
        /**
         * Each constant's value is the protobuf field number of its payload. MESSAGE_NOT_SET is
         * declared last but numbered 0, so ordinal() and getNumber() disagree: CONFIRMATION has
         * ordinal 0 but number 1. Any stored or transmitted form must use getNumber.
         */
        CONFIRMATION(1),
        COMMAND(2),
        COMMAND_RESPONSE(3),
        QUERY(4),
        SUBSCRIPTION_QUERY_REQUEST(5),
        QUERY_RESPONSE(6),
        SUBSCRIPTION_QUERY_RESPONSE(7),
        QUERY_COMPLETE(8),
        QUERY_CANCELLATION(9),
        QUERY_FLOW_CONTROL(10),
        METRICS(11),
        CLIENT_EVENT_PROCESSOR_STATUS(12),
        REQUEST_PROCESSOR_STATUS(13),
        INTERNAL_EVENT(14),
        UPDATE_LICENSE(15),
        CLIENT_STATUS(16),
        NODE_INFO(17),
        FLOW_CONTROL(18),
        /**
         * The case reported by a freshly built, cleared or default message, and by a parsed
         * message whose input held none of the eighteen payload fields.
         */
        MESSAGE_NOT_SET(0);
        private final int value;

        /**
         * Binds each constant to its field number. The value never changes after class load.
         */
        private MessageCase(int value) {
            this.value = value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static MessageCase valueOf(int value) {
            // Same lookup as forNumber, so it returns null for numbers it does not know instead of
            // throwing as Enum.valueOf(String) would.
            return forNumber(value);
        }

        public static MessageCase forNumber(int value) {
            // Maps a field number to its constant. Numbers outside 0 to 18 hit the default branch,
            // so forNumber(19) or forNumber(-1) gives null, and a caller passing numbers from
            // outside this class must check for that.
            switch (value) {
                case 1: return CONFIRMATION;
                case 2: return COMMAND;
                case 3: return COMMAND_RESPONSE;
                case 4: return QUERY;
                case 5: return SUBSCRIPTION_QUERY_REQUEST;
                case 6: return QUERY_RESPONSE;
                case 7: return SUBSCRIPTION_QUERY_RESPONSE;
                case 8: return QUERY_COMPLETE;
                case 9: return QUERY_CANCELLATION;
                case 10: return QUERY_FLOW_CONTROL;
                case 11: return METRICS;
                case 12: return CLIENT_EVENT_PROCESSOR_STATUS;
                case 13: return REQUEST_PROCESSOR_STATUS;
                case 14: return INTERNAL_EVENT;
                case 15: return UPDATE_LICENSE;
                case 16: return CLIENT_STATUS;
                case 17: return NODE_INFO;
                case 18: return FLOW_CONTROL;
                case 0: return MESSAGE_NOT_SET;
                default: return null;
            }
        }

        public int getNumber() {
            // Returns the field number, for example 17 for NODE_INFO, which is the number used in
            // the wire tag and in hashCode.
            return this.value;
        }
    };

    public MessageCase getMessageCase() {
        // Turns the stored number into a constant. Because messageCase_ only ever holds 0 to 18,
        // this never returns null, which equals relies on when it calls equals on the result.
        return MessageCase.forNumber(
                messageCase_);
    }

    /**
     * The field numbers are mixed into hashCode. On the wire field 1 is written with tag (1 << 3)
     * | 2 = 10, the low 2 marking a length-delimited nested message, and that is the tag the
     * Builder's parse loop matches.
     */
    public static final int CONFIRMATION_FIELD_NUMBER = 1;
    /**
     * <pre>
     * Confirmation
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     *
     * @return Whether the confirmation field is set.
     */
    @Override
    public boolean hasConfirmation() {
        // Only the case number is tested, not the content. A message carrying an InstructionAck
        // with every field at its default still reports true here, because presence is recorded in
        // messageCase_.
        return messageCase_ == 1;
    }

    /**
     * <pre>
     * Confirmation
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     *
     * @return The confirmation.
     */
    @Override
    public InstructionAck getConfirmation() {
        // When another payload is active this gives the shared InstructionAck default instance
        // rather than null. So a caller must use hasConfirmation to tell an absent acknowledgement
        // from a present but empty one.
        if (messageCase_ == 1) {
            return (InstructionAck) message_;
        }
        return InstructionAck.getDefaultInstance();
    }

    /**
     * <pre>
     * Confirmation
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
     */
    @Override
    public InstructionAckOrBuilder getConfirmationOrBuilder() {
        // On the immutable message this returns the same object getConfirmation would. The
        // OrBuilder return type exists so the Builder can hand back a live view of its nested
        // builder through the same interface.
        if (messageCase_ == 1) {
            return (InstructionAck) message_;
        }
        return InstructionAck.getDefaultInstance();
    }

    /**
     * Wire tag for field 2 is (2 << 3) | 2 = 18. writeTo emits it, then a length varint, then the
     * encoded ForwardedCommand.
     */
    public static final int COMMAND_FIELD_NUMBER = 2;
    /**
     * <pre>
     * Forwarded (serialized) command for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     *
     * @return Whether the command field is set.
     */
    @Override
    public boolean hasCommand() {
        // Turns false as soon as any other payload is set on the builder this message came from,
        // because the eighteen fields share one slot.
        return messageCase_ == 2;
    }

    /**
     * <pre>
     * Forwarded (serialized) command for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     *
     * @return The command.
     */
    @Override
    public ForwardedCommand getCommand() {
        // The cast holds because buildPartialOneofs copies messageCase_ and message_ together, and
        // case 2 is only ever paired with a ForwardedCommand.
        if (messageCase_ == 2) {
            return (ForwardedCommand) message_;
        }
        return ForwardedCommand.getDefaultInstance();
    }

    /**
     * <pre>
     * Forwarded (serialized) command for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
     */
    @Override
    public ForwardedCommandOrBuilder getCommandOrBuilder() {
        // Read-only view of the same payload object. Nothing the caller does through this
        // interface can change the message.
        if (messageCase_ == 2) {
            return (ForwardedCommand) message_;
        }
        return ForwardedCommand.getDefaultInstance();
    }

    /**
     * Tag (3 << 3) | 2 = 26 marks a ForwardedCommandResponse on the wire.
     */
    public static final int COMMAND_RESPONSE_FIELD_NUMBER = 3;
    /**
     * <pre>
     * Forwarded (serialized) command response
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
     *
     * @return Whether the commandResponse field is set.
     */
    @Override
    public boolean hasCommandResponse() {
        // A message built for a command response answers true here and false to hasCommand, even
        // though both payloads relate to commands.
        return messageCase_ == 3;
    }

    /**
     * <pre>
     * Forwarded (serialized) command response
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
     *
     * @return The commandResponse.
     */
    @Override
    public ForwardedCommandResponse getCommandResponse() {
        // Suppose this message carries a query (case 4). Then this returns
        // ForwardedCommandResponse.getDefaultInstance(), one shared object. Comparing it by
        // identity tells only that this getter fell back, not that the field was absent on the
        // wire.
        if (messageCase_ == 3) {
            return (ForwardedCommandResponse) message_;
        }
        return ForwardedCommandResponse.getDefaultInstance();
    }

    /**
     * <pre>
     * Forwarded (serialized) command response
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
     */
    @Override
    public ForwardedCommandResponseOrBuilder getCommandResponseOrBuilder() {
        // Returns the stored response itself when case 3 is active, otherwise the default
        // instance, with no copying.
        if (messageCase_ == 3) {
            return (ForwardedCommandResponse) message_;
        }
        return ForwardedCommandResponse.getDefaultInstance();
    }

    /**
     * Tag (4 << 3) | 2 = 34 identifies a forwarded query.
     */
    public static final int QUERY_FIELD_NUMBER = 4;
    /**
     * <pre>
     * Forwarded (serialized) query for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     *
     * @return Whether the query field is set.
     */
    @Override
    public boolean hasQuery() {
        // True only for case 4. A subscription query request is case 5 and does not count as a
        // query here.
        return messageCase_ == 4;
    }

    /**
     * <pre>
     * Forwarded (serialized) query for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     *
     * @return The query.
     */
    @Override
    public ForwardedQuery getQuery() {
        // Falls back to the ForwardedQuery default instance for any case other than 4, including
        // case 0.
        if (messageCase_ == 4) {
            return (ForwardedQuery) message_;
        }
        return ForwardedQuery.getDefaultInstance();
    }

    /**
     * <pre>
     * Forwarded (serialized) query for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
     */
    @Override
    public ForwardedQueryOrBuilder getQueryOrBuilder() {
        // Same branch as getQuery, typed as the read-only interface.
        if (messageCase_ == 4) {
            return (ForwardedQuery) message_;
        }
        return ForwardedQuery.getDefaultInstance();
    }

    /**
     * Tag (5 << 3) | 2 = 42 identifies a subscription query request.
     */
    public static final int SUBSCRIPTION_QUERY_REQUEST_FIELD_NUMBER = 5;
    /**
     * <pre>
     * Forwarded (serialized) (control) message for subscription query for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
     *
     * @return Whether the subscriptionQueryRequest field is set.
     */
    @Override
    public boolean hasSubscriptionQueryRequest() {
        // Distinct from hasQuery and hasSubscriptionQueryResponse. Each of the three tests its own
        // case number: 4, 5 and 7.
        return messageCase_ == 5;
    }

    /**
     * <pre>
     * Forwarded (serialized) (control) message for subscription query for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
     *
     * @return The subscriptionQueryRequest.
     */
    @Override
    public ForwardedSubscriptionQueryRequest getSubscriptionQueryRequest() {
        if (messageCase_ == 5) {
            // The cast is to ForwardedSubscriptionQueryRequest, which only case 5 stores.
            return (ForwardedSubscriptionQueryRequest) message_;
        }
        return ForwardedSubscriptionQueryRequest.getDefaultInstance();
    }

    /**
     * <pre>
     * Forwarded (serialized) (control) message for subscription query for other node to handle
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
     */
    @Override
    public ForwardedSubscriptionQueryRequestOrBuilder getSubscriptionQueryRequestOrBuilder() {
        // Returns the held request for case 5 and the shared default instance otherwise.
        if (messageCase_ == 5) {
            return (ForwardedSubscriptionQueryRequest) message_;
        }
        return ForwardedSubscriptionQueryRequest.getDefaultInstance();
    }

    /**
     * Tag (6 << 3) | 2 = 50 identifies a forwarded query response.
     */
    public static final int QUERY_RESPONSE_FIELD_NUMBER = 6;
    /**
     * <pre>
     * Forwarded (serialized) query response for query initiator
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
     *
     * @return Whether the queryResponse field is set.
     */
    @Override
    public boolean hasQueryResponse() {
        // True only while case 6 holds. Any later set of another payload on the builder drops the
        // response.
        return messageCase_ == 6;
    }

    /**
     * <pre>
     * Forwarded (serialized) query response for query initiator
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
     *
     * @return The queryResponse.
     */
    @Override
    public ForwardedQueryResponse getQueryResponse() {
        // For a message in any other case, including one that just completed a query (case 8),
        // this yields the empty default response.
        if (messageCase_ == 6) {
            return (ForwardedQueryResponse) message_;
        }
        return ForwardedQueryResponse.getDefaultInstance();
    }

    /**
     * <pre>
     * Forwarded (serialized) query response for query initiator
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
     */
    @Override
    public ForwardedQueryResponseOrBuilder getQueryResponseOrBuilder() {
        // Returns the message's own stored object, typed as the read-only view.
        if (messageCase_ == 6) {
            return (ForwardedQueryResponse) message_;
        }
        return ForwardedQueryResponse.getDefaultInstance();
    }

    /**
     * Field 7 reuses SubscriptionQueryResponse from the query package rather than a wrapper type.
     * Its tag is (7 << 3) | 2 = 58.
     */
    public static final int SUBSCRIPTION_QUERY_RESPONSE_FIELD_NUMBER = 7;
    /**
     * <pre>
     * Forwarded (serialized) query subscription response for query initiator
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
     *
     * @return Whether the subscriptionQueryResponse field is set.
     */
    @Override
    public boolean hasSubscriptionQueryResponse() {
        // Reports case 7 only. A forwarded subscription query request (case 5) does not make this
        // true.
        return messageCase_ == 7;
    }

    /**
     * <pre>
     * Forwarded (serialized) query subscription response for query initiator
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
     *
     * @return The subscriptionQueryResponse.
     */
    @Override
    public SubscriptionQueryResponse getSubscriptionQueryResponse() {
        if (messageCase_ == 7) {
            // The stored payload is an imported type, so the cast is to the query package's
            // SubscriptionQueryResponse.
            return (SubscriptionQueryResponse) message_;
        }
        return SubscriptionQueryResponse.getDefaultInstance();
    }

    /**
     * <pre>
     * Forwarded (serialized) query subscription response for query initiator
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
     */
    @Override
    public SubscriptionQueryResponseOrBuilder getSubscriptionQueryResponseOrBuilder() {
        // Gives the shared SubscriptionQueryResponse default instance when another case is active.
        if (messageCase_ == 7) {
            return (SubscriptionQueryResponse) message_;
        }
        return SubscriptionQueryResponse.getDefaultInstance();
    }

    /**
     * Tag (8 << 3) | 2 = 66 marks a QueryComplete payload.
     */
    public static final int QUERY_COMPLETE_FIELD_NUMBER = 8;
    /**
     * <pre>
     * End of query
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
     *
     * @return Whether the queryComplete field is set.
     */
    @Override
    public boolean hasQueryComplete() {
        // Presence only. A QueryComplete with all fields at their defaults still reports true when
        // case 8 is set.
        return messageCase_ == 8;
    }

    /**
     * <pre>
     * End of query
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
     *
     * @return The queryComplete.
     */
    @Override
    public QueryComplete getQueryComplete() {
        // Other cases get the QueryComplete default instance, so read the case first to tell the
        // two apart.
        if (messageCase_ == 8) {
            return (QueryComplete) message_;
        }
        return QueryComplete.getDefaultInstance();
    }

    /**
     * <pre>
     * End of query
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
     */
    @Override
    public QueryCompleteOrBuilder getQueryCompleteOrBuilder() {
        // Returns the same instance getQueryComplete would for this message.
        if (messageCase_ == 8) {
            return (QueryComplete) message_;
        }
        return QueryComplete.getDefaultInstance();
    }

    /**
     * Tag (9 << 3) | 2 = 74 marks a query cancellation.
     */
    public static final int QUERY_CANCELLATION_FIELD_NUMBER = 9;
    /**
     * <pre>
     * query cancellation
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
     *
     * @return Whether the queryCancellation field is set.
     */
    @Override
    public boolean hasQueryCancellation() {
        // True only while case 9 is the active payload.
        return messageCase_ == 9;
    }

    /**
     * <pre>
     * query cancellation
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
     *
     * @return The queryCancellation.
     */
    @Override
    public ForwardedQueryCancellation getQueryCancellation() {
        // Falls back to the shared ForwardedQueryCancellation default instance for any other case.
        if (messageCase_ == 9) {
            return (ForwardedQueryCancellation) message_;
        }
        return ForwardedQueryCancellation.getDefaultInstance();
    }

    /**
     * <pre>
     * query cancellation
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
     */
    @Override
    public ForwardedQueryCancellationOrBuilder getQueryCancellationOrBuilder() {
        // Read-only access to the cancellation without copying it.
        if (messageCase_ == 9) {
            return (ForwardedQueryCancellation) message_;
        }
        return ForwardedQueryCancellation.getDefaultInstance();
    }

    /**
     * Tag (10 << 3) | 2 = 82. This per-query flow control is separate from the internal flow
     * control in field 18.
     */
    public static final int QUERY_FLOW_CONTROL_FIELD_NUMBER = 10;
    /**
     * <pre>
     * query flow control
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
     *
     * @return Whether the queryFlowControl field is set.
     */
    @Override
    public boolean hasQueryFlowControl() {
        // Case 10 only. An InternalFlowControl payload (case 18) does not make this true.
        return messageCase_ == 10;
    }

    /**
     * <pre>
     * query flow control
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
     *
     * @return The queryFlowControl.
     */
    @Override
    public ForwardedQueryFlowControl getQueryFlowControl() {
        // Returns the ForwardedQueryFlowControl default instance for all cases other than 10.
        if (messageCase_ == 10) {
            return (ForwardedQueryFlowControl) message_;
        }
        return ForwardedQueryFlowControl.getDefaultInstance();
    }

    /**
     * <pre>
     * query flow control
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
     */
    @Override
    public ForwardedQueryFlowControlOrBuilder getQueryFlowControlOrBuilder() {
        // Same object as getQueryFlowControl, typed as the read-only interface.
        if (messageCase_ == 10) {
            return (ForwardedQueryFlowControl) message_;
        }
        return ForwardedQueryFlowControl.getDefaultInstance();
    }

    /**
     * Tag (11 << 3) | 2 = 90 identifies a NodeMetrics payload.
     */
    public static final int METRICS_FIELD_NUMBER = 11;
    /**
     * <pre>
     * metrics
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
     *
     * @return Whether the metrics field is set.
     */
    @Override
    public boolean hasMetrics() {
        // True only when the held payload is metrics, case 11.
        return messageCase_ == 11;
    }

    /**
     * <pre>
     * metrics
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
     *
     * @return The metrics.
     */
    @Override
    public NodeMetrics getMetrics() {
        // When not in case 11 this gives the NodeMetrics default instance.
        if (messageCase_ == 11) {
            return (NodeMetrics) message_;
        }
        return NodeMetrics.getDefaultInstance();
    }

    /**
     * <pre>
     * metrics
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
     */
    @Override
    public NodeMetricsOrBuilder getMetricsOrBuilder() {
        // Read-only view of the metrics payload.
        if (messageCase_ == 11) {
            return (NodeMetrics) message_;
        }
        return NodeMetrics.getDefaultInstance();
    }

    /**
     * Tag (12 << 3) | 2 = 98 marks a ClientEventProcessorStatus payload.
     */
    public static final int CLIENT_EVENT_PROCESSOR_STATUS_FIELD_NUMBER = 12;
    /**
     * <pre>
     * tracking event processor state exchange
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
     *
     * @return Whether the clientEventProcessorStatus field is set.
     */
    @Override
    public boolean hasClientEventProcessorStatus() {
        // Tests case 12 only. Case 13 carries a ClientEventProcessor under a similar name and is
        // not matched.
        return messageCase_ == 12;
    }

    /**
     * <pre>
     * tracking event processor state exchange
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
     *
     * @return The clientEventProcessorStatus.
     */
    @Override
    public ClientEventProcessorStatus getClientEventProcessorStatus() {
        // The cast is to ClientEventProcessorStatus. Case 13 stores a different class,
        // ClientEventProcessor.
        if (messageCase_ == 12) {
            return (ClientEventProcessorStatus) message_;
        }
        return ClientEventProcessorStatus.getDefaultInstance();
    }

    /**
     * <pre>
     * tracking event processor state exchange
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
     */
    @Override
    public ClientEventProcessorStatusOrBuilder getClientEventProcessorStatusOrBuilder() {
        // Returns the held status or the shared default instance.
        if (messageCase_ == 12) {
            return (ClientEventProcessorStatus) message_;
        }
        return ClientEventProcessorStatus.getDefaultInstance();
    }

    /**
     * Field 13 is named for a status request but holds a ClientEventProcessor, not the
     * ClientEventProcessorStatus of field 12. Its tag is (13 << 3) | 2 = 106.
     */
    public static final int REQUEST_PROCESSOR_STATUS_FIELD_NUMBER = 13;
    /**
     * <pre>
     * request (new leader) status
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
     *
     * @return Whether the requestProcessorStatus field is set.
     */
    @Override
    public boolean hasRequestProcessorStatus() {
        // Case 13 only, independent of hasClientEventProcessorStatus.
        return messageCase_ == 13;
    }

    /**
     * <pre>
     * request (new leader) status
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
     *
     * @return The requestProcessorStatus.
     */
    @Override
    public ClientEventProcessor getRequestProcessorStatus() {
        // Casts to ClientEventProcessor, because that is the class stored under case 13.
        if (messageCase_ == 13) {
            return (ClientEventProcessor) message_;
        }
        return ClientEventProcessor.getDefaultInstance();
    }

    /**
     * <pre>
     * request (new leader) status
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
     */
    @Override
    public ClientEventProcessorOrBuilder getRequestProcessorStatusOrBuilder() {
        // Gives the ClientEventProcessor default instance for any other case.
        if (messageCase_ == 13) {
            return (ClientEventProcessor) message_;
        }
        return ClientEventProcessor.getDefaultInstance();
    }

    /**
     * Field 14 reuses the shared SerializedObject type. Its tag is (14 << 3) | 2 = 114.
     */
    public static final int INTERNAL_EVENT_FIELD_NUMBER = 14;
    /**
     * <pre>
     * internal event to be published
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
     *
     * @return Whether the internalEvent field is set.
     */
    @Override
    public boolean hasInternalEvent() {
        // True only when case 14 holds a SerializedObject.
        return messageCase_ == 14;
    }

    /**
     * <pre>
     * internal event to be published
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
     *
     * @return The internalEvent.
     */
    @Override
    public SerializedObject getInternalEvent() {
        // When another payload is active this gives SerializedObject.getDefaultInstance() rather
        // than null.
        if (messageCase_ == 14) {
            return (SerializedObject) message_;
        }
        return SerializedObject.getDefaultInstance();
    }

    /**
     * <pre>
     * internal event to be published
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
     */
    @Override
    public SerializedObjectOrBuilder getInternalEventOrBuilder() {
        // Read-only view of the held SerializedObject.
        if (messageCase_ == 14) {
            return (SerializedObject) message_;
        }
        return SerializedObject.getDefaultInstance();
    }

    /**
     * Tag (15 << 3) | 2 = 122 is the highest tag here that fits in one varint byte, since 122 is
     * below 128.
     */
    public static final int UPDATE_LICENSE_FIELD_NUMBER = 15;
    /**
     * <pre>
     * to notify other nodes of a new license file
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
     *
     * @return Whether the updateLicense field is set.
     */
    @Override
    public boolean hasUpdateLicense() {
        // Case 15 only.
        return messageCase_ == 15;
    }

    /**
     * <pre>
     * to notify other nodes of a new license file
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
     *
     * @return The updateLicense.
     */
    @Override
    public UpdateLicense getUpdateLicense() {
        // Falls back to the UpdateLicense default instance for any other case.
        if (messageCase_ == 15) {
            return (UpdateLicense) message_;
        }
        return UpdateLicense.getDefaultInstance();
    }

    /**
     * <pre>
     * to notify other nodes of a new license file
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
     */
    @Override
    public UpdateLicenseOrBuilder getUpdateLicenseOrBuilder() {
        // Same object getUpdateLicense returns, typed as the read-only interface.
        if (messageCase_ == 15) {
            return (UpdateLicense) message_;
        }
        return UpdateLicense.getDefaultInstance();
    }

    /**
     * Tag (16 << 3) | 2 = 130 exceeds 127, so from this field on the tag takes two varint bytes on
     * the wire. The parse loop still matches it as the decoded int 130.
     */
    public static final int CLIENT_STATUS_FIELD_NUMBER = 16;
    /**
     * <pre>
     * to notify other nodes of client connects/disconnects
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
     *
     * @return Whether the clientStatus field is set.
     */
    @Override
    public boolean hasClientStatus() {
        // True only for case 16.
        return messageCase_ == 16;
    }

    /**
     * <pre>
     * to notify other nodes of client connects/disconnects
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
     *
     * @return The clientStatus.
     */
    @Override
    public ClientStatus getClientStatus() {
        // Gives the shared ClientStatus default instance when another case is active.
        if (messageCase_ == 16) {
            return (ClientStatus) message_;
        }
        return ClientStatus.getDefaultInstance();
    }

    /**
     * <pre>
     * to notify other nodes of client connects/disconnects
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
     */
    @Override
    public ClientStatusOrBuilder getClientStatusOrBuilder() {
        // Read-only access to the held ClientStatus.
        if (messageCase_ == 16) {
            return (ClientStatus) message_;
        }
        return ClientStatus.getDefaultInstance();
    }

    /**
     * Tag (17 << 3) | 2 = 138, written as two varint bytes.
     */
    public static final int NODE_INFO_FIELD_NUMBER = 17;
    /**
     * <pre>
     * to notify other nodes of node info changes
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
     *
     * @return Whether the nodeInfo field is set.
     */
    @Override
    public boolean hasNodeInfo() {
        // True only while case 17 is active.
        return messageCase_ == 17;
    }

    /**
     * <pre>
     * to notify other nodes of node info changes
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
     *
     * @return The nodeInfo.
     */
    @Override
    public NodeInfo getNodeInfo() {
        // For all other cases this returns the NodeInfo default instance.
        if (messageCase_ == 17) {
            return (NodeInfo) message_;
        }
        return NodeInfo.getDefaultInstance();
    }

    /**
     * <pre>
     * to notify other nodes of node info changes
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
     */
    @Override
    public NodeInfoOrBuilder getNodeInfoOrBuilder() {
        // Same object as getNodeInfo for this message.
        if (messageCase_ == 17) {
            return (NodeInfo) message_;
        }
        return NodeInfo.getDefaultInstance();
    }

    /**
     * Tag (18 << 3) | 2 = 146, the highest payload tag here and also two bytes long.
     */
    public static final int FLOW_CONTROL_FIELD_NUMBER = 18;
    /**
     * <pre>
     * internal flow control
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
     *
     * @return Whether the flowControl field is set.
     */
    @Override
    public boolean hasFlowControl() {
        // Case 18 only. The per-query flow control of case 10 is a different payload.
        return messageCase_ == 18;
    }

    /**
     * <pre>
     * internal flow control
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
     *
     * @return The flowControl.
     */
    @Override
    public InternalFlowControl getFlowControl() {
        // Falls back to the InternalFlowControl default instance for any other case.
        if (messageCase_ == 18) {
            return (InternalFlowControl) message_;
        }
        return InternalFlowControl.getDefaultInstance();
    }

    /**
     * <pre>
     * internal flow control
     * </pre>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
     */
    @Override
    public InternalFlowControlOrBuilder getFlowControlOrBuilder() {
        // Read-only view of the held InternalFlowControl.
        if (messageCase_ == 18) {
            return (InternalFlowControl) message_;
        }
        return InternalFlowControl.getDefaultInstance();
    }

    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means computed as true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // None of the payload fields is checked, so the first call stores 1 and returns true, and
        // later calls return at the first test.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
        // Exactly one branch at most can match messageCase_, so at most one payload is written.
        // For example, case 11 writes tag 90, the byte length of the NodeMetrics as a varint, then
        // its bytes. Case 0 writes no payload.
        if (messageCase_ == 1) {
            output.writeMessage(1, (InstructionAck) message_);
        }
        if (messageCase_ == 2) {
            output.writeMessage(2, (ForwardedCommand) message_);
        }
        if (messageCase_ == 3) {
            output.writeMessage(3, (ForwardedCommandResponse) message_);
        }
        if (messageCase_ == 4) {
            output.writeMessage(4, (ForwardedQuery) message_);
        }
        if (messageCase_ == 5) {
            output.writeMessage(5, (ForwardedSubscriptionQueryRequest) message_);
        }
        if (messageCase_ == 6) {
            output.writeMessage(6, (ForwardedQueryResponse) message_);
        }
        if (messageCase_ == 7) {
            output.writeMessage(7, (SubscriptionQueryResponse) message_);
        }
        if (messageCase_ == 8) {
            output.writeMessage(8, (QueryComplete) message_);
        }
        if (messageCase_ == 9) {
            output.writeMessage(9, (ForwardedQueryCancellation) message_);
        }
        if (messageCase_ == 10) {
            output.writeMessage(10, (ForwardedQueryFlowControl) message_);
        }
        if (messageCase_ == 11) {
            output.writeMessage(11, (NodeMetrics) message_);
        }
        if (messageCase_ == 12) {
            output.writeMessage(12, (ClientEventProcessorStatus) message_);
        }
        if (messageCase_ == 13) {
            output.writeMessage(13, (ClientEventProcessor) message_);
        }
        if (messageCase_ == 14) {
            output.writeMessage(14, (SerializedObject) message_);
        }
        if (messageCase_ == 15) {
            output.writeMessage(15, (UpdateLicense) message_);
        }
        if (messageCase_ == 16) {
            output.writeMessage(16, (ClientStatus) message_);
        }
        if (messageCase_ == 17) {
            output.writeMessage(17, (NodeInfo) message_);
        }
        if (messageCase_ == 18) {
            output.writeMessage(18, (InternalFlowControl) message_);
        }
        // Unknown fields are written last, so fields kept from parsing are emitted again
        // unchanged.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1. The cached value stays valid because the message never
        // changes after construction.
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        // computeMessageSize adds the tag size, the length varint size and the nested size. For a
        // 200-byte NodeInfo under field 17: tag 138 takes 2 bytes, length 200 takes 2 bytes, total
        // 204.
        if (messageCase_ == 1) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, (InstructionAck) message_);
        }
        if (messageCase_ == 2) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, (ForwardedCommand) message_);
        }
        if (messageCase_ == 3) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, (ForwardedCommandResponse) message_);
        }
        if (messageCase_ == 4) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, (ForwardedQuery) message_);
        }
        if (messageCase_ == 5) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, (ForwardedSubscriptionQueryRequest) message_);
        }
        if (messageCase_ == 6) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, (ForwardedQueryResponse) message_);
        }
        if (messageCase_ == 7) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, (SubscriptionQueryResponse) message_);
        }
        if (messageCase_ == 8) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(8, (QueryComplete) message_);
        }
        if (messageCase_ == 9) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(9, (ForwardedQueryCancellation) message_);
        }
        if (messageCase_ == 10) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(10, (ForwardedQueryFlowControl) message_);
        }
        if (messageCase_ == 11) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(11, (NodeMetrics) message_);
        }
        if (messageCase_ == 12) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(12, (ClientEventProcessorStatus) message_);
        }
        if (messageCase_ == 13) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(13, (ClientEventProcessor) message_);
        }
        if (messageCase_ == 14) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(14, (SerializedObject) message_);
        }
        if (messageCase_ == 15) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(15, (UpdateLicense) message_);
        }
        if (messageCase_ == 16) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(16, (ClientStatus) message_);
        }
        if (messageCase_ == 17) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(17, (NodeInfo) message_);
        }
        if (messageCase_ == 18) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(18, (InternalFlowControl) message_);
        }
        // Adding the unknown fields keeps this total equal to the bytes writeTo emits, which
        // callers rely on when they size buffers in advance.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // The identity check skips all field comparison when a message is compared with itself.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BiDiStreamMessage)) {
            // Objects of any other class are handed to the superclass equals rather than rejected
            // outright here.
            return super.equals(obj);
        }
        BiDiStreamMessage other = (BiDiStreamMessage) obj;

        // Differing cases mean differing messages even if both payloads are default instances, so
        // a confirmation and a command never compare equal.
        if (!getMessageCase().equals(other.getMessageCase()))
            return false;
        // Only the active payload is compared, because the other seventeen getters would return
        // default instances on both sides anyway.
        switch (messageCase_) {
            case 1:
                if (!getConfirmation()
                        .equals(other.getConfirmation()))
                    return false;
                break;
            case 2:
                if (!getCommand()
                        .equals(other.getCommand()))
                    return false;
                break;
            case 3:
                if (!getCommandResponse()
                        .equals(other.getCommandResponse()))
                    return false;
                break;
            case 4:
                if (!getQuery()
                        .equals(other.getQuery()))
                    return false;
                break;
            case 5:
                if (!getSubscriptionQueryRequest()
                        .equals(other.getSubscriptionQueryRequest()))
                    return false;
                break;
            case 6:
                if (!getQueryResponse()
                        .equals(other.getQueryResponse()))
                    return false;
                break;
            case 7:
                if (!getSubscriptionQueryResponse()
                        .equals(other.getSubscriptionQueryResponse()))
                    return false;
                break;
            case 8:
                if (!getQueryComplete()
                        .equals(other.getQueryComplete()))
                    return false;
                break;
            case 9:
                if (!getQueryCancellation()
                        .equals(other.getQueryCancellation()))
                    return false;
                break;
            case 10:
                if (!getQueryFlowControl()
                        .equals(other.getQueryFlowControl()))
                    return false;
                break;
            case 11:
                if (!getMetrics()
                        .equals(other.getMetrics()))
                    return false;
                break;
            case 12:
                if (!getClientEventProcessorStatus()
                        .equals(other.getClientEventProcessorStatus()))
                    return false;
                break;
            case 13:
                if (!getRequestProcessorStatus()
                        .equals(other.getRequestProcessorStatus()))
                    return false;
                break;
            case 14:
                if (!getInternalEvent()
                        .equals(other.getInternalEvent()))
                    return false;
                break;
            case 15:
                if (!getUpdateLicense()
                        .equals(other.getUpdateLicense()))
                    return false;
                break;
            case 16:
                if (!getClientStatus()
                        .equals(other.getClientStatus()))
                    return false;
                break;
            case 17:
                if (!getNodeInfo()
                        .equals(other.getNodeInfo()))
                    return false;
                break;
            case 18:
                if (!getFlowControl()
                        .equals(other.getFlowControl()))
                    return false;
                break;
            // Two messages with no payload fall through here and are compared only on their
            // unknown fields.
            case 0:
            default:
        }
        // Unknown fields count toward equality, so two messages with the same payload differ if
        // one was parsed with extra fields.
        if (!getUnknownFields().equals(other.getUnknownFields()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A zero in memoizedHashCode stands for not yet computed. A computed hash of exactly zero
        // is therefore worked out again on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes, in order, the descriptor, the active field number and its payload hash, then the
        // unknown fields, each step multiplying the running value by a fixed prime. Equal messages
        // share case, payload and unknown fields, so they hash alike, which keeps this consistent
        // with equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        switch (messageCase_) {
            case 1:
                hash = (37 * hash) + CONFIRMATION_FIELD_NUMBER;
                hash = (53 * hash) + getConfirmation().hashCode();
                break;
            case 2:
                hash = (37 * hash) + COMMAND_FIELD_NUMBER;
                hash = (53 * hash) + getCommand().hashCode();
                break;
            case 3:
                hash = (37 * hash) + COMMAND_RESPONSE_FIELD_NUMBER;
                hash = (53 * hash) + getCommandResponse().hashCode();
                break;
            case 4:
                hash = (37 * hash) + QUERY_FIELD_NUMBER;
                hash = (53 * hash) + getQuery().hashCode();
                break;
            case 5:
                hash = (37 * hash) + SUBSCRIPTION_QUERY_REQUEST_FIELD_NUMBER;
                hash = (53 * hash) + getSubscriptionQueryRequest().hashCode();
                break;
            case 6:
                hash = (37 * hash) + QUERY_RESPONSE_FIELD_NUMBER;
                hash = (53 * hash) + getQueryResponse().hashCode();
                break;
            case 7:
                hash = (37 * hash) + SUBSCRIPTION_QUERY_RESPONSE_FIELD_NUMBER;
                hash = (53 * hash) + getSubscriptionQueryResponse().hashCode();
                break;
            case 8:
                hash = (37 * hash) + QUERY_COMPLETE_FIELD_NUMBER;
                hash = (53 * hash) + getQueryComplete().hashCode();
                break;
            case 9:
                hash = (37 * hash) + QUERY_CANCELLATION_FIELD_NUMBER;
                hash = (53 * hash) + getQueryCancellation().hashCode();
                break;
            case 10:
                hash = (37 * hash) + QUERY_FLOW_CONTROL_FIELD_NUMBER;
                hash = (53 * hash) + getQueryFlowControl().hashCode();
                break;
            case 11:
                hash = (37 * hash) + METRICS_FIELD_NUMBER;
                hash = (53 * hash) + getMetrics().hashCode();
                break;
            case 12:
                hash = (37 * hash) + CLIENT_EVENT_PROCESSOR_STATUS_FIELD_NUMBER;
                hash = (53 * hash) + getClientEventProcessorStatus().hashCode();
                break;
            case 13:
                hash = (37 * hash) + REQUEST_PROCESSOR_STATUS_FIELD_NUMBER;
                hash = (53 * hash) + getRequestProcessorStatus().hashCode();
                break;
            case 14:
                hash = (37 * hash) + INTERNAL_EVENT_FIELD_NUMBER;
                hash = (53 * hash) + getInternalEvent().hashCode();
                break;
            case 15:
                hash = (37 * hash) + UPDATE_LICENSE_FIELD_NUMBER;
                hash = (53 * hash) + getUpdateLicense().hashCode();
                break;
            case 16:
                hash = (37 * hash) + CLIENT_STATUS_FIELD_NUMBER;
                hash = (53 * hash) + getClientStatus().hashCode();
                break;
            case 17:
                hash = (37 * hash) + NODE_INFO_FIELD_NUMBER;
                hash = (53 * hash) + getNodeInfo().hashCode();
                break;
            case 18:
                hash = (37 * hash) + FLOW_CONTROL_FIELD_NUMBER;
                hash = (53 * hash) + getFlowControl().hashCode();
                break;
            // No payload means only the descriptor and unknown fields contribute to the hash.
            case 0:
            default:
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static BiDiStreamMessage parseFrom(java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every byte-based parseFrom goes through PARSER, which yields
        // InvalidProtocolBufferException on malformed input.
        return PARSER.parseFrom(data);
    }

    public static BiDiStreamMessage parseFrom(java.nio.ByteBuffer data,
                                              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BiDiStreamMessage parseFrom(com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BiDiStreamMessage parseFrom(com.google.protobuf.ByteString data,
                                              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BiDiStreamMessage parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BiDiStreamMessage parseFrom(byte[] data,
                                              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BiDiStreamMessage parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // parseWithIOException lets a read failure on the stream surface as an IOException rather
        // than as a protobuf parse error.
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static BiDiStreamMessage parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BiDiStreamMessage parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Delimited parsing reads a varint length prefix first, so several messages can follow
        // each other on one stream and each call reads only its own bytes.
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static BiDiStreamMessage parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static BiDiStreamMessage parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        // CodedInputStream overloads let a caller reuse one stream and its settings for several
        // reads.
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static BiDiStreamMessage parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Each call returns a new empty Builder, not one seeded from this message; use toBuilder
        // for that.
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder on DEFAULT_INSTANCE takes its shortcut, so this is simply a new empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(BiDiStreamMessage prototype) {
        // Seeds a new Builder with the prototype's case, payload and unknown fields through the
        // typed mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The identity test against DEFAULT_INSTANCE skips a merge that would copy nothing. Any
        // other message is copied into the new Builder by mergeFrom.
        return this == DEFAULT_INSTANCE
               ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        // Used when this message is nested in another builder: the parent link lets edits made
        // here mark the enclosing builder as changed.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * <pre>
     * Wrapper for bidirectional stream between AxonServer nodes.
     * Message type indicates which field should be handled.
     * Aggregates several message types, including preexisting ones, for convenience.
     * </pre>
     * <p>
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.BiDiStreamMessage}
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder>
            implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.BiDiStreamMessage)
            BiDiStreamMessageOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            // Same descriptor the message class returns, exposed on the Builder for reflective
            // callers.
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_BiDiStreamMessage_descriptor;
        }

        @Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // Same accessor table as the message, bound to both classes so reflective setters on
            // the Builder find their methods.
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_BiDiStreamMessage_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(BiDiStreamMessage.class,
                                                     BiDiStreamMessage.Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.internal.BiDiStreamMessage.newBuilder()
        private Builder() {

        }

        private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
            // The parent is notified through onChanged whenever this builder is edited.
            super(parent);
        }

        @Override
        public Builder clear() {
            // The superclass clear drops unknown fields before the payload state is reset below.
            super.clear();
            bitField0_ = 0;
            // Nested builders are cleared but kept. A later getXBuilder call reuses the same
            // object, so references a caller held earlier stay attached to this Builder.
            if (confirmationBuilder_ != null) {
                confirmationBuilder_.clear();
            }
            if (commandBuilder_ != null) {
                commandBuilder_.clear();
            }
            if (commandResponseBuilder_ != null) {
                commandResponseBuilder_.clear();
            }
            if (queryBuilder_ != null) {
                queryBuilder_.clear();
            }
            if (subscriptionQueryRequestBuilder_ != null) {
                subscriptionQueryRequestBuilder_.clear();
            }
            if (queryResponseBuilder_ != null) {
                queryResponseBuilder_.clear();
            }
            if (subscriptionQueryResponseBuilder_ != null) {
                subscriptionQueryResponseBuilder_.clear();
            }
            if (queryCompleteBuilder_ != null) {
                queryCompleteBuilder_.clear();
            }
            if (queryCancellationBuilder_ != null) {
                queryCancellationBuilder_.clear();
            }
            if (queryFlowControlBuilder_ != null) {
                queryFlowControlBuilder_.clear();
            }
            if (metricsBuilder_ != null) {
                metricsBuilder_.clear();
            }
            if (clientEventProcessorStatusBuilder_ != null) {
                clientEventProcessorStatusBuilder_.clear();
            }
            if (requestProcessorStatusBuilder_ != null) {
                requestProcessorStatusBuilder_.clear();
            }
            if (internalEventBuilder_ != null) {
                internalEventBuilder_.clear();
            }
            if (updateLicenseBuilder_ != null) {
                updateLicenseBuilder_.clear();
            }
            if (clientStatusBuilder_ != null) {
                clientStatusBuilder_.clear();
            }
            if (nodeInfoBuilder_ != null) {
                nodeInfoBuilder_.clear();
            }
            if (flowControlBuilder_ != null) {
                flowControlBuilder_.clear();
            }
            // Resetting the case and payload after the nested builders leaves the Builder equal to
            // a new one: case 0, message_ null.
            messageCase_ = 0;
            message_ = null;
            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_BiDiStreamMessage_descriptor;
        }

        @Override
        public BiDiStreamMessage getDefaultInstanceForType() {
            return BiDiStreamMessage.getDefaultInstance();
        }

        @Override
        public BiDiStreamMessage build() {
            // The message's isInitialized returns true, so the check below does not throw for this
            // type and build gives the same result as buildPartial.
            BiDiStreamMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public BiDiStreamMessage buildPartial() {
            // Makes the message through the private constructor, which takes the unknown fields,
            // then copies the oneof state. onBuilt lets the superclass record that this state has
            // been handed out.
            BiDiStreamMessage result = new BiDiStreamMessage(this);
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            buildPartialOneofs(result);
            onBuilt();
            return result;
        }

        private void buildPartial0(BiDiStreamMessage result) {
            int from_bitField0_ = bitField0_;
        }

        private void buildPartialOneofs(BiDiStreamMessage result) {
            // The case and message_ are copied first. This covers every path where no nested
            // builder owns the active payload.
            result.messageCase_ = messageCase_;
            result.message_ = this.message_;
            // When a nested builder exists for the active case, message_ here was set to null when
            // that builder was created, so its build() result must replace the copied value.
            // Example: after getMetricsBuilder() and edits, case 11 holds null in message_, and
            // metricsBuilder_.build() supplies the NodeMetrics. Without these branches the message
            // would hold null under a non-zero case.
            if (messageCase_ == 1 &&
                    confirmationBuilder_ != null) {
                result.message_ = confirmationBuilder_.build();
            }
            if (messageCase_ == 2 &&
                    commandBuilder_ != null) {
                result.message_ = commandBuilder_.build();
            }
            if (messageCase_ == 3 &&
                    commandResponseBuilder_ != null) {
                result.message_ = commandResponseBuilder_.build();
            }
            if (messageCase_ == 4 &&
                    queryBuilder_ != null) {
                result.message_ = queryBuilder_.build();
            }
            if (messageCase_ == 5 &&
                    subscriptionQueryRequestBuilder_ != null) {
                result.message_ = subscriptionQueryRequestBuilder_.build();
            }
            if (messageCase_ == 6 &&
                    queryResponseBuilder_ != null) {
                result.message_ = queryResponseBuilder_.build();
            }
            if (messageCase_ == 7 &&
                    subscriptionQueryResponseBuilder_ != null) {
                result.message_ = subscriptionQueryResponseBuilder_.build();
            }
            if (messageCase_ == 8 &&
                    queryCompleteBuilder_ != null) {
                result.message_ = queryCompleteBuilder_.build();
            }
            if (messageCase_ == 9 &&
                    queryCancellationBuilder_ != null) {
                result.message_ = queryCancellationBuilder_.build();
            }
            if (messageCase_ == 10 &&
                    queryFlowControlBuilder_ != null) {
                result.message_ = queryFlowControlBuilder_.build();
            }
            if (messageCase_ == 11 &&
                    metricsBuilder_ != null) {
                result.message_ = metricsBuilder_.build();
            }
            if (messageCase_ == 12 &&
                    clientEventProcessorStatusBuilder_ != null) {
                result.message_ = clientEventProcessorStatusBuilder_.build();
            }
            if (messageCase_ == 13 &&
                    requestProcessorStatusBuilder_ != null) {
                result.message_ = requestProcessorStatusBuilder_.build();
            }
            if (messageCase_ == 14 &&
                    internalEventBuilder_ != null) {
                result.message_ = internalEventBuilder_.build();
            }
            if (messageCase_ == 15 &&
                    updateLicenseBuilder_ != null) {
                result.message_ = updateLicenseBuilder_.build();
            }
            if (messageCase_ == 16 &&
                    clientStatusBuilder_ != null) {
                result.message_ = clientStatusBuilder_.build();
            }
            if (messageCase_ == 17 &&
                    nodeInfoBuilder_ != null) {
                result.message_ = nodeInfoBuilder_.build();
            }
            if (messageCase_ == 18 &&
                    flowControlBuilder_ != null) {
                result.message_ = flowControlBuilder_.build();
            }
        }

        @Override
        public Builder clone() {
            // Delegates to the superclass. The override only narrows the return type to Builder so
            // chained calls keep their type.
            return super.clone();
        }

        @Override
        public Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            // Reflective setters go through the accessor table. The overrides only fix the return
            // type for chaining.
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
            // Clearing the oneof by descriptor resets whichever payload is active, like
            // clearMessage.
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
            // A BiDiStreamMessage takes the typed path below. Any other message goes to the
            // superclass, which merges field by field through descriptors.
            if (other instanceof BiDiStreamMessage) {
                return mergeFrom((BiDiStreamMessage) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(BiDiStreamMessage other) {
            // The identity test returns early for the default instance, which has no payload and
            // no unknown fields, so there is nothing to merge.
            if (other == BiDiStreamMessage.getDefaultInstance())
                return this;
            // Dispatch goes on the other message's case. Each mergeX call replaces a different
            // active payload here, or merges into one of the same case. Example: this holds a
            // COMMAND and other holds a QUERY, so the result holds the query. If both hold
            // queries, the query fields are merged.
            switch (other.getMessageCase()) {
                case CONFIRMATION: {
                    mergeConfirmation(other.getConfirmation());
                    break;
                }
                case COMMAND: {
                    mergeCommand(other.getCommand());
                    break;
                }
                case COMMAND_RESPONSE: {
                    mergeCommandResponse(other.getCommandResponse());
                    break;
                }
                case QUERY: {
                    mergeQuery(other.getQuery());
                    break;
                }
                case SUBSCRIPTION_QUERY_REQUEST: {
                    mergeSubscriptionQueryRequest(other.getSubscriptionQueryRequest());
                    break;
                }
                case QUERY_RESPONSE: {
                    mergeQueryResponse(other.getQueryResponse());
                    break;
                }
                case SUBSCRIPTION_QUERY_RESPONSE: {
                    mergeSubscriptionQueryResponse(other.getSubscriptionQueryResponse());
                    break;
                }
                case QUERY_COMPLETE: {
                    mergeQueryComplete(other.getQueryComplete());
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
                case METRICS: {
                    mergeMetrics(other.getMetrics());
                    break;
                }
                case CLIENT_EVENT_PROCESSOR_STATUS: {
                    mergeClientEventProcessorStatus(other.getClientEventProcessorStatus());
                    break;
                }
                case REQUEST_PROCESSOR_STATUS: {
                    mergeRequestProcessorStatus(other.getRequestProcessorStatus());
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
                case CLIENT_STATUS: {
                    mergeClientStatus(other.getClientStatus());
                    break;
                }
                case NODE_INFO: {
                    mergeNodeInfo(other.getNodeInfo());
                    break;
                }
                case FLOW_CONTROL: {
                    mergeFlowControl(other.getFlowControl());
                    break;
                }
                // With no payload in other, only its unknown fields are merged below and the
                // current payload stays.
                case MESSAGE_NOT_SET: {
                    break;
                }
            }
            // Unknown fields are merged whatever the case, then the parent is told of the change.
            mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // The Builder reports itself complete without looking at any payload, matching the
            // message class.
            return true;
        }

        @Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // The registry must be non-null even though this type declares no extensions.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input, which ends the loop through case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Field 1, wire type 2. Reading into the nested builder from
                        // getConfirmationFieldBuilder switches the case to 1, and a second field-1
                        // record in the same input merges into the first rather than replacing it.
                        case 10: {
                            input.readMessage(
                                    getConfirmationFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 1;
                            break;
                        } // case 10
                        // Tag 18 is field 2. The ForwardedCommand bytes are merged into
                        // commandBuilder_, which is created and switched to case 2 first if
                        // needed.
                        case 18: {
                            input.readMessage(
                                    getCommandFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 2;
                            break;
                        } // case 18
                        // Tag 26 is field 3, the command response.
                        case 26: {
                            input.readMessage(
                                    getCommandResponseFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 3;
                            break;
                        } // case 26
                        // Tag 34 is field 4. If a command appeared earlier in the input, this
                        // record moves the case to 4, so the last payload field on the wire
                        // decides the case.
                        case 34: {
                            input.readMessage(
                                    getQueryFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 4;
                            break;
                        } // case 34
                        // Tag 42 is field 5, the subscription query request.
                        case 42: {
                            input.readMessage(
                                    getSubscriptionQueryRequestFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 5;
                            break;
                        } // case 42
                        // Tag 50 is field 6, the query response.
                        case 50: {
                            input.readMessage(
                                    getQueryResponseFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 6;
                            break;
                        } // case 50
                        // Tag 58 is field 7. The bytes go into a SubscriptionQueryResponse builder
                        // from the query package.
                        case 58: {
                            input.readMessage(
                                    getSubscriptionQueryResponseFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 7;
                            break;
                        } // case 58
                        // Tag 66 is field 8, query completion.
                        case 66: {
                            input.readMessage(
                                    getQueryCompleteFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 8;
                            break;
                        } // case 66
                        // Tag 74 is field 9, query cancellation.
                        case 74: {
                            input.readMessage(
                                    getQueryCancellationFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 9;
                            break;
                        } // case 74
                        // Tag 82 is field 10, per-query flow control.
                        case 82: {
                            input.readMessage(
                                    getQueryFlowControlFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 10;
                            break;
                        } // case 82
                        // Tag 90 is field 11, node metrics.
                        case 90: {
                            input.readMessage(
                                    getMetricsFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 11;
                            break;
                        } // case 90
                        // Tag 98 is field 12, ClientEventProcessorStatus.
                        case 98: {
                            input.readMessage(
                                    getClientEventProcessorStatusFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 12;
                            break;
                        } // case 98
                        // Tag 106 is field 13, parsed as a ClientEventProcessor.
                        case 106: {
                            input.readMessage(
                                    getRequestProcessorStatusFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 13;
                            break;
                        } // case 106
                        // Tag 114 is field 14, a SerializedObject.
                        case 114: {
                            input.readMessage(
                                    getInternalEventFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 14;
                            break;
                        } // case 114
                        // Tag 122 is field 15, the last one-byte tag.
                        case 122: {
                            input.readMessage(
                                    getUpdateLicenseFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 15;
                            break;
                        } // case 122
                        // Tag 130 is field 16. On the wire it is two varint bytes, but readTag
                        // hands back the decoded int, so it is matched like the smaller tags.
                        case 130: {
                            input.readMessage(
                                    getClientStatusFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 16;
                            break;
                        } // case 130
                        // Tag 138 is field 17, NodeInfo.
                        case 138: {
                            input.readMessage(
                                    getNodeInfoFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 17;
                            break;
                        } // case 138
                        // Tag 146 is field 18, internal flow control.
                        case 146: {
                            input.readMessage(
                                    getFlowControlFieldBuilder().getBuilder(),
                                    extensionRegistry);
                            messageCase_ = 18;
                            break;
                        } // case 146
                        default: {
                            // Any other tag, including a payload field sent with the wrong wire
                            // type, is kept as an unknown field and written out again by writeTo.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // unwrapIOException rethrows the underlying IOException when the parse error only
                // wrapped one, so stream failures keep their own type.
                throw e.unwrapIOException();
            } finally {
                // Runs on success and on failure, because payload data may already have been
                // merged into a nested builder before the error.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Same meaning as in the message. While a nested builder exists for the active case,
         * message_ is null and that builder owns the payload.
         */
        private int messageCase_ = 0;
        private Object message_;

        public MessageCase getMessageCase() {
            // Can only give a non-null constant, since this Builder stores no number outside 0 to
            // 18.
            return MessageCase.forNumber(
                    messageCase_);
        }

        public Builder clearMessage() {
            // Resets only the case and message_. Unlike clear(), it leaves existing nested
            // builders and their contents as they are.
            messageCase_ = 0;
            message_ = null;
            onChanged();
            return this;
        }

        private int bitField0_;

        /**
         * Created on the first call to getConfirmationFieldBuilder and kept until the Builder is
         * discarded. While case 1 is active it, not message_, holds the acknowledgement.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                InstructionAck, InstructionAck.Builder, InstructionAckOrBuilder> confirmationBuilder_;

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         *
         * @return Whether the confirmation field is set.
         */
        @Override
        public boolean hasConfirmation() {
            // Tests only the case, so it reports true right after getConfirmationBuilder() even if
            // nothing has been set on the returned builder.
            return messageCase_ == 1;
        }

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         *
         * @return The confirmation.
         */
        @Override
        public InstructionAck getConfirmation() {
            // Two sources: message_ while no nested builder exists, otherwise the nested builder's
            // current message. Either way a non-active case gives the default instance.
            if (confirmationBuilder_ == null) {
                if (messageCase_ == 1) {
                    return (InstructionAck) message_;
                }
                return InstructionAck.getDefaultInstance();
            } else {
                if (messageCase_ == 1) {
                    return confirmationBuilder_.getMessage();
                }
                return InstructionAck.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         */
        public Builder setConfirmation(InstructionAck value) {
            if (confirmationBuilder_ == null) {
                // The null check covers only this branch. With a nested builder present, the value
                // goes straight to setMessage.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Overwriting message_ drops whatever payload was active, for example a command
                // set earlier.
                message_ = value;
                onChanged();
            } else {
                // On this path message_ is left as it was. The getters and buildPartialOneofs read
                // the nested builder for case 1 instead.
                confirmationBuilder_.setMessage(value);
            }
            // The case is set after either branch, so the oneof now reports CONFIRMATION whatever
            // it held before.
            messageCase_ = 1;
            return this;
        }

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         */
        public Builder setConfirmation(
                InstructionAck.Builder builderForValue) {
            if (confirmationBuilder_ == null) {
                // build() runs now, so changes made to builderForValue after this call do not
                // reach this Builder.
                message_ = builderForValue.build();
                onChanged();
            } else {
                confirmationBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 1;
            return this;
        }

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         */
        public Builder mergeConfirmation(InstructionAck value) {
            if (confirmationBuilder_ == null) {
                // Merges only when an acknowledgement is already active and is not the shared
                // default instance, compared by identity. Example: case 1 with a filled ack gives
                // the old fields overlaid by value. Case 4 active, or case 1 holding the default
                // instance, means value simply replaces what was there.
                if (messageCase_ == 1 &&
                        message_ != InstructionAck.getDefaultInstance()) {
                    message_ = InstructionAck.newBuilder((InstructionAck) message_)
                                             .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                // With a nested builder, an active case 1 merges into that builder's content. Any
                // other case has value replace its content.
                if (messageCase_ == 1) {
                    confirmationBuilder_.mergeFrom(value);
                } else {
                    confirmationBuilder_.setMessage(value);
                }
            }
            messageCase_ = 1;
            return this;
        }

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         */
        public Builder clearConfirmation() {
            if (confirmationBuilder_ == null) {
                // Without a nested builder this does nothing unless case 1 is active, so it never
                // removes a different payload.
                if (messageCase_ == 1) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                // With a nested builder, that builder is cleared even when another payload is
                // active. The other payload itself stays in place.
                if (messageCase_ == 1) {
                    messageCase_ = 0;
                    message_ = null;
                }
                confirmationBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         */
        public InstructionAck.Builder getConfirmationBuilder() {
            // Calling this switches the case to 1 at once and drops any other active payload, even
            // if the caller never edits the returned builder.
            return getConfirmationFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         */
        @Override
        public InstructionAckOrBuilder getConfirmationOrBuilder() {
            // Returns a live view from the nested builder when one owns case 1. Otherwise it
            // returns the stored message or the default instance.
            if ((messageCase_ == 1) && (confirmationBuilder_ != null)) {
                return confirmationBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 1) {
                    return (InstructionAck) message_;
                }
                return InstructionAck.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Confirmation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.InstructionAck confirmation = 1;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                InstructionAck, InstructionAck.Builder, InstructionAckOrBuilder>
        getConfirmationFieldBuilder() {
            if (confirmationBuilder_ == null) {
                // On first use the nested builder is seeded from the current acknowledgement when
                // case 1 is active, otherwise from the default instance, so it never sees another
                // payload's object.
                if (!(messageCase_ == 1)) {
                    message_ = InstructionAck.getDefaultInstance();
                }
                // isClean tells the nested builder whether this Builder is clean, and
                // getParentForChildren lets its edits mark this Builder changed.
                confirmationBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (InstructionAck) message_,
                        getParentForChildren(),
                        isClean());
                // message_ is cleared once the nested builder holds the value, so from here the
                // nested builder alone owns the payload.
                message_ = null;
            }
            // The case is forced to 1 on every call, so asking for the field builder also selects
            // the field.
            messageCase_ = 1;
            onChanged();
            return confirmationBuilder_;
        }

        /**
         * Holds the command while case 2 is active, once getCommandBuilder or parsing has created
         * it.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedCommand, ForwardedCommand.Builder, ForwardedCommandOrBuilder> commandBuilder_;

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         *
         * @return Whether the command field is set.
         */
        @Override
        public boolean hasCommand() {
            return messageCase_ == 2;
        }

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         *
         * @return The command.
         */
        @Override
        public ForwardedCommand getCommand() {
            // Example: after setCommand(c) with no nested builder, this returns c itself. After
            // getCommandBuilder() and edits, it returns a message built from the current builder
            // state.
            if (commandBuilder_ == null) {
                if (messageCase_ == 2) {
                    return (ForwardedCommand) message_;
                }
                return ForwardedCommand.getDefaultInstance();
            } else {
                if (messageCase_ == 2) {
                    return commandBuilder_.getMessage();
                }
                return ForwardedCommand.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         */
        public Builder setCommand(ForwardedCommand value) {
            if (commandBuilder_ == null) {
                // Without a nested builder a null command is refused here before any state
                // changes, so the case stays as it was.
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                commandBuilder_.setMessage(value);
            }
            // Setting the case last makes COMMAND the single active payload, replacing any
            // acknowledgement or query held before.
            messageCase_ = 2;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         */
        public Builder setCommand(
                ForwardedCommand.Builder builderForValue) {
            if (commandBuilder_ == null) {
                // Takes a snapshot of builderForValue. The Builder keeps the built
                // ForwardedCommand, not the builder passed in.
                message_ = builderForValue.build();
                onChanged();
            } else {
                commandBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 2;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         */
        public Builder mergeCommand(ForwardedCommand value) {
            if (commandBuilder_ == null) {
                // Example: case 2 holds command A and value is B, so message_ becomes A with B's
                // set fields merged over it. If case 6 was active, the query response is dropped
                // and B is stored as is.
                if (messageCase_ == 2 &&
                        message_ != ForwardedCommand.getDefaultInstance()) {
                    message_ = ForwardedCommand.newBuilder((ForwardedCommand) message_)
                                               .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                // With commandBuilder_ present the same rule applies inside that builder: merge
                // when case 2 is active, otherwise replace.
                if (messageCase_ == 2) {
                    commandBuilder_.mergeFrom(value);
                } else {
                    commandBuilder_.setMessage(value);
                }
            }
            messageCase_ = 2;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         */
        public Builder clearCommand() {
            if (commandBuilder_ == null) {
                // Leaves the Builder unchanged unless a command is the active payload.
                if (messageCase_ == 2) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 2) {
                    messageCase_ = 0;
                    message_ = null;
                }
                commandBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         */
        public ForwardedCommand.Builder getCommandBuilder() {
            // Side effect: the case becomes 2 even if the returned builder is never touched.
            return getCommandFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         */
        @Override
        public ForwardedCommandOrBuilder getCommandOrBuilder() {
            // Prefers the nested builder's live view when it owns case 2, so callers see edits
            // made through getCommandBuilder.
            if ((messageCase_ == 2) && (commandBuilder_ != null)) {
                return commandBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 2) {
                    return (ForwardedCommand) message_;
                }
                return ForwardedCommand.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) command for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommand command = 2;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedCommand, ForwardedCommand.Builder, ForwardedCommandOrBuilder>
        getCommandFieldBuilder() {
            if (commandBuilder_ == null) {
                // Seeds the nested builder from the held command when case 2 is active, otherwise
                // from an empty ForwardedCommand.
                if (!(messageCase_ == 2)) {
                    message_ = ForwardedCommand.getDefaultInstance();
                }
                commandBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ForwardedCommand) message_,
                        getParentForChildren(),
                        isClean());
                // From here the nested builder alone owns the command, so message_ stays null for
                // case 2 until the builder is cleared.
                message_ = null;
            }
            messageCase_ = 2;
            onChanged();
            return commandBuilder_;
        }

        /**
         * Owns the command response while case 3 is active and the builder exists.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder> commandResponseBuilder_;

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         *
         * @return Whether the commandResponse field is set.
         */
        @Override
        public boolean hasCommandResponse() {
            return messageCase_ == 3;
        }

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         *
         * @return The commandResponse.
         */
        @Override
        public ForwardedCommandResponse getCommandResponse() {
            // Reads message_ until a nested builder appears, then reads that builder. Cases other
            // than 3 give the default response.
            if (commandResponseBuilder_ == null) {
                if (messageCase_ == 3) {
                    return (ForwardedCommandResponse) message_;
                }
                return ForwardedCommandResponse.getDefaultInstance();
            } else {
                if (messageCase_ == 3) {
                    return commandResponseBuilder_.getMessage();
                }
                return ForwardedCommandResponse.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         */
        public Builder setCommandResponse(ForwardedCommandResponse value) {
            // Replaces the active payload with value, guarding against null only when no nested
            // builder exists.
            if (commandResponseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                commandResponseBuilder_.setMessage(value);
            }
            messageCase_ = 3;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         */
        public Builder setCommandResponse(
                ForwardedCommandResponse.Builder builderForValue) {
            if (commandResponseBuilder_ == null) {
                // The given builder is built immediately, so its later edits are not reflected
                // here.
                message_ = builderForValue.build();
                onChanged();
            } else {
                commandResponseBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 3;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         */
        public Builder mergeCommandResponse(ForwardedCommandResponse value) {
            if (commandResponseBuilder_ == null) {
                // Merges into the existing response only when case 3 is active and not the shared
                // default instance. Otherwise value takes the slot.
                if (messageCase_ == 3 &&
                        message_ != ForwardedCommandResponse.getDefaultInstance()) {
                    message_ = ForwardedCommandResponse.newBuilder((ForwardedCommandResponse) message_)
                                                       .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 3) {
                    commandResponseBuilder_.mergeFrom(value);
                } else {
                    commandResponseBuilder_.setMessage(value);
                }
            }
            messageCase_ = 3;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         */
        public Builder clearCommandResponse() {
            // A no-op unless case 3 is active or a nested builder exists. The nested builder, if
            // any, is always emptied.
            if (commandResponseBuilder_ == null) {
                if (messageCase_ == 3) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 3) {
                    messageCase_ = 0;
                    message_ = null;
                }
                commandResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         */
        public ForwardedCommandResponse.Builder getCommandResponseBuilder() {
            // Returns the builder that buildPartialOneofs will read for case 3, creating it and
            // selecting the field if needed.
            return getCommandResponseFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         */
        @Override
        public ForwardedCommandResponseOrBuilder getCommandResponseOrBuilder() {
            // Live builder view when one owns case 3, otherwise the stored or default message.
            if ((messageCase_ == 3) && (commandResponseBuilder_ != null)) {
                return commandResponseBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 3) {
                    return (ForwardedCommandResponse) message_;
                }
                return ForwardedCommandResponse.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) command response
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedCommandResponse commandResponse = 3;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder>
        getCommandResponseFieldBuilder() {
            // The seed comes from the current response only when case 3 is active, so a previous
            // payload of another type never reaches the cast below.
            if (commandResponseBuilder_ == null) {
                if (!(messageCase_ == 3)) {
                    message_ = ForwardedCommandResponse.getDefaultInstance();
                }
                commandResponseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ForwardedCommandResponse) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 3;
            onChanged();
            return commandResponseBuilder_;
        }

        /**
         * Backs the forwarded query once created, for case 4.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedQuery, ForwardedQuery.Builder, ForwardedQueryOrBuilder> queryBuilder_;

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         *
         * @return Whether the query field is set.
         */
        @Override
        public boolean hasQuery() {
            return messageCase_ == 4;
        }

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         *
         * @return The query.
         */
        @Override
        public ForwardedQuery getQuery() {
            // Example: with case 5 active this returns the ForwardedQuery default instance,
            // whether or not queryBuilder_ exists.
            if (queryBuilder_ == null) {
                if (messageCase_ == 4) {
                    return (ForwardedQuery) message_;
                }
                return ForwardedQuery.getDefaultInstance();
            } else {
                if (messageCase_ == 4) {
                    return queryBuilder_.getMessage();
                }
                return ForwardedQuery.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         */
        public Builder setQuery(ForwardedQuery value) {
            // Storing the query replaces any other payload, because message_ and the case are
            // shared by all eighteen fields.
            if (queryBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                queryBuilder_.setMessage(value);
            }
            messageCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         */
        public Builder setQuery(ForwardedQuery.Builder builderForValue) {
            if (queryBuilder_ == null) {
                // The ForwardedQuery is built from builderForValue before it is stored, fixing its
                // content at this moment.
                message_ = builderForValue.build();
                onChanged();
            } else {
                queryBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         */
        public Builder mergeQuery(ForwardedQuery value) {
            if (queryBuilder_ == null) {
                // Example: case 4 holds a query and value adds more fields, so both are combined
                // through a temporary ForwardedQuery builder and buildPartial. With no query
                // active, value is stored directly.
                if (messageCase_ == 4 &&
                        message_ != ForwardedQuery.getDefaultInstance()) {
                    message_ = ForwardedQuery.newBuilder((ForwardedQuery) message_)
                                             .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                // When queryBuilder_ exists, merging happens inside it, and any other active case
                // is replaced through setMessage.
                if (messageCase_ == 4) {
                    queryBuilder_.mergeFrom(value);
                } else {
                    queryBuilder_.setMessage(value);
                }
            }
            messageCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         */
        public Builder clearQuery() {
            // Clears only an active query. Another active payload is kept.
            if (queryBuilder_ == null) {
                if (messageCase_ == 4) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 4) {
                    messageCase_ = 0;
                    message_ = null;
                }
                queryBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         */
        public ForwardedQuery.Builder getQueryBuilder() {
            // Selecting the query through this call discards any other payload before the caller
            // writes to the builder.
            return getQueryFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         */
        @Override
        public ForwardedQueryOrBuilder getQueryOrBuilder() {
            // Gives the nested builder's view when it owns case 4, so unfinished edits are
            // visible.
            if ((messageCase_ == 4) && (queryBuilder_ != null)) {
                return queryBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 4) {
                    return (ForwardedQuery) message_;
                }
                return ForwardedQuery.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQuery query = 4;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedQuery, ForwardedQuery.Builder, ForwardedQueryOrBuilder>
        getQueryFieldBuilder() {
            // First use creates the query builder and copies in the active query, if any.
            if (queryBuilder_ == null) {
                if (!(messageCase_ == 4)) {
                    message_ = ForwardedQuery.getDefaultInstance();
                }
                queryBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ForwardedQuery) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 4;
            onChanged();
            return queryBuilder_;
        }

        /**
         * Owns the subscription query request while case 5 is active.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedSubscriptionQueryRequest, ForwardedSubscriptionQueryRequest.Builder, ForwardedSubscriptionQueryRequestOrBuilder> subscriptionQueryRequestBuilder_;

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         *
         * @return Whether the subscriptionQueryRequest field is set.
         */
        @Override
        public boolean hasSubscriptionQueryRequest() {
            return messageCase_ == 5;
        }

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         *
         * @return The subscriptionQueryRequest.
         */
        @Override
        public ForwardedSubscriptionQueryRequest getSubscriptionQueryRequest() {
            // Nested builder first, then message_. A non-active case gives the shared default
            // request.
            if (subscriptionQueryRequestBuilder_ == null) {
                if (messageCase_ == 5) {
                    return (ForwardedSubscriptionQueryRequest) message_;
                }
                return ForwardedSubscriptionQueryRequest.getDefaultInstance();
            } else {
                if (messageCase_ == 5) {
                    return subscriptionQueryRequestBuilder_.getMessage();
                }
                return ForwardedSubscriptionQueryRequest.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         */
        public Builder setSubscriptionQueryRequest(ForwardedSubscriptionQueryRequest value) {
            // Null is refused here only when the request has no nested builder.
            if (subscriptionQueryRequestBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                subscriptionQueryRequestBuilder_.setMessage(value);
            }
            messageCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         */
        public Builder setSubscriptionQueryRequest(
                ForwardedSubscriptionQueryRequest.Builder builderForValue) {
            // Builds the given request builder now, so the stored request cannot change with it
            // afterwards.
            if (subscriptionQueryRequestBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                subscriptionQueryRequestBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         */
        public Builder mergeSubscriptionQueryRequest(ForwardedSubscriptionQueryRequest value) {
            if (subscriptionQueryRequestBuilder_ == null) {
                // An active, non-default request is merged field by field. Any other state has
                // value replace it.
                if (messageCase_ == 5 &&
                        message_ != ForwardedSubscriptionQueryRequest.getDefaultInstance()) {
                    message_ = ForwardedSubscriptionQueryRequest.newBuilder((ForwardedSubscriptionQueryRequest) message_)
                                                                .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 5) {
                    subscriptionQueryRequestBuilder_.mergeFrom(value);
                } else {
                    subscriptionQueryRequestBuilder_.setMessage(value);
                }
            }
            messageCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         */
        public Builder clearSubscriptionQueryRequest() {
            // Drops the request only if case 5 is active. An existing nested builder is emptied in
            // either case.
            if (subscriptionQueryRequestBuilder_ == null) {
                if (messageCase_ == 5) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 5) {
                    messageCase_ = 0;
                    message_ = null;
                }
                subscriptionQueryRequestBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         */
        public ForwardedSubscriptionQueryRequest.Builder getSubscriptionQueryRequestBuilder() {
            // Makes case 5 active and returns its nested builder for in-place edits.
            return getSubscriptionQueryRequestFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         */
        @Override
        public ForwardedSubscriptionQueryRequestOrBuilder getSubscriptionQueryRequestOrBuilder() {
            // Returns the live view from the nested builder when it owns case 5.
            if ((messageCase_ == 5) && (subscriptionQueryRequestBuilder_ != null)) {
                return subscriptionQueryRequestBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 5) {
                    return (ForwardedSubscriptionQueryRequest) message_;
                }
                return ForwardedSubscriptionQueryRequest.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) (control) message for subscription query for other node to handle
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedSubscriptionQueryRequest subscriptionQueryRequest = 5;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedSubscriptionQueryRequest, ForwardedSubscriptionQueryRequest.Builder, ForwardedSubscriptionQueryRequestOrBuilder>
        getSubscriptionQueryRequestFieldBuilder() {
            // Seeds from the active request or an empty one, then hands ownership to the nested
            // builder.
            if (subscriptionQueryRequestBuilder_ == null) {
                if (!(messageCase_ == 5)) {
                    message_ = ForwardedSubscriptionQueryRequest.getDefaultInstance();
                }
                subscriptionQueryRequestBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ForwardedSubscriptionQueryRequest) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 5;
            onChanged();
            return subscriptionQueryRequestBuilder_;
        }

        /**
         * Holds the query response once created, for case 6.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder> queryResponseBuilder_;

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         *
         * @return Whether the queryResponse field is set.
         */
        @Override
        public boolean hasQueryResponse() {
            return messageCase_ == 6;
        }

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         *
         * @return The queryResponse.
         */
        @Override
        public ForwardedQueryResponse getQueryResponse() {
            // Reads through the nested builder when it exists. Otherwise it returns message_ cast
            // to ForwardedQueryResponse under case 6.
            if (queryResponseBuilder_ == null) {
                if (messageCase_ == 6) {
                    return (ForwardedQueryResponse) message_;
                }
                return ForwardedQueryResponse.getDefaultInstance();
            } else {
                if (messageCase_ == 6) {
                    return queryResponseBuilder_.getMessage();
                }
                return ForwardedQueryResponse.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         */
        public Builder setQueryResponse(ForwardedQueryResponse value) {
            // Setting a response drops any other payload, for example a pending query (case 4).
            if (queryResponseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                queryResponseBuilder_.setMessage(value);
            }
            messageCase_ = 6;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         */
        public Builder setQueryResponse(
                ForwardedQueryResponse.Builder builderForValue) {
            // The response is built here from the given builder, fixing its content.
            if (queryResponseBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                queryResponseBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 6;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         */
        public Builder mergeQueryResponse(ForwardedQueryResponse value) {
            if (queryResponseBuilder_ == null) {
                // With case 6 active and a non-default response, value's fields overlay the old
                // ones. Otherwise value is stored.
                if (messageCase_ == 6 &&
                        message_ != ForwardedQueryResponse.getDefaultInstance()) {
                    message_ = ForwardedQueryResponse.newBuilder((ForwardedQueryResponse) message_)
                                                     .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 6) {
                    queryResponseBuilder_.mergeFrom(value);
                } else {
                    queryResponseBuilder_.setMessage(value);
                }
            }
            messageCase_ = 6;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         */
        public Builder clearQueryResponse() {
            // No change unless case 6 is active, apart from emptying an existing nested builder.
            if (queryResponseBuilder_ == null) {
                if (messageCase_ == 6) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 6) {
                    messageCase_ = 0;
                    message_ = null;
                }
                queryResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         */
        public ForwardedQueryResponse.Builder getQueryResponseBuilder() {
            // Returning the builder also sets case 6, so the Builder now reports a query response.
            return getQueryResponseFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         */
        @Override
        public ForwardedQueryResponseOrBuilder getQueryResponseOrBuilder() {
            // Gives the nested builder's live view when it owns case 6.
            if ((messageCase_ == 6) && (queryResponseBuilder_ != null)) {
                return queryResponseBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 6) {
                    return (ForwardedQueryResponse) message_;
                }
                return ForwardedQueryResponse.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) query response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryResponse queryResponse = 6;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder>
        getQueryResponseFieldBuilder() {
            // Creates the nested builder from the current response or an empty one, then hands it
            // the payload.
            if (queryResponseBuilder_ == null) {
                if (!(messageCase_ == 6)) {
                    message_ = ForwardedQueryResponse.getDefaultInstance();
                }
                queryResponseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ForwardedQueryResponse) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 6;
            onChanged();
            return queryResponseBuilder_;
        }

        /**
         * Builder for the imported SubscriptionQueryResponse, used for case 7.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                SubscriptionQueryResponse, SubscriptionQueryResponse.Builder, SubscriptionQueryResponseOrBuilder> subscriptionQueryResponseBuilder_;

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         *
         * @return Whether the subscriptionQueryResponse field is set.
         */
        @Override
        public boolean hasSubscriptionQueryResponse() {
            return messageCase_ == 7;
        }

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         *
         * @return The subscriptionQueryResponse.
         */
        @Override
        public SubscriptionQueryResponse getSubscriptionQueryResponse() {
            // A non-active case gives SubscriptionQueryResponse's default instance, whichever
            // source is in use.
            if (subscriptionQueryResponseBuilder_ == null) {
                if (messageCase_ == 7) {
                    return (SubscriptionQueryResponse) message_;
                }
                return SubscriptionQueryResponse.getDefaultInstance();
            } else {
                if (messageCase_ == 7) {
                    return subscriptionQueryResponseBuilder_.getMessage();
                }
                return SubscriptionQueryResponse.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         */
        public Builder setSubscriptionQueryResponse(SubscriptionQueryResponse value) {
            // Replaces the current payload with value, with a null check on the direct path only.
            if (subscriptionQueryResponseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                subscriptionQueryResponseBuilder_.setMessage(value);
            }
            messageCase_ = 7;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         */
        public Builder setSubscriptionQueryResponse(
                SubscriptionQueryResponse.Builder builderForValue) {
            // The given builder is built at once, so later edits to it are not seen.
            if (subscriptionQueryResponseBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                subscriptionQueryResponseBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 7;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         */
        public Builder mergeSubscriptionQueryResponse(SubscriptionQueryResponse value) {
            if (subscriptionQueryResponseBuilder_ == null) {
                // Merges only into an active, non-default response. Otherwise value fills the slot
                // and the case becomes 7.
                if (messageCase_ == 7 &&
                        message_ != SubscriptionQueryResponse.getDefaultInstance()) {
                    message_ = SubscriptionQueryResponse.newBuilder((SubscriptionQueryResponse) message_)
                                                        .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 7) {
                    subscriptionQueryResponseBuilder_.mergeFrom(value);
                } else {
                    subscriptionQueryResponseBuilder_.setMessage(value);
                }
            }
            messageCase_ = 7;
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         */
        public Builder clearSubscriptionQueryResponse() {
            // Removes the response only when case 7 is active. An existing nested builder is
            // emptied regardless.
            if (subscriptionQueryResponseBuilder_ == null) {
                if (messageCase_ == 7) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 7) {
                    messageCase_ = 0;
                    message_ = null;
                }
                subscriptionQueryResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         */
        public SubscriptionQueryResponse.Builder getSubscriptionQueryResponseBuilder() {
            // Selects case 7 and returns the nested builder that will supply the built payload.
            return getSubscriptionQueryResponseFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         */
        @Override
        public SubscriptionQueryResponseOrBuilder getSubscriptionQueryResponseOrBuilder() {
            // Gives the live nested builder view when it owns case 7, otherwise the stored or
            // default message.
            if ((messageCase_ == 7) && (subscriptionQueryResponseBuilder_ != null)) {
                return subscriptionQueryResponseBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 7) {
                    return (SubscriptionQueryResponse) message_;
                }
                return SubscriptionQueryResponse.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * Forwarded (serialized) query subscription response for query initiator
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscriptionQueryResponse = 7;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                SubscriptionQueryResponse, SubscriptionQueryResponse.Builder, SubscriptionQueryResponseOrBuilder>
        getSubscriptionQueryResponseFieldBuilder() {
            // Seeds from the held response only when case 7 is active, so an object of another
            // payload type is never cast here.
            if (subscriptionQueryResponseBuilder_ == null) {
                if (!(messageCase_ == 7)) {
                    message_ = SubscriptionQueryResponse.getDefaultInstance();
                }
                subscriptionQueryResponseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (SubscriptionQueryResponse) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 7;
            onChanged();
            return subscriptionQueryResponseBuilder_;
        }

        /**
         * Owns the QueryComplete payload once created, for case 8.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                QueryComplete, QueryComplete.Builder, QueryCompleteOrBuilder> queryCompleteBuilder_;

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         *
         * @return Whether the queryComplete field is set.
         */
        @Override
        public boolean hasQueryComplete() {
            return messageCase_ == 8;
        }

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         *
         * @return The queryComplete.
         */
        @Override
        public QueryComplete getQueryComplete() {
            // Example: after setQueryComplete(q) this returns q. After another payload is set, it
            // returns the QueryComplete default instance.
            if (queryCompleteBuilder_ == null) {
                if (messageCase_ == 8) {
                    return (QueryComplete) message_;
                }
                return QueryComplete.getDefaultInstance();
            } else {
                if (messageCase_ == 8) {
                    return queryCompleteBuilder_.getMessage();
                }
                return QueryComplete.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         */
        public Builder setQueryComplete(QueryComplete value) {
            // Marks the query complete in this Builder, replacing any other payload.
            if (queryCompleteBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                queryCompleteBuilder_.setMessage(value);
            }
            messageCase_ = 8;
            return this;
        }

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         */
        public Builder setQueryComplete(
                QueryComplete.Builder builderForValue) {
            // The QueryComplete is built from the given builder now, fixing its content.
            if (queryCompleteBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                queryCompleteBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 8;
            return this;
        }

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         */
        public Builder mergeQueryComplete(QueryComplete value) {
            if (queryCompleteBuilder_ == null) {
                // A second completion merged into an active one combines their fields. Otherwise
                // value replaces the slot.
                if (messageCase_ == 8 &&
                        message_ != QueryComplete.getDefaultInstance()) {
                    message_ = QueryComplete.newBuilder((QueryComplete) message_)
                                            .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 8) {
                    queryCompleteBuilder_.mergeFrom(value);
                } else {
                    queryCompleteBuilder_.setMessage(value);
                }
            }
            messageCase_ = 8;
            return this;
        }

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         */
        public Builder clearQueryComplete() {
            // Clears only an active completion. Other payloads stay.
            if (queryCompleteBuilder_ == null) {
                if (messageCase_ == 8) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 8) {
                    messageCase_ = 0;
                    message_ = null;
                }
                queryCompleteBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         */
        public QueryComplete.Builder getQueryCompleteBuilder() {
            // Side effect: selects case 8 even if the returned builder is left untouched.
            return getQueryCompleteFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         */
        @Override
        public QueryCompleteOrBuilder getQueryCompleteOrBuilder() {
            // Live view from the nested builder when it owns case 8.
            if ((messageCase_ == 8) && (queryCompleteBuilder_ != null)) {
                return queryCompleteBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 8) {
                    return (QueryComplete) message_;
                }
                return QueryComplete.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * End of query
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.QueryComplete queryComplete = 8;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                QueryComplete, QueryComplete.Builder, QueryCompleteOrBuilder>
        getQueryCompleteFieldBuilder() {
            // The nested builder starts from the active completion or an empty QueryComplete.
            if (queryCompleteBuilder_ == null) {
                if (!(messageCase_ == 8)) {
                    message_ = QueryComplete.getDefaultInstance();
                }
                queryCompleteBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (QueryComplete) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 8;
            onChanged();
            return queryCompleteBuilder_;
        }

        /**
         * Holds the cancellation for case 9 once created.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedQueryCancellation, ForwardedQueryCancellation.Builder, ForwardedQueryCancellationOrBuilder> queryCancellationBuilder_;

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         *
         * @return Whether the queryCancellation field is set.
         */
        @Override
        public boolean hasQueryCancellation() {
            return messageCase_ == 9;
        }

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         *
         * @return The queryCancellation.
         */
        @Override
        public ForwardedQueryCancellation getQueryCancellation() {
            // Non-active cases give the shared ForwardedQueryCancellation default instance.
            if (queryCancellationBuilder_ == null) {
                if (messageCase_ == 9) {
                    return (ForwardedQueryCancellation) message_;
                }
                return ForwardedQueryCancellation.getDefaultInstance();
            } else {
                if (messageCase_ == 9) {
                    return queryCancellationBuilder_.getMessage();
                }
                return ForwardedQueryCancellation.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         */
        public Builder setQueryCancellation(ForwardedQueryCancellation value) {
            // Setting a cancellation replaces any payload held before, including a forwarded
            // query.
            if (queryCancellationBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                queryCancellationBuilder_.setMessage(value);
            }
            messageCase_ = 9;
            return this;
        }

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         */
        public Builder setQueryCancellation(
                ForwardedQueryCancellation.Builder builderForValue) {
            // Snapshot of the given builder at call time.
            if (queryCancellationBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                queryCancellationBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 9;
            return this;
        }

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         */
        public Builder mergeQueryCancellation(ForwardedQueryCancellation value) {
            if (queryCancellationBuilder_ == null) {
                // Merges into an active, non-default cancellation, otherwise stores value.
                if (messageCase_ == 9 &&
                        message_ != ForwardedQueryCancellation.getDefaultInstance()) {
                    message_ = ForwardedQueryCancellation.newBuilder((ForwardedQueryCancellation) message_)
                                                         .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 9) {
                    queryCancellationBuilder_.mergeFrom(value);
                } else {
                    queryCancellationBuilder_.setMessage(value);
                }
            }
            messageCase_ = 9;
            return this;
        }

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         */
        public Builder clearQueryCancellation() {
            // Only an active cancellation is removed. An existing nested builder is emptied either
            // way.
            if (queryCancellationBuilder_ == null) {
                if (messageCase_ == 9) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 9) {
                    messageCase_ = 0;
                    message_ = null;
                }
                queryCancellationBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         */
        public ForwardedQueryCancellation.Builder getQueryCancellationBuilder() {
            // Activates case 9 and returns its nested builder.
            return getQueryCancellationFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         */
        @Override
        public ForwardedQueryCancellationOrBuilder getQueryCancellationOrBuilder() {
            // Prefers the nested builder's live state for case 9.
            if ((messageCase_ == 9) && (queryCancellationBuilder_ != null)) {
                return queryCancellationBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 9) {
                    return (ForwardedQueryCancellation) message_;
                }
                return ForwardedQueryCancellation.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * query cancellation
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryCancellation queryCancellation = 9;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedQueryCancellation, ForwardedQueryCancellation.Builder, ForwardedQueryCancellationOrBuilder>
        getQueryCancellationFieldBuilder() {
            // Creates the nested builder from the active cancellation or an empty one.
            if (queryCancellationBuilder_ == null) {
                if (!(messageCase_ == 9)) {
                    message_ = ForwardedQueryCancellation.getDefaultInstance();
                }
                queryCancellationBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ForwardedQueryCancellation) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 9;
            onChanged();
            return queryCancellationBuilder_;
        }

        /**
         * Owns the per-query flow control payload for case 10 once created.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedQueryFlowControl, ForwardedQueryFlowControl.Builder, ForwardedQueryFlowControlOrBuilder> queryFlowControlBuilder_;

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         *
         * @return Whether the queryFlowControl field is set.
         */
        @Override
        public boolean hasQueryFlowControl() {
            return messageCase_ == 10;
        }

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         *
         * @return The queryFlowControl.
         */
        @Override
        public ForwardedQueryFlowControl getQueryFlowControl() {
            // Returns the case 10 payload from whichever source is current, or the default
            // instance.
            if (queryFlowControlBuilder_ == null) {
                if (messageCase_ == 10) {
                    return (ForwardedQueryFlowControl) message_;
                }
                return ForwardedQueryFlowControl.getDefaultInstance();
            } else {
                if (messageCase_ == 10) {
                    return queryFlowControlBuilder_.getMessage();
                }
                return ForwardedQueryFlowControl.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         */
        public Builder setQueryFlowControl(ForwardedQueryFlowControl value) {
            // Replaces the active payload with this flow control message, case 10.
            if (queryFlowControlBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                queryFlowControlBuilder_.setMessage(value);
            }
            messageCase_ = 10;
            return this;
        }

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         */
        public Builder setQueryFlowControl(
                ForwardedQueryFlowControl.Builder builderForValue) {
            // Builds the given builder at once, so its later edits are not seen.
            if (queryFlowControlBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                queryFlowControlBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 10;
            return this;
        }

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         */
        public Builder mergeQueryFlowControl(ForwardedQueryFlowControl value) {
            if (queryFlowControlBuilder_ == null) {
                // Example: case 10 holds one flow control message and another is merged in, so
                // their fields combine. From any other case, value replaces it.
                if (messageCase_ == 10 &&
                        message_ != ForwardedQueryFlowControl.getDefaultInstance()) {
                    message_ = ForwardedQueryFlowControl.newBuilder((ForwardedQueryFlowControl) message_)
                                                        .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 10) {
                    queryFlowControlBuilder_.mergeFrom(value);
                } else {
                    queryFlowControlBuilder_.setMessage(value);
                }
            }
            messageCase_ = 10;
            return this;
        }

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         */
        public Builder clearQueryFlowControl() {
            // Clears only an active case 10. The internal flow control of case 18 is untouched.
            if (queryFlowControlBuilder_ == null) {
                if (messageCase_ == 10) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 10) {
                    messageCase_ = 0;
                    message_ = null;
                }
                queryFlowControlBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         */
        public ForwardedQueryFlowControl.Builder getQueryFlowControlBuilder() {
            // Calling this selects case 10 straight away.
            return getQueryFlowControlFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         */
        @Override
        public ForwardedQueryFlowControlOrBuilder getQueryFlowControlOrBuilder() {
            // Live view of the flow control when a nested builder owns case 10.
            if ((messageCase_ == 10) && (queryFlowControlBuilder_ != null)) {
                return queryFlowControlBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 10) {
                    return (ForwardedQueryFlowControl) message_;
                }
                return ForwardedQueryFlowControl.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * query flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ForwardedQueryFlowControl queryFlowControl = 10;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ForwardedQueryFlowControl, ForwardedQueryFlowControl.Builder, ForwardedQueryFlowControlOrBuilder>
        getQueryFlowControlFieldBuilder() {
            // Seeds the nested builder from the active payload or an empty
            // ForwardedQueryFlowControl.
            if (queryFlowControlBuilder_ == null) {
                if (!(messageCase_ == 10)) {
                    message_ = ForwardedQueryFlowControl.getDefaultInstance();
                }
                queryFlowControlBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ForwardedQueryFlowControl) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 10;
            onChanged();
            return queryFlowControlBuilder_;
        }

        /**
         * Builder for NodeMetrics under case 11, made on first need.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                NodeMetrics, NodeMetrics.Builder, NodeMetricsOrBuilder> metricsBuilder_;

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         *
         * @return Whether the metrics field is set.
         */
        @Override
        public boolean hasMetrics() {
            return messageCase_ == 11;
        }

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         *
         * @return The metrics.
         */
        @Override
        public NodeMetrics getMetrics() {
            // Gives the NodeMetrics default instance when case 11 is not active.
            if (metricsBuilder_ == null) {
                if (messageCase_ == 11) {
                    return (NodeMetrics) message_;
                }
                return NodeMetrics.getDefaultInstance();
            } else {
                if (messageCase_ == 11) {
                    return metricsBuilder_.getMessage();
                }
                return NodeMetrics.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         */
        public Builder setMetrics(NodeMetrics value) {
            // A metrics payload set here replaces whichever payload was active.
            if (metricsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                metricsBuilder_.setMessage(value);
            }
            messageCase_ = 11;
            return this;
        }

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         */
        public Builder setMetrics(
                NodeMetrics.Builder builderForValue) {
            // The metrics are built from the given builder now and stored as an immutable value.
            if (metricsBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                metricsBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 11;
            return this;
        }

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         */
        public Builder mergeMetrics(NodeMetrics value) {
            if (metricsBuilder_ == null) {
                // Merges metrics into an active, non-default NodeMetrics. Otherwise value takes
                // the slot.
                if (messageCase_ == 11 &&
                        message_ != NodeMetrics.getDefaultInstance()) {
                    message_ = NodeMetrics.newBuilder((NodeMetrics) message_)
                                          .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 11) {
                    metricsBuilder_.mergeFrom(value);
                } else {
                    metricsBuilder_.setMessage(value);
                }
            }
            messageCase_ = 11;
            return this;
        }

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         */
        public Builder clearMetrics() {
            // Only active metrics are removed by this call.
            if (metricsBuilder_ == null) {
                if (messageCase_ == 11) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 11) {
                    messageCase_ = 0;
                    message_ = null;
                }
                metricsBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         */
        public NodeMetrics.Builder getMetricsBuilder() {
            // Makes metrics the active payload and returns its nested builder.
            return getMetricsFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         */
        @Override
        public NodeMetricsOrBuilder getMetricsOrBuilder() {
            // Live nested view when the metrics builder owns case 11.
            if ((messageCase_ == 11) && (metricsBuilder_ != null)) {
                return metricsBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 11) {
                    return (NodeMetrics) message_;
                }
                return NodeMetrics.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * metrics
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeMetrics metrics = 11;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                NodeMetrics, NodeMetrics.Builder, NodeMetricsOrBuilder>
        getMetricsFieldBuilder() {
            // Creates the metrics builder from the current metrics or an empty NodeMetrics.
            if (metricsBuilder_ == null) {
                if (!(messageCase_ == 11)) {
                    message_ = NodeMetrics.getDefaultInstance();
                }
                metricsBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (NodeMetrics) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 11;
            onChanged();
            return metricsBuilder_;
        }

        /**
         * Holds ClientEventProcessorStatus for case 12.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessorStatus, ClientEventProcessorStatus.Builder, ClientEventProcessorStatusOrBuilder> clientEventProcessorStatusBuilder_;

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         *
         * @return Whether the clientEventProcessorStatus field is set.
         */
        @Override
        public boolean hasClientEventProcessorStatus() {
            return messageCase_ == 12;
        }

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         *
         * @return The clientEventProcessorStatus.
         */
        @Override
        public ClientEventProcessorStatus getClientEventProcessorStatus() {
            // Other cases, including case 13, give the ClientEventProcessorStatus default
            // instance.
            if (clientEventProcessorStatusBuilder_ == null) {
                if (messageCase_ == 12) {
                    return (ClientEventProcessorStatus) message_;
                }
                return ClientEventProcessorStatus.getDefaultInstance();
            } else {
                if (messageCase_ == 12) {
                    return clientEventProcessorStatusBuilder_.getMessage();
                }
                return ClientEventProcessorStatus.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         */
        public Builder setClientEventProcessorStatus(ClientEventProcessorStatus value) {
            // Replaces the active payload with a processor status.
            if (clientEventProcessorStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                clientEventProcessorStatusBuilder_.setMessage(value);
            }
            messageCase_ = 12;
            return this;
        }

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         */
        public Builder setClientEventProcessorStatus(
                ClientEventProcessorStatus.Builder builderForValue) {
            // Builds the status from the given builder immediately.
            if (clientEventProcessorStatusBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                clientEventProcessorStatusBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 12;
            return this;
        }

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         */
        public Builder mergeClientEventProcessorStatus(ClientEventProcessorStatus value) {
            if (clientEventProcessorStatusBuilder_ == null) {
                // An active, non-default status is merged with value. Otherwise value is stored.
                if (messageCase_ == 12 &&
                        message_ != ClientEventProcessorStatus.getDefaultInstance()) {
                    message_ = ClientEventProcessorStatus.newBuilder((ClientEventProcessorStatus) message_)
                                                         .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 12) {
                    clientEventProcessorStatusBuilder_.mergeFrom(value);
                } else {
                    clientEventProcessorStatusBuilder_.setMessage(value);
                }
            }
            messageCase_ = 12;
            return this;
        }

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         */
        public Builder clearClientEventProcessorStatus() {
            // Removes the status only when case 12 is active.
            if (clientEventProcessorStatusBuilder_ == null) {
                if (messageCase_ == 12) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 12) {
                    messageCase_ = 0;
                    message_ = null;
                }
                clientEventProcessorStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         */
        public ClientEventProcessorStatus.Builder getClientEventProcessorStatusBuilder() {
            // Selecting case 12 here drops any other active payload.
            return getClientEventProcessorStatusFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         */
        @Override
        public ClientEventProcessorStatusOrBuilder getClientEventProcessorStatusOrBuilder() {
            // Live view when the nested builder owns case 12.
            if ((messageCase_ == 12) && (clientEventProcessorStatusBuilder_ != null)) {
                return clientEventProcessorStatusBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 12) {
                    return (ClientEventProcessorStatus) message_;
                }
                return ClientEventProcessorStatus.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * tracking event processor state exchange
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus clientEventProcessorStatus = 12;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessorStatus, ClientEventProcessorStatus.Builder, ClientEventProcessorStatusOrBuilder>
        getClientEventProcessorStatusFieldBuilder() {
            // Seeds the nested builder from the active status or an empty one.
            if (clientEventProcessorStatusBuilder_ == null) {
                if (!(messageCase_ == 12)) {
                    message_ = ClientEventProcessorStatus.getDefaultInstance();
                }
                clientEventProcessorStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ClientEventProcessorStatus) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 12;
            onChanged();
            return clientEventProcessorStatusBuilder_;
        }

        /**
         * Builder for the ClientEventProcessor stored under case 13.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> requestProcessorStatusBuilder_;

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         *
         * @return Whether the requestProcessorStatus field is set.
         */
        @Override
        public boolean hasRequestProcessorStatus() {
            return messageCase_ == 13;
        }

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         *
         * @return The requestProcessorStatus.
         */
        @Override
        public ClientEventProcessor getRequestProcessorStatus() {
            // Case 13 gives a ClientEventProcessor. Any other case gives its default instance.
            if (requestProcessorStatusBuilder_ == null) {
                if (messageCase_ == 13) {
                    return (ClientEventProcessor) message_;
                }
                return ClientEventProcessor.getDefaultInstance();
            } else {
                if (messageCase_ == 13) {
                    return requestProcessorStatusBuilder_.getMessage();
                }
                return ClientEventProcessor.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         */
        public Builder setRequestProcessorStatus(ClientEventProcessor value) {
            // Replaces the active payload with a ClientEventProcessor.
            if (requestProcessorStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                requestProcessorStatusBuilder_.setMessage(value);
            }
            messageCase_ = 13;
            return this;
        }

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         */
        public Builder setRequestProcessorStatus(
                ClientEventProcessor.Builder builderForValue) {
            // The given builder is built at once into an immutable value.
            if (requestProcessorStatusBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                requestProcessorStatusBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 13;
            return this;
        }

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         */
        public Builder mergeRequestProcessorStatus(ClientEventProcessor value) {
            if (requestProcessorStatusBuilder_ == null) {
                // Merges into an active, non-default ClientEventProcessor. Otherwise value takes
                // the slot.
                if (messageCase_ == 13 &&
                        message_ != ClientEventProcessor.getDefaultInstance()) {
                    message_ = ClientEventProcessor.newBuilder((ClientEventProcessor) message_)
                                                   .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 13) {
                    requestProcessorStatusBuilder_.mergeFrom(value);
                } else {
                    requestProcessorStatusBuilder_.setMessage(value);
                }
            }
            messageCase_ = 13;
            return this;
        }

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         */
        public Builder clearRequestProcessorStatus() {
            // Leaves other payloads alone. Only an active case 13 is cleared.
            if (requestProcessorStatusBuilder_ == null) {
                if (messageCase_ == 13) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 13) {
                    messageCase_ = 0;
                    message_ = null;
                }
                requestProcessorStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         */
        public ClientEventProcessor.Builder getRequestProcessorStatusBuilder() {
            // Returns the nested builder and selects case 13.
            return getRequestProcessorStatusFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         */
        @Override
        public ClientEventProcessorOrBuilder getRequestProcessorStatusOrBuilder() {
            // Live view when the nested builder owns case 13.
            if ((messageCase_ == 13) && (requestProcessorStatusBuilder_ != null)) {
                return requestProcessorStatusBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 13) {
                    return (ClientEventProcessor) message_;
                }
                return ClientEventProcessor.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * request (new leader) status
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor requestProcessorStatus = 13;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>
        getRequestProcessorStatusFieldBuilder() {
            // Creates the nested builder from the active processor or an empty
            // ClientEventProcessor.
            if (requestProcessorStatusBuilder_ == null) {
                if (!(messageCase_ == 13)) {
                    message_ = ClientEventProcessor.getDefaultInstance();
                }
                requestProcessorStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ClientEventProcessor) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 13;
            onChanged();
            return requestProcessorStatusBuilder_;
        }

        /**
         * Owns the SerializedObject for case 14 once created.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> internalEventBuilder_;

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         *
         * @return Whether the internalEvent field is set.
         */
        @Override
        public boolean hasInternalEvent() {
            return messageCase_ == 14;
        }

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         *
         * @return The internalEvent.
         */
        @Override
        public SerializedObject getInternalEvent() {
            // A non-active case gives SerializedObject's default instance.
            if (internalEventBuilder_ == null) {
                if (messageCase_ == 14) {
                    return (SerializedObject) message_;
                }
                return SerializedObject.getDefaultInstance();
            } else {
                if (messageCase_ == 14) {
                    return internalEventBuilder_.getMessage();
                }
                return SerializedObject.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         */
        public Builder setInternalEvent(SerializedObject value) {
            // Setting an internal event drops any other payload.
            if (internalEventBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                internalEventBuilder_.setMessage(value);
            }
            messageCase_ = 14;
            return this;
        }

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         */
        public Builder setInternalEvent(
                SerializedObject.Builder builderForValue) {
            // The event is built now from the given builder.
            if (internalEventBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                internalEventBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 14;
            return this;
        }

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         */
        public Builder mergeInternalEvent(SerializedObject value) {
            if (internalEventBuilder_ == null) {
                // Merges into an active, non-default event. Otherwise value replaces it.
                if (messageCase_ == 14 &&
                        message_ != SerializedObject.getDefaultInstance()) {
                    message_ = SerializedObject.newBuilder((SerializedObject) message_)
                                               .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 14) {
                    internalEventBuilder_.mergeFrom(value);
                } else {
                    internalEventBuilder_.setMessage(value);
                }
            }
            messageCase_ = 14;
            return this;
        }

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         */
        public Builder clearInternalEvent() {
            // Clears the event only when case 14 is active.
            if (internalEventBuilder_ == null) {
                if (messageCase_ == 14) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 14) {
                    messageCase_ = 0;
                    message_ = null;
                }
                internalEventBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         */
        public SerializedObject.Builder getInternalEventBuilder() {
            // Activates case 14 and returns its nested builder.
            return getInternalEventFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         */
        @Override
        public SerializedObjectOrBuilder getInternalEventOrBuilder() {
            // Live view of the event when a nested builder owns case 14.
            if ((messageCase_ == 14) && (internalEventBuilder_ != null)) {
                return internalEventBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 14) {
                    return (SerializedObject) message_;
                }
                return SerializedObject.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * internal event to be published
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internalEvent = 14;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getInternalEventFieldBuilder() {
            // Seeds the nested builder from the active event or an empty SerializedObject.
            if (internalEventBuilder_ == null) {
                if (!(messageCase_ == 14)) {
                    message_ = SerializedObject.getDefaultInstance();
                }
                internalEventBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (SerializedObject) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 14;
            onChanged();
            return internalEventBuilder_;
        }

        /**
         * Builder for the UpdateLicense payload, case 15.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                UpdateLicense, UpdateLicense.Builder, UpdateLicenseOrBuilder> updateLicenseBuilder_;

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         *
         * @return Whether the updateLicense field is set.
         */
        @Override
        public boolean hasUpdateLicense() {
            return messageCase_ == 15;
        }

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         *
         * @return The updateLicense.
         */
        @Override
        public UpdateLicense getUpdateLicense() {
            // Other cases give the UpdateLicense default instance.
            if (updateLicenseBuilder_ == null) {
                if (messageCase_ == 15) {
                    return (UpdateLicense) message_;
                }
                return UpdateLicense.getDefaultInstance();
            } else {
                if (messageCase_ == 15) {
                    return updateLicenseBuilder_.getMessage();
                }
                return UpdateLicense.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         */
        public Builder setUpdateLicense(UpdateLicense value) {
            // Replaces the active payload with a license update.
            if (updateLicenseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                updateLicenseBuilder_.setMessage(value);
            }
            messageCase_ = 15;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         */
        public Builder setUpdateLicense(
                UpdateLicense.Builder builderForValue) {
            // Builds the license update from the given builder right away.
            if (updateLicenseBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                updateLicenseBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 15;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         */
        public Builder mergeUpdateLicense(UpdateLicense value) {
            if (updateLicenseBuilder_ == null) {
                // Merges into an active, non-default update. Otherwise value is stored.
                if (messageCase_ == 15 &&
                        message_ != UpdateLicense.getDefaultInstance()) {
                    message_ = UpdateLicense.newBuilder((UpdateLicense) message_)
                                            .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 15) {
                    updateLicenseBuilder_.mergeFrom(value);
                } else {
                    updateLicenseBuilder_.setMessage(value);
                }
            }
            messageCase_ = 15;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         */
        public Builder clearUpdateLicense() {
            // Removes the update only when case 15 is active.
            if (updateLicenseBuilder_ == null) {
                if (messageCase_ == 15) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 15) {
                    messageCase_ = 0;
                    message_ = null;
                }
                updateLicenseBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         */
        public UpdateLicense.Builder getUpdateLicenseBuilder() {
            // Selects case 15 whether or not the caller edits the result.
            return getUpdateLicenseFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         */
        @Override
        public UpdateLicenseOrBuilder getUpdateLicenseOrBuilder() {
            // Live nested view when case 15 is owned by its builder.
            if ((messageCase_ == 15) && (updateLicenseBuilder_ != null)) {
                return updateLicenseBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 15) {
                    return (UpdateLicense) message_;
                }
                return UpdateLicense.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * to notify other nodes of a new license file
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense updateLicense = 15;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                UpdateLicense, UpdateLicense.Builder, UpdateLicenseOrBuilder>
        getUpdateLicenseFieldBuilder() {
            // Creates the nested builder from the active update or an empty one.
            if (updateLicenseBuilder_ == null) {
                if (!(messageCase_ == 15)) {
                    message_ = UpdateLicense.getDefaultInstance();
                }
                updateLicenseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (UpdateLicense) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 15;
            onChanged();
            return updateLicenseBuilder_;
        }

        /**
         * Holds ClientStatus for case 16.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientStatus, ClientStatus.Builder, ClientStatusOrBuilder> clientStatusBuilder_;

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         *
         * @return Whether the clientStatus field is set.
         */
        @Override
        public boolean hasClientStatus() {
            return messageCase_ == 16;
        }

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         *
         * @return The clientStatus.
         */
        @Override
        public ClientStatus getClientStatus() {
            // Other cases give the ClientStatus default instance.
            if (clientStatusBuilder_ == null) {
                if (messageCase_ == 16) {
                    return (ClientStatus) message_;
                }
                return ClientStatus.getDefaultInstance();
            } else {
                if (messageCase_ == 16) {
                    return clientStatusBuilder_.getMessage();
                }
                return ClientStatus.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         */
        public Builder setClientStatus(ClientStatus value) {
            // Replaces the active payload with a client status.
            if (clientStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                clientStatusBuilder_.setMessage(value);
            }
            messageCase_ = 16;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         */
        public Builder setClientStatus(
                ClientStatus.Builder builderForValue) {
            // The status is built from the given builder at call time.
            if (clientStatusBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                clientStatusBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 16;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         */
        public Builder mergeClientStatus(ClientStatus value) {
            if (clientStatusBuilder_ == null) {
                // Merges into an active, non-default ClientStatus. Otherwise value takes the slot.
                if (messageCase_ == 16 &&
                        message_ != ClientStatus.getDefaultInstance()) {
                    message_ = ClientStatus.newBuilder((ClientStatus) message_)
                                           .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 16) {
                    clientStatusBuilder_.mergeFrom(value);
                } else {
                    clientStatusBuilder_.setMessage(value);
                }
            }
            messageCase_ = 16;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         */
        public Builder clearClientStatus() {
            // Clears only an active case 16.
            if (clientStatusBuilder_ == null) {
                if (messageCase_ == 16) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 16) {
                    messageCase_ = 0;
                    message_ = null;
                }
                clientStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         */
        public ClientStatus.Builder getClientStatusBuilder() {
            // Selects case 16 and returns its nested builder.
            return getClientStatusFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         */
        @Override
        public ClientStatusOrBuilder getClientStatusOrBuilder() {
            // Live view when the nested builder owns case 16.
            if ((messageCase_ == 16) && (clientStatusBuilder_ != null)) {
                return clientStatusBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 16) {
                    return (ClientStatus) message_;
                }
                return ClientStatus.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * to notify other nodes of client connects/disconnects
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.ClientStatus clientStatus = 16;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientStatus, ClientStatus.Builder, ClientStatusOrBuilder>
        getClientStatusFieldBuilder() {
            // Seeds from the active ClientStatus or an empty one.
            if (clientStatusBuilder_ == null) {
                if (!(messageCase_ == 16)) {
                    message_ = ClientStatus.getDefaultInstance();
                }
                clientStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (ClientStatus) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 16;
            onChanged();
            return clientStatusBuilder_;
        }

        /**
         * Builder for NodeInfo under case 17.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                NodeInfo, NodeInfo.Builder, NodeInfoOrBuilder> nodeInfoBuilder_;

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         *
         * @return Whether the nodeInfo field is set.
         */
        @Override
        public boolean hasNodeInfo() {
            return messageCase_ == 17;
        }

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         *
         * @return The nodeInfo.
         */
        @Override
        public NodeInfo getNodeInfo() {
            // Other cases give the NodeInfo default instance.
            if (nodeInfoBuilder_ == null) {
                if (messageCase_ == 17) {
                    return (NodeInfo) message_;
                }
                return NodeInfo.getDefaultInstance();
            } else {
                if (messageCase_ == 17) {
                    return nodeInfoBuilder_.getMessage();
                }
                return NodeInfo.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         */
        public Builder setNodeInfo(NodeInfo value) {
            // Setting node info replaces the active payload.
            if (nodeInfoBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                nodeInfoBuilder_.setMessage(value);
            }
            messageCase_ = 17;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         */
        public Builder setNodeInfo(
                NodeInfo.Builder builderForValue) {
            // Builds the node info immediately from the given builder.
            if (nodeInfoBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                nodeInfoBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 17;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         */
        public Builder mergeNodeInfo(NodeInfo value) {
            if (nodeInfoBuilder_ == null) {
                // Merges into active, non-default node info. Otherwise value is stored.
                if (messageCase_ == 17 &&
                        message_ != NodeInfo.getDefaultInstance()) {
                    message_ = NodeInfo.newBuilder((NodeInfo) message_)
                                       .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 17) {
                    nodeInfoBuilder_.mergeFrom(value);
                } else {
                    nodeInfoBuilder_.setMessage(value);
                }
            }
            messageCase_ = 17;
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         */
        public Builder clearNodeInfo() {
            // Removes node info only when case 17 is active.
            if (nodeInfoBuilder_ == null) {
                if (messageCase_ == 17) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 17) {
                    messageCase_ = 0;
                    message_ = null;
                }
                nodeInfoBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         */
        public NodeInfo.Builder getNodeInfoBuilder() {
            // Activates case 17 before returning the nested builder.
            return getNodeInfoFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         */
        @Override
        public NodeInfoOrBuilder getNodeInfoOrBuilder() {
            // Live nested view when the NodeInfo builder owns case 17.
            if ((messageCase_ == 17) && (nodeInfoBuilder_ != null)) {
                return nodeInfoBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 17) {
                    return (NodeInfo) message_;
                }
                return NodeInfo.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * to notify other nodes of node info changes
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.NodeInfo nodeInfo = 17;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                NodeInfo, NodeInfo.Builder, NodeInfoOrBuilder>
        getNodeInfoFieldBuilder() {
            // Creates the nested builder from the active NodeInfo or an empty one.
            if (nodeInfoBuilder_ == null) {
                if (!(messageCase_ == 17)) {
                    message_ = NodeInfo.getDefaultInstance();
                }
                nodeInfoBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (NodeInfo) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 17;
            onChanged();
            return nodeInfoBuilder_;
        }

        /**
         * Builder for InternalFlowControl, case 18, the highest field number here.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder> flowControlBuilder_;

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         *
         * @return Whether the flowControl field is set.
         */
        @Override
        public boolean hasFlowControl() {
            return messageCase_ == 18;
        }

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         *
         * @return The flowControl.
         */
        @Override
        public InternalFlowControl getFlowControl() {
            // Other cases, including per-query flow control in case 10, give the
            // InternalFlowControl default instance.
            if (flowControlBuilder_ == null) {
                if (messageCase_ == 18) {
                    return (InternalFlowControl) message_;
                }
                return InternalFlowControl.getDefaultInstance();
            } else {
                if (messageCase_ == 18) {
                    return flowControlBuilder_.getMessage();
                }
                return InternalFlowControl.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         */
        public Builder setFlowControl(InternalFlowControl value) {
            // Replaces the active payload with internal flow control.
            if (flowControlBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                flowControlBuilder_.setMessage(value);
            }
            messageCase_ = 18;
            return this;
        }

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         */
        public Builder setFlowControl(
                InternalFlowControl.Builder builderForValue) {
            // Builds the flow control message from the given builder now.
            if (flowControlBuilder_ == null) {
                message_ = builderForValue.build();
                onChanged();
            } else {
                flowControlBuilder_.setMessage(builderForValue.build());
            }
            messageCase_ = 18;
            return this;
        }

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         */
        public Builder mergeFlowControl(InternalFlowControl value) {
            if (flowControlBuilder_ == null) {
                // Merges into an active, non-default InternalFlowControl. Otherwise value is
                // stored.
                if (messageCase_ == 18 &&
                        message_ != InternalFlowControl.getDefaultInstance()) {
                    message_ = InternalFlowControl.newBuilder((InternalFlowControl) message_)
                                                  .mergeFrom(value).buildPartial();
                } else {
                    message_ = value;
                }
                onChanged();
            } else {
                if (messageCase_ == 18) {
                    flowControlBuilder_.mergeFrom(value);
                } else {
                    flowControlBuilder_.setMessage(value);
                }
            }
            messageCase_ = 18;
            return this;
        }

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         */
        public Builder clearFlowControl() {
            // Clears only an active case 18.
            if (flowControlBuilder_ == null) {
                if (messageCase_ == 18) {
                    messageCase_ = 0;
                    message_ = null;
                    onChanged();
                }
            } else {
                if (messageCase_ == 18) {
                    messageCase_ = 0;
                    message_ = null;
                }
                flowControlBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         */
        public InternalFlowControl.Builder getFlowControlBuilder() {
            // Selects case 18 and returns its nested builder.
            return getFlowControlFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         */
        @Override
        public InternalFlowControlOrBuilder getFlowControlOrBuilder() {
            // Live nested view when case 18 is owned by its builder.
            if ((messageCase_ == 18) && (flowControlBuilder_ != null)) {
                return flowControlBuilder_.getMessageOrBuilder();
            } else {
                if (messageCase_ == 18) {
                    return (InternalFlowControl) message_;
                }
                return InternalFlowControl.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * internal flow control
         * </pre>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.internal.InternalFlowControl flowControl = 18;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder>
        getFlowControlFieldBuilder() {
            // Seeds the nested builder from the active flow control or an empty one.
            if (flowControlBuilder_ == null) {
                if (!(messageCase_ == 18)) {
                    message_ = InternalFlowControl.getDefaultInstance();
                }
                flowControlBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<>(
                        (InternalFlowControl) message_,
                        getParentForChildren(),
                        isClean());
                message_ = null;
            }
            messageCase_ = 18;
            onChanged();
            return flowControlBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Replaces all unknown fields at once. They are written out after the payload.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Adds to the existing unknown fields rather than replacing them; mergeFrom relies on
            // this when combining messages.
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.BiDiStreamMessage)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.BiDiStreamMessage)
    private static final BiDiStreamMessage DEFAULT_INSTANCE;

    static {
        // The shared empty message: case 0, no payload. newBuilder, toBuilder and mergeFrom test
        // against it by identity.
        DEFAULT_INSTANCE = new BiDiStreamMessage();
    }

    public static BiDiStreamMessage getDefaultInstance() {
        // Always this same object, so identity comparisons against it are meaningful.
        return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<BiDiStreamMessage>
            PARSER = new com.google.protobuf.AbstractParser<>() {
        @Override
        public BiDiStreamMessage parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parses into a fresh Builder. On any failure, the error carries buildPartial() of
            // what was read so far, so callers can inspect a partly decoded message.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
                // A missing-field error is turned into the same parse exception type, so callers
                // handle one kind of failure.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial skips the initialization check. For this type that makes no difference,
            // since isInitialized returns true.
            return builder.buildPartial();
        }
    };

    public static com.google.protobuf.Parser<BiDiStreamMessage> parser() {
        // The one parser instance shared by every parseFrom overload and by getParserForType.
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<BiDiStreamMessage> getParserForType() {
        return PARSER;
    }

    @Override
    public BiDiStreamMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
