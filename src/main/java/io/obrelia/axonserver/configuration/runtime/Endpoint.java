/*
 * Describes a client endpoint in a context: its base, command, event, query and health URLs, its
 * type, wrapping type and content type, an active flag and metadata. It also holds the sets of
 * command, event and query handlers attached to it. Handlers are added and removed one at a time
 * through overloaded add and remove methods chosen by argument type. Every field except the id has
 * a setter.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public interface Endpoint {

    UUID getId();

    String getName();

    String getContext();

    String getBaseUrl();

    void setBaseUrl(String baseUrl);

    String getCommandUrl();

    String getEventUrl();

    String getQueryUrl();

    String getHealthUrl();

    String getType();

    String getWrappingType();

    String getContentType();

    boolean isActive();

    Map<String, String> getMetaData();

    Set<CommandHandler> getCommandHandlers();

    Set<EventHandler> getEventHandlers();

    Set<QueryHandler> getQueryHandlers();

    void add(CommandHandler commandHandler);

    void add(QueryHandler queryHandler);

    void add(EventHandler eventHandler);

    void remove(CommandHandler commandHandler);

    void remove(EventHandler eventHandler);

    void remove(QueryHandler queryHandler);

    void setCommandUrl(String commandUrl);

    void setContext(String context);

    void setName(String clientName);

    void setEventUrl(String eventUrl);

    void setHealthUrl(String healthUrl);

    void setQueryUrl(String queryUrl);

    void setType(String type);

    void setWrappingType(String wrappingType);

    void setMetaData(Map<String, String> metaData);

    void setContentType(String contentType);

    void setActive(boolean active);

    /**
     * Joins name and context with '@', so name billing in context default gives billing@default.
     */
    default String componentName() {
        return getName()+"@"+getContext();
    }
}
