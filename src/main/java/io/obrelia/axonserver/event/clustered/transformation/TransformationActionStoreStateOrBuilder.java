/*
 * Read accessors, shared by message and builder, for a map from string keys to their last action
 * sequence numbers.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

public interface TransformationActionStoreStateOrBuilder extends MessageOrBuilder {
   int getLastActionSequenceCount();

   boolean containsLastActionSequence(String key);

   @Deprecated
   Map<String, Long> getLastActionSequence();

   Map<String, Long> getLastActionSequenceMap();

   /**
    * Returns defaultValue when the key has no entry.
    */
   long getLastActionSequenceOrDefault(String key, long defaultValue);

   /**
    * Throws IllegalArgumentException when the key has no entry.
    */
   long getLastActionSequenceOrThrow(String key);
}
