/*
 * Read model for one plugin in a listing: package details fixed at construction, plus a context
 * list that grows as registrations are found.
 */
package io.obrelia.axonserver.plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A plugin package as it is listed: name, version, file, bundle status and the contexts it is registered in.
 */
public class PluginInfo implements Serializable {

    private final String name;
    private final String version;
    private final String filename;
    private final String pluginStatus;
    /**
     * Filled through addContextInfo and returned live by its getter, so callers see and share the
     * same list.
     */
    private final List<PluginContextInfo> contextInfoList = new ArrayList<>();

    public PluginInfo(String name, String version, String filename, String pluginStatus) {
        this.name = name;
        this.version = version;
        this.filename = filename;
        this.pluginStatus = pluginStatus;
    }

    /**
     * Appends without checking for duplicates; listPlugins adds one entry per registration it
     * finds.
     */
    public void addContextInfo(String context, boolean active) {
        contextInfoList.add(new PluginContextInfo(context, active));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getFilename() {
        return filename;
    }

    public String getPluginStatus() {
        return pluginStatus;
    }

    public List<PluginContextInfo> getContextInfoList() {
        return contextInfoList;
    }
}
