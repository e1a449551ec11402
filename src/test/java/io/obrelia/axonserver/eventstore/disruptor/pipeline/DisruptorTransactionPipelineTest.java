/*
 * Checks that a TransactionPipeline in DISRUPTOR mode keeps handling transactions after a publish
 * whose filler threw. Its single stage records each transaction's context, and awaitProcessed
 * confirms that the later publish got through.
 */
package io.obrelia.axonserver.eventstore.disruptor.pipeline;

import com.lmax.disruptor.FatalExceptionHandler;

import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.EventStoreThreadFactory;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The disruptor transaction pipeline hands on the transactions published after one whose filling failed.
 */
class DisruptorTransactionPipelineTest {

    @Test
    void publishingGoesOnAfterAFailedFill() {
        List<ContextName> handled = new CopyOnWriteArrayList<>();
        // The handler stage adds each transaction's context to a thread-safe list.
        TransactionPipeline pipeline = TransactionPipelines.create(
                "default", new PipelineConfiguration(PipelineMode.DISRUPTOR, 4),
                stage -> stage.then((tx, sequence, endOfBatch) -> handled.add(tx.getContext())),
                new EventStoreThreadFactory("pipeline-test-", true), stop -> new FatalExceptionHandler());
        pipeline.start();
        ContextName context = new ContextName("default");

        // The filler's exception reaches the caller of publish.
        assertThrows(IllegalArgumentException.class, () -> pipeline.publish(tx -> {
            throw new IllegalArgumentException("no events");
        }));
        pipeline.publish(tx -> tx.setContext(context));

        // Waits up to 5 seconds for the published transactions to be handled.
        assertTrue(pipeline.awaitProcessed(Duration.ofSeconds(5)));
        assertTrue(handled.contains(context));
        pipeline.shutdown();
    }
}
