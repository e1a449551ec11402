package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.SingleFieldBuilderV3;

/**
 * Holds the oneof request state and the nested Builder's accessors, clear and merge methods for the
 * delete-node, metrics, query-complete, client-status and client event processor request variants.
 */
public final class ConnectorCommand extends GeneratedMessageV3 implements ConnectorCommandOrBuilder {

    /**
     * Zero means no variant is set. Every other value is the case number that the matching
     * has-method checks.
     */
    private int requestCase_ = 0;
    private Object request_;

    public static final class Builder extends GeneratedMessageV3.Builder<ConnectorCommand.Builder>
            implements ConnectorCommandOrBuilder {

        /**
         * The builder's case number alone decides which variant is active. request_ can be null
         * while a variant is active, once that variant's field builder has taken ownership of its
         * value.
         */
        private int requestCase_ = 0;
        private Object request_;
        private SingleFieldBuilderV3<DeleteNode, DeleteNode.Builder, DeleteNodeOrBuilder> deleteNodeBuilder_;
        private SingleFieldBuilderV3<NodeMetrics, NodeMetrics.Builder, NodeMetricsOrBuilder> metricsBuilder_;
        private SingleFieldBuilderV3<QueryComplete, QueryComplete.Builder, QueryCompleteOrBuilder> queryCompleteBuilder_;
        private SingleFieldBuilderV3<ClientStatus, ClientStatus.Builder, ClientStatusOrBuilder> clientStatusBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessorStatus, ClientEventProcessorStatus.Builder, ClientEventProcessorStatusOrBuilder> clientEventProcessorStatusBuilder_;
        /**
         * Start and pause both carry a ClientEventProcessor. Only the case number (16 or 17) and
         * this separate field builder tell them apart, so never decide the variant by checking the
         * value's type.
         */
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> startClientEventProcessorBuilder_;
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> pauseClientEventProcessorBuilder_;

        /**
         * Clears the delete-node variant, case 9. If another variant is active, it is left
         * untouched.
         */
        public Builder clearDeleteNode() {
            if (deleteNodeBuilder_ == null) {
                if (requestCase_ == 9) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // A field builder exists here, so request_ is already null for this case.
                // Resetting the case is what actually unsets it.
                if (requestCase_ == 9) {
                    requestCase_ = 0;
                    request_ = null;
                }
                // This runs even when case 9 is not active, so a stale value in the field builder
                // cannot come back later. The field builder's clear reports the change to the
                // parent itself, which is why onChanged is only called in the other branch.
                deleteNodeBuilder_.clear();
            }
            return this;
        }

        /**
         * This switches the active variant to delete-node as a side effect. A value held directly
         * in request_ for another case is replaced by the default instance.
         */
        public DeleteNode.Builder getDeleteNodeBuilder() {
            return getDeleteNodeFieldBuilder().getBuilder();
        }

        @Override
        public DeleteNodeOrBuilder getDeleteNodeOrBuilder() {
            // A live field builder is returned as a read view, so nothing is built just to read
            // fields.
            if (requestCase_ == 9 && deleteNodeBuilder_ != null) {
                return deleteNodeBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 9) {
                return (DeleteNode) request_;
            }
            // The result is never null. An inactive variant reads as the default instance.
            return DeleteNode.getDefaultInstance();
        }

        /**
         * This hands ownership of the value from request_ to the field builder. After the
         * hand-off, request_ must stay null while this case is active, or the two copies would
         * disagree.
         */
        private SingleFieldBuilderV3<DeleteNode, DeleteNode.Builder, DeleteNodeOrBuilder> getDeleteNodeFieldBuilder() {
            if (deleteNodeBuilder_ == null) {
                // Any other case leaves a message of the wrong type in request_. It is swapped for
                // the default instance so the cast below cannot fail.
                if (requestCase_ != 9) {
                    request_ = DeleteNode.getDefaultInstance();
                }
                // getParentForChildren and isClean let later edits made through the field builder
                // mark this builder as changed.
                deleteNodeBuilder_ = new SingleFieldBuilderV3((DeleteNode) request_, getParentForChildren(), isClean());
                request_ = null;
            }
            // The case is set whether or not the field builder already existed, because an
            // existing one may have been left over from an earlier time this case was active.
            requestCase_ = 9;
            onChanged();
            return deleteNodeBuilder_;
        }

        @Override
        public boolean hasMetrics() {
            return requestCase_ == 11;
        }

        @Override
        public NodeMetrics getMetrics() {
            // Without a field builder, request_ is the value only while case 11 is active. Any
            // other case returns the default instance and never null.
            if (metricsBuilder_ == null) {
                if (requestCase_ == 11) {
                    return (NodeMetrics) request_;
                }
                return NodeMetrics.getDefaultInstance();
            }
            // A field builder can still hold a value from when case 11 was last active. The case
            // check keeps that stale value hidden.
            if (requestCase_ == 11) {
                return (NodeMetrics) metricsBuilder_.getMessage();
            }
            return NodeMetrics.getDefaultInstance();
        }

        /**
         * Replaces whatever variant was set. Null is rejected before anything changes.
         */
        public Builder setMetrics(NodeMetrics value) {
            if (metricsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                metricsBuilder_.setMessage(value);
            }
            // The case is set after the value, in both branches, so has-methods and getters agree
            // once this returns.
            requestCase_ = 11;
            return this;
        }

        /**
         * The value is built immediately, so later changes to builderForValue do not reach this
         * message.
         */
        public Builder setMetrics(NodeMetrics.Builder builderForValue) {
            if (metricsBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                metricsBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 11;
            return this;
        }

        /**
         * Only the fields that are set in value overwrite the current metrics. If another variant
         * was active, value simply replaces it.
         */
        public Builder mergeMetrics(NodeMetrics value) {
            if (metricsBuilder_ == null) {
                // The identity check against the default instance skips a pointless copy. Merging
                // into an empty message gives the same result as taking value.
                if (requestCase_ == 11 && request_ != NodeMetrics.getDefaultInstance()) {
                    // buildPartial does not check required fields, so merging never throws on an
                    // incomplete message.
                    request_ = NodeMetrics.newBuilder((NodeMetrics) request_).mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 11) {
                metricsBuilder_.mergeFrom(value);
            } else {
                metricsBuilder_.setMessage(value);
            }
            requestCase_ = 11;
            return this;
        }

        /**
         * Same rules as clearDeleteNode, for case 11.
         */
        public Builder clearMetrics() {
            if (metricsBuilder_ == null) {
                if (requestCase_ == 11) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 11) {
                    requestCase_ = 0;
                    request_ = null;
                }
                metricsBuilder_.clear();
            }
            return this;
        }

        /**
         * Switches the active variant to metrics, case 11, as a side effect.
         */
        public NodeMetrics.Builder getMetricsBuilder() {
            return getMetricsFieldBuilder().getBuilder();
        }

        @Override
        public NodeMetricsOrBuilder getMetricsOrBuilder() {
            // Returns the live field builder when one exists, so callers see edits without a
            // build.
            if (requestCase_ == 11 && metricsBuilder_ != null) {
                return metricsBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 11) {
                return (NodeMetrics) request_;
            }
            return NodeMetrics.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 11.
         */
        private SingleFieldBuilderV3<NodeMetrics, NodeMetrics.Builder, NodeMetricsOrBuilder> getMetricsFieldBuilder() {
            if (metricsBuilder_ == null) {
                if (requestCase_ != 11) {
                    request_ = NodeMetrics.getDefaultInstance();
                }
                metricsBuilder_ = new SingleFieldBuilderV3((NodeMetrics) request_, getParentForChildren(), isClean());
                request_ = null;
            }
            requestCase_ = 11;
            onChanged();
            return metricsBuilder_;
        }

        @Override
        public boolean hasQueryComplete() {
            return requestCase_ == 12;
        }

        /**
         * Same lookup rules as getMetrics, for case 12.
         */
        @Override
        public QueryComplete getQueryComplete() {
            if (queryCompleteBuilder_ == null) {
                if (requestCase_ == 12) {
                    return (QueryComplete) request_;
                }
                return QueryComplete.getDefaultInstance();
            }
            if (requestCase_ == 12) {
                return (QueryComplete) queryCompleteBuilder_.getMessage();
            }
            return QueryComplete.getDefaultInstance();
        }

        /**
         * Null is rejected, and any other active variant is replaced.
         */
        public Builder setQueryComplete(QueryComplete value) {
            if (queryCompleteBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                queryCompleteBuilder_.setMessage(value);
            }
            requestCase_ = 12;
            return this;
        }

        public Builder setQueryComplete(QueryComplete.Builder builderForValue) {
            if (queryCompleteBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                queryCompleteBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 12;
            return this;
        }

        /**
         * Merges field by field only when case 12 is already active with a non-default value.
         * Otherwise value replaces whatever was set.
         */
        public Builder mergeQueryComplete(QueryComplete value) {
            if (queryCompleteBuilder_ == null) {
                if (requestCase_ == 12 && request_ != QueryComplete.getDefaultInstance()) {
                    request_ = QueryComplete.newBuilder((QueryComplete) request_).mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 12) {
                queryCompleteBuilder_.mergeFrom(value);
            } else {
                queryCompleteBuilder_.setMessage(value);
            }
            requestCase_ = 12;
            return this;
        }

        /**
         * The field builder is cleared even when case 12 is inactive.
         */
        public Builder clearQueryComplete() {
            if (queryCompleteBuilder_ == null) {
                if (requestCase_ == 12) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 12) {
                    requestCase_ = 0;
                    request_ = null;
                }
                queryCompleteBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes case 12 the active variant as a side effect.
         */
        public QueryComplete.Builder getQueryCompleteBuilder() {
            return getQueryCompleteFieldBuilder().getBuilder();
        }

        @Override
        public QueryCompleteOrBuilder getQueryCompleteOrBuilder() {
            if (requestCase_ == 12 && queryCompleteBuilder_ != null) {
                return queryCompleteBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 12) {
                return (QueryComplete) request_;
            }
            return QueryComplete.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 12. request_ stays null
         * afterwards.
         */
        private SingleFieldBuilderV3<QueryComplete, QueryComplete.Builder, QueryCompleteOrBuilder> getQueryCompleteFieldBuilder() {
            if (queryCompleteBuilder_ == null) {
                if (requestCase_ != 12) {
                    request_ = QueryComplete.getDefaultInstance();
                }
                queryCompleteBuilder_ = new SingleFieldBuilderV3((QueryComplete) request_, getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 12;
            onChanged();
            return queryCompleteBuilder_;
        }

        @Override
        public boolean hasClientStatus() {
            return requestCase_ == 14;
        }

        /**
         * Returns the default instance, never null, when case 14 is not active.
         */
        @Override
        public ClientStatus getClientStatus() {
            if (clientStatusBuilder_ == null) {
                if (requestCase_ == 14) {
                    return (ClientStatus) request_;
                }
                return ClientStatus.getDefaultInstance();
            }
            if (requestCase_ == 14) {
                return (ClientStatus) clientStatusBuilder_.getMessage();
            }
            return ClientStatus.getDefaultInstance();
        }

        /**
         * Null is rejected, and any other active variant is replaced.
         */
        public Builder setClientStatus(ClientStatus value) {
            if (clientStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                clientStatusBuilder_.setMessage(value);
            }
            requestCase_ = 14;
            return this;
        }

        public Builder setClientStatus(ClientStatus.Builder builderForValue) {
            if (clientStatusBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                clientStatusBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 14;
            return this;
        }

        /**
         * Merges only into an active, non-default client status. Otherwise value replaces whatever
         * was set.
         */
        public Builder mergeClientStatus(ClientStatus value) {
            if (clientStatusBuilder_ == null) {
                if (requestCase_ == 14 && request_ != ClientStatus.getDefaultInstance()) {
                    request_ = ClientStatus.newBuilder((ClientStatus) request_).mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 14) {
                clientStatusBuilder_.mergeFrom(value);
            } else {
                clientStatusBuilder_.setMessage(value);
            }
            requestCase_ = 14;
            return this;
        }

        /**
         * The field builder is cleared even when case 14 is inactive.
         */
        public Builder clearClientStatus() {
            if (clientStatusBuilder_ == null) {
                if (requestCase_ == 14) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 14) {
                    requestCase_ = 0;
                    request_ = null;
                }
                clientStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes case 14 the active variant as a side effect.
         */
        public ClientStatus.Builder getClientStatusBuilder() {
            return getClientStatusFieldBuilder().getBuilder();
        }

        @Override
        public ClientStatusOrBuilder getClientStatusOrBuilder() {
            if (requestCase_ == 14 && clientStatusBuilder_ != null) {
                return clientStatusBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 14) {
                return (ClientStatus) request_;
            }
            return ClientStatus.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 14.
         */
        private SingleFieldBuilderV3<ClientStatus, ClientStatus.Builder, ClientStatusOrBuilder> getClientStatusFieldBuilder() {
            if (clientStatusBuilder_ == null) {
                if (requestCase_ != 14) {
                    request_ = ClientStatus.getDefaultInstance();
                }
                clientStatusBuilder_ = new SingleFieldBuilderV3((ClientStatus) request_, getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 14;
            onChanged();
            return clientStatusBuilder_;
        }

        @Override
        public boolean hasClientEventProcessorStatus() {
            return requestCase_ == 15;
        }

        /**
         * Same lookup rules as getMetrics, for case 15.
         */
        @Override
        public ClientEventProcessorStatus getClientEventProcessorStatus() {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (requestCase_ == 15) {
                    return (ClientEventProcessorStatus) request_;
                }
                return ClientEventProcessorStatus.getDefaultInstance();
            }
            if (requestCase_ == 15) {
                return (ClientEventProcessorStatus) clientEventProcessorStatusBuilder_.getMessage();
            }
            return ClientEventProcessorStatus.getDefaultInstance();
        }

        /**
         * Null is rejected, and any other active variant is replaced.
         */
        public Builder setClientEventProcessorStatus(ClientEventProcessorStatus value) {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                clientEventProcessorStatusBuilder_.setMessage(value);
            }
            requestCase_ = 15;
            return this;
        }

        public Builder setClientEventProcessorStatus(ClientEventProcessorStatus.Builder builderForValue) {
            if (clientEventProcessorStatusBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                clientEventProcessorStatusBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 15;
            return this;
        }

        /**
         * Merges only into an active, non-default status. Otherwise value replaces whatever was
         * set.
         */
        public Builder mergeClientEventProcessorStatus(ClientEventProcessorStatus value) {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (requestCase_ == 15 && request_ != ClientEventProcessorStatus.getDefaultInstance()) {
                    request_ = ClientEventProcessorStatus.newBuilder((ClientEventProcessorStatus) request_)
                                                         .mergeFrom(value)
                                                         .buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 15) {
                clientEventProcessorStatusBuilder_.mergeFrom(value);
            } else {
                clientEventProcessorStatusBuilder_.setMessage(value);
            }
            requestCase_ = 15;
            return this;
        }

        /**
         * The field builder is cleared even when case 15 is inactive.
         */
        public Builder clearClientEventProcessorStatus() {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (requestCase_ == 15) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 15) {
                    requestCase_ = 0;
                    request_ = null;
                }
                clientEventProcessorStatusBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes case 15 the active variant as a side effect.
         */
        public ClientEventProcessorStatus.Builder getClientEventProcessorStatusBuilder() {
            return getClientEventProcessorStatusFieldBuilder().getBuilder();
        }

        @Override
        public ClientEventProcessorStatusOrBuilder getClientEventProcessorStatusOrBuilder() {
            if (requestCase_ == 15 && clientEventProcessorStatusBuilder_ != null) {
                return clientEventProcessorStatusBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 15) {
                return (ClientEventProcessorStatus) request_;
            }
            return ClientEventProcessorStatus.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 15.
         */
        private SingleFieldBuilderV3<ClientEventProcessorStatus, ClientEventProcessorStatus.Builder, ClientEventProcessorStatusOrBuilder> getClientEventProcessorStatusFieldBuilder() {
            if (clientEventProcessorStatusBuilder_ == null) {
                if (requestCase_ != 15) {
                    request_ = ClientEventProcessorStatus.getDefaultInstance();
                }
                clientEventProcessorStatusBuilder_ = new SingleFieldBuilderV3((ClientEventProcessorStatus) request_,
                        getParentForChildren(), isClean());
                request_ = null;
            }
            requestCase_ = 15;
            onChanged();
            return clientEventProcessorStatusBuilder_;
        }

        @Override
        public boolean hasStartClientEventProcessor() {
            return requestCase_ == 16;
        }

        /**
         * Reads only case 16. A pause request with the same message type reads as the default
         * instance here.
         */
        @Override
        public ClientEventProcessor getStartClientEventProcessor() {
            if (startClientEventProcessorBuilder_ == null) {
                if (requestCase_ == 16) {
                    return (ClientEventProcessor) request_;
                }
                return ClientEventProcessor.getDefaultInstance();
            }
            if (requestCase_ == 16) {
                return (ClientEventProcessor) startClientEventProcessorBuilder_.getMessage();
            }
            return ClientEventProcessor.getDefaultInstance();
        }

        /**
         * Setting start replaces a pause request, because both are variants of the same request.
         */
        public Builder setStartClientEventProcessor(ClientEventProcessor value) {
            if (startClientEventProcessorBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                startClientEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 16;
            return this;
        }

        public Builder setStartClientEventProcessor(ClientEventProcessor.Builder builderForValue) {
            if (startClientEventProcessorBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                startClientEventProcessorBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 16;
            return this;
        }

        /**
         * Merges only into an active start request. A pause request's value is never merged in,
         * even though it has the same type.
         */
        public Builder mergeStartClientEventProcessor(ClientEventProcessor value) {
            if (startClientEventProcessorBuilder_ == null) {
                if (requestCase_ == 16 && request_ != ClientEventProcessor.getDefaultInstance()) {
                    request_ = ClientEventProcessor.newBuilder((ClientEventProcessor) request_)
                                                   .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else if (requestCase_ == 16) {
                startClientEventProcessorBuilder_.mergeFrom(value);
            } else {
                startClientEventProcessorBuilder_.setMessage(value);
            }
            requestCase_ = 16;
            return this;
        }

        /**
         * The start field builder is cleared even when case 16 is inactive. The pause variant is
         * never touched.
         */
        public Builder clearStartClientEventProcessor() {
            if (startClientEventProcessorBuilder_ == null) {
                if (requestCase_ == 16) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 16) {
                    requestCase_ = 0;
                    request_ = null;
                }
                startClientEventProcessorBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes case 16 the active variant as a side effect.
         */
        public ClientEventProcessor.Builder getStartClientEventProcessorBuilder() {
            return getStartClientEventProcessorFieldBuilder().getBuilder();
        }

        @Override
        public ClientEventProcessorOrBuilder getStartClientEventProcessorOrBuilder() {
            if (requestCase_ == 16 && startClientEventProcessorBuilder_ != null) {
                return startClientEventProcessorBuilder_.getMessageOrBuilder();
            }
            if (requestCase_ == 16) {
                return (ClientEventProcessor) request_;
            }
            return ClientEventProcessor.getDefaultInstance();
        }

        /**
         * Same hand-off as the delete-node field builder, for case 16. This builder is separate
         * from the pause builder.
         */
        private SingleFieldBuilderV3<ClientEventProcessor, ClientEventProcessor.Builder, ClientEventProcessorOrBuilder> getStartClientEventProcessorFieldBuilder() {
            if (startClientEventProcessorBuilder_ == null) {
                if (requestCase_ != 16) {
                    request_ = ClientEventProcessor.getDefaultInstance();
                }
                startClientEventProcessorBuilder_ = new SingleFieldBuilderV3((ClientEventProcessor) request_,
                        getParentForChildren(), isClean());
                request_ = null;
            }
            requestCase_ = 16;
            onChanged();
            return startClientEventProcessorBuilder_;
        }

        @Override
        public boolean hasPauseClientEventProcessor() {
            return requestCase_ == 17;
        }

        /**
         * Reads only case 17. A start request with the same message type reads as the default
         * instance here.
         */
        @Override
        public ClientEventProcessor getPauseClientEventProcessor() {
            if (pauseClientEventProcessorBuilder_ == null) {
                if (requestCase_ == 17) {
                    return (ClientEventProcessor) request_;
                }
                return ClientEventProcessor.getDefaultInstance();
            }
            if (requestCase_ == 17) {
                return (ClientEventProcessor) pauseClientEventProcessorBuilder_.getMessage();
            }
            return ClientEventProcessor.getDefaultInstance();
        }
    }
}
