/*
 * Level and order are separate values: level relates a tier to the default tier, while order only
 * sorts tiers for display.
 */
package io.obrelia.axonserver.admin.tier.api;

/**
 * A storage tier that this node offers: its id, display name, level relative to the default tier and display order.
 */
public interface LocalTierInfo {

    String id();

    String name();

    int level();

    int order();
}
