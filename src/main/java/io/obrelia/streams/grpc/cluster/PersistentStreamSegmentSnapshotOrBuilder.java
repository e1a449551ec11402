package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by the message and its builder, so code can inspect either without building.
 * getMergeToken never returns null: an absent token reads as the default instance.
 */
public interface PersistentStreamSegmentSnapshotOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot)
    MessageOrBuilder {

  /**
   * <pre>
   * the segment id
   * </pre>
   *
   * <code>int32 segment = 1;</code>
   * @return The segment.
   */
  int getSegment();

  /**
   * <pre>
   * the position in the stream
   * </pre>
   *
   * <code>int64 position = 2;</code>
   * @return The position.
   */
  long getPosition();

  /**
   * <pre>
   * the position at the time of the last reset
   * </pre>
   *
   * <code>int64 position_at_reset = 3;</code>
   * @return The positionAtReset.
   */
  long getPositionAtReset();

  /**
   * <pre>
   * the eventual merge token (for merging segments)
   * </pre>
   *
   * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   * @return Whether the mergeToken field is set.
   */
  boolean hasMergeToken();
  /**
   * <pre>
   * the eventual merge token (for merging segments)
   * </pre>
   *
   * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   * @return The mergeToken.
   */
  MergeToken getMergeToken();
  /**
   * <pre>
   * the eventual merge token (for merging segments)
   * </pre>
   *
   * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 4;</code>
   */
  MergeTokenOrBuilder getMergeTokenOrBuilder();
}
