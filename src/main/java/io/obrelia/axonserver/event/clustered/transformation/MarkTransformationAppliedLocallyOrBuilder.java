/*
 * Read access shared by MarkTransformationAppliedLocally messages and their builders: context,
 * node id and id, as strings or bytes.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;

public interface MarkTransformationAppliedLocallyOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
  String getContext();


  ByteString getContextBytes();


  String getNodeId();


  ByteString getNodeIdBytes();


  String getId();


  ByteString getIdBytes();
}
