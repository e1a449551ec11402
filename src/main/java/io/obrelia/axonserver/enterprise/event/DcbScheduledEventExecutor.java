/*
 * Runs scheduled tasks that carry a DCB event: when a task fires, the event is appended to its
 * context's event store, and stored task payloads can also be decoded for display. executeAsync
 * expects a ScheduledEventWrapper that holds the context name and the serialized protobuf Event.
 * It skips unknown contexts, rejects non-DCB contexts, stamps the event with the current time and
 * commits it as a single-event transaction under internal client details. description and parse
 * deserialize the stored task payload through the TaskPayloadSerializer and absorb any failure,
 * returning an empty name or an empty event.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.ExceptionUtils;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.dcb.Event;
import io.obrelia.axonserver.localstorage.MigrationPossible;
import io.obrelia.axonserver.message.event.ScheduledEventWrapper;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TaskPayloadSerializer;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Executes DCB scheduled events by appending them to the event store of their context.
 */
@Component
public class DcbScheduledEventExecutor implements ScheduledTask {

    private final Contexts contexts;
    private static final Logger LOGGER = LoggerFactory.getLogger(ScheduledEventExecutor.class);
    /**
     * A single internal identity is shared by all appends from this executor, so scheduled events
     * are written as an internal client rather than as the client that scheduled them.
     */
    private static final ClientDetails.InternalClientDetails INTERNAL_CLIENT_DETAILS =
            new ClientDetails.InternalClientDetails(ExceptionUtils.F(""));
    private final TaskPayloadSerializer payloadSerializer;
    private final EventStoreService eventStoreService;

    /**
     * Constructor for scheduled event executor
     *
     * @param eventStoreService the {@link EventStoreService} to append the events to
     * @param current                    the contexts known to this node
     * @param payloadSerializer          serializer/deserializer for task payloads
     */
    public DcbScheduledEventExecutor(
            EventStoreService eventStoreService,
            Contexts current,
            TaskPayloadSerializer payloadSerializer
    ) {
        this.eventStoreService = eventStoreService;
        this.contexts = current;
        this.payloadSerializer = payloadSerializer;
    }

    @Override
    public CompletableFuture<Void> executeAsync(String taskId, Object rescheduleEvent) {
        // This future is returned only when something below throws; every normal path returns its
        // own future.
        CompletableFuture<Void> result = new CompletableFuture<>();
        try {
            // Any other payload type throws ClassCastException here, and the catch block turns
            // that into a failed future.
            ScheduledEventWrapper scheduledEventWrapper = (ScheduledEventWrapper) rescheduleEvent;

            Optional<Context> targetContext = contexts.findById(scheduledEventWrapper.getContext());
            // A context that no longer exists completes successfully with null, so the event is
            // dropped with only a warning logged, not reported as a failure.
            if (targetContext.isEmpty()) {
                LOGGER.warn(ExceptionUtils.F(""),
                            scheduledEventWrapper.getContext());
                return CompletableFuture.completedFuture(null);
            }

            // A context that exists but is not a DCB context yields a failed future with
            // INVALID_PROPERTY_VALUE; nothing is appended.
            if (!targetContext.get().isDcbContext()) {
                return CompletableFuture.failedFuture(new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                                                     MigrationPossible.F("")));
            }

            // Corrupt bytes throw InvalidProtocolBufferException, which the catch block converts
            // into a failed future.
            Event event = Event.parseFrom(scheduledEventWrapper.getBytes());
            // The stored timestamp is replaced by the execution time, so the appended event
            // records when it was appended, not when it was scheduled.
            Event copy = Event.newBuilder(event)
                              .setTimestamp(System.currentTimeMillis())
                              .build();
            EventStoreService.AppendTransaction transaction = eventStoreService.startTransaction(
                    scheduledEventWrapper.getContext(),
                    INTERNAL_CLIENT_DETAILS);
            // The protobuf event is adapted to the store's Event interface, and List.of() means it
            // is appended with no labels.
            transaction.append(new LabeledEvent.SimpleLabeledEvent(new io.obrelia.axonserver.eventstore.api.Event() {

                                                          // The adapter holds the timestamped copy, so every
                                                          // accessor reads the updated timestamp rather than
                                                          // the scheduled one.
                                                          private final Event scheduledEvent = copy;

                                                          @Override
                                                          public byte[] payload() {
                                                              return scheduledEvent.getPayload().toByteArray();
                                                          }

                                                          @Override
                                                          public String name() {
                                                              return scheduledEvent.getName();
                                                          }

                                                          @Override
                                                          public String identifier() {
                                                              return scheduledEvent.getIdentifier();
                                                          }

                                                          @Override
                                                          public String version() {
                                                              return scheduledEvent.getVersion();
                                                          }

                                                          @Override
                                                          public long timestamp() {
                                                              return scheduledEvent.getTimestamp();
                                                          }

                                                          @Override
                                                          public Map<String, String> metadata() {
                                                              return scheduledEvent.getMetadataMap();
                                                          }
                                                      },
                                                      List.of()));

            // Commit errors are passed through ScheduledEventExecutor.mapError into a failed
            // future before thenApply runs, so only a successful commit is mapped to a null Void
            // result.
            return transaction.commit()
                              .exceptionallyCompose(error -> CompletableFuture.failedFuture(
                                      ScheduledEventExecutor.mapError(error)))
                              .thenApply(t -> null);
        } catch (Exception e) {
            result.completeExceptionally(e);
        }
        return result;
    }

    @Override
    public String description(Task task) {
        try {
            ScheduledEventWrapper scheduledEventWrapper = (ScheduledEventWrapper) payloadSerializer.deserialize(
                    task.getPayload());
            Event event = Event.parseFrom(scheduledEventWrapper.getBytes());
            Event copy = Event.newBuilder(event)
                              .setTimestamp(System.currentTimeMillis())
                              .build();

            return copy.getName();
        } catch (Exception ex) {
            // Any deserialization or parse failure gives an empty description instead of
            // propagating.
            return "";
        }
    }

    /**
     * When decoding fails, this returns a ScheduledEvent with a null context and the protobuf
     * default Event, so callers see an empty payload and type and a zero timestamp rather than an
     * exception.
     */
    public ScheduledEventInformation parse(Task task) {
        try {
            ScheduledEventWrapper scheduledEventWrapper = (ScheduledEventWrapper) payloadSerializer.deserialize(
                    task.getPayload());
            Event event = Event.parseFrom(scheduledEventWrapper.getBytes());
            return new ScheduledEvent(scheduledEventWrapper.getContext(), event);
        } catch (Exception e) {
            return new ScheduledEvent(null, Event.getDefaultInstance());
        }
    }

    /**
     * A read-only view of a decoded scheduled event; each accessor reads the wrapped protobuf when
     * called, and payload decodes its bytes as UTF-8.
     */
    public static class ScheduledEvent implements ScheduledEventInformation {

        private final String context;
        private final Event event;

        public ScheduledEvent(String context, Event event) {

            this.context = context;
            this.event = event;
        }

        @Override
        public String payload() {
            return event.getPayload().toStringUtf8();
        }

        @Override
        public Long timestamp() {
            // The primitive protobuf timestamp is boxed, so this never returns null; an unset
            // timestamp gives 0.
            return event.getTimestamp();
        }

        @Override
        public String type() {
            return event.getName();
        }

        @Override
        public String context() {
            return context;
        }
    }
}
