/*
 * Applies a replicated log entry that deletes a context. The DeleteContextRequest payload names
 * the context and carries a preserve-eventstore flag. Backup is switched off for that context
 * through BackupService, ReplicationGroupController.deleteContext runs, and backup is switched
 * back on afterwards whether or not the delete succeeded. syncExecution returns true for these
 * entries.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.backup.BackupService;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.DeleteContextRequest;

import org.springframework.stereotype.Component;

/**
 * Consumes entries of type {@link DeleteContextRequest} to process the actual deletion of contexts.
 */
@Component
public class DeleteContextConsumer implements LogEntryConsumer {

    private final ReplicationGroupController replicationGroupController;
    private final BackupService backupService;

    public DeleteContextConsumer(ReplicationGroupController replicationGroupController, BackupService backupService) {
        this.replicationGroupController = replicationGroupController;
        this.backupService = backupService;
    }

    @Override
    public void consumeLogEntry(String replicationGroup, Entry entry) throws Exception {
        DeleteContextRequest deleteContextRequest = DeleteContextRequest.parseFrom(entry
                                                                                           .getSerializedObject()
                                                                                           .getData());
        // The finally block re-enables backup even when deleteContext throws, so a failed delete
        // does not leave backup disabled; the exception still propagates to the caller.
        try {
            // turn off backup for the context to be deleted while it is being deleted
            backupService.disableBackupFor(deleteContextRequest.getContext());
            replicationGroupController.deleteContext(deleteContextRequest.getContext(),
                                                     deleteContextRequest.getPreserveEventstore());
        } finally {
            backupService.enableBackupFor(deleteContextRequest.getContext());
        }
    }

    @Override
    public boolean syncExecution() {
        return true;
    }

    @Override
    public String entryType() {
        return DeleteContextRequest.class.getName();
    }
}
