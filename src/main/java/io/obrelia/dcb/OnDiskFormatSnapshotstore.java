/*
 * Builds the protobuf file descriptor for the snapshot store's single record type when the class
 * loads. It exposes that type's descriptor and accessor table to the package. Unlike OnDiskFormat
 * it passes no dependencies, and the snapshot message sits at index 0 with three field names.
 */
package io.obrelia.dcb;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

import io.obrelia.axonserver.snapshotstore.rocksdb.DiskUtils;
import io.obrelia.axonserver.snapshotstore.rocksdb.util.SnapshotFlags;

public final class OnDiskFormatSnapshotstore {
  static final Descriptors.Descriptor storedSnapshotMessageDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable storedSnapshotMessageFieldAccessorTable;
  private static Descriptors.FileDescriptor descriptor;

  public static void registerAllExtensions(
    ExtensionRegistry registry) {
    // The cast selects the lite overload, so this call does not recurse into itself.
    registerAllExtensions(
      (ExtensionRegistryLite) registry);
  }

  public static void registerAllExtensions(
    ExtensionRegistryLite registry) {
  }

  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }

  static {
    java.lang.String[] descriptorData = {
      DiskUtils.decodeString(""),
    };
    // An empty dependency array means the serialized file may import nothing, or building the
    // descriptor throws.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
      descriptorData, new Descriptors.FileDescriptor[] {
      });
    // This has to follow the descriptor assignment, since getDescriptor returns that static field.
    storedSnapshotMessageDescriptor = getDescriptor().getMessageTypes().get(0);
    storedSnapshotMessageFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
      storedSnapshotMessageDescriptor,
      new String[] {
        SnapshotFlags.decodeText(""), DiskUtils.decodeString(""),
        SnapshotFlags.decodeText(""),
      });
  }

  private OnDiskFormatSnapshotstore() {
  }


}
