/*
 * Value object for routing decisions. Two targets are equal only when both the stream id and the
 * proxy node match, so the same stream reached locally and through another node counts as two
 * targets.
 */
package io.obrelia.axonserver.message;

import java.util.Objects;

/**
 * A client stream that commands or queries are routed to, with the node that it is connected to when that is another
 * node.
 */
public class RoutingTarget {

    private final String proxy;
    private final String clientStreamId;

    /**
     * @param proxy          the node the client is connected to, null for a client of this node
     * @param clientStreamId the client's stream
     */
    public RoutingTarget(String proxy, String clientStreamId) {
        this.proxy = proxy;
        this.clientStreamId = clientStreamId;
    }

    /**
     * clientId, getClientStreamId, getClientStreamIdentification and getClientName all return the
     * same stream id.
     */
    public String clientId() {
        return clientStreamId;
    }

    public String getClientStreamId() {
        return clientStreamId;
    }

    public String getClientStreamIdentification() {
        return clientStreamId;
    }

    public String getClientName() {
        return clientStreamId;
    }

    /**
     * @return true when the client is reached through another node
     */
    public boolean isForwarded() {
        return proxy != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoutingTarget that = (RoutingTarget) o;
        return Objects.equals(proxy, that.proxy) && clientStreamId.equals(that.clientStreamId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(proxy, clientStreamId);
    }

    @Override
    public String toString() {
        // A forwarded target prints as stream@node, for example "c1@node2"; a local one prints as
        // the stream id alone.
        return proxy == null ? clientStreamId : clientStreamId + "@" + proxy;
    }
}
