/*
 * Stores an admin endpoint in the ADM_ENDPOINT table: its UUID key, name, context, type, URLs for
 * health, commands, queries and events, wrapping and content types, an active flag, and metadata
 * kept as one encoded string. Command, query and event handlers are child entities whose endpoint
 * field owns the link; they are cascaded with every operation and loaded eagerly, so saving or
 * deleting an endpoint saves or deletes its handlers. The add methods set each handler's
 * back-reference before putting it in its set, and the remove methods find a handler by id and
 * clear that link.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminCommandHandler;
import io.obrelia.axonserver.configuration.admin.AdminEndpoint;
import io.obrelia.axonserver.configuration.admin.AdminEventHandler;
import io.obrelia.axonserver.configuration.admin.AdminQueryHandler;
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
 * JPA implementation of {@link AdminEndpoint}.
 */
@Entity
@Table(name = "ADM_ENDPOINT")
public class AdminEndpointJpa implements AdminEndpoint {

    @Id
    private UUID id;

    private String name;

    private String baseUrl;

    private String healthUrl;

    private String commandUrl;

    private String queryUrl;

    private String eventUrl;

    private String type;

    private String wrappingType;

    private String contentType;

    /**
     * Not persisted; serializedMetaData is the stored copy, and this map is rebuilt from it on the
     * first read after loading.
     */
    @Transient
    private Map<String, String> metaData;

    /**
     * Holds the MapCodec encoding of metaData; setMetaData keeps both in step, while
     * setSerializedMetaData changes only this string.
     */
    private String serializedMetaData;

    private String context;

