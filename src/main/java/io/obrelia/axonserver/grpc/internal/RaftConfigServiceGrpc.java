/*
 * Connects the RaftConfigService remote interface to gRPC for both callers and servers, through
 * twenty-one method descriptors, three client stub styles and a server base class. Each descriptor
 * getter builds its MethodDescriptor once under the class lock and caches it in a volatile static
 * field. Every stub call, the server binding and the service descriptor read descriptors through
 * these getters. On the server side, bindService wraps the subclass in MethodHandlers keyed by the
 * METHODID constants, and their invoke switch casts the untyped request and observer back to the
 * concrete protobuf types. Schema suppliers link each descriptor to the protobuf file descriptor
 * from InternalApi, so tools that read schema descriptors can resolve the message definitions.
 */
package io.obrelia.axonserver.grpc.internal;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncServerStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingServerStreamingCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Holds only static members and nested types. Callers reach the service through the static getters
 * and factory methods, never through an instance of this class.
 */
public final class RaftConfigServiceGrpc {

  /**
   * Private and empty so no instance can be made; every member used from outside is static or a
   * nested class.
   */
  private RaftConfigServiceGrpc() {}

  /**
   * Fully qualified protobuf service name. It prefixes every fullMethodName in the RpcMethod
   * annotations and names the ServiceDescriptor. The builders below spell the same text as a
   * literal, so renaming the service means changing both places.
   */
  public static final String SERVICE_NAME = "io.obrelia.axonserver.grpc.internal.RaftConfigService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextNames,
      io.obrelia.axonserver.grpc.InstructionAck> getInitClusterMethod;

