package io.obrelia.axonserver.grpc.internal;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.SingleFieldBuilderV3;

import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder;

import java.io.IOException;

public final class ConnectorCommand extends GeneratedMessageV3 implements ConnectorCommandOrBuilder {

    /**
     * Which member of the request oneof is held in request_, 0 meaning none. Only one member can
     * be present at a time.
     */
    private int requestCase_ = 0;
    private Object request_;

    /**
     * Builder for ConnectRequest-style connector messages. It holds at most one request member,
     * tracked by requestCase_. Each member uses either a plain value in request_ or a lazily
     * created field builder.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            ConnectorCommandOrBuilder {

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected before any input is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Each tag is (field number << 3) | wire type, and every member here uses wire
                    // type 2 (length-delimited). So 10 is field 1, 210 is field 26 ((26 << 3) | 2)
                    // and 330 is field 41. Field numbers with no case, such as 10, 13 or 18 to 25,
                    // fall to the default branch.
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        case 10: {
                                // Fetching the field builder selects this member before the bytes
                                // are read, and readMessage merges into that builder. A second
                                // occurrence of the same member in the input therefore merges with
                                // the first.
                                input.readMessage(
                                        getConnectFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 1;
                                break;
                            } // case 10
                        case 18: {
                                input.readMessage(
                                        getSubscribeCommandFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 2;
                                break;
                            } // case 18
                        case 26: {
                                input.readMessage(
                                        getUnsubscribeCommandFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 3;
                                break;
                            } // case 26
                        case 34: {
                                input.readMessage(
                                        getCommandResponseFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 4;
                                break;
                            } // case 34
                        case 42: {
                                input.readMessage(
                                        getSubscribeQueryFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 5;
                                break;
                            } // case 42
                        case 50: {
                                input.readMessage(
                                        getUnsubscribeQueryFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 6;
                                break;
                            } // case 50
                        case 58: {
                                input.readMessage(
                                        getQueryResponseFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 7;
                                break;
                            } // case 58
                        case 66: {
                                input.readMessage(
                                        getFlowControlFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 8;
                                break;
                            } // case 66
                        case 74: {
                                input.readMessage(
                                        getDeleteNodeFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 9;
                                break;
                            } // case 74
                        case 90: {
                                input.readMessage(
                                        getMetricsFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 11;
                                break;
                            } // case 90
                        case 98: {
                                input.readMessage(
                                        getQueryCompleteFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 12;
                                break;
                            } // case 98
                        case 114: {
                                input.readMessage(
                                        getClientStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 14;
                                break;
                            } // case 114
                        case 122: {
                                input.readMessage(
                                        getClientEventProcessorStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 15;
                                break;
                            } // case 122
                        case 130: {
                                input.readMessage(
                                        getStartClientEventProcessorFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 16;
                                break;
                            } // case 130
                        case 138: {
                                input.readMessage(
                                        getPauseClientEventProcessorFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 17;
                                break;
                            } // case 138
                        case 210: {
                                input.readMessage(
                                        getSubscriptionQueryResponseFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 26;
                                break;
                            } // case 210
                        case 258: {
                                input.readMessage(
                                        getReleaseSegmentFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 32;
                                break;
                            } // case 258
                        case 282: {
                                input.readMessage(
                                        getRequestProcessorStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 35;
                                break;
                            } // case 282
                        case 290: {
                                input.readMessage(
                                        getCommandHandlerStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 36;
                                break;
                            } // case 290
                        case 298: {
                                input.readMessage(
                                        getQueryHandlerStatusFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 37;
                                break;
                            } // case 298
                        case 306: {
                                input.readMessage(
                                        getSplitSegmentFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 38;
                                break;
                            } // case 306
                        case 314: {
                                input.readMessage(
                                        getMergeSegmentFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 39;
                                break;
                            } // case 314
                        case 322: {
                                input.readMessage(
                                        getInternalEventFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 40;
                                break;
                            } // case 322
                        case 330: {
                                input.readMessage(
                                        getUpdateLicenseFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                requestCase_ = 41;
                                break;
                            } // case 330
                        default: {
                            // Fields this code does not recognise are kept as unknown fields. A
                            // false result means an end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // If the parse error wraps an IOException, that original exception is rethrown, so
                // callers see the underlying I/O failure.
                throw e.unwrapIOException();
            } finally {
                // Runs even when parsing throws, so listeners are told about fields already merged
                // before the failure.
                onChanged();
            } // finally
            return this;
        }
        /**
         * The builder keeps its own case and value, separate from any message it has built.
         */
        private int requestCase_ = 0;
        private Object request_;
        private int bitField0_;
        /**
         * One lazily created field builder per member. Only the one matching requestCase_ holds
         * the current value. The others may still hold stale content until cleared.
         */
        private SingleFieldBuilderV3<ConnectRequest, ConnectRequest.Builder, ConnectRequestOrBuilder> connectBuilder_;
        /**
         * subscribeCommand and unsubscribeCommand share one message type. Only requestCase_ (2 or
         * 3) and their separate field builders tell them apart.
         */
        private SingleFieldBuilderV3<InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder> subscribeCommandBuilder_;
        private SingleFieldBuilderV3<InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder> unsubscribeCommandBuilder_;
        private SingleFieldBuilderV3<ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder> commandResponseBuilder_;
        private SingleFieldBuilderV3<InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder> subscribeQueryBuilder_;
        private SingleFieldBuilderV3<InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder> unsubscribeQueryBuilder_;
        private SingleFieldBuilderV3<ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder> queryResponseBuilder_;
        private SingleFieldBuilderV3<InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder> flowControlBuilder_;
        private SingleFieldBuilderV3<DeleteNode, DeleteNode.Builder, DeleteNodeOrBuilder> deleteNodeBuilder_;
        private SingleFieldBuilderV3<NodeMetrics, NodeMetrics.Builder, NodeMetricsOrBuilder> metricsBuilder_;
        private SingleFieldBuilderV3<QueryComplete, QueryComplete.Builder, QueryCompleteOrBuilder> queryCompleteBuilder_;
        private SingleFieldBuilderV3<ClientStatus, ClientStatus.Builder, ClientStatusOrBuilder> clientStatusBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessorStatus, ClientEventProcessorStatus.Builder, ClientEventProcessorStatusOrBuilder> clientEventProcessorStatusBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> startClientEventProcessorBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> pauseClientEventProcessorBuilder_;
        private SingleFieldBuilderV3<SubscriptionQueryResponse, SubscriptionQueryResponse.Builder, SubscriptionQueryResponseOrBuilder> subscriptionQueryResponseBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> releaseSegmentBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> requestProcessorStatusBuilder_;
        private SingleFieldBuilderV3<CommandHandlerStatus, CommandHandlerStatus.Builder, CommandHandlerStatusOrBuilder> commandHandlerStatusBuilder_;
        private SingleFieldBuilderV3<QueryHandlerStatus, QueryHandlerStatus.Builder, QueryHandlerStatusOrBuilder> queryHandlerStatusBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> splitSegmentBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> mergeSegmentBuilder_;
        private SingleFieldBuilderV3<SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> internalEventBuilder_;
        private SingleFieldBuilderV3<UpdateLicense, UpdateLicense.Builder, UpdateLicenseOrBuilder> updateLicenseBuilder_;

