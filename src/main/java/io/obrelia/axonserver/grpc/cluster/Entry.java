/*
 * Holds one entry of a replicated log as an immutable protobuf message: an unsigned 64-bit term
 * and index plus at most one payload taken from four message types that share a single slot. Bytes
 * are read by the private stream constructor, reached through PARSER and the static parseFrom
 * overloads, and written back by writeTo, while getSerializedSize and hashCode cache their results
 * in inherited fields. The nested Builder holds the same fields, adds setters, mergers and lazily
 * created nested field builders, and turns its state into a message through buildPartial. In both
 * classes the pair dataCase_ and data_ carries the payload, so only the accessor whose field
 * number matches dataCase_ returns stored data; the others return default instances.
 */
package io.obrelia.axonserver.grpc.cluster;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.cluster.Entry}
 */
public final class Entry
        extends GeneratedMessageV3
        implements EntryOrBuilder {

    private static final long serialVersionUID = 0L;
    /**
     * Used by Builder.buildPartial: the superclass takes the builder's base state, and
     * buildPartial then copies term_, index_, data_ and dataCase_ into the new object itself.
     */
    private Entry(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets both numeric fields to their proto3 default of zero while dataCase_ keeps its
     * initializer of 0, meaning no payload; this is how DEFAULT_INSTANCE is made and it is also
     * the first step of the parsing constructor.
     */
    private Entry() {
        term_ = 0L;
        index_ = 0L;
    }

    /**
     * Returns the set captured when this message was parsed or built; writeTo, getSerializedSize,
     * equals and hashCode all include it, so unrecognised fields survive a parse-and-write round
     * trip.
     */
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Fills this instance in place by reading tags from the stream until the input ends or
     * parseUnknownFieldProto3 asks to stop; PARSER.parsePartialFrom calls it, and a null extension
     * registry is rejected before any byte is read.
     */
    private Entry(final CodedInputStream input,
                  final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }

        int mutable_bitField0_ = 0;
        // Unrecognised fields are gathered in a local builder so the finished set is assigned to
        // this.unknownFields exactly once, in the finally block.
        final UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            // Each pass reads one tag, which by the protobuf wire format packs the field number
            // and wire type as (number << 3) | type.
            while (!done) {
                final int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 when the input is exhausted, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 with varint wire type 0 (1 << 3 | 0); a repeated occurrence
                    // overwrites the earlier one, so the last term in the bytes wins.
                    case 8: {
                        this.term_ = input.readUInt64();
                        break;
                    }
                    // Tag 16 is field 2 as a varint; for example the bytes 0x10 0x05 set index_ to
                    // 5.
                    case 16: {
                        this.index_ = input.readUInt64();
                        break;
                    }
                    // Tag 26 is field 3 with length-delimited wire type 2 (3 << 3 | 2). If the
                    // slot already holds a SerializedObject from an earlier occurrence, the new
                    // one is merged into it field by field; if it holds another case, that payload
                    // is simply replaced.
                    case 26: {
                        SerializedObject.Builder subBuilder = null;
                        if (dataCase_ == 3) {
                            subBuilder = ((SerializedObject) data_).toBuilder();
                        }
                        // readMessage reads a length prefix and parses exactly that many bytes
                        // with the nested type's parser, passing the same extension registry down.
                        data_ = input.readMessage(SerializedObject.parser(),
                                                  extensionRegistry);
                        // Merging happens only when subBuilder came from an earlier value of the
                        // same case; buildPartial skips the initialization check, matching the
                        // partial parse of the outer message.
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((SerializedObject) data_);
                            data_ = subBuilder.buildPartial();
                        }
                        // The case is recorded only after the payload is stored, so if readMessage
                        // throws, the unfinished message keeps its previous case and payload
                        // together.
                        dataCase_ = 3;
                        break;
                    }
                    // Tag 34 is field 4 (4 << 3 | 2). Example: bytes holding field 3 and then
                    // field 4 end with data_ as a Config and dataCase_ 4, because a different case
                    // replaces rather than merges.
                    case 34: {
                        Config.Builder subBuilder = null;
                        if (dataCase_ == 4) {
                            subBuilder = ((Config) data_).toBuilder();
                        }
                        data_ = input.readMessage(Config.parser(),
                                                  extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((Config) data_);
                            data_ = subBuilder.buildPartial();
                        }
                        dataCase_ = 4;
                        break;
                    }
                    // Tag 42 is field 5 (5 << 3 | 2), handled by the same rule: merge into an
                    // earlier LeaderElected, otherwise replace the slot.
                    case 42: {
                        LeaderElected.Builder subBuilder = null;
                        if (dataCase_ == 5) {
                            subBuilder = ((LeaderElected) data_).toBuilder();
                        }
                        data_ = input.readMessage(LeaderElected.parser(),
                                                  extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((LeaderElected) data_);
                            data_ = subBuilder.buildPartial();
                        }
                        dataCase_ = 5;
                        break;
                    }
                    // Tag 50 is field 6 (6 << 3 | 2); the same merge-or-replace rule applies to
                    // DummyEntry.
                    case 50: {
                        DummyEntry.Builder subBuilder = null;
                        if (dataCase_ == 6) {
                            subBuilder = ((DummyEntry) data_).toBuilder();
                        }
                        data_ = input.readMessage(DummyEntry.parser(),
                                                  extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((DummyEntry) data_);
                            data_ = subBuilder.buildPartial();
                        }
                        dataCase_ = 6;
                        break;
                    }
                    // Any other tag lands here, including a known field number arriving with an
                    // unexpected wire type, for example field 1 as tag 10; parseUnknownFieldProto3
                    // records it in the unknown set, and a false return stops the loop.
                    default: {
                        if (!parseUnknownFieldProto3(input, unknownFields,
                                                     extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (final InvalidProtocolBufferException e) {
            // Attaching this partly filled instance lets callers such as Builder.mergeFrom recover
            // whatever fields were read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (final java.io.IOException e) {
            // Other I/O failures are wrapped so the constructor only throws
            // InvalidProtocolBufferException, still carrying the partial message.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message carries the unknown
            // fields read up to the error.
            this.unknownFields = unknownFields.build();
            // Completes the base class's post-parse step; Entry extends GeneratedMessageV3
            // directly and so has no extensions of its own to freeze.
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor lives in the Raft class; hashCode mixes it in and the reflective accessor
        // table is built against it.
        return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_Entry_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the shared accessor table to Entry and Entry.Builder on first use; the base class
        // relies on it for descriptor-based access such as Builder.setField.
        return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_Entry_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Entry.class, Entry.Builder.class);
    }

    /**
     * Names the payload field that is set; each constant's number equals the field number stored
     * in dataCase_, and 0 means no payload.
     */
    public enum DataCase
            implements com.google.protobuf.Internal.EnumLite {
        SERIALIZEDOBJECT(3),
        NEWCONFIGURATION(4),
        LEADERELECTED(5),
        DUMMYENTRY(6),
        DATA_NOT_SET(0);
        private final int value;

        private DataCase(int value) {
            this.value = value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static DataCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a stored case number back to its constant; 0 gives DATA_NOT_SET and any number
         * outside 0 and 3 to 6 gives null.
         */
        public static DataCase forNumber(int value) {
            switch (value) {
                case 3:
                    return SERIALIZEDOBJECT;
                case 4:
                    return NEWCONFIGURATION;
                case 5:
                    return LEADERELECTED;
                case 6:
                    return DUMMYENTRY;
                case 0:
                    return DATA_NOT_SET;
                default:
                    return null;
            }
        }

        public int getNumber() {
            // Returns the field number the constant was declared with, e.g. LEADERELECTED gives 5.
            return this.value;
        }
    }

    /**
     * Payload slot shared by the four message fields: dataCase_ holds the field number of the one
     * that is set, or 0, and data_ holds its message, so storing one field drops the others.
     */
    private int dataCase_ = 0;
    private java.lang.Object data_;

    public DataCase
    getDataCase() {
        // Converts dataCase_ through DataCase.forNumber; equals compares these constants and
        // Builder.mergeFrom switches on them.
        return DataCase.forNumber(
                dataCase_);
    }

    /**
     * Field numbers as they appear on the wire; hashCode mixes each one in just before that
     * field's value.
     */
    public static final int TERM_FIELD_NUMBER = 1;
    /**
     * Unsigned on the wire but held in a signed long, so values above Long.MAX_VALUE read back as
     * negative; zero is the default and writeTo leaves it out.
     */
    private long term_;

    /**
     * <pre>
     * ID of the election term.
     * </pre>
     * <p/>
     * <p>
     * <code>uint64 term = 1;</code>
     *
     * @return The term.
     */
    @Override
    public long getTerm() {
        return term_;
    }

    /**
     * Same encoding as term_: a uint64 in a long, omitted from output when zero.
     */
    public static final int INDEX_FIELD_NUMBER = 2;
    private long index_;

    /**
     * <pre>
     * Identifier of the entry in the sequence, indicating its position
     * within the list of entries.
     * </pre>
     * <p/>
     * <p>
     * <code>uint64 index = 2;</code>
     *
     * @return The index.
     */
    @Override
    public long getIndex() {
        return index_;
    }

    /**
     * Field 3 lives in the shared slot; the methods below read it only when dataCase_ is 3.
     */
    public static final int SERIALIZEDOBJECT_FIELD_NUMBER = 3;

    /**
     * <pre>
     * object to be serialized (commands) and applied to business logic
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
     *
     * @return Whether the serializedObject field is set.
     */
    @Override
    public boolean hasSerializedObject() {
        // True only while field 3 is the active case; this is the only way to tell an unset
        // payload from one set to an empty message.
        return dataCase_ == 3;
    }

    /**
     * <pre>
     * object to be serialized (commands) and applied to business logic
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
     *
     * @return The serializedObject.
     */
    @Override
    public SerializedObject getSerializedObject() {
        // When another case or none is active, the type's default instance is returned instead of
        // data_, so the getter never exposes another case's payload under this type.
        if (dataCase_ == 3) {
            return (SerializedObject) data_;
        }
        return SerializedObject.getDefaultInstance();
    }

    /**
     * <pre>
     * object to be serialized (commands) and applied to business logic
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
     */
    @Override
    public SerializedObjectOrBuilder getSerializedObjectOrBuilder() {
        // A built message has no nested builder, so the OrBuilder view is just the stored message
        // or the default instance.
        if (dataCase_ == 3) {
            return (SerializedObject) data_;
        }
        return SerializedObject.getDefaultInstance();
    }

    /**
     * Field 4 in the shared slot; it is returned only when dataCase_ is 4.
     */
    public static final int NEWCONFIGURATION_FIELD_NUMBER = 4;

    /**
     * <pre>
     * server configuration changes
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
     *
     * @return Whether the newConfiguration field is set.
     */
    @Override
    public boolean hasNewConfiguration() {
        // Reports only the slot's case, so a Config that was set but left empty still counts as
        // present.
        return dataCase_ == 4;
    }

    /**
     * <pre>
     * server configuration changes
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
     *
     * @return The newConfiguration.
     */
    @Override
    public Config getNewConfiguration() {
        // Returns the stored Config only under case 4; with case 3, 5, 6 or none the default
        // Config comes back.
        if (dataCase_ == 4) {
            return (Config) data_;
        }
        return Config.getDefaultInstance();
    }

    /**
     * <pre>
     * server configuration changes
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
     */
    @Override
    public ConfigOrBuilder getNewConfigurationOrBuilder() {
        // Same lookup as getNewConfiguration, typed as the read-only interface.
        if (dataCase_ == 4) {
            return (Config) data_;
        }
        return Config.getDefaultInstance();
    }

    /**
     * Field 5 in the shared slot; it is returned only when dataCase_ is 5.
     */
    public static final int LEADERELECTED_FIELD_NUMBER = 5;

    /**
     * <pre>
     * information about the new leader is appended to the log
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
     *
     * @return Whether the leaderElected field is set.
     */
    @Override
    public boolean hasLeaderElected() {
        // True only while field 5 is the active case.
        return dataCase_ == 5;
    }

    /**
     * <pre>
     * information about the new leader is appended to the log
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
     *
     * @return The leaderElected.
     */
    @Override
    public LeaderElected getLeaderElected() {
        // Returns the stored LeaderElected under case 5, otherwise the default instance.
        if (dataCase_ == 5) {
            return (LeaderElected) data_;
        }
        return LeaderElected.getDefaultInstance();
    }

    /**
     * <pre>
     * information about the new leader is appended to the log
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
     */
    @Override
    public LeaderElectedOrBuilder getLeaderElectedOrBuilder() {
        // Same lookup as getLeaderElected, typed as the read-only interface.
        if (dataCase_ == 5) {
            return (LeaderElected) data_;
        }
        return LeaderElected.getDefaultInstance();
    }

    /**
     * Field 6 in the shared slot; it is returned only when dataCase_ is 6.
     */
    public static final int DUMMYENTRY_FIELD_NUMBER = 6;

    /**
     * <pre>
     * empty entry to commit last log entries from previous term
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
     *
     * @return Whether the dummyEntry field is set.
     */
    @Override
    public boolean hasDummyEntry() {
        // True only while field 6 is the active case, even when the DummyEntry itself has no
        // content.
        return dataCase_ == 6;
    }

    /**
     * <pre>
     * empty entry to commit last log entries from previous term
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
     *
     * @return The dummyEntry.
     */
    @Override
    public DummyEntry getDummyEntry() {
        // Returns the stored DummyEntry under case 6, otherwise the default instance.
        if (dataCase_ == 6) {
            return (DummyEntry) data_;
        }
        return DummyEntry.getDefaultInstance();
    }

    /**
     * <pre>
     * empty entry to commit last log entries from previous term
     * </pre>
     * <p/>
     * <p>
     * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
     */
    @Override
    public DummyEntryOrBuilder getDummyEntryOrBuilder() {
        // Same lookup as getDummyEntry, typed as the read-only interface.
        if (dataCase_ == 6) {
            return (DummyEntry) data_;
        }
        return DummyEntry.getDefaultInstance();
    }

    /**
     * Cached result of isInitialized: -1 means not yet computed, 1 true and 0 false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // Entry has no required fields to check, so the first call stores 1 and returns true and
        // later calls return the cached byte.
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
    public void writeTo(final CodedOutputStream output)
            throws java.io.IOException {
        // Fields are written in ascending field number, and a zero term or index is skipped as the
        // proto3 default. Example: term 0, index 7 and no payload produce only the two bytes 0x10
        // 0x07.
        if (term_ != 0L) {
            output.writeUInt64(1, term_);
        }
        if (index_ != 0L) {
            output.writeUInt64(2, index_);
        }
        // dataCase_ holds a single value, so at most one of these four branches writes a payload.
        if (dataCase_ == 3) {
            output.writeMessage(3, (SerializedObject) data_);
        }
        if (dataCase_ == 4) {
            output.writeMessage(4, (Config) data_);
        }
        if (dataCase_ == 5) {
            output.writeMessage(5, (LeaderElected) data_);
        }
        if (dataCase_ == 6) {
            output.writeMessage(6, (DummyEntry) data_);
        }
        // Unknown fields are appended unchanged after the known ones, preserving anything this
        // type did not recognise.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The result is cached in the inherited memoizedSize, where -1 means not yet computed; the
        // cached value stays valid because the fields do not change after the message is built.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each uint64 costs one tag byte plus 1 to 10 varint bytes; for example term 300 adds 1 +
        // 2 = 3 bytes, and a negative long takes the full 10.
        if (term_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(1, term_);
        }
        if (index_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(2, index_);
        }
        // computeMessageSize counts the tag, the length prefix and the nested message's own
        // serialized size.
        if (dataCase_ == 3) {
            size += CodedOutputStream
                    .computeMessageSize(3, (SerializedObject) data_);
        }
        if (dataCase_ == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, (Config) data_);
        }
        if (dataCase_ == 5) {
            size += CodedOutputStream
                    .computeMessageSize(5, (LeaderElected) data_);
        }
        if (dataCase_ == 6) {
            size += CodedOutputStream
                    .computeMessageSize(6, (DummyEntry) data_);
        }
        // Unknown fields are counted too, so the total matches exactly what writeTo emits.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Arguments that are not Entry instances go to the base class's descriptor-based
        // comparison.
        if (!(obj instanceof Entry)) {
            return super.equals(obj);
        }
        Entry other = (Entry) obj;

        boolean result = true;
        // Scalars and the active case are compared first; any mismatch returns before a payload is
        // examined.
        result = result && (getTerm() == other.getTerm());
        result = result && (getIndex() == other.getIndex());
        result = result && getDataCase().equals(other.getDataCase());
        if (!result) {
            return false;
        }
        // Both sides are known to share the same case here, so only that one payload is compared.
        switch (dataCase_) {
            case 3:
                result = result && getSerializedObject()
                                                .equals(other.getSerializedObject());
                break;
            case 4:
                result = result && getNewConfiguration()
                                                .equals(other.getNewConfiguration());
                break;
            case 5:
                result = result && getLeaderElected()
                                                .equals(other.getLeaderElected());
                break;
            case 6:
                result = result && getDummyEntry()
                                                .equals(other.getDummyEntry());
                break;
            // No payload on either side, so only unknown fields remain to compare.
            case 0:
            default:
        }
        // Unknown fields take part, so two entries with the same known fields but different
        // unrecognised bytes are unequal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited memoizedHashCode with 0 marking an empty cache, so a
        // hash that happens to be 0 is recomputed on each call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // Starts from a fixed seed and mixes in the descriptor, then each field's number followed
        // by its value, multiplying the running value by a constant at each step so the order of
        // fields affects the result.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TERM_FIELD_NUMBER;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
                getTerm());
        hash = (37 * hash) + INDEX_FIELD_NUMBER;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
                getIndex());
        // Only the active payload contributes, consistent with equals comparing only that case.
        switch (dataCase_) {
            case 3:
                hash = (37 * hash) + SERIALIZEDOBJECT_FIELD_NUMBER;
                hash = (53 * hash) + getSerializedObject().hashCode();
                break;
            case 4:
                hash = (37 * hash) + NEWCONFIGURATION_FIELD_NUMBER;
                hash = (53 * hash) + getNewConfiguration().hashCode();
                break;
            case 5:
                hash = (37 * hash) + LEADERELECTED_FIELD_NUMBER;
                hash = (53 * hash) + getLeaderElected().hashCode();
                break;
            case 6:
                hash = (37 * hash) + DUMMYENTRY_FIELD_NUMBER;
                hash = (53 * hash) + getDummyEntry().hashCode();
                break;
            case 0:
            default:
        }
        // Unknown fields are mixed in last, matching their part in equals.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static Entry parseFrom(final java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each in-memory overload hands the data to PARSER, which runs the stream constructor and
        // throws InvalidProtocolBufferException for malformed bytes.
        return PARSER.parseFrom(data);
    }

    public static Entry parseFrom(
            final java.nio.ByteBuffer data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Same as the overload above, but nested messages can resolve extensions through the given
        // registry.
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Entry parseFrom(
            final com.google.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
        // ByteString input follows the same path through PARSER.
        return PARSER.parseFrom(data);
    }

    public static Entry parseFrom(
            final com.google.protobuf.ByteString data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Entry parseFrom(final byte[] data)
            throws InvalidProtocolBufferException {
        // Byte-array input follows the same path through PARSER.
        return PARSER.parseFrom(data);
    }

    public static Entry parseFrom(
            final byte[] data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Entry parseFrom(final java.io.InputStream input)
            throws java.io.IOException {
        // Stream variants go through parseWithIOException, which rethrows a genuine I/O failure of
        // the stream as IOException instead of leaving it wrapped.
        return GeneratedMessageV3
                .parseWithIOException(
                        PARSER, input);
    }

    public static Entry parseFrom(
            final java.io.InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // Same as the stream overload above, with an extension registry for nested messages.
        return GeneratedMessageV3
                .parseWithIOException(
                        PARSER, input, extensionRegistry);
    }

    public static Entry parseDelimitedFrom(final java.io.InputStream input)
            throws java.io.IOException {
        // The delimited form first reads a varint length and then parses exactly that many bytes,
        // so several entries can share one stream; it returns null if the stream is already at its
        // end.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(
                        PARSER, input);
    }

    public static Entry parseDelimitedFrom(
            final java.io.InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // Delimited parsing with an extension registry for nested messages.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(
                        PARSER, input, extensionRegistry);
    }

    public static Entry parseFrom(final CodedInputStream input)
            throws java.io.IOException {
        // Parses from an already opened CodedInputStream, reading until its end.
        return GeneratedMessageV3
                .parseWithIOException(
                        PARSER, input);
    }

    public static Entry parseFrom(
            final CodedInputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // Same as the overload above, with an extension registry.
        return GeneratedMessageV3
                .parseWithIOException(
                        PARSER, input, extensionRegistry);
    }

    @Override
    public Entry.Builder newBuilderForType() {
        return newBuilder();
    }

    public static Entry.Builder newBuilder() {
        // The default instance's toBuilder returns a fresh empty Builder, so this starts with zero
        // term, zero index and no payload.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Entry.Builder newBuilder(
            final Entry prototype) {
        // Copies prototype's non-default fields into a fresh builder through mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Entry.Builder
    toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped; any other instance
        // has its set fields merged into a new builder.
        return this == DEFAULT_INSTANCE
                ? new Entry.Builder()
                : new Entry.Builder().mergeFrom(this);
    }

    @Override
    protected Entry.Builder
    newBuilderForType(
            final BuilderParent parent) {
        // Creates a builder attached to a parent builder, so that changes made through it are
        // reported to that parent when Entry is nested in another message.
        final Entry.Builder builder =
                new Entry.Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.cluster.Entry}
     */
    public static final class Builder
            extends GeneratedMessageV3.Builder<Entry.Builder>
            implements EntryOrBuilder {

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Same descriptor as the message class, so builder and message share reflective
            // metadata.
            return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_Entry_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Same accessor table as the message, bound to both classes on first use.
            return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_Entry_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Entry.class, Entry.Builder.class);
        }

        private Builder() {
            // Plain constructor reached through newBuilder and toBuilder; no parent is notified of
            // changes.
            maybeForceBuilderInitialization();
        }

        private Builder(
                final BuilderParent parent) {
            // The parent passed here receives the change notifications sent by onChanged.
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Entry.Builder clear() {
            // Resets term, index and the payload slot to their defaults after the base class
            // clears its own state, and returns this builder for chaining.
            super.clear();
            term_ = 0L;

            index_ = 0L;

            dataCase_ = 0;
            data_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_Entry_descriptor;
        }

        @Override
        public Entry getDefaultInstanceForType() {
            // The message's shared default instance, used by the base class as the reference for
            // empty state.
            return Entry.getDefaultInstance();
        }

        @Override
        public Entry build() {
            // buildPartial followed by the initialization check; because Entry.isInitialized
            // returns true, this does not throw for Entry itself.
            final Entry result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Entry buildPartial() {
            // Creates the message and copies the scalars. For the active case the payload comes
            // from data_, or from the nested field builder's build() when one exists, since data_
            // is null once a field builder owns the value.
            final Entry result =
                    new Entry(this);
            result.term_ = term_;
            result.index_ = index_;
            if (dataCase_ == 3) {
                if (serializedObjectBuilder_ == null) {
                    result.data_ = data_;
                } else {
                    result.data_ = serializedObjectBuilder_.build();
                }
            }
            if (dataCase_ == 4) {
                if (newConfigurationBuilder_ == null) {
                    result.data_ = data_;
                } else {
                    result.data_ = newConfigurationBuilder_.build();
                }
            }
            if (dataCase_ == 5) {
                if (leaderElectedBuilder_ == null) {
                    result.data_ = data_;
                } else {
                    result.data_ = leaderElectedBuilder_.build();
                }
            }
            if (dataCase_ == 6) {
                if (dummyEntryBuilder_ == null) {
                    result.data_ = data_;
                } else {
                    result.data_ = dummyEntryBuilder_.build();
                }
            }
            // The case number is copied after the branches and for every case; with case 0 the
            // result's data_ stays unset.
            result.dataCase_ = dataCase_;
            // Notifies the base class that a message was produced from the current state.
            onBuilt();
            return result;
        }

        @Override
        public Entry.Builder clone() {
            // Returns a copy of this builder through the base class, typed as Entry.Builder.
            return super.clone();
        }

        @Override
        public Entry.Builder setField(
                final Descriptors.FieldDescriptor field,
                final Object value) {
            // Reflective setter; the base class routes it through the accessor table to the typed
            // methods below.
            return super.setField(field, value);
        }

        @Override
        public Entry.Builder clearField(
                final Descriptors.FieldDescriptor field) {
            // Reflective clear by field descriptor, routed like setField.
            return super.clearField(field);
        }

        @Override
        public Entry.Builder
        clearOneof(
                final Descriptors.OneofDescriptor oneof) {
            // Clears the whole payload slot when given the oneof descriptor, by way of the
            // accessor table.
            return super.clearOneof(oneof);
        }

        @Override
        public Entry.Builder setRepeatedField(
                final Descriptors.FieldDescriptor field,
                final int index, final Object value) {
            // Entry has no repeated fields, so these reflective list operations go straight to the
            // base class.
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Entry.Builder addRepeatedField(
                final Descriptors.FieldDescriptor field,
                final Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Entry.Builder mergeFrom(
                final Message other) {
            // An Entry argument takes the typed merge below; any other message type goes through
            // the base class's reflective, descriptor-based merge.
            if (other instanceof Entry) {
                return mergeFrom((Entry) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merges other into this builder: a zero term or index in other leaves this builder's
         * value in place, while non-zero values overwrite it. Example: this has term 2 and index
         * 9, other has term 0 and index 10, so the result has term 2 and index 10.
         */
        public Entry.Builder mergeFrom(
                final Entry other) {
            // The shared default instance has nothing to add, so it returns early without calling
            // onChanged.
            if (other == Entry.getDefaultInstance()) {
                return this;
            }
            if (other.getTerm() != 0L) {
                setTerm(other.getTerm());
            }
            if (other.getIndex() != 0L) {
                setIndex(other.getIndex());
            }
            // Only other's active case is merged; DATA_NOT_SET leaves this builder's payload
            // alone, while a set case either merges into the same case or replaces a payload of a
            // different case.
            switch (other.getDataCase()) {
                case SERIALIZEDOBJECT: {
                    mergeSerializedObject(other.getSerializedObject());
                    break;
                }
                case NEWCONFIGURATION: {
                    mergeNewConfiguration(other.getNewConfiguration());
                    break;
                }
                case LEADERELECTED: {
                    mergeLeaderElected(other.getLeaderElected());
                    break;
                }
                case DUMMYENTRY: {
                    mergeDummyEntry(other.getDummyEntry());
                    break;
                }
                case DATA_NOT_SET: {
                    break;
                }
            }
            // Unknown fields from other are combined with this builder's, then the parent is
            // notified once for the whole merge.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so a builder is always complete.
            return true;
        }

        @Override
        public Entry.Builder mergeFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Entry parsedMessage = null;
            try {
                // Parses into a temporary message and then merges it, so existing values in this
                // builder combine with the parsed ones by the rules of mergeFrom(Entry).
                parsedMessage =
                        PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (final com.google.protobuf.InvalidProtocolBufferException e) {
                // On a parse error the partly read message is recovered and still merged in the
                // finally block, and unwrapIOException rethrows an underlying IOException when the
                // failure came from the stream.
                parsedMessage = (Entry) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * The builder's own payload slot; while a nested field builder exists for the active case,
         * data_ is null and the value lives in that field builder.
         */
        private int dataCase_ = 0;
        private java.lang.Object data_;

        public DataCase
        getDataCase() {
            // Reads only dataCase_, so it reports the case even when the value sits in a nested
            // field builder.
            return DataCase.forNumber(
                    dataCase_);
        }

        public Entry.Builder clearData() {
            // Empties the slot whatever case is set; nested field builders are left as they are,
            // and the getters, which test dataCase_ first, then return default instances.
            dataCase_ = 0;
            data_ = null;
            onChanged();
            return this;
        }

        /**
         * Builder copy of the term; buildPartial transfers it to the message unchanged.
         */
        private long term_;

        /**
         * <pre>
         * ID of the election term.
         * </pre>
         * <p/>
         * <p>
         * <code>uint64 term = 1;</code>
         *
         * @return The term.
         */
        @Override
        public long getTerm() {
            // Returns the value last set, or zero when never set or after clearTerm.
            return term_;
        }

        /**
         * <pre>
         * ID of the election term.
         * </pre>
         * <p/>
         * <p>
         * <code>uint64 term = 1;</code>
         *
         * @param value The term to set.
         * @return This builder for chaining.
         */
        public Entry.Builder setTerm(long value) {

            // Any long is accepted, including negatives, which go on the wire as large unsigned
            // values; onChanged notifies a parent builder if there is one.
            term_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * ID of the election term.
         * </pre>
         * <p/>
         * <p>
         * <code>uint64 term = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Entry.Builder clearTerm() {

            // Zero is the proto3 default, so after clearing, the built message omits field 1 from
            // its encoding.
            term_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Builder copy of the index; buildPartial transfers it to the message unchanged.
         */
        private long index_;

        /**
         * <pre>
         * Identifier of the entry in the sequence, indicating its position
         * within the list of entries.
         * </pre>
         * <p/>
         * <p>
         * <code>uint64 index = 2;</code>
         *
         * @return The index.
         */
        @Override
        public long getIndex() {
            // Returns the value last set, or zero when never set or after clearIndex.
            return index_;
        }

        /**
         * <pre>
         * Identifier of the entry in the sequence, indicating its position
         * within the list of entries.
         * </pre>
         * <p/>
         * <p>
         * <code>uint64 index = 2;</code>
         *
         * @param value The index to set.
         * @return This builder for chaining.
         */
        public Entry.Builder setIndex(long value) {

            // Stored without range checks; as with setTerm, a negative value becomes a large
            // unsigned number on the wire.
            index_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Identifier of the entry in the sequence, indicating its position
         * within the list of entries.
         * </pre>
         * <p/>
         * <p>
         * <code>uint64 index = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Entry.Builder clearIndex() {

            // Resets to zero, which removes field 2 from the built message's encoding.
            index_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Created lazily by getSerializedObjectFieldBuilder; once present it owns the field 3
         * value and the accessors below read and write through it instead of data_.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> serializedObjectBuilder_;

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         *
         * @return Whether the serializedObject field is set.
         */
        @Override
        public boolean hasSerializedObject() {
            // Looks only at the case number, so it stays true while the value is being edited
            // through a nested builder.
            return dataCase_ == 3;
        }

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         *
         * @return The serializedObject.
         */
        @Override
        public SerializedObject getSerializedObject() {
            // Reads from whichever holder owns the value, data_ or the nested field builder, and
            // falls back to the default instance when field 3 is not the active case.
            if (serializedObjectBuilder_ == null) {
                if (dataCase_ == 3) {
                    return (SerializedObject) data_;
                }
                return SerializedObject.getDefaultInstance();
            } else {
                if (dataCase_ == 3) {
                    return serializedObjectBuilder_.getMessage();
                }
                return SerializedObject.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         */
        public Entry.Builder setSerializedObject(
                SerializedObject value) {
            // Without a field builder, null is rejected here and data_ takes the value; with one,
            // setMessage receives it. Either way dataCase_ becomes 3, dropping any payload of
            // another case.
            if (serializedObjectBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value;
                onChanged();
            } else {
                serializedObjectBuilder_.setMessage(value);
            }
            dataCase_ = 3;
            return this;
        }

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         */
        public Entry.Builder setSerializedObject(
                SerializedObject.Builder builderForValue) {
            // builderForValue is built immediately, so later changes to that builder do not reach
            // this entry.
            if (serializedObjectBuilder_ == null) {
                data_ = builderForValue.build();
                onChanged();
            } else {
                serializedObjectBuilder_.setMessage(builderForValue.build());
            }
            dataCase_ = 3;
            return this;
        }

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         */
        public Entry.Builder mergeSerializedObject(
                SerializedObject value) {
            // If field 3 already holds a non-default value, value is merged into a copy of it;
            // otherwise value replaces whatever the slot held. Example: with a case 4 payload
            // present, mergeSerializedObject(x) leaves case 3 holding x.
            if (serializedObjectBuilder_ == null) {
                if (dataCase_ == 3 &&
                        data_ != SerializedObject.getDefaultInstance()) {
                    data_ = SerializedObject.newBuilder((SerializedObject) data_)
                                             .mergeFrom(value).buildPartial();
                } else {
                    data_ = value;
                }
                onChanged();
            } else {
                // With a field builder, a merge happens only if field 3 is already active;
                // otherwise the value replaces the field builder's content.
                if (dataCase_ == 3) {
                    serializedObjectBuilder_.mergeFrom(value);
                } else {
                    serializedObjectBuilder_.setMessage(value);
                }
            }
            dataCase_ = 3;
            return this;
        }

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         */
        public Entry.Builder clearSerializedObject() {
            // The slot is reset only if field 3 is the active case, so clearing it does not
            // discard another payload; an existing field builder is emptied either way.
            if (serializedObjectBuilder_ == null) {
                if (dataCase_ == 3) {
                    dataCase_ = 0;
                    data_ = null;
                    onChanged();
                }
            } else {
                if (dataCase_ == 3) {
                    dataCase_ = 0;
                    data_ = null;
                }
                serializedObjectBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         */
        public SerializedObject.Builder getSerializedObjectBuilder() {
            // Returns a mutable builder for field 3 and switches the slot to case 3 even if
            // nothing was set before; edits made through it appear in this entry without another
            // setter call.
            return getSerializedObjectFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         */
        @Override
        public SerializedObjectOrBuilder getSerializedObjectOrBuilder() {
            // Prefers the field builder's live view when one exists for the active case, so
            // callers see unsaved nested edits.
            if ((dataCase_ == 3) && (serializedObjectBuilder_ != null)) {
                return serializedObjectBuilder_.getMessageOrBuilder();
            } else {
                if (dataCase_ == 3) {
                    return (SerializedObject) data_;
                }
                return SerializedObject.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * object to be serialized (commands) and applied to business logic
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.SerializedObject serializedObject = 3;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>
        getSerializedObjectFieldBuilder() {
            // On the first call, seeds the field builder with the current field 3 value, or with
            // the default instance if another case was active, and then clears data_ so the field
            // builder is the only owner of the value.
            if (serializedObjectBuilder_ == null) {
                if (!(dataCase_ == 3)) {
                    data_ = SerializedObject.getDefaultInstance();
                }
                // isClean tells the new field builder whether this builder has unreported changes,
                // so it knows when to notify upward.
                serializedObjectBuilder_ = new SingleFieldBuilderV3<SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder>(
                        (SerializedObject) data_,
                        getParentForChildren(),
                        isClean());
                data_ = null;
            }
            // Sets the case on every call, which is why asking for the nested builder selects
            // field 3.
            dataCase_ = 3;
            onChanged();
            return serializedObjectBuilder_;
        }

        /**
         * Lazily created holder for field 4; once it exists, data_ is null for case 4 and the
         * accessors below go through it.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                Config, Config.Builder, ConfigOrBuilder> newConfigurationBuilder_;

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         *
         * @return Whether the newConfiguration field is set.
         */
        @Override
        public boolean hasNewConfiguration() {
            // Looks only at the case number, so it stays true while a Config is being edited
            // through a nested builder.
            return dataCase_ == 4;
        }

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         *
         * @return The newConfiguration.
         */
        @Override
        public Config getNewConfiguration() {
            // Reads from data_ or from the field builder, whichever owns field 4, and returns the
            // default Config under any other case.
            if (newConfigurationBuilder_ == null) {
                if (dataCase_ == 4) {
                    return (Config) data_;
                }
                return Config.getDefaultInstance();
            } else {
                if (dataCase_ == 4) {
                    return newConfigurationBuilder_.getMessage();
                }
                return Config.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         */
        public Entry.Builder setNewConfiguration(
                Config value) {
            // Null is rejected only on the data_ path; with a field builder the value goes to
            // setMessage. The slot becomes case 4, dropping any other payload.
            if (newConfigurationBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value;
                onChanged();
            } else {
                newConfigurationBuilder_.setMessage(value);
            }
            dataCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         */
        public Entry.Builder setNewConfiguration(
                Config.Builder builderForValue) {
            // The given Config.Builder is built now, so edits made to it afterwards are not seen
            // by this entry.
            if (newConfigurationBuilder_ == null) {
                data_ = builderForValue.build();
                onChanged();
            } else {
                newConfigurationBuilder_.setMessage(builderForValue.build());
            }
            dataCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         */
        public Entry.Builder mergeNewConfiguration(
                Config value) {
            // A non-default Config already in case 4 is combined with value through
            // Config.newBuilder(...).mergeFrom; an empty slot or another case is simply replaced
            // by value.
            if (newConfigurationBuilder_ == null) {
                if (dataCase_ == 4 &&
                        data_ != Config.getDefaultInstance()) {
                    data_ = Config.newBuilder((Config) data_)
                                  .mergeFrom(value).buildPartial();
                } else {
                    data_ = value;
                }
                onChanged();
            } else {
                // The field builder merges only into an active case 4 and otherwise takes value as
                // its new content.
                if (dataCase_ == 4) {
                    newConfigurationBuilder_.mergeFrom(value);
                } else {
                    newConfigurationBuilder_.setMessage(value);
                }
            }
            dataCase_ = 4;
            return this;
        }

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         */
        public Entry.Builder clearNewConfiguration() {
            // Resets the slot only when field 4 is active, leaving payloads of other cases in
            // place; an existing field builder is emptied either way.
            if (newConfigurationBuilder_ == null) {
                if (dataCase_ == 4) {
                    dataCase_ = 0;
                    data_ = null;
                    onChanged();
                }
            } else {
                if (dataCase_ == 4) {
                    dataCase_ = 0;
                    data_ = null;
                }
                newConfigurationBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         */
        public Config.Builder getNewConfigurationBuilder() {
            // Hands out an editable Config builder and selects case 4, even if the slot held
            // nothing or another payload before.
            return getNewConfigurationFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         */
        @Override
        public ConfigOrBuilder getNewConfigurationOrBuilder() {
            // Returns the field builder's live view when it owns an active case 4, so pending
            // nested edits are visible.
            if ((dataCase_ == 4) &&
                    (newConfigurationBuilder_ != null)) {
                return newConfigurationBuilder_.getMessageOrBuilder();
            } else {
                if (dataCase_ == 4) {
                    return (Config) data_;
                }
                return Config.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * server configuration changes
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.Config newConfiguration = 4;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                Config, Config.Builder, ConfigOrBuilder>
        getNewConfigurationFieldBuilder() {
            // Creates the field builder once, seeded from the current Config or the default one,
            // and clears data_ so the field builder alone holds the value.
            if (newConfigurationBuilder_ == null) {
                if (!(dataCase_ == 4)) {
                    data_ = Config.getDefaultInstance();
                }
                newConfigurationBuilder_ = new SingleFieldBuilderV3<Config, Config.Builder, ConfigOrBuilder>(
                        (Config) data_,
                        getParentForChildren(),
                        isClean());
                data_ = null;
            }
            // Sets case 4 on every call, so requesting the nested builder makes field 4 the active
            // payload.
            dataCase_ = 4;
            onChanged();
            return newConfigurationBuilder_;
        }

        /**
         * Lazily created holder for field 5; once it exists, data_ is null for case 5 and the
         * accessors below go through it.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                LeaderElected, LeaderElected.Builder, LeaderElectedOrBuilder> leaderElectedBuilder_;

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         *
         * @return Whether the leaderElected field is set.
         */
        @Override
        public boolean hasLeaderElected() {
            // Reflects only whether case 5 is active, whatever the content of the LeaderElected.
            return dataCase_ == 5;
        }

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         *
         * @return The leaderElected.
         */
        @Override
        public LeaderElected getLeaderElected() {
            // Reads field 5 from data_ or from the field builder, whichever owns it, and returns
            // the default instance under any other case.
            if (leaderElectedBuilder_ == null) {
                if (dataCase_ == 5) {
                    return (LeaderElected) data_;
                }
                return LeaderElected.getDefaultInstance();
            } else {
                if (dataCase_ == 5) {
                    return leaderElectedBuilder_.getMessage();
                }
                return LeaderElected.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         */
        public Entry.Builder setLeaderElected(
                LeaderElected value) {
            // Null is rejected on the data_ path; either branch makes field 5 the active case and
            // drops any other payload.
            if (leaderElectedBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value;
                onChanged();
            } else {
                leaderElectedBuilder_.setMessage(value);
            }
            dataCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         */
        public Entry.Builder setLeaderElected(
                LeaderElected.Builder builderForValue) {
            // The given builder is built at once, so the entry keeps a fixed snapshot of it.
            if (leaderElectedBuilder_ == null) {
                data_ = builderForValue.build();
                onChanged();
            } else {
                leaderElectedBuilder_.setMessage(builderForValue.build());
            }
            dataCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         */
        public Entry.Builder mergeLeaderElected(
                LeaderElected value) {
            // A non-default LeaderElected already in case 5 is merged with value; otherwise value
            // replaces the slot's contents.
            if (leaderElectedBuilder_ == null) {
                if (dataCase_ == 5 &&
                        data_ != LeaderElected.getDefaultInstance()) {
                    data_ = LeaderElected.newBuilder((LeaderElected) data_)
                                         .mergeFrom(value).buildPartial();
                } else {
                    data_ = value;
                }
                onChanged();
            } else {
                // The field builder merges only when case 5 is already active and otherwise
                // replaces its content with value.
                if (dataCase_ == 5) {
                    leaderElectedBuilder_.mergeFrom(value);
                } else {
                    leaderElectedBuilder_.setMessage(value);
                }
            }
            dataCase_ = 5;
            return this;
        }

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         */
        public Entry.Builder clearLeaderElected() {
            // Clears only when field 5 is active, so another case's payload survives; an existing
            // field builder is emptied either way.
            if (leaderElectedBuilder_ == null) {
                if (dataCase_ == 5) {
                    dataCase_ = 0;
                    data_ = null;
                    onChanged();
                }
            } else {
                if (dataCase_ == 5) {
                    dataCase_ = 0;
                    data_ = null;
                }
                leaderElectedBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         */
        public LeaderElected.Builder getLeaderElectedBuilder() {
            // Returns an editable LeaderElected builder and makes case 5 active as a side effect.
            return getLeaderElectedFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         */
        @Override
        public LeaderElectedOrBuilder getLeaderElectedOrBuilder() {
            // Uses the field builder's live view when it owns an active case 5, otherwise the
            // stored message or the default instance.
            if ((dataCase_ == 5) &&
                    (leaderElectedBuilder_ != null)) {
                return leaderElectedBuilder_.getMessageOrBuilder();
            } else {
                if (dataCase_ == 5) {
                    return (LeaderElected) data_;
                }
                return LeaderElected.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * information about the new leader is appended to the log
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.LeaderElected leaderElected = 5;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                LeaderElected, LeaderElected.Builder, LeaderElectedOrBuilder>
        getLeaderElectedFieldBuilder() {
            // Creates the field builder once, seeded from the current value or the default
            // instance, then clears data_ so the field builder is the single owner.
            if (leaderElectedBuilder_ == null) {
                if (!(dataCase_ == 5)) {
                    data_ = LeaderElected.getDefaultInstance();
                }
                leaderElectedBuilder_ = new SingleFieldBuilderV3<LeaderElected, LeaderElected.Builder, LeaderElectedOrBuilder>(
                        (LeaderElected) data_,
                        getParentForChildren(),
                        isClean());
                data_ = null;
            }
            // Sets case 5 on every call, so fetching the nested builder selects this payload.
            dataCase_ = 5;
            onChanged();
            return leaderElectedBuilder_;
        }

        /**
         * Lazily created holder for field 6; once it exists, data_ is null for case 6 and the
         * accessors below go through it.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                DummyEntry, DummyEntry.Builder, DummyEntryOrBuilder> dummyEntryBuilder_;

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         *
         * @return Whether the dummyEntry field is set.
         */
        @Override
        public boolean hasDummyEntry() {
            // Reflects only whether case 6 is active, whatever the content of the DummyEntry.
            return dataCase_ == 6;
        }

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         *
         * @return The dummyEntry.
         */
        @Override
        public DummyEntry getDummyEntry() {
            // Reads field 6 from data_ or from the field builder, whichever owns it, and returns
            // the default instance under any other case.
            if (dummyEntryBuilder_ == null) {
                if (dataCase_ == 6) {
                    return (DummyEntry) data_;
                }
                return DummyEntry.getDefaultInstance();
            } else {
                if (dataCase_ == 6) {
                    return dummyEntryBuilder_.getMessage();
                }
                return DummyEntry.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         */
        public Entry.Builder setDummyEntry(
                DummyEntry value) {
            // Null is rejected on the data_ path; either branch makes field 6 the active case and
            // drops any other payload.
            if (dummyEntryBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value;
                onChanged();
            } else {
                dummyEntryBuilder_.setMessage(value);
            }
            dataCase_ = 6;
            return this;
        }

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         */
        public Entry.Builder setDummyEntry(
                DummyEntry.Builder builderForValue) {
            // The given builder is built immediately, so later edits to it leave this entry
            // unchanged.
            if (dummyEntryBuilder_ == null) {
                data_ = builderForValue.build();
                onChanged();
            } else {
                dummyEntryBuilder_.setMessage(builderForValue.build());
            }
            dataCase_ = 6;
            return this;
        }

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         */
        public Entry.Builder mergeDummyEntry(
                DummyEntry value) {
            // A non-default DummyEntry already in case 6 is merged with value; otherwise value
            // replaces whatever the slot held.
            if (dummyEntryBuilder_ == null) {
                if (dataCase_ == 6 &&
                        data_ != DummyEntry.getDefaultInstance()) {
                    data_ = DummyEntry.newBuilder((DummyEntry) data_)
                                      .mergeFrom(value).buildPartial();
                } else {
                    data_ = value;
                }
                onChanged();
            } else {
                // The field builder merges only into an active case 6 and otherwise takes value as
                // its new content.
                if (dataCase_ == 6) {
                    dummyEntryBuilder_.mergeFrom(value);
                } else {
                    dummyEntryBuilder_.setMessage(value);
                }
            }
            dataCase_ = 6;
            return this;
        }

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         */
        public Entry.Builder clearDummyEntry() {
            // Clears only when field 6 is active, leaving another case's payload in place; an
            // existing field builder is emptied either way.
            if (dummyEntryBuilder_ == null) {
                if (dataCase_ == 6) {
                    dataCase_ = 0;
                    data_ = null;
                    onChanged();
                }
            } else {
                if (dataCase_ == 6) {
                    dataCase_ = 0;
                    data_ = null;
                }
                dummyEntryBuilder_.clear();
            }
            return this;
        }

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         */
        public DummyEntry.Builder getDummyEntryBuilder() {
            // Returns an editable DummyEntry builder and selects case 6 even if the slot was
            // empty.
            return getDummyEntryFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         */
        @Override
        public DummyEntryOrBuilder getDummyEntryOrBuilder() {
            // Uses the field builder's live view when it owns an active case 6, otherwise the
            // stored message or the default instance.
            if ((dataCase_ == 6) && (dummyEntryBuilder_ != null)) {
                return dummyEntryBuilder_.getMessageOrBuilder();
            } else {
                if (dataCase_ == 6) {
                    return (DummyEntry) data_;
                }
                return DummyEntry.getDefaultInstance();
            }
        }

        /**
         * <pre>
         * empty entry to commit last log entries from previous term
         * </pre>
         * <p/>
         * <p>
         * <code>.io.obrelia.axonserver.grpc.cluster.DummyEntry dummyEntry = 6;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                DummyEntry, DummyEntry.Builder, DummyEntryOrBuilder>
        getDummyEntryFieldBuilder() {
            // Creates the field builder once, seeded from the current value or the default
            // instance, then clears data_ so the field builder alone holds the value.
            if (dummyEntryBuilder_ == null) {
                if (!(dataCase_ == 6)) {
                    data_ = DummyEntry.getDefaultInstance();
                }
                dummyEntryBuilder_ = new SingleFieldBuilderV3<DummyEntry, DummyEntry.Builder, DummyEntryOrBuilder>(
                        (DummyEntry) data_,
                        getParentForChildren(),
                        isClean());
                data_ = null;
            }
            // Sets case 6 on every call, so asking for the nested builder makes this the active
            // payload.
            dataCase_ = 6;
            onChanged();
            return dummyEntryBuilder_;
        }

        @Override
        public final Entry.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the builder's unknown set through the base class's proto3 path.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Entry.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Combines the given unknown fields with those already held, as mergeFrom(Entry) does
            // with other's set.
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.cluster.Entry)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.cluster.Entry)
    private static final Entry DEFAULT_INSTANCE;

    static {
        // The shared default instance has zero term and index and no payload; newBuilder starts
        // from it and mergeFrom(Entry) returns early when handed it.
        DEFAULT_INSTANCE = new Entry();
    }

    public static Entry getDefaultInstance() {
        // Every call returns the same instance, so identity comparisons against it, as in
        // mergeFrom(Entry) and toBuilder, are meaningful.
        return DEFAULT_INSTANCE;
    }

    /**
     * Parsing is done by the stream constructor; AbstractParser supplies the byte-array,
     * ByteString, ByteBuffer and stream overloads that the static parseFrom methods call.
     */
    private static final Parser<Entry>
            PARSER = new AbstractParser<Entry>() {
        @Override
        public Entry parsePartialFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // A partial parse: the constructor fills a fresh instance, and on error that instance
            // travels with the exception as the unfinished message.
            return new Entry(input, extensionRegistry);
        }
    };

    public static Parser<Entry> parser() {
        // Exposed so that messages containing an Entry can read it, the way this class's
        // constructor uses SerializedObject.parser() and the other nested parsers.
        return PARSER;
    }

    @Override
    public Parser<Entry> getParserForType() {
        // Instance access to the same static parser, used by generic code that holds only a
        // message object.
        return PARSER;
    }

    @Override
    public Entry getDefaultInstanceForType() {
        // Instance access to the shared default instance, as required by the message interface.
        return DEFAULT_INSTANCE;
    }
}
