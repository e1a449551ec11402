/*
 * Looks up a balancing strategy by name; the strategy inspects a processor and returns an
 * operation, and only performing that operation acts, so working out a move and carrying it out
 * are separate steps.
 */
package io.obrelia.axonserver.component.processor.balancing.strategy;

import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;

/**
 * The strategies that balance the segments of an event processor over its instances, by name.
 */
public interface LoadBalanceStrategyRepository {

    LoadBalancingStrategy findByName(String strategyName);

    /**
     * Works out how to balance an event processor.
     */
    interface LoadBalancingStrategy {

        LoadBalancingOperation balance(TrackingEventProcessor processor);
    }

    /**
     * The moves of segments that balance an event processor.
     */
    interface LoadBalancingOperation {

        void perform();
    }
}
