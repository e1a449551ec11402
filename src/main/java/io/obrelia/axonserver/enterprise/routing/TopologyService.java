/*
 * Drives a periodic reconciliation between this node and each remote node. Each round in check
 * sends the local checksum to every remote node, then requests a full snapshot from any node whose
 * last reported checksum differs from the checksum of the snapshot last applied for it, all
 * tracked in nodeStates. A received snapshot is compared with the entries held for that node, and
 * each addition or removal becomes a subscribe or unsubscribe call on the notifier, with proxy
 * handlers that forward command and query traffic over inter-node communication. Consecutive
 * UNAVAILABLE failures are counted in unavailableCounts, and a disconnect drops all state kept for
 * the node.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.cluster.internal.ProxyCommandHandler;
import io.obrelia.axonserver.enterprise.cluster.internal.ProxyQueryHandler;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelExceptionHandler;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.grpc.internal.EmptyRequest;
import com.google.protobuf.Empty;
import io.obrelia.axonserver.grpc.internal.ForwardedCommand;
import io.obrelia.axonserver.grpc.internal.TopologyChecksum;
import io.obrelia.axonserver.grpc.internal.TopologyServiceGrpc;
import io.obrelia.axonserver.grpc.internal.TopologySnapshot;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.RoutingTarget;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Keeps the routing information for handlers and clients connected to remote nodes in sync with the topology of
 * those nodes.
 * <p>
 * Periodically the checksum of the local topology is shared with each remote node, and the complete topology of a
 * remote node is requested when its reported checksum differs from the one last applied. The received topology is
 * applied to the {@link TargetChangeNotifier}.
 */
@Component
public class TopologyService {

    /**
     * Source of the local checksum that check sends to every remote node each round.
     */
    private final TopologyReader topologyReader;

    /**
     * How long a sync round waits for the replies of the remote nodes, in millis.
     */
    @Value("${obrelia.axonserver.topology.reconcile-timeout:5000}")
    private long reconcileTimeout = 5000L;

    /**
     * Number of consecutive UNAVAILABLE failures from a node after which its channel is handed to the
     * {@link ChannelExceptionHandler}. Zero or negative disables this.
     */
    @Value("${obrelia.axonserver.topology.channel-reset-threshold:5}")
    private int channelResetThreshold = 5;

    /**
     * Supplies the gRPC channel for a node address; stubFor builds a fresh stub over it on each
     * call.
     */
    private final ChannelProvider channelProvider;
    /**
     * Consecutive UNAVAILABLE failures per node name. A successful share, reaching the threshold
     * or a disconnect removes the node's count, so counting starts again from zero.
     */
    final Map<String, AtomicInteger> unavailableCounts = new ConcurrentHashMap<>();

    /**
     * Lists the remote nodes and resolves node names to addresses; a missing address makes calls
     * to that node be skipped.
     */
    private final ClusterController clusterController;
    /**
     * Per-node checksums, applied entries and pending flag, created lazily by computeIfAbsent and
     * removed when the node disconnects.
     */
    final Map<String, TopologyState> nodeStates = new ConcurrentHashMap<>();
    /**
     * Incremented at the start of every round and on each disconnect; its value is the round
     * number passed down to sendTopologyRequest and written to the logs.
     */
    final AtomicLong syncCounter = new AtomicLong();
    private final AsInterNodeCommunication interNodeCommunication;
    private final TargetChangeNotifier targetChangeNotifier;
    private final ChannelExceptionHandler channelExceptionHandler;

    static final Logger log = LoggerFactory.getLogger(TopologyService.class);

