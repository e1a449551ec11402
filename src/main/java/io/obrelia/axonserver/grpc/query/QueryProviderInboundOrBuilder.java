package io.obrelia.axonserver.grpc.query;

/**
 * Read view shared by the inbound message and its builder, so either can be inspected the same
 * way.
 */
public interface QueryProviderInboundOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * <pre>
   * confirm subscription/flow control
   * </pre>
   *
   * @return Whether the confirmation field is set.
   */
  boolean hasConfirmation();

  /**
   * <pre>
   * confirm subscription/flow control
   * </pre>
   *
   * @return The confirmation.
   */
  io.obrelia.axonserver.grpc.Confirmation getConfirmation();

  /**
   * <pre>
   * confirm subscription/flow control
   * </pre>
   */
  io.obrelia.axonserver.grpc.ConfirmationOrBuilder getConfirmationOrBuilder();

  /**
   * <pre>
   * query request
   * </pre>
   *
   * @return Whether the query field is set.
   */
  boolean hasQuery();

  /**
   * <pre>
   * query request
   * </pre>
   *
   * @return The query.
   */
  io.obrelia.axonserver.grpc.query.QueryRequest getQuery();

  /**
   * <pre>
   * query request
   * </pre>
   */
  io.obrelia.axonserver.grpc.query.QueryRequestOrBuilder getQueryOrBuilder();

  /**
   * <pre>
   * subscription query request
   * </pre>
   *
   * @return Whether the subscriptionQueryRequest field is set.
   */
  boolean hasSubscriptionQueryRequest();

  /**
   * <pre>
   * subscription query request
   * </pre>
   *
   * @return The subscriptionQueryRequest.
   */
  io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest getSubscriptionQueryRequest();

  /**
   * <pre>
   * subscription query request
   * </pre>
   */
  io.obrelia.axonserver.grpc.query.SubscriptionQueryRequestOrBuilder getSubscriptionQueryRequestOrBuilder();

  /**
   * Tells which of confirmation, query or subscriptionQueryRequest is set. The three share one
   * request slot, so at most one has* call returns true, and with none set this returns the
   * not-set case. Switch on it rather than chaining has* checks.
   */
  public io.obrelia.axonserver.grpc.query.QueryProviderInbound.RequestCase getRequestCase();
}
