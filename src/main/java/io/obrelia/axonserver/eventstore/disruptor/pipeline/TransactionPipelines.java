/*
 * Builds a TransactionPipeline for one context according to the configured mode. The disruptor
 * path first sizes the ring and then builds a multi-producer Disruptor of preallocated
 * transactions with a blocking wait strategy. Its exception handler factory gets a callback that
 * halts the Disruptor. The sequential path passes the same stages and factory to
 * SequentialTransactionPipeline. The thread factory is used only on the disruptor path.
 */
package io.obrelia.axonserver.eventstore.disruptor.pipeline;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.ExceptionHandler;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;
import io.obrelia.axonserver.eventstore.disruptor.transaction.EventStoreTransaction;

import java.util.concurrent.ThreadFactory;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TransactionPipelines {

    private static final Logger log = LoggerFactory.getLogger(TransactionPipelines.class);

    /**
     * Upper limit for the ring size. roundBufferSize has to qualify it because its parameter has
     * the same name.
     */
    static final int bufferSize = 1024;

    // caps the size at 1024 and rounds smaller sizes up to a power of two
    static int roundBufferSize(String contextName, int bufferSize) {
        // Worked cases: 1000 gives highestOneBit 512, which differs, so it doubles to 1024 and
        // warns. 512 stays 512 without a warning, 2000 is capped to 1024 with a warning, and 0
        // comes back as 0.
        int round = bufferSize;
        if (bufferSize >= TransactionPipelines.bufferSize) {
            if (bufferSize > TransactionPipelines.bufferSize) {
                log.warn(TransactionCodec.decode(""), contextName, bufferSize, TransactionPipelines.bufferSize);
            }
            round = TransactionPipelines.bufferSize;
        }
        else {
            int save = round;
            // highestOneBit drops to the power of two at or below the size, and the shift doubles
            // it only when that lost some bits.
            round = Integer.highestOneBit(bufferSize);
            if (round != save) {
                round <<= 1;
                log.warn(RocksDBWRapper.decode(""), contextName, save, round);
            }
        }

        return round;
    }

    private static TransactionPipeline createDisruptorPipeline(String contextName, PipelineConfiguration configuration,
            PipelineStages pipelineStages, ThreadFactory threadFactory,
            Function<Runnable, ExceptionHandler<? super EventStoreTransaction>> exceptionHandlerFactory) {
        int baseBufferSize = configuration.bufferSize();
        int bufferSize = roundBufferSize(contextName, baseBufferSize);
        log.info(RocksDBWRapper.decode(""),
                contextName, PipelineMode.DISRUPTOR, bufferSize, bufferSize);
        // MULTI lets publish be called from several threads at once, and BlockingWaitStrategy
        // makes idle handler threads wait on a lock and condition instead of spinning.
        Disruptor<EventStoreTransaction> pipelineDisruptor = new Disruptor<>(EventStoreTransaction::new,
                                                bufferSize,
                                                threadFactory,
                                                ProducerType.MULTI,
                                                new BlockingWaitStrategy());
        // The default exception handler covers every registered handler, and its callback halts
        // the Disruptor so its handler threads stop.
        pipelineDisruptor.setDefaultExceptionHandler(exceptionHandlerFactory.apply(pipelineDisruptor::halt));
        return new DisruptorTransactionPipeline(pipelineDisruptor, pipelineStages);
    }

    private TransactionPipelines() {}

    public static TransactionPipeline create(String contextName,
            PipelineConfiguration configuration,
            PipelineStages pipelineStages,
            ThreadFactory threadFactory,
            Function<Runnable, ExceptionHandler<? super EventStoreTransaction>> exceptionHandlerFactory) {
        // With no default branch the switch must cover every PipelineMode constant, so a new mode
        // needs a case here before this compiles.
        return switch (configuration.mode()) {
            case DISRUPTOR -> createDisruptorPipeline(contextName,
                                              configuration,
                                              pipelineStages,
                                              threadFactory,
                                              exceptionHandlerFactory);


            case SEQUENTIAL -> {
                log.info(TransactionCodec.decode(""), contextName, PipelineMode.SEQUENTIAL);
                yield new SequentialTransactionPipeline(pipelineStages, exceptionHandlerFactory);
            }
        };
    }
}
