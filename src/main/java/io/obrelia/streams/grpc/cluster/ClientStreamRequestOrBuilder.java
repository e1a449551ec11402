package io.obrelia.streams.grpc.cluster;

/**
 * Read accessors shared by ClientStreamRequest and its builder.
 */
public interface ClientStreamRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obrelia.streams.grpc.cluster.ClientStreamRequest)
    com.google.protobuf.MessageOrBuilder {

  /**
   * @return The connectionId.
   */
  java.lang.String getConnectionId();
  /**
   * @return The bytes for connectionId.
   */
  com.google.protobuf.ByteString
      getConnectionIdBytes();

  /**
   * @return The segment.
   */
  int getSegment();

  /**
   * @return Whether the open field is set.
   */
  boolean hasOpen();
  /**
   * @return The open.
   */
  OpenRequest getOpen();
  /**
   * Returns a read view of the open message, available on both the message and its builder.
   */
  OpenRequestOrBuilder getOpenOrBuilder();

  /**
   * @return Whether the close field is set.
   */
  boolean hasClose();
  /**
   * @return The close.
   */
  CloseRequest getClose();
  CloseRequestOrBuilder getCloseOrBuilder();

  /**
   * @return Whether the closeConnection field is set.
   */
  boolean hasCloseConnection();
  /**
   * @return The closeConnection.
   */
  CloseRequest getCloseConnection();
  CloseRequestOrBuilder getCloseConnectionOrBuilder();

  /**
   * @return Whether the coordinatorChanged field is set.
   */
  boolean hasCoordinatorChanged();
  /**
   * @return The coordinatorChanged.
   */
  CloseRequest getCoordinatorChanged();
  CloseRequestOrBuilder getCoordinatorChangedOrBuilder();

  /**
   * Reports which request alternative is set. Check it before calling a getter, because the getter
   * for an unset message field returns its default instance.
   */
  public ClientStreamRequest.RequestCase getRequestCase();
}
