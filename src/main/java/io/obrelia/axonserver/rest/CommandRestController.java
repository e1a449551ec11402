/*
 * Serves the /v1 HTTP endpoints that send a command into the platform and report command
 * registrations, the active command count, queue sizes per client and commands per component. Each
 * handler first writes an audit log entry with the caller's name. It then reads from the
 * CommandDispatcher or the CommandRegistrations passed to the constructor; no request state is
 * kept in the controller. Registrations become JsonClientMapping objects and queues become
 * CommandQueueInfo objects for serialization. runCommand does not wait for the command: it returns
 * a future that the dispatcher's response callback completes.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.GrpcMonitoringProperties;
import io.obrelia.axonserver.component.ComponentItems;
import io.obrelia.axonserver.component.command.ComponentCommand;
import io.obrelia.axonserver.component.command.DefaultCommands;
import io.obrelia.axonserver.config.GrpcContextAuthenticationProvider;
import io.obrelia.axonserver.enterprise.routing.CommandRegistrations;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.command.CommandHandler;
import io.obrelia.axonserver.message.command.RegistrationEntry;
import io.obrelia.axonserver.rest.json.CommandRequestJson;
import io.obrelia.axonserver.rest.json.CommandResponseJson;
import io.obrelia.axonserver.util.ObjectUtils;
import io.obrelia.axonserver.util.StringUtils;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import jakarta.validation.Valid;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST endpoint to retrieve command information from the platform and to invoke commands.
 */
@RestController("CommandRestController")
@RequestMapping("/v1")
public class CommandRestController {

    /**
     * Audit entries go to this separate logger; the logger field below carries only diagnostic
     * output.
     */
    private static final Logger auditLog = AuditLog.getLogger();
    /**
     * Handles sending commands, the active count and the per-client queues.
     */
    private final CommandDispatcher dispatcher;
    /**
     * Source of the handler-to-registration map and of the commands listed per component.
     */
    private final CommandRegistrations registrations;

    private static final Logger logger = LoggerFactory.getLogger(CommandRestController.class);

    public CommandRestController(CommandDispatcher dispatcher,
                                 CommandRegistrations registrations) {
        this.dispatcher = dispatcher;
        this.registrations = registrations;
    }

    /**
     * REST endpoints to send a command to AxonServer.
     *
     * @param context the context for which the command will be handled
     * @param command the commandRequestJson
     * @param authentication the principal making the request
     * @return response CompletableFuture representing the execution status
     */
    @PostMapping("commands/run")
    @Parameters(@Parameter(name = "ObreLia-Access-Token", description = "Access Token", in = ParameterIn.HEADER))
    public Future<CommandResponseJson> runCommand(@RequestHeader(value = "ObreLia-Context", defaultValue = "default", required = false) String context,
            @RequestBody @Valid CommandRequestJson command,
            @Parameter(hidden = true) Authentication authentication) {

        // The audit entry is written before dispatch, so it is recorded even if dispatching later
        // fails.
        auditLog.info("", AuditLog.username(authentication), command.getName());
        // Nothing in this method completes the future except the dispatcher callback; until that
        // callback runs, the returned future stays incomplete.
        CompletableFuture<CommandResponseJson> completableFuture = new CompletableFuture<>();
        // Uses the default principal when the request carries no authentication, so the dispatcher
        // always gets a principal. The callback wraps the dispatcher's result in a
        // CommandResponseJson and completes the future with it.
        dispatcher.dispatch(context, ObjectUtils.getOrDefault(authentication,
                                                                       GrpcContextAuthenticationProvider.DEFAULT_PRINCIPAL),
                            new SerializedCommand(command.asCommand()),
                            r -> completableFuture.complete(new CommandResponseJson(r.wrapped())));
        // Returned at once, usually still incomplete.
        return completableFuture;
    }

