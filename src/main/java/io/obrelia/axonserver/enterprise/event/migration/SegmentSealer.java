/*
 * Declares a single per-context seal operation with no result.
 */
package io.obrelia.axonserver.enterprise.event.migration;

public interface SegmentSealer {

    void seal(String context);

}