    /**
     * Creates the service and registers a listener for disconnected Axon Server nodes.
     *
     * @param topologyReader          provides the checksum of the local topology
     * @param targetChangeNotifier    notified of handlers and clients subscribing and unsubscribing on remote nodes
     * @param clusterController       provides the names and addresses of the nodes
     * @param channelProvider         provides the channels to the remote nodes
     * @param channelExceptionHandler handles repeated connection failures to a node
     * @param interNodeCommunication  sends forwarded commands and query messages to remote nodes
     */
    public TopologyService(TopologyReader topologyReader,
                           TargetChangeNotifier targetChangeNotifier,
                           ClusterController clusterController,
                           ChannelProvider channelProvider,
                           ChannelExceptionHandler channelExceptionHandler,
                           AsInterNodeCommunication interNodeCommunication) {
        this.topologyReader = topologyReader;
        this.targetChangeNotifier = targetChangeNotifier;
        this.clusterController = clusterController;
        this.channelProvider = channelProvider;
        this.channelExceptionHandler = channelExceptionHandler;
        this.interNodeCommunication = interNodeCommunication;

        // The listener receives a NodeId, but all state here is keyed by the plain node name,
        // hence the unwrapping.
        interNodeCommunication.registerAxonServerDisconnectedListener(nodeId -> this.handleDisconnect(nodeId.getNodeName()));
    }

