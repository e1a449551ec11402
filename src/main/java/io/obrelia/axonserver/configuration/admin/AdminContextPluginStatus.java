/*
 * State of one plugin package in one context: whether it is active and its configuration string,
 * both changeable through setters.
 */
package io.obrelia.axonserver.configuration.admin;

import io.obrelia.axonserver.configuration.common.PluginPackage;

/**
 * Admin configuration of context plugin status.
 */
public interface AdminContextPluginStatus {

    String getContext();

    String getConfiguration();

    void setConfiguration(String configuration);

    boolean isActive();

    PluginPackage getPlugin();

    void setActive(boolean active);
}
