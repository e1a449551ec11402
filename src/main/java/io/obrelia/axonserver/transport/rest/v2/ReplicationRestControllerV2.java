/*
 * Reports, through a GET on v2/replication, which node each replication group known to the
 * GrpcRaftController names as its leader. The handler walks the group names from raftGroups() and
 * resolves each name to its raft node. It copies that node's group name and leader name into an
 * immutable GroupLeaderType, and returns the results as a plain list serialized to JSON.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("v2/replication")
@CrossOrigin
public class ReplicationRestControllerV2 {

    private final GrpcRaftController raftController;

    public ReplicationRestControllerV2(GrpcRaftController raftController) {
        this.raftController = raftController;
    }


    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    public List<GroupLeaderType> getGroupLeaders() {
        // Entries come out in the order raftGroups() yields its group names, one entry per name.
        return raftController.raftGroups().stream().map(raftController::getRaftNode).map(raftNode ->
                                                                                                 new GroupLeaderType(
                                                                                                         raftNode
                                                                                                                 .groupName(),
                                                                                                         raftNode.leaderName()))
                             .collect(Collectors.toList());
    }


    /**
     * JSON row pairing a group name with its leader; both fields are final and set only through
     * the constructor.
     */
    public static class GroupLeaderType implements Serializable {

        private final String replicationGroupName;
        private final String leaderName;

        public String getReplicationGroupName() {
            return replicationGroupName;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public GroupLeaderType(String replicationGroupName, String leaderName) {
            this.replicationGroupName = replicationGroupName;
            this.leaderName = leaderName;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String C(String value) {
        return value;
    }
}
