/*
 * Read-only view of the snapshot's repeated status_info field, implemented by both the built
 * message and its Builder, so code can read entries by index, by count or as a whole list from
 * either one. Index-based getters accept positions from 0 to getStatusInfoCount() - 1.
 */
package io.obrelia.axonserver.grpc.internal;

public interface MigrationStatusSnapshotOrBuilder extends
        // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot)
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    java.util.List<MigrationStatusInfo>
    getStatusInfoList();
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    MigrationStatusInfo getStatusInfo(int index);
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    int getStatusInfoCount();
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    java.util.List<? extends MigrationStatusInfoOrBuilder>
    getStatusInfoOrBuilderList();
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    MigrationStatusInfoOrBuilder getStatusInfoOrBuilder(
            int index);
}
