/*
 * Read view of a stored snapshot: a byte key, a sequence number and the snapshot bytes.
 */
package io.obrelia.dcb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface StoredSnapshotMessageOrBuilder
  extends MessageOrBuilder {

  ByteString getSnapshot();

  ByteString getKey();

  long getSequence();
}
