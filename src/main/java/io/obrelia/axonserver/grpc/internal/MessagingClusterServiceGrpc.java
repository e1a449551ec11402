/*
 * Declares the gRPC contract for a four-RPC service and provides both client and server bindings
 * for it. The RPCs are OpenStream (bidirectional streaming), GetContextLeader (unary), GetCluster
 * (server streaming) and SendFile (client streaming). Each RPC's MethodDescriptor is built lazily,
 * cached in a volatile static field and published under the class lock. The three client stub
 * kinds turn calls on a Channel into those descriptors. On the server side, bindService wraps a
 * MessagingClusterServiceImplBase subclass so that incoming calls reach its methods through
 * MethodHandlers by integer method id. Descriptor suppliers expose the protobuf schema held by
 * InternalApi.
 */
package io.obrelia.axonserver.grpc.internal;

import static io.grpc.MethodDescriptor.generateFullMethodName;

import io.obrelia.axonserver.grpc.InstructionAck;

/**
 * Holds only static members and nested types; the private constructor below keeps it from being
 * instantiated.
 */
public final class MessagingClusterServiceGrpc {

  private MessagingClusterServiceGrpc() {}

  /**
   * Fully qualified proto service name. Each full method name is this plus "/" and the RPC name,
   * e.g. "io.obrelia.axonserver.grpc.internal.MessagingClusterService/OpenStream".
   */
  public static final String SERVICE_NAME = "io.obrelia.axonserver.grpc.internal.MessagingClusterService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<ConnectorCommand,
      ConnectorResponse> getOpenStreamMethod;

