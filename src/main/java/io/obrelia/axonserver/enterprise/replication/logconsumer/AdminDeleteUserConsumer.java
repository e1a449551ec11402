/*
 * Applies an admin-log entry that deletes a user. It reads the user name from the entry, removes
 * the user from the admin tables, and fans the deletion out as one ConfigurationChangeEntry per
 * involved context, grouped by the replication group that owns that context. The grouped lists go
 * to ConfigurationChangesReplicator under this entry's index, and AdminUserDeleted is published
 * last. A user that is not found is skipped, and the entry still completes.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.applicationevents.UserEvents;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.enterprise.replication.admin.UserChangesHandler;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.ContextUser;
import io.obrelia.axonserver.grpc.internal.User;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Processes the deletion of a user in the admin log (entry type {@link UserChangesHandler#DELETE_USER_ENTRY_TYPE},
 * data a {@link User} with the user's name): deletes the user from the admin tables and hands the deletion on to the
 * replication groups of the contexts in which the user had a role ({@link DeleteUserConsumer}).
 */
@Component
public class AdminDeleteUserConsumer implements LogEntryConsumer {

    private final UserController userController;
    private final AdminContextController contextController;
    private final ConfigurationChangesReplicator configurationChangesReplicator;
    private final ApplicationEventPublisher eventPublisher;

    public AdminDeleteUserConsumer(UserController userController, AdminContextController contextController,
                                   ConfigurationChangesReplicator configurationChangesReplicator,
                                   ApplicationEventPublisher eventPublisher) {
        this.userController = userController;
        this.contextController = contextController;
        this.configurationChangesReplicator = configurationChangesReplicator;
        this.eventPublisher = eventPublisher;
    }

    @Override
    public String entryType() {
        // Ties this consumer to the delete-user entries of the admin log.
        return UserChangesHandler.DELETE_USER_ENTRY_TYPE;
    }

    @Transactional
    @Override
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        try {
            // Only the name is read from the serialized User. A parse failure lands in the catch
            // and becomes the Flux's error.
            String name = User.parseFrom(entry.getSerializedObject().getData()).getName();
            userController.findUser(name).ifPresent(user -> {
                // The contexts are collected from the roles of the user found here, before
                // deleteUser runs.
                Set<String> contexts = user.getRoles().stream().map(AdminUserRole::getContext)
                                           .collect(Collectors.toSet());
                userController.deleteUser(name);
                // If any role has the empty string as its context, every context from
                // getContexts() is involved; otherwise only the contexts named by the roles are.
                Stream<AdminContext> involved = contexts.contains("") ? contextController.getContexts()
                        : contextController.getContexts(contexts).stream();
                // The map is keyed by replication group name; each LinkedList keeps its entries in
                // the order the contexts are visited.
                Map<String, List<ConfigurationChangeEntry>> changes = new HashMap<>();
                // Each entry is a ContextUser naming the context and the user, typed for
                // DeleteUserConsumer. Example: roles in contexts a and b of group g1 and in
                // context c of group g2 give g1 two entries and g2 one.
                involved.forEach(context -> changes
                        .computeIfAbsent(context.getReplicationGroup().getName(), rg -> new LinkedList<>())
                        .add(ConfigurationChangeEntryUtils.fromBytes(
                                DeleteUserConsumer.USER_DELETE_ENTRY_TYPE,
                                ContextUser.newBuilder().setContext(context.getName())
                                           .setUser(User.newBuilder().setName(name)).build().toByteArray(),
                                null)));
                // Every group is registered under the same admin-log index, entry.getIndex().
                changes.forEach((rg, list) -> configurationChangesReplicator.registerChange(rg, entry.getIndex(),
                                                                                            list));
                eventPublisher.publishEvent(new UserEvents.AdminUserDeleted(name, false));
            });
            // The milestone is done whether or not the user existed.
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            // Any failure, including one from the controllers, is returned as an error signal
            // instead of being thrown.
            return Flux.error(ex);
        }
    }
}
