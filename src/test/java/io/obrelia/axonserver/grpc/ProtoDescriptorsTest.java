/*
 * Maps each generated protobuf file descriptor to the service names expected in it, where an empty
 * list means only its messages are checked. For each file it checks that every named service is
 * found and that every service the descriptor holds has a loadable gRPC class. It also builds
 * every top-level message type with its singular string fields filled, serialises it, and parses
 * it back. Java class names are worked out from the file's java options.
 */
package io.obrelia.axonserver.grpc;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Each .proto's generated classes load, every message of it parses back from its bytes, and each of
 * its services stands in its descriptor with its gRPC class.
 */
class ProtoDescriptorsTest {

    @Test
    void everyProtoParsesBackAndHoldsItsServices() throws Exception {
        // Map.ofEntries rejects duplicate keys, so each descriptor can appear only once. The
        // iteration order of this map is unspecified, so no check may depend on another running
        // first.
        Map<Descriptors.FileDescriptor, List<String>> files = Map.ofEntries(
                Map.entry(Common.getDescriptor(), List.of()),
                Map.entry(io.obrelia.axonserver.grpc.control.Control.getDescriptor(), List.of("PlatformService")),
                Map.entry(io.obrelia.axonserver.grpc.event.EventOuterClass.getDescriptor(),
                          List.of("EventStore", "EventScheduler")),
                Map.entry(io.obrelia.axonserver.grpc.command.CommandOuterClass.getDescriptor(), List.of("CommandService")),
                Map.entry(io.obrelia.axonserver.grpc.query.Query.getDescriptor(), List.of("QueryService")),
                Map.entry(io.obrelia.axonserver.grpc.admin.Admin.getDescriptor(),
                          List.of("ApplicationAdminService", "ContextAdminService", "ReplicationGroupAdminService",
                                  "UserAdminService", "AuthenticationService")),
                Map.entry(io.obrelia.axonserver.grpc.event.dcb.Dcb.getDescriptor(),
                          List.of("DcbEventStore", "DcbSnapshotStore", "SnapshottedDcbEventStore", "DcbEventScheduler")),
                Map.entry(io.obrelia.axonserver.grpc.streams.PersistentStreams.getDescriptor(),
                          List.of("PersistentStreamService")),
                Map.entry(io.obrelia.axonserver.grpc.cluster.Raft.getDescriptor(),
                          List.of("LogReplicationService", "LeaderElectionService")),
                Map.entry(io.obrelia.axonserver.grpc.internal.InternalApi.getDescriptor(),
                          List.of("MessagingClusterService", "LowerTierEventStoreService", "RaftConfigService",
                                  "RaftGroupService", "ContextMigrationService", "EventProcessorInstructionService",
                                  "InternalDcbEventStoreService", "TopologyService")),
                Map.entry(io.obrelia.axonserver.grpc.internal.transformation.Transformation.getDescriptor(),
                          List.of("InternalTransformationService")),
                Map.entry(io.obrelia.axonserver.grpc.tasks.Tasks.getDescriptor(), List.of()),
                Map.entry(io.obrelia.streams.grpc.cluster.Cluster.getDescriptor(),
                          List.of("StreamManagerService", "ClientStreamConnectionService")),
                Map.entry(io.obrelia.axonserver.eventstore.transformation.Actions.getDescriptor(), List.of()),
                Map.entry(io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.getDescriptor(),
                          List.of()),
                Map.entry(io.obrelia.dcb.OnDiskFormat.getDescriptor(), List.of()),
                Map.entry(io.obrelia.dcb.OnDiskFormatSnapshotstore.getDescriptor(), List.of()));
        for (Map.Entry<Descriptors.FileDescriptor, List<String>> file : files.entrySet()) {
            Descriptors.FileDescriptor fd = file.getKey();
            for (String service : file.getValue()) {
                // The assertion message names the proto file and the service, so a failure tells
                // which one is missing.
                assertNotNull(fd.findServiceByName(service), fd.getName() + " " + service);
            }
            // Every service in the descriptor, listed or not, needs a class named after its Java
            // package, its name and Grpc. For example, EventStore gives
            // io.obrelia.axonserver.grpc.event.EventStoreGrpc. A missing class makes Class.forName
            // throw and fails the test.
            for (Descriptors.ServiceDescriptor service : fd.getServices()) {
                Class.forName(javaPackage(fd) + "." + service.getName() + "Grpc");
            }
            // Only top-level message types are round-tripped, not nested ones.
            for (Descriptors.Descriptor type : fd.getMessageTypes()) {
                Message message = roundTrip(fd, type);
                // The parsed message's type must be this descriptor's type, which catches a class
                // name that resolved to a different message.
                assertEquals(type.getFullName(), message.getDescriptorForType().getFullName());
            }
        }
    }

    private static String javaPackage(Descriptors.FileDescriptor fd) {
        // Without a java_package option, the proto package is used instead.
        return fd.getOptions().hasJavaPackage() ? fd.getOptions().getJavaPackage() : fd.getPackage();
    }

    private static Message roundTrip(Descriptors.FileDescriptor fd, Descriptors.Descriptor type) throws Exception {
        // With java_multiple_files, each message is its own top-level class, so Event becomes
        // io.obrelia.axonserver.grpc.event.Event. Otherwise the message is nested in the outer
        // class and loaded by its binary name, with a $ between the outer class and the message.
        String className = fd.getOptions().getJavaMultipleFiles()
                ? javaPackage(fd) + "." + type.getName()
                : javaPackage(fd) + "." + fd.getOptions().getJavaOuterClassname() + "$" + type.getName();
        // getDefaultInstance is static, so it is invoked with a null receiver. Its builder starts
        // from all default values.
        Message.Builder builder = ((Message) Class.forName(className).getMethod("getDefaultInstance").invoke(null))
                .toBuilder();
        for (Descriptors.FieldDescriptor field : type.getFields()) {
            // Each singular string field is set to value-of- plus the field's name, so the bytes
            // are not empty whenever the message has such a field. Within a oneof, a later set
            // replaces the earlier one, and the result still round-trips.
            if (!field.isRepeated() && field.getJavaType() == Descriptors.FieldDescriptor.JavaType.STRING) {
                builder.setField(field, "value-of-" + field.getName());
            }
        }
        Message message = builder.build();
        // The message is parsed with its own parser. Equality compares every field value, so a
        // lost or changed field fails with the type's full name in the message.
        Message parsed = message.getParserForType().parseFrom(message.toByteArray());
        assertEquals(message, parsed, type.getFullName());
        return parsed;
    }
}
