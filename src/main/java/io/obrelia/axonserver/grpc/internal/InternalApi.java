/*
 * Builds, once per class loader, the protobuf file descriptor held in the embedded serialized
 * data, and exposes a Descriptor and a FieldAccessorTable for each message type it declares,
 * nested entry types included. The static block passes the data and six dependency descriptors to
 * Descriptors.FileDescriptor.internalBuildGeneratedFileFrom, whose callback stores the built root
 * in descriptor. Later steps read that root through getDescriptor(): top-level descriptors come by
 * position from getMessageTypes(), entry types from their parent's getNestedTypes(), and each gets
 * a table of accessor names in field order. Class initialization finishes all of this before any
 * outside access.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Holds only static state, all of it filled by the static initializer below before any other class
 * can read a member, because the JVM completes class initialization first. If that block throws,
 * the first use of the class fails with ExceptionInInitializerError and every later use with
 * NoClassDefFoundError, so a bad index or a bad name in this file can show up far from here.
 */
public final class InternalApi {

    /**
     * Private and empty so no instance can be created; every member is static and reached through
     * the class itself.
     */
    private InternalApi() {
    }

    /**
     * Package-private static final, so only code in this package can read it and nothing can
     * reassign it; the static block sets it to getMessageTypes().get(0).
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_EmptyRequest_descriptor;
    /**
     * Built over the index-0 descriptor with an empty name array, so binding it needs no
     * reflective method lookups at all.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_EmptyRequest_fieldAccessorTable;
    /**
     * Set to top-level message type 1; its table lists three names, NodeName, ReplicationGroupName
     * and Role.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_NodeReplicationGroup_descriptor;
    /**
     * Pairs with the index-1 descriptor; the three names are resolved into accessors only when the
     * table is first bound to message and builder classes.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_NodeReplicationGroup_fieldAccessorTable;
    /**
     * Set to top-level message type 2, whose table carries 25 names, the longest list in this
     * class.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_fieldAccessorTable;
    /**
     * Set to top-level message type 3; the nested MetaDataEntry descriptor is read from this
     * field, so this one must be assigned first.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_fieldAccessorTable;
    /**
     * Not taken from getMessageTypes(); it is nested type 0 of the index-3 descriptor, and its
     * table names only Key and Value.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_MetaDataEntry_descriptor;
    /**
     * Binds just the two entry fields; the parent's own table separately names MetaData, the field
     * that holds these entries.
     */
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_MetaDataEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 4; its table names RequestIdentifier and Response.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommandResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommandResponse_fieldAccessorTable;
    /**
     * Set to top-level message type 5; two names, NodeName and Generation.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_DeleteNode_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_DeleteNode_fieldAccessorTable;
    /**
     * Set to top-level message type 6; a single name, License.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_UpdateLicense_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_UpdateLicense_fieldAccessorTable;
    /**
     * Set to top-level message type 7; seven names, and it is also the parent from which the
     * TagsEntry descriptor is read.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_fieldAccessorTable;
    /**
     * Nested type 0 of the index-7 descriptor, with Key and Value as its only accessor names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_TagsEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_TagsEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 8; its four names match the index-9 table name for name and in
     * order, yet each table binds to its own descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_CommandHandlerStatus_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_CommandHandlerStatus_fieldAccessorTable;
    /**
     * Set to top-level message type 9; four names shared in order with the index-8 table.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_QueryHandlerStatus_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_QueryHandlerStatus_fieldAccessorTable;
    /**
     * Set to top-level message type 10; four names starting with HubNode and ending with
     * Connected.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_DBInstanceStatus_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_DBInstanceStatus_fieldAccessorTable;
    /**
     * Set to top-level message type 11; three names, Command, Context and ClientStreamId.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_InternalCommandSubscription_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_InternalCommandSubscription_fieldAccessorTable;
    /**
     * Set to top-level message type 12; the same three-name shape as index 11 with Query in place
     * of Command.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_InternalQuerySubscription_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_InternalQuerySubscription_fieldAccessorTable;
    /**
     * Set to top-level message type 13; names NodeInfo, Admin and SendsClientReady.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ConnectRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ConnectRequest_fieldAccessorTable;
    /**
     * Set to top-level message type 14; eight names, the last being Response.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_fieldAccessorTable;
    /**
     * Set to top-level message type 15; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryCancellation_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryCancellation_fieldAccessorTable;
    /**
     * Set to top-level message type 16; five names with Permits in fourth place.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryFlowControl_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryFlowControl_fieldAccessorTable;
    /**
     * Set to top-level message type 17; five names ending with ServerSupportsStreaming.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQuery_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQuery_fieldAccessorTable;
    /**
     * Set to top-level message type 18; five names, MessageId third.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommand_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommand_fieldAccessorTable;
    /**
     * Set to top-level message type 19; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ForwardedSubscriptionQueryRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ForwardedSubscriptionQueryRequest_fieldAccessorTable;
    /**
     * Set to top-level message type 20; a single name, Deleted.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ConnectResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ConnectResponse_fieldAccessorTable;
    /**
     * Set to top-level message type 21; Name and Value.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ModelVersion_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ModelVersion_fieldAccessorTable;
    /**
     * Set to top-level message type 22; Name, NodeLabel and Role.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextRole_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextRole_fieldAccessorTable;
    /**
     * Set to top-level message type 23; MessageId, ClientId and ClientStreamId.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_QueryComplete_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_QueryComplete_fieldAccessorTable;
    /**
     * Set to top-level message type 24; ten names, and the parent of the NodeInfo TagsEntry
     * descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_fieldAccessorTable;
    /**
     * Nested type 0 of the index-24 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_TagsEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_TagsEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 25; three names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_InternalFlowControl_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_InternalFlowControl_fieldAccessorTable;
    /**
     * Set to top-level message type 26; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberRequest_fieldAccessorTable;
    /**
     * Set to top-level message type 27; a single name, SequenceNumber.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberResponse_fieldAccessorTable;
    /**
     * Set to top-level message type 28; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_GetTransactionsRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_GetTransactionsRequest_fieldAccessorTable;
    /**
     * Set to top-level message type 29; three names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 30; Version and Processor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ProcessorsLBStrategy_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ProcessorsLBStrategy_fieldAccessorTable;
    /**
     * Set to top-level message type 31; RequestCount and Interval.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Metrics_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Metrics_fieldAccessorTable;
    /**
     * Set to top-level message type 32; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorStatus_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorStatus_fieldAccessorTable;
    /**
     * Set to top-level message type 33; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessor_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessor_fieldAccessorTable;
    /**
     * Set to top-level message type 34; five names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorSegment_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorSegment_fieldAccessorTable;
    /**
     * Set to top-level message type 35; Node and Metrics.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_NodeMetrics_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_NodeMetrics_fieldAccessorTable;
    /**
     * Set to top-level message type 36; ten names, and the parent of the Metric TagsEntry
     * descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Metric_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Metric_fieldAccessorTable;
    /**
     * Nested type 0 of the index-36 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Metric_TagsEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Metric_TagsEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 37; four names ending with Request.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_fieldAccessorTable;
    /**
     * Set to top-level message type 38; three names ending with Request.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaInbound_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaInbound_fieldAccessorTable;
    /**
     * Set to top-level message type 39; five names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_StartSynchronization_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_StartSynchronization_fieldAccessorTable;
    /**
     * Set to top-level message type 40; a single name, Permits.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Permits_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Permits_fieldAccessorTable;
    /**
     * Set to top-level message type 41; Token and Type.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_TransactionConfirmation_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_TransactionConfirmation_fieldAccessorTable;
    /**
     * Set to top-level message type 42; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_TransactionWithToken_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_TransactionWithToken_fieldAccessorTable;
    /**
     * Set to top-level message type 43; Name and Members.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroup_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroup_fieldAccessorTable;
    /**
     * Set to top-level message type 44; three names, and the parent of one MetaDataEntry
     * descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_fieldAccessorTable;
    /**
     * Nested type 0 of the index-44 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_MetaDataEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_MetaDataEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 45; ContextName and MetaData, plus a nested entry read from
     * it.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_fieldAccessorTable;
    /**
     * Nested type 0 of the index-45 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_MetaDataEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_MetaDataEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 46; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupUpdateConfirmation_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupUpdateConfirmation_fieldAccessorTable;
    /**
     * Set to top-level message type 47; six names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupMember_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupMember_fieldAccessorTable;
    /**
     * Set to top-level message type 48; six names, and the parent of one MetaDataEntry descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Application_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Application_fieldAccessorTable;
    /**
     * Nested type 0 of the index-48 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Application_MetaDataEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Application_MetaDataEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 49; Context and Roles.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ApplicationContextRole_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ApplicationContextRole_fieldAccessorTable;
    /**
     * Set to top-level message type 50; a single name, Applications.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Applications_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Applications_fieldAccessorTable;
    /**
     * Set to top-level message type 51; Name, Password and Roles.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_User_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_User_fieldAccessorTable;
    /**
     * Set to top-level message type 52; Context and Role.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_UserContextRole_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_UserContextRole_fieldAccessorTable;
    /**
     * Set to top-level message type 53; a single name, Users.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Users_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Users_fieldAccessorTable;
    /**
     * Set to top-level message type 54; a single name, Contexts.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextNames_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextNames_fieldAccessorTable;
    /**
     * Set to top-level message type 55; ReplicationGroups and Contexts.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ClusterConfiguration_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ClusterConfiguration_fieldAccessorTable;
    /**
     * Set to top-level message type 56; four names, and the parent of one MetaDataEntry
     * descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_fieldAccessorTable;
    /**
     * Nested type 0 of the index-56 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_MetaDataEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_MetaDataEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 57; three names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupConfiguration_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupConfiguration_fieldAccessorTable;
    /**
     * Set to top-level message type 58; Node, Label and Role.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_NodeInfoWithLabel_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_NodeInfoWithLabel_fieldAccessorTable;
    /**
     * Set to top-level message type 59; a single name, Context.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextName_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextName_fieldAccessorTable;
    /**
     * Set to top-level message type 60; a single name, Name.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupName_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupName_fieldAccessorTable;
    /**
     * Set to top-level message type 61; three names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_DeleteContextRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_DeleteContextRequest_fieldAccessorTable;
    /**
     * Set to top-level message type 62; a single name, Context.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_PurgeContext_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_PurgeContext_fieldAccessorTable;
    /**
     * Set to top-level message type 63; two names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_DeleteReplicationGroupRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_DeleteReplicationGroupRequest_fieldAccessorTable;
    /**
     * Set to top-level message type 64; Node and RequireEmpty.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_NodeName_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_NodeName_fieldAccessorTable;
    /**
     * Set to top-level message type 65; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ProcessorLBStrategy_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ProcessorLBStrategy_fieldAccessorTable;
    /**
     * Set to top-level message type 66; six names, and the parent of one MetaDataEntry descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_fieldAccessorTable;
    /**
     * Nested type 0 of the index-66 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_MetaDataEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_MetaDataEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 67; Context and User.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextUser_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextUser_fieldAccessorTable;
    /**
     * Set to top-level message type 68; Context and ProcessorLBStrategy.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ContextProcessorLBStrategy_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ContextProcessorLBStrategy_fieldAccessorTable;
    /**
     * Set to top-level message type 69; a single name, MetaData, and the parent of its own
     * MetaDataEntry descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_MetaData_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_MetaData_fieldAccessorTable;
    /**
     * Nested type 0 of the index-69 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_MetaData_MetaDataEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_MetaData_MetaDataEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 70; two names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContexts_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContexts_fieldAccessorTable;
    /**
     * Set to top-level message type 71; five names, and the parent of one MetaDataEntry
     * descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Context_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Context_fieldAccessorTable;
    /**
     * Nested type 0 of the index-71 descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Context_MetaDataEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Context_MetaDataEntry_fieldAccessorTable;
    /**
     * Set to top-level message type 72; a single name, Context.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_GetLastSnapshotTokenRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_GetLastSnapshotTokenRequest_fieldAccessorTable;
    /**
     * Set to top-level message type 73; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_FileChunk_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_FileChunk_fieldAccessorTable;
    /**
     * Set to top-level message type 74; a single name, Plugin.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_UninstallPlugin_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_UninstallPlugin_fieldAccessorTable;
    /**
     * Set to top-level message type 75; three names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationForContext_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationForContext_fieldAccessorTable;
    /**
     * Set to top-level message type 76; three names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_PluginStatusForContext_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_PluginStatusForContext_fieldAccessorTable;
    /**
     * Set to top-level message type 77; Name, Version and Filename.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_Plugin_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_Plugin_fieldAccessorTable;
    /**
     * Set to top-level message type 78; four names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationStatusForContext_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationStatusForContext_fieldAccessorTable;
    /**
     * Set to top-level message type 79; two names.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginConfigurationForContext_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginConfigurationForContext_fieldAccessorTable;
    /**
     * Set to top-level message type 80, the highest index used, so the built file must declare at
     * least 81 top-level message types or get(80) throws.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginStatusForContext_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginStatusForContext_fieldAccessorTable;

    /**
     * Returns the root built in the static block. Any call from outside first triggers class
     * initialization, so the caller gets a non-null descriptor, or an initialization error if the
     * build failed; the static block itself calls this only after the build call has stored the
     * root.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Not final because it is assigned inside the anonymous assigner's method, and Java allows a
     * static final field to be assigned only in its declaration or directly in a static
     * initializer.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // One array element built from literal pieces joined with +.
        // internalBuildGeneratedFileFrom joins all elements, turns each char into one byte
        // (ISO-8859-1), and parses the bytes as a serialized FileDescriptorProto. The escape
        // sequences stand for raw bytes, including length prefixes, so hand edits easily break the
        // framing; a parse failure surfaces as IllegalArgumentException out of this block.
        String[] descriptorData = {
                "\n\022internal_api.proto\022\"io.obrelia.axonserv" +
                        "er.grpc.internal\032\014common.proto\032\rcommand" +
                        ".proto\032\013query.proto\032\rcontrol.proto\032\013even" +
                        "t.proto\032\nraft.proto\"\016\n\014EmptyRequest\"\200\001\n\024" +
                        "NodeReplicationGroup\022\021\n\tnode_name\030\001 \001(\t" +
                        "\022\036\n\026replication_group_name\030\002 \001(\t\0225\n\004role" +
                        "\030\003 \001(\0162\'.io.obrelia.axonserver.grpc.clust" +
                        "er.Role\"\302\020\n\020ConnectorCommand\022E\n\007connect\030" +
                        "\001 \001(\0132" +
                        "2.io.obrelia.axonserver.grpc.internal.Conn" +
                        "ectRequestH\000\022\\\n\021subscribe_command\030\002 \001(\0132?" +
                        ".io.obrelia.axonserver.grpc.internal.Inter" +
                        "nalCommandSubscriptionH\000\022^\n\023unsubscribe_"
                        +
                        "command\030\003 \001(\0132?.io.obrelia.axonserver.grpc" +
                        ".internal.InternalCommandSubscriptionH\000\022X" +
                        "\n\020command_response\030\004 \001(\0132<.io.obrelia.axon" +
                        "server.grpc.internal.ForwardedCommandResp" +
                        "onseH\000\022X\n\017subscribe_query\030\005 \001(\0132=.io.axon" +
                        "iq.axonserver.grpc.internal.InternalQuery" +
                        "SubscriptionH\000\022Z\n\021unsubscribe_query\030\006 \001(\013" +
                        "2=.io.obrelia.axonserver.grpc.internal.Int" +
                        "ernalQuerySubscriptionH\000\022T\n\016query_respons" +
                        "e\030\007 \001(\0132:.io.obrelia.axonserver.grpc.inter" +
                        "nal.ForwardedQueryResponseH\000\022O\n\014flow_cont" +
                        "rol\030\010 \001(\01327.io.obrelia.axonserver.grpc.int" +
                        "ernal.InternalFlowControlH\000\022E\n\013delete_nod" +
                        "e\030\t \001(\0132..io.obrelia.axonserver.grpc.inter" +
                        "nal.DeleteNodeH\000\022B\n\007metrics\030\013 \001(\0132/.io.ax" +
                        "oniq.axonserver.grpc.internal.NodeMetrics" +
                        "H\000\022K\n\016query_complete\030\014 \001(\01321.io.obrelia.ax" +
                        "onserver.grpc.internal.QueryCompleteH\000\022I\n" +
                        "\rclient_status\030\016 \001(\0132" +
                        "0.io.obrelia.axonserver.grpc.internal.Clie" +
                        "ntStatusH\000\022g\n\035client_event_processor_sta" +
                        "tus\030\017 \001(\0132>.io.obrelia.axonserver.grpc.int" +
                        "ernal.ClientEventProcessorStatusH\000\022`\n\034sta" +
                        "rt_client_event_processor\030\020 \001(\01328.io.axon" +
                        "iq.axonserver.grpc.internal.ClientEventPr" +
                        "ocessorH\000\022`\n\034pause_client_event_processo" +
                        "r\030\021 \001(\01328.io.obrelia.axonserver.grpc.inter" +
                        "nal.ClientEventProcessorH\000\022a\n\033subscriptio" +
                        "n_query_response\030\032 \001(\0132:.io.obrelia.axonse" +
                        "rver.grpc.query.SubscriptionQueryResponse" +
                        "H\000\022Z\n\017release_segment\030  \001(\0132?.io.obrelia." +
                        "axonserver.grpc.internal.ClientEventProce" +
                        "ssorSegmentH\000\022\\\n\030request_processor_statu" +
                        "s\030# \001(\01328.io.obrelia.axonserver.grpc.inter" +
                        "nal.ClientEventProcessorH\000\022Z\n\026command_ha" +
                        "ndler_status\030$ \001(\01328.io.obrelia.axonserver" +
                        ".grpc.internal.CommandHandlerStatusH\000\022V\n\024" +
                        "query_handler_status\030% \001(\01326.io.obrelia.ax" +
                        "onserver.grpc.internal.QueryHandlerStatus" +
                        "H\000\022X\n\rsplit_segment\030& \001(\0132?.io.obrelia.axo" +
                        "nserver.grpc.internal.ClientEventProcesso" +
                        "rSegmentH\000\022X\n\rmerge_segment\030\' \001(\0132?.io.ax" +
                        "oniq.axonserver.grpc.internal.ClientEvent" +
                        "ProcessorSegmentH\000\022E\n\016internal_event\030( \001(" +
                        "\0132+.io.obrelia.axonserver.grpc.SerializedOb" +
                        "jectH\000\022K\n\016update_license\030) \001(\01321.io.axoni" +
                        "q.axonserver.grpc.internal.UpdateLicenseH" +
                        "\000B\t\n\007request\"\256\004\n\026ForwardedQueryResponse\022" +
                        "\032\n\022message_identifier\030\001 \001(\t\022\022\n\nerror_cod" +
                        "e\030\002 \001(\t\022>\n\rerror_message\030\003 \001(\0132\'.io.axon" +
                        "iq.axonserver.grpc.ErrorMessage\022<\n\007paylo" +
                        "ad\030\004 \001(\0132+.io.obrelia.axonserver.grpc.Seri" +
                        "alizedObject\022[\n\tmeta_data\030\005 \003(\0132H.io.axo" +
                        "niq.axonserver.grpc.internal.ForwardedQue" +
                        "ryResponse.MetaDataEntry\022Q\n\027processing_i" +
                        "nstructions\030\006 \003(\0132" +
                        "0.io.obrelia.axonserver.grpc.ProcessingIns" +
                        "truction\022\032\n\022request_identifier\030\007 \001(\t\022\032\n\022r" +
                        "espondingClientId\030\017 \001(\t\022#\n\033responding_cli" +
                        "ent_stream_id\030\020 \001(\t\032Y\n\rMetaDataEntry\022\013\n\003" +
                        "key\030\001 \001(\t\0227\n\005value\030\002 \001(\0132(.io.obrelia.axon" +
                        "server.grpc.MetaDataValue:\0028\001\"H\n\030Forward" +
                        "edCommandResponse\022\032\n\022request_identifier\030" +
                        "\001 \001(\t\022\020\n\010response\030\002 \001(\f\"3\n\nDeleteNode\022\021\n\t" +
                        "node_name\030\001 \001(\t\022\022\n\ngeneration\030\002 \001(\003\" \n\rUp" +
                        "dateLicense\022\017\n\007license\030\001 \001(\014\"\201\002\n\014ClientS" +
                        "tatus\022\021\n\tclient_id\030\001 \001(\t\022\026\n\016component_nam" +
                        "e\030\002 \001(\t\022\017\n\007context\030\003 \001(\t\022\021\n\tconnected\030\004 \001" +
                        "(\010\022H\n\004tags\030\005 \003(\0132:.io.obrelia.axonserver.g" +
                        "rpc.internal.ClientStatus.TagsEntry\022\030\n\020cl" +
                        "ient_stream_id\030\006 \001(\t\022\021\n\tprincipal\030\007 \001(\t\032" +
                        "+\n\tTagsEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:" +
                        "\0028\001\"g\n\024CommandHandlerStatus\022\017\n\007context\030\001 " +
                        "\001(\t\022\021\n\tclient_id\030\002 \001(\t\022\021\n\tconnected\030\003 \001(\010" +
                        "\022\030\n\020client_stream_id\030\004 \001(\t\"e\n\022QueryHandle" +
                        "rStatus\022\017\n\007context\030\001 \001(\t\022\021\n\tclient_id\030\002 \001" +
                        "(\t\022\021\n\tconnected\030\003 \001(\010\022\030\n\020client_stream_id" +
                        "\030\004 \001(\t\"\212\001\n\020DBInstanceStatus\022\020\n\010hub_node\030\001" +
                        " \001(\t\022\017\n\007context\030\002 \001(\t\022@\n\013db_instance\030\003 \001(" +
                        "\0132+.io.obrelia.axonserver.grpc.control.Nod" +
                        "eInfo\022\021\n\tconnected\030\004 \001(\010\"\221\001\n\033InternalComm" +
                        "andSubscription\022G\n\007command\030\001 \001(\01326.io.axo" +
                        "niq.axonserver.grpc.command.CommandSubscr" +
                        "iption\022\017\n\007context\030\002 \001(\t\022\030\n\020client_stream_" +
                        "id\030\003 \001(\t\"\211\001\n\031InternalQuerySubscription\022A\n" +
                        "\005query\030\001 \001(\01322.io.obrelia.axonserver.grpc." +
                        "query.QuerySubscription\022\017\n\007context\030\002 \001(\t\022" +
                        "\030\n\020client_stream_id\030\003 \001(\t\"y\n\016ConnectReque" +
                        "st\022>\n\010nodeInfo\030\001 \001(\0132,.io.obrelia.axonserv" +
                        "er.grpc.internal.NodeInfo\022\r\n\005admin\030\002 \001(\010\022" +
                        "\030\n\020sendsClientReady\030\003 \001(\010\"\351\004\n\021ConnectorR" +
                        "esponse\022A\n\014confirmation\030\001 \001(\0132).io.obrelia" +
                        ".axonserver.grpc.InstructionAckH\000\022G\n\007comm" +
                        "and\030\002 \001(\01324.io.obrelia.axonserver.grpc.int" +
                        "ernal.ForwardedCommandH\000\022O\n\020connect_respo" +
                        "nse\030\003 \001(\01323.io.obrelia.axonserver.grpc.int" +
                        "ernal.ConnectResponseH\000\022C\n\005query\030\004 \001(\01322." +
                        "io.obrelia.axonserver.grpc.internal.Forwar" +
                        "dedQueryH\000\022\\\n\022query_cancellation\030\005 \001(\0132>." +
                        "io.obrelia.axonserver.grpc.internal.Forwar" +
                        "dedQueryCancellationH\000\022[\n\022query_flow_cont" +
                        "rol\030\006 \001(\0132=.io.obrelia.axonserver.grpc.int" +
                        "ernal.ForwardedQueryFlowControlH\000\022k\n\032subs" +
                        "cription_query_request\030\032 \001(\0132E.io.obrelia." +
                        "axonserver.grpc.internal.ForwardedSubscri" +
                        "ptionQueryRequestH\000B\n\n\010response\"m\n\032Forwar" +
                        "dedQueryCancellation\022\030\n\020client_stream_id\030" +
                        "\001 \001(\t\022\020\n\010query_id\030\002 \001(\t\022\022\n\nquery_name\030\003 \001" +
                        "(\t\022\017\n\007context\030\004 \001(\t\"}\n\031ForwardedQueryFlow" +
                        "Control\022\030\n\020client_stream_id\030\001 \001(\t\022\020\n\010quer" +
                        "y_id\030\002 \001(\t\022\022\n\nquery_name\030\003 \001(\t\022\017\n\007permits" +
                        "\030\004 \001(\003\022\017\n\007context\030\005 \001(\t\"\200\001\n\016ForwardedQue" +
                        "ry\022\021\n\tclient_id\030\001 \001(\t\022\017\n\007context\030\002 \001(\t\022\r" +
                        "\n\005query\030\003 \001(\f\022\030\n\020client_stream_id\030\004 \001(\t\022!" +
                        "\n\031server_supports_streaming\030\005 \001(\010\"u\n\020Forw" +
                        "ardedCommand\022\021\n\tclient_id\030\001 \001(\t\022\017\n\007contex" +
                        "t\030\002 \001(\t\022\022\n\nmessage_id\030\003 \001(\t\022\017\n\007command\030\004" +
                        " \001(\f\022\030\n\020client_stream_id\030\005 \001(\t\"\300\001\n!Forwar" +
                        "dedSubscriptionQueryRequest\022\021\n\tclient_id" +
                        "\030\001 \001(\t\022\017\n\007context\030\002 \001(\t\022]\n\032subscription_q" +
                        "uery_request\030\003 \001(\0132" +
                        "9.io.obrelia.axonserver.grpc.query.Subscri" +
                        "ptionQueryRequest\022\030\n\020client_stream_id\030\004 " +
                        "\001(\t\"\"\n\017ConnectResponse\022\017\n\007deleted\030\006 \001(\010\"+" +
                        "\n\014ModelVersion\022\014\n\004name\030\001 \001(\t\022\r\n\005value\030\002 \001" +
                        "(\003\"f\n\013ContextRole\022\014\n\004name\030\001 \001(\t\022\022\n\nnode_l" +
                        "abel\030\004 \001(\t\0225\n\004role\030\005 \001(\0162\'.io.obrelia.axo" +
                        "nserver.grpc.cluster.Role\"P\n\rQueryComple" +
                        "te\022\022\n\nmessage_id\030\001 \001(\t\022\021\n\tclient_id\030\002 \001(\t" +
                        "\022\030\n\020client_stream_id\030\003 \001(\t\"\353\002\n\010NodeInfo\022" +
                        "\021\n\tnode_name\030\001 \001(\t\022\021\n\thost_name\030\002 \001(\t\022\032\n" +
                        "\022internal_host_name\030\003 \001(\t\022\021\n\tgrpc_port\030\004 " +
                        "\001(\005\022\032\n\022grpc_internal_port\030\005 \001(\005\022\021\n\thttp_p" +
                        "ort\030\006 \001(\005\022\024\n\factive_since\030\007 \001(\003\022\017\n\007versio" +
                        "n\030\010 \001(\005\022A\n\010contexts\030\t \003(\0132/.io.obrelia.axo" +
                        "nserver.grpc.internal.ContextRole\022D\n\004tag" +
                        "s\030\n \003(\01326.io.obrelia.axonserver.grpc.inte" +
                        "rnal.NodeInfo.TagsEntry\032+\n\tTagsEntry\022\013\n\003" +
                        "key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"s\n\023Internal" +
                        "FlowControl\022\021\n\tnode_name\030\001 \001(\t\0228\n\005group\030" +
                        "\002 \001(\0162).io.obrelia.axonserver.grpc.interna" +
                        "l.Group\022\017\n\007permits\030\003 \001(\003\"\203\001\n\037GetHighestS" +
                        "equenceNumberRequest\022\017\n\007context\030\001 \001(\t\022\034\n" +
                        "\024aggregate_identifier\030\002 \001(\t\022\031\n\021max_segmen" +
                        "ts_hint\030\003 \001(\005\022\026\n\016max_token_hint\030\004 \001(\003\";\n " +
                        "GetHighestSequenceNumberResponse\022\027\n\017sequ" +
                        "ence_number\030\001 \001(\003\"w\n\026GetTransactionsReque" +
                        "st\022\017\n\007context\030\001 \001(\t\022\026\n\016tracking_token\030\002 \001" +
                        "(\003\022\031\n\021to_tracking_token\030\003 \001(\003\022\031\n\021number_o" +
                        "f_permits\030\004 \001(\003\"Z\n\025ReplicationGroupEntry\022" +
                        "\036\n\026replication_group_name\030\001 \001(\t\022\022\n\nentry_" +
                        "name\030\002 \001(\t\022\r\n\005entry\030\003 \001(\014\"s\n\024ProcessorsLB" +
                        "Strategy\022\017\n\007version\030\001 \001(\003\022J\n\tprocessor\030\002 " +
                        "\003(\01327.io.obrelia.axonserver.grpc.internal." +
                        "ProcessorLBStrategy\"2\n\007Metrics\022\025\n\rrequest" +
                        "_count\030\001 \001(\005\022\020\n\010interval\030\002 \001(\003\"\257\001\n\032Client" +
                        "EventProcessorStatus\022\021\n\tclient_id\030\001 \001(\t\022S" +
                        "\n\024event_processor_info\030\002 \001(\01325.io.obrelia" +
                        ".axonserver.grpc.control.EventProcessorIn" +
                        "fo\022\017\n\007context\030\003 \001(\t\022\030\n\020client_stream_id\030\004" +
                        " \001(\t\"j\n\024ClientEventProcessor\022\021\n\tclient_id" +
                        "\030\001 \001(\t\022\026\n\016processor_name\030\002 \001(\t\022\017\n\007context" +
                        "\030\003 \001(\t\022\026\n\016instruction_id\030\004 \001(\t\"\215\001\n\033Clien" +
                        "tEventProcessorSegment\022\021\n\tclient_id\030\001 \001(" +
                        "\t\022\026\n\016processor_name\030\002 \001(\t\022\017\n\007context\030\003 \001(" +
                        "\t\022\032\n\022segment_identifier\030\004 \001(\005\022\026\n\016instruct" +
                        "ion_id\030\005 \001(\t\"X\n\013NodeMetrics\022\014\n\004node\030\001 \001(\t" +
                        "\022;\n\007metrics\030\002 \003(\0132*.io.obrelia.axonserver." +
                        "grpc.internal.Metric\"\255\002\n\006Metric\022\014\n\004name\030" +
                        "\001 \001(\t\022\r\n\005count\030\002 \001(\003\022\016\n\006median\030\003 \001(\001\022\024\n\fp" +
                        "ercentile95\030\005 \001(\001\022\024\n\014percentile99\030\007 \001(\001\022" +
                        "\014\n\004mean\030\013 \001(\001\022B\n\004tags\030\r \003(\01324.io.obrelia.a" +
                        "xonserver.grpc.internal.Metric.TagsEntry\022" +
                        "\r\n\005value\030\016 \001(\001\022\013\n\003max\030\017 \001(\001\022\013\n\003min\030\020 \001(\001\032+" +
                        "\n\tTagsEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\002" +
                        "8\001J\004\010\004\020\005J\004\010\006\020\007J\004\010\010\020\tJ\004\010\t\020\nJ\004\010\n\020\013J\004\010\014\020\r\"" +
                        "\221\002\n\036SynchronizationReplicaOutbound\022I\n\005st" +
                        "art\030\001 \001(\01328.io.obrelia.axonserver.grpc.int" +
                        "ernal.StartSynchronizationH\000\022>\n\007permits\030" +
                        "\002 \001(\0132+.io.obrelia.axonserver.grpc.interna" +
                        "l.PermitsH\000\022S\n\014confirmation\030\003 \001(\0132;.io.ax" +
                        "oniq.axonserver.grpc.internal.TransactionConfirmationH\000B\t\n\007requestJ\004\010\004\020\005\"\311\001\n\035Sy" +
                        "nchronizationReplicaInbound\022I\n\005event\030\001 \001(\013" +
                        "28.io.obrelia.axonserver.grpc.internal.Tra" +
                        "nsactionWithTokenH\000\022L\n\010snapshot\030\002 \001(\01328.i" +
                        "o.obrelia.axonserver.grpc.internal.Transac" +
                        "tionWithTokenH\000B\t\n\007requestJ\004\010\003\020\004\"y\n\024Start" +
                        "Synchronization\022\023\n\013event_token\030\001 \001(\003\022\027\n\017s" +
                        "naphshot_token\030\002 \001(\003\022\017\n\007context\030\003 \001(\t\022\017\n\007" +
                        "permits\030\004 \001(\003\022\021\n\tnode_name\030\005 \001(\t\"\032\n\007Permi" +
                        "ts\022\017\n\007permits\030\001 \001(\003\"6\n\027TransactionConfirma" +
                        "tion\022\r\n\005token\030\001 \001(\003\022\014\n\004type\030\002 \001(\t\"W\n\024Tran" +
                        "sactionWithToken\022\r\n\005token\030\001 \001(\003\022\017\n\007versio" +
                        "n\030\002 \001(\005\022\016\n\006events\030\003 \003(\014\022\017\n\007context\030\004 \001(\t" +
                        "\"m\n\020ReplicationGroup\022\014\n\004name\030\001 \001(\t\022K\n\007mem" +
                        "bers\030\002 \003(\0132:.io.obrelia.axonserver.grpc.in" +
                        "ternal.ReplicationGroupMember\"\336\001\n\027Replic" +
                        "ationGroupContext\022\036\n\026replication_group_na" +
                        "me\030\001 \001(\t\022\024\n\014context_name\030\002 \001(\t\022\\\n\tmeta_da" +
                        "ta\030\003 \003(\0132I.io.obrelia.axonserver.grpc.inte" +
                        "rnal.ReplicationGroupContext.MetaDataEntr" +
                        "y\032/\n\rMetaDataEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value" +
                        "\030\002 \001(\t:\0028\001\"\252\001\n\rContextUpdate\022\024\n\014context_n" +
                        "ame\030\001 \001(\t\022R\n\tmeta_data\030\002 \003(\0132?.io.obrelia." +
                        "axonserver.grpc.internal.ContextUpdate.Me" +
                        "taDataEntry\032/\n\rMetaDataEntry\022\013\n\003key\030\001 \001(" +
                        "\t\022\r\n\005value\030\002 \001(\t:\0028\001\"\244\001\n\"ReplicationGrou" +
                        "pUpdateConfirmation\022\017\n\007success\030\001 \001(\010\022\017\n\007m" +
                        "essage\030\002 \001(\t\022K\n\007members\030\003 \003(\0132:.io.obrelia" +
                        ".axonserver.grpc.internal.ReplicationGrou" +
                        "pMember\022\017\n\007pending\030\004 \001(\010\"\311\001\n\026ReplicationG" +
                        "roupMember\022\017\n\007node_id\030\001 \001(\t\022\014\n\004host\030\002 \001(\t" +
                        "\022\014\n\004port\030\003 \001(\005\0228\n\005state\030\004 \001(\0162).io.obrelia" +
                        ".axonserver.grpc.internal.State\022\021\n\tnode_n" +
                        "ame\030\005 \001(\t\0225\n\004role\030\006 \001(\0162\'.io.obrelia.axons" +
                        "erver.grpc.cluster.Role\"\257\002\n\013Application\022" +
                        "\014\n\004name\030\001 \001(\t\022\023\n\013description\030\002 \001(\t\022\024\n\fto" +
                        "ken_prefix\030\003 \001(\t\022\r\n\005token\030\004 \001(\t\022U\n\021roles_" +
                        "per_context\030\005 \003(\0132:.io.obrelia.axonserver.g" +
                        "rpc.internal.ApplicationContextRole\022P\n\tme" +
                        "ta_data\030\006 \003(\0132=.io.obrelia.axonserver.grpc" +
                        ".internal.Application.MetaDataEntry\032/\n\rM" +
                        "etaDataEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:" +
                        "\0028\001\"8\n\026ApplicationContextRole\022\017\n\007context\030" +
                        "\001 \001(\t\022\r\n\005roles\030\002 \003(\t\"U\n\014Applications\022E\n\014a" +
                        "pplications\030\001 \003(\0132/.io.obrelia.axonserver." +
                        "grpc.internal.Application\"j\n\004User\022\014\n\004name" +
                        "\030\001 \001(\t\022\020\n\010password\030\002 \001(\t\022B\n\005roles\030\003 \003(\0132" +
                        "3.io.obrelia.axonserver.grpc.internal.User" +
                        "ContextRole\"0\n\017UserContextRole\022\017\n\007context" +
                        "\030\001 \001(\t\022\014\n\004role\030\002 \001(\t\"@\n\005Users\0227\n\005users\030\001 " +
                        "\003(\0132(.io.obrelia.axonserver.grpc.internal." +
                        "User\" \n\014ContextNames\022\020\n\010contexts\030\001 \003(\t\"\304" +
                        "\001\n\024ClusterConfiguration\022]\n\022replication_gr" +
                        "oups\030\001 \003(\0132A.io.obrelia.axonserver.grpc.in" +
                        "ternal.ReplicationGroupConfiguration\022M\n\010c" +
                        "ontexts\030\002 \003(\0132;.io.obrelia.axonserver.grpc" +
                        ".internal.ReplicationGroupContext\"\212\002\n\024Co" +
                        "ntextConfiguration\022\017\n\007context\030\001 \001(\t\022D\n\005no" +
                        "des\030\002 \003(\01325.io.obrelia.axonserver.grpc.int" +
                        "ernal.NodeInfoWithLabel\022\017\n\007pending\030\003 \001(\010\022" +
                        "Y\n\tmeta_data\030\004 \003(\0132F.io.obrelia.axonserver" +
                        ".grpc.internal.ContextConfiguration.MetaD" +
                        "ataEntry\032/\n\rMetaDataEntry\022\013\n\003key\030\001 \001(\t\022\r" +
                        "\n\005value\030\002 \001(\t:\0028\001\"\226\001\n\035ReplicationGroupCon" +
                        "figuration\022\036\n\026replication_group_name\030\001 \001(" +
                        "\t\022D\n\005nodes\030\002 \003(\01325.io.obrelia.axonserver.g" +
                        "rpc.internal.NodeInfoWithLabel\022\017\n\007pendin" +
                        "g\030\003 \001(\010\"\225\001\n\021NodeInfoWithLabel\022:\n\004node\030\001 \001" +
                        "(\0132,.io.obrelia.axonserver.grpc.internal.N" +
                        "odeInfo\022\r\n\005label\030\002 \001(\t\0225\n\004role\030\003 \001(\0162\'.io." +
                        "obrelia.axonserver.grpc.cluster.Role\"\036\n\013Co" +
                        "ntextName\022\017\n\007context\030\001 \001(\t\"$\n\024Replication" +
                        "GroupName\022\014\n\004name\030\001 \001(\t\"d\n\024DeleteContextR" +
                        "equest\022\017\n\007context\030\001 \001(\t\022\033\n\023preserve_event" +
                        "store\030\002 \001(\010\022\036\n\026replication_group_name\030\003 \001" +
                        "(\t\"\037\n\014PurgeContext\022\017\n\007context\030\001 \001(\t\"\\\n\035De" +
                        "leteReplicationGroupRequest\022\036\n\026replicati" +
                        "on_group_name\030\001 \001(\t\022\033\n\023preserve_eventsto" +
                        "re\030\002 \001(\010\"/\n\010NodeName\022\014\n\004node\030\001 \001(\t\022\025\n\rrequ" +
                        "ire_empty\030\002 \001(\010\"k\n\023ProcessorLBStrategy\022\021\n" +
                        "\tprocessor\030\002 \001(\t\022\017\n\007context\030\003 \001(\t\022\020\n\010stra" +
                        "tegy\030\004 \001(\t\022\036\n\026token_store_identifier\030\005 \001(" +
                        "\t\"\370\001\n\022ContextApplication\022\017\n\007context\030\001 \001(\t" +
                        "\022\014\n\004name\030\002 \001(\t\022\024\n\014token_prefix\030\003 \001(\t\022\024\n\014h" +
                        "ashed_token\030\004 \001(\t\022\r\n\005roles\030\005 \003(\t\022W\n\tmeta_" +
                        "data\030\006 \003(\0132D.io.obrelia.axonserver.grpc.in" +
                        "ternal.ContextApplication.MetaDataEntry\032/" +
                        "\n\rMetaDataEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001" +
                        "(\t:\0028\001\"V\n\013ContextUser\022\017\n\007context\030\001 \001(\t\0226\n" +
                        "\004user\030\002 \001(\0132(.io.obrelia.axonserver.grpc.i" +
                        "nternal.User\"\203\001\n\032ContextProcessorLBStrat" +
                        "egy\022\017\n\007context\030\001 \001(\t\022T\n\023processorLBStrate" +
                        "gy\030\002 \001(\01327.io.obrelia.axonserver.grpc.inte" +
                        "rnal.ProcessorLBStrategy\"\264\001\n\010MetaData\022M\n\t" +
                        "meta_data\030\001 \003(\0132:.io.obrelia.axonserver.gr" +
                        "pc.internal.MetaData.MetaDataEntry\032Y\n\rMet" +
                        "aDataEntry\022\013\n\003key\030\001 \001(\t\0227\n\005value\030\002 \001(\0132(.i" +
                        "o.obrelia.axonserver.grpc.MetaDataValue:\0028" +
                        "\001\"x\n\030ReplicationGroupContexts\022\036\n\026replicat" +
                        "ion_group_name\030\001 \001(\t\022<\n\007context\030\002 \003(\0132+.i" +
                        "o.obrelia.axonserver.grpc.internal.Contex" +
                        "t\"\347\001\n\007Context\022\024\n\014context_name\030\001 \001(\t\022L\n\tm" +
                        "eta_data\030\002 \003(\01329.io.obrelia.axonserver.grp" +
                        "c.internal.Context.MetaDataEntry\022\027\n\017first" +
                        "EventToken\030\003 \001(\003\022\032\n\022firstSnapshotToken\030\004" +
                        " \001(\003\022\022\n\npurgeCount\030\005 \001(\005\032/\n\rMetaDataEntry" +
                        "\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\".\n\033GetLa" +
                        "stSnapshotTokenRequest\022\017\n\007context\030\001 \001(\t\"" +
                        "I\n\tFileChunk\022\020\n\010filename\030\001 \001(\t\022\014\n\004type\030\002 " +
                        "\001(\t\022\r\n\005chunk\030\003 \001(\003\022\r\n\005bytes\030\004 \001(\f\"M\n\017Uni" +
                        "nstallPlugin\022:\n\006plugin\030\001 \001(\0132*.io.obrelia" +
                        ".axonserver.grpc.internal.Plugin\"\203\001\n\035Plug" +
                        "inConfigurationForContext\022:\n\006plugin\030\001 \001(" +
                        "\0132*.io.obrelia.axonserver.grpc.internal.Pl" +
                        "ugin\022\017\n\007context\030\002 \001(\t\022\025\n\rconfiguration\030\003 " +
                        "\001(\t\"\247\001\n\026PluginStatusForContext\022:\n\006plugin\030" +
                        "\001 \001(\0132*.io.obrelia.axonserver.grpc.interna" +
                        "l.Plugin\022\017\n\007context\030\002 \001(\t\022@\n\006status\030\003 \001(\016" +
                        "20.io.obrelia.axonserver.grpc.internal.Plu" +
                        "ginStatus\"9\n\006Plugin\022\014\n\004name\030\001 \001(\t\022\017\n\007versi" +
                        "on\030\002 \001(\t\022\020\n\010filename\030\003 \001(\t\"\313\001\n#PluginConf" +
                        "igurationStatusForContext\022:\n\006plugin\030\001 \001(" +
                        "\0132*.io.obrelia.axonserver.grpc.internal.Pl" +
                        "ugin\022\017\n\007context\030\002 \001(\t\022\025\n\rconfiguration\030\003 " +
                        "\001(\t\022@\n\006status\030\004 \001(\01620.io.obrelia.axonserve" +
                        "r.grpc.internal.PluginStatus\"\260\001\n-Replicat" +
                        "ionGroupPluginConfigurationForContext\022\036\n\026" +
                        "replication_group_name\030\001 \001(\t\022_\n\024plugin_c" +
                        "onfiguration\030\002 \001(\0132A.io.obrelia.axonserver" +
                        ".grpc.internal.PluginConfigurationForCont" +
                        "ext\"\233\001\n&ReplicationGroupPluginStatusForCo" +
                        "ntext\022\036\n\026replication_group_name\030\001 \001(\t\022Q\n\r" +
                        "plugin_status\030\002 \001(\0132:.io.obrelia.axonserve" +
                        "r.grpc.internal.PluginStatusForContext*\037\n" +
                        "\005Group\022\013\n\007COMMAND\020\000\022\t\n\005QUERY\020\001*A\n\005State\022\n\n" +
                        "\006VOTING\020\000\022\n\n\006LEADER\020\001\022\016\n\nNON_VOTING\020\002\022\020\n\f" +
                        "INITIALIZING\020\003*<\n\014PluginStatus\022\n\n\006ACTIVE" +
                        "\020\000\022\016\n\nREGISTERED\020\001\022\020\n\014UNREGISTERED\020\0022\353\003\n\027" +
                        "MessagingClusterService\022\177\n\nOpenStream\0224.i" +
                        "o.obrelia.axonserver.grpc.internal.Connect" +
                        "orCommand\0325.io.obrelia.axonserver.grpc.int" +
                        "ernal.ConnectorResponse\"\000(\0010\001\022s\n\020GetConte" +
                        "xtLeader\022/.io.obrelia.axonserver.grpc.inte" +
                        "rnal.ContextName\032,.io.obrelia.axonserver.g" +
                        "rpc.internal.NodeInfo\"\000\022p\n\nGetCluster\0220.i" +
                        "o.obrelia.axonserver.grpc.internal.EmptyRe" +
                        "quest\032,.io.obrelia.axonserver.grpc.interna" +
                        "l.NodeInfo\"\0000\001\022h\n\010SendFile\022-.io.obrelia.ax" +
                        "onserver.grpc.internal.FileChunk\032).io.axo" +
                        "niq.axonserver.grpc.InstructionAck\"\000(\0012\353\004" +
                        "\n\032LowerTierEventStoreService\022\210\001\n\nListEvent" +
                        "s\022:.io.obrelia.axonserver.grpc.internal.Ge" +
                        "tTransactionsRequest\0328.io.obrelia.axonserv" +
                        "er.grpc.internal.TransactionWithToken\"\000(\001" +
                        "0\001\022\213\001\n\rListSnapshots\022:.io.obrelia.axonserv" +
                        "er.grpc.internal.GetTransactionsRequest\0328" +
                        ".io.obrelia.axonserver.grpc.internal.Trans" +
                        "actionWithToken\"\000(\0010\001\022\247\001\n\030GetHighestSeque" +
                        "nceNumber\022C.io.obrelia.axonserver.grpc.int" +
                        "ernal.GetHighestSequenceNumberRequest\032D.i" +
                        "o.obrelia.axonserver.grpc.internal.GetHigh" +
                        "estSequenceNumberResponse\"\000\022\211\001\n\024GetLastSn" +
                        "apshotToken\022?.io.obrelia.axonserver.grpc.i" +
                        "nternal.GetLastSnapshotTokenRequest\032..io." +
                        "obrelia.axonserver.grpc.event.TrackingToke" +
                        "n\"\0002\205\024\n\021RaftConfigService\022l\n\013InitCluster\022" +
                        "0.io.obrelia.axonserver.grpc.internal.Cont" +
                        "extNames\032).io.obrelia.axonserver.grpc.Inst" +
                        "ructionAck\"\000\022p\n\013JoinCluster\022,.io.obrelia.a" +
                        "xonserver.grpc.internal.NodeInfo\0321.io.axo" +
                        "niq.axonserver.grpc.internal.UpdateLicens" +
                        "e\"\000\022g\n\nDeleteNode\022,.io.obrelia.axonserver.g" +
                        "rpc.internal.NodeName\032).io.obrelia.axonse" +
                        "rver.grpc.InstructionAck\"\000\022{\n\026CreateRepli" +
                        "cationGroup\0224.io.obrelia.axonserver.grpc." +
                        "internal.ReplicationGroup\032).io.obrelia.ax" +
                        "onserver.grpc.InstructionAck\"\000\022\202\001\n\031AddNode" +
                        "ToReplicationGroup\0228.io.obrelia.axonserver" +
                        ".grpc.internal.NodeReplicationGroup\032).io." +
                        "obrelia.axonserver.grpc.InstructionAck\"\000\022\207" +
                        "\001\n\036DeleteNodeFromReplicationGroup\0228.io.axo" +
                        "niq.axonserver.grpc.internal.NodeReplicat" +
                        "ionGroup\032).io.obrelia.axonserver.grpc.Inst" +
                        "ructionAck\"\000\022\210\001\n\026DeleteReplicationGroup\022A" +
                        ".io.obrelia.axonserver.grpc.internal.Delet" +
                        "eReplicationGroupRequest\032).io.obrelia.axo" +
                        "nserver.grpc.InstructionAck\"\000\022y\n\rCreateCo" +
                        "ntext\022;.io.obrelia.axonserver.grpc.interna" +
                        "l.ReplicationGroupContext\032).io.obrelia.ax" +
                        "onserver.grpc.InstructionAck\"\000\022o\n\rUpdateC" +
                        "ontext\0221.io.obrelia.axonserver.grpc.intern" +
                        "al.ContextUpdate\032).io.obrelia.axonserver." +
                        "grpc.InstructionAck\"\000\022v\n\rDeleteContext\0228." +
                        "io.obrelia.axonserver.grpc.internal.Delete" +
                        "ContextRequest\032).io.obrelia.axonserver.gr" +
                        "pc.InstructionAck\"\000\022l\n\014PurgeContext\022/.io." +
                        "obrelia.axonserver.grpc.internal.ContextNa" +
                        "me\032).io.obrelia.axonserver.grpc.Instructio" +
                        "nAck\"\000\022w\n\021UpdateApplication\022/.io.obrelia.ax" +
                        "onserver.grpc.internal.Application\032/.io." +
                        "obrelia.axonserver.grpc.internal.Applicati" +
                        "on\"\000\022q\n\021DeleteApplication\022/.io.obrelia.axon" +
                        "server.grpc.internal.Application\032).io.axo" +
                        "niq.axonserver.grpc.InstructionAck\"\000\022r\n\014R" +
                        "efreshToken\022/.io.obrelia.axonserver.grpc." +
                        "internal.Application\032/.io.obrelia.axonser" +
                        "ver.grpc.internal.Application\"\000\022c\n\nUpdate" +
                        "User\022(.io.obrelia.axonserver.grpc.internal" +
                        ".User\032).io.obrelia.axonserver.grpc.Instruc" +
                        "tionAck\"\000\022c\n\nDeleteUser\022(.io.obrelia.axonse" +
                        "rver.grpc.internal.User\032).io.obrelia.axon" +
                        "server.grpc.InstructionAck\"\000\022\201\001\n\031UpdatePr" +
                        "ocessorLBStrategy\0227.io.obrelia.axonserver." +
                        "grpc.internal.ProcessorLBStrategy\032).io.a" +
                        "xoniq.axonserver.grpc.InstructionAck\"\000\022\201\001" +
                        "\n\031DeleteProcessorLBStrategy\0227.io.obrelia.ax" +
                        "onserver.grpc.internal.ProcessorLBStrate" +
                        "gy\032).io.obrelia.axonserver.grpc.Instructi" +
                        "onAck\"\000\022\225\001\n#UpdatePluginConfigurationForC" +
                        "ontext\022A.io.obrelia.axonserver.grpc.intern" +
                        "al.PluginConfigurationForContext\032).io.axo" +
                        "niq.axonserver.grpc.InstructionAck\"\000\022\207\001\n" +
                        "\034UpdatePluginStatusForContext\022:.io.obrelia" +
                        ".axonserver.grpc.internal.PluginStatusForC" +
                        "ontext\032).io.obrelia.axonserver.grpc.Instru" +
                        "ctionAck\"\000\022j\n\tGetPlugin\022*.io.obrelia.axons" +
                        "erver.grpc.internal.Plugin\032-.io.obrelia.a" +
                        "xonserver.grpc.internal.FileChunk\"\0000\0012\337\t" +
                        "\n\020RaftGroupService\022\221\001\n\024InitReplicationGrou" +
                        "p\0224.io.obrelia.axonserver.grpc.internal.Re" +
                        "plicationGroup\032A.io.obrelia.axonserver.grp" +
                        "c.internal.ReplicationGroupConfiguration\"" +
                        "\000\022\210\001\n\026DeleteReplicationGroup\022A.io.obrelia.a" +
                        "xonserver.grpc.internal.DeleteReplicatio" +
                        "nGroupRequest\032).io.obrelia.axonserver.grpc" +
                        ".InstructionAck\"\000\022\213\001\n\tAddServer\0224.io.axon" +
                        "iq.axonserver.grpc.internal.ReplicationG" +
                        "roup\032F.io.obrelia.axonserver.grpc.internal" +
                        ".ReplicationGroupUpdateConfirmation\"\000\022\216\001\n" +
                        "\014RemoveServer\0224.io.obrelia.axonserver.grpc" +
                        ".internal.ReplicationGroup\032F.io.obrelia.a" +
                        "xonserver.grpc.internal.ReplicationGroup" +
                        "UpdateConfirmation\"\000\022{\n\tGetStatus\0224.io.ax" +
                        "oniq.axonserver.grpc.internal.Replication" +
                        "Group\0324.io.obrelia.axonserver.grpc.interna" +
                        "l.ReplicationGroup\"\0000\001\022u\n\013AppendEntry\0229.i" +
                        "o.obrelia.axonserver.grpc.internal.Replica" +
                        "tionGroupEntry\032).io.obrelia.axonserver.grp" +
                        "c.InstructionAck\"\000\022\216\001\n\rConfiguration\0228.io" +
                        ".obrelia.axonserver.grpc.internal.Replicat" +
                        "ionGroupName\032A.io.obrelia.axonserver.grpc." +
                        "internal.ReplicationGroupConfiguration\"\000" +
                        "\022{\n\022TransferLeadership\0228.io.obrelia.axonser" +
                        "ver.grpc.internal.ReplicationGroupName\032)" +
                        ".io.obrelia.axonserver.grpc.InstructionAck" +
                        "\"\000\022\212\001\n!PreDeleteNodeFromReplicationGroup\0228" +
                        ".io.obrelia.axonserver.grpc.internal.NodeR" +
                        "eplicationGroup\032).io.obrelia.axonserver.g" +
                        "rpc.InstructionAck\"\000B\002P\001b\006proto3"
        };
        // The library calls assignDescriptors once, with the finished file descriptor, before
        // internalBuildGeneratedFileFrom returns; this callback is the only place where descriptor
        // receives a value.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                // Stores the root so that the getDescriptor() calls that follow the build can pick
                // message types out of it.
                descriptor = root;
                // A null registry tells the library that no extensions need the descriptor's
                // options parsed again, so the descriptor stays as first built.
                return null;
            }
        };
        // Each getDescriptor() call in the dependency array initializes that class first if
        // needed, so the six dependency descriptors exist before this file is built, and type
        // references into those files resolve against them. If validation fails, the library
        // throws IllegalArgumentException, which ends class initialization.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        io.obrelia.axonserver.grpc.Common.getDescriptor(),
                        io.obrelia.axonserver.grpc.command.CommandOuterClass.getDescriptor(),
                        io.obrelia.axonserver.grpc.query.Query.getDescriptor(),
                        io.obrelia.axonserver.grpc.control.Control.getDescriptor(),
                        io.obrelia.axonserver.grpc.event.EventOuterClass.getDescriptor(),
                        io.obrelia.axonserver.grpc.cluster.Raft.getDescriptor(),
                }, assigner);
        // getMessageTypes() lists top-level messages in declaration order, so index 0 is the first
        // declared. A wrong index quietly binds another type's descriptor; an index past the end
        // throws IndexOutOfBoundsException.
        internal_static_io_obrelia_axonserver_grpc_internal_EmptyRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // FieldAccessorTable(descriptor, names) only records its inputs.
        // ensureFieldAccessorsInitialized later pairs names[i] with field i and any remaining
        // names with oneofs, so an empty array expects zero fields and zero oneofs.
        internal_static_io_obrelia_axonserver_grpc_internal_EmptyRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_EmptyRequest_descriptor,
                new String[]{});
        // Every top-level lookup works by position, so inserting a message type into the embedded
        // data shifts each later index by one, and each of these get calls has to shift with it.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeReplicationGroup_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // At binding time each name becomes reflective lookups on the message and builder classes;
        // NodeName, for example, leads to methods such as getNodeName and setNodeName, and the
        // lookup is case-sensitive.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeReplicationGroup_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_NodeReplicationGroup_descriptor,
                new String[]{"NodeName", "ReplicationGroupName", "Role",});
        // The top-level lookups do not depend on one another; each only has to follow the build
        // call that fills descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_descriptor =
                getDescriptor().getMessageTypes().get(2);
        // Twenty-five names split by count: if the descriptor has f fields, names 0 to f-1 go to
        // fields and names f to 24 to oneofs. With one oneof, f would be 24, and Request would
        // name a oneof accessor that reflects on getRequestCase.
        internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_descriptor,
                new String[]{"Connect", "SubscribeCommand", "UnsubscribeCommand", "CommandResponse",
                        "SubscribeQuery", "UnsubscribeQuery", "QueryResponse", "FlowControl", "DeleteNode", "Metrics",
                        "QueryComplete", "ClientStatus", "ClientEventProcessorStatus",
                        "StartClientEventProcessor", "PauseClientEventProcessor", "SubscriptionQueryResponse",
                        "ReleaseSegment", "RequestProcessorStatus", "CommandHandlerStatus", "QueryHandlerStatus",
                        "SplitSegment", "MergeSegment", "InternalEvent", "UpdateLicense", "Request",});
        // Must come before the nested-entry assignment below, which reads this field as its
        // parent.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_descriptor =
                getDescriptor().getMessageTypes().get(3);
        // Nine names, one per field in the descriptor's order. A misplaced name pairs a field with
        // another field's methods, which usually shows up as a missing-method runtime error the
        // first time the table is bound, not when this class loads.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_descriptor,
                new String[]{"MessageIdentifier", "ErrorCode", "ErrorMessage", "Payload", "MetaData",
                        "ProcessingInstructions", "RequestIdentifier", "RespondingClientId",
                        "RespondingClientStreamId",});
        // Nested types are numbered per parent from 0, so get(0) picks the first type declared
        // inside index 3, not a top-level type. The parent field must be definitely assigned
        // before it is read here, so the compiler rejects moving this line above the parent's
        // assignment.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_descriptor
                        .getNestedTypes().get(0);
        // Key and Value cover only the entry type; the parent table's MetaData name is a separate
        // accessor over the field holding these entries.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_MetaDataEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryResponse_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 4 follows the nested entry of index 3 in source, but nested entries are not
        // counted in getMessageTypes(), so top-level numbering continues without a gap.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommandResponse_descriptor =
                getDescriptor().getMessageTypes().get(4);
        // Two names; RequestIdentifier must come first to line up with field 0.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommandResponse_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommandResponse_descriptor,
                new String[]{"RequestIdentifier", "Response",});
        // Index 5, read after index 4.
        internal_static_io_obrelia_axonserver_grpc_internal_DeleteNode_descriptor =
                getDescriptor().getMessageTypes().get(5);
        // NodeName and Generation; the same NodeName text also appears in other tables, which
        // causes no clash because each table reflects only on the classes it is bound to.
        internal_static_io_obrelia_axonserver_grpc_internal_DeleteNode_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_DeleteNode_descriptor,
                new String[]{"NodeName", "Generation",});
        // Index 6.
        internal_static_io_obrelia_axonserver_grpc_internal_UpdateLicense_descriptor =
                getDescriptor().getMessageTypes().get(6);
        // A single name, so the descriptor must have exactly one field and no oneof for the
        // pairing to line up.
        internal_static_io_obrelia_axonserver_grpc_internal_UpdateLicense_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_UpdateLicense_descriptor,
                new String[]{"License",});
        // Index 7; the TagsEntry lookup below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_descriptor =
                getDescriptor().getMessageTypes().get(7);
        // Seven names; Tags, fifth, names the field that carries the nested TagsEntry values, so
        // its accessor is separate from the entry's own table.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_descriptor,
                new String[]{"ClientId", "ComponentName", "Context", "Connected", "Tags", "ClientStreamId",
                        "Principal",});
        // First nested type of the index-7 descriptor; it must follow the parent assignment
        // because it reads that field.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_TagsEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_descriptor.getNestedTypes()
                        .get(0);
        // Key and Value, in that order, line up with the entry type's two fields.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_TagsEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ClientStatus_TagsEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 8.
        internal_static_io_obrelia_axonserver_grpc_internal_CommandHandlerStatus_descriptor =
                getDescriptor().getMessageTypes().get(8);
        // Four names: Context, ClientId, Connected and ClientStreamId.
        internal_static_io_obrelia_axonserver_grpc_internal_CommandHandlerStatus_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_CommandHandlerStatus_descriptor,
                new String[]{"Context", "ClientId", "Connected", "ClientStreamId",});
        // Index 9, directly after index 8.
        internal_static_io_obrelia_axonserver_grpc_internal_QueryHandlerStatus_descriptor =
                getDescriptor().getMessageTypes().get(9);
        // The same four names in the same order as the index-8 table, but a distinct table bound
        // over the index-9 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_QueryHandlerStatus_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_QueryHandlerStatus_descriptor,
                new String[]{"Context", "ClientId", "Connected", "ClientStreamId",});
        // Index 10.
        internal_static_io_obrelia_axonserver_grpc_internal_DBInstanceStatus_descriptor =
                getDescriptor().getMessageTypes().get(10);
        // Four names; DbInstance, third, becomes lookups such as getDbInstance at binding time.
        internal_static_io_obrelia_axonserver_grpc_internal_DBInstanceStatus_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_DBInstanceStatus_descriptor,
                new String[]{"HubNode", "Context", "DbInstance", "Connected",});
        // Index 11.
        internal_static_io_obrelia_axonserver_grpc_internal_InternalCommandSubscription_descriptor =
                getDescriptor().getMessageTypes().get(11);
        // Three names; Command comes first, so it pairs with field 0 of the descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_InternalCommandSubscription_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_InternalCommandSubscription_descriptor,
                new String[]{"Command", "Context", "ClientStreamId",});
        // Index 12.
        internal_static_io_obrelia_axonserver_grpc_internal_InternalQuerySubscription_descriptor =
                getDescriptor().getMessageTypes().get(12);
        // Three names in the same shape as the index-11 table, with Query first.
        internal_static_io_obrelia_axonserver_grpc_internal_InternalQuerySubscription_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_InternalQuerySubscription_descriptor,
                new String[]{"Query", "Context", "ClientStreamId",});
        // Index 13.
        internal_static_io_obrelia_axonserver_grpc_internal_ConnectRequest_descriptor =
                getDescriptor().getMessageTypes().get(13);
        // Three names: NodeInfo, Admin and SendsClientReady, in field order.
        internal_static_io_obrelia_axonserver_grpc_internal_ConnectRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ConnectRequest_descriptor,
                new String[]{"NodeInfo", "Admin", "SendsClientReady",});
        // Index 14.
        internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_descriptor =
                getDescriptor().getMessageTypes().get(14);
        // Eight names; by the fields-then-oneofs rule, Response in last place is paired with
        // whatever slot follows the descriptor's fields, so the descriptor's field count plus
        // oneof count must equal eight.
        internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ConnectorResponse_descriptor,
                new String[]{"Confirmation", "Command", "ConnectResponse", "Query", "QueryCancellation",
                        "QueryFlowControl", "SubscriptionQueryRequest", "Response",});
        // Index 15.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryCancellation_descriptor =
                getDescriptor().getMessageTypes().get(15);
        // Four names ending with Context.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryCancellation_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryCancellation_descriptor,
                new String[]{"ClientStreamId", "QueryId", "QueryName", "Context",});
        // Index 16.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryFlowControl_descriptor =
                getDescriptor().getMessageTypes().get(16);
        // Five names; Permits, fourth, pairs with field 3.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryFlowControl_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQueryFlowControl_descriptor,
                new String[]{"ClientStreamId", "QueryId", "QueryName", "Permits", "Context",});
        // Index 17.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQuery_descriptor =
                getDescriptor().getMessageTypes().get(17);
        // Five names: ClientId, Context, Query, ClientStreamId and ServerSupportsStreaming.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQuery_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedQuery_descriptor,
                new String[]{"ClientId", "Context", "Query", "ClientStreamId", "ServerSupportsStreaming",});
        // Index 18.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommand_descriptor =
                getDescriptor().getMessageTypes().get(18);
        // Five names; MessageId and Command sit between Context and ClientStreamId.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommand_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedCommand_descriptor,
                new String[]{"ClientId", "Context", "MessageId", "Command", "ClientStreamId",});
        // Index 19.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedSubscriptionQueryRequest_descriptor =
                getDescriptor().getMessageTypes().get(19);
        // Four names; SubscriptionQueryRequest pairs with field 2.
        internal_static_io_obrelia_axonserver_grpc_internal_ForwardedSubscriptionQueryRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ForwardedSubscriptionQueryRequest_descriptor,
                new String[]{"ClientId", "Context", "SubscriptionQueryRequest", "ClientStreamId",});
        // Index 20.
        internal_static_io_obrelia_axonserver_grpc_internal_ConnectResponse_descriptor =
                getDescriptor().getMessageTypes().get(20);
        // A single name, Deleted, so a one-field descriptor with no oneof is expected.
        internal_static_io_obrelia_axonserver_grpc_internal_ConnectResponse_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ConnectResponse_descriptor,
                new String[]{"Deleted",});
        // Index 21.
        internal_static_io_obrelia_axonserver_grpc_internal_ModelVersion_descriptor =
                getDescriptor().getMessageTypes().get(21);
        // Name and Value; these belong to a top-level type, not to one of the nested entry types
        // that also use Value.
        internal_static_io_obrelia_axonserver_grpc_internal_ModelVersion_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ModelVersion_descriptor,
                new String[]{"Name", "Value",});
        // Index 22.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextRole_descriptor =
                getDescriptor().getMessageTypes().get(22);
        // Three names: Name, NodeLabel and Role.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextRole_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextRole_descriptor,
                new String[]{"Name", "NodeLabel", "Role",});
        // Index 23.
        internal_static_io_obrelia_axonserver_grpc_internal_QueryComplete_descriptor =
                getDescriptor().getMessageTypes().get(23);
        // Three names: MessageId, ClientId and ClientStreamId.
        internal_static_io_obrelia_axonserver_grpc_internal_QueryComplete_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_QueryComplete_descriptor,
                new String[]{"MessageId", "ClientId", "ClientStreamId",});
        // Index 24; the TagsEntry lookup below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_descriptor =
                getDescriptor().getMessageTypes().get(24);
        // Ten names in field order; Contexts and Tags close the list, so they pair with fields 8
        // and 9.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_descriptor,
                new String[]{"NodeName", "HostName", "InternalHostName", "GrpcPort", "GrpcInternalPort", "HttpPort",
                        "ActiveSince", "Version", "Contexts", "Tags",});
        // First nested type of the index-24 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_TagsEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_descriptor.getNestedTypes().get(0);
        // Key and Value for the entry type only.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_TagsEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_NodeInfo_TagsEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 25.
        internal_static_io_obrelia_axonserver_grpc_internal_InternalFlowControl_descriptor =
                getDescriptor().getMessageTypes().get(25);
        // Three names: NodeName, Group and Permits.
        internal_static_io_obrelia_axonserver_grpc_internal_InternalFlowControl_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_InternalFlowControl_descriptor,
                new String[]{"NodeName", "Group", "Permits",});
        // Index 26.
        internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberRequest_descriptor =
                getDescriptor().getMessageTypes().get(26);
        // Four names ending with MaxTokenHint.
        internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberRequest_descriptor,
                new String[]{"Context", "AggregateIdentifier", "MaxSegmentsHint", "MaxTokenHint",});
        // Index 27.
        internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberResponse_descriptor =
                getDescriptor().getMessageTypes().get(27);
        // A single name, SequenceNumber.
        internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberResponse_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_GetHighestSequenceNumberResponse_descriptor,
                new String[]{"SequenceNumber",});
        // Index 28.
        internal_static_io_obrelia_axonserver_grpc_internal_GetTransactionsRequest_descriptor =
                getDescriptor().getMessageTypes().get(28);
        // Four names: Context, TrackingToken, ToTrackingToken and NumberOfPermits.
        internal_static_io_obrelia_axonserver_grpc_internal_GetTransactionsRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_GetTransactionsRequest_descriptor,
                new String[]{"Context", "TrackingToken", "ToTrackingToken", "NumberOfPermits",});
        // Index 29.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupEntry_descriptor =
                getDescriptor().getMessageTypes().get(29);
        // Three names ending with Entry.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupEntry_descriptor,
                new String[]{"ReplicationGroupName", "EntryName", "Entry",});
        // Index 30.
        internal_static_io_obrelia_axonserver_grpc_internal_ProcessorsLBStrategy_descriptor =
                getDescriptor().getMessageTypes().get(30);
        // Version and Processor, pairing with fields 0 and 1.
        internal_static_io_obrelia_axonserver_grpc_internal_ProcessorsLBStrategy_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ProcessorsLBStrategy_descriptor,
                new String[]{"Version", "Processor",});
        // Index 31.
        internal_static_io_obrelia_axonserver_grpc_internal_Metrics_descriptor =
                getDescriptor().getMessageTypes().get(31);
        // RequestCount and Interval.
        internal_static_io_obrelia_axonserver_grpc_internal_Metrics_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Metrics_descriptor,
                new String[]{"RequestCount", "Interval",});
        // Index 32.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorStatus_descriptor =
                getDescriptor().getMessageTypes().get(32);
        // Four names; EventProcessorInfo pairs with field 1.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorStatus_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorStatus_descriptor,
                new String[]{"ClientId", "EventProcessorInfo", "Context", "ClientStreamId",});
        // Index 33.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessor_descriptor =
                getDescriptor().getMessageTypes().get(33);
        // Four names ending with InstructionId.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessor_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessor_descriptor,
                new String[]{"ClientId", "ProcessorName", "Context", "InstructionId",});
        // Index 34.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorSegment_descriptor =
                getDescriptor().getMessageTypes().get(34);
        // Five names; SegmentIdentifier sits fourth, just before InstructionId.
        internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorSegment_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ClientEventProcessorSegment_descriptor,
                new String[]{"ClientId", "ProcessorName", "Context", "SegmentIdentifier", "InstructionId",});
        // Index 35.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeMetrics_descriptor =
                getDescriptor().getMessageTypes().get(35);
        // Node and Metrics.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeMetrics_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_NodeMetrics_descriptor,
                new String[]{"Node", "Metrics",});
        // Index 36; the TagsEntry lookup below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_Metric_descriptor =
                getDescriptor().getMessageTypes().get(36);
        // Ten names; Tags is seventh, so it pairs with field 6, after Mean and before Value, Max
        // and Min.
        internal_static_io_obrelia_axonserver_grpc_internal_Metric_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Metric_descriptor,
                new String[]{"Name", "Count", "Median", "Percentile95", "Percentile99", "Mean", "Tags", "Value", "Max",
                        "Min",});
        // First nested type of the index-36 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_Metric_TagsEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_Metric_descriptor.getNestedTypes().get(0);
        // Key and Value for this entry type.
        internal_static_io_obrelia_axonserver_grpc_internal_Metric_TagsEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Metric_TagsEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 37.
        internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_descriptor =
                getDescriptor().getMessageTypes().get(37);
        // Four names; by the fields-then-oneofs rule, a trailing Request would pair with a oneof
        // if the descriptor has three fields.
        internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaOutbound_descriptor,
                new String[]{"Start", "Permits", "Confirmation", "Request",});
        // Index 38.
        internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaInbound_descriptor =
                getDescriptor().getMessageTypes().get(38);
        // Three names, again ending with Request, which is paired the same way by count.
        internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaInbound_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_SynchronizationReplicaInbound_descriptor,
                new String[]{"Event", "Snapshot", "Request",});
        // Index 39.
        internal_static_io_obrelia_axonserver_grpc_internal_StartSynchronization_descriptor =
                getDescriptor().getMessageTypes().get(39);
        // Five names; each is used exactly as spelled, since the reflective lookups match method
        // names character for character.
        internal_static_io_obrelia_axonserver_grpc_internal_StartSynchronization_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_StartSynchronization_descriptor,
                new String[]{"EventToken", "SnaphshotToken", "Context", "Permits", "NodeName",});
        // Index 40.
        internal_static_io_obrelia_axonserver_grpc_internal_Permits_descriptor =
                getDescriptor().getMessageTypes().get(40);
        // A single name, Permits.
        internal_static_io_obrelia_axonserver_grpc_internal_Permits_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Permits_descriptor,
                new String[]{"Permits",});
        // Index 41.
        internal_static_io_obrelia_axonserver_grpc_internal_TransactionConfirmation_descriptor =
                getDescriptor().getMessageTypes().get(41);
        // Token and Type.
        internal_static_io_obrelia_axonserver_grpc_internal_TransactionConfirmation_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_TransactionConfirmation_descriptor,
                new String[]{"Token", "Type",});
        // Index 42.
        internal_static_io_obrelia_axonserver_grpc_internal_TransactionWithToken_descriptor =
                getDescriptor().getMessageTypes().get(42);
        // Four names: Token, Version, Events and Context.
        internal_static_io_obrelia_axonserver_grpc_internal_TransactionWithToken_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_TransactionWithToken_descriptor,
                new String[]{"Token", "Version", "Events", "Context",});
        // Index 43.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroup_descriptor =
                getDescriptor().getMessageTypes().get(43);
        // Name and Members.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroup_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroup_descriptor,
                new String[]{"Name", "Members",});
        // Index 44; the MetaDataEntry lookup below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_descriptor =
                getDescriptor().getMessageTypes().get(44);
        // Three names ending with MetaData.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_descriptor,
                new String[]{"ReplicationGroupName", "ContextName", "MetaData",});
        // First nested type of the index-44 descriptor; other parents' MetaDataEntry types are
        // separate descriptors with separate tables.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_descriptor
                        .getNestedTypes().get(0);
        // Key and Value for this parent's entry type.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_MetaDataEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContext_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 45; the nested entry below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_descriptor =
                getDescriptor().getMessageTypes().get(45);
        // ContextName and MetaData.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_descriptor,
                new String[]{"ContextName", "MetaData",});
        // First nested type of the index-45 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_descriptor.getNestedTypes()
                        .get(0);
        // Key and Value.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_MetaDataEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextUpdate_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 46; no nested lookup follows for this type.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupUpdateConfirmation_descriptor =
                getDescriptor().getMessageTypes().get(46);
        // Four names: Success, Message, Members and Pending.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupUpdateConfirmation_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupUpdateConfirmation_descriptor,
                new String[]{"Success", "Message", "Members", "Pending",});
        // Index 47.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupMember_descriptor =
                getDescriptor().getMessageTypes().get(47);
        // Six names; State and Role pair with fields 3 and 5.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupMember_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupMember_descriptor,
                new String[]{"NodeId", "Host", "Port", "State", "NodeName", "Role",});
        // Index 48; the MetaDataEntry lookup below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_Application_descriptor =
                getDescriptor().getMessageTypes().get(48);
        // Six names with MetaData last, pairing with field 5.
        internal_static_io_obrelia_axonserver_grpc_internal_Application_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Application_descriptor,
                new String[]{"Name", "Description", "TokenPrefix", "Token", "RolesPerContext", "MetaData",});
        // First nested type of the index-48 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_Application_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_Application_descriptor.getNestedTypes()
                        .get(0);
        // Key and Value.
        internal_static_io_obrelia_axonserver_grpc_internal_Application_MetaDataEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Application_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 49.
        internal_static_io_obrelia_axonserver_grpc_internal_ApplicationContextRole_descriptor =
                getDescriptor().getMessageTypes().get(49);
        // Context and Roles.
        internal_static_io_obrelia_axonserver_grpc_internal_ApplicationContextRole_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ApplicationContextRole_descriptor,
                new String[]{"Context", "Roles",});
        // Index 50.
        internal_static_io_obrelia_axonserver_grpc_internal_Applications_descriptor =
                getDescriptor().getMessageTypes().get(50);
        // A single name, Applications.
        internal_static_io_obrelia_axonserver_grpc_internal_Applications_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Applications_descriptor,
                new String[]{"Applications",});
        // Index 51.
        internal_static_io_obrelia_axonserver_grpc_internal_User_descriptor = getDescriptor().getMessageTypes()
                .get(51);
        // Three names: Name, Password and Roles.
        internal_static_io_obrelia_axonserver_grpc_internal_User_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_User_descriptor,
                new String[]{"Name", "Password", "Roles",});
        // Index 52.
        internal_static_io_obrelia_axonserver_grpc_internal_UserContextRole_descriptor =
                getDescriptor().getMessageTypes().get(52);
        // Context and Role.
        internal_static_io_obrelia_axonserver_grpc_internal_UserContextRole_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_UserContextRole_descriptor,
                new String[]{"Context", "Role",});
        // Index 53.
        internal_static_io_obrelia_axonserver_grpc_internal_Users_descriptor = getDescriptor().getMessageTypes()
                .get(53);
        // A single name, Users.
        internal_static_io_obrelia_axonserver_grpc_internal_Users_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Users_descriptor,
                new String[]{"Users",});
        // Index 54.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextNames_descriptor =
                getDescriptor().getMessageTypes().get(54);
        // A single name, Contexts.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextNames_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextNames_descriptor,
                new String[]{"Contexts",});
        // Index 55.
        internal_static_io_obrelia_axonserver_grpc_internal_ClusterConfiguration_descriptor =
                getDescriptor().getMessageTypes().get(55);
        // ReplicationGroups and Contexts.
        internal_static_io_obrelia_axonserver_grpc_internal_ClusterConfiguration_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ClusterConfiguration_descriptor,
                new String[]{"ReplicationGroups", "Contexts",});
        // Index 56; the MetaDataEntry lookup below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_descriptor =
                getDescriptor().getMessageTypes().get(56);
        // Four names: Context, Nodes, Pending and MetaData.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_descriptor,
                new String[]{"Context", "Nodes", "Pending", "MetaData",});
        // First nested type of the index-56 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_descriptor
                        .getNestedTypes().get(0);
        // Key and Value.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_MetaDataEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextConfiguration_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 57.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupConfiguration_descriptor =
                getDescriptor().getMessageTypes().get(57);
        // Three names: ReplicationGroupName, Nodes and Pending.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupConfiguration_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupConfiguration_descriptor,
                new String[]{"ReplicationGroupName", "Nodes", "Pending",});
        // Index 58.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeInfoWithLabel_descriptor =
                getDescriptor().getMessageTypes().get(58);
        // Node, Label and Role.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeInfoWithLabel_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_NodeInfoWithLabel_descriptor,
                new String[]{"Node", "Label", "Role",});
        // Index 59.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextName_descriptor =
                getDescriptor().getMessageTypes().get(59);
        // A single name, Context.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextName_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextName_descriptor,
                new String[]{"Context",});
        // Index 60.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupName_descriptor =
                getDescriptor().getMessageTypes().get(60);
        // A single name, Name.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupName_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupName_descriptor,
                new String[]{"Name",});
        // Index 61.
        internal_static_io_obrelia_axonserver_grpc_internal_DeleteContextRequest_descriptor =
                getDescriptor().getMessageTypes().get(61);
        // Three names; PreserveEventstore pairs with field 1.
        internal_static_io_obrelia_axonserver_grpc_internal_DeleteContextRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_DeleteContextRequest_descriptor,
                new String[]{"Context", "PreserveEventstore", "ReplicationGroupName",});
        // Index 62.
        internal_static_io_obrelia_axonserver_grpc_internal_PurgeContext_descriptor =
                getDescriptor().getMessageTypes().get(62);
        // A single name, Context.
        internal_static_io_obrelia_axonserver_grpc_internal_PurgeContext_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_PurgeContext_descriptor,
                new String[]{"Context",});
        // Index 63.
        internal_static_io_obrelia_axonserver_grpc_internal_DeleteReplicationGroupRequest_descriptor =
                getDescriptor().getMessageTypes().get(63);
        // ReplicationGroupName and PreserveEventstore.
        internal_static_io_obrelia_axonserver_grpc_internal_DeleteReplicationGroupRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_DeleteReplicationGroupRequest_descriptor,
                new String[]{"ReplicationGroupName", "PreserveEventstore",});
        // Index 64.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeName_descriptor =
                getDescriptor().getMessageTypes().get(64);
        // Node and RequireEmpty.
        internal_static_io_obrelia_axonserver_grpc_internal_NodeName_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_NodeName_descriptor,
                new String[]{"Node", "RequireEmpty",});
        // Index 65.
        internal_static_io_obrelia_axonserver_grpc_internal_ProcessorLBStrategy_descriptor =
                getDescriptor().getMessageTypes().get(65);
        // Four names ending with TokenStoreIdentifier.
        internal_static_io_obrelia_axonserver_grpc_internal_ProcessorLBStrategy_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ProcessorLBStrategy_descriptor,
                new String[]{"Processor", "Context", "Strategy", "TokenStoreIdentifier",});
        // Index 66; the MetaDataEntry lookup below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_descriptor =
                getDescriptor().getMessageTypes().get(66);
        // Six names; HashedToken pairs with field 3 and MetaData with field 5.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_descriptor,
                new String[]{"Context", "Name", "TokenPrefix", "HashedToken", "Roles", "MetaData",});
        // First nested type of the index-66 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_descriptor
                        .getNestedTypes().get(0);
        // Key and Value.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_MetaDataEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextApplication_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 67.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextUser_descriptor =
                getDescriptor().getMessageTypes().get(67);
        // Context and User.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextUser_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextUser_descriptor,
                new String[]{"Context", "User",});
        // Index 68.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextProcessorLBStrategy_descriptor =
                getDescriptor().getMessageTypes().get(68);
        // Context and ProcessorLBStrategy.
        internal_static_io_obrelia_axonserver_grpc_internal_ContextProcessorLBStrategy_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ContextProcessorLBStrategy_descriptor,
                new String[]{"Context", "ProcessorLBStrategy",});
        // Index 69; the nested entry below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_MetaData_descriptor =
                getDescriptor().getMessageTypes().get(69);
        // A single name, MetaData, even though the type also has a nested entry: nested types are
        // not fields, so they take no slot in this array.
        internal_static_io_obrelia_axonserver_grpc_internal_MetaData_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_MetaData_descriptor,
                new String[]{"MetaData",});
        // First nested type of the index-69 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_MetaData_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_MetaData_descriptor.getNestedTypes().get(0);
        // Key and Value.
        internal_static_io_obrelia_axonserver_grpc_internal_MetaData_MetaDataEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_MetaData_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 70.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContexts_descriptor =
                getDescriptor().getMessageTypes().get(70);
        // ReplicationGroupName and Context.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContexts_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupContexts_descriptor,
                new String[]{"ReplicationGroupName", "Context",});
        // Index 71; the MetaDataEntry lookup below reads this field.
        internal_static_io_obrelia_axonserver_grpc_internal_Context_descriptor =
                getDescriptor().getMessageTypes().get(71);
        // Five names: ContextName, MetaData, FirstEventToken, FirstSnapshotToken and PurgeCount.
        internal_static_io_obrelia_axonserver_grpc_internal_Context_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Context_descriptor,
                new String[]{"ContextName", "MetaData", "FirstEventToken", "FirstSnapshotToken", "PurgeCount",});
        // First nested type of the index-71 descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_Context_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_internal_Context_descriptor.getNestedTypes().get(0);
        // Key and Value.
        internal_static_io_obrelia_axonserver_grpc_internal_Context_MetaDataEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Context_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 72.
        internal_static_io_obrelia_axonserver_grpc_internal_GetLastSnapshotTokenRequest_descriptor =
                getDescriptor().getMessageTypes().get(72);
        // A single name, Context.
        internal_static_io_obrelia_axonserver_grpc_internal_GetLastSnapshotTokenRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_GetLastSnapshotTokenRequest_descriptor,
                new String[]{"Context",});
        // Index 73.
        internal_static_io_obrelia_axonserver_grpc_internal_FileChunk_descriptor =
                getDescriptor().getMessageTypes().get(73);
        // Four names: Filename, Type, Chunk and Bytes.
        internal_static_io_obrelia_axonserver_grpc_internal_FileChunk_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_FileChunk_descriptor,
                new String[]{"Filename", "Type", "Chunk", "Bytes",});
        // Index 74.
        internal_static_io_obrelia_axonserver_grpc_internal_UninstallPlugin_descriptor =
                getDescriptor().getMessageTypes().get(74);
        // A single name, Plugin.
        internal_static_io_obrelia_axonserver_grpc_internal_UninstallPlugin_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_UninstallPlugin_descriptor,
                new String[]{"Plugin",});
        // Index 75.
        internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationForContext_descriptor =
                getDescriptor().getMessageTypes().get(75);
        // Plugin, Context and Configuration.
        internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationForContext_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationForContext_descriptor,
                new String[]{"Plugin", "Context", "Configuration",});
        // Index 76.
        internal_static_io_obrelia_axonserver_grpc_internal_PluginStatusForContext_descriptor =
                getDescriptor().getMessageTypes().get(76);
        // Plugin, Context and Status.
        internal_static_io_obrelia_axonserver_grpc_internal_PluginStatusForContext_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_PluginStatusForContext_descriptor,
                new String[]{"Plugin", "Context", "Status",});
        // Index 77.
        internal_static_io_obrelia_axonserver_grpc_internal_Plugin_descriptor =
                getDescriptor().getMessageTypes().get(77);
        // Name, Version and Filename.
        internal_static_io_obrelia_axonserver_grpc_internal_Plugin_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_Plugin_descriptor,
                new String[]{"Name", "Version", "Filename",});
        // Index 78.
        internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationStatusForContext_descriptor =
                getDescriptor().getMessageTypes().get(78);
        // Four names, adding Status after the three names of the index-75 table.
        internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationStatusForContext_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_PluginConfigurationStatusForContext_descriptor,
                new String[]{"Plugin", "Context", "Configuration", "Status",});
        // Index 79.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginConfigurationForContext_descriptor =
                getDescriptor().getMessageTypes().get(79);
        // ReplicationGroupName and PluginConfiguration.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginConfigurationForContext_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginConfigurationForContext_descriptor,
                new String[]{"ReplicationGroupName", "PluginConfiguration",});
        // Index 80, the last lookup, so the built file must hold at least 81 top-level types.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginStatusForContext_descriptor =
                getDescriptor().getMessageTypes().get(80);
        // ReplicationGroupName and PluginStatus; once this runs, every static final field declared
        // above has its value.
        internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginStatusForContext_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_ReplicationGroupPluginStatusForContext_descriptor,
                new String[]{"ReplicationGroupName", "PluginStatus",});
        // Each call runs that class's initialization if it has not run yet and returns its
        // descriptor, which is dropped here. The same six classes were already initialized while
        // the dependency array above was built, so these calls only confirm that state.
        io.obrelia.axonserver.grpc.Common.getDescriptor();
        io.obrelia.axonserver.grpc.command.CommandOuterClass.getDescriptor();
        io.obrelia.axonserver.grpc.query.Query.getDescriptor();
        io.obrelia.axonserver.grpc.control.Control.getDescriptor();
        io.obrelia.axonserver.grpc.event.EventOuterClass.getDescriptor();
        io.obrelia.axonserver.grpc.cluster.Raft.getDescriptor();
    }

    /**
     * Empty, so passing a registry here leaves it unchanged: no extensions are registered from
     * this class.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * ExtensionRegistry extends ExtensionRegistryLite, so this overload forwards to the Lite one.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast picks the Lite overload at compile time; without it the call would resolve to
        // this same method and recurse until a StackOverflowError.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
}
