/*
 * Runs scheduled tasks whose payload is a ScheduledEventWrapper by parsing its bytes into an
 * Event, stamping it with the current time and appending it to the named context. DCB contexts are
 * written through an EventStoreService transaction under a fixed client identity. Other contexts
 * are written through LocalEventStore.appendEvents. Failures go through mapError, which turns
 * missing-store, read-only and no-leader errors into TransientException. The parse and description
 * methods read task payloads for display and return fallback values instead of throwing.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.enterprise.cluster.internal.handlers.BiDiUpdateLicenseHandler;
import io.obrelia.axonserver.enterprise.replication.admin.PluginChangesHandler;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.message.event.DcbEventDispatcher;
import io.obrelia.axonserver.message.event.ScheduledEventWrapper;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TaskPayloadSerializer;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

@Component
public class ScheduledEventExecutor implements ScheduledTask {

    private static final Logger logger = LoggerFactory.getLogger(ScheduledEventExecutor.class);
    /**
     * Used only for contexts flagged as DCB.
     */
    private final EventStoreService eventStoreService;
    private final TaskPayloadSerializer payloadSerializer;
    /**
     * Looked up on every execution, so a context removed after scheduling is detected when the
     * task runs.
     */
    private final Contexts contexts;
    /**
     * Used only for contexts not flagged as DCB.
     */
    private final LocalEventStore localEventStore;

    public ScheduledEventExecutor(LocalEventStore localEventStore,
                                  EventStoreService eventStoreService,
                                  Contexts contexts,
                                  TaskPayloadSerializer payloadSerializer) {
        this.localEventStore = localEventStore;
        this.eventStoreService = eventStoreService;
        this.contexts = contexts;
        this.payloadSerializer = payloadSerializer;
    }

    @Override
    public CompletableFuture<Void> executeAsync(String id, Object payload) {
        // Used only for exceptions thrown synchronously inside the try; the success paths return
        // their own futures.
        CompletableFuture<Void> result = new CompletableFuture<>();
        try {
            ScheduledEventWrapper scheduledEventWrapper = (ScheduledEventWrapper) payload;

            Optional<Context> context = contexts.findById(scheduledEventWrapper.getContext());
            // An unknown context is logged and completes normally with null rather than failing.
            if (context.isEmpty()) {
                logger.warn(BiDiUpdateLicenseHandler.F(""), scheduledEventWrapper.getContext());
                return CompletableFuture.completedFuture(null);
            }

            if (context.get().isDcbContext()) {
                // The stored timestamp is replaced with the execution time, not the time the event
                // was scheduled.
                Event event = Event.newBuilder(Event.parseFrom(scheduledEventWrapper.getBytes()))
                                   .setTimestamp(System.currentTimeMillis())
                                   .build();
                // The anonymous ClientDetails gives a fixed user id and client id; id() returns
                // the same value as clientId().
                EventStoreService.AppendTransaction transaction = eventStoreService.startTransaction(scheduledEventWrapper.getContext(),
                                                                                   new ClientDetails() {
                                                                                       @Override
                                                                                       public String id() {
                                                                                           return clientId();
                                                                                       }

                                                                                       @Override
                                                                                       public String userId() {
                                                                                           return PluginChangesHandler.F("");
                                                                                       }

                                                                                       @Override
                                                                                       public String clientId() {
                                                                                           return ResourcesRestControllerV2.F("");
                                                                                       }
                                                                                   });
                // Appended as a single event with no labels.
                transaction.append(toLabeledEvent(event));
                // A failed commit is mapped through mapError; a successful commit's sequence is
                // discarded so the future completes with null.
                return transaction.commit()
                                  .exceptionallyCompose(error -> CompletableFuture.failedFuture(mapError(error)))
                                  .thenApply(sequence -> null);
            } else {
                Event event = Event.newBuilder(Event.parseFrom(scheduledEventWrapper.getBytes()))
                                   .setTimestamp(System.currentTimeMillis())
                                   .build();
                // A one-element bundle, so the event is appended on its own.
                Flux<SerializedEvent> eventBundle = Flux.just(event).map(SerializedEvent::new);
                // The third argument is null. Errors from the append are mapped the same way as on
                // the DCB path before the result is turned into a future.
                return localEventStore.appendEvents(scheduledEventWrapper.getContext(), eventBundle, null)
                                      .onErrorMap(ScheduledEventExecutor::mapError)
                                      .toFuture();
            }
        } catch (Exception ex) {
            // Catches parse failures, a wrong payload type and anything thrown synchronously by
            // startTransaction or append, returning them as a mapped failed future.
            result.completeExceptionally(mapError(ex));
        }
        return result;
    }

    /**
     * Classifies by the error code derived from the throwable. NO_EVENTSTORE, EVENTSTORE_READONLY
     * and NO_LEADER_AVAILABLE become a TransientException that keeps the message and cause. Every
     * other error is returned unchanged.
     */
    public static Throwable mapError(Throwable t) {
        ErrorCode errorCode = ErrorCode.fromException(t);
        if (errorCode == ErrorCode.NO_EVENTSTORE || errorCode ==
                ErrorCode.EVENTSTORE_READONLY || errorCode == ErrorCode.NO_LEADER_AVAILABLE) {
            return new TransientException(t.getMessage(), t);
        }
        return t;
    }

    /**
     * Deserializes the task payload itself and keeps the event's stored timestamp. On any
     * exception it returns a ScheduledEvent with a null context and the default Event, so callers
     * get empty values rather than an exception.
     */
    public ScheduledEventInformation parse(Task task) {
        try {
            ScheduledEventWrapper scheduledEventWrapper = (ScheduledEventWrapper) payloadSerializer.deserialize(task.getPayload());
            Event event = Event.parseFrom(scheduledEventWrapper.getBytes());
            return new ScheduledEvent(scheduledEventWrapper.getContext(), event);
        } catch (Exception e) {
            return new ScheduledEvent(null, io.obrelia.axonserver.grpc.event.Event.getDefaultInstance());
        }
    }

    @Override
    public String description(Task task) {
        try {
            ScheduledEventWrapper scheduledEventWrapper = (ScheduledEventWrapper) payloadSerializer.deserialize(task.getPayload());
            return io.obrelia.axonserver.grpc.event.Event.newBuilder(
                    io.obrelia.axonserver.grpc.event.Event.parseFrom(scheduledEventWrapper.getBytes()))
                                                        .setTimestamp(System.currentTimeMillis())
                                                        .build().getPayload().getType();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Read-only view over a parsed event and its context. Each getter reads straight from the
     * event.
     */
    public static class ScheduledEvent implements ScheduledEventInformation {

        private final Event event;
        private final String context;

        public ScheduledEvent(String context, Event event) {
            this.context = context;
            this.event = event;
        }

        @Override
        public Long timestamp() {
            return event.getTimestamp();
        }

        @Override
        public String type() {
            return event.getPayload().getType();
        }

        @Override
        public String payload() {
            // Decodes the payload data bytes as UTF-8 text.
            return event.getPayload().getData().toStringUtf8();
        }

        @Override
        public String context() {
            return context;
        }
    }

    /**
     * Copies the message id, timestamp, payload type, revision, data bytes and converted metadata
     * into a SimpleEvent once, when the wrapper is created. The wrapper has no label actions.
     */
    private static LabeledEvent toLabeledEvent(Event event) {
        return new LabeledEvent() {
            private final io.obrelia.axonserver.eventstore.api.Event.SimpleEvent simpleEvent =
                    new io.obrelia.axonserver.eventstore.api.Event.SimpleEvent(event.getMessageIdentifier(),
                                                              event.getTimestamp(),
                                                              event.getPayload().getType(),
                                                              event.getPayload().getRevision(),
                                                              event.getPayload().getData().toByteArray(),
                                                              DcbEventDispatcher.metadata(event.getMetaDataMap()));

            @Override
            public List<LabelAction> labels() {
                return List.of();
            }

            @Override
            public io.obrelia.axonserver.eventstore.api.Event event() {
                return simpleEvent;
            }
        };
    }
}
