/*
 * Tells whether the remote caller is an admin, answering false by default.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId;

public interface RemoteIsAdminProvider {
    default boolean getIsAdmin() { return false;}

}
