/*
 * Holds the prototype map entry protobuf uses to parse and write the string-keyed, sint64-valued
 * last action sequence map.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.MapEntry;
import com.google.protobuf.WireFormat;

final class TransformationActionStoreState$2 {
   static final MapEntry<String, Long> lastActionSequenceEntry = MapEntry.newDefaultInstance(EventTransoformation.nestedDescriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.SINT64, 0L);

   private TransformationActionStoreState$2() {
   }
}
