/*
 * Defines the gRPC service with three calls, AppendEntries and InstallSnapshot as bidirectional
 * streams and TimeoutNow as a unary call, for both the server and the client side. Static getters
 * build each MethodDescriptor lazily, cache it, and getServiceDescriptor gathers all three into
 * one ServiceDescriptor. A server subclasses LogReplicationServiceImplBase and overrides the calls
 * it supports; bindService routes each incoming call through a MethodHandlers instance, keyed by
 * an integer id, back to the overridden method. Clients pick one of three stub styles over a
 * Channel, and only the async stub can open the two streaming calls. The descriptor suppliers link
 * every descriptor to the protobuf schema returned by Raft.getDescriptor(), so tools can inspect
 * the service by reflection.
 */
package io.obrelia.axonserver.grpc.cluster;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.Descriptors;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.ProtoFileDescriptorSupplier;
import io.grpc.protobuf.ProtoMethodDescriptorSupplier;
import io.grpc.protobuf.ProtoServiceDescriptorSupplier;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.stub.annotations.RpcMethod;

public final class LogReplicationServiceGrpc {

    public static final String SERVICE_NAME = "io.obrelia.axonserver.grpc.cluster.LogReplicationService";
    /**
     * These ids only need to be distinct: bindService hands each one to a MethodHandlers instance,
     * and the switch statements in MethodHandlers use it to choose which service method to call.
     */
    private static final int METHODID_TIMEOUT_NOW = 0;
    private static final int METHODID_APPEND_ENTRIES = 1;
    private static final int METHODID_INSTALL_SNAPSHOT = 2;
    /**
     * Volatile is what makes the double-checked locking in the getters work, since a thread that
     * sees a non-null value also sees the fully built descriptor.
     */
    private static volatile MethodDescriptor<AppendEntriesRequest,
            AppendEntriesResponse> getAppendEntriesMethod;
    private static volatile MethodDescriptor<InstallSnapshotRequest,
            InstallSnapshotResponse> getInstallSnapshotMethod;
    private static volatile MethodDescriptor<TimeoutNowRequest,
            TimeoutNowResponse> getTimeoutNowMethod;
    /**
     * Filled once by getServiceDescriptor, under the same class-level lock and with the same
     * volatile rule as the method descriptor fields.
     */
    private static volatile ServiceDescriptor serviceDescriptor;

    /**
     * Never instantiated; the class serves only as a namespace for static members and nested
     * types.
     */
    private LogReplicationServiceGrpc() {
    }

    /**
     * First reads the volatile field without locking, which is cheap once the descriptor exists.
     * If it is null, it locks on the class and checks again, so racing threads build only one
     * descriptor and all of them return the same instance.
     */
    @RpcMethod(
            fullMethodName = SERVICE_NAME + '/' + "AppendEntries",
            requestType = AppendEntriesRequest.class,
            responseType = AppendEntriesResponse.class,
            methodType = MethodDescriptor.MethodType.BIDI_STREAMING)
    public static MethodDescriptor<AppendEntriesRequest,
            AppendEntriesResponse> getAppendEntriesMethod() {
        MethodDescriptor<AppendEntriesRequest, AppendEntriesResponse> getAppendEntriesMethod;
        if ((getAppendEntriesMethod = LogReplicationServiceGrpc.getAppendEntriesMethod) == null) {
            synchronized (LogReplicationServiceGrpc.class) {
                if ((getAppendEntriesMethod = LogReplicationServiceGrpc.getAppendEntriesMethod) == null) {
                    // The BIDI_STREAMING type must agree with the annotation above and with the
                    // asyncBidiStreamingCall wrapper in bindService. Each marshaller is built from
                    // a message's default instance and turns bytes into messages of that type and
                    // back. The schema supplier finds the proto method by its name only when
                    // someone asks for it.
                    LogReplicationServiceGrpc.getAppendEntriesMethod = getAppendEntriesMethod =
                            MethodDescriptor.<AppendEntriesRequest, AppendEntriesResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "io.obrelia.axonserver.grpc.cluster.LogReplicationService",
                                            "AppendEntries"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(
                                            ProtoUtils.marshaller(AppendEntriesRequest.getDefaultInstance()))
                                    .setResponseMarshaller(
                                            ProtoUtils.marshaller(AppendEntriesResponse.getDefaultInstance()))
                                    .setSchemaDescriptor(new LogReplicationServiceMethodDescriptorSupplier(
                                            "AppendEntries"))
                                    .build();
                }
            }
        }
        return getAppendEntriesMethod;
    }

