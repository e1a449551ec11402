/*
 * Declares one no-argument call, me(), that returns a String.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster;

public interface LocalNodeSupplier {

    String me();
}
