/*
 * Stores the member list of one Raft group through RaftGroupRepositoryManager, keyed by the group
 * name fixed at construction: set writes the list with update, and get reads it back for the same
 * name.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.cluster.configuration.MembersStore;
import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.List;

public class RaftGroupMembersStore implements MembersStore {

    private final String groupName;
    private final RaftGroupRepositoryManager repositoryManager;

    public RaftGroupMembersStore(String groupName,
                                 RaftGroupRepositoryManager repositoryManager) {
        this.groupName = groupName;
        this.repositoryManager = repositoryManager;
    }

    @Override
    public void set(List<Node> members) {
        repositoryManager.update(groupName, members);
    }

    @Override
    public List<Node> get() {
        return repositoryManager.get(groupName);
    }
}