    /**
     * Returns a list of command clients regsitered with AxonServer.
     *
     * @param principal the principal making the request
     * @return list of commandTypes / clients / component
     */
    @GetMapping("commands")
    public List<JsonClientMapping> listCommands(@Parameter(hidden = true) Principal principal) {
        // The audit entry comes first, so every call is recorded even when no handlers are
        // registered.
        auditLog.info("", AuditLog.username(principal));
        // Keyed by handler, with the set of registration entries (command names) each handler has.
        Map<CommandHandler, Set<RegistrationEntry>> commandRegs = registrations.commandRegistrations();
        // The guard avoids streaming every registration to build the debug arguments when debug
        // logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(GrpcMonitoringProperties.F(""),
                         commandRegs.size(),
                         commandRegs.entrySet().stream().map(entry ->
                                                                     entry.getKey()
                                                                             .getClientId() + "" + entry
                                                                             .getValue()
                                                                             .stream()
                                                                             .map(RegistrationEntry::getCommandName)
                                                                             .collect(Collectors.toSet()))
                                    .collect(Collectors.toList()));
        }
        // Produces one JsonClientMapping per handler, so an empty registration map gives an empty
        // list.
        return commandRegs.entrySet().stream()
                          .map(JsonClientMapping::fromEntry)
                          .collect(Collectors.toList());
    }

    /**
     * Returns the number of active commands.
     *
     * @param principal the principal making the request
     * @return int containing nr of commands
     */
    @GetMapping("commands/count")
    public int countCommands(@Parameter(hidden = true) Principal principal) {
        // Unlike the other endpoints, this one audits only at debug level, and only when that
        // level is enabled on the audit logger.
        if (auditLog.isDebugEnabled()) {
            auditLog.debug("", AuditLog.username(principal));
        }
        // Returns only the count kept by the dispatcher; no command list is built.
        return dispatcher.activeCommandCount();
    }

    /**
     * Returns a list of commands queued per client in AxonServer.
     *
     * @param principal the principal making the request
     * @return list of clients with the number of tasks queued
     */
    @GetMapping("commands/queues")
    public List<CommandQueueInfo> listCommandQueues(@Parameter(hidden = true) Principal principal) {
        auditLog.info(GrpcMonitoringProperties.F(""), AuditLog.username(principal));

        // Produces one CommandQueueInfo per queue entry, each holding that queue's size at this
        // moment.
        return dispatcher.getCommandQueues().getQueues().entrySet().stream()
                                   .map(CommandQueueInfo::fromEntry)
                                   .collect(Collectors.toList());
    }

    @GetMapping("/components/{component}/commands")
    public Iterable<ComponentCommand> getComponentCommands(@PathVariable("component") String component,
            @RequestParam("context") String contextName,
            @Parameter(hidden = true) Principal principal) {
        // The context name is sanitized only for this log line; the raw value is what goes to
        // ComponentItems below.
        auditLog.info(GrpcMonitoringProperties.F(""),
                         AuditLog.username(principal),
                         component,
                         StringUtils.sanitize(contextName));
        // Builds the result from the component name, the context and a DefaultCommands created
        // over the same registrations that listCommands reads.
        return new ComponentItems<>(component, contextName, new DefaultCommands(registrations));
    }

    /**
     * JSON shape for one command handler: its client id, component name, proxy, and the set of
     * command names it registered.
     */
    public static class JsonClientMapping implements Serializable {

        private String client;
        private String component;
        private String proxy;
        private Set<String> commands;

        public Set<String> getCommands() {
            return commands;
        }

        /**
         * Builds a mapping with no commands; the set is the immutable empty set, so callers cannot
         * add commands to it.
         */
        static JsonClientMapping create(String componentName, String clientId,
                String proxy) {
            JsonClientMapping jsonClientMapping = new JsonClientMapping();
            jsonClientMapping.client = clientId;
            jsonClientMapping.component = componentName;
            jsonClientMapping.commands = Collections.emptySet();
            jsonClientMapping.proxy = proxy;
            return jsonClientMapping;
        }

        public String getProxy() {
            return proxy;
        }

        public String getClient() {
            return client;
        }

        public String getComponent() {
            return component;
        }

        /**
         * Collects the command names into a set, so duplicate names from several registration
         * entries collapse. For example, entries named A, A and B give {A, B}.
         */
        static JsonClientMapping fromEntry(Map.Entry<CommandHandler, Set<RegistrationEntry>> entry) {
            JsonClientMapping jsonClientMapping = new JsonClientMapping();
            CommandHandler commandHandler = entry.getKey();
            // Stored as the string form of the client id.
            jsonClientMapping.client = commandHandler.getClientId()
                                                                           .toString(); // ClientID
            jsonClientMapping.component = commandHandler.getComponentName();
            jsonClientMapping.proxy = commandHandler.getProxy();
            jsonClientMapping.commands = entry.getValue().stream().map(RegistrationEntry::getCommandName)
                                              .collect(Collectors.toSet()); // CommandType
            return jsonClientMapping;
        }

    }
}
