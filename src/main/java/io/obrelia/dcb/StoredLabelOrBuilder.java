/*
 * Read view of a stored label: a byte key and value, an index, and an action read either as a
 * LabelAction or as its raw number.
 */
package io.obrelia.dcb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface StoredLabelOrBuilder
  extends MessageOrBuilder {


  ByteString getValue();

  LabelAction getAction();

  long getIndex();

  int getActionValue();

  ByteString getKey();
}
