package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.grpc.internal.ClientStatus;
import io.obrelia.axonserver.grpc.internal.InternalCommandSubscription;
import io.obrelia.axonserver.grpc.internal.InternalQuerySubscription;
import io.obrelia.axonserver.grpc.query.QuerySubscription;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
final class TopologyEntryMapper {

    private TopologyEntryMapper() {
    }

    /**
     * Reads the variant reported by getEntryCase. The payload is split across two levels: context
     * and clientStreamId come from the outer internal subscription, and the remaining fields come
     * from the nested CommandSubscription or QuerySubscription.
     */
    static TopologyEntry fromProto(io.obrelia.axonserver.grpc.internal.TopologyEntry topologyEntry) {
        return switch (topologyEntry.getEntryCase()) {
            case COMMAND_SUBSCRIPTION -> {
                InternalCommandSubscription commandSubscription = topologyEntry.getCommandSubscription();
                yield new TopologyEntry.CommandSubscription(
                    commandSubscription.getContext(),
                    commandSubscription.getCommand().getCommand(),
                    commandSubscription.getClientStreamId(),
                    commandSubscription.getCommand().getClientId(),
                    commandSubscription.getCommand().getComponentName(),
                    commandSubscription.getCommand().getLoadFactor()
                );
            }
            case QUERY_SUBSCRIPTION -> {
                InternalQuerySubscription querySubscription = topologyEntry.getQuerySubscription();
                yield new TopologyEntry.QuerySubscription(
                    querySubscription.getContext(),
                    querySubscription.getQuery().getQuery(),
                    querySubscription.getQuery().getResultName(),
                    querySubscription.getClientStreamId(),
                    querySubscription.getQuery().getClientId(),
                    querySubscription.getQuery().getComponentName()
                );
            }
            case CLIENT_STATUS -> {
                ClientStatus clientStatus = topologyEntry.getClientStatus();
                yield new TopologyEntry.ClientStatus(
                    clientStatus.getContext(),
                    clientStatus.getClientId(),
                    clientStatus.getClientStreamId(),
                    clientStatus.getComponentName(),
                    clientStatus.getConnected()
                );
            }
            // Reached when no variant is set, or for any entry case that is not listed above. Such
            // a message fails here instead of yielding a partial record.
            default ->
                throw new IllegalArgumentException("Topology entry without a set variant: " + topologyEntry);
        };
    }

    /**
     * The switch below has no default, so the compiler accepts it only when the three record cases
     * cover every TopologyEntry subtype. A null entry makes the switch throw NullPointerException.
     */
    static io.obrelia.axonserver.grpc.internal.TopologyEntry toDomain(TopologyEntry entry) {
        io.obrelia.axonserver.grpc.internal.TopologyEntry.Builder builder =
            io.obrelia.axonserver.grpc.internal.TopologyEntry.newBuilder();
        return switch (entry) {
            // The nested builder is passed unbuilt; the generated setter that takes a builder
            // builds it when it is stored on the outer message.
            case TopologyEntry.CommandSubscription commandSubscription -> builder.setCommandSubscription(
                InternalCommandSubscription.newBuilder()
                    .setContext(commandSubscription.context())
                    .setClientStreamId(commandSubscription.clientStreamId())
                    .setCommand(
                        CommandSubscription.newBuilder()
                            .setCommand(commandSubscription.command())
                            .setClientId(commandSubscription.clientId())
                            .setComponentName(commandSubscription.componentName())
                            .setLoadFactor(commandSubscription.loadFactor())
                    )
            ).build();
            case TopologyEntry.QuerySubscription querySubscription -> builder.setQuerySubscription(
                InternalQuerySubscription.newBuilder()
                    .setContext(querySubscription.context())
                    .setClientStreamId(querySubscription.clientStreamId())
                    .setQuery(
                        QuerySubscription.newBuilder()
                            .setQuery(querySubscription.query())
                            .setResultName(querySubscription.resultName())
                            .setClientId(querySubscription.clientId())
                            .setComponentName(querySubscription.componentName())
                    )
            ).build();
            case TopologyEntry.ClientStatus clientStatus -> builder.setClientStatus(
                ClientStatus.newBuilder()
                    .setContext(clientStatus.context())
                    .setClientId(clientStatus.clientId())
                    .setClientStreamId(clientStatus.clientStreamId())
                    .setComponentName(clientStatus.componentName())
                    .setConnected(clientStatus.connected())
            ).build();
        };
    }
}
