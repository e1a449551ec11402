/*
 * Adapts the internal transformation gRPC service to Project Reactor on both the client and the
 * server side. On the client, ReactorInternalTransformationServiceStub hands each request to an
 * async stub from InternalTransformationServiceGrpc and returns the reply as a Flux or Mono. On
 * the server, bindService registers seven methods and gives each a MethodHandlers instance holding
 * the implementation and an integer id. When a call arrives, the handler switches on that id,
 * casts the request and the response observer, and passes them to the matching overridable method.
 * Errors pass through onErrorMap on the way back to the caller.
 */
package io.obrelia.axonserver.grpc.internal.transformation;

/**
 * Holds only static members and nested types, and the private constructor blocks instantiation, so
 * the class serves purely as a namespace for the stub, the server base class and the method ids.
 */
public final class ReactorInternalTransformationServiceGrpc {

  private ReactorInternalTransformationServiceGrpc() {}

  /**
   * Creates a stub with default call options on the given channel; options such as deadlines are
   * added afterwards through the AbstractStub copy methods, which call build.
   */
  public static ReactorInternalTransformationServiceStub newReactorStub(io.grpc.Channel channel) {
    return new ReactorInternalTransformationServiceStub(channel);
  }

  /**
   * Client stub whose seven RPCs each exist in two forms: one taking a Mono of the request and one
   * taking a plain request. The plain form wraps its argument with Mono.just, and Mono.just
   * rejects null with a NullPointerException, so a null request fails before any call is made.
   */
  public static final class ReactorInternalTransformationServiceStub extends io.grpc.stub.AbstractStub<ReactorInternalTransformationServiceStub> {

    /**
     * Async stub that actually issues the calls; each method passes a method reference to it into
     * the reactor-grpc ClientCalls helpers, which connect the StreamObserver callbacks to the
     * returned publisher.
     */
    private InternalTransformationServiceGrpc.InternalTransformationServiceStub delegateStub;

    /**
     * Used by newReactorStub; both this stub and its delegate start with the channel's default
     * call options.
     */
    private ReactorInternalTransformationServiceStub(io.grpc.Channel channel) {
      super(channel);
      delegateStub = InternalTransformationServiceGrpc.newStub(channel);
    }

    private ReactorInternalTransformationServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
      // The delegate is rebuilt with the same call options as this stub, so settings such as a
      // deadline or call credentials apply to the underlying call as well as being passed to
      // ClientCalls through getCallOptions().
      delegateStub = InternalTransformationServiceGrpc.newStub(channel).build(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever a with-method creates a copy carrying new options; each
     * copy therefore gets its own freshly configured delegate, and the original stub is left
     * unchanged.
     */
    @Override
    protected ReactorInternalTransformationServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ReactorInternalTransformationServiceStub(channel, callOptions);
    }

