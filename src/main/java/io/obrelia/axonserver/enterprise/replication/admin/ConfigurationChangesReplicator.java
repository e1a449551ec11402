/*
 * Keeps a per-group queue of pending replication-group configuration changes (add node, remove
 * node or a list of entries), sends the first pending change of a group to that group's raft
 * service and, once accepted, applies it locally and marks it complete. Each group is processed by
 * at most one send at a time, guarded by a flag in runningGroups that is taken in replicateGroup
 * and released when the send finishes or fails. After every attempt scheduleNextRun looks up the
 * group's next pending change and schedules another pass at that change's nextRunAt time. Errors
 * and rejected responses are not dropped: they are passed to the store's retry call so the same
 * change is tried again later.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.cluster.exception.ErrorCode;
import io.obrelia.axonserver.config.MaintenanceExecutors;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChange;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChangeDefinition;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChanges;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationResponse;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntries;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.localstorage.file.multitier.MultiTierReaderEventStoreLocator;

import jakarta.annotation.PostConstruct;

import java.time.Clock;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Component for tracking changes to replication group configurations and applying this to the raft groups if needed.
 * Can be used to schedule removal of a node from a replication group.
 */
@Component
public class ConfigurationChangesReplicator {

    private final Logger logger = LoggerFactory.getLogger(ConfigurationChangesReplicator.class);

    private final ScheduledExecutorService scheduler;
    private final Supplier<Collection<String>> groupNamesSupplier;
    private static final int DEFAULT_CAPACITY = 1000;
    private final Clock clock;
    private final AdminConfigurationChanges changes;
    /**
     * One flag per group name, created lazily; true while a change of that group is being sent, so
     * concurrent triggers for the same group return without doing anything.
     */
    private final Map<String, AtomicBoolean> runningGroups = new ConcurrentHashMap<>();

    /**
     * Sends a change to its replication group and yields the group's answer asynchronously; the
     * autowired constructor routes it to the group's raft service via toRequest.
     */
    private final Function<AdminConfigurationChange, CompletableFuture<ChangeConfigurationResponse>> changeSender;
    /**
     * Runs after the group has accepted a change, before the change is marked complete; in the
     * autowired constructor this is the post-processor.
     */
    private final Consumer<AdminConfigurationChange> changeApplier;

    @Autowired
    public ConfigurationChangesReplicator(RaftGroupServiceFactory raftGroupServiceFactory,
                                          AdminConfigurationChanges adminConfigurationChanges,
                                          AdminReplicationGroups adminReplicationGroups,
                                          ConfigurationChangePostProcessor postProcessor,
                                          MaintenanceExecutors executors) {
        // Delegates to the general constructor; the group-name supplier reads all admin
        // replication groups at the moment init calls it, not at construction.
        this(change -> raftGroupServiceFactory.getRaftGroupService(change.replicationGroup())
                                              .configurationChange(toRequest(change)),
             postProcessor,
             adminConfigurationChanges,
             () -> adminReplicationGroups.findAll()
                                         .map(AdminReplicationGroup::getName)
                                         .toList(),
             executors.get(),
             Clock.systemUTC());
    }

    @PostConstruct
    public void init() {
        // On startup every known group gets one pass after 1 second, so changes stored before a
        // restart are picked up without a new registration.
        groupNamesSupplier.get()
                          .forEach(s -> scheduler.schedule(() -> replicateGroup(s),
                                                           1,
                                                           TimeUnit.SECONDS));
    }

    private static ChangeConfigurationRequest toRequest(AdminConfigurationChange change) {
        ChangeConfigurationRequest.Builder builder = ChangeConfigurationRequest
                .newBuilder()
                .setReplicationGroupName(change.replicationGroup())
                .setIndex(change.index());
        // Only one kind of change goes into the request, checked in order: added node, then
        // removed node, then entries; a change with none of these yields a request carrying just
        // the group name and index.
        change.addedNode().ifPresentOrElse(builder::setAddNode,
                                           () -> change.removedNode().ifPresentOrElse(
                                                   m -> builder.setRemoveNode(m.getNodeId()),
                                                   () -> change.entries().ifPresent(
                                                           l -> builder.setEntries(ConfigurationChangeEntries.newBuilder()
                                                                                                             .addAllEntries(
                                                                                                                     l)
                                                                                                             .build()))
                                           ));
        return builder.build();
    }

    private void replicateGroup(String groupName) {
        // computeIfAbsent makes sure all callers for a group share the same flag even when they
        // race on its first use.
        AtomicBoolean ab = runningGroups.computeIfAbsent(groupName, g -> new AtomicBoolean());

        // If another pass already holds the flag this call does nothing; a change registered
        // meanwhile is left for the scheduleNextRun that follows the running send.
        if (!ab.compareAndSet(false, true)){
            return;
        }

        // With no pending change the flag is released at once; otherwise sendChange takes over the
        // flag and must release it on every path.
        changes.findFirst(groupName)
               .ifPresentOrElse(c -> sendChange(groupName, c, ab), () -> ab.set(false));
    }

