/*
 * Declares the client and server bindings for a gRPC service with seven unary calls, each
 * identified by a path under SERVICE_NAME. Each call's MethodDescriptor is built lazily, once, and
 * cached in a volatile static field. The three client stub classes and the server base class all
 * fetch descriptors through the same getters, so both sides agree on path, type and marshallers.
 * On the server, bindService pairs each descriptor with a MethodHandlers instance carrying a
 * METHODID constant, and MethodHandlers.invoke switches on that id to reach the matching
 * StreamManagerServiceImplBase method.
 */
package io.obrelia.streams.grpc.cluster;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Holds only static members and nested types, so callers use it through its static getters and
 * stub factories.
 */
public final class StreamManagerServiceGrpc {

  /**
   * The private constructor prevents instances; every entry point is static.
   */
  private StreamManagerServiceGrpc() {}

  /**
   * Used as the prefix in every RpcMethod annotation and as the name of the ServiceDescriptor; the
   * descriptor getters spell the same text as a literal, so the two must be changed together.
   */
  public static final String SERVICE_NAME = "io.obrelia.streams.grpc.cluster.StreamManagerService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<CreateStreamRequest,
      Empty> getCreateStreamMethod;

  /**
   * The annotation's fullMethodName and the name passed to generateFullMethodName must stay equal.
   * Both yield "io.obrelia.streams.grpc.cluster.StreamManagerService/createStream", the path used
   * on the wire. Changing either string breaks calls with peers that still use the old path.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "createStream",
      requestType = CreateStreamRequest.class,
      responseType = Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<CreateStreamRequest,
      Empty> getCreateStreamMethod() {
    // The volatile field is read once into this local, so the fast path costs a single volatile
    // read and the method returns the value it checked.
    io.grpc.MethodDescriptor<CreateStreamRequest, Empty> getCreateStreamMethod;
    // First check, without the lock: once the descriptor exists, callers never synchronize.
    if ((getCreateStreamMethod = StreamManagerServiceGrpc.getCreateStreamMethod) == null) {
      // Locks the class object, the same monitor used by every other descriptor getter and by
      // getServiceDescriptor, so only one descriptor is built at a time.
      synchronized (StreamManagerServiceGrpc.class) {
        // Second check under the lock: another thread may have built and published the descriptor
        // while this one waited, and rebuilding would hand out two different descriptor instances.
        if ((getCreateStreamMethod = StreamManagerServiceGrpc.getCreateStreamMethod) == null) {
          // The descriptor is fully built before the volatile write publishes it, so a thread that
          // sees a non-null field also sees a complete object.
          StreamManagerServiceGrpc.getCreateStreamMethod = getCreateStreamMethod =
              io.grpc.MethodDescriptor.<CreateStreamRequest, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.streams.grpc.cluster.StreamManagerService", "createStream"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  CreateStreamRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setSchemaDescriptor(new StreamManagerServiceMethodDescriptorSupplier("createStream"))
              .build();
        }
      }
    }
    // Returns the local copy rather than re-reading the field, which could only yield the same
    // object.
    return getCreateStreamMethod;
  }

  /**
   * Null until the first call to getDeleteStreamMethod, then holds one shared descriptor for the
   * rest of the process.
   */
  private static volatile io.grpc.MethodDescriptor<StreamId,
      Empty> getDeleteStreamMethod;

  /**
   * As with createStream, the annotation's path and the builder's path both resolve to
   * SERVICE_NAME + "/deleteStream" and must stay equal.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "deleteStream",
      requestType = StreamId.class,
      responseType = Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<StreamId,
      Empty> getDeleteStreamMethod() {
    // Same double-checked pattern as getCreateStreamMethod; only the types, the method name and
    // the field differ.
    io.grpc.MethodDescriptor<StreamId, Empty> getDeleteStreamMethod;
    if ((getDeleteStreamMethod = StreamManagerServiceGrpc.getDeleteStreamMethod) == null) {
      synchronized (StreamManagerServiceGrpc.class) {
        if ((getDeleteStreamMethod = StreamManagerServiceGrpc.getDeleteStreamMethod) == null) {
          StreamManagerServiceGrpc.getDeleteStreamMethod = getDeleteStreamMethod =
              io.grpc.MethodDescriptor.<StreamId, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.streams.grpc.cluster.StreamManagerService", "deleteStream"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  StreamId.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setSchemaDescriptor(new StreamManagerServiceMethodDescriptorSupplier("deleteStream"))
              .build();
        }
      }
    }
    return getDeleteStreamMethod;
  }

  /**
   * The path segment is "updateSteam" exactly as spelled; renaming the field, getter or string
   * changes the wire path unless the peers change with it.
   */
  private static volatile io.grpc.MethodDescriptor<UpdateStreamRequest,
      Empty> getUpdateSteamMethod;

