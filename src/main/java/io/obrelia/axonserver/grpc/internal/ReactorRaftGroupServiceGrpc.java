/*
 * Adapts the RaftGroupService gRPC service to Reactor types on both the client and the server
 * side. On the client side, ReactorRaftGroupServiceStub wraps a plain async stub built on the same
 * channel and call options. It turns each request into a Mono or Flux result through reactor-grpc
 * ClientCalls. On the server side, bindService registers one MethodHandlers per RPC, tagged with a
 * METHODID constant. When a call arrives, invoke switches on that id, casts the request and
 * observer, and hands them to reactor-grpc ServerCalls together with the matching method of
 * RaftGroupServiceImplBase and its onErrorMap. The ids passed in bindService and the cases in
 * invoke must stay in step, or a call ends in AssertionError.
 */
package io.obrelia.axonserver.grpc.internal;

import com.salesforce.reactorgrpc.stub.ClientCalls;

import io.obrelia.axonserver.grpc.InstructionAck;
import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public final class ReactorRaftGroupServiceGrpc {

  /**
   * Only holds static members and nested types, so it is never instantiated.
   */
  private ReactorRaftGroupServiceGrpc() {}

  /**
   * Creates a stub with default call options. Calls such as withDeadline go through build and
   * return a new stub, leaving this one unchanged.
   */
  public static ReactorRaftGroupServiceStub newReactorStub(Channel channel) {
    return new ReactorRaftGroupServiceStub(channel);
  }

  public static final class ReactorRaftGroupServiceStub extends AbstractStub<ReactorRaftGroupServiceStub> {
    /**
     * The async stub that actually sends each call. It is rebuilt with the same channel and
     * CallOptions whenever this wrapper is built, so deadlines and other options set on the
     * wrapper also reach the real calls.
     */
    private RaftGroupServiceGrpc.RaftGroupServiceStub delegateStub;

    private ReactorRaftGroupServiceStub(Channel channel) {
      super(channel);
      delegateStub = RaftGroupServiceGrpc.newStub(channel);
    }

    private ReactorRaftGroupServiceStub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
      // Applies callOptions to the delegate as well. Without the build call, the delegate would
      // keep default options while getCallOptions() reported the new ones.
      delegateStub = RaftGroupServiceGrpc.newStub(channel).build(channel, callOptions);
    }

    /**
     * AbstractStub's with* methods call this to get a fresh copy carrying the changed options, so
     * stubs made earlier keep the options they had.
     */
    @Override
    protected ReactorRaftGroupServiceStub build(Channel channel, CallOptions callOptions) {
      return new ReactorRaftGroupServiceStub(channel, callOptions);
    }

    /**
     * In the Mono-request variants, the value the request Mono emits becomes the single request
     * message. The response arrives as the result Mono's value, and a failed call arrives as its
     * error signal. Every call passes getCallOptions(), so options set on this stub apply.
     */
    public Mono<ReplicationGroupConfiguration> initReplicationGroup(Mono<ReplicationGroup> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::initReplicationGroup, getCallOptions());
    }

    public Mono<InstructionAck> deleteReplicationGroup(Mono<DeleteReplicationGroupRequest> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::deleteReplicationGroup, getCallOptions());
    }

    public Mono<ReplicationGroupUpdateConfirmation> addServer(Mono<ReplicationGroup> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::addServer, getCallOptions());
    }

    public Mono<ReplicationGroupUpdateConfirmation> removeServer(Mono<ReplicationGroup> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::removeServer, getCallOptions());
    }

    /**
     * getStatus is the only server-streaming RPC here. oneToMany returns a Flux that emits each
     * ReplicationGroup the server streams back, rather than a single value.
     */
    public Flux<ReplicationGroup> getStatus(Mono<ReplicationGroup> reactorRequest) {
      return ClientCalls.oneToMany(reactorRequest, delegateStub::getStatus, getCallOptions());
    }

    public Mono<InstructionAck> appendEntry(Mono<ReplicationGroupEntry> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::appendEntry, getCallOptions());
    }

    public Mono<ReplicationGroupConfiguration> configuration(Mono<ReplicationGroupName> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::configuration, getCallOptions());
    }

    public Mono<InstructionAck> transferLeadership(Mono<ReplicationGroupName> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::transferLeadership, getCallOptions());
    }

    public Mono<InstructionAck> preDeleteNodeFromReplicationGroup(Mono<NodeReplicationGroup> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::preDeleteNodeFromReplicationGroup, getCallOptions());
    }

    /**
     * The plain-value overloads wrap the request in Mono.just and then follow the same path as the
     * Mono variants. Because Mono.just rejects null with NullPointerException, a null request
     * fails before any call is made.
     */
    public Mono<ReplicationGroupConfiguration> initReplicationGroup(ReplicationGroup reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::initReplicationGroup, getCallOptions());
    }

    public Mono<InstructionAck> deleteReplicationGroup(DeleteReplicationGroupRequest reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::deleteReplicationGroup, getCallOptions());
    }

    public Mono<ReplicationGroupUpdateConfirmation> addServer(ReplicationGroup reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::addServer, getCallOptions());
    }

    public Mono<ReplicationGroupUpdateConfirmation> removeServer(ReplicationGroup reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::removeServer, getCallOptions());
    }

    public Flux<ReplicationGroup> getStatus(ReplicationGroup reactorRequest) {
      return ClientCalls.oneToMany(Mono.just(reactorRequest), delegateStub::getStatus, getCallOptions());
    }

    public Mono<InstructionAck> appendEntry(ReplicationGroupEntry reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::appendEntry, getCallOptions());
    }

    public Mono<ReplicationGroupConfiguration> configuration(ReplicationGroupName reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::configuration, getCallOptions());
    }

    public Mono<InstructionAck> transferLeadership(ReplicationGroupName reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::transferLeadership, getCallOptions());
    }

    public Mono<InstructionAck> preDeleteNodeFromReplicationGroup(NodeReplicationGroup reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::preDeleteNodeFromReplicationGroup, getCallOptions());
    }
  }

  /**
   * Base for server implementations, which override the methods for the RPCs they serve. The plain
   * overload of each pair forwards to its Mono overload, so overriding the Mono overload is enough
   * to serve calls that arrive through either one. Any pair left alone throws
   * StatusRuntimeException with UNIMPLEMENTED.
   */
  public static abstract class RaftGroupServiceImplBase implements BindableService {

    public Mono<ReplicationGroupConfiguration> initReplicationGroup(ReplicationGroup request) {
      return initReplicationGroup(Mono.just(request));
    }

    public Mono<ReplicationGroupConfiguration> initReplicationGroup(Mono<ReplicationGroup> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    public Mono<InstructionAck> deleteReplicationGroup(DeleteReplicationGroupRequest request) {
      return deleteReplicationGroup(Mono.just(request));
    }

    public Mono<InstructionAck> deleteReplicationGroup(Mono<DeleteReplicationGroupRequest> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    public Mono<ReplicationGroupUpdateConfirmation> addServer(ReplicationGroup request) {
      return addServer(Mono.just(request));
    }

    public Mono<ReplicationGroupUpdateConfirmation> addServer(Mono<ReplicationGroup> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    public Mono<ReplicationGroupUpdateConfirmation> removeServer(ReplicationGroup request) {
      return removeServer(Mono.just(request));
    }

    public Mono<ReplicationGroupUpdateConfirmation> removeServer(Mono<ReplicationGroup> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    /**
     * Even though this RPC streams its responses, the request is still a single message, so the
     * same Mono.just forwarding is used.
     */
    public Flux<ReplicationGroup> getStatus(ReplicationGroup request) {
      return getStatus(Mono.just(request));
    }

    public Flux<ReplicationGroup> getStatus(Mono<ReplicationGroup> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    public Mono<InstructionAck> appendEntry(ReplicationGroupEntry request) {
      return appendEntry(Mono.just(request));
    }

    public Mono<InstructionAck> appendEntry(Mono<ReplicationGroupEntry> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    public Mono<ReplicationGroupConfiguration> configuration(ReplicationGroupName request) {
      return configuration(Mono.just(request));
    }

    public Mono<ReplicationGroupConfiguration> configuration(Mono<ReplicationGroupName> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    public Mono<InstructionAck> transferLeadership(ReplicationGroupName request) {
      return transferLeadership(Mono.just(request));
    }

    public Mono<InstructionAck> transferLeadership(Mono<ReplicationGroupName> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    public Mono<InstructionAck> preDeleteNodeFromReplicationGroup(NodeReplicationGroup request) {
      return preDeleteNodeFromReplicationGroup(Mono.just(request));
    }

    public Mono<InstructionAck> preDeleteNodeFromReplicationGroup(Mono<NodeReplicationGroup> request) {
      throw new StatusRuntimeException(Status.UNIMPLEMENTED);
    }

    /**
     * Marked final so subclasses cannot change the method table. Every RPC is registered with
     * asyncUnaryCall, except getStatus, which uses asyncServerStreamingCall to match its stream of
     * responses. Each handler gets this instance and the METHODID that invoke later switches on.
     */
    @Override
    public final ServerServiceDefinition bindService() {
      return ServerServiceDefinition.builder(RaftGroupServiceGrpc.getServiceDescriptor())
          .addMethod(
            RaftGroupServiceGrpc.getInitReplicationGroupMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ReplicationGroup,
                ReplicationGroupConfiguration>(
                  this, METHODID_INIT_REPLICATION_GROUP)))
          .addMethod(
            RaftGroupServiceGrpc.getDeleteReplicationGroupMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                DeleteReplicationGroupRequest,
                InstructionAck>(
                  this, METHODID_DELETE_REPLICATION_GROUP)))
          .addMethod(
            RaftGroupServiceGrpc.getAddServerMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ReplicationGroup,
                ReplicationGroupUpdateConfirmation>(
                  this, METHODID_ADD_SERVER)))
          .addMethod(
            RaftGroupServiceGrpc.getRemoveServerMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ReplicationGroup,
                ReplicationGroupUpdateConfirmation>(
                  this, METHODID_REMOVE_SERVER)))
          .addMethod(
            RaftGroupServiceGrpc.getGetStatusMethod(),
            ServerCalls.asyncServerStreamingCall(
              new MethodHandlers<
                ReplicationGroup,
                ReplicationGroup>(
                  this, METHODID_GET_STATUS)))
          .addMethod(
            RaftGroupServiceGrpc.getAppendEntryMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ReplicationGroupEntry,
                InstructionAck>(
                  this, METHODID_APPEND_ENTRY)))
          .addMethod(
            RaftGroupServiceGrpc.getConfigurationMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ReplicationGroupName,
                ReplicationGroupConfiguration>(
                  this, METHODID_CONFIGURATION)))
          .addMethod(
            RaftGroupServiceGrpc.getTransferLeadershipMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                ReplicationGroupName,
                InstructionAck>(
                  this, METHODID_TRANSFER_LEADERSHIP)))
          .addMethod(
            RaftGroupServiceGrpc.getPreDeleteNodeFromReplicationGroupMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                NodeReplicationGroup,
                InstructionAck>(
                  this, METHODID_PRE_DELETE_NODE_FROM_REPLICATION_GROUP)))
          .build();
    }

    /**
     * A hook keyed by a METHODID constant. This base returns null for every id, so a subclass must
     * override it to give per-method options.
     */
    protected io.grpc.CallOptions getCallOptions(int methodId) {
      return null;
    }

    /**
     * Passed as the error translator to every dispatch in invoke. By default it delegates to
     * reactor-grpc's prepareError. A subclass can override it to change how a handler's exceptions
     * reach the client as gRPC errors.
     */
    protected Throwable onErrorMap(Throwable throwable) {
      return com.salesforce.reactorgrpc.stub.ServerCalls.prepareError(throwable);
    }
  }

  /**
   * These are the dispatch ids: bindService tags each handler with one, and invoke switches on it.
   * The values must stay distinct and each must have a case. The ids 0 to 8 cover the nine RPCs in
   * the order they are registered.
   */
  public static final int METHODID_INIT_REPLICATION_GROUP = 0;
  public static final int METHODID_DELETE_REPLICATION_GROUP = 1;
  public static final int METHODID_ADD_SERVER = 2;
  public static final int METHODID_REMOVE_SERVER = 3;
  public static final int METHODID_GET_STATUS = 4;
  public static final int METHODID_APPEND_ENTRY = 5;
  public static final int METHODID_CONFIGURATION = 6;
  public static final int METHODID_TRANSFER_LEADERSHIP = 7;
  public static final int METHODID_PRE_DELETE_NODE_FROM_REPLICATION_GROUP = 8;

  /**
   * Implements all four ServerCalls method shapes so that one class can serve any RPC. Only the
   * single-request invoke has cases, because this service has no client-streaming or bidirectional
   * RPCs.
   */
  private static final class MethodHandlers<Req, Resp> implements
      ServerCalls.UnaryMethod<Req, Resp>,
      ServerCalls.ServerStreamingMethod<Req, Resp>,
      ServerCalls.ClientStreamingMethod<Req, Resp>,
      ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * This is the instance whose overridable methods and onErrorMap each dispatch calls, so
     * subclass overrides take effect.
     */
    private final RaftGroupServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(RaftGroupServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // The unchecked casts hold because bindService pairs each id with the method descriptor that
      // has the matching request and response types. For example, METHODID_GET_STATUS is paired
      // with getGetStatusMethod, whose request and response are both ReplicationGroup.
      switch (methodId) {
        case METHODID_INIT_REPLICATION_GROUP:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((ReplicationGroup) request,
              (StreamObserver<ReplicationGroupConfiguration>) responseObserver,
              serviceImpl::initReplicationGroup,
              serviceImpl::onErrorMap);
          break;
        case METHODID_DELETE_REPLICATION_GROUP:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((DeleteReplicationGroupRequest) request,
              (StreamObserver<InstructionAck>) responseObserver,
              serviceImpl::deleteReplicationGroup,
              serviceImpl::onErrorMap);
          break;
        case METHODID_ADD_SERVER:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((ReplicationGroup) request,
              (StreamObserver<ReplicationGroupUpdateConfirmation>) responseObserver,
              serviceImpl::addServer,
              serviceImpl::onErrorMap);
          break;
        case METHODID_REMOVE_SERVER:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((ReplicationGroup) request,
              (StreamObserver<ReplicationGroupUpdateConfirmation>) responseObserver,
              serviceImpl::removeServer,
              serviceImpl::onErrorMap);
          break;
        // oneToMany writes each element of the handler's Flux to the observer, then completes the
        // stream when the Flux completes.
        case METHODID_GET_STATUS:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany((ReplicationGroup) request,
              (StreamObserver<ReplicationGroup>) responseObserver,
              serviceImpl::getStatus,
              serviceImpl::onErrorMap);
          break;
        case METHODID_APPEND_ENTRY:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((ReplicationGroupEntry) request,
              (StreamObserver<InstructionAck>) responseObserver,
              serviceImpl::appendEntry,
              serviceImpl::onErrorMap);
          break;
        case METHODID_CONFIGURATION:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((ReplicationGroupName) request,
              (StreamObserver<ReplicationGroupConfiguration>) responseObserver,
              serviceImpl::configuration,
              serviceImpl::onErrorMap);
          break;
        case METHODID_TRANSFER_LEADERSHIP:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((ReplicationGroupName) request,
              (StreamObserver<InstructionAck>) responseObserver,
              serviceImpl::transferLeadership,
              serviceImpl::onErrorMap);
          break;
        case METHODID_PRE_DELETE_NODE_FROM_REPLICATION_GROUP:
          com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne((NodeReplicationGroup) request,
              (StreamObserver<InstructionAck>) responseObserver,
              serviceImpl::preDeleteNodeFromReplicationGroup,
              serviceImpl::onErrorMap);
          break;
        // Reached only when a handler was built with an id that has no case here.
        default:
          throw new AssertionError();
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

}
