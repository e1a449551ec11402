/*
 * Describes a read-only remote event store service with four calls, and provides the client and
 * server plumbing for it on top of gRPC and protobuf. Each call has a lazily built, cached
 * MethodDescriptor that fixes its full name, call type and message marshallers. The stubs, the
 * server binding and the service descriptor all read these same getters. Clients get one of three
 * stub kinds from a Channel, and each stub opens a new call per invocation with its own
 * CallOptions. On the server side, a subclass of the abstract base overrides the call handlers,
 * and bindService routes each incoming call through MethodHandlers by an integer method ID.
 */
package io.obrelia.axonserver.grpc.internal;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import io.grpc.protobuf.ProtoUtils;

/**
 * <pre>
 *.Read only interface for a lower tier event store.
 * </pre>
 */
public final class LowerTierEventStoreServiceGrpc {

  /**
   * Private so the class is never instantiated; everything it offers is static or a nested type.
   */
  private LowerTierEventStoreServiceGrpc() {}

  /**
   * Fully qualified service name. Each full method name is this name plus a slash and the call
   * name, e.g. "...LowerTierEventStoreService/ListEvents". The literals passed to
   * generateFullMethodName below repeat this string, so a rename must change both, or the
   * annotation and the descriptor will disagree.
   */
  public static final String SERVICE_NAME = "io.obrelia.axonserver.grpc.internal.LowerTierEventStoreService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest,
      io.obrelia.axonserver.grpc.internal.TransactionWithToken> getListEventsMethod;

