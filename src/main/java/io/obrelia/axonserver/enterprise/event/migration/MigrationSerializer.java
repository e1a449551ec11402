/*
 * Turns context-migration protobuf messages into SerializedObject envelopes and reads raw payloads
 * back into typed messages. Each serialize overload stores the message bytes as data and a fully
 * qualified class name as type, so a reader can pick the matching deserialize method from that
 * type. ContextMigrationNodes has no protobuf form, so it is first copied into a
 * LocalMigrationStatusInfo and shares that type name. Deserializers turn parse failures into
 * unchecked exceptions and keep the parse error as the cause.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.CompleteContextMigration;
import io.obrelia.axonserver.grpc.internal.DeleteContextMigration;
import io.obrelia.axonserver.grpc.internal.LocalMigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.PrepareContextMigration;
import io.obrelia.axonserver.taskscheduler.task.AddNodeToExistingReplicationGroup;

import org.springframework.stereotype.Component;

/**
 * Stateless Spring bean, so a single instance can serve every caller concurrently.
 */
@Component
public class MigrationSerializer {


    /**
     * The type string is the message class name, which pairs this output with
     * deserializeDeleteContextMigration.
     */
    public SerializedObject serialize(DeleteContextMigration message) {
        return SerializedObject.newBuilder()
                               .setData(message.toByteString())
                               .setType(DeleteContextMigration.class.getName())
                               .build();
    }

    /**
     * Copies the runtime migration record field by field; the status enum travels as its constant
     * name, so renaming a constant changes what is sent.
     */
    public SerializedObject serialize(ContextMigrationNodes message) {
        // A null lastError is replaced by an empty string because generated protobuf setters throw
        // NullPointerException on null.
        LocalMigrationStatusInfo localMessage = LocalMigrationStatusInfo.newBuilder()
                                                                   .setContext(message.context())
                                                                   .setStatus(message.status().name())
                                                                   .setNode(message.nodeName())
                                                                   .setLastError(message.lastError() != null ? message.lastError():
                                                                                         "")
                                                                   .build();
        // Tagged with the LocalMigrationStatusInfo class name, so this output reads back through
        // deserializeLocalMigrationStatusInfo just like the overload that takes that message
        // directly.
        return SerializedObject.newBuilder()
                               .setData(localMessage.toByteString())
                               .setType(LocalMigrationStatusInfo.class.getName())
                               .build();
    }

    /**
     * Message bytes are stored unchanged; read back with deserializeCompleteContextMigration.
     */
    public SerializedObject serialize(CompleteContextMigration message) {
        return SerializedObject.newBuilder()
                               .setData(message.toByteString())
                               .setType(CompleteContextMigration.class.getName())
                               .build();
    }

    /**
     * Message bytes are stored unchanged; read back with deserializePrepareContextMigration.
     */
    public SerializedObject serialize(PrepareContextMigration message) {
        return SerializedObject.newBuilder()
                               .setData(message.toByteString())
                               .setType(PrepareContextMigration.class.getName())
                               .build();
    }

    /**
     * Produces the same type tag as the ContextMigrationNodes overload, so a reader cannot tell
     * which overload wrote it.
     */
    public SerializedObject serialize(LocalMigrationStatusInfo message) {
        return SerializedObject.newBuilder()
                               .setData(message.toByteString())
                               .setType(LocalMigrationStatusInfo.class.getName())
                               .build();
    }

    /**
     * Accepts bytes from either LocalMigrationStatusInfo-tagged serialize call; malformed input
     * throws an unchecked RuntimeException wrapping the InvalidProtocolBufferException, so callers
     * need no checked handling.
     */
    public LocalMigrationStatusInfo deserializeLocalMigrationStatusInfo(
            byte[] serializedCommand) {
        try {
            return LocalMigrationStatusInfo.parseFrom(serializedCommand);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(
                                       AddNodeToExistingReplicationGroup.F(""), e);
        }
    }

    /**
     * Same rule: malformed bytes surface as an unchecked RuntimeException carrying the parse
     * error.
     */
    public PrepareContextMigration deserializePrepareContextMigration(
            byte[] serializedCommand) {
        try {
            return PrepareContextMigration.parseFrom(serializedCommand);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(
                                       AddNodeToExistingReplicationGroup.F(""), e);
        }
    }

    /**
     * Empty input parses to a default message rather than failing, as protobuf allows.
     */
    public DeleteContextMigration deserializeDeleteContextMigration(byte[] serializedCommand) {
        try {
            return DeleteContextMigration.parseFrom(serializedCommand);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(
                                       LeaderEventStoreLocator.F(""), e);
        }
    }

    /**
     * Only InvalidProtocolBufferException is caught; any other failure propagates unchanged.
     */
    public CompleteContextMigration deserializeCompleteContextMigration(byte[] serializedCommand) {
        try {
            return CompleteContextMigration.parseFrom(serializedCommand);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(
                                       LeaderEventStoreLocator.F(""), e);
        }
    }
}
