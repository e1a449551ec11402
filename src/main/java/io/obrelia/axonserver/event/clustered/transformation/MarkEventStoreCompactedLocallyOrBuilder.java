/*
 * Read access shared by MarkEventStoreCompactedLocally messages and their builders: node id,
 * context and compaction id, each as a string or as UTF-8 bytes.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;

public interface MarkEventStoreCompactedLocallyOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  String getNodeId();


  ByteString getNodeIdBytes();


  String getContext();


  ByteString getContextBytes();


  String getCompactionId();


  ByteString getCompactionIdBytes();
}