  /**
   * Returns the descriptor for ListEvents, a bidirectional stream in which the client sends
   * GetTransactionsRequest messages and receives TransactionWithToken messages. The descriptor is
   * built once and then shared by every stub, the server binding and getServiceDescriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ListEvents",
      requestType = io.obrelia.axonserver.grpc.internal.GetTransactionsRequest.class,
      responseType = io.obrelia.axonserver.grpc.internal.TransactionWithToken.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest,
      io.obrelia.axonserver.grpc.internal.TransactionWithToken> getListEventsMethod() {
    // Reads the volatile field once into a local, so the fast path costs a single volatile read
    // and the returned value cannot change between the check and the return.
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest, io.obrelia.axonserver.grpc.internal.TransactionWithToken> getListEventsMethod;
    // Double-checked locking: when the cache is already set, no lock is taken.
    if ((getListEventsMethod = LowerTierEventStoreServiceGrpc.getListEventsMethod) == null) {
      synchronized (LowerTierEventStoreServiceGrpc.class) {
        // Checks again under the class lock, because another thread may have built the descriptor
        // between the first check and acquiring the lock; without this, two distinct descriptors
        // could be created.
        if ((getListEventsMethod = LowerTierEventStoreServiceGrpc.getListEventsMethod) == null) {
          // The volatile field is written only after build() completes, so other threads never see
          // a half-built descriptor. The marshallers use each message type's default instance to
          // obtain its parser for incoming bytes.
          LowerTierEventStoreServiceGrpc.getListEventsMethod = getListEventsMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest, io.obrelia.axonserver.grpc.internal.TransactionWithToken>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.LowerTierEventStoreService", "ListEvents"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.GetTransactionsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.TransactionWithToken.getDefaultInstance()))
              .setSchemaDescriptor(new LowerTierEventStoreServiceMethodDescriptorSupplier("ListEvents"))
              .build();
        }
      }
    }
    return getListEventsMethod;
  }

  /**
   * Cache for the ListSnapshots descriptor; it stays null until the first call to its getter and
   * is then written once under the class lock.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest,
      io.obrelia.axonserver.grpc.internal.TransactionWithToken> getListSnapshotsMethod;

  /**
   * Same message types and bidirectional shape as ListEvents; only the method name differs. The
   * two calls are therefore told apart by name on the wire and by method ID on the server.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ListSnapshots",
      requestType = io.obrelia.axonserver.grpc.internal.GetTransactionsRequest.class,
      responseType = io.obrelia.axonserver.grpc.internal.TransactionWithToken.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest,
      io.obrelia.axonserver.grpc.internal.TransactionWithToken> getListSnapshotsMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest, io.obrelia.axonserver.grpc.internal.TransactionWithToken> getListSnapshotsMethod;
    if ((getListSnapshotsMethod = LowerTierEventStoreServiceGrpc.getListSnapshotsMethod) == null) {
      synchronized (LowerTierEventStoreServiceGrpc.class) {
        // Same double-checked pattern as for ListEvents. All four getters and getServiceDescriptor
        // share the one class monitor.
        if ((getListSnapshotsMethod = LowerTierEventStoreServiceGrpc.getListSnapshotsMethod) == null) {
          LowerTierEventStoreServiceGrpc.getListSnapshotsMethod = getListSnapshotsMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest, io.obrelia.axonserver.grpc.internal.TransactionWithToken>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.LowerTierEventStoreService", "ListSnapshots"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.GetTransactionsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.TransactionWithToken.getDefaultInstance()))
              .setSchemaDescriptor(new LowerTierEventStoreServiceMethodDescriptorSupplier("ListSnapshots"))
              .build();
        }
      }
    }
    return getListSnapshotsMethod;
  }

  /**
   * Cache for the GetHighestSequenceNumber descriptor, filled lazily like the others.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest,
      io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> getGetHighestSequenceNumberMethod;

  /**
   * Unary call: one GetHighestSequenceNumberRequest in, one GetHighestSequenceNumberResponse out.
   * Because it is unary, it is also offered by the blocking and future stubs.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetHighestSequenceNumber",
      requestType = io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest.class,
      responseType = io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest,
      io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> getGetHighestSequenceNumberMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest, io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> getGetHighestSequenceNumberMethod;
    if ((getGetHighestSequenceNumberMethod = LowerTierEventStoreServiceGrpc.getGetHighestSequenceNumberMethod) == null) {
      synchronized (LowerTierEventStoreServiceGrpc.class) {
        if ((getGetHighestSequenceNumberMethod = LowerTierEventStoreServiceGrpc.getGetHighestSequenceNumberMethod) == null) {
          LowerTierEventStoreServiceGrpc.getGetHighestSequenceNumberMethod = getGetHighestSequenceNumberMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest, io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.LowerTierEventStoreService", "GetHighestSequenceNumber"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse.getDefaultInstance()))
              .setSchemaDescriptor(new LowerTierEventStoreServiceMethodDescriptorSupplier("GetHighestSequenceNumber"))
              .build();
        }
      }
    }
    return getGetHighestSequenceNumberMethod;
  }

  /**
   * Cache for the GetLastSnapshotToken descriptor; its response type comes from the event package
   * rather than the internal one.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest,
      io.obrelia.axonserver.grpc.event.TrackingToken> getGetLastSnapshotTokenMethod;

  /**
   * Unary call that answers a GetLastSnapshotTokenRequest with a single TrackingToken.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetLastSnapshotToken",
      requestType = io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest.class,
      responseType = io.obrelia.axonserver.grpc.event.TrackingToken.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest,
      io.obrelia.axonserver.grpc.event.TrackingToken> getGetLastSnapshotTokenMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest, io.obrelia.axonserver.grpc.event.TrackingToken> getGetLastSnapshotTokenMethod;
    if ((getGetLastSnapshotTokenMethod = LowerTierEventStoreServiceGrpc.getGetLastSnapshotTokenMethod) == null) {
      synchronized (LowerTierEventStoreServiceGrpc.class) {
        if ((getGetLastSnapshotTokenMethod = LowerTierEventStoreServiceGrpc.getGetLastSnapshotTokenMethod) == null) {
          LowerTierEventStoreServiceGrpc.getGetLastSnapshotTokenMethod = getGetLastSnapshotTokenMethod =
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest, io.obrelia.axonserver.grpc.event.TrackingToken>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.LowerTierEventStoreService", "GetLastSnapshotToken"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.event.TrackingToken.getDefaultInstance()))
              .setSchemaDescriptor(new LowerTierEventStoreServiceMethodDescriptorSupplier("GetLastSnapshotToken"))
              .build();
        }
      }
    }
    return getGetLastSnapshotTokenMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static LowerTierEventStoreServiceStub newStub(io.grpc.Channel channel) {
    // Each call creates a fresh stub bound to the channel with default CallOptions. The channel
    // carries the connection, so creating stubs is cheap.
    return new LowerTierEventStoreServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static LowerTierEventStoreServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub exposes only the two unary calls. ListEvents and ListSnapshots are
    // bidirectional streams and cannot be driven by a single blocking request and reply.
    return new LowerTierEventStoreServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static LowerTierEventStoreServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Like the blocking stub, only the unary calls are offered. Each returns a ListenableFuture
    // that completes with the response or fails with the call's status.
    return new LowerTierEventStoreServiceFutureStub(channel);
  }

  /**
   * <pre>
   *.Read only interface for a lower tier event store.
   * </pre>
   */
  public static abstract class LowerTierEventStoreServiceImplBase implements io.grpc.BindableService {

    /**
     * The default handler reports UNIMPLEMENTED to the client. A subclass overrides it to return
     * an observer that receives the client's requests, while results are written to
     * responseObserver.
     */
    public io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest> listEvents(
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TransactionWithToken> responseObserver) {
      return asyncUnimplementedStreamingCall(getListEventsMethod(), responseObserver);
    }

