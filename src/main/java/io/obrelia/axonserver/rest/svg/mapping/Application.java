/*
 * Describes a connected client application for the overview drawing; how its values are gathered
 * is left to each implementation.
 */
package io.obrelia.axonserver.rest.svg.mapping;

/**
 * A client application as the overview shows it: its component, its contexts, its number of instances and the nodes
 * they are connected to.
 */
public interface Application {

    String component();

    String name();

    Iterable<String> contexts();

    int instances();

    Iterable<String> connectedHubNodes();
}
