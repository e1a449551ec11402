/*
 * Declares how runtime configuration records are created: replication group members, storage
 * locations, applications, contexts, backup ranges, context plugins, tasks, users, and client
 * handler and endpoint registrations. Implementations supply the abstract methods. The defaults
 * either unpack a cluster Node into the member arguments or fill the missing handler and endpoint
 * fields with null or 0, and then delegate to the full method. No state is kept here.
 */
package io.obrelia.axonserver.configuration.runtime;

import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.Map;
import java.util.UUID;

public interface RuntimeConfigurationFactory {

    /**
     * The member refers to its replication group by name, while the admin factory takes a group
     * object.
     */
    ReplicationGroupMember replicationGroupMember(String replicationGroupName, String hostName, int port, Role role, String nodeName, String nodeId, boolean learner);
    StorageLocation storageLocation(String replicationGroup, String name, String type, Map<String, String> properties);
    Application application(String name, String baseRoles);
    Context context(String name, String replicationGroup);
    /**
     * Records a context's backup as a pair of event bounds, firstEvent and lastEvent.
     */
    BackupInfo backupInfo(String context, long firstEvent, long lastEvent);
    ContextPlugin contextPlugin(String context, PluginPackage pluginPackage);
    Task task(String taskId, String timestamp, String recipient, TaskPayload payload);
    User user(String name, String password);
    CommandHandler commandHandler(UUID handlerId, String clientId, int routingPosition, String context);
    QueryHandler queryHandler(UUID handlerId, String clientId, String context);
    /**
     * Unlike the admin factory's event handler, this method takes a position, and the shorter
     * overload below passes that position through.
     */
    EventHandler eventHandler(UUID handlerId,
                              String clientId,
                              String sequencingPolicy,
                              String sequencingPolicyParameters,
                              int segments,
                              String filter,
                              int ordering,
                              String context,
                              long position);
    Endpoint endpoint(UUID handlerId,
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
     * Host, port, role, node name, node id and learner flag are copied from the Node.
     */
    default ReplicationGroupMember replicationGroupMember(String replicationGroupName, Node node){
        return replicationGroupMember(replicationGroupName, node.getHost(), node.getPort(), node.getRole(), node.getNodeName(), node.getNodeId(), node.getLearner());
    }

    default CommandHandler commandHandler(UUID id){
        // The client id and context are null, and the routing position is 0.
        return commandHandler(id, null, 0, null);
    }

    default QueryHandler queryHandler(UUID id) {
        return queryHandler(id, null, null);
    }

    /**
     * Reorders the arguments into the full method's order, sets the client id and context to null
     * and ordering to 0, and passes the position through unchanged. For example, (id, f, 4, p, pp,
     * 10) becomes (id, null, p, pp, 4, f, 0, null, 10).
     */
    default EventHandler eventHandler(UUID id, String filter, int segments, String sequencingPolicy, String sequencingPolicyParameters, long position){
        return eventHandler(id, null, sequencingPolicy, sequencingPolicyParameters, segments, filter, 0, null, position);
    }

    /**
     * Only the id and the active flag are set; every other field, including the metadata, is null.
     */
    default Endpoint endpoint(UUID handlerId, boolean active){
        return endpoint(handlerId, null, null, null, null, null, null, null, null, null, null, active, null);
    }
}
