/*
 * Builds the protobuf file descriptor for the platform control messages once, when the class
 * loads. It then exposes the per-message descriptors and reflection field tables that message
 * classes in this package look up. The static initializer hands the embedded serialized descriptor
 * to the protobuf library, which parses it and passes the resulting file descriptor back through a
 * callback that stores it. Only after that are thirteen top-level message descriptors and one
 * nested descriptor pulled out by position, each paired with an accessor table. Under Java class
 * initialization rules, calling getDescriptor or reading any of these static fields first runs
 * that initializer.
 */
package io.obrelia.axonserver.grpc.control;

public final class Control {
  /**
   * Takes a lite registry but leaves it unchanged, since the body is empty. The full-registry
   * overload at the end of the class routes here as well, so both entry points behave the same.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Each message type gets a pair of fields: its descriptor, taken by position from the file
   * descriptor, and a field accessor table built from that descriptor plus the camel-case names of
   * its fields and oneofs. Every pair is assigned exactly once in the static block below. They are
   * package-private so message classes in this package can reach them without going through
   * getDescriptor.
   */
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_PlatformInboundInstruction_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_PlatformInboundInstruction_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_RequestReconnect_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_RequestReconnect_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_PlatformInfo_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_PlatformInfo_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_NodeInfo_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_NodeInfo_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_ClientIdentification_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_ClientIdentification_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_EventTrackerInfo_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_EventTrackerInfo_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_PauseEventProcessor_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_PauseEventProcessor_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_StartEventProcessor_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_StartEventProcessor_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_ReleaseEventProcessorSegment_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_ReleaseEventProcessorSegment_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_RequestEventProcessorInfo_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_RequestEventProcessorInfo_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_SplitEventProcessorSegment_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_SplitEventProcessorSegment_fieldAccessorTable;
  static final  com.google.protobuf.Descriptors.Descriptor internal_static_io_obrelia_axonserver_grpc_control_MergeEventProcessorSegment_descriptor;
  static final  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_io_obrelia_axonserver_grpc_control_MergeEventProcessorSegment_fieldAccessorTable;

