/*
 * Adapts the messaging cluster gRPC service to Reactor types and covers all four call kinds:
 * bidirectional openStream, unary getContextLeader, server-streaming getCluster and
 * client-streaming sendFile. Clients use ReactorMessagingClusterServiceStub, which forwards each
 * publisher through the library's ClientCalls to a plain async stub that shares its channel and
 * options. Servers extend MessagingClusterServiceImplBase. bindService registers each call with a
 * MethodHandlers that carries its METHODID, and the handler's switch routes the call to the
 * overridden Reactor method. Each id must be handled by the invoke overload that matches the call
 * kind used in bindService, or the call ends in AssertionError.
 */
package io.obrelia.axonserver.grpc.internal;

public final class ReactorMessagingClusterServiceGrpc {

  private ReactorMessagingClusterServiceGrpc() {}

  public static ReactorMessagingClusterServiceStub newReactorStub(io.grpc.Channel channel) {
    // Returns a stub with default call options; derived stubs with other options come from the
    // AbstractStub with-methods.
    return new ReactorMessagingClusterServiceStub(channel);
  }

  public static final class ReactorMessagingClusterServiceStub extends io.grpc.stub.AbstractStub<ReactorMessagingClusterServiceStub> {
    /**
     * Plain async stub that performs the calls; it is replaced together with this wrapper whenever
     * options change.
     */
    private MessagingClusterServiceGrpc.MessagingClusterServiceStub delegateStub;

    private ReactorMessagingClusterServiceStub(io.grpc.Channel channel) {
      super(channel);
      delegateStub = MessagingClusterServiceGrpc.newStub(channel);
    }

    private ReactorMessagingClusterServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
      // The new delegate gets the same options, so the deadlines and metadata set on this wrapper
      // also reach the underlying call.
      delegateStub = MessagingClusterServiceGrpc.newStub(channel).build(channel, callOptions);
    }

