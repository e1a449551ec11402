/*
 * Applies a replicated log entry that deletes an application from a context. It passes the context
 * and application name from the ContextApplication payload to
 * ReplicationGroupApplicationController.deleteApplication.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.access.application.ReplicationGroupApplicationController;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ContextApplication;

import org.springframework.stereotype.Component;

/**
 * Consumes an entry of a replicated log containing an {@link ContextApplication} to be deleted. Consuming entry deletes
 * the application in the replication group.
 */
@Component
public class DeleteApplicationConsumer implements LogEntryConsumer {

    private final ReplicationGroupApplicationController applicationController;
    /**
     * Routing uses this fixed string rather than the ContextApplication class name; the constant
     * is public so other code can tag entries with the same value.
     */
    public static final String DELETE_APPLICATION_ENTRY_TYPE = "DELETE_CONTEXT_APPLICATION";

    public DeleteApplicationConsumer(ReplicationGroupApplicationController applicationController) {
        this.applicationController = applicationController;
    }


    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        ContextApplication contextApplication = ContextApplication.parseFrom(entry.getSerializedObject().getData());
        // Only the context and name are read from the payload; any other fields of the message are
        // ignored.
        applicationController.deleteApplication(contextApplication.getContext(), contextApplication.getName());
    }

    @Override
    public String entryType() {
        return DELETE_APPLICATION_ENTRY_TYPE;
    }
}
