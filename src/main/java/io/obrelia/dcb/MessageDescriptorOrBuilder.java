/*
 * Read-only view shared by a message descriptor and its builder: an optional type, tested with
 * hasType, and an indexed repeated list of tags, readable as messages or as builder views.
 */
package io.obrelia.dcb;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface MessageDescriptorOrBuilder
  extends MessageOrBuilder {

  MessageType getType();

  int getTagsCount();

  MessageTagOrBuilder getTagsOrBuilder(
    int index);

  List<MessageTag>
  getTagsList();

  MessageTag getTags(int index);

  boolean hasType();

  MessageTypeOrBuilder getTypeOrBuilder();

  List<? extends MessageTagOrBuilder>
  getTagsOrBuilderList();
}
