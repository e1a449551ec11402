package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by the LocalMigrationStatusInfo message and its builder. Each string field
 * has a paired bytes accessor that returns the same value as UTF-8 bytes.
 */
public interface LocalMigrationStatusInfoOrBuilder extends
        // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.LocalMigrationStatusInfo)
        MessageOrBuilder {

    /**
     * @return The context.
     */
    String getContext();
    /**
     * @return The bytes for context.
     */
    ByteString
    getContextBytes();

    /**
     * @return The node.
     */
    String getNode();
    /**
     * @return The bytes for node.
     */
    ByteString
    getNodeBytes();

    /**
     * @return The status.
     */
    String getStatus();
    /**
     * @return The bytes for status.
     */
    ByteString
    getStatusBytes();

    /**
     * @return The lastError.
     */
    String getLastError();
    /**
     * @return The bytes for lastError.
     */
    ByteString
    getLastErrorBytes();
}
