/*
 * Mutable bean that describes a replication group in REST responses: its name, leader, node roles,
 * whether a change is pending and since when, and its contexts. The roles and contexts lists start
 * empty, but the setters can replace them with any list, including null.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Response object for a replication group.
 *
 */
@KeepNames
public class ReplicationGroupJSON {

    private String name;
    private String leader;
    /**
     * Starts empty so an instance from the no-arg constructor has a usable list; if setRoles
     * stores null, hasRoles still answers false but roles() would throw NullPointerException.
     */
    private List<NodeAndRole> roles = new ArrayList<>();
    private boolean changePending;
    private long pendingSince;
    private List<ContextJSON> contexts = new ArrayList<>();

    public void setChangePending(boolean changePending) {
        this.changePending = changePending;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContextJSON> getContexts() {
        return contexts;
    }

    public void setContexts(
            List<ContextJSON> contexts) {
        this.contexts = contexts;
    }

    public String getName() {
        return name;
    }

    public ReplicationGroupJSON(String name) {
        this.name = name;
    }

    public ReplicationGroupJSON() {
    }

    public boolean isChangePending() {
        return changePending;
    }

    public String getLeader() {
        return leader;
    }

    /**
     * Joins each NodeAndRole's toString with the separator from AdminPluginContextManager.g; an
     * empty list yields an empty string.
     */
    public String roles() {
        return roles.stream().map(NodeAndRole::toString).collect(Collectors.joining(AdminPluginContextManager.g("")));
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public List<NodeAndRole> getRoles() {
        return roles;
    }

    public long getPendingSince() {
        return pendingSince;
    }

    /**
     * Null-safe: false both for a null list and for an empty one.
     */
    public boolean hasRoles() {
        return roles != null && !roles.isEmpty();
    }

    public void setRoles(List<NodeAndRole> roles) {
        this.roles = roles;
    }

    public void setPendingSince(long pendingSince) {
        this.pendingSince = pendingSince;
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
