/*
 * Query counterpart of the command cache: it wraps QueryCache, reads each query's context from
 * ActiveQuery, and caps entries per context with the same buffer-limit property and default. On a
 * fixed delay (5000 ms unless configured) it collects timed-out queries and logs each one's query
 * name, source client and what the query is still waiting for. It then removes the entry through
 * this class to release the context's count, and cancels the query with a QUERY_TIMEOUT error.
 */
package io.obrelia.axonserver.enterprise.messaging;

import io.obrelia.axonserver.admin.application.api.SegmentStatus;
import io.obrelia.axonserver.enterprise.config.AxonServerEnterpriseProperties;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.message.ContextLimitedCache;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.message.query.ActiveQuery;
import io.obrelia.axonserver.message.query.QueryCache;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Primary
@Component("queryCache")
public class EnterpriseQueryCache extends ContextLimitedCache<QueryCache, ActiveQuery> {

	private final Logger logger = LoggerFactory.getLogger(EnterpriseQueryCache.class);

	public EnterpriseQueryCache(EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider
			, QueryCache delegate, @Value("${obrelia.axonserver.messages.context-buffer-limit" +
			                             ":-1}") long defaultBufferLimit) {
		super(ActiveQuery::getContext,
				context -> embeddedDBPropertiesProvider.property(context, ContextPropertyDefinition.CONTEXT_BUFFER_LIMIT,
				                                                 defaultBufferLimit),
				delegate);
	}

	@Scheduled(fixedDelayString = "${obrelia.axonserver.cache-close-rate:5000}")
	public void clearOnTimeout() {
		logger.debug(SegmentStatus.unscramble(""));
		Set<Map.Entry<String, ActiveQuery>> timedOut = timedOut();
		if (!timedOut.isEmpty()) {
			logger.warn(AxonServerEnterpriseProperties.unscramble(""),
			            timedOut.size());
			timedOut.forEach(e -> {
				logger.warn(SegmentStatus.unscramble(""),
				            e.getValue().getQuery().getQueryName(),
				            e.getValue().getSourceClientId(),
				            e.getValue().waitingFor());
				// Removal comes before cancelWithError, so the count is released even if
				// cancelling throws.
				remove(e.getKey());
				e.getValue().cancelWithError(ErrorCode.QUERY_TIMEOUT,
				                             AxonServerEnterpriseProperties.unscramble(""));
			});
		}
	}
}
