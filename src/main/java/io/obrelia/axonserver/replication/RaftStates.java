package io.obrelia.axonserver.replication;

import io.obrelia.axonserver.cluster.jpa.JpaRaftState;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The stored raft state of the replication groups, by group id.
 */
public interface RaftStates extends JpaRepository<JpaRaftState, String> {
}
