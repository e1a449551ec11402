/*
 * Holds an immutable Protocol Buffers message with five string fields, one int32 and three int64
 * values, and turns it into binary wire format and back. Data comes in through the static
 * parseFrom family, which all go through PARSER to the private stream constructor, or through the
 * nested Builder, whose buildPartial copies its fields into a new instance. Each string field
 * holds either a String or a UTF-8 ByteString, and the getters convert it lazily to the form asked
 * for and cache the result in the field. Serialization skips any field at its default value,
 * writes the rest in field-number order, and then writes the unknown fields kept from parsing.
 * Size and hash are memoized because the field values are fixed once the instance is built.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class EventStoreTransformationSnapshot extends GeneratedMessageV3 implements EventStoreTransformationSnapshotOrBuilder {
    /**
     * The all-default message, with empty strings and zeros. getDefaultInstance returns it,
     * toBuilder checks for it by identity, and Builder.mergeFrom returns early when handed it.
     */
    private static final EventStoreTransformationSnapshot DEFAULT_INSTANCE = new EventStoreTransformationSnapshot();
    private static final long serialVersionUID = 0;
    /**
     * Wire field numbers. The constants are declared out of order, but writeTo and
     * getSerializedSize handle fields 1 to 9 in ascending order, and hashCode mixes each number in
     * just before its value.
     */
    public static final int CONTEXT_FIELD_NUMBER = 2;
    public static final int APPLIED_DATE_FIELD_NUMBER = 6;
    public static final int STATUS_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 4;
    public static final int TRANSFORMATION_ID_FIELD_NUMBER = 1;
    public static final int APPLIER_FIELD_NUMBER = 7;
    public static final int LAST_SEQUENCE_FIELD_NUMBER = 8;
    public static final int DESCRIPTION_FIELD_NUMBER = 5;
    public static final int LAST_EVENT_TOKEN_FIELD_NUMBER = 9;
    /**
     * Every parseFrom overload and Builder.mergeFrom(CodedInputStream) go through this parser.
     * parsePartialFrom builds through the stream constructor, so on failure the exception carries
     * the partly filled message.
     */
    @SuppressWarnings("serial")
    private static final Parser<EventStoreTransformationSnapshot> PARSER =
            new AbstractParser<EventStoreTransformationSnapshot>() {
                @Override
                public EventStoreTransformationSnapshot parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new EventStoreTransformationSnapshot(input, extensionRegistry);
                }
            };
    /**
     * Each string field holds either a String or a ByteString, and the getters replace it with the
     * form they return. The fields are volatile so that a cached conversion written by one thread
     * is seen as a complete object by another.
     */
    private volatile Object transformationId;
    private volatile Object context;
    private volatile Object status;
    private int version;
    private volatile Object description;
    private long appliedDate;
    private volatile Object applier;
    private long lastSequence;
    private long lastEventToken;
    /**
     * Memo for isInitialized: -1 means not yet checked, 1 means checked and true, 0 means checked
     * and false.
     */
    private byte memoizedIsInitialized = -1;

    // Use EventStoreTransformationSnapshot.newBuilder() to construct.
    private EventStoreTransformationSnapshot(GeneratedMessageV3.Builder<?> builder) {
        // Only buildPartial calls this constructor, and it assigns every field right after this
        // call.
        super(builder);
    }

    // Use EventStoreTransformationSnapshot.newBuilder() to construct.
    private EventStoreTransformationSnapshot() {
        // Gives every field its proto3 default. The stream constructor calls this first, so a
        // field missing from the input keeps "" or 0.
        transformationId = "";
        context = "";
        status = "";
        version = 0;
        description = "";
        appliedDate = 0L;
        applier = "";
        lastSequence = 0L;
        lastEventToken = 0L;
    }

    /**
     * Reads tags until readTag returns 0 at the end of input. A tag is the field number shifted
     * left three bits, ORed with the wire type. For example, 10 = (1<<3)|2 is field 1 as
     * length-delimited bytes, 32 = (4<<3)|0 is field 4 as a varint, and 72 = (9<<3)|0 is field 9.
     * If a tag appears twice, the later value overwrites the earlier one.
     */
    private EventStoreTransformationSnapshot(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected up front because it is passed on to parseUnknownFieldProto3
        // for tags this type does not recognise.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid
                    // UTF-8, so a parsed string field always holds a decoded String.
                    case 10:
                        transformationId = input.readStringRequireUtf8();
                        break;
                    case 18:
                        context = input.readStringRequireUtf8();
                        break;
                    case 26:
                        status = input.readStringRequireUtf8();
                        break;
                    case 32:
                        version = input.readInt32();
                        break;
                    case 42:
                        description = input.readStringRequireUtf8();
                        break;
                    case 48:
                        appliedDate = input.readInt64();
                        break;
                    case 58:
                        applier = input.readStringRequireUtf8();
                        break;
                    case 64:
                        lastSequence = input.readInt64();
                        break;
                    case 72:
                        lastEventToken = input.readInt64();
                        break;
                    // Any other tag is kept in unknownFields so that re-serializing does not lose
                    // it. parseUnknownFieldProto3 returns false only for an end-group tag, which
                    // also ends this message.
                    default:
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true; // was an endgroup tag
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so that callers such as
            // Builder.mergeFrom(CodedInputStream) can still use the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Stream failures that are not protocol errors are wrapped so that callers deal with a
            // single exception type carrying the unfinished message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so the unfinished message handed out in the
            // exception has its unknown fields set as well.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // The Builder's getDescriptor and getDescriptorForType return the same object, and
        // hashCode mixes its hash in first.
        return EventTransoformation.b;
    }

    public static EventStoreTransformationSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EventStoreTransformationSnapshot> parser() {
        return PARSER;
    }

    /**
     * Parses a whole buffer as one message and throws InvalidProtocolBufferException when the
     * bytes are malformed.
     */
    public static EventStoreTransformationSnapshot parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EventStoreTransformationSnapshot parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EventStoreTransformationSnapshot parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EventStoreTransformationSnapshot parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EventStoreTransformationSnapshot parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static EventStoreTransformationSnapshot parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Uses parseWithIOException so that a failing stream surfaces as an IOException rather than
     * only as a protocol exception.
     */
    public static EventStoreTransformationSnapshot parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static EventStoreTransformationSnapshot parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from the same stream.
     */
    public static EventStoreTransformationSnapshot parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static EventStoreTransformationSnapshot parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads from a CodedInputStream the caller already holds, continuing from its current
     * position.
     */
    public static EventStoreTransformationSnapshot parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static EventStoreTransformationSnapshot parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Returns a Builder with empty strings and zeros, because toBuilder on the default
        // instance skips merging.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(EventStoreTransformationSnapshot prototype) {
        // Starts empty and then copies only the prototype's non-default fields. Since an empty
        // prototype field equals the default, the result matches the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder toBuilder() {
        // The identity check avoids merging the default instance, which would copy nothing anyway.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent builder passed here is told of changes through onChanged when this message is
        // edited as part of an enclosing builder.
        Builder builder = new Builder(parent);
        return builder;
    }

    static boolean alwaysUseFieldBuilders() {
        // Exposes the base-class flag to Builder.maybeInitFieldBuilders.
        return alwaysUseFieldBuilders;
    }

    @Override
    public EventStoreTransformationSnapshot getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<EventStoreTransformationSnapshot> getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Holds the tags that the stream constructor did not recognise. writeTo, equals and
        // hashCode all take them into account.
        return this.unknownFields;
    }

    @Override
    public String getTransformationId() {
        // Example: after setTransformationIdBytes the field holds a ByteString. The first call
        // here decodes it once, stores the String back, and later calls take the String branch
        // straight away. The same pattern applies to context, status, description and applier.
        Object ref = transformationId;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            transformationId = s;
            return s;
        }
    }

    @Override
    public ByteString getTransformationIdBytes() {
        // Works the other way round: it encodes a String once and caches the bytes. Because
        // writeTo and getSerializedSize call this before writing, repeated serialization reuses
        // the encoded bytes.
        Object ref = transformationId;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            transformationId = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getContext() {
        Object ref = context;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            context = s;
            return s;
        }
    }

    @Override
    public ByteString getContextBytes() {
        Object ref = context;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            context = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public String getStatus() {
        Object ref = status;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            status = s;
            return s;
        }
    }

    @Override
    public ByteString getStatusBytes() {
        Object ref = status;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            status = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getDescription() {
        Object ref = description;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            description = s;
            return s;
        }
    }

    @Override
    public ByteString getDescriptionBytes() {
        Object ref = description;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            description = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public long getAppliedDate() {
        return appliedDate;
    }

    @Override
    public String getApplier() {
        Object ref = applier;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            applier = s;
            return s;
        }
    }

    @Override
    public ByteString getApplierBytes() {
        Object ref = applier;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            applier = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public long getLastSequence() {
        return lastSequence;
    }

    @Override
    public long getLastEventToken() {
        return lastEventToken;
    }

    @Override
    public final boolean isInitialized() {
        // With no required fields there is nothing to check. The first call stores 1, and after
        // that the method returns true from the memo.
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

    /**
     * Proto3 omits fields at their default value, so an empty string or a zero number never
     * reaches the output, and parsing gives the same default back. Example: a message with only
     * version 2 writes tag 32 and then the byte 2, two bytes in total before any unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Calling getTransformationIdBytes both tests for emptiness and leaves the field as a
        // ByteString, so writeString writes the cached bytes without encoding them again.
        if (!getTransformationIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, transformationId);
        }
        if (!getContextBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, context);
        }
        if (!getStatusBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, status);
        }
        if (version != 0) {
            output.writeInt32(4, version);
        }
        if (!getDescriptionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, description);
        }
        if (appliedDate != 0L) {
            output.writeInt64(6, appliedDate);
        }
        if (!getApplierBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 7, applier);
        }
        if (lastSequence != 0L) {
            output.writeInt64(8, lastSequence);
        }
        if (lastEventToken != 0L) {
            output.writeInt64(9, lastEventToken);
        }
        // Unknown fields go last, so fields that this type does not recognise survive a parse and
        // re-serialize round trip.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet. The size is cached because the
        // field values cannot change after construction.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        // Each test here must match writeTo exactly, or length prefixes written by enclosing
        // messages would disagree with the bytes actually written. Example: version 2 alone gives
        // computeInt32Size(4, 2) = 1 tag byte + 1 varint byte = 2.
        size = 0;
        if (!getTransformationIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, transformationId);
        }
        if (!getContextBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, context);
        }
        if (!getStatusBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, status);
        }
        if (version != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, version);
        }
        if (!getDescriptionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, description);
        }
        if (appliedDate != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(6, appliedDate);
        }
        if (!getApplierBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(7, applier);
        }
        if (lastSequence != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(8, lastSequence);
        }
        if (lastEventToken != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(9, lastEventToken);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Compares the decoded String forms, so a field held as a String and one held as a
        // ByteString with the same text are equal. Objects of any other type are passed to
        // super.equals.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventStoreTransformationSnapshot)) {
            return super.equals(obj);
        }
        EventStoreTransformationSnapshot other = (EventStoreTransformationSnapshot) obj;

        return getTransformationId()
                .equals(other.getTransformationId()) && getContext()
                .equals(other.getContext()) && getStatus()
                .equals(other.getStatus()) && getVersion()
                == other.getVersion() && getDescription()
                .equals(other.getDescription()) && getAppliedDate()
                == other.getAppliedDate() && getApplier()
                .equals(other.getApplier()) && getLastSequence()
                == other.getLastSequence() && getLastEventToken()
                == other.getLastEventToken() && getUnknownFields()
                .equals(other.getUnknownFields());
    }

    @Override
    public int hashCode() {
        // Zero means the hash has not been computed yet. If a real hash happens to be 0, it is
        // simply recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number multiplied by 37 followed by its value
        // multiplied by 53, with longs folded by Internal.hashLong. It uses the same getters as
        // equals, so equal messages hash the same.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TRANSFORMATION_ID_FIELD_NUMBER;
        hash = (53 * hash) + getTransformationId().hashCode();
        hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
        hash = (53 * hash) + getContext().hashCode();
        hash = (37 * hash) + STATUS_FIELD_NUMBER;
        hash = (53 * hash) + getStatus().hashCode();
        hash = (37 * hash) + VERSION_FIELD_NUMBER;
        hash = (53 * hash) + getVersion();
        hash = (37 * hash) + DESCRIPTION_FIELD_NUMBER;
        hash = (53 * hash) + getDescription().hashCode();
        hash = (37 * hash) + APPLIED_DATE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getAppliedDate());
        hash = (37 * hash) + APPLIER_FIELD_NUMBER;
        hash = (53 * hash) + getApplier().hashCode();
        hash = (37 * hash) + LAST_SEQUENCE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getLastSequence());
        hash = (37 * hash) + LAST_EVENT_TOKEN_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getLastEventToken());
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Supplies the reflection accessors that the base classes use for generic field access on
        // both the message and its Builder.
        return EventTransoformation.e
                .ensureFieldAccessorsInitialized(
                        EventStoreTransformationSnapshot.class, Builder.class);
    }

    /**
     * A mutable holder whose fields start at the same defaults as the message. build or
     * buildPartial copy the current values into a new message. Each change calls onChanged so that
     * a parent builder, if there is one, learns of it.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            EventStoreTransformationSnapshotOrBuilder {

        private Object transformationId = "";
        private Object context = "";
        private Object status = "";
        private int version;
        private Object description = "";
        private long appliedDate;
        private Object applier = "";
        private long lastSequence;
        private long lastEventToken;

        private Builder() {

            maybeInitFieldBuilders();
        }

        private Builder(
                BuilderParent parent) {
            // Registers the parent that onChanged will notify, for a builder nested inside an
            // enclosing builder.
            super(parent);

            maybeInitFieldBuilders();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return EventTransoformation.b;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return EventTransoformation.e
                    .ensureFieldAccessorsInitialized(
                            EventStoreTransformationSnapshot.class,
                            Builder.class);
        }

        private void maybeInitFieldBuilders() {
            // No nested message fields, so there are no field builders to create.
            if (EventStoreTransformationSnapshot.alwaysUseFieldBuilders()) {
            }
        }

        @Override
        public Builder clear() {
            // super.clear resets the unknown fields. The field resets that follow must match the
            // defaults in the message's no-arg constructor.
            super.clear();
            transformationId = "";
            context = "";
            status = "";
            version = 0;
            description = "";
            appliedDate = 0L;
            applier = "";
            lastSequence = 0L;
            lastEventToken = 0L;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return EventTransoformation.b;
        }

        @Override
        public EventStoreTransformationSnapshot getDefaultInstanceForType() {
            return EventStoreTransformationSnapshot.getDefaultInstance();
        }

        @Override
        public EventStoreTransformationSnapshot build() {
            EventStoreTransformationSnapshot result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public EventStoreTransformationSnapshot buildPartial() {
            // Copies each field object as it stands, so a value held as a ByteString stays a
            // ByteString in the message until one of its getters converts it.
            EventStoreTransformationSnapshot result = new EventStoreTransformationSnapshot(
                    this);
            result.transformationId = transformationId;
            result.context = context;
            result.status = status;
            result.version = version;
            result.description = description;
            result.appliedDate = appliedDate;
            result.applier = applier;
            result.lastSequence = lastSequence;
            result.lastEventToken = lastEventToken;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // Returns a separate Builder, so changes to the copy do not touch this one.
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A message of this exact type takes the typed path below. Any other Message is merged
            // reflectively by the base class, field by field through descriptors.
            if (other instanceof EventStoreTransformationSnapshot) {
                return mergeFrom((EventStoreTransformationSnapshot) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Copies only the fields of other that are not at their default, so a merge can never
         * reset a field. Example: with version 3 here, merging an other whose version is 0 leaves
         * 3, while merging version 5 sets it to 5. Use the clear methods to reset a field.
         */
        public Builder mergeFrom(EventStoreTransformationSnapshot other) {
            if (other
                    == EventStoreTransformationSnapshot.getDefaultInstance()) {
                return this;
            }
            if (!other.getTransformationId().isEmpty()) {
                // other.getTransformationId() above has already cached a String in other's field,
                // so the String is what gets copied here.
                transformationId = other.transformationId;
                onChanged();
            }
            if (!other.getContext().isEmpty()) {
                context = other.context;
                onChanged();
            }
            if (!other.getStatus().isEmpty()) {
                status = other.status;
                onChanged();
            }
            if (other.getVersion() != 0) {
                setVersion(other.getVersion());
            }
            if (!other.getDescription().isEmpty()) {
                description = other.description;
                onChanged();
            }
            if (other.getAppliedDate() != 0L) {
                setAppliedDate(other.getAppliedDate());
            }
            if (!other.getApplier().isEmpty()) {
                applier = other.applier;
                onChanged();
            }
            if (other.getLastSequence() != 0L) {
                setLastSequence(other.getLastSequence());
            }
            if (other.getLastEventToken() != 0L) {
                setLastEventToken(other.getLastEventToken());
            }
            // Combines the incoming unknown fields with those already held here, rather than
            // replacing them.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // With no required fields, every Builder state can be built.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // On a parse error the unfinished message is taken from the exception, merged in the
            // finally block, and only then is the exception thrown. This leaves the builder
            // holding every field read before the failure.
            EventStoreTransformationSnapshot parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (EventStoreTransformationSnapshot) e.getUnfinishedMessage();
                // If the failure came from an IOException in the stream, unwrapIOException throws
                // that original exception, otherwise the protocol exception itself.
                throw e.unwrapIOException();
            } finally {
                // Merge whatever was read, even when parsing failed part way.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public String getTransformationId() {
            // Same lazy conversion as the message's getter. The branches are in the other order,
            // but the result and the caching are the same.
            Object ref = transformationId;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                transformationId = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getTransformationIdBytes() {
            Object ref = transformationId;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                transformationId = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setTransformationId(String value) {
            // A null value throws NullPointerException. An empty string is accepted but equals the
            // default, so it is not serialized.
            if (value == null) {
                throw new NullPointerException();
            }
            transformationId = value;
            onChanged();
            return this;
        }

        public Builder clearTransformationId() {
            // Resets to the default instance's value, which is the empty string.
            transformationId = getDefaultInstance().getTransformationId();
            onChanged();
            return this;
        }

        public Builder setTransformationIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // checkByteStringIsUtf8 throws IllegalArgumentException for invalid UTF-8, so stored
            // bytes can always be decoded by the getters.
            checkByteStringIsUtf8(value);
            transformationId = value;
            onChanged();
            return this;
        }

        @Override
        public String getContext() {
            Object ref = context;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                context = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getContextBytes() {
            Object ref = context;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                context = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Same null rule as setTransformationId. A non-empty value here is written as field 2 and
         * copied by mergeFrom.
         */
        public Builder setContext(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            context = value;
            onChanged();
            return this;
        }

        public Builder clearContext() {
            context = getDefaultInstance().getContext();
            onChanged();
            return this;
        }

        /**
         * Stores the bytes without decoding them. They are checked for UTF-8 first, so getContext
         * can decode them later.
         */
        public Builder setContextBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            context = value;
            onChanged();
            return this;
        }

        @Override
        public String getStatus() {
            Object ref = status;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                status = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getStatusBytes() {
            Object ref = status;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                status = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Stores the String as given. It is only encoded when getStatusBytes or serialization asks
         * for bytes.
         */
        public Builder setStatus(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            status = value;
            onChanged();
            return this;
        }

        public Builder clearStatus() {
            status = getDefaultInstance().getStatus();
            onChanged();
            return this;
        }

        public Builder setStatusBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            status = value;
            onChanged();
            return this;
        }

        @Override
        public int getVersion() {
            return version;
        }

        public Builder setVersion(int value) {

            // No range check: any int is accepted. A negative int32 is sign-extended on the wire,
            // so -1 takes a 10-byte varint plus a 1-byte tag, while 0 is omitted entirely.
            version = value;
            onChanged();
            return this;
        }

        public Builder clearVersion() {

            // Resets to 0, which writeTo and getSerializedSize then skip.
            version = 0;
            onChanged();
            return this;
        }

        @Override
        public String getDescription() {
            Object ref = description;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                description = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getDescriptionBytes() {
            Object ref = description;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                description = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Same null rule as the other string setters. A non-empty value is written as field 5 with
         * tag 42.
         */
        public Builder setDescription(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            description = value;
            onChanged();
            return this;
        }

        public Builder clearDescription() {
            description = getDefaultInstance().getDescription();
            onChanged();
            return this;
        }

        public Builder setDescriptionBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            description = value;
            onChanged();
            return this;
        }

        @Override
        public long getAppliedDate() {
            return appliedDate;
        }

        public Builder setAppliedDate(long value) {

            // Any long is accepted. 0 cannot be told apart from an unset value and is left out of
            // the output.
            appliedDate = value;
            onChanged();
            return this;
        }

        public Builder clearAppliedDate() {

            appliedDate = 0L;
            onChanged();
            return this;
        }

        @Override
        public String getApplier() {
            Object ref = applier;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                applier = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getApplierBytes() {
            Object ref = applier;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                applier = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * A null value throws NullPointerException. Setting the empty string has the same effect
         * as clearApplier.
         */
        public Builder setApplier(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            applier = value;
            onChanged();
            return this;
        }

        public Builder clearApplier() {
            applier = getDefaultInstance().getApplier();
            onChanged();
            return this;
        }

        public Builder setApplierBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            applier = value;
            onChanged();
            return this;
        }

        @Override
        public long getLastSequence() {
            return lastSequence;
        }

        public Builder setLastSequence(long value) {

            // Any long is accepted. Example: 300 is written as tag 64 followed by the varint bytes
            // 0xAC 0x02, because 300 = 2*128 + 44 and 44 with the continuation bit set is 0xAC.
            // That is three bytes in all.
            lastSequence = value;
            onChanged();
            return this;
        }

        public Builder clearLastSequence() {

            lastSequence = 0L;
            onChanged();
            return this;
        }

        @Override
        public long getLastEventToken() {
            return lastEventToken;
        }

        public Builder setLastEventToken(long value) {

            // Any long is accepted. It is written as field 9 with tag 72 only when non-zero, and
            // mergeFrom copies it only when non-zero.
            lastEventToken = value;
            onChanged();
            return this;
        }

        public Builder clearLastEventToken() {

            lastEventToken = 0L;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the whole unknown-field set through the proto3 variant of the base-class
            // setter.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Merges into the existing unknown fields instead of replacing them. The typed
            // mergeFrom uses this to carry over other's unrecognised tags.
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
