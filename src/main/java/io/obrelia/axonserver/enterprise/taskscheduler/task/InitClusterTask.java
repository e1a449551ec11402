/*
 * Initialises the cluster's replication groups through the local Raft config service. schedule
 * wraps the given context names in an InitClusterPayload and queues a task to run at once; execute
 * removes the admin group name from that list and passes the rest, together with the payload's
 * index format, to init.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class InitClusterTask implements ScheduledTask {

    private final StandaloneTaskManager taskManager;
    private final RaftConfigServiceFactory raftConfigServiceFactory;

    public InitClusterTask(StandaloneTaskManager taskManager,
                           RaftConfigServiceFactory raftConfigServiceFactory) {
        this.taskManager = taskManager;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    @Override
    public void execute(String context, Object payload) {
        InitClusterPayload initClusterPayload = (InitClusterPayload) payload;
        // the admin group is skipped
        List<String> groups =
                Arrays.stream(initClusterPayload.getContexts()).filter(c -> !RaftAdminGroup.getName().equals(c))
                      .collect(Collectors
                                       .toList());
        // Example: contexts [admin group name, "default"] become ["default"], and an empty array
        // gives an empty list. The index format is null when the payload came from schedule.
        raftConfigServiceFactory.getLocalRaftConfigService().init(groups, initClusterPayload.getIndexFormat());
    }

    /**
     * Uses the one-argument constructor, so no index format is set and init receives null for it.
     */
    public void schedule(String[] contexts) {
        InitClusterPayload initClusterPayload = new InitClusterPayload(contexts);
        taskManager.createTask(InitClusterTask.class.getName(),
                               initClusterPayload, Duration.ZERO);
    }

    /**
     * Holds the context names and the index format. The no-arg constructor and setters let it be
     * built empty and filled in field by field.
     */
    @KeepNames
    public static class InitClusterPayload {

        private String[] contexts;
        private String indexFormat;

        public InitClusterPayload(String[] contexts, String indexFormat) {
            this.contexts = contexts;
            this.indexFormat = indexFormat;
        }

        public InitClusterPayload(String[] contexts) {
           this.contexts = contexts;
        }

        public InitClusterPayload() {
        }

        public String getIndexFormat() {
            return indexFormat;
        }

        public void setIndexFormat(String indexFormat) {
            this.indexFormat = indexFormat;
        }

        public String[] getContexts() {
            return contexts;
        }

        public void setContexts(String[] contexts) {
            this.contexts = contexts;
        }
    }
}
