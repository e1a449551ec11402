/*
 * Adapts the four lower-tier event store gRPC calls to Reactor types on both the client and server
 * side. On the client, ReactorLowerTierEventStoreServiceStub wraps a plain async stub on the same
 * channel and passes each Flux or Mono request to the library's ClientCalls, which returns the
 * response as a publisher. On the server, a subclass of LowerTierEventStoreServiceImplBase
 * overrides the Reactor methods. bindService registers one MethodHandlers per call, keyed by a
 * METHODID constant, and each handler routes the incoming call back to the matching method, with
 * onErrorMap applied to failures. The method ids, the call kind chosen in bindService and the
 * switch cases in MethodHandlers must stay in step.
 */
package io.obrelia.axonserver.grpc.internal;

public final class ReactorLowerTierEventStoreServiceGrpc {

  private ReactorLowerTierEventStoreServiceGrpc() {}

  public static ReactorLowerTierEventStoreServiceStub newReactorStub(io.grpc.Channel channel) {
    // Every call creates a new stub with default call options; options such as deadlines are added
    // later through the AbstractStub with-methods, which go through build.
    return new ReactorLowerTierEventStoreServiceStub(channel);
  }

  public static final class ReactorLowerTierEventStoreServiceStub extends io.grpc.stub.AbstractStub<ReactorLowerTierEventStoreServiceStub> {
    /**
     * This is the plain async stub that makes the actual calls; each build creates a new wrapper
     * with a new delegate instead of changing this one.
     */
    private LowerTierEventStoreServiceGrpc.LowerTierEventStoreServiceStub delegateStub;

    private ReactorLowerTierEventStoreServiceStub(io.grpc.Channel channel) {
      super(channel);
      delegateStub = LowerTierEventStoreServiceGrpc.newStub(channel);
    }

    private ReactorLowerTierEventStoreServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
      // The delegate is rebuilt with the same options, so the underlying calls see them too, not
      // only the getCallOptions value passed to ClientCalls.
      delegateStub = LowerTierEventStoreServiceGrpc.newStub(channel).build(channel, callOptions);
    }

