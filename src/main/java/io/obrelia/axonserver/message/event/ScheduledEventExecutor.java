/*
 * Runs scheduled-event tasks: when a task fires, it appends the wrapped event to the local event
 * store of the wrapped context. description and parse deserialize a stored task payload through
 * TaskPayloadSerializer, one to show the event's payload type and the other to rebuild the context
 * and event. executeAsync receives the payload already deserialized as a ScheduledEventWrapper.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TaskPayloadSerializer;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

@Component
public class ScheduledEventExecutor implements ScheduledTask {

    private final LocalEventStore eventStore;
    private final TaskPayloadSerializer serializer;

    public ScheduledEventExecutor(LocalEventStore eventStore,
                                  TaskPayloadSerializer serializer) {
        this.eventStore = eventStore;
        this.serializer = serializer;
    }


    @Override
    public String description(Task task) {
        try {
            ScheduledEventWrapper wrapped = serializer.deserialize(task.getPayload());
            Event event = Event.parseFrom(wrapped.getBytes());
            return event.getPayload().getType();
        } catch (Exception e) {
            // A payload that cannot be deserialized or parsed gets an empty description instead of
            // an exception.
            return "";
        }
    }

    @Override
    public CompletableFuture<Void> executeAsync(String name, Object payload) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        try {
            // A payload of any other type throws ClassCastException here, which the catch below
            // turns into a failed future.
            ScheduledEventWrapper wrapped = (ScheduledEventWrapper) payload;
            // the event is stored with the time of execution as its timestamp
            Event event = Event.newBuilder(Event.parseFrom(wrapped.getBytes()))
                               .setTimestamp(System.currentTimeMillis())
                               .build();
            // Appends a one-event Flux and returns the store's own future, so completion follows
            // the append rather than the local result future.
            return eventStore.appendEvents(wrapped.getContext(), Flux.just(event)
                                                                     .map(SerializedEvent::new),
                                           null).toFuture();
        } catch (Exception e) {
            result.completeExceptionally(e);
        }
        return result;
    }

    public ScheduledEvent parse(Task task) {
        try {
            ScheduledEventWrapper wrapped = serializer.deserialize(task.getPayload());
            Event event = Event.parseFrom(wrapped.getBytes());
            return new ScheduledEvent(wrapped.getContext(), event);
        } catch (Exception e) {
            // On failure the result has a null context and the default Event, so callers must cope
            // with a null context rather than an exception.
            return new ScheduledEvent(null, Event.getDefaultInstance());
        }
    }

    public static class ScheduledEvent {

        private final String context;
        private final Event event;

        public ScheduledEvent(String context, Event event) {
            this.context = context;
            this.event = event;
        }

        public Event getEvent() {
            return event;
        }

        public String getContext() {
            return context;
        }
    }
}
