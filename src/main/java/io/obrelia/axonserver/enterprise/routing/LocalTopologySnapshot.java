package io.obrelia.axonserver.enterprise.routing;

import java.util.List;

/**
 * The topology of this node at one moment, with its checksum.
 */
public record LocalTopologySnapshot(List<TopologyEntry> entries, long checksum) {

}
