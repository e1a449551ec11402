/*
 * Defines an immutable protocol buffer message with three string fields (context, state and
 * inProgressOperationId), plus a mutable Builder for constructing it. Each string field holds
 * either a String or a UTF-8 ByteString, and getters convert between the two on demand and cache
 * whichever form was last requested. Bytes reach an instance through the static parser, which
 * calls the private parsing constructor. Builders reach it through buildPartial, which copies the
 * builder's field references into a new instance. Serialization writes only non-empty fields
 * followed by any unknown fields kept from parsing, and the computed size is memoized so it must
 * agree with writeTo.
 */
package io.obrelia.axonserver.event.clustered.transformation;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class EventStoreStateSnapshot extends GeneratedMessageV3
		implements EventStoreStateSnapshotOrBuilder {
	private static final long serialVersionUID = 0L;

	/**
	 * Holds a String or a ByteString; the getters swap in the requested form, and volatile makes
	 * that cached conversion visible to other threads reading the same instance.
	 */
	private volatile Object context;

	private volatile Object state;

	private volatile Object inProgressOperationId;

	/**
	 * Memo for isInitialized: -1 means not yet computed, 1 means initialized.
	 */
	private byte memoizedIsInitialized = -1;

	/**
	 * Used for the default instance and as the first step of the parsing constructor, so any field
	 * absent from the input reads as empty rather than null.
	 */
	private EventStoreStateSnapshot() {
		context = "";
		state = "";
		inProgressOperationId = "";
	}

	public static EventStoreStateSnapshot getDefaultInstance() {
		return defaultInstance;
	}

	/**
	 * The default instance's toBuilder returns a fresh Builder with every field empty.
	 */
	public static Builder newBuilder() {
		return defaultInstance.toBuilder();
	}

	@Override public EventStoreStateSnapshot getDefaultInstanceForType() {
		return defaultInstance;
	}

	/**
	 * Copies only the prototype's non-empty fields, because mergeFrom skips empty ones; the result
	 * matches the prototype since a new builder starts empty.
	 */
	public static Builder newBuilder(EventStoreStateSnapshot prototype) {
		return defaultInstance.toBuilder().mergeFrom(prototype);
	}

	@Override
	public Builder newBuilderForType() {
		return newBuilder();
	}

	/**
	 * The default instance has nothing to copy, so merging it is skipped.
	 */
	public Builder toBuilder() {
		return this == defaultInstance ?
				new Builder() :
				new Builder().mergeFrom(this);
	}

	/**
	 * Creates a builder tied to a parent builder, which the inherited onChanged calls notify when
	 * this builder changes.
	 */
	@Override
	protected Builder newBuilderForType(
			BuilderParent parent) {
		return new Builder(parent);
	}

	static boolean isAlwaysUseFieldBuilders() {
		return alwaysUseFieldBuilders;
	}

	public static Parser<EventStoreStateSnapshot> parser() {
		return parser;
	}

	/**
	 * Mutable counterpart of the message, with its own String-or-ByteString fields that
	 * buildPartial hands to a new immutable instance.
	 */
	public static final class Builder extends GeneratedMessageV3.Builder<Builder>
			implements EventStoreStateSnapshotOrBuilder {
		public static final Descriptors.Descriptor getDescriptor() {
			return EventTransoformation.eventStoreStateSnapshotDescriptor;
		}

		/**
		 * Backs the reflective setField, clearField and related overrides with accessors for this
		 * message's descriptor.
		 */
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return EventTransoformation.eventStoreStateSnapshotFieldAccessorTable.ensureFieldAccessorsInitialized(
					EventStoreStateSnapshot.class, Builder.class);
		}

		// Construct using io.obrelia.axonserver.event.clustered.transformation.EventStoreStateSnapshot.newBuilder()
		private Builder() {
			maybeForceBuilderInitialization();
		}

		private Builder(
				BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}

		private void maybeForceBuilderInitialization() {
			if (EventStoreStateSnapshot.isAlwaysUseFieldBuilders()) {
			}
		}

		/**
		 * The inherited clear drops unknown fields, and each string field returns to empty,
		 * matching a new builder.
		 */
		public Builder clear() {
			super.clear();
			context = "";

			state = "";

			inProgressOperationId = "";

			return this;
		}

		@Override
		public Descriptors.Descriptor getDescriptorForType() {
			return EventTransoformation.eventStoreStateSnapshotDescriptor;
		}

		@Override public EventStoreStateSnapshot getDefaultInstanceForType() {
			return EventStoreStateSnapshot.getDefaultInstance();
		}

		/**
		 * This message has no required fields, so isInitialized returns true and build returns the
		 * same result as buildPartial.
		 */
		@Override public EventStoreStateSnapshot build() {
			EventStoreStateSnapshot result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		/**
		 * The super constructor takes the builder's unknown fields, and each string field's
		 * reference is copied whether it currently holds a String or a ByteString.
		 */
		@Override public EventStoreStateSnapshot buildPartial() {
			EventStoreStateSnapshot result =
					new EventStoreStateSnapshot(this);
			result.context = context;
			result.state = state;
			result.inProgressOperationId = inProgressOperationId;
			onBuilt();
			return result;
		}

		@Override public Builder clone() {
			return (Builder) super.clone();
		}

		/**
		 * These reflective overrides call the inherited behaviour and only narrow the return type
		 * to Builder, so calls can be chained.
		 */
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
				int index,
				Object value) {
			return (Builder) super.setRepeatedField(field, index, value);
		}

		@Override
		public Builder addRepeatedField(
				Descriptors.FieldDescriptor field,
				Object value) {
			return (Builder) super.addRepeatedField(field, value);
		}

		/**
		 * A message of this type takes the field-by-field merge below; any other message goes
		 * through the inherited descriptor-based merge.
		 */
		@Override public Builder mergeFrom(Message other) {
			if (other instanceof EventStoreStateSnapshot) {
				return mergeFrom(
						(EventStoreStateSnapshot) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		/**
		 * Proto3-style merge: a non-empty field in other overwrites this builder's value, and an
		 * empty one leaves it alone. For example, with this context "a" and other context empty,
		 * the context stays "a", while other state "s" replaces this state.
		 */
		public Builder mergeFrom(EventStoreStateSnapshot other) {
			if (other == EventStoreStateSnapshot.getDefaultInstance()) {
				return this;
			}
			if (!other.getContext().isEmpty()) {
				context = other.context;
				onChanged();
			}
			if (!other.getState().isEmpty()) {
				state = other.state;
				onChanged();
			}
			if (!other.getInProgressOperationId().isEmpty()) {
				inProgressOperationId = other.inProgressOperationId;
				onChanged();
			}
			// Unknown fields from other are merged in as well, so fields this version cannot read
			// survive a merge.
			this.mergeUnknownFields(other.unknownFields);
			onChanged();
			return this;
		}

		@Override public final boolean isInitialized() {
			return true;
		}

		/**
		 * Parses a whole message from the stream, then merges it, so the non-empty-field rules
		 * above apply to the parsed values.
		 */
		@Override public Builder mergeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			EventStoreStateSnapshot parsedMessage = null;
			try {
				parsedMessage =
						EventStoreStateSnapshot.parser.parsePartialFrom(
								input,
								extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// On a parse failure the partly read message is kept so the finally block can
				// still merge the fields read before the error; unwrapIOException rethrows the
				// underlying IOException if the failure wrapped one.
				parsedMessage = (EventStoreStateSnapshot) e
						.getUnfinishedMessage();
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * Starts empty; setters store a String, setContextBytes stores a ByteString, and the
		 * getters convert and cache on demand.
		 */
		private Object context = "";

		/**
		 * <code>string context = 1;</code>
		 */
		public String getContext() {
			// A ByteString here is decoded once and the String replaces it, so later calls skip
			// the decoding.
			Object ref = context;
			if (!(ref instanceof String)) {
				String s = ((ByteString) ref).toStringUtf8();
				context = s;
				return s;
			} else {
				return (String) ref;
			}
		}

		/**
		 * <code>string context = 1;</code>
		 */
		public ByteString getContextBytes() {
			// Encodes the String as UTF-8 and keeps the ByteString so repeated byte reads do not
			// re-encode.
			Object ref = context;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				context = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * <code>string context = 1;</code>
		 */
		public Builder setContext(
				String value) {
			// Null is rejected; clearContext is the way to reset the field to empty.
			if (value == null) {
				throw new NullPointerException();
			}

			context = value;
			onChanged();
			return this;
		}

		/**
		 * <code>string context = 1;</code>
		 */
		public Builder clearContext() {

			// Resets to the default instance's value, which is empty.
			context = getDefaultInstance().getContext();
			onChanged();
			return this;
		}

		/**
		 * <code>string context = 1;</code>
		 */
		public Builder setContextBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Bytes that are not valid UTF-8 are rejected with an exception, so getContext can
			// always decode what was stored.
			checkByteStringIsUtf8(value);

			context = value;
			onChanged();
			return this;
		}

		/**
		 * Same String-or-ByteString caching and setter rules as context, for field 2.
		 */
		private Object state = "";

		/**
		 * <code>string state = 2;</code>
		 */
		public String getState() {
			Object ref = state;
			if (!(ref instanceof String)) {
				String s = ((ByteString) ref).toStringUtf8();
				state = s;
				return s;
			} else {
				return (String) ref;
			}
		}

		/**
		 * <code>string state = 2;</code>
		 */
		public ByteString getStateBytes() {
			Object ref = state;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				state = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * <code>string state = 2;</code>
		 */
		public Builder setState(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			state = value;
			onChanged();
			return this;
		}

		/**
		 * <code>string state = 2;</code>
		 */
		public Builder clearState() {

			state = getDefaultInstance().getState();
			onChanged();
			return this;
		}

		/**
		 * <code>string state = 2;</code>
		 */
		public Builder setStateBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(value);

			state = value;
			onChanged();
			return this;
		}

		/**
		 * Same String-or-ByteString caching and setter rules as context, for field 3.
		 */
		private Object inProgressOperationId = "";

		/**
		 * <code>string inProgressOperationId = 3;</code>
		 */
		public String getInProgressOperationId() {
			Object ref = inProgressOperationId;
			if (!(ref instanceof String)) {
				String s = ((ByteString) ref).toStringUtf8();
				inProgressOperationId = s;
				return s;
			} else {
				return (String) ref;
			}
		}

		/**
		 * <code>string inProgressOperationId = 3;</code>
		 */
		public ByteString getInProgressOperationIdBytes() {
			Object ref = inProgressOperationId;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				inProgressOperationId = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * <code>string inProgressOperationId = 3;</code>
		 */
		public Builder setInProgressOperationId(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			inProgressOperationId = value;
			onChanged();
			return this;
		}

		/**
		 * <code>string inProgressOperationId = 3;</code>
		 */
		public Builder clearInProgressOperationId() {

			inProgressOperationId = getDefaultInstance()
					.getInProgressOperationId();
			onChanged();
			return this;
		}

		/**
		 * <code>string inProgressOperationId = 3;</code>
		 */
		public Builder setInProgressOperationIdBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// As with the other byte setters, invalid UTF-8 is refused before the value is stored.
			checkByteStringIsUtf8(value);

			inProgressOperationId = value;
			onChanged();
			return this;
		}

		/**
		 * Uses the proto3 variant of the inherited setter to replace the whole unknown field set.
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

	/**
	 * Used by buildPartial; the inherited constructor takes the builder's unknown fields, and the
	 * caller assigns the string fields afterwards.
	 */
	private EventStoreStateSnapshot(
			GeneratedMessageV3.Builder<?> builder) {
		super(builder);
	}

	@Override
	public Parser<EventStoreStateSnapshot> getParserForType() {
		return parser;
	}

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Reads tags until the input ends, storing known fields and collecting every other field into
	 * unknownFields.
	 */
	private EventStoreStateSnapshot(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		this();
		if (extensionRegistry == null) {
			throw new NullPointerException();
		}
		int mutable_bitField0_ = 0;
		UnknownFieldSet.Builder unknownFields =
				UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// readTag returns 0 at the end of the input, which ends the loop.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// Unrecognized tags are kept as unknown fields; a false return, given for
						// an end-group tag, also stops reading.
						if (!parseUnknownFieldProto3(
								input,
								unknownFields,
								extensionRegistry,
								tag)) {
							done = true;
						}
						break;
					}
					// Tag 10 is field 1 with length-delimited wire type (1 << 3 | 2); tags 18 and
					// 26 follow the same rule for fields 2 and 3. A repeated tag overwrites the
					// earlier value, so the last one wins.
					case 10: {
						String s = input.readStringRequireUtf8();

						context = s;
						break;
					}
					case 18: {
						String s = input.readStringRequireUtf8();

						state = s;
						break;
					}
					case 26: {
						String s = input.readStringRequireUtf8();

						inProgressOperationId = s;
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly built message so callers such as Builder.mergeFrom can recover
			// the fields read so far.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			// Plain I/O errors are wrapped so that every parse failure carries the unfinished
			// message.
			throw new InvalidProtocolBufferException(
					e).setUnfinishedMessage(this);
		} finally {
			// Runs even when parsing fails, so an unfinished message still has a usable, built
			// unknown field set.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	public static final Descriptors.Descriptor getDescriptor() {
		return EventTransoformation.eventStoreStateSnapshotDescriptor;
	}

	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return EventTransoformation.eventStoreStateSnapshotFieldAccessorTable.ensureFieldAccessorsInitialized(
				EventStoreStateSnapshot.class, Builder.class);
	}

	/**
	 * Field numbers are also mixed into hashCode.
	 */
	public static final int CONTEXT_FIELD_NUMBER = 1;
	/**
	 * <code>string context = 1;</code>
	 */
	public String getContext() {
		// Decodes a parsed or builder-supplied ByteString once and caches the String; the volatile
		// field makes the swap visible across threads.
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
	 * <code>string context = 1;</code>
	 */
	public ByteString getContextBytes() {
		// Caches the UTF-8 encoding, which writeTo and getSerializedSize rely on to avoid encoding
		// the same String twice.
		Object ref = context;
		if (ref instanceof String) {
			ByteString b = ByteString
					.copyFromUtf8((String) ref);
			context = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	public static final int STATE_FIELD_NUMBER = 2;
	/**
	 * <code>string state = 2;</code>
	 */
	public String getState() {
		Object ref = state;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			state = s;
			return s;
		}
	}

	/**
	 * <code>string state = 2;</code>
	 */
	public ByteString getStateBytes() {
		Object ref = state;
		if (ref instanceof String) {
			ByteString b = ByteString
					.copyFromUtf8((String) ref);
			state = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	public static final int INPROGRESSOPERATIONID_FIELD_NUMBER = 3;
	/**
	 * <code>string inProgressOperationId = 3;</code>
	 */
	public String getInProgressOperationId() {
		Object ref = inProgressOperationId;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			inProgressOperationId = s;
			return s;
		}
	}

	/**
	 * <code>string inProgressOperationId = 3;</code>
	 */
	public ByteString getInProgressOperationIdBytes() {
		Object ref = inProgressOperationId;
		if (ref instanceof String) {
			ByteString b = ByteString
					.copyFromUtf8((String) ref);
			inProgressOperationId = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	/**
	 * No field is required, so the first call records 1 and every call returns true.
	 */
	@Override public final boolean isInitialized() {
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
	 * Empty fields are not written, following proto3 defaults, and fields go in number order
	 * before unknown fields. Calling getContextBytes first also caches the ByteString that
	 * writeString then writes.
	 */
	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException {
		if (!getContextBytes().isEmpty()) {
			GeneratedMessageV3
					.writeString(output, 1, context);
		}
		if (!getStateBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 2, state);
		}
		if (!getInProgressOperationIdBytes().isEmpty()) {
			GeneratedMessageV3.writeString(
					output,
					3,
					inProgressOperationId);
		}
		unknownFields.writeTo(output);
	}

	/**
	 * Memoized in the inherited memoizedSize, where -1 means not computed. The conditions mirror
	 * writeTo exactly; for example, a context of "ab" alone adds 1 tag byte, 1 length byte and 2
	 * data bytes, giving 4.
	 */
	@Override public int getSerializedSize() {
		int size = memoizedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if (!getContextBytes().isEmpty()) {
			size += GeneratedMessageV3
					.computeStringSize(1, context);
		}
		if (!getStateBytes().isEmpty()) {
			size += GeneratedMessageV3
					.computeStringSize(2, state);
		}
		if (!getInProgressOperationIdBytes().isEmpty()) {
			size += GeneratedMessageV3.computeStringSize(
					3,
					inProgressOperationId);
		}
		size += unknownFields.getSerializedSize();
		memoizedSize = size;
		return size;
	}

	/**
	 * Each parseFrom overload delegates to the shared parser; the ones without a registry parse
	 * with an empty one.
	 */
	public static EventStoreStateSnapshot parseFrom(
			ByteBuffer data)
			throws InvalidProtocolBufferException {
		return parser.parseFrom(data);
	}

	public static EventStoreStateSnapshot parseFrom(
			ByteBuffer data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return parser.parseFrom(data, extensionRegistry);
	}

	public static EventStoreStateSnapshot parseFrom(
			ByteString data)
			throws InvalidProtocolBufferException {
		return parser.parseFrom(data);
	}

	public static EventStoreStateSnapshot parseFrom(
			ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return parser.parseFrom(data, extensionRegistry);
	}

	public static EventStoreStateSnapshot parseFrom(
			byte[] data)
			throws InvalidProtocolBufferException {
		return parser.parseFrom(data);
	}

	public static EventStoreStateSnapshot parseFrom(
			byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return parser.parseFrom(data, extensionRegistry);
	}

	/**
	 * The parseWithIOException helper surfaces I/O errors as IOException rather than as a protocol
	 * buffer exception.
	 */
	public static EventStoreStateSnapshot parseFrom(
			InputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(parser, input);
	}

	public static EventStoreStateSnapshot parseFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3.parseWithIOException(
				parser,
				input,
				extensionRegistry);
	}

	/**
	 * Reads a varint length prefix first and then only that many bytes, so several messages can
	 * follow each other on one stream.
	 */
	public static EventStoreStateSnapshot parseDelimitedFrom(
			InputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseDelimitedWithIOException(parser, input);
	}

	public static EventStoreStateSnapshot parseDelimitedFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3.parseDelimitedWithIOException(
				parser,
				input,
				extensionRegistry);
	}

	public static EventStoreStateSnapshot parseFrom(
			CodedInputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(parser, input);
	}

	public static EventStoreStateSnapshot parseFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3.parseWithIOException(
				parser,
				input,
				extensionRegistry);
	}

	/**
	 * Fields are compared as decoded Strings, so a message holding a ByteString equals one holding
	 * the same text as a String.
	 */
	@Override public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof EventStoreStateSnapshot)) {
			// Objects that are not snapshots are handed to the inherited equals.
			return super.equals(obj);
		}
		EventStoreStateSnapshot other =
				(EventStoreStateSnapshot) obj;

		boolean result = true;
		result = result && getContext()
				.equals(other.getContext());
		result = result && getState()
				.equals(other.getState());
		result = result && getInProgressOperationId()
				.equals(other.getInProgressOperationId());
		result = result && unknownFields.equals(other.unknownFields);
		return result;
	}

	/**
	 * Cached in memoizedHashCode, where 0 means not yet computed. The hash mixes in the
	 * descriptor, then each field number and value, then unknown fields, using the same getters as
	 * equals so equal messages hash alike.
	 */
	@Override public int hashCode() {
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		int hash = 41;
		hash = (19 * hash) + getDescriptor().hashCode();
		hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
		hash = (53 * hash) + getContext().hashCode();
		hash = (37 * hash) + STATE_FIELD_NUMBER;
		hash = (53 * hash) + getState().hashCode();
		hash = (37 * hash) + INPROGRESSOPERATIONID_FIELD_NUMBER;
		hash = (53 * hash) + getInProgressOperationId().hashCode();
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}

	/**
	 * Shared empty instance returned by getDefaultInstance and used as the base for new builders.
	 */
	private static final EventStoreStateSnapshot defaultInstance;

	private static final Parser<EventStoreStateSnapshot> parser;
	static {
		defaultInstance = new EventStoreStateSnapshot();
		parser =
				new AbstractParser<EventStoreStateSnapshot>() {
					@Override
					public EventStoreStateSnapshot parsePartialFrom(
							CodedInputStream input,
							ExtensionRegistryLite extensionRegistry)
							throws InvalidProtocolBufferException {
						return new EventStoreStateSnapshot(
								input,
								extensionRegistry);
					}
				};
	}
}
