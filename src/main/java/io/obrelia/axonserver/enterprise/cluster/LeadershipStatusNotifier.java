/*
 * Every five seconds, while running, asks a set of targets for the replication groups they report
 * and the leader each group names. It waits up to two seconds for the answers and compares each
 * group's reported leaders with the locally known leader. When they disagree, it publishes a
 * LeaderConfirmation event carrying the reported leader, or null, and the local term. The
 * lifecycle methods only toggle the running flag, and both the scheduled run and the comparison
 * step check that flag.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.cluster.grpc.RaftGroupManager;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.internal.ReplicationGroup;
import io.obrelia.axonserver.grpc.internal.State;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;
import io.obrelia.axonserver.websocket.WebsocketProcessorEventsSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.SmartLifecycle;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Periodically asks the remote nodes for the leaders of their replication groups and publishes a leader
 * confirmation when a reported leader differs from the known one.
 */
@Component
public class LeadershipStatusNotifier implements SmartLifecycle {

    private static final Logger logger = LoggerFactory.getLogger(LeadershipStatusNotifier.class);
    /**
     * In the Spring constructor this yields the remote node names, and each name is handed to
     * statusFetcher as its first argument.
     */
    private final Supplier<Set<String>> groupNamesSupplier;
    /**
     * Given a target name and a callback, starts a status request and returns a future that
     * completes when the request ends. Reported groups arrive through the callback.
     */
    private final BiFunction<String, Consumer<ReplicationGroup>, CompletableFuture<Void>> statusFetcher;
    private final Function<String, String> leaderProvider;
    private final ApplicationEventPublisher eventPublisher;
    private final Function<String, Optional<Long>> termProvider;
    /**
     * In the Spring constructor this supplies the controller's raft groups. notifyChanges skips
     * every group id contained in it.
     */
    private final Supplier<Collection<String>> nodeNamesSupplier;
    /**
     * Volatile because the scheduler thread reads it while lifecycle calls may set it from another
     * thread.
     */
    private volatile boolean running;

    public LeadershipStatusNotifier(Supplier<Set<String>> groupNames,
                                    BiFunction<String, Consumer<ReplicationGroup>, CompletableFuture<Void>> statusFetcher,
                                    Function<String, String> leaderProvider,
                                    ApplicationEventPublisher eventPublisher,
                                    Function<String, Optional<Long>> termProvider,
                                    Supplier<Collection<String>> nodeNames) {
        this.groupNamesSupplier = groupNames;
        this.statusFetcher = statusFetcher;
        this.leaderProvider = leaderProvider;
        this.eventPublisher = eventPublisher;
        this.termProvider = termProvider;
        this.nodeNamesSupplier = nodeNames;
    }

    @Autowired
    public LeadershipStatusNotifier(ClusterController clusterController,
                                    RaftGroupServiceFactory raftGroupServiceFactory,
                                    ReplicationLeaderProvider leaderProvider,
                                    ApplicationEventPublisher eventPublisher,
                                    RaftGroupManager raftGroupManager,
                                    GrpcRaftController controller) {
        // Wires the functional constructor: status is fetched per node through its raft group
        // service, and leader and term are looked up per group id.
        this(clusterController::remoteNodeNames,
             (nodeName, callback) -> raftGroupServiceFactory.getRaftGroupServiceForNode(nodeName)
                                                            .getStatus(callback),
             leaderProvider::getLeader,
             eventPublisher,
             raftGroupManager::currentTerm,
             controller::getRaftGroups);
    }

    /**
     * A fixed rate of 5000 ms. The running check covers scheduler runs that fire before start or
     * after stop.
     */
    @Scheduled(fixedRate = 5000)
    public void updateStatus() {
        if (!running) {
            return;
        }
        // A concurrent map, because the status callbacks fill it and may run on threads other than
        // the scheduler's.
        Map<String, Set<String>> leadersByGroup = new ConcurrentHashMap<>();
        queryGroupStatuses(leadersByGroup);
        notifyChanges(leadersByGroup);
    }

