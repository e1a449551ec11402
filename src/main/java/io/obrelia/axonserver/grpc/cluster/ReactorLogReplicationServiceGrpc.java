/*
 * Adapts the log replication gRPC service to Reactor types, for both callers and implementers. On
 * the client side, a stub wraps the plain async stub and turns Flux or Mono requests into
 * bidirectional-streaming or unary calls through reactor-grpc's ClientCalls. On the server side,
 * an abstract base class binds itself into a ServerServiceDefinition, and MethodHandlers route
 * each incoming call by a numeric method id to the overridable Reactor methods. The method id
 * constants are the only link between the binding and the dispatch switch, so the two must stay in
 * step.
 */
package io.obrelia.axonserver.grpc.cluster;

public final class ReactorLogReplicationServiceGrpc {

  private ReactorLogReplicationServiceGrpc() {}

  public static ReactorLogReplicationServiceStub newReactorStub(io.grpc.Channel channel) {
    return new ReactorLogReplicationServiceStub(channel);
  }

  public static final class ReactorLogReplicationServiceStub extends io.grpc.stub.AbstractStub<ReactorLogReplicationServiceStub> {
    /**
     * Performs the actual wire calls; every Reactor method below forwards to it.
     */
    private LogReplicationServiceGrpc.LogReplicationServiceStub delegateStub;

    private ReactorLogReplicationServiceStub(io.grpc.Channel channel) {
      super(channel);
      delegateStub = LogReplicationServiceGrpc.newStub(channel);
    }

    private ReactorLogReplicationServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
      // The delegate is rebuilt with the same call options, so options applied to this stub also
      // reach the wrapped calls.
      delegateStub = LogReplicationServiceGrpc.newStub(channel).build(channel, callOptions);
    }

    /**
     * AbstractStub calls this to produce a reconfigured copy, so each copy gets a fresh delegate
     * carrying the new options.
     */
    @java.lang.Override
    protected ReactorLogReplicationServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ReactorLogReplicationServiceStub(channel, callOptions);
    }

    public reactor.core.publisher.Flux<AppendEntriesResponse> appendEntries(reactor.core.publisher.Flux<AppendEntriesRequest> reactorRequest) {
      // manyToMany subscribes to the request Flux, streams each element over one bidirectional
      // call and exposes the server's replies as the returned Flux.
      return com.salesforce.reactorgrpc.stub.ClientCalls.manyToMany(reactorRequest, delegateStub::appendEntries, getCallOptions());
    }

    public reactor.core.publisher.Flux<InstallSnapshotResponse> installSnapshot(reactor.core.publisher.Flux<InstallSnapshotRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.manyToMany(reactorRequest, delegateStub::installSnapshot, getCallOptions());
    }

    public reactor.core.publisher.Mono<TimeoutNowResponse> timeoutNow(reactor.core.publisher.Mono<TimeoutNowRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactorRequest, delegateStub::timeoutNow, getCallOptions());
    }

    /**
     * Convenience overload that wraps a single request in Mono.just, which throws
     * NullPointerException for a null request.
     */
    public reactor.core.publisher.Mono<TimeoutNowResponse> timeoutNow(TimeoutNowRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::timeoutNow, getCallOptions());
    }
  }

  /**
   * Subclasses override only the methods they serve. Any method left alone fails the call with an
   * UNIMPLEMENTED status.
   */
  public static abstract class LogReplicationServiceImplBase implements io.grpc.BindableService {

    public reactor.core.publisher.Flux<AppendEntriesResponse> appendEntries(reactor.core.publisher.Flux<AppendEntriesRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Flux<InstallSnapshotResponse> installSnapshot(reactor.core.publisher.Flux<InstallSnapshotRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Mono<TimeoutNowResponse> timeoutNow(reactor.core.publisher.Mono<TimeoutNowRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    /**
     * Delegates to the Mono variant, so a subclass that overrides only that variant serves both
     * forms.
     */
    public reactor.core.publisher.Mono<TimeoutNowResponse> timeoutNow(TimeoutNowRequest request) {
      return timeoutNow(reactor.core.publisher.Mono.just(request));
    }

    /**
     * Final, so every subclass is exposed with the same wiring: appendEntries and installSnapshot
     * as bidirectional streams, and timeoutNow as a unary call. Each handler's method id must
     * match a case in MethodHandlers, or the call ends in an AssertionError.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(LogReplicationServiceGrpc.getServiceDescriptor())
          .addMethod(
            LogReplicationServiceGrpc.getAppendEntriesMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                AppendEntriesRequest,
                AppendEntriesResponse>(
                  this, METHODID_APPEND_ENTRIES)))
          .addMethod(
            LogReplicationServiceGrpc.getInstallSnapshotMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                InstallSnapshotRequest,
                InstallSnapshotResponse>(
                  this, METHODID_INSTALL_SNAPSHOT)))
          .addMethod(
            LogReplicationServiceGrpc.getTimeoutNowMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                TimeoutNowRequest,
                TimeoutNowResponse>(
                  this, METHODID_TIMEOUT_NOW)))
          .build();
    }

    /**
     * Consulted only for the two streaming methods, with their method id. The default returns
     * null; subclasses may return options per method.
     */
    protected io.grpc.CallOptions getCallOptions(int methodId) {
      return null;
    }

    /**
     * Errors raised by the Reactor methods pass through here before reaching the client. The
     * default defers to reactor-grpc's prepareError; override it to translate exceptions.
     */
    protected java.lang.Throwable onErrorMap(java.lang.Throwable throwable) {
      return com.salesforce.reactorgrpc.stub.ServerCalls.prepareError(throwable);
    }
  }

  /**
   * Shared by bindService and the switches in MethodHandlers.
   */
  public static final int METHODID_APPEND_ENTRIES = 0;
  public static final int METHODID_INSTALL_SNAPSHOT = 1;
  public static final int METHODID_TIMEOUT_NOW = 2;

  /**
   * One class implements every handler interface. Which invoke runs depends on the ServerCalls
   * factory chosen in bindService: asyncUnaryCall uses the single-request form and
   * asyncBidiStreamingCall uses the observer-returning form.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final LogReplicationServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(LogReplicationServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Only timeoutNow is bound as unary, so it is the only expected id here.
      switch (methodId) {
        case METHODID_TIMEOUT_NOW:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((TimeoutNowRequest) request,
                (io.grpc.stub.StreamObserver<TimeoutNowResponse>) responseObserver,
                serviceImpl::timeoutNow,
                serviceImpl::onErrorMap);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Returns the observer that gRPC feeds with incoming requests; manyToMany bridges it into
      // the Flux passed to the service method and writes that method's replies to
      // responseObserver.
      switch (methodId) {
        case METHODID_APPEND_ENTRIES:
          return (io.grpc.stub.StreamObserver<Req>) com.salesforce.reactorgrpc.stub.ServerCalls.manyToMany(
              (io.grpc.stub.StreamObserver<AppendEntriesResponse>) responseObserver,
              serviceImpl::appendEntries,
              serviceImpl::onErrorMap,
              serviceImpl.getCallOptions(methodId));
        case METHODID_INSTALL_SNAPSHOT:
          return (io.grpc.stub.StreamObserver<Req>) com.salesforce.reactorgrpc.stub.ServerCalls.manyToMany(
              (io.grpc.stub.StreamObserver<InstallSnapshotResponse>) responseObserver,
              serviceImpl::installSnapshot,
              serviceImpl::onErrorMap,
              serviceImpl.getCallOptions(methodId));
        default:
          throw new AssertionError();
      }
    }
  }

}
