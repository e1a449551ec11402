/*
 * Holds the state kept for one remote node: its last reported checksum, the checksum of the last
 * fully applied snapshot, the applied entries and a one-shot pending flag. Every method locks the
 * instance, as updateEntries does.
 */
package io.obrelia.axonserver.enterprise.routing;

import java.util.Set;

class TopologyState {

    private Long localChecksum;
    private Long remoteChecksum;
    private boolean dirty = true;
    private Set<TopologyEntry> entries = Set.of();

    synchronized void setLocalChecksum(long localChecksum) {
        this.localChecksum = localChecksum;
    }

    synchronized void setRemoteChecksum(long checksum) {
        remoteChecksum = checksum;
    }

    /**
     * A null remote means not reported yet; a null local means nothing applied, so any report
     * counts as changed.
     */
    synchronized boolean hasChanged() {
        return remoteChecksum != null && !remoteChecksum.equals(localChecksum);
    }

    synchronized Long getLocalChecksum() {
        return localChecksum;
    }

    synchronized Long getRemoteChecksum() {
        return remoteChecksum;
    }

    synchronized Set<TopologyEntry> getEntries() {
        return entries;
    }

    synchronized void setEntries(Set<TopologyEntry> entries) {
        this.entries = entries;
    }

    synchronized void markDirty() {
        dirty = true;
    }

    synchronized boolean consumePending() {
        if (!dirty) {
            return false;
        }
        dirty = false;
        return true;
    }
}
