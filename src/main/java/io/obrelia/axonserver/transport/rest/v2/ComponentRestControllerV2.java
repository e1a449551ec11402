package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorAdminService;
import io.obrelia.axonserver.component.ComponentItems;
import io.obrelia.axonserver.component.instance.Client;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.enterprise.routing.CommandRegistrations;
import io.obrelia.axonserver.enterprise.routing.QueryRegistrations;
import io.obrelia.axonserver.message.command.RegistrationEntry;
import io.obrelia.axonserver.serializer.Printable;
import io.obrelia.axonserver.transport.rest.json.GenericProcessor;
import io.obrelia.axonserver.transport.rest.json.StreamingProcessor;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

/**
 * REST API for component metadata.
 */
@RestController
@RequestMapping("v2/components")
@CrossOrigin
public class ComponentRestControllerV2 {

    private final QueryRegistrations queryRegistrations;
    private final Clients clients;
    private final EventProcessorAdminService eventProcessorAdminService;
    private final CommandRegistrations commandRegistrations;

    /**
     * Constructor for the {@link ComponentRestControllerV2}.
     *
     * @param clients                   search clients connected to Axon Server
     * @param commandRegistrations      command registrations of the connected clients
     * @param queryRegistrations        query registrations of the connected clients
     * @param eventProcessorAdminService event processor modelservice provides a list of event processors and controls a specific event processor
     */
    public ComponentRestControllerV2(Clients clients, CommandRegistrations commandRegistrations,
                                     QueryRegistrations queryRegistrations,
                                     EventProcessorAdminService eventProcessorAdminService) {
        this.clients = clients;
        this.commandRegistrations = commandRegistrations;
        this.queryRegistrations = queryRegistrations;
        this.eventProcessorAdminService = eventProcessorAdminService;
    }

    /**
     * REST endpoint to retrieve the names of the commands handled by the clients of a component.
     *
     * @param componentName the name of the component
     * @return the unique names of the commands handled by the clients of the component
     */
    @GetMapping(value = "{name}/commands", produces = MediaType.APPLICATION_JSON_VALUE)
    public Set<String> commandNames(@PathVariable("name") String componentName) {
        return commandRegistrations.commandRegistrations()
                                   .entrySet()
                                   .stream()
                                   .filter(e -> e.getKey().getComponentName().equals(componentName))
                                   .flatMap(r -> r.getValue().stream())
                                   .map(RegistrationEntry::getCommandName)
                                   .collect(Collectors.toSet());
    }

    /**
     * REST endpoint to retrieve the names of the queries handled by the clients of a component.
     *
     * @param componentName the name of the component
     * @return the unique names of the queries handled by the clients of the component
     */
    @GetMapping(value = "{name}/queries", produces = MediaType.APPLICATION_JSON_VALUE)
    public Set<String> queryNames(@PathVariable("name") String componentName) {
        return queryRegistrations.queryRegistrations()
                                 .entrySet()
                                 .stream()
                                 .filter(e -> e.getValue().containsKey(componentName))
                                 .map(e -> e.getKey().getQueryName())
                                 .collect(Collectors.toSet());
    }

    /**
     * REST endpoint to retrieve the clients connected to a component.
     *
     * @param componentName the name of the component
     * @return the list of clients connected to the component
     */
    @GetMapping(value = "{name}/clients", produces = MediaType.APPLICATION_JSON_VALUE)
    public Flux<Client> componentClients(@PathVariable("name") String componentName) {
        return Flux.fromIterable(new ComponentItems<>(componentName, null, clients));
    }

    /**
     * REST endpoint to retrieve the event processors supported by a component.
     *
     * @param componentName the name of the component
     * @return the event processors on the component
     */
    @GetMapping("{name}/processors")
    public Flux<Printable> processors(@PathVariable("name") String componentName,
                                      @Parameter(hidden = true) final Principal principal) {
        return eventProcessorAdminService.eventProcessorsByComponent(componentName,
                                                                     new PrincipalAuthentication(principal))
                                         .map(ep -> {
                                             if (ep.isStreaming()) {
                                                 return new StreamingProcessor(ep);
                                             } else {
                                                 return new GenericProcessor(ep);
                                             }
                                         });
    }
}
