/*
 * Read view of a serialized object: raw data bytes plus a name and a version, each readable as a
 * String or as bytes.
 */
package io.obrelia.dcb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface SerializedObjectOrBuilder
  extends MessageOrBuilder {

  String getName();

  ByteString getNameBytes();

  ByteString getData();

  ByteString getVersionBytes();

  String getVersion();
}
