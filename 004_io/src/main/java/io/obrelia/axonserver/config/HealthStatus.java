package io.obrelia.axonserver.config;

import io.obrelia.axonserver.localstorage.StorageResolver;

import org.springframework.boot.health.contributor.Status;

/**
 * Constants for readiness status components
 */
public abstract class HealthStatus {
    public static final Status STORAGE_STATUS = new Status(StorageResolver.g(""));
}
