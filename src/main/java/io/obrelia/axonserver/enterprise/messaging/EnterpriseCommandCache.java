/*
 * Command cache bean that applies per-context limits on top of the CommandCache it wraps. Each
 * command's context comes from its client stream identification, and its limit comes from the
 * context's buffer-limit property, with a configured default of -1 (unlimited) when unset. A
 * scheduled task runs with a fixed delay, 5000 ms by default. It pulls the timed-out entries, logs
 * them, removes each through this class so the context counter drops, and then cancels the
 * command.
 */
package io.obrelia.axonserver.enterprise.messaging;

import io.obrelia.axonserver.enterprise.component.processor.balancing.AutoLoadBalancer;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.message.ContextLimitedCache;
import io.obrelia.axonserver.message.command.CommandCache;
import io.obrelia.axonserver.message.command.CommandInformation;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Marked primary, so injection by this cache type picks this bean over other candidates of the
 * same type.
 */
@Primary
@Component
public class EnterpriseCommandCache extends ContextLimitedCache<CommandCache, CommandInformation> {

	private final Logger logger = LoggerFactory.getLogger(EnterpriseCommandCache.class);

	protected EnterpriseCommandCache(EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider
			, CommandCache delegate, @Value("${obrelia.axonserver.messages.context-buffer-limit" +
			                                ":-1}") long defaultBufferLimit) {
		super( info -> info.getClientStreamIdentification().getContext(),
		       context -> embeddedDBPropertiesProvider.property(context, ContextPropertyDefinition.CONTEXT_BUFFER_LIMIT,
		                                                        defaultBufferLimit),
		       delegate);
	}

	@Scheduled(fixedDelayString = "${obrelia.axonserver.cache-close-rate:5000}")
	public void clearOnTimeout() {
		logger.debug(RaftGroupServiceFactory.unscramble(""));
		Set<Map.Entry<String, CommandInformation>> timedOut = timedOut();
		if (!timedOut.isEmpty()) {
			logger.warn(AutoLoadBalancer.unscramble(""), timedOut.size());
			timedOut.forEach(e -> {
				logger.warn(RaftGroupServiceFactory.unscramble(""),
				            e.getValue().getRequestIdentifier(), e.getValue().getSourceClientId(),
				            e.getValue().getClientStreamIdentification());
				// Removing before cancelling frees the context's slot and takes the entry out of
				// the cache before the next scheduled run.
				remove(e.getKey());
				e.getValue().cancel();
			});
		}
	}
}
