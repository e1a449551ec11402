package io.obrelia.axonserver.grpc.query;

/**
 * Read view shared by the outbound message and its builder. Unsubscribe uses the same
 * QuerySubscription type as subscribe, so only the request case tells a subscription from its
 * cancellation. A getter for an unset variant returns a default instance, not null.
 */
public interface QueryProviderOutboundOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * <pre>
   * request subscription
   * </pre>
   *
   * @return Whether the subscribe field is set.
   */
  boolean hasSubscribe();

  /**
   * <pre>
   * request subscription
   * </pre>
   *
   * @return The subscribe.
   */
  io.obrelia.axonserver.grpc.query.QuerySubscription getSubscribe();

  /**
   * <pre>
   * request subscription
   * </pre>
   */
  io.obrelia.axonserver.grpc.query.QuerySubscriptionOrBuilder getSubscribeOrBuilder();

  /**
   * <pre>
   * cancel subscription
   * </pre>
   *
   * @return Whether the unsubscribe field is set.
   */
  boolean hasUnsubscribe();

  /**
   * <pre>
   * cancel subscription
   * </pre>
   *
   * @return The unsubscribe.
   */
  io.obrelia.axonserver.grpc.query.QuerySubscription getUnsubscribe();

  /**
   * <pre>
   * cancel subscription
   * </pre>
   */
  io.obrelia.axonserver.grpc.query.QuerySubscriptionOrBuilder getUnsubscribeOrBuilder();

  /**
   * <pre>
   * regulate flow control
   * </pre>
   *
   * @return Whether the flowControl field is set.
   */
  boolean hasFlowControl();

  /**
   * <pre>
   * regulate flow control
   * </pre>
   *
   * @return The flowControl.
   */
  io.obrelia.axonserver.grpc.FlowControl getFlowControl();

  /**
   * <pre>
   * regulate flow control
   * </pre>
   */
  io.obrelia.axonserver.grpc.FlowControlOrBuilder getFlowControlOrBuilder();

  /**
   * <pre>
   * response from query handler
   * </pre>
   *
   * @return Whether the queryResponse field is set.
   */
  boolean hasQueryResponse();

  /**
   * <pre>
   * response from query handler
   * </pre>
   *
   * @return The queryResponse.
   */
  io.obrelia.axonserver.grpc.query.QueryResponse getQueryResponse();

  /**
   * <pre>
   * response from query handler
   * </pre>
   */
  io.obrelia.axonserver.grpc.query.QueryResponseOrBuilder getQueryResponseOrBuilder();

  /**
   * <pre>
   * query execution completed
   * </pre>
   *
   * @return Whether the queryComplete field is set.
   */
  boolean hasQueryComplete();

  /**
   * <pre>
   * query execution completed
   * </pre>
   *
   * @return The queryComplete.
   */
  io.obrelia.axonserver.grpc.query.QueryComplete getQueryComplete();

  /**
   * <pre>
   * query execution completed
   * </pre>
   */
  io.obrelia.axonserver.grpc.query.QueryCompleteOrBuilder getQueryCompleteOrBuilder();

  /**
   * <pre>
   * response from subscription query handler
   * </pre>
   *
   * @return Whether the subscriptionQueryResponse field is set.
   */
  boolean hasSubscriptionQueryResponse();

  /**
   * <pre>
   * response from subscription query handler
   * </pre>
   *
   * @return The subscriptionQueryResponse.
   */
  io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse getSubscriptionQueryResponse();

  /**
   * <pre>
   * response from subscription query handler
   * </pre>
   */
  io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder getSubscriptionQueryResponseOrBuilder();

  /**
   * Names the one outbound request variant that is set. Setting one variant on a builder clears
   * whichever was set before, so a message never carries, say, a queryResponse and a queryComplete
   * together. With none set this returns the not-set case and every has* call returns false.
   */
  public io.obrelia.axonserver.grpc.query.QueryProviderOutbound.RequestCase getRequestCase();
}
