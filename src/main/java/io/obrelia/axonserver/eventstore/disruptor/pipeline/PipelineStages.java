package io.obrelia.axonserver.eventstore.disruptor.pipeline;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.disruptor.transaction.EventStoreTransaction;

public interface PipelineStages {

    interface Stage {

        Stage then(EventHandler<EventStoreTransaction>... handler);
    }

    /**
     * Extension point for the Transaction pipeline
     *
     * @param stage The basic transaction pipeline stage to be extended with other stages
     */
    void populate(Stage stage);
}
