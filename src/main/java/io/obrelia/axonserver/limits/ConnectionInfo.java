/*
 * Immutable description of one counted client connection; getClientId returns the record's
 * clientId.
 */
package io.obrelia.axonserver.limits;

/**
 * A client connection that {@link ApplicationLimitationService} counts: the client's id, its stream, the node it is
 * connected to and its context.
 */
record ConnectionInfo(String clientId, String client, String node, String context) {

    String getClientId() {
        return clientId;
    }
}
