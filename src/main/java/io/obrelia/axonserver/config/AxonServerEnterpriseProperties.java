/*
 * Spring binds the settings under the obrelia.axonserver.enterprise prefix into this bean through
 * its setters. Some getters lack the get prefix.
 */
package io.obrelia.axonserver.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.enterprise")
public class AxonServerEnterpriseProperties {

    /**
     * Used when no other value is bound for this setting.
     */
    private String defaultSksAggregateEncoder = "PLAIN";

    /**
     * Defaults to false when the setting is absent.
     */
    private boolean sksEnabled;

    private String defaultIndexType = "JUMP_SKIP_INDEX";

    /**
     * Stays null when not configured.
     */
    private String licenseDirectory;

    /**
     * Defaults to 0 when not configured. Its unit isn't fixed here.
     */
    private long contextConfigurationSyncRate;

    public String defaultIndexType() {
        return defaultIndexType;
    }

    public String defaultSksAggregateEncoder() {
        return defaultSksAggregateEncoder;
    }

    public void setSksEnabled(boolean sksEnabled) {
        this.sksEnabled = sksEnabled;
    }

    public void setLicenseDirectory( String licenseDirectory) {
        this.licenseDirectory = licenseDirectory;
    }

    public void setContextConfigurationSyncRate( long contextConfigurationSyncRate) {
        this.contextConfigurationSyncRate = contextConfigurationSyncRate;
    }

    public boolean isSksEnabled() {
        return sksEnabled;
    }

    public String getLicenseDirectory() {
        return licenseDirectory;
    }

    public void setDefaultSksAggregateEncoder(String defaultSksAggregateEncoder) {
        this.defaultSksAggregateEncoder = defaultSksAggregateEncoder;
    }

    public long contextConfigurationSyncRate() {
        return this.contextConfigurationSyncRate;
    }

    public void setDefaultIndexType(String defaultIndexType) {
        this.defaultIndexType = defaultIndexType;
    }

    public static String unscramble(String s) {
        return s;
    }
}
