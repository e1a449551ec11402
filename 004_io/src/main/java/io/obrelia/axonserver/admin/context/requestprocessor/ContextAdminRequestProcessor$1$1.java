package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;

import jakarta.annotation.Nonnull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ReplicationGroupOverviewAdapter implements ReplicationGroupOverview {

    final ContextOverviewAdapter overview;

    ReplicationGroupOverviewAdapter(ContextOverviewAdapter overview) {
        this.overview = overview;
    }

    @Override
    public @Nonnull String name() {
        return overview.context.getReplicationGroup().getName();
    }

    @Override
    public boolean changePending() {
        return overview.context.getReplicationGroup().isChangePending();
    }

    @Override
    public @Nonnull Date pendingSince() {
        return overview.context.getReplicationGroup().getPendingSince();
    }

    @Override
    public @Nonnull List<AdminReplicationGroupMember> members() {
        return new ArrayList<>(overview.context.getReplicationGroup().getMembers());
    }

    @Override
    public @Nonnull List<AdminContext> contexts() {
        return new ArrayList<>(overview.context.getReplicationGroup().getContexts());
    }
}
