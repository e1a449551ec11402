/*
 * Pairs a command response message with the identifier of the request it answers. It is built
 * either from a message that carries that identifier itself, or from raw bytes plus an identifier
 * supplied by the caller. Both public constructors lead into the private one, and the accessors
 * read through to the wrapped message.
 */
package io.obrelia.axonserver.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.command.CommandResponse;

/**
 * A command response with the identifier of the request it answers.
 */
public class SerializedCommandResponse {

    private final CommandResponse response;
    private final String requestIdentifier;

    public SerializedCommandResponse(CommandResponse response) {
        this(response.getRequestIdentifier(), response);
    }

    /**
     * Parses the bytes first. A malformed payload surfaces as a MessagingPlatformException with
     * ErrorCode.OTHER, carrying the protobuf parser's message and cause.
     */
    public SerializedCommandResponse(String requestIdentifier, byte[] response) {
        this(requestIdentifier, parse(response));
    }

    private SerializedCommandResponse(String requestIdentifier, CommandResponse response) {
        this.requestIdentifier = requestIdentifier;
        this.response = response;
    }

    private static CommandResponse parse(byte[] bytes) {
        try {
            return CommandResponse.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER, e.getMessage(), e);
        }
    }

    public CommandResponse wrapped() {
        return response;
    }

    public String getRequestIdentifier() {
        return requestIdentifier;
    }

    public String getErrorCode() {
        return response.getErrorCode();
    }

    /**
     * Serialises only the wrapped message, so a request identifier given separately to the byte
     * constructor is not carried in the result.
     */
    public ByteString toByteString() {
        return response.toByteString();
    }
}
