/*
 * JPA entity that stores one query handler as a row of ADM_QUERY_HANDLER, keyed by UUID, holding a
 * name and query URL, and linked many-to-one to an endpoint. The copy constructor takes only id,
 * name and query URL from any AdminQueryHandler and leaves endpoint null, so callers assign it
 * with setEndpoint before saving.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminQueryHandler;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

@Entity
@Table(name = "ADM_QUERY_HANDLER")
public class AdminQueryHandlerJpa implements AdminQueryHandler {

    private String queryUrl;
    /**
     * Stored as the "endpoint" column referring to the endpoint's id; deleteAllByEndpointId in the
     * repository goes through it.
     */
    @ManyToOne
    @JoinColumn(name = "endpoint", referencedColumnName = "id")
    private AdminEndpointJpa endpoint;
    @Id
    private UUID id;
    private String name;

    public void setId(UUID id) {
        this.id = id;
    }

    public void setEndpoint(AdminEndpointJpa endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public AdminEndpointJpa getEndpoint() {
        return endpoint;
    }

    public AdminQueryHandlerJpa(AdminQueryHandler handler) {
        this.id = handler.getId();
        this.name = handler.getName();
        this.queryUrl = handler.getQueryUrl();
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getQueryUrl() {
        return queryUrl;
    }

    @Override
    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Used by JPA when it loads rows.
     */
    public AdminQueryHandlerJpa() {
    }

}
