package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.admin.context.api.ContextOverview;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.configuration.admin.AdminContext;

import jakarta.annotation.Nonnull;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ContextOverviewAdapter implements ContextOverview {

    final AdminContext context;

    ContextOverviewAdapter(AdminContext context) {
        this.context = context;
    }

    @Override
    public @NotNull String name() {
        return context.getName();
    }

    @Override
    public boolean changePending() {
        return context.isChangePending();
    }

    @Override
    public @Nullable Date pendingSince() {
        return context.getPendingSince();
    }

    @Override
    public @NotNull Map<String, String> metaData() {
        return context.getMetaDataMap();
    }

    @Override
    public @Nonnull ReplicationGroupOverview replicationGroup() {
        return new ReplicationGroupOverviewAdapter(this);
    }


    @Override
    public boolean dcbContext() {
        return context.isDcbContext();
    }
}
