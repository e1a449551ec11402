/*
 * Runs a stream's whole life through a Spring context in which a single-node replicator hands each
 * log entry straight to the log consumer whose entry type matches, and that consumer writes it to
 * JPA storage on an in-memory H2 database. The replicator applies an entry before its future
 * completes, so each coordinator call shows in local storage once its Mono has been blocked on.
 * The test changes the stream through the coordinator and once through the gRPC service. It reads
 * segment positions back through the coordinator, and names and existence through the storage bean
 * qualified localStorage.
 */
package io.obrelia.axonserver.streams.cluster.replication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.eventstore.EventStoreTokenSupplier;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.replication.ReplicatorProvider;
import io.obrelia.axonserver.streams.SimpleStreamId;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.cluster.DefaultSequencingPolicyDefinition;
import io.obrelia.axonserver.streams.cluster.GrpcStreamIdSerializer;
import io.obrelia.axonserver.streams.cluster.leader.StreamManagerService;
import io.obrelia.axonserver.streams.cluster.replication.logconsumer.DeletePersistentStreamConsumer;
import io.obrelia.axonserver.streams.cluster.replication.logconsumer.DeleteStreamSegmentConsumer;
import io.obrelia.axonserver.streams.cluster.replication.logconsumer.ResetPersistentStreamConsumer;
import io.obrelia.axonserver.streams.cluster.replication.logconsumer.SavePersistentStreamConsumer;
import io.obrelia.axonserver.streams.cluster.replication.logconsumer.SaveStreamSegmentConsumer;
import io.obrelia.axonserver.streams.cluster.replication.logconsumer.UpdateStreamConsumer;
import io.obrelia.axonserver.streams.manager.DefaultStreamCoordinator;
import io.obrelia.axonserver.streams.manager.PersistentStreamStatus;
import io.obrelia.axonserver.streams.manager.ResetConfiguration;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.axonserver.streams.storage.JpaStreamStorage;
import io.obrelia.axonserver.streams.storage.PersistentStreamJpa;
import io.obrelia.streams.grpc.cluster.Empty;
import io.obrelia.streams.grpc.cluster.UpdateStreamRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.data.jpa.autoconfigure.DataJpaRepositoriesAutoConfiguration;
import org.springframework.boot.hibernate.autoconfigure.HibernateJpaAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.transaction.autoconfigure.TransactionAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import reactor.core.publisher.Mono;

/**
 * Stream changes go through the replication log as entries that the log consumers apply to the local JPA storage.
 */
