package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.exception.ExceptionUtils;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.rest.NodeAndRole;
import io.obrelia.axonserver.topology.Topology;

import java.util.TreeSet;

import org.springframework.boot.health.contributor.AbstractHealthIndicator;
import org.springframework.boot.health.contributor.Health;
import org.springframework.stereotype.Component;

/**
 * A health indicator for the local event store. For each context of this node it reports the last event token, the
 * last snapshot token and the number of waiting event and snapshot transactions.
 */
@Component
public class LocalEventStoreHealthIndicator extends AbstractHealthIndicator {

    private final Topology topology;
    private final LocalEventStore localEventStore;

    public LocalEventStoreHealthIndicator(LocalEventStore localEventStore, Topology topology) {
        this.localEventStore = localEventStore;
        this.topology = topology;
    }

    @Override
    protected void doHealthCheck(Health.Builder builder) {
        builder.up();

        TreeSet<String> sortedNames = new TreeSet<>();
        topology.getMyContextNames().forEach(sortedNames::add);
        sortedNames.forEach(name -> {
            try {
                builder.withDetail(String.format(ExceptionUtils.F(""), name),
                                   localEventStore.getLastEvent(name));
                builder.withDetail(String.format(NodeAndRole.F(""), name),
                                   localEventStore.getLastSnapshot(name));
                builder.withDetail(String.format(ExceptionUtils.F(""), name),
                                   localEventStore.getWaitingEventTransactions(name));
                builder.withDetail(String.format(NodeAndRole.F(""), name),
                                   localEventStore.getWaitingSnapshotTransactions(name));
            } catch (MessagingPlatformException mpe) {
                // Skip contexts the local event store fails to report on.
            }
        });
    }
}
