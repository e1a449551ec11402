/*
 * A JPA entity keyed by context name: one row per context, holding its state and the id of the
 * operation that currently owns it.
 */
package io.obrelia.axonserver.eventstore.transformation.jpa;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * The state of the event store of a context with regard to transformations: idle, or transforming or compacting
 * under the id of the operation in progress.
 */
@Entity
@Table(name = "et_event_store_state")
public class EventStoreStateJpa {

    /**
     * Stored by name through EnumType.STRING, so renaming a constant breaks reading existing rows,
     * while reordering the constants does not.
     */
    public enum State {
        IDLE,
        TRANSFORMING,
        COMPACTING
    }

    @Id
    private String context;

    @Enumerated(EnumType.STRING)
    private State state;

    /**
     * Null when idle. The local markers compare it with a transformation id or a compaction id
     * before ending the operation.
     */
    private String inProgressOperationId;

    public String context() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public State state() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String inProgressOperationId() {
        return inProgressOperationId;
    }

    public void setInProgressOperationId(String inProgressOperationId) {
        this.inProgressOperationId = inProgressOperationId;
    }

    /**
     * Ends the operation in progress: the event store is idle again.
     */
    public void endOperation() {
        // Both fields are reset together, so a row in IDLE never keeps a stale operation id.
        this.state = State.IDLE;
        this.inProgressOperationId = null;
    }
}
