/*
 * Builds the JPA entity implementations of the runtime configuration interfaces, so that code
 * written against those interfaces gets objects the JPA repositories in this package can persist.
 * Each method either calls an entity constructor or creates an empty entity and copies every
 * argument in through its setters. None of the methods reads or writes the database; the results
 * are unsaved until passed to a store such as TasksJpa or StorageLocationsJpa. Task payloads and
 * plugin packages are converted into their JPA forms on the way in, so the entity never holds the
 * caller's own payload or package object.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageMapper;
import io.obrelia.axonserver.configuration.runtime.Application;
import io.obrelia.axonserver.configuration.runtime.BackupInfo;
import io.obrelia.axonserver.configuration.runtime.CommandHandler;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.ContextPlugin;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.configuration.runtime.QueryHandler;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.StorageLocation;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.TaskPayload;
import io.obrelia.axonserver.configuration.runtime.User;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class RuntimeConfigurationFactoryJpa implements RuntimeConfigurationFactory {

    /**
     * Creates an unsaved command handler entity. The id is taken from the caller rather than
     * generated here, so callers choose the identity that a later save will use.
     */
    public CommandHandler commandHandler(UUID id, String name, int loadFactor, String commandUrl) {
        CommandHandlerJpa result = new CommandHandlerJpa();
        result.setId(id);
        result.setName(name);
        result.setLoadFactor(loadFactor);
        result.setCommandUrl(commandUrl);
        return result;
    }

    /**
     * Copies all nine arguments one to one onto a new EventHandlerJpa. Nothing is validated, so a
     * zero segment count or batch size is stored exactly as given.
     */
    public EventHandler eventHandler(UUID id, String name, String sequencingPolicy,
                                     String sequencingPolicyParameters,
                                     int segments, String filter, int batchSize,
                                     String eventUrl, long position) {
        EventHandlerJpa result = new EventHandlerJpa();
        result.setId(id);
        result.setName(name);
        result.setSequencingPolicy(sequencingPolicy);
        result.setSequencingPolicyParameters(sequencingPolicyParameters);
        result.setSegments(segments);
        result.setFilter(filter);
        result.setBatchSize(batchSize);
        result.setEventUrl(eventUrl);
        result.setPosition(position);
        return result;
    }

    @Override
    public Task task(String taskId, String taskExecutor, String replicationGroup, TaskPayload payload) {
        // The task starts with no status, timestamp, message or retry interval; TaskJpa reports a
        // retry interval of 1000 until one is set.
        TaskJpa task = new TaskJpa();
        task.setTaskId(taskId);
        task.setTaskExecutor(taskExecutor);
        task.setReplicationGroup(replicationGroup);
        // The payload is rebuilt as a TaskPayloadJpa from its type and data. The payload argument
        // therefore must not be null, because its getters are called directly.
        task.setPayload(new TaskPayloadJpa(payload.getType(), payload.getData()));
        return task;
    }

    @Override
    public StorageLocation storageLocation(String replicationGroup, String name, String type,
                                           Map<String, String> properties) {
        // The constructor serializes the properties map to a JSON string; a null or empty map
        // leaves the stored column null.
        return new StorageLocationJpa(replicationGroup, name, type, properties);
    }

    @Override
    public Application application(String replicationGroup, String name) {
        // The replication group is passed first and the application name second, matching the
        // constructor's parameter order.
        return new ReplicationGroupApplicationJpa(replicationGroup, name);
    }

    @Override
    public User user(String context, String username) {
        // The context argument is handed to the constructor as its first value, ahead of the
        // username.
        return new ReplicationGroupUserJpa(context, username);
    }

    public Endpoint endpoint(UUID id, String baseUrl, String name, String type, String context, String wrappingType,
                             String queryUrl, String eventUrl, String commandUrl, String healthUrl,
                             Map<String, String> metaData, boolean active, String contentType) {
        // Copies all thirteen arguments onto a new EndpointJpa through setters, including the
        // metaData map and the active flag.
        EndpointJpa result = new EndpointJpa();
        result.setId(id);
        result.setBaseUrl(baseUrl);
        result.setName(name);
        result.setType(type);
        result.setContext(context);
        result.setWrappingType(wrappingType);
        result.setQueryUrl(queryUrl);
        result.setEventUrl(eventUrl);
        result.setCommandUrl(commandUrl);
        result.setHealthUrl(healthUrl);
        result.setMetaData(metaData);
        result.setActive(active);
        result.setContentType(contentType);
        return result;
    }

    @Override
    public Context context(String name, String replicationGroup) {
        // The context name is passed first and the replication group second, which is the reverse
        // of the order used by application.
        return new ReplicationGroupContextJpa(name, replicationGroup);
    }

    @Override
    public ContextPlugin contextPlugin(String context, PluginPackage pluginPackage) {
        // PluginPackageMapper.toJpa converts the plugin package into its JPA form before it is
        // attached to the context plugin entity.
        return new ContextPluginStatusJpa(context, PluginPackageMapper.toJpa(pluginPackage));
    }

    public QueryHandler queryHandler(UUID id, String name, String queryUrl) {
        // Only id, name and query URL are set on the new entity; the caller supplies the id.
        QueryHandlerJpa result = new QueryHandlerJpa();
        result.setId(id);
        result.setName(name);
        result.setQueryUrl(queryUrl);
        return result;
    }

    @Override
    public ReplicationGroupMember replicationGroupMember(String groupId, String host, int port, Role role,
                                                         String nodeName, String nodeId, boolean learner) {
        // ReplicationGroupMemberJpa uses setters named after its fields instead of setX methods.
        // Each call changes result itself, and any value the calls return is not used.
        ReplicationGroupMemberJpa result = new ReplicationGroupMemberJpa();
        result.groupId(groupId);
        result.host(host);
        result.port(port);
        result.role(role);
        result.nodeName(nodeName);
        result.nodeId(nodeId);
        result.learner(learner);
        return result;
    }


    @Override
    public BackupInfo backupInfo(String name, long creationTime, long lastEventToken) {
        // The creation time and last event token are passed through as longs without any
        // conversion.
        return new BackupInfoJpa(name, creationTime, lastEventToken);
    }
}
