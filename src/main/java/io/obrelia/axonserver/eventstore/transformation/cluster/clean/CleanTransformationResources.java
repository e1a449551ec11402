/*
 * Removes the transformation resources of a deleted context unless its event store is to be
 * preserved. It stops the transformation task, cleans the transformers' data for the context, then
 * cleans the compacted node store's data, and starts the task again at the end. It logs when it
 * begins, when it succeeds and when it fails.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.clean;

import io.obrelia.axonserver.eventstore.transformation.TransformationTask;
import io.obrelia.axonserver.eventstore.transformation.cluster.OnContextDeleted;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedClusterNodeStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.Transformers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

public class CleanTransformationResources implements OnContextDeleted {

    private static final Logger log = LoggerFactory.getLogger(CleanTransformationResources.class);
    private final Transformers transformers;
    private final TransformationTask transformationTask;
    private final CompactedClusterNodeStore nodeStore;

    public CleanTransformationResources(Transformers transformers,
                                        TransformationTask transformationTask,
                                        CompactedClusterNodeStore nodeStore) {
        this.transformers = transformers;
        this.transformationTask = transformationTask;
        this.nodeStore = nodeStore;
    }

    @Override
    public Mono<Void> onContextDeleted(String context, boolean preserveEventStore) {
        // When the event store is preserved, nothing is cleaned and the task is neither stopped
        // nor restarted.
        if (preserveEventStore) {
            return Mono.empty();
        }

        // The task is stopped first so it does not run while the context's data is removed.
        // doFinally restarts it on success, error or cancellation, so a failed clean does not
        // leave it stopped. doFirst is placed last in the chain, so its debug log is written
        // before the stop runs.
        return Mono.fromRunnable(transformationTask::stop)
                   .then(transformers.clean(context))
                   .then(nodeStore.clean(context))
                   .doFinally(signalType -> transformationTask.start())
                   .doFirst(() -> log.debug(CompactedEventStoreStateJpa.F(""),
                                            context))
                   .doOnSuccess(v -> log.info(TransformationAppliedStateJpa.F(""),
                                              context))
                   .doOnError(e -> log.warn(CompactedEventStoreStateJpa.F(""),
                                            context, e));
    }
}
