/*
 * Read view of a message type, named by a namespace and a local name, each available as a String
 * or as raw bytes.
 */
package io.obrelia.dcb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface MessageTypeOrBuilder
  extends MessageOrBuilder {

  ByteString getLocalNameBytes();

  ByteString getNamespaceBytes();

  String getLocalName();

  String getNamespace();
}
