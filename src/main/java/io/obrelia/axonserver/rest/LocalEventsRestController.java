/*
 * Streams events and snapshots from the local event store to HTTP clients as server-sent events.
 * events has two modes. With no aggregateId it follows the event stream from a tracking token for
 * as long as the HTTP stream stays open. With an aggregateId it reads that aggregate's events,
 * sends a closing comment, and completes. snapshots streams an aggregate's snapshots within a
 * sequence range. Each request is audit-logged first, each event is turned into
 * EventsRestController.JsonEvent before it is sent, and a failed send is logged at debug level
 * without stopping the stream.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

import reactor.core.publisher.Flux;

/***
 * REST API to retrieve events from AxonServer
 */
@RestController
@RequestMapping("/v1/local")
public class LocalEventsRestController  {

    /**
     * Every read passes the request's context and authentication to this store.
     */
    private final LocalEventStore eventStore;
    /**
     * Audit entries go to a separate logger from the class's debug logger.
     */
    private final static Logger auditLog = AuditLog.getLogger();
    private static final Logger log = LoggerFactory.getLogger(LocalEventsRestController.class);

    public LocalEventsRestController( LocalEventStore eventStore) {
        this.eventStore = eventStore;
    }

    /**
     * Context comes from a header and defaults to "default". The timeout is in seconds: the
     * default 3600 becomes 3,600,000 ms for the emitter.
     */
    @Parameters(@Parameter(name = "ObreLia-Access-Token", description = "Access Token", in = ParameterIn.HEADER))
    @GetMapping(path = "events")
    public SseEmitter events(@RequestHeader(value = "ObreLia-Context", defaultValue = "default", required = false) String context,
                             @RequestParam(value = "aggregateId", required = false) String aggregateId,
                             @RequestParam(value = "initialSequence", defaultValue = "0", required = false) long initialSequence,
                             @RequestParam(value = "allowSnapshots", defaultValue = "true", required = false) boolean allowSnapshots,
                             @RequestParam(value = "trackingToken", defaultValue = "0", required = false) long trackingToken,
                             @RequestParam(value = "timeout", defaultValue = "3600", required = false) long timeout,
                             @Parameter(hidden = true) Authentication authentication) {
        auditLog.info(AccessControlConfiguration.F(""), AuditLog.username(authentication), aggregateId, context);
        SseEmitter sseEmitter = new SseEmitter(TimeUnit.SECONDS.toMillis(timeout));
        // A missing aggregateId selects tracking mode over the whole event stream.
        if (aggregateId == null) {
            CheckedFunction<Event, EventsRestController.JsonEvent> mapper = EventsRestController.JsonEvent::new;
            // The checked mapper is wrapped into a plain Function so it can be applied inside the
            // subscriber lambda.
            Function<Event, EventsRestController.JsonEvent> m = new UncheckedFunction<>(mapper);
            // The request flux emits one request and never completes by itself; it ends only when
            // the SSE stream completes, times out or fails, so the read runs until the HTTP stream
            // ends.
            Flux<SerializedEventWithToken> eventWithTokenFlux = eventStore.events(context,
                    authentication,
                    Flux.create(emitter -> {
                        // Starts at the given tracking token (0 by default) with 10000 permits.
                        emitter.next(GetEventsRequest.newBuilder()
                                .setTrackingToken(trackingToken)
                                .setNumberOfPermits(10000)
                                .setClientId(PluginPackageRequester.F(""))
                                .build());
                        sseEmitter.onCompletion(emitter::complete);
                        sseEmitter.onTimeout(emitter::complete);
                        sseEmitter.onError(emitter::error);
                    }));
            eventWithTokenFlux
                    .subscribe(event -> {
                        try {
                            // An IOException from send is logged with the event, and the
                            // subscription carries on with the next event.
                            sseEmitter.send(m.apply(event.getRawEvent()));
                        } catch (IOException e) {
                            log.debug(AccessControlConfiguration.F(""), event);
                        }
                    }, sseEmitter::completeWithError, sseEmitter::complete);
        } else {
            // initialSequence defaults to 0 and allowSnapshots to true.
            GetAggregateEventsRequest request = GetAggregateEventsRequest.newBuilder()
                    .setAggregateId(aggregateId)
                    .setAllowSnapshots(allowSnapshots)
                    .setInitialSequence(initialSequence)
                    .build();


            // The JSON form is built from the event wrapped inside each SerializedEvent.
            CheckedFunction<SerializedEvent, EventsRestController.JsonEvent> mapper = (e) -> new EventsRestController.JsonEvent(e.getEvent());
            Function<SerializedEvent, EventsRestController.JsonEvent> m = new UncheckedFunction<>(mapper);

            // The aggregate stream is finite; when it completes, a comment event is sent and then
            // the emitter is completed.
            eventStore.aggregateEvents(context, authentication, request)
                      .subscribe(event -> {
                                     try {
                                         sseEmitter.send(m.apply(event));
                                     } catch (IOException e) {
                                         log.debug(PluginPackageRequester.F(""), event);
                                     }
                                 },
                                 sseEmitter::completeWithError,
                                 () -> {
                                     try {
                                         // A failure to send the comment is only logged; complete
                                         // still runs after it.
                                         sseEmitter.send(SseEmitter.event().comment(PluginPackageRequester.F("")));
                                     } catch (IOException e) {
                                         log.debug(AccessControlConfiguration.F(""), e);
                                     }
                                     sseEmitter.complete();
                                 });
        }
        return sseEmitter;
    }

