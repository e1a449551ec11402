/*
 * Read accessors for a flow-control message on a forwarded query stream: stream, query and context
 * names plus a permit count, with strings also readable as bytes.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;

public interface ForwardedQueryFlowControlOrBuilder extends com.google.protobuf.MessageOrBuilder {
    String getClientStreamId();

    ByteString getClientStreamIdBytes();

    String getQueryId();

    ByteString getQueryIdBytes();

    String getQueryName();

    ByteString getQueryNameBytes();

    long getPermits();

    String getContext();

    ByteString getContextBytes();
}
