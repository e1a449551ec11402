/*
 * JPA entity that stores one remote endpoint's settings (URLs, name, context, type, active flag,
 * metadata) along with its command, event and query handler entities. The handlers sit in three
 * eagerly loaded sets whose link column is owned by the handler side ("mappedBy"), so the add and
 * remove methods keep both ends in step: add sets the handler's back-reference to this endpoint,
 * and remove clears it. Metadata is held twice, as a transient map and as a persisted encoded
 * string. setMetaData writes both, and getMetaData decodes the string lazily. The copy constructor
 * turns any Endpoint into this entity, converting each of its handlers into the matching JPA type.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.CommandHandler;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.configuration.runtime.QueryHandler;
import io.obrelia.axonserver.util.MapCodec;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Persist a remote endpoint configuration in a relational database.
 */
@Entity
@Table(name = "RG_ENDPOINT")
public class EndpointJpa implements Endpoint {

    /**
     * Not persisted; it caches the decoded form of serializedMetaData. It stays null after the
     * no-arg constructor or a load until getMetaData or setMetaData fills it.
     */
    @Transient
    private Map<String, String> metaData;

    private String name;

    private String contentType;

    private String healthUrl;

    private String wrappingType;

    private String context;

    /**
     * The link column lives on EventHandlerJpa.endpoint, so a handler is stored as belonging here
     * only if its back-reference points at this object. CascadeType.ALL makes the entity manager
     * apply persist, merge, remove and the other operations on this endpoint to its handlers as
     * well.
     */
    @OneToMany(mappedBy = "endpoint", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<EventHandlerJpa> eventHandlers;
    private String queryUrl;

    private boolean active;

    @OneToMany(mappedBy = "endpoint", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<QueryHandlerJpa> queryHandlers;

    private String baseUrl;

    private String type;

    /**
     * The persisted metadata, produced by MapCodec.encode; it is the form that reaches the
     * database.
     */
    private String serializedMetaData;

    /**
     * No generation annotation is present, so the id must be assigned, through setId or the copy
     * constructor, before saving.
     */
    @Id
    private UUID id;

    @OneToMany(mappedBy = "endpoint", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<CommandHandlerJpa> commandHandlers;
    private String commandUrl;

    private String eventUrl;

    /**
     * JPA needs the no-arg constructor; the sets are created here so add works on a fresh
     * instance.
     */
    public EndpointJpa() {
        commandHandlers = new HashSet<>();
        eventHandlers = new HashSet<>();
        queryHandlers = new HashSet<>();
    }

    @Override
    public void setHealthUrl(String healthUrl) {
        this.healthUrl = healthUrl;
    }

    @Override
    public void setWrappingType(String wrappingType) {
        this.wrappingType = wrappingType;
    }

    @Override
    public String getWrappingType() {
        return wrappingType;
    }

    @Override
    public String getHealthUrl() {
        return healthUrl;
    }

    /**
     * A read-only view; changes have to go through add or remove so the handlers' back-references
     * stay consistent.
     */
    @Override
    public Set<QueryHandler> getQueryHandlers() {
        return Collections.unmodifiableSet(queryHandlers);
    }

    /**
     * A JPA instance is removed by the set's own equality, and since EventHandlerJpa defines no
     * equals that means the same object. Its back-reference is then cleared.
     */
    @Override
    public void remove(EventHandler handler) {
        if (handler instanceof EventHandlerJpa eventHandlerJpa) {
            eventHandlers.remove(eventHandlerJpa);
            eventHandlerJpa.setEndpoint(null);
        } else {
            // Any other handler type is matched by id, and only the first match is removed. If no
            // id matches, nothing changes.
            eventHandlers.stream()
                         .filter(eventHandler -> eventHandler.getId().equals(handler.getId()))
                         .findFirst()
                         .ifPresent(found -> {
                             eventHandlers.remove(found);
                             found.setEndpoint(null);
                         });
        }
    }

    /**
     * Decodes only on the first call and then returns the cached map. A later
     * setSerializedMetaData does not refresh a map that is already cached.
     */
    @Override
    public Map<String, String> getMetaData() {
        if (metaData == null) {
            metaData = MapCodec.decode(this.serializedMetaData);
        }
        return metaData;
    }

    /**
     * Replaces the whole set without touching back-references, so each handler passed in must
     * already point at this endpoint to be linked when stored.
     */
    public void setEventHandlers(Set<EventHandlerJpa> eventHandlers) {
        this.eventHandlers = eventHandlers;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    @Override
    public String getQueryUrl() {
        return queryUrl;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Sets only the string and leaves any cached map as it is.
     */
    public void setSerializedMetaData(String serializedMetaData) {
        this.serializedMetaData = serializedMetaData;
    }

    @Override
    public String getEventUrl() {
        return eventUrl;
    }

    public void setCommandHandlers(Set<CommandHandlerJpa> commandHandlers) {
        this.commandHandlers = commandHandlers;
    }

    @Override
    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }

    public void setQueryHandlers(Set<QueryHandlerJpa> queryHandlers) {
        this.queryHandlers = queryHandlers;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Joins name and context with "@", for example name "billing" and context "default" give
     * "billing@default". A null part appears as "null".
     */
    @Override
    public String componentName() {
        return getName() + "@" + getContext();
    }

    @Override
    public void setMetaData(Map<String, String> map) {
        // A null map becomes an empty immutable map. Otherwise the caller's map itself is kept and
        // encoded, so both fields agree right after the call.
        this.metaData = map == null ? Map.of() : map;
        this.serializedMetaData = MapCodec.encode(metaData);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * The sets are created first because the handler loops below call add. setMetaData is used
     * rather than a field assignment so the encoded string is produced too.
     */
    public EndpointJpa(Endpoint endpoint) {
        commandHandlers = new HashSet<>();
        eventHandlers = new HashSet<>();
        queryHandlers = new HashSet<>();
        this.contentType = endpoint.getContentType();
        this.active = endpoint.isActive();
        this.setMetaData(endpoint.getMetaData());
        this.healthUrl = endpoint.getHealthUrl();
        this.commandUrl = endpoint.getCommandUrl();
        this.eventUrl = endpoint.getEventUrl();
        this.queryUrl = endpoint.getQueryUrl();
        this.wrappingType = endpoint.getWrappingType();
        this.context = endpoint.getContext();
        this.name = endpoint.getName();
        this.id = endpoint.getId();
        this.baseUrl = endpoint.getBaseUrl();
        this.type = endpoint.getType();
        // Null handler collections are skipped. Every handler, even one already of a JPA type, is
        // copied into a new JPA instance and attached through add, which sets its back-reference.
        if (endpoint.getQueryHandlers() != null) {
            endpoint.getQueryHandlers()
                    .forEach(queryHandler -> add(new QueryHandlerJpa(queryHandler)));
        }
        if (endpoint.getEventHandlers() != null) {
            endpoint.getEventHandlers()
                    .forEach(eventHandler -> add(new EventHandlerJpa(eventHandler)));
        }
        if (endpoint.getCommandHandlers() != null) {
            endpoint.getCommandHandlers()
                    .forEach(commandHandler -> add(new CommandHandlerJpa(commandHandler)));
        }
    }

    /**
     * The back-reference is set before the handler joins the set so the link column is written
     * when the endpoint is saved.
     */
    @Override
    public void add(QueryHandler handler) {
        if (handler instanceof QueryHandlerJpa queryHandlerJpa) {
            queryHandlerJpa.setEndpoint(this);
            queryHandlers.add(queryHandlerJpa);
        } else {
            // A non-JPA handler is copied, so later changes to the caller's object are not seen
            // here.
            QueryHandlerJpa queryHandlerJpa = new QueryHandlerJpa(handler);
            queryHandlerJpa.setEndpoint(this);
            queryHandlers.add(queryHandlerJpa);
        }
    }

    @Override
    public void add(EventHandler handler) {
        // A JPA handler that belonged to another endpoint is re-pointed here but is not taken out
        // of that endpoint's set.
        if (handler instanceof EventHandlerJpa eventHandlerJpa) {
            eventHandlerJpa.setEndpoint(this);
            eventHandlers.add(eventHandlerJpa);
        } else {
            EventHandlerJpa eventHandlerJpa = new EventHandlerJpa(handler);
            eventHandlerJpa.setEndpoint(this);
            eventHandlers.add(eventHandlerJpa);
        }
    }

    @Override
    public void add(CommandHandler handler) {
        if (handler instanceof CommandHandlerJpa commandHandlerJpa) {
            commandHandlerJpa.setEndpoint(this);
            commandHandlers.add(commandHandlerJpa);
        } else {
            CommandHandlerJpa commandHandlerJpa = new CommandHandlerJpa(handler);
            commandHandlerJpa.setEndpoint(this);
            commandHandlers.add(commandHandlerJpa);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void setContext(String context) {
        this.context = context;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getCommandUrl() {
        return commandUrl;
    }

    public String getSerializedMetaData() {
        return serializedMetaData;
    }

    @Override
    public Set<CommandHandler> getCommandHandlers() {
        return Collections.unmodifiableSet(commandHandlers);
    }

    @Override
    public void remove(CommandHandler handler) {
        // Same removal rules as for event handlers: the same object for JPA instances, otherwise
        // the first handler with an equal id.
        if (handler instanceof CommandHandlerJpa commandHandlerJpa) {
            commandHandlers.remove(commandHandlerJpa);
            commandHandlerJpa.setEndpoint(null);
        } else {
            commandHandlers.stream()
                           .filter(commandHandler -> commandHandler.getId().equals(handler.getId()))
                           .findFirst()
                           .ifPresent(found -> {
                               commandHandlers.remove(found);
                               found.setEndpoint(null);
                           });
        }
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Set<EventHandler> getEventHandlers() {
        return Collections.unmodifiableSet(eventHandlers);
    }

    @Override
    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    @Override
    public String getContext() {
        return context;
    }

    @Override
    public void remove(QueryHandler handler) {
        // Same removal rules as for event handlers: the same object for JPA instances, otherwise
        // the first handler with an equal id.
        if (handler instanceof QueryHandlerJpa queryHandlerJpa) {
            queryHandlers.remove(queryHandlerJpa);
            queryHandlerJpa.setEndpoint(null);
        } else {
            queryHandlers.stream()
                         .filter(queryHandler -> queryHandler.getId().equals(handler.getId()))
                         .findFirst()
                         .ifPresent(found -> {
                             queryHandlers.remove(found);
                             found.setEndpoint(null);
                         });
        }
    }
}
