/*
 * A JPA entity with one row per transformation id. It records the context, the status, a
 * per-context version number, who requested applying, the apply date, and the sequence and event
 * token of the last stored action.
 */
package io.obrelia.axonserver.eventstore.transformation.jpa;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Date;

/**
 * An event store transformation of a context, with its status and the progress of its actions.
 */
@Entity
@Table(name = "et_event_store_transformation")
public class EventStoreTransformationJpa {

    /**
     * Persisted by name. The local service moves a transformation from ACTIVE to CANCELLED or
     * APPLYING, and the applied marker sets APPLIED.
     */
    public enum Status {
        ACTIVE,
        CANCELLED,
        APPLYING,
        APPLIED
    }

    @Id
    private String transformationId;
    private String context;
    @Enumerated(EnumType.STRING)
    private Status status;
    /**
     * The local service sets it at start to the number of the context's existing transformations
     * plus one.
     */
    private int version;
    /**
     * The username of whoever requested applying; it stays null until startApplying.
     */
    private String applier;
    /**
     * Set only by the applied marker, from the node's clock.
     */
    private Date dateApplied;
    private String description;
    /**
     * Null until the first action is stored. The local service treats null as -1 when it checks
     * the sequence named by the next request.
     */
    private Long lastSequence;
    /**
     * Null until the first action is stored. After that, every delete or replace token must be
     * strictly greater than this value.
     */
    private Long lastEventToken;

    public String transformationId() {
        return transformationId;
    }

    public void setTransformationId(String transformationId) {
        this.transformationId = transformationId;
    }

    public String context() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int version() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String applier() {
        return applier;
    }

    public void setApplier(String applier) {
        this.applier = applier;
    }

    public Date dateApplied() {
        return dateApplied;
    }

    public void setDateApplied(Date dateApplied) {
        this.dateApplied = dateApplied;
    }

    public String description() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long lastSequence() {
        return lastSequence;
    }

    public void setLastSequence(Long lastSequence) {
        this.lastSequence = lastSequence;
    }

    public Long lastEventToken() {
        return lastEventToken;
    }

    public void setLastEventToken(Long lastEventToken) {
        this.lastEventToken = lastEventToken;
    }
}
