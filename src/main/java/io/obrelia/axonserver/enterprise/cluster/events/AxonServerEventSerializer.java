/*
 * Declares how one event type maps to a ConnectorCommand and back. It also declares the request
 * case that marks such commands.
 */
package io.obrelia.axonserver.enterprise.cluster.events;

import io.obrelia.axonserver.grpc.internal.ConnectorCommand;

/**
 * Turns an application event of the given type into a message for the other nodes, and back.
 *
 * @param <T> the type of event
 */
public interface AxonServerEventSerializer<T> {

    Class<T> eventType();

    ConnectorCommand.RequestCase requestCase();

    ConnectorCommand serialize(T event);

    T deserialize(ConnectorCommand connectorCommand);
}
