package io.obrelia.axonserver.enterprise.cluster;

import java.util.Collection;

public interface NodeSelectionStrategy {

    /**
     * Select the node the client should connect to.
     *
     * @param clientConnectionInformation contains information on the client
     * @param candidates                   potential nodes for the client
     * @return the node the client should connect to
     */
    String selectNode(ClientConnectionInformation clientConnectionInformation, Collection<String> candidates);

    /**
     * Check whether a client that is connected locally on this node should be rebalanced to another node.
     * Returns true if the candidate nodes list does not have this node as the preferred node based on client
     * and active nodes information.
     *
     * @param information connection information of the client, contains client id and context
     * @param candidates   potential nodes for the client
     * @return the result of the check
     */
    boolean canRebalance(ClientConnectionInformation information, Collection<String> candidates);
}
