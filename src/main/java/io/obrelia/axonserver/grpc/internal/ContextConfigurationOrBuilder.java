package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;
import java.util.Map;

/**
 * Read-only accessors shared by the ContextConfiguration message and its builder, so callers can
 * inspect either one without building first.
 */
public interface ContextConfigurationOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.internal.ContextConfiguration)
    MessageOrBuilder {

  /**
   * <pre>
   * Context name
   * </pre>
   *
   * @return The context.
   */
  String getContext();
  /**
   * <pre>
   * Context name
   * </pre>
   *
   * @return The bytes for context.
   */
  ByteString
      getContextBytes();

  /**
   * The nodes form a repeated field. The list keeps wire order, and an unset field reads as empty,
   * never null.
   */
  List<NodeInfoWithLabel>
      getNodesList();
  /**
   * The index must lie between zero and getNodesCount() minus one.
   */
  NodeInfoWithLabel getNodes(int index);
  int getNodesCount();
  List<? extends NodeInfoWithLabelOrBuilder>
      getNodesOrBuilderList();
  NodeInfoWithLabelOrBuilder getNodesOrBuilder(
      int index);

  /**
   * @return The pending flag of this context.
   */
  boolean getPending();

  /**
   * <pre>
   * meta data values
   * </pre>
   */
  int getMetaDataCount();
  /**
   * <pre>
   * meta data values
   * </pre>
   */
  boolean containsMetaData(
      String key);
  /**
   * Use {@link #getMetaDataMap()} instead.
   */
  @Deprecated
  Map<String, String>
  getMetaData();
  /**
   * <pre>
   * meta data values
   * </pre>
   */
  Map<String, String>
  getMetaDataMap();
  /**
   * <pre>
   * meta data values
   * </pre>
   */
  String getMetaDataOrDefault(
      String key,
      String defaultValue);
  /**
   * <pre>
   * meta data values
   * </pre>
   */
  String getMetaDataOrThrow(
      String key);
}
