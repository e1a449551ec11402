/*
 * Builds a protobuf file descriptor once, when the class is loaded, for a set of transformation
 * and compaction request messages, two enabled-check messages and a service that uses them. The
 * static block parses the embedded serialized schema against three dependency descriptors, and the
 * builder hands the result back through a callback that stores it in the descriptor field. The
 * block then takes each message descriptor out by position and pairs it with a FieldAccessorTable
 * naming that message's fields. The order matters: getDescriptor() returns null until the build
 * step has run, so every lookup by index must come after it.
 */
package io.obrelia.axonserver.grpc.internal.transformation;

/**
 * Holds only static state and cannot be instantiated, so the descriptors and accessor tables exist
 * once per class loader and are shared by every reader.
 */
public final class Transformation {
    /**
     * Package-private so classes in the same package can reach it; assigned from message index 0
     * in the static block and never reassigned after that.
     */
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformationsRequest_descriptor;
    /**
     * Pairs the descriptor above with the camel-case names Context and Principal; protobuf
     * resolves the actual accessor methods only when ensureFieldAccessorsInitialized is called
     * with the message and builder classes.
     */
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformationsRequest_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalStartTransformationRequest_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalStartTransformationRequest_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCancelTransformationRequest_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCancelTransformationRequest_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalApplyTransformationRequest_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalApplyTransformationRequest_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_CompactionId_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_CompactionId_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledRequest_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledRequest_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledResponse_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledResponse_fieldAccessorTable;
    /**
     * Stays null until the assigner callback runs inside internalBuildGeneratedFileFrom;
     * getDescriptor() returns this field directly.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // The serialized schema is split into concatenated literals only to keep each literal
        // short; the library parses the joined text as one encoded descriptor, so changing any
        // character changes or breaks the parsed schema.
        java.lang.String[] descriptorData = {
                "\n\024transformation.proto\0221io.obrelia.axonserv" +
                        "er.grpc.internal.transformation\032\033google/" +
                        "protobuf/empty.proto\032\013event.proto\032\014commo" +
                        "n.proto\"j\n\036InternalTransformationsReques" +
                        "t\022\017\n\007context\030\001 \001(\t\0227\n\tprincipal\030\002 \001(\0132$.i" +
                        "o.obrelia.axonserver.grpc.Principal\"\321\001\n\"I" +
                        "nternalStartTransformationRequest\022\017\n\007c" +
                        "ontext\030\001 \001(\t\022L\n\021transformation_id\030\002 \001(\0132" +
                        "1.io.obrelia.axonserver.grpc.event.Transf" +
                        "ormationId\022\023\n\013description\030\003 \001(\t\0227\n\tprinc" +
                        "ipal\030\004 \001(\0132$.io.obrelia.axonserver.grpc.P" +
                        "rincipal\"\332\002\n\030InternalTransformRequest\022\017\n\007" +
                        "context\030\001 \001(\t\022L\n\021transformation_id\030\002 \001(\0132" +
                        "1.io.obrelia.axonserver.grpc.event.Transf" +
                        "ormationId\022\020\n\010sequence\030\003 \001(\003\022B\n\005event\030\004 " +
                        "\001(\01321.io.obrelia.axonserver.grpc.event.Tra" +
                        "nsformedEventH\000\022E\n\014delete_event\030\005 \001(\0132-." +
                        "io.obrelia.axonserver.grpc.event.DeletedE" +
                        "ventH\000\0227\n\tprincipal\030\006 \001(\0132$.io.obrelia.ax" +
                        "onserver.grpc.PrincipalB\t\n\007request\"\275\001\n#I" +
                        "nternalCancelTransformationRequest\022\017\n\007co" +
                        "ntext\030\001 \001(\t\022L\n\021transformation_id\030\002 \001(\01321." +
                        "io.obrelia.axonserver.grpc.event.Transfor" +
                        "mationId\0227\n\tprincipal\030\003 \001(\0132$.io.obrelia." +
                        "axonserver.grpc.Principal\"\323\001\n\"InternalAp" +
                        "plyTransformationRequest\022\017\n\007context\030\001 \001(" +
                        "\t\022L\n\021transformation_id\030\002 \001(\01321.io.obrelia." +
                        "axonserver.grpc.event.TransformationId\022\025" +
                        "\n\rlast_sequence\030\003 \001(\003\0227\n\tprincipal\030\004 \001(\013" +
                        "2$.io.obrelia.axonserver.grpc.Principal\"\275" +
                        "\001\n\031InternalCompactionRequest\022\017\n\007context\030" +
                        "\001 \001(\t\022V\n\rcompaction_id\030\002 \001(\0132?.io.obrelia" +
                        ".axonserver.grpc.internal.transformation." +
                        "CompactionId\0227\n\tprincipal\030\003 \001(\0132$.io.axo" +
                        "niq.axonserver.grpc.Principal\"\032\n\014Compact" +
                        "ionId\022\n\n\002id\030\001 \001(\t\"\020\n\016EnabledRequest\"\"\n\017E" +
                        "nabledResponse\022\017\n\007enabled\030\001 \001(\0102\336\007\n\035Inte" +
                        "rnalTransformationService\022\231\001\n\017Transforma" +
                        "tions\022Q.io.obrelia.axonserver.grpc.interna" +
                        "l.transformation.InternalTransformationsR" +
                        "equest\032/.io.obrelia.axonserver.grpc.event" +
                        ".Transformation\"\0000\001\022\210\001\n\023StartTransformati" +
                        "on\022U.io.obrelia.axonserver.grpc.internal.t" +
                        "ransformation.InternalStartTransformation" +
                        "Request\032\026.google.protobuf.Empty\"\0000\001\022t\n\tTr" +
                        "ansform\022K.io.obrelia.axonserver.grpc.inter" +
                        "nal.transformation.InternalTransformReque" +
                        "st\032\026.google.protobuf.Empty\"\0000\001\022\212\001\n\024CancelT" +
                        "ransformation\022V.io.obrelia.axonserver.grpc" +
                        ".internal.transformation.InternalCancelTr" +
                        "ansformationRequest\032\026.google.protobuf.Em" +
                        "pty\"\0000\001\022\210\001\n\023ApplyTransformation\022U.io.axoni" +
                        "q.axonserver.grpc.internal.transformation" +
                        ".InternalApplyTransformationRequest\032\026.goo" +
                        "gle.protobuf.Empty\"\0000\001\022s\n\007Compact\022L.io.ax" +
                        "oniq.axonserver.grpc.internal.transformat" +
                        "ion.InternalCompactionRequest\032\026.google.pr" +
                        "otobuf.Empty\"\0000\001\022\222\001\n\007Enabled\022A.io.obrelia." +
                        "axonserver.grpc.internal.transformation.E" +
                        "nabledRequest\032B.io.obrelia.axonserver.grpc" +
                        ".internal.transformation.EnabledResponse\"" +
                        "\000B\002P\001b\006proto3"
        };
        // The builder calls this with the finished root descriptor, which is captured in the
        // static field; returning null tells the builder that no extension registry is needed to
        // reparse the data.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Type references in the data are resolved against the three dependency descriptors in
        // this array. If a referenced type is missing from all of them, the build fails and class
        // initialization fails with it.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                                com.google.protobuf.EmptyProto.getDescriptor(),
                                io.obrelia.axonserver.grpc.event.EventOuterClass.getDescriptor(),
                                io.obrelia.axonserver.grpc.Common.getDescriptor(),
                        }, assigner);
        // The indices 0 to 8 follow the order in which message types appear in the serialized
        // schema. Reordering the messages there without updating these indices would silently bind
        // each name to the wrong descriptor.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformationsRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Each table entry is the camel-case form of one field, in field order; this message has
        // two entries, so a message with two fields is expected at index 0.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformationsRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformationsRequest_descriptor,
                new java.lang.String[]{"Context", "Principal",});
        // Index 1; its table lists four fields, with TransformationId and Description between
        // Context and Principal.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalStartTransformationRequest_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalStartTransformationRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalStartTransformationRequest_descriptor,
                new java.lang.String[]{"Context", "TransformationId", "Description", "Principal",});
        // Index 2, the only message whose accessor table also names a oneof.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_descriptor =
                getDescriptor().getMessageTypes().get(2);
        // Fields come first and oneof names follow them, so of the seven names, the first six are
        // fields and the last, Request, is the oneof whose case accessor the library exposes.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalTransformRequest_descriptor,
                new java.lang.String[]{"Context", "TransformationId", "Sequence", "Event", "DeleteEvent",
                        "Principal", "Request",});
        // Index 3; it carries the same three fields as the start request except Description.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCancelTransformationRequest_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCancelTransformationRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCancelTransformationRequest_descriptor,
                new java.lang.String[]{"Context", "TransformationId", "Principal",});
        // Index 4; LastSequence sits between TransformationId and Principal, so the table has four
        // entries in that order.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalApplyTransformationRequest_descriptor =
                getDescriptor().getMessageTypes().get(4);
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalApplyTransformationRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalApplyTransformationRequest_descriptor,
                new java.lang.String[]{"Context", "TransformationId", "LastSequence", "Principal",});
        // Index 5; its CompactionId field refers to the message read at index 6 in this same file.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_descriptor =
                getDescriptor().getMessageTypes().get(5);
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_transformation_InternalCompactionRequest_descriptor,
                new java.lang.String[]{"Context", "CompactionId", "Principal",});
        // Index 6, a message with a single Id field.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_CompactionId_descriptor =
                getDescriptor().getMessageTypes().get(6);
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_CompactionId_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_transformation_CompactionId_descriptor,
                new java.lang.String[]{"Id",});
        // Index 7; this message declares no fields.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledRequest_descriptor =
                getDescriptor().getMessageTypes().get(7);
        // The empty name array matches a message with no fields, so there are no accessors to
        // resolve.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledRequest_fieldAccessorTable =
                new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                        internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledRequest_descriptor,
                        new java.lang.String[]{});
        // Index 8 is the last message type read, so the schema must declare at least nine message
        // types or get(8) throws.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledResponse_descriptor =
                getDescriptor().getMessageTypes().get(8);
        // Its single entry, Enabled, is the one field of the response message.
        internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledResponse_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_io_obrelia_axonserver_grpc_internal_transformation_EnabledResponse_descriptor,
                new java.lang.String[]{"Enabled",});
        // The return values of these three calls are discarded; each call only makes sure the
        // dependency's outer class has finished its own static initialization.
        com.google.protobuf.EmptyProto.getDescriptor();
        io.obrelia.axonserver.grpc.event.EventOuterClass.getDescriptor();
        io.obrelia.axonserver.grpc.Common.getDescriptor();
    }

    /**
     * Declared private so the class cannot be instantiated; it offers only static members.
     */
    private Transformation() {
    }

    /**
     * The schema declares no extensions, so there is nothing to add to the registry and the body
     * is empty.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * ExtensionRegistry is a subclass of ExtensionRegistryLite, so without the cast this call
     * would pick this same overload and recurse without end; the cast routes it to the empty Lite
     * version.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    /**
     * Returns the root captured by the assigner. Because a static method call first triggers class
     * initialization, any caller outside the static block sees the built descriptor and not null.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
}
