/*
 * Holds one transformation action, which is either a replace-event message, a delete-event message
 * or nothing, and converts it to and from the protobuf wire format. A case number and one shared
 * object slot record which nested message is present, and both the immutable message and its
 * Builder keep that pair. Parsing goes through PARSER into the stream constructor, which reads
 * tags until the input ends, while writeTo and getSerializedSize emit only the active case plus
 * any unknown fields. The Builder may move the value into a lazily created nested field builder,
 * and buildPartial reads from there when one exists.
 */
package io.obrelia.axonserver.eventstore.transformation;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Immutable message whose actionCase_ says what action_ holds: 1 means a ReplaceEvent, 2 a
 * DeleteEvent and 0 nothing. Its getters never return null and fall back to the nested type's
 * default instance when the requested case is not the active one.
 */
public final class TransformationAction extends
        GeneratedMessageV3 implements
        TransformationActionOrBuilder {

    /**
     * Pinned so that Java serialization, inherited through the protobuf base class, does not
     * depend on a computed class hash.
     */
    private static final long serialVersionUID = 0L;

    // Use TransformationAction.newBuilder() to construct.
    private TransformationAction(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes over the builder's unknown fields, and buildPartial copies
        // actionCase_ and action_ onto the new instance afterwards.
        super(builder);
    }

    /**
     * Leaves actionCase_ at 0 and action_ null, so an instance made here is the empty message;
     * DEFAULT_INSTANCE and the parsing constructor both start from it.
     */
    private TransformationAction() {
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Holds fields read from the wire that this type has no number for, so that writing the
        // message again does not drop them.
        return this.unknownFields;
    }

    /**
     * Builds a message by reading the stream until end of input, keeping the last action seen
     * unless the same field repeats, in which case the occurrences are merged.
     */
    private TransformationAction(CodedInputStream input,
                                 ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any byte is consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, and otherwise returns the field number
                // shifted left by three ORed with the wire type. Field 1 as a length-delimited
                // value gives 1<<3|2 = 10, and field 2 gives 2<<3|2 = 18, which matches the two
                // cases below.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.Builder subBuilder = null;
                        // A second replace_event in the same stream is merged into the first, so
                        // its set fields override and the rest are kept. If a delete_event came
                        // earlier, actionCase_ is 2, subBuilder stays null and the new value
                        // simply replaces it.
                        if (actionCase_ == 1) {
                            subBuilder = ((io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_).toBuilder();
                        }
                        action_ =
                                input.readMessage(io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.parser(),
                                                  extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_);
                            action_ = subBuilder.buildPartial();
                        }
                        // The case is set only after the nested read succeeds, so a failed read
                        // leaves the previous case and value consistent.
                        actionCase_ = 1;
                        break;
                    }
                    case 18: {
                        io.obrelia.axonserver.eventstore.transformation.DeleteEvent.Builder subBuilder = null;
                        // Mirrors the field 1 branch: a repeated delete_event merges with the
                        // earlier one, and a preceding replace_event is discarded.
                        if (actionCase_ == 2) {
                            subBuilder = ((io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_).toBuilder();
                        }
                        action_ =
                                input.readMessage(io.obrelia.axonserver.eventstore.transformation.DeleteEvent.parser(),
                                                  extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom((io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_);
                            action_ = subBuilder.buildPartial();
                        }
                        actionCase_ = 2;
                        break;
                    }
                    default: {
                        // Unrecognised tags are kept in unknownFields. A false return means an
                        // end-group tag was read, which stops the loop just like end of input
                        // does.
                        if (!parseUnknownFieldProto3(input, unknownFields,
                                                     extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets callers such as Builder.mergeFrom recover
            // what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so that every parse error reaches the caller as
            // InvalidProtocolBufferException with the partial message attached.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        // The descriptor is held by the Actions class and is shared by the message, its Builder
        // and reflection-based access.
        return io.obrelia.axonserver.eventstore.transformation.Actions.internal_static_io_obrelia_axonserver_eventstore_transformation_TransformationAction_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Field accessors are set up on first use and bound to this class and its Builder, which
        // makes reflective get and set calls possible.
        return io.obrelia.axonserver.eventstore.transformation.Actions.internal_static_io_obrelia_axonserver_eventstore_transformation_TransformationAction_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        io.obrelia.axonserver.eventstore.transformation.TransformationAction.class,
                        io.obrelia.axonserver.eventstore.transformation.TransformationAction.Builder.class);
    }

    /**
     * 0 means no action is set. When it is 1 or 2, action_ holds a ReplaceEvent or a DeleteEvent
     * respectively, and every cast below relies on that pairing.
     */
    private int actionCase_ = 0;
    private Object action_;

    /**
     * Names the three possible states of actionCase_, and each constant carries the same number
     * that actionCase_ stores.
     */
    public enum ActionCase implements
            com.google.protobuf.Internal.EnumLite {
        REPLACE_EVENT(1),
        DELETE_EVENT(2),
        ACTION_NOT_SET(0);
        private final int value;

        private ActionCase(int value) {
            this.value = value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ActionCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a stored number to its constant. Any number other than 0, 1 or 2 yields null, for
         * example forNumber(3) returns null.
         */
        public static ActionCase forNumber(int value) {
            switch (value) {
                case 1:
                    return REPLACE_EVENT;
                case 2:
                    return DELETE_EVENT;
                case 0:
                    return ACTION_NOT_SET;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    /**
     * Converts the raw actionCase_ into the enum. Because the message only ever stores 0, 1 or 2,
     * this never returns null here.
     */
    public ActionCase
    getActionCase() {
        return ActionCase.forNumber(
                actionCase_);
    }

    /**
     * Also used in hashCode to mix in which field is present.
     */
    public static final int REPLACE_EVENT_FIELD_NUMBER = 1;

    /**
     * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
     */
    public boolean hasReplaceEvent() {
        return actionCase_ == 1;
    }

    /**
     * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
     */
    public io.obrelia.axonserver.eventstore.transformation.ReplaceEvent getReplaceEvent() {
        // The cast holds because actionCase_ 1 is only stored together with a ReplaceEvent in
        // action_. Otherwise the shared default instance is returned instead of null.
        if (actionCase_ == 1) {
            return (io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_;
        }
        return io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.getDefaultInstance();
    }

    /**
     * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
     */
    public io.obrelia.axonserver.eventstore.transformation.ReplaceEventOrBuilder getReplaceEventOrBuilder() {
        // The message is its own read-only view, so the same stored object is returned as the
        // OrBuilder.
        if (actionCase_ == 1) {
            return (io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_;
        }
        return io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.getDefaultInstance();
    }

    public static final int DELETE_EVENT_FIELD_NUMBER = 2;

    /**
     * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
     */
    public boolean hasDeleteEvent() {
        // True only while delete_event is the active case. A message with replace_event set
        // reports false here.
        return actionCase_ == 2;
    }

    /**
     * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
     */
    public io.obrelia.axonserver.eventstore.transformation.DeleteEvent getDeleteEvent() {
        // Same pattern as getReplaceEvent: the stored value when actionCase_ is 2, otherwise
        // DeleteEvent's default instance.
        if (actionCase_ == 2) {
            return (io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_;
        }
        return io.obrelia.axonserver.eventstore.transformation.DeleteEvent.getDefaultInstance();
    }

    /**
     * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
     */
    public io.obrelia.axonserver.eventstore.transformation.DeleteEventOrBuilder getDeleteEventOrBuilder() {
        if (actionCase_ == 2) {
            return (io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_;
        }
        return io.obrelia.axonserver.eventstore.transformation.DeleteEvent.getDefaultInstance();
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false and 1 true. Nothing in this type
     * ever stores 0.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // This type declares no required fields, so the first call stores 1 and every call returns
        // true.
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
        // At most one of these two branches runs, because actionCase_ holds a single value. When
        // it is 0, only unknown fields are written.
        if (actionCase_ == 1) {
            output.writeMessage(1, (io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_);
        }
        if (actionCase_ == 2) {
            output.writeMessage(2, (io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_);
        }
        // Unknown fields go last, after the known field, so they are re-emitted unchanged.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until first computed. The message does not change after it is built,
        // so the cached value stays valid.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (actionCase_ == 1) {
            // computeMessageSize counts the tag, the length prefix and the nested message bytes,
            // which matches what writeTo emits for field 1.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, (io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_);
        }
        if (actionCase_ == 2) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, (io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_);
        }
        // Unknown fields count toward the size because writeTo writes them too.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identical references short-circuit. Objects of another type go to the base class
        // comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof io.obrelia.axonserver.eventstore.transformation.TransformationAction)) {
            return super.equals(obj);
        }
        io.obrelia.axonserver.eventstore.transformation.TransformationAction other = (io.obrelia.axonserver.eventstore.transformation.TransformationAction) obj;

        boolean result = true;
        // The cases must match first, so a replace-set message never equals a delete-set one even
        // if both payloads are defaults. Only the active payload is then compared.
        result = result && getActionCase().equals(
                other.getActionCase());
        if (!result) {
            return false;
        }
        switch (actionCase_) {
            case 1:
                result = result && getReplaceEvent().equals(other.getReplaceEvent());
                break;
            case 2:
                result = result && getDeleteEvent().equals(other.getDeleteEvent());
                break;
            case 0:
            default:
        }
        // Unknown fields take part in equality, so two messages that differ only in unrecognised
        // data are not equal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that happens to come out as 0 is recomputed on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from 41 and the descriptor's hash. For an active replace_event it then applies
        // hash = 37*hash + 1 and hash = 53*hash + payload hash, which keeps equal messages hashing
        // alike.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        switch (actionCase_) {
            case 1:
                hash = (37 * hash) + REPLACE_EVENT_FIELD_NUMBER;
                hash = (53 * hash) + getReplaceEvent().hashCode();
                break;
            case 2:
                hash = (37 * hash) + DELETE_EVENT_FIELD_NUMBER;
                hash = (53 * hash) + getDeleteEvent().hashCode();
                break;
            case 0:
            default:
        }
        // Unknown fields are mixed in last, in line with equals comparing them.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each parseFrom overload delegates to PARSER, which runs the stream constructor and then
        // checks initialization; for this type that check always passes.
        return PARSER.parseFrom(data);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(byte[] data,
                                                                                               ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(InputStream input)
            throws IOException {
        // Stream-based variants go through helpers that let IOException from the stream propagate
        // as is, rather than only as InvalidProtocolBufferException.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseDelimitedFrom(
            InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes, so several messages
        // can follow one another on one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        // Ignores this instance's contents and returns an empty Builder, unlike toBuilder.
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance returns a fresh Builder, so this is an empty builder
        // with no merge work.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(io.obrelia.axonserver.eventstore.transformation.TransformationAction prototype) {
        // Starts empty and merges the prototype in, so the prototype's active action and unknown
        // fields are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Skips the merge for the default instance, since it has no action and no unknown fields
        // to copy.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message is edited as a child of another builder, so that changes here
        // notify the parent.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code io.obrelia.axonserver.eventstore.transformation.TransformationAction}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.eventstore.transformation.TransformationAction)
            io.obrelia.axonserver.eventstore.transformation.TransformationActionOrBuilder {

        /**
         * The Builder keeps its own actionCase_ and action_ pair with the same 0, 1 and 2 meaning,
         * plus one optional nested field builder per case. While a nested field builder exists, it
         * owns that case's value and action_ is left null.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return io.obrelia.axonserver.eventstore.transformation.Actions.internal_static_io_obrelia_axonserver_eventstore_transformation_TransformationAction_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Same accessor table as the message, bound to the Builder class so that reflective
            // setters act on this builder.
            return io.obrelia.axonserver.eventstore.transformation.Actions.internal_static_io_obrelia_axonserver_eventstore_transformation_TransformationAction_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            io.obrelia.axonserver.eventstore.transformation.TransformationAction.class,
                            io.obrelia.axonserver.eventstore.transformation.TransformationAction.Builder.class);
        }

        // Construct using io.obrelia.axonserver.eventstore.transformation.TransformationAction.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // The parent is kept so that onChanged can tell an enclosing builder that this one was
            // modified.
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // Clears inherited state such as unknown fields, then sets the action to none.
            super.clear();
            actionCase_ = 0;
            action_ = null;
            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return io.obrelia.axonserver.eventstore.transformation.Actions.internal_static_io_obrelia_axonserver_eventstore_transformation_TransformationAction_descriptor;
        }

        @Override
        public io.obrelia.axonserver.eventstore.transformation.TransformationAction getDefaultInstanceForType() {
            return io.obrelia.axonserver.eventstore.transformation.TransformationAction.getDefaultInstance();
        }

        @Override
        public io.obrelia.axonserver.eventstore.transformation.TransformationAction build() {
            // buildPartial never fails here, and because isInitialized is always true for this
            // type the exception branch is never taken.
            io.obrelia.axonserver.eventstore.transformation.TransformationAction result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public io.obrelia.axonserver.eventstore.transformation.TransformationAction buildPartial() {
            // The new message takes the builder's unknown fields through its constructor, and the
            // action is copied below.
            io.obrelia.axonserver.eventstore.transformation.TransformationAction result = new io.obrelia.axonserver.eventstore.transformation.TransformationAction(
                    this);
            if (actionCase_ == 1) {
                // Without a nested field builder the value sits in action_. With one, the value is
                // taken from that builder, since action_ is null in that state.
                if (replaceEventBuilder_ == null) {
                    result.action_ = action_;
                } else {
                    result.action_ = replaceEventBuilder_.build();
                }
            }
            if (actionCase_ == 2) {
                if (deleteEventBuilder_ == null) {
                    result.action_ = action_;
                } else {
                    result.action_ = deleteEventBuilder_.build();
                }
            }
            // Copied even when it is 0, so an empty builder produces a message with no action.
            result.actionCase_ = actionCase_;
            // onBuilt tells the base builder that a message was produced from its current state.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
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
            // A message of this same type is merged field by field through the typed overload; any
            // other message goes through the reflection-based merge in the base class.
            if (other instanceof io.obrelia.axonserver.eventstore.transformation.TransformationAction) {
                return mergeFrom((io.obrelia.axonserver.eventstore.transformation.TransformationAction) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(io.obrelia.axonserver.eventstore.transformation.TransformationAction other) {
            // Merging the default instance changes nothing, so this returns early and skips
            // onChanged.
            if (other == io.obrelia.axonserver.eventstore.transformation.TransformationAction.getDefaultInstance()) {
                return this;
            }
            // Only the other message's active payload is merged. If this builder holds the other
            // case, the merge methods replace it, and ACTION_NOT_SET leaves the current action in
            // place.
            switch (other.getActionCase()) {
                case REPLACE_EVENT: {
                    mergeReplaceEvent(other.getReplaceEvent());
                    break;
                }
                case DELETE_EVENT: {
                    mergeDeleteEvent(other.getDeleteEvent());
                    break;
                }
                case ACTION_NOT_SET: {
                    break;
                }
            }
            // Unknown fields are combined with the ones already present rather than replacing
            // them.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            io.obrelia.axonserver.eventstore.transformation.TransformationAction parsedMessage = null;
            try {
                // On a parse error the partly read message is still merged in the finally block
                // before the exception leaves. The builder therefore keeps every field read up to
                // the failure point.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (io.obrelia.axonserver.eventstore.transformation.TransformationAction) e
                        .getUnfinishedMessage();
                // Throws the underlying IOException if the error wraps one, and otherwise the
                // parse exception itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * The builder's own copy of the case and slot, kept apart from any message built from it.
         */
        private int actionCase_ = 0;
        private Object action_;

        public ActionCase
        getActionCase() {
            return ActionCase.forNumber(
                    actionCase_);
        }

        public Builder clearAction() {
            // Resets the case and slot but leaves any nested field builder in place. The getters
            // still report no action because they check actionCase_ first.
            actionCase_ = 0;
            action_ = null;
            onChanged();
            return this;
        }

        /**
         * Created lazily by getReplaceEventFieldBuilder. Once it exists, setters and getters for
         * replace_event route through it instead of action_.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.eventstore.transformation.ReplaceEvent, io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.Builder, io.obrelia.axonserver.eventstore.transformation.ReplaceEventOrBuilder> replaceEventBuilder_;

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        public boolean hasReplaceEvent() {
            return actionCase_ == 1;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        public io.obrelia.axonserver.eventstore.transformation.ReplaceEvent getReplaceEvent() {
            // Reads from the nested field builder if one was created, otherwise from action_.
            // Either way it returns the default instance when another case is active.
            if (replaceEventBuilder_ == null) {
                if (actionCase_ == 1) {
                    return (io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_;
                }
                return io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.getDefaultInstance();
            } else {
                if (actionCase_ == 1) {
                    return replaceEventBuilder_.getMessage();
                }
                return io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        public Builder setReplaceEvent(io.obrelia.axonserver.eventstore.transformation.ReplaceEvent value) {
            if (replaceEventBuilder_ == null) {
                // Null is refused here, before action_ is touched, so a failed call leaves the
                // builder unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                action_ = value;
                onChanged();
            } else {
                // With a nested field builder the value goes into it, and action_ stays null.
                replaceEventBuilder_.setMessage(value);
            }
            // Setting the case switches away from delete_event if that was active, and the old
            // value is discarded without a merge.
            actionCase_ = 1;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        public Builder setReplaceEvent(
                io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.Builder builderForValue) {
            if (replaceEventBuilder_ == null) {
                // The passed builder is built at call time, so later changes to it do not show up
                // in this builder.
                action_ = builderForValue.build();
                onChanged();
            } else {
                replaceEventBuilder_.setMessage(builderForValue.build());
            }
            actionCase_ = 1;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        public Builder mergeReplaceEvent(io.obrelia.axonserver.eventstore.transformation.ReplaceEvent value) {
            if (replaceEventBuilder_ == null) {
                // A merge only happens when a non-default ReplaceEvent is already stored in
                // action_. Otherwise, for example while delete_event is active, the value simply
                // replaces the slot and the case becomes 1.
                if (actionCase_ == 1 &&
                        action_ != io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.getDefaultInstance()) {
                    action_ = io.obrelia.axonserver.eventstore.transformation.ReplaceEvent
                            .newBuilder((io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_)
                            .mergeFrom(value).buildPartial();
                } else {
                    action_ = value;
                }
                onChanged();
            } else {
                // With a nested field builder, an active replace_event is merged into it. A
                // different active case is instead overwritten through setMessage.
                if (actionCase_ == 1) {
                    replaceEventBuilder_.mergeFrom(value);
                } else {
                    replaceEventBuilder_.setMessage(value);
                }
            }
            actionCase_ = 1;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        public Builder clearReplaceEvent() {
            // Does nothing unless replace_event is active, so clearing it never wipes a
            // delete_event.
            if (replaceEventBuilder_ == null) {
                if (actionCase_ == 1) {
                    actionCase_ = 0;
                    action_ = null;
                    onChanged();
                }
            } else {
                if (actionCase_ == 1) {
                    actionCase_ = 0;
                    action_ = null;
                }
                // The nested field builder is reset on every call, even when replace_event was not
                // the active case.
                replaceEventBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        public io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.Builder getReplaceEventBuilder() {
            // Creating the nested builder also sets actionCase_ to 1. Calling this therefore
            // selects replace_event even when another action, or none, was set.
            return getReplaceEventFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        public io.obrelia.axonserver.eventstore.transformation.ReplaceEventOrBuilder getReplaceEventOrBuilder() {
            // Prefers the nested builder's live view when it exists. Otherwise this falls back to
            // the stored value or the default instance.
            if ((actionCase_ == 1) && (replaceEventBuilder_ != null)) {
                return replaceEventBuilder_.getMessageOrBuilder();
            } else {
                if (actionCase_ == 1) {
                    return (io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_;
                }
                return io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.ReplaceEvent replace_event = 1;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.eventstore.transformation.ReplaceEvent, io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.Builder, io.obrelia.axonserver.eventstore.transformation.ReplaceEventOrBuilder> getReplaceEventFieldBuilder() {
            if (replaceEventBuilder_ == null) {
                // Seeds the new field builder with the current ReplaceEvent, or with the default
                // instance when another case is active, so the cast on the constructor argument
                // always holds.
                if (!(actionCase_ == 1)) {
                    action_ = io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.getDefaultInstance();
                }
                replaceEventBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<io.obrelia.axonserver.eventstore.transformation.ReplaceEvent, io.obrelia.axonserver.eventstore.transformation.ReplaceEvent.Builder, io.obrelia.axonserver.eventstore.transformation.ReplaceEventOrBuilder>(
                        (io.obrelia.axonserver.eventstore.transformation.ReplaceEvent) action_,
                        getParentForChildren(),
                        isClean());
                // The value now lives in the field builder, so action_ is cleared to avoid keeping
                // two copies.
                action_ = null;
            }
            // Selects replace_event and notifies any parent, because handing out a nested builder
            // counts as a change.
            actionCase_ = 1;
            onChanged();
            return replaceEventBuilder_;
        }

        /**
         * The delete_event counterpart of replaceEventBuilder_, with the same ownership rule for
         * action_.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.eventstore.transformation.DeleteEvent, io.obrelia.axonserver.eventstore.transformation.DeleteEvent.Builder, io.obrelia.axonserver.eventstore.transformation.DeleteEventOrBuilder> deleteEventBuilder_;

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        public boolean hasDeleteEvent() {
            return actionCase_ == 2;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        public io.obrelia.axonserver.eventstore.transformation.DeleteEvent getDeleteEvent() {
            // Mirrors getReplaceEvent for case 2: reads the nested builder if present, otherwise
            // action_, and gives the default instance when another case is active.
            if (deleteEventBuilder_ == null) {
                if (actionCase_ == 2) {
                    return (io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_;
                }
                return io.obrelia.axonserver.eventstore.transformation.DeleteEvent.getDefaultInstance();
            } else {
                if (actionCase_ == 2) {
                    return deleteEventBuilder_.getMessage();
                }
                return io.obrelia.axonserver.eventstore.transformation.DeleteEvent.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        public Builder setDeleteEvent(io.obrelia.axonserver.eventstore.transformation.DeleteEvent value) {
            if (deleteEventBuilder_ == null) {
                // Null is rejected before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                action_ = value;
                onChanged();
            } else {
                deleteEventBuilder_.setMessage(value);
            }
            // Selects delete_event and drops any replace_event without merging it.
            actionCase_ = 2;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        public Builder setDeleteEvent(
                io.obrelia.axonserver.eventstore.transformation.DeleteEvent.Builder builderForValue) {
            if (deleteEventBuilder_ == null) {
                // Builds the passed builder immediately, so later edits to it have no effect here.
                action_ = builderForValue.build();
                onChanged();
            } else {
                deleteEventBuilder_.setMessage(builderForValue.build());
            }
            actionCase_ = 2;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        public Builder mergeDeleteEvent(io.obrelia.axonserver.eventstore.transformation.DeleteEvent value) {
            if (deleteEventBuilder_ == null) {
                // Merges only into a stored non-default DeleteEvent. An empty slot or another
                // active case is replaced by the value outright.
                if (actionCase_ == 2 &&
                        action_ != io.obrelia.axonserver.eventstore.transformation.DeleteEvent.getDefaultInstance()) {
                    action_ = io.obrelia.axonserver.eventstore.transformation.DeleteEvent
                            .newBuilder((io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_)
                            .mergeFrom(value).buildPartial();
                } else {
                    action_ = value;
                }
                onChanged();
            } else {
                // With a nested builder, an active delete_event is merged and any other case is
                // overwritten.
                if (actionCase_ == 2) {
                    deleteEventBuilder_.mergeFrom(value);
                } else {
                    deleteEventBuilder_.setMessage(value);
                }
            }
            actionCase_ = 2;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        public Builder clearDeleteEvent() {
            // Only acts when delete_event is the active case, so a replace_event is left intact.
            if (deleteEventBuilder_ == null) {
                if (actionCase_ == 2) {
                    actionCase_ = 0;
                    action_ = null;
                    onChanged();
                }
            } else {
                if (actionCase_ == 2) {
                    actionCase_ = 0;
                    action_ = null;
                }
                // The nested builder is always reset, whatever the active case.
                deleteEventBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        public io.obrelia.axonserver.eventstore.transformation.DeleteEvent.Builder getDeleteEventBuilder() {
            // Like getReplaceEventBuilder, this sets the case to 2 as a side effect.
            return getDeleteEventFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        public io.obrelia.axonserver.eventstore.transformation.DeleteEventOrBuilder getDeleteEventOrBuilder() {
            // Returns the nested builder's view while it exists and case 2 is active; otherwise it
            // returns the stored value or the default.
            if ((actionCase_ == 2) && (deleteEventBuilder_ != null)) {
                return deleteEventBuilder_.getMessageOrBuilder();
            } else {
                if (actionCase_ == 2) {
                    return (io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_;
                }
                return io.obrelia.axonserver.eventstore.transformation.DeleteEvent.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.eventstore.transformation.DeleteEvent delete_event = 2;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.eventstore.transformation.DeleteEvent, io.obrelia.axonserver.eventstore.transformation.DeleteEvent.Builder, io.obrelia.axonserver.eventstore.transformation.DeleteEventOrBuilder> getDeleteEventFieldBuilder() {
            if (deleteEventBuilder_ == null) {
                // Seeds with the stored DeleteEvent when case 2 is active, and with the default
                // instance otherwise.
                if (!(actionCase_ == 2)) {
                    action_ = io.obrelia.axonserver.eventstore.transformation.DeleteEvent.getDefaultInstance();
                }
                deleteEventBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<io.obrelia.axonserver.eventstore.transformation.DeleteEvent, io.obrelia.axonserver.eventstore.transformation.DeleteEvent.Builder, io.obrelia.axonserver.eventstore.transformation.DeleteEventOrBuilder>(
                        (io.obrelia.axonserver.eventstore.transformation.DeleteEvent) action_,
                        getParentForChildren(),
                        isClean());
                // Ownership of the value moves to the nested builder, and the slot is cleared.
                action_ = null;
            }
            actionCase_ = 2;
            onChanged();
            return deleteEventBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Routes through the proto3-specific setter of the base builder rather than the
            // general one.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Adds the given unknown fields to those already held instead of replacing them.
            return super.mergeUnknownFields(unknownFields);
        }

        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.eventstore.transformation.TransformationAction)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.eventstore.transformation.TransformationAction)
    private static final io.obrelia.axonserver.eventstore.transformation.TransformationAction DEFAULT_INSTANCE;

    static {
        // Created once when the class loads; it has no action and is shared by every
        // getDefaultInstance caller.
        DEFAULT_INSTANCE = new io.obrelia.axonserver.eventstore.transformation.TransformationAction();
    }

    public static io.obrelia.axonserver.eventstore.transformation.TransformationAction getDefaultInstance() {
        // Callers may compare with ==, as mergeFrom and toBuilder do, because this always returns
        // the same object.
        return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<TransformationAction>
            PARSER = new com.google.protobuf.AbstractParser<TransformationAction>() {
        @Override
        public TransformationAction parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse runs the stream constructor on a new instance; the parseFrom helpers add
            // the initialization check.
            return new TransformationAction(input, extensionRegistry);
        }
    };

    public static com.google.protobuf.Parser<TransformationAction>
    parser() {
        // The same shared parser instance is returned on every call.
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<TransformationAction>
    getParserForType() {
        return PARSER;
    }

    @Override
    public io.obrelia.axonserver.eventstore.transformation.TransformationAction getDefaultInstanceForType() {
        // Always the shared empty instance, whatever state this message is in.
        return DEFAULT_INSTANCE;
    }

}
