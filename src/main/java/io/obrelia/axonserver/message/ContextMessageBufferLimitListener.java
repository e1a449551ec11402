package io.obrelia.axonserver.message;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.enterprise.messaging.EnterpriseCommandCache;
import io.obrelia.axonserver.enterprise.messaging.EnterpriseQueryCache;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Listener for each {@link ContextEvents.ContextUpdated} event to change the message buffer limit for contexts.
 */
@Component
public class ContextMessageBufferLimitListener {

    private final EnterpriseCommandCache commandCache;
    private final EnterpriseQueryCache queryCache;
    private final long defaultBufferLimit;

    /**
     * Constructor for the listener.
     *
     * @param commandCache      the command cache to update
     * @param queryCache        the query cache to update
     * @param defaultBufferSize the default buffer size, used when no buffer size is specified in the context
     *                          properties
     */
    public ContextMessageBufferLimitListener(
            EnterpriseCommandCache commandCache,
            EnterpriseQueryCache queryCache,
            @Value("${obrelia.axonserver.messages.context-buffer-limit:-1}") long defaultBufferSize) {
        this.commandCache = commandCache;
        this.queryCache = queryCache;
        this.defaultBufferLimit = defaultBufferSize;
    }

    @EventListener
    public void on(ContextEvents.ContextUpdated contextUpdated) {
        long bufferLimit = defaultBufferLimit;
        String requestedLimit = contextUpdated.metaData().get(ContextPropertyDefinition.MESSAGE_BUFFER_LIMIT.key());
        if (requestedLimit != null) {
            bufferLimit = Long.parseLong(requestedLimit);
        }

        commandCache.setMaxMessagesForContext(contextUpdated.context(), bufferLimit);
        queryCache.setMaxMessagesForContext(contextUpdated.context(), bufferLimit);
    }
}
