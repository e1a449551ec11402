/*
 * Initialises the local node's Raft configuration for a chosen set of contexts, run as a scheduled
 * task. schedule wraps the contexts and the flag in an InitClusterPayload and creates a task for
 * this class with no delay. The task manager later passes that payload to execute. execute removes
 * the admin group name from the contexts and calls init with the rest, the payload's index format
 * and the flag.
 */
package io.obrelia.axonserver.taskscheduler.task;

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

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final StandaloneTaskManager taskManager;

    public InitClusterTask(StandaloneTaskManager taskManager, RaftConfigServiceFactory raftConfigServiceFactory) {
        this.taskManager = taskManager;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    /**
     * This uses the (contexts, dcbContext) constructor, so indexFormat stays null in the payload,
     * and execute passes that null on to init.
     */
    public void schedule(String[] contexts, boolean dcbContext) {
        InitClusterPayload payload = new InitClusterPayload(contexts, dcbContext);

        taskManager.createTask(InitClusterTask.class.getName(),
                                   payload,
                                   Duration.ZERO);
    }

    @Override
    public void execute(String taskId, Object payload) {
        InitClusterPayload initClusterPayload = (InitClusterPayload) payload;
        // Every entry equal to the admin group name is dropped. For example, [admin name,
        // "orders"] becomes ["orders"], and an array holding only the admin name gives an empty
        // list. A null contexts array throws NullPointerException here.
        List<String> contexts = Arrays.stream(initClusterPayload.getContexts())
                                      .filter(ctx -> !(RaftAdminGroup.getAdmin().equals(ctx)
                                              ))
                                      .collect(Collectors.toList());
        raftConfigServiceFactory.getLocalRaftConfigService().init(contexts, initClusterPayload.getIndexFormat(), initClusterPayload.isDcbContext());
    }


    /**
     * Mutable bean: the no-arg constructor and setters let it be filled property by property. Each
     * two-argument constructor sets only one of the optional fields, so indexFormat defaults to
     * null and dcbContext to false.
     */
    @KeepNames
    public static class InitClusterPayload {

        private String[] contexts;
        private String indexFormat;
        private boolean dcbContext;

        public InitClusterPayload() {
        }

        public InitClusterPayload(String[] contexts, String indexFormat) {
            this.contexts = contexts;
            this.indexFormat = indexFormat;
        }

        public InitClusterPayload(String[] contexts, boolean dcbContext) {
            this.contexts = contexts;
            this.dcbContext = dcbContext;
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

        public boolean isDcbContext() {
            return dcbContext;
        }

        public void setDcbContext(boolean dcbContext) {
            this.dcbContext = dcbContext;
        }
    }
}
