/*
 * Holds the default entry for the stored event metadata map, which maps string keys to
 * MetaDataValue messages; protobuf uses it as the entry prototype when parsing and serializing
 * that map.
 */
package io.obrelia.dcb;

import com.google.protobuf.MapEntry;
import com.google.protobuf.WireFormat;

final class StoredEvent$1 {
    static final MapEntry<String, MetaDataValue> metadataDefaultEntry;

    static {
        // Reading OnDiskFormat's nested entry descriptor loads that class and runs its static
        // initializer first, so the descriptor is ready here.
        metadataDefaultEntry =
            MapEntry.newDefaultInstance(
                OnDiskFormat.storedEventMetadataDescriptor,
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.MESSAGE,
                MetaDataValue.getDefaultInstance());
    }

    private StoredEvent$1() {
    }
}
