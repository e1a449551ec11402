/*
 * JPA entity with one row per context in CONTEXT_MIGRATIONS, keyed by the context name. It holds
 * the startedAt and nextRunAt times, a run counter, lastEvent and lastSnapshot values, and two
 * flags named for snapshot handling. Every field has a plain getter and setter with no checks.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "CONTEXT_MIGRATIONS")
public class ContextMigrationJpa {
    /**
     * With no explicit constructor, JPA uses the implicit public no-argument constructor.
     */
    private long startedAt;
    private int runs;
    private long nextRunAt;
    private long lastEvent;
    private boolean lastSnapshotOnly;
    private boolean includeSnapshots;
    @Id
    private String context;
    private long lastSnapshot;

    public long getNextRunAt() {
        return nextRunAt;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setNextRunAt(long nextRunAt) {
        this.nextRunAt = nextRunAt;
    }

    public void setLastSnapshot(long lastSnapshot) {
        this.lastSnapshot = lastSnapshot;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public long getLastSnapshot() {
        return lastSnapshot;
    }

    public void setLastSnapshotOnly(boolean lastSnapshotOnly) {
        this.lastSnapshotOnly = lastSnapshotOnly;
    }

    public boolean isIncludeSnapshots() {
        return includeSnapshots;
    }

    public int getRuns() {
        return runs;
    }

    public boolean isLastSnapshotOnly() {
        return lastSnapshotOnly;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(long lastEvent) {
        this.lastEvent = lastEvent;
    }

    public void setIncludeSnapshots(boolean includeSnapshots) {
        this.includeSnapshots = includeSnapshots;
    }
}
