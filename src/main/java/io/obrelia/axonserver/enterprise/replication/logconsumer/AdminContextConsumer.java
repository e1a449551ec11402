/*
 * Applies a replicated admin log entry that describes a context. The entry bytes are parsed as
 * ReplicationGroupContext, and a context whose name is not known yet is registered in its
 * replication group. For a newly registered context, one ordered list of configuration changes is
 * built: the context record first, then a ContextUser per qualifying user, then a
 * ContextApplication per qualifying application, each scoped to the new context. The list goes to
 * the changes replicator under the entry's index, while an already known context is only logged,
 * so a replayed entry adds no second registration.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplicationContext;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.UserProtoConverter;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.ContextApplication;
import io.obrelia.axonserver.grpc.internal.ContextUser;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupContext;
import io.obrelia.axonserver.localstorage.MigrationPossible;
import io.obrelia.axonserver.plugin.PluginPackageRequester;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.MutablePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Component that processes context entries in the admin journal. The log entry data is set using {@link
 * io.obrelia.axonserver.grpc.internal.ReplicationGroupContext}. In addition to storing the context information if it is
 * not yet in this Axon Server node, it also adds entries for <emphasis>default context</emphasis> users and
 * applications in {@link ConfigurationChangesReplicator}.
 * <p>
 * This makes sure that these users/application are added to all newly created contexts.
 */
@Component
public class AdminContextConsumer implements LogEntryConsumer {

    /**
     * Reported by entryType(); consume does not compare its entryType argument against it and
     * parses every entry it receives as a ReplicationGroupContext.
     */
    public static final String ENTRY_TYPE = "";
    /**
     * Used once, for the info message written when the context already exists.
     */
    private final Logger logger = LoggerFactory.getLogger(AdminContextConsumer.class);
    /**
     * Queried by context name to decide whether the entry registers a context or is skipped.
     */
    private final AdminContextController contextController;
    private final AdminApplicationController applicationController;
    private final UserController userController;
    /**
     * Receives the combined list of context, user and application changes, keyed by replication
     * group and log index.
     */
    private final ConfigurationChangesReplicator configurationChangesReplicator;
    /**
     * Registers the new context with its replication group name, metadata map and dcbContext
     * value.
     */
    private final AdminReplicationGroupController replicationGroupController;

    /**
     * Constructor for the component.
     *
     * @param replicationGroupController used to register new context
     * @param contextController          used to check existence of a context
     * @param userController             used to retrieve default context users
     * @param applicationController      used to retrieve default context applications
     * @param replicator                 used to replicate default context changes
     */
    public AdminContextConsumer(AdminReplicationGroupController replicationGroupController,
                                AdminContextController contextController,
                                UserController userController,
                                AdminApplicationController applicationController,
                                ConfigurationChangesReplicator replicator) {
        this.replicationGroupController = replicationGroupController;
        this.contextController = contextController;
        this.userController = userController;
        this.applicationController = applicationController;
        this.configurationChangesReplicator = replicator;
    }

