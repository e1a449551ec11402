/*
 * Mutable bean that carries one context in REST responses and requests: its name, replication
 * group, node roles, metadata, purge count and DCB flag. It is filled either from an AdminContext
 * or through the setters after the no-argument constructor.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.configuration.admin.AdminContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper object for a context used in REST response
 */
@KeepNames
public class ContextJSON {

    private String context;
    private String replicationGroup;
    /**
     * No constructor sets roles; they stay null until setRoles is called.
     */
    private List<NodeAndRole> roles;
    /**
     * Starts as an empty map, so a context built from a name alone has metadata that is not null.
     * The AdminContext constructor replaces it.
     */
    private Map<String, String> metaData = new HashMap<>();
    /**
     * A boxed Integer, so it can be null. The AdminContext constructor does not set it.
     */
    private Integer purgeCount;
    private boolean dcbContext;

    public ContextJSON(String name) {
        this.context = name;
    }

    /**
     * Needs the context's replication group to be non-null, because its name is read directly.
     */
    public ContextJSON(AdminContext context) {
        this(context.getName());
        metaData = context.getMetaDataMap();
        replicationGroup = context.getReplicationGroup().getName();
        dcbContext = context.isDcbContext();
    }

    public Map<String, String> getMetaData() {
        return metaData;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getReplicationGroup() {
        return replicationGroup;
    }

    /**
     * Lets a JSON mapper create an instance before calling the setters.
     */
    public ContextJSON() {
    }

    public void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData;
    }

    public Integer getPurgeCount() {
        return purgeCount;
    }

    public void setPurgeCount(Integer purgeCount) {
        this.purgeCount = purgeCount;
    }

    public void setDcbContext(boolean dcbContext) {
        this.dcbContext = dcbContext;
    }

    public void setReplicationGroup(String replicationGroup) {
        this.replicationGroup = replicationGroup;
    }

    public void setRoles(List<NodeAndRole> roles) {
        this.roles = roles;
    }

    public List<NodeAndRole> getRoles() {
        return roles;
    }

    public boolean isDcbContext() {
        return dcbContext;
    }

    public String getContext() {
        return context;
    }

    public static String decodeString(String value) {
        return value;
    }
}
