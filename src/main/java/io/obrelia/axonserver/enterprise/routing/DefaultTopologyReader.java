/*
 * Builds the list of what this node's own clients are subscribed to, plus their connection
 * statuses. Command entries come from registrations marked local. Query entries come from handlers
 * with no messaging server name, one per response type of the query. The client statuses come from
 * LocalConnectedClients. snapshot pairs one materialised list with its checksum.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * This node's topology: the command and query subscriptions of the clients connected to this node, read from the
 * registration caches, and the statuses of those clients.
 */
@Component
public class DefaultTopologyReader implements TopologyReader {

    private final CommandRegistrationCache commandRegistrations;
    private final QueryRegistrationCache queryRegistrations;
    private final LocalConnectedClients localConnectedClients;

    public DefaultTopologyReader(CommandRegistrationCache commandRegistrations,
                                 QueryRegistrationCache queryRegistrations,
                                 LocalConnectedClients localConnectedClients) {
        this.commandRegistrations = commandRegistrations;
        this.queryRegistrations = queryRegistrations;
        this.localConnectedClients = localConnectedClients;
    }

    /**
     * @return a checksum of the entries that does not depend on their order
     */
    @Override
    public long checksum() {
        return checksum(topology().toList());
    }

    @Override
    public Stream<TopologyEntry> topology() {
        // One entry per command per local handler, carrying the handler's load factor for that
        // command.
        Stream<TopologyEntry> commands = commandRegistrations.getAll().entrySet().stream()
                .filter(e -> e.getKey().isLocal())
                .flatMap(e -> e.getValue().stream().map(entry -> new TopologyEntry.CommandSubscription(
                        e.getKey().getClientStreamIdentification().getContext(),
                        entry.getCommandName(),
                        e.getKey().getClientStreamIdentification().getClientStreamId(),
                        e.getKey().getClientId(),
                        e.getKey().getComponentName(),
                        entry.getLoadFactor())));
        // A null messaging server name is what marks a query handler as local here.
        Stream<TopologyEntry> queries = queryRegistrations.queryRegistrations().entrySet().stream()
                .flatMap(e -> e.getValue().values().stream()
                        .flatMap(Set::stream)
                        .filter(h -> h.getMessagingServerName() == null)
                        .flatMap(h -> queryRegistrations.responseTypes(e.getKey()).stream()
                                .map(resultName -> new TopologyEntry.QuerySubscription(
                                        e.getKey().getContext(),
                                        e.getKey().getQueryName(),
                                        resultName,
                                        h.getClientStreamId(),
                                        h.getClientId(),
                                        h.getComponentName()))));
        return Stream.of(commands, queries, localConnectedClients.clientStatuses()).flatMap(s -> s);
    }

    @Override
    public LocalTopologySnapshot snapshot() {
        // The list is built once so the entries and the checksum describe the same state.
        List<TopologyEntry> entries = topology().toList();
        return new LocalTopologySnapshot(entries, checksum(entries));
    }

    private static long checksum(List<TopologyEntry> entries) {
        // Sum of hash codes: order does not matter, and overflow wraps silently. For example,
        // hashes 3 and 5 give 8 in either order; a duplicate entry is counted twice.
        return entries.stream().mapToLong(TopologyEntry::hashCode).sum();
    }
}
