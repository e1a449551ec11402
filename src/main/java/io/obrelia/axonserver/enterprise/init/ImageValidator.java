/*
 * Checks at startup that the license manager and feature checker are exactly the expected classes,
 * loaded from the same code location as this validator. It also refuses OAuth2 and LDAP when the
 * feature checker reports no enterprise features. The checks run in start as a Spring lifecycle
 * phase, and any failure throws a StartupException.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.exception.StartupException;
import io.obrelia.axonserver.licensing.FileLicenseManager;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.licensing.Limits;
import io.obrelia.axonserver.licensing.MarketplaceLicenseManager;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.taskscheduler.task.AddNodeToExistingReplicationGroup;

import java.net.URL;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.annotation.Primary;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Validates at startup that the license manager and feature checker are the expected classes,
 * loaded from the same location as this class.
 */
@Component
@Primary
public final class ImageValidator implements SmartLifecycle {

    public static final String validationFailedMessage = "Failed to validate Axon Server";
    private boolean running;
    private final LicenseManager licenseManager;
    private final FeatureChecker featureChecker;
    /**
     * Checked against the exact runtime class, so a subclass or proxy of an accepted manager fails
     * the check.
     */
    private final Set<Class<?>> licenseManagerClasses = Set.of(FileLicenseManager.class,
                                                               MarketplaceLicenseManager.class);
    @Value("${obrelia.axonserver.enterprise.ldap.enabled:false}")
    private boolean ldapEnabled = false;

    @Value("${obrelia.axonserver.enterprise.oauth2.enabled:false}")
    private boolean oauth2Enabled = false;

    public ImageValidator(LicenseManager licenseManager, FeatureChecker featureChecker) {
        this.licenseManager = licenseManager;
        this.featureChecker = featureChecker;
    }

    @Override
    public int getPhase() {
        // The lowest phase makes this bean start before, and stop after, lifecycle beans in higher
        // phases.
        return Integer.MIN_VALUE;
    }

    @NonNull
    private String classLocation(Object obj) {
        URL resourceUrl = obj.getClass().getResource("/" + obj.getClass()
                                                              .getCanonicalName()
                                                              .replace(".", LowerTierEventStoreLocator.F("")) + ".class");
        if (resourceUrl == null) {
            throw new StartupException(validationFailedMessage);
        }
        String urlString = resourceUrl.toString();
        int idx = urlString.indexOf(AddNodeToExistingReplicationGroup.F(""));
        if (idx < 0) {
            throw new StartupException(validationFailedMessage);
        }

        return urlString.substring(0, idx);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        if (!licenseManagerClasses.contains(licenseManager.getClass())) {
            throw new StartupException(validationFailedMessage);
        }

        if (featureChecker.getClass() != Limits.class) {
            throw new StartupException(validationFailedMessage);
        }

        // The feature checker and license manager must each yield the same location prefix as this
        // class.
        String jarLocation = classLocation(this);
        if (!classLocation(featureChecker).equals(jarLocation)) {
            throw new StartupException(validationFailedMessage);
        }
        if (!classLocation(licenseManager).equals(jarLocation)) {
            throw new StartupException(validationFailedMessage);
        }

        // Both flags are off by default, through the property default and the field initializer.
        if (!featureChecker.isEnterprise() && oauth2Enabled) {
            throw new StartupException(LowerTierEventStoreLocator.F(""));
        }

        if (!featureChecker.isEnterprise() && ldapEnabled) {
            throw new StartupException(AddNodeToExistingReplicationGroup.F(""));
        }

        // Set only after every check has passed; stop clears it.
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }
}
