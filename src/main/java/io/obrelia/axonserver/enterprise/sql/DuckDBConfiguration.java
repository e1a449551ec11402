package io.obrelia.axonserver.enterprise.sql;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from properties under obrelia.axonserver.sql, for example
 * obrelia.axonserver.sql.max-memory-mb=2048 through Spring Boot relaxed binding. Fields not set
 * keep the defaults declared here.
 */
@ConfigurationProperties(prefix ="obrelia.axonserver.sql")
public class DuckDBConfiguration {

    /**
     * Enable/Disable SQL support for the local Axon Server node.
     */
    private boolean enabled = true;

    /**
     * Maximum amount of events cached in-memory for each context
     */
    private int maxEvents = 15000;

    /**
     * Enable/Disable events cache (incremental updates on already loaded tables)
     */
    private boolean cacheEnabled = true;

    /**
     * Max memory (in megabytes) given to DuckDB.
     */
    private int maxMemoryMb = 1024;

    /**
     * Number of threads dedicated to DuckDB
     */
    private int threads = Runtime.getRuntime().availableProcessors();

    /**
     * Path to a local directory where DuckDB is allowed to download extensions from and/or to store downloaded extensions onto
     */
    private String duckdbExtensionDir = ".";

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public int getMaxEvents() {
        return maxEvents;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setMaxMemoryMb(int maxMemoryMb) {
        this.maxMemoryMb = maxMemoryMb;
    }

    public int getMaxMemoryMb() {
        return maxMemoryMb;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMaxEvents(int maxEvents) {
        this.maxEvents = maxEvents;
    }

    public void setDuckdbExtensionDir(String duckdbExtensionDir) {
        this.duckdbExtensionDir = duckdbExtensionDir;
    }

    /**
     * Unless set, this is the processor count the JVM reported when this object was created.
     */
    public int getThreads() {
        return threads;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    /**
     * The default "." is resolved against the process working directory, so it moves with the
     * launch location.
     */
    public String getDuckdbExtensionDir() {
        return duckdbExtensionDir;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
