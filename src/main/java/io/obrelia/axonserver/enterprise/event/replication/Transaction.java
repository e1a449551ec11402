/*
 * Read-only view of a replicated transaction: its context, labeled events, client details, and a
 * consistency condition that may be null.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;

import java.util.List;

public interface Transaction {

    ConsistencyCondition condition();

    String context();

    List<LabeledEvent> events();

    ClientDetails clientDetails();
}
