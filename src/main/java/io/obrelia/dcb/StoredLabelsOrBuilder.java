/*
 * Read view of a repeated list of stored labels, read as messages or builder views, whole or by
 * index, with a count.
 */
package io.obrelia.dcb;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface StoredLabelsOrBuilder
  extends MessageOrBuilder {

  StoredLabel getLabel(int index);

  List<? extends StoredLabelOrBuilder>
  getLabelOrBuilderList();

  List<StoredLabel>
  getLabelList();

  int getLabelCount();

  StoredLabelOrBuilder getLabelOrBuilder(
    int index);
}
