/*
 * A flat JSON view of a gRPC command response.
 */
package io.obrelia.axonserver.rest.json;

import io.obrelia.axonserver.grpc.command.CommandResponse;

/**
 * The answer to a command sent over HTTP: its payload, or the error code and message of a failed command.
 */
public record CommandResponseJson(String messageIdentifier, String requestIdentifier, String errorCode,
                                  String errorMessage, SerializedObjectJson payload) {

    public CommandResponseJson(CommandResponse response) {
        // Unset proto strings read as empty, so errorCode is "" on success, while error message
        // and payload become null when the response has none.
        this(response.getMessageIdentifier(), response.getRequestIdentifier(), response.getErrorCode(),
             response.hasErrorMessage() ? response.getErrorMessage().getMessage() : null,
             response.hasPayload() ? new SerializedObjectJson(response.getPayload()) : null);
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
