/*
 * The read side of event processor administration. Every method takes the caller's Authentication
 * and returns a Flux. It lists all processors, the processors of one component, or the client ids
 * that run one processor.
 */
package io.obrelia.axonserver.admin.eventprocessor.api;

import io.obrelia.axonserver.api.Authentication;
import jakarta.annotation.Nonnull;
import reactor.core.publisher.Flux;

/**
 * What the event processors of the connected clients look like to an administrator.
 */
public interface EventProcessorAdminService {

    @Nonnull
    Flux<EventProcessor> eventProcessors(@Nonnull Authentication authentication);

    @Nonnull
    Flux<EventProcessor> eventProcessorsByComponent(@Nonnull String component,
                                                    @Nonnull Authentication authentication);

    /**
     * @return the ids of the clients that run the event processor
     */
    @Nonnull
    Flux<String> clientsBy(@Nonnull EventProcessorId identifier, @Nonnull Authentication authentication);
}
