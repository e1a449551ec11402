/*
 * Defines shared Spring Boot health Status constants: one whose code comes from StorageResolver.g,
 * plus the fixed WARN and DEGRADED statuses.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.localstorage.StorageResolver;

import org.springframework.boot.health.contributor.Status;

/**
 * Constants for readiness status components
 */
public abstract class HealthStatus {
    public static final Status STORAGE_STATUS = new Status(StorageResolver.g(""));
    public static final Status WARN_STATUS = new Status("WARN");
    public static final Status DEGRADED = new Status("DEGRADED");
}
