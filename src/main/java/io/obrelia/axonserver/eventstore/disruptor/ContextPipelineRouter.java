/*
 * Routes one shared transaction pipeline to per-context handlers through six ContextRoutingHandler
 * routers, one per stage, each keyed by context name. The constructor gives the pipeline factory a
 * fixed stage layout. The reserve router runs first. The sequence-per-label, last-sequence,
 * label-store and event-storage routers follow, grouped in a single then step. The commit router
 * runs last. addContext and removeContext keep every router and the active-context set in step,
 * and start and shutdown delegate to the pipeline.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.disruptor.consistency.CommitHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.ContextRoutingHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.EventStorageEngineHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LabelStoreHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LastSequenceIndexHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.ReserveHandler;
import io.obrelia.axonserver.eventstore.disruptor.consistency.SequencePerLabelIndexHandler;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineStages;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.TransactionPipeline;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class ContextPipelineRouter {
    private final ContextRoutingHandler reserveRouter = new ContextRoutingHandler();
    private final ContextRoutingHandler commitRouter;
    private final ContextRoutingHandler lastSequenceRouter = new ContextRoutingHandler();
    /**
     * Backed by a ConcurrentHashMap key set, so adding, removing and checking for emptiness from
     * different threads needs no extra locking.
     */
    private final Set<ContextName> activeContexts;
    private final ContextRoutingHandler sequencePerLabelRouter = new ContextRoutingHandler();
    private final ContextRoutingHandler labelStoreRouter = new ContextRoutingHandler();
    private final ContextRoutingHandler eventStorageRouter = new ContextRoutingHandler();
    private final TransactionPipeline pipeline;

    /**
     * Unregisters the context from all six routers before dropping it from the active set, so
     * hasNoContexts turns true only after every handler is gone.
     */
    public void removeContext(ContextName contextName) {
        reserveRouter.removeHandler(contextName);
        sequencePerLabelRouter.removeHandler(contextName);
        lastSequenceRouter.removeHandler(contextName);
        labelStoreRouter.removeHandler(contextName);
        eventStorageRouter.removeHandler(contextName);
        commitRouter.removeHandler(contextName);
        activeContexts.remove(contextName);
    }

    public void start() {
        pipeline.start();
    }

    public TransactionPipeline getPipeline() {
        return pipeline;
    }

    /**
     * Takes one handler per stage, matched to its router's Tx type. The context is recorded as
     * active only after all six are registered.
     */
    public void addContext(ContextName contextName,
                           EventHandler<ReserveHandler.Tx> reserveHandler,
                           EventHandler<SequencePerLabelIndexHandler.Tx> sequencePerLabelHandler,
                           EventHandler<LastSequenceIndexHandler.Tx> lastSequenceHandler,
                           EventHandler<LabelStoreHandler.Tx> labelStoreHandler,
                           EventHandler<EventStorageEngineHandler.Tx> eventStorageHandler,
                           EventHandler<CommitHandler.Tx> commitHandler) {
        reserveRouter.addHandler(contextName, reserveHandler);
        sequencePerLabelRouter.addHandler(contextName, sequencePerLabelHandler);
        lastSequenceRouter.addHandler(contextName, lastSequenceHandler);
        labelStoreRouter.addHandler(contextName, labelStoreHandler);
        eventStorageRouter.addHandler(contextName, eventStorageHandler);
        commitRouter.addHandler(contextName, commitHandler);
        activeContexts.add(contextName);
    }

    public boolean hasNoContexts() {
        return activeContexts.isEmpty();
    }

    /**
     * commitRouter must be assigned before the factory runs, because the stage lambda reads the
     * router fields if the factory invokes it at once. The other routers are set by field
     * initializers, which run before this body.
     */
    public ContextPipelineRouter(Function<PipelineStages, TransactionPipeline> pipelineFactory) {
        commitRouter = new ContextRoutingHandler();
        activeContexts = ConcurrentHashMap.newKeySet();
        // Stage order matters: reserve must finish before the four index and storage stages see an
        // entry, and commit sees it only after all four.
        pipeline = pipelineFactory.apply(
                s -> s.then(reserveRouter)
                        .then(sequencePerLabelRouter, lastSequenceRouter, labelStoreRouter, eventStorageRouter)
                        .then(commitRouter)
        );
    }

    public void shutdown() {
        pipeline.shutdown();
    }
}
