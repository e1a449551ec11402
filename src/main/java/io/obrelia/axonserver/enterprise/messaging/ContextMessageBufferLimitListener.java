/*
 * Applies a per-context message buffer limit to both the command cache and the query cache each
 * time a context-updated event arrives. The limit comes from the context's metadata, and the
 * configured default is used when the metadata has no entry for it.
 */
package io.obrelia.axonserver.enterprise.messaging;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class ContextMessageBufferLimitListener {

/**
 * Used when the context metadata has no buffer-limit entry; the property falls back to -1 when it
 * is not configured.
 */
private final long defaultBufferLimit;
	private final EnterpriseQueryCache queryCache;
	private final EnterpriseCommandCache commandCache;

	public ContextMessageBufferLimitListener(EnterpriseCommandCache enterpriseCommandCache,
	                                         EnterpriseQueryCache queryCache,
	                                         @Value("${obrelia.axonserver.messages.context-buffer-limit" +
			                                         ":-1}") long defaultBufferLimit) {
		this.commandCache = enterpriseCommandCache;
		this.queryCache = queryCache;
		this.defaultBufferLimit = defaultBufferLimit;
	}

	@EventListener
	public void on(ContextEvents.ContextUpdated contextUpdated) {
		long bufferLimit = defaultBufferLimit;
		// A present value that is not a valid long makes parseLong throw NumberFormatException, so
		// neither cache is updated for that event.
		String limitFromDb = contextUpdated.metaData().get(ContextPropertyDefinition.CONTEXT_BUFFER_LIMIT.key());
		if (limitFromDb != null) {
			bufferLimit = Long.parseLong(limitFromDb);
		}

		// Both caches get the same limit for the event's context, either the metadata value or the
		// default.
		commandCache.setMaxMessagesForContext(contextUpdated.context(), bufferLimit);
		queryCache.setMaxMessagesForContext(contextUpdated.context(), bufferLimit);

	}
}
