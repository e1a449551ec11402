/*
 * Copies a gRPC query response into a record that can be written as JSON, reducing the error
 * message to its text and converting the payload to its JSON form.
 */
package io.obrelia.axonserver.rest.json;

import io.obrelia.axonserver.grpc.query.QueryResponse;

/**
 * One answer to a query sent over HTTP: its payload, or the error code and message of a failed handler.
 */
public record QueryResponseJson(String messageIdentifier, String requestIdentifier, String errorCode,
                                String errorMessage, SerializedObjectJson payload) {

    /**
     * The error code is always copied as it is, while the message and the payload become null when
     * the response has none.
     */
    public QueryResponseJson(QueryResponse response) {
        this(response.getMessageIdentifier(), response.getRequestIdentifier(), response.getErrorCode(),
             response.hasErrorMessage() ? response.getErrorMessage().getMessage() : null,
             response.hasPayload() ? new SerializedObjectJson(response.getPayload()) : null);
    }
}
