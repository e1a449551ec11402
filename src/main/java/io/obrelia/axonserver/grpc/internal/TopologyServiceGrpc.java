/*
 * Client and server bindings for a gRPC service with two calls. The first is unary Share, which
 * sends a TopologyChecksum and gets back Empty. The second is server-streaming Request, which
 * sends an EmptyRequest and receives a stream of TopologySnapshot messages. Each method descriptor
 * is built lazily, cached in a volatile static, and read through its getter, so the stubs,
 * bindService and the service descriptor all share one instance with the same path and
 * marshallers. On the server, bindService wraps an AsyncService in MethodHandlers keyed by integer
 * ids, and these dispatch each incoming call back to share or request.
 */
package io.obrelia.axonserver.grpc.internal;

@io.grpc.stub.annotations.GrpcGenerated
public final class TopologyServiceGrpc {

  /**
   * Only static members and nested types live here, so instances are blocked.
   */
  private TopologyServiceGrpc() {}

  /**
   * Joined with a method name as "<SERVICE_NAME>/Share" or "<SERVICE_NAME>/Request" to form the
   * path that client and server must both use for a call to match.
   */
  public static final java.lang.String SERVICE_NAME = "io.obrelia.axonserver.grpc.internal.TopologyService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.TopologyChecksum,
      com.google.protobuf.Empty> getShareMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Share",
      requestType = io.obrelia.axonserver.grpc.internal.TopologyChecksum.class,
      responseType = com.google.protobuf.Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.TopologyChecksum,
      com.google.protobuf.Empty> getShareMethod() {
    // Double-checked locking: the volatile field is read once into a local on the fast path, and
    // the descriptor is built at most once even when several threads make the first call together.
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.TopologyChecksum, com.google.protobuf.Empty> getShareMethod;
    if ((getShareMethod = TopologyServiceGrpc.getShareMethod) == null) {
      synchronized (TopologyServiceGrpc.class) {
        // Re-read under the lock, because another thread may have built and stored the descriptor
        // between the first check and taking the lock.
        if ((getShareMethod = TopologyServiceGrpc.getShareMethod) == null) {
          // The marshallers come from the default message instances and turn request and response
          // messages to and from bytes; the volatile write publishes the finished descriptor to
          // other threads.
          TopologyServiceGrpc.getShareMethod = getShareMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.TopologyChecksum, com.google.protobuf.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Share"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.TopologyChecksum.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.Empty.getDefaultInstance()))
              .setSchemaDescriptor(new TopologyServiceMethodDescriptorSupplier("Share"))
              .build();
        }
      }
    }
    return getShareMethod;
  }

  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.EmptyRequest,
      io.obrelia.axonserver.grpc.internal.TopologySnapshot> getRequestMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "Request",
      requestType = io.obrelia.axonserver.grpc.internal.EmptyRequest.class,
      responseType = io.obrelia.axonserver.grpc.internal.TopologySnapshot.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.EmptyRequest,
      io.obrelia.axonserver.grpc.internal.TopologySnapshot> getRequestMethod() {
    // Same lazy build as getShareMethod, but typed SERVER_STREAMING: one EmptyRequest goes out and
    // zero or more TopologySnapshot messages come back.
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.EmptyRequest, io.obrelia.axonserver.grpc.internal.TopologySnapshot> getRequestMethod;
    if ((getRequestMethod = TopologyServiceGrpc.getRequestMethod) == null) {
      synchronized (TopologyServiceGrpc.class) {
        if ((getRequestMethod = TopologyServiceGrpc.getRequestMethod) == null) {
          TopologyServiceGrpc.getRequestMethod = getRequestMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.EmptyRequest, io.obrelia.axonserver.grpc.internal.TopologySnapshot>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Request"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.EmptyRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.TopologySnapshot.getDefaultInstance()))
              .setSchemaDescriptor(new TopologyServiceMethodDescriptorSupplier("Request"))
              .build();
        }
      }
    }
    return getRequestMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static TopologyServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub create the first stub with default call options; later copies
    // with changed options come from the stub's own build method.
    io.grpc.stub.AbstractStub.StubFactory<TopologyServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TopologyServiceStub>() {
        @java.lang.Override
        public TopologyServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TopologyServiceStub(channel, callOptions);
        }
      };
    return TopologyServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static TopologyServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // In this stub style share returns Empty directly and request returns an Iterator, both
    // blocking the caller.
    io.grpc.stub.AbstractStub.StubFactory<TopologyServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TopologyServiceBlockingStub>() {
        @java.lang.Override
        public TopologyServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TopologyServiceBlockingStub(channel, callOptions);
        }
      };
    return TopologyServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static TopologyServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Only share is exposed here, because a ListenableFuture holds a single response while Request
    // streams many.
    io.grpc.stub.AbstractStub.StubFactory<TopologyServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<TopologyServiceFutureStub>() {
        @java.lang.Override
        public TopologyServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new TopologyServiceFutureStub(channel, callOptions);
        }
      };
    return TopologyServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract: each default answers the caller with an UNIMPLEMENTED status, so an
   * implementation overrides just the calls it serves.
   */
  public interface AsyncService {

    default void share(io.obrelia.axonserver.grpc.internal.TopologyChecksum request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getShareMethod(), responseObserver);
    }

    default void request(io.obrelia.axonserver.grpc.internal.EmptyRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TopologySnapshot> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getRequestMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service TopologyService.
   */
  public static abstract class TopologyServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final, so every subclass binds the same way, through the static bindService with this
     * instance as the handler target.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return TopologyServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service TopologyService.
   */
  public static final class TopologyServiceStub
      extends io.grpc.stub.AbstractAsyncStub<TopologyServiceStub> {
    private TopologyServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TopologyServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // AbstractStub calls this from its with... methods to produce a copy carrying new
      // CallOptions on the same channel.
      return new TopologyServiceStub(channel, callOptions);
    }

    public void share(io.obrelia.axonserver.grpc.internal.TopologyChecksum request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      // Opens a new ClientCall per invocation; the observer then gets one onNext followed by
      // onCompleted, or a single onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getShareMethod(), getCallOptions()), request, responseObserver);
    }

    public void request(io.obrelia.axonserver.grpc.internal.EmptyRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TopologySnapshot> responseObserver) {
      // The observer gets one onNext per streamed TopologySnapshot, then onCompleted, or onError
      // if the call fails.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getRequestMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service TopologyService.
   */
  public static final class TopologyServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<TopologyServiceBlockingStub> {
    private TopologyServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TopologyServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TopologyServiceBlockingStub(channel, callOptions);
    }

    public com.google.protobuf.Empty share(io.obrelia.axonserver.grpc.internal.TopologyChecksum request) {
      // Blocks the calling thread until the reply or failure arrives; a failure is thrown as a
      // StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getShareMethod(), getCallOptions(), request);
    }

    public java.util.Iterator<io.obrelia.axonserver.grpc.internal.TopologySnapshot> request(
        io.obrelia.axonserver.grpc.internal.EmptyRequest request) {
      // Starts the call and returns an iterator whose hasNext and next block until the next
      // snapshot or the end of the stream; a call failure is thrown as a StatusRuntimeException
      // during iteration.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getRequestMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service TopologyService.
   */
  public static final class TopologyServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<TopologyServiceFutureStub> {
    private TopologyServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected TopologyServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new TopologyServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.Empty> share(
        io.obrelia.axonserver.grpc.internal.TopologyChecksum request) {
      // The returned future completes with Empty, or fails with the call's status, without
      // blocking the caller.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getShareMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids tell MethodHandlers which AsyncService method to dispatch to; bindService must pass
   * the same id it pairs with each descriptor.
   */
  private static final int METHODID_SHARE = 0;
  private static final int METHODID_REQUEST = 1;

  /**
   * A single handler class covers every call shape; the ServerCalls adapter chosen in bindService
   * invokes the invoke overload matching its shape, and the handler then switches on methodId.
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
      // The unchecked casts hold because bindService pairs each id with the descriptor whose
      // request and response types match, e.g. METHODID_REQUEST with EmptyRequest and
      // TopologySnapshot.
      switch (methodId) {
        case METHODID_SHARE:
          serviceImpl.share((io.obrelia.axonserver.grpc.internal.TopologyChecksum) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver);
          break;
        case METHODID_REQUEST:
          serviceImpl.request((io.obrelia.axonserver.grpc.internal.EmptyRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TopologySnapshot>) responseObserver);
          break;
        default:
          // Reached only for an id that has no case here, such as a new id registered in
          // bindService without a matching branch.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Client-streaming and bidi overload; neither method of this service has those shapes, so
      // every id reaches the AssertionError.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // Registers both methods under the service descriptor; build checks the added methods against
    // those listed by getServiceDescriptor, so the two lists must stay in step.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getShareMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.TopologyChecksum,
              com.google.protobuf.Empty>(
                service, METHODID_SHARE)))
        .addMethod(
          getRequestMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.EmptyRequest,
              io.obrelia.axonserver.grpc.internal.TopologySnapshot>(
                service, METHODID_REQUEST)))
        .build();
  }

  /**
   * Provides protobuf reflection data: the file descriptor comes from InternalApi and the service
   * is looked up by the name "TopologyService", which yields null if that name is absent from the
   * file.
   */
  private static abstract class TopologyServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    TopologyServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("TopologyService");
    }
  }

  private static final class TopologyServiceFileDescriptorSupplier
      extends TopologyServiceBaseDescriptorSupplier {
    /**
     * Service-level schema attached in getServiceDescriptor; it adds nothing to the base, it only
     * marks the file and service level.
     */
    TopologyServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method schema attached to each method descriptor, looked up by the same short name
   * ("Share" or "Request") used when building that descriptor.
   */
  private static final class TopologyServiceMethodDescriptorSupplier
      extends TopologyServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    TopologyServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolved on each call rather than stored, through the service lookup in the base class.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached once built, so every caller shares a single ServiceDescriptor instance.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Same double-checked lazy build as the method getters; building calls both getters, which take
   * the same class lock, and because Java monitors are reentrant this nesting cannot deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (TopologyServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new TopologyServiceFileDescriptorSupplier())
              .addMethod(getShareMethod())
              .addMethod(getRequestMethod())
              .build();
        }
      }
    }
    // Returns the local rather than re-reading the volatile field, so each caller sees the
    // instance it checked or built.
    return result;
  }
}
