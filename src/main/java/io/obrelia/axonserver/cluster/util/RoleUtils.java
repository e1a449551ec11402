/*
 * Static helpers that treat a null role as PRIMARY before testing it, so callers can pass roles
 * that were never set.
 */
package io.obrelia.axonserver.cluster.util;

import io.obrelia.axonserver.grpc.cluster.Role;

/**
 * Rules on the role of a member of a replication group. A member without a role is a primary member.
 */
public class RoleUtils {

    private RoleUtils() {
    }

    public static Role getOrDefault(Role role) {
        return role == null ? Role.PRIMARY : role;
    }

    /**
     * Gives the same result as getOrDefault.
     */
    public static Role toRole(Role role) {
        return getOrDefault(role);
    }

    /**
     * @return true if a member with this role votes and counts for the majority
     */
    public static boolean primaryNode(Role role) {
        // Only PRIMARY, or null, returns true.
        return Role.PRIMARY.equals(getOrDefault(role));
    }

    /**
     * @return true if a member with this role stores events
     */
    public static boolean hasStorage(Role role) {
        // Every role except MESSAGING_ONLY has storage, including null, which counts as PRIMARY.
        return !Role.MESSAGING_ONLY.equals(getOrDefault(role));
    }
}
