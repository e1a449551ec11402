/*
 * Subscribes to the index updates of a new member and compares each index with the target of the
 * current round, which is a snapshot of the leader's last log index. Reaching the target ends the
 * round. Round then decides from the round's duration whether the member has caught up, has
 * failed, or starts a new round with a fresh target.
 */
package io.obrelia.axonserver.cluster.configuration.wait.strategy;

import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.configuration.WaitStrategy;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import reactor.core.publisher.Flux;

/**
 * Waits for a new member in rounds. A round ends when the member has the last entry that the leader had when the
 * round began. The member has caught up when a round takes less than the timeout. It has failed when it needs more
 * rounds than the group's configuration allows.
 */
public class MultipleUpdateRound implements WaitStrategy {

    private final RaftGroup raftGroup;
    private final Supplier<Long> timeoutSupplier;
    private final Flux<Long> indexUpdates;

    public MultipleUpdateRound(RaftGroup raftGroup, Supplier<Long> timeoutSupplier, Flux<Long> indexUpdates) {
        this.raftGroup = raftGroup;
        this.timeoutSupplier = timeoutSupplier;
        this.indexUpdates = indexUpdates;
    }

    @Override
    public CompletableFuture<Void> await() {
        CompletableFuture<Void> caughtUp = new CompletableFuture<>();
        Round round = new Round();
        // Both an error and completion of the updates fail the future, since the member can no
        // longer catch up.
        indexUpdates.subscribe(index -> {
                                   if (!caughtUp.isDone() && index >= round.target) {
                                       round.next(caughtUp);
                                   }
                               },
                               caughtUp::completeExceptionally,
                               () -> caughtUp.completeExceptionally(
                                       new IllegalStateException("Replication to the new member stopped")));
        return caughtUp;
    }

    /**
     * Created once per await, so its start time and first target are taken when waiting begins.
     */
    private class Round {

        private int number = 1;
        private long start = System.currentTimeMillis();
        private long target = raftGroup.localLogEntryStore().lastLogIndex();

        private void next(CompletableFuture<Void> caughtUp) {
            long now = System.currentTimeMillis();
            // The timeout is read afresh each round. For example, with a timeout of 5000 ms and at
            // most 3 rounds, a first round of 7000 ms starts round 2 with a new target, and a
            // round 2 of 3000 ms completes the future.
            if (now - start < timeoutSupplier.get()) {
                caughtUp.complete(null);
            } else if (number >= raftGroup.raftConfiguration().maxReplicationRound()) {
                caughtUp.completeExceptionally(new TimeoutException(
                        "New member did not catch up in " + number + " rounds"));
            } else {
                number++;
                start = now;
                target = raftGroup.localLogEntryStore().lastLogIndex();
            }
        }
    }
}
