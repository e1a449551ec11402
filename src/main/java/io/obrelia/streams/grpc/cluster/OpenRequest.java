/*
 * Holds one immutable protobuf message with six fields: a nested sequencing policy, a repeated
 * int32 list of segments, an int64 position, a string filter, an int64 reset position and a nested
 * merge token. It also holds the static parser and the mutable Builder that go with it. Incoming
 * bytes go through the parseFrom overloads to PARSER, which runs the stream constructor; outgoing
 * bytes come from writeTo, which relies on sizes that getSerializedSize caches. A Builder collects
 * values, and buildPartial copies them into a new instance. Fields left at zero, empty or null are
 * not written to the wire.
 */
package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code io.obrelia.streams.grpc.cluster.OpenRequest}
 */
public final class OpenRequest extends
		GeneratedMessageV3 implements
		// @@protoc_insertion_point(message_implements:io.obrelia.streams.grpc.cluster.OpenRequest)
		OpenRequestOrBuilder {
	private static final long serialVersionUID = 0L;
	/**
	 * Receives to_bitField0_ from buildPartial, which stays zero there.
	 */
	private int bitField0_;

	// Use OpenRequest.newBuilder() to construct.
	private OpenRequest(GeneratedMessageV3.Builder<?> builder) {
		super(builder);
	}

	/**
	 * Sets the proto3 defaults of empty list, 0 and "". The two message fields stay null, so both
	 * has methods report false. Serves DEFAULT_INSTANCE and is the first step of the stream
	 * constructor.
	 */
	private OpenRequest() {
		segments_ = Collections.emptyList();
		position_ = 0L;
		filter_ = "";
		resetPosition_ = 0L;
	}

	@SuppressWarnings({"unused", "unchecked"})
	@java.lang.Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Reads tags until readTag returns 0 at end of input. Each tag is the field number shifted
	 * left by 3 plus the wire type, so 10 = 1<<3|2 (field 1, length-delimited), 16 = 2<<3|0, 18 =
	 * 2<<3|2, 24 = 3<<3|0, 34 = 4<<3|2, 40 = 5<<3|0 and 50 = 6<<3|2.
	 */
	private OpenRequest(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		this();
		// A null registry is rejected before any byte is read.
		if (extensionRegistry == null) {
			throw new NullPointerException();
		}
		// Bit 0x2 records that segments_ has been swapped for a fresh ArrayList. This keeps the
		// shared empty list from the no-arg constructor from being mutated, and it tells the
		// finally block to wrap the list.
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
					case 10: {
						SequencingPolicy.Builder subBuilder = null;
						// If field 1 occurs twice in the input, the second copy is merged into the
						// first rather than replacing it. The earlier value is turned into a
						// builder, the new one is merged on top, and the result is built
						// partially.
						if (sequencingPolicy_ != null) {
							subBuilder = sequencingPolicy_.toBuilder();
						}
						sequencingPolicy_ = input.readMessage(SequencingPolicy.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(sequencingPolicy_);
							sequencingPolicy_ = subBuilder.buildPartial();
						}

						break;
					}
					// Unpacked encoding, with one varint per tag. It can be mixed with the packed
					// case below, and values are appended in arrival order.
					case 16: {
						if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
							segments_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000002;
						}
						segments_.add(input.readInt32());
						break;
					}
					case 18: {
						// Packed encoding is a byte length followed by varints. pushLimit confines
						// reads to those bytes. For example, the bytes 18, 3, 1, 2, 3 yield [1, 2,
						// 3], and the loop stops when getBytesUntilLimit reaches 0. A zero length
						// creates no list.
						int length = input.readRawVarint32();
						int limit = input.pushLimit(length);
						if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {
							segments_ = new ArrayList<Integer>();
							mutable_bitField0_ |= 0x00000002;
						}
						while (input.getBytesUntilLimit() > 0) {
							segments_.add(input.readInt32());
						}
						// popLimit restores the enclosing limit so the outer loop can read the
						// next tag.
						input.popLimit(limit);
						break;
					}
					case 24: {

						position_ = input.readInt64();
						break;
					}
					case 34: {
						// Input that is not valid UTF-8 fails here with
						// InvalidProtocolBufferException instead of becoming a damaged string.
						String s = input.readStringRequireUtf8();

						filter_ = s;
						break;
					}
					case 40: {

						resetPosition_ = input.readInt64();
						break;
					}
					case 50: {
						// Same merge-on-repeat handling as field 1, applied to field 6.
						MergeToken.Builder subBuilder = null;
						if (mergeToken_ != null) {
							subBuilder = mergeToken_.toBuilder();
						}
						mergeToken_ = input.readMessage(MergeToken.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(mergeToken_);
							mergeToken_ = subBuilder.buildPartial();
						}

						break;
					}
					default: {
						// Keeps unrecognised fields in unknownFields so they are written back out
						// by writeTo. A false return, as on an end-group tag, stops the loop.
						if (!parseUnknownFieldProto3(
								input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
				}
			}
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			// Attaches the partly filled message so Builder.mergeFrom can keep what was read
			// before the error.
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			// Other I/O errors are wrapped so callers see a single exception type that still
			// carries the partial message.
			throw new com.google.protobuf.InvalidProtocolBufferException(
					e).setUnfinishedMessage(this);
		} finally {
			// Runs on success and on failure, so even a partial message gets an unmodifiable
			// segments list and its unknown fields.
			if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
				segments_ = Collections.unmodifiableList(segments_);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	public static final com.google.protobuf.Descriptors.Descriptor
	getDescriptor() {
		return Cluster.internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_descriptor;
	}

	@Override
	protected FieldAccessorTable
	internalGetFieldAccessorTable() {
		return Cluster.internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						OpenRequest.class, OpenRequest.Builder.class);
	}

	public static final int SEQUENCING_POLICY_FIELD_NUMBER = 1;
	private SequencingPolicy sequencingPolicy_;

	/**
	 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
	 */
	@Override
	public boolean hasSequencingPolicy() {
		return sequencingPolicy_ != null;
	}

	/**
	 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
	 */
	@Override
	public SequencingPolicy getSequencingPolicy() {
		return sequencingPolicy_ == null ? SequencingPolicy.getDefaultInstance() : sequencingPolicy_;
	}

	/**
	 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
	 */
	@Override
	public SequencingPolicyOrBuilder getSequencingPolicyOrBuilder() {
		return getSequencingPolicy();
	}

	public static final int SEGMENTS_FIELD_NUMBER = 2;
	private List<Integer> segments_;

	/**
	 * <code>repeated int32 segments = 2;</code>
	 */
	@Override
	public List<Integer>
	getSegmentsList() {
		return segments_;
	}

	/**
	 * <code>repeated int32 segments = 2;</code>
	 */
	@Override
	public int getSegmentsCount() {
		return segments_.size();
	}

	/**
	 * <code>repeated int32 segments = 2;</code>
	 */
	@Override
	public int getSegments(int index) {
		return segments_.get(index);
	}

	/**
	 * Byte count of the packed segment values without tag or length. getSerializedSize stores it,
	 * and writeTo uses it as the length prefix. It is -1 until the size is first computed.
	 */
	private int segmentsMemoizedSerializedSize = -1;

	public static final int POSITION_FIELD_NUMBER = 3;
	private long position_;

	/**
	 * <code>int64 position = 3;</code>
	 */
	@Override
	public long getPosition() {
		return position_;
	}

	public static final int FILTER_FIELD_NUMBER = 4;
	/**
	 * Holds either a String or a UTF-8 ByteString. Each getter converts on demand and caches the
	 * converted form back into this field.
	 */
	private volatile Object filter_;

	/**
	 * <code>string filter = 4;</code>
	 */
	@Override
	public String getFilter() {
		// After a ByteString is decoded, the String replaces it, so later calls skip the decoding.
		// equals and hashCode use this form.
		Object ref = filter_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			filter_ = s;
			return s;
		}
	}

	/**
	 * <code>string filter = 4;</code>
	 */
	@Override
	public ByteString
	getFilterBytes() {
		// This reverse conversion caches the bytes. Serialization calls it, so after writeTo the
		// field holds bytes until getFilter is called again.
		Object ref = filter_;
		if (ref instanceof String) {
			ByteString b =
					ByteString.copyFromUtf8(
							(String) ref);
			filter_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	public static final int RESET_POSITION_FIELD_NUMBER = 5;
	private long resetPosition_;

	/**
	 * <code>int64 reset_position = 5;</code>
	 */
	@Override
	public long getResetPosition() {
		return resetPosition_;
	}

	public static final int MERGE_TOKEN_FIELD_NUMBER = 6;
	private MergeToken mergeToken_;

	/**
	 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
	 */
	@Override
	public boolean hasMergeToken() {
		return mergeToken_ != null;
	}

	/**
	 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
	 */
	@Override
	public MergeToken getMergeToken() {
		return mergeToken_ == null ? MergeToken.getDefaultInstance() : mergeToken_;
	}

	/**
	 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
	 */
	@Override
	public MergeTokenOrBuilder getMergeTokenOrBuilder() {
		return getMergeToken();
	}

	/**
	 * Cache for isInitialized, where -1 means not yet checked and 1 means initialized.
	 */
	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		// There are no required fields, so the first call stores 1 and returns true.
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
			throws java.io.IOException {
		// Called first for its side effect of filling segmentsMemoizedSerializedSize before the
		// packed length prefix is written.
		getSerializedSize();
		if (sequencingPolicy_ != null) {
			output.writeMessage(1, getSequencingPolicy());
		}
		// Segments are always written packed: tag 18, then the payload length, then each varint.
		// For [1, 300] that is 18, 3, then one byte for 1 and two bytes for 300. An empty list
		// writes nothing.
		if (getSegmentsList().size() > 0) {
			output.writeUInt32NoTag(18);
			output.writeUInt32NoTag(segmentsMemoizedSerializedSize);
		}
		for (int i = 0; i < segments_.size(); i++) {
			output.writeInt32NoTag(segments_.get(i));
		}
		// A scalar equal to its default is skipped, so position 0 and an unset position encode the
		// same way. The same holds for reset position.
		if (position_ != 0L) {
			output.writeInt64(3, position_);
		}
		// Only a non-empty filter is written.
		if (!getFilterBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 4, filter_);
		}
		if (resetPosition_ != 0L) {
			output.writeInt64(5, resetPosition_);
		}
		if (mergeToken_ != null) {
			output.writeMessage(6, getMergeToken());
		}
		// Unknown fields kept from parsing go out last.
		unknownFields.writeTo(output);
	}

	@Override
	public int getSerializedSize() {
		// The message is immutable, so the size is computed once and cached in memoizedSize, where
		// -1 means not yet computed.
		int size = memoizedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if (sequencingPolicy_ != null) {
			size += CodedOutputStream
					.computeMessageSize(1, getSequencingPolicy());
		}
		{
			// For segments [1, 300], dataSize is 1 + 2 = 3. The field then adds 1 byte for tag 18
			// and computeInt32SizeNoTag(3) = 1 byte for the length, for 5 in all. A negative int32
			// takes 10 bytes because it is sign-extended to 64 bits.
			int dataSize = 0;
			for (int i = 0; i < segments_.size(); i++) {
				dataSize += CodedOutputStream
						.computeInt32SizeNoTag(segments_.get(i));
			}
			size += dataSize;
			if (!getSegmentsList().isEmpty()) {
				// Tag 18 fits in a single varint byte.
				size += 1;
				size += CodedOutputStream
						.computeInt32SizeNoTag(dataSize);
			}
			// Saved even when the list is empty, since writeTo only reads it when the list is
			// non-empty.
			segmentsMemoizedSerializedSize = dataSize;
		}
		if (position_ != 0L) {
			size += CodedOutputStream
					.computeInt64Size(3, position_);
		}
		if (!getFilterBytes().isEmpty()) {
			size += GeneratedMessageV3.computeStringSize(4, filter_);
		}
		if (resetPosition_ != 0L) {
			size += CodedOutputStream
					.computeInt64Size(5, resetPosition_);
		}
		if (mergeToken_ != null) {
			size += CodedOutputStream
					.computeMessageSize(6, getMergeToken());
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
		// Any other type is handed to the superclass comparison.
		if (!(obj instanceof OpenRequest)) {
			return super.equals(obj);
		}
		OpenRequest other = (OpenRequest) obj;

		boolean result = true;
		// Presence is compared first, so a missing policy and a present but default policy count
		// as different.
		result = result && (hasSequencingPolicy() == other.hasSequencingPolicy());
		if (hasSequencingPolicy()) {
			result = result && getSequencingPolicy()
					.equals(other.getSequencingPolicy());
		}
		// Segment order matters, because List.equals compares element by element.
		result = result && getSegmentsList()
				.equals(other.getSegmentsList());
		result = result && (getPosition()
				== other.getPosition());
		result = result && getFilter()
				.equals(other.getFilter());
		result = result && (getResetPosition()
				== other.getResetPosition());
		result = result && (hasMergeToken() == other.hasMergeToken());
		if (hasMergeToken()) {
			result = result && getMergeToken()
					.equals(other.getMergeToken());
		}
		// Messages that differ only in unrecognised fields are unequal.
		result = result && unknownFields.equals(other.unknownFields);
		return result;
	}

	@Override
	public int hashCode() {
		// A cached value of 0 means not yet computed, so a hash that really works out to 0 is
		// recomputed on every call.
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		int hash = 41;
		// Mixes the descriptor hash, then for each field its number times 37 and its value times
		// 53. Message fields and segments count only when present or non-empty, while scalars and
		// the filter always count.
		hash = (19 * hash) + getDescriptor().hashCode();
		if (hasSequencingPolicy()) {
			hash = (37 * hash) + SEQUENCING_POLICY_FIELD_NUMBER;
			hash = (53 * hash) + getSequencingPolicy().hashCode();
		}
		if (getSegmentsCount() > 0) {
			hash = (37 * hash) + SEGMENTS_FIELD_NUMBER;
			hash = (53 * hash) + getSegmentsList().hashCode();
		}
		hash = (37 * hash) + POSITION_FIELD_NUMBER;
		hash = (53 * hash) + Internal.hashLong(
				getPosition());
		hash = (37 * hash) + FILTER_FIELD_NUMBER;
		hash = (53 * hash) + getFilter().hashCode();
		hash = (37 * hash) + RESET_POSITION_FIELD_NUMBER;
		hash = (53 * hash) + Internal.hashLong(
				getResetPosition());
		if (hasMergeToken()) {
			hash = (37 * hash) + MERGE_TOKEN_FIELD_NUMBER;
			hash = (53 * hash) + getMergeToken().hashCode();
		}
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}

	/**
	 * Each byte-source overload goes straight to PARSER.
	 */
	public static OpenRequest parseFrom(
			ByteBuffer data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static OpenRequest parseFrom(
			ByteBuffer data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static OpenRequest parseFrom(
			ByteString data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static OpenRequest parseFrom(
			ByteString data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static OpenRequest parseFrom(byte[] data)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static OpenRequest parseFrom(
			byte[] data,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws com.google.protobuf.InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	/**
	 * The stream overloads use parseWithIOException so an underlying IOException reaches the
	 * caller as such.
	 */
	public static OpenRequest parseFrom(InputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
	}

	public static OpenRequest parseFrom(
			InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
	}

	/**
	 * Reads a varint length prefix first, so several messages can follow one another on one
	 * stream.
	 */
	public static OpenRequest parseDelimitedFrom(InputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input);
	}

	public static OpenRequest parseDelimitedFrom(
			InputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}

	public static OpenRequest parseFrom(
			com.google.protobuf.CodedInputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
	}

	public static OpenRequest parseFrom(
			com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
	}

	@Override
	public Builder newBuilderForType() {
		return newBuilder();
	}

	public static Builder newBuilder() {
		// toBuilder on DEFAULT_INSTANCE yields an empty Builder without merging.
		return DEFAULT_INSTANCE.toBuilder();
	}

	public static Builder newBuilder(OpenRequest prototype) {
		// Copies the prototype's non-default fields into a fresh builder through mergeFrom.
		return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
	}

	@Override
	public Builder toBuilder() {
		// The default instance has nothing to copy, so the merge is skipped.
		return this == DEFAULT_INSTANCE
				? new Builder() : new Builder().mergeFrom(this);
	}

	@Override
	protected Builder newBuilderForType(
			BuilderParent parent) {
		// The parent receives change notifications when this builder is nested inside another.
		Builder builder = new Builder(parent);
		return builder;
	}

	/**
	 * Protobuf type {@code io.obrelia.streams.grpc.cluster.OpenRequest}
	 */
	public static final class Builder extends
			GeneratedMessageV3.Builder<Builder> implements
			// @@protoc_insertion_point(builder_implements:io.obrelia.streams.grpc.cluster.OpenRequest)
			OpenRequestOrBuilder {

		/**
		 * Bit 0x2 means segments_ is an ArrayList owned by this builder. When the bit is clear,
		 * the list may be shared with a built message or be the empty list, and it must be copied
		 * before any edit.
		 */
		private int bitField0_;
		public static final com.google.protobuf.Descriptors.Descriptor
		getDescriptor() {
			return Cluster.internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_descriptor;
		}

		@Override
		protected FieldAccessorTable
		internalGetFieldAccessorTable() {
			return Cluster.internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							OpenRequest.class, OpenRequest.Builder.class);
		}

		// Construct using io.obrelia.streams.grpc.cluster.OpenRequest.newBuilder()
		private Builder() {
			maybeForceBuilderInitialization();
		}

		private Builder(
				BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}

		private void maybeForceBuilderInitialization() {
			if (OpenRequest.alwaysUseFieldBuilders) {
			}
		}

		@Override
		public Builder clear() {
			super.clear();
			// Both branches null the value. Dropping a field builder means a later
			// getSequencingPolicyBuilder starts fresh.
			if (sequencingPolicyBuilder_ == null) {
				sequencingPolicy_ = null;
			} else {
				sequencingPolicy_ = null;
				sequencingPolicyBuilder_ = null;
			}
			segments_ = Collections.emptyList();
			// Clearing the bit marks the empty list as not owned, so the next edit copies it.
			bitField0_ = (bitField0_ & ~0x00000002);
			position_ = 0L;

			filter_ = "";

			resetPosition_ = 0L;

			if (mergeTokenBuilder_ == null) {
				mergeToken_ = null;
			} else {
				mergeToken_ = null;
				mergeTokenBuilder_ = null;
			}
			return this;
		}

		@Override
		public com.google.protobuf.Descriptors.Descriptor
		getDescriptorForType() {
			return Cluster.internal_static_io_obrelia_streams_grpc_cluster_OpenRequest_descriptor;
		}

		@Override
		public OpenRequest getDefaultInstanceForType() {
			return OpenRequest.getDefaultInstance();
		}

		@Override
		public OpenRequest build() {
			// With no required fields, isInitialized on the result returns true and no exception
			// is thrown.
			OpenRequest result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public OpenRequest buildPartial() {
			// Copies field by field into a new message and performs no initialization check.
			OpenRequest result = new OpenRequest(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			// An active nested builder is built into a message. Otherwise the stored value,
			// possibly null, is passed on.
			if (sequencingPolicyBuilder_ == null) {
				result.sequencingPolicy_ = sequencingPolicy_;
			} else {
				result.sequencingPolicy_ = sequencingPolicyBuilder_.build();
			}
			// The owned list is wrapped unmodifiable and the bit cleared, so the message and
			// builder share it. The builder's next edit copies it through ensureSegmentsIsMutable
			// instead of changing the built message.
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				segments_ = Collections.unmodifiableList(segments_);
				bitField0_ = (bitField0_ & ~0x00000002);
			}
			result.segments_ = segments_;
			result.position_ = position_;
			// Passes whichever String or ByteString form is currently stored.
			result.filter_ = filter_;
			result.resetPosition_ = resetPosition_;
			if (mergeTokenBuilder_ == null) {
				result.mergeToken_ = mergeToken_;
			} else {
				result.mergeToken_ = mergeTokenBuilder_.build();
			}
			result.bitField0_ = to_bitField0_;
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
			// An OpenRequest takes the typed path below, and any other message uses the reflective
			// merge of the superclass.
			if (other instanceof OpenRequest) {
				return mergeFrom((OpenRequest) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		/**
		 * Message fields are merged recursively and segments are appended. Scalars and the filter
		 * overwrite only when the other side's value is not the default, so merging can never
		 * reset a field to 0 or "". For example, if this position is 5, merging 0 leaves 5 and
		 * merging 7 gives 7.
		 */
		public Builder mergeFrom(OpenRequest other) {
			if (other == OpenRequest.getDefaultInstance()) {
				return this;
			}
			if (other.hasSequencingPolicy()) {
				mergeSequencingPolicy(other.getSequencingPolicy());
			}
			// When our list is empty, the other message's immutable list is shared without copying
			// and the bit is cleared. Otherwise the lists are joined, so [1, 2] merged with [3]
			// gives [1, 2, 3].
			if (!other.segments_.isEmpty()) {
				if (segments_.isEmpty()) {
					segments_ = other.segments_;
					bitField0_ = (bitField0_ & ~0x00000002);
				} else {
					ensureSegmentsIsMutable();
					segments_.addAll(other.segments_);
				}
				onChanged();
			}
			if (other.getPosition() != 0L) {
				setPosition(other.getPosition());
			}
			if (!other.getFilter().isEmpty()) {
				// The raw field is taken so that a cached ByteString is not decoded.
				filter_ = other.filter_;
				onChanged();
			}
			if (other.getResetPosition() != 0L) {
				setResetPosition(other.getResetPosition());
			}
			if (other.hasMergeToken()) {
				mergeMergeToken(other.getMergeToken());
			}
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
			OpenRequest parsedMessage = null;
			try {
				// Uses parsePartialFrom, so no initialization check runs while parsing.
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				// The partially read message is still merged in the finally block before the error
				// is rethrown, so fields read before the failure are kept.
				parsedMessage = (OpenRequest) e.getUnfinishedMessage();
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		private SequencingPolicy sequencingPolicy_ = null;
		private SingleFieldBuilderV3<
				SequencingPolicy, SequencingPolicy.Builder, SequencingPolicyOrBuilder> sequencingPolicyBuilder_;

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		@Override
		public boolean hasSequencingPolicy() {
			// Presence becomes true once a field builder exists, even if nothing was set on it.
			return sequencingPolicyBuilder_ != null || sequencingPolicy_ != null;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		@Override
		public SequencingPolicy getSequencingPolicy() {
			if (sequencingPolicyBuilder_ == null) {
				return sequencingPolicy_ == null ? SequencingPolicy.getDefaultInstance() : sequencingPolicy_;
			} else {
				return sequencingPolicyBuilder_.getMessage();
			}
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		public Builder setSequencingPolicy(SequencingPolicy value) {
			// The null check applies only on the plain path. When a field builder is active, the
			// value is passed to setMessage.
			if (sequencingPolicyBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				sequencingPolicy_ = value;
				onChanged();
			} else {
				sequencingPolicyBuilder_.setMessage(value);
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		public Builder setSequencingPolicy(
				SequencingPolicy.Builder builderForValue) {
			if (sequencingPolicyBuilder_ == null) {
				// The given builder is built at call time, so later changes to it are not seen
				// here.
				sequencingPolicy_ = builderForValue.build();
				onChanged();
			} else {
				sequencingPolicyBuilder_.setMessage(builderForValue.build());
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		public Builder mergeSequencingPolicy(SequencingPolicy value) {
			// Merges into an existing value. If there is none, the value is taken as given.
			if (sequencingPolicyBuilder_ == null) {
				if (sequencingPolicy_ != null) {
					sequencingPolicy_ =
							SequencingPolicy.newBuilder(sequencingPolicy_).mergeFrom(value).buildPartial();
				} else {
					sequencingPolicy_ = value;
				}
				onChanged();
			} else {
				sequencingPolicyBuilder_.mergeFrom(value);
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		public Builder clearSequencingPolicy() {
			// Both branches drop the value, and the second also discards the field builder.
			if (sequencingPolicyBuilder_ == null) {
				sequencingPolicy_ = null;
				onChanged();
			} else {
				sequencingPolicy_ = null;
				sequencingPolicyBuilder_ = null;
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		public SequencingPolicy.Builder getSequencingPolicyBuilder() {

			// From here on the field builder holds the value and sequencingPolicy_ stays null, so
			// every read goes through the field builder.
			onChanged();
			return getSequencingPolicyFieldBuilder().getBuilder();
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		@Override
		public SequencingPolicyOrBuilder getSequencingPolicyOrBuilder() {
			if (sequencingPolicyBuilder_ != null) {
				return sequencingPolicyBuilder_.getMessageOrBuilder();
			} else {
				return sequencingPolicy_ == null ?
						SequencingPolicy.getDefaultInstance() : sequencingPolicy_;
			}
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.SequencingPolicy sequencing_policy = 1;</code>
		 */
		private SingleFieldBuilderV3<
				SequencingPolicy, SequencingPolicy.Builder, SequencingPolicyOrBuilder>
		getSequencingPolicyFieldBuilder() {
			// Created lazily and seeded with the current value. sequencingPolicy_ is then nulled
			// so that the value is never held in both places.
			if (sequencingPolicyBuilder_ == null) {
				sequencingPolicyBuilder_ = new SingleFieldBuilderV3<
						SequencingPolicy, SequencingPolicy.Builder, SequencingPolicyOrBuilder>(
						getSequencingPolicy(),
						getParentForChildren(),
						isClean());
				sequencingPolicy_ = null;
			}
			return sequencingPolicyBuilder_;
		}

		private List<Integer> segments_ = Collections.emptyList();

		/**
		 * Copy-on-write for the list, which is copied once into an ArrayList and then edited in
		 * place until buildPartial hands it off.
		 */
		private void ensureSegmentsIsMutable() {
			if (!((bitField0_ & 0x00000002) == 0x00000002)) {
				segments_ = new ArrayList<Integer>(segments_);
				bitField0_ |= 0x00000002;
			}
		}

		/**
		 * <code>repeated int32 segments = 2;</code>
		 */
		@Override
		public List<Integer>
		getSegmentsList() {
			// Callers get a read-only view so they cannot edit the list without going through the
			// ownership bit.
			return Collections.unmodifiableList(segments_);
		}

		/**
		 * <code>repeated int32 segments = 2;</code>
		 */
		@Override
		public int getSegmentsCount() {
			return segments_.size();
		}

		/**
		 * <code>repeated int32 segments = 2;</code>
		 */
		@Override
		public int getSegments(int index) {
			return segments_.get(index);
		}

		/**
		 * <code>repeated int32 segments = 2;</code>
		 */
		public Builder setSegments(
				int index, int value) {
			ensureSegmentsIsMutable();
			// An index outside the current size throws from ArrayList.set.
			segments_.set(index, value);
			onChanged();
			return this;
		}

		/**
		 * <code>repeated int32 segments = 2;</code>
		 */
		public Builder addSegments(int value) {
			ensureSegmentsIsMutable();
			segments_.add(value);
			onChanged();
			return this;
		}

		/**
		 * <code>repeated int32 segments = 2;</code>
		 */
		public Builder addAllSegments(
				Iterable<? extends Integer> values) {
			ensureSegmentsIsMutable();
			// Appends the values in iteration order.
			AbstractMessageLite.Builder.addAll(
					values, segments_);
			onChanged();
			return this;
		}

		/**
		 * <code>repeated int32 segments = 2;</code>
		 */
		public Builder clearSegments() {
			// Returns to the shared empty list and gives up ownership.
			segments_ = Collections.emptyList();
			bitField0_ = (bitField0_ & ~0x00000002);
			onChanged();
			return this;
		}

		private long position_;

		/**
		 * <code>int64 position = 3;</code>
		 */
		@Override
		public long getPosition() {
			return position_;
		}

		/**
		 * <code>int64 position = 3;</code>
		 */
		public Builder setPosition(long value) {

			position_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>int64 position = 3;</code>
		 */
		public Builder clearPosition() {

			position_ = 0L;
			onChanged();
			return this;
		}

		/**
		 * Stores the same String or ByteString dual form as the message field.
		 */
		private Object filter_ = "";

		/**
		 * <code>string filter = 4;</code>
		 */
		@Override
		public String getFilter() {
			Object ref = filter_;
			if (!(ref instanceof String)) {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				filter_ = s;
				return s;
			} else {
				return (String) ref;
			}
		}

		/**
		 * <code>string filter = 4;</code>
		 */
		@Override
		public ByteString
		getFilterBytes() {
			Object ref = filter_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				filter_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * <code>string filter = 4;</code>
		 */
		public Builder setFilter(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			filter_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>string filter = 4;</code>
		 */
		public Builder clearFilter() {

			// Resets to the default instance's filter, which is "".
			filter_ = getDefaultInstance().getFilter();
			onChanged();
			return this;
		}

		/**
		 * <code>string filter = 4;</code>
		 */
		public Builder setFilterBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Rejects bytes that are not valid UTF-8, keeping the field decodable by getFilter.
			checkByteStringIsUtf8(value);

			filter_ = value;
			onChanged();
			return this;
		}

		private long resetPosition_;

		/**
		 * <code>int64 reset_position = 5;</code>
		 */
		@Override
		public long getResetPosition() {
			return resetPosition_;
		}

		/**
		 * <code>int64 reset_position = 5;</code>
		 */
		public Builder setResetPosition(long value) {

			resetPosition_ = value;
			onChanged();
			return this;
		}

		/**
		 * <code>int64 reset_position = 5;</code>
		 */
		public Builder clearResetPosition() {

			resetPosition_ = 0L;
			onChanged();
			return this;
		}

		/**
		 * The merge token field follows the same value and field-builder rules as the sequencing
		 * policy.
		 */
		private MergeToken mergeToken_ = null;
		private SingleFieldBuilderV3<
				MergeToken, MergeToken.Builder, MergeTokenOrBuilder> mergeTokenBuilder_;

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		@Override
		public boolean hasMergeToken() {
			// Presence becomes true once a field builder exists, even if nothing was set on it.
			return mergeTokenBuilder_ != null || mergeToken_ != null;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		@Override
		public MergeToken getMergeToken() {
			if (mergeTokenBuilder_ == null) {
				return mergeToken_ == null ? MergeToken.getDefaultInstance() : mergeToken_;
			} else {
				return mergeTokenBuilder_.getMessage();
			}
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		public Builder setMergeToken(MergeToken value) {
			// The null check applies only on the plain path. When a field builder is active, the
			// value is passed to setMessage.
			if (mergeTokenBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				mergeToken_ = value;
				onChanged();
			} else {
				mergeTokenBuilder_.setMessage(value);
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		public Builder setMergeToken(
				MergeToken.Builder builderForValue) {
			if (mergeTokenBuilder_ == null) {
				mergeToken_ = builderForValue.build();
				onChanged();
			} else {
				mergeTokenBuilder_.setMessage(builderForValue.build());
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		public Builder mergeMergeToken(MergeToken value) {
			// Merges into an existing token. If there is none, the value is taken as given.
			if (mergeTokenBuilder_ == null) {
				if (mergeToken_ != null) {
					mergeToken_ =
							MergeToken.newBuilder(mergeToken_).mergeFrom(value).buildPartial();
				} else {
					mergeToken_ = value;
				}
				onChanged();
			} else {
				mergeTokenBuilder_.mergeFrom(value);
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		public Builder clearMergeToken() {
			// Both branches drop the value, and the second also discards the field builder.
			if (mergeTokenBuilder_ == null) {
				mergeToken_ = null;
				onChanged();
			} else {
				mergeToken_ = null;
				mergeTokenBuilder_ = null;
			}

			return this;
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		public MergeToken.Builder getMergeTokenBuilder() {

			// From here on the field builder holds the value and mergeToken_ stays null.
			onChanged();
			return getMergeTokenFieldBuilder().getBuilder();
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		@Override
		public MergeTokenOrBuilder getMergeTokenOrBuilder() {
			if (mergeTokenBuilder_ != null) {
				return mergeTokenBuilder_.getMessageOrBuilder();
			} else {
				return mergeToken_ == null ?
						MergeToken.getDefaultInstance() : mergeToken_;
			}
		}

		/**
		 * <code>.io.obrelia.streams.grpc.cluster.MergeToken merge_token = 6;</code>
		 */
		private SingleFieldBuilderV3<
				MergeToken, MergeToken.Builder, MergeTokenOrBuilder>
		getMergeTokenFieldBuilder() {
			// Seeded with the current token. mergeToken_ is then nulled so that the value is never
			// held in both places.
			if (mergeTokenBuilder_ == null) {
				mergeTokenBuilder_ = new SingleFieldBuilderV3<
						MergeToken, MergeToken.Builder, MergeTokenOrBuilder>(
						getMergeToken(),
						getParentForChildren(),
						isClean());
				mergeToken_ = null;
			}
			return mergeTokenBuilder_;
		}

		@Override
		public final Builder setUnknownFields(
				final UnknownFieldSet unknownFields) {
			// Routes through the proto3 variant of the superclass setter.
			return super.setUnknownFieldsProto3(unknownFields);
		}

		@Override
		public final Builder mergeUnknownFields(
				final UnknownFieldSet unknownFields) {
			return super.mergeUnknownFields(unknownFields);
		}


		// @@protoc_insertion_point(builder_scope:io.obrelia.streams.grpc.cluster.OpenRequest)
	}

	// @@protoc_insertion_point(class_scope:io.obrelia.streams.grpc.cluster.OpenRequest)
	private static final OpenRequest DEFAULT_INSTANCE;

	static {
		// Built with the no-arg constructor, so it holds every default. newBuilder and the has and
		// get methods compare against it or fall back to it.
		DEFAULT_INSTANCE = new OpenRequest();
	}

	public static OpenRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Delegates to the stream constructor. The parseFrom methods of AbstractParser add the
	 * initialization check on top of parsePartialFrom.
	 */
	private static final Parser<OpenRequest>
			PARSER = new AbstractParser<OpenRequest>() {
		@Override
		public OpenRequest parsePartialFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return new OpenRequest(input, extensionRegistry);
		}
	};

	public static Parser<OpenRequest> parser() {
		return PARSER;
	}

	@Override
	public Parser<OpenRequest> getParserForType() {
		return PARSER;
	}

	@Override
	public OpenRequest getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

}
