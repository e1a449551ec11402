/*
 * Read accessors for a forwarded query, giving client, context and stream identifiers, the query
 * as raw bytes, and a streaming-support flag.
 */
package io.obrelia.axonserver.grpc.internal;

import com.google.protobuf.ByteString;

public interface ForwardedQueryOrBuilder extends com.google.protobuf.MessageOrBuilder {
    String getClientId();

    ByteString getClientIdBytes();

    String getContext();

    ByteString getContextBytes();

    ByteString getQuery();

    String getClientStreamId();

    ByteString getClientStreamIdBytes();

    boolean getServerSupportsStreaming();
}
