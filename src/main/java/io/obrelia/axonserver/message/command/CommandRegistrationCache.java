/*
 * Keeps a map from each handler to the set of its subscriptions. The map feeds routing through
 * findCommandHandler and findByClientAndCommand, and it is reported through commandRegistrations.
 * Subscriptions are matched by command name alone, because RegistrationEntry equality ignores
 * context and load factor. Context is checked against the handler's own stream identification
 * instead. A handler leaves the map once its last subscription is removed.
 */
package io.obrelia.axonserver.message.command;

import io.obrelia.axonserver.enterprise.routing.CommandHandlerFinder;
import io.obrelia.axonserver.enterprise.routing.CommandRegistrations;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The command handlers subscribed on this node, with the commands each has subscribed to.
 */
@Component
public class CommandRegistrationCache implements CommandRegistrations, CommandHandlerFinder {

    private final Map<CommandHandler, Set<RegistrationEntry>> registrations = new ConcurrentHashMap<>();

    public void add(String command, CommandHandler commandHandler) {
        // Takes the context from the handler's own stream and uses load factor 0.
        add(commandHandler.getClientStreamIdentification().getContext(), command, 0, commandHandler);
    }

    public void add(String context, String command, int loadFactor, CommandHandler commandHandler) {
        // Because entries are equal by name, re-adding a command with another load factor keeps
        // the first entry: adding "Create" with 0 and then with 100 leaves 0.
        registrations.computeIfAbsent(commandHandler, h -> ConcurrentHashMap.newKeySet())
                     .add(new RegistrationEntry(context, command, loadFactor));
    }

    public void remove(ClientStreamIdentification client, String command) {
        CommandHandler handler = handlerFor(client);
        if (handler == null) {
            return;
        }
        registrations.computeIfPresent(handler, (h, entries) -> {
            // The entry to remove is matched by name only; returning null from computeIfPresent
            // drops the handler once its set is empty.
            entries.remove(new RegistrationEntry(client.getContext(), command, 0));
            return entries.isEmpty() ? null : entries;
        });
    }

    public void remove(ClientStreamIdentification client) {
        registrations.keySet().removeIf(h -> h.getClientStreamIdentification().equals(client));
    }

    /**
     * Linear scan; if several handlers share one stream identification, whichever the map iterates
     * first is returned.
     */
    private CommandHandler handlerFor(ClientStreamIdentification client) {
        return registrations.keySet().stream()
                            .filter(h -> h.getClientStreamIdentification().equals(client))
                            .findFirst()
                            .orElse(null);
    }

    public Map<CommandHandler, Set<RegistrationEntry>> getAll() {
        // Copies the map but not the sets, which stay live and shared with the cache.
        return new HashMap<>(registrations);
    }

    @Override
    public Map<CommandHandler, Set<RegistrationEntry>> commandRegistrations() {
        return getAll();
    }

    @Override
    public CommandHandler findCommandHandler(String context, SerializedCommand command) {
        RegistrationEntry entry = new RegistrationEntry(context, command.getName(), 0);
        // Sorting by the handlers' natural order makes the choice fixed. Among handlers in the
        // context subscribed to the name, the one with the lowest stream identification always
        // gets the command, and load factors play no part.
        return registrations.entrySet().stream()
                            .filter(e -> e.getKey().getClientStreamIdentification().getContext().equals(context))
                            .filter(e -> e.getValue().contains(entry))
                            .map(Map.Entry::getKey)
                            .sorted()
                            .findFirst()
                            .orElse(null);
    }

    @Override
    public CommandHandler findByClientAndCommand(ClientStreamIdentification client, String command) {
        CommandHandler handler = handlerFor(client);
        Set<RegistrationEntry> entries = handler == null ? null : registrations.get(handler);
        // Null when the stream has no handler or when that handler has no subscription to the
        // command.
        return entries != null && entries.contains(new RegistrationEntry(client.getContext(), command, 0)) ? handler : null;
    }
}