    public io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest> listSnapshots(
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TransactionWithToken> responseObserver) {
      return asyncUnimplementedStreamingCall(getListSnapshotsMethod(), responseObserver);
    }

    /**
     * The default answer is an UNIMPLEMENTED status. An override must finish the call on
     * responseObserver, with onNext then onCompleted, or with onError.
     */
    public void getHighestSequenceNumber(io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getGetHighestSequenceNumberMethod(), responseObserver);
    }

    public void getLastSnapshotToken(io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.event.TrackingToken> responseObserver) {
      asyncUnimplementedUnaryCall(getGetLastSnapshotTokenMethod(), responseObserver);
    }

    /**
     * Final, so subclasses can change behaviour only through the four handler methods. Each
     * descriptor is paired with a ServerCalls adapter of matching type (bidi for the two list
     * calls, unary for the others) and with a method ID. A mismatched pairing would send the call
     * into the wrong MethodHandlers.invoke and hit its AssertionError.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getListEventsMethod(),
            asyncBidiStreamingCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.GetTransactionsRequest,
                io.obrelia.axonserver.grpc.internal.TransactionWithToken>(
                  this, METHODID_LIST_EVENTS)))
          .addMethod(
            getListSnapshotsMethod(),
            asyncBidiStreamingCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.GetTransactionsRequest,
                io.obrelia.axonserver.grpc.internal.TransactionWithToken>(
                  this, METHODID_LIST_SNAPSHOTS)))
          .addMethod(
            getGetHighestSequenceNumberMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest,
                io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse>(
                  this, METHODID_GET_HIGHEST_SEQUENCE_NUMBER)))
          .addMethod(
            getGetLastSnapshotTokenMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest,
                io.obrelia.axonserver.grpc.event.TrackingToken>(
                  this, METHODID_GET_LAST_SNAPSHOT_TOKEN)))
          .build();
    }
  }

  /**
   * <pre>
   *.Read only interface for a lower tier event store.
   * </pre>
   */
  public static final class LowerTierEventStoreServiceStub extends io.grpc.stub.AbstractStub<LowerTierEventStoreServiceStub> {
    /**
     * Private, so stubs are made only through the factory methods or build.
     */
    private LowerTierEventStoreServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private LowerTierEventStoreServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub when a with... method such as withDeadline needs a copy carrying new
     * CallOptions. The original stub is left unchanged.
     */
    @java.lang.Override
    protected LowerTierEventStoreServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new LowerTierEventStoreServiceStub(channel, callOptions);
    }

    /**
     * Starts the stream at once and returns the observer that the caller writes
     * GetTransactionsRequest messages to. Responses and the final status arrive on
     * responseObserver. The caller ends its side with onCompleted or onError.
     */
    public io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest> listEvents(
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TransactionWithToken> responseObserver) {
      return asyncBidiStreamingCall(
          getChannel().newCall(getListEventsMethod(), getCallOptions()), responseObserver);
    }

    /**
     * Same flow as listEvents, but opens the call on the ListSnapshots method.
     */
    public io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.GetTransactionsRequest> listSnapshots(
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TransactionWithToken> responseObserver) {
      return asyncBidiStreamingCall(
          getChannel().newCall(getListSnapshotsMethod(), getCallOptions()), responseObserver);
    }

