package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface ProgressRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obrelia.streams.grpc.cluster.ProgressRequest)
    MessageOrBuilder {

  /**
   * @return Whether the streamId field is set.
   */
  boolean hasStreamId();
  /**
   * @return The streamId.
   */
  StreamId getStreamId();

  StreamIdOrBuilder getStreamIdOrBuilder();

  /**
   * @return The segment.
   */
  int getSegment();

  /**
   * @return The position.
   */
  long getPosition();

  /**
   * @return The closed.
   */
  boolean getClosed();

  /**
   * @return The error.
   */
  String getError();
  /**
   * @return The bytes for error.
   */
  ByteString
      getErrorBytes();

  /**
   * Tells which member of the request oneof is set, if any. At most one member of a oneof can be
   * set at a time.
   */
  ProgressRequest.RequestCase getRequestCase();
}
