/*
 * Read-only view of a client's status. It holds the client, component, context, stream id and
 * principal strings, a connected flag, and a string-to-string tags map. Each string field also has
 * a Bytes getter that gives its UTF-8 form. The message and its builder both implement it.
 */
package io.obrelia.axonserver.grpc.internal;

public interface ClientStatusOrBuilder extends
                                                      // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.ClientStatus)
                                                      com.google.protobuf.MessageOrBuilder {

    java.lang.String getClientId();

    com.google.protobuf.ByteString
    getClientIdBytes();

    java.lang.String getComponentName();

    com.google.protobuf.ByteString
    getComponentNameBytes();

    java.lang.String getContext();

    com.google.protobuf.ByteString
    getContextBytes();

    /**
     * An unset connected flag reads as false.
     */
    boolean getConnected();

    int getTagsCount();

    boolean containsTags(
            java.lang.String key);
    /**
     * Use {@link #getTagsMap()} instead.
     */
    @java.lang.Deprecated
    java.util.Map<java.lang.String, java.lang.String>
    getTags();

    java.util.Map<java.lang.String, java.lang.String>
    getTagsMap();

    /**
     * If the key is absent, this returns the given default value, while getTagsOrThrow throws an
     * IllegalArgumentException instead.
     */
    java.lang.String getTagsOrDefault(
            java.lang.String key,
            java.lang.String defaultValue);

    java.lang.String getTagsOrThrow(
            java.lang.String key);

    java.lang.String getClientStreamId();

    com.google.protobuf.ByteString
    getClientStreamIdBytes();

    java.lang.String getPrincipal();

    com.google.protobuf.ByteString
    getPrincipalBytes();
}
