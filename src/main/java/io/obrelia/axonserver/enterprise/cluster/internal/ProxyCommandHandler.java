/*
 * Stands in for a command handler connected to another node. Instead of delivering commands to a
 * local stream, it wraps each one in a ForwardedCommand and passes it to the injected forwarder.
 * It reports itself as non-local with the given target node. It also adds the handler key and
 * target node to the base ordering and equality, so proxies for different handlers stay distinct
 * in sorted or hashed collections.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.internal.ForwardedCommand;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.CommandHandler;

import java.util.function.Consumer;

public class ProxyCommandHandler extends CommandHandler {

    private final String targetNodeName;
    private final Consumer<ForwardedCommand> forwarder;
    /**
     * Breaks ties between proxies whose base ordering is equal, and is part of equality. It must
     * be non-null, since compareTo, equals and hashCode all dereference it.
     */
    private final String handlerKey;

    public ProxyCommandHandler(Consumer<ForwardedCommand> forwarder,
                               ClientStreamIdentification clientStreamIdentification,
                               String targetClientId,
                               String proxyNodeName,
                               String targetNodeName,
                               String handlerKey) {
        super(clientStreamIdentification, proxyNodeName, targetClientId);
        this.targetNodeName = targetNodeName;
        this.forwarder = forwarder;
        this.handlerKey = handlerKey;
    }


    @Override
    public String getTargetNodeName() {
        return targetNodeName;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public void sendCommand(SerializedCommand serializedCommand) {
        // The forwarded message carries the context and stream id from this handler's own stream
        // identification, the base class's client id, the command's message id and the whole
        // serialized command as bytes.
        String distributedProxiedClientId = clientStreamIdentification.getClientStreamId();
        ForwardedCommand forwardedCommand = ForwardedCommand.newBuilder()
                                                            .setContext(clientStreamIdentification.getContext())
                                                            .setClientId(getClientId())
                                                            .setClientStreamId(distributedProxiedClientId)
                                                            .setMessageId(serializedCommand.getMessageIdentifier())
                                                            .setCommand(serializedCommand.toByteString())
                                                            .build();
        forwarder.accept(forwardedCommand);
    }

    public String getHandlerKey() {
        return handlerKey;
    }


    @Override
    public int compareTo(CommandHandler o) {
        int result = super.compareTo(o);
        // The handler key decides only when the base ordering ties. A proxy ranks after any
        // non-proxy handler that ties with it.
        if( result == 0) {
            if (o instanceof ProxyCommandHandler) {
                ProxyCommandHandler that = (ProxyCommandHandler) o;
                return handlerKey.compareTo(that.getHandlerKey());
            } else {
                return 1;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if( ! super.equals(o)) return false;
        ProxyCommandHandler that = (ProxyCommandHandler) o;
        return getClientStreamIdentification().equals(that.getClientStreamIdentification()) &&
                getTargetNodeName().equals(that.getTargetNodeName()) &&
                getHandlerKey().equals(that.getHandlerKey());
    }

    @Override
    public int hashCode() {
        // Mixes in the target node and handler key, which equals also compares, so equal handlers
        // hash alike; both must be non-null.
        int result = super.hashCode();
        result = 31 * result + getTargetNodeName().hashCode();
        result = 31 * result + getHandlerKey().hashCode();
        return result;
    }
}