    /**
     * Server-streaming call: one request goes out and the returned Flux emits each Transformation
     * the server streams back, then completes or errors when the call ends. The next five methods
     * follow the same oneToMany pattern but stream Empty messages.
     */
    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.event.Transformation> transformations(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationsRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactorRequest, delegateStub::transformations, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> startTransformation(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactorRequest, delegateStub::startTransformation, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> transform(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactorRequest, delegateStub::transform, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> cancelTransformation(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalCancelTransformationRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactorRequest, delegateStub::cancelTransformation, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> applyTransformation(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalApplyTransformationRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactorRequest, delegateStub::applyTransformation, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> compact(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactorRequest, delegateStub::compact, getCallOptions());
    }

    /**
     * The only unary call: oneToOne yields a Mono that emits at most one EnabledResponse.
     */
    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.EnabledResponse> enabled(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.EnabledRequest> reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactorRequest, delegateStub::enabled, getCallOptions());
    }

    /**
     * Convenience overload that lifts the plain request into a Mono and takes the same path as the
     * Mono-based transformations above; the overloads from here on mirror the first seven one for
     * one.
     */
    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.event.Transformation> transformations(io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationsRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::transformations, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> startTransformation(io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::startTransformation, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> transform(io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::transform, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> cancelTransformation(io.obrelia.axonserver.grpc.internal.transformation.InternalCancelTransformationRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::cancelTransformation, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> applyTransformation(io.obrelia.axonserver.grpc.internal.transformation.InternalApplyTransformationRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::applyTransformation, getCallOptions());
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> compact(io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToMany(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::compact, getCallOptions());
    }

    /**
     * As with the other plain overloads, a null request makes Mono.just throw before ClientCalls
     * is reached.
     */
    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.EnabledResponse> enabled(io.obrelia.axonserver.grpc.internal.transformation.EnabledRequest reactorRequest) {
      return com.salesforce.reactorgrpc.stub.ClientCalls.oneToOne(reactor.core.publisher.Mono.just(reactorRequest), delegateStub::enabled, getCallOptions());
    }
  }

  /**
   * Base class for a Reactor based implementation of the internal transformation service.
   * Unimplemented methods fail with {@code UNIMPLEMENTED}.
   */
  public static abstract class InternalTransformationServiceImplBase implements io.grpc.BindableService {

    /**
     * Each RPC has a plain-request method that forwards to its Mono-request counterpart. Because
     * of that forwarding, overriding only the Mono form in a subclass is enough to serve calls
     * that arrive through either form, while overriding the plain form bypasses the Mono form
     * entirely.
     */
    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.event.Transformation> transformations(io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationsRequest request) {
      return transformations(reactor.core.publisher.Mono.just(request));
    }

    /**
     * Default body of the Mono form; a subclass that overrides neither overload ends up here, and
     * the exception surfaces to the client as that status.
     */
    public reactor.core.publisher.Flux<io.obrelia.axonserver.grpc.event.Transformation> transformations(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationsRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> startTransformation(io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest request) {
      return startTransformation(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> startTransformation(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> transform(io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest request) {
      return transform(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> transform(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> cancelTransformation(io.obrelia.axonserver.grpc.internal.transformation.InternalCancelTransformationRequest request) {
      return cancelTransformation(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> cancelTransformation(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalCancelTransformationRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> applyTransformation(io.obrelia.axonserver.grpc.internal.transformation.InternalApplyTransformationRequest request) {
      return applyTransformation(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> applyTransformation(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalApplyTransformationRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> compact(io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest request) {
      return compact(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Flux<com.google.protobuf.Empty> compact(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    /**
     * Unary counterpart of the pattern above: the Mono it returns supplies the single response
     * sent to the client.
     */
    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.EnabledResponse> enabled(io.obrelia.axonserver.grpc.internal.transformation.EnabledRequest request) {
      return enabled(reactor.core.publisher.Mono.just(request));
    }

    public reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.EnabledResponse> enabled(reactor.core.publisher.Mono<io.obrelia.axonserver.grpc.internal.transformation.EnabledRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    /**
     * Final, so every subclass exposes exactly these seven methods. Each method descriptor is
     * paired with a MethodHandlers that carries the matching METHODID, and that pairing is what
     * makes the casts in MethodHandlers.invoke correct. The six streaming methods go through
     * asyncServerStreamingCall and enabled through asyncUnaryCall, matching the oneToMany and
     * oneToOne helpers used when the handler dispatches.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(InternalTransformationServiceGrpc.getServiceDescriptor())
              .addMethod(
                InternalTransformationServiceGrpc.getTransformationsMethod(),
                io.grpc.stub.ServerCalls.asyncServerStreamingCall(
                  new MethodHandlers<
                    io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationsRequest,
                    io.obrelia.axonserver.grpc.event.Transformation>(
                      this, METHODID_TRANSFORMATIONS)))
              .addMethod(
                InternalTransformationServiceGrpc.getStartTransformationMethod(),
                io.grpc.stub.ServerCalls.asyncServerStreamingCall(
                  new MethodHandlers<
                    io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest,
                    com.google.protobuf.Empty>(
                      this, METHODID_START_TRANSFORMATION)))
              .addMethod(
                InternalTransformationServiceGrpc.getTransformMethod(),
                io.grpc.stub.ServerCalls.asyncServerStreamingCall(
                  new MethodHandlers<
                    io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest,
                    com.google.protobuf.Empty>(
                      this, METHODID_TRANSFORM)))
              .addMethod(
                InternalTransformationServiceGrpc.getCancelTransformationMethod(),
                io.grpc.stub.ServerCalls.asyncServerStreamingCall(
                  new MethodHandlers<
                    io.obrelia.axonserver.grpc.internal.transformation.InternalCancelTransformationRequest,
                    com.google.protobuf.Empty>(
                      this, METHODID_CANCEL_TRANSFORMATION)))
              .addMethod(
                InternalTransformationServiceGrpc.getApplyTransformationMethod(),
                io.grpc.stub.ServerCalls.asyncServerStreamingCall(
                  new MethodHandlers<
                    io.obrelia.axonserver.grpc.internal.transformation.InternalApplyTransformationRequest,
                    com.google.protobuf.Empty>(
                      this, METHODID_APPLY_TRANSFORMATION)))
              .addMethod(
                InternalTransformationServiceGrpc.getCompactMethod(),
                io.grpc.stub.ServerCalls.asyncServerStreamingCall(
                  new MethodHandlers<
                    io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest,
                    com.google.protobuf.Empty>(
                      this, METHODID_COMPACT)))
              .addMethod(
                InternalTransformationServiceGrpc.getEnabledMethod(),
                io.grpc.stub.ServerCalls.asyncUnaryCall(
                  new MethodHandlers<
                    io.obrelia.axonserver.grpc.internal.transformation.EnabledRequest,
                    io.obrelia.axonserver.grpc.internal.transformation.EnabledResponse>(
                      this, METHODID_ENABLED)))
              .build();
    }

    /**
     * Returns null for every method id; as a protected, non-final hook it can be overridden to
     * supply per-method options keyed by the METHODID constants.
     */
    protected io.grpc.CallOptions getCallOptions(int methodId) {
      return null;
    }

    /**
     * Applied to every failure a handler reports, since each dispatch case passes
     * serviceImpl::onErrorMap. The default hands the throwable to reactor-grpc's prepareError.
     * Overriding it lets a service translate its own exceptions into a different status before
     * they reach the client.
     */
    protected Throwable onErrorMap(Throwable throwable) {
      return com.salesforce.reactorgrpc.stub.ServerCalls.prepareError(throwable);
    }
  }

  /**
   * Ids 0 to 6 tie each bound method to a switch case in MethodHandlers. Each must stay distinct
   * and match between bindService and invoke, or dispatch reaches the AssertionError default.
   */
  public static final int METHODID_TRANSFORMATIONS = 0;
  public static final int METHODID_START_TRANSFORMATION = 1;
  public static final int METHODID_TRANSFORM = 2;
  public static final int METHODID_CANCEL_TRANSFORMATION = 3;
  public static final int METHODID_APPLY_TRANSFORMATION = 4;
  public static final int METHODID_COMPACT = 5;
  public static final int METHODID_ENABLED = 6;

  /**
   * One instance is created per bound method. It implements all four gRPC handler shapes, but only
   * the unary and server-streaming entry point, invoke(Req, StreamObserver), has cases, because
   * every method this service binds takes a single request.
   */
  private static final class MethodHandlers<Req, Resp> implements
          io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
          io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
          io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
          io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * Shared by all seven handlers created in one bindService call, so every RPC is served by the
     * same service object.
     */
    private final InternalTransformationServiceImplBase serviceImpl;
    /**
     * Fixed at construction and used only to choose the switch branch on each invocation.
     */
    private final int methodId;

    MethodHandlers(InternalTransformationServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Called by gRPC once per incoming call with the already-parsed request. The unchecked casts
     * rely on bindService having paired this handler's id with the descriptor of the same request
     * and response types; a mismatched pairing would throw ClassCastException at call time.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_TRANSFORMATIONS:
          // oneToMany subscribes to the Flux returned by the service method, forwards each element
          // to the response observer, and maps any error through onErrorMap before closing the
          // stream.
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany((io.obrelia.axonserver.grpc.internal.transformation.InternalTransformationsRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.event.Transformation>) responseObserver,
              serviceImpl::transformations,
              serviceImpl::onErrorMap);
          break;
        case METHODID_START_TRANSFORMATION:
          // Same streaming dispatch as above, routed to startTransformation with Empty responses;
          // the transform, cancelTransformation, applyTransformation and compact cases differ only
          // in request type and target method.
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany((io.obrelia.axonserver.grpc.internal.transformation.InternalStartTransformationRequest) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver,
              serviceImpl::startTransformation,
              serviceImpl::onErrorMap);
          break;
        case METHODID_TRANSFORM:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany((io.obrelia.axonserver.grpc.internal.transformation.InternalTransformRequest) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver,
              serviceImpl::transform,
              serviceImpl::onErrorMap);
          break;
        case METHODID_CANCEL_TRANSFORMATION:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany((io.obrelia.axonserver.grpc.internal.transformation.InternalCancelTransformationRequest) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver,
              serviceImpl::cancelTransformation,
              serviceImpl::onErrorMap);
          break;
        case METHODID_APPLY_TRANSFORMATION:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany((io.obrelia.axonserver.grpc.internal.transformation.InternalApplyTransformationRequest) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver,
              serviceImpl::applyTransformation,
              serviceImpl::onErrorMap);
          break;
        case METHODID_COMPACT:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany((io.obrelia.axonserver.grpc.internal.transformation.InternalCompactionRequest) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver,
              serviceImpl::compact,
              serviceImpl::onErrorMap);
          break;
        // The single unary case: oneToOne sends the one EnabledResponse the Mono yields and then
        // completes the call.
        case METHODID_ENABLED:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((io.obrelia.axonserver.grpc.internal.transformation.EnabledRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.transformation.EnabledResponse>) responseObserver,
              serviceImpl::enabled,
              serviceImpl::onErrorMap);
          break;
        // Reached only if a handler was built with an id that has no case here, which bindService
        // never does with the constants above.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point for client-streaming and bidirectional calls. No such method is bound, so gRPC
     * has no route into this overload, and it has no case for any id.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Every id falls to the default, so reaching this method would mean a handler had been
      // registered as a streaming-request method, which bindService does not do.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }
}