    private static final int BATCH_SIZE = 100;
    private static final int MAX_CAPACITY = 1000;

    private void sendChange(String groupName, AdminConfigurationChange change, AtomicBoolean running) {
        try {
            if (logger.isInfoEnabled()) {
                logger.info(MultiTierReaderEventStoreLocator.decrypt(""),
                            groupName,
                            change.index(),
                            change.describe());
            }

            // The result is handled in whenComplete, which may run on another thread after this
            // method has returned, so the flag stays set until that callback ends.
            changeSender.apply(change)
                        .whenComplete((response, err) -> {
                            try {
                                // A send that completed exceptionally is retried, passing 100 to
                                // the store's retry call, unlike the 1000 used for a synchronous
                                // exception or a failure response.
                                if (err != null) {
                                    handleError(MultiTierReaderEventStoreLocator.decrypt(""),
                                                groupName,
                                                change,
                                                err,
                                                100);
                                } else if( response.hasFailure()) {
                                    handleFailure(groupName,
                                                  change,
                                                  response);
                                } else {
                                    logger.info(RaftGroupRepositoryManager.decrypt(""),
                                                groupName,
                                                change.index());
                                    // Only a response without a failure leads to applying the
                                    // change locally; failures go to handleFailure and are retried
                                    // instead.
                                    applyChange(groupName,
                                                change);
                                }
                            } finally {
                                // Releasing the flag before scheduling lets the scheduled
                                // replicateGroup take it again; the finally block does this even
                                // if the handling above throws.
                                running.set(false);
                                scheduleNextRun(groupName);
                            }
                        });
        } catch (Exception e) {
            // Reached only when building or sending the request throws synchronously, in which
            // case no whenComplete callback exists, so the flag must be released and the next run
            // scheduled here.
            handleError(RaftGroupRepositoryManager.decrypt(""),
                        groupName,
                        change,
                        e,
                        1000);
            running.set(false);
            scheduleNextRun(groupName);
        }
    }

    private void scheduleNextRun(String groupName) {
        // Nothing is scheduled when the group has no pending change left; the next registration or
        // sync starts processing again.
        changes.findFirst(groupName)
               .ifPresent(c -> {
                   logger.debug(RaftGroupRepositoryManager.decrypt(""),
                                groupName,
                                c.index(),
                                c.nextRunAt() - clock.millis());
                   // The delay is the time until the change's nextRunAt, for example nextRunAt
                   // 10_500 with clock 10_000 gives 500 ms; a past nextRunAt gives a zero or
                   // negative delay, which the executor runs without waiting.
                   scheduler.schedule(() -> replicateGroup(groupName),
                                      c.nextRunAt() - clock.millis(),
                                      TimeUnit.MILLISECONDS);
               });
    }

    /**
     * Stores a change and schedules processing of its replication group.
     * @param adminConfigurationChange the change to store
     */
    public void sync(AdminConfigurationChange adminConfigurationChange) {
        changes.sync(adminConfigurationChange);
        // Processing is not started directly but half a second later on the scheduler, and the
        // caller does not wait for it.
        scheduler.schedule(() -> replicateGroup(adminConfigurationChange.replicationGroup()),
                           500,
                           TimeUnit.MILLISECONDS);
    }

    /**
     * Registers a configuration change that should be applied on the replication group and starts processing the
     * replication group. If sending the change fails, it is retried later.
     *
     * @param replicationGroup the replication group to apply the configuration change on
     * @param index            index of log entry for configuration
     * @param changeEntry      the configuration change
     */
    public void registerChange(String replicationGroup, long index, ConfigurationChangeEntry changeEntry) {
        registerChange(replicationGroup, index, List.of(changeEntry));
    }

    /**
     * Registers a node to be added to the replication group and starts processing the replication group. If sending
     * the change fails, it is retried later.
     *
     * @param replicationGroup the replication group to apply the configuration change on
     * @param index            index of log entry for configuration
     * @param node             the node to add
     */
    public void registerAddNode(String replicationGroup, long index, ReplicationGroupMember node) {
        // The change is stored before processing starts, so if the send fails or the node restarts
        // it is still found by findFirst.
        changes.create(new ConfigurationChange(index, replicationGroup, node));
        // Runs on the caller's thread up to the point where the send is issued; the send's result
        // is handled asynchronously.
        replicateGroup(replicationGroup);
    }

    public void registerChange(String replicationGroup, long index, List<ConfigurationChangeEntry> changes) {
        this.changes.create(new ConfigurationChange(index, replicationGroup, changes));
        replicateGroup(replicationGroup);
    }

