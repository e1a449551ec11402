package io.obrelia.axonserver.component.instance;

/**
 * The connected clients.
 */
public interface Clients extends Iterable<Client> {
}
