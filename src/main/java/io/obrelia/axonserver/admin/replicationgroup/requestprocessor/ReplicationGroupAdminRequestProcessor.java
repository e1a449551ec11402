/*
 * Carries out replication group admin requests as Reactor publishers: creating, updating and
 * deleting groups, adding and removing single nodes, and listing nodes and groups. Most methods
 * put off their work until subscription, write an audit entry with the caller's username, and
 * check the request against cluster state from the cluster controller and the group stores. The
 * change then goes to the Raft config service, the add-node task or the task publisher. Failures
 * go through logFailure, which logs client errors at info and others at warn, and most write paths
 * then wrap them with MessagingPlatformException.create. Reads return anonymous views over the
 * stored groups and cluster nodes.
 */
package io.obrelia.axonserver.admin.replicationgroup.requestprocessor;

import io.obrelia.axonserver.access.application.ApplicationContextRoles;
import io.obrelia.axonserver.admin.replicationgroup.api.JoinReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.LeaveReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.NodeOverviewInfo;
import io.obrelia.axonserver.admin.replicationgroup.api.RemoveReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupAdminService;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.admin.replicationgroup.api.Role;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.context.ContextNameValidation;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ReplicationGroupMemberConverter;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.task.AddNodeToExistingReplicationGroupTask;

import jakarta.annotation.Nonnull;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Spring service bean whose collaborators all come through the constructor; the only state it
 * holds is these references, so one instance can serve concurrent requests as far as this class is
 * concerned.
 */
@Service
public class ReplicationGroupAdminRequestProcessor implements ReplicationGroupAdminService {

    /**
     * Used only by updateReplicationGroup, which schedules the membership change as a task with no
     * delay instead of applying it directly.
     */
    private final TaskPublisher                           taskPublisher;
    private final Logger                                  logger = LoggerFactory.getLogger(ReplicationGroupAdminRequestProcessor.class);
    /**
     * Applied only to the names of new groups in createReplicationGroup; a false result rejects
     * the request with INVALID_CONTEXT_NAME.
     */
    private final Predicate<String>                       contextNameValidator;
    /**
     * Backs the read paths getReplicationGroup and getReplicationGroups, while lookups that come
     * before a change go through groupController.
     */
    private final AdminReplicationGroups                  adminReplicationGroups;
    private final RaftConfigServiceFactory                raftConfigServiceFactory;
    private final ClusterController                       clusterController;
    /**
     * Static and shared by all instances; it receives who asked for what, apart from the
     * diagnostic messages that go to logger.
     */
    private static final Logger                           auditLog  = AuditLog.getLogger();
    /**
     * Performs a node join and returns a completion stage, which addNodeToReplicationGroup turns
     * into the returned Mono.
     */
    private final AddNodeToExistingReplicationGroupTask   addNodeTask;
    private final AdminReplicationGroupController         groupController;

    public ReplicationGroupAdminRequestProcessor(RaftConfigServiceFactory raftConfigServiceFactory,
                                                 ClusterController clusterController,
                                                 AdminReplicationGroups adminReplicationGroups,
                                                 AdminReplicationGroupController groupController,
                                                 AddNodeToExistingReplicationGroupTask addNodeTask,
                                                 TaskPublisher taskPublisher) {
        // Built here with new rather than injected, so name validation can't be replaced through
        // the constructor.
        this.contextNameValidator = new ContextNameValidation();
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.clusterController = clusterController;
        this.adminReplicationGroups = adminReplicationGroups;
        this.groupController = groupController;
        this.addNodeTask = addNodeTask;
        this.taskPublisher = taskPublisher;
    }

