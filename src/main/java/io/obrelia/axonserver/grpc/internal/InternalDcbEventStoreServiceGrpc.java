/*
 * Defines the gRPC contract for InternalDcbEventStoreService, whose one call, SourceEvents, takes
 * a single SourceEventsInternalRequest and streams back SourceEventsInternalResponse messages.
 * Clients get an async, blocking or future stub from a Channel, and the async and blocking stubs
 * open calls through the descriptor that getSourceEventsMethod builds once. On the server,
 * bindService wraps an AsyncService implementation and routes incoming calls through
 * MethodHandlers by a numeric method id. The method and service descriptors are cached in volatile
 * static fields with double-checked locking on the class monitor, and the service descriptor
 * embeds the method descriptor.
 */
package io.obrelia.axonserver.grpc.internal;

@io.grpc.stub.annotations.GrpcGenerated
public final class InternalDcbEventStoreServiceGrpc {

  private InternalDcbEventStoreServiceGrpc() {}

  /**
   * Clients and servers must agree on this string, because it forms the path of every call, for
   * example SERVICE_NAME + "/SourceEvents".
   */
  public static final java.lang.String SERVICE_NAME = "io.obrelia.axonserver.grpc.internal.InternalDcbEventStoreService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest,
      io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse> getSourceEventsMethod;

  /**
   * The annotation records the same full name, message types and streaming kind that the builder
   * below sets, so tools that read the annotation see the same contract as the runtime descriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SourceEvents",
      requestType = io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest.class,
      responseType = io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest,
      io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse> getSourceEventsMethod() {
    // The volatile field is read once into a local, so after the first build the fast path returns
    // without taking the lock.
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest, io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse> getSourceEventsMethod;
    if ((getSourceEventsMethod = InternalDcbEventStoreServiceGrpc.getSourceEventsMethod) == null) {
      // The second null check under the class lock stops two threads that both saw null from each
      // building and publishing their own descriptor.
      synchronized (InternalDcbEventStoreServiceGrpc.class) {
        if ((getSourceEventsMethod = InternalDcbEventStoreServiceGrpc.getSourceEventsMethod) == null) {
          // The marshallers take their parsers from the default instances to turn each message
          // type into protobuf bytes and back, the schema supplier lets reflection resolve the
          // proto method by name, and sampling marks this method's calls for local tracing.
          InternalDcbEventStoreServiceGrpc.getSourceEventsMethod = getSourceEventsMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest, io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "SourceEvents"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse.getDefaultInstance()))
              .setSchemaDescriptor(new InternalDcbEventStoreServiceMethodDescriptorSupplier("SourceEvents"))
              .build();
        }
      }
    }
    return getSourceEventsMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static InternalDcbEventStoreServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub.newStub create the stub with default CallOptions; later option
    // changes on the stub go through build to make a copy.
    io.grpc.stub.AbstractStub.StubFactory<InternalDcbEventStoreServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<InternalDcbEventStoreServiceStub>() {
        @java.lang.Override
        public InternalDcbEventStoreServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new InternalDcbEventStoreServiceStub(channel, callOptions);
        }
      };
    return InternalDcbEventStoreServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static InternalDcbEventStoreServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Follows the same factory pattern as newStub, but produces a stub whose calls block the
    // caller's thread.
    io.grpc.stub.AbstractStub.StubFactory<InternalDcbEventStoreServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<InternalDcbEventStoreServiceBlockingStub>() {
        @java.lang.Override
        public InternalDcbEventStoreServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new InternalDcbEventStoreServiceBlockingStub(channel, callOptions);
        }
      };
    return InternalDcbEventStoreServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static InternalDcbEventStoreServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Follows the same factory pattern; this stub type serves unary calls, while SourceEvents is
    // server-streaming.
    io.grpc.stub.AbstractStub.StubFactory<InternalDcbEventStoreServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<InternalDcbEventStoreServiceFutureStub>() {
        @java.lang.Override
        public InternalDcbEventStoreServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new InternalDcbEventStoreServiceFutureStub(channel, callOptions);
        }
      };
    return InternalDcbEventStoreServiceFutureStub.newStub(factory, channel);
  }

  /**
   * An implementation overrides sourceEvents, sends each response to responseObserver, and then
   * completes the stream or fails it.
   */
  public interface AsyncService {

