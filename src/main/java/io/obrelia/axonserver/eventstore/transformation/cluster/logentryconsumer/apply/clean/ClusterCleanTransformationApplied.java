package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.clean;

import io.obrelia.axonserver.eventstore.transformation.apply.CleanTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.AppliedClusterNodesStore;

import reactor.core.publisher.Mono;

/**
 * {@link CleanTransformationApplied} implementation that cleans local database
 * from stored information on the application of transformation operations.
 */
public class ClusterCleanTransformationApplied implements CleanTransformationApplied {

    private final AppliedClusterNodesStore store;

    public ClusterCleanTransformationApplied(AppliedClusterNodesStore store) {
        this.store = store;
    }

    @Override
    public Mono<Void> clean() {
        // Delegates to the store. With the JPA store this deletes applied rows of transformations
        // that are no longer stored.
        return store.clean();
    }
}
