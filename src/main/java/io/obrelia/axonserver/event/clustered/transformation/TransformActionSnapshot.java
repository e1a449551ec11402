/*
 * Holds one message with four fields: an optional nested TransformationAction (field 1), a context
 * string (2), a signed 64-bit sequence (3) and a transformation id string (4). Immutable instances
 * come from two places: the private stream constructor, reached through PARSER and the static
 * parseFrom methods, and Builder.buildPartial, which copies the builder's fields into a new
 * instance. Both string fields are stored as either a String or a ByteString, and each accessor
 * converts lazily and caches the form it was asked for. writeTo and getSerializedSize skip fields
 * left at their defaults, and re-emit unknown fields kept from parsing. Builder.mergeFrom copies
 * only non-default fields and merges the nested action field by field.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import io.obrelia.axonserver.eventstore.transformation.TransformationAction;
import io.obrelia.axonserver.eventstore.transformation.TransformationActionOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Instances are never modified after construction except for the lazy string caches and memoized
 * size, hash and initialization flag, so they can be shared once built.
 */
public final class TransformActionSnapshot extends
        GeneratedMessageV3 implements TransformActionSnapshotOrBuilder {
    private static final long serialVersionUID = 0L;

    public static final int ACTION_FIELD_NUMBER = 1;
    /**
     * Null means the action is absent, which differs from an action set to its default value;
     * hasAction and equals depend on that distinction.
     */
    private TransformationAction action;

    /**
     * Returns the shared default TransformationAction when unset, so callers never get null; use
     * hasAction to tell absent from set.
     */
    public TransformationAction getAction() {
        return action == null ? TransformationAction.getDefaultInstance() : action;
    }

    public TransformationActionOrBuilder getActionOrBuilder() {
        return getAction();
    }

    public static final int CONTEXT_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString; the two getters below swap in the converted form, so
     * the field's runtime type can change after construction.
     */
    private volatile Object context;
    public static final int SEQUENCE_FIELD_NUMBER = 3;
    public static final int TRANSFORMATION_ID_FIELD_NUMBER = 4;
    /**
     * Shared empty instance used by getDefaultInstance, as a shortcut in toBuilder and as an
     * identity check in Builder.mergeFrom.
     */
    private static final TransformActionSnapshot DEFAULT_INSTANCE;
    /**
     * Every static parse method and Builder.mergeFrom(CodedInputStream) end up in this parser,
     * which only calls the private stream constructor.
     */
    private static final Parser<TransformActionSnapshot> PARSER =
            new AbstractParser<TransformActionSnapshot>() {
                @Override
                public TransformActionSnapshot parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new TransformActionSnapshot(input, extensionRegistry);
                }
            };
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    private long sequence;
    private volatile Object transformationId;

    /**
     * Leaves all fields at Java defaults; buildPartial assigns each field right after this
     * constructor returns.
     */
    private TransformActionSnapshot(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    static {
        DEFAULT_INSTANCE = new TransformActionSnapshot();
    }

    /**
     * Sets the defaults that fields keep when they are absent from the input; the parsing
     * constructor calls this first for that reason.
     */
    private TransformActionSnapshot() {
        context = "";
        sequence = 0L;
        transformationId = "";
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return EventTransoformation.transformActionSnapshotDescriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return EventTransoformation.transformActionSnapshotFieldAccessorTable.ensureFieldAccessorsInitialized(
                TransformActionSnapshot.class, Builder.class);
    }

    /**
     * Exposes the inherited static flag so the nested Builder can read it.
     */
    static boolean isAlwaysUseFieldBuilders() {
        return alwaysUseFieldBuilders;
    }

    public boolean hasAction() {
        return action != null;
    }

    /**
     * If the field holds a ByteString, it is decoded as UTF-8 and the String is stored back, so
     * later calls return it directly without decoding again.
     */
    public String getContext() {
        Object ref = context;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            context = s;
            return s;
        }
    }

    /**
     * The reverse of getContext: encodes once and caches the ByteString. writeTo and
     * getSerializedSize call this, so the field holds a ByteString after serialization until
     * getContext turns it back.
     */
    public ByteString getContextBytes() {
        Object ref = context;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            context = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * Same lazy decode-and-cache as getContext, applied to the transformation id.
     */
    public String getTransformationId() {
        Object ref = transformationId;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            transformationId = s;
            return s;
        }
    }

    /**
     * Same encode-and-cache as getContextBytes; serialization leaves the field holding the
     * ByteString form.
     */
    public ByteString getTransformationIdBytes() {
        Object ref = transformationId;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            transformationId = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * The message has no required fields, so the check can only end in true; the result is cached
     * so repeated calls return at once.
     */
    public final boolean isInitialized() {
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
     * Writes fields in field-number order and omits any field at its default, so an empty snapshot
     * writes only its unknown fields.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (action != null) {
            output.writeMessage(1, getAction());
        }
        if (!getContextBytes().isEmpty()) {
            // writeString accepts the raw field, which the emptiness check above has just turned
            // into a ByteString, so no second encoding happens.
            GeneratedMessageV3.writeString(output, 2, context);
        }

        if (sequence != 0) {
            output.writeInt64(3, sequence);
        }
        if (!getTransformationIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, transformationId);
        }
        // Unknown fields collected while parsing are written last, so data from newer field
        // numbers survives a read-write round trip.
        unknownFields.writeTo(output);
    }

    /**
     * Caches the size in memoizedSize; -1 means not yet computed. Example: with only sequence 5
     * set, the size is one tag byte plus one varint byte, 2 in total; a negative sequence takes a
     * 10-byte varint, giving 11.
     */
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (action != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, getAction());
        }
        if (!getContextBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, context);
        }

        if (sequence != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(3, sequence);
        }
        if (!getTransformationIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, transformationId);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares by value: strings are compared in decoded form, so a String and an equal ByteString
     * representation match. An absent action and a present default action are unequal because
     * presence is compared first.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TransformActionSnapshot)) {
            // Any other type is passed to the superclass comparison.
            return super.equals(obj);
        }
        TransformActionSnapshot other = (TransformActionSnapshot) obj;

        boolean result = hasAction() == other.hasAction();
        if (hasAction()) {
            result = result && getAction().equals(other.getAction());
        }
        result = result && getContext().equals(other.getContext());
        result = result && getSequence() == other.getSequence();
        result = result && getTransformationId().equals(other.getTransformationId());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed. Each field mixes its field number
     * and value with fixed primes, and the action is included only when present, which matches the
     * presence check in equals.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasAction()) {
            hash = (37 * hash) + ACTION_FIELD_NUMBER;
            hash = (53 * hash) + getAction().hashCode();
        }
        hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
        hash = (53 * hash) + getContext().hashCode();
        hash = (37 * hash) + SEQUENCE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(getSequence());
        hash = (37 * hash) + TRANSFORMATION_ID_FIELD_NUMBER;
        hash = (53 * hash) + getTransformationId().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Builders created with a parent report their changes to that parent, as used for nested
     * message builders.
     */
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Reads tags until readTag returns 0 at end of input or an end-group tag stops the
     * unknown-field parser. Each tag is the field number shifted left three bits ORed with the
     * wire type: 10 is field 1 length-delimited, 18 is field 2, 24 is field 3 varint and 34 is
     * field 4.
     */
    private TransformActionSnapshot(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected up front, before any bytes are read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tags with no matching case are kept in the unknown-field set rather than
                    // dropped; the position of this case in the switch has no effect on matching.
                    default: {
                        if (!parseUnknownFieldProto3(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // If field 1 appears more than once, the later occurrence is merged into the
                    // earlier one instead of replacing it, following protobuf's rule for repeated
                    // embedded messages.
                    case 10: {
                        TransformationAction.Builder subBuilder = null;
                        if (action != null) {
                            subBuilder = action.toBuilder();
                        }
                        action = input.readMessage(TransformationAction.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(action);
                            action = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 18: {
                        // Invalid UTF-8 fails the parse here, so context always holds a valid
                        // decoded String after parsing.
                        String s = input.readStringRequireUtf8();

                        context = s;
                        break;
                    }
                    case 24: {
                        // For a repeated scalar field the last occurrence wins.
                        sequence = input.readInt64();
                        break;
                    }
                    case 34: {
                        String s = input.readStringRequireUtf8();

                        transformationId = s;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so the partial message attached to the exception still has its
            // unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * The default instance has nothing to copy, so it skips the merge.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    public Parser<TransformActionSnapshot> getParserForType() {
        return PARSER;
    }

    /**
     * The ByteBuffer, byte array and ByteString overloads report malformed data as
     * InvalidProtocolBufferException; the stream overloads below also pass on plain IOException.
     */
    public static TransformActionSnapshot parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TransformActionSnapshot parseFrom(ByteBuffer data,
                                                    ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TransformActionSnapshot parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TransformActionSnapshot parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TransformActionSnapshot parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static TransformActionSnapshot parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix before the message, so several messages can be read one after
     * another from the same stream.
     */
    public static TransformActionSnapshot parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static TransformActionSnapshot parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static TransformActionSnapshot parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static TransformActionSnapshot parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static TransformActionSnapshot parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TransformActionSnapshot parseFrom(ByteString data,
                                                    ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Gives an empty Builder, because toBuilder on the default instance skips the merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty and merges the prototype, so only the prototype's non-default fields are
     * copied.
     */
    public static Builder newBuilder(TransformActionSnapshot prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static TransformActionSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TransformActionSnapshot> getParser() {
        return PARSER;
    }

    public TransformActionSnapshot getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of the message. The nested action lives either as a plain message in
     * action or inside actionBuilder_; creating the field builder clears action, and clear and
     * clearAction drop both.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            TransformActionSnapshotOrBuilder {
        private TransformationAction action = null;
        private SingleFieldBuilderV3<
                TransformationAction, TransformationAction.Builder,
                TransformationActionOrBuilder> actionBuilder_;
        /**
         * Like the message's string fields, holds a String or a ByteString, depending on which
         * setter or getter touched it last.
         */
        private Object context = "";
        private long sequence;
        private Object transformationId = "";

        public static final Descriptors.Descriptor getDescriptor() {
            return EventTransoformation.transformActionSnapshotDescriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return EventTransoformation.transformActionSnapshotFieldAccessorTable.ensureFieldAccessorsInitialized(
                    TransformActionSnapshot.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        /**
         * Used by newBuilderForType(parent) so that edits flow up to an enclosing builder.
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (TransformActionSnapshot.isAlwaysUseFieldBuilders()) {
                // the action field builder is created lazily
            }
        }

        /**
         * Resets every field to its default and discards any action field builder, so a later
         * getActionBuilder starts from the default action.
         */
        public Builder clear() {
            super.clear();
            if (actionBuilder_ == null) {
                action = null;
            } else {
                action = null;
                actionBuilder_ = null;
            }
            context = "";
            sequence = 0;
            transformationId = "";

            return this;
        }

        public Builder clone() {
            return (Builder) super.clone();
        }

        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return EventTransoformation.transformActionSnapshotDescriptor;
        }

        public TransformActionSnapshot getDefaultInstanceForType() {
            return TransformActionSnapshot.getDefaultInstance();
        }

        /**
         * Since isInitialized on the built message can only return true, this never throws here
         * and gives the same result as buildPartial.
         */
        public TransformActionSnapshot build() {
            TransformActionSnapshot result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies each field as it stands; the string fields move over in whatever representation
         * they hold. When a field builder is active, its build() supplies the nested action.
         */
        public TransformActionSnapshot buildPartial() {
            TransformActionSnapshot result = new TransformActionSnapshot(this);
            if (actionBuilder_ == null) {
                result.action = action;
            } else {
                result.action = (TransformationAction) actionBuilder_.build();
            }
            result.context = context;
            result.sequence = sequence;
            result.transformationId = transformationId;
            onBuilt();
            return result;
        }

        /**
         * Takes the typed fast path for this message type; any other message is merged through the
         * superclass's descriptor-based merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof TransformActionSnapshot) {
                return mergeFrom((TransformActionSnapshot) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Only non-default fields of other overwrite this builder, so a merge can never reset a
         * field. Example: with this builder's sequence at 7 and other's at 0, the result keeps 7;
         * if other's sequence is 9, the result is 9.
         */
        public Builder mergeFrom(TransformActionSnapshot other) {
            if (other == TransformActionSnapshot.getDefaultInstance()) {
                return this;
            }
            if (other.hasAction()) {
                mergeAction(other.getAction());
            }
            if (!other.getContext().isEmpty()) {
                // Copies the raw stored object rather than the decoded String, so an unconverted
                // ByteString stays unconverted.
                context = other.context;
                onChanged();
            }
            if (other.getSequence() != 0) {
                setSequence(other.getSequence());
            }
            if (!other.getTransformationId().isEmpty()) {
                transformationId = other.transformationId;
                onChanged();
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses into a new message and merges it. If parsing fails, the finally block still
         * merges the partial message before the error is rethrown, so fields read before the
         * failure stay in the builder.
         */
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            TransformActionSnapshot parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (TransformActionSnapshot) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the parse error
                // wrapped one, otherwise the parse error itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Reads from the field builder when one exists, since action is null in that mode.
         */
        public TransformationAction getAction() {
            if (actionBuilder_ == null) {
                return action == null ? TransformationAction.getDefaultInstance() : action;
            } else {
                return (TransformationAction) actionBuilder_.getMessage();
            }
        }

        /**
         * Reports true as soon as a field builder exists, for example right after
         * getActionBuilder, even if nothing was set through it.
         */
        @Override
        public boolean hasAction() {
            return actionBuilder_ != null || action != null;
        }

        /**
         * A null value is rejected here only in plain mode; in field-builder mode the check is
         * left to setMessage.
         */
        public Builder setAction(
                TransformationAction value) {
            if (actionBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                action = value;
                onChanged();
            } else {
                actionBuilder_.setMessage(value);
            }
            return this;
        }

        /**
         * Builds the supplied builder immediately, so later changes to builderForValue do not
         * reach this field.
         */
        public Builder setAction(
                TransformationAction.Builder builderForValue) {
            if (actionBuilder_ == null) {
                action = builderForValue.build();
                onChanged();
            } else {
                actionBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * With no action set, the value is stored as is; otherwise the two are combined through a
         * fresh TransformationAction builder, where the value's non-default fields win.
         */
        public Builder mergeAction(TransformationAction value) {
            if (actionBuilder_ == null) {
                if (action != null) {
                    action =
                            TransformationAction.newBuilder(action).mergeFrom(value).buildPartial();
                } else {
                    action = value;
                }
                onChanged();
            } else {
                actionBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * In field-builder mode the builder is discarded instead of cleared, returning the field
         * to plain mode.
         */
        public Builder clearAction() {
            if (actionBuilder_ == null) {
                action = null;
                onChanged();
            } else {
                action = null;
                actionBuilder_ = null;
            }
            return this;
        }

        /**
         * Switches the field to builder mode; edits made to the returned builder show up in this
         * builder through the parent link.
         */
        public TransformationAction.Builder getActionBuilder() {
            onChanged();
            return getActionFieldBuilder().getBuilder();
        }

        public TransformationActionOrBuilder getActionOrBuilder() {
            if (actionBuilder_ != null) {
                return (TransformationActionOrBuilder) actionBuilder_.getMessageOrBuilder();
            } else {
                return action == null ? TransformationAction.getDefaultInstance() : action;
            }
        }

        /**
         * Creates the field builder on first use, seeded with the current action or the default
         * one, then nulls action so that actionBuilder_ is the only place the value is held.
         */
        private SingleFieldBuilderV3<
                TransformationAction, TransformationAction.Builder,
                TransformationActionOrBuilder>
        getActionFieldBuilder() {
            if (actionBuilder_ == null) {
                actionBuilder_ = new SingleFieldBuilderV3<
                        TransformationAction, TransformationAction.Builder, TransformationActionOrBuilder>(getAction(),
                                                                                                           getParentForChildren(),
                                                                                                           isClean());
                action = null;
            }
            return actionBuilder_;
        }

        /**
         * Decodes and caches like the message's getContext, with the two branches in reverse
         * order.
         */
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
         * Null is rejected; an empty string is allowed and means the field is left out on the
         * wire.
         */
        public Builder setContext(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            context = value;
            onChanged();
            return this;
        }

        /**
         * Resets to the default instance's value, which is the empty string set by the no-arg
         * constructor.
         */
        public Builder clearContext() {

            context = getDefaultInstance().getContext();
            onChanged();
            return this;
        }

        /**
         * checkByteStringIsUtf8 throws on invalid UTF-8, the same rule the parser enforces with
         * readStringRequireUtf8.
         */
        public Builder setContextBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            context = value;
            onChanged();
            return this;
        }

        public long getSequence() {
            return sequence;
        }

        /**
         * Any long is accepted, including negatives; setting 0 has the same effect on the wire as
         * clearSequence, because zero is not written.
         */
        public Builder setSequence(long value) {

            sequence = value;
            onChanged();
            return this;
        }

        public Builder clearSequence() {
            sequence = 0L;
            onChanged();
            return this;
        }

        public String getTransformationId() {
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

        /**
         * Null is rejected; setting an empty string has the same effect as clearTransformationId.
         */
        public Builder setTransformationId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            transformationId = value;
            onChanged();
            return this;
        }

        public Builder clearTransformationId() {

            transformationId = getDefaultInstance().getTransformationId();
            onChanged();
            return this;
        }

        /**
         * Applies the same UTF-8 check as setContextBytes before storing the bytes.
         */
        public Builder setTransformationIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            transformationId = value;
            onChanged();
            return this;
        }

        /**
         * Uses the proto3 variant of the superclass setter for unknown fields.
         */
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
        }

        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
