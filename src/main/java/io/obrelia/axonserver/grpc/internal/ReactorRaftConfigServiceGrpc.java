/*
 * Reactor-style wrappers for a gRPC service with twenty-one calls, covering both client and
 * server. On the client side, ReactorRaftConfigServiceStub turns each call into a Mono or Flux. It
 * does this by handing the request and a method reference on a plain callback-based stub to
 * reactor-grpc's ClientCalls, which runs the call and relays the reply. On the server side, a
 * subclass of RaftConfigServiceImplBase overrides the Mono-taking methods it supports. Its
 * bindService registers one MethodHandlers per call, keyed by a METHODID constant, and each
 * handler's invoke switches on that id to feed the request into the matching method through
 * reactor-grpc's ServerCalls. Twenty calls take one request and give one response; getPlugin alone
 * streams its reply as FileChunk messages.
 */
package io.obrelia.axonserver.grpc.internal;

import static com.salesforce.reactorgrpc.stub.ServerCalls.oneToMany;
import static com.salesforce.reactorgrpc.stub.ServerCalls.oneToOne;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;

import com.salesforce.reactorgrpc.stub.ClientCalls;

import io.grpc.CallOptions;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Serves only as a namespace: every member is static and the constructor is private, so it is
 * never instantiated.
 */
public final class ReactorRaftConfigServiceGrpc {

  private ReactorRaftConfigServiceGrpc() {}

  /**
   * Entry point for client code; the stub starts with default call options, and per-call settings
   * such as a deadline are added later through the inherited AbstractStub with... methods, which
   * route through build below.
   */
  public static ReactorRaftConfigServiceStub newReactorStub(io.grpc.Channel channel) {
    return new ReactorRaftConfigServiceStub(channel);
  }

  /**
   * Every RPC method here delegates to delegateStub and adapts it through ClientCalls;
   * configuration methods inherited from AbstractStub return a new stub made by build rather than
   * changing this one.
   */
  public static final class ReactorRaftConfigServiceStub extends io.grpc.stub.AbstractStub<ReactorRaftConfigServiceStub> {
    /**
     * The callback-style stub that actually starts each call; it uses its own CallOptions, so it
     * must be built with the same channel and options as this stub, which both constructors
     * ensure, or settings applied here would not affect the calls made.
     */
    private RaftConfigServiceGrpc.RaftConfigServiceStub delegateStub;

    /**
     * Both this stub and its delegate start with default options on the same channel.
     */
    private ReactorRaftConfigServiceStub(io.grpc.Channel channel) {
      super(channel);
      delegateStub = RaftConfigServiceGrpc.newStub(channel);
    }

    private ReactorRaftConfigServiceStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
      // The delegate is rebuilt with exactly the options this stub received; newStub(channel)
      // alone would give it default options, so a deadline or credentials set through a with...
      // method would be dropped from the real call.
      delegateStub = RaftConfigServiceGrpc.newStub(channel).build(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever a with... method derives a new stub; returning this
     * subclass keeps the reactive methods on the derived stub, and the two-argument constructor
     * keeps its delegate in step.
     */
    @Override
    protected ReactorRaftConfigServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ReactorRaftConfigServiceStub(channel, callOptions);
    }

    /**
     * Takes the request as a Mono so it can be chained onto earlier async work; ClientCalls takes
     * the request from it, starts the unary call through the delegate and completes the returned
     * Mono with the single InstructionAck or with the call's error. getCallOptions() is this
     * stub's current options, also handed to ClientCalls.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> initCluster(Mono<ContextNames> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::initCluster, getCallOptions());
    }

    /**
     * Same flow as initCluster, but the reply is an UpdateLicense rather than the InstructionAck
     * that 17 of the 21 calls return.
     */
    public Mono<io.obrelia.axonserver.grpc.internal.UpdateLicense> joinCluster(Mono<NodeInfo> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::joinCluster, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteNode(Mono<NodeName> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::deleteNode, getCallOptions());
    }

