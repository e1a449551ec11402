/*
 * Read-only view of a message that names one segment of a client's event processor, within a
 * context, with an instruction id. Both the built message and its builder implement it, so callers
 * can read from either.
 */
package io.obrelia.axonserver.grpc.internal;

public interface ClientEventProcessorSegmentOrBuilder extends
                                                      // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment)
                                                      com.google.protobuf.MessageOrBuilder {

    java.lang.String getClientId();

    com.google.protobuf.ByteString
    getClientIdBytes();

    java.lang.String getProcessorName();

    com.google.protobuf.ByteString
    getProcessorNameBytes();

    java.lang.String getContext();

    com.google.protobuf.ByteString
    getContextBytes();

    /**
     * The segment number is a plain int, so an unset value reads as 0.
     */
    int getSegmentIdentifier();

    java.lang.String getInstructionId();

    com.google.protobuf.ByteString
    getInstructionIdBytes();
}
