/*
 * Declares two per-context token checks: one for snapshot segments, one for event segments.
 */
package io.obrelia.axonserver.enterprise.event.migration;

public interface SegmentChecker {

    boolean currentSnapshotSegment(String context, long token);

    boolean currentEventSegment(String context, long token);

}
