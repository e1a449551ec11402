/*
 * Holds the protobuf file descriptor for the tasks schema, plus the message descriptors and field
 * accessor tables that reflection-based access to ScheduleTask and UpdateTask relies on. A static
 * initializer builds the file descriptor from embedded serialized data, linked to Common's
 * descriptor as a dependency. It then picks each message descriptor by index and wraps it in an
 * accessor table. All static fields are assigned once, at class load, so reading any of them first
 * runs that whole sequence.
 */
package io.obrelia.axonserver.grpc.tasks;

public final class Tasks {
    private Tasks() {}

    /**
     * Empty body, so no extensions are added to the registry.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
        // The cast selects the lite overload, so both entry points share that single
        // implementation.
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    /**
     * Assigned by position in the static block, and index 0 must match the message order in the
     * embedded descriptor data.
     */
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_tasks_ScheduleTask_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_tasks_ScheduleTask_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_tasks_UpdateTask_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_tasks_UpdateTask_fieldAccessorTable;

    /**
     * Returns the root that the assigner callback stored during class initialization.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor bytes are split across concatenated literals, and changing any
        // byte alters the parsed schema or makes the build fail.
        String[] descriptorData = {
                "\n\013tasks.proto\022\037io.obrelia.axonserver.grpc." +
                        "tasks\032\014common.proto\"\235\001\n\014ScheduleTask\022\017\n\007" +
                        "task_id\030\001 \001(\t\022\025\n\rtask_executor\030\002 \001(\t\022<\n\007p" +
                        "ayload\030\003 \001(\0132+.io.obrelia.axonserver.grpc." +
                        "SerializedObject\022\017\n\007instant\030\004 \001(\003\022\026\n\016retr" +
                        "y_interval\030\005 \001(\003\"\224\001\n\nUpdateTask\022\017\n\007task_" +
                        "id\030\001 \001(\t\022\017\n\007instant\030\002 \001(\003\0225\n\006status\030\003 \001(" +
                        "\0162%.io.obrelia.axonserver.grpc.TaskStatus\022" +
                        "\026\n\016retry_interval\030\004 \001(\003\022\025\n\rerror_message\030" +
                        "\005 \001(\tB\002P\001b\006proto3"
        };
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        // Storing the root here lets the later getDescriptor calls in the static
                        // block work, and returning null supplies no extension registry.
                        descriptor = root;
                        return null;
                    }
                };
        // Parses the data, links it against Common's descriptor, then invokes the assigner, so it
        // must come before the descriptor lookups below.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                                                new com.google.protobuf.Descriptors.FileDescriptor[]{
                                                        io.obrelia.axonserver.grpc.Common.getDescriptor(),
                                                }, assigner);
        internal_static_io_obrelia_axonserver_grpc_tasks_ScheduleTask_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Protobuf resolves accessors such as getTaskId from these camel-case names, which must
        // follow the message's field order.
        internal_static_io_obrelia_axonserver_grpc_tasks_ScheduleTask_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_tasks_ScheduleTask_descriptor,
                new String[]{"TaskId", "TaskExecutor", "Payload", "Instant", "RetryInterval",});
        internal_static_io_obrelia_axonserver_grpc_tasks_UpdateTask_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // Same rule for UpdateTask: its five names must match its fields in order.
        internal_static_io_obrelia_axonserver_grpc_tasks_UpdateTask_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_tasks_UpdateTask_descriptor,
                new String[]{"TaskId", "Instant", "Status", "RetryInterval", "ErrorMessage",});
        // The returned descriptor is discarded.
        io.obrelia.axonserver.grpc.Common.getDescriptor();
    }
}
