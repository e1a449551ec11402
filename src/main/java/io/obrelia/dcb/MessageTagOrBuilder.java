/*
 * Read view of a tag: a string key, also available as bytes, and a byte-string value.
 */
package io.obrelia.dcb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface MessageTagOrBuilder
  extends MessageOrBuilder {


  ByteString getValue();

  String getKey();

  ByteString getKeyBytes();
}