  /**
   * Returns the file descriptor that the static block stored through the assigner callback.
   * Because this is a static method of this class, the first call runs that block before
   * returning. The index lookups inside the block also call it, and by then the parse call has
   * already set the field.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is written from inside the anonymous assigner callback rather than by a
   * direct assignment in the initializer. Nothing else in the class writes it.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor descriptor;
  static {
    // Serialized descriptor split across several string literals. The library joins the pieces and
    // parses them as one binary descriptor, so where the literals break carries no meaning. The
    // escaped bytes themselves must stay exact, since any change alters the parsed messages,
    // fields and service, or makes parsing fail.
    String[] descriptorData = {
      "\n\rcontrol.proto\022!io.obrelia.axonserver.grp" +
      "c.control\"\313\001\n\032PlatformInboundInstruction" +
      "\022K\n\010register\030\001 \001(\01327.io.obrelia.axonserve" +
      "r.grpc.control.ClientIdentificationH\000\022U\n" +
      "\024event_processor_info\030\002 \001(\01325.io.obrelia." +
      "axonserver.grpc.control.EventProcessorIn" +
      "foH\000B\t\n\007request\"\210\006\n\033PlatformOutbo" +
      "undInstruction\022H\n\021node_notification\030\001 \001(",
      "\0132+.io.obrelia.axonserver.grpc.control.No" +
      "deInfoH\000\022P\n\021request_reconnect\030\003 \001(\01323.io" +
      ".obrelia.axonserver.grpc.control.RequestR" +
      "econnectH\000\022W\n\025pause_event_processor\030\004 \001(" +
      "\01326.io.obrelia.axonserver.grpc.control.Pa" +
      "useEventProcessorH\000\022W\n\025start_event_proce" +
      "ssor\030\005 \001(\01326.io.obrelia.axonserver.grpc.c" +
      "ontrol.StartEventProcessorH\000\022Z\n\017release_" +
      "segment\030\006 \001(\0132?.io.obrelia.axonserver.grp" +
      "c.control.ReleaseEventProcessorSegmentH\000" +
      "\022d\n\034request_event_processor_info\030\007 \001(\0132<.",
      "io.obrelia.axonserver.grpc.control.Reques" +
      "tEventProcessorInfoH\000\022f\n\035split_event_pro" +
      "cessor_segment\030\010 \001(\0132=.io.obrelia.axonser" +
      "ver.grpc.control.SplitEventProcessorSegm" +
      "entH\000\022f\n\035merge_event_processor_segment\030\t " +
      "\001(\0132=.io.obrelia.axonserver.grpc.control." +
      "MergeEventProcessorSegmentH\000B\t\n\007request\"" +
      "\022\n\020RequestReconnect\"e\n\014PlatformInfo\022<\n\007p" +
      "rimary\030\001 \001(\0132+.io.obrelia.axonserver.grpc" +
      ".control.NodeInfo\022\027\n\017same_connection\030\002 \001" +
      "(\010\"g\n\010NodeInfo\022\021\n\thost_name\030\001 \001(\t\022\021\n\tgr",
      "pc_port\030\002 \001(\005\022\021\n\thttp_port\030\003 \001(\005\022\017\n\007vers" +
      "ion\030\004 \001(\005\022\021\n\tnode_name\030\005 \001(\t\"A\n\024ClientId" +
      "entification\022\021\n\tclient_id\030\001 \001(\t\022\026\n\016comp" +
      "onent_name\030\002 \001(\t\"\325\002\n\022EventProcessorInfo\022" +
      "\026\n\016processor_name\030\001 \001(\t\022\014\n\004mode\030\002 \001(\t\022\026\n" +
      "\016active_threads\030\003 \001(\005\022\017\n\007running\030\004 \001(\010\022\r" +
      "\n\005error\030\005 \001(\010\022c\n\023event_trackers_info\030\006 \003" +
      "(\0132F.io.obrelia.axonserver.grpc.control.E" +
      "ventProcessorInfo.EventTrackerInfo\022\031\n\021av" +
      "ailable_threads\030\007 \001(\005\032a\n\020EventTrackerInf" +
      "o\022\022\n\nsegment_id\030\001 \001(\005\022\021\n\tcaught_up\030\002 \001(\010",
      "\022\021\n\treplaying\030\003 \001(\010\022\023\n\013one_part_of\030\004 \001(\005" +
      "\"-\n\023PauseEventProcessor\022\026\n\016processor_nam" +
      "e\030\001 \001(\t\"-\n\023StartEventProcessor\022\026\n\016proces" +
      "sor_name\030\001 \001(\t\"R\n\034ReleaseEventProcessorS" +
      "egment\022\026\n\016processor_name\030\001 \001(\t\022\032\n\022segmen" +
      "t_identifier\030\002 \001(\005\"3\n\031RequestEventProces" +
      "sorInfo\022\026\n\016processor_name\030\001 \001(\t\"P\n\032Split" +
      "EventProcessorSegment\022\026\n\016processor_name\030\001" +
      " \001(\t\022\032\n\022segment_identifier\030\002 \001(\005\"P\n\032Merge" +
      "EventProcessorSegment\022\026\n\016processor_name\030" +
      "\001 \001(\t\022\032\n\022segment_identifier\030\002 \001(\0052\246\002\n\017Plat",
      "formService\022\177\n\021GetPlatformServer\0227.io.ax" +
      "oniq.axonserver.grpc.control.ClientIdent" +
      "ification\032/.io.obrelia.axonserver.grpc.co" +
      "ntrol.PlatformInfo\"\000\022\221\001\n\nOpenStream\022=.io" +
      ".obrelia.axonserver.grpc.control.PlatformI" +
      "nboundInstruction\032>.io.obrelia.axonserver" +
      ".grpc.control.PlatformOutboundInstruction" +
      "\"\000(\0010\001B\002P\001b\006proto3"
    };
    // Callback the library invokes with the built root descriptor. It keeps the root in the static
    // field and returns null, which tells the library there is no extension registry to apply.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Parses the data with an empty dependency array, so the descriptor is built standalone with
    // no imported files. Every getDescriptor call below depends on this call having already run
    // the assigner, so the index lookups must stay after it.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    // Top-level message descriptors are fetched by position, 0 through 12, so these indexes must
    // follow the message order inside the serialized data. Reordering messages there without
    // updating the indexes would pair each accessor table with the wrong message.
    internal_static_io_obrelia_axonserver_grpc_control_PlatformInboundInstruction_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Accessor names list the message's fields first and its oneofs after them. Here Register and
    // EventProcessorInfo are the fields and Request is the oneof. The library matches each name to
    // accessor methods on the message and builder classes, so spelling and order must agree with
    // the descriptor.
    internal_static_io_obrelia_axonserver_grpc_control_PlatformInboundInstruction_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_PlatformInboundInstruction_descriptor,
        new String[] { "Register", "EventProcessorInfo", "Request", });
    internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // The trailing Request is the oneof name; the eight names before it are this message's fields,
    // the same eight that the outbound OrBuilder interface gives has, get and OrBuilder methods
    // for.
    internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_PlatformOutboundInstruction_descriptor,
        new String[] { "NodeNotification", "RequestReconnect", "PauseEventProcessor", "StartEventProcessor", "ReleaseSegment", "RequestEventProcessorInfo", "SplitEventProcessorSegment", "MergeEventProcessorSegment", "Request", });
    // An empty name array because this message has no fields. It still needs a table so that
    // reflection over an instance finds one.
    internal_static_io_obrelia_axonserver_grpc_control_RequestReconnect_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_io_obrelia_axonserver_grpc_control_RequestReconnect_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_RequestReconnect_descriptor,
        new String[] { });
    // Two field names and no oneof, so nothing follows SameConnection.
    internal_static_io_obrelia_axonserver_grpc_control_PlatformInfo_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_io_obrelia_axonserver_grpc_control_PlatformInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_PlatformInfo_descriptor,
        new String[] { "Primary", "SameConnection", });
    // Five field names with no oneof, so the array ends at NodeName.
    internal_static_io_obrelia_axonserver_grpc_control_NodeInfo_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_io_obrelia_axonserver_grpc_control_NodeInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_NodeInfo_descriptor,
        new String[] { "HostName", "GrpcPort", "HttpPort", "Version", "NodeName", });
    internal_static_io_obrelia_axonserver_grpc_control_ClientIdentification_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_io_obrelia_axonserver_grpc_control_ClientIdentification_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_ClientIdentification_descriptor,
        new String[] { "ClientId", "ComponentName", });
    // Seven field names; EventTrackersInfo is the repeated field whose elements use the nested
    // type read just below. This table covers only the outer message's own fields, not the nested
    // ones.
    internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor,
        new String[] { "ProcessorName", "Mode", "ActiveThreads", "Running", "Error", "EventTrackersInfo", "AvailableThreads", });
    // The nested tracker type is read from the parent's nested types at position 0, not from the
    // top-level list. That is why the next top-level lookup uses index 7 rather than 8.
    internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_EventTrackerInfo_descriptor =
      internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_descriptor.getNestedTypes().get(0);
    internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_EventTrackerInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_EventProcessorInfo_EventTrackerInfo_descriptor,
        new String[] { "SegmentId", "CaughtUp", "Replaying", "OnePartOf", });
    // Pause and start instructions carry only a processor name. The release, split and merge
    // messages further down add a SegmentIdentifier alongside it.
    internal_static_io_obrelia_axonserver_grpc_control_PauseEventProcessor_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_io_obrelia_axonserver_grpc_control_PauseEventProcessor_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_PauseEventProcessor_descriptor,
        new String[] { "ProcessorName", });
    internal_static_io_obrelia_axonserver_grpc_control_StartEventProcessor_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_io_obrelia_axonserver_grpc_control_StartEventProcessor_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_StartEventProcessor_descriptor,
        new String[] { "ProcessorName", });
    internal_static_io_obrelia_axonserver_grpc_control_ReleaseEventProcessorSegment_descriptor =
      getDescriptor().getMessageTypes().get(9);
    internal_static_io_obrelia_axonserver_grpc_control_ReleaseEventProcessorSegment_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_ReleaseEventProcessorSegment_descriptor,
        new String[] { "ProcessorName", "SegmentIdentifier", });
    // Carries only a processor name, like the pause and start messages above.
    internal_static_io_obrelia_axonserver_grpc_control_RequestEventProcessorInfo_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_io_obrelia_axonserver_grpc_control_RequestEventProcessorInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_RequestEventProcessorInfo_descriptor,
        new String[] { "ProcessorName", });
    internal_static_io_obrelia_axonserver_grpc_control_SplitEventProcessorSegment_descriptor =
      getDescriptor().getMessageTypes().get(11);
    internal_static_io_obrelia_axonserver_grpc_control_SplitEventProcessorSegment_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_SplitEventProcessorSegment_descriptor,
        new String[] { "ProcessorName", "SegmentIdentifier", });
    // Highest top-level index, 12. A message added after it in the data would sit at index 13 and
    // need its own descriptor and table pair here.
    internal_static_io_obrelia_axonserver_grpc_control_MergeEventProcessorSegment_descriptor =
      getDescriptor().getMessageTypes().get(12);
    internal_static_io_obrelia_axonserver_grpc_control_MergeEventProcessorSegment_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_io_obrelia_axonserver_grpc_control_MergeEventProcessorSegment_descriptor,
        new String[] { "ProcessorName", "SegmentIdentifier", });
  }


  /**
   * Private constructor so the class is never instantiated; it only holds static descriptor state.
   */
  private Control() {}

  /**
   * Overload for the full registry. The cast selects the lite overload above, so this call does
   * not recurse into itself, and like that overload it leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
}
