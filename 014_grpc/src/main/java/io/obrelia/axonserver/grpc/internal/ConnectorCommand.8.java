package io.obrelia.axonserver.grpc.internal;

/**
 * A message whose request field is a oneof. The members shown here are query handler status (37),
 * split segment (38), merge segment (39), internal event (40) and update license (41).
 */
public final class ConnectorCommand extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
        ConnectorCommandOrBuilder {
    /**
     * requestCase_ holds the field number of the selected request member (37, 38 and so on), or 0
     * when none is set. request_ holds that member's value. Only one member can be set at a time,
     * and setting any member replaces the previous one.
     */
    private int requestCase_ = 0;
    private java.lang.Object request_;

    /**
     * Protobuf type {@code io.obrelia.axonserver.grpc.internal.ConnectorCommand}
     */
    public  static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
            ConnectorCommandOrBuilder {
        /**
         * Same oneof rule as the message. Once a member's field builder has been created, that
         * builder holds the value and request_ is null while that member is selected. Readers must
         * therefore branch on the builder first.
         */
        private int requestCase_ = 0;
        private java.lang.Object request_;

        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.QueryHandlerStatus, io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder, io.obrelia.axonserver.grpc.internal.QueryHandlerStatusOrBuilder> queryHandlerStatusBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public Builder setQueryHandlerStatus(
                io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder builderForValue) {
            // build() takes a snapshot of builderForValue at call time. Later edits to that
            // builder do not reach this message.
            if (queryHandlerStatusBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                queryHandlerStatusBuilder_.setMessage(builderForValue.build());
            }
            // The case is set after the value on both paths, so this member becomes the selected
            // one regardless of what was set before.
            requestCase_ = 37;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public Builder mergeQueryHandlerStatus(io.obrelia.axonserver.grpc.internal.QueryHandlerStatus value) {
            // Does not check value for null on the plain path. A null value for a member that is
            // not selected would be stored as-is.
            if (queryHandlerStatusBuilder_ == null) {
                // The identity check against the shared default instance skips a needless copy: an
                // empty current value is simply replaced by the incoming one. Merging only happens
                // when this same member is already selected. Otherwise the incoming value replaces
                // whatever other member was set.
                if (requestCase_ == 37 &&
                        request_ != io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.getDefaultInstance()) {
                    // buildPartial is used so a merge never fails on fields that are not yet
                    // initialised. The result is a new message; the old request_ object is left
                    // unchanged.
                    request_ = io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.newBuilder((io.obrelia.axonserver.grpc.internal.QueryHandlerStatus) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    // Covers both cases: this member is not yet selected, or it holds only the
                    // empty default. Either way the incoming message is stored directly, without
                    // merging.
                    request_ = value;
                }
                onChanged();
            } else {
                // With a field builder present but another member selected, the builder may still
                // hold content from an earlier selection of this member. setMessage replaces it
                // instead of merging into that stale content.
                if (requestCase_ == 37) {
                    queryHandlerStatusBuilder_.mergeFrom(value);
                } else {
                    queryHandlerStatusBuilder_.setMessage(value);
                }
            }
            requestCase_ = 37;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public Builder clearQueryHandlerStatus() {
            // Without a field builder, nothing changes (and no change is signalled) when this
            // member is not selected.
            if (queryHandlerStatusBuilder_ == null) {
                if (requestCase_ == 37) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // Clearing resets the case only if this member is the selected one. Clearing an
                // unselected member leaves the other member in place. The field builder itself is
                // cleared either way, so it holds no stale content for a later selection.
                if (requestCase_ == 37) {
                    requestCase_ = 0;
                    request_ = null;
                }
                queryHandlerStatusBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        public io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder getQueryHandlerStatusBuilder() {
            return getQueryHandlerStatusFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.QueryHandlerStatusOrBuilder getQueryHandlerStatusOrBuilder() {
            // When a field builder exists, the returned view is live: it reflects later edits made
            // through getQueryHandlerStatusBuilder. With no builder it is the stored message
            // itself. When another member is selected, it is the empty default.
            if ((requestCase_ == 37) && (queryHandlerStatusBuilder_ != null)) {
                return queryHandlerStatusBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 37) {
                    return (io.obrelia.axonserver.grpc.internal.QueryHandlerStatus) request_;
                }
                return io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.QueryHandlerStatus query_handler_status = 37;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.QueryHandlerStatus, io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder, io.obrelia.axonserver.grpc.internal.QueryHandlerStatusOrBuilder>
        getQueryHandlerStatusFieldBuilder() {
            if (queryHandlerStatusBuilder_ == null) {
                // If another member (or none) is set, the new field builder is seeded with the
                // empty default instead of casting that other member's object. This means asking
                // for this builder discards whatever other request member was selected.
                if (!(requestCase_ == 37)) {
                    request_ = io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.getDefaultInstance();
                }
                queryHandlerStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.internal.QueryHandlerStatus, io.obrelia.axonserver.grpc.internal.QueryHandlerStatus.Builder, io.obrelia.axonserver.grpc.internal.QueryHandlerStatusOrBuilder>(
                        (io.obrelia.axonserver.grpc.internal.QueryHandlerStatus) request_,
                        getParentForChildren(),
                        isClean());
                // The field builder now owns the value, so request_ is nulled to keep it in one
                // place. From here on, every getter must consult queryHandlerStatusBuilder_ before
                // request_, or it would see null.
                request_ = null;
            }
            // Merely asking for the builder selects this member. hasX-style checks report true
            // even if the caller never writes a field.
            requestCase_ = 37;
            onChanged();;
            return queryHandlerStatusBuilder_;
        }

        /**
         * Null until getSplitSegmentBuilder or getSplitSegmentOrBuilder-driven edits require it.
         * Once created, it is kept even after the member is cleared or another member is selected.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder> splitSegmentBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        @java.lang.Override
        public boolean hasSplitSegment() {
            // Presence depends only on the case number. A member set to an empty message still
            // counts as present, and selecting any other member makes this return false.
            return requestCase_ == 38;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment getSplitSegment() {
            if (splitSegmentBuilder_ == null) {
                // Returns the empty default, never null, when another member or no member is
                // selected.
                if (requestCase_ == 38) {
                    return (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            } else {
                // With a field builder present, getMessage builds the current message from it. The
                // case check still guards against returning content left over from an earlier
                // selection.
                if (requestCase_ == 38) {
                    return splitSegmentBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public Builder setSplitSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment value) {
            if (splitSegmentBuilder_ == null) {
                // Null is rejected here only on the plain path. On the field-builder path the
                // check is left to setMessage.
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                splitSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 38;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public Builder setSplitSegment(
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder builderForValue) {
            if (splitSegmentBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                splitSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 38;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public Builder mergeSplitSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment value) {
            if (splitSegmentBuilder_ == null) {
                // Same merge rule as the other members: merge only into a non-default value of
                // this same member, otherwise replace.
                if (requestCase_ == 38 &&
                        request_ != io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.newBuilder((io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 38) {
                    splitSegmentBuilder_.mergeFrom(value);
                } else {
                    splitSegmentBuilder_.setMessage(value);
                }
            }
            requestCase_ = 38;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public Builder clearSplitSegment() {
            // Without a field builder, nothing changes and no change is signalled when case 38 is
            // not selected.
            if (splitSegmentBuilder_ == null) {
                if (requestCase_ == 38) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 38) {
                    requestCase_ = 0;
                    request_ = null;
                }
                splitSegmentBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder getSplitSegmentBuilder() {
            return getSplitSegmentFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder getSplitSegmentOrBuilder() {
            // Same live-view rule as the other OrBuilder getters: the builder path reflects later
            // edits, and an unselected member yields the empty default.
            if ((requestCase_ == 38) && (splitSegmentBuilder_ != null)) {
                return splitSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 38) {
                    return (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment split_segment = 38;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder>
        getSplitSegmentFieldBuilder() {
            if (splitSegmentBuilder_ == null) {
                if (!(requestCase_ == 38)) {
                    request_ = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
                }
                splitSegmentBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder>(
                        (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 38;
            onChanged();;
            return splitSegmentBuilder_;
        }

        /**
         * Shares the ClientEventProcessorSegment type with split_segment. The case number (38 or
         * 39), not the message type, tells the two members apart.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder> mergeSegmentBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        @java.lang.Override
        public boolean hasMergeSegment() {
            return requestCase_ == 39;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment getMergeSegment() {
            if (mergeSegmentBuilder_ == null) {
                if (requestCase_ == 39) {
                    return (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            } else {
                if (requestCase_ == 39) {
                    return mergeSegmentBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public Builder setMergeSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment value) {
            if (mergeSegmentBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                mergeSegmentBuilder_.setMessage(value);
            }
            requestCase_ = 39;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public Builder setMergeSegment(
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder builderForValue) {
            // Snapshots builderForValue with build(). Subsequent edits to it are not seen here.
            if (mergeSegmentBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                mergeSegmentBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 39;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public Builder mergeMergeSegment(io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment value) {
            if (mergeSegmentBuilder_ == null) {
                if (requestCase_ == 39 &&
                        request_ != io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance()) {
                    // Merges into a copy of the stored message. Fields set in value override or
                    // extend those already stored, following the normal message merge rules.
                    request_ = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.newBuilder((io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 39) {
                    mergeSegmentBuilder_.mergeFrom(value);
                } else {
                    mergeSegmentBuilder_.setMessage(value);
                }
            }
            requestCase_ = 39;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public Builder clearMergeSegment() {
            if (mergeSegmentBuilder_ == null) {
                if (requestCase_ == 39) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 39) {
                    requestCase_ = 0;
                    request_ = null;
                }
                mergeSegmentBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder getMergeSegmentBuilder() {
            return getMergeSegmentFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder getMergeSegmentOrBuilder() {
            if ((requestCase_ == 39) && (mergeSegmentBuilder_ != null)) {
                return mergeSegmentBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 39) {
                    return (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_;
                }
                return io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment merge_segment = 39;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder>
        getMergeSegmentFieldBuilder() {
            if (mergeSegmentBuilder_ == null) {
                // Dropping any other member before seeding keeps request_ from being cast to the
                // wrong message type.
                if (!(requestCase_ == 39)) {
                    request_ = io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.getDefaultInstance();
                }
                mergeSegmentBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment.Builder, io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegmentOrBuilder>(
                        (io.obrelia.axonserver.grpc.internal.ClientEventProcessorSegment) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 39;
            onChanged();;
            return mergeSegmentBuilder_;
        }

        /**
         * Holds the internal_event member (case 40) once a field builder has been requested. While
         * it exists, request_ is null whenever case 40 is selected.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.SerializedObject, io.obrelia.axonserver.grpc.SerializedObject.Builder, io.obrelia.axonserver.grpc.SerializedObjectOrBuilder> internalEventBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        @java.lang.Override
        public boolean hasInternalEvent() {
            return requestCase_ == 40;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.SerializedObject getInternalEvent() {
            if (internalEventBuilder_ == null) {
                if (requestCase_ == 40) {
                    return (io.obrelia.axonserver.grpc.SerializedObject) request_;
                }
                return io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance();
            } else {
                if (requestCase_ == 40) {
                    return internalEventBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public Builder setInternalEvent(io.obrelia.axonserver.grpc.SerializedObject value) {
            if (internalEventBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                request_ = value;
                onChanged();
            } else {
                internalEventBuilder_.setMessage(value);
            }
            requestCase_ = 40;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public Builder setInternalEvent(
                io.obrelia.axonserver.grpc.SerializedObject.Builder builderForValue) {
            if (internalEventBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                internalEventBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 40;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public Builder mergeInternalEvent(io.obrelia.axonserver.grpc.SerializedObject value) {
            // Merging into a copy leaves any message previously handed out by getInternalEvent
            // unaltered.
            if (internalEventBuilder_ == null) {
                if (requestCase_ == 40 &&
                        request_ != io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.SerializedObject.newBuilder((io.obrelia.axonserver.grpc.SerializedObject) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 40) {
                    internalEventBuilder_.mergeFrom(value);
                } else {
                    internalEventBuilder_.setMessage(value);
                }
            }
            requestCase_ = 40;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public Builder clearInternalEvent() {
            if (internalEventBuilder_ == null) {
                if (requestCase_ == 40) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                // Resets the case only when internal_event is selected. The builder is still
                // cleared so no old content resurfaces.
                if (requestCase_ == 40) {
                    requestCase_ = 0;
                    request_ = null;
                }
                internalEventBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        public io.obrelia.axonserver.grpc.SerializedObject.Builder getInternalEventBuilder() {
            return getInternalEventFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.SerializedObjectOrBuilder getInternalEventOrBuilder() {
            if ((requestCase_ == 40) && (internalEventBuilder_ != null)) {
                return internalEventBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 40) {
                    return (io.obrelia.axonserver.grpc.SerializedObject) request_;
                }
                return io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.SerializedObject internal_event = 40;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.SerializedObject, io.obrelia.axonserver.grpc.SerializedObject.Builder, io.obrelia.axonserver.grpc.SerializedObjectOrBuilder>
        getInternalEventFieldBuilder() {
            if (internalEventBuilder_ == null) {
                if (!(requestCase_ == 40)) {
                    request_ = io.obrelia.axonserver.grpc.SerializedObject.getDefaultInstance();
                }
                internalEventBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.SerializedObject, io.obrelia.axonserver.grpc.SerializedObject.Builder, io.obrelia.axonserver.grpc.SerializedObjectOrBuilder>(
                        (io.obrelia.axonserver.grpc.SerializedObject) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 40;
            onChanged();;
            return internalEventBuilder_;
        }

        /**
         * Holds the update_license member (case 41) once a field builder has been requested. The
         * same ownership rule applies as for the other members.
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.UpdateLicense, io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder, io.obrelia.axonserver.grpc.internal.UpdateLicenseOrBuilder> updateLicenseBuilder_;
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        @java.lang.Override
        public boolean hasUpdateLicense() {
            return requestCase_ == 41;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.UpdateLicense getUpdateLicense() {
            if (updateLicenseBuilder_ == null) {
                if (requestCase_ == 41) {
                    return (io.obrelia.axonserver.grpc.internal.UpdateLicense) request_;
                }
                return io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance();
            } else {
                if (requestCase_ == 41) {
                    return updateLicenseBuilder_.getMessage();
                }
                return io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public Builder setUpdateLicense(io.obrelia.axonserver.grpc.internal.UpdateLicense value) {
            if (updateLicenseBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // The value is stored as given, not copied, and this member becomes selected.
                request_ = value;
                onChanged();
            } else {
                updateLicenseBuilder_.setMessage(value);
            }
            requestCase_ = 41;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public Builder setUpdateLicense(
                io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder builderForValue) {
            if (updateLicenseBuilder_ == null) {
                request_ = builderForValue.build();
                onChanged();
            } else {
                updateLicenseBuilder_.setMessage(builderForValue.build());
            }
            requestCase_ = 41;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public Builder mergeUpdateLicense(io.obrelia.axonserver.grpc.internal.UpdateLicense value) {
            if (updateLicenseBuilder_ == null) {
                // The identity comparison is against the shared UpdateLicense default. A
                // separately built empty message would take the merge path instead.
                if (requestCase_ == 41 &&
                        request_ != io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance()) {
                    request_ = io.obrelia.axonserver.grpc.internal.UpdateLicense.newBuilder((io.obrelia.axonserver.grpc.internal.UpdateLicense) request_)
                            .mergeFrom(value).buildPartial();
                } else {
                    request_ = value;
                }
                onChanged();
            } else {
                if (requestCase_ == 41) {
                    updateLicenseBuilder_.mergeFrom(value);
                } else {
                    updateLicenseBuilder_.setMessage(value);
                }
            }
            requestCase_ = 41;
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public Builder clearUpdateLicense() {
            if (updateLicenseBuilder_ == null) {
                if (requestCase_ == 41) {
                    requestCase_ = 0;
                    request_ = null;
                    onChanged();
                }
            } else {
                if (requestCase_ == 41) {
                    requestCase_ = 0;
                    request_ = null;
                }
                updateLicenseBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        public io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder getUpdateLicenseBuilder() {
            return getUpdateLicenseFieldBuilder().getBuilder();
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        @java.lang.Override
        public io.obrelia.axonserver.grpc.internal.UpdateLicenseOrBuilder getUpdateLicenseOrBuilder() {
            // Gives a live view while a field builder exists, otherwise the stored message or the
            // empty default.
            if ((requestCase_ == 41) && (updateLicenseBuilder_ != null)) {
                return updateLicenseBuilder_.getMessageOrBuilder();
            } else {
                if (requestCase_ == 41) {
                    return (io.obrelia.axonserver.grpc.internal.UpdateLicense) request_;
                }
                return io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance();
            }
        }
        /**
         * <code>.io.obrelia.axonserver.grpc.internal.UpdateLicense update_license = 41;</code>
         */
        private com.google.protobuf.SingleFieldBuilderV3<
                io.obrelia.axonserver.grpc.internal.UpdateLicense, io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder, io.obrelia.axonserver.grpc.internal.UpdateLicenseOrBuilder>
        getUpdateLicenseFieldBuilder() {
            if (updateLicenseBuilder_ == null) {
                // Seeds with the empty default when case 41 is not selected, dropping any other
                // member. This is the same rule as for the other field builders.
                if (!(requestCase_ == 41)) {
                    request_ = io.obrelia.axonserver.grpc.internal.UpdateLicense.getDefaultInstance();
                }
                updateLicenseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                        io.obrelia.axonserver.grpc.internal.UpdateLicense, io.obrelia.axonserver.grpc.internal.UpdateLicense.Builder, io.obrelia.axonserver.grpc.internal.UpdateLicenseOrBuilder>(
                        (io.obrelia.axonserver.grpc.internal.UpdateLicense) request_,
                        getParentForChildren(),
                        isClean());
                request_ = null;
            }
            requestCase_ = 41;
            onChanged();;
            return updateLicenseBuilder_;
        }
        @java.lang.Override
        public final Builder setUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Overridden only to narrow the return type to this Builder so calls can be chained.
            return super.setUnknownFields(unknownFields);
        }

        @java.lang.Override
        public final Builder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Same as setUnknownFields: this only narrows the return type for chaining.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
    }

    // @@protoc_insertion_point(class_scope:io.obrelia.axonserver.grpc.internal.ConnectorCommand)
    private static final io.obrelia.axonserver.grpc.internal.ConnectorCommand DEFAULT_INSTANCE;
    static {
        // The shared empty instance has no member selected. Merge methods compare against such
        // default instances by identity, so these must stay singletons.
        DEFAULT_INSTANCE = new io.obrelia.axonserver.grpc.internal.ConnectorCommand();
    }

    public static io.obrelia.axonserver.grpc.internal.ConnectorCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A single stateless parser instance is shared by parser() and getParserForType().
     */
    private static final com.google.protobuf.Parser<ConnectorCommand>
            PARSER = new com.google.protobuf.AbstractParser<ConnectorCommand>() {
        @java.lang.Override
        public ConnectorCommand parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // A fresh builder is used for each parse, so no state is shared between parse calls on
            // this parser.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // The partially read message is attached to the exception so callers can inspect
                // what was decoded before the failure.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
                // Missing required fields surface as an InvalidProtocolBufferException, so callers
                // only need to handle one checked type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // Other I/O failures from the stream are wrapped the same way and also carry the
                // partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial is used because this is the partial parse path. Checking for
            // uninitialised fields is left to the caller.
            return builder.buildPartial();
        }
    };

    public static com.google.protobuf.Parser<ConnectorCommand> parser() {
        return PARSER;
    }

    @java.lang.Override
    public com.google.protobuf.Parser<ConnectorCommand> getParserForType() {
        return PARSER;
    }

    @java.lang.Override
    public io.obrelia.axonserver.grpc.internal.ConnectorCommand getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