    /**
     * Each of these unary wrappers differs only in message types and in which delegate method is
     * referenced; the reference decides which remote call is made.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> createReplicationGroup(Mono<ReplicationGroup> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::createReplicationGroup, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> addNodeToReplicationGroup(Mono<NodeReplicationGroup> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::addNodeToReplicationGroup, getCallOptions());
    }

    /**
     * Takes the same NodeReplicationGroup message as addNodeToReplicationGroup, so only the
     * delegate reference distinguishes removal from addition; swapping the two references would
     * invert the operation with no type error.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteNodeFromReplicationGroup(Mono<NodeReplicationGroup> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::deleteNodeFromReplicationGroup, getCallOptions());
    }

    /**
     * Unlike the two node calls above, this one has its own request type,
     * DeleteReplicationGroupRequest.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteReplicationGroup(Mono<DeleteReplicationGroupRequest> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::deleteReplicationGroup, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> createContext(Mono<ReplicationGroupContext> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::createContext, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateContext(Mono<ContextUpdate> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::updateContext, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteContext(Mono<DeleteContextRequest> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::deleteContext, getCallOptions());
    }

    /**
     * Takes a ContextName, a different message from the DeleteContextRequest used by deleteContext
     * just above.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> purgeContext(Mono<ContextName> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::purgeContext, getCallOptions());
    }

    /**
     * Replies with an Application rather than an acknowledgement, so the caller gets back a
     * message of the same type it sent.
     */
    public Mono<Application> updateApplication(Mono<Application> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::updateApplication, getCallOptions());
    }

    /**
     * Takes the same Application message as updateApplication but replies only with an
     * InstructionAck.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteApplication(Mono<Application> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::deleteApplication, getCallOptions());
    }

    /**
     * Same shape as updateApplication, Application in and out; only the delegate reference
     * differs.
     */
    public Mono<Application> refreshToken(Mono<Application> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::refreshToken, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateUser(Mono<User> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::updateUser, getCallOptions());
    }

    /**
     * Shares the User request type with updateUser; the method reference is the only difference.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteUser(Mono<User> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::deleteUser, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateProcessorLBStrategy(Mono<ProcessorLBStrategy> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::updateProcessorLBStrategy, getCallOptions());
    }

    /**
     * Shares ProcessorLBStrategy with updateProcessorLBStrategy; again only the delegate reference
     * tells them apart.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteProcessorLBStrategy(Mono<ProcessorLBStrategy> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::deleteProcessorLBStrategy, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updatePluginConfigurationForContext(Mono<PluginConfigurationForContext> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::updatePluginConfigurationForContext, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updatePluginStatusForContext(Mono<PluginStatusForContext> reactorRequest) {
      return ClientCalls.oneToOne(reactorRequest, delegateStub::updatePluginStatusForContext, getCallOptions());
    }

    /**
     * The only server-streaming call: ClientCalls.oneToMany sends the single Plugin request, and
     * the returned Flux emits each FileChunk in the order the server sent it. It completes when
     * the server ends the stream, or errors with the call's failure.
     */
    public Flux<FileChunk> getPlugin(Mono<Plugin> reactorRequest) {
      return ClientCalls.oneToMany(reactorRequest, delegateStub::getPlugin, getCallOptions());
    }

