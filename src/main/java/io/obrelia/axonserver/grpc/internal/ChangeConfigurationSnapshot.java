/*
 * Holds one cluster configuration change as an immutable protobuf message: a numeric change index,
 * a oneof payload with at most one of three nested messages (entries, a member to add, a member to
 * remove), and four retry-tracking scalars (created, retries, next run time, last error text).
 * Data comes in through the Builder, whose setters fill its own copies of the fields and whose
 * buildPartial copies them into a new message, or through PARSER, which runs the stream-reading
 * constructor tag by tag. On the way out, writeTo and getSerializedSize walk the same fields in
 * field-number order and skip zero and empty values. The oneof uses a case number plus one Object
 * slot shared by all three members, so setting one member displaces whichever was set before.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot}
 */
public final class ChangeConfigurationSnapshot extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot)
        ChangeConfigurationSnapshotOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ChangeConfigurationSnapshot.newBuilder() to construct.
    private ChangeConfigurationSnapshot(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }
    /**
     * Sets every field to its wire default. DEFAULT_INSTANCE and the parsing constructor both
     * start here, so a field absent from the input keeps these values. dataCase_ stays 0 and data_
     * stays null through their field initializers, which means no oneof member is set.
     */
    private ChangeConfigurationSnapshot() {
        configurationChangeIndex_ = 0L;
        created_ = 0L;
        retries_ = 0;
        nextRunAt_ = 0L;
        lastError_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Builds a message straight from encoded bytes without a Builder; PARSER is its only caller in
     * this class. It reads fields until the end of input (tag 0) or an end-group tag. A field
     * number that appears more than once is applied in order.
     */
    private ChangeConfigurationSnapshot(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        // Fields whose numbers are not handled in the switch below are collected here and written
        // out again by writeTo, so a message passed through unchanged keeps that data.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number shifted left three bits, ORed with the wire type.
                // For example, 8 is field 1 as a varint (1*8+0), 18 is field 2 length-delimited
                // (2*8+2), and 66 is field 8 length-delimited (8*8+2). readTag returns 0 at the
                // end of the input, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised tags are stored in unknownFields. A false return signals an
                        // end-group tag, which ends this message.
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Field 1. A later occurrence overwrites an earlier one, so the last value in
                    // the input wins.
                    case 8: {

                        configurationChangeIndex_ = input.readInt64();
                        break;
                    }
                    // Field 2. If entries was already read earlier in this same input, the new
                    // occurrence is merged into it rather than replacing it. If add_node or
                    // remove_node was read before, it is simply overwritten and dataCase_ switches
                    // to 2, so only the last oneof member in the stream survives.
                    case 18: {
                        ConfigurationChangeEntries.Builder subBuilder = null;
                        if (dataCase_ == 2) {
                            subBuilder = ((ConfigurationChangeEntries) data_).toBuilder();
                        }
                        data_ =
                                input.readMessage(ConfigurationChangeEntries.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((ConfigurationChangeEntries) data_);
                            data_ = subBuilder.buildPartial();
                        }
                        dataCase_ = 2;
                        break;
                    }
                    // Field 3 (add_node). It is merged with an earlier add_node in the same input,
                    // and replaces any other member.
                    case 26: {
                        ReplicationGroupMember.Builder subBuilder = null;
                        if (dataCase_ == 3) {
                            subBuilder = ((ReplicationGroupMember) data_).toBuilder();
                        }
                        data_ =
                                input.readMessage(ReplicationGroupMember.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((ReplicationGroupMember) data_);
                            data_ = subBuilder.buildPartial();
                        }
                        dataCase_ = 3;
                        break;
                    }
                    // Field 4 (remove_node). It is merged with an earlier remove_node in the same
                    // input, and replaces any other member.
                    case 34: {
                        RemoveReplicationGroupMember.Builder subBuilder = null;
                        if (dataCase_ == 4) {
                            subBuilder = ((RemoveReplicationGroupMember) data_).toBuilder();
                        }
                        data_ =
                                input.readMessage(RemoveReplicationGroupMember.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((RemoveReplicationGroupMember) data_);
                            data_ = subBuilder.buildPartial();
                        }
                        dataCase_ = 4;
                        break;
                    }
                    // Tags 40, 48 and 56 are fields 5, 6 and 7 as varints. As with field 1, the
                    // last occurrence wins. A negative int32 arrives as a 10-byte varint and is
                    // read back to its negative value.
                    case 40: {

                        created_ = input.readInt64();
                        break;
                    }
                    case 48: {

                        retries_ = input.readInt32();
                        break;
                    }
                    case 56: {

                        nextRunAt_ = input.readInt64();
                        break;
                    }
                    // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed
                    // UTF-8, so a parsed lastError_ holds a valid String.
                    case 66: {
                        java.lang.String s = input.readStringRequireUtf8();

                        lastError_ = s;
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partially filled message is attached to the exception.
            // Builder.mergeFrom(CodedInputStream) uses it to keep whatever was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Any other I/O error is wrapped, so this constructor only throws
            // InvalidProtocolBufferException, with the partial message attached in both cases.
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even the unfinished message attached to an
            // exception has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    /**
     * Schema descriptor held by InternalApi. hashCode mixes in its hash first, so messages of
     * different types with equal field values still tend to hash apart.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationSnapshot_descriptor;
    }

    /**
     * Binds the reflection accessors to this class and its Builder on first use. Later calls reuse
     * the bound table.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationSnapshot_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ChangeConfigurationSnapshot.class, ChangeConfigurationSnapshot.Builder.class);
    }

    /**
     * Oneof state: dataCase_ is 0 when no member is set, otherwise the field number (2, 3 or 4) of
     * the member stored in data_. Every accessor checks dataCase_ before casting data_, so the two
     * must always change together, or a getter would cast the wrong type.
     */
    private int dataCase_ = 0;
    private java.lang.Object data_;
    /**
     * Protobuf enum {@code io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot.DataCase}
     */
    public enum DataCase
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * Each constant's value equals its member's field number, so dataCase_ converts to the
         * enum directly through forNumber. DATA_NOT_SET uses 0, which is never a valid field
         * number.
         */
        ENTRIES(2),
        ADD_NODE(3),
        REMOVE_NODE(4),
        DATA_NOT_SET(0);
        private final int value;
        private DataCase(int value) {
            this.value = value;
        }
        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static DataCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number other than 0, 2, 3 or 4; forNumber(5), for example, gives
         * null. The message only ever stores those four values in dataCase_, so getDataCase does
         * not return null for it.
         */
        public static DataCase forNumber(int value) {
            switch (value) {
                case 2: return ENTRIES;
                case 3: return ADD_NODE;
                case 4: return REMOVE_NODE;
                case 0: return DATA_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    public DataCase
    getDataCase() {
        // After parsing input whose last oneof tag was 26, this returns ADD_NODE. A freshly built
        // default message returns DATA_NOT_SET.
        return DataCase.forNumber(
                dataCase_);
    }

    /**
     * The field number constants match the tags handled in the parsing constructor (tag = number*8
     * + wire type). hashCode also mixes them in ahead of each field's value.
     */
    public static final int CONFIGURATION_CHANGE_INDEX_FIELD_NUMBER = 1;
    /**
     * Zero means both unset and default here, as for the other scalars. writeTo skips a 0 and a
     * reader gets 0 back, so an explicit 0 cannot be told apart from absence.
     */
    private long configurationChangeIndex_;
    /**
     * <code>int64 configuration_change_index = 1;</code>
     */
    public long getConfigurationChangeIndex() {
        return configurationChangeIndex_;
    }

    public static final int ENTRIES_FIELD_NUMBER = 2;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
     */
    public boolean hasEntries() {
        // Presence of a oneof member depends only on the case number. An entries value equal to
        // its default instance still counts as set and is still written.
        return dataCase_ == 2;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
     */
    public ConfigurationChangeEntries getEntries() {
        // When another member or none is set, the shared default instance is returned instead of
        // null. Callers can therefore read nested fields without a presence check, but must use
        // hasEntries to learn whether the value was actually set.
        if (dataCase_ == 2) {
            return (ConfigurationChangeEntries) data_;
        }
        return ConfigurationChangeEntries.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
     */
    public ConfigurationChangeEntriesOrBuilder getEntriesOrBuilder() {
        if (dataCase_ == 2) {
            return (ConfigurationChangeEntries) data_;
        }
        return ConfigurationChangeEntries.getDefaultInstance();
    }

    public static final int ADD_NODE_FIELD_NUMBER = 3;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
     */
    public boolean hasAddNode() {
        return dataCase_ == 3;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
     */
    public ReplicationGroupMember getAddNode() {
        // Same rule as getEntries: the default ReplicationGroupMember comes back whenever field 3
        // is not the active member.
        if (dataCase_ == 3) {
            return (ReplicationGroupMember) data_;
        }
        return ReplicationGroupMember.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
     */
    public ReplicationGroupMemberOrBuilder getAddNodeOrBuilder() {
        if (dataCase_ == 3) {
            return (ReplicationGroupMember) data_;
        }
        return ReplicationGroupMember.getDefaultInstance();
    }

    public static final int REMOVE_NODE_FIELD_NUMBER = 4;
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
     */
    public boolean hasRemoveNode() {
        return dataCase_ == 4;
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
     */
    public RemoveReplicationGroupMember getRemoveNode() {
        // The default RemoveReplicationGroupMember comes back whenever field 4 is not the active
        // member.
        if (dataCase_ == 4) {
            return (RemoveReplicationGroupMember) data_;
        }
        return RemoveReplicationGroupMember.getDefaultInstance();
    }
    /**
     * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
     */
    public RemoveReplicationGroupMemberOrBuilder getRemoveNodeOrBuilder() {
        if (dataCase_ == 4) {
            return (RemoveReplicationGroupMember) data_;
        }
        return RemoveReplicationGroupMember.getDefaultInstance();
    }

    public static final int CREATED_FIELD_NUMBER = 5;
    private long created_;
    /**
     * <pre>
     * When the change was added
     * </pre>
     *
     * <code>int64 created = 5;</code>
     */
    public long getCreated() {
        return created_;
    }

    public static final int RETRIES_FIELD_NUMBER = 6;
    private int retries_;
    /**
     * <pre>
     * Number of times we have tried to perform this change
     * </pre>
     *
     * <code>int32 retries = 6;</code>
     */
    public int getRetries() {
        return retries_;
    }

    public static final int NEXT_RUN_AT_FIELD_NUMBER = 7;
    private long nextRunAt_;
    /**
     * <pre>
     * When the next attempt should be made
     * </pre>
     *
     * <code>int64 next_run_at = 7;</code>
     */
    public long getNextRunAt() {
        return nextRunAt_;
    }

    public static final int LAST_ERROR_FIELD_NUMBER = 8;
    /**
     * Holds either a String or a UTF-8 ByteString. Each getter converts on demand and caches its
     * result here, so the held type can change between reads. volatile publishes the cached form
     * to other threads. Both forms carry the same text, so a race between readers only repeats a
     * conversion.
     */
    private volatile java.lang.Object lastError_;
    /**
     * <pre>
     * Last error
     * </pre>
     *
     * <code>string last_error = 8;</code>
     */
    public String getLastError() {
        java.lang.Object ref = lastError_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            // The decoded String replaces the bytes, so later calls take the String branch without
            // decoding again.
            String s = bs.toStringUtf8();
            lastError_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * Last error
     * </pre>
     *
     * <code>string last_error = 8;</code>
     */
    public com.google.protobuf.ByteString
    getLastErrorBytes() {
        java.lang.Object ref = lastError_;
        if (ref instanceof String) {
            // The encoded bytes replace the String. writeTo and getSerializedSize both call this
            // getter, so the string is encoded once, not once per call.
            com.google.protobuf.ByteString b =
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            lastError_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * -1 means not yet computed, 1 means true and 0 means false. The type has no required fields,
     * so the first call stores 1 and every later call returns true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fields are written in ascending field-number order. Each scalar is omitted when it
        // equals its default, which matches exactly what getSerializedSize counts.
        if (configurationChangeIndex_ != 0L) {
            output.writeInt64(1, configurationChangeIndex_);
        }
        // The three oneof checks are mutually exclusive, so at most one nested message is written,
        // under the field number of the active case.
        if (dataCase_ == 2) {
            output.writeMessage(2, (ConfigurationChangeEntries) data_);
        }
        if (dataCase_ == 3) {
            output.writeMessage(3, (ReplicationGroupMember) data_);
        }
        if (dataCase_ == 4) {
            output.writeMessage(4, (RemoveReplicationGroupMember) data_);
        }
        if (created_ != 0L) {
            output.writeInt64(5, created_);
        }
        if (retries_ != 0) {
            output.writeInt32(6, retries_);
        }
        if (nextRunAt_ != 0L) {
            output.writeInt64(7, nextRunAt_);
        }
        // An empty last error is not written. lastError_ is passed in whichever form it currently
        // holds, and writeString accepts either a String or a ByteString.
        if (!getLastErrorBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 8, lastError_);
        }
        // Unknown fields kept from parsing are written after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call. Fields do not change once buildPartial has
        // returned the message, so the cached size stays correct afterwards.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (configurationChangeIndex_ != 0L) {
            // With configurationChangeIndex_ = 300 this adds 3 bytes: one for tag 8 and two varint
            // bytes for 300.
            size += CodedOutputStream
                    .computeInt64Size(1, configurationChangeIndex_);
        }
        if (dataCase_ == 2) {
            // A nested message adds its tag, a varint length prefix, and its own serialized size.
            size += CodedOutputStream
                    .computeMessageSize(2, (ConfigurationChangeEntries) data_);
        }
        if (dataCase_ == 3) {
            size += CodedOutputStream
                    .computeMessageSize(3, (ReplicationGroupMember) data_);
        }
        if (dataCase_ == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, (RemoveReplicationGroupMember) data_);
        }
        if (created_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, created_);
        }
        if (retries_ != 0) {
            // computeInt32Size sign-extends negative values, so retries_ = -1 adds 11 bytes (1 tag
            // byte plus 10 value bytes), while retries_ = 1 adds only 2.
            size += CodedOutputStream
                    .computeInt32Size(6, retries_);
        }
        if (nextRunAt_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(7, nextRunAt_);
        }
        // This converts lastError_ to bytes if needed and caches them, so writeTo later reuses the
        // same encoding.
        if (!getLastErrorBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(8, lastError_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other type, including other message types, go to the superclass
        // comparison.
        if (!(obj instanceof ChangeConfigurationSnapshot)) {
            return super.equals(obj);
        }
        ChangeConfigurationSnapshot other = (ChangeConfigurationSnapshot) obj;

        boolean result = true;
        // Scalars and the string are compared first, then the case numbers. The active member is
        // compared only when the cases match, so two messages holding different members are
        // unequal even if both members are default instances.
        result = result && (getConfigurationChangeIndex()
                == other.getConfigurationChangeIndex());
        result = result && (getCreated()
                == other.getCreated());
        result = result && (getRetries()
                == other.getRetries());
        result = result && (getNextRunAt()
                == other.getNextRunAt());
        result = result && getLastError()
                .equals(other.getLastError());
        result = result && getDataCase().equals(
                other.getDataCase());
        if (!result) return false;
        // dataCase_ is the same on both sides at this point, so one switch picks the member to
        // compare for both.
        switch (dataCase_) {
            case 2:
                result = result && getEntries()
                        .equals(other.getEntries());
                break;
            case 3:
                result = result && getAddNode()
                        .equals(other.getAddNode());
                break;
            case 4:
                result = result && getRemoveNode()
                        .equals(other.getRemoveNode());
                break;
            case 0:
            default:
        }
        // Unknown fields take part too, so two messages that differ only in unrecognised data are
        // not equal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 marks the hash as not yet computed.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Each field adds its field number times 37 and then its value times 53, so the same value
        // in two different fields gives a different hash. Only the active oneof member is mixed
        // in, which keeps hashCode consistent with equals.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CONFIGURATION_CHANGE_INDEX_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getConfigurationChangeIndex());
        hash = (37 * hash) + CREATED_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getCreated());
        hash = (37 * hash) + RETRIES_FIELD_NUMBER;
        hash = (53 * hash) + getRetries();
        hash = (37 * hash) + NEXT_RUN_AT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getNextRunAt());
        hash = (37 * hash) + LAST_ERROR_FIELD_NUMBER;
        hash = (53 * hash) + getLastError().hashCode();
        switch (dataCase_) {
            case 2:
                hash = (37 * hash) + ENTRIES_FIELD_NUMBER;
                hash = (53 * hash) + getEntries().hashCode();
                break;
            case 3:
                hash = (37 * hash) + ADD_NODE_FIELD_NUMBER;
                hash = (53 * hash) + getAddNode().hashCode();
                break;
            case 4:
                hash = (37 * hash) + REMOVE_NODE_FIELD_NUMBER;
                hash = (53 * hash) + getRemoveNode().hashCode();
                break;
            case 0:
            default:
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ChangeConfigurationSnapshot parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // All byte-based overloads delegate to PARSER. Malformed input raises
        // InvalidProtocolBufferException with the partially read message attached.
        return PARSER.parseFrom(data);
    }
    public static ChangeConfigurationSnapshot parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ChangeConfigurationSnapshot parseFrom(
            com.google.protobuf.ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ChangeConfigurationSnapshot parseFrom(
            com.google.protobuf.ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ChangeConfigurationSnapshot parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ChangeConfigurationSnapshot parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ChangeConfigurationSnapshot parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Stream overloads go through parseWithIOException, which unwraps the parser's exception
        // so that a failure of the stream itself surfaces as its original IOException.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ChangeConfigurationSnapshot parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ChangeConfigurationSnapshot parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix first, then exactly that many bytes, so several messages
        // can be read one after another from one stream. If the stream is already at its end, the
        // result is null rather than an exception.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static ChangeConfigurationSnapshot parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ChangeConfigurationSnapshot parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        // Takes an already positioned CodedInputStream and reads to its end or to an end-group
        // tag, with the same IOException unwrapping as the InputStream overloads.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ChangeConfigurationSnapshot parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // A fresh builder comes from the default instance, which toBuilder turns into an empty
        // Builder without a merge.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ChangeConfigurationSnapshot prototype) {
        // Copies prototype's non-default fields into a new builder. Builder.mergeFrom decides
        // which values carry over, so zero and empty fields of the prototype leave the builder's
        // defaults in place.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The identity check skips a needless merge when the default instance is being converted.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message is edited as a nested field of another builder. The parent link
        // lets this builder's edits notify that parent.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot)
            ChangeConfigurationSnapshotOrBuilder {
        /**
         * Mutable counterpart of the message, with its own copies of every field. Setters return
         * this for chaining and call onChanged so that a parent builder, if any, learns of the
         * edit. Each oneof member is held either as a plain message in data_ or, once its nested
         * builder has been requested, inside a SingleFieldBuilderV3, with data_ then set to null.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationSnapshot_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationSnapshot_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ChangeConfigurationSnapshot.class, ChangeConfigurationSnapshot.Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // The parent receives change notifications from this builder's onChanged calls.
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (ChangeConfigurationSnapshot.alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // Resets the inherited state, including unknown fields, before the per-field defaults
            // below.
            super.clear();
            configurationChangeIndex_ = 0L;

            created_ = 0L;

            retries_ = 0;

            nextRunAt_ = 0L;

            lastError_ = "";

            // Clearing the case together with the slot keeps the oneof consistent: no getter will
            // cast data_ while dataCase_ is 0.
            dataCase_ = 0;
            data_ = null;
            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ChangeConfigurationSnapshot_descriptor;
        }

        @Override
        public ChangeConfigurationSnapshot getDefaultInstanceForType() {
            return ChangeConfigurationSnapshot.getDefaultInstance();
        }

        @Override
        public ChangeConfigurationSnapshot build() {
            ChangeConfigurationSnapshot result = buildPartial();
            // The message's isInitialized always returns true, so build never throws here and
            // gives the same result as buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ChangeConfigurationSnapshot buildPartial() {
            // Copies the builder's fields into a new message. Later edits to this builder then
            // touch only the builder's own fields, not the returned message.
            ChangeConfigurationSnapshot result = new ChangeConfigurationSnapshot(this);
            result.configurationChangeIndex_ = configurationChangeIndex_;
            // Only the active case is copied. When a nested field builder exists, its build()
            // snapshot is stored; otherwise the plain value in data_ is shared. When dataCase_ is
            // 0 the result's data_ stays null.
            if (dataCase_ == 2) {
                if (entriesBuilder_ == null) {
                    result.data_ = data_;
                } else {
                    result.data_ = entriesBuilder_.build();
                }
            }
            if (dataCase_ == 3) {
                if (addNodeBuilder_ == null) {
                    result.data_ = data_;
                } else {
                    result.data_ = addNodeBuilder_.build();
                }
            }
            if (dataCase_ == 4) {
                if (removeNodeBuilder_ == null) {
                    result.data_ = data_;
                } else {
                    result.data_ = removeNodeBuilder_.build();
                }
            }
            result.created_ = created_;
            result.retries_ = retries_;
            result.nextRunAt_ = nextRunAt_;
            result.lastError_ = lastError_;
            result.dataCase_ = dataCase_;
            // onBuilt marks the builder clean, so its next edit sends a fresh change notification
            // to any parent.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // This override and the four after it only narrow the return type to Builder so calls
            // can be chained; the superclass does the work.
            return (Builder) super.clone();
        }
        @Override
        public Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }
        @Override
        public Builder clearField(
                com.google.protobuf.Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // A message of this same type takes the field-by-field path below. Any other message
            // goes through the reflection-based superclass merge.
            if (other instanceof ChangeConfigurationSnapshot) {
                return mergeFrom((ChangeConfigurationSnapshot)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ChangeConfigurationSnapshot other) {
            // Merging the default instance changes nothing, so the method returns early. The check
            // compares by identity.
            if (other == ChangeConfigurationSnapshot.getDefaultInstance()) return this;
            // Only non-default values overwrite. Merging a message with retries 0 into a builder
            // holding retries 3 leaves 3, while retries 5 would replace it. A merge therefore
            // cannot reset a field to 0 or to an empty string.
            if (other.getConfigurationChangeIndex() != 0L) {
                setConfigurationChangeIndex(other.getConfigurationChangeIndex());
            }
            if (other.getCreated() != 0L) {
                setCreated(other.getCreated());
            }
            if (other.getRetries() != 0) {
                setRetries(other.getRetries());
            }
            if (other.getNextRunAt() != 0L) {
                setNextRunAt(other.getNextRunAt());
            }
            if (!other.getLastError().isEmpty()) {
                // The raw field is copied in whichever form it is held, String or ByteString,
                // which avoids a conversion.
                lastError_ = other.lastError_;
                onChanged();
            }
            // The other message's member is applied through the per-member merge methods. A
            // matching case combines the two values; a different case replaces the current member.
            // DATA_NOT_SET leaves this builder's member untouched.
            switch (other.getDataCase()) {
                case ENTRIES: {
                    mergeEntries(other.getEntries());
                    break;
                }
                case ADD_NODE: {
                    mergeAddNode(other.getAddNode());
                    break;
                }
                case REMOVE_NODE: {
                    mergeRemoveNode(other.getRemoveNode());
                    break;
                }
                case DATA_NOT_SET: {
                    break;
                }
            }
            // Unknown fields are merged rather than replaced, so unknown fields from both sides
            // are kept.
            this.mergeUnknownFields(other.unknownFields);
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
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ChangeConfigurationSnapshot parsedMessage = null;
            try {
                // The whole input is parsed into a standalone message first and merged in
                // afterwards.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On malformed input, the partial message attached to the exception is merged in
                // by the finally block. The exception is then rethrown, unwrapped to its
                // IOException cause when it has one, so the builder keeps whatever was read before
                // the failure.
                parsedMessage = (ChangeConfigurationSnapshot) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * The builder's own oneof slot follows the same rule as the message's: the case number
         * says which member data_ holds, or which field builder is active.
         */
        private int dataCase_ = 0;
        private Object data_;
        public DataCase
        getDataCase() {
            return DataCase.forNumber(
                    dataCase_);
        }

        public Builder clearData() {
            // Drops whichever member is set by resetting both the case and the slot.
            dataCase_ = 0;
            data_ = null;
            onChanged();
            return this;
        }


        private long configurationChangeIndex_ ;
        /**
         * <code>int64 configuration_change_index = 1;</code>
         */
        public long getConfigurationChangeIndex() {
            return configurationChangeIndex_;
        }
        /**
         * <code>int64 configuration_change_index = 1;</code>
         */
        public Builder setConfigurationChangeIndex(long value) {

            // Any long is accepted. A 0 here will not be written when the message is serialized.
            configurationChangeIndex_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 configuration_change_index = 1;</code>
         */
        public Builder clearConfigurationChangeIndex() {

            configurationChangeIndex_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Null until the nested entries builder is first requested. From then on it owns the
         * entries value, and data_ is not used for entries.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ConfigurationChangeEntries, ConfigurationChangeEntries.Builder, ConfigurationChangeEntriesOrBuilder> entriesBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        public boolean hasEntries() {
            return dataCase_ == 2;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        public ConfigurationChangeEntries getEntries() {
            // Chooses where to read from by whether the field builder exists. Any case other than
            // 2 yields the default instance.
            if (entriesBuilder_ == null) {
                if (dataCase_ == 2) {
                    return (ConfigurationChangeEntries) data_;
                }
                return ConfigurationChangeEntries.getDefaultInstance();
            } else {
                if (dataCase_ == 2) {
                    return entriesBuilder_.getMessage();
                }
                return ConfigurationChangeEntries.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        public Builder setEntries(ConfigurationChangeEntries value) {
            // With no field builder, null is rejected here and the value is stored directly.
            // Otherwise the field builder receives it. Either way the case becomes 2, so an
            // add_node or remove_node value set earlier is no longer returned by any getter.
            if (entriesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value;
                onChanged();
            } else {
                entriesBuilder_.setMessage(value);
            }
            dataCase_ = 2;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        public Builder setEntries(
                ConfigurationChangeEntries.Builder builderForValue) {
            if (entriesBuilder_ == null) {
                // builderForValue is built immediately, so later edits to that builder do not
                // reach this one.
                data_ = builderForValue.build();
                onChanged();
            } else {
                entriesBuilder_.setMessage(builderForValue.build());
            }
            dataCase_ = 2;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        public Builder mergeEntries(ConfigurationChangeEntries value) {
            // If entries is already active and holds a non-default value, the two values are
            // merged under protobuf merge rules. If another member was active, or entries held the
            // default instance, value simply replaces it. In both cases entries ends up as the
            // active member.
            if (entriesBuilder_ == null) {
                if (dataCase_ == 2 &&
                        data_ != ConfigurationChangeEntries.getDefaultInstance()) {
                    data_ = ConfigurationChangeEntries.newBuilder((ConfigurationChangeEntries) data_)
                            .mergeFrom(value).buildPartial();
                } else {
                    data_ = value;
                }
                onChanged();
            } else {
                if (dataCase_ == 2) {
                    entriesBuilder_.mergeFrom(value);
                } else {
                    entriesBuilder_.setMessage(value);
                }
            }
            dataCase_ = 2;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        public Builder clearEntries() {
            // Acts only when entries is the active member, so a call while add_node is set leaves
            // add_node intact. When a field builder exists, its content is cleared as well.
            if (entriesBuilder_ == null) {
                if (dataCase_ == 2) {
                    dataCase_ = 0;
                    data_ = null;
                    onChanged();
                }
            } else {
                if (dataCase_ == 2) {
                    dataCase_ = 0;
                    data_ = null;
                }
                entriesBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        public ConfigurationChangeEntries.Builder getEntriesBuilder() {
            // Requesting the nested builder makes entries the active member even if nothing is
            // written to it, displacing any other member.
            return getEntriesFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        public ConfigurationChangeEntriesOrBuilder getEntriesOrBuilder() {
            // A live field builder is returned as is, so the caller sees edits still in progress.
            // Otherwise the stored value or the default instance is returned.
            if ((dataCase_ == 2) && (entriesBuilder_ != null)) {
                return entriesBuilder_.getMessageOrBuilder();
            } else {
                if (dataCase_ == 2) {
                    return (ConfigurationChangeEntries) data_;
                }
                return ConfigurationChangeEntries.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries entries = 2;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ConfigurationChangeEntries, ConfigurationChangeEntries.Builder, ConfigurationChangeEntriesOrBuilder>
        getEntriesFieldBuilder() {
            // The field builder is seeded with the current entries value, or with the default
            // instance if another member was active. Ownership then passes to the builder by
            // nulling data_.
            if (entriesBuilder_ == null) {
                if (!(dataCase_ == 2)) {
                    data_ = ConfigurationChangeEntries.getDefaultInstance();
                }
                entriesBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        ConfigurationChangeEntries, ConfigurationChangeEntries.Builder, ConfigurationChangeEntriesOrBuilder>(
                        (ConfigurationChangeEntries) data_,
                        getParentForChildren(),
                        isClean());
                data_ = null;
            }
            dataCase_ = 2;
            // Selecting entries changes the oneof case, so the change is reported even when the
            // field builder already existed.
            onChanged();;
            return entriesBuilder_;
        }

        private com.google.protobuf.SingleFieldBuilderV3<
                ReplicationGroupMember, ReplicationGroupMember.Builder, ReplicationGroupMemberOrBuilder> addNodeBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        public boolean hasAddNode() {
            return dataCase_ == 3;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        public ReplicationGroupMember getAddNode() {
            // Like getEntries for field 3. A live field builder supplies its current message, and
            // any other case yields the default ReplicationGroupMember.
            if (addNodeBuilder_ == null) {
                if (dataCase_ == 3) {
                    return (ReplicationGroupMember) data_;
                }
                return ReplicationGroupMember.getDefaultInstance();
            } else {
                if (dataCase_ == 3) {
                    return addNodeBuilder_.getMessage();
                }
                return ReplicationGroupMember.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        public Builder setAddNode(ReplicationGroupMember value) {
            // Null is rejected only on the direct path. Setting add_node makes case 3 active, so
            // an entries or remove_node value is no longer visible.
            if (addNodeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value;
                onChanged();
            } else {
                addNodeBuilder_.setMessage(value);
            }
            dataCase_ = 3;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        public Builder setAddNode(
                ReplicationGroupMember.Builder builderForValue) {
            if (addNodeBuilder_ == null) {
                // The builder is built at once, so later edits to builderForValue are not
                // reflected here.
                data_ = builderForValue.build();
                onChanged();
            } else {
                addNodeBuilder_.setMessage(builderForValue.build());
            }
            dataCase_ = 3;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        public Builder mergeAddNode(ReplicationGroupMember value) {
            // Merges into an existing non-default add_node value. Otherwise value replaces
            // whatever member was active, and the case becomes 3.
            if (addNodeBuilder_ == null) {
                if (dataCase_ == 3 &&
                        data_ != ReplicationGroupMember.getDefaultInstance()) {
                    data_ = ReplicationGroupMember.newBuilder((ReplicationGroupMember) data_)
                            .mergeFrom(value).buildPartial();
                } else {
                    data_ = value;
                }
                onChanged();
            } else {
                if (dataCase_ == 3) {
                    addNodeBuilder_.mergeFrom(value);
                } else {
                    addNodeBuilder_.setMessage(value);
                }
            }
            dataCase_ = 3;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        public Builder clearAddNode() {
            // Has no effect on the oneof unless add_node is active. An existing field builder for
            // add_node is emptied either way.
            if (addNodeBuilder_ == null) {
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
                addNodeBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        public ReplicationGroupMember.Builder getAddNodeBuilder() {
            // Calling this selects add_node as the active member and returns a builder whose edits
            // flow back into this one.
            return getAddNodeFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        public ReplicationGroupMemberOrBuilder getAddNodeOrBuilder() {
            if ((dataCase_ == 3) && (addNodeBuilder_ != null)) {
                return addNodeBuilder_.getMessageOrBuilder();
            } else {
                if (dataCase_ == 3) {
                    return (ReplicationGroupMember) data_;
                }
                return ReplicationGroupMember.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ReplicationGroupMember add_node = 3;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ReplicationGroupMember, ReplicationGroupMember.Builder, ReplicationGroupMemberOrBuilder>
        getAddNodeFieldBuilder() {
            // Seeds the field builder from data_ when add_node is active, otherwise from the
            // default instance, then gives it ownership by nulling data_.
            if (addNodeBuilder_ == null) {
                if (!(dataCase_ == 3)) {
                    data_ = ReplicationGroupMember.getDefaultInstance();
                }
                addNodeBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        ReplicationGroupMember, ReplicationGroupMember.Builder, ReplicationGroupMemberOrBuilder>(
                        (ReplicationGroupMember) data_,
                        getParentForChildren(),
                        isClean());
                data_ = null;
            }
            dataCase_ = 3;
            onChanged();;
            return addNodeBuilder_;
        }

        private com.google.protobuf.SingleFieldBuilderV3<
                RemoveReplicationGroupMember, RemoveReplicationGroupMember.Builder, RemoveReplicationGroupMemberOrBuilder> removeNodeBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        public boolean hasRemoveNode() {
            return dataCase_ == 4;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        public RemoveReplicationGroupMember getRemoveNode() {
            // Field 4 follows the same lookup: field builder first if present, and the default
            // instance when remove_node is not active.
            if (removeNodeBuilder_ == null) {
                if (dataCase_ == 4) {
                    return (RemoveReplicationGroupMember) data_;
                }
                return RemoveReplicationGroupMember.getDefaultInstance();
            } else {
                if (dataCase_ == 4) {
                    return removeNodeBuilder_.getMessage();
                }
                return RemoveReplicationGroupMember.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        public Builder setRemoveNode(RemoveReplicationGroupMember value) {
            // Null is rejected only on the direct path. After this call remove_node is the active
            // member and case 4 is set.
            if (removeNodeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                data_ = value;
                onChanged();
            } else {
                removeNodeBuilder_.setMessage(value);
            }
            dataCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        public Builder setRemoveNode(
                RemoveReplicationGroupMember.Builder builderForValue) {
            if (removeNodeBuilder_ == null) {
                data_ = builderForValue.build();
                onChanged();
            } else {
                removeNodeBuilder_.setMessage(builderForValue.build());
            }
            dataCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        public Builder mergeRemoveNode(RemoveReplicationGroupMember value) {
            // An existing non-default remove_node is merged with value. Any other state is
            // replaced by value outright.
            if (removeNodeBuilder_ == null) {
                if (dataCase_ == 4 &&
                        data_ != RemoveReplicationGroupMember.getDefaultInstance()) {
                    data_ = RemoveReplicationGroupMember.newBuilder((RemoveReplicationGroupMember) data_)
                            .mergeFrom(value).buildPartial();
                } else {
                    data_ = value;
                }
                onChanged();
            } else {
                if (dataCase_ == 4) {
                    removeNodeBuilder_.mergeFrom(value);
                } else {
                    removeNodeBuilder_.setMessage(value);
                }
            }
            dataCase_ = 4;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        public Builder clearRemoveNode() {
            // Has no effect on the oneof when another member is active. A remove_node field
            // builder, if present, is cleared regardless.
            if (removeNodeBuilder_ == null) {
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
                removeNodeBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        public RemoveReplicationGroupMember.Builder getRemoveNodeBuilder() {
            // Returns a nested builder and selects remove_node as the active member, displacing
            // any other.
            return getRemoveNodeFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        public RemoveReplicationGroupMemberOrBuilder getRemoveNodeOrBuilder() {
            if ((dataCase_ == 4) && (removeNodeBuilder_ != null)) {
                return removeNodeBuilder_.getMessageOrBuilder();
            } else {
                if (dataCase_ == 4) {
                    return (RemoveReplicationGroupMember) data_;
                }
                return RemoveReplicationGroupMember.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember remove_node = 4;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                RemoveReplicationGroupMember, RemoveReplicationGroupMember.Builder, RemoveReplicationGroupMemberOrBuilder>
        getRemoveNodeFieldBuilder() {
            // The field builder starts from the current remove_node value, or from the default
            // instance when another case was active, and data_ is released to it.
            if (removeNodeBuilder_ == null) {
                if (!(dataCase_ == 4)) {
                    data_ = RemoveReplicationGroupMember.getDefaultInstance();
                }
                removeNodeBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        RemoveReplicationGroupMember, RemoveReplicationGroupMember.Builder, RemoveReplicationGroupMemberOrBuilder>(
                        (RemoveReplicationGroupMember) data_,
                        getParentForChildren(),
                        isClean());
                data_ = null;
            }
            dataCase_ = 4;
            onChanged();;
            return removeNodeBuilder_;
        }

        private long created_ ;
        /**
         * <pre>
         * When the change was added
         * </pre>
         *
         * <code>int64 created = 5;</code>
         */
        public long getCreated() {
            return created_;
        }
        /**
         * <pre>
         * When the change was added
         * </pre>
         *
         * <code>int64 created = 5;</code>
         */
        public Builder setCreated(long value) {

            // Any long is accepted, negative included. A 0 cannot be told apart from unset once
            // the message is serialized.
            created_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * When the change was added
         * </pre>
         *
         * <code>int64 created = 5;</code>
         */
        public Builder clearCreated() {

            created_ = 0L;
            onChanged();
            return this;
        }

        private int retries_ ;
        /**
         * <pre>
         * Number of times we have tried to perform this change
         * </pre>
         *
         * <code>int32 retries = 6;</code>
         */
        public int getRetries() {
            return retries_;
        }
        /**
         * <pre>
         * Number of times we have tried to perform this change
         * </pre>
         *
         * <code>int32 retries = 6;</code>
         */
        public Builder setRetries(int value) {

            // Negative values are accepted and serialize as 10-byte varints. A value of 0 is
            // omitted from the output entirely.
            retries_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Number of times we have tried to perform this change
         * </pre>
         *
         * <code>int32 retries = 6;</code>
         */
        public Builder clearRetries() {

            retries_ = 0;
            onChanged();
            return this;
        }

        private long nextRunAt_ ;
        /**
         * <pre>
         * When the next attempt should be made
         * </pre>
         *
         * <code>int64 next_run_at = 7;</code>
         */
        public long getNextRunAt() {
            return nextRunAt_;
        }
        /**
         * <pre>
         * When the next attempt should be made
         * </pre>
         *
         * <code>int64 next_run_at = 7;</code>
         */
        public Builder setNextRunAt(long value) {

            // Any long is accepted. Like created, 0 is treated as unset on the wire.
            nextRunAt_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * When the next attempt should be made
         * </pre>
         *
         * <code>int64 next_run_at = 7;</code>
         */
        public Builder clearNextRunAt() {

            nextRunAt_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Starts as the empty string. Like the message field, it caches either the String or the
         * ByteString form, depending on which getter ran last.
         */
        private java.lang.Object lastError_ = "";
        /**
         * <pre>
         * Last error
         * </pre>
         *
         * <code>string last_error = 8;</code>
         */
        public String getLastError() {
            java.lang.Object ref = lastError_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                // The decoded form is cached so repeated reads do not decode again.
                lastError_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * Last error
         * </pre>
         *
         * <code>string last_error = 8;</code>
         */
        public com.google.protobuf.ByteString
        getLastErrorBytes() {
            java.lang.Object ref = lastError_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                // The encoded form is cached; buildPartial passes whichever form is held on to the
                // message.
                lastError_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         * Last error
         * </pre>
         *
         * <code>string last_error = 8;</code>
         */
        public Builder setLastError(
                String value) {
            // Null is rejected; clearLastError is the way to reset the value.
            if (value == null) {
                throw new NullPointerException();
            }

            lastError_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Last error
         * </pre>
         *
         * <code>string last_error = 8;</code>
         */
        public Builder clearLastError() {

            // Resets to the default instance's value, the empty string set by the no-arg
            // constructor, which writeTo then omits.
            lastError_ = getDefaultInstance().getLastError();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * Last error
         * </pre>
         *
         * <code>string last_error = 8;</code>
         */
        public Builder setLastErrorBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected, so the String later decoded from them
            // matches what was stored.
            checkByteStringIsUtf8(value);

            lastError_ = value;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces, rather than merges, the unknown fields that buildPartial later passes to
            // the message.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Combines with the existing unknown fields. mergeFrom(ChangeConfigurationSnapshot)
            // relies on this to carry over fields the other message did not recognise.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.ChangeConfigurationSnapshot)
    private static final ChangeConfigurationSnapshot DEFAULT_INSTANCE;
    static {
        // Built once with all defaults. It backs getDefaultInstance, newBuilder, the getters'
        // fallbacks, and the identity checks in toBuilder and mergeFrom.
        DEFAULT_INSTANCE = new ChangeConfigurationSnapshot();
    }

    public static ChangeConfigurationSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every parseFrom overload and Builder.mergeFrom(CodedInputStream) go through this parser. Its
     * only job is to run the stream constructor; AbstractParser supplies the byte-array, buffer
     * and stream entry points around it.
     */
    private static final Parser<ChangeConfigurationSnapshot>
            PARSER = new AbstractParser<ChangeConfigurationSnapshot>() {
        @Override
        public ChangeConfigurationSnapshot parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ChangeConfigurationSnapshot(input, extensionRegistry);
        }
    };

    /**
     * Exposes the same shared instance used by the static parseFrom methods, so nested messages
     * and external callers parse in the same way.
     */
    public static Parser<ChangeConfigurationSnapshot> parser() {
        return PARSER;
    }

    @Override
    public Parser<ChangeConfigurationSnapshot> getParserForType() {
        return PARSER;
    }

    @Override
    public ChangeConfigurationSnapshot getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
