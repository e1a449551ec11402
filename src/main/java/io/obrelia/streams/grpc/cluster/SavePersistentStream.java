/*
 * Holds one protobuf message with six fields (a stream id, a segment count, a sequencing policy,
 * an initial position, a filter and a name) and converts it to and from the protobuf wire format.
 * Messages are immutable: the nested Builder collects values, buildPartial copies them into a new
 * message, and toBuilder or mergeFrom copy a message back into a builder. Parsing runs from the
 * static parseFrom methods through PARSER into the private stream constructor, which reads tags
 * until the input ends. Fields it does not recognise are kept, and writeTo writes them back out
 * after the known fields. The serialized size and hash code are computed once and cached, and each
 * string field is cached in whichever form (String or ByteString) was last requested.
 */
package io.obrelia.streams.grpc.cluster;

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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SavePersistentStream extends GeneratedMessageV3 implements SavePersistentStreamOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Used only by Builder.buildPartial, which assigns every field on the new instance right after
     * this call.
     */
    private SavePersistentStream(Builder builder) {
        super(builder);
    }

    /**
     * Sets the proto3 defaults (zero, empty string, absent sub-messages). DEFAULT_INSTANCE uses
     * this, and the parsing constructor calls it first so that fields missing from the input keep
     * these values.
     */
    private SavePersistentStream() {
        nrOfSegments_ = 0;
        initialPosition_ = 0L;
        filter_ = "";
        name_ = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Builds a message by reading the encoded fields from the stream. A failure carries the partly
     * filled message so that callers such as Builder.mergeFrom can still recover what was read.
     */
    private SavePersistentStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // The registry is passed down to nested sub-message parsers, so a null registry is refused
        // before any input is consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        } else {
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    // Each tag is the field number shifted left by three, ORed with the wire type.
                    // For example, 42 = (5 << 3) | 2 means field 5 (filter), length-delimited, and
                    // 16 = (2 << 3) | 0 means field 2, varint.
                    switch(tag) {
                    // readTag returns 0 at the end of the input, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // Field 1 as an embedded message. If the field appears more than once, the new
                    // value is merged into the earlier one rather than replacing it, as protobuf
                    // requires for message fields.
                    case 10: {
                        io.obrelia.streams.grpc.cluster.StreamId.Builder subBuilder = null;
                        if (this.streamId_ != null) {
                            subBuilder = this.streamId_.toBuilder();
                        }

                        this.streamId_ = (io.obrelia.streams.grpc.cluster.StreamId)input.readMessage(io.obrelia.streams.grpc.cluster.StreamId.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.streamId_);
                            this.streamId_ = subBuilder.buildPartial();
                        }
                        break;
                    }
                    // Scalar fields simply overwrite, so if field 2 repeats, the last occurrence
                    // wins.
                    case 16:
                        this.nrOfSegments_ = input.readInt32();
                        break;
                    // Field 3 (26 = 3 << 3 | 2) follows the same merge-on-repeat rule as field 1.
                    case 26: {
                        io.obrelia.streams.grpc.cluster.SequencingPolicy.Builder subBuilder = null;
                        if (this.sequencingPolicyId_ != null) {
                            subBuilder = this.sequencingPolicyId_.toBuilder();
                        }

                        this.sequencingPolicyId_ = (io.obrelia.streams.grpc.cluster.SequencingPolicy)input.readMessage(io.obrelia.streams.grpc.cluster.SequencingPolicy.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.sequencingPolicyId_);
                            this.sequencingPolicyId_ = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 32:
                        this.initialPosition_ = input.readInt64();
                        break;
                    // readStringRequireUtf8 rejects invalid UTF-8, so after parsing, filter_ and
                    // name_ always hold decoded Strings rather than raw bytes.
                    case 42: {
                        String s = input.readStringRequireUtf8();
                        this.filter_ = s;
                        break;
                    }
                    case 50: {
                        String s = input.readStringRequireUtf8();
                        this.name_ = s;
                        break;
                    }
                    default:
                        // An unrecognised tag is stored in the unknown-field set. A false result
                        // means an end-group tag was read, which also stops the loop.
                        if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this half-built message to the exception, so Builder.mergeFrom can
                // merge what was read before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // A plain I/O failure is wrapped so that every parse failure reaches callers as an
                // InvalidProtocolBufferException carrying the unfinished message.
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even the unfinished message attached to
                // an exception has its unknown fields set.
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Cluster.internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_descriptor;
    }

    /**
     * Lets reflective field access (by descriptor) reach the getters of this class and its
     * Builder.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Cluster.internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_fieldAccessorTable.ensureFieldAccessorsInitialized(SavePersistentStream.class, Builder.class);
    }

    public static final int STREAM_ID_FIELD_NUMBER = 1;
    /**
     * Null means the field is absent. The getters then substitute StreamId's default instance, and
     * hasStreamId is the only way to tell absent from set-to-default.
     */
    private StreamId streamId_;

    public boolean hasStreamId() {
        return this.streamId_ != null;
    }

    public StreamId getStreamId() {
        return this.streamId_ == null ? StreamId.getDefaultInstance() : this.streamId_;
    }

    public StreamIdOrBuilder getStreamIdOrBuilder() {
        return this.getStreamId();
    }

    public static final int NR_OF_SEGMENTS_FIELD_NUMBER = 2;
    /**
     * Plain proto3 scalar: a value of 0 cannot be told apart from an unset field, and writeTo
     * leaves it off the wire.
     */
    private int nrOfSegments_;

    public int getNrOfSegments() {
        return this.nrOfSegments_;
    }

    public static final int SEQUENCING_POLICY_ID_FIELD_NUMBER = 3;
    /**
     * Same null-means-absent rule as streamId_, read through hasSequencingPolicyId.
     */
    private SequencingPolicy sequencingPolicyId_;

    public boolean hasSequencingPolicyId() {
        return this.sequencingPolicyId_ != null;
    }

    public SequencingPolicy getSequencingPolicyId() {
        return this.sequencingPolicyId_ == null ? SequencingPolicy.getDefaultInstance() : this.sequencingPolicyId_;
    }

    public SequencingPolicyOrBuilder getSequencingPolicyIdOrBuilder() {
        return this.getSequencingPolicyId();
    }

    public static final int INITIAL_POSITION_FIELD_NUMBER = 4;
    private long initialPosition_;

    public long getInitialPosition() {
        return this.initialPosition_;
    }

    public static final int FILTER_FIELD_NUMBER = 5;
    /**
     * Holds either a String or a ByteString. The two getters convert between the forms and store
     * the result, so repeated calls of the same kind do no further conversion.
     */
    private volatile Object filter_;

    /**
     * When the field holds bytes, they are decoded once and the String replaces them. Concurrent
     * callers may both decode, but they store equal values.
     */
    public String getFilter() {
        Object ref = this.filter_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.filter_ = s;
            return s;
        }
    }

    /**
     * The reverse of getFilter: it encodes the String to UTF-8 once and caches the bytes. writeTo
     * and getSerializedSize rely on this to test for an empty value.
     */
    public ByteString getFilterBytes() {
        Object ref = this.filter_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.filter_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public static final int NAME_FIELD_NUMBER = 6;
    /**
     * Uses the same String-or-ByteString caching as filter_, handled by getName and getNameBytes
     * below.
     */
    private volatile Object name_;

    public String getName() {
        Object ref = this.name_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.name_ = s;
            return s;
        }
    }

    public ByteString getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.name_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not initialized. This type has no
     * required fields, so the first check stores 1.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Writes fields in ascending field-number order and skips every field at its proto3 default:
     * absent messages, 0 and empty strings. A default-only message therefore writes nothing except
     * its unknown fields.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.streamId_ != null) {
            output.writeMessage(1, this.getStreamId());
        }

        if (this.nrOfSegments_ != 0) {
            output.writeInt32(2, this.nrOfSegments_);
        }

        if (this.sequencingPolicyId_ != null) {
            output.writeMessage(3, this.getSequencingPolicyId());
        }

        if (this.initialPosition_ != 0L) {
            output.writeInt64(4, this.initialPosition_);
        }

        // Calling getFilterBytes leaves filter_ holding bytes, so writeString can emit them
        // without encoding the text again.
        if (!this.getFilterBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, this.filter_);
        }

        if (!this.getNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, this.name_);
        }

        // Unknown fields kept from parsing are written last, so data this type does not know about
        // survives a parse and re-write.
        this.unknownFields.writeTo(output);
    }

    /**
     * The result is cached in memoizedSize, where -1 means not yet computed. Each condition below
     * must match the one in writeTo, or the size would disagree with the bytes actually written.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.streamId_ != null) {
                size += CodedOutputStream.computeMessageSize(1, this.getStreamId());
            }

            if (this.nrOfSegments_ != 0) {
                // For example, nrOfSegments_ = 300 adds 3 bytes: one for the tag of field 2 and
                // two for the varint 300. A negative int32 takes ten varint bytes.
                size += CodedOutputStream.computeInt32Size(2, this.nrOfSegments_);
            }

            if (this.sequencingPolicyId_ != null) {
                size += CodedOutputStream.computeMessageSize(3, this.getSequencingPolicyId());
            }

            if (this.initialPosition_ != 0L) {
                size += CodedOutputStream.computeInt64Size(4, this.initialPosition_);
            }

            if (!this.getFilterBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, this.filter_);
            }

            if (!this.getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, this.name_);
            }

            // Unknown fields count toward the size because writeTo writes them too.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Message fields are compared first by presence and then by content. Scalars and strings are
     * compared by value, so absent and default-valued scalars count as equal. Unknown fields must
     * also match.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SavePersistentStream)) {
            // Any other object, including other message types, is left to the base-class
            // comparison.
            return super.equals(obj);
        } else {
            SavePersistentStream other = (SavePersistentStream)obj;
            boolean result = true;
            result = result && this.hasStreamId() == other.hasStreamId();
            if (this.hasStreamId()) {
                result = result && this.getStreamId().equals(other.getStreamId());
            }

            result = result && this.getNrOfSegments() == other.getNrOfSegments();
            result = result && this.hasSequencingPolicyId() == other.hasSequencingPolicyId();
            if (this.hasSequencingPolicyId()) {
                result = result && this.getSequencingPolicyId().equals(other.getSequencingPolicyId());
            }

            result = result && this.getInitialPosition() == other.getInitialPosition();
            // getFilter and getName decode any cached bytes, so two messages are equal whichever
            // form each string is currently held in.
            result = result && this.getFilter().equals(other.getFilter());
            result = result && this.getName().equals(other.getName());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
        }
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed. A hash that really is 0 is simply
     * recomputed each time.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            // Mixing in the descriptor's hash makes messages of different types with the same
            // field values unlikely to collide.
            hash = 19 * hash + getDescriptor().hashCode();
            if (this.hasStreamId()) {
                // The field number is mixed in before the value, so the same value in a different
                // field gives a different hash. Message fields count only when present, matching
                // equals.
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getStreamId().hashCode();
            }

            hash = 37 * hash + 2;
            // Scalar and string fields are mixed in unconditionally, even at 0 or empty, which is
            // consistent with equals comparing them by value.
            hash = 53 * hash + this.getNrOfSegments();
            if (this.hasSequencingPolicyId()) {
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getSequencingPolicyId().hashCode();
            }

            hash = 37 * hash + 4;
            // Internal.hashLong folds the 64-bit position into an int.
            hash = 53 * hash + Internal.hashLong(this.getInitialPosition());
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getFilter().hashCode();
            hash = 37 * hash + 6;
            hash = 53 * hash + this.getName().hashCode();
            // Unknown fields count, because equals compares them.
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Each byte-source overload hands the data to PARSER, which ends in the parsing constructor.
     */
    public static SavePersistentStream parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (SavePersistentStream)PARSER.parseFrom(data);
    }

    public static SavePersistentStream parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SavePersistentStream)PARSER.parseFrom(data, extensionRegistry);
    }

    public static SavePersistentStream parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SavePersistentStream)PARSER.parseFrom(data);
    }

    public static SavePersistentStream parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SavePersistentStream)PARSER.parseFrom(data, extensionRegistry);
    }

    public static SavePersistentStream parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SavePersistentStream)PARSER.parseFrom(data);
    }

    public static SavePersistentStream parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SavePersistentStream)PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream overloads go through parseWithIOException, so plain I/O errors reach the caller
     * as IOException rather than wrapped.
     */
    public static SavePersistentStream parseFrom(InputStream input) throws IOException {
        return (SavePersistentStream)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SavePersistentStream parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SavePersistentStream)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static SavePersistentStream parseDelimitedFrom(InputStream input) throws IOException {
        return (SavePersistentStream)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static SavePersistentStream parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SavePersistentStream)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SavePersistentStream parseFrom(CodedInputStream input) throws IOException {
        return (SavePersistentStream)GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SavePersistentStream parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (SavePersistentStream)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Since toBuilder on DEFAULT_INSTANCE returns a fresh Builder, this returns an empty builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and merges the prototype in, so only the prototype's non-default fields are
     * copied.
     */
    public static Builder newBuilder(SavePersistentStream prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        // The default instance has nothing to copy, so merging it is skipped.
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
    }

    /**
     * Used when this message is nested in another builder. The parent is notified when this
     * builder changes.
     */
    protected Builder newBuilderForType(BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message. Each sub-message field is held either as a plain value
     * or inside a SingleFieldBuilderV3 once a nested builder has been requested, and never in both
     * at once.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements SavePersistentStreamOrBuilder {
        public static final Descriptors.Descriptor getDescriptor() {
            return Cluster.internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Cluster.internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_fieldAccessorTable.ensureFieldAccessorsInitialized(SavePersistentStream.class, Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (SavePersistentStream.alwaysUseFieldBuilders) {
            }

        }

        /**
         * Resets every field to its default. Dropping the sub-field builders means a later
         * get...Builder call creates a fresh one instead of reusing an old one.
         */
        public Builder clear() {
            super.clear();
            if (this.streamIdBuilder_ == null) {
                this.streamId_ = null;
            } else {
                this.streamId_ = null;
                this.streamIdBuilder_ = null;
            }

            this.nrOfSegments_ = 0;
            if (this.sequencingPolicyIdBuilder_ == null) {
                this.sequencingPolicyId_ = null;
            } else {
                this.sequencingPolicyId_ = null;
                this.sequencingPolicyIdBuilder_ = null;
            }

            this.initialPosition_ = 0L;
            this.filter_ = "";
            this.name_ = "";
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return Cluster.internal_static_io_obrelia_streams_grpc_cluster_SavePersistentStream_descriptor;
        }

        public SavePersistentStream getDefaultInstanceForType() {
            return SavePersistentStream.getDefaultInstance();
        }

        /**
         * Only differs from buildPartial by the initialization check. Since isInitialized always
         * answers true for this type, the exception is never thrown here.
         */
        public SavePersistentStream build() {
            SavePersistentStream result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Copies the current values into a new message. A sub-field kept in a field builder is
         * built into an immutable snapshot, so later edits to this builder do not reach the
         * result.
         */
        public SavePersistentStream buildPartial() {
            SavePersistentStream result = new SavePersistentStream(this);
            if (this.streamIdBuilder_ == null) {
                result.streamId_ = this.streamId_;
            } else {
                result.streamId_ = (StreamId)this.streamIdBuilder_.build();
            }

            result.nrOfSegments_ = this.nrOfSegments_;
            if (this.sequencingPolicyIdBuilder_ == null) {
                result.sequencingPolicyId_ = this.sequencingPolicyId_;
            } else {
                result.sequencingPolicyId_ = (SequencingPolicy)this.sequencingPolicyIdBuilder_.build();
            }

            result.initialPosition_ = this.initialPosition_;
            // The string fields are copied in whatever form they hold, with no conversion.
            result.filter_ = this.filter_;
            result.name_ = this.name_;
            // onBuilt lets the base builder note that a message was built from its current state.
            this.onBuilt();
            return result;
        }

        public Builder clone() {
            return (Builder)super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder)super.setField(field, value);
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return (Builder)super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (Builder)super.clearOneof(oneof);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (Builder)super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder)super.addRepeatedField(field, value);
        }

        /**
         * Another message of this type takes the typed path below. Any other message goes to the
         * base-class merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof SavePersistentStream) {
                return this.mergeFrom((SavePersistentStream)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merge rules: sub-messages present in other are merged recursively, while scalars and
         * strings overwrite only when other holds a non-default value. Merging a message whose
         * nrOfSegments is 0 therefore keeps this builder's count.
         */
        public Builder mergeFrom(SavePersistentStream other) {
            // Merging the default instance can change nothing, so it returns at once.
            if (other == SavePersistentStream.getDefaultInstance()) {
                return this;
            } else {
                if (other.hasStreamId()) {
                    this.mergeStreamId(other.getStreamId());
                }

                if (other.getNrOfSegments() != 0) {
                    this.setNrOfSegments(other.getNrOfSegments());
                }

                if (other.hasSequencingPolicyId()) {
                    this.mergeSequencingPolicyId(other.getSequencingPolicyId());
                }

                if (other.getInitialPosition() != 0L) {
                    this.setInitialPosition(other.getInitialPosition());
                }

                if (!other.getFilter().isEmpty()) {
                    // The raw object (String or ByteString) is shared directly, which avoids a
                    // conversion.
                    this.filter_ = other.filter_;
                    this.onChanged();
                }

                if (!other.getName().isEmpty()) {
                    this.name_ = other.name_;
                    this.onChanged();
                }

                // Unknown fields from other are added to this builder's own rather than replacing
                // them.
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it in. On failure, whatever was parsed
         * before the error is still merged (in the finally block), and the original IOException is
         * rethrown.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            SavePersistentStream parsedMessage = null;

            try {
                parsedMessage = (SavePersistentStream)SavePersistentStream.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // unwrapIOException rethrows the underlying I/O error when the parse failure wraps
                // one, instead of the protobuf exception.
                parsedMessage = (SavePersistentStream)e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        private StreamId streamId_ = null;
        /**
         * Stays null until getStreamIdBuilder is called. After that it holds the field's value and
         * streamId_ stays null.
         */
        private SingleFieldBuilderV3<StreamId, StreamId.Builder, StreamIdOrBuilder> streamIdBuilder_;

        public boolean hasStreamId() {
            // True once a nested builder exists, even if nothing has been set through it yet.
            return this.streamIdBuilder_ != null || this.streamId_ != null;
        }

        public StreamId getStreamId() {
            if (this.streamIdBuilder_ == null) {
                return this.streamId_ == null ? StreamId.getDefaultInstance() : this.streamId_;
            } else {
                return (StreamId)this.streamIdBuilder_.getMessage();
            }
        }

        /**
         * Without a field builder, null is refused here. With one, the value is handed to the
         * field builder.
         */
        public Builder setStreamId(StreamId value) {
            if (this.streamIdBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.streamId_ = value;
                this.onChanged();
            } else {
                this.streamIdBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * Builds the given builder immediately, so later changes to it do not affect this field.
         */
        public Builder setStreamId(io.obrelia.streams.grpc.cluster.StreamId.Builder builderForValue) {
            if (this.streamIdBuilder_ == null) {
                this.streamId_ = builderForValue.build();
                this.onChanged();
            } else {
                this.streamIdBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * If a value is already set, the new value is merged into a copy of it (for example,
         * fields set in value overwrite, the rest are kept). Otherwise the new value is taken as
         * is.
         */
        public Builder mergeStreamId(io.obrelia.streams.grpc.cluster.StreamId value) {
            if (this.streamIdBuilder_ == null) {
                if (this.streamId_ != null) {
                    this.streamId_ = StreamId.newBuilder(this.streamId_).mergeFrom(value).buildPartial();
                } else {
                    this.streamId_ = value;
                }

                this.onChanged();
            } else {
                this.streamIdBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * Both branches leave the field absent. The second also discards the field builder, so any
         * builder handed out earlier is no longer connected to this field.
         */
        public Builder clearStreamId() {
            if (this.streamIdBuilder_ == null) {
                this.streamId_ = null;
                this.onChanged();
            } else {
                this.streamId_ = null;
                this.streamIdBuilder_ = null;
            }

            return this;
        }

        /**
         * Switches the field to field-builder mode, seeded from the current value. Edits made
         * through the returned builder show up in later builds.
         */
        public io.obrelia.streams.grpc.cluster.StreamId.Builder getStreamIdBuilder() {
            this.onChanged();
            return (io.obrelia.streams.grpc.cluster.StreamId.Builder)this.getStreamIdFieldBuilder().getBuilder();
        }

        /**
         * Returns the live field builder's view when one exists, so callers see edits that have
         * not been built yet.
         */
        public io.obrelia.streams.grpc.cluster.StreamIdOrBuilder getStreamIdOrBuilder() {
            if (this.streamIdBuilder_ != null) {
                return (io.obrelia.streams.grpc.cluster.StreamIdOrBuilder)this.streamIdBuilder_.getMessageOrBuilder();
            } else {
                return this.streamId_ == null ? io.obrelia.streams.grpc.cluster.StreamId.getDefaultInstance() : this.streamId_;
            }
        }

        /**
         * Created lazily from the current value. streamId_ is then cleared, so that only the field
         * builder holds the field.
         */
        private SingleFieldBuilderV3<StreamId, StreamId.Builder, StreamIdOrBuilder> getStreamIdFieldBuilder() {
            if (this.streamIdBuilder_ == null) {
                this.streamIdBuilder_ = new SingleFieldBuilderV3(this.getStreamId(), this.getParentForChildren(), this.isClean());
                this.streamId_ = null;
            }

            return this.streamIdBuilder_;
        }

        private int nrOfSegments_;

        public int getNrOfSegments() {
            return this.nrOfSegments_;
        }

        /**
         * Any int is stored, including negatives. A value of 0 is not written to the wire and
         * reads back as unset.
         */
        public Builder setNrOfSegments(int value) {
            this.nrOfSegments_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearNrOfSegments() {
            this.nrOfSegments_ = 0;
            this.onChanged();
            return this;
        }

        private SequencingPolicy sequencingPolicyId_ = null;
        /**
         * Works the same way as streamIdBuilder_: null until requested, and authoritative once
         * created.
         */
        private SingleFieldBuilderV3<SequencingPolicy, SequencingPolicy.Builder, SequencingPolicyOrBuilder> sequencingPolicyIdBuilder_;

        public boolean hasSequencingPolicyId() {
            return this.sequencingPolicyIdBuilder_ != null || this.sequencingPolicyId_ != null;
        }

        public SequencingPolicy getSequencingPolicyId() {
            if (this.sequencingPolicyIdBuilder_ == null) {
                return this.sequencingPolicyId_ == null ? SequencingPolicy.getDefaultInstance() : this.sequencingPolicyId_;
            } else {
                return (SequencingPolicy)this.sequencingPolicyIdBuilder_.getMessage();
            }
        }

        /**
         * Same null check and builder hand-off as setStreamId.
         */
        public Builder setSequencingPolicyId(SequencingPolicy value) {
            if (this.sequencingPolicyIdBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.sequencingPolicyId_ = value;
                this.onChanged();
            } else {
                this.sequencingPolicyIdBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setSequencingPolicyId(io.obrelia.streams.grpc.cluster.SequencingPolicy.Builder builderForValue) {
            if (this.sequencingPolicyIdBuilder_ == null) {
                this.sequencingPolicyId_ = builderForValue.build();
                this.onChanged();
            } else {
                this.sequencingPolicyIdBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * Same merge rule as mergeStreamId: merge into an existing value, or adopt the new one
         * when absent.
         */
        public Builder mergeSequencingPolicyId(io.obrelia.streams.grpc.cluster.SequencingPolicy value) {
            if (this.sequencingPolicyIdBuilder_ == null) {
                if (this.sequencingPolicyId_ != null) {
                    this.sequencingPolicyId_ = SequencingPolicy.newBuilder(this.sequencingPolicyId_).mergeFrom(value).buildPartial();
                } else {
                    this.sequencingPolicyId_ = value;
                }

                this.onChanged();
            } else {
                this.sequencingPolicyIdBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * Like clearStreamId, this also detaches any nested builder handed out earlier.
         */
        public Builder clearSequencingPolicyId() {
            if (this.sequencingPolicyIdBuilder_ == null) {
                this.sequencingPolicyId_ = null;
                this.onChanged();
            } else {
                this.sequencingPolicyId_ = null;
                this.sequencingPolicyIdBuilder_ = null;
            }

            return this;
        }

        /**
         * Switches field 3 to field-builder mode. Edits through the returned builder appear in
         * later builds.
         */
        public io.obrelia.streams.grpc.cluster.SequencingPolicy.Builder getSequencingPolicyIdBuilder() {
            this.onChanged();
            return (io.obrelia.streams.grpc.cluster.SequencingPolicy.Builder)this.getSequencingPolicyIdFieldBuilder().getBuilder();
        }

        public io.obrelia.streams.grpc.cluster.SequencingPolicyOrBuilder getSequencingPolicyIdOrBuilder() {
            if (this.sequencingPolicyIdBuilder_ != null) {
                return (io.obrelia.streams.grpc.cluster.SequencingPolicyOrBuilder)this.sequencingPolicyIdBuilder_.getMessageOrBuilder();
            } else {
                return this.sequencingPolicyId_ == null ? io.obrelia.streams.grpc.cluster.SequencingPolicy.getDefaultInstance() : this.sequencingPolicyId_;
            }
        }

        /**
         * Seeds the field builder from the current value and then clears sequencingPolicyId_, so
         * only one holder remains.
         */
        private SingleFieldBuilderV3<SequencingPolicy, SequencingPolicy.Builder, SequencingPolicyOrBuilder> getSequencingPolicyIdFieldBuilder() {
            if (this.sequencingPolicyIdBuilder_ == null) {
                this.sequencingPolicyIdBuilder_ = new SingleFieldBuilderV3(this.getSequencingPolicyId(), this.getParentForChildren(), this.isClean());
                this.sequencingPolicyId_ = null;
            }

            return this.sequencingPolicyIdBuilder_;
        }

        private long initialPosition_;

        public long getInitialPosition() {
            return this.initialPosition_;
        }

        /**
         * Like nrOfSegments, a position of 0 is indistinguishable from unset once serialized.
         */
        public Builder setInitialPosition(long value) {
            this.initialPosition_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearInitialPosition() {
            this.initialPosition_ = 0L;
            this.onChanged();
            return this;
        }

        /**
         * Starts as the empty string. Like the message's field, it holds a String or a ByteString
         * and caches whichever form was last requested.
         */
        private Object filter_ = "";

        public String getFilter() {
            Object ref = this.filter_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.filter_ = s;
                return s;
            } else {
                return (String)ref;
            }
        }

        public ByteString getFilterBytes() {
            Object ref = this.filter_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.filter_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Null is refused. An empty string is allowed and serializes as if the field were unset.
         */
        public Builder setFilter(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.filter_ = value;
                this.onChanged();
                return this;
            }
        }

        /**
         * Resets to the default instance's value, which is the empty string set by its
         * constructor.
         */
        public Builder clearFilter() {
            this.filter_ = SavePersistentStream.getDefaultInstance().getFilter();
            this.onChanged();
            return this;
        }

        /**
         * The bytes are checked for valid UTF-8 before they are stored, which keeps the same
         * guarantee the parser gives through readStringRequireUtf8.
         */
        public Builder setFilterBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                SavePersistentStream.checkByteStringIsUtf8(value);
                this.filter_ = value;
                this.onChanged();
                return this;
            }
        }

        /**
         * Uses the same String-or-ByteString caching as filter_.
         */
        private Object name_ = "";

        public String getName() {
            Object ref = this.name_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.name_ = s;
                return s;
            } else {
                return (String)ref;
            }
        }

        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.name_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Null is refused. An empty name is allowed and is left off the wire.
         */
        public Builder setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.name_ = value;
                this.onChanged();
                return this;
            }
        }

        public Builder clearName() {
            this.name_ = SavePersistentStream.getDefaultInstance().getName();
            this.onChanged();
            return this;
        }

        /**
         * The bytes must be valid UTF-8, as with setFilterBytes.
         */
        public Builder setNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                SavePersistentStream.checkByteStringIsUtf8(value);
                this.name_ = value;
                this.onChanged();
                return this;
            }
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Uses the proto3 form of the base setter to replace the unknown fields.
            return (Builder)super.setUnknownFieldsProto3(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder)super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Shared instance with every field at its default. newBuilder, clearFilter, clearName and the
     * merge shortcut all compare against or read from it.
     */
    private static final SavePersistentStream DEFAULT_INSTANCE = new SavePersistentStream();

    public static SavePersistentStream getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * parsePartialFrom builds a message with the parsing constructor. The static parseFrom methods
     * and Builder.mergeFrom all go through this one parser.
     */
    private static final Parser<SavePersistentStream> PARSER = new AbstractParser<SavePersistentStream>() {
        public SavePersistentStream parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new SavePersistentStream(input, extensionRegistry);
        }
    };

    public static Parser<SavePersistentStream> parser() {
        return PARSER;
    }

    public Parser<SavePersistentStream> getParserForType() {
        return PARSER;
    }

    public SavePersistentStream getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
