/*
 * Immutable protocol buffer message holding one repeated list of MigrationStatusInfo entries under
 * field number 1, together with a mutable Builder that assembles it. Data enters through the
 * Builder's add and set methods or through PARSER, which creates a fresh Builder, feeds it wire
 * bytes with mergeFrom(CodedInputStream, ...) and calls buildPartial. Every static parseFrom and
 * parseDelimitedFrom overload routes through PARSER. The Builder holds the list in one of two
 * forms at a time: a plain list in statusInfo_, guarded by bit 0x1 of bitField0_, or a
 * RepeatedFieldBuilderV3 once nested builders are requested, after which statusInfo_ is null.
 * buildPartial hands the finished list to the message, where writeTo, getSerializedSize and
 * hashCode read it, the last two caching their results.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * <pre>
 * Class used to store snapshot about all migration operations.
 * </pre>
 *
 * Protobuf type {@code io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot}
 */
public final class MigrationStatusSnapshot extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot)
        MigrationStatusSnapshotOrBuilder {
private static final long serialVersionUID = 0L;
    // Use MigrationStatusSnapshot.newBuilder() to construct.
    private MigrationStatusSnapshot(GeneratedMessageV3.Builder<?> builder) {
        // The superclass takes the builder's unknown fields here; statusInfo_ is assigned
        // afterwards, in buildPartialRepeatedFields.
        super(builder);
    }
    private MigrationStatusSnapshot() {
        // Used for the default instance and for newInstance; starting from the shared empty list
        // means an empty message allocates no list.
        statusInfo_ = java.util.Collections.emptyList();
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Called by the protobuf runtime when it needs a blank instance; it returns a new empty
        // message rather than DEFAULT_INSTANCE.
        return new MigrationStatusSnapshot();
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_MigrationStatusSnapshot_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder on first use; descriptor-based getField and setField depend on it.
        return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_MigrationStatusSnapshot_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        MigrationStatusSnapshot.class, MigrationStatusSnapshot.Builder.class);
    }

    /**
     * On the wire this number is combined with wire type 2 (length-delimited) into tag 10, which
     * is the tag the Builder's parser matches.
     */
    public static final int STATUS_INFO_FIELD_NUMBER = 1;
    /**
     * Set by the empty constructor or by the Builder during buildPartial; the getters below return
     * it directly without copying.
     */
    @SuppressWarnings("serial")
    private java.util.List<MigrationStatusInfo> statusInfo_;
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    @Override
    public java.util.List<MigrationStatusInfo> getStatusInfoList() {
        // Returns the backing list itself; any read-only wrapping is done by the Builder before
        // the list reaches this message.
        return statusInfo_;
    }
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    @Override
    public java.util.List<? extends MigrationStatusInfoOrBuilder>
    getStatusInfoOrBuilderList() {
        // Works without a copy because each MigrationStatusInfo is itself a
        // MigrationStatusInfoOrBuilder.
        return statusInfo_;
    }
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    @Override
    public int getStatusInfoCount() {
        return statusInfo_.size();
    }
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    @Override
    public MigrationStatusInfo getStatusInfo(int index) {
        // An index outside 0 to getStatusInfoCount() - 1 throws IndexOutOfBoundsException from the
        // list.
        return statusInfo_.get(index);
    }
    /**
     * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
     */
    @Override
    public MigrationStatusInfoOrBuilder getStatusInfoOrBuilder(
            int index) {
        return statusInfo_.get(index);
    }

    /**
     * -1 means not yet computed, 1 means true and 0 means false; only -1 and 1 are ever stored
     * here.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields or nested checks, so the first call caches true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Each entry is written as its own length-delimited record with field number 1, in list
        // order; an empty list writes nothing for this field.
        for (int i = 0; i < statusInfo_.size(); i++) {
            output.writeMessage(1, statusInfo_.get(i));
        }
        // Unknown fields kept from parsing are written after the known ones, so they survive a
        // parse and write round trip.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1 in the base class; caching holds because a built message's
        // list and unknown fields do not change.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < statusInfo_.size(); i++) {
            // Each entry costs tag bytes plus a length varint plus its own size; for example, a
            // 5-byte entry adds 1 + 1 + 5 = 7 bytes, and three such entries give 21.
            size += CodedOutputStream
                    .computeMessageSize(1, statusInfo_.get(i));
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MigrationStatusSnapshot)) {
            // Objects of other types fall through to the base comparison instead of returning
            // false outright.
            return super.equals(obj);
        }
        MigrationStatusSnapshot other = (MigrationStatusSnapshot) obj;

        // List equality compares entries pairwise in order, so the same entries in a different
        // order are unequal.
        if (!getStatusInfoList()
                .equals(other.getStatusInfoList())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; if the real hash is 0 it is simply recomputed on each call,
        // yielding the same value.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor keeps messages of different types with equal contents from
        // hashing alike.
        hash = (19 * hash) + getDescriptor().hashCode();
        // An empty list adds nothing, so every empty snapshot hashes the same, in line with equals
        // treating two empty lists as equal.
        if (getStatusInfoCount() > 0) {
            hash = (37 * hash) + STATUS_INFO_FIELD_NUMBER;
            hash = (53 * hash) + getStatusInfoList().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static MigrationStatusSnapshot parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Byte-based overloads report malformed input as InvalidProtocolBufferException;
        // AbstractParser also runs the initialization check, which cannot fail for this message.
        return PARSER.parseFrom(data);
    }
    public static MigrationStatusSnapshot parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MigrationStatusSnapshot parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static MigrationStatusSnapshot parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MigrationStatusSnapshot parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static MigrationStatusSnapshot parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MigrationStatusSnapshot parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // parseWithIOException lets an IOException raised by the stream surface as-is instead of
        // wrapped in InvalidProtocolBufferException.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static MigrationStatusSnapshot parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static MigrationStatusSnapshot parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // The delimited form first reads a varint length prefix and then parses exactly that many
        // bytes, so several messages can be read one after another from a single stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static MigrationStatusSnapshot parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static MigrationStatusSnapshot parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static MigrationStatusSnapshot parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }
    public static Builder newBuilder() {
        // Every new Builder starts from the default instance, which toBuilder turns into an empty
        // Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MigrationStatusSnapshot prototype) {
        // Copies the prototype's entries and unknown fields into a fresh Builder through the typed
        // mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance needs no merge; any other message is merged into a new Builder,
        // which may share the message's list until its first change.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent link lets this nested builder tell its enclosing builder when it changes.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     * Class used to store snapshot about all migration operations.
     * </pre>
     *
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot)
            MigrationStatusSnapshotOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_MigrationStatusSnapshot_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_MigrationStatusSnapshot_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            MigrationStatusSnapshot.class, MigrationStatusSnapshot.Builder.class);
        }

        // Construct using io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            // Clears the list in whichever form the builder currently holds it; with a field
            // builder present, statusInfo_ stays null and the field builder is emptied instead.
            if (statusInfoBuilder_ == null) {
                statusInfo_ = java.util.Collections.emptyList();
            } else {
                statusInfo_ = null;
                statusInfoBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_MigrationStatusSnapshot_descriptor;
        }

        @Override
        public MigrationStatusSnapshot getDefaultInstanceForType() {
            return MigrationStatusSnapshot.getDefaultInstance();
        }

        @Override
        public MigrationStatusSnapshot build() {
            // Throws only when the built message reports itself uninitialized, which this message
            // never does.
            MigrationStatusSnapshot result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public MigrationStatusSnapshot buildPartial() {
            MigrationStatusSnapshot result = new MigrationStatusSnapshot(this);
            // The repeated field is handed over before onBuilt, so the message receives the list
            // as it stands at this moment.
            buildPartialRepeatedFields(result);
            if (bitField0_ != 0) { buildPartial0(result); }
            onBuilt();
            return result;
        }

        private void buildPartialRepeatedFields(MigrationStatusSnapshot result) {
            if (statusInfoBuilder_ == null) {
                // Bit 0x1 set means statusInfo_ is this builder's own ArrayList; it is wrapped
                // read-only and the bit cleared, so the next mutation copies it instead of
                // changing the list the message now holds.
                if (((bitField0_ & 0x00000001) != 0)) {
                    statusInfo_ = java.util.Collections.unmodifiableList(statusInfo_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.statusInfo_ = statusInfo_;
            } else {
                // With a field builder in use, its build returns the list of entries, each nested
                // builder built into a message.
                result.statusInfo_ = statusInfoBuilder_.build();
            }
        }

        private void buildPartial0(MigrationStatusSnapshot result) {
            int from_bitField0_ = bitField0_;
        }

        @Override
        public Builder clone() {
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
            // Messages of this type take the typed merge below; other Message types go through
            // descriptor-based merging in the base class.
            if (other instanceof MigrationStatusSnapshot) {
                return mergeFrom((MigrationStatusSnapshot)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(MigrationStatusSnapshot other) {
            // Merging the default instance returns at once, skipping even the unknown-field merge.
            if (other == MigrationStatusSnapshot.getDefaultInstance()) return this;
            if (statusInfoBuilder_ == null) {
                if (!other.statusInfo_.isEmpty()) {
                    // An empty list simply adopts the other list by reference and clears bit 0x1,
                    // deferring any copy until the next mutation; otherwise the entries are
                    // appended, so 2 existing plus 3 merged gives 5 in that order.
                    if (statusInfo_.isEmpty()) {
                        statusInfo_ = other.statusInfo_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureStatusInfoIsMutable();
                        statusInfo_.addAll(other.statusInfo_);
                    }
                    onChanged();
                }
            } else {
                if (!other.statusInfo_.isEmpty()) {
                    // An empty field builder is dropped so the other list can be adopted by
                    // reference in the same way; it is recreated at once only when
                    // alwaysUseFieldBuilders is set.
                    if (statusInfoBuilder_.isEmpty()) {
                        statusInfoBuilder_.dispose();
                        statusInfoBuilder_ = null;
                        statusInfo_ = other.statusInfo_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        statusInfoBuilder_ =
                                MigrationStatusSnapshot.alwaysUseFieldBuilders ?
                                        getStatusInfoFieldBuilder() : null;
                    } else {
                        statusInfoBuilder_.addAllMessages(other.statusInfo_);
                    }
                }
            }
            // Unknown fields are merged whether or not the list changed.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields exist, so a builder is always ready to build.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // A null registry is rejected up front; callers without extensions can pass
            // ExtensionRegistryLite.getEmptyRegistry().
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); each occurrence carries
                        // one MigrationStatusInfo, appended to whichever list form is active, so
                        // repeated records accumulate in wire order.
                        case 10: {
                            MigrationStatusInfo m =
                                    input.readMessage(
                                            MigrationStatusInfo.parser(),
                                            extensionRegistry);
                            if (statusInfoBuilder_ == null) {
                                ensureStatusInfoIsMutable();
                                statusInfo_.add(m);
                            } else {
                                statusInfoBuilder_.addMessage(m);
                            }
                            break;
                        } // case 10
                        default: {
                            // Unrecognised tags are kept as unknown fields; parseUnknownField
                            // returns false only for an end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // unwrapIOException rethrows the underlying IOException when the failure came from
                // the stream rather than from malformed data.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing fails, so entries already read stay in the builder and
                // the change is still reported.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Bit 0x1 records that statusInfo_ is a private ArrayList this builder may modify; while
         * it is clear, statusInfo_ may be an immutable or shared list.
         */
        private int bitField0_;

        /**
         * Starts as the shared immutable empty list and becomes null once
         * getStatusInfoFieldBuilder takes over.
         */
        private java.util.List<MigrationStatusInfo> statusInfo_ =
                java.util.Collections.emptyList();
        private void ensureStatusInfoIsMutable() {
            // Copy on write: the first mutation after adopting a list or building copies it, and
            // later mutations skip the copy while the bit stays set.
            if (!((bitField0_ & 0x00000001) != 0)) {
                statusInfo_ = new java.util.ArrayList<MigrationStatusInfo>(statusInfo_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Created lazily by getStatusInfoFieldBuilder; each accessor below checks it for null to
         * choose between the plain list and this builder.
         */
        private RepeatedFieldBuilderV3<
                MigrationStatusInfo, MigrationStatusInfo.Builder, MigrationStatusInfoOrBuilder> statusInfoBuilder_;

        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public java.util.List<MigrationStatusInfo> getStatusInfoList() {
            if (statusInfoBuilder_ == null) {
                // Read-only view, so callers cannot add entries through the returned list.
                return java.util.Collections.unmodifiableList(statusInfo_);
            } else {
                return statusInfoBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public int getStatusInfoCount() {
            if (statusInfoBuilder_ == null) {
                return statusInfo_.size();
            } else {
                return statusInfoBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public MigrationStatusInfo getStatusInfo(int index) {
            if (statusInfoBuilder_ == null) {
                return statusInfo_.get(index);
            } else {
                return statusInfoBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder setStatusInfo(
                int index, MigrationStatusInfo value) {
            if (statusInfoBuilder_ == null) {
                // On this path the null check is explicit; the field builder path leaves it to
                // RepeatedFieldBuilderV3.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureStatusInfoIsMutable();
                statusInfo_.set(index, value);
                onChanged();
            } else {
                statusInfoBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder setStatusInfo(
                int index, MigrationStatusInfo.Builder builderForValue) {
            if (statusInfoBuilder_ == null) {
                ensureStatusInfoIsMutable();
                // builderForValue is built at once, so later edits to that builder do not reach
                // this list.
                statusInfo_.set(index, builderForValue.build());
                onChanged();
            } else {
                statusInfoBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder addStatusInfo(MigrationStatusInfo value) {
            if (statusInfoBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureStatusInfoIsMutable();
                statusInfo_.add(value);
                onChanged();
            } else {
                statusInfoBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder addStatusInfo(
                int index, MigrationStatusInfo value) {
            if (statusInfoBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureStatusInfoIsMutable();
                statusInfo_.add(index, value);
                onChanged();
            } else {
                statusInfoBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder addStatusInfo(
                MigrationStatusInfo.Builder builderForValue) {
            if (statusInfoBuilder_ == null) {
                ensureStatusInfoIsMutable();
                statusInfo_.add(builderForValue.build());
                onChanged();
            } else {
                statusInfoBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder addStatusInfo(
                int index, MigrationStatusInfo.Builder builderForValue) {
            if (statusInfoBuilder_ == null) {
                ensureStatusInfoIsMutable();
                statusInfo_.add(index, builderForValue.build());
                onChanged();
            } else {
                statusInfoBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder addAllStatusInfo(
                Iterable<? extends MigrationStatusInfo> values) {
            if (statusInfoBuilder_ == null) {
                ensureStatusInfoIsMutable();
                // AbstractMessageLite.Builder.addAll throws NullPointerException if values or any
                // element is null.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, statusInfo_);
                onChanged();
            } else {
                statusInfoBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder clearStatusInfo() {
            if (statusInfoBuilder_ == null) {
                // Replacing the list instead of clearing it leaves alone any list that a built
                // message may share.
                statusInfo_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                statusInfoBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public Builder removeStatusInfo(int index) {
            if (statusInfoBuilder_ == null) {
                ensureStatusInfoIsMutable();
                statusInfo_.remove(index);
                onChanged();
            } else {
                statusInfoBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public MigrationStatusInfo.Builder getStatusInfoBuilder(
                int index) {
            // Forces the switch to the field builder; from then on edits go through it, until a
            // merge into an empty builder may replace it.
            return getStatusInfoFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public MigrationStatusInfoOrBuilder getStatusInfoOrBuilder(
                int index) {
            if (statusInfoBuilder_ == null) {
                return statusInfo_.get(index);  } else {
                return statusInfoBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public java.util.List<? extends MigrationStatusInfoOrBuilder>
        getStatusInfoOrBuilderList() {
            if (statusInfoBuilder_ != null) {
                return statusInfoBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(statusInfo_);
            }
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public MigrationStatusInfo.Builder addStatusInfoBuilder() {
            // Appends a builder seeded from the default entry and returns it; edits made to it
            // later appear in the snapshot when it is built.
            return getStatusInfoFieldBuilder().addBuilder(
                    MigrationStatusInfo.getDefaultInstance());
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public MigrationStatusInfo.Builder addStatusInfoBuilder(
                int index) {
            return getStatusInfoFieldBuilder().addBuilder(
                    index, MigrationStatusInfo.getDefaultInstance());
        }
        /**
         * <code>repeated .io.obrelia.axonserver.grpc.internal.MigrationStatusInfo status_info = 1;</code>
         */
        public java.util.List<MigrationStatusInfo.Builder>
        getStatusInfoBuilderList() {
            return getStatusInfoFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                MigrationStatusInfo, MigrationStatusInfo.Builder, MigrationStatusInfoOrBuilder>
        getStatusInfoFieldBuilder() {
            if (statusInfoBuilder_ == null) {
                // Passes the current list together with bit 0x1, telling the field builder whether
                // it already owns that list or must copy before changing it.
                statusInfoBuilder_ = new RepeatedFieldBuilderV3<
                        MigrationStatusInfo, MigrationStatusInfo.Builder, MigrationStatusInfoOrBuilder>(
                        statusInfo_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                // Nulling statusInfo_ leaves the field builder as the only holder of the entries.
                statusInfo_ = null;
            }
            return statusInfoBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.MigrationStatusSnapshot)
    private static final MigrationStatusSnapshot DEFAULT_INSTANCE;
    static {
        // Created once when the class loads and shared; newBuilder, toBuilder and the typed
        // mergeFrom compare against it by identity.
        DEFAULT_INSTANCE = new MigrationStatusSnapshot();
    }

    public static MigrationStatusSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<MigrationStatusSnapshot>
            PARSER = new AbstractParser<MigrationStatusSnapshot>() {
        @Override
        public MigrationStatusSnapshot parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Parsing goes through a Builder so that a failure can still report the entries read
            // so far.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Each failure path attaches the partly built message to the exception, where
                // callers can read it with getUnfinishedMessage.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial skips the initialization check; the parseFrom methods of AbstractParser
            // apply it afterwards.
            return builder.buildPartial();
        }
    };

    public static Parser<MigrationStatusSnapshot> parser() {
        return PARSER;
    }

    @Override
    public Parser<MigrationStatusSnapshot> getParserForType() {
        return PARSER;
    }

    @Override
    public MigrationStatusSnapshot getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