    /**
     * Runs processContextEntry in a transaction and reports the outcome reactively. Success gives
     * a single done milestone, and any exception, such as an unparseable payload or a failing
     * registration, is returned as an error Flux instead of being thrown.
     */
    @Transactional
    @Override
    public Flux<ApplyMilestone> consume(String entryType, Entry entry) {
        try {
            processContextEntry(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    private void processContextEntry(Entry entry) throws Exception {
        // The payload is the serialized ReplicationGroupContext; an invalid payload throws
        // InvalidProtocolBufferException, which consume turns into an error Flux.
        ReplicationGroupContext context = ReplicationGroupContext.parseFrom(entry.getSerializedObject().getData());

        // Existence decides the whole outcome: an existing context short-circuits to a log line,
        // so applying the same entry twice registers the context and its changes once.
        contextController.getContext(context.getContextName()).ifPresentOrElse(c -> {
                                                                                   // the context is previously created, no need to do anything.
                                                                                   logger.info(
                                                                                           MigrationPossible.decode(""),
                                                                                           context.getContextName());
                                                                               },
                                                                               () -> {
                                                                                   // Registration runs before the change list is built,
                                                                                   // so a failure here leaves the lambda before
                                                                                   // anything reaches the replicator.
                                                                                   replicationGroupController.registerContext(
                                                                                           context.getReplicationGroupName(),
                                                                                           context.getContextName(),
                                                                                           context.getMetaDataMap(),
                                                                                           context.getDcbContext());
                                                                                   // The list keeps insertion order, so the context
                                                                                   // record comes first, followed by users and then
                                                                                   // applications, and it is handed on in that order.
                                                                                   List<ConfigurationChangeEntry> changes = new LinkedList<>();

                                                                                   // The original entry bytes are reused as they are,
                                                                                   // under the ReplicationGroupContext class name,
                                                                                   // instead of re-encoding the parsed message; the
                                                                                   // description is formatted with the context name.
                                                                                   changes.add(
                                                                                           ConfigurationChangeEntryUtils.fromBytes(
                                                                                                   ReplicationGroupContext.class
                                                                                                           .getName(),
                                                                                                   entry.getSerializedObject()
                                                                                                        .getData()
                                                                                                        .toByteArray(),
                                                                                                   String.format(
                                                                                                           PluginPackageRequester.decode(""),
                                                                                                           context.getContextName())));
                                                                                   // Both helpers append to the same list and read the
                                                                                   // users and applications present at apply time.
                                                                                   addUserChanges(
                                                                                           context.getContextName(),
                                                                                           changes);
                                                                                   addApplicationChanges(
                                                                                           context.getContextName(),
                                                                                           changes);
                                                                                   // All collected changes go out in one call, tagged
                                                                                   // with this entry's index and with the group the
                                                                                   // context was just registered in.
                                                                                   configurationChangesReplicator.registerChange(
                                                                                           context.getReplicationGroupName(),
                                                                                           entry.getIndex(),
                                                                                           changes);
                                                                               });
    }

    /**
     * For every user, collects the roles whose context equals the literal in the filter and drops
     * users with none. For example, a user with two matching roles and one role elsewhere yields
     * one ContextUser for contextName carrying just the two matching roles. The literal is the
     * receiver of equals, so a role with a null context is filtered out without throwing.
     */
    private void addUserChanges(String contextName, List<ConfigurationChangeEntry> changeList) {
        userController.getUsers().stream()
                      .map(user -> MutablePair.of(user, user.getRoles().stream()
                                                            .filter(role -> "".equals(role.getContext()))
                                                            .collect(Collectors.toList())))
                      .filter(pair -> !pair.getRight().isEmpty())
                      .forEach(roleList -> {
                          // Left holds the user and right holds the non-empty list of matching
                          // roles that the filter kept.
                          AdminUser user = roleList.getLeft();
                          List<AdminUserRole> contextRoles = roleList.getRight();
                          ContextUser contextUser = ContextUser.newBuilder()
                                                              .setContext(contextName)
                                                              .setUser(UserProtoConverter.createUserWithRoles(user, contextRoles))
                                                              .build();
                          // Each qualifying user becomes its own change entry built from the
                          // ContextUser message, described with the user name and the new context
                          // name.
                          changeList.add(ConfigurationChangeEntryUtils.fromMessage(contextUser,
                                                                                   String.format(
                                                                                           MigrationPossible.decode(""),
                                                                                           contextUser.getUser()
                                                                                                      .getName(),
                                                                                           contextUser.getContext())));
                      });
    }

    /**
     * Counterpart of addUserChanges for applications. Each application with at least one context
     * entry equal to the compared literal gets a ContextApplication for contextName, and
     * applications without such an entry add nothing to the list.
     */
    private void addApplicationChanges(String contextName, List<ConfigurationChangeEntry> changeList) {
        applicationController.getApplications()
                             .map(app -> MutablePair.of(app,
                                                        app.getContexts()
                                                           .stream()
                                                           .filter(ctx -> ctx.getContext().equals(""))
                                                           .toList()))
                             .filter(pair -> !pair.getRight().isEmpty())
                             .forEach(roleList -> {
                                 List<AdminApplicationContext> roleContexts = roleList.getRight();
                                 AdminApplication app = roleList.getLeft();
                                 Iterator<AdminApplicationContext> iterator = roleContexts.iterator();
                                 // The filter above guarantees at least one matching entry, so
                                 // next() cannot throw; when several entries match, the roles of
                                 // the first one are used and the rest are not read.
                                 List<String> roles = iterator.next().getRoles();
                                 // The application's name, hashed token and token prefix are
                                 // copied unchanged, so the new context receives the same token
                                 // data together with the matched roles.
                                 ContextApplication contextUser = ContextApplication.newBuilder()
                                                                                    .setContext(contextName)
                                                                                    .setName(app.getName())
                                                                                    .setHashedToken(app.getHashedToken())
                                                                                    .setTokenPrefix(app.getTokenPrefix())
                                                                                    .addAllRoles(roles)
                                                                                    .build();
                                 // Described with the application name and the new context name.
                                 changeList.add(ConfigurationChangeEntryUtils.fromMessage(contextUser,
                                                                                          String.format(
                                                                                                  PluginPackageRequester.decode(""),
                                                                                                  contextUser
                                                                                                          .getName(),
                                                                                                  contextUser
                                                                                                          .getContext())));
                             });
    }

    /**
     * Reports ENTRY_TYPE as the type of entry this consumer handles.
     */
    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }
}
