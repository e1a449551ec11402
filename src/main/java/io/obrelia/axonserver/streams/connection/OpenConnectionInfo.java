package io.obrelia.axonserver.streams.connection;

/**
 * Information about the open segments for a specific client.
 *
 */
public record OpenConnectionInfo(String clientId,
                                 ClientConnectionInfo clientConnectionInfo) {

}
