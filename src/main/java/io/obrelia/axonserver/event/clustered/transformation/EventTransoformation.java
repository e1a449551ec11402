/*
 * Holds the protobuf file descriptor for the clustered transformation messages, plus one
 * descriptor and one reflection accessor table per message type. A static initializer builds the
 * file descriptor once, at class load, from serialized descriptor data and three dependency
 * descriptors (event, transformation actions, common). It then looks up each message type by its
 * index in that file and pairs it with an accessor table built from field name strings. The
 * package-private fields serve other classes in this package, and getDescriptor exposes the built
 * file descriptor.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;

/**
 * Final, with only a private constructor, so it is never instantiated; everything it offers is
 * static and settled when the class initializes.
 */
public final class EventTransoformation {

  /**
   * Private so no instance can be made; all state lives in static fields.
   */
  private EventTransoformation() {
  }

  /**
   * The body is empty, so passing any registry adds nothing to it; the method still lets callers
   * register this file's extensions the same way as for other descriptor files.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * The cast selects the lite overload, so both registry kinds end in the same empty method;
   * without the cast this call would resolve to itself and recurse until the stack overflows.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Each descriptor and accessor table below is final and assigned exactly once in the static
   * initializer, so it is non-null once class initialization finishes; it is package-private so
   * other classes in this package can reach it.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_Transformation_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_Transformation_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_Event_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_Event_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_StartTransformation_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_StartTransformation_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_Node_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_Node_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_NodeType_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_NodeType_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_MarkTransformationAppliedLocally_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_MarkTransformationAppliedLocally_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_TransformActionSnapshot_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_TransformActionSnapshot_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_MarkEventStoreCompactedLocally_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_MarkEventStoreCompactedLocally_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_TransformationState_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_TransformationState_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_EventStoreState_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_EventStoreState_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_CompactedState_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_CompactedState_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_TransformAction_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_TransformAction_fieldAccessorTable;
  /**
   * TransformationStatus is a nested type, so unlike the others its descriptor comes from the
   * Transformation descriptor's nested types, not from the file's top-level message list.
   */
  static final com.google.protobuf.Descriptors.Descriptor
      io_obrelia_axonserver_event_clustered_transformation_Transformation_TransformationStatus_descriptor;
  static final
  com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      io_obrelia_axonserver_event_clustered_transformation_Transformation_TransformationStatus_fieldAccessorTable;
  /**
   * Not final, but assigned only in the static initializer and then read back by getDescriptor,
   * including from inside that same initializer after it is set.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

  static {
    // The serialized descriptor text is a single-element array holding the result of an unscramble
    // call; whatever it returns is what the builder parses, so every message type and index below
    // depends on it.
    String[] descriptorData = {TransformationAppliedStateJpa.unscramble(""),};
    // The dependency array lets types that these messages use from other descriptor files resolve.
    // The OrBuilder interfaces show such types: Event, Principal and TransformationAction. Each
    // dependency's getDescriptor call also initializes that class before this file is built.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
            new com.google.protobuf.Descriptors.FileDescriptor[]{
                io.obrelia.axonserver.grpc.event.EventOuterClass.getDescriptor(),
                io.obrelia.axonserver.eventstore.transformation.Actions.getDescriptor(),
                io.obrelia.axonserver.grpc.Common.getDescriptor(),});
    // Indices follow the order of message types in the descriptor data, not the order of the
    // fields above. For example, Transformation is declared first above but is index 13.
    // Reordering messages in the data means renumbering every get call.
    io_obrelia_axonserver_event_clustered_transformation_TransformActionSnapshot_descriptor =
        getDescriptor().getMessageTypes().get(0);
    // An accessor table takes the message descriptor and one name per field, in field order.
    // TransformActionSnapshotOrBuilder shows four fields (context, transformationId, sequence,
    // action), matching the four strings here.
    io_obrelia_axonserver_event_clustered_transformation_TransformActionSnapshot_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_TransformActionSnapshot_descriptor,
            new String[]{
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),});
    // Index 1; its table lists five field names, so reflection over this message expects five
    // fields.
    io_obrelia_axonserver_event_clustered_transformation_Event_descriptor =
        getDescriptor().getMessageTypes().get(1);
    io_obrelia_axonserver_event_clustered_transformation_Event_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_Event_descriptor,
            new String[]{
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),
                CompactedEventStoreStateJpa.unscramble(""),});
    // Six names for ReplaceEvent, matching its six fields in ReplaceEventOrBuilder:
    // transformationId, token, event, principal, sequence and context.
    io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_descriptor =
        getDescriptor().getMessageTypes().get(2);
    io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_descriptor,
            new String[]{
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),});
    // Four names, matching StartTransformationOrBuilder's id, context, description and principal.
    io_obrelia_axonserver_event_clustered_transformation_StartTransformation_descriptor =
        getDescriptor().getMessageTypes().get(3);
    io_obrelia_axonserver_event_clustered_transformation_StartTransformation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_StartTransformation_descriptor,
            new String[]{
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),});
    // Index 4, with three field names.
    io_obrelia_axonserver_event_clustered_transformation_Node_descriptor =
        getDescriptor().getMessageTypes().get(4);
    io_obrelia_axonserver_event_clustered_transformation_Node_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_Node_descriptor,
            new String[]{
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""),});
    // Three names, matching MarkTransformationAppliedLocallyOrBuilder's context, nodeId and id.
    io_obrelia_axonserver_event_clustered_transformation_MarkTransformationAppliedLocally_descriptor =
        getDescriptor().getMessageTypes().get(5);
    io_obrelia_axonserver_event_clustered_transformation_MarkTransformationAppliedLocally_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_MarkTransformationAppliedLocally_descriptor,
            new String[]{
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),
                CompactedEventStoreStateJpa.unscramble(""),});
    // Index 6, with three field names.
    io_obrelia_axonserver_event_clustered_transformation_NodeType_descriptor =
        getDescriptor().getMessageTypes().get(6);
    io_obrelia_axonserver_event_clustered_transformation_NodeType_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_NodeType_descriptor,
            new String[]{
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""),});
    // Three names, matching MarkEventStoreCompactedLocallyOrBuilder's nodeId, context and
    // compactionId.
    io_obrelia_axonserver_event_clustered_transformation_MarkEventStoreCompactedLocally_descriptor =
        getDescriptor().getMessageTypes().get(7);
    io_obrelia_axonserver_event_clustered_transformation_MarkEventStoreCompactedLocally_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_MarkEventStoreCompactedLocally_descriptor,
            new String[]{
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),
                CompactedEventStoreStateJpa.unscramble(""),});
    // Index 8, with three field names.
    io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_descriptor =
        getDescriptor().getMessageTypes().get(8);
    io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_CancelTransformation_descriptor,
            new String[]{
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""),});
    // Index 9, with three field names.
    io_obrelia_axonserver_event_clustered_transformation_TransformationState_descriptor =
        getDescriptor().getMessageTypes().get(9);
    io_obrelia_axonserver_event_clustered_transformation_TransformationState_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_TransformationState_descriptor,
            new String[]{
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),
                CompactedEventStoreStateJpa.unscramble(""),});
    // Index 10; with nine field names this is the largest table in the file.
    io_obrelia_axonserver_event_clustered_transformation_EventStoreState_descriptor =
        getDescriptor().getMessageTypes().get(10);
    io_obrelia_axonserver_event_clustered_transformation_EventStoreState_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_EventStoreState_descriptor,
            new String[]{
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),
                TransformationAppliedStateJpa.unscramble(""),});
    // Index 11, with four field names.
    io_obrelia_axonserver_event_clustered_transformation_CompactedState_descriptor =
        getDescriptor().getMessageTypes().get(11);
    io_obrelia_axonserver_event_clustered_transformation_CompactedState_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_CompactedState_descriptor,
            new String[]{
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),});
    // Index 12, with two field names.
    io_obrelia_axonserver_event_clustered_transformation_TransformAction_descriptor =
        getDescriptor().getMessageTypes().get(12);
    io_obrelia_axonserver_event_clustered_transformation_TransformAction_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_TransformAction_descriptor,
            new String[]{
                CompactedEventStoreStateJpa.unscramble(""), TransformationAppliedStateJpa.unscramble(""),});
    // Index 13, the last top-level message; its table lists a single field name.
    io_obrelia_axonserver_event_clustered_transformation_Transformation_descriptor =
        getDescriptor().getMessageTypes().get(13);
    io_obrelia_axonserver_event_clustered_transformation_Transformation_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_Transformation_descriptor,
            new String[]{CompactedEventStoreStateJpa.unscramble(""),});
    // Must run after the Transformation descriptor is assigned above; otherwise getNestedTypes
    // would be called on null and class initialization would fail.
    io_obrelia_axonserver_event_clustered_transformation_Transformation_TransformationStatus_descriptor =
        io_obrelia_axonserver_event_clustered_transformation_Transformation_descriptor.getNestedTypes()
            .get(0);
    // The nested status type gets its own table with two field names, built from the nested
    // descriptor just read.
    io_obrelia_axonserver_event_clustered_transformation_Transformation_TransformationStatus_fieldAccessorTable =
        new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            io_obrelia_axonserver_event_clustered_transformation_Transformation_TransformationStatus_descriptor,
            new String[]{
                TransformationAppliedStateJpa.unscramble(""), CompactedEventStoreStateJpa.unscramble(""),});
    // make sure the dependency descriptors are initialised
    io.obrelia.axonserver.grpc.event.EventOuterClass.getDescriptor();
    io.obrelia.axonserver.eventstore.transformation.Actions.getDescriptor();
    io.obrelia.axonserver.grpc.Common.getDescriptor();
  }

  /**
   * The first call from outside triggers the static initializer, so callers always get the built
   * descriptor; inside the initializer it is used only after the assignment, where it is already
   * non-null.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

}
