/*
 * Applies a replicated log entry that merges a user into a context through
 * ReplicationGroupUserController.mergeUser. After the merge, it publishes a UserEvents.UserUpdated
 * event carrying the user's name through Spring's ApplicationEventPublisher.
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
 * Consumes {@link ContextUser} updates from the log stream, updates users in its replication groups
 */
@Component
public class ContextUserConsumer implements LogEntryConsumer {

    private final ReplicationGroupUserController userController;
    private final ApplicationEventPublisher eventPublisher;

    public ContextUserConsumer(ReplicationGroupUserController userController,
                               ApplicationEventPublisher eventPublisher) {
        this.userController = userController;
        this.eventPublisher = eventPublisher;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        ContextUser contextUser = ContextUser.parseFrom(entry.getSerializedObject().getData());
        userController.mergeUser(contextUser.getContext(), contextUser.getUser());
        // The event is published only after mergeUser returns, so a failed merge throws before
        // listeners are told; the event carries only the user name, not the context.
        eventPublisher.publishEvent(new UserEvents.UserUpdated(contextUser.getUser().getName()));
    }

    @Override
    public String entryType() {
        return ContextUser.class.getName();
    }
}
