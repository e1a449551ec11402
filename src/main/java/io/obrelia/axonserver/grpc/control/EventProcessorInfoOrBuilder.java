/*
 * Read-only view shared by the EventProcessorInfo message and its builder. It exposes a
 * processor's name and mode, thread counts, running and error flags, and a list of per-segment
 * tracker entries. String fields come both decoded and as raw bytes, and trackers can be read as a
 * whole list, by index, or as message-or-builder views.
 */
package io.obrelia.axonserver.grpc.control;

public interface EventProcessorInfoOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
  String getProcessorName();
  com.google.protobuf.ByteString
      getProcessorNameBytes();
  String getMode();
  com.google.protobuf.ByteString
      getModeBytes();
  int getActiveThreads();
  boolean getRunning();
  boolean getError();
  java.util.List<EventProcessorInfo.EventTrackerInfo>
      getEventTrackersInfoList();
  EventProcessorInfo.EventTrackerInfo getEventTrackersInfo(int index);
  int getEventTrackersInfoCount();
  java.util.List<? extends EventProcessorInfo.EventTrackerInfoOrBuilder>
      getEventTrackersInfoOrBuilderList();
  EventProcessorInfo.EventTrackerInfoOrBuilder getEventTrackersInfoOrBuilder(
      int index);
  int getAvailableThreads();
}
