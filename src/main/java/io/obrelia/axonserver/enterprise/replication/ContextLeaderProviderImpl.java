package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.cluster.grpc.RaftGroupManager;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.RaftProperties;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Bean providing the leader for a context. The component is aware of events which announce leader changes for contexts.
 *
 */
@Component
public class ContextLeaderProviderImpl implements ContextLeaderProvider {

    private final Map<String, String> leaderByContext = new ConcurrentHashMap<>();
    private final int waitForLeaderTimeout;
    private final String nodeName;
    private final RaftGroupManager raftGroupManager;

    /**
     * Autowired constructor.
     *
     * @param configuration      an instance of the application configuration
     * @param raftProperties     the Raft configuration
     * @param raftGroupManager   the manager giving access to the current term of the raft groups
     */
    @Autowired
    public ContextLeaderProviderImpl(MessagingPlatformConfiguration configuration,
                                     RaftProperties raftProperties,
                                     RaftGroupManager raftGroupManager) {
        this(configuration.getName(), raftProperties.getWaitForLeaderTimeout(), raftGroupManager);
    }

    ContextLeaderProviderImpl(String nodeName,
                              int waitForLeaderTimeout,
                              RaftGroupManager raftGroupManager) {
        this.nodeName = nodeName;
        this.waitForLeaderTimeout = waitForLeaderTimeout;
        this.raftGroupManager = raftGroupManager;
    }

    @EventListener
    public void on(ContextEvents.ContextPreDelete contextPreDelete) {
        leaderByContext.remove(contextPreDelete.context());
    }

    @EventListener
    public void on(ContextEvents.ContextDeleted contextDeleted) {
        leaderByContext.remove(contextDeleted.context().getName());
    }

    @Override
    public boolean isLeader(String context) {
        String leader = leaderByContext.get(context);
        return leader != null && leader.equals(nodeName);
    }


    @Override
    public String getLeader(String context) {
        return leaderByContext.get(context);
    }


    /**
     * Event handler for events to announce changes of leaders for a replication group.
     *
     * @param contextLeader the event with the details about the leader change
     */
    @EventListener
    public void on(ClusterEvents.ContextLeaderConfirmation contextLeader) {
        long currentTerm = raftGroupManager.currentTerm(contextLeader.replicationGroup()).orElse(-1L);
        if (contextLeader.term() < currentTerm) {
            return;
        }
        if (contextLeader.node() == null) {
            leaderByContext.remove(contextLeader.context());
        } else {
            leaderByContext.put(contextLeader.context(), contextLeader.node());
        }
    }

    /**
     * Event handler for events to announce changes of leaders for a replication group.
     *
     * @param contextLeader the event with the details about the leader change
     */
    @EventListener
    public void on(ClusterEvents.ContextLeaderStepDown contextLeader) {
        long currentTerm = raftGroupManager.currentTerm(contextLeader.replicationGroup()).orElse(-1L);
        if (contextLeader.term() < currentTerm) {
            return;
        }
        leaderByContext.remove(contextLeader.context());
    }

    @EventListener
    @Order(20)
    public void on(ClusterEvents.BecomeContextLeader becomeContextLeader) {
        long currentTerm = raftGroupManager.currentTerm(becomeContextLeader.replicationGroup()).orElse(-1L);
        if (becomeContextLeader.term() < currentTerm) {
            return;
        }
        leaderByContext.put(becomeContextLeader.context(), nodeName);
    }

    @Override
    public String getLeaderOrWait(String context, boolean wait) {
        String leader = getLeader(context);
        if (leader == null && wait) {
            long deadline = System.currentTimeMillis() + waitForLeaderTimeout;
            while (leader == null && System.currentTimeMillis() < deadline) {
                try {
                    //noinspection BusyWait
                    Thread.sleep(10);
                    leader = getLeader(context);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return getLeader(context);
        }
        return leader;
    }
}
