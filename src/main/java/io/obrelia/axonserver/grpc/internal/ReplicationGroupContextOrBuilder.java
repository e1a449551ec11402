/*
 * A read-only view shared by the ReplicationGroupContext message and its builder. It gives the
 * group and context names, each as text or UTF-8 bytes, plus a string-to-string metadata map.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

public interface ReplicationGroupContextOrBuilder extends
    MessageOrBuilder {

  String getReplicationGroupName();

  ByteString
      getReplicationGroupNameBytes();

  String getContextName();

  ByteString
      getContextNameBytes();

  int getMetaDataCount();

  boolean containsMetaData(
      String key);
  /**
   * Use {@link #getMetaDataMap()} instead.
   */
  @Deprecated
  Map<String, String>
  getMetaData();

  Map<String, String>
      getMetaDataMap();

  String getMetaDataOrDefault(
      String key,
      String defaultValue);

  /**
   * In generated protobuf code, an absent key makes this throw IllegalArgumentException, whereas
   * getMetaDataOrDefault returns the supplied default instead.
   */
  String getMetaDataOrThrow(
      String key);
}