  /**
   * The annotation records the full name, message classes and call kind for tools that scan the
   * class. Its values must agree with what the builder in the method body sets, because nothing
   * here checks one against the other.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "InitCluster",
      requestType = io.obrelia.axonserver.grpc.internal.ContextNames.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextNames,
      io.obrelia.axonserver.grpc.InstructionAck> getInitClusterMethod() {
    // The local copy lets the fast path read the volatile field exactly once and return that same
    // reference.
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextNames, io.obrelia.axonserver.grpc.InstructionAck> getInitClusterMethod;
    // Fast path: once the descriptor exists, callers return it without taking any lock.
    if ((getInitClusterMethod = RaftConfigServiceGrpc.getInitClusterMethod) == null) {
      // The class object is the single monitor shared by every descriptor getter and by
      // getServiceDescriptor, so at most one of them builds at a time.
      synchronized (RaftConfigServiceGrpc.class) {
        // Second check under the lock. A thread that waited here while another built the
        // descriptor must reuse that one rather than publish a second, distinct instance.
        if ((getInitClusterMethod = RaftConfigServiceGrpc.getInitClusterMethod) == null) {
          // One expression writes both the field and the local. Because the field is volatile, any
          // thread that later sees it non-null also sees the fully built descriptor. Each
          // marshaller takes its parser from the message's default instance, and the schema
          // supplier keeps the method name so the protobuf method can be looked up later.
          RaftConfigServiceGrpc.getInitClusterMethod = getInitClusterMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ContextNames, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "InitCluster"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ContextNames.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("InitCluster"))
              .build();
        }
      }
    }
    // Returns the local rather than rereading the field, so the caller gets exactly the instance
    // this call saw or built.
    return getInitClusterMethod;
  }

  /**
   * Cached JoinCluster descriptor, null until first use. It is the only call here whose response
   * type is UpdateLicense.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeInfo,
      io.obrelia.axonserver.grpc.internal.UpdateLicense> getJoinClusterMethod;

  /**
   * Unary call that takes NodeInfo and answers with UpdateLicense. The annotation and the builder
   * below must name the same pair of classes.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "JoinCluster",
      requestType = io.obrelia.axonserver.grpc.internal.NodeInfo.class,
      responseType = io.obrelia.axonserver.grpc.internal.UpdateLicense.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeInfo,
      io.obrelia.axonserver.grpc.internal.UpdateLicense> getJoinClusterMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeInfo, io.obrelia.axonserver.grpc.internal.UpdateLicense> getJoinClusterMethod;
    if ((getJoinClusterMethod = RaftConfigServiceGrpc.getJoinClusterMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getJoinClusterMethod = RaftConfigServiceGrpc.getJoinClusterMethod) == null) {
          // Built once under the class lock with NodeInfo and UpdateLicense marshallers. Stubs,
          // bindService and getServiceDescriptor all read this same instance afterwards.
          RaftConfigServiceGrpc.getJoinClusterMethod = getJoinClusterMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.NodeInfo, io.obrelia.axonserver.grpc.internal.UpdateLicense>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "JoinCluster"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("JoinCluster"))
              .build();
        }
      }
    }
    return getJoinClusterMethod;
  }

  /**
   * Cached DeleteNode descriptor. Its request is a NodeName and its reply an InstructionAck.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeName,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteNodeMethod;

  /**
   * Declares DeleteNode as unary with a NodeName request. The method part of the full name is the
   * key the server routes on, so it must stay identical to the literal in the builder.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteNode",
      requestType = io.obrelia.axonserver.grpc.internal.NodeName.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeName,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteNodeMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeName, io.obrelia.axonserver.grpc.InstructionAck> getDeleteNodeMethod;
    if ((getDeleteNodeMethod = RaftConfigServiceGrpc.getDeleteNodeMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getDeleteNodeMethod = RaftConfigServiceGrpc.getDeleteNodeMethod) == null) {
          // Same double-checked build as the other getters. Only the name DeleteNode, the NodeName
          // request marshaller and the supplier's method name differ.
          RaftConfigServiceGrpc.getDeleteNodeMethod = getDeleteNodeMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.NodeName, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "DeleteNode"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.NodeName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("DeleteNode"))
              .build();
        }
      }
    }
    return getDeleteNodeMethod;
  }

  /**
   * Cached CreateReplicationGroup descriptor, built on first use with a ReplicationGroup request
   * marshaller.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ReplicationGroup,
      io.obrelia.axonserver.grpc.InstructionAck> getCreateReplicationGroupMethod;

  /**
   * Unary; takes a ReplicationGroup and replies with an InstructionAck, like most calls in this
   * service.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CreateReplicationGroup",
      requestType = io.obrelia.axonserver.grpc.internal.ReplicationGroup.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ReplicationGroup,
      io.obrelia.axonserver.grpc.InstructionAck> getCreateReplicationGroupMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ReplicationGroup, io.obrelia.axonserver.grpc.InstructionAck> getCreateReplicationGroupMethod;
    if ((getCreateReplicationGroupMethod = RaftConfigServiceGrpc.getCreateReplicationGroupMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getCreateReplicationGroupMethod = RaftConfigServiceGrpc.getCreateReplicationGroupMethod) == null) {
          // Constructed only when the field is still null inside the lock. Building it twice would
          // give stubs and the server two different descriptor objects for one name.
          RaftConfigServiceGrpc.getCreateReplicationGroupMethod = getCreateReplicationGroupMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ReplicationGroup, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "CreateReplicationGroup"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ReplicationGroup.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("CreateReplicationGroup"))
              .build();
        }
      }
    }
    return getCreateReplicationGroupMethod;
  }

  /**
   * Cached AddNodeToReplicationGroup descriptor. It shares the NodeReplicationGroup request type
   * with DeleteNodeFromReplicationGroup, so only the method name tells the two calls apart on the
   * wire.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeReplicationGroup,
      io.obrelia.axonserver.grpc.InstructionAck> getAddNodeToReplicationGroupMethod;

  /**
   * Unary; NodeReplicationGroup in, InstructionAck out. Swapping its name with the delete variant
   * would silently route requests to the wrong handler, since the message types match.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "AddNodeToReplicationGroup",
      requestType = io.obrelia.axonserver.grpc.internal.NodeReplicationGroup.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeReplicationGroup,
      io.obrelia.axonserver.grpc.InstructionAck> getAddNodeToReplicationGroupMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeReplicationGroup, io.obrelia.axonserver.grpc.InstructionAck> getAddNodeToReplicationGroupMethod;
    if ((getAddNodeToReplicationGroupMethod = RaftConfigServiceGrpc.getAddNodeToReplicationGroupMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getAddNodeToReplicationGroupMethod = RaftConfigServiceGrpc.getAddNodeToReplicationGroupMethod) == null) {
          // Built with the AddNodeToReplicationGroup name. The request marshaller type is the same
          // one the delete variant uses, so both decode identically.
          RaftConfigServiceGrpc.getAddNodeToReplicationGroupMethod = getAddNodeToReplicationGroupMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.NodeReplicationGroup, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "AddNodeToReplicationGroup"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.NodeReplicationGroup.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("AddNodeToReplicationGroup"))
              .build();
        }
      }
    }
    return getAddNodeToReplicationGroupMethod;
  }

  /**
   * Cached DeleteNodeFromReplicationGroup descriptor; same message types as the add variant above,
   * different full name.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeReplicationGroup,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteNodeFromReplicationGroupMethod;

  /**
   * Declared unary with a NodeReplicationGroup request. The name literal here and in the builder
   * is what the server matches to METHODID_DELETE_NODE_FROM_REPLICATION_GROUP through bindService.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteNodeFromReplicationGroup",
      requestType = io.obrelia.axonserver.grpc.internal.NodeReplicationGroup.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeReplicationGroup,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteNodeFromReplicationGroupMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.NodeReplicationGroup, io.obrelia.axonserver.grpc.InstructionAck> getDeleteNodeFromReplicationGroupMethod;
    if ((getDeleteNodeFromReplicationGroupMethod = RaftConfigServiceGrpc.getDeleteNodeFromReplicationGroupMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getDeleteNodeFromReplicationGroupMethod = RaftConfigServiceGrpc.getDeleteNodeFromReplicationGroupMethod) == null) {
          // Double-checked build for the delete variant. Its supplier is created with the matching
          // method name, so schema lookup resolves this call rather than the add call.
          RaftConfigServiceGrpc.getDeleteNodeFromReplicationGroupMethod = getDeleteNodeFromReplicationGroupMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.NodeReplicationGroup, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "DeleteNodeFromReplicationGroup"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.NodeReplicationGroup.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("DeleteNodeFromReplicationGroup"))
              .build();
        }
      }
    }
    return getDeleteNodeFromReplicationGroupMethod;
  }

  /**
   * Cached DeleteReplicationGroup descriptor, whose request is a dedicated
   * DeleteReplicationGroupRequest message rather than the ReplicationGroup used for creation.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteReplicationGroupMethod;

  /**
   * Unary; DeleteReplicationGroupRequest in, InstructionAck out.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteReplicationGroup",
      requestType = io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteReplicationGroupMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest, io.obrelia.axonserver.grpc.InstructionAck> getDeleteReplicationGroupMethod;
    if ((getDeleteReplicationGroupMethod = RaftConfigServiceGrpc.getDeleteReplicationGroupMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getDeleteReplicationGroupMethod = RaftConfigServiceGrpc.getDeleteReplicationGroupMethod) == null) {
          // Built once with the DeleteReplicationGroupRequest marshaller and published through the
          // volatile field.
          RaftConfigServiceGrpc.getDeleteReplicationGroupMethod = getDeleteReplicationGroupMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "DeleteReplicationGroup"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("DeleteReplicationGroup"))
              .build();
        }
      }
    }
    return getDeleteReplicationGroupMethod;
  }

  /**
   * Cached CreateContext descriptor; its request type is ReplicationGroupContext.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ReplicationGroupContext,
      io.obrelia.axonserver.grpc.InstructionAck> getCreateContextMethod;

  /**
   * Unary; takes a ReplicationGroupContext and replies with an InstructionAck.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CreateContext",
      requestType = io.obrelia.axonserver.grpc.internal.ReplicationGroupContext.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ReplicationGroupContext,
      io.obrelia.axonserver.grpc.InstructionAck> getCreateContextMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ReplicationGroupContext, io.obrelia.axonserver.grpc.InstructionAck> getCreateContextMethod;
    if ((getCreateContextMethod = RaftConfigServiceGrpc.getCreateContextMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getCreateContextMethod = RaftConfigServiceGrpc.getCreateContextMethod) == null) {
          // Same lazy build; the CreateContext name and ReplicationGroupContext marshaller are the
          // only differences from its neighbours.
          RaftConfigServiceGrpc.getCreateContextMethod = getCreateContextMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ReplicationGroupContext, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "CreateContext"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ReplicationGroupContext.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("CreateContext"))
              .build();
        }
      }
    }
    return getCreateContextMethod;
  }

  /**
   * Cached UpdateContext descriptor, taking a ContextUpdate message.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextUpdate,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdateContextMethod;

  /**
   * Unary; ContextUpdate in, InstructionAck out.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdateContext",
      requestType = io.obrelia.axonserver.grpc.internal.ContextUpdate.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextUpdate,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdateContextMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextUpdate, io.obrelia.axonserver.grpc.InstructionAck> getUpdateContextMethod;
    if ((getUpdateContextMethod = RaftConfigServiceGrpc.getUpdateContextMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getUpdateContextMethod = RaftConfigServiceGrpc.getUpdateContextMethod) == null) {
          // Built under the class lock with the ContextUpdate request marshaller.
          RaftConfigServiceGrpc.getUpdateContextMethod = getUpdateContextMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ContextUpdate, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "UpdateContext"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ContextUpdate.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("UpdateContext"))
              .build();
        }
      }
    }
    return getUpdateContextMethod;
  }

  /**
   * Cached DeleteContext descriptor, taking a DeleteContextRequest.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.DeleteContextRequest,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteContextMethod;

  /**
   * Unary; DeleteContextRequest in, InstructionAck out.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteContext",
      requestType = io.obrelia.axonserver.grpc.internal.DeleteContextRequest.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.DeleteContextRequest,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteContextMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.DeleteContextRequest, io.obrelia.axonserver.grpc.InstructionAck> getDeleteContextMethod;
    if ((getDeleteContextMethod = RaftConfigServiceGrpc.getDeleteContextMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getDeleteContextMethod = RaftConfigServiceGrpc.getDeleteContextMethod) == null) {
          // Double-checked build for DeleteContext, published through the volatile field once
          // complete.
          RaftConfigServiceGrpc.getDeleteContextMethod = getDeleteContextMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.DeleteContextRequest, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "DeleteContext"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.DeleteContextRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("DeleteContext"))
              .build();
        }
      }
    }
    return getDeleteContextMethod;
  }

  /**
   * Cached PurgeContext descriptor. Its request is the single ContextName, whereas InitCluster
   * takes the plural ContextNames.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName,
      io.obrelia.axonserver.grpc.InstructionAck> getPurgeContextMethod;

  /**
   * Unary; ContextName in, InstructionAck out.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "PurgeContext",
      requestType = io.obrelia.axonserver.grpc.internal.ContextName.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName,
      io.obrelia.axonserver.grpc.InstructionAck> getPurgeContextMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ContextName, io.obrelia.axonserver.grpc.InstructionAck> getPurgeContextMethod;
    if ((getPurgeContextMethod = RaftConfigServiceGrpc.getPurgeContextMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getPurgeContextMethod = RaftConfigServiceGrpc.getPurgeContextMethod) == null) {
          // Built once with the ContextName marshaller; later calls return the cached instance
          // without locking.
          RaftConfigServiceGrpc.getPurgeContextMethod = getPurgeContextMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ContextName, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "PurgeContext"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ContextName.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("PurgeContext"))
              .build();
        }
      }
    }
    return getPurgeContextMethod;
  }

  /**
   * Cached UpdateApplication descriptor. Request and response are both Application, so one message
   * class serves both marshallers.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application,
      io.obrelia.axonserver.grpc.internal.Application> getUpdateApplicationMethod;

  /**
   * Unary call whose reply is an Application rather than an acknowledgement.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdateApplication",
      requestType = io.obrelia.axonserver.grpc.internal.Application.class,
      responseType = io.obrelia.axonserver.grpc.internal.Application.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application,
      io.obrelia.axonserver.grpc.internal.Application> getUpdateApplicationMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application, io.obrelia.axonserver.grpc.internal.Application> getUpdateApplicationMethod;
    if ((getUpdateApplicationMethod = RaftConfigServiceGrpc.getUpdateApplicationMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getUpdateApplicationMethod = RaftConfigServiceGrpc.getUpdateApplicationMethod) == null) {
          // Both marshallers come from Application's default instance. The descriptor still
          // carries two marshaller slots, so a change to either side's type must touch both.
          RaftConfigServiceGrpc.getUpdateApplicationMethod = getUpdateApplicationMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.Application, io.obrelia.axonserver.grpc.internal.Application>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "UpdateApplication"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.Application.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.Application.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("UpdateApplication"))
              .build();
        }
      }
    }
    return getUpdateApplicationMethod;
  }

  /**
   * Cached DeleteApplication descriptor: an Application request answered with an InstructionAck.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteApplicationMethod;

  /**
   * Unary; Application in, InstructionAck out. It shares its request type with UpdateApplication
   * and RefreshToken.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteApplication",
      requestType = io.obrelia.axonserver.grpc.internal.Application.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteApplicationMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application, io.obrelia.axonserver.grpc.InstructionAck> getDeleteApplicationMethod;
    if ((getDeleteApplicationMethod = RaftConfigServiceGrpc.getDeleteApplicationMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getDeleteApplicationMethod = RaftConfigServiceGrpc.getDeleteApplicationMethod) == null) {
          // Built lazily with the DeleteApplication name; the name alone separates it from the
          // other Application-taking calls.
          RaftConfigServiceGrpc.getDeleteApplicationMethod = getDeleteApplicationMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.Application, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "DeleteApplication"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.Application.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("DeleteApplication"))
              .build();
        }
      }
    }
    return getDeleteApplicationMethod;
  }

  /**
   * Cached RefreshToken descriptor. Its type pair, Application to Application, is identical to
   * UpdateApplication, so the two differ only by name.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application,
      io.obrelia.axonserver.grpc.internal.Application> getRefreshTokenMethod;

  /**
   * Unary; takes and returns an Application.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "RefreshToken",
      requestType = io.obrelia.axonserver.grpc.internal.Application.class,
      responseType = io.obrelia.axonserver.grpc.internal.Application.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application,
      io.obrelia.axonserver.grpc.internal.Application> getRefreshTokenMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Application, io.obrelia.axonserver.grpc.internal.Application> getRefreshTokenMethod;
    if ((getRefreshTokenMethod = RaftConfigServiceGrpc.getRefreshTokenMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getRefreshTokenMethod = RaftConfigServiceGrpc.getRefreshTokenMethod) == null) {
          // Built once under the lock with Application marshallers on both sides and the
          // RefreshToken name.
          RaftConfigServiceGrpc.getRefreshTokenMethod = getRefreshTokenMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.Application, io.obrelia.axonserver.grpc.internal.Application>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "RefreshToken"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.Application.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.Application.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("RefreshToken"))
              .build();
        }
      }
    }
    return getRefreshTokenMethod;
  }

  /**
   * Cached UpdateUser descriptor, taking a User message.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.User,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdateUserMethod;

  /**
   * Unary; User in, InstructionAck out. DeleteUser uses the same pair.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdateUser",
      requestType = io.obrelia.axonserver.grpc.internal.User.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.User,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdateUserMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.User, io.obrelia.axonserver.grpc.InstructionAck> getUpdateUserMethod;
    if ((getUpdateUserMethod = RaftConfigServiceGrpc.getUpdateUserMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getUpdateUserMethod = RaftConfigServiceGrpc.getUpdateUserMethod) == null) {
          // Lazy build for UpdateUser; the name is all that separates it from DeleteUser.
          RaftConfigServiceGrpc.getUpdateUserMethod = getUpdateUserMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.User, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "UpdateUser"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.User.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("UpdateUser"))
              .build();
        }
      }
    }
    return getUpdateUserMethod;
  }

  /**
   * Cached DeleteUser descriptor, same message types as UpdateUser.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.User,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteUserMethod;

  /**
   * Unary; User in, InstructionAck out.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteUser",
      requestType = io.obrelia.axonserver.grpc.internal.User.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.User,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteUserMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.User, io.obrelia.axonserver.grpc.InstructionAck> getDeleteUserMethod;
    if ((getDeleteUserMethod = RaftConfigServiceGrpc.getDeleteUserMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getDeleteUserMethod = RaftConfigServiceGrpc.getDeleteUserMethod) == null) {
          // Built under the class lock with the DeleteUser name and the User request marshaller.
          RaftConfigServiceGrpc.getDeleteUserMethod = getDeleteUserMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.User, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "DeleteUser"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.User.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("DeleteUser"))
              .build();
        }
      }
    }
    return getDeleteUserMethod;
  }

  /**
   * Cached UpdateProcessorLBStrategy descriptor, taking a ProcessorLBStrategy message.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdateProcessorLBStrategyMethod;

  /**
   * Unary; ProcessorLBStrategy in, InstructionAck out. DeleteProcessorLBStrategy uses the same
   * pair.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdateProcessorLBStrategy",
      requestType = io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdateProcessorLBStrategyMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy, io.obrelia.axonserver.grpc.InstructionAck> getUpdateProcessorLBStrategyMethod;
    if ((getUpdateProcessorLBStrategyMethod = RaftConfigServiceGrpc.getUpdateProcessorLBStrategyMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getUpdateProcessorLBStrategyMethod = RaftConfigServiceGrpc.getUpdateProcessorLBStrategyMethod) == null) {
          // Double-checked build with the UpdateProcessorLBStrategy name.
          RaftConfigServiceGrpc.getUpdateProcessorLBStrategyMethod = getUpdateProcessorLBStrategyMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "UpdateProcessorLBStrategy"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("UpdateProcessorLBStrategy"))
              .build();
        }
      }
    }
    return getUpdateProcessorLBStrategyMethod;
  }

  /**
   * Cached DeleteProcessorLBStrategy descriptor; same types as the update call, different name.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteProcessorLBStrategyMethod;

  /**
   * Unary; ProcessorLBStrategy in, InstructionAck out.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteProcessorLBStrategy",
      requestType = io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy,
      io.obrelia.axonserver.grpc.InstructionAck> getDeleteProcessorLBStrategyMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy, io.obrelia.axonserver.grpc.InstructionAck> getDeleteProcessorLBStrategyMethod;
    if ((getDeleteProcessorLBStrategyMethod = RaftConfigServiceGrpc.getDeleteProcessorLBStrategyMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getDeleteProcessorLBStrategyMethod = RaftConfigServiceGrpc.getDeleteProcessorLBStrategyMethod) == null) {
          // Built once under the lock; published through the volatile field.
          RaftConfigServiceGrpc.getDeleteProcessorLBStrategyMethod = getDeleteProcessorLBStrategyMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "DeleteProcessorLBStrategy"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("DeleteProcessorLBStrategy"))
              .build();
        }
      }
    }
    return getDeleteProcessorLBStrategyMethod;
  }

  /**
   * Cached UpdatePluginConfigurationForContext descriptor, taking a PluginConfigurationForContext
   * message.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdatePluginConfigurationForContextMethod;

  /**
   * Unary; PluginConfigurationForContext in, InstructionAck out.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdatePluginConfigurationForContext",
      requestType = io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdatePluginConfigurationForContextMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext, io.obrelia.axonserver.grpc.InstructionAck> getUpdatePluginConfigurationForContextMethod;
    if ((getUpdatePluginConfigurationForContextMethod = RaftConfigServiceGrpc.getUpdatePluginConfigurationForContextMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getUpdatePluginConfigurationForContextMethod = RaftConfigServiceGrpc.getUpdatePluginConfigurationForContextMethod) == null) {
          // Lazy build with the PluginConfigurationForContext request marshaller.
          RaftConfigServiceGrpc.getUpdatePluginConfigurationForContextMethod = getUpdatePluginConfigurationForContextMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "UpdatePluginConfigurationForContext"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("UpdatePluginConfigurationForContext"))
              .build();
        }
      }
    }
    return getUpdatePluginConfigurationForContextMethod;
  }

  /**
   * Cached UpdatePluginStatusForContext descriptor, taking a PluginStatusForContext message.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PluginStatusForContext,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdatePluginStatusForContextMethod;

  /**
   * Unary; PluginStatusForContext in, InstructionAck out.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdatePluginStatusForContext",
      requestType = io.obrelia.axonserver.grpc.internal.PluginStatusForContext.class,
      responseType = io.obrelia.axonserver.grpc.InstructionAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PluginStatusForContext,
      io.obrelia.axonserver.grpc.InstructionAck> getUpdatePluginStatusForContextMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.PluginStatusForContext, io.obrelia.axonserver.grpc.InstructionAck> getUpdatePluginStatusForContextMethod;
    if ((getUpdatePluginStatusForContextMethod = RaftConfigServiceGrpc.getUpdatePluginStatusForContextMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getUpdatePluginStatusForContextMethod = RaftConfigServiceGrpc.getUpdatePluginStatusForContextMethod) == null) {
          // Built once with the PluginStatusForContext marshaller and the matching supplier name.
          RaftConfigServiceGrpc.getUpdatePluginStatusForContextMethod = getUpdatePluginStatusForContextMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.PluginStatusForContext, io.obrelia.axonserver.grpc.InstructionAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "UpdatePluginStatusForContext"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.PluginStatusForContext.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.InstructionAck.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("UpdatePluginStatusForContext"))
              .build();
        }
      }
    }
    return getUpdatePluginStatusForContextMethod;
  }

  /**
   * Cached GetPlugin descriptor. It is the one call in this service where the server may send many
   * responses, here FileChunk messages.
   */
  private static volatile io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Plugin,
      io.obrelia.axonserver.grpc.internal.FileChunk> getGetPluginMethod;