@SpringBootTest(classes = ReplicatedStreamStorageTest.Replication.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:replicated", "spring.jpa.hibernate.ddl-auto=create"})
class ReplicatedStreamStorageTest {

    // Loads only the data source, JPA and transaction auto-configurations the storage needs, plus
    // the storages, the coordinator and all six log consumers. The consumers form the List that
    // replicatorProvider receives, so a consumer left out of this import leaves its entry type
    // unapplied.
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = PersistentStreamJpa.class)
    @EnableJpaRepositories(basePackageClasses = PersistentStreamJpa.class)
    @Import({JpaStreamStorage.class, ReplicatedStreamStorage.class, DefaultStreamCoordinator.class,
            SavePersistentStreamConsumer.class, SaveStreamSegmentConsumer.class, DeleteStreamSegmentConsumer.class,
            DeletePersistentStreamConsumer.class, UpdateStreamConsumer.class, ResetPersistentStreamConsumer.class})
    static class Replication {

        /**
         * A log of one node: each entry is applied at once by the consumer of its type.
         */
        @Bean
        ReplicatorProvider replicatorProvider(List<LogEntryConsumer> consumers) {
            // Every entry is offered to all consumers and applied by each one whose entryType
            // equals the entry's type. blockLast waits for the consumer's Flux to finish, so the
            // write is done before append returns. The entry goes in as the serialized object of a
            // cluster Entry under the group name group.
            Replicator replicator = entry -> {
                for (LogEntryConsumer consumer : consumers) {
                    if (consumer.entryType().equals(entry.getType())) {
                        consumer.consume("group", Entry.newBuilder().setSerializedObject(entry).build())
                                .blockLast();
                    }
                }
                // An already completed default response, so a caller waiting on the append never
                // waits and never sees a failure.
                return CompletableFuture.completedFuture(AppendEntryResponse.getDefaultInstance());
            };
            // Every context gets the same replicator.
            return context -> Mono.just(replicator);
        }

        // Fixed token positions: a reset to the head moves every segment to lastToken, which is
        // why the reset below leaves both segments at 99.
        @Bean
        EventStoreTokenSupplier tokens() {
            return new EventStoreTokenSupplier() {
                public long lastToken(String context) {
                    return 99;
                }

                public long firstToken(String context) {
                    return 0;
                }

                public long tokenAt(String context, long instant) {
                    return 0;
                }
            };
        }
    }

    @Autowired
    StreamCoordinator coordinator;
    // Reading this bean directly shows what the log consumers wrote, rather than what the
    // coordinator reports.
    @Autowired
    @Qualifier("localStorage")
    StreamStorage localStorage;

    // Maps segment number to position for the stream in context default, taken from the
    // coordinator's status. An unknown stream gives an empty map, and Collectors.toMap would throw
    // if one segment appeared twice.
    private Map<Integer, Long> positions(StreamId streamId) {
        return coordinator.streams("default").stream().filter(s -> s.streamId().equals(streamId))
                          .flatMap(s -> s.segments().stream())
                          .collect(Collectors.toMap(PersistentStreamStatus.SegmentStatus::segment,
                                                    PersistentStreamStatus.SegmentStatus::position));
    }

    @Test
    void changesAreAppliedToTheLocalStorageFromTheLog() {
        StreamId streamId = new SimpleStreamId("audit", "default");
        // Creates the stream with two segments and SequentialPolicy; block yields true when
        // creation succeeded.
        assertTrue(coordinator.createStream(streamId, "Audit", 2,
                                            new DefaultSequencingPolicyDefinition("SequentialPolicy"), "", 10)
                              .block());
        coordinator.updateStream(streamId, "Audit log").block();
        @SuppressWarnings("unchecked")
        StreamObserver<Empty> observer = Mockito.mock(StreamObserver.class);
        // A rename through the gRPC service with no second dependency. The observer must see
        // onCompleted and the new name must reach local storage, so this path also ends in the
        // log.
        new StreamManagerService(coordinator, null).updateSteam(UpdateStreamRequest.newBuilder()
                .setStreamId(GrpcStreamIdSerializer.serialize(streamId)).setName("Audit trail").build(), observer);
        Mockito.verify(observer).onCompleted();
        assertEquals("Audit trail", localStorage.get(streamId).orElseThrow().streamName());
        // Moves segment 0 to 20; segment 1 keeps the position it had from creation, 9 as the
        // assertions show.
        coordinator.updatePosition(streamId, 0, 20).block();
        coordinator.changeNumberOfSegments(streamId, 3).block();
        // Two to three segments splits segment 0 into 0 and 2, each with mask 3, while 1 keeps
        // mask 1, as the sequencing test shows for three segments. Segment 2 therefore starts at
        // segment 0's 20, and segment 1 stays at 9.
        assertEquals(Map.of(0, 20L, 1, 9L, 2, 20L), positions(streamId));
        coordinator.changeNumberOfSegments(streamId, 2).block();
        // Back to two segments: segment 2 is gone, and the other two keep 20 and 9.
        assertEquals(Map.of(0, 20L, 1, 9L), positions(streamId));

        // Only isHead is true, so the reset takes the head; the position and instant are zero and
        // not selected.
        coordinator.resetStream(streamId, new ResetConfiguration() {
            public boolean isHead() {
                return true;
            }

            public boolean isTail() {
                return false;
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
        }).block();
        // Both segments now sit at 99, the lastToken of the tokens bean.
        assertEquals(Map.of(0, 99L, 1, 99L), positions(streamId));

        coordinator.deleteStream(streamId).block();
        // After the delete, local storage holds no stream for context default.
        assertTrue(localStorage.findAll("default").isEmpty());
    }
}
