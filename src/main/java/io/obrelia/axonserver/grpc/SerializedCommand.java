/*
 * Holds a parsed Command together with the client stream id and message id it travels with. The
 * public ByteString constructor parses the bytes first, turning a parse failure into a
 * MessagingPlatformException with ErrorCode.OTHER. The Command constructor takes the message id
 * from the command and leaves the stream id null. Accessors return these fields or read from the
 * command.
 */
package io.obrelia.axonserver.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.command.Command;

/**
 * A command with the client stream it came in on (or is to be sent to) and, for forwarded commands, its message id.
 */
public class SerializedCommand {

    private final Command command;
    private final String clientStreamId;
    private final String messageId;

    public SerializedCommand(Command command) {
        // No stream id is given here, so getClientStreamId returns null for such an instance.
        this(command, null, command.getMessageIdentifier());
    }

    public SerializedCommand(ByteString command, String clientStreamId, String messageId) {
        // The message id is taken as given and may differ from the parsed command's own message
        // identifier.
        this(parse(command), clientStreamId, messageId);
    }

    private SerializedCommand(Command command, String clientStreamId, String messageId) {
        this.command = command;
        this.clientStreamId = clientStreamId;
        this.messageId = messageId;
    }

    private static Command parse(ByteString bytes) {
        try {
            return Command.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER, e.getMessage(), e);
        }
    }

    public Command wrapped() {
        return command;
    }

    public String getMessageIdentifier() {
        return messageId;
    }

    public String getName() {
        return command.getName();
    }

    public String getClientStreamId() {
        return clientStreamId;
    }

    /**
     * Serialises the parsed command again rather than returning the bytes it was built from.
     */
    public ByteString toByteString() {
        return command.toByteString();
    }
}
