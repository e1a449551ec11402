package io.obrelia.axonserver.enterprise.routing;

import java.util.stream.Stream;

/**
 * Access to the structures with all subscribed clients.
 */
public interface TopologyReader {

    long checksum();

    Stream<TopologyEntry> topology();

    LocalTopologySnapshot snapshot();
}