    /**
     * Follows the same double-checked pattern as getAppendEntriesMethod, but guards its own field,
     * so each descriptor is built on its own.
     */
    @RpcMethod(
            fullMethodName = SERVICE_NAME + '/' + "InstallSnapshot",
            requestType = InstallSnapshotRequest.class,
            responseType = InstallSnapshotResponse.class,
            methodType = MethodDescriptor.MethodType.BIDI_STREAMING)
    public static MethodDescriptor<InstallSnapshotRequest,
            InstallSnapshotResponse> getInstallSnapshotMethod() {
        MethodDescriptor<InstallSnapshotRequest, InstallSnapshotResponse> getInstallSnapshotMethod;
        if ((getInstallSnapshotMethod = LogReplicationServiceGrpc.getInstallSnapshotMethod) == null) {
            synchronized (LogReplicationServiceGrpc.class) {
                if ((getInstallSnapshotMethod = LogReplicationServiceGrpc.getInstallSnapshotMethod) == null) {
                    LogReplicationServiceGrpc.getInstallSnapshotMethod = getInstallSnapshotMethod =
                            MethodDescriptor.<InstallSnapshotRequest, InstallSnapshotResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "io.obrelia.axonserver.grpc.cluster.LogReplicationService",
                                            "InstallSnapshot"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(
                                            ProtoUtils.marshaller(InstallSnapshotRequest.getDefaultInstance()))
                                    .setResponseMarshaller(
                                            ProtoUtils.marshaller(InstallSnapshotResponse.getDefaultInstance()))
                                    .setSchemaDescriptor(new LogReplicationServiceMethodDescriptorSupplier(
                                            "InstallSnapshot"))
                                    .build();
                }
            }
        }
        return getInstallSnapshotMethod;
    }

