/*
 * Holds a query request with the context it runs in and, optionally, the identifier of the client
 * stream it is meant for. Queries built from a message go through the first constructor and have
 * no client stream. Those that arrive as bytes are parsed on construction and keep the stream id
 * given with them.
 */
package io.obrelia.axonserver.grpc;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.query.QueryRequest;

/**
 * A query with its context and, for a query forwarded from another node, the client stream it is to be sent to.
 */
public class SerializedQuery {

    private final String context;
    private final String clientStreamId;
    private final QueryRequest query;

    public SerializedQuery(String context, QueryRequest query) {
        // Leaves the client stream id null, so clientStreamId() returns null for queries built
        // this way.
        this(context, null, query);
    }

    public SerializedQuery(String context, String clientStreamId, byte[] query) {
        this(context, clientStreamId, parse(query));
    }

    private SerializedQuery(String context, String clientStreamId, QueryRequest query) {
        this.context = context;
        this.clientStreamId = clientStreamId;
        this.query = query;
    }

    /**
     * Wraps a protobuf parse failure in a MessagingPlatformException with ErrorCode.OTHER, so
     * callers handle a single exception type for a bad payload.
     */
    private static QueryRequest parse(byte[] bytes) {
        try {
            return QueryRequest.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER, e.getMessage(), e);
        }
    }

    public QueryRequest query() {
        return query;
    }

    public String context() {
        return context;
    }

    public String clientStreamId() {
        return clientStreamId;
    }

    public String getMessageIdentifier() {
        return query.getMessageIdentifier();
    }
}
