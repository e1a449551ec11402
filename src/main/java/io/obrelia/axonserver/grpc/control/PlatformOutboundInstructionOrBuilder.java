/*
 * Read-only view shared by PlatformOutboundInstruction and its builder, covering eight instruction
 * kinds. They are node notification, reconnect request, pausing or starting a processor,
 * releasing, splitting or merging a segment, and requesting processor info. Each kind has a
 * presence check, a message getter and a message-or-builder getter.
 */
package io.obrelia.axonserver.grpc.control;

public interface PlatformOutboundInstructionOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
  boolean hasNodeNotification();
  NodeInfo getNodeNotification();
  NodeInfoOrBuilder getNodeNotificationOrBuilder();
  boolean hasRequestReconnect();
  RequestReconnect getRequestReconnect();
  RequestReconnectOrBuilder getRequestReconnectOrBuilder();
  boolean hasPauseEventProcessor();
  PauseEventProcessor getPauseEventProcessor();
  PauseEventProcessorOrBuilder getPauseEventProcessorOrBuilder();
  boolean hasStartEventProcessor();
  StartEventProcessor getStartEventProcessor();
  StartEventProcessorOrBuilder getStartEventProcessorOrBuilder();
  boolean hasReleaseSegment();
  ReleaseEventProcessorSegment getReleaseSegment();
  ReleaseEventProcessorSegmentOrBuilder getReleaseSegmentOrBuilder();
  boolean hasRequestEventProcessorInfo();
  RequestEventProcessorInfo getRequestEventProcessorInfo();
  RequestEventProcessorInfoOrBuilder getRequestEventProcessorInfoOrBuilder();
  boolean hasSplitEventProcessorSegment();
  SplitEventProcessorSegment getSplitEventProcessorSegment();
  SplitEventProcessorSegmentOrBuilder getSplitEventProcessorSegmentOrBuilder();
  boolean hasMergeEventProcessorSegment();
  MergeEventProcessorSegment getMergeEventProcessorSegment();
  MergeEventProcessorSegmentOrBuilder getMergeEventProcessorSegmentOrBuilder();
  /**
   * Reports which instruction kind is present, so a receiver can switch on one value instead of
   * calling each has method in turn.
   */
  PlatformOutboundInstruction.RequestCase getRequestCase();
}
