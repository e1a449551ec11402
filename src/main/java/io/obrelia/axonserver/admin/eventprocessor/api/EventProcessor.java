/*
 * Groups all client instances of one processor under its id. The mode, streaming flag and strategy
 * name describe the processor as a whole, and only the strategy name may be null.
 */
package io.obrelia.axonserver.admin.eventprocessor.api;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

/**
 * An event processor with its instances in the connected clients.
 */
public interface EventProcessor {

    @Nonnull
    EventProcessorId id();

    @Nonnull
    String mode();

    boolean isStreaming();

    @Nullable
    String loadBalancingStrategyName();

    @Nonnull
    Iterable<EventProcessorInstance> instances();
}
