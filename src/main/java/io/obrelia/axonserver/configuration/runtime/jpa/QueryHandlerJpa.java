/*
 * JPA entity for one query handler's configuration. It holds the owning side of the link to its
 * endpoint, which EndpointJpa's add and remove set and clear.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.QueryHandler;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

/**
 * Persists a query handler configuration in a relational database.
 */
@Table(name = "RG_QUERY_HANDLER")
@Entity
public class QueryHandlerJpa implements QueryHandler {

    /**
     * The column holds the endpoint's id. A null value means the handler is attached to no
     * endpoint.
     */
    @ManyToOne
    @JoinColumn(name = "endpoint", referencedColumnName = "id")
    private EndpointJpa endpoint;

    /**
     * Assigned, not generated, through setId or the copy constructor.
     */
    @Id
    private UUID id;
    private String queryUrl;

    private String name;

    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getQueryUrl() {
        return queryUrl;
    }

    public QueryHandlerJpa() {
    }

    @Override
    public EndpointJpa getEndpoint() {
        return endpoint;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    public void setEndpoint(EndpointJpa endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies URL, name and id but leaves endpoint null, so EndpointJpa.add has to attach the copy.
     */
    public QueryHandlerJpa(QueryHandler handler) {
        this.queryUrl = handler.getQueryUrl();
        this.name = handler.getName();
        this.id = handler.getId();
    }
}
