/*
 * Read accessors for a snapshot's transformation id and node id, each as a String or as UTF-8
 * bytes.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface TransformationAppliedStateSnapshotOrBuilder extends MessageOrBuilder {
   String getTransformationId();

   ByteString getTransformationIdBytes();

   String getNodeId();

   ByteString getNodeIdBytes();
}
