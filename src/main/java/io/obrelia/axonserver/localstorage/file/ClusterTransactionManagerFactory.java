/*
 * Creates a Raft-backed transaction manager for each storage engine and files it under the
 * engine's context name, so cluster leadership events can reach every manager of that context. On
 * step-down, each manager's failTransaction is called for the group and term, and errors are only
 * logged. On becoming leader, each manager stores the unapplied entries, and errors are rethrown
 * as CriticalEventException. Both handlers skip events whose term is below the controller's
 * current term for the group, and both block until the managers finish. Deleting a context forgets
 * its managers.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.exception.CriticalEventException;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.file.transaction.RaftTransactionManager;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;
import io.obrelia.axonserver.localstorage.transaction.StorageTransactionManager;
import io.obrelia.axonserver.localstorage.transaction.StorageTransactionManagerFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Responsible for creating raft transaction managers and propagating leader relative events to active managers.
 */
@Component
public class ClusterTransactionManagerFactory implements StorageTransactionManagerFactory {

    private static final Logger logger = LoggerFactory.getLogger(ClusterTransactionManagerFactory.class);
    private final GrpcRaftController raftController;
    private final MessagingPlatformConfiguration configuration;
    /**
     * Maps a context name to its managers; several engines can share a context name. The
     * copy-on-write sets let event handlers iterate while new managers are being added.
     */
    private final Map<String, Set<RaftTransactionManager>> transactionManagers = new ConcurrentHashMap<>();

    public ClusterTransactionManagerFactory(GrpcRaftController raftController,
                                            MessagingPlatformConfiguration configuration) {
        this.raftController = raftController;
        this.configuration = configuration;
    }

    @Override
    public StorageTransactionManager createTransactionManager(EventStorageEngine eventStorageEngine) {
        RaftTransactionManager transactionManager = new RaftTransactionManager(eventStorageEngine,
                                                                               raftController,
                                                                               configuration);

        // Keyed by the name of the engine's type, which must equal the context carried by the
        // cluster events for those events to reach this manager.
        transactionManagers.computeIfAbsent(eventStorageEngine.getType().getName(), k -> new CopyOnWriteArraySet<>())
                           .add(transactionManager);

        return transactionManager;
    }

    /**
     * Step down the nodes bound to the target replication group in case the given {@code stepDown} event is about the
     * local node losing the leadership.
     * @param stepDown the {@link ClusterEvents.ContextLeaderStepDown} event.
     */
    @EventListener
    public void onContextLeaderStepDown(ClusterEvents.ContextLeaderStepDown stepDown) {
        // If the controller has no current term for the group, the event is ignored entirely.
        raftController.currentTerm(stepDown.replicationGroup())
                      .ifPresent(currentTerm -> {
                          // Only strictly older terms are skipped: with a current term of 5, an
                          // event for term 4 is dropped and one for term 5 goes ahead.
                          if (stepDown.term() < currentTerm) {
                              // the current term has changed, this step down event is not relevant anymore
                              return;
                          }

                          // An exception is logged with the group and context and is not rethrown,
                          // so a failed step-down does not propagate out of the listener.
                          try {
                              // synchronous invocation
                              stepDownTransactionManagers(stepDown);
                          } catch (Exception e) {
                              // log the error and continue
                              logger.error(MaxTokenExtractor.F(""),
                                           stepDown.replicationGroup(),
                                           stepDown.context(),
                                           e);
                          }
                      });
    }

    @EventListener
    public void onContextDeleted(ContextEvents.ContextDeleted contextDeleted) {
        // Only removes the map entry; later leader events for that context then find no managers.
        transactionManagers.remove(contextDeleted.context().getName());
    }

    /**
     * Blocks on each manager in turn, with no timeout; an exception from one manager ends the
     * loop, so the remaining managers of that context are not stepped down.
     */
    private void stepDownTransactionManagers(ClusterEvents.ContextLeaderStepDown stepDown) {
        transactionManagers.getOrDefault(stepDown.context(), Collections.emptySet())
                           .forEach(tm -> tm.failTransaction(stepDown.replicationGroup(),
                                                      stepDown.term()).block());
    }

    /**
     * Gives each manager the group, the term and the supplier of unapplied entries, and blocks
     * until that manager is done before moving to the next.
     */
    private void becomeLeaderTransactionManagers(ClusterEvents.BecomeContextLeader becomeContextLeader) {
        transactionManagers.getOrDefault(becomeContextLeader.context(), Collections.emptySet())
                           .forEach(tm -> tm.storeEntries(becomeContextLeader.replicationGroup(),
                                                          becomeContextLeader.term(),
                                                          becomeContextLeader.unappliedEntriesSupplier())
                                            .block());
    }

    /**
     * Become leader on all the {@link RaftTransactionManager}s specified in the
     * {@link ClusterEvents.BecomeContextLeader} event.
     * @param becomeContextLeader the {@link ClusterEvents.BecomeContextLeader} event
     */
    @EventListener
    @Order(1)
    public void onBecomeContextLeader(ClusterEvents.BecomeContextLeader becomeContextLeader) {
        // @Order(1) places this listener early among the listeners for the same event. Events with
        // no known current term, or from an older term, are skipped.
        raftController.currentTerm(becomeContextLeader.replicationGroup())
                      .ifPresent(currentTerm -> {
                          // we process the event only if it's from the current leader
                          if (becomeContextLeader.term() < currentTerm) {
                              return;
                          }
                          try {
                              // synchronous invocation
                              becomeLeaderTransactionManagers(becomeContextLeader);
                          } catch (Exception e) {
                              // Unlike step-down, a failure here propagates out of the listener as
                              // a CriticalEventException, carrying the group and context.
                              throw new CriticalEventException(
                                      "Error after leader election. Replication group: " + becomeContextLeader.replicationGroup()
                                              + ", context: " + becomeContextLeader.context(),
                                      e);
                          }
                      });
    }
}
