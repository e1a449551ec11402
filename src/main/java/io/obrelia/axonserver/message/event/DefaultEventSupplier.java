package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.eventstore.EventSupplier;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.localstorage.query.Pipeline;
import io.obrelia.axonserver.localstorage.query.QueryProcessor;
import io.obrelia.axonserver.localstorage.query.result.DefaultQueryResult;
import io.obrelia.axonserver.localstorage.query.result.EventExpressionResult;
import io.obrelia.axonserver.enterprise.logging.ClusterEventsLogger;
import io.obrelia.axonserver.queryparser.EventStoreQueryParser;
import io.obrelia.axonserver.queryparser.Query;
import io.obrelia.axonserver.topology.EventStoreLocator;
import io.obrelia.axonserver.util.CloseableIterator;

import java.text.ParseException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Sinks;

/**
 * Default implementation of event supplier that creates a {@link CloseableIterator} of {@link EventWithToken} items
 * over the event store of a context and registers listeners on new events.
 * Every iterator requests events in batches of {@link #PERMITS_PER_BATCH} permits and requests a new batch
 * once all permits of the previous one have been consumed.
 * The listeners are {@link Runnable} functions that are called when the stream of their context
 * receives an event, completes or fails.
 */
@Component
public class DefaultEventSupplier implements EventSupplier {

    static final Logger logger = LoggerFactory.getLogger(DefaultEventSupplier.class);

    /**
     * the number of permits requested from the event store per batch
     */
    public static final int PERMITS_PER_BATCH = 500;

    private static final EventWithToken PLACEHOLDER_EVENT = EventWithToken.newBuilder()
                                                                          .setEvent(Event.getDefaultInstance())
                                                                          .build();
    private final EventStoreLocator eventStoreLocator;

    final Map<String, Set<Runnable>> listeners = new ConcurrentHashMap<>();

    /**
     * @param eventStoreLocator locates the event store of a context
     */
    public DefaultEventSupplier(EventStoreLocator eventStoreLocator) {
        this.eventStoreLocator = eventStoreLocator;
    }

    @Override
    public CloseableIterator<EventWithToken> openStream(Authentication authentication,
                                                        String context,
                                                        String filter,
                                                        long trackingToken) {
        Query query = parseQuery(filter);
        Pipeline pipeline = query == null ? null
                : new QueryProcessor().createPipeline(query,
                                                        qr -> qr == null
                                                                || !(qr.getValue() instanceof EventExpressionResult));

        Sinks.Many many = Sinks.many().unicast().onBackpressureBuffer();

        Flux flux = eventStoreLocator.eventStore(context, false)
                                     .flatMapMany(eventStore -> eventStore.events(context,
                                                                                  authentication,
                                                                                  false,
                                                                                  many.asFlux()));
        return new EventStreamIterator(this,
                                       context,
                                       many,
                                       flux,
                                       pipeline, trackingToken);
    }

    @Override
    public Runnable registerOnEvent(String forContext, Runnable listener) {
        listeners.computeIfAbsent(forContext, e -> new CopyOnWriteArraySet<>())
                 .add(listener);
        return () -> listeners.getOrDefault(forContext, Collections.emptySet()).remove(listener);
    }

    /**
     * Parses the provided event store query into a {@link Query} object.
     * If query is empty or not provided, null is returned.
     *
     * @param filter the filter expression
     * @return null if no filter is provided or the resulting filter object to be processed.
     * @throws MessagingPlatformException when the filter cannot be parsed
     */
    private Query parseQuery(String filter) {
        Query query = null;
        if (filter != null && !filter.isEmpty()) {
            try {
                query = new EventStoreQueryParser().parse(filter);
            } catch (IllegalArgumentException | ParseException parseException) {
                throw new MessagingPlatformException(ErrorCode.INVALID_QUERY,
                                                     "Error parsing filter: " + parseException.getMessage());
            }
        }
        return query;
    }

    @Override
    public void validateFilter(String filter) {
        Query query = parseQuery(filter);
        Pipeline pipeline = new QueryProcessor().createPipeline(query, qr -> true);
        if (!pipeline.isFilter()) {
            throw new MessagingPlatformException(ErrorCode.INVALID_QUERY,
                                                 ClusterEventsLogger.D(""));
        }
        pipeline.process(new DefaultQueryResult(new EventExpressionResult(PLACEHOLDER_EVENT)));
    }

    /**
     * The metadata value of a stored text and the name of its type. The type names that
     * {@link DcbEventDispatcher#metadata} stores are wiped hidden strings, so no type can be told apart and every
     * value is given back as text.
     */
    public static MetaDataValue toMetaDataValue(String value, String type) {
        return MetaDataValue.newBuilder().setTextValue(value).build();
    }
}