    default void sourceEvents(io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse> responseObserver) {
      // By default the call is answered with an UNIMPLEMENTED status, so a server that binds a
      // service without overriding this method still replies instead of leaving the client
      // waiting.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSourceEventsMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service InternalDcbEventStoreService.
   */
  public static abstract class InternalDcbEventStoreServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * This method is final, so every subclass binds through the static bindService, which wires
     * this instance's sourceEvents to the method descriptor.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return InternalDcbEventStoreServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service InternalDcbEventStoreService.
   */
  public static final class InternalDcbEventStoreServiceStub
      extends io.grpc.stub.AbstractAsyncStub<InternalDcbEventStoreServiceStub> {
    private InternalDcbEventStoreServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The library calls this when options such as a deadline change, to return a new stub over the
     * same channel while the existing stub keeps its options.
     */
    @java.lang.Override
    protected InternalDcbEventStoreServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new InternalDcbEventStoreServiceStub(channel, callOptions);
    }

    /**
     * Starts the call and returns at once; responses, any error and completion arrive later on
     * responseObserver.
     */
    public void sourceEvents(io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getSourceEventsMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service InternalDcbEventStoreService.
   */
  public static final class InternalDcbEventStoreServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<InternalDcbEventStoreServiceBlockingStub> {
    private InternalDcbEventStoreServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected InternalDcbEventStoreServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new InternalDcbEventStoreServiceBlockingStub(channel, callOptions);
    }

    /**
     * Sends the request and returns an iterator over the response stream; hasNext and next block
     * until a message arrives or the stream ends, and a failed call surfaces from them as
     * StatusRuntimeException.
     */
    public java.util.Iterator<io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse> sourceEvents(
        io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest request) {
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getSourceEventsMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service InternalDcbEventStoreService.
   */
  public static final class InternalDcbEventStoreServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<InternalDcbEventStoreServiceFutureStub> {
    private InternalDcbEventStoreServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected InternalDcbEventStoreServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new InternalDcbEventStoreServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * MethodHandlers uses this index to choose the service method, and bindService passes it when it
   * registers SourceEvents.
   */
  private static final int METHODID_SOURCE_EVENTS = 0;

  /**
   * One class implements all four handler shapes so a single dispatcher can back any call type;
   * SourceEvents reaches only the request-plus-observer form.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatches on the id fixed at construction, and an unknown id throws AssertionError
      // because bindService builds handlers only with ids defined here.
      switch (methodId) {
        case METHODID_SOURCE_EVENTS:
          // These unchecked casts hold because bindService creates this handler with exactly these
          // request and response types.
          serviceImpl.sourceEvents((io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // This form serves client-streaming and bidirectional calls, which no method id in this
      // service uses, so every call here throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server definition from the shared service descriptor and registers SourceEvents as
   * a server-streaming call whose handler forwards to service.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getSourceEventsMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest,
              io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse>(
                service, METHODID_SOURCE_EVENTS)))
        .build();
  }

  /**
   * Supplies the proto file and service descriptors from InternalApi, so reflection can inspect
   * the service's schema.
   */
  private static abstract class InternalDcbEventStoreServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    InternalDcbEventStoreServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Finds the service by its short name in the file descriptor, and returns null if the file
      // declares no service with that name.
      return getFileDescriptor().findServiceByName("InternalDcbEventStoreService");
    }
  }

  private static final class InternalDcbEventStoreServiceFileDescriptorSupplier
      extends InternalDcbEventStoreServiceBaseDescriptorSupplier {
    InternalDcbEventStoreServiceFileDescriptorSupplier() {}
  }

  /**
   * Extends the service-level supplier with one method's proto descriptor, looked up by
   * methodName.
   */
  private static final class InternalDcbEventStoreServiceMethodDescriptorSupplier
      extends InternalDcbEventStoreServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final java.lang.String methodName;

    InternalDcbEventStoreServiceMethodDescriptorSupplier(java.lang.String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolved on every call rather than cached, so the name passed in, such as "SourceEvents",
      // must match an rpc declared in the service.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Built on first use by getServiceDescriptor and then shared by every caller.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked pattern as getSourceEventsMethod and calls that method while
   * holding the class lock, which is allowed because Java monitors are reentrant.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (InternalDcbEventStoreServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The descriptor lists every method of the service, so a new rpc has to be added both
          // here and in bindService before the server will serve it.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new InternalDcbEventStoreServiceFileDescriptorSupplier())
              .addMethod(getSourceEventsMethod())
              .build();
        }
      }
    }
    return result;
  }
}
