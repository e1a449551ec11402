/*
 * Builds and starts the event store of one context in a single static call. It opens the segment
 * storage engine, the file-based head and the two RocksDB stores, then wires an LMAX Disruptor
 * ring of append transactions through the handler stages and starts it. The head is shared:
 * ReserveHandler reads it to number new events and CommitHandler gets it along with the live
 * updates. The storage engine, label store, sequence provider and head are each one instance, held
 * by both the pipeline stages and the returned store.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import io.obrelia.axonserver.eventstore.api.EventStore;
import io.obrelia.axonserver.eventstore.disruptor.consistency.CommitHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.DefaultSequenceProvider;
import io.obrelia.axonserver.eventstore.disruptor.consistency.EventStorageEngineHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LabelStoreHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.NavigableMapUncommittedRepository;
import io.obrelia.axonserver.eventstore.disruptor.consistency.ReserveHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.SequencePerLabelIndexHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.FileBasedHeadStore;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.HeadStore;
import io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb.RocksDBLabelStore;
import io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb.RocksDBSequencePerLabelIndex;
import io.obrelia.axonserver.eventstore.disruptor.engine.SegmentEventStorageEngineFactory;
import io.obrelia.axonserver.eventstore.disruptor.engine.TierDefinition;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineConfiguration;
import io.obrelia.axonserver.eventstore.disruptor.transaction.AppendEventTransaction;
import io.micrometer.core.instrument.MeterRegistry;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Assembles the event store of one context: segment files over its storage tiers, the head, the label store and
 * label index in RocksDB, and the append pipeline (reserve, then index, label store and storage, then commit).
 */
public final class PipelinedEventStoreFactory {

    /**
     * Private, so the class is used only through its static factory method.
     */
    private PipelinedEventStoreFactory() {
    }

    public static EventStore create(FileSegmentProperties properties,
                                    List<TierDefinition> tiers,
                                    MeterRegistry meterRegistry,
                                    ReplicationGroupName replicationGroupName,
                                    ContextName contextName,
                                    long firstToken,
                                    long lastToken,
                                    PipelineConfiguration pipelineConfiguration,
                                    RocksDBWRapper rocksDBWrapper,
                                    Duration timeout) {
        String context = contextName.getName();
        // A pool of four threads named after the context, handed to the head, the live updates and
        // the returned store.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(
                4, new EventStoreThreadFactory("event-store-" + context + "-", true));
        EventStorageEngine storageEngine = new SegmentEventStorageEngineFactory(context, tiers, timeout, firstToken)
                .createEngine();
        // The head is kept under the primary storage folder and is given firstToken as its
        // starting value.
        HeadStore head = new FileBasedHeadStore(properties.getPrimaryStorage(), firstToken, executor);
        // The label store and the label index sit in separate RocksDB databases of the wrapper:
        // the default one and the aux one.
        RocksDBLabelStore labelStore = new RocksDBLabelStore(rocksDBWrapper.defaultDb(),
                                                             rocksDBWrapper.defaultColumnFamily());
        RocksDBSequencePerLabelIndex labelIndex = new RocksDBSequencePerLabelIndex(rocksDBWrapper.auxDb(),
                                                                                  rocksDBWrapper.auxColumnFamily());
        SequenceProvider sequenceProvider = new DefaultSequenceProvider(labelStore, labelIndex);
        InMemoryLiveUpdates liveUpdates = new InMemoryLiveUpdates(context, head, executor);

        // MULTI producer because appends may be published from several threads; the buffer size
        // must be a power of two or the Disruptor constructor throws IllegalArgumentException.
        Disruptor<AppendEventTransaction> disruptor = new Disruptor<>(AppendEventTransaction::new,
                                                                      pipelineConfiguration.bufferSize(),
                                                                      new EventStoreThreadFactory(
                                                                              "append-" + context + "-", true),
                                                                      ProducerType.MULTI,
                                                                      new BlockingWaitStrategy());
        // ReserveHandler sees each transaction first; the index, label store and storage handlers
        // then run on it in parallel, and CommitHandler sees it only after all three are done.
        // ReserveHandler gets no last-sequence provider, so its conflict check always falls back
        // to searching the committed events.
        disruptor.handleEventsWith(new ReserveHandler(head, null, sequenceProvider,
                                                      new NavigableMapUncommittedRepository()))
                 .then(new SequencePerLabelIndexHandler(labelIndex),
                       new LabelStoreHandler(labelStore),
                       new EventStorageEngineHandler(storageEngine))
                 .then(new CommitHandler(head, liveUpdates));
        // Handlers must be attached before start; from here on the ring accepts appends.
        disruptor.start();
        return new DisruptorEventStore(disruptor, storageEngine, liveUpdates, sequenceProvider, head,
                                       rocksDBWrapper, labelStore, executor, meterRegistry, context, null);
    }
}
