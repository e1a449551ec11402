/*
 * Holds the outcome of a cluster configuration change as a protocol buffers message whose single
 * oneof, result, carries at most one of three sub-messages: NotLeader as field 1,
 * ConfigChangeSuccess as field 2 or ConfigChangeFailure as field 3. The chosen branch is kept as a
 * case number in resultCase_ beside an untyped result_ object, and the accessors, writeTo,
 * getSerializedSize, equals and hashCode all switch on that number. Bytes come in through the
 * static parse methods, which all reach PARSER and then the stream constructor, and go out through
 * writeTo. The nested Builder keeps the same two fields, can move a branch into a lazily created
 * field builder for in-place editing, and copies the chosen branch into a new immutable message in
 * buildPartial.
 */
package io.obrelia.axonserver.grpc.cluster;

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

/**
 * Instances are created only through the private constructors, which serve the builder, the parser
 * and the default instance; no field changes after construction.
 */
public final class ConfigChangeResult extends GeneratedMessageV3 implements ConfigChangeResultOrBuilder {

    private static final long serialVersionUID = 0L;

    /**
     * Called from Builder.buildPartial, which sets result_ and resultCase_ on the new object right
     * after this constructor returns.
     */
    private ConfigChangeResult(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Leaves resultCase_ at 0, so the default instance and every parse start with no branch set.
     */
    private ConfigChangeResult() {
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0), or until the unknown-field handler rejects a tag,
     * and stores each recognised branch in result_.
     */
    private ConfigChangeResult(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // The registry must not be null, even though this message declares no extensions; a null
        // fails before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        // Fields with unrecognised numbers collect here and become this message's unknownFields,
        // so writeTo emits them again.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left three bits plus the wire type, and nested
                // messages use wire type 2, so field 1 gives 1*8+2 = 10, field 2 gives 18 and
                // field 3 gives 26.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        continue;
                    case 10: {
                        NotLeader.Builder subBuilder = null;
                        // If field 1 already appeared earlier in the same input, the new
                        // occurrence is merged into the earlier one instead of replacing it; if a
                        // different branch came earlier, it is simply overwritten.
                        if (resultCase_ == 1) {
                            subBuilder = ((NotLeader) result_).toBuilder();
                        }
                        result_ = input.readMessage(NotLeader.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((NotLeader) result_);
                            // buildPartial skips the required-field check; that check belongs to
                            // the caller of build.
                            result_ = subBuilder.buildPartial();
                        }
                        resultCase_ = 1;
                        continue;
                    }
                    case 18: {
                        ConfigChangeSuccess.Builder subBuilder = null;
                        // Same merge-on-repeat rule as field 1, applied to a success payload seen
                        // more than once.
                        if (resultCase_ == 2) {
                            subBuilder = ((ConfigChangeSuccess) result_).toBuilder();
                        }
                        result_ = input.readMessage(ConfigChangeSuccess.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((ConfigChangeSuccess) result_);
                            result_ = subBuilder.buildPartial();
                        }
                        resultCase_ = 2;
                        continue;
                    }
                    case 26: {
                        ConfigChangeFailure.Builder subBuilder = null;
                        // Same merge-on-repeat rule, applied to a failure payload seen more than
                        // once.
                        if (resultCase_ == 3) {
                            subBuilder = ((ConfigChangeFailure) result_).toBuilder();
                        }
                        result_ = input.readMessage(ConfigChangeFailure.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((ConfigChangeFailure) result_);
                            result_ = subBuilder.buildPartial();
                        }
                        resultCase_ = 3;
                        continue;
                    }
                    default: {
                        // A false result ends this message, for example on an end-group tag;
                        // otherwise the field is kept in unknownFields and reading goes on.
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        continue;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly read message lets Builder.mergeFrom keep whatever was parsed
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so that parser callers see one exception type, still
            // carrying the unfinished message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs whether parsing succeeds or fails, so even an unfinished message has its
            // unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * The descriptor comes from the Raft holder class; it drives reflection, and hashCode mixes
     * its hash into every result.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_ConfigChangeResult_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // The accessor table binds field names to this class's and Builder's accessors and is
        // initialised the first time reflection uses it.
        return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_ConfigChangeResult_fieldAccessorTable
                .ensureFieldAccessorsInitialized(ConfigChangeResult.class, ConfigChangeResult.Builder.class);
    }

    /**
     * Case number of the set branch: 0 for none, 1 for not_leader, 2 for success, 3 for failure.
     * result_ holds the matching message and is cast only after this number is checked.
     */
    private int resultCase_ = 0;
    private Object result_;

    /**
     * Maps case numbers to names; each number equals its proto field number, and 0 stands for no
     * branch.
     */
    public enum ResultCase
            implements Internal.EnumLite {
        NOT_LEADER(1),
        SUCCESS(2),
        FAILURE(3),
        RESULT_NOT_SET(0);
        private final int value;

        private ResultCase(int value) {
            this.value = value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResultCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Any number outside 0 to 3 yields null rather than an exception.
         */
        public static ResultCase forNumber(int value) {
            switch (value) {
                case 0:
                    return RESULT_NOT_SET;
                case 1:
                    return NOT_LEADER;
                case 2:
                    return SUCCESS;
                case 3:
                    return FAILURE;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    @Override
    public ResultCase getResultCase() {
        return ResultCase.forNumber(
                resultCase_);
    }

    public static final int NOT_LEADER_FIELD_NUMBER = 1;

    @Override
    public boolean hasNotLeader() {
        return resultCase_ == 1;
    }

    @Override
    public NotLeader getNotLeader() {
        // When another branch or no branch is set, this returns the shared empty NotLeader instead
        // of null, so only hasNotLeader can tell an absent field from an empty one.
        if (resultCase_ == 1) {
            return (NotLeader) result_;
        }
        return NotLeader.getDefaultInstance();
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.NotLeader not_leader = 1;</code>
     */
    @Override
    public NotLeaderOrBuilder getNotLeaderOrBuilder() {
        // An immutable message has no builder, so the message itself serves as the OrBuilder view.
        if (resultCase_ == 1) {
            return (NotLeader) result_;
        }
        return NotLeader.getDefaultInstance();
    }

    public static final int SUCCESS_FIELD_NUMBER = 2;

    @Override
    public boolean hasSuccess() {
        return resultCase_ == 2;
    }

    @Override
    public ConfigChangeSuccess getSuccess() {
        // Falls back to the empty ConfigChangeSuccess whenever the case is not 2.
        if (resultCase_ == 2) {
            return (ConfigChangeSuccess) result_;
        }
        return ConfigChangeSuccess.getDefaultInstance();
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess success = 2;</code>
     */
    @Override
    public ConfigChangeSuccessOrBuilder getSuccessOrBuilder() {
        if (resultCase_ == 2) {
            return (ConfigChangeSuccess) result_;
        }
        return ConfigChangeSuccess.getDefaultInstance();
    }

    public static final int FAILURE_FIELD_NUMBER = 3;

    @Override
    public boolean hasFailure() {
        return resultCase_ == 3;
    }

    @Override
    public ConfigChangeFailure getFailure() {
        // Falls back to the empty ConfigChangeFailure whenever the case is not 3.
        if (resultCase_ == 3) {
            return (ConfigChangeFailure) result_;
        }
        return ConfigChangeFailure.getDefaultInstance();
    }

    /**
     * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure failure = 3;</code>
     */
    @Override
    public ConfigChangeFailureOrBuilder getFailureOrBuilder() {
        if (resultCase_ == 3) {
            return (ConfigChangeFailure) result_;
        }
        return ConfigChangeFailure.getDefaultInstance();
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // There are no required fields to check, so the first call records 1 and later calls
        // return true from the cache.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // The three checks are exclusive, so one field or none is written, followed by any unknown
        // fields kept from parsing.
        if (resultCase_ == 1) {
            output.writeMessage(1, (NotLeader) result_);
        }
        if (resultCase_ == 2) {
            output.writeMessage(2, (ConfigChangeSuccess) result_);
        }
        if (resultCase_ == 3) {
            output.writeMessage(3, (ConfigChangeFailure) result_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1; caching holds because the fields never change after
        // construction.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (resultCase_ == 1) {
            // computeMessageSize counts the tag, the length prefix and the nested bytes; a 5-byte
            // NotLeader in field 1 takes 1 + 1 + 5 = 7 bytes.
            size += CodedOutputStream
                    .computeMessageSize(1, (NotLeader) result_);
        }
        if (resultCase_ == 2) {
            size += CodedOutputStream
                    .computeMessageSize(2, (ConfigChangeSuccess) result_);
        }
        if (resultCase_ == 3) {
            size += CodedOutputStream
                    .computeMessageSize(3, (ConfigChangeFailure) result_);
        }
        // Unknown fields count toward the size so that it matches what writeTo emits.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other type go to the superclass comparison.
        if (!(obj instanceof ConfigChangeResult)) {
            return super.equals(obj);
        }
        ConfigChangeResult other = (ConfigChangeResult) obj;

        boolean result = true;
        // Different cases make the messages unequal before any payload is looked at; an empty
        // branch and an unset oneof differ because their case numbers differ.
        result = result && getResultCase().equals(
                other.getResultCase());
        if (!result) {
            return false;
        }
        // Only the payload of the shared branch is compared; case 0 has no payload.
        switch (resultCase_) {
            case 1:
                result = result && getNotLeader()
                        .equals(other.getNotLeader());
                break;
            case 2:
                result = result && getSuccess()
                        .equals(other.getSuccess());
                break;
            case 3:
                result = result && getFailure()
                        .equals(other.getFailure());
                break;
            case 0:
            default:
        }
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // A value of 0 means not yet computed, so a hash that really comes out as 0 is recomputed
        // on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Each step multiplies by a prime and adds; for a not_leader result the value is
        // 29*(53*(37*h + 1) + notLeaderHash) + unknownHash, where h = 19*41 + descriptorHash.
        hash = (19 * hash) + getDescriptor().hashCode();
        switch (resultCase_) {
            case 1:
                // Mixing in the field number separates branches whose payloads happen to hash
                // alike.
                hash = (37 * hash) + NOT_LEADER_FIELD_NUMBER;
                hash = (53 * hash) + getNotLeader().hashCode();
                break;
            case 2:
                hash = (37 * hash) + SUCCESS_FIELD_NUMBER;
                hash = (53 * hash) + getSuccess().hashCode();
                break;
            case 3:
                hash = (37 * hash) + FAILURE_FIELD_NUMBER;
                hash = (53 * hash) + getFailure().hashCode();
                break;
            case 0:
            default:
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ConfigChangeResult parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload hands off to PARSER, which builds through the stream
        // constructor; malformed bytes raise InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }

    public static ConfigChangeResult parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ConfigChangeResult parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ConfigChangeResult parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ConfigChangeResult parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ConfigChangeResult parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ConfigChangeResult parseFrom(InputStream input)
            throws IOException {
        // Stream overloads let GeneratedMessageV3 unwrap the parser's exception, so a failing
        // stream surfaces as an IOException.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ConfigChangeResult parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ConfigChangeResult parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then only that many bytes, so several messages
        // written with writeDelimitedTo can share one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static ConfigChangeResult parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ConfigChangeResult parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static ConfigChangeResult parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Gives an empty builder, not a copy of this message.
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance skips the merge, so this yields a fresh, empty
        // Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ConfigChangeResult prototype) {
        // Copies the prototype's branch and unknown fields into the new builder through mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message is nested inside another builder; the parent is told about
        // changes so that the outer builder's cached state is refreshed.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message. A branch lives either as a message in result_ or, once
     * that branch's field builder exists, inside the field builder with result_ null, so every
     * accessor checks which storage is in use.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            ConfigChangeResultOrBuilder {

        public static final Descriptors.Descriptor getDescriptor() {
            return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_ConfigChangeResult_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_ConfigChangeResult_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(ConfigChangeResult.class, ConfigChangeResult.Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (ConfigChangeResult.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // Resets the oneof tag and value together with the superclass state, which includes
            // unknown fields.
            super.clear();
            resultCase_ = 0;
            result_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return Raft.internal_static_io_obrelia_axonserver_grpc_cluster_ConfigChangeResult_descriptor;
        }

        @Override
        public ConfigChangeResult getDefaultInstanceForType() {
            return ConfigChangeResult.getDefaultInstance();
        }

        @Override
        public ConfigChangeResult build() {
            // build adds the isInitialized check to buildPartial; with no required fields that
            // check returns true, so this message's build does not throw for it.
            ConfigChangeResult result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ConfigChangeResult buildPartial() {
            // The new message takes the builder's unknown fields through its constructor.
            ConfigChangeResult result = new ConfigChangeResult(this);
            if (resultCase_ == 1) {
                // While a field builder owns the branch, result_ is null here, so the value must
                // come from the field builder.
                if (notLeaderBuilder_ == null) {
                    result.result_ = result_;
                } else {
                    result.result_ = notLeaderBuilder_.build();
                }
            }
            if (resultCase_ == 2) {
                if (successBuilder_ == null) {
                    result.result_ = result_;
                } else {
                    result.result_ = successBuilder_.build();
                }
            }
            if (resultCase_ == 3) {
                if (failureBuilder_ == null) {
                    result.result_ = result_;
                } else {
                    result.result_ = failureBuilder_.build();
                }
            }
            // The case is copied after the value; when it is 0, result_ on the new message stays
            // null.
            result.resultCase_ = resultCase_;
            // Marks the builder as built, so that the next change notifies its parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A ConfigChangeResult is merged branch by branch; any other message goes through the
            // superclass's reflective merge.
            if (other instanceof ConfigChangeResult) {
                return mergeFrom((ConfigChangeResult) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ConfigChangeResult other) {
            // Merging the default instance changes nothing, so it returns before touching state or
            // calling onChanged.
            if (other == ConfigChangeResult.getDefaultInstance()) {
                return this;
            }
            // The same branch merges field by field, a different branch replaces the current one,
            // and an unset source leaves the current branch as it is.
            switch (other.getResultCase()) {
                case NOT_LEADER: {
                    mergeNotLeader(other.getNotLeader());
                    break;
                }
                case SUCCESS: {
                    mergeSuccess(other.getSuccess());
                    break;
                }
                case FAILURE: {
                    mergeFailure(other.getFailure());
                    break;
                }
                case RESULT_NOT_SET: {
                    break;
                }
            }
            // Unknown fields from the source are added after the branch, then the parent is
            // notified once.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields exist, so a builder in any state can be built.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            ConfigChangeResult parsedMessage = null;
            try {
                // parsePartialFrom skips the required-field check, so incomplete input still
                // yields a message.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the part read before the error is taken from the exception and
                // still merged in the finally block, and then any underlying IOException is
                // rethrown.
                parsedMessage = (ConfigChangeResult) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * The builder's own copy of the oneof state, separate from any message it has built.
         */
        private int resultCase_ = 0;
        private Object result_;

        @Override
        public ResultCase getResultCase() {
            return ResultCase.forNumber(
                    resultCase_);
        }

        /**
         * Drops whichever branch is set; field builders that were created earlier stay in place.
         */
        public Builder clearResult() {
            resultCase_ = 0;
            result_ = null;
            onChanged();
            return this;
        }

        /**
         * Created only by getNotLeaderFieldBuilder; while it exists, it rather than result_ holds
         * the not_leader value.
         */
        private SingleFieldBuilderV3<NotLeader, NotLeader.Builder, NotLeaderOrBuilder> notLeaderBuilder_;

        @Override
        public boolean hasNotLeader() {
            return resultCase_ == 1;
        }

        @Override
        public NotLeader getNotLeader() {
            // Reads from whichever storage is in use; the case check still decides whether the
            // default comes back.
            if (notLeaderBuilder_ == null) {
                if (resultCase_ == 1) {
                    return (NotLeader) result_;
                }
                return NotLeader.getDefaultInstance();
            } else {
                if (resultCase_ == 1) {
                    return (NotLeader) notLeaderBuilder_.getMessage();
                }
                return NotLeader.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.NotLeader not_leader = 1;</code>
         */
        public Builder setNotLeader(NotLeader value) {
            if (notLeaderBuilder_ == null) {
                // A null is rejected here before it could be stored in result_.
                if (value == null) {
                    throw new NullPointerException();
                }
                result_ = value;
                onChanged();
            } else {
                notLeaderBuilder_.setMessage(value);
            }
            // Every branch shares result_, so setting this case replaces whatever branch was set
            // before.
            resultCase_ = 1;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.NotLeader not_leader = 1;</code>
         */
        public Builder setNotLeader(NotLeader.Builder builderForValue) {
            if (notLeaderBuilder_ == null) {
                // The passed builder is built right away, so later edits to it do not reach this
                // builder.
                result_ = builderForValue.build();
                onChanged();
            } else {
                notLeaderBuilder_.setMessage(builderForValue.build());
            }
            resultCase_ = 1;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.NotLeader not_leader = 1;</code>
         */
        public Builder mergeNotLeader(NotLeader value) {
            if (notLeaderBuilder_ == null) {
                // An existing non-default not_leader is combined with value field by field;
                // otherwise value becomes the branch. For example, if success was set,
                // mergeNotLeader(x) discards it and stores x.
                if (resultCase_ == 1 && result_ != NotLeader.getDefaultInstance()) {
                    result_ = NotLeader.newBuilder((NotLeader) result_)
                                       .mergeFrom(value).buildPartial();
                } else {
                    result_ = value;
                }
                onChanged();
            } else {
                // With a field builder in use, this merges only when not_leader is already the
                // branch; from any other branch the field builder's content is replaced by value.
                if (resultCase_ == 1) {
                    notLeaderBuilder_.mergeFrom(value);
                } else {
                    notLeaderBuilder_.setMessage(value);
                }
            }
            resultCase_ = 1;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.NotLeader not_leader = 1;</code>
         */
        public Builder clearNotLeader() {
            // Does nothing to the case when another branch is set, so clearing not_leader never
            // drops a success or a failure.
            if (notLeaderBuilder_ == null) {
                if (resultCase_ == 1) {
                    resultCase_ = 0;
                    result_ = null;
                    onChanged();
                }
            } else {
                if (resultCase_ == 1) {
                    resultCase_ = 0;
                    result_ = null;
                }
                // The field builder is emptied but kept, so a later getNotLeaderBuilder call
                // reuses it.
                notLeaderBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.NotLeader not_leader = 1;</code>
         */
        public NotLeader.Builder getNotLeaderBuilder() {
            // Makes not_leader the branch, discarding any other branch, and returns a nested
            // builder whose edits show up in this builder.
            return getNotLeaderFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.NotLeader not_leader = 1;</code>
         */
        @Override
        public NotLeaderOrBuilder getNotLeaderOrBuilder() {
            // Prefers the live field builder view, so callers see edits that have not been built
            // yet.
            if ((resultCase_ == 1) && (notLeaderBuilder_ != null)) {
                return (NotLeaderOrBuilder) notLeaderBuilder_.getMessageOrBuilder();
            } else {
                if (resultCase_ == 1) {
                    return (NotLeader) result_;
                }
                return NotLeader.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.NotLeader not_leader = 1;</code>
         */
        private SingleFieldBuilderV3<NotLeader, NotLeader.Builder, NotLeaderOrBuilder> getNotLeaderFieldBuilder() {
            // On first use, the current not_leader value, or the default if another branch was
            // set, becomes the field builder's starting message. result_ is then cleared because
            // the field builder now owns the value.
            if (notLeaderBuilder_ == null) {
                if (!(resultCase_ == 1)) {
                    result_ = NotLeader.getDefaultInstance();
                }
                notLeaderBuilder_ = new SingleFieldBuilderV3<>(
                        (NotLeader) result_,
                        getParentForChildren(),
                        isClean());
                result_ = null;
            }
            // The branch is selected even when the nested builder is only read, so asking for it
            // sets the field.
            resultCase_ = 1;
            onChanged();
            return notLeaderBuilder_;
        }

        /**
         * Plays the same role for success as notLeaderBuilder_ does for not_leader.
         */
        private SingleFieldBuilderV3<ConfigChangeSuccess, ConfigChangeSuccess.Builder, ConfigChangeSuccessOrBuilder> successBuilder_;

        @Override
        public boolean hasSuccess() {
            return resultCase_ == 2;
        }

        @Override
        public ConfigChangeSuccess getSuccess() {
            // Reads from the field builder or from result_, falling back to the empty success when
            // the case is not 2.
            if (successBuilder_ == null) {
                if (resultCase_ == 2) {
                    return (ConfigChangeSuccess) result_;
                }
                return ConfigChangeSuccess.getDefaultInstance();
            } else {
                if (resultCase_ == 2) {
                    return (ConfigChangeSuccess) successBuilder_.getMessage();
                }
                return ConfigChangeSuccess.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess success = 2;</code>
         */
        public Builder setSuccess(ConfigChangeSuccess value) {
            if (successBuilder_ == null) {
                // A null is rejected before it could be stored in result_.
                if (value == null) {
                    throw new NullPointerException();
                }
                result_ = value;
                onChanged();
            } else {
                successBuilder_.setMessage(value);
            }
            resultCase_ = 2;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess success = 2;</code>
         */
        public Builder setSuccess(ConfigChangeSuccess.Builder builderForValue) {
            if (successBuilder_ == null) {
                // Builds the passed builder at once, so later edits to it are not seen.
                result_ = builderForValue.build();
                onChanged();
            } else {
                successBuilder_.setMessage(builderForValue.build());
            }
            resultCase_ = 2;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess success = 2;</code>
         */
        public Builder mergeSuccess(ConfigChangeSuccess value) {
            if (successBuilder_ == null) {
                // Same merge rule as mergeNotLeader: an existing non-default success is combined
                // field by field, and any other state is replaced by value.
                if (resultCase_ == 2 && result_ != ConfigChangeSuccess.getDefaultInstance()) {
                    result_ = ConfigChangeSuccess.newBuilder((ConfigChangeSuccess) result_)
                                                 .mergeFrom(value).buildPartial();
                } else {
                    result_ = value;
                }
                onChanged();
            } else {
                if (resultCase_ == 2) {
                    successBuilder_.mergeFrom(value);
                } else {
                    successBuilder_.setMessage(value);
                }
            }
            resultCase_ = 2;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess success = 2;</code>
         */
        public Builder clearSuccess() {
            // Leaves not_leader or failure untouched; only an active success branch is cleared.
            if (successBuilder_ == null) {
                if (resultCase_ == 2) {
                    resultCase_ = 0;
                    result_ = null;
                    onChanged();
                }
            } else {
                if (resultCase_ == 2) {
                    resultCase_ = 0;
                    result_ = null;
                }
                successBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess success = 2;</code>
         */
        public ConfigChangeSuccess.Builder getSuccessBuilder() {
            // Selects success as the branch and returns its nested builder, creating it on first
            // use.
            return getSuccessFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess success = 2;</code>
         */
        @Override
        public ConfigChangeSuccessOrBuilder getSuccessOrBuilder() {
            // Prefers the live field builder view so that unbuilt edits are visible.
            if ((resultCase_ == 2) && (successBuilder_ != null)) {
                return (ConfigChangeSuccessOrBuilder) successBuilder_.getMessageOrBuilder();
            } else {
                if (resultCase_ == 2) {
                    return (ConfigChangeSuccess) result_;
                }
                return ConfigChangeSuccess.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeSuccess success = 2;</code>
         */
        private SingleFieldBuilderV3<ConfigChangeSuccess, ConfigChangeSuccess.Builder, ConfigChangeSuccessOrBuilder> getSuccessFieldBuilder() {
            // Moves the current success value, or the default, into a new field builder and clears
            // result_, which the field builder now replaces.
            if (successBuilder_ == null) {
                if (!(resultCase_ == 2)) {
                    result_ = ConfigChangeSuccess.getDefaultInstance();
                }
                successBuilder_ = new SingleFieldBuilderV3<>(
                        (ConfigChangeSuccess) result_,
                        getParentForChildren(),
                        isClean());
                result_ = null;
            }
            resultCase_ = 2;
            onChanged();
            return successBuilder_;
        }

        /**
         * Plays the same role for failure as the other field builders do for their branches.
         */
        private SingleFieldBuilderV3<ConfigChangeFailure, ConfigChangeFailure.Builder, ConfigChangeFailureOrBuilder> failureBuilder_;

        @Override
        public boolean hasFailure() {
            return resultCase_ == 3;
        }

        @Override
        public ConfigChangeFailure getFailure() {
            // Reads from the field builder or from result_, falling back to the empty failure when
            // the case is not 3.
            if (failureBuilder_ == null) {
                if (resultCase_ == 3) {
                    return (ConfigChangeFailure) result_;
                }
                return ConfigChangeFailure.getDefaultInstance();
            } else {
                if (resultCase_ == 3) {
                    return (ConfigChangeFailure) failureBuilder_.getMessage();
                }
                return ConfigChangeFailure.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure failure = 3;</code>
         */
        public Builder setFailure(ConfigChangeFailure value) {
            if (failureBuilder_ == null) {
                // A null is rejected before it could be stored in result_.
                if (value == null) {
                    throw new NullPointerException();
                }
                result_ = value;
                onChanged();
            } else {
                failureBuilder_.setMessage(value);
            }
            resultCase_ = 3;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure failure = 3;</code>
         */
        public Builder setFailure(ConfigChangeFailure.Builder builderForValue) {
            if (failureBuilder_ == null) {
                // Builds the passed builder at once, so later edits to it are not seen.
                result_ = builderForValue.build();
                onChanged();
            } else {
                failureBuilder_.setMessage(builderForValue.build());
            }
            resultCase_ = 3;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure failure = 3;</code>
         */
        public Builder mergeFailure(ConfigChangeFailure value) {
            if (failureBuilder_ == null) {
                // An existing non-default failure is combined field by field; otherwise value
                // replaces whatever branch was set.
                if (resultCase_ == 3 && result_ != ConfigChangeFailure.getDefaultInstance()) {
                    result_ = ConfigChangeFailure.newBuilder((ConfigChangeFailure) result_)
                                                 .mergeFrom(value).buildPartial();
                } else {
                    result_ = value;
                }
                onChanged();
            } else {
                if (resultCase_ == 3) {
                    failureBuilder_.mergeFrom(value);
                } else {
                    failureBuilder_.setMessage(value);
                }
            }
            resultCase_ = 3;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure failure = 3;</code>
         */
        public Builder clearFailure() {
            // Leaves not_leader or success untouched; only an active failure branch is cleared.
            if (failureBuilder_ == null) {
                if (resultCase_ == 3) {
                    resultCase_ = 0;
                    result_ = null;
                    onChanged();
                }
            } else {
                if (resultCase_ == 3) {
                    resultCase_ = 0;
                    result_ = null;
                }
                failureBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure failure = 3;</code>
         */
        public ConfigChangeFailure.Builder getFailureBuilder() {
            // Selects failure as the branch and returns its nested builder, creating it on first
            // use.
            return getFailureFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure failure = 3;</code>
         */
        @Override
        public ConfigChangeFailureOrBuilder getFailureOrBuilder() {
            // Prefers the live field builder view so that unbuilt edits are visible.
            if ((resultCase_ == 3) && (failureBuilder_ != null)) {
                return (ConfigChangeFailureOrBuilder) failureBuilder_.getMessageOrBuilder();
            } else {
                if (resultCase_ == 3) {
                    return (ConfigChangeFailure) result_;
                }
                return ConfigChangeFailure.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.cluster.ConfigChangeFailure failure = 3;</code>
         */
        private SingleFieldBuilderV3<ConfigChangeFailure, ConfigChangeFailure.Builder, ConfigChangeFailureOrBuilder> getFailureFieldBuilder() {
            // Moves the current failure value, or the default, into a new field builder and clears
            // result_ because the field builder now owns it.
            if (failureBuilder_ == null) {
                if (!(resultCase_ == 3)) {
                    result_ = ConfigChangeFailure.getDefaultInstance();
                }
                failureBuilder_ = new SingleFieldBuilderV3<>(
                        (ConfigChangeFailure) result_,
                        getParentForChildren(),
                        isClean());
                result_ = null;
            }
            resultCase_ = 3;
            onChanged();
            return failureBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Shared empty message with no branch set; getDefaultInstance always returns it, and toBuilder
     * and Builder.mergeFrom compare against it by identity.
     */
    private static final ConfigChangeResult DEFAULT_INSTANCE = new ConfigChangeResult();

    public static ConfigChangeResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * The single parser instance: parsePartialFrom builds through the stream constructor, and
     * AbstractParser adds the byte array, ByteString and delimited entry points on top.
     */
    private static final Parser<ConfigChangeResult> PARSER = new AbstractParser<ConfigChangeResult>() {
        @Override
        public ConfigChangeResult parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ConfigChangeResult(input, extensionRegistry);
        }
    };

    /**
     * Lets other messages, and the stream constructors of enclosing types, read this type as a
     * nested field.
     */
    public static Parser<ConfigChangeResult> parser() {
        return PARSER;
    }

    @Override
    public Parser<ConfigChangeResult> getParserForType() {
        return PARSER;
    }

    @Override
    public ConfigChangeResult getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
