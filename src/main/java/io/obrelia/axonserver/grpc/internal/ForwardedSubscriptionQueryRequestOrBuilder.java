/*
 * Read accessors for a forwarded subscription query request, giving client, context and stream
 * identifiers and the wrapped subscription query request.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequest;
import io.obrelia.axonserver.grpc.query.SubscriptionQueryRequestOrBuilder;

public interface ForwardedSubscriptionQueryRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
    String getClientId();

    ByteString getClientIdBytes();

    String getContext();

    ByteString getContextBytes();

    /**
     * Shows whether the nested request was set, because getSubscriptionQueryRequest returns a
     * default instance when it is missing.
     */
    boolean hasSubscriptionQueryRequest();

    SubscriptionQueryRequest getSubscriptionQueryRequest();

    SubscriptionQueryRequestOrBuilder getSubscriptionQueryRequestOrBuilder();

    String getClientStreamId();

    ByteString getClientStreamIdBytes();
}
