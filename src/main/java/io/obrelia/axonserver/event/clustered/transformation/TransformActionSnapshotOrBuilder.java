/*
 * Read access shared by TransformActionSnapshot messages and their builders: context,
 * transformation id, a sequence number and an optional transformation action.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.eventstore.transformation.TransformationAction;
import io.obrelia.axonserver.eventstore.transformation.TransformationActionOrBuilder;

public interface TransformActionSnapshotOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  String getContext();


  ByteString getContextBytes();


  String getTransformationId();


  ByteString getTransformationIdBytes();


  long getSequence();


  /**
   * Reports whether an action was set, because getAction returns a default action instead of null
   * when none was.
   */
  boolean hasAction();


  TransformationAction getAction();


  TransformationActionOrBuilder getActionOrBuilder();
}