    @java.lang.Override
    protected ReactorLowerTierEventStoreServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // AbstractStub calls this whenever options change, for example withDeadlineAfter, so every
      // derived stub is a new object and the original keeps its own options.
      return new ReactorLowerTierEventStoreServiceStub(channel, callOptions);
    }

    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.TransactionWithToken> listEvents(reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest> reactorRequest) {
      // This is a bidirectional stream: ClientCalls connects the request Flux to the delegate's
      // StreamObserver-based listEvents and returns the TransactionWithToken replies as a Flux.
      return com.salesforce.reactorgrpc.stub.ClientCalls.manyToMany(reactorRequest, delegateStub::listEvents, getCallOptions());
    }

    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.TransactionWithToken> listSnapshots(reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest> reactorRequest) {
      // Same bidirectional shape as listEvents, but against the snapshot call.
      return com.salesforce.reactorgrpc.stub.ClientCalls.manyToMany(reactorRequest, delegateStub::listSnapshots, getCallOptions());
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> getHighestSequenceNumber(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest> reactorRequest) {
      // Unary call: the Mono supplies the one request, and the returned Mono emits the single
      // response or the call's error.
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactorRequest, delegateStub::getHighestSequenceNumber, getCallOptions());
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.event.TrackingToken> getLastSnapshotToken(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactorRequest, delegateStub::getLastSnapshotToken, getCallOptions());
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> getHighestSequenceNumber(io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest reactorRequest) {
      // Convenience form for a request that is already built; Mono.just rejects null, so a null
      // request fails here with NullPointerException.
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::getHighestSequenceNumber, getCallOptions());
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.event.TrackingToken> getLastSnapshotToken(io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::getLastSnapshotToken, getCallOptions());
    }
  }

  /**
   * Server-side base class: a subclass overrides the Reactor methods it serves, and any method
   * left alone throws UNIMPLEMENTED when it is invoked.
   */
  public static abstract class LowerTierEventStoreServiceImplBase implements io.grpc.BindableService {
    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.TransactionWithToken> listEvents(reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest> request) {
      // The exception is thrown directly, not returned as an error Flux, so it is raised when the
      // handler calls this method.
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.TransactionWithToken> listSnapshots(reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> getHighestSequenceNumber(io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest request) {
      // Wraps the single request in a Mono and forwards it to the Mono overload, so a subclass can
      // put its logic in that one method.
      return this.getHighestSequenceNumber(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> getHighestSequenceNumber(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.event.TrackingToken> getLastSnapshotToken(io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest request) {
      return this.getLastSnapshotToken(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.event.TrackingToken> getLastSnapshotToken(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public final io.grpc.ServerServiceDefinition bindService() {
      // Each call is registered with the gRPC call kind that fits its shape: the two Flux-taking
      // calls as bidi streaming and the two Mono-taking calls as unary. Every handler shares this
      // service instance and carries its own method id.
      return io.grpc.ServerServiceDefinition.builder(LowerTierEventStoreServiceGrpc.getServiceDescriptor())
          .addMethod(
              LowerTierEventStoreServiceGrpc.getListEventsMethod(),
              io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
                new MethodHandlers<
                  io.obrelia.axonserver.grpc.internal.GetTransactionsRequest,
                  io.obrelia.axonserver.grpc.internal.TransactionWithToken>(
                    this, METHODID_LIST_EVENTS)))
          .addMethod(
              LowerTierEventStoreServiceGrpc.getListSnapshotsMethod(),
              io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
                new MethodHandlers<
                  io.obrelia.axonserver.grpc.internal.GetTransactionsRequest,
                  io.obrelia.axonserver.grpc.internal.TransactionWithToken>(
                    this, METHODID_LIST_SNAPSHOTS)))
          .addMethod(
              LowerTierEventStoreServiceGrpc.getGetHighestSequenceNumberMethod(),
              io.grpc.stub.ServerCalls.asyncUnaryCall(
                new MethodHandlers<
                  io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest,
                  io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse>(
                    this, METHODID_GET_HIGHEST_SEQUENCE_NUMBER)))
          .addMethod(
              LowerTierEventStoreServiceGrpc.getGetLastSnapshotTokenMethod(),
              io.grpc.stub.ServerCalls.asyncUnaryCall(
                new MethodHandlers<
                  io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest,
                  io.obrelia.axonserver.grpc.event.TrackingToken>(
                    this, METHODID_GET_LAST_SNAPSHOT_TOKEN)))
          .build();
    }

    protected io.grpc.CallOptions getCallOptions(int methodId) {
      // Hook for per-method call options given to the streaming handlers in MethodHandlers; the
      // base class returns null for every id.
      return null;
    }

    protected Throwable onErrorMap(Throwable throwable) {
      // Hook that turns any Throwable raised by the service into the error reported to the client;
      // the default uses the library's prepareError, and a subclass can override it to map its own
      // exceptions.
      return com.salesforce.reactorgrpc.stub.ServerCalls.prepareError(throwable);
    }
  }

  /**
   * These ids pick the branch in MethodHandlers.invoke. They must be distinct, and each must
   * appear in the invoke overload that matches how bindService registered it.
   */
  public static final int METHODID_LIST_EVENTS = 0;
  public static final int METHODID_LIST_SNAPSHOTS = 1;
  public static final int METHODID_GET_HIGHEST_SEQUENCE_NUMBER = 2;
  public static final int METHODID_GET_LAST_SNAPSHOT_TOKEN = 3;

  /**
   * There is one instance per registered call. gRPC picks which invoke to call from the call kind,
   * so the unary invoke only receives ids 2 and 3 and the streaming invoke only receives ids 0 and
   * 1.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final LowerTierEventStoreServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(LowerTierEventStoreServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The unchecked casts hold because bindService pairs each id with its own request and
      // response types.
      switch (methodId) {
        case METHODID_GET_HIGHEST_SEQUENCE_NUMBER:
          // The library passes the single request to the service method and writes its one result,
          // or the error mapped by onErrorMap, to responseObserver.
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne(
              (io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse>) responseObserver,
              serviceImpl::getHighestSequenceNumber, serviceImpl::onErrorMap);
          break;
        case METHODID_GET_LAST_SNAPSHOT_TOKEN:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne(
              (io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.event.TrackingToken>) responseObserver,
              serviceImpl::getLastSnapshotToken, serviceImpl::onErrorMap);
          break;
        default:
          // Reached only if an id is registered as a unary call but has no case here.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_LIST_EVENTS:
          // Returns the observer that gRPC feeds incoming requests into. The library turns those
          // requests into the Flux given to listEvents and streams the output to responseObserver,
          // using the call options from the hook.
          return (io.grpc.stub.StreamObserver<Req>) com.salesforce.reactorgrpc.stub.ServerCalls.manyToMany(
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TransactionWithToken>) responseObserver,
              serviceImpl::listEvents, serviceImpl::onErrorMap, serviceImpl.getCallOptions(methodId));
        case METHODID_LIST_SNAPSHOTS:
          return (io.grpc.stub.StreamObserver<Req>) com.salesforce.reactorgrpc.stub.ServerCalls.manyToMany(
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TransactionWithToken>) responseObserver,
              serviceImpl::listSnapshots, serviceImpl::onErrorMap, serviceImpl.getCallOptions(methodId));
        default:
          // Reached only if an id is registered as a streaming call but has no case here.
          throw new AssertionError();
      }
    }
  }

}
