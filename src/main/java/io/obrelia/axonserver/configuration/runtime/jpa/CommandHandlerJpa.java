/*
 * JPA entity for a command handler row in RG_COMMAND_HANDLER, keyed by a UUID and linked
 * many-to-one to an EndpointJpa. It carries a name, a load factor and a command URL, all readable
 * and writable through the CommandHandler interface.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.CommandHandler;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

@Entity
@Table(name = "RG_COMMAND_HANDLER")
public class CommandHandlerJpa implements CommandHandler {

    @Id
    private UUID id;

    private String name;

    private int loadFactor;

    private String commandUrl;

    /**
     * The endpoint column holds the id of the linked EndpointJpa, and many handlers can point to
     * the same endpoint.
     */
    @ManyToOne
    @JoinColumn(name = "endpoint", referencedColumnName = "id")
    private EndpointJpa endpoint;

    public CommandHandlerJpa() {
    }

    /**
     * Copies id, name, load factor and command URL but not the endpoint, which stays null until
     * setEndpoint is called.
     */
    public CommandHandlerJpa(CommandHandler commandHandler) {
        this.id = commandHandler.getId();
        this.name = commandHandler.getName();
        this.loadFactor = commandHandler.getLoadFactor();
        this.commandUrl = commandHandler.getCommandUrl();
    }

    @Override
    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setLoadFactor(int loadFactor) {
        this.loadFactor = loadFactor;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public String getCommandUrl() {
        return commandUrl;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public EndpointJpa getEndpoint() {
        return endpoint;
    }

    @Override
    public int getLoadFactor() {
        return loadFactor;
    }

    public void setEndpoint(EndpointJpa endpoint) {
        this.endpoint = endpoint;
    }
}
