/*
 * Plain holder implementing Transaction; the constructor sets each field once and the getters
 * return it as given, with no copying or null checks.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;

import java.util.List;

public class TransactionData implements Transaction {

    private final String context;
    /**
     * The caller's list is kept by reference, so later changes to it show through events().
     */
    private final List<LabeledEvent> events;
    private final ClientDetails clientDetails;
    /**
     * May be null; ProtoEventTransactionReplicationConverter passes null when the entry has no
     * consistency condition.
     */
    private final ConsistencyCondition condition;

    @Override
    public ConsistencyCondition condition() {
        return condition;
    }

    @Override
    public ClientDetails clientDetails() {
        return clientDetails;
    }


    @Override
    public String context() {
        return context;
    }


    public TransactionData(String context, ClientDetails clientDetails, List<LabeledEvent> events,
                           ConsistencyCondition condition) {
        this.context = context;
        this.clientDetails = clientDetails;
        this.events = events;
        this.condition = condition;
    }

    @Override
    public List<LabeledEvent> events() {
        return events;
    }
}
