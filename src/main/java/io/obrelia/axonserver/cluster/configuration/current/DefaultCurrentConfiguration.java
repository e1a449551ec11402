/*
 * Works out the current members of a raft group by scanning the local log backwards, from its last
 * index down to just after the last applied index. A configuration change therefore counts as soon
 * as it is appended, before it is committed or applied.
 */
package io.obrelia.axonserver.cluster.configuration.current;

import io.obrelia.axonserver.cluster.CurrentConfiguration;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.replication.LogEntryStore;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.List;

/**
 * The members of a group: those of the latest configuration entry in the log that is not applied yet, else those of
 * the applied configuration.
 */
public class DefaultCurrentConfiguration implements CurrentConfiguration {

    private final RaftGroup raftGroup;

    public DefaultCurrentConfiguration(RaftGroup raftGroup) {
        this.raftGroup = raftGroup;
    }

    @Override
    public List<Node> groupMembers() {
        Entry entry = lastUnappliedConfiguration();
        if (entry == null) {
            return raftGroup.raftConfiguration().groupMembers();
        }
        return entry.getNewConfiguration().getNodesList();
    }

    @Override
    public boolean isUncommitted() {
        Entry entry = lastUnappliedConfiguration();
        // For example, with commit index 11 and the newest unapplied configuration at index 12,
        // the change is still uncommitted.
        return entry != null && entry.getIndex() > raftGroup.logEntryProcessor().commitIndex();
    }

    private Entry lastUnappliedConfiguration() {
        LogEntryStore log = raftGroup.localLogEntryStore();
        long lastApplied = raftGroup.logEntryProcessor().lastAppliedIndex();
        // When the last log index is not above the last applied index, the loop does not run and
        // null is returned.
        for (long index = log.lastLogIndex(); index > lastApplied; index--) {
            Entry entry = log.getEntry(index);
            if (entry != null && entry.hasNewConfiguration()) {
                return entry;
            }
        }
        return null;
    }
}
