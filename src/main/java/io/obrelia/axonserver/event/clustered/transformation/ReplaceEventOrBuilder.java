/*
 * Read access shared by ReplaceEvent messages and their builders: the transformation id, token,
 * sequence and context, plus an optional replacement event and principal.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventOrBuilder;

public interface ReplaceEventOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
  String getTransformationId();


  ByteString getTransformationIdBytes();


  long getToken();


  /**
   * Lets callers tell an absent event from an empty one, since the protobuf getter returns a
   * default instance when the field is unset.
   */
  boolean hasEvent();


  Event getEvent();


  EventOrBuilder getEventOrBuilder();


  boolean hasPrincipal();


  Principal getPrincipal();


  PrincipalOrBuilder getPrincipalOrBuilder();


  long getSequence();


  String getContext();


  ByteString getContextBytes();
}
