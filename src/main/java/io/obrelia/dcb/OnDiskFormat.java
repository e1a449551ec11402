/*
 * Holds the protobuf file descriptor for the event store's on-disk records, plus a reflection
 * table for each message type in it. The static initializer parses a serialized descriptor, with
 * the Empty well-known type as its one dependency. It then takes message types by position and
 * pairs each with a FieldAccessorTable over its field names. Other classes in the package read
 * these package-private fields, StoredEvent$1 among them, so this initializer runs before they can
 * use them. Reordering messages in the descriptor would shift every index-based lookup below.
 */
package io.obrelia.dcb;

import com.google.protobuf.Descriptors;
import com.google.protobuf.EmptyProto;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.ReadWriteFileSegmentFactory;

public final class OnDiskFormat {

  static final Descriptors.Descriptor storedLabelDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable storedEventMetadataFieldAccessorTable;
  static final Descriptors.Descriptor storedLabelsDescriptor;
  static final Descriptors.Descriptor messageDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable metaDataValueFieldAccessorTable;
  static final GeneratedMessageV3.FieldAccessorTable messageTagFieldAccessorTable;
  static final Descriptors.Descriptor storedEventDescriptor;
  static final Descriptors.Descriptor storedSnapshotMessageDescriptor;
  static final Descriptors.Descriptor messageTypeDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable messageTypeFieldAccessorTable;
  static final Descriptors.Descriptor messageTagDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable messageDescriptorFieldAccessorTable;
  static final Descriptors.Descriptor storedEventMetadataDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable storedEventFieldAccessorTable;
  static final GeneratedMessageV3.FieldAccessorTable storedSnapshotMessageFieldAccessorTable;
  static final GeneratedMessageV3.FieldAccessorTable storedLabelFieldAccessorTable;
  static final Descriptors.Descriptor metaDataValueDescriptor;

  static final GeneratedMessageV3.FieldAccessorTable
    storedLabelsFieldAccessorTable;
  /**
   * Set once by the static initializer. Every later lookup there goes through getDescriptor, so
   * this assignment has to come first.
   */
  private static Descriptors.FileDescriptor descriptor;

  public static void registerAllExtensions(
    ExtensionRegistry registry) {
    // The cast selects the lite overload; without it the call would recurse into this method.
    registerAllExtensions(
      (ExtensionRegistryLite) registry);
  }

  /**
   * The body is empty, so calling either overload registers nothing.
   */
  public static void registerAllExtensions(
    ExtensionRegistryLite registry) {
  }

  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }

  static {
    // A single descriptor chunk, produced by a helper call at class load;
    // internalBuildGeneratedFileFrom joins the chunks and parses them as one serialized file
    // descriptor.
    java.lang.String[] descriptorData = {
      RocksDBWRapper.xorAlternating(""),
    };
    // Empty's descriptor is passed as the only dependency, so the parsed file can refer to its
    // types; an import with no matching dependency makes building fail.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
      descriptorData, new Descriptors.FileDescriptor[] {
        EmptyProto.getDescriptor(),
      });
    // Message types are taken in declaration order, index 0 here through 7 for the metadata value,
    // so each index must match the serialized file.
    messageDescriptor = getDescriptor().getMessageTypes().get(0);
    // Each accessor table takes one camel-case name per field, in field order, and uses it to find
    // the generated accessors reflectively; a wrong name or count fails once the accessors are
    // initialized.
    messageDescriptorFieldAccessorTable
      = new GeneratedMessageV3.FieldAccessorTable(
      messageDescriptor,
      new String[] {
        ReadWriteFileSegmentFactory.unscramble(""), RocksDBWRapper.xorAlternating(""),
      });
    messageTypeDescriptor = getDescriptor().getMessageTypes().get(1);
    messageTypeFieldAccessorTable
      = new GeneratedMessageV3.FieldAccessorTable(
      messageTypeDescriptor,
      new String[] {
        ReadWriteFileSegmentFactory.unscramble(""), RocksDBWRapper.xorAlternating(""),
      });
    messageTagDescriptor = getDescriptor().getMessageTypes().get(2);
    messageTagFieldAccessorTable
      = new GeneratedMessageV3.FieldAccessorTable(
      messageTagDescriptor,
      new String[] {
        ReadWriteFileSegmentFactory.unscramble(""), RocksDBWRapper.xorAlternating(""),
      });
    // One name, because this message has a single field.
    storedLabelsDescriptor = getDescriptor().getMessageTypes().get(3);
    storedLabelsFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
      storedLabelsDescriptor,
      new String[] {
        ReadWriteFileSegmentFactory.unscramble(""),
      });
    // Four names for the label's key, value, index and action, in field order.
    storedLabelDescriptor = getDescriptor().getMessageTypes().get(4);
    storedLabelFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
      storedLabelDescriptor,
      new String[] {
        RocksDBWRapper.xorAlternating(""),
        ReadWriteFileSegmentFactory.unscramble(""),
        RocksDBWRapper.xorAlternating(""),
        ReadWriteFileSegmentFactory.unscramble(""),
      });
    storedEventDescriptor = getDescriptor().getMessageTypes().get(5);
    storedEventFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
      storedEventDescriptor,
      new String[] {
        RocksDBWRapper.xorAlternating(""),
        ReadWriteFileSegmentFactory.unscramble(""),
        RocksDBWRapper.xorAlternating(""),
        ReadWriteFileSegmentFactory.unscramble(""),
      });
    // The metadata entry type is nested inside the stored event type, which is how protobuf
    // represents a map field, so it comes from getNestedTypes and not from the top-level list.
    storedEventMetadataDescriptor =
      storedEventDescriptor.getNestedTypes().get(0);
    storedEventMetadataFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
      storedEventMetadataDescriptor,
      new String[] {
        RocksDBWRapper.xorAlternating(""),
        ReadWriteFileSegmentFactory.unscramble(""),
      });
    // Three names for the snapshot message's fields.
    storedSnapshotMessageDescriptor = getDescriptor().getMessageTypes().get(6);
    storedSnapshotMessageFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
      storedSnapshotMessageDescriptor,
      new String[] {
        RocksDBWRapper.xorAlternating(""), ReadWriteFileSegmentFactory.unscramble(""),
        RocksDBWRapper.xorAlternating(""),
      });
    // Five names cover the text, number, boolean, double and bytes alternatives, and a sixth names
    // the oneof, which protobuf lists after the fields.
    metaDataValueDescriptor = getDescriptor().getMessageTypes().get(7);
    metaDataValueFieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
      metaDataValueDescriptor,
      new String[] {
        ReadWriteFileSegmentFactory.unscramble(""), RocksDBWRapper.xorAlternating(""),
        ReadWriteFileSegmentFactory.unscramble(""), RocksDBWRapper.xorAlternating(""),
        ReadWriteFileSegmentFactory.unscramble(""), RocksDBWRapper.xorAlternating(""),
      });
    // Fetches Empty's descriptor again after setup and discards the result.
    EmptyProto.getDescriptor();
  }

  /**
   * Private constructor, because the class holds only static state.
   */
  private OnDiskFormat() {
  }
}
