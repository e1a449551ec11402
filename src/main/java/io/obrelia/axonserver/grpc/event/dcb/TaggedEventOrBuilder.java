package io.obrelia.axonserver.grpc.event.dcb;

public interface TaggedEventOrBuilder extends
    com.google.protobuf.MessageOrBuilder {

  /**
   * @return Whether the event field is set.
   */
  boolean hasEvent();
  /**
   * @return The event.
   */
  Event getEvent();
  /**
   * When unset, returns a default instance, so use hasEvent to detect absence.
   */
  EventOrBuilder getEventOrBuilder();

  java.util.List<Tag> 
      getTagList();
  /**
   * Index must be below getTagCount.
   */
  Tag getTag(int index);
  int getTagCount();
  java.util.List<? extends TagOrBuilder> 
      getTagOrBuilderList();
  TagOrBuilder getTagOrBuilder(
      int index);
}