    /**
     * Shares the checksum of the local topology with all remote nodes and requests the topology of the nodes whose
     * checksum has changed. Waits at most {@link #reconcileTimeout} millis for the requests to complete.
     */
    @Scheduled(fixedDelayString = "${obrelia.axonserver.topology.sync-interval:1000}")
    public void check() {
        long version = syncCounter.incrementAndGet();
        long ownChecksum = topologyReader.checksum();
        TopologyChecksum checksumSend = TopologyChecksum.newBuilder()
                .setNodeName(clusterController.getName())
                .setChecksum(ownChecksum)
                .build();
        Collection<String> targets = clusterController.remoteNodeNames();
        // One count per remote node; syncNode and sendTopologyRequest count down exactly once per
        // node on every path, so the await can finish early. With no remote nodes the count is
        // zero and the await returns at once.
        CountDownLatch syncRequestLatch = new CountDownLatch(targets.size());
        targets.forEach(remoteNode -> {
            // The share reply is Empty, so syncNode decides from the remote checksum already
            // stored for the node, not from this send.
            sendChecksum(remoteNode, checksumSend);
            syncNode(remoteNode, version, syncRequestLatch);
        });
        try {
            // On timeout the round only logs; requests still in flight keep running and count the
            // latch down later, which has no further effect.
            boolean completed = syncRequestLatch.await(reconcileTimeout, TimeUnit.MILLISECONDS);
            if (!completed) {
                log.warn(ConnectedClient.F(""), version, reconcileTimeout);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the scheduler thread can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sends the local checksum asynchronously; the outcome only feeds failure counting and the
     * reset log, never the latch.
     */
    private void
    sendChecksum(String nodeName, TopologyChecksum checksumSend) {
        TopologyServiceGrpc.TopologyServiceStub topologyServiceStub = stubFor(nodeName);
        // No known address for the node: nothing is sent and no failure is counted.
        if (topologyServiceStub == null) return;

        topologyServiceStub.share(checksumSend, new StreamObserver<>() {
            @Override
            public void onNext(Empty empty) {
                // Any successful reply ends the run of consecutive failures.
                unavailableCounts.remove(nodeName);
            }

            @Override
            public void onError(Throwable throwable) {
                // UNIMPLEMENTED goes to markNodeReset and is neither counted towards the channel
                // reset threshold nor logged as a connection error.
                if (isUnimplemented(throwable)) {
                    markNodeReset(nodeName);
                } else {
                    handleChannelFailure(nodeName, throwable);
                    logConnectionError("No checksum received from {}",
                            nodeName, throwable);
                }
            }

            @Override
            public void onCompleted() {
                // no-op
            }
        });
    }

    /**
     * Stores the checksum a remote node reported, creating its state if needed. On a fresh state
     * the local checksum is null, so any reported value, say 42, makes hasChanged true and the
     * next round requests the snapshot; once a snapshot carrying 42 is fully applied the two match
     * and requests stop until the node reports a new value.
     */
    void recordChecksum(String nodeName, long replyChecksum) {
        nodeStates.computeIfAbsent(nodeName, name -> new TopologyState())
                .setRemoteChecksum(replyChecksum);
    }

    /**
     * Sets the pending flag again, so the next markNodeReset for this node logs once more.
     */
    private void markNodeDirty(String nodeName) {
        nodeStates.computeIfAbsent(nodeName, name -> new TopologyState()).markDirty();
    }


    /**
     * A node with no state, because it never reported a checksum or was removed on disconnect, is
     * not asked for its topology; the latch is counted down instead.
     */
    private void
    syncNode(String nodeName, long syncRound, CountDownLatch syncRequestLatch) {
        TopologyState entry = nodeStates.get(nodeName);
        if (entry != null && entry.hasChanged()) {
            log.info(AggregateIndexEntries.F(""), nodeName);
            sendTopologyRequest(nodeName, syncRound, syncRequestLatch);
        } else {
            syncRequestLatch.countDown();
        }
    }

    /**
     * Collects the streamed snapshot and applies it on completion; every exit path counts the
     * latch down once.
     */
    private void sendTopologyRequest(String nodeName, long syncRound, CountDownLatch syncRequestLatch) {
        TopologyServiceGrpc.TopologyServiceStub topologyServiceStub = stubFor(nodeName);
        if (topologyServiceStub == null) {
            syncRequestLatch.countDown();
            return;
        }
        topologyServiceStub.request(EmptyRequest.getDefaultInstance(), new StreamObserver<TopologySnapshot>() {
            // Entries pile up across onNext calls and are applied together only when the stream
            // completes.
            private final List<TopologyEntry> entries = new ArrayList<>();
            // Stays null unless the stream carries a checksum message; if several arrive, the last
            // one wins.
            private Long checksum;

            @Override
            public void onNext(TopologySnapshot snapshot) {
                switch (snapshot.getValueCase()) {
                    case ENTRY:
                        entries.add(TopologyEntry.from(snapshot.getEntry()));
                        break;
                    case CHECKSUM:
                        checksum = snapshot.getChecksum();
                        break;
                    case VALUE_NOT_SET:
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The local checksum is left unchanged, so the node still counts as changed and is
                // requested again next round.
                logConnectionError("Failed to request the topology of {}",
                        nodeName, throwable);
                syncRequestLatch.countDown();
            }

            @Override
            public void onCompleted() {
                // The local checksum moves only when every entry was applied and a checksum was
                // sent; otherwise hasChanged stays true and the full snapshot is fetched again
                // next round.
                if (updateEntries(nodeName, entries)) {
                    if (checksum != null) {
                        nodeStates.computeIfAbsent(nodeName, name -> new TopologyState())
                                  .setLocalChecksum(checksum);
                    }
                } else {
                    log.warn("{} - Skipping update of the view of {} because applying updates failed.",
                                     syncRound,
                                     nodeName);
                }
                syncRequestLatch.countDown();
            }
        });
    }

    /**
     * Tells the notifier the node is gone and forgets its entries, checksums and failure count, so
     * a later snapshot from it is applied to a fresh state and every entry is subscribed anew.
     */
    private void handleDisconnect(String nodeName) {
        log.info(AggregateIndexEntries.F(""), nodeName);
        syncCounter.incrementAndGet();
        targetChangeNotifier.axonServerDisconnected(nodeName);
        nodeStates.remove(nodeName);
        unavailableCounts.remove(nodeName);
    }

    /**
     * Logs only when the pending flag was set: the first call on a new state logs, later ones stay
     * silent until markNodeDirty sets the flag again. A state created here has no remote checksum,
     * so syncNode does not request this node.
     */
    final void markNodeReset(String nodeName) {
        boolean reset = nodeStates.computeIfAbsent(nodeName, name -> new TopologyState()).consumePending();
        if (reset) {
            log.info(AggregateIndexEntries.F(""), nodeName);
        }
    }

    /**
     * Counts consecutive UNAVAILABLE failures of a node and hands its channel to the channel exception handler once
     * the threshold is reached.
     */
    private void handleChannelFailure(String nodeName, Throwable throwable) {
        // Only UNAVAILABLE errors count, and other errors leave the count as it is. With threshold
        // 5, failures 1 to 4 return here; the fifth removes the count and hands the channel over,
        // and the next five failures do the same again.
        if (channelResetThreshold > 0 && Status.fromThrowable(throwable).getCode() == Status.Code.UNAVAILABLE) {
            int failures = unavailableCounts.computeIfAbsent(nodeName, name -> new AtomicInteger())
                                            .incrementAndGet();
            if (failures < channelResetThreshold) {
                return;
            }
            unavailableCounts.remove(nodeName);
            NodeAddress address = clusterController.nodeAddress(nodeName);
            // The count was already cleared, so a node without an address just starts a new run of
            // failures.
            if (address == null) {
                return;
            }
            log.warn(ConnectedClient.F(""), failures, nodeName, address);
            channelExceptionHandler.handleChannelException(address.getHostName(), address.getPort(), throwable);
        }
    }


    private static boolean isUnimplemented(Throwable throwable) {
        return Status.fromThrowable(throwable).getCode() == Status.Code.UNIMPLEMENTED;
    }

    /**
     * Applies the complete topology of a remote node: subscribes entries that are new and unsubscribes entries that
     * are no longer present.
     *
     * @param nodeName        the name of the remote node
     * @param topologyEntries the new <b>complete</b> topology (i.e. set of subscriptions)
     * @return in case it did not succeed to apply all entries, 'false', otherwise true
     */
    boolean updateEntries(String nodeName, Collection<TopologyEntry> topologyEntries) {
        // Copying into a LinkedHashSet drops duplicate entries while keeping their order, so the
        // size comparison below counts distinct entries.
        Set<TopologyEntry> newEntries = new LinkedHashSet<>(topologyEntries);
        TopologyState entry = nodeStates.computeIfAbsent(nodeName, name -> new TopologyState());
        boolean sharedAll;
        // Locking the node's state keeps two snapshot completions for the same node from
        // interleaving their diffs; the state's own synchronized methods re-enter this lock.
        synchronized (entry) {
            // update existing values
            Set<TopologyEntry> currentEntries = entry.getEntries();
            Set<TopologyEntry> appliedEntries = new LinkedHashSet<>();
            newEntries.forEach(newEntry -> {
                // Entries already held are kept without a new subscribe; a new entry is kept only
                // if its subscribe succeeds.
                if (currentEntries.contains(newEntry) || subscribeEntry(nodeName, newEntry)) {
                    appliedEntries.add(newEntry);
                }
            });
            // Old entries missing from the snapshot are withdrawn; the new set is passed on for
            // the query check in unsubscribeEntry.
            currentEntries.stream()
                          .filter(oldEntry -> !newEntries.contains(oldEntry))
                          .forEach(oldEntry -> unsubscribeEntry(nodeName, oldEntry, newEntries));
            // Entries whose subscribe failed are not stored, so they are absent from
            // currentEntries next time and get subscribed again.
            entry.setEntries(appliedEntries);
            // Example: held {A, B}, snapshot {B, C, D} with D rejected: B is kept, C subscribed, A
            // unsubscribed, {B, C} stored, and 2 of 3 gives false. An empty snapshot unsubscribes
            // everything and returns true.
            sharedAll = appliedEntries.size() == newEntries.size();
        }
        return sharedAll;
    }

    /**
     * componentName receives the node name from updateEntries and is used as the node of each
     * routing target.
     */
    private void unsubscribeEntry(String componentName, TopologyEntry oldEntry, Set<TopologyEntry> topologyEntries) {
        if (oldEntry instanceof TopologyEntry.CommandSubscription) {
            TopologyEntry.CommandSubscription oldSub = ((TopologyEntry.CommandSubscription) oldEntry);
            targetChangeNotifier.commandHandlerUnsubscribed(oldSub.context(),
                                                            new RoutingTarget(componentName,
                                                                              oldSub.clientStreamId()),
                                                            oldSub.command());
        } else if (oldEntry instanceof TopologyEntry.QuerySubscription) {
            TopologyEntry.QuerySubscription oldSub = ((TopologyEntry.QuerySubscription) oldEntry);

            // True when the new snapshot still holds a query subscription with the same context,
            // query and client id, in which case the handler is left subscribed.
            boolean noSub = topologyEntries.stream().anyMatch(newEntry -> {
                if (newEntry instanceof TopologyEntry.QuerySubscription) {
                    TopologyEntry.QuerySubscription querySub = (TopologyEntry.QuerySubscription) newEntry;
                    return querySub.context().equals(oldSub.context())
                            && querySub.query().equals(oldSub.query())
                            && querySub.clientId().equals(oldSub.clientId());
                } else {
                    return false;
                }
            });

            if (!noSub) {
                targetChangeNotifier.queryHandlerUnsubscribed(oldSub.context(),
                                                              new RoutingTarget(componentName,
                                                                                oldSub.clientStreamId()),
                                                              oldSub.query());
            }
        } else if (oldEntry instanceof TopologyEntry.ClientStatus) {
            TopologyEntry.ClientStatus old = ((TopologyEntry.ClientStatus) oldEntry);
            // A removed client status is reported as that client disconnecting from the node.
            targetChangeNotifier.clientDisconnected(old.context(),
                                                    new RoutingTarget(componentName, old.clientStreamId()), old.clientId(),
                                                    old.componentName(), componentName, ConnectedClient.F(""));
        }
    }

    /**
     * Returns null when the node has no known address; every caller treats that as nothing to
     * send.
     */
    private TopologyServiceGrpc.TopologyServiceStub stubFor(String nodeName) {
        NodeAddress address = clusterController.nodeAddress(nodeName);
        if (address == null) return null;
        return TopologyServiceGrpc.newStub(channelProvider.get(address));
    }

    private static void logConnectionError(String messageFormat, String nodeName,
                                           Throwable throwable) {
        // Errors other than UNAVAILABLE are logged with the full throwable; UNAVAILABLE gets only
        // the root cause message at warn, with the stack trace kept for debug.
        if (Status.fromThrowable(throwable).getCode() != Status.Code.UNAVAILABLE) {
            log.warn(messageFormat, nodeName, throwable);
        } else {
            log.warn(messageFormat + "", nodeName, rootCauseMessage(throwable));
            log.debug(messageFormat, nodeName, throwable);
        }
    }

    private static String rootCauseMessage(Throwable throwable) {
        Throwable original = throwable;
        Throwable rootCause = original;
        // Follows the cause chain to its end, stopping at a cause that refers to itself.
        while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
            rootCause = rootCause.getCause();
        }
        // A deeper cause's message is preferred, such as the text of a wrapped connection
        // exception; without one, the gRPC status description and then the status code name are
        // used.
        if (rootCause != original && rootCause.getMessage() != null) {
            return rootCause.getMessage();
        }
        Status status = Status.fromThrowable(original);
        if (status.getDescription() != null) {
            return status.getDescription();
        }
        return status.getCode().toString();
    }

    /**
     * Applies one new entry through the notifier, destructuring it with record patterns. Handler
     * subscriptions return the notifier's answer; client statuses, and any other entry type,
     * always count as applied.
     */
    private boolean subscribeEntry(String nodeName, TopologyEntry entry) {
        if (entry instanceof TopologyEntry.CommandSubscription(
                String context,
                String commandName,
                String clientId,
                String handlerKey,
                String clientName,
                int loadFactor
        )) {
            RoutingTarget target = new RoutingTarget(nodeName, clientId);
            ClientStreamIdentification client = new ClientStreamIdentification(context, clientId);
            // The proxy forwards commands for this client to the node through commandSender.
            ProxyCommandHandler commandHandler = new ProxyCommandHandler(commandSender(nodeName),
                                                                         client,
                                                                         clientName,
                                                                         handlerKey,
                                                                         nodeName,
                                                                         nodeName);
            log.debug(ConnectedClient.F(""),
                      context,
                      commandName, clientId, handlerKey);
            boolean applied = targetChangeNotifier.commandHandlerSubscribed(context,
                                                                            target,
                                                                            commandName,
                                                                            loadFactor,
                                                                            commandHandler);
            return checkResult(applied, entry);
        }
        if (entry instanceof TopologyEntry.QuerySubscription(
                String context,
                String responseClass,
                String error,
                String clientId,
                String handlerKey,
                String clientName
        )) {
            return checkResult(applyQuery(nodeName, context, responseClass, error, clientId, handlerKey, clientName),
                               entry);
        }
        if (entry instanceof TopologyEntry.ClientStatus(
                String context,
                String name,
                String clientId,
                String componentName,
                boolean active
        )) {
            applyClientStatus(nodeName, context, name, clientId, componentName, active);
        }
        return true;
    }

    /**
     * Reports the client as connected to nodeName within the given context.
     */
    private void applyClientStatus(String nodeName, String context, String name, String clientId,
                                   String componentName, boolean active) {
        targetChangeNotifier.clientConnected(context,
                                             new RoutingTarget(nodeName, clientId),
                                             name, componentName, "", nodeName);
    }

    /**
     * Registers a proxy query handler whose outgoing messages reach the node through
     * responseSender, and returns whether the notifier accepted it.
     */
    private boolean applyQuery(String nodeName, String context, String responseClass, String error, String clientId,
                               String handlerKey, String clientName) {
        RoutingTarget target = new RoutingTarget(nodeName, clientId);
        ClientStreamIdentification client = new ClientStreamIdentification(context, clientId);

        boolean applied = targetChangeNotifier.queryHandlerSubscribed(context, target, responseClass,
                                                                      error,
                                                                      new ProxyQueryHandler(
                                                                              responseSender(nodeName),
                                                                              client,
                                                                              clientName,
                                                                              handlerKey,
                                                                              nodeName));
        return applied;
    }


    /**
     * Builds the forwarding function handed to a proxy command handler; the NodeId is created once
     * and reused for every command.
     */
    private Consumer<ForwardedCommand> commandSender(String nodeName) {
        NodeId nodeId = new NodeId(nodeName);
        return forwardedCommand -> {
            SendResult result = interNodeCommunication.send(nodeId,
                                                            BiDiStreamMessage.newBuilder()
                                                                             .setCommand(forwardedCommand)
                                                                             .build());
            // A failed send is logged and raised as a command dispatch error, so the code calling
            // the consumer sees the failure.
            if (result != SendResult.SUCCESS) {
                log.warn(AggregateIndexEntries.F(""),
                         nodeId,
                         result);
                throw new MessagingPlatformException(ErrorCode.COMMAND_DISPATCH_ERROR,
                                                     ConnectedClient.F(""));
            }
        };
    }

    /**
     * Adapts query traffic for one node into inter-node messages; only onNext does any work.
     */
    private StreamObserver<ConnectorResponse> responseSender(String nodeName) {
        NodeId nodeId = new NodeId(nodeName);
        return new StreamObserver<>() {
          @Override
          public void onNext(ConnectorResponse connectorResponse) {
            BiDiStreamMessage request = toBiDiMessage(connectorResponse);
            // Response types that toBiDiMessage does not map give null and are dropped without
            // sending.
            if (request != null) {
                SendResult result = interNodeCommunication.send(nodeId, request);
                // As with commands, a failed send is logged and surfaces as an exception thrown
                // from onNext.
                if (result != SendResult.SUCCESS) {
                    log.warn(AggregateIndexEntries.F(""),
                             nodeId,
                             result);
                    throw new MessagingPlatformException(ErrorCode.QUERY_DISPATCH_ERROR,
                                                         ConnectedClient.F(""));
                }
            }
          }

          @Override
          public void onError(Throwable throwable) {
          }

          @Override
          public void onCompleted() {
          }
        };
    }

    /**
     * Logs an entry the notifier rejected and passes the result through unchanged.
     */
    private static boolean checkResult(boolean applied, TopologyEntry topologyEntry) {
        if (!applied) {
            log.warn(AggregateIndexEntries.F(""), topologyEntry);
        }
        return applied;
    }

    /**
     * Maps the four query-related response cases onto the matching field of a BiDiStreamMessage;
     * any other case yields null.
     */
    private static BiDiStreamMessage toBiDiMessage(ConnectorResponse connectorResponse) {
        BiDiStreamMessage request = null;
        switch (connectorResponse.getResponseCase()) {
            case QUERY:
                request = BiDiStreamMessage.newBuilder()
                        .setQuery(connectorResponse.getQuery())
                        .build();
                break;
            case SUBSCRIPTION_QUERY_REQUEST:
                request = BiDiStreamMessage.newBuilder()
                        .setSubscriptionQueryRequest(connectorResponse.getSubscriptionQueryRequest())
                        .build();
                break;
            case QUERY_CANCELLATION:
                request = BiDiStreamMessage.newBuilder()
                        .setQueryCancellation(connectorResponse.getQueryCancellation())
                        .build();
                break;
            case QUERY_FLOW_CONTROL:
                request = BiDiStreamMessage.newBuilder()
                        .setQueryFlowControl(connectorResponse.getQueryFlowControl())
                        .build();
                break;
        }
        return request;
    }
}
