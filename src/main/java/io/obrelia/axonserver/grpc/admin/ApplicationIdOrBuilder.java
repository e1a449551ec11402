package io.obrelia.axonserver.grpc.admin;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by ApplicationId and its Builder, so callers can read the name without
 * building a message first.
 */
public interface ApplicationIdOrBuilder extends
        // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.admin.ApplicationId)
        MessageOrBuilder {

    /**
     * <pre>
     * name of the application
     * </pre>
     *
     * <code>string applicationName = 1;</code>
     * @return The applicationName.
     */
    String getApplicationName();
    /**
     * <pre>
     * name of the application
     * </pre>
     *
     * <code>string applicationName = 1;</code>
     * @return The bytes for applicationName.
     */
    ByteString
    getApplicationNameBytes();
}
