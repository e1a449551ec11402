package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.SingleFieldBuilderV3;

import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.SerializedObjectOrBuilder;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder;

/**
 * Protobuf message whose payload is a single oneof named request. Exactly one alternative is held
 * at a time, tracked by a case number, and requestCase_ 0 means no alternative is set.
 */
public final class ConnectorCommand extends com.google.protobuf.GeneratedMessageV3
        implements ConnectorCommandOrBuilder {

    /**
     * Holds the field number of the set alternative, or 0 when none is set. request_ is only
     * meaningful when this is non-zero.
     */
    private int requestCase_ = 0;
    /**
     * Holds the value of the alternative named by requestCase_. Its runtime type therefore depends
     * on the case number.
     */
    private Object request_;

    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ConnectorCommand}
     */
    public  static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
ConnectorCommandOrBuilder {
        @Override
        public Builder clear() {
            // Nested builders are emptied rather than dropped, so they can be reused. Resetting
            // only them would not be enough, because the case and value below still select the old
            // alternative.
            super.clear();
            bitField0_ = 0;
            if (connectBuilder_ != null) {
                connectBuilder_.clear();
            }
            if (subscribeCommandBuilder_ != null) {
                subscribeCommandBuilder_.clear();
            }
            if (unsubscribeCommandBuilder_ != null) {
                unsubscribeCommandBuilder_.clear();
            }
            if (commandResponseBuilder_ != null) {
                commandResponseBuilder_.clear();
            }
            if (subscribeQueryBuilder_ != null) {
                subscribeQueryBuilder_.clear();
            }
            if (unsubscribeQueryBuilder_ != null) {
                unsubscribeQueryBuilder_.clear();
            }
            if (queryResponseBuilder_ != null) {
                queryResponseBuilder_.clear();
            }
            if (flowControlBuilder_ != null) {
                flowControlBuilder_.clear();
            }
            if (deleteNodeBuilder_ != null) {
                deleteNodeBuilder_.clear();
            }
            if (metricsBuilder_ != null) {
                metricsBuilder_.clear();
            }
            if (queryCompleteBuilder_ != null) {
                queryCompleteBuilder_.clear();
            }
            if (clientStatusBuilder_ != null) {
                clientStatusBuilder_.clear();
            }
            if (clientEventProcessorStatusBuilder_ != null) {
                clientEventProcessorStatusBuilder_.clear();
            }
            if (startClientEventProcessorBuilder_ != null) {
                startClientEventProcessorBuilder_.clear();
            }
            if (pauseClientEventProcessorBuilder_ != null) {
                pauseClientEventProcessorBuilder_.clear();
            }
            if (subscriptionQueryResponseBuilder_ != null) {
                subscriptionQueryResponseBuilder_.clear();
            }
            if (releaseSegmentBuilder_ != null) {
                releaseSegmentBuilder_.clear();
            }
            if (requestProcessorStatusBuilder_ != null) {
                requestProcessorStatusBuilder_.clear();
            }
            if (commandHandlerStatusBuilder_ != null) {
                commandHandlerStatusBuilder_.clear();
            }
            if (queryHandlerStatusBuilder_ != null) {
                queryHandlerStatusBuilder_.clear();
            }
            if (splitSegmentBuilder_ != null) {
                splitSegmentBuilder_.clear();
            }
            if (mergeSegmentBuilder_ != null) {
                mergeSegmentBuilder_.clear();
            }
            if (internalEventBuilder_ != null) {
                internalEventBuilder_.clear();
            }
            if (updateLicenseBuilder_ != null) {
                updateLicenseBuilder_.clear();
            }
            // Without this reset, a cleared builder would still build a message carrying the
            // previous alternative.
            requestCase_ = 0;
            request_ = null;
            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            // Reflection-based calls such as setField, clearField and clearOneof resolve fields
            // through this descriptor. It must therefore describe the same oneof and field numbers
            // used above.
            return InternalApi.internal_static_io_obrelia_axonserver_grpc_internal_ConnectorCommand_descriptor;
        }

        @Override
        public ConnectorCommand getDefaultInstanceForType() {
            // This shared empty instance is also what mergeFrom compares against by identity to
            // skip merging.
            return ConnectorCommand.getDefaultInstance();
        }

        @Override
        public ConnectorCommand build() {
            // Builds first and then validates. buildPartial skips the check, so it can return a
            // message that fails isInitialized.
            ConnectorCommand result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ConnectorCommand buildPartial() {
            ConnectorCommand result = new ConnectorCommand(this);
            // When no bit is set, the copy of non-oneof fields is skipped entirely.
            if (bitField0_ != 0) { buildPartial0(result); }
            buildPartialOneofs(result);
            // Lets the base builder record that a message was produced from the current state
            // before the builder is edited again.
            onBuilt();
            return result;
        }

        private void buildPartial0(ConnectorCommand result) {
            int from_bitField0_ = bitField0_;
        }

        // Copies the selected oneof case; a nested builder for that case takes precedence over the stored value.
        private void buildPartialOneofs(ConnectorCommand result) {
            // The stored case and value are copied first, so an alternative with no nested builder
            // is still carried over.
            result.requestCase_ = requestCase_;
            result.request_ = this.request_;
            // Only one branch below can match, since requestCase_ is a single number. A null
            // builder for the set case means request_ already holds the value.
            if (requestCase_ == 1 &&
                    connectBuilder_ != null) {
                result.request_ = connectBuilder_.build();
            }
            if (requestCase_ == 2 &&
                    subscribeCommandBuilder_ != null) {
                result.request_ = subscribeCommandBuilder_.build();
            }
            if (requestCase_ == 3 &&
                    unsubscribeCommandBuilder_ != null) {
                result.request_ = unsubscribeCommandBuilder_.build();
            }
            if (requestCase_ == 4 &&
                    commandResponseBuilder_ != null) {
                result.request_ = commandResponseBuilder_.build();
            }
            if (requestCase_ == 5 &&
                    subscribeQueryBuilder_ != null) {
                result.request_ = subscribeQueryBuilder_.build();
            }
            if (requestCase_ == 6 &&
                    unsubscribeQueryBuilder_ != null) {
                result.request_ = unsubscribeQueryBuilder_.build();
            }
            if (requestCase_ == 7 &&
                    queryResponseBuilder_ != null) {
                result.request_ = queryResponseBuilder_.build();
            }
            if (requestCase_ == 8 &&
                    flowControlBuilder_ != null) {
                result.request_ = flowControlBuilder_.build();
            }
            if (requestCase_ == 9 &&
                    deleteNodeBuilder_ != null) {
                result.request_ = deleteNodeBuilder_.build();
            }
            if (requestCase_ == 11 &&
                    metricsBuilder_ != null) {
                result.request_ = metricsBuilder_.build();
            }
            if (requestCase_ == 12 &&
                    queryCompleteBuilder_ != null) {
                result.request_ = queryCompleteBuilder_.build();
            }
            if (requestCase_ == 14 &&
                    clientStatusBuilder_ != null) {
                result.request_ = clientStatusBuilder_.build();
            }
            if (requestCase_ == 15 &&
                    clientEventProcessorStatusBuilder_ != null) {
                result.request_ = clientEventProcessorStatusBuilder_.build();
            }
            if (requestCase_ == 16 &&
                    startClientEventProcessorBuilder_ != null) {
                result.request_ = startClientEventProcessorBuilder_.build();
            }
            if (requestCase_ == 17 &&
                    pauseClientEventProcessorBuilder_ != null) {
                result.request_ = pauseClientEventProcessorBuilder_.build();
            }
            if (requestCase_ == 26 &&
                    subscriptionQueryResponseBuilder_ != null) {
                result.request_ = subscriptionQueryResponseBuilder_.build();
            }
            if (requestCase_ == 32 &&
                    releaseSegmentBuilder_ != null) {
                result.request_ = releaseSegmentBuilder_.build();
            }
            if (requestCase_ == 35 &&
                    requestProcessorStatusBuilder_ != null) {
                result.request_ = requestProcessorStatusBuilder_.build();
            }
            if (requestCase_ == 36 &&
                    commandHandlerStatusBuilder_ != null) {
                result.request_ = commandHandlerStatusBuilder_.build();
            }
            if (requestCase_ == 37 &&
                    queryHandlerStatusBuilder_ != null) {
                result.request_ = queryHandlerStatusBuilder_.build();
            }
            if (requestCase_ == 38 &&
                    splitSegmentBuilder_ != null) {
                result.request_ = splitSegmentBuilder_.build();
            }
            if (requestCase_ == 39 &&
                    mergeSegmentBuilder_ != null) {
                result.request_ = mergeSegmentBuilder_.build();
            }
            if (requestCase_ == 40 &&
                    internalEventBuilder_ != null) {
                result.request_ = internalEventBuilder_.build();
            }
            if (requestCase_ == 41 &&
                    updateLicenseBuilder_ != null) {
                result.request_ = updateLicenseBuilder_.build();
            }
        }

        /**
         * These overrides only narrow the return type to Builder, so chained calls keep the
         * concrete type. The behaviour is the base class's.
         */
        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                com.google.protobuf.Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        /**
         * A ConnectorCommand is merged by the typed path below, case by case. Any other message
         * type falls back to the base class's descriptor-driven merge.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof ConnectorCommand) {
                return mergeFrom((ConnectorCommand)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ConnectorCommand other) {
            // Comparing by identity against the default instance is a fast path. An equal but
            // distinct empty message still goes through the full merge and also marks the builder
            // changed.
            if (other == ConnectorCommand.getDefaultInstance()) return this;
            // Only the alternative set on other is merged. When other has no alternative set, the
            // default branch leaves this builder's oneof untouched.
            switch (other.getRequestCase()) {
                case CONNECT: {
                    mergeConnect(other.getConnect());
                    break;
                }
                case SUBSCRIBE_COMMAND: {
                    mergeSubscribeCommand(other.getSubscribeCommand());
                    break;
                }
                case UNSUBSCRIBE_COMMAND: {
                    mergeUnsubscribeCommand(other.getUnsubscribeCommand());
                    break;
                }
                case COMMAND_RESPONSE: {
                    mergeCommandResponse(other.getCommandResponse());
                    break;
                }
                case SUBSCRIBE_QUERY: {
                    mergeSubscribeQuery(other.getSubscribeQuery());
                    break;
                }
                case UNSUBSCRIBE_QUERY: {
                    mergeUnsubscribeQuery(other.getUnsubscribeQuery());
                    break;
                }
                case QUERY_RESPONSE: {
                    mergeQueryResponse(other.getQueryResponse());
                    break;
                }
                case FLOW_CONTROL: {
                    mergeFlowControl(other.getFlowControl());
                    break;
                }
                case DELETE_NODE: {
                    mergeDeleteNode(other.getDeleteNode());
                    break;
                }
                case METRICS: {
                    mergeMetrics(other.getMetrics());
                    break;
                }
                case QUERY_COMPLETE: {
                    mergeQueryComplete(other.getQueryComplete());
                    break;
                }
                case CLIENT_STATUS: {
                    mergeClientStatus(other.getClientStatus());
                    break;
                }
                case CLIENT_EVENT_PROCESSOR_STATUS: {
                    mergeClientEventProcessorStatus(other.getClientEventProcessorStatus());
                    break;
                }
                case START_CLIENT_EVENT_PROCESSOR: {
                    mergeStartClientEventProcessor(other.getStartClientEventProcessor());
                    break;
                }
                case PAUSE_CLIENT_EVENT_PROCESSOR: {
                    mergePauseClientEventProcessor(other.getPauseClientEventProcessor());
                    break;
                }
                case SUBSCRIPTION_QUERY_RESPONSE: {
                    mergeSubscriptionQueryResponse(other.getSubscriptionQueryResponse());
                    break;
                }
                case RELEASE_SEGMENT: {
                    mergeReleaseSegment(other.getReleaseSegment());
                    break;
                }
                case REQUEST_PROCESSOR_STATUS: {
                    mergeRequestProcessorStatus(other.getRequestProcessorStatus());
                    break;
                }
                case COMMAND_HANDLER_STATUS: {
                    mergeCommandHandlerStatus(other.getCommandHandlerStatus());
                    break;
                }
                case QUERY_HANDLER_STATUS: {
                    mergeQueryHandlerStatus(other.getQueryHandlerStatus());
                    break;
                }
                case SPLIT_SEGMENT: {
                    mergeSplitSegment(other.getSplitSegment());
                    break;
                }
                case MERGE_SEGMENT: {
                    mergeMergeSegment(other.getMergeSegment());
                    break;
                }
                case INTERNAL_EVENT: {
                    mergeInternalEvent(other.getInternalEvent());
                    break;
                }
                case UPDATE_LICENSE: {
                    mergeUpdateLicense(other.getUpdateLicense());
                    break;
                }
                default: {
                    break;
                }
            }
            // Unknown fields from other are kept, even when no alternative was merged. This
            // preserves fields this schema does not know about.
            this.mergeUnknownFields(other.getUnknownFields());
            // Notifies any parent builder that this one was modified.
            onChanged();
            return this;
        }

        /**
         * This builder reports itself as always initialized. build still checks the resulting
         * message's own isInitialized.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }


        /**
         * The builder's own copy of the oneof state, copied onto the message in
         * buildPartialOneofs. The case and value must change together, or a built message could
         * pair a case number with a value of another type.
         */
        private int requestCase_ = 0;
        private Object request_;
        /**
         * Marks set fields outside the oneof. buildPartial only calls buildPartial0 when some bit
         * is set.
         */
        private int bitField0_;
        /**
         * Each nested field builder stays null until that alternative is edited through a builder.
         * Once created, it owns the current value, and request_ may then be out of date.
         */
        private SingleFieldBuilderV3<
                ConnectRequest, ConnectRequest.Builder, ConnectRequestOrBuilder> connectBuilder_;
        /**
         * The subscribe and unsubscribe alternatives share a message type, so only the case number
         * (2 or 3) tells them apart. The same holds for start, pause and request-status processors
         * (16, 17, 35) and for release, split and merge segment (32, 38, 39).
         */
        private SingleFieldBuilderV3<
                InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder> subscribeCommandBuilder_;
        private SingleFieldBuilderV3<
                InternalCommandSubscription, InternalCommandSubscription.Builder, InternalCommandSubscriptionOrBuilder> unsubscribeCommandBuilder_;
        private SingleFieldBuilderV3<
                ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder> commandResponseBuilder_;
        private SingleFieldBuilderV3<
                InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder> subscribeQueryBuilder_;
        private SingleFieldBuilderV3<
                InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder> unsubscribeQueryBuilder_;
        private SingleFieldBuilderV3<
                ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder> queryResponseBuilder_;
        private SingleFieldBuilderV3<
                InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder> flowControlBuilder_;
        private SingleFieldBuilderV3<
                DeleteNode, DeleteNode.Builder, DeleteNodeOrBuilder> deleteNodeBuilder_;
        private SingleFieldBuilderV3<
                NodeMetrics, NodeMetrics.Builder, NodeMetricsOrBuilder> metricsBuilder_;
        private SingleFieldBuilderV3<
                QueryComplete, QueryComplete.Builder, QueryCompleteOrBuilder> queryCompleteBuilder_;
        private SingleFieldBuilderV3<
                ClientStatus, ClientStatus.Builder, ClientStatusOrBuilder> clientStatusBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessorStatus, ClientEventProcessorStatus.Builder, ClientEventProcessorStatusOrBuilder> clientEventProcessorStatusBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> startClientEventProcessorBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> pauseClientEventProcessorBuilder_;
        private SingleFieldBuilderV3<
                SubscriptionQueryResponse, SubscriptionQueryResponse.Builder, SubscriptionQueryResponseOrBuilder> subscriptionQueryResponseBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> releaseSegmentBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> requestProcessorStatusBuilder_;
        private SingleFieldBuilderV3<
                CommandHandlerStatus, CommandHandlerStatus.Builder, CommandHandlerStatusOrBuilder> commandHandlerStatusBuilder_;
        private SingleFieldBuilderV3<
                QueryHandlerStatus, QueryHandlerStatus.Builder, QueryHandlerStatusOrBuilder> queryHandlerStatusBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> splitSegmentBuilder_;
        private SingleFieldBuilderV3<
                ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> mergeSegmentBuilder_;
        private SingleFieldBuilderV3<
                SerializedObject, SerializedObject.Builder, SerializedObjectOrBuilder> internalEventBuilder_;
        private SingleFieldBuilderV3<
                UpdateLicense, UpdateLicense.Builder, UpdateLicenseOrBuilder> updateLicenseBuilder_;
    }
}
