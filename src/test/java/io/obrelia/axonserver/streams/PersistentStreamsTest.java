/*
 * Runs the persistent streams core in a Spring Boot context backed by an in-memory H2 database
 * whose schema Hibernate creates. An AppendedEvents bean serves as the context's event source and
 * token supplier. The tests drive the stream coordinator and the connection manager: creating,
 * updating, resetting and deleting a stream; handing segments from one client to another;
 * delivering events to segments and replaying them after a reset; and deleting streams along with
 * their context. The database and the AppendedEvents bean are shared by every test in the class.
 * Each test therefore uses its own stream name, and the test that checks stored progress builds a
 * connection on a private event source.
 */
package io.obrelia.axonserver.streams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.eventstore.DefaultContextListener;
import io.obrelia.axonserver.eventstore.EventStoreTokenSupplier;
import io.obrelia.axonserver.eventstore.EventSupplier;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.grpc.streams.InitializationProperties;
import io.obrelia.axonserver.grpc.streams.SequencingPolicy;
import io.obrelia.axonserver.streams.connection.ClientPublisher;
import io.obrelia.axonserver.streams.cluster.DefaultSequencingPolicyDefinition;
import io.obrelia.axonserver.streams.connection.ClientStreamConnection;
import io.obrelia.axonserver.streams.connection.DefaultStreamConnection;
import io.obrelia.axonserver.streams.connection.StreamConnectionManager;
import io.obrelia.axonserver.streams.connection.StreamEvent;
import io.obrelia.axonserver.streams.manager.DefaultStreamCoordinator;
import io.obrelia.axonserver.streams.manager.PersistentStreamStatus;
import io.obrelia.axonserver.streams.manager.ResetConfiguration;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.axonserver.streams.sequencing.AggregateSequencingPolicy;
import io.obrelia.axonserver.streams.sequencing.SequencingPolicyProvider;
import io.obrelia.axonserver.streams.storage.JpaStreamStorage;
import io.obrelia.axonserver.streams.storage.PersistentStreamJpa;
import io.obrelia.axonserver.util.CloseableIterator;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.data.jpa.autoconfigure.DataJpaRepositoriesAutoConfiguration;
import org.springframework.boot.hibernate.autoconfigure.HibernateJpaAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.transaction.autoconfigure.TransactionAutoConfiguration;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.security.core.Authentication;
import reactor.core.publisher.Mono;

/**
 * The streams core as the server joins it (coordinator, connection manager, sequencing and JPA storage on H2), fed
 * with events that the test appends.
 */
