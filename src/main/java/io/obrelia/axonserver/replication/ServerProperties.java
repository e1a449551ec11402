/*
 * Exposes a single name property of the server through getName.
 */
package io.obrelia.axonserver.replication;

public interface ServerProperties {

    String getName();

}
