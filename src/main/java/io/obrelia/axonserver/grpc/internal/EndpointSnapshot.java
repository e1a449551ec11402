/*
 * Defines an immutable protocol buffers message with twelve string fields, a boolean flag, a
 * string-to-string map and three repeated lists of nested snapshot messages, plus the mutable
 * Builder that assembles it. Values enter through Builder setters or through PARSER, which feeds
 * wire bytes to Builder.mergeFrom and then calls buildPartial; writeTo sends them back out in
 * field-number order, skipping default values. The Builder records in bitField0_ which fields it
 * set and which lists it owns, and buildPartial copies only marked fields into the new message.
 * Built messages share their lists and map with the builder, which copies them before its next
 * change.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.MapFieldReflectionAccessor;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.EndpointSnapshot}
 */
public final class EndpointSnapshot extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.EndpointSnapshot)
        EndpointSnapshotOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use EndpointSnapshot.newBuilder() to construct.
    private EndpointSnapshot(GeneratedMessageV3.Builder<?> builder) {
        // Every field that Builder.buildPartial does not assign keeps its declared initializer:
        // empty strings, false for active_, and null for metaData_, which internalGetMetaData
        // reads as an empty map. The three handler lists have no initializer, but
        // buildPartialRepeatedFields assigns all three before the message is returned, so callers
        // never see them null.
        super(builder);
    }

    /**
     * Builds the blank message behind DEFAULT_INSTANCE and newInstance. The lists must be non-null
     * here because the list getters, writeTo and getSerializedSize call size() and get() on them
     * directly. metaData_ is left null, and every read goes through internalGetMetaData, which
     * substitutes a shared empty map.
     */
    private EndpointSnapshot() {
        id_ = "";
        context_ = "";
        name_ = "";
        type_ = "";
        baseUrl_ = "";
        commandUrl_ = "";
        queryUrl_ = "";
        eventUrl_ = "";
        healthUrl_ = "";
        serializationType_ = "";
        wrappingType_ = "";
        contentType_ = "";
        commandHandler_ = java.util.Collections.emptyList();
        queryHandler_ = java.util.Collections.emptyList();
        eventHandler_ = java.util.Collections.emptyList();
    }

    /**
     * Lets the protobuf runtime create a fresh blank message; the parameter only selects this
     * overload and is never read.
     */
    @Override
    @SuppressWarnings({ "unused" })
    protected Object newInstance(
            UnusedPrivateParameter unused
    ) {
        return new EndpointSnapshot();
    }

    /**
     * The Builder's getDescriptor and getDescriptorForType return this same descriptor object.
     * hashCode mixes its hash in first, so two messages of different types with equal field values
     * still tend to hash apart.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_EndpointSnapshot_descriptor;
    }

    @SuppressWarnings({ "rawtypes" })
    @Override
    protected MapFieldReflectionAccessor internalGetMapFieldReflection(
            int number
    ) {
        // Reflective access reaches map fields by number. meta_data, number 14, is the only map
        // field, so any other number throws a RuntimeException naming it. The returned MapField is
        // the read view: for a message built without metadata it is the shared empty MapField.
        switch (number) {
            case 14:
                return internalGetMetaData();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the shared accessor table to this class and to
        // Builder the first time it is needed, so reflective getField and setField calls end up at
        // the typed getters and setters in this class.
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_EndpointSnapshot_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        EndpointSnapshot.class, EndpointSnapshot.Builder.class);
    }

    /**
     * On the wire, field 1 carries tag 10: the number shifted left by three (8) plus wire type 2
     * for length-delimited data. hashCode mixes this constant in before the id value, and the
     * Builder tracks the field with bit 0x00000001.
     */
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString with the same UTF-8 content; the two getters swap one
     * form for the other and cache the result. Because the field is volatile, a converted value
     * stored by one thread is seen whole by others. If two threads convert at once, each stores an
     * equal value.
     */
    @SuppressWarnings("serial")
    private volatile Object id_ = "";

    /**
     * <code>string id = 1;</code>
     * @return The id.
     */
    @Override
    public String getId() {
        // Returns a stored String as is. Otherwise it decodes the ByteString once and writes the
        // String back, so the next call takes the first branch. For example, a ByteString holding
        // the three bytes of "abc" is decoded to "abc", which then replaces it in id_.
        Object ref = id_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            id_ = s;
            return s;
        }
    }

    /**
     * <code>string id = 1;</code>
     * @return The bytes for id.
     */
    @Override
    public ByteString
    getIdBytes() {
        // Mirrors getId: a stored String is encoded to UTF-8, and the ByteString is cached in its
        // place. Alternating getId and getIdBytes converts again on each switch, but the content
        // stays the same. equals and hashCode are unaffected because they go through getId.
        Object ref = id_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            id_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 2 uses tag 18 (2 << 3 | 2) and builder bit 0x00000002. context_ follows the same
     * String or ByteString caching as id_, so getContext and getContextBytes behave like getId and
     * getIdBytes.
     */
    public static final int CONTEXT_FIELD_NUMBER = 2;
    @SuppressWarnings("serial")
    private volatile Object context_ = "";

    /**
     * <code>string context = 2;</code>
     * @return The context.
     */
    @Override
    public String getContext() {
        Object ref = context_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // After parsing, this field already holds a String, because mergeFrom reads it with
            // readStringRequireUtf8. A ByteString arrives here when a builder stored one, for
            // example through setContextBytes, and buildPartial0 copied that object across.
            String s = bs.toStringUtf8();
            context_ = s;
            return s;
        }
    }

    /**
     * <code>string context = 2;</code>
     * @return The bytes for context.
     */
    @Override
    public ByteString
    getContextBytes() {
        Object ref = context_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            // The cached ByteString replaces the String, so a later getContext decodes again; the
            // stored object flips form but never changes content.
            context_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 3 uses tag 26 (3 << 3 | 2) and builder bit 0x00000004; its accessors repeat the
     * caching scheme of id_.
     */
    public static final int NAME_FIELD_NUMBER = 3;
    @SuppressWarnings("serial")
    private volatile Object name_ = "";

    /**
     * <code>string name = 3;</code>
     * @return The name.
     */
    @Override
    public String getName() {
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            // Caching the decoded String here means repeated getName calls, such as those from
            // equals and hashCode, do not decode again.
            name_ = s;
            return s;
        }
    }

    /**
     * <code>string name = 3;</code>
     * @return The bytes for name.
     */
    @Override
    public ByteString
    getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 4 uses tag 34 (4 << 3 | 2) and builder bit 0x00000008.
     */
    public static final int TYPE_FIELD_NUMBER = 4;
    @SuppressWarnings("serial")
    private volatile Object type_ = "";

    /**
     * <code>string type = 4;</code>
     * @return The type.
     */
    @Override
    public String getType() {
        Object ref = type_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            // Like the other string getters, this stores the decoded value, so the conversion runs
            // at most once per ByteString held.
            type_ = s;
            return s;
        }
    }

    /**
     * <code>string type = 4;</code>
     * @return The bytes for type.
     */
    @Override
    public ByteString
    getTypeBytes() {
        Object ref = type_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            type_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 5 uses tag 42 (5 << 3 | 2) and builder bit 0x00000010, the fifth of the twelve string
     * bits.
     */
    public static final int BASE_URL_FIELD_NUMBER = 5;
    @SuppressWarnings("serial")
    private volatile Object baseUrl_ = "";

    /**
     * <code>string base_url = 5;</code>
     * @return The baseUrl.
     */
    @Override
    public String getBaseUrl() {
        Object ref = baseUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            baseUrl_ = s;
            return s;
        }
    }

    /**
     * <code>string base_url = 5;</code>
     * @return The bytes for baseUrl.
     */
    @Override
    public ByteString
    getBaseUrlBytes() {
        Object ref = baseUrl_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            baseUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 6 uses tag 50 (6 << 3 | 2) and builder bit 0x00000020.
     */
    public static final int COMMAND_URL_FIELD_NUMBER = 6;
    @SuppressWarnings("serial")
    private volatile Object commandUrl_ = "";

    /**
     * <code>string command_url = 6;</code>
     * @return The commandUrl.
     */
    @Override
    public String getCommandUrl() {
        Object ref = commandUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            commandUrl_ = s;
            return s;
        }
    }

    /**
     * <code>string command_url = 6;</code>
     * @return The bytes for commandUrl.
     */
    @Override
    public ByteString
    getCommandUrlBytes() {
        Object ref = commandUrl_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            commandUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 7 uses tag 58 (7 << 3 | 2) and builder bit 0x00000040.
     */
    public static final int QUERY_URL_FIELD_NUMBER = 7;
    @SuppressWarnings("serial")
    private volatile Object queryUrl_ = "";

    /**
     * <code>string query_url = 7;</code>
     * @return The queryUrl.
     */
    @Override
    public String getQueryUrl() {
        Object ref = queryUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            queryUrl_ = s;
            return s;
        }
    }

    /**
     * <code>string query_url = 7;</code>
     * @return The bytes for queryUrl.
     */
    @Override
    public ByteString
    getQueryUrlBytes() {
        Object ref = queryUrl_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            queryUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 8 uses tag 66 (8 << 3 | 2) and builder bit 0x00000080.
     */
    public static final int EVENT_URL_FIELD_NUMBER = 8;
    @SuppressWarnings("serial")
    private volatile Object eventUrl_ = "";

    /**
     * <code>string event_url = 8;</code>
     * @return The eventUrl.
     */
    @Override
    public String getEventUrl() {
        Object ref = eventUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            eventUrl_ = s;
            return s;
        }
    }

    /**
     * <code>string event_url = 8;</code>
     * @return The bytes for eventUrl.
     */
    @Override
    public ByteString
    getEventUrlBytes() {
        Object ref = eventUrl_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            eventUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 9 uses tag 74 (9 << 3 | 2) and builder bit 0x00000100.
     */
    public static final int HEALTH_URL_FIELD_NUMBER = 9;
    @SuppressWarnings("serial")
    private volatile Object healthUrl_ = "";

    /**
     * <code>string health_url = 9;</code>
     * @return The healthUrl.
     */
    @Override
    public String getHealthUrl() {
        Object ref = healthUrl_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            healthUrl_ = s;
            return s;
        }
    }

    /**
     * <code>string health_url = 9;</code>
     * @return The bytes for healthUrl.
     */
    @Override
    public ByteString
    getHealthUrlBytes() {
        Object ref = healthUrl_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            healthUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 10 uses tag 82 (10 << 3 | 2) and builder bit 0x00000200.
     */
    public static final int SERIALIZATION_TYPE_FIELD_NUMBER = 10;
    @SuppressWarnings("serial")
    private volatile Object serializationType_ = "";

    /**
     * <code>string serialization_type = 10;</code>
     * @return The serializationType.
     */
    @Override
    public String getSerializationType() {
        Object ref = serializationType_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            serializationType_ = s;
            return s;
        }
    }

    /**
     * <code>string serialization_type = 10;</code>
     * @return The bytes for serializationType.
     */
    @Override
    public ByteString
    getSerializationTypeBytes() {
        Object ref = serializationType_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            serializationType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 11 uses tag 90 (11 << 3 | 2) and builder bit 0x00000400.
     */
    public static final int WRAPPING_TYPE_FIELD_NUMBER = 11;
    @SuppressWarnings("serial")
    private volatile Object wrappingType_ = "";

    /**
     * <code>string wrapping_type = 11;</code>
     * @return The wrappingType.
     */
    @Override
    public String getWrappingType() {
        Object ref = wrappingType_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            wrappingType_ = s;
            return s;
        }
    }

    /**
     * <code>string wrapping_type = 11;</code>
     * @return The bytes for wrappingType.
     */
    @Override
    public ByteString
    getWrappingTypeBytes() {
        Object ref = wrappingType_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            wrappingType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 12 uses tag 98 (12 << 3 | 2) and builder bit 0x00000800, the last of the string bits.
     */
    public static final int CONTENT_TYPE_FIELD_NUMBER = 12;
    @SuppressWarnings("serial")
    private volatile Object contentType_ = "";

    /**
     * <code>string content_type = 12;</code>
     * @return The contentType.
     */
    @Override
    public String getContentType() {
        Object ref = contentType_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            contentType_ = s;
            return s;
        }
    }

    /**
     * <code>string content_type = 12;</code>
     * @return The bytes for contentType.
     */
    @Override
    public ByteString
    getContentTypeBytes() {
        Object ref = contentType_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            contentType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Field 13 uses tag 104, that is 13 << 3 plus wire type 0 for a varint, and builder bit
     * 0x00001000. Unlike the strings it is a plain primitive with no caching. Its default is
     * false, which writeTo skips.
     */
    public static final int ACTIVE_FIELD_NUMBER = 13;
    private boolean active_ = false;

    /**
     * <code>bool active = 13;</code>
     * @return The active.
     */
    @Override
    public boolean getActive() {
        return active_;
    }

    /**
     * Field 14 is a map. Each entry travels as a nested message under tag 114 (14 << 3 | 2), and
     * the Builder tracks the map with bit 0x00002000.
     */
    public static final int META_DATA_FIELD_NUMBER = 14;

    /**
     * Holds the template entry, with an empty string as key and value, that parses entries, builds
     * entries for sizing and backs every MapField of this field. Keeping it in a nested class
     * delays building it until the map is first touched.
     */
    private static final class MetaDataDefaultEntryHolder {
        static final MapEntry<
                String, String> defaultEntry =
                MapEntry.newDefaultInstance(
                        InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_EndpointSnapshot_MetaDataEntry_descriptor,
                        WireFormat.FieldType.STRING,
                        "",
                        WireFormat.FieldType.STRING,
                        "");
    }

    /**
     * null means the message was built without marking the map. Otherwise it is the builder's
     * MapField, made immutable in buildPartial0 and then shared.
     */
    @SuppressWarnings("serial")
    private MapField<
            String, String> metaData_;

    /**
     * All reads of the map go through here, so a null field behaves exactly like an empty map in
     * count, lookups, equals, hashCode and writeTo.
     */
    private MapField<String, String>
    internalGetMetaData() {
        if (metaData_ == null) {
            return MapField.emptyMapField(
                    MetaDataDefaultEntryHolder.defaultEntry);
        }
        return metaData_;
    }

    /**
     * Counts the entries of the underlying map; this is 0 for a message without metadata.
     */
    public int getMetaDataCount() {
        return internalGetMetaData().getMap().size();
    }

    /**
     * <code>map&lt;string, string&gt; meta_data = 14;</code>
     */

    @Override
    public boolean containsMetaData(
            String key
    ) {
        // A null key is rejected with a NullPointerException rather than passed to the map,
        // matching the builder's key checks.
        if (key == null) {
            throw new NullPointerException("map key");
        }
        return internalGetMetaData().getMap().containsKey(key);
    }

    /**
     * Use {@link #getMetaDataMap()} instead.
     */
    @Override
    @SuppressWarnings("InconsistentOverloads")
    @Deprecated
    public java.util.Map<String, String>
    getMetaData() {
        // Kept only as an alias; it returns the same map as getMetaDataMap.
        return getMetaDataMap();
    }

    /**
     * <code>map&lt;string, string&gt; meta_data = 14;</code>
     */
    @Override

    public java.util.Map<String, String>
    getMetaDataMap() {
        // Returns the map held by the MapField, or the shared empty map when no metadata was built
        // in.
        return internalGetMetaData().getMap();
    }

    /**
     * <code>map&lt;string, string&gt; meta_data = 14;</code>
     */
    @Override

    public String getMetaDataOrDefault(
            String key,

            String defaultValue) {
        if (key == null) {
            throw new NullPointerException("map key");
        }
        java.util.Map<String, String> map =
                internalGetMetaData().getMap();
        // containsKey is checked before get, so a key present in the map returns its stored value
        // and any other key returns defaultValue, which may itself be null. For example, with the
        // entry "a"="1", key "a" gives "1", and key "b" with default "x" gives "x".
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, string&gt; meta_data = 14;</code>
     */
    @Override

    public String getMetaDataOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException("map key");
        }
        java.util.Map<String, String> map =
                internalGetMetaData().getMap();
        if (!map.containsKey(key)) {
            // A missing key throws IllegalArgumentException without a message. Callers that can
            // tolerate absence should use getMetaDataOrDefault, or check containsMetaData first.
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    /**
     * Field 15 uses tag 122 (15 << 3 | 2); each element is a separately length-delimited nested
     * message.
     */
    public static final int COMMAND_HANDLER_FIELD_NUMBER = 15;
    /**
     * Assigned only by buildPartialRepeatedFields or the no-argument constructor, so it is never
     * null once a message is visible. The list object can be the builder's unmodifiable wrapper,
     * another message's list adopted during mergeFrom, or the list built by the field builder.
     */
    @SuppressWarnings("serial")
    private java.util.List<CommandHandlerSnapshot> commandHandler_;

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
     */
    @Override
    public java.util.List<CommandHandlerSnapshot> getCommandHandlerList() {
        // Returns the stored list object itself, not a copy, so callers see exactly the list
        // handed over at build time.
        return commandHandler_;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
     */
    @Override
    public java.util.List<? extends CommandHandlerSnapshotOrBuilder> getCommandHandlerOrBuilderList() {
        // Returns the same list object typed with OrBuilder elements; every element is a built
        // CommandHandlerSnapshot.
        return commandHandler_;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
     */
    @Override
    public int getCommandHandlerCount() {
        // Count and index lookups go straight to the list. An index outside 0 to count minus one
        // throws IndexOutOfBoundsException from the list.
        return commandHandler_.size();
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
     */
    @Override
    public CommandHandlerSnapshot getCommandHandler(int index) {
        return commandHandler_.get(index);
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
     */
    @Override
    public CommandHandlerSnapshotOrBuilder getCommandHandlerOrBuilder(
            int index) {
        return commandHandler_.get(index);
    }

    /**
     * Field 16 uses tag 130 (16 << 3 | 2). As a varint this needs two bytes, 0x82 0x01, making it
     * the first tag in this message longer than one byte.
     */
    public static final int QUERY_HANDLER_FIELD_NUMBER = 16;
    @SuppressWarnings("serial")
    private java.util.List<QueryHandlerSnapshot> queryHandler_;

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
     */
    @Override
    public java.util.List<QueryHandlerSnapshot> getQueryHandlerList() {
        // Like getCommandHandlerList, this hands out the stored list object rather than a copy.
        return queryHandler_;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
     */
    @Override
    public java.util.List<? extends QueryHandlerSnapshotOrBuilder> getQueryHandlerOrBuilderList() {
        return queryHandler_;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
     */
    @Override
    public int getQueryHandlerCount() {
        return queryHandler_.size();
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
     */
    @Override
    public QueryHandlerSnapshot getQueryHandler(int index) {
        return queryHandler_.get(index);
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
     */
    @Override
    public QueryHandlerSnapshotOrBuilder getQueryHandlerOrBuilder(
            int index) {
        return queryHandler_.get(index);
    }

    /**
     * Field 17 uses tag 138 (17 << 3 | 2), also a two-byte varint tag.
     */
    public static final int EVENT_HANDLER_FIELD_NUMBER = 17;
    @SuppressWarnings("serial")
    private java.util.List<EventHandlerSnapshot> eventHandler_;

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
     */
    @Override
    public java.util.List<EventHandlerSnapshot> getEventHandlerList() {
        // Returns the stored event handler list object, which is never null once the message is
        // built.
        return eventHandler_;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
     */
    @Override
    public java.util.List<? extends EventHandlerSnapshotOrBuilder> getEventHandlerOrBuilderList() {
        return eventHandler_;
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
     */
    @Override
    public int getEventHandlerCount() {
        return eventHandler_.size();
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
     */
    @Override
    public EventHandlerSnapshot getEventHandler(int index) {
        return eventHandler_.get(index);
    }

    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
     */
    @Override
    public EventHandlerSnapshotOrBuilder getEventHandlerOrBuilder(
            int index) {
        return eventHandler_.get(index);
    }

    /**
     * Caches the result of isInitialized: -1 means not yet computed, 0 means known false and 1
     * means known true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // The only path that computes a value sets 1, so after the first call every call returns
        // from the first test.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Strings are written only when non-empty, because the empty string is the default and a
        // reader restores it when the field is absent. isStringEmpty and writeString accept either
        // stored form, String or ByteString.
        if (!GeneratedMessageV3.isStringEmpty(id_)) {
            GeneratedMessageV3.writeString(output, 1, id_);
        }
        if (!GeneratedMessageV3.isStringEmpty(context_)) {
            GeneratedMessageV3.writeString(output, 2, context_);
        }
        if (!GeneratedMessageV3.isStringEmpty(name_)) {
            GeneratedMessageV3.writeString(output, 3, name_);
        }
        if (!GeneratedMessageV3.isStringEmpty(type_)) {
            GeneratedMessageV3.writeString(output, 4, type_);
        }
        if (!GeneratedMessageV3.isStringEmpty(baseUrl_)) {
            GeneratedMessageV3.writeString(output, 5, baseUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(commandUrl_)) {
            GeneratedMessageV3.writeString(output, 6, commandUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(queryUrl_)) {
            GeneratedMessageV3.writeString(output, 7, queryUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(eventUrl_)) {
            GeneratedMessageV3.writeString(output, 8, eventUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(healthUrl_)) {
            GeneratedMessageV3.writeString(output, 9, healthUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(serializationType_)) {
            GeneratedMessageV3.writeString(output, 10, serializationType_);
        }
        if (!GeneratedMessageV3.isStringEmpty(wrappingType_)) {
            GeneratedMessageV3.writeString(output, 11, wrappingType_);
        }
        if (!GeneratedMessageV3.isStringEmpty(contentType_)) {
            GeneratedMessageV3.writeString(output, 12, contentType_);
        }
        // Only true is written; false is the default and is omitted.
        if (active_ != false) {
            output.writeBool(13, active_);
        }
        // Writes every map entry as its own nested message under field 14, using the default entry
        // as a template; an empty map writes nothing.
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetMetaData(),
                        MetaDataDefaultEntryHolder.defaultEntry,
                        14);
        // Each handler is written as a length-delimited message in list order, so the reader's
        // list comes back in the same order.
        for (int i = 0; i < commandHandler_.size(); i++) {
            output.writeMessage(15, commandHandler_.get(i));
        }
        for (int i = 0; i < queryHandler_.size(); i++) {
            output.writeMessage(16, queryHandler_.get(i));
        }
        for (int i = 0; i < eventHandler_.size(); i++) {
            output.writeMessage(17, eventHandler_.get(i));
        }
        // Unknown fields captured during parsing are written last, so bytes this class does not
        // understand survive a parse-and-write round trip.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1 and caches the total after the first computation. A built
        // message never changes, so the cached value stays valid.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        // The sum must follow writeTo field by field, including which defaults are skipped;
        // otherwise a length prefix would disagree with the bytes actually written. For example,
        // an id of "abc" alone adds 1 tag byte, 1 length byte and 3 data bytes, giving 5.
        size = 0;
        if (!GeneratedMessageV3.isStringEmpty(id_)) {
            size += GeneratedMessageV3.computeStringSize(1, id_);
        }
        if (!GeneratedMessageV3.isStringEmpty(context_)) {
            size += GeneratedMessageV3.computeStringSize(2, context_);
        }
        if (!GeneratedMessageV3.isStringEmpty(name_)) {
            size += GeneratedMessageV3.computeStringSize(3, name_);
        }
        if (!GeneratedMessageV3.isStringEmpty(type_)) {
            size += GeneratedMessageV3.computeStringSize(4, type_);
        }
        if (!GeneratedMessageV3.isStringEmpty(baseUrl_)) {
            size += GeneratedMessageV3.computeStringSize(5, baseUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(commandUrl_)) {
            size += GeneratedMessageV3.computeStringSize(6, commandUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(queryUrl_)) {
            size += GeneratedMessageV3.computeStringSize(7, queryUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(eventUrl_)) {
            size += GeneratedMessageV3.computeStringSize(8, eventUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(healthUrl_)) {
            size += GeneratedMessageV3.computeStringSize(9, healthUrl_);
        }
        if (!GeneratedMessageV3.isStringEmpty(serializationType_)) {
            size += GeneratedMessageV3.computeStringSize(10, serializationType_);
        }
        if (!GeneratedMessageV3.isStringEmpty(wrappingType_)) {
            size += GeneratedMessageV3.computeStringSize(11, wrappingType_);
        }
        if (!GeneratedMessageV3.isStringEmpty(contentType_)) {
            size += GeneratedMessageV3.computeStringSize(12, contentType_);
        }
        if (active_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(13, active_);
        }
        // Map entries are measured by building a temporary MapEntry for each key and value, the
        // same shape serializeStringMapTo writes. Each entry therefore costs its tag, its length
        // prefix and the encoded key and value.
        for (java.util.Map.Entry<String, String> entry : internalGetMetaData()
                .getMap().entrySet()) {
            MapEntry<String, String> metaData__ = MetaDataDefaultEntryHolder.defaultEntry
                    .newBuilderForType().setKey(entry.getKey())
                    .setValue(entry.getValue()).build();
            size += CodedOutputStream
                    .computeMessageSize(14, metaData__);
        }
        // computeMessageSize counts the tag, the nested message's length prefix and the nested
        // message's own serialized size.
        for (int i = 0; i < commandHandler_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(15, commandHandler_.get(i));
        }
        for (int i = 0; i < queryHandler_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(16, queryHandler_.get(i));
        }
        for (int i = 0; i < eventHandler_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(17, eventHandler_.get(i));
        }
        // Unknown fields are counted too, matching the last write in writeTo, before the total is
        // stored for later calls.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity and type are tested first. Objects of another class fall back to the base
        // comparison rather than returning false directly.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EndpointSnapshot)) {
            return super.equals(obj);
        }
        EndpointSnapshot other = (EndpointSnapshot) obj;

        // String fields are compared through their getters, which decode any ByteString form. A
        // message holding a ByteString and one holding the equal String therefore compare equal.
        if (!getId()
                .equals(other.getId())) {
            return false;
        }
        if (!getContext()
                .equals(other.getContext())) {
            return false;
        }
        if (!getName()
                .equals(other.getName())) {
            return false;
        }
        if (!getType()
                .equals(other.getType())) {
            return false;
        }
        if (!getBaseUrl()
                .equals(other.getBaseUrl())) {
            return false;
        }
        if (!getCommandUrl()
                .equals(other.getCommandUrl())) {
            return false;
        }
        if (!getQueryUrl()
                .equals(other.getQueryUrl())) {
            return false;
        }
        if (!getEventUrl()
                .equals(other.getEventUrl())) {
            return false;
        }
        if (!getHealthUrl()
                .equals(other.getHealthUrl())) {
            return false;
        }
        if (!getSerializationType()
                .equals(other.getSerializationType())) {
            return false;
        }
        if (!getWrappingType()
                .equals(other.getWrappingType())) {
            return false;
        }
        if (!getContentType()
                .equals(other.getContentType())) {
            return false;
        }
        // active is compared as a plain primitive.
        if (getActive() != other.getActive()) {
            return false;
        }
        // Both sides come through internalGetMetaData, so a null map and an empty one compare
        // equal.
        if (!internalGetMetaData().equals(
                other.internalGetMetaData())) {
            return false;
        }
        // Repeated fields use List.equals, which compares element by element in order, so the same
        // handlers in a different order make the messages unequal.
        if (!getCommandHandlerList()
                .equals(other.getCommandHandlerList())) {
            return false;
        }
        if (!getQueryHandlerList()
                .equals(other.getQueryHandlerList())) {
            return false;
        }
        if (!getEventHandlerList()
                .equals(other.getEventHandlerList())) {
            return false;
        }
        // Unknown fields count as well, so two messages that differ only in unrecognized data are
        // not equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // memoizedHashCode stays 0 until computed, so a message whose hash really is 0 is
        // recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Each field contributes its number and then its value through alternating multipliers.
        // For example, the start value 41 becomes 19 * 41 = 779 plus the descriptor hash. The id
        // step then multiplies by 37 and adds 1, and multiplies by 53 and adds the id's hash.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + ID_FIELD_NUMBER;
        hash = (53 * hash) + getId()
                .hashCode();
        hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
        hash = (53 * hash) + getContext()
                .hashCode();
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + getName()
                .hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getType()
                .hashCode();
        hash = (37 * hash) + BASE_URL_FIELD_NUMBER;
        hash = (53 * hash) + getBaseUrl()
                .hashCode();
        hash = (37 * hash) + COMMAND_URL_FIELD_NUMBER;
        hash = (53 * hash) + getCommandUrl()
                .hashCode();
        hash = (37 * hash) + QUERY_URL_FIELD_NUMBER;
        hash = (53 * hash) + getQueryUrl()
                .hashCode();
        hash = (37 * hash) + EVENT_URL_FIELD_NUMBER;
        hash = (53 * hash) + getEventUrl()
                .hashCode();
        hash = (37 * hash) + HEALTH_URL_FIELD_NUMBER;
        hash = (53 * hash) + getHealthUrl()
                .hashCode();
        hash = (37 * hash) + SERIALIZATION_TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getSerializationType()
                .hashCode();
        hash = (37 * hash) + WRAPPING_TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getWrappingType()
                .hashCode();
        hash = (37 * hash) + CONTENT_TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getContentType()
                .hashCode();
        hash = (37 * hash) + ACTIVE_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashBoolean(getActive());
        // The map and the three lists contribute only when non-empty, so an absent collection and
        // an empty one hash alike, just as equals treats them alike.
        if (!internalGetMetaData().getMap().isEmpty()) {
            hash = (37 * hash) + META_DATA_FIELD_NUMBER;
            hash = (53 * hash) + internalGetMetaData().hashCode();
        }
        if (getCommandHandlerCount() > 0) {
            hash = (37 * hash) + COMMAND_HANDLER_FIELD_NUMBER;
            hash = (53 * hash) + getCommandHandlerList()
                    .hashCode();
        }
        if (getQueryHandlerCount() > 0) {
            hash = (37 * hash) + QUERY_HANDLER_FIELD_NUMBER;
            hash = (53 * hash) + getQueryHandlerList()
                    .hashCode();
        }
        if (getEventHandlerCount() > 0) {
            hash = (37 * hash) + EVENT_HANDLER_FIELD_NUMBER;
            hash = (53 * hash) + getEventHandlerList()
                    .hashCode();
        }
        // Unknown fields are mixed in last, matching equals, before the result is cached.
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * All in-memory parseFrom overloads hand the bytes to PARSER; malformed input ends in
     * InvalidProtocolBufferException.
     */
    public static EndpointSnapshot parseFrom(
            ByteBuffer data
    )
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * The registry is passed on to Builder.mergeFrom, which throws NullPointerException for a null
     * registry.
     */
    public static EndpointSnapshot parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry
    )
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EndpointSnapshot parseFrom(
            ByteString data
    )
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EndpointSnapshot parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry
    )
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * A truncated field fails the parse, and the exception carries the partial message built so
     * far, because PARSER attaches it.
     */
    public static EndpointSnapshot parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EndpointSnapshot parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry
    )
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream variants go through parseWithIOException, so an I/O failure of the stream surfaces as
     * IOException instead of being wrapped as a protocol error.
     */
    public static EndpointSnapshot parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(
                PARSER,
                input
        );
    }

    public static EndpointSnapshot parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry
    )
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(
                PARSER,
                input,
                extensionRegistry
        );
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, which allows several messages
     * on one stream. At the end of the stream it returns null instead of throwing.
     */
    public static EndpointSnapshot parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(
                PARSER,
                input
        );
    }

    public static EndpointSnapshot parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry
    )
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(
                PARSER,
                input,
                extensionRegistry
        );
    }

    /**
     * Parses from a caller-supplied CodedInputStream, reading until it reports end of input or an
     * end-group tag.
     */
    public static EndpointSnapshot parseFrom(
            CodedInputStream input
    )
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(
                PARSER,
                input
        );
    }

    public static EndpointSnapshot parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry
    )
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(
                PARSER,
                input,
                extensionRegistry
        );
    }

    @Override
    public Builder newBuilderForType() {
        // Returns a fresh empty Builder, the same as newBuilder().
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder on DEFAULT_INSTANCE takes its shortcut and returns a Builder with nothing set.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(
            EndpointSnapshot prototype
    ) {
        // Starts empty and merges prototype, so only the prototype's non-default values and
        // non-empty collections are marked in the new builder.
        return DEFAULT_INSTANCE.toBuilder()
                               .mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a bare Builder. Any other message
        // is merged into a new one, which adopts the message's lists until the builder first
        // changes them.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder()
                .mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent
    ) {
        // A builder created with a parent reports its changes to that parent through onChanged;
        // this serves builders nested inside another message's builder.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.EndpointSnapshot}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.EndpointSnapshot)
            EndpointSnapshotOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Static copy of the message's descriptor accessor, so code holding only the Builder
            // class can reach it.
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_EndpointSnapshot_descriptor;
        }

        @SuppressWarnings({ "rawtypes" })
        protected MapFieldReflectionAccessor internalGetMapFieldReflection(
                int number
        ) {
            // Read view used by reflection; it never copies the map and never marks it as set.
            switch (number) {
                case 14:
                    return internalGetMetaData();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @SuppressWarnings({ "rawtypes" })
        @Override
        protected MapFieldReflectionAccessor internalGetMutableMapFieldReflection(
                int number
        ) {
            // Mutable view used by reflective setters. It goes through internalGetMutableMetaData,
            // which first copies a shared map and sets bit 0x00002000.
            switch (number) {
                case 14:
                    return internalGetMutableMetaData();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Same accessor table as the message, bound to both classes.
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_EndpointSnapshot_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            EndpointSnapshot.class,
                            Builder.class
                    );
        }

        // Construct using io.obrelia.axonserver.grpc.internal.EndpointSnapshot.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent
        ) {
            // Attaches the builder to a parent so edits propagate upward;
            // newBuilderForType(BuilderParent) is the only caller in this class.
            super(parent);
        }

        @Override
        public Builder clear() {
            // super.clear drops unknown fields. Resetting bitField0_ to 0 then forgets every set
            // bit and ownership bit before each field gets its default back.
            super.clear();
            bitField0_ = 0;
            id_ = "";
            context_ = "";
            name_ = "";
            type_ = "";
            baseUrl_ = "";
            commandUrl_ = "";
            queryUrl_ = "";
            eventUrl_ = "";
            healthUrl_ = "";
            serializationType_ = "";
            wrappingType_ = "";
            contentType_ = "";
            active_ = false;
            // internalGetMutableMetaData sets bit 0x00002000 again while clearing. After clear the
            // map bit is therefore on, and the next build hands the message an empty, frozen map.
            internalGetMutableMetaData().clear();
            // When a field builder exists, it stays, is emptied and keeps owning the elements. The
            // plain list is nulled because every accessor checks the field builder first.
            if (commandHandlerBuilder_ == null) {
                commandHandler_ = java.util.Collections.emptyList();
            } else {
                commandHandler_ = null;
                commandHandlerBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00004000);
            if (queryHandlerBuilder_ == null) {
                queryHandler_ = java.util.Collections.emptyList();
            } else {
                queryHandler_ = null;
                queryHandlerBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00008000);
            if (eventHandlerBuilder_ == null) {
                eventHandler_ = java.util.Collections.emptyList();
            } else {
                eventHandler_ = null;
                eventHandlerBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00010000);
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_EndpointSnapshot_descriptor;
        }

        @Override
        public EndpointSnapshot getDefaultInstanceForType() {
            return EndpointSnapshot.getDefaultInstance();
        }

        @Override
        public EndpointSnapshot build() {
            // The message's isInitialized always ends up true here, so build and buildPartial
            // return the same result.
            EndpointSnapshot result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public EndpointSnapshot buildPartial() {
            // The new message starts with the defaults from its constructor and receives values in
            // the two steps below.
            EndpointSnapshot result = new EndpointSnapshot(
                    this);
            // Lists go first because buildPartialRepeatedFields clears the list ownership bits,
            // 0x00004000 to 0x00010000. That leaves bitField0_ holding only scalar and map bits
            // for the test below. For example, a builder with only one command handler added holds
            // 0x00004000; after the call it holds 0, and buildPartial0 is skipped.
            buildPartialRepeatedFields(result);
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            // onBuilt records in the base builder that a message was built from the current state,
            // which decides whether later edits notify a parent builder.
            onBuilt();
            return result;
        }

        private void buildPartialRepeatedFields(EndpointSnapshot result) {
            // Without a field builder, the plain list is handed over. If the builder owns it
            // privately, it is first wrapped as unmodifiable and the ownership bit is cleared. The
            // message keeps the wrapper, and the builder's next edit copies into a fresh ArrayList
            // instead of changing the message's list.
            if (commandHandlerBuilder_ == null) {
                if (((bitField0_ & 0x00004000) != 0)) {
                    commandHandler_ = java.util.Collections
                            .unmodifiableList(commandHandler_);
                    bitField0_ = (bitField0_ & ~0x00004000);
                }
                result.commandHandler_ = commandHandler_;
            } else {
                // With a field builder, build produces the list of built elements for the message.
                result.commandHandler_ = commandHandlerBuilder_.build();
            }
            // Same hand-over for query handlers, using ownership bit 0x00008000.
            if (queryHandlerBuilder_ == null) {
                if (((bitField0_ & 0x00008000) != 0)) {
                    queryHandler_ = java.util.Collections
                            .unmodifiableList(queryHandler_);
                    bitField0_ = (bitField0_ & ~0x00008000);
                }
                result.queryHandler_ = queryHandler_;
            } else {
                result.queryHandler_ = queryHandlerBuilder_.build();
            }
            // Same hand-over for event handlers, using ownership bit 0x00010000.
            if (eventHandlerBuilder_ == null) {
                if (((bitField0_ & 0x00010000) != 0)) {
                    eventHandler_ = java.util.Collections
                            .unmodifiableList(eventHandler_);
                    bitField0_ = (bitField0_ & ~0x00010000);
                }
                result.eventHandler_ = eventHandler_;
            } else {
                result.eventHandler_ = eventHandlerBuilder_.build();
            }
        }

        private void buildPartial0(EndpointSnapshot result) {
            // Copies only fields whose bit is set; unmarked fields keep the message's constructor
            // defaults. String fields pass their stored object across unchanged, whether String or
            // ByteString.
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.id_ = id_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.context_ = context_;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                result.name_ = name_;
            }
            if (((from_bitField0_ & 0x00000008) != 0)) {
                result.type_ = type_;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                result.baseUrl_ = baseUrl_;
            }
            if (((from_bitField0_ & 0x00000020) != 0)) {
                result.commandUrl_ = commandUrl_;
            }
            if (((from_bitField0_ & 0x00000040) != 0)) {
                result.queryUrl_ = queryUrl_;
            }
            if (((from_bitField0_ & 0x00000080) != 0)) {
                result.eventUrl_ = eventUrl_;
            }
            if (((from_bitField0_ & 0x00000100) != 0)) {
                result.healthUrl_ = healthUrl_;
            }
            if (((from_bitField0_ & 0x00000200) != 0)) {
                result.serializationType_ = serializationType_;
            }
            if (((from_bitField0_ & 0x00000400) != 0)) {
                result.wrappingType_ = wrappingType_;
            }
            if (((from_bitField0_ & 0x00000800) != 0)) {
                result.contentType_ = contentType_;
            }
            // active is copied only when marked, so a builder that never touched it leaves false.
            // setActive(false) marks the field and copies the same false.
            if (((from_bitField0_ & 0x00001000) != 0)) {
                result.active_ = active_;
            }
            if (((from_bitField0_ & 0x00002000) != 0)) {
                // The builder's MapField itself becomes the message's map and is frozen. Because
                // isMutable is then false, the builder's next mutable access works on a copy.
                result.metaData_ = internalGetMetaData();
                result.metaData_.makeImmutable();
            }
        }

        @Override
        public Builder clone() {
            // Copies the builder through the base class, narrowed to this Builder type.
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value
        ) {
            // Reflective setters delegate to the base class, which dispatches through the accessor
            // table to the typed methods of this Builder.
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field
        ) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof
        ) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value
        ) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value
        ) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Another EndpointSnapshot takes the typed path below; any other message goes through
            // the base class's reflective merge.
            if (other instanceof EndpointSnapshot) {
                return mergeFrom((EndpointSnapshot) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(EndpointSnapshot other) {
            // Merging the default instance changes nothing, so it returns at once. The test is by
            // identity, so an equal but separate empty message still runs the full merge.
            if (other == EndpointSnapshot
                    .getDefaultInstance()) {
                return this;
            }
            // Only non-empty strings overwrite, so an empty string in other never erases a value
            // here. For example, with id "a" here, other's id "" leaves "a" and other's id "b"
            // gives "b". The stored object is copied in whichever form other holds, and the field
            // bit is set.
            if (!other.getId()
                      .isEmpty()) {
                id_ = other.id_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            if (!other.getContext()
                      .isEmpty()) {
                context_ = other.context_;
                bitField0_ |= 0x00000002;
                onChanged();
            }
            if (!other.getName()
                      .isEmpty()) {
                name_ = other.name_;
                bitField0_ |= 0x00000004;
                onChanged();
            }
            if (!other.getType()
                      .isEmpty()) {
                type_ = other.type_;
                bitField0_ |= 0x00000008;
                onChanged();
            }
            if (!other.getBaseUrl()
                      .isEmpty()) {
                baseUrl_ = other.baseUrl_;
                bitField0_ |= 0x00000010;
                onChanged();
            }
            if (!other.getCommandUrl()
                      .isEmpty()) {
                commandUrl_ = other.commandUrl_;
                bitField0_ |= 0x00000020;
                onChanged();
            }
            if (!other.getQueryUrl()
                      .isEmpty()) {
                queryUrl_ = other.queryUrl_;
                bitField0_ |= 0x00000040;
                onChanged();
            }
            if (!other.getEventUrl()
                      .isEmpty()) {
                eventUrl_ = other.eventUrl_;
                bitField0_ |= 0x00000080;
                onChanged();
            }
            if (!other.getHealthUrl()
                      .isEmpty()) {
                healthUrl_ = other.healthUrl_;
                bitField0_ |= 0x00000100;
                onChanged();
            }
            if (!other.getSerializationType()
                      .isEmpty()) {
                serializationType_ = other.serializationType_;
                bitField0_ |= 0x00000200;
                onChanged();
            }
            if (!other.getWrappingType()
                      .isEmpty()) {
                wrappingType_ = other.wrappingType_;
                bitField0_ |= 0x00000400;
                onChanged();
            }
            if (!other.getContentType()
                      .isEmpty()) {
                contentType_ = other.contentType_;
                bitField0_ |= 0x00000800;
                onChanged();
            }
            // Only true is copied, so merging never turns a true flag here back to false.
            if (other.getActive() != false) {
                setActive(other.getActive());
            }
            // Entries of other are put over this map, replacing equal keys. The bit is set even
            // when other has no entries.
            internalGetMutableMetaData().mergeFrom(
                    other.internalGetMetaData());
            bitField0_ |= 0x00002000;
            // Plain list path. If this list is empty, other's list is adopted as is and the
            // ownership bit is cleared, so the next edit copies it. Otherwise the list is made
            // private and other's elements are appended after the existing ones.
            if (commandHandlerBuilder_ == null) {
                if (!other.commandHandler_.isEmpty()) {
                    if (commandHandler_.isEmpty()) {
                        commandHandler_ = other.commandHandler_;
                        bitField0_ = (bitField0_ & ~0x00004000);
                    } else {
                        ensureCommandHandlerIsMutable();
                        commandHandler_.addAll(other.commandHandler_);
                    }
                    onChanged();
                }
            } else {
                // Field builder path. An empty field builder is disposed and other's list is
                // adopted instead; a new field builder is created only when the base class's
                // alwaysUseFieldBuilders flag is on. A non-empty field builder appends other's
                // elements.
                if (!other.commandHandler_.isEmpty()) {
                    if (commandHandlerBuilder_.isEmpty()) {
                        commandHandlerBuilder_.dispose();
                        commandHandlerBuilder_ = null;
                        commandHandler_ = other.commandHandler_;
                        bitField0_ = (bitField0_ & ~0x00004000);
                        commandHandlerBuilder_ = alwaysUseFieldBuilders ?
                                getCommandHandlerFieldBuilder() : null;
                    } else {
                        commandHandlerBuilder_.addAllMessages(
                                other.commandHandler_);
                    }
                }
            }
            // Query handlers merge by the same rules as command handlers, with ownership bit
            // 0x00008000.
            if (queryHandlerBuilder_ == null) {
                if (!other.queryHandler_.isEmpty()) {
                    if (queryHandler_.isEmpty()) {
                        queryHandler_ = other.queryHandler_;
                        bitField0_ = (bitField0_ & ~0x00008000);
                    } else {
                        ensureQueryHandlerIsMutable();
                        queryHandler_.addAll(other.queryHandler_);
                    }
                    onChanged();
                }
            } else {
                if (!other.queryHandler_.isEmpty()) {
                    if (queryHandlerBuilder_.isEmpty()) {
                        queryHandlerBuilder_.dispose();
                        queryHandlerBuilder_ = null;
                        queryHandler_ = other.queryHandler_;
                        bitField0_ = (bitField0_ & ~0x00008000);
                        queryHandlerBuilder_ = alwaysUseFieldBuilders ?
                                getQueryHandlerFieldBuilder() : null;
                    } else {
                        queryHandlerBuilder_.addAllMessages(
                                other.queryHandler_);
                    }
                }
            }
            // Event handlers merge by the same rules, with ownership bit 0x00010000.
            if (eventHandlerBuilder_ == null) {
                if (!other.eventHandler_.isEmpty()) {
                    if (eventHandler_.isEmpty()) {
                        eventHandler_ = other.eventHandler_;
                        bitField0_ = (bitField0_ & ~0x00010000);
                    } else {
                        ensureEventHandlerIsMutable();
                        eventHandler_.addAll(other.eventHandler_);
                    }
                    onChanged();
                }
            } else {
                if (!other.eventHandler_.isEmpty()) {
                    if (eventHandlerBuilder_.isEmpty()) {
                        eventHandlerBuilder_.dispose();
                        eventHandlerBuilder_ = null;
                        eventHandler_ = other.eventHandler_;
                        bitField0_ = (bitField0_ & ~0x00010000);
                        eventHandlerBuilder_ = alwaysUseFieldBuilders ?
                                getEventHandlerFieldBuilder() : null;
                    } else {
                        eventHandlerBuilder_.addAllMessages(
                                other.eventHandler_);
                    }
                }
            }
            // Unknown fields are merged last. A final onChanged then notifies any parent, even if
            // only collections changed.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always ready to build.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws IOException {
            // A null registry is rejected before any bytes are read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop. Every other tag
                    // packs the field number and wire type as number << 3 | type and selects a
                    // case. A value seen twice overwrites the earlier one for scalars and is
                    // appended for lists.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // Tag 10 is field 1 as length-delimited data. readStringRequireUtf8
                            // rejects bytes that are not valid UTF-8, so the field always stores a
                            // String.
                            id_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        case 18: {
                            // Tag 18 is field 2; setting bit 0x00000002 makes buildPartial0 copy
                            // it.
                            context_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 18
                        case 26: {
                            // Tags 26 up to 98, for fields 3 to 12, follow the same pattern, each
                            // setting its own bit from 0x00000004 up to 0x00000800.
                            name_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 26
                        case 34: {
                            type_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 34
                        case 42: {
                            baseUrl_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000010;
                            break;
                        } // case 42
                        case 50: {
                            commandUrl_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000020;
                            break;
                        } // case 50
                        case 58: {
                            queryUrl_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000040;
                            break;
                        } // case 58
                        case 66: {
                            eventUrl_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000080;
                            break;
                        } // case 66
                        case 74: {
                            healthUrl_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000100;
                            break;
                        } // case 74
                        case 82: {
                            serializationType_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000200;
                            break;
                        } // case 82
                        case 90: {
                            wrappingType_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000400;
                            break;
                        } // case 90
                        case 98: {
                            contentType_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000800;
                            break;
                        } // case 98
                        case 104: {
                            // Tag 104 is field 13 as a varint; readBool treats any nonzero value
                            // as true.
                            active_ = input.readBool();
                            bitField0_ |= 0x00001000;
                            break;
                        } // case 104
                        case 114: {
                            // Tag 114 is one map entry of field 14, read as a nested message with
                            // the default entry's parser. A key or value missing from the entry
                            // comes out as the empty string of that template.
                            MapEntry<String, String> metaData__ = input.readMessage(
                                    MetaDataDefaultEntryHolder.defaultEntry.getParserForType(),
                                    extensionRegistry);
                            // Later entries with the same key replace earlier ones, so the last
                            // occurrence on the wire wins.
                            internalGetMutableMetaData().getMutableMap()
                                                        .put(
                                                                metaData__.getKey(),
                                                                metaData__.getValue());
                            bitField0_ |= 0x00002000;
                            break;
                        } // case 114
                        case 122: {
                            // Tag 122 is one command handler. Each occurrence is parsed as a full
                            // nested message and appended in wire order.
                            CommandHandlerSnapshot m = input.readMessage(
                                    CommandHandlerSnapshot.parser(),
                                    extensionRegistry);
                            // Parsed elements go to the field builder when one exists, and
                            // otherwise to the privately owned list.
                            if (commandHandlerBuilder_ == null) {
                                ensureCommandHandlerIsMutable();
                                commandHandler_.add(m);
                            } else {
                                commandHandlerBuilder_.addMessage(m);
                            }
                            break;
                        } // case 122
                        case 130: {
                            // Tag 130 adds one query handler in the same way.
                            QueryHandlerSnapshot m = input.readMessage(
                                    QueryHandlerSnapshot.parser(),
                                    extensionRegistry);
                            if (queryHandlerBuilder_ == null) {
                                ensureQueryHandlerIsMutable();
                                queryHandler_.add(m);
                            } else {
                                queryHandlerBuilder_.addMessage(m);
                            }
                            break;
                        } // case 130
                        case 138: {
                            // Tag 138 adds one event handler in the same way.
                            EventHandlerSnapshot m = input.readMessage(
                                    EventHandlerSnapshot.parser(),
                                    extensionRegistry);
                            if (eventHandlerBuilder_ == null) {
                                ensureEventHandlerIsMutable();
                                eventHandler_.add(m);
                            } else {
                                eventHandlerBuilder_.addMessage(m);
                            }
                            break;
                        } // case 138
                        default: {
                            // Unrecognized tags are kept as unknown fields to be written out
                            // later. parseUnknownField returns false for an end-group tag, which
                            // ends this message.
                            if (!super.parseUnknownField(
                                    input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // unwrapIOException rethrows the underlying IOException when the protocol
                // exception only wraps one.
                throw e.unwrapIOException();
            } finally {
                // Runs even on failure, so a parent builder learns of the fields already read.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Bits 0x00000001 to 0x00000800 mark string fields 1 to 12, 0x00001000 marks active and
         * 0x00002000 marks the map; for these bits, set means copy into the message at build. Bits
         * 0x00004000, 0x00008000 and 0x00010000 mean the command, query or event list is a private
         * ArrayList that may be changed in place.
         */
        private int bitField0_;

        /**
         * Uses the same dual String or ByteString form as the message's id_, without volatile.
         */
        private Object id_ = "";

        /**
         * <code>string id = 1;</code>
         * @return The id.
         */
        public String getId() {
            Object ref = id_;
            // Decodes and caches exactly as the message getter does, but tests for the non-String
            // form first.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                id_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string id = 1;</code>
         * @return The bytes for id.
         */
        public ByteString
        getIdBytes() {
            Object ref = id_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                id_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string id = 1;</code>
         * @param value The id to set.
         * @return This builder for chaining.
         */
        public Builder setId(
                String value
        ) {
            // Null is rejected. An empty string is accepted and marks the field, so the build
            // copies the same empty value.
            if (value == null) {
                throw new NullPointerException();
            }
            id_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * <code>string id = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearId() {
            // Takes the default instance's value, an empty string, and clears the bit so
            // buildPartial0 leaves the message's own default.
            id_ = getDefaultInstance().getId();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }

        /**
         * <code>string id = 1;</code>
         * @param value The bytes for id to set.
         * @return This builder for chaining.
         */
        public Builder setIdBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected before storing, so the String getters
            // can always decode the value later.
            checkByteStringIsUtf8(value);
            id_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        private Object context_ = "";

        /**
         * <code>string context = 2;</code>
         * @return The context.
         */
        public String getContext() {
            Object ref = context_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                context_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string context = 2;</code>
         * @return The bytes for context.
         */
        public ByteString
        getContextBytes() {
            Object ref = context_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                context_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string context = 2;</code>
         * @param value The context to set.
         * @return This builder for chaining.
         */
        public Builder setContext(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            context_ = value;
            // Bit 0x00000002 marks context for copying in buildPartial0.
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * <code>string context = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearContext() {
            context_ = getDefaultInstance().getContext();
            // Clearing drops the bit, so a build after clearContext keeps the message default.
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
        }

        /**
         * <code>string context = 2;</code>
         * @param value The bytes for context to set.
         * @return This builder for chaining.
         */
        public Builder setContextBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validated like setIdBytes before the ByteString is stored.
            checkByteStringIsUtf8(value);
            context_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        private Object name_ = "";

        /**
         * <code>string name = 3;</code>
         * @return The name.
         */
        public String getName() {
            Object ref = name_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string name = 3;</code>
         * @return The bytes for name.
         */
        public ByteString
        getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string name = 3;</code>
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public Builder setName(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            name_ = value;
            // Bit 0x00000004 marks name.
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * <code>string name = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearName() {
            name_ = getDefaultInstance().getName();
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
            return this;
        }

        /**
         * <code>string name = 3;</code>
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public Builder setNameBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Applies the same UTF-8 check as the other byte setters.
            checkByteStringIsUtf8(value);
            name_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        private Object type_ = "";

        /**
         * <code>string type = 4;</code>
         * @return The type.
         */
        public String getType() {
            Object ref = type_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                type_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string type = 4;</code>
         * @return The bytes for type.
         */
        public ByteString
        getTypeBytes() {
            Object ref = type_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string type = 4;</code>
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            type_ = value;
            // Bit 0x00000008 marks type.
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        /**
         * <code>string type = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearType() {
            type_ = getDefaultInstance().getType();
            bitField0_ = (bitField0_ & ~0x00000008);
            onChanged();
            return this;
        }

        /**
         * <code>string type = 4;</code>
         * @param value The bytes for type to set.
         * @return This builder for chaining.
         */
        public Builder setTypeBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            type_ = value;
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        private Object baseUrl_ = "";

        /**
         * <code>string base_url = 5;</code>
         * @return The baseUrl.
         */
        public String getBaseUrl() {
            Object ref = baseUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                baseUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string base_url = 5;</code>
         * @return The bytes for baseUrl.
         */
        public ByteString
        getBaseUrlBytes() {
            Object ref = baseUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                baseUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string base_url = 5;</code>
         * @param value The baseUrl to set.
         * @return This builder for chaining.
         */
        public Builder setBaseUrl(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            baseUrl_ = value;
            // Bit 0x00000010 marks base_url.
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }

        /**
         * <code>string base_url = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearBaseUrl() {
            baseUrl_ = getDefaultInstance().getBaseUrl();
            bitField0_ = (bitField0_ & ~0x00000010);
            onChanged();
            return this;
        }

        /**
         * <code>string base_url = 5;</code>
         * @param value The bytes for baseUrl to set.
         * @return This builder for chaining.
         */
        public Builder setBaseUrlBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            baseUrl_ = value;
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }

        private Object commandUrl_ = "";

        /**
         * <code>string command_url = 6;</code>
         * @return The commandUrl.
         */
        public String getCommandUrl() {
            Object ref = commandUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                commandUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string command_url = 6;</code>
         * @return The bytes for commandUrl.
         */
        public ByteString
        getCommandUrlBytes() {
            Object ref = commandUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                commandUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string command_url = 6;</code>
         * @param value The commandUrl to set.
         * @return This builder for chaining.
         */
        public Builder setCommandUrl(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            commandUrl_ = value;
            // Bit 0x00000020 marks command_url.
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        /**
         * <code>string command_url = 6;</code>
         * @return This builder for chaining.
         */
        public Builder clearCommandUrl() {
            commandUrl_ = getDefaultInstance().getCommandUrl();
            bitField0_ = (bitField0_ & ~0x00000020);
            onChanged();
            return this;
        }

        /**
         * <code>string command_url = 6;</code>
         * @param value The bytes for commandUrl to set.
         * @return This builder for chaining.
         */
        public Builder setCommandUrlBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            commandUrl_ = value;
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        private Object queryUrl_ = "";

        /**
         * <code>string query_url = 7;</code>
         * @return The queryUrl.
         */
        public String getQueryUrl() {
            Object ref = queryUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                queryUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string query_url = 7;</code>
         * @return The bytes for queryUrl.
         */
        public ByteString
        getQueryUrlBytes() {
            Object ref = queryUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                queryUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string query_url = 7;</code>
         * @param value The queryUrl to set.
         * @return This builder for chaining.
         */
        public Builder setQueryUrl(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            queryUrl_ = value;
            // Bit 0x00000040 marks query_url.
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        /**
         * <code>string query_url = 7;</code>
         * @return This builder for chaining.
         */
        public Builder clearQueryUrl() {
            queryUrl_ = getDefaultInstance().getQueryUrl();
            bitField0_ = (bitField0_ & ~0x00000040);
            onChanged();
            return this;
        }

        /**
         * <code>string query_url = 7;</code>
         * @param value The bytes for queryUrl to set.
         * @return This builder for chaining.
         */
        public Builder setQueryUrlBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            queryUrl_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        private Object eventUrl_ = "";

        /**
         * <code>string event_url = 8;</code>
         * @return The eventUrl.
         */
        public String getEventUrl() {
            Object ref = eventUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                eventUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string event_url = 8;</code>
         * @return The bytes for eventUrl.
         */
        public ByteString
        getEventUrlBytes() {
            Object ref = eventUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                eventUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string event_url = 8;</code>
         * @param value The eventUrl to set.
         * @return This builder for chaining.
         */
        public Builder setEventUrl(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            eventUrl_ = value;
            // Bit 0x00000080 marks event_url.
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        /**
         * <code>string event_url = 8;</code>
         * @return This builder for chaining.
         */
        public Builder clearEventUrl() {
            eventUrl_ = getDefaultInstance().getEventUrl();
            bitField0_ = (bitField0_ & ~0x00000080);
            onChanged();
            return this;
        }

        /**
         * <code>string event_url = 8;</code>
         * @param value The bytes for eventUrl to set.
         * @return This builder for chaining.
         */
        public Builder setEventUrlBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            eventUrl_ = value;
            bitField0_ |= 0x00000080;
            onChanged();
            return this;
        }

        private Object healthUrl_ = "";

        /**
         * <code>string health_url = 9;</code>
         * @return The healthUrl.
         */
        public String getHealthUrl() {
            Object ref = healthUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                healthUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string health_url = 9;</code>
         * @return The bytes for healthUrl.
         */
        public ByteString
        getHealthUrlBytes() {
            Object ref = healthUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                healthUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string health_url = 9;</code>
         * @param value The healthUrl to set.
         * @return This builder for chaining.
         */
        public Builder setHealthUrl(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            healthUrl_ = value;
            // Bit 0x00000100 marks health_url.
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }

        /**
         * <code>string health_url = 9;</code>
         * @return This builder for chaining.
         */
        public Builder clearHealthUrl() {
            healthUrl_ = getDefaultInstance().getHealthUrl();
            bitField0_ = (bitField0_ & ~0x00000100);
            onChanged();
            return this;
        }

        /**
         * <code>string health_url = 9;</code>
         * @param value The bytes for healthUrl to set.
         * @return This builder for chaining.
         */
        public Builder setHealthUrlBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            healthUrl_ = value;
            bitField0_ |= 0x00000100;
            onChanged();
            return this;
        }

        private Object serializationType_ = "";

        /**
         * <code>string serialization_type = 10;</code>
         * @return The serializationType.
         */
        public String getSerializationType() {
            Object ref = serializationType_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                serializationType_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string serialization_type = 10;</code>
         * @return The bytes for serializationType.
         */
        public ByteString
        getSerializationTypeBytes() {
            Object ref = serializationType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                serializationType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string serialization_type = 10;</code>
         * @param value The serializationType to set.
         * @return This builder for chaining.
         */
        public Builder setSerializationType(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            serializationType_ = value;
            // Bit 0x00000200 marks serialization_type.
            bitField0_ |= 0x00000200;
            onChanged();
            return this;
        }

        /**
         * <code>string serialization_type = 10;</code>
         * @return This builder for chaining.
         */
        public Builder clearSerializationType() {
            serializationType_ = getDefaultInstance().getSerializationType();
            bitField0_ = (bitField0_ & ~0x00000200);
            onChanged();
            return this;
        }

        /**
         * <code>string serialization_type = 10;</code>
         * @param value The bytes for serializationType to set.
         * @return This builder for chaining.
         */
        public Builder setSerializationTypeBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            serializationType_ = value;
            bitField0_ |= 0x00000200;
            onChanged();
            return this;
        }

        private Object wrappingType_ = "";

        /**
         * <code>string wrapping_type = 11;</code>
         * @return The wrappingType.
         */
        public String getWrappingType() {
            Object ref = wrappingType_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                wrappingType_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string wrapping_type = 11;</code>
         * @return The bytes for wrappingType.
         */
        public ByteString
        getWrappingTypeBytes() {
            Object ref = wrappingType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                wrappingType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string wrapping_type = 11;</code>
         * @param value The wrappingType to set.
         * @return This builder for chaining.
         */
        public Builder setWrappingType(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            wrappingType_ = value;
            // Bit 0x00000400 marks wrapping_type.
            bitField0_ |= 0x00000400;
            onChanged();
            return this;
        }

        /**
         * <code>string wrapping_type = 11;</code>
         * @return This builder for chaining.
         */
        public Builder clearWrappingType() {
            wrappingType_ = getDefaultInstance().getWrappingType();
            bitField0_ = (bitField0_ & ~0x00000400);
            onChanged();
            return this;
        }

        /**
         * <code>string wrapping_type = 11;</code>
         * @param value The bytes for wrappingType to set.
         * @return This builder for chaining.
         */
        public Builder setWrappingTypeBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            wrappingType_ = value;
            bitField0_ |= 0x00000400;
            onChanged();
            return this;
        }

        private Object contentType_ = "";

        /**
         * <code>string content_type = 12;</code>
         * @return The contentType.
         */
        public String getContentType() {
            Object ref = contentType_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                contentType_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string content_type = 12;</code>
         * @return The bytes for contentType.
         */
        public ByteString
        getContentTypeBytes() {
            Object ref = contentType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                contentType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string content_type = 12;</code>
         * @param value The contentType to set.
         * @return This builder for chaining.
         */
        public Builder setContentType(
                String value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            contentType_ = value;
            // Bit 0x00000800 marks content_type, the last string bit.
            bitField0_ |= 0x00000800;
            onChanged();
            return this;
        }

        /**
         * <code>string content_type = 12;</code>
         * @return This builder for chaining.
         */
        public Builder clearContentType() {
            contentType_ = getDefaultInstance().getContentType();
            bitField0_ = (bitField0_ & ~0x00000800);
            onChanged();
            return this;
        }

        /**
         * <code>string content_type = 12;</code>
         * @param value The bytes for contentType to set.
         * @return This builder for chaining.
         */
        public Builder setContentTypeBytes(
                ByteString value
        ) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            contentType_ = value;
            bitField0_ |= 0x00000800;
            onChanged();
            return this;
        }

        /**
         * A primitive holding Java's default false until set.
         */
        private boolean active_;

        /**
         * <code>bool active = 13;</code>
         * @return The active.
         */
        @Override
        public boolean getActive() {
            return active_;
        }

        /**
         * <code>bool active = 13;</code>
         * @param value The active to set.
         * @return This builder for chaining.
         */
        public Builder setActive(
                boolean value
        ) {

            // A primitive needs no null check. The bit is set even for false, and the build copies
            // that false.
            active_ = value;
            bitField0_ |= 0x00001000;
            onChanged();
            return this;
        }

        /**
         * <code>bool active = 13;</code>
         * @return This builder for chaining.
         */
        public Builder clearActive() {
            // Clears the bit and resets the value to false, so the message keeps its default.
            bitField0_ = (bitField0_ & ~0x00001000);
            active_ = false;
            onChanged();
            return this;
        }

        /**
         * Stays null until the first mutable access. After a build it is the same frozen object
         * the message holds, until internalGetMutableMetaData replaces it with a copy.
         */
        private MapField<
                String, String> metaData_;

        private MapField<String, String>
        internalGetMetaData() {
            // Read view: returns the shared empty MapField when nothing was put, without creating
            // or marking anything.
            if (metaData_ == null) {
                return MapField.emptyMapField(
                        MetaDataDefaultEntryHolder.defaultEntry);
            }
            return metaData_;
        }

        private MapField<String, String>
        internalGetMutableMetaData() {
            // Creates the map on first need and copies a frozen one, so a message built earlier
            // never sees later edits. Every call sets bit 0x00002000 and calls onChanged, even
            // when the caller only reads through the returned field.
            if (metaData_ == null) {
                metaData_ = MapField.newMapField(
                        MetaDataDefaultEntryHolder.defaultEntry);
            }
            if (!metaData_.isMutable()) {
                metaData_ = metaData_.copy();
            }
            bitField0_ |= 0x00002000;
            onChanged();
            return metaData_;
        }

        public int getMetaDataCount() {
            // Counts through the read view, so it creates nothing.
            return internalGetMetaData().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; meta_data = 14;</code>
         */
        @Override
        public boolean containsMetaData(
                String key
        ) {
            // A null key fails with a NullPointerException before reaching the map.
            if (key == null) {
                throw new NullPointerException("map key");
            }
            return internalGetMetaData().getMap().containsKey(key);
        }

        /**
         * Use {@link #getMetaDataMap()} instead.
         */
        @Override
        @Deprecated
        public java.util.Map<String, String>
        getMetaData() {
            // Alias of getMetaDataMap.
            return getMetaDataMap();
        }

        /**
         * <code>map&lt;string, string&gt; meta_data = 14;</code>
         */
        @Override

        public java.util.Map<String, String>
        getMetaDataMap() {
            return internalGetMetaData().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; meta_data = 14;</code>
         */
        @Override

        public String getMetaDataOrDefault(
                String key,

                String defaultValue) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            java.util.Map<String, String> map =
                    internalGetMetaData().getMap();
            // Uses the same lookup rule as the message: containsKey first, then either get or
            // defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; meta_data = 14;</code>
         */
        @Override

        public String getMetaDataOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            java.util.Map<String, String> map =
                    internalGetMetaData().getMap();
            if (!map.containsKey(key)) {
                // A missing key throws IllegalArgumentException without a message.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearMetaData() {
            // The bit is cleared, but internalGetMutableMetaData sets it again, so a build after
            // clearMetaData hands the message an empty frozen map.
            bitField0_ = (bitField0_ & ~0x00002000);
            internalGetMutableMetaData().getMutableMap().clear();
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; meta_data = 14;</code>
         */

        public Builder removeMetaData(
                String key
        ) {
            if (key == null) {
                throw new NullPointerException("map key");
            }
            // Removing an absent key leaves the map unchanged, but the mutable access still marks
            // the map and calls onChanged.
            internalGetMutableMetaData().getMutableMap().remove(key);
            return this;
        }

        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public java.util.Map<String, String>
        getMutableMetaData() {
            // Returns the builder's current mutable map for direct edits. A later build freezes
            // that map, and the builder continues on a copy.
            bitField0_ |= 0x00002000;
            return internalGetMutableMetaData().getMutableMap();
        }

        /**
         * <code>map&lt;string, string&gt; meta_data = 14;</code>
         */
        public Builder putMetaData(
                String key,

                String value
        ) {
            // Both key and value must be non-null; a key already present has its value replaced.
            if (key == null) {
                throw new NullPointerException("map key");
            }
            if (value == null) {
                throw new NullPointerException("map value");
            }
            internalGetMutableMetaData().getMutableMap().put(key, value);
            bitField0_ |= 0x00002000;
            return this;
        }

        /**
         * <code>map&lt;string, string&gt; meta_data = 14;</code>
         */
        public Builder putAllMetaData(
                java.util.Map<String, String> values
        ) {
            // Copies all entries of values, replacing equal keys, and sets the bit after the
            // entries are stored.
            internalGetMutableMetaData().getMutableMap().putAll(values);
            bitField0_ |= 0x00002000;
            return this;
        }

        /**
         * Starts as the shared empty list. It becomes a private ArrayList on the first edit, may
         * hold a list adopted from another message after mergeFrom, and is null while
         * commandHandlerBuilder_ exists.
         */
        private java.util.List<CommandHandlerSnapshot> commandHandler_ = java.util.Collections
                .emptyList();

        private void ensureCommandHandlerIsMutable() {
            // Copy-on-write: without the ownership bit, the current list may be shared with a
            // built message or be the immutable empty list, so it is first copied into a new
            // ArrayList. For example, after a build wrapped a list of two handlers, the next add
            // copies those two and appends the third to the copy.
            if (!((bitField0_ & 0x00004000) != 0)) {
                commandHandler_ = new java.util.ArrayList<CommandHandlerSnapshot>(
                        commandHandler_);
                bitField0_ |= 0x00004000;
            }
        }

        /**
         * Created on demand by getCommandHandlerFieldBuilder. Once present, it holds the elements,
         * and every accessor uses it instead of commandHandler_.
         */
        private RepeatedFieldBuilderV3<CommandHandlerSnapshot, CommandHandlerSnapshot.Builder, CommandHandlerSnapshotOrBuilder> commandHandlerBuilder_;

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public java.util.List<CommandHandlerSnapshot> getCommandHandlerList() {
            if (commandHandlerBuilder_ == null) {
                // Returns an unmodifiable view, not a copy. While the builder owns the list
                // privately, its later edits show through the view.
                return java.util.Collections
                        .unmodifiableList(commandHandler_);
            } else {
                return commandHandlerBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public int getCommandHandlerCount() {
            if (commandHandlerBuilder_ == null) {
                return commandHandler_.size();
            } else {
                // Each accessor branches on whether the field builder exists, since only one of
                // the two holds the elements at a time.
                return commandHandlerBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public CommandHandlerSnapshot getCommandHandler(int index) {
            if (commandHandlerBuilder_ == null) {
                return commandHandler_.get(index);
            } else {
                return commandHandlerBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder setCommandHandler(
                int index,
                CommandHandlerSnapshot value
        ) {
            if (commandHandlerBuilder_ == null) {
                // On the plain path, a null element is rejected here before the list is made
                // private.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCommandHandlerIsMutable();
                commandHandler_.set(index, value);
                onChanged();
            } else {
                commandHandlerBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder setCommandHandler(
                int index,
                CommandHandlerSnapshot.Builder builderForValue
        ) {
            if (commandHandlerBuilder_ == null) {
                ensureCommandHandlerIsMutable();
                // The given builder is built now, so later edits to builderForValue do not reach
                // this list.
                commandHandler_.set(index, builderForValue.build());
                onChanged();
            } else {
                commandHandlerBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder addCommandHandler(
                CommandHandlerSnapshot value
        ) {
            if (commandHandlerBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCommandHandlerIsMutable();
                // Appends after making the list private; onChanged then notifies any parent
                // builder.
                commandHandler_.add(value);
                onChanged();
            } else {
                commandHandlerBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder addCommandHandler(
                int index,
                CommandHandlerSnapshot value
        ) {
            if (commandHandlerBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCommandHandlerIsMutable();
                // Inserts at index and shifts later elements right; index may equal the count,
                // which appends.
                commandHandler_.add(index, value);
                onChanged();
            } else {
                commandHandlerBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder addCommandHandler(
                CommandHandlerSnapshot.Builder builderForValue
        ) {
            if (commandHandlerBuilder_ == null) {
                ensureCommandHandlerIsMutable();
                commandHandler_.add(builderForValue.build());
                onChanged();
            } else {
                commandHandlerBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder addCommandHandler(
                int index,
                CommandHandlerSnapshot.Builder builderForValue
        ) {
            if (commandHandlerBuilder_ == null) {
                ensureCommandHandlerIsMutable();
                commandHandler_.add(index, builderForValue.build());
                onChanged();
            } else {
                commandHandlerBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder addAllCommandHandler(
                Iterable<? extends CommandHandlerSnapshot> values
        ) {
            if (commandHandlerBuilder_ == null) {
                ensureCommandHandlerIsMutable();
                // Adds the elements of values to the private list in iteration order.
                AbstractMessageLite.Builder.addAll(
                        values, commandHandler_);
                onChanged();
            } else {
                commandHandlerBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder clearCommandHandler() {
            if (commandHandlerBuilder_ == null) {
                // Replaces the list with the immutable empty list and drops ownership, so a later
                // add copies it into a fresh ArrayList.
                commandHandler_ = java.util.Collections
                        .emptyList();
                bitField0_ = (bitField0_ & ~0x00004000);
                onChanged();
            } else {
                commandHandlerBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public Builder removeCommandHandler(int index) {
            if (commandHandlerBuilder_ == null) {
                ensureCommandHandlerIsMutable();
                // Removes the element at index and shifts later ones left. The list is made
                // private first, so a built message keeps its elements.
                commandHandler_.remove(index);
                onChanged();
            } else {
                commandHandlerBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public CommandHandlerSnapshot.Builder getCommandHandlerBuilder(
                int index
        ) {
            // Forces the switch to a field builder and returns the element's builder for in-place
            // edits, which appear in the next build.
            return getCommandHandlerFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public CommandHandlerSnapshotOrBuilder getCommandHandlerOrBuilder(
                int index
        ) {
            if (commandHandlerBuilder_ == null) {
                return commandHandler_.get(index);
            } else {
                // Through the field builder, this may return the element's builder rather than a
                // built message, so it reflects unbuilt edits.
                return commandHandlerBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public java.util.List<? extends CommandHandlerSnapshotOrBuilder> getCommandHandlerOrBuilderList() {
            if (commandHandlerBuilder_ != null) {
                // Returns the field builder's mixed view when present, and otherwise an
                // unmodifiable view of the plain list.
                return commandHandlerBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections
                        .unmodifiableList(commandHandler_);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public CommandHandlerSnapshot.Builder addCommandHandlerBuilder() {
            // Appends a new element starting from CommandHandlerSnapshot's default instance and
            // returns its builder. The element becomes a message only when this builder builds.
            return getCommandHandlerFieldBuilder().addBuilder(
                    CommandHandlerSnapshot.getDefaultInstance());
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public CommandHandlerSnapshot.Builder addCommandHandlerBuilder(
                int index
        ) {
            return getCommandHandlerFieldBuilder().addBuilder(
                    index, CommandHandlerSnapshot.getDefaultInstance());
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot command_handler = 15;</code>
         */
        public java.util.List<CommandHandlerSnapshot.Builder> getCommandHandlerBuilderList() {
            // Returns builders for all elements, switching to the field builder if needed.
            return getCommandHandlerFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<CommandHandlerSnapshot, CommandHandlerSnapshot.Builder, CommandHandlerSnapshotOrBuilder> getCommandHandlerFieldBuilder() {
            if (commandHandlerBuilder_ == null) {
                // Moves the plain list into a new field builder, tells it whether the list is
                // privately owned, and links it to this builder as its parent. The plain list is
                // then set to null so no accessor can read stale elements.
                commandHandlerBuilder_ = new RepeatedFieldBuilderV3<CommandHandlerSnapshot, CommandHandlerSnapshot.Builder, CommandHandlerSnapshotOrBuilder>(
                        commandHandler_,
                        ((bitField0_ & 0x00004000) != 0),
                        getParentForChildren(),
                        isClean()
                );
                commandHandler_ = null;
            }
            return commandHandlerBuilder_;
        }

        /**
         * The query handler list has the same three possible states as commandHandler_, with
         * ownership bit 0x00008000.
         */
        private java.util.List<QueryHandlerSnapshot> queryHandler_ = java.util.Collections
                .emptyList();

        private void ensureQueryHandlerIsMutable() {
            // Copies a shared or immutable list into a private ArrayList before the first in-place
            // change.
            if (!((bitField0_ & 0x00008000) != 0)) {
                queryHandler_ = new java.util.ArrayList<QueryHandlerSnapshot>(
                        queryHandler_);
                bitField0_ |= 0x00008000;
            }
        }

        /**
         * Field builder for query handlers; while it exists, queryHandler_ is null.
         */
        private RepeatedFieldBuilderV3<QueryHandlerSnapshot, QueryHandlerSnapshot.Builder, QueryHandlerSnapshotOrBuilder> queryHandlerBuilder_;

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public java.util.List<QueryHandlerSnapshot> getQueryHandlerList() {
            if (queryHandlerBuilder_ == null) {
                // An unmodifiable view over the live list, not a snapshot.
                return java.util.Collections
                        .unmodifiableList(queryHandler_);
            } else {
                return queryHandlerBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public int getQueryHandlerCount() {
            if (queryHandlerBuilder_ == null) {
                return queryHandler_.size();
            } else {
                return queryHandlerBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public QueryHandlerSnapshot getQueryHandler(int index) {
            if (queryHandlerBuilder_ == null) {
                return queryHandler_.get(index);
            } else {
                return queryHandlerBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder setQueryHandler(
                int index,
                QueryHandlerSnapshot value
        ) {
            if (queryHandlerBuilder_ == null) {
                // The plain path rejects null before changing the list.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureQueryHandlerIsMutable();
                queryHandler_.set(index, value);
                onChanged();
            } else {
                queryHandlerBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder setQueryHandler(
                int index,
                QueryHandlerSnapshot.Builder builderForValue
        ) {
            if (queryHandlerBuilder_ == null) {
                ensureQueryHandlerIsMutable();
                // builderForValue is built at call time.
                queryHandler_.set(index, builderForValue.build());
                onChanged();
            } else {
                queryHandlerBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder addQueryHandler(
                QueryHandlerSnapshot value
        ) {
            if (queryHandlerBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureQueryHandlerIsMutable();
                queryHandler_.add(value);
                onChanged();
            } else {
                queryHandlerBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder addQueryHandler(
                int index,
                QueryHandlerSnapshot value
        ) {
            if (queryHandlerBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureQueryHandlerIsMutable();
                queryHandler_.add(index, value);
                onChanged();
            } else {
                queryHandlerBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder addQueryHandler(
                QueryHandlerSnapshot.Builder builderForValue
        ) {
            if (queryHandlerBuilder_ == null) {
                ensureQueryHandlerIsMutable();
                queryHandler_.add(builderForValue.build());
                onChanged();
            } else {
                queryHandlerBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder addQueryHandler(
                int index,
                QueryHandlerSnapshot.Builder builderForValue
        ) {
            if (queryHandlerBuilder_ == null) {
                ensureQueryHandlerIsMutable();
                queryHandler_.add(index, builderForValue.build());
                onChanged();
            } else {
                queryHandlerBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder addAllQueryHandler(
                Iterable<? extends QueryHandlerSnapshot> values
        ) {
            if (queryHandlerBuilder_ == null) {
                ensureQueryHandlerIsMutable();
                // The elements of values are appended in iteration order.
                AbstractMessageLite.Builder.addAll(
                        values, queryHandler_);
                onChanged();
            } else {
                queryHandlerBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder clearQueryHandler() {
            if (queryHandlerBuilder_ == null) {
                // Resets to the immutable empty list and drops ownership.
                queryHandler_ = java.util.Collections
                        .emptyList();
                bitField0_ = (bitField0_ & ~0x00008000);
                onChanged();
            } else {
                queryHandlerBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public Builder removeQueryHandler(int index) {
            if (queryHandlerBuilder_ == null) {
                ensureQueryHandlerIsMutable();
                queryHandler_.remove(index);
                onChanged();
            } else {
                queryHandlerBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public QueryHandlerSnapshot.Builder getQueryHandlerBuilder(
                int index
        ) {
            // Switches to the field builder and returns the builder of the element at index.
            return getQueryHandlerFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public QueryHandlerSnapshotOrBuilder getQueryHandlerOrBuilder(
                int index
        ) {
            if (queryHandlerBuilder_ == null) {
                return queryHandler_.get(index);
            } else {
                return queryHandlerBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public java.util.List<? extends QueryHandlerSnapshotOrBuilder> getQueryHandlerOrBuilderList() {
            if (queryHandlerBuilder_ != null) {
                return queryHandlerBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections
                        .unmodifiableList(queryHandler_);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public QueryHandlerSnapshot.Builder addQueryHandlerBuilder() {
            return getQueryHandlerFieldBuilder().addBuilder(
                    QueryHandlerSnapshot.getDefaultInstance());
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public QueryHandlerSnapshot.Builder addQueryHandlerBuilder(
                int index
        ) {
            return getQueryHandlerFieldBuilder().addBuilder(
                    index, QueryHandlerSnapshot.getDefaultInstance());
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot query_handler = 16;</code>
         */
        public java.util.List<QueryHandlerSnapshot.Builder> getQueryHandlerBuilderList() {
            return getQueryHandlerFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<QueryHandlerSnapshot, QueryHandlerSnapshot.Builder, QueryHandlerSnapshotOrBuilder> getQueryHandlerFieldBuilder() {
            if (queryHandlerBuilder_ == null) {
                // Hands the plain query list to a new field builder together with its ownership
                // flag and this builder as parent, then nulls queryHandler_.
                queryHandlerBuilder_ = new RepeatedFieldBuilderV3<QueryHandlerSnapshot, QueryHandlerSnapshot.Builder, QueryHandlerSnapshotOrBuilder>(
                        queryHandler_,
                        ((bitField0_ & 0x00008000) != 0),
                        getParentForChildren(),
                        isClean()
                );
                queryHandler_ = null;
            }
            return queryHandlerBuilder_;
        }

        /**
         * The event handler list has the same states as the other two lists, with ownership bit
         * 0x00010000.
         */
        private java.util.List<EventHandlerSnapshot> eventHandler_ = java.util.Collections
                .emptyList();

        private void ensureEventHandlerIsMutable() {
            // Copy-on-write step for the event list.
            if (!((bitField0_ & 0x00010000) != 0)) {
                eventHandler_ = new java.util.ArrayList<EventHandlerSnapshot>(
                        eventHandler_);
                bitField0_ |= 0x00010000;
            }
        }

        /**
         * Field builder for event handlers; while it exists, eventHandler_ is null.
         */
        private RepeatedFieldBuilderV3<EventHandlerSnapshot, EventHandlerSnapshot.Builder, EventHandlerSnapshotOrBuilder> eventHandlerBuilder_;

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public java.util.List<EventHandlerSnapshot> getEventHandlerList() {
            if (eventHandlerBuilder_ == null) {
                // An unmodifiable view over the live event list.
                return java.util.Collections
                        .unmodifiableList(eventHandler_);
            } else {
                return eventHandlerBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public int getEventHandlerCount() {
            if (eventHandlerBuilder_ == null) {
                return eventHandler_.size();
            } else {
                return eventHandlerBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public EventHandlerSnapshot getEventHandler(int index) {
            if (eventHandlerBuilder_ == null) {
                return eventHandler_.get(index);
            } else {
                return eventHandlerBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder setEventHandler(
                int index,
                EventHandlerSnapshot value
        ) {
            if (eventHandlerBuilder_ == null) {
                // The plain path rejects null first.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventHandlerIsMutable();
                eventHandler_.set(index, value);
                onChanged();
            } else {
                eventHandlerBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder setEventHandler(
                int index,
                EventHandlerSnapshot.Builder builderForValue
        ) {
            if (eventHandlerBuilder_ == null) {
                ensureEventHandlerIsMutable();
                // Builds builderForValue now and stores the result.
                eventHandler_.set(index, builderForValue.build());
                onChanged();
            } else {
                eventHandlerBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder addEventHandler(
                EventHandlerSnapshot value
        ) {
            if (eventHandlerBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventHandlerIsMutable();
                eventHandler_.add(value);
                onChanged();
            } else {
                eventHandlerBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder addEventHandler(
                int index,
                EventHandlerSnapshot value
        ) {
            if (eventHandlerBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureEventHandlerIsMutable();
                eventHandler_.add(index, value);
                onChanged();
            } else {
                eventHandlerBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder addEventHandler(
                EventHandlerSnapshot.Builder builderForValue
        ) {
            if (eventHandlerBuilder_ == null) {
                ensureEventHandlerIsMutable();
                eventHandler_.add(builderForValue.build());
                onChanged();
            } else {
                eventHandlerBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder addEventHandler(
                int index,
                EventHandlerSnapshot.Builder builderForValue
        ) {
            if (eventHandlerBuilder_ == null) {
                ensureEventHandlerIsMutable();
                eventHandler_.add(index, builderForValue.build());
                onChanged();
            } else {
                eventHandlerBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder addAllEventHandler(
                Iterable<? extends EventHandlerSnapshot> values
        ) {
            if (eventHandlerBuilder_ == null) {
                ensureEventHandlerIsMutable();
                // Appends the elements of values in order.
                AbstractMessageLite.Builder.addAll(
                        values, eventHandler_);
                onChanged();
            } else {
                eventHandlerBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder clearEventHandler() {
            if (eventHandlerBuilder_ == null) {
                // Returns to the immutable empty list without ownership.
                eventHandler_ = java.util.Collections
                        .emptyList();
                bitField0_ = (bitField0_ & ~0x00010000);
                onChanged();
            } else {
                eventHandlerBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public Builder removeEventHandler(int index) {
            if (eventHandlerBuilder_ == null) {
                ensureEventHandlerIsMutable();
                eventHandler_.remove(index);
                onChanged();
            } else {
                eventHandlerBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public EventHandlerSnapshot.Builder getEventHandlerBuilder(
                int index
        ) {
            // Switches to the field builder and returns the element's builder.
            return getEventHandlerFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public EventHandlerSnapshotOrBuilder getEventHandlerOrBuilder(
                int index
        ) {
            if (eventHandlerBuilder_ == null) {
                return eventHandler_.get(index);
            } else {
                return eventHandlerBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public java.util.List<? extends EventHandlerSnapshotOrBuilder> getEventHandlerOrBuilderList() {
            if (eventHandlerBuilder_ != null) {
                return eventHandlerBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections
                        .unmodifiableList(eventHandler_);
            }
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public EventHandlerSnapshot.Builder addEventHandlerBuilder() {
            return getEventHandlerFieldBuilder().addBuilder(
                    EventHandlerSnapshot.getDefaultInstance());
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public EventHandlerSnapshot.Builder addEventHandlerBuilder(
                int index
        ) {
            return getEventHandlerFieldBuilder().addBuilder(
                    index, EventHandlerSnapshot.getDefaultInstance());
        }

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot event_handler = 17;</code>
         */
        public java.util.List<EventHandlerSnapshot.Builder> getEventHandlerBuilderList() {
            return getEventHandlerFieldBuilder().getBuilderList();
        }

        private RepeatedFieldBuilderV3<EventHandlerSnapshot, EventHandlerSnapshot.Builder, EventHandlerSnapshotOrBuilder> getEventHandlerFieldBuilder() {
            if (eventHandlerBuilder_ == null) {
                // Moves the event list into a new field builder and nulls eventHandler_, as for
                // the other two lists.
                eventHandlerBuilder_ = new RepeatedFieldBuilderV3<EventHandlerSnapshot, EventHandlerSnapshot.Builder, EventHandlerSnapshotOrBuilder>(
                        eventHandler_,
                        ((bitField0_ & 0x00010000) != 0),
                        getParentForChildren(),
                        isClean()
                );
                eventHandler_ = null;
            }
            return eventHandlerBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields
        ) {
            // Replaces the builder's unknown fields wholesale by delegating to the base class.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields
        ) {
            // Merges unknown fields into the existing ones; mergeFrom(EndpointSnapshot) uses this
            // for other's unknown data.
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.EndpointSnapshot)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.EndpointSnapshot)
    private static final EndpointSnapshot DEFAULT_INSTANCE;

    static {
        // Built once when the class loads; mergeFrom and toBuilder compare against it by identity.
        DEFAULT_INSTANCE = new EndpointSnapshot();
    }

    public static EndpointSnapshot getDefaultInstance() {
        // Returns the one shared blank message, with every field at its default.
        return DEFAULT_INSTANCE;
    }

    /**
     * Turns wire bytes into messages for every parseFrom and parseDelimitedFrom overload. Other
     * classes reach it through parser() and getParserForType.
     */
    private static final Parser<EndpointSnapshot>
            PARSER = new AbstractParser<EndpointSnapshot>() {
        @Override
        public EndpointSnapshot parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            // Parses into a fresh builder and returns buildPartial, so no initialization check
            // happens here.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On malformed input, the partial message built from the fields read so far is
                // attached to the exception for callers that want it.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // An uninitialized-message error is converted into the same protocol exception
                // type, which also carries the partial message.
                throw e.asInvalidProtocolBufferException()
                        .setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Any other I/O failure is wrapped, so callers of this method only see
                // InvalidProtocolBufferException, again with the partial message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    public static Parser<EndpointSnapshot> parser() {
        // Gives static access to the shared parser.
        return PARSER;
    }

    @Override
    public Parser<EndpointSnapshot> getParserForType() {
        return PARSER;
    }

    @Override
    public EndpointSnapshot getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
