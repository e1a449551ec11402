/*
 * A command handler with a UUID, name, load factor and command URL, tied to one endpoint that this
 * interface offers no setter for.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.UUID;

public interface CommandHandler {

    UUID getId();

    String getName();

    int getLoadFactor();

    String getCommandUrl();

    Endpoint getEndpoint();

    void setName(String clientName);

    void setLoadFactor(int loadFactor);

    void setCommandUrl(String commandUrl);
}
