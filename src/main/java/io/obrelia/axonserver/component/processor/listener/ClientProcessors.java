package io.obrelia.axonserver.component.processor.listener;

/**
 * The event processors of the connected clients.
 */
public interface ClientProcessors extends Iterable<ClientProcessor> {
}
