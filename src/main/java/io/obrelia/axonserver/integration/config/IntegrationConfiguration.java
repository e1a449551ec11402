/*
 * Holds integration settings that Spring binds from properties under the
 * obrelia.axonserver.integration prefix. Commands and queries default to one attempt and a backoff
 * of 10, and events to a backoff of 10. No trust files are configured by default, and insecure
 * trust is off. Whether a custom trust manager is set is derived from the trust file list rather
 * than stored as its own flag.
 */
package io.obrelia.axonserver.integration.config;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "obrelia.axonserver.integration")
public class IntegrationConfiguration {
    private int commandAttempts = 1;
    private int commandRetryBackoff = 10;
    private int queryAttempts = 1;
    private int queryRetryBackoff = 10;
    private int eventRetryBackoff = 10;
    /**
     * PEM certificate files that WebClientConfiguration loads into its trust manager; a null list
     * set here would make isCustomTrustManagerSet throw.
     */
    private List<File> trustManagerFiles = new LinkedList<>();
    /**
     * When true, WebClientConfiguration builds a context that accepts any server certificate and
     * ignores the trust files.
     */
    private boolean allowInsecureTrustManager = false;

    public int getEventRetryBackoff() {
        return eventRetryBackoff;
    }

    public int getCommandAttempts() {
        return commandAttempts;
    }

    public void setEventRetryBackoff(int eventRetryBackoff) {
        this.eventRetryBackoff = eventRetryBackoff;
    }

    public void setTrustManagerFiles(List<File> trustManagerFiles) {
        this.trustManagerFiles = trustManagerFiles;
    }

    public boolean isAllowInsecureTrustManager() {
        return allowInsecureTrustManager;
    }

    public int getQueryRetryBackoff() {
        return queryRetryBackoff;
    }

    public void setQueryRetryBackoff(int queryRetryBackoff) {
        this.queryRetryBackoff = queryRetryBackoff;
    }

    public void setAllowInsecureTrustManager(boolean allowInsecureTrustManager) {
        this.allowInsecureTrustManager = allowInsecureTrustManager;
    }

    public void setQueryAttempts(int queryAttempts) {
        this.queryAttempts = queryAttempts;
    }

    public void setCommandAttempts(int commandAttempts) {
        this.commandAttempts = commandAttempts;
    }

    public boolean isCustomTrustManagerSet() {
        // True once at least one file is listed; this also decides whether the WebClient gets a
        // custom connector.
        return !trustManagerFiles.isEmpty();
    }

    public List<File> getTrustManagerFiles() {
        return trustManagerFiles;
    }

    public void setCommandRetryBackoff(int commandRetryBackoff) {
        this.commandRetryBackoff = commandRetryBackoff;
    }

    public int getQueryAttempts() {
        return queryAttempts;
    }

    public int getCommandRetryBackoff() {
        return commandRetryBackoff;
    }
}