  /**
   * OpenStream is bidirectional: both sides send ConnectorCommand or ConnectorResponse messages
   * independently over one call. The annotation's fullMethodName and the builder's
   * generateFullMethodName must produce the same string, or tooling that reads the annotation will
   * disagree with the wire name.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "OpenStream",
      requestType = ConnectorCommand.class,
      responseType = ConnectorResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<ConnectorCommand,
      ConnectorResponse> getOpenStreamMethod() {
    // Reading the volatile field into a local once means the common, already-built path costs a
    // single volatile read and returns a consistent value.
    io.grpc.MethodDescriptor<ConnectorCommand, ConnectorResponse> getOpenStreamMethod;
    if ((getOpenStreamMethod = MessagingClusterServiceGrpc.getOpenStreamMethod) == null) {
      synchronized (MessagingClusterServiceGrpc.class) {
        // Re-checked under the lock because another thread may have built the descriptor between
        // the first check and acquiring the lock; without this, two different descriptor instances
        // could escape.
        if ((getOpenStreamMethod = MessagingClusterServiceGrpc.getOpenStreamMethod) == null) {
          // The chained assignment stores the finished descriptor in both the shared field and the
          // local, so the volatile write publishes a fully built object and later callers get this
          // same instance.
          MessagingClusterServiceGrpc.getOpenStreamMethod = getOpenStreamMethod =
              io.grpc.MethodDescriptor.<ConnectorCommand, ConnectorResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.MessagingClusterService", "OpenStream"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ConnectorCommand.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ConnectorResponse.getDefaultInstance()))
              .setSchemaDescriptor(new MessagingClusterServiceMethodDescriptorSupplier("OpenStream"))
              .build();
        }
      }
    }
    return getOpenStreamMethod;
  }

  private static volatile io.grpc.MethodDescriptor<ContextName,
      NodeInfo> getGetContextLeaderMethod;

  /**
   * GetContextLeader is unary: one ContextName in, one NodeInfo out. It is cached with the same
   * double-checked locking as OpenStream.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetContextLeader",
      requestType = ContextName.class,
      responseType = NodeInfo.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<ContextName,
      NodeInfo> getGetContextLeaderMethod() {
    io.grpc.MethodDescriptor<ContextName, NodeInfo> getGetContextLeaderMethod;
    if ((getGetContextLeaderMethod = MessagingClusterServiceGrpc.getGetContextLeaderMethod) == null) {
      synchronized (MessagingClusterServiceGrpc.class) {
        if ((getGetContextLeaderMethod = MessagingClusterServiceGrpc.getGetContextLeaderMethod) == null) {
          MessagingClusterServiceGrpc.getGetContextLeaderMethod = getGetContextLeaderMethod =
              io.grpc.MethodDescriptor.<ContextName, NodeInfo>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.MessagingClusterService", "GetContextLeader"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ContextName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setSchemaDescriptor(new MessagingClusterServiceMethodDescriptorSupplier("GetContextLeader"))
              .build();
        }
      }
    }
    return getGetContextLeaderMethod;
  }

  private static volatile io.grpc.MethodDescriptor<EmptyRequest,
      NodeInfo> getGetClusterMethod;

  /**
   * GetCluster is server streaming: one EmptyRequest in, any number of NodeInfo messages out, so
   * it shares a response type with GetContextLeader but not a call type.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetCluster",
      requestType = EmptyRequest.class,
      responseType = NodeInfo.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<EmptyRequest,
      NodeInfo> getGetClusterMethod() {
    io.grpc.MethodDescriptor<EmptyRequest, NodeInfo> getGetClusterMethod;
    if ((getGetClusterMethod = MessagingClusterServiceGrpc.getGetClusterMethod) == null) {
      synchronized (MessagingClusterServiceGrpc.class) {
        if ((getGetClusterMethod = MessagingClusterServiceGrpc.getGetClusterMethod) == null) {
          MessagingClusterServiceGrpc.getGetClusterMethod = getGetClusterMethod =
              io.grpc.MethodDescriptor.<EmptyRequest, NodeInfo>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.MessagingClusterService", "GetCluster"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  EmptyRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setSchemaDescriptor(new MessagingClusterServiceMethodDescriptorSupplier("GetCluster"))
              .build();
        }
      }
    }
    return getGetClusterMethod;
  }

  private static volatile io.grpc.MethodDescriptor<FileChunk,
      InstructionAck> getSendFileMethod;

  /**
   * SendFile is client streaming: the caller sends many FileChunk messages and receives one
   * InstructionAck after it half-closes.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SendFile",
      requestType = FileChunk.class,
      responseType = InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
  public static io.grpc.MethodDescriptor<FileChunk,
      InstructionAck> getSendFileMethod() {
    io.grpc.MethodDescriptor<FileChunk, InstructionAck> getSendFileMethod;
    if ((getSendFileMethod = MessagingClusterServiceGrpc.getSendFileMethod) == null) {
      synchronized (MessagingClusterServiceGrpc.class) {
        if ((getSendFileMethod = MessagingClusterServiceGrpc.getSendFileMethod) == null) {
          MessagingClusterServiceGrpc.getSendFileMethod = getSendFileMethod =
              io.grpc.MethodDescriptor.<FileChunk, InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.CLIENT_STREAMING)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.MessagingClusterService", "SendFile"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  FileChunk.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new MessagingClusterServiceMethodDescriptorSupplier("SendFile"))
              .build();
        }
      }
    }
    return getSendFileMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static MessagingClusterServiceStub newStub(io.grpc.Channel channel) {
    return new MessagingClusterServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MessagingClusterServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub offers only getContextLeader and getCluster; OpenStream and SendFile
    // stream requests and need the async stub.
    return new MessagingClusterServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static MessagingClusterServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The future stub exposes only the unary GetContextLeader.
    return new MessagingClusterServiceFutureStub(channel);
  }

  /**
   * A server subclasses this and overrides the RPCs it supports; any method left as is answers the
   * caller with an UNIMPLEMENTED status. bindService is final, so the routing from descriptors to
   * these methods cannot be changed by subclasses.
   */
  public static abstract class MessagingClusterServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * Opens a connection to the other node
     * </pre>
     */
    public io.grpc.stub.StreamObserver<ConnectorCommand> openStream(
        io.grpc.stub.StreamObserver<ConnectorResponse> responseObserver) {
      // gRPC's unimplemented streaming helper fails the call with UNIMPLEMENTED and returns an
      // observer that ignores any messages the client still sends.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getOpenStreamMethod(), responseObserver);
    }

