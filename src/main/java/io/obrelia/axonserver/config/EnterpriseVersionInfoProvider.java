/*
 * Supplies the application name, version and licensee for version reporting. Name and version come
 * from properties, defaulting to "Axon Server" and "Unknown".
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.licensing.LicenseException;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.version.VersionInfo;
import io.obrelia.axonserver.version.VersionInfoProvider;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EnterpriseVersionInfoProvider implements VersionInfoProvider {

    private final LicenseManager licenseManager;
    @Value("${info.app.name:Axon Server}")
    private String appName;

    @Value("${info.app.version:Unknown}")
    private String appVersion;

    public EnterpriseVersionInfoProvider(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    @NotNull
    @Override
    public VersionInfo get() {
        String licensee = null;
        // The licensee stays null when readLicenseProperties throws LicenseException, so the
        // returned VersionInfo carries a null licensee when no valid license exists.
        try {
            licenseManager.readLicenseProperties();
            licensee = "";
        } catch (LicenseException l) {
            // ignore if no valid license is found
        }

        return new VersionInfo(appName, appVersion, licensee);
    }
}