    @java.lang.Override
    protected ReactorMessagingClusterServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // AbstractStub calls this for every option change, so each configured stub is a new instance
      // and the stub it came from is left as it was.
      return new ReactorMessagingClusterServiceStub(channel, callOptions);
    }

    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.ConnectorResponse> openStream(reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.ConnectorCommand> reactorRequest) {
      // Bidirectional stream: ConnectorCommand messages are sent as the request Flux emits them,
      // and ConnectorResponse messages come back on the returned Flux.
      return com.salesforce.reactorgrpc.stub.ClientCalls.manyToMany(reactorRequest, delegateStub::openStream, getCallOptions());
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.NodeInfo> getContextLeader(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.ContextName> reactorRequest) {
      // Unary call: one ContextName goes in, and the returned Mono emits the single NodeInfo or
      // the error.
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactorRequest, delegateStub::getContextLeader, getCallOptions());
    }

    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.NodeInfo> getCluster(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.EmptyRequest> reactorRequest) {
      // Server-streaming call: a single request goes out, and the returned Flux emits one NodeInfo
      // for each message the server streams back.
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactorRequest, delegateStub::getCluster, getCallOptions());
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.InstructionAck> sendFile(reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.FileChunk> reactorRequest) {
      // Client-streaming call: every FileChunk the Flux emits is sent, and the Mono emits the
      // single InstructionAck the server replies with.
      return com.salesforce.reactorgrpc.stub.ClientCalls.manyToOne(reactorRequest, delegateStub::sendFile, getCallOptions());
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.NodeInfo> getContextLeader(io.obrelia.axonserver.grpc.internal.ContextName reactorRequest) {
      // Wraps the request with Mono.just, which throws NullPointerException for a null request
      // before any call is made.
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::getContextLeader, getCallOptions());
    }

    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.NodeInfo> getCluster(io.obrelia.axonserver.grpc.internal.EmptyRequest reactorRequest) {
      // Same wrapping as above, feeding the server-streaming path.
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::getCluster, getCallOptions());
    }
  }

  /**
   * Server-side base class: a subclass overrides the Reactor methods it supports, and any call it
   * leaves alone fails with UNIMPLEMENTED.
   */
  public static abstract class MessagingClusterServiceImplBase implements io.grpc.BindableService {
    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.ConnectorResponse> openStream(reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.ConnectorCommand> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.NodeInfo> getContextLeader(io.obrelia.axonserver.grpc.internal.ContextName request) {
      // Puts the request in a Mono and forwards it, so the Mono overload is the single place a
      // subclass needs to implement.
      return this.getContextLeader(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.NodeInfo> getContextLeader(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.ContextName> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.NodeInfo> getCluster(io.obrelia.axonserver.grpc.internal.EmptyRequest request) {
      // Same delegation as getContextLeader: the plain request is wrapped and handed to the Mono
      // overload.
      return this.getCluster(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.NodeInfo> getCluster(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.EmptyRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.InstructionAck> sendFile(reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.internal.FileChunk> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public final io.grpc.ServerServiceDefinition bindService() {
      // The builder pairs each method descriptor with the gRPC call kind that matches its stream
      // shape: bidi, unary, server streaming and client streaming in that order. The same service
      // instance backs every handler.
      return io.grpc.ServerServiceDefinition.builder(MessagingClusterServiceGrpc.getServiceDescriptor())
          .addMethod(
              MessagingClusterServiceGrpc.getOpenStreamMethod(),
              io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
                new MethodHandlers<
                  io.obrelia.axonserver.grpc.internal.ConnectorCommand,
                  io.obrelia.axonserver.grpc.internal.ConnectorResponse>(
                    this, METHODID_OPEN_STREAM)))
          .addMethod(
              MessagingClusterServiceGrpc.getGetContextLeaderMethod(),
              io.grpc.stub.ServerCalls.asyncUnaryCall(
                new MethodHandlers<
                  io.obrelia.axonserver.grpc.internal.ContextName,
                  io.obrelia.axonserver.grpc.internal.NodeInfo>(
                    this, METHODID_GET_CONTEXT_LEADER)))
          .addMethod(
              MessagingClusterServiceGrpc.getGetClusterMethod(),
              io.grpc.stub.ServerCalls.asyncServerStreamingCall(
                new MethodHandlers<
                  io.obrelia.axonserver.grpc.internal.EmptyRequest,
                  io.obrelia.axonserver.grpc.internal.NodeInfo>(
                    this, METHODID_GET_CLUSTER)))
          .addMethod(
              MessagingClusterServiceGrpc.getSendFileMethod(),
              io.grpc.stub.ServerCalls.asyncClientStreamingCall(
                new MethodHandlers<
                  io.obrelia.axonserver.grpc.internal.FileChunk,
                  io.obrelia.axonserver.grpc.InstructionAck>(
                    this, METHODID_SEND_FILE)))
          .build();
    }

    protected io.grpc.CallOptions getCallOptions(int methodId) {
      // Per-method call options handed to the two streaming handlers; the base class gives null
      // for every id.
      return null;
    }

    protected Throwable onErrorMap(Throwable throwable) {
      // Maps any Throwable from the service into the error sent to the client; override this to
      // control which status each exception produces.
      return com.salesforce.reactorgrpc.stub.ServerCalls.prepareError(throwable);
    }
  }

  /**
   * Each id is used by exactly one switch case in MethodHandlers, so the values must stay
   * distinct.
   */
  public static final int METHODID_OPEN_STREAM = 0;
  public static final int METHODID_GET_CONTEXT_LEADER = 1;
  public static final int METHODID_GET_CLUSTER = 2;
  public static final int METHODID_SEND_FILE = 3;

  /**
   * gRPC calls the two-argument invoke for unary and server-streaming calls and the one-argument
   * invoke for client-streaming and bidi calls, depending on the wrapper chosen in bindService.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final MessagingClusterServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(MessagingClusterServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Only the unary id 1 and the server-streaming id 2 arrive here, because only they are
      // registered with those call kinds.
      switch (methodId) {
        case METHODID_GET_CONTEXT_LEADER:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne(
              (io.obrelia.axonserver.grpc.internal.ContextName) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.NodeInfo>) responseObserver,
              serviceImpl::getContextLeader, serviceImpl::onErrorMap);
          break;
        case METHODID_GET_CLUSTER:
          // The library calls getCluster with the single request and forwards each emitted
          // NodeInfo to responseObserver, completing or failing the stream to match the Flux.
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany(
              (io.obrelia.axonserver.grpc.internal.EmptyRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.NodeInfo>) responseObserver,
              serviceImpl::getCluster, serviceImpl::onErrorMap);
          break;
        default:
          // Reached only when an id is registered for a unary or server-streaming call without a
          // matching case.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_OPEN_STREAM:
          // The returned observer receives the client's ConnectorCommand messages, which the
          // library exposes as the Flux passed to openStream; the replies stream back through
          // responseObserver.
          return (io.grpc.stub.StreamObserver<Req>) com.salesforce.reactorgrpc.stub.ServerCalls.manyToMany(
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.ConnectorResponse>) responseObserver,
              serviceImpl::openStream, serviceImpl::onErrorMap, serviceImpl.getCallOptions(methodId));
        case METHODID_SEND_FILE:
          // The incoming FileChunk messages become the Flux given to sendFile, and the one
          // InstructionAck it emits, or the error mapped by onErrorMap, is written to
          // responseObserver.
          return (io.grpc.stub.StreamObserver<Req>) com.salesforce.reactorgrpc.stub.ServerCalls.manyToOne(
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver,
              serviceImpl::sendFile, serviceImpl::onErrorMap, serviceImpl.getCallOptions(methodId));
        default:
          // Reached only when an id is registered for a streaming call without a matching case.
          throw new AssertionError();
      }
    }
  }

}
