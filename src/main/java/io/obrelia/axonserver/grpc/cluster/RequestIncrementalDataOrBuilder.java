package io.obrelia.axonserver.grpc.cluster;

/**
 * Read accessors shared by RequestIncrementalData and its builder. Both maps are keyed by context,
 * with one long token per context. A context with no entry has no token, so reading a context that
 * may be absent needs the OrDefault form, because OrThrow fails on a missing key. The deprecated
 * getters return the same maps as the Map forms.
 */
public interface RequestIncrementalDataOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * @return The lastReceivedOffset.
   */
  int getLastReceivedOffset();

  /**
   * <pre>
   *Map of last received event sequence per context
   * </pre>
   */
  int getLastEventTokenPerContextCount();
  /**
   * <pre>
   *Map of last received event sequence per context
   * </pre>
   */
  boolean containsLastEventTokenPerContext(
      java.lang.String key);
  /**
   * Use {@link #getLastEventTokenPerContextMap()} instead.
   */
  @java.lang.Deprecated
  java.util.Map<java.lang.String, java.lang.Long>
  getLastEventTokenPerContext();
  /**
   * <pre>
   *Map of last received event sequence per context
   * </pre>
   */
  java.util.Map<java.lang.String, java.lang.Long>
  getLastEventTokenPerContextMap();
  /**
   * <pre>
   *Map of last received event sequence per context
   * </pre>
   */
long getLastEventTokenPerContextOrDefault(
      java.lang.String key,
long defaultValue);
  /**
   * <pre>
   *Map of last received event sequence per context
   * </pre>
   */
  long getLastEventTokenPerContextOrThrow(
      java.lang.String key);

  /**
   * <pre>
   *Map of last received snapshot token per context
   * </pre>
   */
  int getLastSnapshotTokenPerContextCount();
  /**
   * <pre>
   *Map of last received snapshot token per context
   * </pre>
   */
  boolean containsLastSnapshotTokenPerContext(
      java.lang.String key);
  /**
   * Use {@link #getLastSnapshotTokenPerContextMap()} instead.
   */
  @java.lang.Deprecated
  java.util.Map<java.lang.String, java.lang.Long>
  getLastSnapshotTokenPerContext();
  /**
   * <pre>
   *Map of last received snapshot token per context
   * </pre>
   */
  java.util.Map<java.lang.String, java.lang.Long>
  getLastSnapshotTokenPerContextMap();
  /**
   * <pre>
   *Map of last received snapshot token per context
   * </pre>
   */
long getLastSnapshotTokenPerContextOrDefault(
      java.lang.String key,
long defaultValue);
  /**
   * <pre>
   *Map of last received snapshot token per context
   * </pre>
   */
  long getLastSnapshotTokenPerContextOrThrow(
      java.lang.String key);
}