    /**
     * aggregateId is required here. The emitter is built without a timeout argument, unlike the
     * one in events.
     */
    @Parameters(@Parameter(name = "ObreLia-Access-Token", description = "Access Token", in = ParameterIn.HEADER))
    @GetMapping(path = "snapshots")
    public SseEmitter snapshots(@RequestHeader(value = "ObreLia-Context", defaultValue = "default", required = false) String context,
                             @RequestParam(value = "aggregateId", required = true) String aggregateId,
                             @RequestParam(value = "maxSequence", defaultValue = "-1", required = false) long maxSequence,
                             @RequestParam(value = "initialSequence", defaultValue = "0", required = false) long initialSequence,
                             @Parameter(hidden = true) Authentication authentication) {
        auditLog.info(PluginPackageRequester.F(""), AuditLog.username(authentication), aggregateId, context);
        SseEmitter sseEmitter = new SseEmitter();
        CheckedFunction<SerializedEvent, EventsRestController.JsonEvent> mapper = (e) -> new EventsRestController.JsonEvent(e.getEvent());

        Function<SerializedEvent, EventsRestController.JsonEvent> m = new UncheckedFunction<>(mapper);
        // A negative maxSequence, including the default -1, becomes Long.MAX_VALUE, so there is no
        // upper bound; maxSequence=5 is passed on as 5.
        GetAggregateSnapshotsRequest request =
                GetAggregateSnapshotsRequest.newBuilder().setAggregateId(aggregateId)
                .setInitialSequence(initialSequence).setMaxSequence(maxSequence >= 0 ? maxSequence : Long.MAX_VALUE).build();
        // If the snapshot stream is cancelled, the emitter completes with an error rather than
        // normally.
        eventStore.aggregateSnapshots(context, authentication, request)
                .doOnCancel(() -> sseEmitter.completeWithError(new RuntimeException(PluginPackageRequester.F(""))))
                .subscribe(event -> {
                            try {
                                sseEmitter.send(m.apply(event));
                            } catch (IOException e) {
                                log.debug(AccessControlConfiguration.F(""), event);
                            }
                        },
                        sseEmitter::completeWithError,
                        sseEmitter::complete);

        return sseEmitter;
    }

    /**
     * Like Function, except apply may throw any Exception, so mappers that declare checked
     * exceptions fit.
     */
    interface CheckedFunction<T, R> {
        R apply(T t) throws Exception;
    }

    /**
     * Adapts a {@link LocalEventsRestController.CheckedFunction} to a {@link Function}, converting thrown exceptions
     * into runtime exceptions through the given factory.
     */
    private static class CheckedFunctionAdapter<T, R> implements Function<T, R> {

        private final LocalEventsRestController.CheckedFunction<T,R> function;
        /**
         * Builds the runtime exception to throw from the caught exception.
         */
        private final Function<Exception,RuntimeException> errorFactory;

        public CheckedFunctionAdapter(LocalEventsRestController.CheckedFunction<T, R> function,
                Function<Exception, RuntimeException> errorFactory) {
            this.function = function;
            this.errorFactory = errorFactory;
        }

        /**
         * RuntimeException::new resolves to the constructor taking a cause, so the original
         * exception is kept as the cause.
         */
        public CheckedFunctionAdapter(LocalEventsRestController.CheckedFunction<T,R> function){
            this(function, RuntimeException::new);
        }

        @Override
        public R apply(T t) {
            try {
                return function.apply(t);
            } catch (Exception e) {
                // Runtime exceptions from the function are caught too and passed through the
                // factory, so with the default factory they come back wrapped.
                throw errorFactory.apply(e);
            }
        }
    }
}
