/*
 * Declares the client and server plumbing for a gRPC service with five unary calls: starting or
 * pausing a client event processor, and releasing, splitting or merging one of its segments, each
 * answered by an InstructionAck. Static getters lazily build one MethodDescriptor per call and
 * cache it in a volatile field, and getServiceDescriptor gathers all five under SERVICE_NAME.
 * Clients reach the calls through three stub flavours (callback, blocking and ListenableFuture),
 * all of which pass the same descriptors to a Channel. Servers implement AsyncService, and
 * bindService wraps it in MethodHandlers that route each incoming call by a numeric method id.
 * Descriptor building and service-descriptor building share the class-level lock.
 */
package io.obrelia.axonserver.grpc.internal;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Holder for static members only; every descriptor getter below uses the same lazy, lock-guarded
 * caching pattern, so a change to one call's wiring usually has to be repeated for the other four.
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class EventProcessorInstructionServiceGrpc {

  /**
   * The private constructor keeps the holder from being instantiated, because all access is
   * through static members and nested types.
   */
  private EventProcessorInstructionServiceGrpc() {}

  /**
   * The annotations below use this name, and getServiceDescriptor uses it too. The getters repeat
   * the same literal when they build full method names, so gRPC's check that each method belongs
   * to this service only passes while the two strings agree.
   */
  public static final String SERVICE_NAME = "io.obrelia.axonserver.grpc.internal.EventProcessorInstructionService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessor,
      io.obrelia.axonserver.grpc.InstructionAck> getStartClientEventProcessorMethod;

  /**
   * The annotation records the full name, the message types and the call kind for tools that read
   * it; the descriptor itself is built on first call of the getter.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StartClientEventProcessor",
      requestType = io.obrelia.axonserver.grpc.internal.ClientEventProcessor.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessor,
      io.obrelia.axonserver.grpc.InstructionAck> getStartClientEventProcessorMethod() {
    // Copying the volatile field into a local means the common path, where the field is already
    // set, reads the field only once and returns that same reference.
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessor, io.obrelia.axonserver.grpc.InstructionAck> getStartClientEventProcessorMethod;
    // Double-checked locking: the unlocked read skips the lock once the descriptor exists, and the
    // second read inside the lock stops two racing threads from each building and publishing their
    // own instance.
    if ((getStartClientEventProcessorMethod = EventProcessorInstructionServiceGrpc.getStartClientEventProcessorMethod) == null) {
      // This is the same monitor that getServiceDescriptor holds while it calls these getters;
      // Java monitors are reentrant, so that nested call does not deadlock.
      synchronized (EventProcessorInstructionServiceGrpc.class) {
        if ((getStartClientEventProcessorMethod = EventProcessorInstructionServiceGrpc.getStartClientEventProcessorMethod) == null) {
          // The chained assignment publishes the built descriptor to the volatile field and keeps
          // it in the local for the return. The full method name becomes
          // "io.obrelia.axonserver.grpc.internal.EventProcessorInstructionService/StartClientEventProcessor",
          // with the service and method joined by a slash. The marshallers are derived from the
          // default message instances, and the schema supplier lets reflection-based tooling find
          // the protobuf method by name.
          EventProcessorInstructionServiceGrpc.getStartClientEventProcessorMethod = getStartClientEventProcessorMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ClientEventProcessor, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.EventProcessorInstructionService", "StartClientEventProcessor"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ClientEventProcessor.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new EventProcessorInstructionServiceMethodDescriptorSupplier("StartClientEventProcessor"))
              .build();
        }
      }
    }
    // Never null here: either an earlier call or this call has set the descriptor.
    return getStartClientEventProcessorMethod;
  }

  /**
   * Cache for the pause call; it is written once under the class lock and read without the lock
   * afterwards.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessor,
      io.obrelia.axonserver.grpc.InstructionAck> getPauseClientEventProcessorMethod;

  /**
   * Pause uses the same request and response types as start, so the two differ only in method name
   * and in the server handler they reach.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "PauseClientEventProcessor",
      requestType = io.obrelia.axonserver.grpc.internal.ClientEventProcessor.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessor,
      io.obrelia.axonserver.grpc.InstructionAck> getPauseClientEventProcessorMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessor, io.obrelia.axonserver.grpc.InstructionAck> getPauseClientEventProcessorMethod;
    // This follows the same unlocked check, locked re-check, build and publish sequence as the
    // start getter.
    if ((getPauseClientEventProcessorMethod = EventProcessorInstructionServiceGrpc.getPauseClientEventProcessorMethod) == null) {
      synchronized (EventProcessorInstructionServiceGrpc.class) {
        if ((getPauseClientEventProcessorMethod = EventProcessorInstructionServiceGrpc.getPauseClientEventProcessorMethod) == null) {
          // Only the method name "PauseClientEventProcessor" differs from the start descriptor.
          // The wire format of the request and the response is the same.
          EventProcessorInstructionServiceGrpc.getPauseClientEventProcessorMethod = getPauseClientEventProcessorMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ClientEventProcessor, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.EventProcessorInstructionService", "PauseClientEventProcessor"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ClientEventProcessor.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new EventProcessorInstructionServiceMethodDescriptorSupplier("PauseClientEventProcessor"))
              .build();
        }
      }
    }
    return getPauseClientEventProcessorMethod;
  }

  /**
   * Cache for the release call. It and the split and merge caches take a
   * ClientEventProcessorSegment request rather than a whole processor.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
      io.obrelia.axonserver.grpc.InstructionAck> getReleaseSegmentMethod;

  /**
   * Release, split and merge share request and response types, so a client that calls the wrong
   * getter would still marshal correctly but reach a different server method.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ReleaseSegment",
      requestType = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
      io.obrelia.axonserver.grpc.InstructionAck> getReleaseSegmentMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.InstructionAck> getReleaseSegmentMethod;
    // The same double-checked pattern guards this field, so concurrent first callers all receive
    // the one published descriptor.
    if ((getReleaseSegmentMethod = EventProcessorInstructionServiceGrpc.getReleaseSegmentMethod) == null) {
      synchronized (EventProcessorInstructionServiceGrpc.class) {
        if ((getReleaseSegmentMethod = EventProcessorInstructionServiceGrpc.getReleaseSegmentMethod) == null) {
          // Built with the segment message's default instance as marshaller prototype and
          // "ReleaseSegment" as both the method part of the full name and the schema lookup key.
          EventProcessorInstructionServiceGrpc.getReleaseSegmentMethod = getReleaseSegmentMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.EventProcessorInstructionService", "ReleaseSegment"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new EventProcessorInstructionServiceMethodDescriptorSupplier("ReleaseSegment"))
              .build();
        }
      }
    }
    return getReleaseSegmentMethod;
  }

  /**
   * Cache for the split call, written under the class lock the first time its getter runs.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
      io.obrelia.axonserver.grpc.InstructionAck> getSplitSegmentMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SplitSegment",
      requestType = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
      io.obrelia.axonserver.grpc.InstructionAck> getSplitSegmentMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.InstructionAck> getSplitSegmentMethod;
    // Same lazy, lock-guarded initialisation as the other descriptor getters.
    if ((getSplitSegmentMethod = EventProcessorInstructionServiceGrpc.getSplitSegmentMethod) == null) {
      synchronized (EventProcessorInstructionServiceGrpc.class) {
        if ((getSplitSegmentMethod = EventProcessorInstructionServiceGrpc.getSplitSegmentMethod) == null) {
          // The method name "SplitSegment" appears both in the full name and in the schema
          // supplier, and both must match the service definition for lookups to succeed.
          EventProcessorInstructionServiceGrpc.getSplitSegmentMethod = getSplitSegmentMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.EventProcessorInstructionService", "SplitSegment"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new EventProcessorInstructionServiceMethodDescriptorSupplier("SplitSegment"))
              .build();
        }
      }
    }
    return getSplitSegmentMethod;
  }

  /**
   * Cache for the merge call, the last of the five descriptors collected by getServiceDescriptor.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
      io.obrelia.axonserver.grpc.InstructionAck> getMergeSegmentMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "MergeSegment",
      requestType = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
      io.obrelia.axonserver.grpc.InstructionAck> getMergeSegmentMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.InstructionAck> getMergeSegmentMethod;
    // Same lazy, lock-guarded initialisation as the other descriptor getters.
    if ((getMergeSegmentMethod = EventProcessorInstructionServiceGrpc.getMergeSegmentMethod) == null) {
      synchronized (EventProcessorInstructionServiceGrpc.class) {
        if ((getMergeSegmentMethod = EventProcessorInstructionServiceGrpc.getMergeSegmentMethod) == null) {
          // Built with "MergeSegment" as the method name and the segment message as request type,
          // as for release and split.
          EventProcessorInstructionServiceGrpc.getMergeSegmentMethod = getMergeSegmentMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.EventProcessorInstructionService", "MergeSegment"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new EventProcessorInstructionServiceMethodDescriptorSupplier("MergeSegment"))
              .build();
        }
      }
    }
    // Returns the cached descriptor, which is the same instance on every later call.
    return getMergeSegmentMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static EventProcessorInstructionServiceStub newStub(io.grpc.Channel channel) {
    // AbstractStub.newStub builds the stub through this factory with default CallOptions; later
    // with-style copies go through the stub's own build method instead.
    io.grpc.stub.AbstractStub.StubFactory<EventProcessorInstructionServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<EventProcessorInstructionServiceStub>() {
        @java.lang.Override
        public EventProcessorInstructionServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new EventProcessorInstructionServiceStub(channel, callOptions);
        }
      };
    // The returned stub is bound to the given channel; calls made through it do not block and
    // report their results to a StreamObserver.
    return EventProcessorInstructionServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static EventProcessorInstructionServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory approach, but it yields a stub whose calls block the calling thread until the
    // reply or an error arrives.
    io.grpc.stub.AbstractStub.StubFactory<EventProcessorInstructionServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<EventProcessorInstructionServiceBlockingStub>() {
        @java.lang.Override
        public EventProcessorInstructionServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new EventProcessorInstructionServiceBlockingStub(channel, callOptions);
        }
      };
    // Each call on this stub returns the InstructionAck directly or throws when the call fails.
    return EventProcessorInstructionServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static EventProcessorInstructionServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory approach for the future-returning stub.
    io.grpc.stub.AbstractStub.StubFactory<EventProcessorInstructionServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<EventProcessorInstructionServiceFutureStub>() {
        @java.lang.Override
        public EventProcessorInstructionServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new EventProcessorInstructionServiceFutureStub(channel, callOptions);
        }
      };
    // Calls on this stub return a ListenableFuture immediately, and the future completes when the
    // server replies.
    return EventProcessorInstructionServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract. Each default body answers with an UNIMPLEMENTED status, so an
   * implementation only needs to override the calls it supports and the rest fail cleanly for
   * clients.
   */
  public interface AsyncService {

    default void startClientEventProcessor(io.obrelia.axonserver.grpc.internal.ClientEventProcessor request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // The request is ignored; the response observer receives the UNIMPLEMENTED error built from
      // this call's descriptor.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getStartClientEventProcessorMethod(), responseObserver);
    }

    default void pauseClientEventProcessor(io.obrelia.axonserver.grpc.internal.ClientEventProcessor request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Same default behaviour for the pause call.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPauseClientEventProcessorMethod(), responseObserver);
    }

    default void releaseSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Same default behaviour for releasing a segment.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getReleaseSegmentMethod(), responseObserver);
    }

    default void splitSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Same default behaviour for splitting a segment.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSplitSegmentMethod(), responseObserver);
    }

    default void mergeSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Same default behaviour for merging segments.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getMergeSegmentMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service EventProcessorInstructionService.
   */
  public static abstract class EventProcessorInstructionServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * bindService is final so that subclasses change behaviour only by overriding the AsyncService
     * methods, while the wiring always goes through the static bindService.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return EventProcessorInstructionServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service EventProcessorInstructionService.
   */
  public static final class EventProcessorInstructionServiceStub
      extends io.grpc.stub.AbstractAsyncStub<EventProcessorInstructionServiceStub> {
    /**
     * The private constructor means instances come only from the static newStub factory or from
     * build.
     */
    private EventProcessorInstructionServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build to make configured copies, for example with a deadline, keeping the
     * channel but swapping the CallOptions.
     */
    @java.lang.Override
    protected EventProcessorInstructionServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new EventProcessorInstructionServiceStub(channel, callOptions);
    }

    public void startClientEventProcessor(io.obrelia.axonserver.grpc.internal.ClientEventProcessor request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // A new ClientCall is created per invocation with this stub's current options.
      // asyncUnaryCall sends the single request and then delivers one onNext followed by
      // onCompleted, or a single onError, to the observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getStartClientEventProcessorMethod(), getCallOptions()), request, responseObserver);
    }

    public void pauseClientEventProcessor(io.obrelia.axonserver.grpc.internal.ClientEventProcessor request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Same asynchronous flow for the pause call.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPauseClientEventProcessorMethod(), getCallOptions()), request, responseObserver);
    }

    public void releaseSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Same asynchronous flow, sending a segment request.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getReleaseSegmentMethod(), getCallOptions()), request, responseObserver);
    }

    public void splitSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Same asynchronous flow for splitting a segment.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSplitSegmentMethod(), getCallOptions()), request, responseObserver);
    }

    public void mergeSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      // Same asynchronous flow for merging segments.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getMergeSegmentMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service EventProcessorInstructionService.
   */
  public static final class EventProcessorInstructionServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<EventProcessorInstructionServiceBlockingStub> {
    /**
     * Only newBlockingStub and build can create instances.
     */
    private EventProcessorInstructionServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the blocking style when a configured copy is made.
     */
    @java.lang.Override
    protected EventProcessorInstructionServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new EventProcessorInstructionServiceBlockingStub(channel, callOptions);
    }

    public io.obrelia.axonserver.grpc.InstructionAck startClientEventProcessor(io.obrelia.axonserver.grpc.internal.ClientEventProcessor request) {
      // blockingUnaryCall waits on the calling thread for the reply and throws a
      // StatusRuntimeException when the call ends with a non-OK status.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getStartClientEventProcessorMethod(), getCallOptions(), request);
    }

    public io.obrelia.axonserver.grpc.InstructionAck pauseClientEventProcessor(io.obrelia.axonserver.grpc.internal.ClientEventProcessor request) {
      // Same blocking behaviour for the pause call.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPauseClientEventProcessorMethod(), getCallOptions(), request);
    }

    public io.obrelia.axonserver.grpc.InstructionAck releaseSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request) {
      // Same blocking behaviour for releasing a segment.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getReleaseSegmentMethod(), getCallOptions(), request);
    }

    public io.obrelia.axonserver.grpc.InstructionAck splitSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request) {
      // Same blocking behaviour for splitting a segment.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSplitSegmentMethod(), getCallOptions(), request);
    }

    public io.obrelia.axonserver.grpc.InstructionAck mergeSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request) {
      // Same blocking behaviour for merging segments.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getMergeSegmentMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service EventProcessorInstructionService.
   */
  public static final class EventProcessorInstructionServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<EventProcessorInstructionServiceFutureStub> {
    /**
     * Only newFutureStub and build can create instances.
     */
    private EventProcessorInstructionServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the future style when a configured copy is made.
     */
    @java.lang.Override
    protected EventProcessorInstructionServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new EventProcessorInstructionServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> startClientEventProcessor(
        io.obrelia.axonserver.grpc.internal.ClientEventProcessor request) {
      // futureUnaryCall starts the call at once and returns a future that completes with the ack
      // or fails with the call's error status; cancelling the future cancels the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getStartClientEventProcessorMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> pauseClientEventProcessor(
        io.obrelia.axonserver.grpc.internal.ClientEventProcessor request) {
      // Same future-based flow for the pause call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPauseClientEventProcessorMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> releaseSegment(
        io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request) {
      // Same future-based flow for releasing a segment.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getReleaseSegmentMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> splitSegment(
        io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request) {
      // Same future-based flow for splitting a segment.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSplitSegmentMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> mergeSegment(
        io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment request) {
      // Same future-based flow for merging segments.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getMergeSegmentMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids link bindService to the switch in MethodHandlers.invoke, so each value must stay
   * unique and each must have a case there. For example, id 2 is registered with the release
   * descriptor and routed to releaseSegment.
   */
  private static final int METHODID_START_CLIENT_EVENT_PROCESSOR = 0;
  private static final int METHODID_PAUSE_CLIENT_EVENT_PROCESSOR = 1;
  private static final int METHODID_RELEASE_SEGMENT = 2;
  private static final int METHODID_SPLIT_SEGMENT = 3;
  private static final int METHODID_MERGE_SEGMENT = 4;

  /**
   * One instance is created per bound method. It implements all four server handler interfaces so
   * a single class can serve any call kind, but only the unary invoke is reachable for this
   * service.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The user's service object; every dispatched call is forwarded to it.
     */
    private final AsyncService serviceImpl;
    /**
     * Selects the AsyncService method in invoke; it is fixed per instance by bindService.
     */
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Routes a unary call to the matching AsyncService method. The unchecked casts hold because
     * bindService pairs each id with a descriptor whose request and response types match that
     * method.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_START_CLIENT_EVENT_PROCESSOR:
          serviceImpl.startClientEventProcessor((io.obrelia.axonserver.grpc.internal.ClientEventProcessor) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_PAUSE_CLIENT_EVENT_PROCESSOR:
          serviceImpl.pauseClientEventProcessor((io.obrelia.axonserver.grpc.internal.ClientEventProcessor) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_RELEASE_SEGMENT:
          serviceImpl.releaseSegment((io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_SPLIT_SEGMENT:
          serviceImpl.splitSegment((io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_MERGE_SEGMENT:
          serviceImpl.mergeSegment((io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        default:
          // Reached only if an id has no case here, which means a constant and its registration
          // have fallen out of step.
          throw new AssertionError();
      }
    }

    /**
     * The streaming entry point. The service has no streaming calls, so the switch has no cases
     * and any call here ends in AssertionError.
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
   * Builds the server definition from the shared service descriptor and registers each of the five
   * descriptors with an asyncUnaryCall handler carrying its id. Adding a call requires a new
   * descriptor, a new id, a case in invoke and an entry here.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getStartClientEventProcessorMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.ClientEventProcessor,
              io.obrelia.axonserver.grpc.InstructionAck>(
                service, METHODID_START_CLIENT_EVENT_PROCESSOR)))
        .addMethod(
          getPauseClientEventProcessorMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.ClientEventProcessor,
              io.obrelia.axonserver.grpc.InstructionAck>(
                service, METHODID_PAUSE_CLIENT_EVENT_PROCESSOR)))
        .addMethod(
          getReleaseSegmentMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
              io.obrelia.axonserver.grpc.InstructionAck>(
                service, METHODID_RELEASE_SEGMENT)))
        .addMethod(
          getSplitSegmentMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
              io.obrelia.axonserver.grpc.InstructionAck>(
                service, METHODID_SPLIT_SEGMENT)))
        .addMethod(
          getMergeSegmentMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment,
              io.obrelia.axonserver.grpc.InstructionAck>(
                service, METHODID_MERGE_SEGMENT)))
        .build();
  }

  /**
   * Supplies protobuf reflection data: both the file-level and the service-level descriptor are
   * resolved from InternalApi's file descriptor.
   */
  private static abstract class EventProcessorInstructionServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    EventProcessorInstructionServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // Every supplier returns the same file descriptor, which is where the service and its method
      // definitions are found.
      return io.obrelia.axonserver.grpc.internal.InternalApi.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Lookup is by the short service name, without the package; findServiceByName returns null
      // when no service of that name exists in the file.
      return getFileDescriptor().findServiceByName("EventProcessorInstructionService");
    }
  }

  /**
   * Attached at service level in getServiceDescriptor; it adds nothing to the base lookups.
   */
  private static final class EventProcessorInstructionServiceFileDescriptorSupplier
      extends EventProcessorInstructionServiceBaseDescriptorSupplier {
    EventProcessorInstructionServiceFileDescriptorSupplier() {}
  }

  /**
   * Attached to each MethodDescriptor, so tooling can resolve that method's protobuf definition.
   */
  private static final class EventProcessorInstructionServiceMethodDescriptorSupplier
      extends EventProcessorInstructionServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * Must equal a method name in the protobuf service, such as "SplitSegment", or the lookup
     * yields nothing.
     */
    private final String methodName;

    EventProcessorInstructionServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves on every call by walking from the file descriptor to the service and then to the
      // method by name.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cache for the assembled service descriptor, published through this volatile field like the
   * per-method caches.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Lazily assembles the descriptor that lists all five methods; bindService calls it, so binding
   * a service also builds any method descriptors not yet created.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Reading the volatile field once into a local keeps the fast path to a single read.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // Holds the class lock while the method getters below take it again; reentrancy makes the
      // nested acquisitions succeed on the same thread.
      synchronized (EventProcessorInstructionServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // gRPC checks that each added method's full name belongs to SERVICE_NAME and that no
          // method appears twice, so a mismatched literal in any getter would fail here on first
          // use.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new EventProcessorInstructionServiceFileDescriptorSupplier())
              .addMethod(getStartClientEventProcessorMethod())
              .addMethod(getPauseClientEventProcessorMethod())
              .addMethod(getReleaseSegmentMethod())
              .addMethod(getSplitSegmentMethod())
              .addMethod(getMergeSegmentMethod())
              .build();
        }
      }
    }
    // Returns the single cached instance that later callers share.
    return result;
  }
}
