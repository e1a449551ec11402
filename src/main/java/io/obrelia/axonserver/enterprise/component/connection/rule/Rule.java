package io.obrelia.axonserver.enterprise.component.connection.rule;

import io.obrelia.axonserver.enterprise.cluster.ClientConnectionInformation;

/**
 * Evaluates a growing value based on a specific characteristic the client connection information and the cluster
 * connection name.
 *
 */
@FunctionalInterface
public interface Rule {

    ConnectionValue apply(ClientConnectionInformation clientInfo, String ccName);
}
