/*
 * Read view of a metadata value that holds one of text, number, boolean, double or a
 * serialized-object bytes value. getDataCase reports which alternative is set, and each has method
 * tests one of them.
 */
package io.obrelia.dcb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface MetaDataValueOrBuilder
  extends MessageOrBuilder {

  boolean hasTextValue();

  boolean hasBooleanValue();

  SerializedObject getBytesValue();

  boolean hasNumberValue();

  boolean hasBytesValue();

  double getDoubleValue();

  boolean hasDoubleValue();

  MetaDataValue.DataCase getDataCase();

  String getTextValue();

  SerializedObjectOrBuilder getBytesValueOrBuilder();

  ByteString getTextValueBytes();

  boolean getBooleanValue();


  long getNumberValue();
}
