/*
 * As a scheduled task, takes a node name as its payload and asks the current Raft config service
 * to delete that node if it is empty.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;

import org.springframework.stereotype.Component;

/**
 * Task to unregister a node from the Raft configuration.
 */
@Component
public class UnregisterNodeTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;

    public UnregisterNodeTask(RaftConfigServiceFactory raftConfigServiceFactory) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    @Override
    public void execute(String context, Object payload) {
        // The payload must be a String, or the cast throws; the config service is fetched from the
        // factory on each run rather than stored.
        String nodeName = (String) payload;
        raftConfigServiceFactory.getRaftConfigService().deleteNodeIfEmpty(nodeName);
    }
}
