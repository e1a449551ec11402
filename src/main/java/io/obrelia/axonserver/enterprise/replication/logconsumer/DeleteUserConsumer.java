/*
 * Applies a replicated log entry that removes a user from a context. The ContextUser payload
 * supplies the context and user name for ReplicationGroupUserController.deleteUser, and a
 * UserEvents.UserUpdated event with that name is published afterwards.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.access.user.ReplicationGroupUserController;
import io.obrelia.axonserver.applicationevents.UserEvents;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ContextUser;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Consumes entry of a replicated log containing a {@link ContextUser} to be deleted. Consuming entry causes the user
 * to be deleted in the replication group.
 */
@Component
public class DeleteUserConsumer implements LogEntryConsumer {

    /**
     * Entries are routed by this fixed string rather than by the ContextUser class name, which
     * ContextUserConsumer already uses as its entry type for merges.
     */
    public static final String USER_DELETE_ENTRY_TYPE = "DELETE_CONTEXT_USER";
    private final ReplicationGroupUserController userController;
    private final ApplicationEventPublisher eventPublisher;

    public DeleteUserConsumer(ReplicationGroupUserController userController,
                              ApplicationEventPublisher eventPublisher) {
        this.userController = userController;
        this.eventPublisher = eventPublisher;
    }

    @Override
    public String entryType() {
        return USER_DELETE_ENTRY_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        ContextUser contextUser = ContextUser.parseFrom(entry.getSerializedObject().getData());
        userController.deleteUser(contextUser.getContext(), contextUser.getUser().getName());
        // The same UserUpdated event that follows a merge is published after a delete, so
        // listeners receive no separate deletion event; it is skipped if deleteUser throws.
        eventPublisher.publishEvent(new UserEvents.UserUpdated(contextUser.getUser().getName()));
    }
}
