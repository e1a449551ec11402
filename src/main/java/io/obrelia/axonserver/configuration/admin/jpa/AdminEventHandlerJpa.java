/*
 * JPA entity that stores one event handler as a row of ADM_EVENT_HANDLER, keyed by a UUID and
 * linked many-to-one to an endpoint entity. The copy constructor builds an entity from any
 * AdminEventHandler by copying its id, name, batch size, filter, sequencing policy and parameters,
 * segments and event URL. It does not copy the endpoint or the position, so callers assign those
 * with setEndpoint and setPosition. The no-argument constructor serves JPA when it loads rows.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminEventHandler;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

@Entity
@Table(name = "ADM_EVENT_HANDLER")
public class AdminEventHandlerJpa implements AdminEventHandler {

    private String name;
    private String eventUrl;
    private int segments;
    @Id
    private UUID id;
    private String sequencingPolicyParameters;
    /**
     * Stored as the "endpoint" column, which refers to the endpoint's id; the repository's
     * deleteAllByEndpointId reaches handlers through this link.
     */
    @ManyToOne
    @JoinColumn(name = "endpoint", referencedColumnName = "id")
    private AdminEndpointJpa endpoint;
    private int batchSize;
    private String sequencingPolicy;
    private String filter;
    private long position;

    @Override
    public String getSequencingPolicyParameters() {
        return sequencingPolicyParameters;
    }

    @Override
    public String getEventUrl() {
        return eventUrl;
    }

    public AdminEventHandlerJpa() {
    }

    @Override
    public AdminEndpointJpa getEndpoint() {
        return endpoint;
    }

    public void setSequencingPolicyParameters(String sequencingPolicyParameters) {
        this.sequencingPolicyParameters = sequencingPolicyParameters;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public void setSequencingPolicy(String sequencingPolicy) {
        this.sequencingPolicy = sequencingPolicy;
    }

    public void setEndpoint(AdminEndpointJpa endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getFilter() {
        return filter;
    }

    public long getPosition() {
        return position;
    }

    public void setSegments(int segments) {
        this.segments = segments;
    }

    @Override
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getSegments() {
        return segments;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Leaves endpoint null and position 0; the caller sets both before saving when they matter.
     */
    public AdminEventHandlerJpa(AdminEventHandler handler) {
        this.id = handler.getId();
        this.name = handler.getName();
        this.batchSize = handler.getBatchSize();
        this.filter = handler.getFilter();
        this.sequencingPolicy = handler.getSequencingPolicy();
        this.sequencingPolicyParameters = handler.getSequencingPolicyParameters();
        this.segments = handler.getSegments();
        this.eventUrl = handler.getEventUrl();
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public String getSequencingPolicy() {
        return sequencingPolicy;
    }
}
