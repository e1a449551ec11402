/*
 * Applies a committed replicated log entry carrying a complete User definition, then fans the
 * change out by replication group. consume runs applyUser and returns either one done milestone or
 * the thrown error. applyUser collects the contexts touched by the user's old and new roles and
 * syncs the new user. For each affected admin context it builds a copy of the user limited to that
 * context's roles, and groups these copies by the context's replication group. It registers each
 * group's list under the entry's index and then publishes an update event.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.applicationevents.UserEvents;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.UserProtoConverter;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.ContextUser;
import io.obrelia.axonserver.grpc.internal.User;
import io.obrelia.axonserver.grpc.internal.UserContextRole;
import io.obrelia.axonserver.licensing.LicenseException;
import io.obrelia.axonserver.localstorage.file.sks.RocksDBIndexEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

@Component
public class UserConsumer implements LogEntryConsumer {

    private final ApplicationEventPublisher eventPublisher;
    private final ConfigurationChangesReplicator configurationChangesReplicator;
    private final Logger logger = LoggerFactory.getLogger(UserConsumer.class);
    private final AdminContextController adminContextController;
    private final UserController userController;

    public UserConsumer(UserController userController,
                        AdminContextController adminContextController,
                        ConfigurationChangesReplicator configurationChangesReplicator,
                        ApplicationEventPublisher eventPublisher) {
        this.userController = userController;
        this.adminContextController = adminContextController;
        this.configurationChangesReplicator = configurationChangesReplicator;
        this.eventPublisher = eventPublisher;
    }

    /**
     * Narrows the user's roles to those for this context plus empty-context roles, and wraps the
     * copy with the context name. It appends the result to the list under the context's
     * replication group name, creating the list on first use, so contexts sharing a group share
     * one list.
     */
    private void addUserChange(User user, AdminContext context,
                               Map<String, List<ConfigurationChangeEntry>> changes) {
        Set<UserContextRole> rolesForContext = rolesForContext(user.getRolesList(), context.getName());
        ContextUser message = ContextUser.newBuilder().setContext(context.getName()).setUser(User
                                                                                                     .newBuilder(
                                                                                                             user)
                                                                                                     .clearRoles()
                                                                                                     .addAllRoles(
                                                                                                             rolesForContext)
                                                                                                     .build()
        ).build();

        changes.computeIfAbsent(context.getReplicationGroup().getName(), rg -> new LinkedList<>()).add(
                ConfigurationChangeEntryUtils.fromMessage(message, String.format(LicenseException.F((Object) ""),
                                                                                 user.getName(),
                                                                                 context.getName())));
    }

    /**
     * Failures from applyUser come back as a Flux error rather than a thrown exception. The done
     * milestone is only emitted after every step, including event publishing, has finished.
     */
    @Transactional
    @Override
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        try {
            applyUser(groupId, entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    private void applyUser(String groupId, Entry entry) throws Exception {
        User user = User.parseFrom(entry.getSerializedObject().getData());

        // Contexts from the stored roles are gathered before syncUser replaces them, so a context
        // where the user lost every role still gets a change entry. For example, old roles in A
        // and B and new roles only in B give involved contexts {A, B}, and A receives a user with
        // no A roles.
        Set<String> involvedContexts = new HashSet<>();
        userController.findUser(user.getName()).ifPresent(existing -> existing.getRoles().forEach(
                r -> involvedContexts
                        .add(r.getContext())));

        logger.debug(RocksDBIndexEntry.F(""), groupId, user);
        AdminUser adminUser = UserProtoConverter.createJpaUser(user);
        userController.syncUser(adminUser);
        adminUser.getRoles().forEach(r -> involvedContexts.add(r.getContext()));
        Map<String, List<ConfigurationChangeEntry>> changes = new HashMap<>();

        // A role whose context is the empty string makes every admin context involved, in line
        // with rolesForContext keeping such roles in each context's copy.
        if (involvedContexts.contains("")) {
            adminContextController.getContexts().forEach(c -> addUserChange(user, c, changes));
        } else {
            adminContextController.getContexts(involvedContexts)
                                  .forEach(context -> addUserChange(user, context, changes));
        }

        // Each replication group gets a single registration, tagged with this entry's index,
        // holding the changes for all of its affected contexts.
        changes.forEach((rg, changeList) -> configurationChangesReplicator
                .registerChange(rg, entry.getIndex(), changeList));
        // Published last, after the user is synced and all group changes are registered.
        eventPublisher.publishEvent(new UserEvents.AdminUserUpdated(adminUser, false));
    }


    /**
     * Keeps roles whose context equals contextName or is empty, collected into a set. For example,
     * (A,READ), (B,READ) and ("",ADMIN) filtered for A give {(A,READ), ("",ADMIN)}.
     */
    private Set<UserContextRole> rolesForContext(List<UserContextRole> rolesList, String contextName) {
        return rolesList.stream().filter(r -> r.getContext().equals(contextName) || r.getContext()
                                                                                     .equals("")).collect(
                Collectors.toSet());
    }

    /**
     * Entries are matched by the User message's fully qualified class name rather than a string
     * constant.
     */
    @Override
    public String entryType() {
        return User.class.getName();
    }
}
