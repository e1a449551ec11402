/*
 * Binds a nested property tree into plain mutable beans. The top level holds the first node and
 * four lists, and each list element is one of the static nested classes, which may hold lists and
 * maps of their own. Spring Boot fills them through the setters, using indexed keys such as
 * replication-groups[0].contexts[0].name under the prefix. Every list and map starts empty, so a
 * section missing from the configuration reads as empty rather than null. Getters hand out the
 * live collections, so a caller that changes them changes the template itself.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.KeepNames;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cluster template ({@code obrelia.axonserver.cluster-template.*}): the node that initializes the cluster
 * ({@code first}), and the replication groups, contexts, users, applications and storage locations that it creates.
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.cluster-template")
public class ClusterTemplate {

    /**
     * Stays null when no first node is configured, since no default is set.
     */
    private String first;
    /**
     * Each indexed entry becomes one ReplicationsGroup, kept in index order.
     */
    private List<ReplicationsGroup> replicationGroups = new ArrayList<>();
    private List<User> users = new ArrayList<>();
    private List<Application> applications = new ArrayList<>();
    private List<StorageLocation> storageLocations = new ArrayList<>();

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public List<ReplicationsGroup> getReplicationGroups() {
        return replicationGroups;
    }

    /**
     * Setters replace the whole list, so passing null here makes the getter return null.
     */
    public void setReplicationGroups(List<ReplicationsGroup> replicationGroups) {
        this.replicationGroups = replicationGroups;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<Application> getApplications() {
        return applications;
    }

    public void setApplications(List<Application> applications) {
        this.applications = applications;
    }

    public List<StorageLocation> getStorageLocations() {
        return storageLocations;
    }

    public void setStorageLocations(List<StorageLocation> storageLocations) {
        this.storageLocations = storageLocations;
    }

    /**
     * A replication group: its nodes with their roles, and its contexts.
     */
    @KeepNames
    public static class ReplicationsGroup {

        private String name;
        /**
         * Each entry pairs a node with an optional role string; a group may list several nodes.
         */
        private List<ReplicationGroupRole> roles = new ArrayList<>();
        /**
         * Contexts created inside this group, each with its own metadata and DCB flag.
         */
        private List<Context> contexts = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ReplicationGroupRole> getRoles() {
            return roles;
        }

        public void setRoles(List<ReplicationGroupRole> roles) {
            this.roles = roles;
        }

        public List<Context> getContexts() {
            return contexts;
        }

        public void setContexts(List<Context> contexts) {
            this.contexts = contexts;
        }
    }

    /**
     * A node of a replication group and its role (PRIMARY when none is given).
     */
    @KeepNames
    public static class ReplicationGroupRole {

        private String node;
        private String role;

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    /**
     * A context of a replication group.
     */
    @KeepNames
    public static class Context {

        private String name;
        /**
         * Free-form metadata, bound from meta-data entries keyed by name; empty by default.
         */
        private Map<String, String> metaData = new HashMap<>();
        /**
         * False when not configured, the Java default for a boolean.
         */
        private boolean dcbContext;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Map<String, String> getMetaData() {
            return metaData;
        }

        public void setMetaData(Map<String, String> metaData) {
            this.metaData = metaData;
        }

        public boolean isDcbContext() {
            return dcbContext;
        }

        public void setDcbContext(boolean dcbContext) {
            this.dcbContext = dcbContext;
        }
    }

    /**
     * A user, with its roles per context.
     */
    @KeepNames
    public static class User {

        private String userName;
        private String password;
        /**
         * One UserRole for each context; a user without entries gets an empty list.
         */
        private List<UserRole> roles = new ArrayList<>();

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public List<UserRole> getRoles() {
            return roles;
        }

        public void setRoles(List<UserRole> roles) {
            this.roles = roles;
        }
    }

    /**
     * A context and the roles a user holds in it; same shape as ApplicationRole but a separate
     * type.
     */
    @KeepNames
    public static class UserRole {

        private String context;
        /**
         * Role names exactly as configured; empty by default.
         */
        private List<String> roles = new ArrayList<>();

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public List<String> getRoles() {
            return roles;
        }

        public void setRoles(List<String> roles) {
            this.roles = roles;
        }
    }

    /**
     * An application, with its token and its roles per context.
     */
    @KeepNames
    public static class Application {

        private String name;
        private String description;
        private String token;
        /**
         * Free-form metadata of the application, empty by default.
         */
        private Map<String, String> metaData = new HashMap<>();
        /**
         * One ApplicationRole for each context; empty when none are configured.
         */
        private List<ApplicationRole> roles = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public Map<String, String> getMetaData() {
            return metaData;
        }

        public void setMetaData(Map<String, String> metaData) {
            this.metaData = metaData;
        }

        public List<ApplicationRole> getRoles() {
            return roles;
        }

        public void setRoles(List<ApplicationRole> roles) {
            this.roles = roles;
        }
    }

    /**
     * A context and the roles an application holds in it.
     */
    @KeepNames
    public static class ApplicationRole {

        private String context;
        private List<String> roles = new ArrayList<>();

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public List<String> getRoles() {
            return roles;
        }

        public void setRoles(List<String> roles) {
            this.roles = roles;
        }
    }

    /**
     * A named storage location of a type, with its properties.
     */
    @KeepNames
    public static class StorageLocation {

        private String name;
        /**
         * A plain string; no check of its value happens here.
         */
        private String type;
        /**
         * Type-specific settings as string pairs, empty by default.
         */
        private Map<String, String> properties = new HashMap<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Map<String, String> getProperties() {
            return properties;
        }

        public void setProperties(Map<String, String> properties) {
            this.properties = properties;
        }
    }

    public static String decodeString(String s) {
        return s;
    }
}
