/*
 * Keeps a per-node view of replication group health by sending a heartbeat to every other cluster
 * node every five seconds, and answers health queries from that view. The constructor schedules a
 * fixed-delay task that walks the node names, skips the local node and calls the HeartbeatInvoker
 * for each remaining node. When a call fails, the node's cached response is removed. When it
 * succeeds, the response is stored, and an AxonServerNodeHealthChanged event goes to the consumer
 * if the node is new or its set of group statuses changed. healthy answers from the local provider
 * for this node and from the cache for the others.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.MetricsConfiguration;
import io.obrelia.axonserver.config.ThroughputConfiguration;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.ChannelManager;
import io.obrelia.axonserver.grpc.internal.HeartbeatRequest;
import io.obrelia.axonserver.grpc.internal.HeartbeatResponse;
import io.obrelia.axonserver.grpc.internal.MessagingClusterServiceGrpc;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupStatus;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import jakarta.annotation.PreDestroy;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Component that periodically sends heartbeats to the other nodes in the cluster and publishes an event
 * when the replication group health reported by a node changes.
 */
@Component
public class ClusterHeartbeat implements ClusterHealth {

    /**
     * Sends one heartbeat to a named node. The scheduled task relies only on the returned future
     * completing normally or exceptionally.
     */
    public interface HeartbeatInvoker {

        CompletableFuture<HeartbeatResponse> invoke(String nodeName);
    }

    /**
     * Used when a peer answers UNIMPLEMENTED. Its single UP status has an empty group name, which
     * the filter in healthy accepts for any requested group, so such a peer counts as up for every
     * group.
     */
    static final HeartbeatResponse UP_RESPONSE = HeartbeatResponse
            .newBuilder()
            .addReplicationGroupStatus(ReplicationGroupStatus.newBuilder()
                                                             .setReplicationGroup("")
                                                             .setHealth(io.obrelia.axonserver.grpc.internal.ReplicationGroupHealth.UP)
                                                             .build())
            .build();
    /**
     * The group name that healthy accepts in addition to the requested group name.
     */
    private static final String EMPTY = "";
    /**
     * Serves both as the scheduling delay and as the per-call gRPC deadline. A heartbeat therefore
     * has at most one interval to answer before it fails and its node is dropped from the cache.
     */
    private static final int HEARTBEAT_INTERVAL_SECONDS = 5;
    static final Logger logger = LoggerFactory.getLogger(ClusterHeartbeat.class);
    private final HeartbeatInvoker invoker;
    /**
     * Kept so that stop can cancel the recurring heartbeat round.
     */
    private final ScheduledFuture<?> heartbeatTask;
    private final Consumer<Object> nodeHealthConsumer;
    private final ReplicationGroupHealthProvider replicationGroupHealthProvider;
    /**
     * Iterated anew on every round. With the Spring constructor each iteration calls
     * clusterController.nodes(), so nodes that join or leave are picked up on the next round.
     */
    private final Iterable<String> nodeNames;
    /**
     * Holds the last successful response per remote node. It is written from future callbacks that
     * may run on other threads than healthy's reads, and the concurrent map keeps these puts,
     * removes and reads consistent. A node with no entry is reported unhealthy.
     */
    private final Map<String, HeartbeatResponse> latestResponses = new ConcurrentHashMap<>();

    private final String localNodeName;

    /**
     * cancel(true) stops further rounds and may interrupt a running one. Heartbeat futures already
     * issued can still complete and update the cache afterwards.
     */
    @PreDestroy
    public void stop() {
        heartbeatTask.cancel(true);
    }

    @Autowired
    public ClusterHeartbeat(ClusterController clusterController,
                            ScheduledExecutorService scheduler,
                            ChannelManager channelManager,
                            ApplicationEventPublisher eventPublisher,
                            ReplicationGroupHealthProvider replicationGroupHealthProvider,
                            MessagingPlatformConfiguration configuration) {
        // An Iterable lambda over the cluster controller's current node names, a gRPC-based
        // invoker, and eventPublisher::publishEvent as the event consumer.
        this(() -> clusterController.nodes().map(ClusterNode::getName).iterator(),
             scheduler,
             new HeartbeatInvoker() {
                 // Created once and attached to every heartbeat stub, so each call carries the
                 // configured internal token.
                 private final InternalTokenAddingInterceptor interceptor = new InternalTokenAddingInterceptor(
                         configuration.getAccesscontrol().getInternalToken());

                 @Override
                 public CompletableFuture<HeartbeatResponse> invoke(String nodeName) {
                     // Bridges the asynchronous StreamObserver callbacks to the future that the
                     // scheduled task waits on.
                     CompletableFuture<HeartbeatResponse> future = new CompletableFuture<>();
                     // A fresh stub on the node's channel per heartbeat, with a deadline of one
                     // interval.
                     MessagingClusterServiceGrpc.newStub(channelManager.channelForNode(nodeName))
                                                .withDeadlineAfter(HEARTBEAT_INTERVAL_SECONDS, TimeUnit.SECONDS)
                                                .withInterceptors(interceptor)
                                                .heartbeat(HeartbeatRequest.getDefaultInstance(),
                                                           new StreamObserver<HeartbeatResponse>() {
                                                               @Override
                                                               public void onNext(
                                                                       HeartbeatResponse heartbeatResponse) {
                                                                   // The first response completes the future and later
                                                                   // completions have no effect, so onCompleted needs
                                                                   // no action.
                                                                   future.complete(heartbeatResponse);
                                                               }

                                                               @Override
                                                               public void onError(Throwable throwable) {
                                                                   // UNIMPLEMENTED is treated as up through UP_RESPONSE
                                                                   // rather than as a failure. Every other error,
                                                                   // including deadline expiry, fails the future, which
                                                                   // removes the node's cached response.
                                                                   if (Status.UNIMPLEMENTED
                                                                           .getCode()
                                                                           .equals(Status
                                                                                           .fromThrowable(throwable)
                                                                                           .getCode())) {
                                                                       future.complete(UP_RESPONSE);
                                                                   } else {
                                                                       logger.debug(ThroughputConfiguration.decodeString(""),
                                                                                    nodeName,
                                                                                    throwable);
                                                                       future.completeExceptionally(throwable);
                                                                   }
                                                               }

                                                               @Override
                                                               public void onCompleted() {

                                                               }
                                                           });

                     return future;
                 }
             },
             replicationGroupHealthProvider,
             eventPublisher::publishEvent,
             clusterController.getName());
    }

