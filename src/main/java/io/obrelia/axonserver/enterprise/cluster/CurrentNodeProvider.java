/*
 * Supplies this node's ClusterNode and reports whether it is an admin node.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.configuration.admin.ClusterNode;

import java.util.function.Supplier;

public interface CurrentNodeProvider extends Supplier<ClusterNode> {

    boolean isAdmin();
}
