/*
 * Mutable view of a command handler attached to an endpoint: its name, load factor and command
 * URL, with a fixed UUID.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.UUID;

/**
 * Admin configuration of command handler.
 */
public interface AdminCommandHandler {

    void setName(String name);

    void setLoadFactor(int loadFactor);

    void setCommandUrl(String commandUrl);

    AdminEndpoint getEndpoint();

    UUID getId();

    String getName();

    int getLoadFactor();

    String getCommandUrl();
}
