/*
 * Mutable record of an endpoint in a context. It holds its URL for each kind of message, its type,
 * wrapping type and content type, its metadata map and active flag, and the three sets of handlers
 * attached to it. The add and remove overloads choose the handler set from the argument's static
 * type, and each handler points back to its endpoint through getEndpoint.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Admin configuration of endpoint.
 */
public interface AdminEndpoint {

    String getName();

    void setName(String name);

    String getBaseUrl();

    void setBaseUrl(String baseUrl);

    String getHealthUrl();

    void setHealthUrl(String healthUrl);

    String getCommandUrl();

    void setCommandUrl(String commandUrl);

    String getQueryUrl();

    void setQueryUrl(String queryUrl);

    String getEventUrl();

    void setEventUrl(String eventUrl);

    String getType();

    void setType(String type);

    String getWrappingType();

    void setWrappingType(String wrappingType);

    String getContentType();

    void setContentType(String contentType);

    Map<String, String> getMetaData();

    void setMetaData(Map<String, String> metaData);

    boolean isActive();

    void setActive(boolean active);

    UUID getId();

    String getContext();

    Set<AdminQueryHandler> getQueryHandlers();

    Set<AdminCommandHandler> getCommandHandlers();

    Set<AdminEventHandler> getEventHandlers();

    void setContext(String context);

    /**
     * Overloads are resolved at compile time, so a handler has to be passed under its own handler
     * interface type for the right set to be chosen.
     */
    void add(AdminQueryHandler queryHandler);

    void add(AdminCommandHandler commandHandler);

    void add(AdminEventHandler eventHandler);

    void remove(AdminCommandHandler commandHandler);

    void remove(AdminQueryHandler queryHandler);

    void remove(AdminEventHandler eventHandler);
}
