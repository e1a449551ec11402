/*
 * Stores one command handler row in ADM_COMMAND_HANDLER, keyed by a caller-supplied UUID and
 * linked to at most one endpoint through a many-to-one join. Instances are built either empty and
 * filled through setters, or by copying another handler.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminCommandHandler;
import io.obrelia.axonserver.configuration.admin.AdminEndpoint;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

/**
 * <p />Entity representing an Admin Command handler.</p>
 */

@Entity
@Table(name = "ADM_COMMAND_HANDLER")
public class AdminCommandHandlerJpa implements AdminCommandHandler {
    @Id
    private UUID id;
    private String name;
    private int loadFactor;
    private String commandUrl;

    /**
     * The endpoint column holds the referenced endpoint's id, and many handlers may share one
     * endpoint; the repository's deleteAllByEndpointId deletes by this link.
     */
    @ManyToOne
    @JoinColumn(name = "endpoint", referencedColumnName = "id")
    private AdminEndpointJpa endpoint;

    /**
     * JPA needs this constructor to load rows; the id has no generator, so it must be set before
     * saving.
     */
    public AdminCommandHandlerJpa() {
    }

    /**
     * The endpoint is not copied, so getEndpoint returns null until setEndpoint is called.
     */
    public AdminCommandHandlerJpa(AdminCommandHandler commandHandler) {
        this.id = commandHandler.getId();
        this.name = commandHandler.getName();
        this.loadFactor = commandHandler.getLoadFactor();
        this.commandUrl = commandHandler.getCommandUrl();
    }

    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setLoadFactor(int loadFactor) {
        this.loadFactor = loadFactor;
    }

    public void setEndpoint(AdminEndpointJpa endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }

    @Override
    public AdminEndpoint getEndpoint() {
        return endpoint;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getLoadFactor() {
        return loadFactor;
    }

    @Override
    public String getCommandUrl() {
        return commandUrl;
    }
}
