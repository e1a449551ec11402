/*
 * Read view of a stored event: an identifier, a timestamp, an optional serialized payload and a
 * string-keyed metadata map. The map accessors follow protobuf's map pattern: getMetadataOrThrow
 * fails on a missing key, and getMetadataOrDefault returns the supplied fallback.
 */
package io.obrelia.dcb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

public interface StoredEventOrBuilder
  extends MessageOrBuilder {

  ByteString getIdentifierBytes();

  Map<String, MetaDataValue>
  getMetadataMap();

  MetaDataValue getMetadataOrThrow(
    String key);

  long getTimestamp();

  @Deprecated
  Map<String, MetaDataValue>
  getMetadata();

  int getMetadataCount();

  SerializedObject getPayload();

  MetaDataValue getMetadataOrDefault(
    String key,
    MetaDataValue defaultValue);

  boolean containsMetadata(
    String key);

  SerializedObjectOrBuilder getPayloadOrBuilder();

  String getIdentifier();

  boolean hasPayload();
}