    private void queryGroupStatuses(Map<String, Set<String>> leadersByGroup) {
        List<CompletableFuture<Void>> done = new ArrayList<>();
        // One future is collected per target, so a single allOf can wait for all of them together.
        groupNamesSupplier.get().forEach(groupName -> done.add(statusFetcher
                                                                       .apply(groupName,
                                                                              context -> collectLeader(context,
                                                                                                       leadersByGroup
                                                                              ))));
        try {
            // Waits at most two seconds in total. After a timeout or failure, notifyChanges still
            // runs with whatever groups have been collected so far.
            CompletableFuture.allOf(done.toArray(new CompletableFuture[0])).get(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the scheduler thread can see the interruption; the
            // partial results are still processed.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // A failed fetch is logged at info level and does not stop the other groups from being
            // compared.
            logger.info(CommandDispatcher.decodeString(""), e);
        } catch (TimeoutException e) {
            // A timeout is also only logged, without the exception.
            logger.info(WebsocketProcessorEventsSource.decodeString(""));
        }
    }

    private void collectLeader(ReplicationGroup replicationGroup, Map<String, Set<String>> leadersByGroup) {
        // Registers the group with an empty set first. A report that has no LEADER member then
        // still reaches notifyChanges, which can publish a null leader.
        leadersByGroup.computeIfAbsent(replicationGroup.getName(), k -> ConcurrentHashMap.newKeySet());

        // Only the first member in LEADER state from each report is added, compared by enum
        // number. If different targets report different leaders for a group, its set holds several
        // names.
        replicationGroup.getMembersList().stream()
                        .filter(member -> State.LEADER.getNumber() == member.getState().getNumber())
                        .findFirst()
                        .ifPresent(member ->
                                           leadersByGroup.computeIfAbsent(replicationGroup.getName(),
                                                                          k -> ConcurrentHashMap.newKeySet())
                                                         .add(member.getNodeName()));
    }

    private void notifyChanges(Map<String, Set<String>> leadersByGroup) {
        // Checked again because stop may have been called during the up-to-two-second wait.
        if (!running) {
            return;
        }
        Collection<String> nodeNames = nodeNamesSupplier.get();
        leadersByGroup.forEach((groupId, leaderNodes) -> {
            // Groups whose id appears in the nodeNamesSupplier collection are left out of the
            // comparison entirely.
            if (!nodeNames.contains(groupId)) {
                // Uses -1 as the term when no current term is known for the group.
                long currentTerm = termProvider.apply(groupId).orElse(-1L);
                String currentLeader = leaderProvider.apply(groupId);
                logger.debug(WebsocketProcessorEventsSource.decodeString(""),
                             groupId,
                             currentLeader,
                             leaderNodes);
                // If no one reported a leader, a null-leader confirmation is published only when a
                // leader is known locally. If both sides have no leader, nothing is published.
                if (leaderNodes.isEmpty()) {
                    if (currentLeader != null) {
                        publishLeaderConfirmation(groupId, null, currentTerm);
                    }
                } else {
                    // More than one reported leader is only warned about. The names are joined
                    // without a separator in the log.
                    if (leaderNodes.size() > 1) {
                        logger.warn(CommandDispatcher.decodeString(""),
                                    leaderNodes.size(),
                                    groupId,
                                    String.join("", leaderNodes));
                    }
                    // If the local leader is among the reported leaders, nothing is published. For
                    // example, reports {n1, n2} with local leader n1 give no event, while reports
                    // {n2} with local leader n1 publish n2.
                    if (currentLeader == null || !leaderNodes.contains(currentLeader)) {
                        // With several reported leaders, whichever name the set's iterator returns
                        // first is published.
                        publishLeaderConfirmation(groupId, leaderNodes.iterator().next(), currentTerm);
                    }
                }
            }
        });
    }

    private void publishLeaderConfirmation(String groupId, String newLeader, long currentTerm) {
        eventPublisher.publishEvent(new ClusterEvents.LeaderConfirmation(groupId, newLeader, currentTerm));
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        logger.info(CommandDispatcher.decodeString(""));
        running = false;
    }

    @Override
    public int getPhase() {
        // The highest phase makes Spring start this bean after lower-phase beans and stop it
        // before them.
        return Integer.MAX_VALUE;
    }
}
