/*
 * Stores command handler configurations per endpoint and keeps command routing in step with
 * endpoint connectivity. Listeners registered in the constructor subscribe every stored handler of
 * an endpoint when it connects or is updated, and unsubscribe them when it disconnects. The add
 * and delete methods apply configuration changes and re-subscribe as needed. A subscription wraps
 * the handler with an invoker chosen by endpoint type and a bounded request queue. It registers
 * the result under the handler's name and records it in a map keyed by handler id, so it can later
 * be removed and its queue closed.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.configuration.runtime.CommandHandler;
import io.obrelia.axonserver.configuration.runtime.CommandHandlers;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.SerializedCommandResponse;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;

import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.stereotype.Component;

/**
 * Keeps the command handler configurations of the endpoints, and subscribes the handlers of a connected endpoint
 * to command routing, so that a command dispatched in the endpoint's context is sent to the endpoint.
 */
@Component
public class CommandHandlerController {

    /**
     * Serves both as the capacity recorded on each wrapped handler and as the size of each
     * handler's request queue.
     */
    private static final int CAPACITY = 100;

    private final CommandHandlers commandHandlers;
    private final EndpointController endpointController;
    private final EndpointFactory endpointFactory;
    private final RuntimeConfigurationFactory configurationFactory;
    private final CommandRegistrationCache registrations;
    private final CommandDispatcher commandDispatcher;
    /**
     * One cached thread pool shared by all request queues this controller creates.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Holds at most one live subscription per handler id: subscribe replaces entries and
     * unsubscribe removes them. The concurrent map lets listeners and API calls change it from
     * different threads.
     */
    private final Map<UUID, EndpointCommandHandler> subscribed = new ConcurrentHashMap<>();

    public CommandHandlerController(CommandHandlers commandHandlers, EndpointController endpointController,
                                    EndpointFactory endpointFactory, RuntimeConfigurationFactory configurationFactory,
                                    CommandRegistrationCache registrations, CommandDispatcher commandDispatcher) {
        this.commandHandlers = commandHandlers;
        this.endpointController = endpointController;
        this.endpointFactory = endpointFactory;
        this.configurationFactory = configurationFactory;
        this.registrations = registrations;
        this.commandDispatcher = commandDispatcher;
        endpointController.registerConnectionListener(endpoint -> commandHandlers
                .findAllByEndpointId(endpoint.getId())
                .forEach(handler -> subscribe(handler, endpoint)));
        // An update re-subscribes each handler. Since subscribe first unsubscribes, the old queue
        // is closed and a fresh invoker, built from the changed endpoint, takes its place.
        endpointController.registerUpdateListener((oldEndpoint, endpoint) -> commandHandlers
                .findAllByEndpointId(endpoint.getId())
                .forEach(handler -> subscribe(handler, endpoint)));
        endpointController.registerDisconnectListener(endpoint -> commandHandlers
                .findAllByEndpointId(endpoint.getId())
                .forEach(handler -> unsubscribe(handler.getId())));
    }

    /**
     * Adds or updates a command handler of an endpoint, and subscribes it when the endpoint is connected.
     *
     * @param commandHandler the handler's definition
     * @param id             handler id (UUID representation)
     * @param endpointId     endpoint id (UUID representation)
     */
    public void add(IntegrationAPI.CommandHandler commandHandler, String id, String endpointId) {
        // Both ids must be valid UUID strings, or UUID.fromString throws IllegalArgumentException.
        // An unknown endpoint makes orElseThrow throw NoSuchElementException before anything is
        // changed.
        UUID endpointIdentifier = UUID.fromString(endpointId);
        Endpoint endpoint = endpointController.find(endpointIdentifier).orElseThrow();
        UUID identifier = UUID.fromString(id);
        // A new handler is created and attached to the given endpoint. An existing one is updated
        // in place and stays on whatever endpoint it already belongs to.
        CommandHandler entity = commandHandlers.findById(identifier).orElseGet(() -> {
            CommandHandler c = configurationFactory.commandHandler(identifier);
            endpoint.add(c);
            return c;
        });
        entity.setName(commandHandler.name());
        // A missing load factor defaults to 100.
        entity.setLoadFactor(commandHandler.loadFactor() == null ? 100 : commandHandler.loadFactor());
        entity.setCommandUrl(commandHandler.commandUrl());
        // The fields are set before subscribing so the registration uses the new name. When get
        // returns null no subscription is made here; the connection listener subscribes an
        // endpoint's stored handlers when it connects.
        WrappedEndpoint wrappedEndpoint = endpointController.get(endpointIdentifier);
        if (wrappedEndpoint != null) {
            subscribe(entity, wrappedEndpoint);
        }
    }

