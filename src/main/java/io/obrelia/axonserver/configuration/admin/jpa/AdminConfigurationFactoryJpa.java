/*
 * Builds new, unsaved JPA entity objects behind the AdminConfigurationFactory interface, so
 * callers create configuration records without naming JPA types. Each method either passes its
 * arguments to an entity constructor or creates an empty entity and fills it through setters; none
 * touches a repository. Interface-typed arguments such as user roles, application contexts and
 * plugin packages are converted into JPA forms first.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplicationContext;
import io.obrelia.axonserver.configuration.admin.AdminCommandHandler;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContextPluginStatus;
import io.obrelia.axonserver.configuration.admin.AdminEndpoint;
import io.obrelia.axonserver.configuration.admin.AdminEventHandler;
import io.obrelia.axonserver.configuration.admin.AdminQueryHandler;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocation;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageMapper;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Implementation of {@link AdminConfigurationFactory}
 */
@Component
public class AdminConfigurationFactoryJpa implements AdminConfigurationFactory {

    @Override
    public AdminReplicationGroup adminReplicationGroup(String name) {
        return new AdminReplicationGroupJpa(name);
    }

    @Override
    public AdminUser adminUser(String userName, String password, Set<AdminUserRole> adminUserRoles) {
        // Roles that are already UserRoleJpa are reused as they are, and any other AdminUserRole
        // is rebuilt from its context and role. Collecting into a set merges roles that
        // UserRoleJpa's equals treats as the same.
        return new UserJpa(userName, password,
                           adminUserRoles.stream()
                                         .map(r -> (r instanceof UserRoleJpa) ?
                                                 (UserRoleJpa) r :
                                                 new UserRoleJpa(r.getContext(), r.getRole()))
                                         .collect(Collectors.toSet()));
    }

    @Override
    public AdminContext adminContext(String context) {
        return new AdminContextJpa(context);
    }

    @Override
    public AdminEndpoint adminEndpoint(UUID id,
                                       String baseUrl,
                                       String name,
                                       String type,
                                       String context,
                                       String wrappingType,
                                       String queryUrl,
                                       String eventUrl,
                                       String commandUrl,
                                       String healthUrl,
                                       Map<String, String> metaData,
                                       boolean active,
                                       String contentType) {
        // The endpoint starts empty and receives every argument through its setter, including the
        // id, which the caller must supply because nothing generates it.
        AdminEndpointJpa endpoint = new AdminEndpointJpa();
        endpoint.setId(id);
        endpoint.setBaseUrl(baseUrl);
        endpoint.setType(type);
        endpoint.setContext(context);
        endpoint.setWrappingType(wrappingType);
        endpoint.setQueryUrl(queryUrl);
        endpoint.setEventUrl(eventUrl);
        endpoint.setCommandUrl(commandUrl);
        endpoint.setHealthUrl(healthUrl);
        endpoint.setMetaData(metaData);
        endpoint.setActive(active);
        endpoint.setContentType(contentType);
        endpoint.setName(name);
        return endpoint;
    }

    @Override
    public AdminQueryHandler adminQueryHandler(UUID id, String name, String queryUrl) {
        // The caller provides the UUID; the query handler gets no endpoint link here.
        AdminQueryHandlerJpa queryHandler = new AdminQueryHandlerJpa();
        queryHandler.setId(id);
        queryHandler.setName(name);
        queryHandler.setQueryUrl(queryUrl);
        return queryHandler;
    }

    @Override
    public AdminReplicationGroupMember adminReplicationGroupMember(AdminReplicationGroup replicationGroup,
                                                                   ClusterNode clusterNode,
                                                                   Role role,
                                                                   String label) {
        // The replication group and cluster node are passed to the member as given, without
        // conversion to JPA types at this point.
        AdminReplicationGroupMemberJpa member = new AdminReplicationGroupMemberJpa();
        member.setReplicationGroup(replicationGroup);
        member.setRole(role);
        member.setClusterNodeLabel(label);
        member.setClusterNode(clusterNode);
        return member;
    }

