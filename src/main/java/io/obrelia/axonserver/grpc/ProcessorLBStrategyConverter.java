/*
 * Maps a processor's load-balancing strategy between the ProcessorLBStrategy message and two
 * stored entities, AdminProcessorLoadBalancing and ReplicationGroupProcessorLoadBalancing.
 * Building the message copies three fields from the EventProcessor's processor: its name, its
 * context and its token store identifier. The strategy name is copied alongside them. Going back,
 * those three fields rebuild a TrackingEventProcessor, which both entity constructors take
 * together with the strategy. The class holds no state, so its methods can be called in any order.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.AdminProcessorLoadBalancing;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.ReplicationGroupProcessorLoadBalancing;
import io.obrelia.axonserver.grpc.internal.ProcessorLBStrategy;

/**
 * Converts a processor's load-balancing strategy between its raft message and its stored forms.
 */
public final class ProcessorLBStrategyConverter {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ProcessorLBStrategyConverter() {
    }

    public static ProcessorLBStrategy createProcessorLBStrategy(EventProcessor processorLoadBalancing) {
        return ProcessorLBStrategy.newBuilder()
                                  .setProcessor(processorLoadBalancing.processor().name())
                                  .setContext(processorLoadBalancing.processor().context())
                                  .setTokenStoreIdentifier(processorLoadBalancing.processor().tokenStoreIdentifier())
                                  .setStrategy(processorLoadBalancing.strategy())
                                  .build();
    }

    public static AdminProcessorLoadBalancing createJpaProcessorLoadBalancing(ProcessorLBStrategy strategy) {
        return new AdminProcessorLoadBalancing(trackingEventProcessor(strategy), strategy.getStrategy());
    }

    public static ReplicationGroupProcessorLoadBalancing createJpaRaftProcessorLoadBalancing(
            ProcessorLBStrategy strategy) {
        return new ReplicationGroupProcessorLoadBalancing(trackingEventProcessor(strategy), strategy.getStrategy());
    }

    /**
     * Shared by both entity factories, so the processor identity (name, context, token store id)
     * is rebuilt the same way for either entity.
     */
    private static TrackingEventProcessor trackingEventProcessor(ProcessorLBStrategy strategy) {
        return new TrackingEventProcessor(strategy.getProcessor(),
                                          strategy.getContext(),
                                          strategy.getTokenStoreIdentifier());
    }
}
