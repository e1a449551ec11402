/*
 * Declares the client side and server binding of a gRPC service whose single RPC, openStream, is
 * bidirectional streaming: the caller sends ClientStreamRequest messages and receives
 * ProgressRequest messages. The method descriptor and the service descriptor are built lazily with
 * double-checked locking and cached in volatile fields, and the service descriptor embeds the
 * method descriptor. A server extends the base class, whose bindService routes incoming calls by
 * numeric method id through MethodHandlers back to its openStream. Clients get stubs from the
 * three factories, but only the async stub exposes openStream.
 */
package io.obrelia.streams.grpc.cluster;

public final class ClientStreamConnectionServiceGrpc {

  private ClientStreamConnectionServiceGrpc() {}

  /**
   * Joined with "/" and the method name this gives the full RPC name, and it must equal the
   * service name literal used when the method descriptor is built.
   */
  public static final String SERVICE_NAME = "io.obrelia.streams.grpc.cluster.ClientStreamConnectionService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<ClientStreamRequest,
      ProgressRequest> getOpenStreamMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "openStream",
      requestType = ClientStreamRequest.class,
      responseType = ProgressRequest.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<ClientStreamRequest,
      ProgressRequest> getOpenStreamMethod() {
    io.grpc.MethodDescriptor<ClientStreamRequest, ProgressRequest> getOpenStreamMethod;
    // The volatile field is read once into a local; the second check inside the lock ensures only
    // one thread builds the descriptor, and returning the local avoids another volatile read.
    if ((getOpenStreamMethod = ClientStreamConnectionServiceGrpc.getOpenStreamMethod) == null) {
      synchronized (ClientStreamConnectionServiceGrpc.class) {
        if ((getOpenStreamMethod = ClientStreamConnectionServiceGrpc.getOpenStreamMethod) == null) {
          ClientStreamConnectionServiceGrpc.getOpenStreamMethod = getOpenStreamMethod = 
              io.grpc.MethodDescriptor.<ClientStreamRequest, ProgressRequest>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "io.obrelia.streams.grpc.cluster.ClientStreamConnectionService", "openStream"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ClientStreamRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ProgressRequest.getDefaultInstance()))
              .setSchemaDescriptor(new ClientStreamConnectionServiceMethodDescriptorSupplier("openStream"))
              .build();
        }
      }
    }
    return getOpenStreamMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ClientStreamConnectionServiceStub newStub(io.grpc.Channel channel) {
    return new ClientStreamConnectionServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ClientStreamConnectionServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Bidirectional streaming cannot be expressed as a blocking call, so this stub offers no
    // openStream method.
    return new ClientStreamConnectionServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ClientStreamConnectionServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Futures only model unary calls, so this stub also has no openStream method.
    return new ClientStreamConnectionServiceFutureStub(channel);
  }

  public static abstract class ClientStreamConnectionServiceImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<ClientStreamRequest> openStream(
        io.grpc.stub.StreamObserver<ProgressRequest> responseObserver) {
      // Unless a subclass overrides this, each call ends with an UNIMPLEMENTED status sent to the
      // response observer.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getOpenStreamMethod(), responseObserver);
    }

    /**
     * Final so every implementation is registered the same way; the handler created with
     * METHODID_OPEN_STREAM dispatches back to this instance's openStream.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getOpenStreamMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                ClientStreamRequest,
                ProgressRequest>(
                  this, METHODID_OPEN_STREAM)))
          .build();
    }
  }

  public static final class ClientStreamConnectionServiceStub extends io.grpc.stub.AbstractStub<ClientStreamConnectionServiceStub> {
    private ClientStreamConnectionServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ClientStreamConnectionServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ClientStreamConnectionServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // AbstractStub calls this when options are changed through its with-methods, returning a new
      // stub on the same channel instead of changing this one.
      return new ClientStreamConnectionServiceStub(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<ClientStreamRequest> openStream(
        io.grpc.stub.StreamObserver<ProgressRequest> responseObserver) {
      // Starts one call per invocation; the returned observer sends requests, while responses,
      // errors and completion go to the given responseObserver.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getOpenStreamMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class ClientStreamConnectionServiceBlockingStub extends io.grpc.stub.AbstractStub<ClientStreamConnectionServiceBlockingStub> {
    private ClientStreamConnectionServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ClientStreamConnectionServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ClientStreamConnectionServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ClientStreamConnectionServiceBlockingStub(channel, callOptions);
    }
  }

  public static final class ClientStreamConnectionServiceFutureStub extends io.grpc.stub.AbstractStub<ClientStreamConnectionServiceFutureStub> {
    private ClientStreamConnectionServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ClientStreamConnectionServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ClientStreamConnectionServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ClientStreamConnectionServiceFutureStub(channel, callOptions);
    }
  }

  /**
   * Index matched in the MethodHandlers switch; any other value reaches the AssertionError
   * branches.
   */
  private static final int METHODID_OPEN_STREAM = 0;

  /**
   * Implements every server-call shape so one class can serve any method kind, though only the
   * bidirectional invoke has a live case here.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ClientStreamConnectionServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ClientStreamConnectionServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // No unary or server-streaming methods exist, so every id reaching this overload throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_OPEN_STREAM:
          // The casts restore generic types lost by erasure; they hold because bindService creates
          // this handler with exactly ClientStreamRequest and ProgressRequest.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.openStream(
              (io.grpc.stub.StreamObserver<ProgressRequest>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  private static abstract class ClientStreamConnectionServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    ClientStreamConnectionServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return Cluster.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks up the service by its simple name inside the file descriptor from Cluster; a name
      // absent from that file yields null.
      return getFileDescriptor().findServiceByName("ClientStreamConnectionService");
    }
  }

  private static final class ClientStreamConnectionServiceFileDescriptorSupplier
      extends ClientStreamConnectionServiceBaseDescriptorSupplier {
    ClientStreamConnectionServiceFileDescriptorSupplier() {}
  }

  private static final class ClientStreamConnectionServiceMethodDescriptorSupplier
      extends ClientStreamConnectionServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    ClientStreamConnectionServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolved on each call rather than cached, by name through the service descriptor.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ClientStreamConnectionServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calling getOpenStreamMethod here may take the same class lock again, which works
          // because Java monitors are reentrant; the result holds openStream as its only method.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new ClientStreamConnectionServiceFileDescriptorSupplier())
              .addMethod(getOpenStreamMethod())
              .build();
        }
      }
    }
    return result;
  }
}
