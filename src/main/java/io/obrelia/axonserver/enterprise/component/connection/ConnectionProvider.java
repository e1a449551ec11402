package io.obrelia.axonserver.enterprise.component.connection;

import io.obrelia.axonserver.enterprise.cluster.ClientConnectionInformation;

import java.util.List;

/**
 * Provides the set of best matches for a client connection in the provided list of candidates
 */
@FunctionalInterface
public interface ConnectionProvider {

    List<String> bestMatches(ClientConnectionInformation clientInfo, Iterable<String> ccNames);

}