    /**
     * From here on, each overload takes the message directly and wraps it with Mono.just, which
     * throws NullPointerException for a null message when the method is called, before any RPC
     * starts; otherwise each behaves like its Mono-taking twin above.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> initCluster(ContextNames reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::initCluster, getCallOptions());
    }

    /**
     * Still yields the UpdateLicense reply of joinCluster; wrapping changes only how the request
     * is supplied.
     */
    public Mono<io.obrelia.axonserver.grpc.internal.UpdateLicense> joinCluster(NodeInfo reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::joinCluster, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteNode(NodeName reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::deleteNode, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> createReplicationGroup(ReplicationGroup reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::createReplicationGroup, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> addNodeToReplicationGroup(NodeReplicationGroup reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::addNodeToReplicationGroup, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteNodeFromReplicationGroup(NodeReplicationGroup reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::deleteNodeFromReplicationGroup, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteReplicationGroup(DeleteReplicationGroupRequest reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::deleteReplicationGroup, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> createContext(ReplicationGroupContext reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::createContext, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateContext(ContextUpdate reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::updateContext, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteContext(DeleteContextRequest reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::deleteContext, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> purgeContext(ContextName reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::purgeContext, getCallOptions());
    }

    /**
     * Application in, Application out, as in the Mono-taking form.
     */
    public Mono<Application> updateApplication(Application reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::updateApplication, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteApplication(Application reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::deleteApplication, getCallOptions());
    }

    public Mono<Application> refreshToken(Application reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::refreshToken, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateUser(User reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::updateUser, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteUser(User reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::deleteUser, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateProcessorLBStrategy(ProcessorLBStrategy reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::updateProcessorLBStrategy, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteProcessorLBStrategy(ProcessorLBStrategy reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::deleteProcessorLBStrategy, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updatePluginConfigurationForContext(PluginConfigurationForContext reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::updatePluginConfigurationForContext, getCallOptions());
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updatePluginStatusForContext(PluginStatusForContext reactorRequest) {
      return ClientCalls.oneToOne(Mono.just(reactorRequest), delegateStub::updatePluginStatusForContext, getCallOptions());
    }

    /**
     * Plain-message form of getPlugin; the Flux still carries every chunk the server streams.
     */
    public Flux<FileChunk> getPlugin(Plugin reactorRequest) {
      return ClientCalls.oneToMany(Mono.just(reactorRequest), delegateStub::getPlugin, getCallOptions());
    }
  }

  /**
   * Base for server implementations. Subclasses override the Mono-taking overload of each call
   * they support; the plain-message overloads forward there, and any call left alone answers with
   * UNIMPLEMENTED. bindService is final, so a subclass cannot change which calls are registered or
   * how they are dispatched.
   */
  public static abstract class RaftConfigServiceImplBase implements io.grpc.BindableService {

    /**
     * Wraps the message and forwards to the Mono overload, so overriding only that overload covers
     * both entry points; a subclass that also overrides this one takes over this form separately.
     */
    public Mono<io.obrelia.axonserver.grpc.InstructionAck> initCluster(ContextNames request) {
      return this.initCluster(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> initCluster(Mono<ContextNames> request) {
      // Default for a call the subclass does not support: the exception is thrown directly rather
      // than returned as an error Mono, so it surfaces from the method call itself, carrying
      // status UNIMPLEMENTED.
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.internal.UpdateLicense> joinCluster(NodeInfo request) {
      return this.joinCluster(Mono.just(request));
    }

    /**
     * An implementation returns a Mono whose single UpdateLicense becomes the response; the same
     * throw-by-default rule applies to every Mono overload below.
     */
    public Mono<io.obrelia.axonserver.grpc.internal.UpdateLicense> joinCluster(Mono<NodeInfo> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteNode(NodeName request) {
      return this.deleteNode(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteNode(Mono<NodeName> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> createReplicationGroup(ReplicationGroup request) {
      return this.createReplicationGroup(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> createReplicationGroup(Mono<ReplicationGroup> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> addNodeToReplicationGroup(NodeReplicationGroup request) {
      return this.addNodeToReplicationGroup(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> addNodeToReplicationGroup(Mono<NodeReplicationGroup> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteNodeFromReplicationGroup(NodeReplicationGroup request) {
      return this.deleteNodeFromReplicationGroup(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteNodeFromReplicationGroup(Mono<NodeReplicationGroup> request) {
      // Overriding addNodeToReplicationGroup does not cover this method even though both take
      // NodeReplicationGroup; each must be overridden on its own.
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteReplicationGroup(DeleteReplicationGroupRequest request) {
      return this.deleteReplicationGroup(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteReplicationGroup(Mono<DeleteReplicationGroupRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> createContext(ReplicationGroupContext request) {
      return this.createContext(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> createContext(Mono<ReplicationGroupContext> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateContext(ContextUpdate request) {
      return this.updateContext(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateContext(Mono<ContextUpdate> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteContext(DeleteContextRequest request) {
      return this.deleteContext(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteContext(Mono<DeleteContextRequest> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> purgeContext(ContextName request) {
      return this.purgeContext(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> purgeContext(Mono<ContextName> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<Application> updateApplication(Application request) {
      return this.updateApplication(Mono.just(request));
    }

    /**
     * Implementations reply with an Application, matching the descriptor registered for this call
     * in bindService.
     */
    public Mono<Application> updateApplication(Mono<Application> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteApplication(Application request) {
      return this.deleteApplication(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteApplication(Mono<Application> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<Application> refreshToken(Application request) {
      return this.refreshToken(Mono.just(request));
    }

    /**
     * Like updateApplication, the reply is an Application, so the implementation's Mono must emit
     * that type.
     */
    public Mono<Application> refreshToken(Mono<Application> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateUser(User request) {
      return this.updateUser(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateUser(Mono<User> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteUser(User request) {
      return this.deleteUser(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteUser(Mono<User> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateProcessorLBStrategy(ProcessorLBStrategy request) {
      return this.updateProcessorLBStrategy(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updateProcessorLBStrategy(Mono<ProcessorLBStrategy> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteProcessorLBStrategy(ProcessorLBStrategy request) {
      return this.deleteProcessorLBStrategy(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> deleteProcessorLBStrategy(Mono<ProcessorLBStrategy> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updatePluginConfigurationForContext(PluginConfigurationForContext request) {
      return this.updatePluginConfigurationForContext(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updatePluginConfigurationForContext(Mono<PluginConfigurationForContext> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updatePluginStatusForContext(PluginStatusForContext request) {
      return this.updatePluginStatusForContext(Mono.just(request));
    }

    public Mono<io.obrelia.axonserver.grpc.InstructionAck> updatePluginStatusForContext(Mono<PluginStatusForContext> request) {
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    public Flux<FileChunk> getPlugin(Plugin request) {
      // Wraps the single request like the unary forms, but forwards to a method that returns a
      // Flux.
      return this.getPlugin(Mono.just(request));
    }

    public Flux<FileChunk> getPlugin(Mono<Plugin> request) {
      // Even for the streaming call the default throws instead of returning Flux.error; an
      // implementation returns a Flux whose items are sent as FileChunk messages, in order.
      throw new io.grpc.StatusRuntimeException(io.grpc.Status.UNIMPLEMENTED);
    }

    /**
     * Builds the server-side definition. For each of the 21 calls, it pairs the method descriptor
     * from RaftConfigServiceGrpc with a MethodHandlers bound to this instance and that call's
     * METHODID. The first twenty are wrapped as unary calls and getPlugin as server streaming,
     * which has to agree with the oneToMany branch in MethodHandlers.invoke. A new call needs a
     * descriptor entry here, a new METHODID and a switch case together.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(RaftConfigServiceGrpc.getServiceDescriptor())
          .addMethod(
            RaftConfigServiceGrpc.getInitClusterMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ContextNames,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_INIT_CLUSTER)))
          .addMethod(
            RaftConfigServiceGrpc.getJoinClusterMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                NodeInfo,
                io.obrelia.axonserver.grpc.internal.UpdateLicense>(
                  this, METHODID_JOIN_CLUSTER)))
          .addMethod(
            RaftConfigServiceGrpc.getDeleteNodeMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                NodeName,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_NODE)))
          .addMethod(
            RaftConfigServiceGrpc.getCreateReplicationGroupMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ReplicationGroup,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_CREATE_REPLICATION_GROUP)))
          .addMethod(
            RaftConfigServiceGrpc.getAddNodeToReplicationGroupMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                NodeReplicationGroup,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_ADD_NODE_TO_REPLICATION_GROUP)))
          .addMethod(
            RaftConfigServiceGrpc.getDeleteNodeFromReplicationGroupMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                NodeReplicationGroup,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_NODE_FROM_REPLICATION_GROUP)))
          .addMethod(
            RaftConfigServiceGrpc.getDeleteReplicationGroupMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                DeleteReplicationGroupRequest,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_REPLICATION_GROUP)))
          .addMethod(
            RaftConfigServiceGrpc.getCreateContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ReplicationGroupContext,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_CREATE_CONTEXT)))
          .addMethod(
            RaftConfigServiceGrpc.getUpdateContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ContextUpdate,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_CONTEXT)))
          .addMethod(
            RaftConfigServiceGrpc.getDeleteContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                DeleteContextRequest,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_CONTEXT)))
          .addMethod(
            RaftConfigServiceGrpc.getPurgeContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ContextName,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_PURGE_CONTEXT)))
          .addMethod(
            RaftConfigServiceGrpc.getUpdateApplicationMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Application,
                Application>(
                  this, METHODID_UPDATE_APPLICATION)))
          .addMethod(
            RaftConfigServiceGrpc.getDeleteApplicationMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Application,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_APPLICATION)))
          .addMethod(
            RaftConfigServiceGrpc.getRefreshTokenMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Application,
                Application>(
                  this, METHODID_REFRESH_TOKEN)))
          .addMethod(
            RaftConfigServiceGrpc.getUpdateUserMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                User,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_USER)))
          .addMethod(
            RaftConfigServiceGrpc.getDeleteUserMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                User,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_USER)))
          .addMethod(
            RaftConfigServiceGrpc.getUpdateProcessorLBStrategyMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ProcessorLBStrategy,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_PROCESSOR_LBSTRATEGY)))
          .addMethod(
            RaftConfigServiceGrpc.getDeleteProcessorLBStrategyMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                ProcessorLBStrategy,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_PROCESSOR_LBSTRATEGY)))
          .addMethod(
            RaftConfigServiceGrpc.getUpdatePluginConfigurationForContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                PluginConfigurationForContext,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_PLUGIN_CONFIGURATION_FOR_CONTEXT)))
          .addMethod(
            RaftConfigServiceGrpc.getUpdatePluginStatusForContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                PluginStatusForContext,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_PLUGIN_STATUS_FOR_CONTEXT)))
          .addMethod(
            RaftConfigServiceGrpc.getGetPluginMethod(),
            asyncServerStreamingCall(
              new MethodHandlers<
                Plugin,
                FileChunk>(
                  this, METHODID_GET_PLUGIN)))
          .build();
    }

    protected CallOptions getCallOptions(int methodId) {
        return null;
    }

    /**
     * Each handler passes this as the error mapper, so failures the library reports from an
     * implementation pass through it before reaching the client. The default hands them to
     * reactor-grpc's prepareError, and a subclass may override it to choose the status its own
     * exceptions map to.
     */
    protected Throwable onErrorMap (Throwable throwable) {
      return com.salesforce.reactorgrpc.stub.ServerCalls.prepareError(throwable);
    }
  }

  /**
   * Dispatch keys: each value goes to a MethodHandlers in bindService and is matched again in the
   * invoke switch, so the values must stay distinct; they run 0 to 20, one per call, in
   * declaration order.
   */
  public static final int METHODID_INIT_CLUSTER = 0;
  public static final int METHODID_JOIN_CLUSTER = 1;
  public static final int METHODID_DELETE_NODE = 2;
  public static final int METHODID_CREATE_REPLICATION_GROUP = 3;
  public static final int METHODID_ADD_NODE_TO_REPLICATION_GROUP = 4;
  public static final int METHODID_DELETE_NODE_FROM_REPLICATION_GROUP = 5;
  public static final int METHODID_DELETE_REPLICATION_GROUP = 6;
  public static final int METHODID_CREATE_CONTEXT = 7;
  public static final int METHODID_UPDATE_CONTEXT = 8;
  public static final int METHODID_DELETE_CONTEXT = 9;
  public static final int METHODID_PURGE_CONTEXT = 10;
  public static final int METHODID_UPDATE_APPLICATION = 11;
  public static final int METHODID_DELETE_APPLICATION = 12;
  public static final int METHODID_REFRESH_TOKEN = 13;
  public static final int METHODID_UPDATE_USER = 14;
  public static final int METHODID_DELETE_USER = 15;
  public static final int METHODID_UPDATE_PROCESSOR_LBSTRATEGY = 16;
  public static final int METHODID_DELETE_PROCESSOR_LBSTRATEGY = 17;
  public static final int METHODID_UPDATE_PLUGIN_CONFIGURATION_FOR_CONTEXT = 18;
  public static final int METHODID_UPDATE_PLUGIN_STATUS_FOR_CONTEXT = 19;
  /**
   * The last id, and the only one handled by oneToMany instead of oneToOne.
   */
  public static final int METHODID_GET_PLUGIN = 20;

  // Routes each incoming call to the matching service implementation method by its method id.
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation whose methods the switch calls; all 21 handlers made by one bindService
     * call share this same instance.
     */
    private final RaftConfigServiceImplBase serviceImpl;
    /**
     * Fixed at construction and selects the switch branch, so a handler always serves exactly one
     * call.
     */
    private final int methodId;

    MethodHandlers(RaftConfigServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Used for unary and server-streaming calls, which deliver a single request. The observer
     * casts are unchecked and hold only while each id matches the descriptor it was registered
     * with: METHODID_INIT_CLUSTER (0) was paired with ContextNames and InstructionAck, so case 0
     * casts to exactly those. A mismatched id would make the request cast throw
     * ClassCastException.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        // ServerCalls.oneToOne gives the request to initCluster, subscribes to the returned Mono
        // and sends its value as the single response, or sends the error after onErrorMap.
        case METHODID_INIT_CLUSTER:
          oneToOne((ContextNames) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::initCluster, serviceImpl::onErrorMap);
          break;
        case METHODID_JOIN_CLUSTER:
          oneToOne((NodeInfo) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.UpdateLicense>) responseObserver, serviceImpl::joinCluster, serviceImpl::onErrorMap);
          break;
        case METHODID_DELETE_NODE:
          oneToOne((NodeName) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::deleteNode, serviceImpl::onErrorMap);
          break;
        case METHODID_CREATE_REPLICATION_GROUP:
          oneToOne((ReplicationGroup) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::createReplicationGroup, serviceImpl::onErrorMap);
          break;
        // Both this case and the next cast to NodeReplicationGroup; only the methodId decides
        // whether a node is added or removed.
        case METHODID_ADD_NODE_TO_REPLICATION_GROUP:
          oneToOne((NodeReplicationGroup) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::addNodeToReplicationGroup, serviceImpl::onErrorMap);
          break;
        case METHODID_DELETE_NODE_FROM_REPLICATION_GROUP:
          oneToOne((NodeReplicationGroup) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::deleteNodeFromReplicationGroup, serviceImpl::onErrorMap);
          break;
        case METHODID_DELETE_REPLICATION_GROUP:
          oneToOne((DeleteReplicationGroupRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::deleteReplicationGroup, serviceImpl::onErrorMap);
          break;
        case METHODID_CREATE_CONTEXT:
          oneToOne((ReplicationGroupContext) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::createContext, serviceImpl::onErrorMap);
          break;
        case METHODID_UPDATE_CONTEXT:
          oneToOne((ContextUpdate) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::updateContext, serviceImpl::onErrorMap);
          break;
        case METHODID_DELETE_CONTEXT:
          oneToOne((DeleteContextRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::deleteContext, serviceImpl::onErrorMap);
          break;
        case METHODID_PURGE_CONTEXT:
          oneToOne((ContextName) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::purgeContext, serviceImpl::onErrorMap);
          break;
        // Application is both request and response here, as in the refreshToken case below.
        case METHODID_UPDATE_APPLICATION:
          oneToOne((Application) request,
              (io.grpc.stub.StreamObserver<Application>) responseObserver, serviceImpl::updateApplication, serviceImpl::onErrorMap);
          break;
        case METHODID_DELETE_APPLICATION:
          oneToOne((Application) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::deleteApplication, serviceImpl::onErrorMap);
          break;
        case METHODID_REFRESH_TOKEN:
          oneToOne((Application) request,
              (io.grpc.stub.StreamObserver<Application>) responseObserver, serviceImpl::refreshToken, serviceImpl::onErrorMap);
          break;
        case METHODID_UPDATE_USER:
          oneToOne((User) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::updateUser, serviceImpl::onErrorMap);
          break;
        case METHODID_DELETE_USER:
          oneToOne((User) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::deleteUser, serviceImpl::onErrorMap);
          break;
        case METHODID_UPDATE_PROCESSOR_LBSTRATEGY:
          oneToOne((ProcessorLBStrategy) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::updateProcessorLBStrategy, serviceImpl::onErrorMap);
          break;
        case METHODID_DELETE_PROCESSOR_LBSTRATEGY:
          oneToOne((ProcessorLBStrategy) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::deleteProcessorLBStrategy, serviceImpl::onErrorMap);
          break;
        case METHODID_UPDATE_PLUGIN_CONFIGURATION_FOR_CONTEXT:
          oneToOne((PluginConfigurationForContext) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::updatePluginConfigurationForContext, serviceImpl::onErrorMap);
          break;
        case METHODID_UPDATE_PLUGIN_STATUS_FOR_CONTEXT:
          oneToOne((PluginStatusForContext) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver, serviceImpl::updatePluginStatusForContext, serviceImpl::onErrorMap);
          break;
        // oneToMany sends each FileChunk from the returned Flux as a separate response message and
        // ends the stream when the Flux completes.
        case METHODID_GET_PLUGIN:
          oneToMany((Plugin) request,
              (io.grpc.stub.StreamObserver<FileChunk>) responseObserver, serviceImpl::getPlugin, serviceImpl::onErrorMap);
          break;
        // Unreachable while every id passed in bindService has a case here; an id registered there
        // without a case fails at this point with AssertionError.
        default:
          throw new java.lang.AssertionError();
      }
    }

    /**
     * Entry point gRPC uses for client-streaming and bidirectional calls; bindService registers
     * none, so no registered handler is dispatched through this switch.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        // Any id that reaches this method lands here, because the service defines no calls with a
        // streaming request; the result is an AssertionError.
        default:
          throw new java.lang.AssertionError();
      }
    }
  }

}
