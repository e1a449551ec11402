package io.obrelia.axonserver.cluster.configuration;

import java.util.concurrent.CompletableFuture;

/**
 * Decides when a new member of a raft group has caught up with the leader.
 */
public interface WaitStrategy {

    /**
     * @return completes when the member has caught up, exceptionally when it cannot
     */
    CompletableFuture<Void> await();
}
