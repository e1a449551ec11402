package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.Node;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.InboundStream;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.OutboundStream;

/**
 * Opens an outbound stream to a given node.
 * Receives the local {@link InboundStream} for the messages coming back from that node.
 */
@FunctionalInterface
public interface OutboundStreamOpener {
    OutboundStream open(Node node, InboundStream inboundStream, ConnectionId pairId);
}
