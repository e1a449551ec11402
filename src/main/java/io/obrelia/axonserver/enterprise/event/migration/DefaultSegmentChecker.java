package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.localstorage.MigrationAwareEventStore;

import org.springframework.stereotype.Component;

/**
 * Default implementation of the SegmentChecker interface, which checks if a segment is current
 * based on the latest available events and snapshots in the context.
 */
@Component
public class DefaultSegmentChecker implements SegmentChecker {

    private final MigrationAwareEventStore eventStore;

    public DefaultSegmentChecker(MigrationAwareEventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public boolean currentSnapshotSegment(String contextName, long segment) {
        return eventStore.getLastSnapshot(contextName) < 0
                || eventStore.getLastEvent(contextName) == segment
                || eventStore.lastSnapshotSegmentNumber(contextName) <= segment;
    }

    @Override
    public boolean currentEventSegment(String contextName, long segment) {
        return eventStore.getLastEvent(contextName) < 0
                || eventStore.getLastEvent(contextName) == segment
                || eventStore.lastEventSegmentNumber(contextName) <= segment;
    }
}