  /**
   * Declared SERVER_STREAMING: one Plugin request, then a stream of FileChunk replies. This kind
   * decides which ClientCalls and ServerCalls helpers may drive the call.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetPlugin",
      requestType = io.obrelia.axonserver.grpc.internal.Plugin.class,
      responseType = io.obrelia.axonserver.grpc.internal.FileChunk.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Plugin,
      io.obrelia.axonserver.grpc.internal.FileChunk> getGetPluginMethod() {
    io.grpc.MethodDescriptor<io.obrelia.axonserver.grpc.internal.Plugin, io.obrelia.axonserver.grpc.internal.FileChunk> getGetPluginMethod;
    if ((getGetPluginMethod = RaftConfigServiceGrpc.getGetPluginMethod) == null) {
      synchronized (RaftConfigServiceGrpc.class) {
        if ((getGetPluginMethod = RaftConfigServiceGrpc.getGetPluginMethod) == null) {
          // The SERVER_STREAMING type set here must agree with bindService registering
          // asyncServerStreamingCall and with the stubs using the streaming helpers; the three are
          // paired by hand.
          RaftConfigServiceGrpc.getGetPluginMethod = getGetPluginMethod = 
              io.grpc.MethodDescriptor.<io.obrelia.axonserver.grpc.internal.Plugin, io.obrelia.axonserver.grpc.internal.FileChunk>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(
                  "io.obrelia.axonserver.grpc.internal.RaftConfigService", "GetPlugin"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.Plugin.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.obrelia.axonserver.grpc.internal.FileChunk.getDefaultInstance()))
              .setSchemaDescriptor(new RaftConfigServiceMethodDescriptorSupplier("GetPlugin"))
              .build();
        }
      }
    }
    // Same return of the local as the unary getters; the streaming kind only changes how callers
    // use the descriptor.
    return getGetPluginMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RaftConfigServiceStub newStub(io.grpc.Channel channel) {
    // Each call wraps the given channel in a fresh stub with default call options. Options such as
    // deadlines are added by the with methods, which return new stubs through build.
    return new RaftConfigServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RaftConfigServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Blocking calls hold the calling thread until a reply or an error arrives. A deadline set on
    // the returned stub bounds that wait.
    return new RaftConfigServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RaftConfigServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Only the unary calls appear on this stub, because a future carries one value; GetPlugin,
    // which streams, must go through the async or blocking stub.
    return new RaftConfigServiceFutureStub(channel);
  }

  /**
   * Server-side base. A subclass overrides the calls it serves and hands an instance to a gRPC
   * server, which calls bindService. Any call left without an override answers with UNIMPLEMENTED
   * status.
   */
  public static abstract class RaftConfigServiceImplBase implements io.grpc.BindableService {

