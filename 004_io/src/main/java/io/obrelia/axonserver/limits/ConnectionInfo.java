package io.obrelia.axonserver.limits;

/**
 * A client's connection as the limitation service counts it: the client, its stream, the node it is connected to
 * and its context.
 */
record ConnectionInfo(String clientId, String clientStreamId, String node, String context) {

    String getClientId() {
        return clientId;
    }
}
