/*
 * Declares what a node reports about itself: its name, its contexts, and whether a context name is
 * known.
 */
package io.obrelia.axonserver.topology;

/**
 * This node's place in the cluster: its name and the contexts that it serves.
 */
public interface Topology {

    String getName();

    Iterable<String> getMyContextNames();

    boolean validContext(String context);
}
