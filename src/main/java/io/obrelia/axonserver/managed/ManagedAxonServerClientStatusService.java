/*
 * Lists every client attached to this node along with its command and query subscription streams.
 * Query and command listeners are first grouped by the part of their queue name before the first
 * dot, and that key is matched against the client id. Clients are then kept only if their node
 * equals this node's configured name. Each matching listener becomes a ConnectedClientStream with
 * its queue, waiting count and permits. Both listener maps are built once per call, before the
 * clients are walked.
 */
package io.obrelia.axonserver.managed;

import io.obrelia.axonserver.component.instance.GenericClients;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.grpc.CommandService;
import io.obrelia.axonserver.grpc.GrpcCommandDispatcherListener;
import io.obrelia.axonserver.grpc.GrpcQueryDispatcherListener;
import io.obrelia.axonserver.grpc.QueryService;
import io.obrelia.axonserver.managed.status.ConnectedClientStatus;
import io.obrelia.axonserver.managed.status.ConnectedClientStream;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.stereotype.Service;

@Service
public class ManagedAxonServerClientStatusService {

    private final QueryService queryService;
    private final MessagingPlatformConfiguration configuration;
    private final GenericClients clients;
    private final CommandService commandService;

    public ManagedAxonServerClientStatusService(GenericClients clients,
                                                QueryService queryService,
                                                CommandService commandService,
                                                MessagingPlatformConfiguration configuration) {
        this.clients = clients;
        this.queryService = queryService;
        this.commandService = commandService;
        this.configuration = configuration;
    }

    public List<ConnectedClientStatus> getStatusReport()  {
        // The grouping key is the text before the first dot, so a queue "client-1.abc" is filed
        // under "client-1". A queue with no dot is filed under its whole name. Several listeners
        // with the same prefix end up in one list, in listener order.
        Map<String, List<GrpcQueryDispatcherListener>> queryListeners =
                queryService.listeners()
                            .stream()
                            .collect(Collectors.groupingBy(l -> l.queue()
                                                                 .split("\\.")[0]));
        Map<String, List<GrpcCommandDispatcherListener>> commandListeners =
                commandService.listeners()
                              .stream()
                              .collect(Collectors.groupingBy(l -> l.queue()
                                                                   .split("\\.")[0]));

        // Clients whose axonServerNode differs from configuration.getName() are dropped, even when
        // listeners keyed by their id exist. Those listeners are then left out of the report.
        return StreamSupport.stream(clients.spliterator(), false)
                            .filter(c -> c.axonServerNode().equals(configuration.getName()))
                            .map(client -> {
                                // A local client with no listeners gets empty lists rather than
                                // being skipped, so every local client appears exactly once per
                                // entry in the clients collection.
                                List<GrpcQueryDispatcherListener> queryDispatcherListeners =
                                        queryListeners.getOrDefault(client.id(), List.of());
                                List<GrpcCommandDispatcherListener> commandDispatcherListeners =
                                        commandListeners.getOrDefault(client.id(), List.of());
                                // Command streams come before query streams in the constructor,
                                // the reverse of the order the maps were built. Both are mapped in
                                // the same way, field for field.
                                return new ConnectedClientStatus(client.id(),
                                                                 client.streamId(),
                                                                 client.component(),
                                                                 client.context(),
                                                                 commandDispatcherListeners
                                                                         .stream()
                                                                         .map(l -> new ConnectedClientStream(l.queue(),
                                                                                                             l.waiting(),
                                                                                                             l.permits()))
                                                                         .toList(),
                                                                 queryDispatcherListeners
                                                                         .stream()
                                                                         .map(l -> new ConnectedClientStream(l.queue(),
                                                                                                             l.waiting(),
                                                                                                             l.permits()))
                                                                         .toList());
                            })
                            .toList();
    }
}
