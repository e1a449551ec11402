/*
 * Declares how admin-side configuration records are built: applications with their context roles,
 * replication groups and their members, cluster nodes, contexts, plugin status, storage locations,
 * users, and client handler and endpoint registrations. Implementations provide the abstract
 * methods. The default overloads at the end take partial input, put null, zero, -1 or an empty
 * string in the missing arguments and delegate to a full method, so an implementation only has to
 * handle the full forms.
 */
package io.obrelia.axonserver.configuration.admin;

import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public interface AdminConfigurationFactory {

    /**
     * Contexts is a varargs parameter, so callers may pass none, and the array is then empty.
     */
    AdminApplication application(String name, String description, String tokenHash, String baseRoles, AdminApplicationContext... contexts);
    AdminApplicationContext applicationContext(String context, List<String> roles);

    AdminReplicationGroup adminReplicationGroup(String replicationGroup);
    /**
     * The two convenience overloads below pass null for either the group or the node, so
     * implementations receive members with one side missing.
     */
    AdminReplicationGroupMember adminReplicationGroupMember(
            AdminReplicationGroup replicationGroup, ClusterNode node, Role role, String label);
    /**
     * Version is a boxed Integer so it can be null, as the Node overload passes it.
     */
    ClusterNode clusterNode(String name, String hostName, String internalHostName, int grpcPort, int grpcInternalPort, int httpPort, Integer version);
    AdminContext adminContext(String name);
    AdminContextPluginStatus adminContextPluginStatus(String context, PluginPackage pluginPackage);
    AdminStorageLocation adminStorageLocation(String name, String type, Map<String, String> properties);
    AdminUser adminUser(String name, String password, Set<AdminUserRole> roles);
    AdminUserRole adminUserRole(String role, String context);
    AdminCommandHandler adminCommandHandler(UUID handlerId, String clientId, int routingPosition, String context);
    AdminQueryHandler adminQueryHandler(UUID handlerId, String clientId, String context);
    AdminEventHandler adminEventHandler(UUID handlerId, String clientId, String sequencingPolicy, String sequencingPolicyParameters, int segments,
                                                     String filter, int ordering, String context);
    AdminEndpoint adminEndpoint(UUID handlerId,
                                String messageName,
                                String description,
                                String schema,
                                String host,
                                String port,
                                String node,
                                String protocol,
                                String source,
                                String target,
                                Map<String, String> metaData,
                                boolean active,
                                String context);


    /**
     * Passes no contexts to the varargs parameter and leaves the description, token hash and base
     * roles null.
     */
    default AdminApplication application(String name){
        return application(name, null, null, null);
    }

    /**
     * Node carries only one host and port, so they fill the internal host name and internal gRPC
     * port, while the public host name becomes "", the public gRPC and HTTP ports become -1, and
     * the version is null. For example, host h with port 9000 gives hostName "", internalHostName
     * h, grpcPort -1, grpcInternalPort 9000.
     */
    default ClusterNode clusterNode(Node node) {
        return clusterNode(node.getNodeName(), "", node.getHost(), -1, node.getPort(), -1, null);
    }

    default AdminReplicationGroupMember adminReplicationGroupMember(AdminReplicationGroup replicationGroup, Role role, String label){
        return adminReplicationGroupMember(replicationGroup, null, role, label);
    }

    default AdminReplicationGroupMember adminReplicationGroupMember(ClusterNode node, Role role, String label){
        return adminReplicationGroupMember(null, node, role, label);
    }

    /**
     * Unlike the Node overload, NodeInfo supplies all seven values, so each one is copied across.
     */
    default ClusterNode clusterNode(NodeInfo nodeInfo) {
        return clusterNode(nodeInfo.getNodeName(),
                           nodeInfo.getHostName(),
                           nodeInfo.getInternalHostName(),
                           nodeInfo.getGrpcPort(),
                           nodeInfo.getGrpcInternalPort(),
                           nodeInfo.getHttpPort(),
                           nodeInfo.getVersion());
    }

    /**
     * The client id and context stay null, and the routing position is 0.
     */
    default AdminCommandHandler adminCommandHandler(UUID id){
        return adminCommandHandler(id, null, 0, null);
    }

    default AdminQueryHandler adminQueryHandler(UUID id) {
        return adminQueryHandler(id, null, null);
    }

    /**
     * Reorders the arguments into the full method's order, so segments goes before filter, and
     * passes null for the client id and context and 0 for ordering.
     */
    default AdminEventHandler adminEventHandler(UUID id, String filter, int segments, String sequencingPolicy, String sequencingPolicyParameters, long position){
        return adminEventHandler(id, null, sequencingPolicy, sequencingPolicyParameters, segments, filter, 0, null);
    }

    /**
     * Only the id and the active flag are set; every other field, including the metadata, is
     * passed as null.
     */
    default AdminEndpoint adminEndpoint(UUID handlerId, boolean active){
        return adminEndpoint(handlerId, null, null, null, null, null, null, null, null, null, null, active, null);
    }
}
