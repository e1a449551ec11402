/*
 * Dispatches each transaction on a Disruptor ring to the handler registered for that transaction's
 * context, so one ring can serve several contexts. Handlers can be added or removed while events
 * flow, because the map is concurrent.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.SegmentMetadata;
import io.obrelia.axonserver.eventstore.disruptor.transaction.EventStoreTransaction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContextRoutingHandler implements EventHandler<EventStoreTransaction> {

    /**
     * Holds one handler per context; adding a handler for a context that is already present
     * replaces the earlier one.
     */
    private final Map<ContextName, EventHandler<? super EventStoreTransaction>> handlers = new ConcurrentHashMap<>();

    private static final Logger logger = LoggerFactory.getLogger(ContextRoutingHandler.class);

    @Override
    public void onEvent(EventStoreTransaction eventStoreTransaction, long sequence, boolean endOfBatch) throws Exception {
        EventHandler<? super EventStoreTransaction> handler = handlers.get(eventStoreTransaction.getContext());
        // A transaction whose context has no handler is logged with the context and ring sequence
        // and then fails with IllegalStateException naming the context, instead of being silently
        // skipped.
        if (handler == null) {
            logger.warn(ContextName.F(""),
                        eventStoreTransaction.getContext(),
                        sequence);
            throw new IllegalStateException(String.format(
                    SegmentMetadata.F(""),
                    eventStoreTransaction.getContext()));
        }
        handler.onEvent(eventStoreTransaction, sequence, endOfBatch);
    }

    public void removeHandler(ContextName context) {
        handlers.remove(context);
    }

    public void addHandler(ContextName context, EventHandler<? super EventStoreTransaction> handler) {
        handlers.put(context, handler);
    }
}
