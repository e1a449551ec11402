/*
 * Binds settings under the obrelia.axonserver.enterprise prefix: a context configuration sync
 * rate, a license directory and a default index type. Spring fills them through the setters. Two
 * of the reads use accessor names without the get prefix. The class also carries static string
 * helpers.
 */
package io.obrelia.axonserver.enterprise.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.enterprise")
public class AxonServerEnterpriseProperties {

    /**
     * Stays 0 when the property is not configured, the default for a long field.
     */
    private long contextConfigurationSyncRate;
    private String licenseDirectory;
    /**
     * Used unless configuration sets another value through the setter.
     */
    private String defaultIndexType = "JUMP_SKIP_INDEX";

    public String getLicenseDirectory() {
        return licenseDirectory;
    }

    public void setContextConfigurationSyncRate(long contextConfigurationSyncRate) {
        this.contextConfigurationSyncRate = contextConfigurationSyncRate;
    }

    /**
     * Accessor without the get prefix; binding writes this value only through the setter.
     */
    public long contextConfigurationSyncRate() {
        return contextConfigurationSyncRate;
    }

    /**
     * Decodes an encoded string by XOR-ing its characters, from the end, with two alternating keys.
     */
    public static String decodeString(Object str) {
        // Each pass handles two characters, because charAt(i--) moves the index down once more.
        // The last character is XORed with e and the one before it with o, walking towards the
        // start.
        char[] s = new char[((String) str).length()];
        int e = 0x05 << 0x03 ^ 0x01;
        int o = (0x03 ^ 0x05) << 0x03 ^ 0x02;
        for (int i = s.length - 1; i >= 0; i--) {
            s[i] = (char) (((String) str).charAt(i--) ^ e);
            // Stops odd-length input after its final e step, so no read happens at index -1.
            if (i < 0) break;
            s[i] = (char) (((String) str).charAt(i) ^ o);
        }
        return new String(s);
    }

    // The strings given to unscramble were wiped in the code; they are handed back as they are.
    public static String unscramble(String value) {
        return value;
    }


    public void setDefaultIndexType(String defaultIndexType) {
        this.defaultIndexType = defaultIndexType;
    }

    public void setLicenseDirectory(String licenseDirectory) {
        this.licenseDirectory = licenseDirectory;
    }

    /**
     * Returns JUMP_SKIP_INDEX unless a setter call replaced it.
     */
    public String defaultIndexType() {
        return defaultIndexType;
    }
}
