/*
 * Read access shared by StartTransformation messages and their builders: id, context, description
 * and an optional principal, whose presence hasPrincipal reports.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;

public interface StartTransformationOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  String getId();


  ByteString getIdBytes();


  String getContext();


  ByteString getContextBytes();


  String getDescription();


  ByteString getDescriptionBytes();


  boolean hasPrincipal();


  Principal getPrincipal();


  PrincipalOrBuilder getPrincipalOrBuilder();
}
