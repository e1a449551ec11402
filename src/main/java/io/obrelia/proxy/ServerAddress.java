package io.obrelia.proxy;

/**
 * Provide Server Address with host and port
 *
 */
public record ServerAddress(String host, int port) {

}
