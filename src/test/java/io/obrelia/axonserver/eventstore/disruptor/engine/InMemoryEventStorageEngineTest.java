/*
 * Checks that an empty InMemoryEventStorageEngine moves its tail to sequence 0 and reports it.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.eventstore.api.RegularSequence;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Events kept in memory, from the tail to the head.
 */
class InMemoryEventStorageEngineTest {

    @Test
    void theTailOfAnEmptyStoreAdvances() {
        InMemoryEventStorageEngine engine = new InMemoryEventStorageEngine();

        // join blocks until the returned future completes.
        engine.advanceTailTo(RegularSequence.seq(0)).join();
        assertEquals(0, engine.tail().value());
    }
}
