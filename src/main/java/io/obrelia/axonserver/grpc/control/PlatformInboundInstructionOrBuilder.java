/*
 * Read-only view shared by PlatformInboundInstruction and its builder: a registration or an event
 * processor report, each with a presence check, plus getRequestCase naming which one is set.
 */
package io.obrelia.axonserver.grpc.control;

public interface PlatformInboundInstructionOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
  boolean hasRegister();
  ClientIdentification getRegister();
  ClientIdentificationOrBuilder getRegisterOrBuilder();
  boolean hasEventProcessorInfo();
  EventProcessorInfo getEventProcessorInfo();
  EventProcessorInfoOrBuilder getEventProcessorInfoOrBuilder();
  PlatformInboundInstruction.RequestCase getRequestCase();
}