  /**
   * The annotation, the builder, the ImplBase method and the schema supplier all use
   * "updateSteam", and the supplier's name must also match a method in the protobuf service
   * descriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "updateSteam",
      requestType = UpdateStreamRequest.class,
      responseType = Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<UpdateStreamRequest,
      Empty> getUpdateSteamMethod() {
    // Builds the updateSteam descriptor once, under the class lock, following the same steps as
    // the other getters.
    io.grpc.MethodDescriptor<UpdateStreamRequest, Empty> getUpdateSteamMethod;
    if ((getUpdateSteamMethod = StreamManagerServiceGrpc.getUpdateSteamMethod) == null) {
      synchronized (StreamManagerServiceGrpc.class) {
        if ((getUpdateSteamMethod = StreamManagerServiceGrpc.getUpdateSteamMethod) == null) {
          StreamManagerServiceGrpc.getUpdateSteamMethod = getUpdateSteamMethod =
              io.grpc.MethodDescriptor.<UpdateStreamRequest, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.streams.grpc.cluster.StreamManagerService", "updateSteam"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  UpdateStreamRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setSchemaDescriptor(new StreamManagerServiceMethodDescriptorSupplier("updateSteam"))
              .build();
        }
      }
    }
    return getUpdateSteamMethod;
  }

  /**
   * Cached descriptor for connect, whose request is a ConnectRequest and response an Empty.
   */
  private static volatile io.grpc.MethodDescriptor<ConnectRequest,
      Empty> getConnectMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "connect",
      requestType = ConnectRequest.class,
      responseType = Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<ConnectRequest,
      Empty> getConnectMethod() {
    // Lazy, double-checked construction of the connect descriptor, with the same publication rules
    // as getCreateStreamMethod.
    io.grpc.MethodDescriptor<ConnectRequest, Empty> getConnectMethod;
    if ((getConnectMethod = StreamManagerServiceGrpc.getConnectMethod) == null) {
      synchronized (StreamManagerServiceGrpc.class) {
        if ((getConnectMethod = StreamManagerServiceGrpc.getConnectMethod) == null) {
          StreamManagerServiceGrpc.getConnectMethod = getConnectMethod =
              io.grpc.MethodDescriptor.<ConnectRequest, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.streams.grpc.cluster.StreamManagerService", "connect"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ConnectRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setSchemaDescriptor(new StreamManagerServiceMethodDescriptorSupplier("connect"))
              .build();
        }
      }
    }
    return getConnectMethod;
  }

  /**
   * Cached descriptor for disconnect; its request type is ConnectionId, not ConnectRequest.
   */
  private static volatile io.grpc.MethodDescriptor<ConnectionId,
      Empty> getDisconnectMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "disconnect",
      requestType = ConnectionId.class,
      responseType = Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<ConnectionId,
      Empty> getDisconnectMethod() {
    // Lazy, double-checked construction of the disconnect descriptor.
    io.grpc.MethodDescriptor<ConnectionId, Empty> getDisconnectMethod;
    if ((getDisconnectMethod = StreamManagerServiceGrpc.getDisconnectMethod) == null) {
      synchronized (StreamManagerServiceGrpc.class) {
        if ((getDisconnectMethod = StreamManagerServiceGrpc.getDisconnectMethod) == null) {
          StreamManagerServiceGrpc.getDisconnectMethod = getDisconnectMethod =
              io.grpc.MethodDescriptor.<ConnectionId, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.streams.grpc.cluster.StreamManagerService", "disconnect"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ConnectionId.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setSchemaDescriptor(new StreamManagerServiceMethodDescriptorSupplier("disconnect"))
              .build();
        }
      }
    }
    return getDisconnectMethod;
  }

