package io.obrelia.axonserver.grpc.internal;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.SingleFieldBuilderV3;

// Builder accessors and mutators for the oneof request fields that carry command responses,
// query subscriptions, query responses, flow control and node deletion.
public final class ConnectorCommand extends GeneratedMessageV3 implements ConnectorCommandOrBuilder {

    /**
     * Number of the oneof field currently set, or 0 when none is set. request_ holds that field's
     * message, typed by this number.
     */
    private int requestCase_ = 0;
    private Object request_;

    public static final class Builder extends GeneratedMessageV3.Builder<ConnectorCommand.Builder>
            implements ConnectorCommandOrBuilder {

        // Fields //

        private int requestCase_ = 0;
        /**
         * Holds the selected oneof value only while that case's field builder is null. Once a
         * field builder exists it owns the value and this stays null.
         */
        private Object request_;
        /**
         * Each of these is created on first use and is not dropped when another case is selected.
         * Readers check requestCase_ before using one.
         */
        private SingleFieldBuilderV3<ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder> commandResponseBuilder_;
        private SingleFieldBuilderV3<InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder> subscribeQueryBuilder_;
        private SingleFieldBuilderV3<InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder> unsubscribeQueryBuilder_;
        private SingleFieldBuilderV3<ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder> queryResponseBuilder_;
        private SingleFieldBuilderV3<InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder> flowControlBuilder_;
        private SingleFieldBuilderV3<DeleteNode, DeleteNode.Builder, DeleteNodeOrBuilder> deleteNodeBuilder_;

        @Override
        public ForwardedCommandResponse getCommandResponse() {
            // Falls back to the default instance whenever another case, or none, is selected, so
            // this never returns null.
            if (commandResponseBuilder_ == null) {
                if (requestCase_ == 4) {
                    return (ForwardedCommandResponse) request_;
                }
                return ForwardedCommandResponse.getDefaultInstance();
            } else {
                if (requestCase_ == 4) {
                    return commandResponseBuilder_.getMessage();
                }
                return ForwardedCommandResponse.getDefaultInstance();
            }
        }

        /**
         * Replaces whatever value any other case held. A null value throws before any state
         * changes, when no field builder exists yet.
         */
        public ConnectorCommand.Builder setCommandResponse(ForwardedCommandResponse value) {
            if (commandResponseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                commandResponseBuilder_.setMessage(value);
            }
            requestCase_ = 4;
            return this;
        }

        public ConnectorCommand.Builder setCommandResponse(
                ForwardedCommandResponse.Builder builderForValue) {
            if (commandResponseBuilder_ == null) {
                // build() takes a snapshot, so later edits to builderForValue are not seen here.
                request_ = builderForValue.build();
                onChanged();
            } else {
                commandResponseBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 4;
            return this;
        }

        public ConnectorCommand.Builder mergeCommandResponse(ForwardedCommandResponse value) {
            if (commandResponseBuilder_ == null) {
                // Merging into the shared default instance is the same as replacing it, so the
                // copy is skipped. The comparison is by identity, not equality.
                if (requestCase_ == 4
                        && request_ != ForwardedCommandResponse.getDefaultInstance()) {
                    // buildPartial keeps the merged result even when required fields are unset.
                    request_ = ForwardedCommandResponse.newBuilder((ForwardedCommandResponse) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                // When another case is selected, any content left in the field builder belongs to
                // an earlier selection. It is replaced rather than merged into.
                if (requestCase_ == 4) {
                    commandResponseBuilder_.mergeFrom(value);
                } else {
                    commandResponseBuilder_.setMessage(value);
                }
            }
            requestCase_ = 4;
            return this;
        }

        /**
         * Does nothing to the oneof when another case is selected, so it never clears a sibling
         * field.
         */
        public ConnectorCommand.Builder clearCommandResponse() {
            if (commandResponseBuilder_ == null) {
                if (requestCase_ == 4) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // The field builder is cleared even when another case is selected, so
                // getCommandResponseBuilder cannot later hand back leftover content.
                if (requestCase_ == 4) {
                    requestCase_ = 0;
                    request_ = null;
                }
                commandResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 4 and discards any other case's value. Edits through the returned builder
         * propagate to this builder via getParentForChildren.
         */
        public ForwardedCommandResponse.Builder getCommandResponseBuilder() {
            return getCommandResponseFieldBuilder().getBuilder();
        }

        @Override
        public ForwardedCommandResponseOrBuilder getCommandResponseOrBuilder() {
            // Returns the live nested builder when one exists, so the result reflects later edits
            // made through getCommandResponseBuilder.
            if ((requestCase_ == 4) && (commandResponseBuilder_ != null)) {
                return commandResponseBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 4) {
                    return (ForwardedCommandResponse) request_;
                }
                return ForwardedCommandResponse.getDefaultInstance();
            }
        }

        /**
         * Lazily moves the value into a field builder. If another case was set, its value is
         * dropped and replaced by the default instance, so asking for this builder alone switches
         * the oneof to case 4.
         */
        private SingleFieldBuilderV3<
                ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder>
        getCommandResponseFieldBuilder() {
            if (commandResponseBuilder_ == null) {
                if (!(requestCase_ == 4)) {
                    request_ = ForwardedCommandResponse.getDefaultInstance();
                }
                commandResponseBuilder_ = new SingleFieldBuilderV3<
                        ForwardedCommandResponse, ForwardedCommandResponse.Builder, ForwardedCommandResponseOrBuilder>(
                        (ForwardedCommandResponse) request_,
                        getParentForChildren(),
                        isClean());
                // The field builder now owns the value. Keeping a second copy here would let the
                // two drift apart.
                request_ = null;
            }
            // Set after the builder exists, so the case always matches the owner of the value.
            requestCase_ = 4;
            // Selecting the case counts as a change even before anything is edited.
            onChanged();
            return commandResponseBuilder_;
        }

        @Override
        public boolean hasSubscribeQuery() {
            // Only the selected case is checked. A default-valued message set here still counts as
            // present.
            return requestCase_ == 5;
        }

        /**
         * Same read rules as getCommandResponse, for case 5.
         */
        @Override
        public InternalQuerySubscription getSubscribeQuery() {
            if (subscribeQueryBuilder_ == null) {
                if (requestCase_ == 5) {
                    return (InternalQuerySubscription) request_;
                }
                return InternalQuerySubscription.getDefaultInstance();
            } else {
                if (requestCase_ == 5) {
                    return subscribeQueryBuilder_.getMessage();
                }
                return InternalQuerySubscription.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 5. Replaces any other case in the oneof.
         */
        public ConnectorCommand.Builder setSubscribeQuery(InternalQuerySubscription value) {
            if (subscribeQueryBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                subscribeQueryBuilder_.setMessage(value);
            }
            requestCase_ = 5;
            return this;
        }

        public ConnectorCommand.Builder setSubscribeQuery(
                InternalQuerySubscription.Builder builderForValue) {
            if (subscribeQueryBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                subscribeQueryBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 5;
            return this;
        }

        /**
         * Merges only into an existing case-5 value. Otherwise the value replaces whatever was
         * selected.
         */
        public ConnectorCommand.Builder mergeSubscribeQuery(InternalQuerySubscription value) {
            if (subscribeQueryBuilder_ == null) {
                if (requestCase_ == 5
                        && request_ != InternalQuerySubscription.getDefaultInstance()) {
                    request_ = InternalQuerySubscription.newBuilder((InternalQuerySubscription) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 5) {
                    subscribeQueryBuilder_.mergeFrom(value);
                } else {
                    subscribeQueryBuilder_.setMessage(value);
                }
            }
            requestCase_ = 5;
            return this;
        }

        /**
         * Same rules as clearCommandResponse, for case 5.
         */
        public ConnectorCommand.Builder clearSubscribeQuery() {
            if (subscribeQueryBuilder_ == null) {
                if (requestCase_ == 5) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 5) {
                    requestCase_ = 0;
                    request_ = null;
                }
                subscribeQueryBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 5 as a side effect, even if nothing is edited.
         */
        public InternalQuerySubscription.Builder getSubscribeQueryBuilder() {
            return getSubscribeQueryFieldBuilder().getBuilder();
        }

        @Override
        public InternalQuerySubscriptionOrBuilder getSubscribeQueryOrBuilder() {
            if ((requestCase_ == 5) && (subscribeQueryBuilder_ != null)) {
                return subscribeQueryBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 5) {
                    return (InternalQuerySubscription) request_;
                }
                return InternalQuerySubscription.getDefaultInstance();
            }
        }

        /**
         * Same steps as getCommandResponseFieldBuilder, for case 5.
         */
        private SingleFieldBuilderV3<
                InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder>
        getSubscribeQueryFieldBuilder() {
            if (subscribeQueryBuilder_ == null) {
                if (!(requestCase_ == 5)) {
                    request_ = InternalQuerySubscription.getDefaultInstance();
                }
                subscribeQueryBuilder_ = new SingleFieldBuilderV3<
                        InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder>(
                        (InternalQuerySubscription) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 5;
            onChanged();
            return subscribeQueryBuilder_;
        }

        @Override
        public boolean hasUnsubscribeQuery() {
            // Shares its message type with subscribeQuery but is case 6. Setting one removes the
            // other from the oneof.
            return requestCase_ == 6;
        }

        @Override
        public InternalQuerySubscription getUnsubscribeQuery() {
            if (unsubscribeQueryBuilder_ == null) {
                if (requestCase_ == 6) {
                    return (InternalQuerySubscription) request_;
                }
                return InternalQuerySubscription.getDefaultInstance();
            } else {
                if (requestCase_ == 6) {
                    return unsubscribeQueryBuilder_.getMessage();
                }
                return InternalQuerySubscription.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 6.
         */
        public ConnectorCommand.Builder setUnsubscribeQuery(InternalQuerySubscription value) {
            if (unsubscribeQueryBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                unsubscribeQueryBuilder_.setMessage(value);
            }
            requestCase_ = 6;
            return this;
        }

        public ConnectorCommand.Builder setUnsubscribeQuery(
                InternalQuerySubscription.Builder builderForValue) {
            if (unsubscribeQueryBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                unsubscribeQueryBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 6;
            return this;
        }

        /**
         * Merges only into an existing case-6 value. A value held under case 5 is never merged in,
         * despite the shared type.
         */
        public ConnectorCommand.Builder mergeUnsubscribeQuery(InternalQuerySubscription value) {
            if (unsubscribeQueryBuilder_ == null) {
                if (requestCase_ == 6
                        && request_ != InternalQuerySubscription.getDefaultInstance()) {
                    request_ = InternalQuerySubscription.newBuilder((InternalQuerySubscription) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 6) {
                    unsubscribeQueryBuilder_.mergeFrom(value);
                } else {
                    unsubscribeQueryBuilder_.setMessage(value);
                }
            }
            requestCase_ = 6;
            return this;
        }

        /**
         * Same rules as clearCommandResponse, for case 6.
         */
        public ConnectorCommand.Builder clearUnsubscribeQuery() {
            if (unsubscribeQueryBuilder_ == null) {
                if (requestCase_ == 6) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 6) {
                    requestCase_ = 0;
                    request_ = null;
                }
                unsubscribeQueryBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 6 as a side effect.
         */
        public InternalQuerySubscription.Builder getUnsubscribeQueryBuilder() {
            return getUnsubscribeQueryFieldBuilder().getBuilder();
        }

        @Override
        public InternalQuerySubscriptionOrBuilder getUnsubscribeQueryOrBuilder() {
            if ((requestCase_ == 6) && (unsubscribeQueryBuilder_ != null)) {
                return unsubscribeQueryBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 6) {
                    return (InternalQuerySubscription) request_;
                }
                return InternalQuerySubscription.getDefaultInstance();
            }
        }

        /**
         * Same steps as getCommandResponseFieldBuilder, for case 6. A case-5 value of the same
         * type is replaced by the default, not reused.
         */
        private SingleFieldBuilderV3<
                InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder>
        getUnsubscribeQueryFieldBuilder() {
            if (unsubscribeQueryBuilder_ == null) {
                if (!(requestCase_ == 6)) {
                    request_ = InternalQuerySubscription.getDefaultInstance();
                }
                unsubscribeQueryBuilder_ = new SingleFieldBuilderV3<
                        InternalQuerySubscription, InternalQuerySubscription.Builder, InternalQuerySubscriptionOrBuilder>(
                        (InternalQuerySubscription) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 6;
            onChanged();
            return unsubscribeQueryBuilder_;
        }

        @Override
        public boolean hasQueryResponse() {
            // True only while case 7 is selected.
            return requestCase_ == 7;
        }

        @Override
        public ForwardedQueryResponse getQueryResponse() {
            if (queryResponseBuilder_ == null) {
                if (requestCase_ == 7) {
                    return (ForwardedQueryResponse) request_;
                }
                return ForwardedQueryResponse.getDefaultInstance();
            } else {
                if (requestCase_ == 7) {
                    return queryResponseBuilder_.getMessage();
                }
                return ForwardedQueryResponse.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 7.
         */
        public ConnectorCommand.Builder setQueryResponse(ForwardedQueryResponse value) {
            if (queryResponseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                queryResponseBuilder_.setMessage(value);
            }
            requestCase_ = 7;
            return this;
        }

        public ConnectorCommand.Builder setQueryResponse(
                ForwardedQueryResponse.Builder builderForValue) {
            if (queryResponseBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                queryResponseBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 7;
            return this;
        }

        /**
         * Merges only into an existing case-7 value. Otherwise the value replaces whatever was
         * selected.
         */
        public ConnectorCommand.Builder mergeQueryResponse(ForwardedQueryResponse value) {
            if (queryResponseBuilder_ == null) {
                if (requestCase_ == 7
                        && request_ != ForwardedQueryResponse.getDefaultInstance()) {
                    request_ = ForwardedQueryResponse.newBuilder((ForwardedQueryResponse) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 7) {
                    queryResponseBuilder_.mergeFrom(value);
                } else {
                    queryResponseBuilder_.setMessage(value);
                }
            }
            requestCase_ = 7;
            return this;
        }

        /**
         * Same rules as clearCommandResponse, for case 7.
         */
        public ConnectorCommand.Builder clearQueryResponse() {
            if (queryResponseBuilder_ == null) {
                if (requestCase_ == 7) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 7) {
                    requestCase_ = 0;
                    request_ = null;
                }
                queryResponseBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 7 as a side effect.
         */
        public ForwardedQueryResponse.Builder getQueryResponseBuilder() {
            return getQueryResponseFieldBuilder().getBuilder();
        }

        @Override
        public ForwardedQueryResponseOrBuilder getQueryResponseOrBuilder() {
            if ((requestCase_ == 7) && (queryResponseBuilder_ != null)) {
                return queryResponseBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 7) {
                    return (ForwardedQueryResponse) request_;
                }
                return ForwardedQueryResponse.getDefaultInstance();
            }
        }

        /**
         * Same steps as getCommandResponseFieldBuilder, for case 7.
         */
        private SingleFieldBuilderV3<
                ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder>
        getQueryResponseFieldBuilder() {
            if (queryResponseBuilder_ == null) {
                if (!(requestCase_ == 7)) {
                    request_ = ForwardedQueryResponse.getDefaultInstance();
                }
                queryResponseBuilder_ = new SingleFieldBuilderV3<
                        ForwardedQueryResponse, ForwardedQueryResponse.Builder, ForwardedQueryResponseOrBuilder>(
                        (ForwardedQueryResponse) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 7;
            onChanged();
            return queryResponseBuilder_;
        }

        @Override
        public boolean hasFlowControl() {
            // For example, setFlowControl(InternalFlowControl.getDefaultInstance()) makes this
            // true, because only the case number is tested.
            return requestCase_ == 8;
        }

        @Override
        public InternalFlowControl getFlowControl() {
            if (flowControlBuilder_ == null) {
                if (requestCase_ == 8) {
                    return (InternalFlowControl) request_;
                }
                return InternalFlowControl.getDefaultInstance();
            } else {
                if (requestCase_ == 8) {
                    return flowControlBuilder_.getMessage();
                }
                return InternalFlowControl.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 8.
         */
        public ConnectorCommand.Builder setFlowControl(InternalFlowControl value) {
            if (flowControlBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                flowControlBuilder_.setMessage(value);
            }
            requestCase_ = 8;
            return this;
        }

        public ConnectorCommand.Builder setFlowControl(
                InternalFlowControl.Builder builderForValue) {
            if (flowControlBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                flowControlBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 8;
            return this;
        }

        /**
         * Merges only into an existing case-8 value. Otherwise the value replaces whatever was
         * selected.
         */
        public ConnectorCommand.Builder mergeFlowControl(InternalFlowControl value) {
            if (flowControlBuilder_ == null) {
                if (requestCase_ == 8
                        && request_ != InternalFlowControl.getDefaultInstance()) {
                    request_ = InternalFlowControl.newBuilder((InternalFlowControl) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 8) {
                    flowControlBuilder_.mergeFrom(value);
                } else {
                    flowControlBuilder_.setMessage(value);
                }
            }
            requestCase_ = 8;
            return this;
        }

        /**
         * Same rules as clearCommandResponse, for case 8.
         */
        public ConnectorCommand.Builder clearFlowControl() {
            if (flowControlBuilder_ == null) {
                if (requestCase_ == 8) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 8) {
                    requestCase_ = 0;
                    request_ = null;
                }
                flowControlBuilder_.clear();
            }
            return this;
        }

        /**
         * Selects case 8 as a side effect.
         */
        public InternalFlowControl.Builder getFlowControlBuilder() {
            return getFlowControlFieldBuilder().getBuilder();
        }

        @Override
        public InternalFlowControlOrBuilder getFlowControlOrBuilder() {
            if ((requestCase_ == 8) && (flowControlBuilder_ != null)) {
                return flowControlBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 8) {
                    return (InternalFlowControl) request_;
                }
                return InternalFlowControl.getDefaultInstance();
            }
        }

        /**
         * Same steps as getCommandResponseFieldBuilder, for case 8.
         */
        private SingleFieldBuilderV3<
                InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder>
        getFlowControlFieldBuilder() {
            if (flowControlBuilder_ == null) {
                if (!(requestCase_ == 8)) {
                    request_ = InternalFlowControl.getDefaultInstance();
                }
                flowControlBuilder_ = new SingleFieldBuilderV3<
                        InternalFlowControl, InternalFlowControl.Builder, InternalFlowControlOrBuilder>(
                        (InternalFlowControl) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 8;
            onChanged();
            return flowControlBuilder_;
        }

        @Override
        public boolean hasDeleteNode() {
            // True only while case 9 is selected.
            return requestCase_ == 9;
        }

        @Override
        public DeleteNode getDeleteNode() {
            if (deleteNodeBuilder_ == null) {
                if (requestCase_ == 9) {
                    return (DeleteNode) request_;
                }
                return DeleteNode.getDefaultInstance();
            } else {
                if (requestCase_ == 9) {
                    return deleteNodeBuilder_.getMessage();
                }
                return DeleteNode.getDefaultInstance();
            }
        }

        /**
         * Same rules as setCommandResponse, for case 9.
         */
        public ConnectorCommand.Builder setDeleteNode(DeleteNode value) {
            if (deleteNodeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                deleteNodeBuilder_.setMessage(value);
            }
            requestCase_ = 9;
            return this;
        }

        /**
         * build() snapshots builderForValue. Later edits to it are not seen.
         */
        public ConnectorCommand.Builder setDeleteNode(DeleteNode.Builder builderForValue) {
            if (deleteNodeBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                deleteNodeBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 9;
            return this;
        }

        /**
         * Merges only into an existing case-9 value. Otherwise the value replaces whatever was
         * selected.
         */
        public ConnectorCommand.Builder mergeDeleteNode(DeleteNode value) {
            if (deleteNodeBuilder_ == null) {
                if (requestCase_ == 9
                        && request_ != DeleteNode.getDefaultInstance()) {
                    request_ = DeleteNode.newBuilder((DeleteNode) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 9) {
                    deleteNodeBuilder_.mergeFrom(value);
                } else {
                    deleteNodeBuilder_.setMessage(value);
                }
            }
            requestCase_ = 9;
            return this;
        }
    }
}