    /**
     * The default body fails the call with UNIMPLEMENTED status for InitCluster. An override must
     * end responseObserver with onNext then onCompleted, or with onError, or the client waits
     * until its deadline.
     */
    public void initCluster(io.obrelia.axonserver.grpc.internal.ContextNames request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getInitClusterMethod(), responseObserver);
    }

    /**
     * An override replies with an UpdateLicense rather than an acknowledgement.
     */
    public void joinCluster(io.obrelia.axonserver.grpc.internal.NodeInfo request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.UpdateLicense> responseObserver) {
      asyncUnimplementedUnaryCall(getJoinClusterMethod(), responseObserver);
    }

    /**
     * Default rejects DeleteNode; override to handle the NodeName request.
     */
    public void deleteNode(io.obrelia.axonserver.grpc.internal.NodeName request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteNodeMethod(), responseObserver);
    }

    /**
     * Default rejects CreateReplicationGroup with UNIMPLEMENTED.
     */
    public void createReplicationGroup(io.obrelia.axonserver.grpc.internal.ReplicationGroup request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getCreateReplicationGroupMethod(), responseObserver);
    }

    /**
     * Override to serve AddNodeToReplicationGroup; the request type matches
     * deleteNodeFromReplicationGroup, but MethodHandlers routes each by its own ID.
     */
    public void addNodeToReplicationGroup(io.obrelia.axonserver.grpc.internal.NodeReplicationGroup request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getAddNodeToReplicationGroupMethod(), responseObserver);
    }

    /**
     * Default rejects DeleteNodeFromReplicationGroup with UNIMPLEMENTED.
     */
    public void deleteNodeFromReplicationGroup(io.obrelia.axonserver.grpc.internal.NodeReplicationGroup request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteNodeFromReplicationGroupMethod(), responseObserver);
    }

    /**
     * Default rejects DeleteReplicationGroup; an override receives the dedicated request message.
     */
    public void deleteReplicationGroup(io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteReplicationGroupMethod(), responseObserver);
    }

    /**
     * Default rejects CreateContext with UNIMPLEMENTED.
     */
    public void createContext(io.obrelia.axonserver.grpc.internal.ReplicationGroupContext request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getCreateContextMethod(), responseObserver);
    }

    /**
     * Default rejects UpdateContext with UNIMPLEMENTED.
     */
    public void updateContext(io.obrelia.axonserver.grpc.internal.ContextUpdate request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateContextMethod(), responseObserver);
    }

    /**
     * Default rejects DeleteContext with UNIMPLEMENTED.
     */
    public void deleteContext(io.obrelia.axonserver.grpc.internal.DeleteContextRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteContextMethod(), responseObserver);
    }

    /**
     * Default rejects PurgeContext with UNIMPLEMENTED.
     */
    public void purgeContext(io.obrelia.axonserver.grpc.internal.ContextName request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getPurgeContextMethod(), responseObserver);
    }

    /**
     * An override answers with an Application message, not an InstructionAck.
     */
    public void updateApplication(io.obrelia.axonserver.grpc.internal.Application request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.Application> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateApplicationMethod(), responseObserver);
    }

    /**
     * Default rejects DeleteApplication with UNIMPLEMENTED.
     */
    public void deleteApplication(io.obrelia.axonserver.grpc.internal.Application request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteApplicationMethod(), responseObserver);
    }

    /**
     * Like updateApplication, an override replies with an Application.
     */
    public void refreshToken(io.obrelia.axonserver.grpc.internal.Application request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.Application> responseObserver) {
      asyncUnimplementedUnaryCall(getRefreshTokenMethod(), responseObserver);
    }

    /**
     * Default rejects UpdateUser with UNIMPLEMENTED.
     */
    public void updateUser(io.obrelia.axonserver.grpc.internal.User request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateUserMethod(), responseObserver);
    }

    /**
     * Default rejects DeleteUser with UNIMPLEMENTED.
     */
    public void deleteUser(io.obrelia.axonserver.grpc.internal.User request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteUserMethod(), responseObserver);
    }

    /**
     * Default rejects UpdateProcessorLBStrategy with UNIMPLEMENTED.
     */
    public void updateProcessorLBStrategy(io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdateProcessorLBStrategyMethod(), responseObserver);
    }

    /**
     * Default rejects DeleteProcessorLBStrategy with UNIMPLEMENTED.
     */
    public void deleteProcessorLBStrategy(io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getDeleteProcessorLBStrategyMethod(), responseObserver);
    }

    /**
     * Default rejects UpdatePluginConfigurationForContext with UNIMPLEMENTED.
     */
    public void updatePluginConfigurationForContext(io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdatePluginConfigurationForContextMethod(), responseObserver);
    }

    /**
     * Default rejects UpdatePluginStatusForContext with UNIMPLEMENTED.
     */
    public void updatePluginStatusForContext(io.obrelia.axonserver.grpc.internal.PluginStatusForContext request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnimplementedUnaryCall(getUpdatePluginStatusForContextMethod(), responseObserver);
    }

    /**
     * The same UNIMPLEMENTED helper serves this streaming call, since it only ends the observer
     * with an error. An override may call onNext once per FileChunk before onCompleted.
     */
    public void getPlugin(io.obrelia.axonserver.grpc.internal.Plugin request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.FileChunk> responseObserver) {
      asyncUnimplementedUnaryCall(getGetPluginMethod(), responseObserver);
    }

    /**
     * Final, so a subclass cannot change which calls are registered or how they are paired with
     * handlers. Each addMethod pairs a descriptor with a MethodHandlers carrying the ID that
     * selects the matching branch in invoke.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // Starts from the shared service descriptor, so the server definition lists the same
      // twenty-one methods. A descriptor paired with the wrong METHODID would reach invoke with a
      // request of another type and fail at the cast.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getInitClusterMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.ContextNames,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_INIT_CLUSTER)))
          .addMethod(
            getJoinClusterMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.NodeInfo,
                io.obrelia.axonserver.grpc.internal.UpdateLicense>(
                  this, METHODID_JOIN_CLUSTER)))
          .addMethod(
            getDeleteNodeMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.NodeName,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_NODE)))
          .addMethod(
            getCreateReplicationGroupMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.ReplicationGroup,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_CREATE_REPLICATION_GROUP)))
          .addMethod(
            getAddNodeToReplicationGroupMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.NodeReplicationGroup,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_ADD_NODE_TO_REPLICATION_GROUP)))
          .addMethod(
            getDeleteNodeFromReplicationGroupMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.NodeReplicationGroup,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_NODE_FROM_REPLICATION_GROUP)))
          .addMethod(
            getDeleteReplicationGroupMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_REPLICATION_GROUP)))
          .addMethod(
            getCreateContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.ReplicationGroupContext,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_CREATE_CONTEXT)))
          .addMethod(
            getUpdateContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.ContextUpdate,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_CONTEXT)))
          .addMethod(
            getDeleteContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.DeleteContextRequest,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_CONTEXT)))
          .addMethod(
            getPurgeContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.ContextName,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_PURGE_CONTEXT)))
          .addMethod(
            getUpdateApplicationMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.Application,
                io.obrelia.axonserver.grpc.internal.Application>(
                  this, METHODID_UPDATE_APPLICATION)))
          .addMethod(
            getDeleteApplicationMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.Application,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_APPLICATION)))
          .addMethod(
            getRefreshTokenMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.Application,
                io.obrelia.axonserver.grpc.internal.Application>(
                  this, METHODID_REFRESH_TOKEN)))
          .addMethod(
            getUpdateUserMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.User,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_USER)))
          .addMethod(
            getDeleteUserMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.User,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_USER)))
          .addMethod(
            getUpdateProcessorLBStrategyMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_PROCESSOR_LBSTRATEGY)))
          .addMethod(
            getDeleteProcessorLBStrategyMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_DELETE_PROCESSOR_LBSTRATEGY)))
          .addMethod(
            getUpdatePluginConfigurationForContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_PLUGIN_CONFIGURATION_FOR_CONTEXT)))
          .addMethod(
            getUpdatePluginStatusForContextMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.PluginStatusForContext,
                io.obrelia.axonserver.grpc.InstructionAck>(
                  this, METHODID_UPDATE_PLUGIN_STATUS_FOR_CONTEXT)))
          .addMethod(
            getGetPluginMethod(),
            asyncServerStreamingCall(
              new MethodHandlers<
                io.obrelia.axonserver.grpc.internal.Plugin,
                io.obrelia.axonserver.grpc.internal.FileChunk>(
                  this, METHODID_GET_PLUGIN)))
          .build();
    }
  }

  /**
   * Async client stub. Each method opens a new ClientCall on the channel with this stub's call
   * options and delivers the reply to the supplied observer, so the caller's thread does not wait.
   */
  public static final class RaftConfigServiceStub extends io.grpc.stub.AbstractStub<RaftConfigServiceStub> {
    /**
     * Private, so only newStub and build create instances; the stub starts with default call
     * options.
     */
    private RaftConfigServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used by build to carry changed call options into a new stub over the same channel.
     */
    private RaftConfigServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever a with method changes options; returning the same subclass
     * keeps those derived stubs usable as RaftConfigServiceStub.
     */
    @java.lang.Override
    protected RaftConfigServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // A new stub each time, so the original keeps its options; stubs are never changed in place.
      return new RaftConfigServiceStub(channel, callOptions);
    }

    /**
     * getCallOptions supplies any deadline or credentials set on this stub. asyncUnaryCall sends
     * the single request and later calls onNext and onCompleted on the observer, or onError with
     * the failing status.
     */
    public void initCluster(io.obrelia.axonserver.grpc.internal.ContextNames request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getInitClusterMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Replies through the observer with an UpdateLicense.
     */
    public void joinCluster(io.obrelia.axonserver.grpc.internal.NodeInfo request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.UpdateLicense> responseObserver) {
      // Each call builds a fresh ClientCall; ClientCall objects are single use, so none is reused
      // across requests.
      asyncUnaryCall(
          getChannel().newCall(getJoinClusterMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends a NodeName; the acknowledgement or error arrives on the observer.
     */
    public void deleteNode(io.obrelia.axonserver.grpc.internal.NodeName request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteNodeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async CreateReplicationGroup call; returns at once.
     */
    public void createReplicationGroup(io.obrelia.axonserver.grpc.internal.ReplicationGroup request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getCreateReplicationGroupMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async AddNodeToReplicationGroup call with a NodeReplicationGroup request.
     */
    public void addNodeToReplicationGroup(io.obrelia.axonserver.grpc.internal.NodeReplicationGroup request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getAddNodeToReplicationGroupMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Same request type as addNodeToReplicationGroup; the descriptor chosen here decides which
     * server method runs.
     */
    public void deleteNodeFromReplicationGroup(io.obrelia.axonserver.grpc.internal.NodeReplicationGroup request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteNodeFromReplicationGroupMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async DeleteReplicationGroup call.
     */
    public void deleteReplicationGroup(io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteReplicationGroupMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async CreateContext call with a ReplicationGroupContext.
     */
    public void createContext(io.obrelia.axonserver.grpc.internal.ReplicationGroupContext request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getCreateContextMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async UpdateContext call with a ContextUpdate.
     */
    public void updateContext(io.obrelia.axonserver.grpc.internal.ContextUpdate request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateContextMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async DeleteContext call.
     */
    public void deleteContext(io.obrelia.axonserver.grpc.internal.DeleteContextRequest request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteContextMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async PurgeContext call with a single ContextName.
     */
    public void purgeContext(io.obrelia.axonserver.grpc.internal.ContextName request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getPurgeContextMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Observer receives the Application the server returns.
     */
    public void updateApplication(io.obrelia.axonserver.grpc.internal.Application request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.Application> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateApplicationMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async DeleteApplication call; reply is an InstructionAck.
     */
    public void deleteApplication(io.obrelia.axonserver.grpc.internal.Application request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteApplicationMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Observer receives the Application the server returns for RefreshToken.
     */
    public void refreshToken(io.obrelia.axonserver.grpc.internal.Application request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.Application> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getRefreshTokenMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async UpdateUser call.
     */
    public void updateUser(io.obrelia.axonserver.grpc.internal.User request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateUserMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async DeleteUser call.
     */
    public void deleteUser(io.obrelia.axonserver.grpc.internal.User request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteUserMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async UpdateProcessorLBStrategy call.
     */
    public void updateProcessorLBStrategy(io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdateProcessorLBStrategyMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async DeleteProcessorLBStrategy call.
     */
    public void deleteProcessorLBStrategy(io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getDeleteProcessorLBStrategyMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async UpdatePluginConfigurationForContext call.
     */
    public void updatePluginConfigurationForContext(io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdatePluginConfigurationForContextMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async UpdatePluginStatusForContext call.
     */
    public void updatePluginStatusForContext(io.obrelia.axonserver.grpc.internal.PluginStatusForContext request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getUpdatePluginStatusForContextMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Streaming reply: the observer's onNext may run once per FileChunk, then onCompleted once the
     * server finishes, or onError if the call fails part way.
     */
    public void getPlugin(io.obrelia.axonserver.grpc.internal.Plugin request,
        io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.FileChunk> responseObserver) {
      // asyncServerStreamingCall matches the SERVER_STREAMING kind of this descriptor; a unary
      // helper would expect exactly one reply.
      asyncServerStreamingCall(
          getChannel().newCall(getGetPluginMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub. Unary methods return the reply directly and throw a
   * StatusRuntimeException carrying the failing status; GetPlugin returns an iterator over the
   * stream.
   */
  public static final class RaftConfigServiceBlockingStub extends io.grpc.stub.AbstractStub<RaftConfigServiceBlockingStub> {
    /**
     * Private; created only through newBlockingStub and build.
     */
    private RaftConfigServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Carries changed call options, for example a deadline, into a new blocking stub.
     */
    private RaftConfigServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a blocking stub so options changed through the with methods keep this stub's type.
     */
    @java.lang.Override
    protected RaftConfigServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RaftConfigServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the acknowledgement arrives or the call fails; failures surface as an exception
     * rather than a return value.
     */
    public io.obrelia.axonserver.grpc.InstructionAck initCluster(io.obrelia.axonserver.grpc.internal.ContextNames request) {
      return blockingUnaryCall(
          getChannel(), getInitClusterMethod(), getCallOptions(), request);
    }

    /**
     * Returns the UpdateLicense from the server, blocking until it arrives.
     */
    public io.obrelia.axonserver.grpc.internal.UpdateLicense joinCluster(io.obrelia.axonserver.grpc.internal.NodeInfo request) {
      return blockingUnaryCall(
          getChannel(), getJoinClusterMethod(), getCallOptions(), request);
    }

    /**
     * Blocking DeleteNode call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck deleteNode(io.obrelia.axonserver.grpc.internal.NodeName request) {
      return blockingUnaryCall(
          getChannel(), getDeleteNodeMethod(), getCallOptions(), request);
    }

    /**
     * Blocking CreateReplicationGroup call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck createReplicationGroup(io.obrelia.axonserver.grpc.internal.ReplicationGroup request) {
      return blockingUnaryCall(
          getChannel(), getCreateReplicationGroupMethod(), getCallOptions(), request);
    }

    /**
     * Blocking AddNodeToReplicationGroup call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck addNodeToReplicationGroup(io.obrelia.axonserver.grpc.internal.NodeReplicationGroup request) {
      return blockingUnaryCall(
          getChannel(), getAddNodeToReplicationGroupMethod(), getCallOptions(), request);
    }

    /**
     * Blocking DeleteNodeFromReplicationGroup call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck deleteNodeFromReplicationGroup(io.obrelia.axonserver.grpc.internal.NodeReplicationGroup request) {
      return blockingUnaryCall(
          getChannel(), getDeleteNodeFromReplicationGroupMethod(), getCallOptions(), request);
    }

    /**
     * Blocking DeleteReplicationGroup call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck deleteReplicationGroup(io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest request) {
      return blockingUnaryCall(
          getChannel(), getDeleteReplicationGroupMethod(), getCallOptions(), request);
    }

    /**
     * Blocking CreateContext call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck createContext(io.obrelia.axonserver.grpc.internal.ReplicationGroupContext request) {
      return blockingUnaryCall(
          getChannel(), getCreateContextMethod(), getCallOptions(), request);
    }

    /**
     * Blocking UpdateContext call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck updateContext(io.obrelia.axonserver.grpc.internal.ContextUpdate request) {
      return blockingUnaryCall(
          getChannel(), getUpdateContextMethod(), getCallOptions(), request);
    }

    /**
     * Blocking DeleteContext call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck deleteContext(io.obrelia.axonserver.grpc.internal.DeleteContextRequest request) {
      return blockingUnaryCall(
          getChannel(), getDeleteContextMethod(), getCallOptions(), request);
    }

    /**
     * Blocking PurgeContext call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck purgeContext(io.obrelia.axonserver.grpc.internal.ContextName request) {
      return blockingUnaryCall(
          getChannel(), getPurgeContextMethod(), getCallOptions(), request);
    }

    /**
     * Returns the Application the server sends back.
     */
    public io.obrelia.axonserver.grpc.internal.Application updateApplication(io.obrelia.axonserver.grpc.internal.Application request) {
      return blockingUnaryCall(
          getChannel(), getUpdateApplicationMethod(), getCallOptions(), request);
    }

    /**
     * Blocking DeleteApplication call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck deleteApplication(io.obrelia.axonserver.grpc.internal.Application request) {
      return blockingUnaryCall(
          getChannel(), getDeleteApplicationMethod(), getCallOptions(), request);
    }

    /**
     * Returns the Application the server sends back for RefreshToken.
     */
    public io.obrelia.axonserver.grpc.internal.Application refreshToken(io.obrelia.axonserver.grpc.internal.Application request) {
      return blockingUnaryCall(
          getChannel(), getRefreshTokenMethod(), getCallOptions(), request);
    }

    /**
     * Blocking UpdateUser call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck updateUser(io.obrelia.axonserver.grpc.internal.User request) {
      return blockingUnaryCall(
          getChannel(), getUpdateUserMethod(), getCallOptions(), request);
    }

    /**
     * Blocking DeleteUser call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck deleteUser(io.obrelia.axonserver.grpc.internal.User request) {
      return blockingUnaryCall(
          getChannel(), getDeleteUserMethod(), getCallOptions(), request);
    }

    /**
     * Blocking UpdateProcessorLBStrategy call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck updateProcessorLBStrategy(io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy request) {
      return blockingUnaryCall(
          getChannel(), getUpdateProcessorLBStrategyMethod(), getCallOptions(), request);
    }

    /**
     * Blocking DeleteProcessorLBStrategy call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck deleteProcessorLBStrategy(io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy request) {
      return blockingUnaryCall(
          getChannel(), getDeleteProcessorLBStrategyMethod(), getCallOptions(), request);
    }

    /**
     * Blocking UpdatePluginConfigurationForContext call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck updatePluginConfigurationForContext(io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext request) {
      return blockingUnaryCall(
          getChannel(), getUpdatePluginConfigurationForContextMethod(), getCallOptions(), request);
    }

    /**
     * Blocking UpdatePluginStatusForContext call.
     */
    public io.obrelia.axonserver.grpc.InstructionAck updatePluginStatusForContext(io.obrelia.axonserver.grpc.internal.PluginStatusForContext request) {
      return blockingUnaryCall(
          getChannel(), getUpdatePluginStatusForContextMethod(), getCallOptions(), request);
    }

    /**
     * Returns once the call starts. Each hasNext or next blocks until the next FileChunk or the
     * end of the stream, and a failed stream throws from those methods rather than from this one.
     */
    public java.util.Iterator<io.obrelia.axonserver.grpc.internal.FileChunk> getPlugin(
        io.obrelia.axonserver.grpc.internal.Plugin request) {
      return blockingServerStreamingCall(
          getChannel(), getGetPluginMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-based client stub for the unary calls. Each method returns a Guava ListenableFuture
   * that completes with the reply or fails with the call's status.
   */
  public static final class RaftConfigServiceFutureStub extends io.grpc.stub.AbstractStub<RaftConfigServiceFutureStub> {
    /**
     * Private; created only through newFutureStub and build.
     */
    private RaftConfigServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Carries changed call options into a new future stub.
     */
    private RaftConfigServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a future stub so option changes keep this type.
     */
    @java.lang.Override
    protected RaftConfigServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RaftConfigServiceFutureStub(channel, callOptions);
    }

    /**
     * Starts the call and returns at once. Callers get the InstructionAck from the future, and
     * cancelling the future cancels the underlying call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> initCluster(
        io.obrelia.axonserver.grpc.internal.ContextNames request) {
      return futureUnaryCall(
          getChannel().newCall(getInitClusterMethod(), getCallOptions()), request);
    }

    /**
     * Future completes with the UpdateLicense.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.internal.UpdateLicense> joinCluster(
        io.obrelia.axonserver.grpc.internal.NodeInfo request) {
      return futureUnaryCall(
          getChannel().newCall(getJoinClusterMethod(), getCallOptions()), request);
    }

    /**
     * Future-based DeleteNode call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> deleteNode(
        io.obrelia.axonserver.grpc.internal.NodeName request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteNodeMethod(), getCallOptions()), request);
    }

    /**
     * Future-based CreateReplicationGroup call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> createReplicationGroup(
        io.obrelia.axonserver.grpc.internal.ReplicationGroup request) {
      return futureUnaryCall(
          getChannel().newCall(getCreateReplicationGroupMethod(), getCallOptions()), request);
    }

    /**
     * Future-based AddNodeToReplicationGroup call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> addNodeToReplicationGroup(
        io.obrelia.axonserver.grpc.internal.NodeReplicationGroup request) {
      return futureUnaryCall(
          getChannel().newCall(getAddNodeToReplicationGroupMethod(), getCallOptions()), request);
    }

    /**
     * Future-based DeleteNodeFromReplicationGroup call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> deleteNodeFromReplicationGroup(
        io.obrelia.axonserver.grpc.internal.NodeReplicationGroup request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteNodeFromReplicationGroupMethod(), getCallOptions()), request);
    }

    /**
     * Future-based DeleteReplicationGroup call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> deleteReplicationGroup(
        io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteReplicationGroupMethod(), getCallOptions()), request);
    }

    /**
     * Future-based CreateContext call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> createContext(
        io.obrelia.axonserver.grpc.internal.ReplicationGroupContext request) {
      return futureUnaryCall(
          getChannel().newCall(getCreateContextMethod(), getCallOptions()), request);
    }

    /**
     * Future-based UpdateContext call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> updateContext(
        io.obrelia.axonserver.grpc.internal.ContextUpdate request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateContextMethod(), getCallOptions()), request);
    }

    /**
     * Future-based DeleteContext call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> deleteContext(
        io.obrelia.axonserver.grpc.internal.DeleteContextRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteContextMethod(), getCallOptions()), request);
    }

    /**
     * Future-based PurgeContext call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> purgeContext(
        io.obrelia.axonserver.grpc.internal.ContextName request) {
      return futureUnaryCall(
          getChannel().newCall(getPurgeContextMethod(), getCallOptions()), request);
    }

    /**
     * Future completes with the Application the server returns.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.internal.Application> updateApplication(
        io.obrelia.axonserver.grpc.internal.Application request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateApplicationMethod(), getCallOptions()), request);
    }

    /**
     * Future-based DeleteApplication call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> deleteApplication(
        io.obrelia.axonserver.grpc.internal.Application request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteApplicationMethod(), getCallOptions()), request);
    }

    /**
     * Future completes with the Application returned for RefreshToken.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.internal.Application> refreshToken(
        io.obrelia.axonserver.grpc.internal.Application request) {
      return futureUnaryCall(
          getChannel().newCall(getRefreshTokenMethod(), getCallOptions()), request);
    }

    /**
     * Future-based UpdateUser call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> updateUser(
        io.obrelia.axonserver.grpc.internal.User request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateUserMethod(), getCallOptions()), request);
    }

    /**
     * Future-based DeleteUser call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> deleteUser(
        io.obrelia.axonserver.grpc.internal.User request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteUserMethod(), getCallOptions()), request);
    }

    /**
     * Future-based UpdateProcessorLBStrategy call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> updateProcessorLBStrategy(
        io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdateProcessorLBStrategyMethod(), getCallOptions()), request);
    }

    /**
     * Future-based DeleteProcessorLBStrategy call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> deleteProcessorLBStrategy(
        io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy request) {
      return futureUnaryCall(
          getChannel().newCall(getDeleteProcessorLBStrategyMethod(), getCallOptions()), request);
    }

    /**
     * Future-based UpdatePluginConfigurationForContext call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> updatePluginConfigurationForContext(
        io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdatePluginConfigurationForContextMethod(), getCallOptions()), request);
    }

    /**
     * Future-based UpdatePluginStatusForContext call; it is the last method here, since GetPlugin
     * has no future form.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.obrelia.axonserver.grpc.InstructionAck> updatePluginStatusForContext(
        io.obrelia.axonserver.grpc.internal.PluginStatusForContext request) {
      return futureUnaryCall(
          getChannel().newCall(getUpdatePluginStatusForContextMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dense IDs from 0 to 20, one per RPC, used only inside this class to choose the switch branch
   * in MethodHandlers. Each value must be unique, because the switch cannot compile with duplicate
   * case labels.
   */
  private static final int METHODID_INIT_CLUSTER = 0;
  /**
   * The ID and the descriptor passed beside it in bindService must name the same call, or invoke
   * casts the request to the wrong type.
   */
  private static final int METHODID_JOIN_CLUSTER = 1;
  private static final int METHODID_DELETE_NODE = 2;
  private static final int METHODID_CREATE_REPLICATION_GROUP = 3;
  private static final int METHODID_ADD_NODE_TO_REPLICATION_GROUP = 4;
  private static final int METHODID_DELETE_NODE_FROM_REPLICATION_GROUP = 5;
  private static final int METHODID_DELETE_REPLICATION_GROUP = 6;
  private static final int METHODID_CREATE_CONTEXT = 7;
  private static final int METHODID_UPDATE_CONTEXT = 8;
  private static final int METHODID_DELETE_CONTEXT = 9;
  /**
   * PurgeContext takes ID 10; the numbering follows the order of the getters, but only uniqueness
   * matters.
   */
  private static final int METHODID_PURGE_CONTEXT = 10;
  private static final int METHODID_UPDATE_APPLICATION = 11;
  private static final int METHODID_DELETE_APPLICATION = 12;
  private static final int METHODID_REFRESH_TOKEN = 13;
  private static final int METHODID_UPDATE_USER = 14;
  private static final int METHODID_DELETE_USER = 15;
  /**
   * Upper-case form of the LBStrategy name; used in bindService and in the invoke switch.
   */
  private static final int METHODID_UPDATE_PROCESSOR_LBSTRATEGY = 16;
  private static final int METHODID_DELETE_PROCESSOR_LBSTRATEGY = 17;
  private static final int METHODID_UPDATE_PLUGIN_CONFIGURATION_FOR_CONTEXT = 18;
  private static final int METHODID_UPDATE_PLUGIN_STATUS_FOR_CONTEXT = 19;
  /**
   * Highest ID, and the only one bound with asyncServerStreamingCall.
   */
  private static final int METHODID_GET_PLUGIN = 20;

  /**
   * A single adapter class implements all four gRPC handler interfaces, so one constructor serves
   * any call kind. The methodId picks which ImplBase method receives the call.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service object passed to bindService. Every handler built there points back to it, so
     * all calls reach the same subclass instance.
     */
    private final RaftConfigServiceImplBase serviceImpl;
    /**
     * One of the METHODID constants, fixed at construction; invoke switches on it for every
     * incoming call.
     */
    private final int methodId;

    /**
     * Called only from bindService, once per registered RPC.
     */
    MethodHandlers(RaftConfigServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary and server-streaming entry point. The unchecked casts hold because bindService pairs
     * each ID with the descriptor whose marshallers produce that request class and accept that
     * response class.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Every ID from 0 to 20 has a branch here, including GetPlugin, because server-streaming
      // calls share this signature with unary ones.
      switch (methodId) {
        case METHODID_INIT_CLUSTER:
          // Example: a request for InitCluster is parsed as ContextNames by the descriptor's
          // marshaller, arrives here with ID 0, and is cast back to ContextNames before reaching
          // the subclass.
          serviceImpl.initCluster((io.obrelia.axonserver.grpc.internal.ContextNames) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_JOIN_CLUSTER:
          serviceImpl.joinCluster((io.obrelia.axonserver.grpc.internal.NodeInfo) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.UpdateLicense>) responseObserver);
          break;
        case METHODID_DELETE_NODE:
          serviceImpl.deleteNode((io.obrelia.axonserver.grpc.internal.NodeName) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_CREATE_REPLICATION_GROUP:
          serviceImpl.createReplicationGroup((io.obrelia.axonserver.grpc.internal.ReplicationGroup) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_ADD_NODE_TO_REPLICATION_GROUP:
          serviceImpl.addNodeToReplicationGroup((io.obrelia.axonserver.grpc.internal.NodeReplicationGroup) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_DELETE_NODE_FROM_REPLICATION_GROUP:
          serviceImpl.deleteNodeFromReplicationGroup((io.obrelia.axonserver.grpc.internal.NodeReplicationGroup) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_DELETE_REPLICATION_GROUP:
          serviceImpl.deleteReplicationGroup((io.obrelia.axonserver.grpc.internal.DeleteReplicationGroupRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_CREATE_CONTEXT:
          serviceImpl.createContext((io.obrelia.axonserver.grpc.internal.ReplicationGroupContext) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_UPDATE_CONTEXT:
          serviceImpl.updateContext((io.obrelia.axonserver.grpc.internal.ContextUpdate) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_DELETE_CONTEXT:
          serviceImpl.deleteContext((io.obrelia.axonserver.grpc.internal.DeleteContextRequest) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_PURGE_CONTEXT:
          serviceImpl.purgeContext((io.obrelia.axonserver.grpc.internal.ContextName) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_UPDATE_APPLICATION:
          serviceImpl.updateApplication((io.obrelia.axonserver.grpc.internal.Application) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.Application>) responseObserver);
          break;
        case METHODID_DELETE_APPLICATION:
          serviceImpl.deleteApplication((io.obrelia.axonserver.grpc.internal.Application) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_REFRESH_TOKEN:
          serviceImpl.refreshToken((io.obrelia.axonserver.grpc.internal.Application) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.Application>) responseObserver);
          break;
        case METHODID_UPDATE_USER:
          serviceImpl.updateUser((io.obrelia.axonserver.grpc.internal.User) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_DELETE_USER:
          serviceImpl.deleteUser((io.obrelia.axonserver.grpc.internal.User) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_UPDATE_PROCESSOR_LBSTRATEGY:
          serviceImpl.updateProcessorLBStrategy((io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_DELETE_PROCESSOR_LBSTRATEGY:
          serviceImpl.deleteProcessorLBStrategy((io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_UPDATE_PLUGIN_CONFIGURATION_FOR_CONTEXT:
          serviceImpl.updatePluginConfigurationForContext((io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_UPDATE_PLUGIN_STATUS_FOR_CONTEXT:
          serviceImpl.updatePluginStatusForContext((io.obrelia.axonserver.grpc.internal.PluginStatusForContext) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.InstructionAck>) responseObserver);
          break;
        case METHODID_GET_PLUGIN:
          // The streaming call is handed the same kind of observer; the subclass may send several
          // FileChunk replies through it.
          serviceImpl.getPlugin((io.obrelia.axonserver.grpc.internal.Plugin) request,
              (io.grpc.stub.StreamObserver<io.obrelia.axonserver.grpc.internal.FileChunk>) responseObserver);
          break;
        // Reached only by an ID not listed above, which bindService never creates; the
        // AssertionError makes such a pairing fail loudly.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point for client-streaming and bidirectional calls, which receive a request observer
     * instead of a single request.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // None of the twenty-one calls streams from the client, so the switch has no cases and any
      // ID reaches the default; bindService never registers these handlers for such calls.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Shared base for the schema suppliers: it resolves the protobuf file and the RaftConfigService
   * entry within it, which gRPC reflection tools can read from the descriptors.
   */
  private static abstract class RaftConfigServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    RaftConfigServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // The file descriptor comes from InternalApi, the protobuf outer class that defines this
      // service and its messages.
      return io.obrelia.axonserver.grpc.internal.InternalApi.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks the service up by its short name in that file; protobuf returns null if no service
      // has that name, so it must match the proto definition.
      return getFileDescriptor().findServiceByName("RaftConfigService");
    }
  }

  /**
   * Attached to the ServiceDescriptor as its schema; adds nothing to the base lookups.
   */
  private static final class RaftConfigServiceFileDescriptorSupplier
      extends RaftConfigServiceBaseDescriptorSupplier {
    RaftConfigServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier attached to each MethodDescriptor when it is built.
   */
  private static final class RaftConfigServiceMethodDescriptorSupplier
      extends RaftConfigServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * Short method name such as InitCluster, without the service prefix.
     */
    private final String methodName;

    RaftConfigServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Looks the method up each time it is asked rather than caching it; the result is null if
      // the name is not in the service.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached gRPC ServiceDescriptor, built on first use and shared by bindService and any caller of
   * getServiceDescriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service descriptor once from all twenty-one method descriptors. A new RPC needs its
   * getter, an addMethod here and an addMethod in bindService, since gRPC checks that the server
   * definition matches this descriptor when it builds.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Reads the volatile field once; the double-checked steps below follow the same pattern as the
    // method getters.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // Each getter called inside this block locks the same class monitor again. Java monitors are
      // reentrant, so the nested locking cannot deadlock this thread.
      synchronized (RaftConfigServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The schema supplier and the method list are fixed here. gRPC rejects a method whose
          // service part differs from SERVICE_NAME, so the literal names in the builders must stay
          // in step with it.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new RaftConfigServiceFileDescriptorSupplier())
              .addMethod(getInitClusterMethod())
              .addMethod(getJoinClusterMethod())
              .addMethod(getDeleteNodeMethod())
              .addMethod(getCreateReplicationGroupMethod())
              .addMethod(getAddNodeToReplicationGroupMethod())
              .addMethod(getDeleteNodeFromReplicationGroupMethod())
              .addMethod(getDeleteReplicationGroupMethod())
              .addMethod(getCreateContextMethod())
              .addMethod(getUpdateContextMethod())
              .addMethod(getDeleteContextMethod())
              .addMethod(getPurgeContextMethod())
              .addMethod(getUpdateApplicationMethod())
              .addMethod(getDeleteApplicationMethod())
              .addMethod(getRefreshTokenMethod())
              .addMethod(getUpdateUserMethod())
              .addMethod(getDeleteUserMethod())
              .addMethod(getUpdateProcessorLBStrategyMethod())
              .addMethod(getDeleteProcessorLBStrategyMethod())
              .addMethod(getUpdatePluginConfigurationForContextMethod())
              .addMethod(getUpdatePluginStatusForContextMethod())
              .addMethod(getGetPluginMethod())
              .build();
        }
      }
    }
    // Returns the instance this thread built or found, without a second volatile read.
    return result;
  }
}