  /**
   * Cached descriptor for updatePosition, which takes a ProgressRequest.
   */
  private static volatile io.grpc.MethodDescriptor<ProgressRequest,
      Empty> getUpdatePositionMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "updatePosition",
      requestType = ProgressRequest.class,
      responseType = Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<ProgressRequest,
      Empty> getUpdatePositionMethod() {
    // Lazy, double-checked construction of the updatePosition descriptor.
    io.grpc.MethodDescriptor<ProgressRequest, Empty> getUpdatePositionMethod;
    if ((getUpdatePositionMethod = StreamManagerServiceGrpc.getUpdatePositionMethod) == null) {
      synchronized (StreamManagerServiceGrpc.class) {
        if ((getUpdatePositionMethod = StreamManagerServiceGrpc.getUpdatePositionMethod) == null) {
          StreamManagerServiceGrpc.getUpdatePositionMethod = getUpdatePositionMethod =
              io.grpc.MethodDescriptor.<ProgressRequest, Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.streams.grpc.cluster.StreamManagerService", "updatePosition"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ProgressRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Empty.getDefaultInstance()))
              .setSchemaDescriptor(new StreamManagerServiceMethodDescriptorSupplier("updatePosition"))
              .build();
        }
      }
    }
    return getUpdatePositionMethod;
  }

  /**
   * Cached descriptor for streams, the only call here whose response type is Streams rather than
   * Empty.
   */
  private static volatile io.grpc.MethodDescriptor<ConnectionsRequest,
      Streams> getStreamsMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "streams",
      requestType = ConnectionsRequest.class,
      responseType = Streams.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<ConnectionsRequest,
      Streams> getStreamsMethod() {
    // The response marshaller is built from Streams.getDefaultInstance(), so a mismatch with the
    // server's response type would fail when parsing the reply.
    io.grpc.MethodDescriptor<ConnectionsRequest, Streams> getStreamsMethod;
    if ((getStreamsMethod = StreamManagerServiceGrpc.getStreamsMethod) == null) {
      synchronized (StreamManagerServiceGrpc.class) {
        if ((getStreamsMethod = StreamManagerServiceGrpc.getStreamsMethod) == null) {
          StreamManagerServiceGrpc.getStreamsMethod = getStreamsMethod =
              io.grpc.MethodDescriptor.<ConnectionsRequest, Streams>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.streams.grpc.cluster.StreamManagerService", "streams"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  ConnectionsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  Streams.getDefaultInstance()))
              .setSchemaDescriptor(new StreamManagerServiceMethodDescriptorSupplier("streams"))
              .build();
        }
      }
    }
    return getStreamsMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static StreamManagerServiceStub newStub(io.grpc.Channel channel) {
    // The stub only wraps the channel; no connection or call starts until one of its methods is
    // invoked.
    return new StreamManagerServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static StreamManagerServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each blocking call holds the calling thread until the server replies or the call fails.
    return new StreamManagerServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static StreamManagerServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Returns immediately; each call's outcome arrives through the returned future.
    return new StreamManagerServiceFutureStub(channel);
  }

  /**
   * Server side: a subclass overrides the calls it serves and registers the instance. Any call it
   * does not override is answered with an UNIMPLEMENTED status rather than left hanging.
   */
  public static abstract class StreamManagerServiceImplBase implements io.grpc.BindableService {

    public void createStream(CreateStreamRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      // Closes the call with an UNIMPLEMENTED status naming this method, so a client gets an error
      // instead of a timeout.
      asyncUnimplementedUnaryCall(getCreateStreamMethod(), responseObserver);
    }

    public void deleteStream(StreamId request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteStreamMethod(), responseObserver);
    }

    public void updateSteam(UpdateStreamRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateSteamMethod(), responseObserver);
    }

