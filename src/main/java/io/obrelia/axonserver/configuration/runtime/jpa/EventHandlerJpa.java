/*
 * JPA entity for one event handler's configuration. It holds the owning side of the link to its
 * endpoint, which EndpointJpa's add and remove set and clear. The copy constructor copies every
 * field except that link.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.EventHandler;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

/**
 * Persists the configuration of an event handler in a relational database.
 */
@Entity
@Table(name = "RG_EVENT_HANDLER")
public class EventHandlerJpa implements EventHandler {

    private String eventUrl;

    private int batchSize;

    private String sequencingPolicyParameters;

    private int segments;

    private long position;

    /**
     * The column holds the endpoint's id. A null value means the handler is attached to no
     * endpoint.
     */
    @ManyToOne
    @JoinColumn(name = "endpoint", referencedColumnName = "id")
    private EndpointJpa endpoint;

    private String sequencingPolicy;

    private String filter;

    private String name;

    /**
     * Assigned, not generated, so it comes from setId or from the source handler in the copy
     * constructor.
     */
    @Id
    private UUID id;

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public String getSequencingPolicyParameters() {
        return sequencingPolicyParameters;
    }

    @Override
    public int getSegments() {
        return segments;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public String getSequencingPolicy() {
        return sequencingPolicy;
    }

    /**
     * Returns the concrete EndpointJpa type rather than the interface type.
     */
    @Override
    public EndpointJpa getEndpoint() {
        return endpoint;
    }

    public void setSequencingPolicy(String sequencingPolicy) {
        this.sequencingPolicy = sequencingPolicy;
    }

    public void setEndpoint(EndpointJpa endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    /**
     * No-arg constructor required by JPA.
     */
    public EventHandlerJpa() {
    }

    @Override
    public String getEventUrl() {
        return eventUrl;
    }

    @Override
    public String getFilter() {
        return filter;
    }

    public void setSegments(int segments) {
        this.segments = segments;
    }

    /**
     * Leaves endpoint null; EndpointJpa.add sets it when the copy is attached.
     */
    public EventHandlerJpa(EventHandler handler) {
        this.id = handler.getId();
        this.name = handler.getName();
        this.batchSize = handler.getBatchSize();
        this.filter = handler.getFilter();
        this.sequencingPolicy = handler.getSequencingPolicy();
        this.sequencingPolicyParameters = handler.getSequencingPolicyParameters();
        this.segments = handler.getSegments();
        this.position = handler.getPosition();
        this.eventUrl = handler.getEventUrl();
    }

    @Override
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public void setSequencingPolicyParameters(String sequencingPolicyParameters) {
        this.sequencingPolicyParameters = sequencingPolicyParameters;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
