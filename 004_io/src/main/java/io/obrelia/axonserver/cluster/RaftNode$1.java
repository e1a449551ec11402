package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.exception.LogEntryApplyException;
import io.obrelia.axonserver.grpc.cluster.Entry;

class RaftNode$1 implements LogEntryConsumer {
    final RaftGroup group;
    @Override
    public String entryType() {
        return LogEntryApplyException.decodeString("");
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) {
        String data = entry.getSerializedObject().getData().toStringUtf8();
        group.configurationChangeStore().lastConfigurationChange(Long.parseLong(data));
    }

    RaftNode$1(RaftNode node, RaftGroup group) {
        this.group = group;
    }
}