    public void getContextLeader(ContextName request,
        io.grpc.stub.StreamObserver<NodeInfo> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetContextLeaderMethod(), responseObserver);
    }

    public void getCluster(EmptyRequest request,
        io.grpc.stub.StreamObserver<NodeInfo> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetClusterMethod(), responseObserver);
    }

    public io.grpc.stub.StreamObserver<FileChunk> sendFile(
        io.grpc.stub.StreamObserver<InstructionAck> responseObserver) {
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getSendFileMethod(), responseObserver);
    }

    @Override public final io.grpc.ServerServiceDefinition bindService() {
      // Each descriptor is paired with the ServerCalls adapter matching its MethodType, plus a
      // MethodHandlers carrying its id. Bidi and client-streaming adapters call the
      // observer-returning invoke, and unary and server-streaming adapters call the request-taking
      // invoke, so changing an RPC's call type means changing the adapter and the switch case
      // together.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getOpenStreamMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                ConnectorCommand,
                ConnectorResponse>(
                  this, METHODID_OPEN_STREAM)))
          .addMethod(
            getGetContextLeaderMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ContextName,
                NodeInfo>(
                  this, METHODID_GET_CONTEXT_LEADER)))
          .addMethod(
            getGetClusterMethod(),
            io.grpc.stub.ServerCalls.asyncServerStreamingCall(
              new MethodHandlers<
                EmptyRequest,
                NodeInfo>(
                  this, METHODID_GET_CLUSTER)))
          .addMethod(
            getSendFileMethod(),
            io.grpc.stub.ServerCalls.asyncClientStreamingCall(
              new MethodHandlers<
                FileChunk,
                InstructionAck>(
                  this, METHODID_SEND_FILE)))
          .build();
    }
  }

  /**
   * Async stub: every method returns immediately, and results arrive on the supplied
   * responseObserver on a gRPC thread.
   */
  public static final class MessagingClusterServiceStub extends io.grpc.stub.AbstractStub<MessagingClusterServiceStub> {
    private MessagingClusterServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private MessagingClusterServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this from its with-methods (deadline, compression and similar) to make a
     * copy on the same channel with new CallOptions; the original stub is left unchanged.
     */
    @Override
    protected MessagingClusterServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new MessagingClusterServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * Opens a connection to the other node
     * </pre>
     */
    public io.grpc.stub.StreamObserver<ConnectorCommand> openStream(
        io.grpc.stub.StreamObserver<ConnectorResponse> responseObserver) {
      // The returned observer is where the caller writes ConnectorCommand messages, while
      // ConnectorResponse messages arrive on responseObserver. The caller ends its side with
      // onCompleted or onError.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getOpenStreamMethod(), getCallOptions()), responseObserver);
    }

    public void getContextLeader(ContextName request,
        io.grpc.stub.StreamObserver<NodeInfo> responseObserver) {
      // Sends the single request; the reply arrives as one onNext followed by onCompleted, or as
      // onError on failure.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetContextLeaderMethod(), getCallOptions()), request, responseObserver);
    }

    public void getCluster(EmptyRequest request,
        io.grpc.stub.StreamObserver<NodeInfo> responseObserver) {
      // Each NodeInfo the server streams arrives as a separate onNext on responseObserver, ended
      // by onCompleted or onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getGetClusterMethod(), getCallOptions()), request, responseObserver);
    }

    public io.grpc.stub.StreamObserver<FileChunk> sendFile(
        io.grpc.stub.StreamObserver<InstructionAck> responseObserver) {
      // The caller pushes FileChunk messages into the returned observer and must call onCompleted
      // before the server's single InstructionAck can be delivered.
      return io.grpc.stub.ClientCalls.asyncClientStreamingCall(
          getChannel().newCall(getSendFileMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * Blocking stub: methods run on the caller's thread until the server answers.
   */
  public static final class MessagingClusterServiceBlockingStub extends io.grpc.stub.AbstractStub<MessagingClusterServiceBlockingStub> {
    private MessagingClusterServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private MessagingClusterServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected MessagingClusterServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new MessagingClusterServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the NodeInfo arrives; a failed call is thrown as a StatusRuntimeException.
     */
    public NodeInfo getContextLeader(ContextName request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetContextLeaderMethod(), getCallOptions(), request);
    }

    public java.util.Iterator<NodeInfo> getCluster(
        EmptyRequest request) {
      // The iterator pulls messages as it is advanced, so hasNext may block. Errors surface from
      // the iterator, and a caller that stops early should cancel through its context so the call
      // is not left open.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getGetClusterMethod(), getCallOptions(), request);
    }
  }

  public static final class MessagingClusterServiceFutureStub extends io.grpc.stub.AbstractStub<MessagingClusterServiceFutureStub> {
    private MessagingClusterServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private MessagingClusterServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected MessagingClusterServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new MessagingClusterServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<NodeInfo> getContextLeader(
        ContextName request) {
      // The future completes with the NodeInfo or fails with the call's status exception; the call
      // does not block the calling thread.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetContextLeaderMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids are the only link between bindService and MethodHandlers: each must be distinct and
   * match a case in the invoke overload for its call type. For example, GetCluster is bound with
   * id 1 to a server-streaming adapter, which calls invoke(request, observer), where case 1 routes
   * to getCluster.
   */
  private static final int METHODID_GET_CONTEXT_LEADER = 0;
  private static final int METHODID_GET_CLUSTER = 1;
  private static final int METHODID_OPEN_STREAM = 2;
  private static final int METHODID_SEND_FILE = 3;

  /**
   * One class implements all four ServerCalls interfaces so a single handler type serves every
   * RPC; which invoke overload runs depends on the adapter chosen in bindService.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service instance that bindService was called on; every call bound through it reaches
     * this object.
     */
    private final MessagingClusterServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(MessagingClusterServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Covers the request-taking call types only: ids 0 and 1. Ids 2 and 3 are bound to
      // streaming-request adapters and never reach this overload, so hitting the default signals a
      // mismatch between bindService and this switch.
      switch (methodId) {
        case METHODID_GET_CONTEXT_LEADER:
          serviceImpl.getContextLeader((ContextName) request,
              (io.grpc.stub.StreamObserver<NodeInfo>) responseObserver);
          break;
        case METHODID_GET_CLUSTER:
          serviceImpl.getCluster((EmptyRequest) request,
              (io.grpc.stub.StreamObserver<NodeInfo>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Covers the streaming-request call types: ids 2 and 3, returning the implementation's
      // request observer to gRPC so it can feed in incoming messages.
      switch (methodId) {
        case METHODID_OPEN_STREAM:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.openStream(
              (io.grpc.stub.StreamObserver<ConnectorResponse>) responseObserver);
        case METHODID_SEND_FILE:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.sendFile(
              (io.grpc.stub.StreamObserver<InstructionAck>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies protobuf schema objects on demand from InternalApi's file descriptor, for tools such
   * as server reflection. findServiceByName returns null if the proto has no service by that
   * simple name.
   */
  private static abstract class MessagingClusterServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    MessagingClusterServiceBaseDescriptorSupplier() {}

    @Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return InternalApi.getDescriptor();
    }

    @Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("MessagingClusterService");
    }
  }

  /**
   * File-level supplier attached to the whole ServiceDescriptor; it adds nothing to the base and
   * serves to mark the schema as belonging to the file and service.
   */
  private static final class MessagingClusterServiceFileDescriptorSupplier
      extends MessagingClusterServiceBaseDescriptorSupplier {
    MessagingClusterServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier attached to each MethodDescriptor via setSchemaDescriptor; it keeps only
   * the RPC name and resolves the protobuf method on each request.
   */
  private static final class MessagingClusterServiceMethodDescriptorSupplier
      extends MessagingClusterServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    MessagingClusterServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // The stored name must match the proto RPC name exactly, for example "SendFile";
      // findMethodByName returns null otherwise.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached gRPC service descriptor, published the same way as the method descriptors above.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked locking as the method getters. Building calls those four getters,
   * which take the same class monitor while it is held here; Java monitors are reentrant, so this
   * nests without deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (MessagingClusterServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // gRPC's builder rejects a method whose full name belongs to a different service or
          // repeats an earlier one, so all four descriptors must carry the SERVICE_NAME prefix.
          // bindService uses this descriptor, so the server exposes exactly the methods added
          // here.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new MessagingClusterServiceFileDescriptorSupplier())
              .addMethod(getOpenStreamMethod())
              .addMethod(getGetContextLeaderMethod())
              .addMethod(getGetClusterMethod())
              .addMethod(getSendFileMethod())
              .build();
        }
      }
    }
    return result;
  }
}
