package io.obrelia.axonserver.grpc.internal;

import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;

/**
 * Message carrying at most one of many request kinds in a single oneof; requestCase_ names which
 * one is present.
 */
public final class ConnectorCommand extends com.google.protobuf.GeneratedMessageV3
        implements ConnectorCommandOrBuilder {

    /**
     * Discriminator for the request oneof. 0 means no request is set; otherwise it is the field
     * number of the single value held in request_. Values that no branch in writeTo handles, such
     * as 10 or 13, write no request at all, only the unknown fields.
     */
    private int requestCase_ = 0;
    private Object request_;

    private static final ConnectorCommand DEFAULT_INSTANCE;
    static {
        // Shared empty instance with requestCase_ 0. Builders for a fresh message start from it.
        DEFAULT_INSTANCE = new ConnectorCommand();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // The field number selects the meaning, not the payload type. 2 and 3 both carry
        // InternalCommandSubscription, and 5 and 6 both carry InternalQuerySubscription. 16, 17
        // and 35 carry ClientEventProcessor, and 32, 38 and 39 carry ClientEventProcessorSegment.
        // The casts hold only while requestCase_ is set together with request_; a mismatched pair
        // throws ClassCastException here.
        if (requestCase_ == 1) {
            output.writeMessage(1, (ConnectRequest) request_);
        }
        if (requestCase_ == 2) {
            output.writeMessage(2, (InternalCommandSubscription) request_);
        }
        if (requestCase_ == 3) {
            output.writeMessage(3, (InternalCommandSubscription) request_);
        }
        if (requestCase_ == 4) {
            output.writeMessage(4, (ForwardedCommandResponse) request_);
        }
        if (requestCase_ == 5) {
            output.writeMessage(5, (InternalQuerySubscription) request_);
        }
        if (requestCase_ == 6) {
            output.writeMessage(6, (InternalQuerySubscription) request_);
        }
        if (requestCase_ == 7) {
            output.writeMessage(7, (ForwardedQueryResponse) request_);
        }
        if (requestCase_ == 8) {
            output.writeMessage(8, (InternalFlowControl) request_);
        }
        if (requestCase_ == 9) {
            output.writeMessage(9, (DeleteNode) request_);
        }
        if (requestCase_ == 11) {
            output.writeMessage(11, (NodeMetrics) request_);
        }
        if (requestCase_ == 12) {
            output.writeMessage(12, (QueryComplete) request_);
        }
        if (requestCase_ == 14) {
            output.writeMessage(14, (ClientStatus) request_);
        }
        if (requestCase_ == 15) {
            output.writeMessage(15, (ClientEventProcessorStatus) request_);
        }
        if (requestCase_ == 16) {
            output.writeMessage(16, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 17) {
            output.writeMessage(17, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 26) {
            output.writeMessage(26, (SubscriptionQueryResponse) request_);
        }
        if (requestCase_ == 32) {
            output.writeMessage(32, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 35) {
            output.writeMessage(35, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 36) {
            output.writeMessage(36, (CommandHandlerStatus) request_);
        }
        if (requestCase_ == 37) {
            output.writeMessage(37, (QueryHandlerStatus) request_);
        }
        if (requestCase_ == 38) {
            output.writeMessage(38, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 39) {
            output.writeMessage(39, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 40) {
            output.writeMessage(40, (SerializedObject) request_);
        }
        if (requestCase_ == 41) {
            output.writeMessage(41, (UpdateLicense) request_);
        }
        // Unknown fields go last so that fields this class does not recognise, read in from a
        // peer, survive a parse and re-serialise round trip.
        getUnknownFields().writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed. Caching is sound because the message does not
        // change once built: the first call walks the request, and later calls return at once.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // This list must match writeTo case for case. The computed size becomes the length prefix
        // for delimited and nested writes, so a case counted here but not written, or the reverse,
        // yields bytes that readers misparse.
        if (requestCase_ == 1) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, (ConnectRequest) request_);
        }
        if (requestCase_ == 2) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, (InternalCommandSubscription) request_);
        }
        if (requestCase_ == 3) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, (InternalCommandSubscription) request_);
        }
        if (requestCase_ == 4) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, (ForwardedCommandResponse) request_);
        }
        if (requestCase_ == 5) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, (InternalQuerySubscription) request_);
        }
        if (requestCase_ == 6) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, (InternalQuerySubscription) request_);
        }
        if (requestCase_ == 7) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, (ForwardedQueryResponse) request_);
        }
        if (requestCase_ == 8) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(8, (InternalFlowControl) request_);
        }
        if (requestCase_ == 9) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(9, (DeleteNode) request_);
        }
        if (requestCase_ == 11) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(11, (NodeMetrics) request_);
        }
        if (requestCase_ == 12) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(12, (QueryComplete) request_);
        }
        if (requestCase_ == 14) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(14, (ClientStatus) request_);
        }
        if (requestCase_ == 15) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(15, (ClientEventProcessorStatus) request_);
        }
        if (requestCase_ == 16) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(16, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 17) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(17, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 26) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(26, (SubscriptionQueryResponse) request_);
        }
        if (requestCase_ == 32) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(32, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 35) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(35, (ClientEventProcessor) request_);
        }
        if (requestCase_ == 36) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(36, (CommandHandlerStatus) request_);
        }
        if (requestCase_ == 37) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(37, (QueryHandlerStatus) request_);
        }
        if (requestCase_ == 38) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(38, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 39) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(39, (ClientEventProcessorSegment) request_);
        }
        if (requestCase_ == 40) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(40, (SerializedObject) request_);
        }
        if (requestCase_ == 41) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(41, (UpdateLicense) request_);
        }
        size += getUnknownFields().getSerializedSize();
        // Cached so that repeated writes, which ask for the size first, do not walk the request
        // again.
        memoizedSize = size;
        return size;
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConnectorCommand)) {
            // Objects of any other type go to the superclass comparison rather than being rejected
            // here.
            return super.equals(obj);
        }
        ConnectorCommand other = (ConnectorCommand) obj;

        // Comparing the case first makes messages holding different requests unequal before any
        // getter runs. It also tells apart numbers that share a payload type, such as 16 and 17,
        // when the payloads are equal.
        if (!getRequestCase().equals(other.getRequestCase())) return false;
        switch (requestCase_) {
            case 1:
                if (!getConnect()
                        .equals(other.getConnect())) return false;
                break;
            case 2:
                if (!getSubscribeCommand()
                        .equals(other.getSubscribeCommand())) return false;
                break;
            case 3:
                if (!getUnsubscribeCommand()
                        .equals(other.getUnsubscribeCommand())) return false;
                break;
            case 4:
                if (!getCommandResponse()
                        .equals(other.getCommandResponse())) return false;
                break;
            case 5:
                if (!getSubscribeQuery()
                        .equals(other.getSubscribeQuery())) return false;
                break;
            case 6:
                if (!getUnsubscribeQuery()
                        .equals(other.getUnsubscribeQuery())) return false;
                break;
            case 7:
                if (!getQueryResponse()
                        .equals(other.getQueryResponse())) return false;
                break;
            case 8:
                if (!getFlowControl()
                        .equals(other.getFlowControl())) return false;
                break;
            case 9:
                if (!getDeleteNode()
                        .equals(other.getDeleteNode())) return false;
                break;
            case 11:
                if (!getMetrics()
                        .equals(other.getMetrics())) return false;
                break;
            case 12:
                if (!getQueryComplete()
                        .equals(other.getQueryComplete())) return false;
                break;
            case 14:
                if (!getClientStatus()
                        .equals(other.getClientStatus())) return false;
                break;
            case 15:
                if (!getClientEventProcessorStatus()
                        .equals(other.getClientEventProcessorStatus())) return false;
                break;
            case 16:
                if (!getStartClientEventProcessor()
                        .equals(other.getStartClientEventProcessor())) return false;
                break;
            case 17:
                if (!getPauseClientEventProcessor()
                        .equals(other.getPauseClientEventProcessor())) return false;
                break;
            case 26:
                if (!getSubscriptionQueryResponse()
                        .equals(other.getSubscriptionQueryResponse())) return false;
                break;
            case 32:
                if (!getReleaseSegment()
                        .equals(other.getReleaseSegment())) return false;
                break;
            case 35:
                if (!getRequestProcessorStatus()
                        .equals(other.getRequestProcessorStatus())) return false;
                break;
            case 36:
                if (!getCommandHandlerStatus()
                        .equals(other.getCommandHandlerStatus())) return false;
                break;
            case 37:
                if (!getQueryHandlerStatus()
                        .equals(other.getQueryHandlerStatus())) return false;
                break;
            case 38:
                if (!getSplitSegment()
                        .equals(other.getSplitSegment())) return false;
                break;
            case 39:
                if (!getMergeSegment()
                        .equals(other.getMergeSegment())) return false;
                break;
            case 40:
                if (!getInternalEvent()
                        .equals(other.getInternalEvent())) return false;
                break;
            case 41:
                if (!getUpdateLicense()
                        .equals(other.getUpdateLicense())) return false;
                break;
            // With no request set, only the unknown fields decide equality.
            case 0:
            default:
        }
        // Unknown fields count here: two messages with the same request but different unrecognised
        // fields are not equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        // 0 doubles as "not computed", so a hash that really comes out as 0 is recomputed on every
        // call. The result is still the same each time.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // The descriptor's hash separates this type from other message types that carry the same
        // field contents.
        hash = (19 * hash) + getDescriptor().hashCode();
        switch (requestCase_) {
            case 1:
                // Mixing in the field number keeps messages with equal payloads under different
                // numbers apart, for example 2 and 3, or 38 and 39.
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getConnect().hashCode();
                break;
            case 2:
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getSubscribeCommand().hashCode();
                break;
            case 3:
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getUnsubscribeCommand().hashCode();
                break;
            case 4:
                hash = (37 * hash) + 4;
                hash = (53 * hash) + getCommandResponse().hashCode();
                break;
            case 5:
                hash = (37 * hash) + 5;
                hash = (53 * hash) + getSubscribeQuery().hashCode();
                break;
            case 6:
                hash = (37 * hash) + 6;
                hash = (53 * hash) + getUnsubscribeQuery().hashCode();
                break;
            case 7:
                hash = (37 * hash) + 7;
                hash = (53 * hash) + getQueryResponse().hashCode();
                break;
            case 8:
                hash = (37 * hash) + 8;
                hash = (53 * hash) + getFlowControl().hashCode();
                break;
            case 9:
                hash = (37 * hash) + 9;
                hash = (53 * hash) + getDeleteNode().hashCode();
                break;
            case 11:
                hash = (37 * hash) + 11;
                hash = (53 * hash) + getMetrics().hashCode();
                break;
            case 12:
                hash = (37 * hash) + 12;
                hash = (53 * hash) + getQueryComplete().hashCode();
                break;
            case 14:
                hash = (37 * hash) + 14;
                hash = (53 * hash) + getClientStatus().hashCode();
                break;
            case 15:
                hash = (37 * hash) + 15;
                hash = (53 * hash) + getClientEventProcessorStatus().hashCode();
                break;
            case 16:
                hash = (37 * hash) + 16;
                hash = (53 * hash) + getStartClientEventProcessor().hashCode();
                break;
            case 17:
                hash = (37 * hash) + 17;
                hash = (53 * hash) + getPauseClientEventProcessor().hashCode();
                break;
            case 26:
                hash = (37 * hash) + 26;
                hash = (53 * hash) + getSubscriptionQueryResponse().hashCode();
                break;
            case 32:
                hash = (37 * hash) + 32;
                hash = (53 * hash) + getReleaseSegment().hashCode();
                break;
            case 35:
                hash = (37 * hash) + 35;
                hash = (53 * hash) + getRequestProcessorStatus().hashCode();
                break;
            case 36:
                hash = (37 * hash) + 36;
                hash = (53 * hash) + getCommandHandlerStatus().hashCode();
                break;
            case 37:
                hash = (37 * hash) + 37;
                hash = (53 * hash) + getQueryHandlerStatus().hashCode();
                break;
            case 38:
                hash = (37 * hash) + 38;
                hash = (53 * hash) + getSplitSegment().hashCode();
                break;
            case 39:
                hash = (37 * hash) + 39;
                hash = (53 * hash) + getMergeSegment().hashCode();
                break;
            case 40:
                hash = (37 * hash) + 40;
                hash = (53 * hash) + getInternalEvent().hashCode();
                break;
            case 41:
                hash = (37 * hash) + 41;
                hash = (53 * hash) + getUpdateLicense().hashCode();
                break;
            case 0:
            default:
        }
        // Unknown fields enter the hash because equals compares them, so equal messages keep equal
        // hashes.
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ConnectorCommand parseFrom(java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    /**
     * Same as the overload without a registry, but extensions are looked up in the given registry
     * while parsing.
     */
    public static ConnectorCommand parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ConnectorCommand parseFrom(com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConnectorCommand parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ConnectorCommand parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConnectorCommand parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the whole stream as one message; a failure reading the stream surfaces as IOException.
     */
    public static ConnectorCommand parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ConnectorCommand parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on one stream. At end of stream it returns null instead of throwing.
     */
    public static ConnectorCommand parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static ConnectorCommand parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ConnectorCommand parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ConnectorCommand parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ConnectorCommand prototype) {
        // The prototype is merged into a fresh builder; the prototype itself is left as it is.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
        // The default instance holds nothing to copy, so a bare builder is returned instead of
        // merging an empty message.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent is told when this builder changes, so a nested builder edited in place keeps
        // the enclosing builder up to date.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable builder for ConnectorCommand. Both constructors are private, so it is obtained
     * through newBuilder, toBuilder or newBuilderForType.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            ConnectorCommandOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The accessor table is filled on first use, so reflective field access is ready
            // whenever this builder is used through its descriptor.
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ConnectorCommand.class, Builder.class);
        }

        // Construct using ConnectorCommand.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }

    }

}