        @Override
        public RequestCase
            getRequestCase() {
            // Maps the stored number back to the enum, so it stays valid only while requestCase_
            // holds one of the case numbers used here or 0.
            return RequestCase.forNumber(
                    requestCase_);
        }

        /**
         * Case 0 means no member is set. request_ is only meaningful together with requestCase_.
         */
        public Builder clearRequest() {
            requestCase_ = 0;
            request_ = null;
            onChanged();
            return this;
        }

        /**
         * @return Whether the connect field is set.
         */
        @Override
        public boolean hasConnect() {
            // Presence is decided by the case number alone, not by whether request_ or the field
            // builder is non-null.
            return requestCase_ == 1;
        }
        /**
         * @return The connect.
         */
        @Override
        public ConnectRequest getConnect() {
            // Without a field builder the value sits in request_. With one, the builder holds it.
            // A different active member yields the default instance, never null.
            if (connectBuilder_ == null) {
                if (requestCase_ == 1) {
                    return (ConnectRequest) request_;
                }
                return ConnectRequest.getDefaultInstance();
            } else {
                if (requestCase_ == 1) {
                    return connectBuilder_.getMessage();
                }
                return ConnectRequest.getDefaultInstance();
            }
        }
        /**
         * A null value is rejected here only when no field builder exists; otherwise null handling
         * is left to setMessage.
         */
        public Builder setConnect(ConnectRequest value) {
            if (connectBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                connectBuilder_.setMessage(value);
            }
            // Selecting connect drops whatever other member was set, since all members share
            // request_.
            requestCase_ = 1;
            return this;
        }
        public Builder setConnect(
                ConnectRequest.Builder builderForValue) {
            if (connectBuilder_ == null) {
                // The builder is snapshotted by build(), so later changes to builderForValue do
                // not reach this message.
                request_ = builderForValue.build();
                onChanged();
            } else {
                connectBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 1;
            return this;
        }
        public Builder mergeConnect(ConnectRequest value) {
            if (connectBuilder_ == null) {
                // The identity check against the shared default instance skips building a copy,
                // since merging into the default gives the same result as taking value.
                if (requestCase_ == 1 &&
                        request_ != ConnectRequest.getDefaultInstance()) {
                    // buildPartial skips the required-field check, so an incomplete merge result
                    // is still kept.
                    request_ = ConnectRequest.newBuilder((ConnectRequest) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // With a field builder, a different active member means value replaces the
                // builder's contents instead of merging into them.
                if (requestCase_ == 1) {
                    connectBuilder_.mergeFrom(value);
                } else {
                    connectBuilder_.setMessage(value);
                }
            }
            requestCase_ = 1;
            return this;
        }
        public Builder clearConnect() {
            if (connectBuilder_ == null) {
                if (requestCase_ == 1) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 1) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // clear() runs whether or not connect is active, so leftover content in the field
                // builder is dropped. The case of another active member is left unchanged.
                connectBuilder_.clear();
            }
            return this;
        }
        public ConnectRequest.Builder getConnectBuilder() {
            return getConnectFieldBuilder().getBuilder();
        }
        @Override
        public ConnectRequestOrBuilder getConnectOrBuilder() {
            // Returns the builder's live view instead of building a message, so the result can
            // change as the builder changes.
            if ((requestCase_ == 1) && (connectBuilder_ != null)) {
                return connectBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 1) {
                    return (ConnectRequest) request_;
                }
                return ConnectRequest.getDefaultInstance();
            }
        }
        private SingleFieldBuilderV3<
                ConnectRequest, ConnectRequest.Builder, ConnectRequestOrBuilder>
                getConnectFieldBuilder() {
            if (connectBuilder_ == null) {
                // If another member is active, its value is discarded and the field builder starts
                // from the default instance.
                if (!(requestCase_ == 1)) {
                    request_ = ConnectRequest.getDefaultInstance();
                }
                connectBuilder_ = new SingleFieldBuilderV3<ConnectRequest, ConnectRequest.Builder, ConnectRequestOrBuilder>(
                        (ConnectRequest) request_,
                        getParentForChildren(),
                        isClean());
                // From here on the field builder owns the value. request_ stays null while connect
                // is active, and getters read through connectBuilder_.
                request_ = null;
            }
            // Merely fetching the field builder makes connect the active member, even if nothing
            // is written to it.
            requestCase_ = 1;
            onChanged();
            return connectBuilder_;
        }

        /**
         * @return Whether the subscribeCommand field is set.
         */
        @Override
        public boolean hasSubscribeCommand() {
            return requestCase_ == 2;
        }
        /**
         * @return The subscribeCommand.
         */
        @Override
        public InternalCommandSubscription getSubscribeCommand() {
            // Same lookup as getConnect, for case 2.
            if (subscribeCommandBuilder_ == null) {
                if (requestCase_ == 2) {
                    return (InternalCommandSubscription) request_;
                }
                return InternalCommandSubscription.getDefaultInstance();
            } else {
                if (requestCase_ == 2) {
                    return subscribeCommandBuilder_.getMessage();
                }
                return InternalCommandSubscription.getDefaultInstance();
            }
        }
        /**
         * Same rules as setConnect: null is rejected only when no field builder exists, and any
         * other member is replaced.
         */
        public Builder setSubscribeCommand(InternalCommandSubscription value) {
            if (subscribeCommandBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                subscribeCommandBuilder_.setMessage(value);
            }
            requestCase_ = 2;
            return this;
        }
        public Builder setSubscribeCommand(
                InternalCommandSubscription.Builder builderForValue) {
            if (subscribeCommandBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                subscribeCommandBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 2;
            return this;
        }
        /**
         * Merges only when subscribeCommand is already active; otherwise value simply becomes the
         * member.
         */
        public Builder mergeSubscribeCommand(InternalCommandSubscription value) {
            if (subscribeCommandBuilder_ == null) {
                if (requestCase_ == 2 &&
                        request_ != InternalCommandSubscription.getDefaultInstance()) {
                    request_ = InternalCommandSubscription.newBuilder((InternalCommandSubscription) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 2) {
                    subscribeCommandBuilder_.mergeFrom(value);
                } else {
                    subscribeCommandBuilder_.setMessage(value);
                }
            }
            requestCase_ = 2;
            return this;
        }
        /**
         * Leaves the case alone when another member is active, but still clears this member's
         * field builder if one exists.
         */
        public Builder clearSubscribeCommand() {
            if (subscribeCommandBuilder_ == null) {
                if (requestCase_ == 2) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 2) {
                    requestCase_ = 0;
                    request_ = null;
                }
                subscribeCommandBuilder_.clear();
            }
            return this;
        }
        public InternalCommandSubscription.Builder getSubscribeCommandBuilder() {
            return getSubscribeCommandFieldBuilder().getBuilder();
        }
        @Override
        public InternalCommandSubscriptionOrBuilder getSubscribeCommandOrBuilder() {
            if ((requestCase_ == 2) && (subscribeCommandBuilder_ != null)) {
                return subscribeCommandBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 2) {
                    return (InternalCommandSubscription) request_;
                }
                return InternalCommandSubscription.getDefaultInstance();
            }
        }
        private SingleFieldBuilderV3<
                InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder>
                getSubscribeCommandFieldBuilder() {
            if (subscribeCommandBuilder_ == null) {
                // Switching from another member starts this builder from the default instance and
                // drops the other member's value.
                if (!(requestCase_ == 2)) {
                    request_ = InternalCommandSubscription.getDefaultInstance();
                }
                subscribeCommandBuilder_ = new SingleFieldBuilderV3<InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder>(
                        (InternalCommandSubscription) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            // Fetching this builder selects case 2 even when nothing is written.
            requestCase_ = 2;
            onChanged();
            return subscribeCommandBuilder_;
        }

        /**
         * @return Whether the unsubscribeCommand field is set.
         */
        @Override
        public boolean hasUnsubscribeCommand() {
            return requestCase_ == 3;
        }
        /**
         * @return The unsubscribeCommand.
         */
        @Override
        public InternalCommandSubscription getUnsubscribeCommand() {
            // Same lookup as getConnect, for case 3. The type is shared with subscribeCommand, but
            // the case number keeps them distinct.
            if (unsubscribeCommandBuilder_ == null) {
                if (requestCase_ == 3) {
                    return (InternalCommandSubscription) request_;
                }
                return InternalCommandSubscription.getDefaultInstance();
            } else {
                if (requestCase_ == 3) {
                    return unsubscribeCommandBuilder_.getMessage();
                }
                return InternalCommandSubscription.getDefaultInstance();
            }
        }
        /**
         * Same rules as setConnect, selecting case 3.
         */
        public Builder setUnsubscribeCommand(InternalCommandSubscription value) {
            if (unsubscribeCommandBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                unsubscribeCommandBuilder_.setMessage(value);
            }
            requestCase_ = 3;
            return this;
        }
        public Builder setUnsubscribeCommand(
                InternalCommandSubscription.Builder builderForValue) {
            if (unsubscribeCommandBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                unsubscribeCommandBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 3;
            return this;
        }
        /**
         * Merges only when unsubscribeCommand is already active. A value stored under
         * subscribeCommand is never merged into it, despite the shared type.
         */
        public Builder mergeUnsubscribeCommand(InternalCommandSubscription value) {
            if (unsubscribeCommandBuilder_ == null) {
                if (requestCase_ == 3 &&
                        request_ != InternalCommandSubscription.getDefaultInstance()) {
                    request_ = InternalCommandSubscription.newBuilder((InternalCommandSubscription) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 3) {
                    unsubscribeCommandBuilder_.mergeFrom(value);
                } else {
                    unsubscribeCommandBuilder_.setMessage(value);
                }
            }
            requestCase_ = 3;
            return this;
        }
        /**
         * Clears only case 3. An active subscribeCommand is not touched.
         */
        public Builder clearUnsubscribeCommand() {
            if (unsubscribeCommandBuilder_ == null) {
                if (requestCase_ == 3) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 3) {
                    requestCase_ = 0;
                    request_ = null;
                }
                unsubscribeCommandBuilder_.clear();
            }
            return this;
        }
        public InternalCommandSubscription.Builder getUnsubscribeCommandBuilder() {
            return getUnsubscribeCommandFieldBuilder().getBuilder();
        }
        @Override
        public InternalCommandSubscriptionOrBuilder getUnsubscribeCommandOrBuilder() {
            if ((requestCase_ == 3) && (unsubscribeCommandBuilder_ != null)) {
                return unsubscribeCommandBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 3) {
                    return (InternalCommandSubscription) request_;
                }
                return InternalCommandSubscription.getDefaultInstance();
            }
        }
        private SingleFieldBuilderV3<
                InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder>
                getUnsubscribeCommandFieldBuilder() {
            if (unsubscribeCommandBuilder_ == null) {
                // Switching from another member, including subscribeCommand, starts from the
                // default instance.
                if (!(requestCase_ == 3)) {
                    request_ = InternalCommandSubscription.getDefaultInstance();
                }
                unsubscribeCommandBuilder_ = new SingleFieldBuilderV3<InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder>(
                        (InternalCommandSubscription) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            // Fetching this builder selects case 3 even when nothing is written.
            requestCase_ = 3;
            onChanged();
            return unsubscribeCommandBuilder_;
        }

        /**
         * @return Whether the commandResponse field is set.
         */
        @Override
        public boolean hasCommandResponse() {
            // Case 4 corresponds to tag 34 ((4 << 3) | 2) in mergeFrom.
            return requestCase_ == 4;
        }
    }
}