@SpringBootTest(classes = PersistentStreamsTest.Streams.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:streams", "spring.jpa.hibernate.ddl-auto=create"})
class PersistentStreamsTest {

    // Only the data source, JPA, repository and transaction auto-configurations are applied.
    // Entities and repositories are scanned from the package of PersistentStreamJpa, and the rest
    // of the core comes from the imported classes.
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = PersistentStreamJpa.class)
    @EnableJpaRepositories(basePackageClasses = PersistentStreamJpa.class)
    @Import({JpaStreamStorage.class, DefaultStreamCoordinator.class, StreamConnectionManager.class,
            SequencingPolicyProvider.class, AggregateSequencingPolicy.class, StreamProperties.class,
            AppendedEvents.class, DefaultContextListener.class, ContextDeletedListener.class})
    static class Streams {
    }

    /**
     * The events of the context: the test appends them, tokens count from 0.
     */
    static class AppendedEvents implements EventSupplier, EventStoreTokenSupplier {

        /**
         * Copy-on-write collections let stream threads read events and listeners while the test
         * appends.
         */
        final List<EventWithToken> events = new CopyOnWriteArrayList<>();
        /**
         * Because this is a set, registering the same listener twice keeps a single entry.
         */
        final Set<Runnable> listeners = new CopyOnWriteArraySet<>();

        void append(String... aggregates) {
            for (String aggregate : aggregates) {
                // The token is the list size before the add, so tokens run 0, 1, 2 with no gaps.
                // The message identifier joins the aggregate and that same token, for example
                // "A0", then "B1".
                events.add(EventWithToken.newBuilder().setToken(events.size())
                                         .setEvent(Event.newBuilder().setAggregateIdentifier(aggregate)
                                                        .setMessageIdentifier(aggregate + events.size()))
                                         .build());
                // Listeners run once per event, on the appending thread, after the event is
                // already in the list, so a woken reader finds it.
                listeners.forEach(Runnable::run);
            }
        }

        @Override
        public CloseableIterator<EventWithToken> openStream(Authentication authentication, String context,
                                                            String filter, long position) {
            return new CloseableIterator<>() {
                // A token equals a list index, so the iterator starts at the given position; the
                // cast expects positions that fit in an int.
                int next = (int) position;

                public boolean hasNext() {
                    // hasNext reads the live size, so events appended while a stream is open are
                    // picked up by the same iterator.
                    return next < events.size();
                }

                public EventWithToken next() {
                    return events.get(next++);
                }

                public void close() {
                }
            };
        }

        @Override
        public Runnable registerOnEvent(String context, Runnable listener) {
            listeners.add(listener);
            // Running the returned Runnable unregisters the listener.
            return () -> listeners.remove(listener);
        }

        public long lastToken(String context) {
            // Returns -1 while no event has been appended.
            return events.size() - 1;
        }

        public long firstToken(String context) {
            return 0;
        }

        public long tokenAt(String context, long instant) {
            // Every instant maps to token 0.
            return 0;
        }
    }

    @Autowired
    StreamConnectionManager connectionManager;
    @Autowired
    StreamCoordinator coordinator;
    @Autowired
    AppendedEvents appendedEvents;
    @Autowired
    ApplicationEventPublisher eventPublisher;
    @Autowired
    StreamStorage storage;

    // Builds the settings for a stream with the given name and number of segments, sequenced by
    // aggregate through the "SequentialPerAggregatePolicy" id.
    private static InitializationProperties properties(String name, int segments) {
        return InitializationProperties.newBuilder().setStreamName(name).setSegments(segments)
                                       .setSequencingPolicy(SequencingPolicy.newBuilder()
                                                                            .setPolicyName("SequentialPerAggregatePolicy"))
                                       .build();
    }

    // Looks the stream up only among those listed for context "default", and returns null when it
    // is absent; the deletion check relies on that null.
    private PersistentStreamStatus status(StreamId streamId) {
        return coordinator.streams("default").stream().filter(s -> s.streamId().equals(streamId)).findFirst()
                          .orElse(null);
    }

    // Polls up to 100 times with 50 ms pauses, about 5 seconds in all, and stops early once the
    // condition holds. The final check fails the test if the condition never held.
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    // A reset to the tail: only isTail is true, and position and instant stay 0.
    private static ResetConfiguration tail() {
        return new ResetConfiguration() {
            public boolean isHead() {
                return false;
            }

            public boolean isTail() {
                return true;
            }

            public boolean isPosition() {
                return false;
            }

            public long position() {
                return 0;
            }

            public boolean isDateTime() {
                return false;
            }

            public long instant() {
                return 0;
            }
        };
    }

    @Test
    void streamIsCreatedListedUpdatedResetAndDeleted() {
        StreamId streamId = new SimpleStreamId("invoices", "default");
        // create returns true only for a new stream; the second call with the same id gives false.
        assertTrue(connectionManager.create(streamId, properties("Invoices", 2)));
        assertFalse(connectionManager.create(streamId, properties("Invoices", 2)));
        assertEquals("SequentialPerAggregatePolicy", status(streamId).sequencingPolicy().id());
        assertEquals(2, status(streamId).segments().size());

        coordinator.updateStream(streamId, "Invoices 2").block();
        // Moves segment 1 to position 41, while segment 0 stays at -1, the value the listing gives
        // before any progress.
        coordinator.updatePosition(streamId, 1, 41).block();
        coordinator.changeNumberOfSegments(streamId, 4).block();
        PersistentStreamStatus updated = status(streamId);
        assertEquals("Invoices 2", updated.streamName());
        // After growing from 2 to 4 segments, each new segment starts at the position of an old
        // one: segment 2 matches segment 0 at -1 and segment 3 matches segment 1 at 41.
        assertEquals(Map.of(0, -1L, 1, 41L, 2, -1L, 3, 41L), updated.segments().stream().collect(
                Collectors.toMap(PersistentStreamStatus.SegmentStatus::segment,
                                 PersistentStreamStatus.SegmentStatus::position)));

        coordinator.changeNumberOfSegments(streamId, 3).block();
        assertEquals(3, status(streamId).segments().size());

        coordinator.resetStream(streamId, tail()).block();
        // After the tail reset every segment is back at -1, while positionAtReset keeps the
        // furthest position reached before it, which is 41.
        status(streamId).segments().forEach(s -> assertEquals(-1, s.position()));
        assertEquals(41, status(streamId).segments().stream().mapToLong(
                PersistentStreamStatus.SegmentStatus::positionAtReset).max().orElseThrow());

        coordinator.deleteStream(streamId).block();
        assertEquals(null, status(streamId));
        // Deletion also clears the stored data for segment 0, not only the status listing.
        assertTrue(storage.get(streamId, 0).isEmpty());
    }

    @Test
    void aRecreatedStreamHandsTheSegmentsOfAClosedConnectionToTheOthers() {
        StreamId streamId = new SimpleStreamId("refunds", "default");
        // Opening a connection as client-0 creates the stream; deleting it lets the next open
        // create it again under the same id.
        connectionManager.open("client-0", streamId, properties("Refunds", 2), null, e -> { });
        coordinator.deleteStream(streamId).block();
        ClientStreamConnection first = connectionManager.open("client-1", streamId, properties("Refunds", 2), null,
                                                              e -> { });
        // Passing null properties makes client-2 join the stream that already exists instead of
        // defining one.
        ClientStreamConnection second = connectionManager.open("client-2", streamId, null, null, e -> { });
        connectionManager.close(first);
        // Once client-1 closes, every segment is held by client-2.
        assertTrue(status(streamId).segments().stream().allMatch(s -> "client-2".equals(s.client())));
        connectionManager.close(second);
    }

    @Test
    void progressPastFilteredEventsIsStoredEachTimeReadingMovesOn() throws InterruptedException {
        // A private event source, so these 202 events, with tokens 0 to 201, reach no stream of
        // the shared context.
        AppendedEvents events = new AppendedEvents();
        for (int i = 0; i < 202; i++) {
            events.append("A");
        }
        List<Long> stored = new CopyOnWriteArrayList<>();
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        DefaultStreamConnection connection = new DefaultStreamConnection(
                "client-1", new SimpleStreamId("filtered", "default"), events, null,
                new SequencingPolicyProvider(List.of(new AggregateSequencingPolicy())), e -> { },
                new StreamProperties(), scheduler);
        // The last-but-one callback records each position that the connection stores. The expected
        // sequence, exactly 100 and then 201 (the last token), shows progress being saved while
        // reading moves through the events.
        connection.openSegment(0, -1, -1, new Integer[]{0, 1}, null,
                               new DefaultSequencingPolicyDefinition("SequentialPerAggregatePolicy"), "",
                               p -> Mono.fromRunnable(() -> stored.add(p)), e -> { });
        await(() -> stored.equals(List.of(100L, 201L)));
        // The connection was handed this scheduler, so the test shuts it down itself.
        scheduler.shutdown();
    }

    @Test
    void openStreamSendsEachSegmentItsEventsInOrderAndReplaysAfterReset() throws InterruptedException {
        StreamId streamId = new SimpleStreamId("orders", "default");
        List<StreamEvent> received = new CopyOnWriteArrayList<>();
        ClientStreamConnection connection = connectionManager.open("client-1", streamId, properties("Orders", 2),
                                                                   null, received::add);
        // Each segment needs permits before any event flows to it; 100 per segment covers all six
        // events.
        connection.request(0, 100);
        connection.request(1, 100);
        appendedEvents.append("A", "B", "A", "C", "A", "B");
        await(() -> received.size() == 6);

        Map<String, Set<Integer>> segmentsPerAggregate = received.stream().collect(Collectors.groupingBy(
                e -> e.event().getEvent().getAggregateIdentifier(),
                Collectors.mapping(StreamEvent::stream, Collectors.toSet())));
        // Sequencing by aggregate puts every event of one aggregate in a single segment.
        segmentsPerAggregate.values().forEach(segments -> assertEquals(1, segments.size()));
        for (int segment = 0; segment < 2; segment++) {
            int s = segment;
            List<Long> tokens = received.stream().filter(e -> e.stream() == s).map(e -> e.event().getToken()).toList();
            // Within a segment, tokens arrive in ascending order.
            assertEquals(tokens.stream().sorted().toList(), tokens);
            // Acknowledging each token in turn leaves the segment's stored position at the last
            // token acknowledged.
            tokens.forEach(token -> connection.progress(s, token));
            if (!tokens.isEmpty()) {
                assertEquals(tokens.get(tokens.size() - 1), status(streamId).segments().stream()
                        .filter(p -> p.segment() == s).findFirst().orElseThrow().position());
            }
        }
        // First deliveries are never marked as replays.
        assertFalse(received.stream().anyMatch(StreamEvent::replay));

        // An error reported on segment 1 shows up in that segment's status.
        connection.error(1, "handler failed");
        assertEquals("handler failed", status(streamId).segments().stream().filter(p -> p.segment() == 1)
                                                        .findFirst().orElseThrow().error());

        received.clear();
        // After the reset, new permits make the connection send the earlier events again, and
        // every one of them must be flagged as a replay.
        coordinator.resetStream(streamId, tail()).block();
        connection.request(0, 100);
        connection.request(1, 100);
        // The check is at least 6, because the redelivered count may go beyond the first six.
        await(() -> received.size() >= 6);
        assertTrue(received.stream().allMatch(StreamEvent::replay));
        connectionManager.close(connection);
    }

    @Test
    void streamsAreDeletedWithTheirContext() {
        StreamId streamId = new SimpleStreamId("payments", "finance");
        connectionManager.create(streamId, properties("Payments", 1));
        // A mocked Context that answers only getName, with "finance".
        Context context = Mockito.mock(Context.class);
        Mockito.when(context.getName()).thenReturn("finance");
        assertEquals(1, coordinator.streams("finance").size());

        // Spring's event publisher calls listeners synchronously by default, so the streams of
        // "finance" are gone by the time publishEvent returns.
        eventPublisher.publishEvent(new ContextEvents.ContextDeleted(context, "finance", false));

        assertTrue(coordinator.streams("finance").isEmpty());
    }
}