    @Override
    public AdminContextPluginStatus adminContextPluginStatus(String context, PluginPackage pluginPackage) {
        // The plugin package is converted with PluginPackageMapper.toJpa before it goes into the
        // status entity.
        return new AdminContextPluginStatusJpa(context, PluginPackageMapper.toJpa(pluginPackage));
    }

    @Override
    public AdminStorageLocation adminStorageLocation(String name, String type, Map<String, String> properties) {
        return new AdminStorageLocationJpa(name, type, properties);
    }

    @Override
    public AdminApplication application(String name,
                                        String roles,
                                        String metaData,
                                        String token,
                                        AdminApplicationContext... contexts) {
        // Each context is rebuilt from its name and roles through createApplicationContext, even
        // if it is already a JPA instance, so the application always gets fresh child entities; no
        // contexts give an empty array.
        AdminApplicationContextJpa[] appContexts = Arrays
                .stream(contexts)
                .map(adminApplicationContext -> createApplicationContext(adminApplicationContext.getContext(), adminApplicationContext.getRoles()))
                .toArray(AdminApplicationContextJpa[]::new);
        return new AdminApplicationJpa(name, roles, metaData, token, appContexts);
    }

    @Override
    public AdminUserRole adminUserRole(String context, String role) {
        // Unlike adminUser, this always creates a new UserRoleJpa.
        return new UserRoleJpa(context, role);
    }

    @Override
    public AdminCommandHandler adminCommandHandler(UUID id, String name, int loadFactor, String commandUrl) {
        // No endpoint is set here; a caller links one later through setEndpoint on the JPA type.
        AdminCommandHandlerJpa commandHandler = new AdminCommandHandlerJpa();
        commandHandler.setId(id);
        commandHandler.setName(name);
        commandHandler.setLoadFactor(loadFactor);
        commandHandler.setCommandUrl(commandUrl);
        return commandHandler;
    }

    @Override
    public AdminApplicationContext applicationContext(String context, List<String> roles) {
        // Shares createApplicationContext with application, so both paths build contexts the same
        // way.
        return createApplicationContext(context, roles);
    }

    private AdminApplicationContextJpa createApplicationContext(String context, List<String> roles) {
        // Each role name becomes its own AdminApplicationContextRole, in list order: roles [READ,
        // WRITE] yield two role objects under one context. A null roles list throws
        // NullPointerException when streamed.
        return new AdminApplicationContextJpa(context,
                                              roles.stream().map(AdminApplicationContextRole::new).toList());
    }

    @Override
    public ClusterNode clusterNode(String name,
                                   String hostname,
                                   String internalHostname,
                                   int port,
                                   int internalPort,
                                   int httpPort,
                                   Integer grpcPort) {
        // grpcPort is the only boxed port, so it alone may be null; it is passed on unchanged.
        return new ClusterNodeJpa(name,
                                  hostname,
                                  internalHostname,
                                  port,
                                  internalPort,
                                  httpPort,
                                  grpcPort);
    }

    @Override
    public AdminEventHandler adminEventHandler(UUID id, String name, String sequencingPolicy,
                                               String sequencingPolicyParameters, int segments, String filter,
                                               int batchSize, String eventUrl) {
        // All eight arguments reach the event handler through setters; segments and batchSize are
        // stored as given, with no range check here.
        AdminEventHandlerJpa eventHandler = new AdminEventHandlerJpa();
        eventHandler.setId(id);
        eventHandler.setName(name);
        eventHandler.setSequencingPolicy(sequencingPolicy);
        eventHandler.setSequencingPolicyParameters(sequencingPolicyParameters);
        eventHandler.setSegments(segments);
        eventHandler.setFilter(filter);
        eventHandler.setBatchSize(batchSize);
        eventHandler.setEventUrl(eventUrl);
        return eventHandler;
    }
}
