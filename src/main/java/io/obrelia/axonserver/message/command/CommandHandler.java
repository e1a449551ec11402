/*
 * Base for handler types: subclasses supply sendCommand and may override getTargetNodeName and
 * isLocal, which the other accessors delegate to. Identity is the client stream plus the client
 * id, and equals, hashCode and compareTo all use these two. The natural order is what
 * CommandRegistrationCache sorts by when it picks a handler.
 */
package io.obrelia.axonserver.message.command;

import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.message.ClientStreamIdentification;

import java.util.Comparator;
import java.util.Objects;

/**
 * A subscribed handler of commands: a client connected to this node, or one reached through another node.
 */
public abstract class CommandHandler implements Comparable<CommandHandler> {

    /**
     * Orders by stream identification first, then by client id; a null client id makes the
     * comparison throw a NullPointerException.
     */
    private static final Comparator<CommandHandler> ORDERING = Comparator.comparing(
            CommandHandler::getClientStreamIdentification).thenComparing(CommandHandler::getClientId);

    protected final ClientStreamIdentification clientStreamIdentification;
    private final String componentName;
    private final String clientId;

    protected CommandHandler(ClientStreamIdentification clientStreamIdentification, String componentName,
                             String clientId) {
        this.clientStreamIdentification = clientStreamIdentification;
        this.componentName = componentName;
        this.clientId = clientId;
    }

    public abstract void sendCommand(SerializedCommand serializedCommand);

    public ClientStreamIdentification getClientStreamIdentification() {
        return clientStreamIdentification;
    }

    public String getClientId() {
        return clientId;
    }

    public String getComponentName() {
        return componentName;
    }

    /**
     * @return the node the handler's client is connected to, null for a client connected to this node
     */
    public String getTargetNodeName() {
        return null;
    }

    /**
     * getMessagingServerName and getProxy both follow getTargetNodeName, so overriding that one
     * method changes all three.
     */
    public String getMessagingServerName() {
        return getTargetNodeName();
    }

    public String getProxy() {
        return getTargetNodeName();
    }

    public boolean isLocal() {
        return true;
    }

    /**
     * Follows isLocal, so overriding isLocal changes both.
     */
    public boolean isDirect() {
        return isLocal();
    }

    @Override
    public int compareTo(CommandHandler o) {
        return ORDERING.compare(this, o);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Unlike compareTo, equals also requires the same concrete class. Handlers of different
        // subclasses with the same stream and client id therefore compare as 0 but are not equal.
        if (o == null || getClass() != o.getClass()) return false;
        CommandHandler that = (CommandHandler) o;
        return clientStreamIdentification.equals(that.clientStreamIdentification)
                && Objects.equals(clientId, that.clientId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientStreamIdentification, clientId);
    }
}
