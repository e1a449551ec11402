/*
 * Builds the protobuf file descriptor for this package's messages when the class loads, and gives
 * each message class in the package a descriptor and a field-accessor table. The static
 * initializer parses the embedded serialized descriptor and links it against Common's descriptor.
 * The library hands the built root back through a callback, which stores it in the private
 * descriptor field. The initializer then walks the root's top-level message types by position,
 * plus two nested map-entry types. It pairs each descriptor with a table of camel-case names that
 * protobuf reflection uses to find the generated accessors.
 */
package io.obrelia.axonserver.grpc.event;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

import io.obrelia.axonserver.grpc.Common;

/**
 * Holds only static descriptor state. The class is final and has a private constructor, so it is
 * neither subclassed nor instantiated.
 */
public final class EventOuterClass {

    /**
     * Each message has a descriptor field and a matching accessor-table field. Both are
     * package-private so the message classes beside this one can read them, and each is assigned
     * exactly once in the static block below.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_GetFirstTokenRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_GetFirstTokenRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_GetLastTokenRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_GetLastTokenRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_GetTokenAtRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_GetTokenAtRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_TrackingToken_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_TrackingToken_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_EventWithToken_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_EventWithToken_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_QueryEventsRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_QueryEventsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_QueryEventsResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_QueryEventsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_ColumnsResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_ColumnsResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_RowResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_RowResponse_fieldAccessorTable;
    /**
     * This is a nested type, not a top-level one. It is read from RowResponse's nested types
     * rather than from the file's message list, so it can only be assigned after the RowResponse
     * descriptor.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_RowResponse_ValuesEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_RowResponse_ValuesEntry_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_RetrieveClusterInfoRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_RetrieveClusterInfoRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_Confirmation_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_Confirmation_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_GetAggregateEventsRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_GetAggregateEventsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_GetAggregateSnapshotsRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_GetAggregateSnapshotsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_GetEventsRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_GetEventsRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_Event_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_Event_fieldAccessorTable;
    /**
     * Like the RowResponse entry, this is read from Event's nested types, so it depends on the
     * Event descriptor being assigned first.
     */
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_Event_MetaDataEntry_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_Event_MetaDataEntry_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_event_QueryValue_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_event_QueryValue_fieldAccessorTable;
    /**
     * Not final, because the anonymous assigner callback sets it rather than a direct assignment
     * in the initializer. It stays null until internalBuildGeneratedFileFrom invokes that
     * callback.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // The serialized descriptor is written as escaped characters in one array element, and the
        // library turns each char into one byte, so the text must stay byte-exact. The protobuf
        // encoding carries length prefixes, so editing any piece by hand misaligns everything
        // after it. Parsing then throws, the static initializer fails, and the class cannot be
        // used.
        String[] descriptorData = {
                "\n\013event.proto\022\037io.obrelia.axonserver.grpc." +
                        "event\032\014common.proto\"\026\n\024GetFirstTokenReque" +
                        "st\"\025\n\023GetLastTokenRequest\"$\n\021GetTokenAtRe" +
                        "quest\022\017\n\007instant\030\001 \001(\003\"\036\n\rTrackingToken\022" +
                        "\r\n\005token\030\001 \001(\003\"V\n\016EventWithToken\022\r\n\005toke" +
                        "n\030\001 \001(\003\0225\n\005event\030\002 \001(\0132&.io.obrelia.axonse" +
                        "rver.grpc.event.Event\"S\n\022QueryEventsRequ" +
                        "est\022\r\n\005query\030\001 \001(\t\022\031\n\021number_of_permits\030\002" +
                        " \001(\003\022\023\n\013live_events\030\003 \001(\010\"\351\001\n\023QueryEvent" +
                        "sResponse\022C\n\007columns\030\001 \001(\01320.io.obrelia.ax" +
                        "onserver.grpc.event.ColumnsResponseH\000\022;\n" +
                        "\003row\030\002 \001(\0132,.io.obrelia.axonserver.grpc.ev" +
                        "ent.RowResponseH\000\022H\n\017files_completed\030\003 \001" +
                        "(\0132-.io.obrelia.axonserver.grpc.event.Conf" +
                        "irmationH\000B\006\n\004data\"!\n\017ColumnsResponse\022\016\n\006" +
                        "column\030\001 \003(\t\"\265\002\n\013RowResponse\022>\n\tid_values" +
                        "\030\001 \003(\0132+.io.obrelia.axonserver.grpc.event." +
                        "QueryValue\022@\n\013sort_values\030\002 \003(\0132+.io.axon" +
                        "iq.axonserver.grpc.event.QueryValue\022H\n\006va" +
                        "lues\030\003 \003(\01328.io.obrelia.axonserver.grpc.ev" +
                        "ent.RowResponse.ValuesEntry\032Z\n\013ValuesEnt" +
                        "ry\022\013\n\003key\030\001 \001(\t\022:\n\005value\030\002 \001(\0132+.io.axon" +
                        "iq.axonserver.grpc.event.QueryValue:\0028\001\"" +
                        "N\n\034ReadHighestSequenceNrRequest\022\024\n\faggreg" +
                        "ate_id\030\001 \001(\t\022\030\n\020from_sequence_nr\030\003 \001(\003\"7\n" +
                        "\035ReadHighestSequenceNrResponse\022\026\n\016to_sequ" +
                        "ence_nr\030\001 \001(\003\"\034\n\032RetrieveClusterInfoReque" +
                        "st\"\037\n\014Confirmation\022\017\n\007success\030\001 \001(\b\"d\n\031Ge" +
                        "tAggregateEventsRequest\022\024\n\faggregate_id\030" +
                        "\001 \001(\t\022\030\n\020initial_sequence\030\002 \001(\003\022\027\n\017allow_" +
                        "snapshots\030\003 \001(\b\"y\n\034GetAggregateSnapshotsR" +
                        "equest\022\024\n\faggregate_id\030\001 \001(\t\022\030\n\020initial_" +
                        "sequence\030\002 \001(\003\022\024\n\014max_sequence\030\003 \001(\003\022\023\n\013" +
                        "max_results\030\004 \001(\005\"\203\001\n\020GetEventsRequest\022\026" +
                        "\n\016tracking_token\030\001 \001(\003\022\031\n\021number_of_perm" +
                        "its\030\002 \001(\003\022\021\n\tclient_id\030\003 \001(\t\022\026\n\016component" +
                        "_name\030\004 \001(\t\022\021\n\tprocessor\030\005 \001(\t\"\203\003\n\005Event\022" +
                        "\032\n\022message_identifier\030\001 \001(\t\022\034\n\024aggregate" +
                        "_identifier\030\002 \001(\t\022!\n\031aggregate_sequence_" +
                        "number\030\003 \001(\003\022\026\n\016aggregate_type\030\004 \001(\t\022\021\n\t" +
                        "timestamp\030\005 \001(\003\022<\n\007payload\030\006 \001(\0132+.io.axo" +
                        "niq.axonserver.grpc.SerializedObject\022G\n\t" +
                        "meta_data\030\007 \003(\01324.io.obrelia.axonserver.gr" +
                        "pc.event.Event.MetaDataEntry\022\020\n\010snapshot\030" +
                        "\010 \001(\010\032Y\n\rMetaDataEntry\022\013\n\003key\030\001 \001(\t\0227\n\005va" +
                        "lue\030\002 \001(\0132(.io.obrelia.axonserver.grpc.Met" +
                        "aDataValue:\0028\001\"s\n\nQueryValue\022\024\n\ntext_valu" +
                        "e\030\001 \001(\tH\000\022\026\n\014number_value\030\002 \001(\022H\000\022\027\n\rbool" +
                        "ean_value\030\003 \001(\010H\000\022\026\n\014double_value\030\004 \001(\001H\000" +
                        "B\006\n\004data2\337\t\n\nEventStore\022h\n\013AppendEvent\022&.io.a" +
                        "xoniq.axonserver.grpc.event.Event\032-.io.ax" +
                        "oniq.axonserver.grpc.event.Confirmation\"" +
                        "\000(\001\022i\n\016AppendSnapshot\022&.io.obrelia.axonserv" +
                        "er.grpc.event.Event\032-.io.obrelia.axonserve" +
                        "r.grpc.event.Confirmation\"\000\022}\n\023ListAggre" +
                        "gateEvents\022:.io.obrelia.axonserver.grpc.ev" +
                        "ent.GetAggregateEventsRequest\032&.io.axoni" +
                        "q.axonserver.grpc.event.Event\"\0000\001\022\203\001\n\026Lis" +
                        "tAggregateSnapshots\022=.io.obrelia.axonserve" +
                        "r.grpc.event.GetAggregateSnapshotsRequest" +
                        "\032&.io.obrelia.axonserver.grpc.event.Event\"" +
                        "\0000\001\022v\n\nListEvents\0221.io.obrelia.axonserver.g" +
                        "rpc.event.GetEventsRequest\032/.io.obrelia.ax" +
                        "onserver.grpc.event.EventWithToken\"\000(\0010\001" +
                        "\022\230\001\n\025ReadHighestSequenceNr\022=.io.obrelia.axo" +
                        "nserver.grpc.event.ReadHighestSequenceNrR" +
                        "equest\032>.io.obrelia.axonserver.grpc.event." +
                        "ReadHighestSequenceNrResponse\"\000\022~\n\013QueryE" +
                        "vents\0223.io.obrelia.axonserver.grpc.event.Q" +
                        "ueryEventsRequest\0324.io.obrelia.axonserver." +
                        "grpc.event.QueryEventsResponse\"\000(\0010\001\022x\n\rG" +
                        "etFirstToken\0225.io.obrelia.axonserver.grpc." +
                        "event.GetFirstTokenRequest\032..io.obrelia.ax" +
                        "onserver.grpc.event.TrackingToken\"\000\022v\n\014Ge" +
                        "tLastToken\0224.io.obrelia.axonserver.grpc.ev" +
                        "ent.GetLastTokenRequest\032..io.obrelia.axon" +
                        "server.grpc.event.TrackingToken\"\000\022r\n\nGetT" +
                        "okenAt\0222.io.obrelia.axonserver.grpc.event." +
                        "GetTokenAtRequest\032..io.obrelia.axonserver." +
                        "grpc.event.TrackingToken\"\000B\002P\001b\006proto3"
        };
        // The library invokes this callback with the built root descriptor once parsing and
        // dependency linking succeed.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(
                    Descriptors.FileDescriptor root) {
                // Stores the root so that getDescriptor, which every later step calls, can see it.
                // The build call runs this callback before it returns, so the assignments below
                // never read an unset field.
                descriptor = root;
                // Returning null tells the library there are no extensions to re-parse the
                // descriptor against. This matches the empty registerAllExtensions methods below.
                return null;
            }
        };
        // Parses the bytes and resolves type references against the listed dependencies. Common
        // must be present, or references such as .io.obrelia.axonserver.grpc.SerializedObject in
        // Event cannot resolve, and class loading fails.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        Common.getDescriptor(),
                }, assigner);
        // getMessageTypes lists top-level messages in declaration order, so each index from 0 to
        // 17 below must match that message's position in the encoded file. A mismatch pairs a
        // descriptor with the wrong accessor names, and field lookup fails when the message class
        // first uses reflection.
        internal_static_io_obrelia_axonserver_grpc_event_GetFirstTokenRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // An empty name array yields a table with no field accessors, which fits a message without
        // fields. GetLastTokenRequest and RetrieveClusterInfoRequest are set up the same way.
        internal_static_io_obrelia_axonserver_grpc_event_GetFirstTokenRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_GetFirstTokenRequest_descriptor,
                new String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_GetLastTokenRequest_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_io_obrelia_axonserver_grpc_event_GetLastTokenRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_GetLastTokenRequest_descriptor,
                new String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_GetTokenAtRequest_descriptor =
                getDescriptor().getMessageTypes().get(2);
        // Names are camel case without a get or set prefix, and reflection derives method names
        // from them. For example, "Instant" leads to lookups such as getInstant on the message and
        // setInstant on its builder.
        internal_static_io_obrelia_axonserver_grpc_event_GetTokenAtRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_GetTokenAtRequest_descriptor,
                new String[]{"Instant",});
        internal_static_io_obrelia_axonserver_grpc_event_TrackingToken_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_io_obrelia_axonserver_grpc_event_TrackingToken_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_TrackingToken_descriptor,
                new String[]{"Token",});
        // The Event field here refers to the type at index 16. That type already exists inside the
        // built root, because linking happened during the build, even though its static field is
        // assigned further down.
        internal_static_io_obrelia_axonserver_grpc_event_EventWithToken_descriptor =
                getDescriptor().getMessageTypes().get(4);
        internal_static_io_obrelia_axonserver_grpc_event_EventWithToken_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_EventWithToken_descriptor,
                new String[]{"Token", "Event",});
        internal_static_io_obrelia_axonserver_grpc_event_QueryEventsRequest_descriptor =
                getDescriptor().getMessageTypes().get(5);
        // Renaming an accessor in the message class without changing its name here breaks the
        // lookup. The failure shows up only when the accessors are first initialized, not at class
        // load.
        internal_static_io_obrelia_axonserver_grpc_event_QueryEventsRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_QueryEventsRequest_descriptor,
                new String[]{"Query", "NumberOfPermits", "LiveEvents",});
        internal_static_io_obrelia_axonserver_grpc_event_QueryEventsResponse_descriptor =
                getDescriptor().getMessageTypes().get(6);
        // The table takes field names first and then oneof names. Here Data follows the three
        // field names, giving four names for three fields.
        internal_static_io_obrelia_axonserver_grpc_event_QueryEventsResponse_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_QueryEventsResponse_descriptor,
                new String[]{"Columns", "Row", "FilesCompleted", "Data",});
        internal_static_io_obrelia_axonserver_grpc_event_ColumnsResponse_descriptor =
                getDescriptor().getMessageTypes().get(7);
        internal_static_io_obrelia_axonserver_grpc_event_ColumnsResponse_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_ColumnsResponse_descriptor,
                new String[]{"Column",});
        // This must be assigned before its nested ValuesEntry, which is read from this descriptor.
        internal_static_io_obrelia_axonserver_grpc_event_RowResponse_descriptor =
                getDescriptor().getMessageTypes().get(8);
        internal_static_io_obrelia_axonserver_grpc_event_RowResponse_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_RowResponse_descriptor,
                new String[]{"IdValues", "SortValues", "Values",});
        // A map field is backed by a nested entry type with Key and Value fields. This entry is
        // RowResponse's first nested type, hence get(0).
        internal_static_io_obrelia_axonserver_grpc_event_RowResponse_ValuesEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_event_RowResponse_descriptor.getNestedTypes().get(0);
        internal_static_io_obrelia_axonserver_grpc_event_RowResponse_ValuesEntry_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_RowResponse_ValuesEntry_descriptor,
                new String[]{"Key", "Value",});
        // Numbering resumes at 9 because the nested entry above is not part of the file's
        // top-level list.
        internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrRequest_descriptor =
                getDescriptor().getMessageTypes().get(9);
        internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrRequest_descriptor,
                new String[]{"AggregateId", "FromSequenceNr",});
        internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrResponse_descriptor =
                getDescriptor().getMessageTypes().get(10);
        internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrResponse_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_ReadHighestSequenceNrResponse_descriptor,
                new String[]{"ToSequenceNr",});
        internal_static_io_obrelia_axonserver_grpc_event_RetrieveClusterInfoRequest_descriptor =
                getDescriptor().getMessageTypes().get(11);
        internal_static_io_obrelia_axonserver_grpc_event_RetrieveClusterInfoRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_RetrieveClusterInfoRequest_descriptor,
                new String[]{});
        internal_static_io_obrelia_axonserver_grpc_event_Confirmation_descriptor =
                getDescriptor().getMessageTypes().get(12);
        internal_static_io_obrelia_axonserver_grpc_event_Confirmation_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_Confirmation_descriptor,
                new String[]{"Success",});
        // Names are matched to fields by position, so this list must keep the same order as the
        // fields in the descriptor, not just the same members.
        internal_static_io_obrelia_axonserver_grpc_event_GetAggregateEventsRequest_descriptor =
                getDescriptor().getMessageTypes().get(13);
        internal_static_io_obrelia_axonserver_grpc_event_GetAggregateEventsRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_GetAggregateEventsRequest_descriptor,
                new String[]{"AggregateId", "InitialSequence", "AllowSnapshots",});
        internal_static_io_obrelia_axonserver_grpc_event_GetAggregateSnapshotsRequest_descriptor =
                getDescriptor().getMessageTypes().get(14);
        // This table repeats AggregateId and InitialSequence from the previous request. Each table
        // is bound to its own descriptor, so the shared names do not conflict.
        internal_static_io_obrelia_axonserver_grpc_event_GetAggregateSnapshotsRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_GetAggregateSnapshotsRequest_descriptor,
                new String[]{"AggregateId", "InitialSequence", "MaxSequence", "MaxResults",});
        internal_static_io_obrelia_axonserver_grpc_event_GetEventsRequest_descriptor =
                getDescriptor().getMessageTypes().get(15);
        // Five names, in the same order as the fields of GetEventsRequest. Adding a field to the
        // encoded descriptor without adding its name here shifts the pairing for anything after
        // it.
        internal_static_io_obrelia_axonserver_grpc_event_GetEventsRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_GetEventsRequest_descriptor,
                new String[]{"TrackingToken", "NumberOfPermits", "ClientId", "ComponentName", "Processor",});
        internal_static_io_obrelia_axonserver_grpc_event_Event_descriptor =
                getDescriptor().getMessageTypes().get(16);
        // Eight names for Event, with MetaData being the map field whose entry type is resolved
        // next. The list spans two lines only for width; it remains one array.
        internal_static_io_obrelia_axonserver_grpc_event_Event_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_Event_descriptor,
                new String[]{"MessageIdentifier", "AggregateIdentifier", "AggregateSequenceNumber",
                        "AggregateType", "Timestamp", "Payload", "MetaData", "Snapshot",});
        // Read from Event's nested types, which requires the Event descriptor assigned just above.
        // get(0) assumes the map entry is Event's first nested type.
        internal_static_io_obrelia_axonserver_grpc_event_Event_MetaDataEntry_descriptor =
                internal_static_io_obrelia_axonserver_grpc_event_Event_descriptor.getNestedTypes().get(0);
        internal_static_io_obrelia_axonserver_grpc_event_Event_MetaDataEntry_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_Event_MetaDataEntry_descriptor,
                new String[]{"Key", "Value",});
        // Index 17 is the highest top-level position used here. The class reads no later type, so
        // a message placed beyond it would have no descriptor or table field.
        internal_static_io_obrelia_axonserver_grpc_event_QueryValue_descriptor =
                getDescriptor().getMessageTypes().get(17);
        // Data closes the list as the oneof name after the four value fields, so a built
        // QueryValue holds at most one of those values at a time.
        internal_static_io_obrelia_axonserver_grpc_event_QueryValue_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_event_QueryValue_descriptor,
                new String[]{"TextValue", "NumberValue", "BooleanValue", "DoubleValue", "Data",});
        // Touches Common again after all assignments and discards the result. The call only
        // ensures that Common's own static initialization has been triggered.
        Common.getDescriptor();
    }

    /**
     * Never instantiated, since every member is static.
     */
    private EventOuterClass() {}

    /**
     * The body is empty, so nothing is added and any registry passed in comes back unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Overload for the full registry, which delegates to the lite version.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast selects the lite overload. Without it, this call would resolve to this same
        // method and recurse until the stack overflows.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Returns the root that the assigner callback stored. Once the static initializer has finished
     * it is non-null, and the initializer itself calls this only after the build.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
