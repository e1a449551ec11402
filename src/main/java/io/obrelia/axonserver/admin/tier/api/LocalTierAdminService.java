/*
 * Lists the storage tiers this node offers, on behalf of the authenticated caller.
 */
package io.obrelia.axonserver.admin.tier.api;

import io.obrelia.axonserver.api.Authentication;

import java.util.List;

public interface LocalTierAdminService {

    List<LocalTierInfo> getLocalTiers(Authentication authentication);
}
