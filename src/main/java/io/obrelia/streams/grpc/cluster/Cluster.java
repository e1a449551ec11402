package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class Cluster {
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = { "\n\rcluster.proto\u0012\u001eio.axoniq.streams.grpc.cluster\"\u00ee\u0001\n\u0012ResetStreamRequest\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u00125\n\u0004head\u0018\u0002 \u0001(\u000b2%.io.axoniq.streams.grpc.cluster.EmptyH\u0000\u00125\n\u0004tail\u0018\u0003 \u0001(\u000b2%.io.axoniq.streams.grpc.cluster.EmptyH\u0000\u0012\u0012\n\bposition\u0018\u0004 \u0001(\u0003H\u0000\u0012\u0011\n\u0007instant\u0018\u0005 \u0001(\u0003H\u0000B\u0006\n\u0004type\"T\n\u0014CreateStreamResponse\u0012<\n\u0006result\u0018\u0001 \u0001(\u000e2,.io.axoniq.streams.grpc.cluster.CreateResult\"G\n\u0007Streams\u0012<\n\u0006stream\u0018\u0001 \u0003(\u000b2,.io.axoniq.streams.grpc.cluster.StreamStatus\"\u00f9\u0001\n\fStreamStatus\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012K\n\u0011sequencing_policy\u0018\u0003 \u0001(\u000b20.io.axoniq.streams.grpc.cluster.SequencingPolicy\u0012\u000e\n\u0006filter\u0018\u0004 \u0001(\t\u0012A\n\bsegments\u0018\u0005 \u0003(\u000b2/.io.axoniq.streams.grpc.cluster.SegmentPosition\u0012\f\n\u0004name\u0018\u0006 \u0001(\t\"n\n\u000fSegmentPosition\u0012\u000f\n\u0007segment\u0018\u0001 \u0001(\u0005\u0012\u0010\n\bposition\u0018\u0002 \u0001(\u0003\u0012\u000e\n\u0006client\u0018\u0003 \u0001(\t\u0012\r\n\u0005error\u0018\u0004 \u0001(\t\u0012\u0019\n\u0011position_at_reset\u0018\u0005 \u0001(\u0003\"\u0094\u0001\n\nMergeToken\u0012\u000f\n\u0007segment\u0018\u0001 \u0001(\u0005\u0012\u0019\n\u0011position_at_merge\u0018\u0002 \u0001(\u0003\u0012\u0019\n\u0011position_at_reset\u0018\u0003 \u0001(\u0003\u0012?\n\u000bmerge_token\u0018\u0004 \u0003(\u000b2*.io.axoniq.streams.grpc.cluster.MergeToken\"%\n\u0012ConnectionsRequest\u0012\u000f\n\u0007context\u0018\u0001 \u0001(\t\"\u0088\u0001\n\u000eConnectRequest\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012\u0014\n\fconnectionId\u0018\u0002 \u0001(\t\u0012\u0010\n\bnodeName\u0018\u0003 \u0001(\t\u0012\u0011\n\tclient_id\u0018\u0005 \u0001(\t\"\u00e9\u0001\n\u0013CreateStreamRequest\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012K\n\u0011sequencing_policy\u0018\u0002 \u0001(\u000b20.io.axoniq.streams.grpc.cluster.SequencingPolicy\u0012\u0010\n\bsegments\u0018\u0003 \u0001(\u0005\u0012\u0018\n\u0010initial_position\u0018\u0004 \u0001(\u0003\u0012\u000e\n\u0006filter\u0018\u0005 \u0001(\t\u0012\f\n\u0004name\u0018\u0006 \u0001(\t\"r\n\u0013UpdateStreamRequest\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012\u0010\n\bsegments\u0018\u0002 \u0001(\u0005\u0012\f\n\u0004name\u0018\u0003 \u0001(\t\"\u00d9\u0002\n\u0013ClientStreamRequest\u0012\u0015\n\rconnection_id\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007segment\u0018\u0002 \u0001(\u0005\u0012;\n\u0004open\u0018\u0003 \u0001(\u000b2+.io.axoniq.streams.grpc.cluster.OpenRequestH\u0000\u0012=\n\u0005close\u0018\u0004 \u0001(\u000b2,.io.axoniq.streams.grpc.cluster.CloseRequestH\u0000\u0012G\n\u000fcloseConnection\u0018\u0005 \u0001(\u000b2,.io.axoniq.streams.grpc.cluster.CloseRequestH\u0000\u0012J\n\u0012coordinatorChanged\u0018\u0006 \u0001(\u000b2,.io.axoniq.streams.grpc.cluster.CloseRequestH\u0000B\t\n\u0007request\"\u000e\n\fCloseRequest\"\u00e7\u0001\n\u000bOpenRequest\u0012K\n\u0011sequencing_policy\u0018\u0001 \u0001(\u000b20.io.axoniq.streams.grpc.cluster.SequencingPolicy\u0012\u0010\n\bsegments\u0018\u0002 \u0003(\u0005\u0012\u0010\n\bposition\u0018\u0003 \u0001(\u0003\u0012\u000e\n\u0006filter\u0018\u0004 \u0001(\t\u0012\u0016\n\u000ereset_position\u0018\u0005 \u0001(\u0003\u0012?\n\u000bmerge_token\u0018\u0006 \u0001(\u000b2*.io.axoniq.streams.grpc.cluster.MergeToken\"\u00a1\u0001\n\u000fProgressRequest\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012\u000f\n\u0007segment\u0018\u0002 \u0001(\u0005\u0012\u0012\n\bposition\u0018\u0003 \u0001(\u0003H\u0000\u0012\u0010\n\u0006closed\u0018\u0004 \u0001(\bH\u0000\u0012\u000f\n\u0005error\u0018\u0005 \u0001(\tH\u0000B\t\n\u0007request\"'\n\bStreamId\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007context\u0018\u0002 \u0001(\t\"$\n\fConnectionId\u0012\u0014\n\fconnectionId\u0018\u0001 \u0001(\t\"\u0007\n\u0005Empty\"3\n\u0010SequencingPolicy\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\u0011\n\tparameter\u0018\u0002 \u0003(\t\"m\n\u001dDeletePersistentStreamSegment\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012\u000f\n\u0007segment\u0018\u0002 \u0001(\u0005\"R\n\u0016DeletePersistentStream\u00128\n\u0006stream\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\"c\n\u0015ResetPersistentStream\u00128\n\u0006stream\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012\u0010\n\bposition\u0018\u0002 \u0001(\u0003\"\u00f3\u0001\n\u0014SavePersistentStream\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012\u0016\n\u000enr_of_segments\u0018\u0002 \u0001(\u0005\u0012N\n\u0014sequencing_policy_id\u0018\u0003 \u0001(\u000b20.io.axoniq.streams.grpc.cluster.SequencingPolicy\u0012\u0018\n\u0010initial_position\u0018\u0004 \u0001(\u0003\u0012\u000e\n\u0006filter\u0018\u0005 \u0001(\t\u0012\f\n\u0004name\u0018\u0006 \u0001(\t\"\u00f4\u0001\n\u001bSavePersistentStreamSegment\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012\u000f\n\u0007segment\u0018\u0002 \u0001(\u0005\u0012\u0010\n\bposition\u0018\u0003 \u0001(\u0003\u0012\u0019\n\u0011position_at_reset\u0018\u0004 \u0001(\u0003\u0012\u0019\n\u0011create_if_missing\u0018\u0005 \u0001(\b\u0012?\n\u000bmerge_token\u0018\u0006 \u0001(\u000b2*.io.axoniq.streams.grpc.cluster.MergeToken\"\u00b0\u0002\n\u0018PersistentStreamSnapshot\u0012;\n\tstream_id\u0018\u0001 \u0001(\u000b2(.io.axoniq.streams.grpc.cluster.StreamId\u0012\u0016\n\u000enr_of_segments\u0018\u0002 \u0001(\u0005\u0012N\n\u0014sequencing_policy_id\u0018\u0003 \u0001(\u000b20.io.axoniq.streams.grpc.cluster.SequencingPolicy\u0012Q\n\bsegments\u0018\u0004 \u0003(\u000b2?.io.axoniq.streams.grpc.cluster.PersistentStreamSegmentSnapshot\u0012\u000e\n\u0006filter\u0018\u0005 \u0001(\t\u0012\f\n\u0004name\u0018\u0006 \u0001(\t\"\u00a0\u0001\n\u001fPersistentStreamSegmentSnapshot\u0012\u000f\n\u0007segment\u0018\u0001 \u0001(\u0005\u0012\u0010\n\bposition\u0018\u0002 \u0001(\u0003\u0012\u0019\n\u0011position_at_reset\u0018\u0003 \u0001(\u0003\u0012?\n\u000bmerge_token\u0018\u0004 \u0001(\u000b2*.io.axoniq.streams.grpc.cluster.MergeToken*/\n\fCreateResult\u0012\u000b\n\u0007created\u0010\u0000\u0012\u0012\n\u000ealready_exists\u0010\u00012\u00ee\u0006\n\u0014StreamManagerService\u0012{\n\fcreateStream\u00123.io.axoniq.streams.grpc.cluster.CreateStreamRequest\u001a4.io.axoniq.streams.grpc.cluster.CreateStreamResponse\"\u0000\u0012a\n\fdeleteStream\u0012(.io.axoniq.streams.grpc.cluster.StreamId\u001a%.io.axoniq.streams.grpc.cluster.Empty\"\u0000\u0012k\n\u000bupdateSteam\u00123.io.axoniq.streams.grpc.cluster.UpdateStreamRequest\u001a%.io.axoniq.streams.grpc.cluster.Empty\"\u0000\u0012b\n\u0007connect\u0012..io.axoniq.streams.grpc.cluster.ConnectRequest\u001a%.io.axoniq.streams.grpc.cluster.Empty\"\u0000\u0012c\n\ndisconnect\u0012,.io.axoniq.streams.grpc.cluster.ConnectionId\u001a%.io.axoniq.streams.grpc.cluster.Empty\"\u0000\u0012j\n\u000eupdatePosition\u0012/.io.axoniq.streams.grpc.cluster.ProgressRequest\u001a%.io.axoniq.streams.grpc.cluster.Empty\"\u0000\u0012h\n\u0007streams\u00122.io.axoniq.streams.grpc.cluster.ConnectionsRequest\u001a'.io.axoniq.streams.grpc.cluster.Streams\"\u0000\u0012j\n\u000bresetStream\u00122.io.axoniq.streams.grpc.cluster.ResetStreamRequest\u001a%.io.axoniq.streams.grpc.cluster.Empty\"\u00002\u0099\u0001\n\u001dClientStreamConnectionService\u0012x\n\nopenStream\u00123.io.axoniq.streams.grpc.cluster.ClientStreamRequest\u001a/.io.axoniq.streams.grpc.cluster.ProgressRequest\"\u0000(\u00010\u0001B\u0002P\u0001b\u0006proto3" };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Cluster.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(0);
        internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_descriptor,
                new String[]{"StreamId", "Head", "Tail", "Position", "Instant", "Type"});
        internal_static_io_obrelia_streams_grpc_cluster_CreateStreamResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(1);
        internal_static_io_obrelia_streams_grpc_cluster_CreateStreamResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_CreateStreamResponse_descriptor,
                new String[]{"Result"});
        internal_static_io_obrelia_streams_grpc_cluster_Streams_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(2);
        internal_static_io_obrelia_streams_grpc_cluster_Streams_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_Streams_descriptor,
                new String[]{"Stream"});
        internal_static_io_obrelia_streams_grpc_cluster_StreamStatus_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(3);
        internal_static_io_obrelia_streams_grpc_cluster_StreamStatus_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_StreamStatus_descriptor,
                new String[]{"StreamId", "SequencingPolicy", "Filter", "Segments", "Name"});
        internal_static_io_obrelia_streams_grpc_cluster_SegmentPosition_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(4);
        internal_static_io_obrelia_streams_grpc_cluster_SegmentPosition_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_SegmentPosition_descriptor,
                new String[]{"Segment", "Position", "Client", "Error", "PositionAtReset"});
        internal_static_io_obrelia_streams_grpc_cluster_MergeToken_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(5);
        internal_static_io_obrelia_streams_grpc_cluster_MergeToken_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_MergeToken_descriptor,
                new String[]{"Segment", "PositionAtMerge", "PositionAtReset", "MergeToken"});
        internal_static_io_obrelia_streams_grpc_cluster_ConnectionsRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(6);
        internal_static_io_obrelia_streams_grpc_cluster_ConnectionsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_ConnectionsRequest_descriptor,
                new String[]{"Context"});
        internal_static_io_obrelia_streams_grpc_cluster_ConnectRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(7);
        internal_static_io_obrelia_streams_grpc_cluster_ConnectRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_ConnectRequest_descriptor,
                new String[]{"StreamId", "ConnectionId", "NodeName", "ClientId"});
        internal_static_io_obrelia_streams_grpc_cluster_CreateStreamRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(8);
        internal_static_io_obrelia_streams_grpc_cluster_CreateStreamRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_CreateStreamRequest_descriptor,
                new String[]{"StreamId", "SequencingPolicy", "Segments", "InitialPosition", "Filter", "Name"});
        internal_static_io_obrelia_streams_grpc_cluster_UpdateStreamRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(9);
        internal_static_io_obrelia_streams_grpc_cluster_UpdateStreamRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_UpdateStreamRequest_descriptor,
                new String[]{"StreamId", "Segments", "Name"});
        internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(10);
        internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_descriptor,
                new String[]{"ConnectionId", "Segment", "Open", "Close", "CloseConnection", "CoordinatorChanged",
                "Request"});
        internal_static_io_obrelia_streams_grpc_cluster_CloseRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(11);
        internal_static_io_obrelia_streams_grpc_cluster_CloseRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_CloseRequest_descriptor,
                new String[0]);
        internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(12);
        internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_descriptor,
                new String[]{"SequencingPolicy", "Segments", "Position", "Filter", "ResetPosition", "MergeToken"});
        internal_static_io_obrelia_streams_grpc_cluster_ProgressRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(13);
        internal_static_io_obrelia_streams_grpc_cluster_ProgressRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_ProgressRequest_descriptor,
                new String[]{"StreamId", "Segment", "Position", "Closed", "Error", "Request"});
        internal_static_io_obrelia_streams_grpc_cluster_StreamId_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(14);
        internal_static_io_obrelia_streams_grpc_cluster_StreamId_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_StreamId_descriptor,
                new String[]{"Id", "Context"});
        internal_static_io_obrelia_streams_grpc_cluster_ConnectionId_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(15);
        internal_static_io_obrelia_streams_grpc_cluster_ConnectionId_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_ConnectionId_descriptor,
                new String[]{"ConnectionId"});
        internal_static_io_obrelia_streams_grpc_cluster_Empty_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(16);
        internal_static_io_obrelia_streams_grpc_cluster_Empty_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_Empty_descriptor,
                new String[0]);
        internal_static_io_obrelia_streams_grpc_cluster_SequencingPolicy_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(17);
        internal_static_io_obrelia_streams_grpc_cluster_SequencingPolicy_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_SequencingPolicy_descriptor,
                new String[]{"Name", "Parameter"});
        internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStreamSegment_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(18);
        internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStreamSegment_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStreamSegment_descriptor,
                new String[]{"StreamId", "Segment"});
        internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStream_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(19);
        internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStream_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStream_descriptor,
                new String[]{"Stream"});
        internal_static_io_obrelia_streams_grpc_cluster_ResetPersistentStream_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(20);
        internal_static_io_obrelia_streams_grpc_cluster_ResetPersistentStream_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_ResetPersistentStream_descriptor,
                new String[]{"Stream", "Position"});
        internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(21);
        internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_descriptor,
                new String[]{"StreamId", "NrOfSegments", "SequencingPolicyId", "InitialPosition", "Filter", "Name"});
        internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStreamSegment_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(22);
        internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStreamSegment_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStreamSegment_descriptor,
                new String[]{"StreamId", "Segment", "Position", "PositionAtReset", "CreateIfMissing", "MergeToken"});
        internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSnapshot_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(23);
        internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSnapshot_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSnapshot_descriptor,
                new String[]{"StreamId", "NrOfSegments", "SequencingPolicyId", "Segments", "Filter", "Name"});
        internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(24);
        internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Cluster.internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_descriptor,
                new String[]{"Segment", "Position", "PositionAtReset", "MergeToken"});
    }

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_ResetStreamRequest_fieldAccessorTable;

    private Cluster() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_CreateStreamResponse_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_CreateStreamResponse_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_Streams_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_Streams_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_StreamStatus_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_StreamStatus_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_SegmentPosition_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_SegmentPosition_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_MergeToken_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_MergeToken_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_ConnectionsRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_ConnectionsRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_ConnectRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_ConnectRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_CreateStreamRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_CreateStreamRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_UpdateStreamRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_UpdateStreamRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_ClientStreamRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_CloseRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_CloseRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_ProgressRequest_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_ProgressRequest_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_StreamId_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_StreamId_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_ConnectionId_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_ConnectionId_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_Empty_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_Empty_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_SequencingPolicy_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_SequencingPolicy_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStreamSegment_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStreamSegment_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStream_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_DeletePersistentStream_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_ResetPersistentStream_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_ResetPersistentStream_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStreamSegment_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStreamSegment_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSnapshot_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSnapshot_fieldAccessorTable;

    static final Descriptors.Descriptor internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_descriptor;

    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_streams_grpc_cluster_PersistentStreamSegmentSnapshot_fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