    /**
     * mappedBy makes the handler's endpoint field the owner of the link, so a handler is tied to
     * this endpoint in the database only when that field points here, which is why add sets it.
     */
    @OneToMany(mappedBy = "endpoint", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<AdminCommandHandlerJpa> commandHandlers;

    @OneToMany(mappedBy = "endpoint", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<AdminQueryHandlerJpa> queryHandlers;

    @OneToMany(mappedBy = "endpoint", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<AdminEventHandlerJpa> eventHandlers;


    private boolean active;

    /**
     * Sets start empty so add can be called at once; JPA also uses this constructor when loading
     * rows.
     */
    public AdminEndpointJpa() {
        this.commandHandlers = new HashSet<>();
        this.eventHandlers=new HashSet<>();
        this.queryHandlers=new HashSet<>();
    }

    /**
     * Copies another AdminEndpoint field by field, including its id, so the copy maps to the same
     * key. Metadata goes through setMetaData so the encoded form is filled too; each handler is
     * wrapped in a new JPA handler and linked through add, and null handler sets are skipped.
     */
    public AdminEndpointJpa(AdminEndpoint endpoint) {
        this.commandHandlers = new HashSet<>();
        this.eventHandlers=new HashSet<>();
        this.queryHandlers=new HashSet<>();
        this.contentType = endpoint.getContentType();
        this.active = endpoint.isActive();
        this.setMetaData(endpoint.getMetaData());
        this.healthUrl = endpoint.getHealthUrl();
        this.commandUrl = endpoint.getCommandUrl();
        this.eventUrl = endpoint.getEventUrl();
        this.queryUrl = endpoint.getQueryUrl();
        this.wrappingType = endpoint.getWrappingType();
        this.type = endpoint.getType();
        this.context=endpoint.getContext();
        this.name = endpoint.getName();
        this.id = endpoint.getId();
        this.baseUrl = endpoint.getBaseUrl();
        if(endpoint.getQueryHandlers()!=null){
            endpoint.getQueryHandlers().forEach(query->this.add( new AdminQueryHandlerJpa(query)));

        }
        if(endpoint.getEventHandlers()!=null){
            endpoint.getEventHandlers().forEach(event->this.add( new AdminEventHandlerJpa(event)));
        }
        if(endpoint.getCommandHandlers()!=null){
            endpoint.getCommandHandlers().forEach(command->this.add( new AdminCommandHandlerJpa(command)));
        }

    }

    @Override
    public String getName() {
        return name;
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
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getHealthUrl() {
        return healthUrl;
    }

    @Override
    public void setHealthUrl(String healthUrl) {
        this.healthUrl = healthUrl;
    }

    @Override
    public String getCommandUrl() {
        return commandUrl;
    }

    @Override
    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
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
    public String getEventUrl() {
        return eventUrl;
    }

    @Override
    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getWrappingType() {
        return wrappingType;
    }

    @Override
    public void setWrappingType(String wrappingType) {
        this.wrappingType = wrappingType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSerializedMetaData() {
        return serializedMetaData;
    }

    public void setSerializedMetaData(String metaData) {
        this.serializedMetaData = metaData;
    }

    @Override
    public Map<String, String> getMetaData() {
        // Decodes on the first call after loading, when only serializedMetaData was read from the
        // table; later calls return the cached map.
        if( metaData ==null){
            this.metaData= MapCodec.decode(this.serializedMetaData);
        }
        return metaData;
    }

    @Override
    public void setMetaData(Map<String, String> metaData) {
        // A null map is stored as an empty immutable map, so after this setter getMetaData returns
        // a map, not null, and the encoded string always matches it.
        this.metaData = (metaData == null )? Map.of(): metaData;
        serializedMetaData = MapCodec.encode(this.metaData);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getContext() {
        return context;
    }

    @Override
    public Set<AdminQueryHandler> getQueryHandlers() {
        // Returns a read-only view, so changes made through it throw
        // UnsupportedOperationException; callers change handlers through add and remove, which
        // also keep the back-reference.
        return Collections.unmodifiableSet(queryHandlers);
    }

    @Override
    public Set<AdminCommandHandler> getCommandHandlers() {
        return Collections.unmodifiableSet(commandHandlers);
    }

    @Override
    public Set<AdminEventHandler> getEventHandlers() {
        return Collections.unmodifiableSet(eventHandlers);
    }

    @Override
    public void setContext(String context) {
        this.context=context;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * A handler already of the JPA type is linked and stored as given; any other implementation is
     * first copied into a new JPA handler, so the set holds only JPA handlers that point at this
     * endpoint. As in any HashSet, the handler class's equals and hashCode decide whether an added
     * handler counts as a duplicate.
     */
    @Override
    public void add(AdminQueryHandler queryHandler) {

        if(queryHandler instanceof AdminQueryHandlerJpa){
            AdminQueryHandlerJpa queryHandlerJpa = (AdminQueryHandlerJpa) queryHandler;
            queryHandlerJpa.setEndpoint( this);
            this.queryHandlers.add(queryHandlerJpa);
            return;
        }
        AdminQueryHandlerJpa adminQueryHandler = new AdminQueryHandlerJpa(queryHandler);
        adminQueryHandler.setEndpoint( this);
        this.queryHandlers.add(adminQueryHandler);
    }

    /**
     * Same linking rule as adding a query handler: reuse a JPA handler or copy any other, then set
     * its endpoint before adding.
     */
    @Override
    public void add(AdminCommandHandler commandHandler) {
        if(commandHandler instanceof AdminCommandHandlerJpa){
            AdminCommandHandlerJpa handlerJpa = (AdminCommandHandlerJpa) commandHandler;
            handlerJpa.setEndpoint(this);
            this.commandHandlers.add( handlerJpa);
            return;
        }
        AdminCommandHandlerJpa newCommandHandler = new AdminCommandHandlerJpa(commandHandler);
        newCommandHandler.setEndpoint(this);
        this.commandHandlers.add( newCommandHandler);
    }

    /**
     * Same linking rule as adding a query handler: reuse a JPA handler or copy any other, then set
     * its endpoint before adding.
     */
    @Override
    public void add(AdminEventHandler eventHandler) {
        if(eventHandler instanceof AdminEventHandlerJpa){
            AdminEventHandlerJpa handlerJpa = (AdminEventHandlerJpa) eventHandler;
            handlerJpa.setEndpoint(this);
            this.eventHandlers.add(handlerJpa);
            return;
        }
        AdminEventHandlerJpa newEventHandler = new AdminEventHandlerJpa(eventHandler);

        newEventHandler.setEndpoint(this);
        this.eventHandlers.add(newEventHandler);
    }

    /**
     * Matches by id rather than object identity, so a non-JPA handler with the same id removes the
     * stored one. Only the first match is removed, and its endpoint is cleared so it no longer
     * points here; an id not in the set changes nothing.
     */
    @Override
    public void remove(AdminCommandHandler commandHandler) {
        commandHandlers.stream().filter(cmd -> cmd.getId().equals(commandHandler.getId()))
                .findFirst().ifPresent(cmdHandler-> {
                    commandHandlers.remove(cmdHandler);
                    cmdHandler.setEndpoint(null);
                });;
    }

    /**
     * Same id-based lookup and unlinking as removing a command handler.
     */
    @Override
    public void remove(AdminQueryHandler queryHandler) {
        queryHandlers.stream().filter(query -> query.getId().equals(queryHandler.getId()))
                .findFirst().ifPresent(queryHdlr-> {
                    queryHandlers.remove(queryHdlr);
                    queryHdlr.setEndpoint(null);
                });;
    }

    /**
     * Same id-based lookup and unlinking as removing a command handler.
     */
    @Override
    public void remove(AdminEventHandler eventHandler) {
        eventHandlers.stream().filter(event -> event.getId().equals(eventHandler.getId()))
                .findFirst().ifPresent(evHdlr-> {
                    eventHandlers.remove(evHdlr);
                    evHdlr.setEndpoint(null);
                });;
    }

    /**
     * Replaces the whole set without setting each handler's endpoint, unlike add.
     */
    public void setEventHandlers(Set<AdminEventHandlerJpa> eventHandlers) {
        this.eventHandlers = eventHandlers;
    }

    public void setQueryHandlers(Set<AdminQueryHandlerJpa> queryHandlers) {
        this.queryHandlers = queryHandlers;
    }

    public void setCommandHandlers(Set<AdminCommandHandlerJpa> commandHandlers) {
        this.commandHandlers = commandHandlers;
    }
}