    public void delete(UUID id) {
        // Unsubscribing first stops routing commands to the handler before its configuration is
        // removed. An unknown id leaves everything unchanged.
        unsubscribe(id);
        commandHandlers.findById(id).ifPresent(commandHandler -> {
            commandHandler.getEndpoint().remove(commandHandler);
            commandHandlers.delete(commandHandler);
        });
    }

    private void subscribe(CommandHandler handler, WrappedEndpoint endpoint) {
        // Removes any earlier subscription for this handler and closes its queue, so
        // re-subscribing never leaves two registrations for the same id.
        unsubscribe(handler.getId());
        WrappedCommandHandler wrapped = new WrappedCommandHandler(endpoint.getName(), handler, endpoint, CAPACITY);
        // The endpoint type selects the endpoint handler that builds the invoker. The queue is
        // given the shared executor and invoker::dispatchRequest to process its requests.
        CommandInvoker invoker = endpointFactory.endpointHandler(endpoint.type()).commandInvoker(wrapped);
        EndpointCommandHandler commandHandler = new EndpointCommandHandler(handler.getId(), wrapped,
                                                                           new RequestQueue<>(CAPACITY, executor,
                                                                                              invoker::dispatchRequest));
        subscribed.put(handler.getId(), commandHandler);
        // Registers with the routing cache under the handler's name. The registration is
        // identified by the client stream identification that EndpointCommandHandler builds.
        registrations.add(handler.getName(), commandHandler);
    }

    private void unsubscribe(UUID id) {
        // The map's remove hands an entry to only one caller. The registration is therefore
        // removed and the queue closed once, even when listeners and API calls run at the same
        // time.
        EndpointCommandHandler commandHandler = subscribed.remove(id);
        if (commandHandler != null) {
            registrations.remove(commandHandler.getClientStreamIdentification());
            commandHandler.queue.close();
        }
    }

    /**
     * A command handler on an endpoint as command routing sees it: commands wait in its request queue, and the
     * endpoint's answer goes back to the dispatcher.
     */
    private class EndpointCommandHandler extends io.obrelia.axonserver.message.command.CommandHandler {

        private final RequestQueue<Command, CommandResponse> queue;

        /**
         * The client stream identification combines the endpoint's context with the handler id as
         * a string, which is what unsubscribe later uses to remove the registration.
         */
        EndpointCommandHandler(UUID id, WrappedCommandHandler handler, RequestQueue<Command, CommandResponse> queue) {
            super(new ClientStreamIdentification(handler.getWrappedEndpoint().getContext(), id.toString()),
                  handler.getWrappedEndpoint().getComponentName(), handler.name());
            this.queue = queue;
        }

        @Override
        public void sendCommand(SerializedCommand serializedCommand) {
            Command command = serializedCommand.wrapped();
            // Any exceptional completion of the queued request is turned into an error response
            // with COMMAND_DISPATCH_ERROR and the error's message. The dispatcher therefore always
            // receives a response for the command.
            queue.enqueue(new CommandEntry(command))
                 .exceptionally(error -> EndpointMessageFactory.errorCommandResponse(
                         command, EndpointMessageFactory.errorMessage(error), ErrorCode.COMMAND_DISPATCH_ERROR))
                 .thenAccept(response -> commandDispatcher.handleResponse(new SerializedCommandResponse(response)));
        }
    }

    /**
     * A queued command: commands with the same routing key are handled one at a time, higher priority first.
     */
    private record CommandEntry(Command value) implements QueueEntry<Command> {

        /**
         * Negating the priority sorts higher priorities first. Priorities 5 and 1 become -5 and
         * -1; -5 compares lower, so the priority 5 command comes first.
         */
        private static final Comparator<QueueEntry<Command>> ORDER = Comparator.comparingLong(
                (QueueEntry<Command> e) -> -ProcessingInstructionHelper.priority(e.value().getProcessingInstructionsList()));

        @Override
        public String id() {
            return value.getMessageIdentifier();
        }

        @Override
        public String routingKey() {
            return ProcessingInstructionHelper.routingKey(value.getProcessingInstructionsList(),
                                                          value.getMessageIdentifier());
        }

        @Override
        public void cancel() {
        }

        @Override
        public int compareTo(QueueEntry<Command> o) {
            return ORDER.compare(this, o);
        }
    }

    public static String F(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
