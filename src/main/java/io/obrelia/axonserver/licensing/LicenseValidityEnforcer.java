/*
 * Shuts the application down when it stays unlicensed past a grace period that ends 12 hours after
 * JVM start. The constructor and an hourly scheduled check ask the feature checker for a license
 * and set a shared flag when none is found, and the license-updated event clears that flag.
 * Shutdown happens only when no console authentication is configured; otherwise the check just
 * warns.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.transport.rest.ResponseEntityFactory;
import io.obrelia.console.client.axonserver.config.ObreliaConsoleProperties;

import java.lang.management.ManagementFactory;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class LicenseValidityEnforcer {

    private final boolean consoleAuthenticated;
    private static final Logger logger = LoggerFactory.getLogger(LicenseValidityEnforcer.class);
    private final Instant startTime;
    private final FeatureChecker featureChecker;
    private final ConfigurableApplicationContext applicationContext;
    /**
     * Volatile because the constructor, scheduler and event threads all write it; it is read only
     * to decide whether the update event logs.
     */
    private volatile boolean licenseMissing = false;

    public LicenseValidityEnforcer(FeatureChecker featureChecker, ConfigurableApplicationContext applicationContext,
                                   Optional<ObreliaConsoleProperties> obreliaConsoleProperties) {
        // JVM start time, not bean creation time, anchors the grace period, so a JVM restart
        // starts a new 12-hour window.
        startTime = Instant.ofEpochMilli(ManagementFactory.getRuntimeMXBean().getStartTime());
        this.featureChecker = featureChecker;
        this.applicationContext = applicationContext;
        // True only when console properties are present and carry a non-null authentication; an
        // empty Optional gives false.
        this.consoleAuthenticated = obreliaConsoleProperties.map(p -> p.getAuthentication() != null).orElse(false);

        if (!featureChecker.hasLicense()) {
            licenseMissing = true;
            Instant graceDate = gracePeriodEnd();

            if (consoleAuthenticated) {
                logger.info("");
            } else {
                logger.warn(ResponseEntityFactory.F((Object) ""), graceDate);
            }
        }
    }

    @EventListener
    public void on(ClusterEvents.LicenseUpdated licenseUpdated) {
        // Clearing the flag does not recheck the license; the next scheduled run sets it again if
        // the checker still reports none.
        if (licenseMissing) {
            licenseMissing = false;
            logger.info(ResponseEntityFactory.F((Object) ""));
        }
    }

    private Instant gracePeriodEnd() {
        return startTime.plus(12, ChronoUnit.HOURS);
    }

    /**
     * The first run comes five minutes after startup, then every 3,600,000 ms (one hour); for a
     * JVM started at 08:00 the grace period ends at 20:00, and the 20:05 run is the first that can
     * close the context.
     */
    @Scheduled(fixedRate = 3_600_000, initialDelay = 5 * 60_000)
    protected void checkLicenseValidity() {
        if (!featureChecker.hasLicense()) {
            licenseMissing = true;
            Instant graceDate = gracePeriodEnd();

            if (consoleAuthenticated) {
                logger.warn("", graceDate);
            } else {
                logger.warn(ResponseEntityFactory.F((Object) ""), graceDate);
                if (Instant.now().isAfter(graceDate)) {
                    logger.error("");
                    applicationContext.close();
                }
            }
        } else {
            String environmentType = featureChecker.getEnvironmentType();
            if (ResponseEntityFactory.F((Object) "").equals(environmentType)) {
                logger.warn("");
            } else if (ResponseEntityFactory.F((Object) "").equals(environmentType)) {
                logger.info("");
            }
        }

    }

}
