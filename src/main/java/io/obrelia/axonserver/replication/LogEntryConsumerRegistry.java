/*
 * Adapts an index-and-bytes callback to the cluster's LogEntryConsumer interface and publishes it
 * as a Spring singleton, one per entry type.
 */
package io.obrelia.axonserver.replication;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.function.BiFunction;

import org.reactivestreams.Publisher;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

/**
 * Registers each consumer as a {@link LogEntryConsumer} bean for its entry type, so that the raft groups, which take
 * the log entry consumers of the context, hand it the committed entries of that type with their index.
 */
@Component
public class LogEntryConsumerRegistry implements ReplicationConsumerRegistry {

    private final ConfigurableListableBeanFactory beanFactory;

    public LogEntryConsumerRegistry(ConfigurableListableBeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public void registerLogEntryConsumer(String entryType,
                                         BiFunction<Long, byte[], Publisher<ApplyMilestone>> consumer) {
        // The bean name comes from the entry type, so registering the same type twice reuses a
        // name that registerSingleton does not accept.
        beanFactory.registerSingleton(entryType + "LogEntryConsumer", new LogEntryConsumer() {
            @Override
            public String entryType() {
                return entryType;
            }

            @Override
            public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
                // The group id is not passed on: the callback sees only the log index and the
                // serialized data as bytes, and its Publisher is adapted to a Flux.
                return Flux.from(consumer.apply(entry.getIndex(),
                                                entry.getSerializedObject().getData().toByteArray()));
            }
        });
    }
}