    /**
     * Same lazy pattern. This descriptor is the only unary one, and it is the only call the
     * blocking and future stubs can make.
     */
    @RpcMethod(
            fullMethodName = SERVICE_NAME + '/' + "TimeoutNow",
            requestType = TimeoutNowRequest.class,
            responseType = TimeoutNowResponse.class,
            methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<TimeoutNowRequest,
            TimeoutNowResponse> getTimeoutNowMethod() {
        MethodDescriptor<TimeoutNowRequest, TimeoutNowResponse> getTimeoutNowMethod;
        if ((getTimeoutNowMethod = LogReplicationServiceGrpc.getTimeoutNowMethod) == null) {
            synchronized (LogReplicationServiceGrpc.class) {
                if ((getTimeoutNowMethod = LogReplicationServiceGrpc.getTimeoutNowMethod) == null) {
                    // UNARY here must match the asyncUnaryCall wrapper in bindService and the
                    // unary ClientCalls helpers used by all three stubs.
                    LogReplicationServiceGrpc.getTimeoutNowMethod = getTimeoutNowMethod =
                            MethodDescriptor.<TimeoutNowRequest, TimeoutNowResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "io.obrelia.axonserver.grpc.cluster.LogReplicationService",
                                            "TimeoutNow"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(
                                            ProtoUtils.marshaller(TimeoutNowRequest.getDefaultInstance()))
                                    .setResponseMarshaller(
                                            ProtoUtils.marshaller(TimeoutNowResponse.getDefaultInstance()))
                                    .setSchemaDescriptor(new LogReplicationServiceMethodDescriptorSupplier(
                                            "TimeoutNow"))
                                    .build();
                }
            }
        }
        return getTimeoutNowMethod;
    }

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static LogReplicationServiceStub newStub(Channel channel) {
        return new LogReplicationServiceStub(channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls on the service
     */
    public static LogReplicationServiceBlockingStub newBlockingStub(
            Channel channel) {
        // Despite the Javadoc, the blocking stub built here offers only timeoutNow, since both
        // streaming calls are bidirectional.
        return new LogReplicationServiceBlockingStub(channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
     */
    public static LogReplicationServiceFutureStub newFutureStub(
            Channel channel) {
        return new LogReplicationServiceFutureStub(channel);
    }

    /**
     * Uses the same double-checked locking. It calls the three method getters while holding the
     * class lock; those getters take the same lock again, which is allowed because Java monitors
     * are reentrant, so this cannot deadlock.
     */
    public static ServiceDescriptor getServiceDescriptor() {
        ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            synchronized (LogReplicationServiceGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    serviceDescriptor = result =
                            ServiceDescriptor.newBuilder(SERVICE_NAME).setSchemaDescriptor(
                                    new LogReplicationServiceFileDescriptorSupplier())
                                             .addMethod(getAppendEntriesMethod())
                                             .addMethod(getInstallSnapshotMethod())
                                             .addMethod(getTimeoutNowMethod())
                                             .build();
                }
            }
        }
        return result;
    }

    /**
     * A server extends this class and overrides the calls it serves. Any call it does not override
     * is answered with an UNIMPLEMENTED status by the ServerCalls helpers, so a partial
     * implementation can still be bound.
     */
    public static abstract class LogReplicationServiceImplBase implements BindableService {

        public StreamObserver<AppendEntriesRequest> appendEntries(
                StreamObserver<AppendEntriesResponse> responseObserver) {
            // The observer returned for an unimplemented streaming call accepts incoming requests
            // and does nothing with them, because the error has already been sent on
            // responseObserver.
            return ServerCalls.asyncUnimplementedStreamingCall(getAppendEntriesMethod(), responseObserver);
        }

        public StreamObserver<InstallSnapshotRequest> installSnapshot(
                StreamObserver<InstallSnapshotResponse> responseObserver) {
            return ServerCalls.asyncUnimplementedStreamingCall(getInstallSnapshotMethod(), responseObserver);
        }

        public void timeoutNow(TimeoutNowRequest request,
                               StreamObserver<TimeoutNowResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getTimeoutNowMethod(), responseObserver);
        }

        /**
         * Final, so a subclass cannot change how calls are routed. Each descriptor is paired with
         * a ServerCalls wrapper that matches its call type, and with a handler id. If a bidi
         * method were wrapped as unary, or the reverse, MethodHandlers would reach its default
         * branch and throw AssertionError.
         */
        @Override
        public final ServerServiceDefinition bindService() {
            return ServerServiceDefinition.builder(getServiceDescriptor())
                                          .addMethod(
                                                  getAppendEntriesMethod(),
                                                  ServerCalls.asyncBidiStreamingCall(
                                                          new MethodHandlers<
                                                                  AppendEntriesRequest,
                                                                  AppendEntriesResponse>(
                                                                  this, METHODID_APPEND_ENTRIES)))
                                          .addMethod(
                                                  getInstallSnapshotMethod(),
                                                  ServerCalls.asyncBidiStreamingCall(
                                                          new MethodHandlers<
                                                                  InstallSnapshotRequest,
                                                                  InstallSnapshotResponse>(
                                                                  this, METHODID_INSTALL_SNAPSHOT)))
                                          .addMethod(
                                                  getTimeoutNowMethod(),
                                                  ServerCalls.asyncUnaryCall(
                                                          new MethodHandlers<
                                                                  TimeoutNowRequest,
                                                                  TimeoutNowResponse>(
                                                                  this, METHODID_TIMEOUT_NOW)))
                                          .build();
        }
    }

    /**
     * AbstractStub's configuration methods, such as setting a deadline, call build to make a new
     * stub with new CallOptions over the same Channel, so stubs can be shared and reconfigured
     * without changing the original.
     */
    public static final class LogReplicationServiceStub extends AbstractStub<LogReplicationServiceStub> {

        private LogReplicationServiceStub(Channel channel) {
            super(channel);
        }

        private LogReplicationServiceStub(Channel channel,
                                          CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected LogReplicationServiceStub build(Channel channel,
                                                  CallOptions callOptions) {
            return new LogReplicationServiceStub(channel, callOptions);
        }

        /**
         * Opens a new call on every invocation. The caller sends requests through the returned
         * observer, and responses arrive on responseObserver. The stream stays open until one side
         * completes it or it fails.
         */
        public StreamObserver<AppendEntriesRequest> appendEntries(
                StreamObserver<AppendEntriesResponse> responseObserver) {
            return ClientCalls.asyncBidiStreamingCall(
                    getChannel().newCall(getAppendEntriesMethod(), getCallOptions()), responseObserver);
        }

        public StreamObserver<InstallSnapshotRequest> installSnapshot(
                StreamObserver<InstallSnapshotResponse> responseObserver) {
            return ClientCalls.asyncBidiStreamingCall(
                    getChannel().newCall(getInstallSnapshotMethod(), getCallOptions()), responseObserver);
        }

        /**
         * Sends the single request and half-closes the call; the one response, or an error, is
         * delivered to responseObserver.
         */
        public void timeoutNow(TimeoutNowRequest request,
                               StreamObserver<TimeoutNowResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getTimeoutNowMethod(), getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Gets its call timing from CallOptions, like the other stubs, but each call blocks the
     * calling thread until the server replies.
     */
    public static final class LogReplicationServiceBlockingStub extends AbstractStub<LogReplicationServiceBlockingStub> {

        private LogReplicationServiceBlockingStub(Channel channel) {
            super(channel);
        }

        private LogReplicationServiceBlockingStub(Channel channel,
                                                  CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected LogReplicationServiceBlockingStub build(Channel channel,
                                                          CallOptions callOptions) {
            return new LogReplicationServiceBlockingStub(channel, callOptions);
        }

        public TimeoutNowResponse timeoutNow(TimeoutNowRequest request) {
            // Blocks until the response arrives. A non-OK status is thrown as
            // StatusRuntimeException instead of being returned.
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getTimeoutNowMethod(), getCallOptions(), request);
        }
    }

    /**
     * Returns futures instead of blocking or taking an observer, and like the blocking stub it
     * offers only the unary call.
     */
    public static final class LogReplicationServiceFutureStub extends AbstractStub<LogReplicationServiceFutureStub> {

        private LogReplicationServiceFutureStub(Channel channel) {
            super(channel);
        }

        private LogReplicationServiceFutureStub(Channel channel,
                                                CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected LogReplicationServiceFutureStub build(Channel channel,
                                                        CallOptions callOptions) {
            return new LogReplicationServiceFutureStub(channel, callOptions);
        }

        public ListenableFuture<TimeoutNowResponse> timeoutNow(
                TimeoutNowRequest request) {
            // The future completes with the single response, or fails with the call's status
            // exception if the call ends with an error.
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getTimeoutNowMethod(), getCallOptions()), request);
        }
    }

    /**
     * Implements all four ServerCalls method interfaces so that one class can back any call type.
     * The call type wrapper chosen in bindService decides which invoke overload runs, and methodId
     * decides which service method it forwards to.
     */
    private static final class MethodHandlers<Req, Resp> implements
            ServerCalls.UnaryMethod<Req, Resp>,
            ServerCalls.ServerStreamingMethod<Req, Resp>,
            ServerCalls.ClientStreamingMethod<Req, Resp>,
            ServerCalls.BidiStreamingMethod<Req, Resp> {

        /**
         * The service instance that bindService passed in, shared by every handler of that
         * binding.
         */
        private final LogReplicationServiceImplBase serviceImpl;
        private final int methodId;

        MethodHandlers(LogReplicationServiceImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        /**
         * Used for unary calls. TimeoutNow is the only unary method, so any other id means a
         * wiring mistake in bindService.
         */
        @SuppressWarnings("unchecked")
        public void invoke(Req request, StreamObserver<Resp> responseObserver) {
            // The unchecked casts are sound because bindService only ever pairs
            // METHODID_TIMEOUT_NOW with the TimeoutNow descriptor, whose message types these are.
            switch (methodId) {
                case METHODID_TIMEOUT_NOW:
                    serviceImpl.timeoutNow((TimeoutNowRequest) request,
                                           (StreamObserver<TimeoutNowResponse>) responseObserver);
                    break;
                default:
                    throw new AssertionError();
            }
        }

        /**
         * Used for streaming calls. It returns the service's request observer, and gRPC feeds each
         * incoming message into that observer.
         */
        @SuppressWarnings("unchecked")
        public StreamObserver<Req> invoke(
                StreamObserver<Resp> responseObserver) {
            // Each id maps to the streaming method whose descriptor it was bound with in
            // bindService. An unknown id throws AssertionError instead of silently dropping the
            // call.
            switch (methodId) {
                case METHODID_APPEND_ENTRIES:
                    return (StreamObserver<Req>) serviceImpl.appendEntries(
                            (StreamObserver<AppendEntriesResponse>) responseObserver);
                case METHODID_INSTALL_SNAPSHOT:
                    return (StreamObserver<Req>) serviceImpl.installSnapshot(
                            (StreamObserver<InstallSnapshotResponse>) responseObserver);
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * Both subclasses share this base, so the file and service lookups are written once. The file
     * descriptor comes from Raft.getDescriptor(), which holds the schema for the whole proto file.
     */
    private static abstract class LogReplicationServiceBaseDescriptorSupplier
            implements ProtoFileDescriptorSupplier, ProtoServiceDescriptorSupplier {

        LogReplicationServiceBaseDescriptorSupplier() {
        }

        @Override
        public Descriptors.FileDescriptor getFileDescriptor() {
            return Raft.getDescriptor();
        }

        @Override
        public Descriptors.ServiceDescriptor getServiceDescriptor() {
            // Looks the service up by its short name. Descriptors.findServiceByName returns null
            // if the schema has no service with that exact name.
            return getFileDescriptor().findServiceByName("LogReplicationService");
        }
    }

    /**
     * Attached to the ServiceDescriptor in getServiceDescriptor; it needs only the inherited file
     * and service lookups.
     */
    private static final class LogReplicationServiceFileDescriptorSupplier
            extends LogReplicationServiceBaseDescriptorSupplier {

        LogReplicationServiceFileDescriptorSupplier() {
        }
    }

    /**
     * One instance is made for each method descriptor, holding that method's proto name.
     */
    private static final class LogReplicationServiceMethodDescriptorSupplier
            extends LogReplicationServiceBaseDescriptorSupplier
            implements ProtoMethodDescriptorSupplier {

        /**
         * Must match the method name in the proto schema exactly, as in "AppendEntries", or the
         * lookup below fails.
         */
        private final String methodName;

        LogReplicationServiceMethodDescriptorSupplier(String methodName) {
            this.methodName = methodName;
        }

        @Override
        public Descriptors.MethodDescriptor getMethodDescriptor() {
            // Descriptors.findMethodByName returns null when no method has this name, so a
            // misspelled methodName shows up only as a missing schema entry.
            return getServiceDescriptor().findMethodByName(methodName);
        }
    }
}