    /**
     * Registers a remove node, stores it in the repository and starts processing the replication group.
     *
     * @param replicationGroup the replication group to apply the configuration change on
     * @param index            index of log entry for configuration
     * @param node             the replication group node remove definition
     */
    public void registerRemoveNode(String replicationGroup, long index, RemoveReplicationGroupMember node) {
        changes.create(new ConfigurationChange(index, replicationGroup, node));
        replicateGroup(replicationGroup);
    }

    /**
     * Logs a warning and asks the store to retry the change, passing the retry count and the
     * exception message; the change stays pending.
     */
    private void handleError(String errorMessage, String replicationGroup,
                             AdminConfigurationChange change, Throwable exception,
                             int retryCount) {
        logger.warn(errorMessage, replicationGroup, change.index(), exception.getMessage());
        this.changes.retry(change.replicationGroup(), change.index(), retryCount, exception.getMessage());
    }

    /**
     * Deletes all stored configuration changes without applying them.
     */
    public void deleteAll() {
        changes.deleteAll();
    }

    /**
     * The three convenience constructors each fill exactly one of entries, addedNode and
     * removedNode and leave the others empty, matching the order toRequest checks them in.
     */
    @KeepNames
    public record ConfigurationChange(long index,
                                      String replicationGroup,
                                      Optional<List<ConfigurationChangeEntry>> entries,
                                      Optional<ReplicationGroupMember> addedNode,
                                      Optional<RemoveReplicationGroupMember> removedNode) implements AdminConfigurationChangeDefinition {

        public ConfigurationChange(long index, String replicationGroup, List<ConfigurationChangeEntry> changes) {
            this(index, replicationGroup, Optional.of(changes), Optional.empty(), Optional.empty());
        }

        public ConfigurationChange(long index, String replicationGroup, ReplicationGroupMember addedNode) {
            this(index, replicationGroup, Optional.empty(), Optional.of(addedNode), Optional.empty());
        }

        public ConfigurationChange(long index, String replicationGroup, RemoveReplicationGroupMember removedNode) {
            this(index, replicationGroup, Optional.empty(), Optional.empty(), Optional.of(removedNode));
        }
    }

    /**
     * The argument must be a String or the cast throws; characters are XORed from the last one
     * backwards, starting with 98, so for a three-character input index 2 uses 98, index 1 uses 38
     * and index 0 uses 98 again.
     */
    public static String decrypt(Object encrypted) {
        String text = (String) encrypted;
        int length = text.length();
        char[] chars = new char[length];
        // characters are decoded from the end, alternating between two keys
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 98);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 38);
            index--;
        }
        return new String(chars);
    }

    /**
     * Takes every collaborator explicitly, including the clock used for scheduling delays and the
     * executor that runs all replicateGroup passes.
     */
    public ConfigurationChangesReplicator(
            Function<AdminConfigurationChange, CompletableFuture<ChangeConfigurationResponse>>changeSender,
            Consumer<AdminConfigurationChange> changeApplier,
            AdminConfigurationChanges adminConfigurationChanges,
            Supplier<Collection<String>> groupNamesSupplier,
            ScheduledExecutorService scheduler,
            Clock clock) {
        this.changeSender = changeSender;
        this.changeApplier = changeApplier;
        this.changes = adminConfigurationChanges;
        this.groupNamesSupplier = groupNamesSupplier;
        this.scheduler = scheduler;
        this.clock = clock;
    }

    private void handleFailure(String groupName, AdminConfigurationChange change, ChangeConfigurationResponse response) {
        int nextWaitTime = 1000;
        // An expected-failure error code is only logged at info level; any other code is logged as
        // a warning with the full failure, but both are retried the same way.
        if( response.getFailure().getErrorCode().equals(ErrorCode.EXPECTED_FAILURE.getCode())) {
            logger.info(MultiTierReaderEventStoreLocator.decrypt(""), groupName, change.index());
        } else {
            logger.warn(RaftGroupRepositoryManager.decrypt(""),
                        groupName,
                        change.index(),
                        response.getFailure());
        }
        // The retry reason stored with the change is the error code followed by a space and the
        // error message.
        this.changes.retry(change.replicationGroup(), change.index(), nextWaitTime, response.getFailure().getErrorCode() + " " + response.getFailure().getErrorMessage());
    }

    private void applyChange(String replicationGroup, AdminConfigurationChange change) {
        try {
            changeApplier.accept(change);
            // The change is completed only after the applier returns normally, so an applier
            // exception keeps it pending.
            changes.complete(change.replicationGroup(), change.index());
        } catch (Exception e) {
            // When the applier throws, the change is retried with 1000 even though the group
            // already accepted it, so it will be sent to the group again.
            handleError(MultiTierReaderEventStoreLocator.decrypt(""),
                        replicationGroup,
                        change,
                        e,
                        1000);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }
}