    public void connect(ConnectRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getConnectMethod(), responseObserver);
    }

    public void disconnect(ConnectionId request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getDisconnectMethod(), responseObserver);
    }

    public void updatePosition(ProgressRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdatePositionMethod(), responseObserver);
    }

    public void streams(ConnectionsRequest request,
        io.grpc.stub.StreamObserver<Streams> responseObserver) {
      asyncUnimplementedUnaryCall(getStreamsMethod(), responseObserver);
    }

    /**
     * Final so that each subclass registers exactly these seven paths. Each handler receives this
     * instance and a METHODID, and the id must match the descriptor it is paired with, or invoke
     * would cast the request to the wrong type.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getCreateStreamMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                CreateStreamRequest,
                Empty>(
                  this, METHODID_CREATE_STREAM)))
          .addMethod(
            getDeleteStreamMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                StreamId,
                Empty>(
                  this, METHODID_DELETE_STREAM)))
          .addMethod(
            getUpdateSteamMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                UpdateStreamRequest,
                Empty>(
                  this, METHODID_UPDATE_STEAM)))
          .addMethod(
            getConnectMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ConnectRequest,
                Empty>(
                  this, METHODID_CONNECT)))
          .addMethod(
            getDisconnectMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ConnectionId,
                Empty>(
                  this, METHODID_DISCONNECT)))
          .addMethod(
            getUpdatePositionMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ProgressRequest,
                Empty>(
                  this, METHODID_UPDATE_POSITION)))
          .addMethod(
            getStreamsMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ConnectionsRequest,
                Streams>(
                  this, METHODID_STREAMS)))
          .build();
    }
  }

  /**
   * Async stub: each call returns at once and reports its result through a StreamObserver.
   */
  public static final class StreamManagerServiceStub extends io.grpc.stub.AbstractStub<StreamManagerServiceStub> {
    private StreamManagerServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private StreamManagerServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected StreamManagerServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Used by AbstractStub's with-methods, such as a deadline or call credentials, to return a
      // new stub carrying the changed CallOptions; the original stub is left unchanged.
      return new StreamManagerServiceStub(channel, callOptions);
    }

    public void createStream(CreateStreamRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      // A new ClientCall is made per invocation with this stub's options; the observer then
      // receives onNext with the single response followed by onCompleted, or onError on failure.
      asyncUnaryCall(
          getChannel().newCall(getCreateStreamMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteStream(StreamId request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteStreamMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateSteam(UpdateStreamRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateSteamMethod(), getCallOptions()), request, responseObserver);
    }

    public void connect(ConnectRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getConnectMethod(), getCallOptions()), request, responseObserver);
    }

    public void disconnect(ConnectionId request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDisconnectMethod(), getCallOptions()), request, responseObserver);
    }

    public void updatePosition(ProgressRequest request,
        io.grpc.stub.StreamObserver<Empty> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdatePositionMethod(), getCallOptions()), request, responseObserver);
    }

    public void streams(ConnectionsRequest request,
        io.grpc.stub.StreamObserver<Streams> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getStreamsMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking stub: each method returns the response, or throws a StatusRuntimeException when the
   * call fails.
   */
  public static final class StreamManagerServiceBlockingStub extends io.grpc.stub.AbstractStub<StreamManagerServiceBlockingStub> {
    private StreamManagerServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private StreamManagerServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected StreamManagerServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Returns a fresh blocking stub with the new options; used by the same AbstractStub
      // with-methods.
      return new StreamManagerServiceBlockingStub(channel, callOptions);
    }

    public Empty createStream(CreateStreamRequest request) {
      // Blocks until the unary call completes; a deadline set through the call options bounds the
      // wait.
      return blockingUnaryCall(
          getChannel(), getCreateStreamMethod(), getCallOptions(), request);
    }

    public Empty deleteStream(StreamId request) {
      return blockingUnaryCall(
          getChannel(), getDeleteStreamMethod(), getCallOptions(), request);
    }

    public Empty updateSteam(UpdateStreamRequest request) {
      return blockingUnaryCall(
          getChannel(), getUpdateSteamMethod(), getCallOptions(), request);
    }

    public Empty connect(ConnectRequest request) {
      return blockingUnaryCall(
          getChannel(), getConnectMethod(), getCallOptions(), request);
    }

    public Empty disconnect(ConnectionId request) {
      return blockingUnaryCall(
          getChannel(), getDisconnectMethod(), getCallOptions(), request);
    }

    public Empty updatePosition(ProgressRequest request) {
      return blockingUnaryCall(
          getChannel(), getUpdatePositionMethod(), getCallOptions(), request);
    }

    /**
     * Unlike the other blocking methods, returns the server's Streams message rather than Empty.
     */
    public Streams streams(ConnectionsRequest request) {
      return blockingUnaryCall(
          getChannel(), getStreamsMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future stub: each method returns a ListenableFuture that completes with the response or fails
   * with the call's status.
   */
  public static final class StreamManagerServiceFutureStub extends io.grpc.stub.AbstractStub<StreamManagerServiceFutureStub> {
    private StreamManagerServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private StreamManagerServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected StreamManagerServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Creates a copy of the stub bound to the given options, as the other two stub classes do.
      return new StreamManagerServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> createStream(
        CreateStreamRequest request) {
      // Cancelling the returned future cancels the underlying call.
      return futureUnaryCall(
          getChannel().newCall(getCreateStreamMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> deleteStream(
        StreamId request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteStreamMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> updateSteam(
        UpdateStreamRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateSteamMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> connect(
        ConnectRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getConnectMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> disconnect(
        ConnectionId request) {
      return futureUnaryCall(
          getChannel().newCall(getDisconnectMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Empty> updatePosition(
        ProgressRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdatePositionMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Streams> streams(
        ConnectionsRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getStreamsMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids the handler switch dispatches on; the seven values 0 to 6 must stay distinct and agree
   * with the pairs built in bindService.
   */
  private static final int METHODID_CREATE_STREAM = 0;
  private static final int METHODID_DELETE_STREAM = 1;
  private static final int METHODID_UPDATE_STEAM = 2;
  private static final int METHODID_CONNECT = 3;
  private static final int METHODID_DISCONNECT = 4;
  private static final int METHODID_UPDATE_POSITION = 5;
  private static final int METHODID_STREAMS = 6;

  /**
   * Implements all four ServerCalls handler shapes, but bindService wraps it only with
   * asyncUnaryCall, so only the unary invoke is reached.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service instance that receives every dispatched call.
     */
    private final StreamManagerServiceImplBase serviceImpl;
    /**
     * Selects which ImplBase method invoke calls; fixed at construction.
     */
    private final int methodId;

    MethodHandlers(StreamManagerServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unchecked casts hold because bindService builds each handler with the id whose
     * descriptor has these request and response types. For example, id 6 pairs ConnectionsRequest
     * with Streams.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_CREATE_STREAM:
          serviceImpl.createStream((CreateStreamRequest) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_DELETE_STREAM:
          serviceImpl.deleteStream((StreamId) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_UPDATE_STEAM:
          serviceImpl.updateSteam((UpdateStreamRequest) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_CONNECT:
          serviceImpl.connect((ConnectRequest) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_DISCONNECT:
          serviceImpl.disconnect((ConnectionId) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_UPDATE_POSITION:
          serviceImpl.updatePosition((ProgressRequest) request,
              (io.grpc.stub.StreamObserver<Empty>) responseObserver);
          break;
        case METHODID_STREAMS:
          serviceImpl.streams((ConnectionsRequest) request,
              (io.grpc.stub.StreamObserver<Streams>) responseObserver);
          break;
        default:
          // Reached only for an id outside 0 to 6, which bindService never creates.
          throw new AssertionError();
      }
    }

    /**
     * The streaming form of invoke: the service declares no streaming calls, so every id falls to
     * the default and throws.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Links the gRPC descriptors to the protobuf schema from Cluster.getDescriptor(), which tools
   * such as server reflection can read.
   */
  private static abstract class StreamManagerServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    StreamManagerServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return Cluster.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks the service up by its simple name; protobuf returns null if the file has no service
      // with that name.
      return getFileDescriptor().findServiceByName("StreamManagerService");
    }
  }

  /**
   * Supplies only the file and service schema; used for the service-level descriptor in
   * getServiceDescriptor.
   */
  private static final class StreamManagerServiceFileDescriptorSupplier
      extends StreamManagerServiceBaseDescriptorSupplier {
    StreamManagerServiceFileDescriptorSupplier() {}
  }

  /**
   * Adds the method-level schema for one call, located by the name passed in by each descriptor
   * getter.
   */
  private static final class StreamManagerServiceMethodDescriptorSupplier
      extends StreamManagerServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    StreamManagerServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves the name against the service schema on each call; protobuf returns null when no
      // method has that name, so the name must match the schema exactly.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, null until the first getServiceDescriptor call.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Built once and used by bindService to name and describe the service.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // Holds the class lock while calling the seven descriptor getters, which lock the same
      // monitor; this works because Java monitors are reentrant.
      synchronized (StreamManagerServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The seven descriptors are added in the same order as in bindService, and the built
          // descriptor is published through the volatile field only once it is complete.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new StreamManagerServiceFileDescriptorSupplier())
              .addMethod(getCreateStreamMethod())
              .addMethod(getDeleteStreamMethod())
              .addMethod(getUpdateSteamMethod())
              .addMethod(getConnectMethod())
              .addMethod(getDisconnectMethod())
              .addMethod(getUpdatePositionMethod())
              .addMethod(getStreamsMethod())
              .build();
        }
      }
    }
    // Returns the value read or built on this path, without re-reading the field.
    return result;
  }
}
