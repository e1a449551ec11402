package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.SingleFieldBuilderV3;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder;

/**
 * Carries at most one request, picked by requestCase_ from the field numbers 17, 26, 32, 35, 36
 * and 37.
 */
public final class ConnectorCommand extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
        ConnectorCommandOrBuilder {

    /**
     * Field number of the active case; 0 means none is set.
     */
    private int requestCase_ = 0;
    /**
     * Message of the active case, or null when none is set.
     */
    private java.lang.Object request_;

    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ConnectorCommand}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
            ConnectorCommandOrBuilder {
        /**
         * Field number of the active case; 0 means no case is set. Setters write it only after the
         * value is stored, so a rejected null leaves the previous case in place.
         */
        private int requestCase_ = 0;
        /**
         * Holds the active case's message only while that case has no field builder; otherwise
         * null.
         */
        private java.lang.Object request_;
        /**
         * Created lazily and kept apart from requestProcessorStatusBuilder_. So the same
         * ClientEventProcessor type under 17 and 35 never shares state.
         */
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> pauseClientEventProcessorBuilder_;
        /**
         * Once created, these builders stay non-null after the case moves elsewhere. Every reader
         * therefore checks requestCase_ as well.
         */
        private SingleFieldBuilderV3<SubscriptionQueryResponse, SubscriptionQueryResponse.Builder, SubscriptionQueryResponseOrBuilder> subscriptionQueryResponseBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder> releaseSegmentBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> requestProcessorStatusBuilder_;
        private SingleFieldBuilderV3<CommandHandlerStatus, CommandHandlerStatus.Builder, CommandHandlerStatusOrBuilder> commandHandlerStatusBuilder_;
        private SingleFieldBuilderV3<QueryHandlerStatus, QueryHandlerStatus.Builder, QueryHandlerStatusOrBuilder> queryHandlerStatusBuilder_;

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public Builder setPauseClientEventProcessor(ClientEventProcessor value) {
            if (pauseClientEventProcessorBuilder_ == null) {
                // Null is rejected before anything is stored, so requestCase_ and the current
                // value stay as they were.
                if (value == null) {
                    throw new NullPointerException();
                }
                // The message itself is stored here, not a copy.
                request_ = value;
                onChanged();
            } else {
                pauseClientEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 17;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public Builder setPauseClientEventProcessor(
                ClientEventProcessor.Builder builderForValue) {
            if (pauseClientEventProcessorBuilder_ == null) {
                // build() takes a snapshot, so later edits to builderForValue do not reach this
                // message.
                request_ = builderForValue.build();
                onChanged();
            } else {
                pauseClientEventProcessorBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 17;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public Builder mergePauseClientEventProcessor(ClientEventProcessor value) {
            if (pauseClientEventProcessorBuilder_ == null) {
                // This is an identity check against the shared default instance. An untouched
                // default is simply replaced by value, since merging into it would give the same
                // fields at the cost of a copy.
                if (requestCase_ == 17 &&
                        request_ != ClientEventProcessor.getDefaultInstance()) {
                    // buildPartial keeps the merged message even when it is not fully initialized,
                    // so merging never throws for missing fields.
                    request_ = ClientEventProcessor.newBuilder((ClientEventProcessor) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    // When another case, or none, is active, merging acts like set. The earlier
                    // case's value is dropped, not combined.
                    request_ = value;
                }
                onChanged();
            } else {
                // With a builder, mergeFrom only adds to content that belongs to case 17.
                // Otherwise setMessage replaces whatever the builder kept from before the case was
                // switched away.
                if (requestCase_ == 17) {
                    pauseClientEventProcessorBuilder_.mergeFrom(value);
                } else {
                    pauseClientEventProcessorBuilder_.setMessage(value);
                }
            }
            requestCase_ = 17;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public Builder clearPauseClientEventProcessor() {
            if (pauseClientEventProcessorBuilder_ == null) {
                // Clearing only touches the oneof while case 17 is active. A value of another case
                // stays set, and no change is signalled.
                if (requestCase_ == 17) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // Here the case is reset without calling onChanged directly. The builder's clear
                // below runs in every case.
                if (requestCase_ == 17) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // The builder is reset even when case 17 is not active, so leftover content cannot
                // come back when its builder is requested again.
                pauseClientEventProcessorBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        public ClientEventProcessor.Builder getPauseClientEventProcessorBuilder() {
            // Going through the field builder switches the oneof to case 17 as a side effect.
            return getPauseClientEventProcessorFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        @java.lang.Override
        public ClientEventProcessorOrBuilder getPauseClientEventProcessorOrBuilder() {
            // Returns the builder's live view when one exists, so no message has to be built just
            // to read fields.
            if ((requestCase_ == 17) && (pauseClientEventProcessorBuilder_ != null)) {
                return pauseClientEventProcessorBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 17) {
                    return (ClientEventProcessor) request_;
                }
                // Outside case 17 the default instance stands in, so callers never get null.
                return ClientEventProcessor.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor pause_client_event_processor = 17;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>
        getPauseClientEventProcessorFieldBuilder() {
            if (pauseClientEventProcessorBuilder_ == null) {
                // When another case is active, the builder is seeded with the default instance.
                // Otherwise the cast below would meet another case's message, such as a
                // SubscriptionQueryResponse left by case 26.
                if (!(requestCase_ == 17)) {
                    request_ = ClientEventProcessor.getDefaultInstance();
                }
                // getParentForChildren() lets edits made through the nested builder mark this
                // builder as changed. isClean() hands over the current dirty state.
                pauseClientEventProcessorBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>(
                        (ClientEventProcessor) request_,
                        getParentForChildren(),
                        isClean());
                // Once the field builder exists, it alone holds the value. request_ is dropped so
                // that no getter or merge reads a stale copy beside the builder's state.
                request_ = null;
            }
            // Asking for the builder selects case 17 even if nothing was set.
            // hasPauseClientEventProcessor-style checks then read true, and any other case's value
            // is given up.
            requestCase_ = 17;
            onChanged();
            ;
            return pauseClientEventProcessorBuilder_;
        }

        /**
         * This depends only on requestCase_; a builder left over from an earlier selection does
         * not count as set.
         */
        @java.lang.Override
        public boolean hasSubscriptionQueryResponse() {
            return requestCase_ == 26;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse getSubscriptionQueryResponse() {
            if (subscriptionQueryResponseBuilder_ == null) {
                if (requestCase_ == 26) {
                    return (io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse) request_;
                }
                return io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance();
            } else {
                if (requestCase_ == 26) {
                    // getMessage builds from the builder's current content, so edits made through
                    // the builder show up here.
                    return subscriptionQueryResponseBuilder_.getMessage();
                }
                // A builder with content from an earlier selection is ignored once case 26 is no
                // longer active.
                return io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public Builder setSubscriptionQueryResponse(io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse value) {
            if (subscriptionQueryResponseBuilder_ == null) {
                // Null is rejected before requestCase_ changes, so a failed call keeps the
                // previous case.
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                subscriptionQueryResponseBuilder_.setMessage(value);
            }
            requestCase_ = 26;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public Builder setSubscriptionQueryResponse(
                io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.Builder builderForValue) {
            if (subscriptionQueryResponseBuilder_ == null) {
                // Snapshot of builderForValue; edits to it after this call are not seen.
                request_ = builderForValue.build();
                onChanged();
            } else {
                subscriptionQueryResponseBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 26;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public Builder mergeSubscriptionQueryResponse(io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse value) {
            if (subscriptionQueryResponseBuilder_ == null) {
                // An active default instance is replaced outright rather than copied and merged.
                if (requestCase_ == 26 &&
                        request_ != io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse
                            .newBuilder((io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    // With another case active, this drops that case's value and takes value
                    // alone.
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 26) {
                    // Fields set in value overwrite or extend those already held by the builder.
                    subscriptionQueryResponseBuilder_.mergeFrom(value);
                } else {
                    subscriptionQueryResponseBuilder_.setMessage(value);
                }
            }
            requestCase_ = 26;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public Builder clearSubscriptionQueryResponse() {
            if (subscriptionQueryResponseBuilder_ == null) {
                // A value of another case is left untouched by this call.
                if (requestCase_ == 26) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 26) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // Resetting the builder outside case 26 too keeps stale content from returning
                // later.
                subscriptionQueryResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        public io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.Builder getSubscriptionQueryResponseBuilder() {
            // Switches the oneof to case 26 even if the caller only reads from the returned
            // builder.
            return getSubscriptionQueryResponseFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder getSubscriptionQueryResponseOrBuilder() {
            // The live view reflects later builder edits; callers holding it see them.
            if ((requestCase_ == 26) && (subscriptionQueryResponseBuilder_ != null)) {
                return subscriptionQueryResponseBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 26) {
                    return (io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse) request_;
                }
                return io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse subscription_query_response = 26;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse, io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.Builder, io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder>
        getSubscriptionQueryResponseFieldBuilder() {
            if (subscriptionQueryResponseBuilder_ == null) {
                // Seeding with the default instance keeps the cast below from meeting another
                // case's message.
                if (!(requestCase_ == 26)) {
                    request_ = io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.getDefaultInstance();
                }
                subscriptionQueryResponseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse, io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse.Builder, io.obrelia.axonserver.grpc.query.SubscriptionQueryResponseOrBuilder>(
                        (io.obrelia.axonserver.grpc.query.SubscriptionQueryResponse) request_,
                        getParentForChildren(),
                        isClean());
                // The builder now owns the value; keeping request_ would leave two diverging
                // copies.
                request_ = null;
            }
            // Selecting case 26 here gives up any other case's value.
            requestCase_ = 26;
            onChanged();
            ;
            return subscriptionQueryResponseBuilder_;
        }

        @java.lang.Override
        public boolean hasReleaseSegment() {
            // A value under 32 replaces any other case, since all share request_.
            return requestCase_ == 32;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        @java.lang.Override
        public ClientEventProcessorSegment getReleaseSegment() {
            if (releaseSegmentBuilder_ == null) {
                if (requestCase_ == 32) {
                    // Case 32 is checked before the cast, so a message of another case is never
                    // cast to this type.
                    return (ClientEventProcessorSegment) request_;
                }
                return ClientEventProcessorSegment.getDefaultInstance();
            } else {
                if (requestCase_ == 32) {
                    return releaseSegmentBuilder_.getMessage();
                }
                return ClientEventProcessorSegment.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public Builder setReleaseSegment(ClientEventProcessorSegment value) {
            if (releaseSegmentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                releaseSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 32;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public Builder setReleaseSegment(
                ClientEventProcessorSegment.Builder builderForValue) {
            if (releaseSegmentBuilder_ == null) {
                // Snapshot of builderForValue at call time.
                request_ = builderForValue.build();
                onChanged();
            } else {
                releaseSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 32;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public Builder mergeReleaseSegment(ClientEventProcessorSegment value) {
            if (releaseSegmentBuilder_ == null) {
                // Only a non-default value of case 32 is merged into; anything else is replaced by
                // value.
                if (requestCase_ == 32 &&
                        request_ != ClientEventProcessorSegment.getDefaultInstance()) {
                    request_ = ClientEventProcessorSegment.newBuilder((ClientEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 32) {
                    // mergeFrom adds to the builder's content only while case 32 is active.
                    releaseSegmentBuilder_.mergeFrom(value);
                } else {
                    releaseSegmentBuilder_.setMessage(value);
                }
            }
            requestCase_ = 32;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public Builder clearReleaseSegment() {
            if (releaseSegmentBuilder_ == null) {
                // Clearing leaves other cases alone and signals a change only when case 32 was
                // active.
                if (requestCase_ == 32) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 32) {
                    requestCase_ = 0;
                    request_ = null;
                }
                releaseSegmentBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        public ClientEventProcessorSegment.Builder getReleaseSegmentBuilder() {
            // Requesting this builder selects case 32 as a side effect.
            return getReleaseSegmentFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        @java.lang.Override
        public ClientEventProcessorSegmentOrBuilder getReleaseSegmentOrBuilder() {
            if ((requestCase_ == 32) && (releaseSegmentBuilder_ != null)) {
                return releaseSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 32) {
                    return (ClientEventProcessorSegment) request_;
                }
                return ClientEventProcessorSegment.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment release_segment = 32;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder>
        getReleaseSegmentFieldBuilder() {
            if (releaseSegmentBuilder_ == null) {
                // Seeding with the default instance keeps the cast below from meeting another
                // case's message.
                if (!(requestCase_ == 32)) {
                    request_ = ClientEventProcessorSegment.getDefaultInstance();
                }
                releaseSegmentBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        ClientEventProcessorSegment, ClientEventProcessorSegment.Builder, ClientEventProcessorSegmentOrBuilder>(
                        (ClientEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            // Case 32 is selected even when the builder already existed.
            requestCase_ = 32;
            onChanged();
            ;
            return releaseSegmentBuilder_;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        @java.lang.Override
        public boolean hasRequestProcessorStatus() {
            // Holds the same message type as case 17; only requestCase_ tells them apart.
            return requestCase_ == 35;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        @java.lang.Override
        public ClientEventProcessor getRequestProcessorStatus() {
            if (requestProcessorStatusBuilder_ == null) {
                // A ClientEventProcessor stored under case 17 is not returned here, even though
                // the cast would succeed.
                if (requestCase_ == 35) {
                    return (ClientEventProcessor) request_;
                }
                return ClientEventProcessor.getDefaultInstance();
            } else {
                if (requestCase_ == 35) {
                    return requestProcessorStatusBuilder_.getMessage();
                }
                return ClientEventProcessor.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public Builder setRequestProcessorStatus(ClientEventProcessor value) {
            if (requestProcessorStatusBuilder_ == null) {
                // Null is rejected before anything changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                requestProcessorStatusBuilder_.setMessage(value);
            }
            requestCase_ = 35;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public Builder setRequestProcessorStatus(
                ClientEventProcessor.Builder builderForValue) {
            if (requestProcessorStatusBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                requestProcessorStatusBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 35;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public Builder mergeRequestProcessorStatus(ClientEventProcessor value) {
            if (requestProcessorStatusBuilder_ == null) {
                // The identity check against the default instance decides between a plain replace
                // and a copying merge.
                if (requestCase_ == 35 &&
                        request_ != ClientEventProcessor.getDefaultInstance()) {
                    request_ = ClientEventProcessor.newBuilder((ClientEventProcessor) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // Content left in this builder from a past case 35 is overwritten, not merged,
                // when the case was switched away.
                if (requestCase_ == 35) {
                    requestProcessorStatusBuilder_.mergeFrom(value);
                } else {
                    requestProcessorStatusBuilder_.setMessage(value);
                }
            }
            requestCase_ = 35;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public Builder clearRequestProcessorStatus() {
            if (requestProcessorStatusBuilder_ == null) {
                // A ClientEventProcessor under case 17 is not affected by clearing case 35.
                if (requestCase_ == 35) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 35) {
                    requestCase_ = 0;
                    request_ = null;
                }
                requestProcessorStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        public ClientEventProcessor.Builder getRequestProcessorStatusBuilder() {
            // Selects case 35, so a value under case 17 is given up.
            return getRequestProcessorStatusFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        @java.lang.Override
        public ClientEventProcessorOrBuilder getRequestProcessorStatusOrBuilder() {
            if ((requestCase_ == 35) && (requestProcessorStatusBuilder_ != null)) {
                return requestProcessorStatusBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 35) {
                    return (ClientEventProcessor) request_;
                }
                return ClientEventProcessor.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessor request_processor_status = 35;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>
        getRequestProcessorStatusFieldBuilder() {
            if (requestProcessorStatusBuilder_ == null) {
                // Without case 35 active, the builder starts from the default instance. A message
                // under case 17 is never reused here, even though its type matches.
                if (!(requestCase_ == 35)) {
                    request_ = ClientEventProcessor.getDefaultInstance();
                }
                requestProcessorStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder>(
                        (ClientEventProcessor) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            // Case 35 is selected even when the builder already existed.
            requestCase_ = 35;
            onChanged();
            ;
            return requestProcessorStatusBuilder_;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        @java.lang.Override
        public boolean hasCommandHandlerStatus() {
            // This depends only on requestCase_, not on whether a builder exists.
            return requestCase_ == 36;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        @java.lang.Override
        public CommandHandlerStatus getCommandHandlerStatus() {
            if (commandHandlerStatusBuilder_ == null) {
                // Without a builder, the message in request_ is returned for case 36 only.
                if (requestCase_ == 36) {
                    return (CommandHandlerStatus) request_;
                }
                return CommandHandlerStatus.getDefaultInstance();
            } else {
                if (requestCase_ == 36) {
                    return commandHandlerStatusBuilder_.getMessage();
                }
                return CommandHandlerStatus.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public Builder setCommandHandlerStatus(CommandHandlerStatus value) {
            if (commandHandlerStatusBuilder_ == null) {
                // Null is rejected before requestCase_ is switched.
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                commandHandlerStatusBuilder_.setMessage(value);
            }
            requestCase_ = 36;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public Builder setCommandHandlerStatus(
                CommandHandlerStatus.Builder builderForValue) {
            if (commandHandlerStatusBuilder_ == null) {
                // Snapshot of builderForValue at call time.
                request_ = builderForValue.build();
                onChanged();
            } else {
                commandHandlerStatusBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 36;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public Builder mergeCommandHandlerStatus(CommandHandlerStatus value) {
            if (commandHandlerStatusBuilder_ == null) {
                // Merging into the default instance is skipped in favour of a plain replace.
                if (requestCase_ == 36 &&
                        request_ != CommandHandlerStatus.getDefaultInstance()) {
                    request_ = CommandHandlerStatus.newBuilder((CommandHandlerStatus) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // The builder merges only content that belongs to case 36.
                if (requestCase_ == 36) {
                    commandHandlerStatusBuilder_.mergeFrom(value);
                } else {
                    commandHandlerStatusBuilder_.setMessage(value);
                }
            }
            requestCase_ = 36;
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public Builder clearCommandHandlerStatus() {
            if (commandHandlerStatusBuilder_ == null) {
                // The oneof is touched only while case 36 is active.
                if (requestCase_ == 36) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 36) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // The builder is reset even outside case 36.
                commandHandlerStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        public CommandHandlerStatus.Builder getCommandHandlerStatusBuilder() {
            // Requesting this builder selects case 36 as a side effect.
            return getCommandHandlerStatusFieldBuilder().getBuilder();
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        @java.lang.Override
        public CommandHandlerStatusOrBuilder getCommandHandlerStatusOrBuilder() {
            if ((requestCase_ == 36) && (commandHandlerStatusBuilder_ != null)) {
                return commandHandlerStatusBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 36) {
                    return (CommandHandlerStatus) request_;
                }
                return CommandHandlerStatus.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.CommandHandlerStatus command_handler_status = 36;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                CommandHandlerStatus, CommandHandlerStatus.Builder, CommandHandlerStatusOrBuilder>
        getCommandHandlerStatusFieldBuilder() {
            if (commandHandlerStatusBuilder_ == null) {
                // Seeding with the default instance keeps the cast below from meeting another
                // case's message.
                if (!(requestCase_ == 36)) {
                    request_ = CommandHandlerStatus.getDefaultInstance();
                }
                commandHandlerStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        CommandHandlerStatus, CommandHandlerStatus.Builder, CommandHandlerStatusOrBuilder>(
                        (CommandHandlerStatus) request_,
                        getParentForChildren(),
                        isClean());
                // The builder now owns the value; request_ must not keep a second copy.
                request_ = null;
            }
            requestCase_ = 36;
            onChanged();
            ;
            return commandHandlerStatusBuilder_;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        @java.lang.Override
        public boolean hasQueryHandlerStatus() {
            // This depends only on requestCase_.
            return requestCase_ == 37;
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        @java.lang.Override
        public QueryHandlerStatus getQueryHandlerStatus() {
            if (queryHandlerStatusBuilder_ == null) {
                // The cast is reached only when case 37 is active.
                if (requestCase_ == 37) {
                    return (QueryHandlerStatus) request_;
                }
                return QueryHandlerStatus.getDefaultInstance();
            } else {
                if (requestCase_ == 37) {
                    return queryHandlerStatusBuilder_.getMessage();
                }
                return QueryHandlerStatus.getDefaultInstance();
            }
        }

        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public Builder setQueryHandlerStatus(QueryHandlerStatus value) {
            if (queryHandlerStatusBuilder_ == null) {
                // Null is rejected before anything is stored or the case changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Replaces whatever request_ held for any earlier case.
                request_ = value;
                onChanged();
            } else {
                queryHandlerStatusBuilder_.setMessage(value);
            }
            // Written after the store, so a failed call never leaves case 37 with a missing value.
            requestCase_ = 37;
            return this;
        }

    }

}
