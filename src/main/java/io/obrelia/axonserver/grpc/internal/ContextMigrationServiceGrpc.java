/*
 * Defines the gRPC client and server wiring for a context migration service with four calls. Three
 * are unary calls that take a PrepareContextMigration, CompleteContextMigration or ContextName and
 * answer with an InstructionAck; one is a server-streaming call that takes a ContextName and
 * streams MigrationStatusInfo messages. Each call's MethodDescriptor is built lazily once and
 * cached in a volatile static field, and the client stubs, the server binding and the service
 * descriptor all fetch descriptors through the same getters, so every side agrees on names, call
 * types and marshallers. Clients pick an async, blocking or future stub over a Channel; servers
 * extend ContextMigrationServiceImplBase or implement AsyncService and register through
 * bindService, where MethodHandlers route each incoming call by an integer id to the matching
 * service method.
 */
package io.obrelia.axonserver.grpc.internal;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * <pre>
 **
 * Service to handle context migration
 * </pre>
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class ContextMigrationServiceGrpc {

  /**
   * Private constructor: the class holds only static members and nested types, so it is never
   * instantiated.
   */
  private ContextMigrationServiceGrpc() {}

  /**
   * Fully qualified service name, used as the prefix of every full method name and as the
   * ServiceDescriptor name; it must match the package and service name in the proto schema or
   * client and server calls will not meet on the wire.
   */
  public static final java.lang.String SERVICE_NAME = "io.obrelia.axonserver.grpc.internal.ContextMigrationService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PrepareContextMigration,
      io.obrelia.axonserver.grpc.InstructionAck> getPrepareDcbContextMigrationMethod;

  /**
   * The full name joins service and method with a slash, for example
   * "io.obrelia.axonserver.grpc.internal.ContextMigrationService/PrepareDcbContextMigration". These
   * annotation values must agree with the descriptor built below.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "PrepareDcbContextMigration",
      requestType = io.obrelia.axonserver.grpc.internal.PrepareContextMigration.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PrepareContextMigration,
      io.obrelia.axonserver.grpc.InstructionAck> getPrepareDcbContextMigrationMethod() {
    // Reading the volatile field into a local means the fast path does one volatile read, and
    // later calls return the cached descriptor without taking the lock.
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PrepareContextMigration, io.obrelia.axonserver.grpc.InstructionAck> getPrepareDcbContextMigrationMethod;
    // Double-checked lazy initialisation: the outer check skips the lock once a descriptor exists,
    // and the inner check inside the lock stops two threads that both saw null from each building
    // and publishing a different descriptor.
    if ((getPrepareDcbContextMigrationMethod = ContextMigrationServiceGrpc.getPrepareDcbContextMigrationMethod) == null) {
      synchronized (ContextMigrationServiceGrpc.class) {
        if ((getPrepareDcbContextMigrationMethod = ContextMigrationServiceGrpc.getPrepareDcbContextMigrationMethod) == null) {
          // The chained assignment stores the new descriptor in the shared volatile cache and in
          // the local that is returned; volatile ensures other threads see it fully built.
          ContextMigrationServiceGrpc.getPrepareDcbContextMigrationMethod = getPrepareDcbContextMigrationMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.PrepareContextMigration, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "PrepareDcbContextMigration"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.PrepareContextMigration.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new ContextMigrationServiceMethodDescriptorSupplier("PrepareDcbContextMigration"))
              .build();
        }
      }
    }
    // After the first call every caller gets this same instance, so stubs and the server binding
    // share one descriptor object.
    return getPrepareDcbContextMigrationMethod;
  }

  /**
   * Cache for the CompleteDcbContextMigration descriptor; it stays null until its getter first
   * runs.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.CompleteContextMigration,
      io.obrelia.axonserver.grpc.InstructionAck> getCompleteDcbContextMigrationMethod;

  /**
   * The call type in this annotation and in setType below must both be UNARY, matching the
   * asyncUnaryCall used by the stub and in bindService.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CompleteDcbContextMigration",
      requestType = io.obrelia.axonserver.grpc.internal.CompleteContextMigration.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.CompleteContextMigration,
      io.obrelia.axonserver.grpc.InstructionAck> getCompleteDcbContextMigrationMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.CompleteContextMigration, io.obrelia.axonserver.grpc.InstructionAck> getCompleteDcbContextMigrationMethod;
    if ((getCompleteDcbContextMigrationMethod = ContextMigrationServiceGrpc.getCompleteDcbContextMigrationMethod) == null) {
      synchronized (ContextMigrationServiceGrpc.class) {
        if ((getCompleteDcbContextMigrationMethod = ContextMigrationServiceGrpc.getCompleteDcbContextMigrationMethod) == null) {
          // The name given to generateFullMethodName and to the schema supplier must both be
          // "CompleteDcbContextMigration"; with a different supplier string, the proto method
          // lookup by name would find nothing.
          ContextMigrationServiceGrpc.getCompleteDcbContextMigrationMethod = getCompleteDcbContextMigrationMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.CompleteContextMigration, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CompleteDcbContextMigration"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.CompleteContextMigration.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new ContextMigrationServiceMethodDescriptorSupplier("CompleteDcbContextMigration"))
              .build();
        }
      }
    }
    return getCompleteDcbContextMigrationMethod;
  }

  /**
   * Cache for the delete call's descriptor; its request type ContextName is the same as the status
   * call's, so only the method name and response type tell the two apart.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteDcbContextMigrationMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteDcbContextMigration",
      requestType = io.obrelia.axonserver.grpc.internal.ContextName.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteDcbContextMigrationMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName, io.obrelia.axonserver.grpc.InstructionAck> getDeleteDcbContextMigrationMethod;
    if ((getDeleteDcbContextMigrationMethod = ContextMigrationServiceGrpc.getDeleteDcbContextMigrationMethod) == null) {
      synchronized (ContextMigrationServiceGrpc.class) {
        if ((getDeleteDcbContextMigrationMethod = ContextMigrationServiceGrpc.getDeleteDcbContextMigrationMethod) == null) {
          // Built with the same steps as the other unary descriptors, differing only in method
          // name and request type.
          ContextMigrationServiceGrpc.getDeleteDcbContextMigrationMethod = getDeleteDcbContextMigrationMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ContextName, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "DeleteDcbContextMigration"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ContextName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new ContextMigrationServiceMethodDescriptorSupplier("DeleteDcbContextMigration"))
              .build();
        }
      }
    }
    return getDeleteDcbContextMigrationMethod;
  }

  /**
   * The field name repeats "Get" because the call itself is named GetDcbContextMigrationStatus and
   * the getter prefixes it with get.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName,
      io.obrelia.axonserver.grpc.internal.MigrationStatusInfo> getGetDcbContextMigrationStatusMethod;

  /**
   * SERVER_STREAMING: the client sends one ContextName and receives zero or more
   * MigrationStatusInfo messages before the call ends.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetDcbContextMigrationStatus",
      requestType = io.obrelia.axonserver.grpc.internal.ContextName.class,
      responseType = io.obrelia.axonserver.grpc.internal.MigrationStatusInfo.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName,
      io.obrelia.axonserver.grpc.internal.MigrationStatusInfo> getGetDcbContextMigrationStatusMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName, io.obrelia.axonserver.grpc.internal.MigrationStatusInfo> getGetDcbContextMigrationStatusMethod;
    if ((getGetDcbContextMigrationStatusMethod = ContextMigrationServiceGrpc.getGetDcbContextMigrationStatusMethod) == null) {
      synchronized (ContextMigrationServiceGrpc.class) {
        if ((getGetDcbContextMigrationStatusMethod = ContextMigrationServiceGrpc.getGetDcbContextMigrationStatusMethod) == null) {
          // setType must stay SERVER_STREAMING to match the annotation and the
          // asyncServerStreamingCall and blockingServerStreamingCall wiring elsewhere in this
          // class.
          ContextMigrationServiceGrpc.getGetDcbContextMigrationStatusMethod = getGetDcbContextMigrationStatusMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ContextName, io.obrelia.axonserver.grpc.internal.MigrationStatusInfo>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetDcbContextMigrationStatus"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ContextName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.MigrationStatusInfo.getDefaultInstance()))
              .setSchemaDescriptor(new ContextMigrationServiceMethodDescriptorSupplier("GetDcbContextMigrationStatus"))
              .build();
        }
      }
    }
    return getGetDcbContextMigrationStatusMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ContextMigrationServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub create the first stub; AbstractStub.newStub invokes it with
    // default call options, and per-call settings are applied later through build.
    io.grpc.stub.AbstractStub.StubFactory<ContextMigrationServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ContextMigrationServiceStub>() {
        @java.lang.Override
        public ContextMigrationServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ContextMigrationServiceStub(channel, callOptions);
        }
      };
    // Each call to newStub yields a new stub over the given channel; the channel is not owned or
    // closed by the stub.
    return ContextMigrationServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static ContextMigrationServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern as newStub, producing the blocking variant whose methods wait on the
    // calling thread.
    io.grpc.stub.AbstractStub.StubFactory<ContextMigrationServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ContextMigrationServiceBlockingStub>() {
        @java.lang.Override
        public ContextMigrationServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ContextMigrationServiceBlockingStub(channel, callOptions);
        }
      };
    return ContextMigrationServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ContextMigrationServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern again, for the stub whose unary methods return ListenableFuture.
    io.grpc.stub.AbstractStub.StubFactory<ContextMigrationServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ContextMigrationServiceFutureStub>() {
        @java.lang.Override
        public ContextMigrationServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ContextMigrationServiceFutureStub(channel, callOptions);
        }
      };
    return ContextMigrationServiceFutureStub.newStub(factory, channel);
  }

  /**
   * <pre>
   **
   * Service to handle context migration
   * </pre>
   */
  public interface AsyncService {

    /**
     * The default answers the caller with an UNIMPLEMENTED status instead of throwing, so a server
     * that overrides only some methods still responds to the rest.
     */
    default void prepareDcbContextMigration(io.obrelia.axonserver.grpc.internal.PrepareContextMigration request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPrepareDcbContextMigrationMethod(), responseObserver);
    }

    default void completeDcbContextMigration(io.obrelia.axonserver.grpc.internal.CompleteContextMigration request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCompleteDcbContextMigrationMethod(), responseObserver);
    }

    default void deleteDcbContextMigration(io.obrelia.axonserver.grpc.internal.ContextName request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteDcbContextMigrationMethod(), responseObserver);
    }

    default void getDcbContextMigrationStatus(io.obrelia.axonserver.grpc.internal.ContextName request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.MigrationStatusInfo> responseObserver) {
      // The streaming call also uses the unary unimplemented helper; it only closes
      // responseObserver with an error status, which serves a streaming call as well.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetDcbContextMigrationStatusMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service ContextMigrationService.
   * <pre>
   **
   * Service to handle context migration
   * </pre>
   */
  public static abstract class ContextMigrationServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final so subclasses cannot change the registration; it passes this instance, as an
     * AsyncService, to the static bindService.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return ContextMigrationServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service ContextMigrationService.
   * <pre>
   **
   * Service to handle context migration
   * </pre>
   */
  public static final class ContextMigrationServiceStub
      extends io.grpc.stub.AbstractAsyncStub<ContextMigrationServiceStub> {
    /**
     * Private: instances come only from newStub or from build when call options change.
     */
    private ContextMigrationServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build to make copies with new call options, such as a deadline; each copy
     * keeps the same channel and the original stub is unchanged.
     */
    @java.lang.Override
    protected ContextMigrationServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ContextMigrationServiceStub(channel, callOptions);
    }

    public void prepareDcbContextMigration(io.obrelia.axonserver.grpc.internal.PrepareContextMigration request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Returns at once; the single InstructionAck or the failure status arrives later on
      // responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPrepareDcbContextMigrationMethod(), getCallOptions()), request, responseObserver);
    }

    public void completeDcbContextMigration(io.obrelia.axonserver.grpc.internal.CompleteContextMigration request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCompleteDcbContextMigrationMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteDcbContextMigration(io.obrelia.axonserver.grpc.internal.ContextName request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteDcbContextMigrationMethod(), getCallOptions()), request, responseObserver);
    }

    public void getDcbContextMigrationStatus(io.obrelia.axonserver.grpc.internal.ContextName request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.MigrationStatusInfo> responseObserver) {
      // responseObserver may receive onNext many times, then exactly one of onCompleted or
      // onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getGetDcbContextMigrationStatusMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service ContextMigrationService.
   * <pre>
   **
   * Service to handle context migration
   * </pre>
   */
  public static final class ContextMigrationServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<ContextMigrationServiceBlockingStub> {
    private ContextMigrationServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ContextMigrationServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ContextMigrationServiceBlockingStub(channel, callOptions);
    }

    public io.obrelia.axonserver.grpc.InstructionAck prepareDcbContextMigration(io.obrelia.axonserver.grpc.internal.PrepareContextMigration request) {
      // Blocks the calling thread until the reply arrives; a non-OK status is thrown as
      // StatusRuntimeException instead of being returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPrepareDcbContextMigrationMethod(), getCallOptions(), request);
    }

    public io.obrelia.axonserver.grpc.InstructionAck completeDcbContextMigration(io.obrelia.axonserver.grpc.internal.CompleteContextMigration request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCompleteDcbContextMigrationMethod(), getCallOptions(), request);
    }

    public io.obrelia.axonserver.grpc.InstructionAck deleteDcbContextMigration(io.obrelia.axonserver.grpc.internal.ContextName request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteDcbContextMigrationMethod(), getCallOptions(), request);
    }

    public java.util.Iterator<io.obrelia.axonserver.grpc.internal.MigrationStatusInfo> getDcbContextMigrationStatus(
        io.obrelia.axonserver.grpc.internal.ContextName request) {
      // The returned iterator blocks in hasNext and next until the next message arrives; a server
      // error surfaces from the iterator as StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getGetDcbContextMigrationStatusMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service ContextMigrationService.
   * <pre>
   **
   * Service to handle context migration
   * </pre>
   */
  public static final class ContextMigrationServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<ContextMigrationServiceFutureStub> {
    /**
     * The future stub has only the three unary methods; the status call streams many messages,
     * which a single future value cannot hold.
     */
    private ContextMigrationServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ContextMigrationServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ContextMigrationServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> prepareDcbContextMigration(
        io.obrelia.axonserver.grpc.internal.PrepareContextMigration request) {
      // The future completes with the ack or fails with the call's status; cancelling it cancels
      // the underlying call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPrepareDcbContextMigrationMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> completeDcbContextMigration(
        io.obrelia.axonserver.grpc.internal.CompleteContextMigration request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCompleteDcbContextMigrationMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> deleteDcbContextMigration(
        io.obrelia.axonserver.grpc.internal.ContextName request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteDcbContextMigrationMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids only need to be distinct and to match the switch cases in MethodHandlers.invoke;
   * bindService pairs each id with the descriptor of the same method.
   */
  private static final int METHODID_PREPARE_DCB_CONTEXT_MIGRATION = 0;
  private static final int METHODID_COMPLETE_DCB_CONTEXT_MIGRATION = 1;
  private static final int METHODID_DELETE_DCB_CONTEXT_MIGRATION = 2;
  private static final int METHODID_GET_DCB_CONTEXT_MIGRATION_STATUS = 3;

  /**
   * One handler type serves every method and picks the target by methodId; implementing all four
   * ServerCalls handler interfaces lets the same class be passed to both asyncUnaryCall and
   * asyncServerStreamingCall.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service instance given to bindService; all four handlers of one binding share it, so it
     * must tolerate concurrent calls.
     */
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The unchecked casts hold because bindService builds each handler with the request and
      // response types of the method tied to its id; for example id 3 is only attached to the
      // status descriptor, so its request is a ContextName.
      switch (methodId) {
        case METHODID_PREPARE_DCB_CONTEXT_MIGRATION:
          serviceImpl.prepareDcbContextMigration((io.obrelia.axonserver.grpc.internal.PrepareContextMigration) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_COMPLETE_DCB_CONTEXT_MIGRATION:
          serviceImpl.completeDcbContextMigration((io.obrelia.axonserver.grpc.internal.CompleteContextMigration) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_DELETE_DCB_CONTEXT_MIGRATION:
          serviceImpl.deleteDcbContextMigration((io.obrelia.axonserver.grpc.internal.ContextName) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_GET_DCB_CONTEXT_MIGRATION_STATUS:
          serviceImpl.getDcbContextMigrationStatus((io.obrelia.axonserver.grpc.internal.ContextName) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.MigrationStatusInfo>) responseObserver);
          break;
        default:
          // Reached only if a handler were built with an id not listed above; failing with
          // AssertionError makes such a wiring error visible at once.
          throw new AssertionError();
      }
    }

    /**
     * This overload serves client-streaming and bidirectional calls; this service defines none, so
     * bindService never registers it for any method and the switch has only the failing default.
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
   * Pairs each descriptor with a ServerCalls adapter around a MethodHandlers holding that method's
   * id. For example, a call to the DeleteDcbContextMigration full name reaches the handler with id
   * 2, which casts the request to ContextName and calls service.deleteDcbContextMigration. The
   * methods added here must be exactly those listed in getServiceDescriptor;
   * ServerServiceDefinition.Builder.build checks this and throws on a mismatch.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getPrepareDcbContextMigrationMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.PrepareContextMigration,
              io.obrelia.axonserver.grpc.InstructionAck>(
                service, METHODID_PREPARE_DCB_CONTEXT_MIGRATION)))
        .addMethod(
          getCompleteDcbContextMigrationMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.CompleteContextMigration,
              io.obrelia.axonserver.grpc.InstructionAck>(
                service, METHODID_COMPLETE_DCB_CONTEXT_MIGRATION)))
        .addMethod(
          getDeleteDcbContextMigrationMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.ContextName,
              io.obrelia.axonserver.grpc.InstructionAck>(
                service, METHODID_DELETE_DCB_CONTEXT_MIGRATION)))
        .addMethod(
          getGetDcbContextMigrationStatusMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.ContextName,
              io.obrelia.axonserver.grpc.internal.MigrationStatusInfo>(
                service, METHODID_GET_DCB_CONTEXT_MIGRATION_STATUS)))
        .build();
  }

  /**
   * Supplies protobuf schema descriptors on demand, for reflection and tooling, from the file
   * descriptor exposed by InternalApi.
   */
  private static abstract class ContextMigrationServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    ContextMigrationServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null if no service in that proto file has this exact name, so
      // the string must track the proto definition.
      return getFileDescriptor().findServiceByName("ContextMigrationService");
    }
  }

  /**
   * Used at service level, where only file and service descriptors are needed, with no method
   * name.
   */
  private static final class ContextMigrationServiceFileDescriptorSupplier
      extends ContextMigrationServiceBaseDescriptorSupplier {
    ContextMigrationServiceFileDescriptorSupplier() {}
  }

  /**
   * Extends the base supplier with a lookup of one method by the name given at construction;
   * findMethodByName returns null for a name the service lacks.
   */
  private static final class ContextMigrationServiceMethodDescriptorSupplier
      extends ContextMigrationServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    ContextMigrationServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, built once by getServiceDescriptor and shared by bindService and
   * reflection tools.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // Builds the descriptor by calling the four method getters while holding the class lock;
      // those getters lock the same monitor, which works because Java monitors are reentrant.
      synchronized (ContextMigrationServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Lists every method of the service; leaving one out here while bindService still adds
          // it would make the server definition fail to build.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new ContextMigrationServiceFileDescriptorSupplier())
              .addMethod(getPrepareDcbContextMigrationMethod())
              .addMethod(getCompleteDcbContextMigrationMethod())
              .addMethod(getDeleteDcbContextMigrationMethod())
              .addMethod(getGetDcbContextMigrationStatusMethod())
              .build();
        }
      }
    }
    return result;
  }
}
