/*
 * Moves learner nodes of the Raft group toward full membership. Once started, a scheduled task
 * runs every second and starts a replication to each learner that lacks one. It then waits on that
 * replication's index updates through a wait strategy and queues the node once the wait succeeds.
 * The same task then hands queued nodes to the node updater and requeues any node the updater
 * throws on. The disposables map and the pending queue are shared between the scheduled task and
 * the threads that complete replications. Stop cancels the task, disposes running replications and
 * empties the queue.
 */
package io.obrelia.axonserver.cluster.configuration;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.Disposable;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.configuration.wait.strategy.MultipleUpdateRound;
import io.obrelia.axonserver.cluster.scheduler.ScheduledRegistration;
import io.obrelia.axonserver.cluster.scheduler.Scheduler;
import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

/**
 * {@link Scheduler} triggered component which replicates the log entries to all of the learner nodes (if present).
 */
public class UpdateLearningMember {

    private static final Logger logger = LoggerFactory.getLogger(UpdateLearningMember.class);
    /**
     * Used as both the initial delay and the fixed delay between runs.
     */
    private static final long updateIntervalMs = 1000;

    private final RaftGroup raftGroup;
    private final Function<Node, NodeReplicator> replicatorFactory;
    private final Function<Flux<Long>, WaitStrategy> waitStrategyFactory;
    private final Consumer<Node> nodeUpdater;
    private final Scheduler scheduler;

    /**
     * Keyed by node id; an entry means a replication is running or has just been reserved for that
     * node, and it is removed when the replication completes or fails to start.
     */
    private final Map<String, Disposable> disposables = new ConcurrentHashMap<>();
    /**
     * Learners whose replication wait succeeded and that are waiting for the node updater; a
     * queued node gets no new replication.
     */
    private final Queue<Node> pendingNodes = new ConcurrentLinkedDeque<>();
    private volatile ScheduledRegistration updateRegistration;


    /**
     * @param raftGroup         the current context
     * @param timeoutSupplier   supplier passed to the {@link MultipleUpdateRound} wait strategy
     * @param replicatorFactory creates a {@link NodeReplicator} per node
     * @param nodeUpdator       handler that has to be called when the configuration needs to be updated with the new node
     * @param scheduler         the {@link Scheduler} to run the update tasks
     */
    public UpdateLearningMember(RaftGroup raftGroup,
                                Supplier<Long> timeoutSupplier,
                                Function<Node, NodeReplicator> replicatorFactory,
                                Consumer<Node> nodeUpdator,
                                Scheduler scheduler) {
        // Each replication gets its own MultipleUpdateRound over its own index-update flux, all
        // sharing the one timeout supplier.
        this(raftGroup,
             replicatorFactory,
             flux -> new MultipleUpdateRound(raftGroup, timeoutSupplier, flux),
             nodeUpdator,
             scheduler);
    }

    public UpdateLearningMember(RaftGroup raftGroup,
                                Function<Node, NodeReplicator> replicatorFactory,
                                Function<Flux<Long>, WaitStrategy> waitStrategyFactory,
                                Consumer<Node> nodeUpdater,
                                Scheduler scheduler) {
        this.raftGroup = raftGroup;
        this.replicatorFactory = replicatorFactory;
        this.waitStrategyFactory = waitStrategyFactory;
        this.nodeUpdater = nodeUpdater;
        this.scheduler = scheduler;
    }

    /**
     * Schedules the periodic start of learner replications and processing of the pending nodes.
     */
    public void start(){
        // Within each run, replications are started before pending nodes are processed.
        updateRegistration = scheduler.scheduleWithFixedDelay(() -> {
            startLearnerReplications();
            processPendingNodes();
        }, updateIntervalMs, updateIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the update operation on the learner nodes.
     */
    public synchronized void stop() {
        if (updateRegistration != null) {
            updateRegistration.cancel();
            updateRegistration = null;
        }
        // Also disposes reservation placeholders, which do nothing.
        disposables.values().forEach(Disposable::dispose);
        disposables.clear();
        pendingNodes.clear();
    }

    private void startLearnerReplications() {
        for (Node node : raftGroup.raftConfiguration().groupMembers()) {
            if (!node.getLearner() ||
                    isQueued(node.getNodeId())) {
                continue;
            }

            // putIfAbsent with a no-op placeholder reserves the id atomically, so only one
            // replication starts per learner. If starting fails, the entry is removed so that a
            // later run retries.
            if (disposables.putIfAbsent(node.getNodeId(), () -> {}) == null) {
                try {
                    startReplication(node);
                } catch (Exception e) {
                    disposables.remove(node.getNodeId());
                    logger.warn(
                            ApplyMilestone.decodeString(""),
                            raftGroup.localNode().groupId(),
                            node.getNodeId(), e);
                }
            }
        }
    }

    private boolean isQueued(String nodeId) {
        return pendingNodes.stream().anyMatch(n -> n.getNodeId().equals(nodeId));
    }

    private void startReplication(Node target) {
        logger.info(ApplyMilestone.decodeString(""),
                    raftGroup.localNode().groupId(), target.getNodeId());
        // The running replication replaces the placeholder, so stop can dispose it.
        NodeReplicator.Replication replication = replicatorFactory.apply(target).start();
        disposables.put(target.getNodeId(), replication);
        // replay().autoConnect() connects to the index updates on the first subscriber and replays
        // every earlier value to later subscribers, so the wait strategy misses none. Errors are
        // logged on the way.
        waitStrategyFactory.apply(replication.indexUpdates()
                                             .doOnError(t -> logger.warn(
                                                     ApplyMilestone.decodeString(""),
                                                     raftGroup.localNode().groupId(), target
                                                             .getNodeId(),
                                                     t)).replay().autoConnect())
                           .await().whenComplete((k, throwable) -> {
            // Runs on success and on failure alike, so the replication is disposed whenever the
            // wait ends.
            replication.dispose();
            onReplicationComplete(target, throwable);
        });
    }

    private void onReplicationComplete(Node target, Throwable throwable) {
        // A failed wait only removes the entry, so a later run can start a fresh replication. A
        // successful node is queued before its entry is removed, so it is never neither reserved
        // nor queued.
        if (throwable != null) {
            logger.warn(ApplyMilestone.decodeString(""),
                        raftGroup.localNode().groupId(), target.getNodeId(), throwable);
        } else {
            logger.info(ApplyMilestone.decodeString(""),
                        raftGroup.localNode().groupId(), target.getNodeId());
            pendingNodes.add(target);
        }
        disposables.remove(target.getNodeId());
    }

    private void processPendingNodes() {
        List<Node> retry = new ArrayList<>();
        // Drains the queue with poll. Failed nodes are collected and put back only after the loop,
        // so a failing node cannot keep the loop polling it, and it is retried on the next run.
        for (Node node; (node = pendingNodes.poll()) != null; ) {
            try {
                nodeUpdater.accept(node);
                logger.info(ApplyMilestone.decodeString(""),
                            raftGroup.localNode().groupId(), node.getNodeId());
            } catch (Exception e) {
                logger.warn(ApplyMilestone.decodeString(""),
                            raftGroup.localNode().groupId(), node.getNodeId(), e);
                retry.add(node);
            }
        }
        pendingNodes.addAll(retry);
    }
}