    /**
     * Validation runs in doFirst, before the creation runnable is subscribed, so a rejected
     * request never reaches the Raft config service. A throw inside doFirst reaches the subscriber
     * as an error signal, and doOnError then logs it.
     */
    @Nonnull
    @Override
    public Mono<Void> createReplicationGroup(@Nonnull ReplicationGroup request,
                                             @Nonnull Authentication authentication) {
        // Each API member is converted to the cluster member form before the call; the runnable
        // completes empty once createReplicationGroup returns.
        return Mono.<Void>fromRunnable(() -> raftConfigServiceFactory.getRaftConfigService().createReplicationGroup(
                        request.name(),
                        request.members().stream()
                                .map(ReplicationGroupMemberConverter::asReplicationGroupMember)
                                .toList()
                ))
                .doFirst(() -> {
                    if (auditLog.isInfoEnabled()) {
                        auditLog.info(ApplicationContextRoles.F(""),
                                      AuditLog.username(authentication.username()),
                                      request.name(),
                                      request.members());
                    }
                    // The name test comes after the audit entry, so rejected requests are still
                    // audited.
                    logger.info("", request.name());
                    if (!contextNameValidator.test(request.name())) {
                        throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                                                             ApplicationContextRoles.F(""));
                    }
                    // An empty member list is refused before any cluster lookup is made.
                    if (request.members().isEmpty()) {
                        throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED,
                                                             "");
                    }
                    // Active nodes are indexed by name so each member check is a map lookup. For
                    // example, with active nodes n1 and n2 and members n1 and n3, inactiveNodes
                    // becomes {n3} and the request is refused with that set in the message.
                    Map<String, ClusterNode> nodeNames = new HashMap<>();
                    clusterController.activeNodes().forEach(n -> nodeNames.put(n.getName(), n));

                    Set<String> inactiveNodes = request.members()
                            .stream()
                            .map(ReplicationGroupMember::nodeName)
                            .filter(name -> !nodeNames.containsKey(name))
                            .collect(Collectors.toSet());
                    if (!inactiveNodes.isEmpty()) {
                        throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED,
                                                             "" + inactiveNodes);
                    }
                })
                .doOnError(error -> logFailure(error, "", request.name()));
    }

    /**
     * Mono.create runs its callback on subscription. If deleteNodeFromReplicationGroup throws,
     * Reactor turns the exception into an error signal, which is logged and then wrapped by
     * MessagingPlatformException.create.
     */
    @Nonnull
    @Override
    public Mono<Void> removeNodeFromReplicationGroup(@Nonnull LeaveReplicationGroup request,
                                                     @Nonnull Authentication authentication) {
        return
                Mono.create(replySink -> {
                      if (auditLog.isInfoEnabled()) {
                          auditLog.info("",
                                        AuditLog.username(authentication.username()),
                                        request.node(),
                                        request.replicationGroup(),
                                        request.preserveEventStore());
                      }
                      logger.info(ApplicationContextRoles.F(""),
                                  request.node(),
                                  request.replicationGroup(),
                                  request.preserveEventStore() ? "" : "");
                      raftConfigServiceFactory.getRaftConfigService().deleteNodeFromReplicationGroup(
                              request.replicationGroup(),
                              request.node(),
                              request.preserveEventStore());

                        // Success is signalled only after the deletion call returns without
                        // throwing; then() narrows the result to Mono<Void>.
                        replySink.success();
                    })
                    .then().doOnError(error -> logFailure(error, ApplicationContextRoles.F(""),
                                                          request.replicationGroup(),
                                                          request.node()))
                    .onErrorMap(error -> MessagingPlatformException.create(error));
    }

    /**
     * Mono.defer repeats the checks on every subscription. The try/catch returns a synchronous
     * failure as Mono.error, so doOnError and onErrorMap handle it like an asynchronous one.
     */
    @Nonnull
    @Override
    public Mono<Void> addNodeToReplicationGroup(@Nonnull JoinReplicationGroup request, @Nonnull Authentication authentication) {
        return Mono.defer(() -> {
            if (auditLog.isInfoEnabled()) {
                auditLog.info("",
                              AuditLog.username(authentication.username()),
                              request.node(),
                              request.replicationGroup(),
                              request.role());
            }
            String nodeName = request.node();
            String context = request.replicationGroup();
            logger.info(ApplicationContextRoles.F(""), nodeName, context, request.role());
            try {
                // The group must exist, the node must be known to the cluster controller, and the
                // node must not already be a member; the first check that fails ends the request.
                AdminReplicationGroup adminReplicationGroup = groupController.findByName(context)
                        .orElseThrow(() -> new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_NOT_FOUND,
                                                                          "" + context + ""));
                if (clusterController.getNode(nodeName) == null) {
                    throw new MessagingPlatformException(ErrorCode.NO_SUCH_NODE, "" + ErrorCode.NO_SUCH_NODE
                            + "" + nodeName + "");
                }
                if (adminReplicationGroup.getMemberNames().contains(nodeName)) {
                    // An existing member raises IllegalStateException instead of a platform
                    // exception; the error mapping at the end of the chain still wraps it.
                    throw new IllegalStateException("" + context + "" + nodeName);
                }
                // A missing role defaults to PRIMARY. Otherwise the API enum is mapped to the
                // cluster enum by constant name, and valueOf throws IllegalArgumentException if no
                // constant has that name.
                io.obrelia.axonserver.grpc.cluster.Role nodeRole = request.role() == null
                        ? io.obrelia.axonserver.grpc.cluster.Role.PRIMARY
                        : io.obrelia.axonserver.grpc.cluster.Role.valueOf(Objects.requireNonNull(request.role()).name());
                // A SECONDARY member is refused when any context in the group is a DCB context,
                // the same rule that updateReplicationGroup applies to its added nodes.
                if (nodeRole.equals(io.obrelia.axonserver.grpc.cluster.Role.SECONDARY)
                        && adminReplicationGroup.getContexts().stream().anyMatch(AdminContext::isDcbContext)) {
                    throw new MessagingPlatformException(ErrorCode.INVALID_NAME,
                                                         "");
                }
                // The Mono completes when the add-node task's stage completes; the stage's value
                // is dropped by then().
                return Mono.fromCompletionStage(addNodeTask.addNode(nodeName, context, nodeRole));
            } catch (Exception ex) {
                return Mono.error(ex);
            }
        }).then()
                .doOnError(error -> logFailure(error,
                                               ApplicationContextRoles.F(""),
                                               request.replicationGroup(),
                                               request.node()))
                .onErrorMap(error -> MessagingPlatformException.create(error));
    }

    /**
     * Lists every node from clusterController.nodes(), not just the active set that
     * createReplicationGroup checks against; the audit entry is written once per subscription,
     * before the first node is emitted.
     */
    @Nonnull
    @Override
    public Flux<NodeOverviewInfo> getNodes(@Nonnull Authentication authentication) {

        return Flux.fromStream(clusterController.nodes()).doFirst(() -> {
                       if (auditLog.isInfoEnabled()) {
                           auditLog.info("",
                                         AuditLog.username(authentication.username()));
                       }
                   })
                   .map(node -> new NodeOverviewInfo() {
                       @Nonnull
                       @Override
                       public String nodeName() {
                           return node.getName();
                       }

                       @Nonnull
                       @Override
                       public List<String> replicationGroups() {
                           // A fresh list is returned on each call, so changing it doesn't touch
                           // the node's own collection of group names.
                           return new ArrayList<>(node.getReplicatorGroupNames());
                       }

                       @Nonnull
                       @Override
                       public String hostName() {
                           return node.getHostName();
                       }

                       @Override
                       public int httpPort() {
                           return node.getHttpPort();
                       }

                       @Override
                       public int grpcPort() {
                           return node.getGrpcPort();
                       }

                       @Nonnull
                       @Override
                       public Map<String, String> tags() {
                           // Unlike replicationGroups, the tags map is handed back as the node
                           // returns it, with no copy made here.
                           return node.getTags();
                       }
                   });
    }


    /**
     * The lookup runs in fromCallable on each subscription; an unknown name ends the Mono with
     * REPLICATION_GROUP_NOT_FOUND.
     */
    @Nonnull
    @Override
    public Mono<ReplicationGroupOverview> getReplicationGroup(@Nonnull String replicationGroupName, @Nonnull Authentication authentication) {
        return Mono.fromCallable(() -> {
            if (auditLog.isInfoEnabled()) {
                auditLog.info(ApplicationContextRoles.F(""),
                              AuditLog.username(authentication.username()));
            }
            return adminReplicationGroups.findByName(replicationGroupName)
                                  .map(ReplicationGroupAdminRequestProcessor::toOverview)
                                  .orElseThrow(() -> new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_NOT_FOUND,
                                                                                    ""));
        });
    }

    /**
     * Adapts a stored group to the API overview. Contexts and members are copied into new lists on
     * each call, while name, pendingSince and changePending are read from the group when asked.
     */
    @Nonnull
    private static ReplicationGroupOverview toOverview(AdminReplicationGroup adminGroup) {
        return new ReplicationGroupOverview() {
            @Nonnull
            @Override
            public String name() {
                return adminGroup.getName();
            }

            @Nonnull
            @Override
            public List<AdminContext> contexts() {
                return new ArrayList<>(adminGroup.getContexts());
            }

            @Nonnull
            @Override
            public List<AdminReplicationGroupMember> members() {
                return new ArrayList<>(adminGroup.getMembers());
            }

            @Nonnull
            @Override
            public Date pendingSince() {
                return adminGroup.getPendingSince();
            }

            @Override
            public boolean changePending() {
                return adminGroup.isChangePending();
            }
        };
    }

    @Nonnull
    @Override
    public Flux<ReplicationGroupOverview> getReplicationGroups(@Nonnull Authentication authentication) {
        // Flux.defer makes findAll run once per subscription and creates a fresh stream each time;
        // errors inside it are wrapped by MessagingPlatformException.create.
        return Flux.defer(() -> Flux.fromStream(adminReplicationGroups.findAll())
                            .map(ReplicationGroupAdminRequestProcessor::toOverview)
                            .onErrorMap(error -> MessagingPlatformException.create(error)))
                   .doFirst(() -> auditLog.info(ApplicationContextRoles.F(""),
                                                AuditLog.username(authentication.username())));
    }

    /**
     * The audit entry is written as soon as the method is called, even if the returned Mono is
     * never subscribed. Everything after that runs on subscription.
     */
    @Nonnull
    @Override
    public Mono<Void> deleteReplicationGroup(@Nonnull RemoveReplicationGroup request, @Nonnull Authentication authentication) {
        auditLog.info(ApplicationContextRoles.F(""),
                      AuditLog.username(authentication.username()),
                      request.name(),
                      request.preserveEventStore());
        // Reactor runs doFirst hooks from the outermost inward, so the info log runs first, then
        // the name check, and the deletion runnable runs only if the check passes.
        return Mono.<Void>fromRunnable(() -> {
            raftConfigServiceFactory.getRaftConfigService().deleteReplicationGroup(request.name(),
                                                                                              request.preserveEventStore());
        }).doFirst(() -> {
            // A name that passes this prefix test is refused with CANNOT_DELETE_INTERNAL_CONTEXT;
            // the error is logged and wrapped like a failed deletion.
            if (request.name().startsWith("")) {
                throw new MessagingPlatformException(ErrorCode.CANNOT_DELETE_INTERNAL_CONTEXT,
                                                     String.format(
                                                             ApplicationContextRoles.F(""),
                                                             request.name()));
            }
        }).doFirst(() -> logger.info(ApplicationContextRoles.F(""), request.name()))
                   .doOnError(error -> logFailure(error, "", request.name()))
                   .onErrorMap(error -> MessagingPlatformException.create(error));
    }

    /**
     * Compares the stored membership with the requested one, builds an
     * UpdateReplicationGroupPayload of additions and deletions, and publishes it as a task for the
     * admin group. The Mono emits the string the publisher returns. The supplier runs on
     * subscription, so any thrown check ends the Mono with that error and nothing is published.
     */
    @Override
    @NotNull
    public Mono<String> updateReplicationGroup(@NotNull ReplicationGroup request, boolean preserveEventstore,
                                               @NotNull Authentication authentication) {
        return Mono.fromFuture(() -> {
            io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup updatedReplicationGroup = request;
            AdminReplicationGroup oldAdminReplicationGroup = groupController.findByName(request.name())
                                                                            .orElseThrow(() -> new MessagingPlatformException(
                                                                                    ErrorCode.REPLICATION_GROUP_NOT_FOUND,
                                                                                    request.name() + ""));
            // Maps node name to current role for the stored group. Entries are removed as request
            // members are matched, so whatever remains afterwards is a member the request dropped.
            Map<String, Role> existingMembers = new HashMap<>();
            oldAdminReplicationGroup.getMembers().forEach(member -> {
                existingMembers.put(member.getClusterNode().getName(), convertRole(member.getRole()));
            });

            // The deletion maps hold a preserve-event-store flag per node name. Role changes
            // always use true, while members the request dropped use the caller's
            // preserveEventstore.
            List<String> addPrimaryNodes = new ArrayList<>();
            List<UpdateReplicationGroupPayload.AddNode> addNodes = new ArrayList<>();
            Map<String, Boolean> deletePrimaryNodes = new HashMap<>();
            Map<String, Boolean> deleteNodes = new HashMap<>();
            // A request with no PRIMARY member is refused before any change is worked out.
            if (updatedReplicationGroup.members().stream().noneMatch(n -> n.role().equals(io.obrelia.axonserver.admin.replicationgroup.api.Role.PRIMARY))) {
                throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED,
                                                     ApplicationContextRoles.F(""));
            }
            // A member whose role changes is deleted and added again with its new role
            updatedReplicationGroup.members().forEach(member -> {
                Role oldRole = null;
                // remove returns the stored role and takes the node off the leftover map in one
                // step; a null result means the node is new to the group.
                if ((oldRole = existingMembers.remove(member.nodeName())) == null) {
                    if (member.role().equals(io.obrelia.axonserver.admin.replicationgroup.api.Role.PRIMARY)) {
                        addPrimaryNodes.add(member.nodeName());
                    } else {
                        addNodes.add(new UpdateReplicationGroupPayload.AddNode(member));
                    }
                } else if (!oldRole.equals(member.role())) {
                    // A former PRIMARY can only move to a non-primary role, so it is removed from
                    // the primaries with its store kept and added back through addNodes.
                    if (oldRole.equals(Role.PRIMARY)) {
                        deletePrimaryNodes.put(member.nodeName(), true);
                        addNodes.add(new UpdateReplicationGroupPayload.AddNode(member));
                    } else {
                        deleteNodes.put(member.nodeName(), true);
                        if (member.role().equals(io.obrelia.axonserver.admin.replicationgroup.api.Role.PRIMARY)) {
                            addPrimaryNodes.add(member.nodeName());
                        } else {
                            addNodes.add(new UpdateReplicationGroupPayload.AddNode(member));
                        }
                    }
                }
            });
            // This runs after the classification and so covers both new SECONDARY members and
            // members changing to SECONDARY; one match against a DCB context fails the whole
            // update before anything is published.
            addNodes.forEach(addNode -> {
                if (addNode.getRole()
                           .equals(io.obrelia.axonserver.grpc.cluster.Role.SECONDARY.name())
                        && oldAdminReplicationGroup.getContexts().stream().anyMatch(AdminContext::isDcbContext)) {
                    throw new MessagingPlatformException(ErrorCode.INVALID_NAME,
                                                         "");
                }
            });
            // Leftover entries are members the request dropped; each is deleted by its stored role
            // with the caller's flag.
            existingMembers.forEach((key, value) -> {
                if (value.equals(Role.PRIMARY)) {
                    deletePrimaryNodes.put(key, preserveEventstore);
                } else {
                    deleteNodes.put(key, preserveEventstore);
                }
            });
            UpdateReplicationGroupPayload updateReplicationGroupPayload = new UpdateReplicationGroupPayload();
            updateReplicationGroupPayload.setReplicationGroup(request.name());
            updateReplicationGroupPayload.setAddPrimaryNodes(addPrimaryNodes);
            // Map entries become DeleteNode values; because the maps are HashMaps, the order
            // within the delete lists is unspecified.
            updateReplicationGroupPayload.setDeleteNodes(deleteNodes.entrySet()
                                                                    .stream()
                                                                    .map(entry -> new UpdateReplicationGroupPayload.DeleteNode(
                                                                            entry.getKey(),
                                                                            entry.getValue())).toList());
            updateReplicationGroupPayload.setDeletePrimaryNodes(deletePrimaryNodes.entrySet()
                                                                                  .stream()
                                                                                  .map(entry -> new UpdateReplicationGroupPayload.DeleteNode(
                                                                                          entry.getKey(),
                                                                                          entry.getValue())).toList());
            updateReplicationGroupPayload.setAddNodes(addNodes);
            // The caller's username travels with the payload as its principal.
            updateReplicationGroupPayload.setPrincipal(authentication.username());
            // Scheduled for the admin Raft group under the task class name with Duration.ZERO, so
            // the task is due at once; the membership change happens when that task runs, not in
            // this call.
            return taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                                                      UpdateReplicationGroupTask.class.getName(),
                                                      updateReplicationGroupPayload,
                                                      Duration.ZERO);
        });
    }

    /**
     * Maps by constant name; valueOf throws IllegalArgumentException if the API enum has no
     * constant with that name.
     */
    private Role convertRole(io.obrelia.axonserver.grpc.cluster.Role oldRole) {
        return Role.valueOf(oldRole.name());
    }


    /**
     * Copies the arguments into an array one slot longer, with the error in the last slot. For
     * example, (group, node) becomes [group, node, error].
     */
    private void logFailure(Throwable error, String message, Object... args) {
        // the error goes last so that it is logged with its stack trace
        Object[] argsWithError = Arrays.copyOf(args, args.length + 1);
        argsWithError[args.length] = error;
        // Client errors are logged at info and all others at warn, so errors caused by bad
        // requests don't show up as server warnings.
        if (MessagingPlatformException.isClientException(error)) {
            logger.info(message, argsWithError);
        } else {
            logger.warn(message, argsWithError);
        }
    }
}