    /**
     * Non-blocking: it sends the single request and returns at once. The response or error is
     * delivered later on responseObserver.
     */
    public void getHighestSequenceNumber(io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetHighestSequenceNumberMethod(), getCallOptions()), request, responseObserver);
    }

    public void getLastSnapshotToken(io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.event.TrackingToken> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetLastSnapshotTokenMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   *.Read only interface for a lower tier event store.
   * </pre>
   */
  public static final class LowerTierEventStoreServiceBlockingStub extends io.grpc.stub.AbstractStub<LowerTierEventStoreServiceBlockingStub> {
    private LowerTierEventStoreServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private LowerTierEventStoreServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected LowerTierEventStoreServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new LowerTierEventStoreServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the reply arrives. A non-OK status is thrown as a
     * StatusRuntimeException instead of being returned.
     */
    public io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse getHighestSequenceNumber(io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest request) {
      return blockingUnaryCall(
          getChannel(), getGetHighestSequenceNumberMethod(), getCallOptions(), request);
    }

    public io.obrelia.axonserver.grpc.event.TrackingToken getLastSnapshotToken(io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest request) {
      return blockingUnaryCall(
          getChannel(), getGetLastSnapshotTokenMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   *.Read only interface for a lower tier event store.
   * </pre>
   */
  public static final class LowerTierEventStoreServiceFutureStub extends io.grpc.stub.AbstractStub<LowerTierEventStoreServiceFutureStub> {
    private LowerTierEventStoreServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private LowerTierEventStoreServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected LowerTierEventStoreServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new LowerTierEventStoreServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse> getHighestSequenceNumber(
        io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest request) {
      // The call starts when this method runs; cancelling the returned future cancels the call.
      return futureUnaryCall(
          getChannel().newCall(getGetHighestSequenceNumberMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.event.TrackingToken> getLastSnapshotToken(
        io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getGetLastSnapshotTokenMethod(), getCallOptions()), request);
    }
  }

  /**
   * IDs that MethodHandlers switches on; they must be distinct. IDs 0 and 1 are unary and handled
   * by the request-taking invoke. IDs 2 and 3 are streaming and handled by the invoke that takes
   * only an observer.
   */
  private static final int METHODID_GET_HIGHEST_SEQUENCE_NUMBER = 0;
  private static final int METHODID_GET_LAST_SNAPSHOT_TOKEN = 1;
  private static final int METHODID_LIST_EVENTS = 2;
  private static final int METHODID_LIST_SNAPSHOTS = 3;

  /**
   * One handler type implements all four ServerCalls method interfaces, so a single class can back
   * every call. The adapter chosen in bindService decides which invoke overload runs.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service object whose overridden methods receive the calls; every handler created in one
     * bindService call shares it.
     */
    private final LowerTierEventStoreServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(LowerTierEventStoreServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry point. The casts are unchecked but hold, because bindService pairs only IDs 0
     * and 1 with asyncUnaryCall and the matching descriptors. For example, a handler built with
     * METHODID_LIST_EVENTS (2) reaching here would fall into the default branch and throw
     * AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_GET_HIGHEST_SEQUENCE_NUMBER:
          serviceImpl.getHighestSequenceNumber((io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse>) responseObserver);
          break;
        case METHODID_GET_LAST_SNAPSHOT_TOKEN:
          serviceImpl.getLastSnapshotToken((io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.event.TrackingToken>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point. It returns the implementation's request observer, which the runtime
     * then feeds with the client's messages. Only IDs 2 and 3 are valid here; any other ID falls
     * to the AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_LIST_EVENTS:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.listEvents(
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TransactionWithToken>) responseObserver);
        case METHODID_LIST_SNAPSHOTS:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.listSnapshots(
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.TransactionWithToken>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies the protobuf schema so it can be attached to the gRPC descriptors. The file
   * descriptor comes from InternalApi, and the service is found in it by its short name.
   */
  private static abstract class LowerTierEventStoreServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    LowerTierEventStoreServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return io.obrelia.axonserver.grpc.internal.InternalApi.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null if the proto file declares no service of this name, so this
      // name must match the service in that file.
      return getFileDescriptor().findServiceByName("LowerTierEventStoreService");
    }
  }

  /**
   * Attached to the whole service descriptor in getServiceDescriptor; it adds nothing to the base
   * lookup.
   */
  private static final class LowerTierEventStoreServiceFileDescriptorSupplier
      extends LowerTierEventStoreServiceBaseDescriptorSupplier {
    LowerTierEventStoreServiceFileDescriptorSupplier() {}
  }

  /**
   * Attached to each method descriptor. It keeps only the method name and resolves the protobuf
   * MethodDescriptor on each request, not at construction.
   */
  private static final class LowerTierEventStoreServiceMethodDescriptorSupplier
      extends LowerTierEventStoreServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    LowerTierEventStoreServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // The lookup goes file, then service, then method by name, so the names passed to the
      // constructor must match those in the proto file.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached gRPC service descriptor, built on first request and then shared by bindService and
   * other callers.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service descriptor that lists all four method descriptors. Inside the lock it calls
   * the four method getters, which may take the same class monitor again. Java monitors are
   * reentrant, so this nested locking does not deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (LowerTierEventStoreServiceGrpc.class) {
        // Re-reads under the lock in case another thread finished building first.
        result = serviceDescriptor;
        if (result == null) {
          // Every method added here must carry this service name in its full name, or
          // ServiceDescriptor construction rejects it with an IllegalArgumentException.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new LowerTierEventStoreServiceFileDescriptorSupplier())
              .addMethod(getListEventsMethod())
              .addMethod(getListSnapshotsMethod())
              .addMethod(getGetHighestSequenceNumberMethod())
              .addMethod(getGetLastSnapshotTokenMethod())
              .build();
        }
      }
    }
    return result;
  }
}
