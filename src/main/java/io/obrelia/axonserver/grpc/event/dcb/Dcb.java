package io.obrelia.axonserver.grpc.event.dcb;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

import io.obrelia.axonserver.grpc.Common;

public final class Dcb {
    private Dcb() {
    }

    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleEventRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleEventRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_RescheduleEventRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_RescheduleEventRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_CancelScheduledEventRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_CancelScheduledEventRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleToken_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleToken_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_MetadataEntry_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_MetadataEntry_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Tag_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Tag_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_TaggedEvent_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_TaggedEvent_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SequencedEvent_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SequencedEvent_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceEventsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceEventsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ConsistencyCondition_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ConsistencyCondition_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Criterion_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Criterion_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_TagsAndNamesCriterion_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_TagsAndNamesCriterion_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_MetadataEntry_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_MetadataEntry_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotRequest_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotRequest_fieldAccessorTable;
    static final Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotResponse_descriptor;
    static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotResponse_fieldAccessorTable;

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\tdcb.proto\u0012#io.obrelia.axonserver.grpc.event.dcb\u001a\fcommon.p" +
                        "roto\"b\n\u0014ScheduleEventRequest\u0012\u000F\n\u0007instant\u0018" +
                        "\u0001 \u0001(\u0003\u00129\n\u0005event\u0018\u0002 \u0001(\u000B2*.io.ax" +
                        "oniq.axonserver.grpc.event.dcb.Event\"s\n\u0016RescheduleEventRequest" +
                        "\u0012\r\n\u0005token\u0018\u0001 \u0001(\t\u0012\u000F\n\u0007instant\u0018\u0002 \u0001(\u0003" +
                        "\u00129\n\u0005event\u0018\u0003 \u0001(\u000B2*.io.axoniq.axonserver.grpc." +
                        "event.dcb.Event\",\n\u001BCancelScheduledEventRequest\u0012\r\n\u0005tok" +
                        "en\u0018\u0001 \u0001(\t\"\u001E\n\rScheduleToken\u0012\r\n\u0005token\u0018\u0001 \u0001(\t\"" +
                        "Û\u0001\n\u0005Event\u0012\u0012\n\nidentifier\u0018\u0001 \u0001(\t" +
                        "\u0012\u0011\n\ttimestamp\u0018\u0002 \u0001(\u0003\u0012\f\n\u0004name\u0018\u0003 \u0001(\t\u0012\u000F\n\u0007v" +
                        "ersion\u0018\u0004 \u0001(\t\u0012\u000F\n\u0007payload\u0018\u0005 \u0001(\f\u0012J\n\bme" +
                        "tadata\u0018\u0006 \u0003(\u000B28.io.axoniq.axonserver.grpc.event.dcb.Eve" +
                        "nt.MetadataEntry\u001A/\n\rMetadataEntry\u0012\u000B\n\u0003key\u0018\u0001 \u0001" +
                        "(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\"!\n\u0003Tag\u0012\u000B\n\u0003key\u0018" +
                        "\u0001 \u0001(\f\u0012\r\n\u0005value\u0018\u0002 \u0001(\f\"\u007F\n\u000BTaggedEvent" +
                        "\u00129\n\u0005event\u0018\u0001 \u0001(\u000B2*.io.axoniq.axonserver.grpc.eve" +
                        "nt.dcb.Event\u00125\n\u0003tag\u0018\u0002 \u0003(\u000B2(.io.axoniq.axonserv" +
                        "er.grpc.event.dcb.Tag\"]\n\u000ESequencedEvent\u0012\u0010\n\bsequence\u0018" +
                        "\u0001 \u0001(\u0003\u00129\n\u0005event\u0018\u0002 \u0001(\u000B2*.io.axoniq.axonse" +
                        "rver.grpc.event.dcb.Event\"¤\u0001\n\u0013AppendEventsRequest\u0012L\n\tcon" +
                        "dition\u0018\u0001 \u0001(\u000B29.io.axoniq.axonserver.grpc.event.dcb." +
                        "ConsistencyCondition\u0012?\n\u0005event\u0018\u0002 \u0003(\u000B20.io.axo" +
                        "niq.axonserver.grpc.event.dcb.TaggedEvent\"q\n\u0014AppendEventsRespons" +
                        "e\u0012#\n\u001Bsequence_of_the_first_event\u0018\u0001 \u0001(\u0003\u0012\u0018\n\u0010transac" +
                        "tion_size\u0018\u0002 \u0001(\u0005\u0012\u001A\n\u0012consistency_marker\u0018\u0003 \u0001(" +
                        "\u0003\"o\n\u0013SourceEventsRequest\u0012\u0015\n\rfrom_sequence\u0018\u0001" +
                        " \u0001(\u0003\u0012A\n\tcriterion\u0018\u0002 \u0003(\u000B2..io.axoniq.axo" +
                        "nserver.grpc.event.dcb.Criterion\"s\n\u0018SnapshottedSourceRequest\u0012" +
                        "\u0014\n\fsnapshot_key\u0018\u0001 \u0001(\f\u0012A\n\tcriterion\u0018\u0002 \u0003(\u000B2.." +
                        "io.axoniq.axonserver.grpc.event.dcb.Criterion\"\u0084\u0001\n\u0014Sou" +
                        "rceEventsResponse\u0012D\n\u0005event\u0018\u0001 \u0001(\u000B23.io.axoniq." +
                        "axonserver.grpc.event.dcb.SequencedEventH\u0000\u0012\u001C\n\u0012consist" +
                        "ency_marker\u0018\u0002 \u0001(\u0003H\u0000B\b\n\u0006result\"Ò\u0001\n\u001FSnapshotted" +
                        "SourceEventsResponse\u0012A\n\bsnapshot\u0018\u0001 \u0001(\u000B2-.io.axoni" +
                        "q.axonserver.grpc.event.dcb.SnapshotH\u0000\u0012D\n\u0005event\u0018\u0002 \u0001" +
                        "(\u000B23.io.obrelia.axonserver.grpc.event.dcb.SequencedEventH\u0000\u0012" +
                        "\u001C\n\u0012consistency_marker\u0018\u0003 \u0001(\u0003H\u0000B\b\n\u0006result\"u\n\u0014" +
                        "ConsistencyCondition\u0012\u001A\n\u0012consistency_marker\u0018\u0001 \u0001" +
                        "(\u0003\u0012A\n\tcriterion\u0018\u0002 \u0003(\u000B2..io.axoniq.axonserver." +
                        "grpc.event.dcb.Criterion\"_\n\tCriterion\u0012R\n\u000Etags_and_names\u0018\u0001" +
                        " \u0001(\u000B2:.io.obrelia.axonserver.grpc.event.dcb.TagsAndName" +
                        "sCriterion\"\\\n\u0015TagsAndNamesCriterion\u0012\f\n\u0004name\u0018\u0001 \u0003(\t" +
                        "\u00125\n\u0003tag\u0018\u0002 \u0003(\u000B2(.io.axoniq.axonserver.grpc.even" +
                        "t.dcb.Tag\"o\n\u0013StreamEventsRequest\u0012\u0015\n\rfrom_sequence\u0018\u0001" +
                        " \u0001(\u0003\u0012A\n\tcriterion\u0018\u0002 \u0003(\u000B2..io.axoniq.axo" +
                        "nserver.grpc.event.dcb.Criterion\"Z\n\u0014StreamEventsResponse\u0012B\n\u0005" +
                        "event\u0018\u0001 \u0001(\u000B23.io.axoniq.axonserver.grpc.event.dcb.S" +
                        "equencedEvent\"\u0010\n\u000EGetHeadRequest\"#\n\u000FGetHeadResponse\u0012\u0010" +
                        "\n\bsequence\u0018\u0001 \u0001(\u0003\"\u0010\n\u000EGetTailRequest\"#\n\u000FGetTailRe" +
                        "sponse\u0012\u0010\n\bsequence\u0018\u0001 \u0001(\u0003\")\n\u0014GetSequenceAtReq" +
                        "uest\u0012\u0011\n\ttimestamp\u0018\u0001 \u0001(\u0003\")\n\u0015GetSequenceAtRespo" +
                        "nse\u0012\u0010\n\bsequence\u0018\u0001 \u0001(\u0003\"Y\n\u000EAddTagsRequest\u0012\u0010\n\bseq" +
                        "uence\u0018\u0001 \u0001(\u0003\u00125\n\u0003tag\u0018\u0002 \u0003(\u000B2(.io.axoniq." +
                        "axonserver.grpc.event.dcb.Tag\"\u0011\n\u000FAddTagsResponse\"\\\n\u0011Remov" +
                        "eTagsRequest\u0012\u0010\n\bsequence\u0018\u0001 \u0001(\u0003\u00125\n\u0003tag\u0018\u0002" +
                        " \u0003(\u000B2(.io.axoniq.axonserver.grpc.event.dcb.Tag\"\u0014\n\u0012R" +
                        "emoveTagsResponse\"\"\n\u000EGetTagsRequest\u0012\u0010\n\bsequence\u0018\u0001" +
                        " \u0001(\u0003\"H\n\u000FGetTagsResponse\u00125\n\u0003tag\u0018\u0001 \u0003(\u000B2(." +
                        "io.obrelia.axonserver.grpc.event.dcb.Tag\"Í\u0001\n\bSnapshot\u0012\f" +
                        "\n\u0004name\u0018\u0001 \u0001(\t\u0012\u000F\n\u0007version\u0018\u0002 \u0001(\t\u0012\u000F\n\u0007payloa" +
                        "d\u0018\u0003 \u0001(\f\u0012\u0011\n\ttimestamp\u0018\u0004 \u0001(\u0003\u0012M\n\bmetadata" +
                        "\u0018\u0005 \u0003(\u000B2;.io.axoniq.axonserver.grpc.event.dcb.Snapshot" +
                        ".MetadataEntry\u001A/\n\rMetadataEntry\u0012\u000B\n\u0003key\u0018\u0001 \u0001(\t\u0012" +
                        "\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\"\u0083\u0001\n\u0012AddSnapshotRequest" +
                        "\u0012\u000B\n\u0003key\u0018\u0001 \u0001(\f\u0012\u0010\n\bsequence\u0018\u0002 \u0001(\u0003\u0012" +
                        "\r\n\u0005prune\u0018\u0003 \u0001(\b\u0012?\n\bsnapshot\u0018\u0004 \u0001(\u000B2-.io.a" +
                        "xoniq.axonserver.grpc.event.dcb.Snapshot\"\u0015\n\u0013AddSnaps" +
                        "hotResponse\"@\n\u0016DeleteSnapshotsRequest\u0012\u000B\n\u0003key\u0018\u0001 \u0001" +
                        "(\f\u0012\u0013\n\u000Bto_sequence\u0018\u0003 \u0001(\u0003J\u0004\b\u0002\u0010\u0003\"\u0019\n\u0017Dele" +
                        "teSnapshotsResponse\"O\n\u0014ListSnapshotsRequest\u0012\u000B\n\u0003key\u0018" +
                        "\u0001 \u0001(\f\u0012\u0015\n\rfrom_sequence\u0018\u0002 \u0001(\u0003\u0012\u0013\n\u000Bto_sequenc" +
                        "e\u0018\u0003 \u0001(\u0003\"w\n\u0015ListSnapshotsResponse\u0012\u000B\n\u0003key\u0018\u0001" +
                        " \u0001(\f\u0012\u0010\n\bsequence\u0018\u0002 \u0001(\u0003\u0012?\n\bsnapshot\u0018\u0003 \u0001(\u000B" +
                        "2-.io.obrelia.axonserver.grpc.event.dcb.Snapshot\"%\n\u0016GetLastSnaps" +
                        "hotRequest\u0012\u000B\n\u0003key\u0018\u0001 \u0001(\f\"y\n\u0017GetLastSnapshotR" +
                        "esponse\u0012\u000B\n\u0003key\u0018\u0001 \u0001(\f\u0012\u0010\n\bsequence\u0018\u0002 \u0001(\u0003" +
                        "\u0012?\n\bsnapshot\u0018\u0003 \u0001(\u000B2-.io.axoniq.axonserver.grpc." +
                        "event.dcb.Snapshot2ò\b\n\rDcbEventStore\u0012\u007F\n\u0006Append\u0012" +
                        "8.io.obrelia.axonserver.grpc.event.dcb.AppendEventsR" +
                        "equest\u001A9.io.obrelia.axonserver.grpc.event.dcb." +
                        "AppendEventsResponse(\u0001\u0012\u007F\n" +
                        "\u0006Source\u00128.io.obrelia.axonserver.grpc.event.dcb.SourceEventsRe" +
                        "quest\u001A9.io.obrelia.axonserver.grpc.event.dcb.SourceEventsRespon" +
                        "se0\u0001\u0012\u007F\n\u0006Stream\u00128.io.axoniq.axonserver" +
                        ".grpc.event.dcb.StreamEventsRequest\u001A9.io.obrelia.axonserver.g" +
                        "rpc.event.dcb.StreamEventsResponse0\u0001\u0012t\n\u0007GetHead\u00123.io" +
                        ".obrelia.axonserver.grpc.event.dcb.GetHeadR" +
                        "equest\u001A4.io.obrelia.axonserver.grpc.event.dcb.Ge" +
                        "tHeadResponse\u0012t\n\u0007GetTail\u0012" +
                        "3.io.obrelia.axonserver.grpc.event.dcb.GetTailRequest\u001A4.io" +
                        ".obrelia.axonserver.grpc.event.dcb.GetTail" +
                        "Response\u0012\u0086\u0001\n\rGetSequenceAt\u00129.io.axoniq.axonserver.grpc.e" +
                        "vent.dcb.GetSequenceAtRequest\u001A:.io.obrelia.axonse" +
                        "rver.grpc.event.dcb.GetSequenceAtRespon" +
                        "se\u0012t\n\u0007AddTags\u00123.io.axoniq.axonserver.grpc.event." +
                        "dcb.AddTagsRequest\u001A4.io.obrelia.axonserver.grpc.event.dcb.AddT" +
                        "agsResponse\u0012}\n\nRemoveTags\u00126.io.obrelia.axonser" +
                        "ver.grpc.event.dcb.RemoveTagsRequest\u001A7.io.obrelia.axonse" +
                        "rver.grpc.event.dcb.RemoveTagsRespon" +
                        "se\u0012t\n\u0007GetTags\u00123.io.axoniq.axonserver.grpc.even" +
                        "t.dcb.GetTagsRequest\u001A4.io.obrelia.axonserver.grpc.event.dcb.Ge" +
                        "tTagsResponse2\u009A\u0004\n\u0010DcbSnapshotStore\u0012x\n\u0003Ad" +
                        "d\u00127.io.obrelia.axonserver.grpc.event.dcb.AddSnapshotReq" +
                        "uest\u001A8.io.obrelia.axonserver.grpc.event.dcb.AddSnap" +
                        "shotResponse\u0012\u0083\u0001\n\u0006Delete\u0012;.io.axoniq.a" +
                        "xonserver.grpc.event.dcb.DeleteSnapshotsRequest" +
                        "\u001A<.io.obrelia.axonserver.grpc.event.dcb.DeleteSnapshotsResp" +
                        "onse\u0012\u007F\n" +
                        "\u0004List\u00129.io.obrelia.axonserver.grpc.event.dcb.ListSnapsh" +
                        "otsRequest\u001A:.io.obrelia.axonserver.grpc.event.dcb.ListSnapshotsRespo" +
                        "nse0\u0001\u0012\u0084\u0001\n\u0007GetLast\u0012;.io.axoniq.axonserver.grpc.even" +
                        "t.dcb.GetLastSnapshotRequest\u001A<.io.a" +
                        "xoniq.axonserver.grpc.event.dcb.GetLastSnapshotResponse2¬" +
                        "\u0001\n\u0018SnapshottedDcbEventStore\u0012\u008F\u0001\n\u0006Source\u0012=.io.a" +
                        "xoniq.axonserver.grpc.event.dcb.SnapshottedSourceR" +
                        "equest\u001AD.io.obrelia.axonserver.grpc.event.dcb.SnapshottedSo" +
                        "urceEventsResponse0\u00012¥\u0003\n\u0011DcbEventScheduler\u0012\u0080\u0001\n\r" +
                        "ScheduleEvent\u00129.io.obrelia.axonserver.grpc.event" +
                        ".dcb.ScheduleEventRequest\u001A2.io.obrelia.axonserver.grpc.ev" +
                        "ent.dcb.ScheduleToken\"\u0000\u0012\u0084\u0001\n\u000FRescheduleEvent\u0012;.io.ax" +
                        "oniq.axonserver.grpc.event.dcb.RescheduleEventRequest\u001A" +
                        "2.io.axoniq.axonserver.grpc.event.dcb.ScheduleToken\"\u0000\u0012\u0085\u0001\n" +
                        "\u0014CancelScheduledEvent\u0012@.io.obrelia.axonserver." +
                        "grpc.event.dcb.CancelScheduledEventRequest\u001A).io." +
                        "axoniq.axonserver.grpc.InstructionAck\"\u0000B\u0002P\u0001b\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        Common.getDescriptor(),
                });
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleEventRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleEventRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleEventRequest_descriptor,
                        new java.lang.String[]{"Instant", "Event",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_RescheduleEventRequest_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_RescheduleEventRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_RescheduleEventRequest_descriptor,
                        new java.lang.String[]{"Token", "Instant", "Event",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_CancelScheduledEventRequest_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_CancelScheduledEventRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_CancelScheduledEventRequest_descriptor,
                        new java.lang.String[]{"Token",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleToken_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleToken_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_ScheduleToken_descriptor,
                        new java.lang.String[]{"Token",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_descriptor =
                getDescriptor().getMessageTypes().get(4);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_descriptor,
                        new java.lang.String[]{"Identifier", "Timestamp", "Name", "Version", "Payload",
                                "Metadata",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_MetadataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_descriptor.getNestedTypes()
                        .get(0);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_MetadataEntry_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_Event_MetadataEntry_descriptor,
                        new java.lang.String[]{"Key", "Value",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Tag_descriptor =
                getDescriptor().getMessageTypes().get(5);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Tag_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_Tag_descriptor,
                        new java.lang.String[]{"Key", "Value",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_TaggedEvent_descriptor =
                getDescriptor().getMessageTypes().get(6);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_TaggedEvent_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_TaggedEvent_descriptor,
                        new java.lang.String[]{"Event", "Tag",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SequencedEvent_descriptor =
                getDescriptor().getMessageTypes().get(7);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SequencedEvent_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_SequencedEvent_descriptor,
                        new java.lang.String[]{"Sequence", "Event",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsRequest_descriptor =
                getDescriptor().getMessageTypes().get(8);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsRequest_descriptor,
                        new java.lang.String[]{"Condition", "Event",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsResponse_descriptor =
                getDescriptor().getMessageTypes().get(9);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_AppendEventsResponse_descriptor,
                        new java.lang.String[]{"SequenceOfTheFirstEvent", "TransactionSize", "ConsistencyMarker",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsRequest_descriptor =
                getDescriptor().getMessageTypes().get(10);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsRequest_descriptor,
                        new java.lang.String[]{"FromSequence", "Criterion",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceRequest_descriptor =
                getDescriptor().getMessageTypes().get(11);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceRequest_descriptor,
                        new java.lang.String[]{"SnapshotKey", "Criterion",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsResponse_descriptor =
                getDescriptor().getMessageTypes().get(12);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_SourceEventsResponse_descriptor,
                        new java.lang.String[]{"Event", "ConsistencyMarker", "Result",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceEventsResponse_descriptor =
                getDescriptor().getMessageTypes().get(13);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceEventsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_SnapshottedSourceEventsResponse_descriptor,
                        new java.lang.String[]{"Snapshot", "Event", "ConsistencyMarker", "Result",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ConsistencyCondition_descriptor =
                getDescriptor().getMessageTypes().get(14);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ConsistencyCondition_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_ConsistencyCondition_descriptor,
                        new java.lang.String[]{"ConsistencyMarker", "Criterion",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Criterion_descriptor =
                getDescriptor().getMessageTypes().get(15);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Criterion_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_Criterion_descriptor,
                        new java.lang.String[]{"TagsAndNames",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_TagsAndNamesCriterion_descriptor =
                getDescriptor().getMessageTypes().get(16);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_TagsAndNamesCriterion_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_TagsAndNamesCriterion_descriptor,
                        new java.lang.String[]{"Name", "Tag",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsRequest_descriptor =
                getDescriptor().getMessageTypes().get(17);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsRequest_descriptor,
                        new java.lang.String[]{"FromSequence", "Criterion",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsResponse_descriptor =
                getDescriptor().getMessageTypes().get(18);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_StreamEventsResponse_descriptor,
                        new java.lang.String[]{"Event",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadRequest_descriptor =
                getDescriptor().getMessageTypes().get(19);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadRequest_descriptor,
                        new java.lang.String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadResponse_descriptor =
                getDescriptor().getMessageTypes().get(20);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetHeadResponse_descriptor,
                        new java.lang.String[]{"Sequence",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailRequest_descriptor =
                getDescriptor().getMessageTypes().get(21);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailRequest_descriptor,
                        new java.lang.String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailResponse_descriptor =
                getDescriptor().getMessageTypes().get(22);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTailResponse_descriptor,
                        new java.lang.String[]{"Sequence",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtRequest_descriptor =
                getDescriptor().getMessageTypes().get(23);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtRequest_descriptor,
                        new java.lang.String[]{"Timestamp",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtResponse_descriptor =
                getDescriptor().getMessageTypes().get(24);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetSequenceAtResponse_descriptor,
                        new java.lang.String[]{"Sequence",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsRequest_descriptor =
                getDescriptor().getMessageTypes().get(25);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsRequest_descriptor,
                        new java.lang.String[]{"Sequence", "Tag",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsResponse_descriptor =
                getDescriptor().getMessageTypes().get(26);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddTagsResponse_descriptor,
                        new java.lang.String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsRequest_descriptor =
                getDescriptor().getMessageTypes().get(27);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsRequest_descriptor,
                        new java.lang.String[]{"Sequence", "Tag",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsResponse_descriptor =
                getDescriptor().getMessageTypes().get(28);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_RemoveTagsResponse_descriptor,
                        new java.lang.String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsRequest_descriptor =
                getDescriptor().getMessageTypes().get(29);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsRequest_descriptor,
                        new java.lang.String[]{"Sequence",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsResponse_descriptor =
                getDescriptor().getMessageTypes().get(30);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetTagsResponse_descriptor,
                        new java.lang.String[]{"Tag",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_descriptor =
                getDescriptor().getMessageTypes().get(31);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_descriptor,
                        new java.lang.String[]{"Name", "Version", "Payload", "Timestamp", "Metadata",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_MetadataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_descriptor.getNestedTypes()
                        .get(0);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_MetadataEntry_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_Snapshot_MetadataEntry_descriptor,
                        new java.lang.String[]{"Key", "Value",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotRequest_descriptor =
                getDescriptor().getMessageTypes().get(32);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotRequest_descriptor,
                        new java.lang.String[]{"Key", "Sequence", "Prune", "Snapshot",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotResponse_descriptor =
                getDescriptor().getMessageTypes().get(33);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_AddSnapshotResponse_descriptor,
                        new java.lang.String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsRequest_descriptor =
                getDescriptor().getMessageTypes().get(34);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsRequest_descriptor,
                        new java.lang.String[]{"Key", "ToSequence",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsResponse_descriptor =
                getDescriptor().getMessageTypes().get(35);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_DeleteSnapshotsResponse_descriptor,
                        new java.lang.String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsRequest_descriptor =
                getDescriptor().getMessageTypes().get(36);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsRequest_descriptor,
                        new java.lang.String[]{"Key", "FromSequence", "ToSequence",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsResponse_descriptor =
                getDescriptor().getMessageTypes().get(37);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_ListSnapshotsResponse_descriptor,
                        new java.lang.String[]{"Key", "Sequence", "Snapshot",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotRequest_descriptor =
                getDescriptor().getMessageTypes().get(38);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotRequest_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotRequest_descriptor,
                        new java.lang.String[]{"Key",});
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotResponse_descriptor =
                getDescriptor().getMessageTypes().get(39);
        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotResponse_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_event_dcb_GetLastSnapshotResponse_descriptor,
                        new java.lang.String[]{"Key", "Sequence", "Snapshot",});
        Common.getDescriptor();
    }
}
