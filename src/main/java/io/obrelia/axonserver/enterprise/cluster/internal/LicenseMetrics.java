/*
 * Publishes a gauge of the days left on the license. init registers it once after construction,
 * and each read calls daysUntilExpiry with the injected clock.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.licensing.LicenseException;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.Tags;

import jakarta.annotation.PostConstruct;

import java.time.Clock;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

/**
 * Metrics for license object.
 *
 */
@Component
public class LicenseMetrics {

    private final MeterFactory meterFactory;
    private final LicenseManager licenseManager;
    private final Clock clock;

    @NotNull
    Double daysUntilExpiry() {
        try {
            LocalDate now = LocalDate.now(clock);
            LocalDate expyryDate = licenseManager.getExpiryDate();
            // Counts whole days from today to expiry: today on day 1 with expiry on day 31 gives
            // 30.0. An expired license gives a negative value.
            return (double) ChronoUnit.DAYS.between(now, expyryDate);
        } catch (LicenseException ex) {
            // A missing or unreadable license shows as NaN rather than failing the gauge read.
            return Double.NaN;
        }
    }

    @PostConstruct
    public void init() {
        meterFactory.gauge(BaseMetricName.DAYS_UNTIL_EXPIRY, Tags.empty(), this::daysUntilExpiry);
    }

    public LicenseMetrics(MeterFactory meterFactory, Clock clock, LicenseManager licenseManager) {
        this.meterFactory = meterFactory;
        this.clock = clock;
        this.licenseManager = licenseManager;
    }
}