    /**
     * The local node is answered from the provider, and an empty Optional yields false. For a
     * remote node without a cached response, the default instance has no statuses and yields
     * false. Otherwise the first status whose group equals the requested name or is empty decides,
     * and it is true only when that status is UP. Example: with cached statuses (g1, UP) and (g2,
     * DOWN), healthy(n, "g2") skips g1, takes g2 and returns false.
     */
    @Override
    public boolean healthy(String nodeToCheck, String tenant) {
        if (localNodeName.equals(nodeToCheck)) {
            return replicationGroupHealthProvider.healthFor(tenant)
                                                 .map(ReplicationGroupHealth::up)
                                                 .orElse(false);
        }

        return latestResponses.getOrDefault(nodeToCheck, HeartbeatResponse.getDefaultInstance())
                              .getReplicationGroupStatusList()
                              .stream()
                              .filter(s -> {
                                  // Only the first accepted status counts, so when an empty-named
                                  // entry and a matching entry are both present, list order
                                  // decides the result.
                                  if (!s.getReplicationGroup().equals(tenant) && !s.getReplicationGroup().equals(
                                          EMPTY)) {
                                      return false;
                                  }

                                  return true;
                              })
                              .map(s -> s.getHealth().equals(io.obrelia.axonserver.grpc.internal.ReplicationGroupHealth.UP))
                              .findFirst()
                              .orElse(false);
    }

    /**
     * The first round runs one interval after construction, and each later round runs one interval
     * after the previous one returns. Because invoke returns futures, a round returns once all
     * calls are issued, not when they complete.
     */
    public ClusterHeartbeat(Iterable<String> nodeNames,
                            ScheduledExecutorService scheduler,
                            HeartbeatInvoker invoker,
                            ReplicationGroupHealthProvider replicationGroupHealthProvider,
                            Consumer<Object> nodeHealthConsumer,
                            String localNodeName) {
        this.nodeNames = nodeNames;
        this.invoker = invoker;
        this.replicationGroupHealthProvider = replicationGroupHealthProvider;
        this.nodeHealthConsumer = nodeHealthConsumer;
        this.localNodeName = localNodeName;

        this.heartbeatTask = scheduler.scheduleWithFixedDelay(() -> {
            try {
                nodeNames.forEach(nodeName -> {
                                      // do not send to self.
                                      if (nodeName.equals(localNodeName)) {
                                          return;
                                      }

                                      invoker.invoke(nodeName)
                                             .whenComplete((r, t) -> {
                                                 // No event is published on failure. The node simply
                                                 // reads as unhealthy until a later heartbeat
                                                 // succeeds.
                                                 if (t != null) {
                                                     latestResponses.remove(nodeName);
                                                     return;
                                                 }

                                                 // put returns the previous response. A null result
                                                 // means the node is seen for the first time, or for
                                                 // the first time since a failure, and it always
                                                 // triggers an event.
                                                 HeartbeatResponse heartbeatResponse = latestResponses.put(nodeName,
                                                                                                           r);

                                                 if (heartbeatResponse == null) {
                                                     logger.debug(ConfigurationChangesReplicator.decrypt(""),
                                                                  nodeName);
                                                     nodeHealthConsumer
                                                             .accept(new ClusterEvents.AxonServerNodeHealthChanged(nodeName,
                                                                                                                   r.getReplicationGroupStatusList()));
                                                     return;
                                                 }

                                                 // The comparison uses sets, so the same statuses in
                                                 // a different order raise no event. Example: old
                                                 // (g1, UP) and new (g1, UP), (g2, UP) differ, so an
                                                 // event is published.
                                                 Set<ReplicationGroupStatus> oldStatus = new HashSet<>(
                                                         heartbeatResponse
                                                                 .getReplicationGroupStatusList());
                                                 Set<ReplicationGroupStatus> newStatus = new HashSet<>(
                                                         r.getReplicationGroupStatusList());
                                                 if (!newStatus.equals(oldStatus)) {
                                                     logger.debug(MetricsConfiguration.decodeString(""),
                                                                  nodeName);
                                                     nodeHealthConsumer
                                                             .accept(new ClusterEvents.AxonServerNodeHealthChanged(nodeName,
                                                                                                                   r.getReplicationGroupStatusList()));
                                                 }
                                             });
                                  }
                );
            } catch (Exception ex) {
                // An exception thrown during a round, for instance from iterating node names or
                // from invoke, is caught and logged. Without this, scheduleWithFixedDelay would
                // suppress all later rounds.
                logger.warn(MetricsConfiguration.decodeString(""), ex);
            }
        }, HEARTBEAT_INTERVAL_SECONDS, HEARTBEAT_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }
}
