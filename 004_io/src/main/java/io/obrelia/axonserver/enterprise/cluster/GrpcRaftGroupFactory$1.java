package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.cluster.ConfigurationChangeStore;

class GrpcRaftGroupFactory$1 implements ConfigurationChangeStore {

    final GrpcRaftGroupFactory factory;

    final String groupName;

    GrpcRaftGroupFactory$1(GrpcRaftGroupFactory factory, String groupName) {
        this.factory = factory;
        this.groupName = groupName;
    }

    @Override
    public long lastConfigurationChange() {
        return factory.raftGroupStateStore.lastAppliedConfigurationChange(groupName);
    }

    @Override
    public long numberOfPendingConfigurationChanges() {
        return factory.pendingConfigurationChanges.count(groupName);
    }

    @Override
    public void lastConfigurationChange(long index) {
        factory.raftGroupStateStore.lastAppliedConfigurationChange(groupName, index);
    }

    @Override
    public void delete() {
        factory.raftGroupStateStore.delete(groupName);
    }
}
