/*
 * Holds one replace-event message and converts it to and from the protobuf wire format. The
 * message has a principal, a transformation id string, a token and a sequence as 64-bit values, a
 * replacement Event and a context string. Bytes come in through PARSER, whose stream constructor
 * reads tagged fields until tag 0 and keeps unrecognised tags as unknown fields. Bytes go out
 * through writeTo and getSerializedSize, which both skip fields still at their default value.
 * Built instances are not changed afterwards, so size and hash are memoized; the nested Builder
 * holds mutable copies of the same fields that buildPartial copies into a new instance.
 */
package io.obrelia.axonserver.event.clustered.transformation;

import com.google.protobuf.AbstractParser;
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

import io.obrelia.axonserver.grpc.Principal;
import io.obrelia.axonserver.grpc.PrincipalOrBuilder;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventOrBuilder;

import java.io.IOException;

/**
 * Protobuf type {@code io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent}
 */
public final class ReplaceEvent extends
	GeneratedMessageV3 implements
	ReplaceEventOrBuilder {

	private static final long serialVersionUID = 0L;

	// Use ReplaceEvent.newBuilder() to construct.
	private ReplaceEvent(GeneratedMessageV3.Builder<?> builder) {
		// Fields are left at Java defaults here; Builder.buildPartial assigns every field right
		// after this constructor returns.
		super(builder);
	}

	/**
	 * Sets the proto3 defaults of empty strings and zeros, while principal_ and event_ stay null
	 * to mean "not present". Both DEFAULT_INSTANCE and the parsing constructor start from this
	 * state.
	 */
	private ReplaceEvent() {
		transformationId_ = "";
		token_ = 0L;
		sequence_ = 0L;
		context_ = "";
	}

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	private ReplaceEvent(
		CodedInputStream input,
		ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		// Runs the default constructor first, so any field absent from the stream keeps its
		// default value.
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
				// A tag packs the field number and wire type as (number << 3) | type, so 10 is
				// field 1 length-delimited, 24 is field 3 varint and 50 is field 6
				// length-delimited. A tag of 0 means the input has ended.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 10: {
						// When the principal appears more than once in the stream, the later copy
						// is merged into the earlier one rather than replacing it. Values from the
						// first copy survive unless the second copy sets them again.
						Principal.Builder subBuilder = null;
						if (principal_ != null) {
							subBuilder = principal_.toBuilder();
						}
						principal_ = input.readMessage(Principal.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(principal_);
							principal_ = subBuilder.buildPartial();
						}

						break;
					}
					case 18: {
						// Invalid UTF-8 makes this read throw InvalidProtocolBufferException. If
						// the field repeats in the input, the last occurrence wins.
						String s = input.readStringRequireUtf8();

						transformationId_ = s;
						break;
					}
					case 24: {

						// Read as a varint. A negative value occupies ten bytes on the wire, and a
						// repeated occurrence overwrites the earlier one.
						token_ = input.readInt64();
						break;
					}
					case 34: {
						// Same merge-on-repeat rule as the principal, applied to the embedded
						// Event.
						Event.Builder subBuilder = null;
						if (event_ != null) {
							subBuilder = event_.toBuilder();
						}
						event_ = input.readMessage(Event.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(event_);
							event_ = subBuilder.buildPartial();
						}

						break;
					}
					case 40: {

						sequence_ = input.readInt64();
						break;
					}
					case 50: {
						String s = input.readStringRequireUtf8();

						context_ = s;
						break;
					}
					default: {
						// Unrecognised fields are collected into unknownFields so that
						// re-serialising keeps them. A false return, such as for an end-group tag,
						// stops the loop.
						if (!parseUnknownFieldProto3(
							input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly filled message to the exception, so Builder.mergeFrom can still
			// merge what was read before the failure.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			// Any other I/O failure is wrapped so that callers see a single exception type
			// carrying the partial message.
			throw new InvalidProtocolBufferException(
				e).setUnfinishedMessage(this);
		} finally {
			// Runs on both success and failure, so the message always leaves this constructor with
			// a built unknown-field set.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	public static final Descriptors.Descriptor
	getDescriptor() {
		// Returns the type descriptor held by EventTransoformation. Reflection, and the field
		// accessor table below, rely on it.
		return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_descriptor;
	}

	@Override
	protected FieldAccessorTable
	internalGetFieldAccessorTable() {
		return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_fieldAccessorTable
			.ensureFieldAccessorsInitialized(
				io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.class, io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder.class);
	}

	public static final int PRINCIPAL_FIELD_NUMBER = 1;
	/**
	 * A null value means the field is absent. It is read only through the accessors, which
	 * substitute the default instance.
	 */
	private Principal principal_;

	/**
	 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
	 *
	 * @return whether the principal field is set.
	 */
	@Override
	public boolean hasPrincipal() {
		// Presence is tested by reference, so a principal set to an empty Principal still counts
		// as present.
		return principal_ != null;
	}

	/**
	 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
	 *
	 * @return the principal.
	 */
	@Override
	public Principal getPrincipal() {
		// Never returns null; when the field is absent, the shared empty Principal is returned
		// instead.
		return principal_ == null ? Principal.getDefaultInstance() : principal_;
	}

	/**
	 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
	 */
	@Override
	public PrincipalOrBuilder getPrincipalOrBuilder() {
		return getPrincipal();
	}

	public static final int TRANSFORMATION_ID_FIELD_NUMBER = 2;
	/**
	 * Holds either a String or a ByteString, whichever form was last produced. Being volatile, a
	 * converted value stored by one thread is visible to the others.
	 */
	private volatile Object transformationId_;

	/**
	 * <code>string transformation_id = 2;</code>
	 *
	 * @return The transformationId.
	 */
	@Override
	public String getTransformationId() {
		// Decodes the bytes once and stores the String back into the field, so later calls return
		// it without decoding again.
		Object ref = transformationId_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			com.google.protobuf.ByteString bs =
				(com.google.protobuf.ByteString) ref;
			String s = bs.toStringUtf8();
			transformationId_ = s;
			return s;
		}
	}

	/**
	 * <code>string transformation_id = 2;</code>
	 *
	 * @return The bytes for transformationId.
	 */
	@Override
	public com.google.protobuf.ByteString
	getTransformationIdBytes() {
		// The reverse conversion: it encodes and caches the UTF-8 bytes. writeTo and
		// getSerializedSize call this method, which leaves the field in byte form.
		Object ref = transformationId_;
		if (ref instanceof String) {
			com.google.protobuf.ByteString b =
				com.google.protobuf.ByteString.copyFromUtf8(
					(String) ref);
			transformationId_ = b;
			return b;
		} else {
			return (com.google.protobuf.ByteString) ref;
		}
	}

	public static final int TOKEN_FIELD_NUMBER = 3;
	/**
	 * Zero is the default and is never written to the wire.
	 */
	private long token_;

	/**
	 * <code>int64 token = 3;</code>
	 *
	 * @return The token.
	 */
	@Override
	public long getToken() {
		return token_;
	}

	public static final int EVENT_FIELD_NUMBER = 4;
	/**
	 * Null means absent, exactly as with principal_.
	 */
	private Event event_;

	/**
	 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
	 *
	 * @return whether the event field is set.
	 */
	@Override
	public boolean hasEvent() {
		return event_ != null;
	}

	/**
	 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
	 *
	 * @return the event.
	 */
	@Override
	public Event getEvent() {
		// Never returns null; when the field is absent, the shared empty Event is returned
		// instead.
		return event_ == null ? Event.getDefaultInstance() : event_;
	}

	/**
	 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
	 */
	@Override
	public EventOrBuilder getEventOrBuilder() {
		return getEvent();
	}

	public static final int SEQUENCE_FIELD_NUMBER = 5;
	private long sequence_;

	/**
	 * <code>int64 sequence = 5;</code>
	 *
	 * @return The sequence.
	 */
	@Override
	public long getSequence() {
		return sequence_;
	}

	public static final int CONTEXT_FIELD_NUMBER = 6;
	/**
	 * Same String-or-ByteString storage as transformationId_, with the same lazy conversion in
	 * both directions.
	 */
	private volatile Object context_;

	/**
	 * <code>string context = 6;</code>
	 *
	 * @return The context.
	 */
	@Override
	public String getContext() {
		Object ref = context_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			com.google.protobuf.ByteString bs =
				(com.google.protobuf.ByteString) ref;
			String s = bs.toStringUtf8();
			context_ = s;
			return s;
		}
	}

	/**
	 * <code>string context = 6;</code>
	 *
	 * @return The bytes for context.
	 */
	@Override
	public com.google.protobuf.ByteString
	getContextBytes() {
		Object ref = context_;
		if (ref instanceof String) {
			com.google.protobuf.ByteString b =
				com.google.protobuf.ByteString.copyFromUtf8(
					(String) ref);
			context_ = b;
			return b;
		} else {
			return (com.google.protobuf.ByteString) ref;
		}
	}

	/**
	 * -1 means not yet checked. The message has no required fields, so the first call stores 1 and
	 * returns true.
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

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
		throws IOException {
		// Fields are written in field-number order, and each one still at its default is skipped.
		// For example, a message with token 0 and an empty context writes neither, and an
		// all-default message writes only its unknown fields.
		if (principal_ != null) {
			output.writeMessage(1, getPrincipal());
		}
		// Calling the byte getter here caches the ByteString in transformationId_, so writeString
		// receives bytes and does not encode the string again.
		if (!getTransformationIdBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 2, transformationId_);
		}
		if (token_ != 0L) {
			output.writeInt64(3, token_);
		}
		if (event_ != null) {
			output.writeMessage(4, getEvent());
		}
		if (sequence_ != 0L) {
			output.writeInt64(5, sequence_);
		}
		if (!getContextBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 6, context_);
		}
		// Unknown fields go last, after every known field.
		unknownFields.writeTo(output);
	}

	@Override
	public int getSerializedSize() {
		// -1 marks the size as not yet computed. Caching it is valid because the fields of a built
		// message are not reassigned, and a String-to-bytes conversion does not change the encoded
		// length.
		int size = memoizedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		// Each condition mirrors writeTo exactly; if they differ, a length prefix written by an
		// enclosing message will not match the bytes that follow. For example, token 5 adds
		// computeInt64Size(3, 5) = 1 tag byte + 1 varint byte = 2, and token -1 adds 1 + 10 = 11.
		if (principal_ != null) {
			size += CodedOutputStream
				.computeMessageSize(1, getPrincipal());
		}
		if (!getTransformationIdBytes().isEmpty()) {
			size += GeneratedMessageV3.computeStringSize(2, transformationId_);
		}
		if (token_ != 0L) {
			size += CodedOutputStream
				.computeInt64Size(3, token_);
		}
		if (event_ != null) {
			size += CodedOutputStream
				.computeMessageSize(4, getEvent());
		}
		if (sequence_ != 0L) {
			size += CodedOutputStream
				.computeInt64Size(5, sequence_);
		}
		if (!getContextBytes().isEmpty()) {
			size += GeneratedMessageV3.computeStringSize(6, context_);
		}
		size += unknownFields.getSerializedSize();
		memoizedSize = size;
		return size;
	}

	@Override
	public boolean equals(final Object obj) {
		// A reference to the same object short-cuts to true.
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent)) {
			// Any other type is handed to the superclass comparison.
			return super.equals(obj);
		}
		io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent other = (io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent) obj;

		boolean result = true;
		// Presence is compared before content, so an absent principal and a present but empty one
		// are unequal.
		result = result && (hasPrincipal() == other.hasPrincipal());
		if (hasPrincipal()) {
			result = result && getPrincipal()
				.equals(other.getPrincipal());
		}
		// The comparison uses decoded Strings, so two messages that hold the same text in String
		// form and in ByteString form compare equal.
		result = result && getTransformationId()
			.equals(other.getTransformationId());
		result = result && (getToken() == other.getToken());
		result = result && (hasEvent() == other.hasEvent());
		if (hasEvent()) {
			result = result && getEvent()
				.equals(other.getEvent());
		}
		result = result && (getSequence() == other.getSequence());
		result = result && getContext()
			.equals(other.getContext());
		// Unknown fields take part in equality, so two messages that differ only in fields
		// unrecognised here are unequal.
		result = result && unknownFields.equals(other.unknownFields);
		return result;
	}

	@Override
	public int hashCode() {
		// Zero means not yet computed; a hash that genuinely works out to 0 is therefore
		// recomputed on every call.
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		// The hash mixes in the descriptor and then each field number with its value. Message
		// fields are mixed in only when present, while scalars and strings are always mixed in;
		// Internal.hashLong folds each 64-bit value into an int.
		int hash = 41;
		hash = (19 * hash) + getDescriptor().hashCode();
		if (hasPrincipal()) {
			hash = (37 * hash) + PRINCIPAL_FIELD_NUMBER;
			hash = (53 * hash) + getPrincipal().hashCode();
		}
		hash = (37 * hash) + TRANSFORMATION_ID_FIELD_NUMBER;
		hash = (53 * hash) + getTransformationId().hashCode();
		hash = (37 * hash) + TOKEN_FIELD_NUMBER;
		hash = (53 * hash) + Internal.hashLong(
			getToken());
		if (hasEvent()) {
			hash = (37 * hash) + EVENT_FIELD_NUMBER;
			hash = (53 * hash) + getEvent().hashCode();
		}
		hash = (37 * hash) + SEQUENCE_FIELD_NUMBER;
		hash = (53 * hash) + Internal.hashLong(
			getSequence());
		hash = (37 * hash) + CONTEXT_FIELD_NUMBER;
		hash = (53 * hash) + getContext().hashCode();
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(
		java.nio.ByteBuffer data)
		throws InvalidProtocolBufferException {
		// Every byte-array, ByteString and ByteBuffer overload delegates to PARSER and reports
		// malformed input as InvalidProtocolBufferException.
		return PARSER.parseFrom(data);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(
		java.nio.ByteBuffer data,
		ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(
		com.google.protobuf.ByteString data)
		throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(
		com.google.protobuf.ByteString data,
		ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(byte[] data)
		throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(
		byte[] data,
		ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(java.io.InputStream input)
		throws IOException {
		// The stream-based overloads report I/O failures as plain IOException rather than wrapping
		// them.
		return GeneratedMessageV3
			.parseWithIOException(PARSER, input);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(
		java.io.InputStream input,
		ExtensionRegistryLite extensionRegistry)
		throws IOException {
		return GeneratedMessageV3
			.parseWithIOException(PARSER, input, extensionRegistry);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseDelimitedFrom(
		java.io.InputStream input)
		throws IOException {
		// Reads a varint length prefix first and then exactly that many bytes, so several messages
		// can be read one after another from the same stream.
		return GeneratedMessageV3
			.parseDelimitedWithIOException(PARSER, input);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseDelimitedFrom(
		java.io.InputStream input,
		ExtensionRegistryLite extensionRegistry)
		throws IOException {
		return GeneratedMessageV3
			.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(
		CodedInputStream input)
		throws IOException {
		return GeneratedMessageV3
			.parseWithIOException(PARSER, input);
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parseFrom(
		CodedInputStream input,
		ExtensionRegistryLite extensionRegistry)
		throws IOException {
		return GeneratedMessageV3
			.parseWithIOException(PARSER, input, extensionRegistry);
	}

	@Override
	public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder newBuilderForType() {
		return newBuilder();
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder newBuilder() {
		// DEFAULT_INSTANCE.toBuilder() returns a fresh, empty Builder.
		return DEFAULT_INSTANCE.toBuilder();
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder newBuilder(
		io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent prototype) {
		// Only fields of the prototype that are present or non-default are copied; see
		// Builder.mergeFrom.
		return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
	}

	@Override
	public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder toBuilder() {
		// For the default instance there is nothing to copy, so the merge is skipped.
		return this == DEFAULT_INSTANCE
			? new io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder() : new io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder()
			.mergeFrom(this);
	}

	@Override
	protected io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder newBuilderForType(
		BuilderParent parent) {
		// The parent receives change notifications when this builder is nested inside another
		// message's builder.
		io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder builder = new io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder(parent);
		return builder;
	}

	/**
	 * Protobuf type {@code io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent}
	 */
	public static final class Builder extends
		GeneratedMessageV3.Builder<io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder> implements
		io.obrelia.axonserver.event.clustered.transformation.ReplaceEventOrBuilder {

		public static final Descriptors.Descriptor
		getDescriptor() {
			return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_descriptor;
		}

		@Override
		protected FieldAccessorTable
		internalGetFieldAccessorTable() {
			return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
					io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.class, io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder.class);
		}

		// Construct using io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.newBuilder()
		private Builder() {
			maybeForceBuilderInitialization();
		}

		private Builder(
			BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}

		private void maybeForceBuilderInitialization() {
			if (ReplaceEvent.alwaysUseFieldBuilders) {
			}
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clear() {
			// Resets every field to its default and drops any nested field builders, so the next
			// getPrincipalBuilder or getEventBuilder call starts a new one.
			super.clear();
			if (principalBuilder_ == null) {
				principal_ = null;
			} else {
				principal_ = null;
				principalBuilder_ = null;
			}
			transformationId_ = "";

			token_ = 0L;

			if (eventBuilder_ == null) {
				event_ = null;
			} else {
				event_ = null;
				eventBuilder_ = null;
			}
			sequence_ = 0L;

			context_ = "";

			return this;
		}

		@Override
		public Descriptors.Descriptor
		getDescriptorForType() {
			return io.obrelia.axonserver.event.clustered.transformation.EventTransoformation.internal_static_io_obrelia_axonserver_event_clustered_transformation_ReplaceEvent_descriptor;
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent getDefaultInstanceForType() {
			return io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.getDefaultInstance();
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent build() {
			// isInitialized is always true for this message, so build returns the same result as
			// buildPartial and never throws here.
			io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent buildPartial() {
			// Where a nested field builder exists, its message is built; otherwise the plain field
			// is copied. Strings are copied in whatever form the builder holds them.
			io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent result = new io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent(this);
			if (principalBuilder_ == null) {
				result.principal_ = principal_;
			} else {
				result.principal_ = principalBuilder_.build();
			}
			result.transformationId_ = transformationId_;
			result.token_ = token_;
			if (eventBuilder_ == null) {
				result.event_ = event_;
			} else {
				result.event_ = eventBuilder_.build();
			}
			result.sequence_ = sequence_;
			result.context_ = context_;
			// Tells the base builder that a message was built from its current state.
			onBuilt();
			return result;
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clone() {
			return super.clone();
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setField(
			Descriptors.FieldDescriptor field,
			Object value) {
			return super.setField(field, value);
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clearField(
			Descriptors.FieldDescriptor field) {
			return super.clearField(field);
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clearOneof(
			Descriptors.OneofDescriptor oneof) {
			return super.clearOneof(oneof);
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setRepeatedField(
			Descriptors.FieldDescriptor field,
			int index,
			Object value) {
			return super.setRepeatedField(field, index, value);
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder addRepeatedField(
			Descriptors.FieldDescriptor field,
			Object value) {
			return super.addRepeatedField(field, value);
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder mergeFrom(Message other) {
			// Messages of this exact type take the typed field-by-field merge below; any other
			// message goes through the generic descriptor-based merge.
			if (other instanceof io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent) {
				return mergeFrom((io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder mergeFrom(io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent other) {
			// Compared by reference: merging the shared default instance changes nothing.
			if (other == io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.getDefaultInstance()) {
				return this;
			}
			// Message fields are merged recursively. Scalars and strings overwrite only when the
			// other message holds a non-default value, so a merge can never reset a value to zero
			// or empty; for example, a token of 7 stays 7 when the other message has token 0.
			if (other.hasPrincipal()) {
				mergePrincipal(other.getPrincipal());
			}
			if (!other.getTransformationId()
				   .isEmpty()) {
				// Copies the raw field, which keeps the other message's String or ByteString form
				// without converting it.
				transformationId_ = other.transformationId_;
				onChanged();
			}
			if (other.getToken() != 0L) {
				setToken(other.getToken());
			}
			if (other.hasEvent()) {
				mergeEvent(other.getEvent());
			}
			if (other.getSequence() != 0L) {
				setSequence(other.getSequence());
			}
			if (!other.getContext()
				   .isEmpty()) {
				context_ = other.context_;
				onChanged();
			}
			// Unknown fields from both messages are combined rather than replaced.
			this.mergeUnknownFields(other.unknownFields);
			onChanged();
			return this;
		}

		@Override
		public final boolean isInitialized() {
			// The builder has no required fields to check, so it always reports true.
			return true;
		}

		@Override
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder mergeFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
			// The finally block merges whatever was parsed, including the partial message
			// recovered from a failed parse. Fields read before a decoding error therefore still
			// land in this builder before the exception propagates.
			io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent parsedMessage = null;
			try {
				parsedMessage = io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.PARSER
					.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent) e.getUnfinishedMessage();
				// When the parse failed because of an underlying I/O error, that original
				// IOException is rethrown.
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * The principal is held either in principal_ or in principalBuilder_, never in both. Once
		 * the field builder exists, principal_ is set to null and every accessor consults
		 * principalBuilder_ first.
		 */
		private Principal principal_;
		private com.google.protobuf.SingleFieldBuilderV3<
			Principal, Principal.Builder, PrincipalOrBuilder> principalBuilder_;

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 *
		 * @return whether the principal field is set.
		 */
		public boolean hasPrincipal() {
			// The field counts as present if either holder is set.
			return principalBuilder_ != null || principal_ != null;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 *
		 * @return the principal.
		 */
		public Principal getPrincipal() {
			// Reads from the field builder when one exists, and otherwise from the plain field
			// with the default instance as fallback.
			if (principalBuilder_ == null) {
				return principal_ == null ? Principal.getDefaultInstance() : principal_;
			} else {
				return principalBuilder_.getMessage();
			}
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setPrincipal(Principal value) {
			if (principalBuilder_ == null) {
				// The null check covers the plain-field branch; with a field builder, the value is
				// handed to setMessage.
				if (value == null) {
					throw new NullPointerException();
				}
				principal_ = value;
				onChanged();
			} else {
				principalBuilder_.setMessage(value);
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setPrincipal(
			Principal.Builder builderForValue) {
			if (principalBuilder_ == null) {
				// builderForValue is built at this moment, so later changes to that builder are
				// not reflected here.
				principal_ = builderForValue.build();
				onChanged();
			} else {
				principalBuilder_.setMessage(builderForValue.build());
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder mergePrincipal(Principal value) {
			if (principalBuilder_ == null) {
				if (principal_ != null) {
					// An existing value is combined with the incoming one; when no value exists
					// yet, the incoming one is stored as is.
					principal_ =
						Principal.newBuilder(principal_).mergeFrom(value).buildPartial();
				} else {
					principal_ = value;
				}
				onChanged();
			} else {
				principalBuilder_.mergeFrom(value);
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clearPrincipal() {
			if (principalBuilder_ == null) {
				// Clearing also discards the field builder, so any Principal.Builder handed out
				// earlier is no longer connected to this builder.
				principal_ = null;
				onChanged();
			} else {
				principal_ = null;
				principalBuilder_ = null;
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 */
		public Principal.Builder getPrincipalBuilder() {

			// Switches the field to builder mode, moving the current value into a nested builder.
			// Edits made through the returned builder are reflected in this builder's principal.
			onChanged();
			return getPrincipalFieldBuilder().getBuilder();
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 */
		public PrincipalOrBuilder getPrincipalOrBuilder() {
			if (principalBuilder_ != null) {
				return principalBuilder_.getMessageOrBuilder();
			} else {
				return principal_ == null ?
					Principal.getDefaultInstance() : principal_;
			}
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.Principal principal = 1;</code>
		 */
		private com.google.protobuf.SingleFieldBuilderV3<
			Principal, Principal.Builder, PrincipalOrBuilder>
		getPrincipalFieldBuilder() {
			if (principalBuilder_ == null) {
				// The nested builder is seeded with the current value and linked to this builder
				// as its parent; principal_ is then set to null to keep a single holder.
				principalBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
					Principal, Principal.Builder, PrincipalOrBuilder>(
					getPrincipal(),
					getParentForChildren(),
					isClean());
				principal_ = null;
			}
			return principalBuilder_;
		}

		/**
		 * Starts as the empty string, which matches the message default.
		 */
		private Object transformationId_ = "";

		/**
		 * <code>string transformation_id = 2;</code>
		 *
		 * @return The transformationId.
		 */
		public String getTransformationId() {
			// Decodes bytes set through setTransformationIdBytes or copied from a message, and
			// caches the resulting String.
			Object ref = transformationId_;
			if (!(ref instanceof String)) {
				com.google.protobuf.ByteString bs =
					(com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				transformationId_ = s;
				return s;
			} else {
				return (String) ref;
			}
		}

		/**
		 * <code>string transformation_id = 2;</code>
		 *
		 * @return The bytes for transformationId.
		 */
		public com.google.protobuf.ByteString
		getTransformationIdBytes() {
			Object ref = transformationId_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b =
					com.google.protobuf.ByteString.copyFromUtf8(
						(String) ref);
				transformationId_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString) ref;
			}
		}

		/**
		 * <code>string transformation_id = 2;</code>
		 *
		 * @param value The transformationId to set.
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setTransformationId(
			String value) {
			// Null is rejected; use clearTransformationId to return to the empty default.
			if (value == null) {
				throw new NullPointerException();
			}

			transformationId_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>string transformation_id = 2;</code>
		 *
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clearTransformationId() {

			// Resets to the default instance's value, the empty string.
			transformationId_ = getDefaultInstance().getTransformationId();
			onChanged();
			return this;
		}

		/**
		 * <code>string transformation_id = 2;</code>
		 *
		 * @param value The bytes for transformationId to set.
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setTransformationIdBytes(
			com.google.protobuf.ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Bytes that are not valid UTF-8 are rejected before being stored.
			checkByteStringIsUtf8(value);

			transformationId_ = value;
			onChanged();
			return this;
		}

		private long token_;

		/**
		 * <code>int64 token = 3;</code>
		 *
		 * @return The token.
		 */
		@Override
		public long getToken() {
			return token_;
		}

		/**
		 * <code>int64 token = 3;</code>
		 *
		 * @param value The token to set.
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setToken(long value) {

			// Any long is accepted, including 0, although 0 is then omitted on the wire.
			token_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>int64 token = 3;</code>
		 *
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clearToken() {

			token_ = 0L;
			onChanged();
			return this;
		}

		/**
		 * Same single-holder rule as the principal: either event_ or eventBuilder_ is set, never
		 * both.
		 */
		private Event event_;
		private com.google.protobuf.SingleFieldBuilderV3<
			Event, Event.Builder, EventOrBuilder> eventBuilder_;

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 *
		 * @return whether the event field is set.
		 */
		public boolean hasEvent() {
			return eventBuilder_ != null || event_ != null;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 *
		 * @return the event.
		 */
		@Override
		public Event getEvent() {
			if (eventBuilder_ == null) {
				return event_ == null ? Event.getDefaultInstance() : event_;
			} else {
				// Returns the field builder's current message when event editing is in builder
				// mode.
				return eventBuilder_.getMessage();
			}
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setEvent(Event value) {
			if (eventBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				event_ = value;
				onChanged();
			} else {
				eventBuilder_.setMessage(value);
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setEvent(
			Event.Builder builderForValue) {
			if (eventBuilder_ == null) {
				event_ = builderForValue.build();
				onChanged();
			} else {
				eventBuilder_.setMessage(builderForValue.build());
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder mergeEvent(Event value) {
			if (eventBuilder_ == null) {
				if (event_ != null) {
					// An existing event is merged with the incoming one; when the field is empty,
					// the incoming event is stored directly.
					event_ =
						Event.newBuilder(event_).mergeFrom(value).buildPartial();
				} else {
					event_ = value;
				}
				onChanged();
			} else {
				eventBuilder_.mergeFrom(value);
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clearEvent() {
			if (eventBuilder_ == null) {
				event_ = null;
				onChanged();
			} else {
				// Discards the field builder, which disconnects any Event.Builder handed out
				// earlier.
				event_ = null;
				eventBuilder_ = null;
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 */
		public Event.Builder getEventBuilder() {

			onChanged();
			// Moves the current event into a nested builder, whose later edits then show up in
			// this builder's event.
			return getEventFieldBuilder().getBuilder();
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 */
		@Override
		public EventOrBuilder getEventOrBuilder() {
			if (eventBuilder_ != null) {
				return eventBuilder_.getMessageOrBuilder();
			} else {
				return event_ == null ?
					Event.getDefaultInstance() : event_;
			}
		}

		/**
		 * <code>.io.obrelia.axonserver.grpc.event.Event event = 4;</code>
		 */
		private com.google.protobuf.SingleFieldBuilderV3<
			Event, Event.Builder, EventOrBuilder>
		getEventFieldBuilder() {
			if (eventBuilder_ == null) {
				// The nested builder is seeded from getEvent(), so an absent event starts as the
				// empty Event; event_ is then set to null.
				eventBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
					Event, Event.Builder, EventOrBuilder>(
					getEvent(),
					getParentForChildren(),
					isClean());
				event_ = null;
			}
			return eventBuilder_;
		}

		private long sequence_;

		/**
		 * <code>int64 sequence = 5;</code>
		 *
		 * @return The sequence.
		 */
		@Override
		public long getSequence() {
			return sequence_;
		}

		/**
		 * <code>int64 sequence = 5;</code>
		 *
		 * @param value The sequence to set.
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setSequence(long value) {

			// As with the token, a value of 0 is accepted but not serialised.
			sequence_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>int64 sequence = 5;</code>
		 *
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clearSequence() {

			sequence_ = 0L;
			onChanged();
			return this;
		}

		/**
		 * Uses the same String-or-ByteString storage as transformationId_, starting as the empty
		 * string.
		 */
		private Object context_ = "";

		/**
		 * <code>string context = 6;</code>
		 *
		 * @return The context.
		 */
		public String getContext() {
			Object ref = context_;
			if (!(ref instanceof String)) {
				com.google.protobuf.ByteString bs =
					(com.google.protobuf.ByteString) ref;
				String s = bs.toStringUtf8();
				context_ = s;
				return s;
			} else {
				return (String) ref;
			}
		}

		/**
		 * <code>string context = 6;</code>
		 *
		 * @return The bytes for context.
		 */
		@Override
		public com.google.protobuf.ByteString
		getContextBytes() {
			Object ref = context_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b =
					com.google.protobuf.ByteString.copyFromUtf8(
						(String) ref);
				context_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString) ref;
			}
		}

		/**
		 * <code>string context = 6;</code>
		 *
		 * @param value The context to set.
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setContext(
			String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			context_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>string context = 6;</code>
		 *
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder clearContext() {

			// Resets to the default instance's value, the empty string.
			context_ = getDefaultInstance().getContext();
			onChanged();
			return this;
		}

		/**
		 * <code>string context = 6;</code>
		 *
		 * @param value The bytes for context to set.
		 * @return This builder for chaining.
		 */
		public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setContextBytes(
			com.google.protobuf.ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Bytes that are not valid UTF-8 are rejected before being stored.
			checkByteStringIsUtf8(value);

			context_ = value;
			onChanged();
			return this;
		}

		@Override
		public final io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder setUnknownFields(
			final UnknownFieldSet unknownFields) {
			// Delegates to the proto3 variant of setting unknown fields.
			return super.setUnknownFieldsProto3(unknownFields);
		}

		@Override
		public final io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent.Builder mergeUnknownFields(
			final UnknownFieldSet unknownFields) {
			return super.mergeUnknownFields(unknownFields);
		}
	}

	private static final io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent DEFAULT_INSTANCE;

	static {
		// Created once in the static initializer with every field at its default. It is shared by
		// getDefaultInstance, newBuilder and the identity checks in mergeFrom and toBuilder.
		DEFAULT_INSTANCE = new io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent();
	}

	public static io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Every parse path in this class ends here: parsePartialFrom runs the stream constructor, and
	 * the parseFrom helpers apply their checks on top of it.
	 */
	private static final Parser<ReplaceEvent>
		PARSER = new AbstractParser<ReplaceEvent>() {
		@Override
		public ReplaceEvent parsePartialFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
			return new ReplaceEvent(input, extensionRegistry);
		}
	};

	public static Parser<ReplaceEvent> parser() {
		return PARSER;
	}

	@Override
	public Parser<ReplaceEvent> getParserForType() {
		return PARSER;
	}

	@Override
	public io.obrelia.axonserver.event.clustered.transformation.ReplaceEvent getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

}
