/*
 * Read-only view of the status a client reports for one event processor. It carries the client id,
 * the context, the client stream id and a nested processor info message. The message and its
 * builder both implement it.
 */
package io.obrelia.axonserver.grpc.internal;

public interface ClientEventProcessorStatusOrBuilder extends
                                                      // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus)
                                                      com.google.protobuf.MessageOrBuilder {

    java.lang.String getClientId();

    com.google.protobuf.ByteString
    getClientIdBytes();

    /**
     * Tells whether the nested processor info is set. When it is unset, getEventProcessorInfo
     * gives the default instance rather than null.
     */
    boolean hasEventProcessorInfo();

    io.obrelia.axonserver.grpc.control.EventProcessorInfo getEventProcessorInfo();

    io.obrelia.axonserver.grpc.control.EventProcessorInfoOrBuilder getEventProcessorInfoOrBuilder();

    java.lang.String getContext();

    com.google.protobuf.ByteString
    getContextBytes();

    /**
     * <pre>
     * client stream id
     * </pre>
     */
    java.lang.String getClientStreamId();

    /**
     * <pre>
     * client stream id
     * </pre>
     */
    com.google.protobuf.ByteString
    getClientStreamIdBytes();
}
