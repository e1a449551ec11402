/*
 * Answers a tier listing request on the current node using the LocalTierFactory beans that Spring
 * injects as a list. Each factory contributes its tier info, and the result is ordered by
 * ascending order value.
 */
package io.obrelia.axonserver.admin.tier.requestprocessor;

import io.obrelia.axonserver.admin.tier.api.LocalTierAdminService;
import io.obrelia.axonserver.admin.tier.api.LocalTierInfo;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.enterprise.storage.file.LocalTierFactory;

import jakarta.annotation.Nonnull;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Implementation of {@link LocalTierAdminService} that executes the requests locally, in the current node.
 */
@Service
public class LocalTierAdminRequestProcessor implements LocalTierAdminService {

    private final List<LocalTierFactory> tierFactories;

    public LocalTierAdminRequestProcessor(List<LocalTierFactory> tierFactories) {
        this.tierFactories = tierFactories;
    }

    @Nonnull
    @Override
    public List<LocalTierInfo> getLocalTiers(@Nonnull Authentication authentication) {
        // tierInfo is read afresh on each request; the sort is stable, so tiers with equal order
        // keep the injected list's order, and no factories gives an empty list.
        return tierFactories.stream()
                            .map(LocalTierFactory::tierInfo)
                            .sorted(Comparator.comparingInt(LocalTierInfo::order))
                            .collect(Collectors.toList());
    }
}
