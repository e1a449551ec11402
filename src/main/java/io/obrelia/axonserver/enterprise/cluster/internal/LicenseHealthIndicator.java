/*
 * Reports health from the license only when the cluster has more than one node. Zero or one node,
 * or a license allowing a single cluster node, is up. Otherwise the grace and expiry dates are
 * added as details, and the status is up until expiry, warn after expiry but before the grace
 * date, and down from the grace date on. Any exception while reading the license gives warn, with
 * its message as a detail.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.config.HealthStatus;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.localstorage.MigrationPossible;

import java.time.Clock;
import java.time.LocalDate;
import java.util.Objects;

import org.springframework.boot.health.contributor.AbstractHealthIndicator;
import org.springframework.boot.health.contributor.Health;
import org.springframework.stereotype.Component;

@Component
public class LicenseHealthIndicator extends AbstractHealthIndicator {

    private final ClusterController clusterController;
    private final LicenseManager licenseManager;
    /**
     * Defaults to the system zone; setClock replaces it so the date checks can run against a fixed
     * day.
     */
    private Clock clock = Clock.systemDefaultZone();

    public LicenseHealthIndicator(ClusterController clusterController,
                                  LicenseManager licenseManager) {
        this.clusterController = clusterController;
        this.licenseManager = licenseManager;
    }

    /**
     * Do the health check.
     *
     * @param builder used to report information on the health of the application
     */
    @Override
    protected void doHealthCheck(Health.Builder builder) {
        long connectedNodes = clusterController.nodes().count();
        if (connectedNodes <= 1) {
            builder.up();
            return;
        }

        try {
            int clusterNodes = licenseManager.getClusterNodes();
            if (clusterNodes == 1) {
                builder.up();
                return;
            }

            LocalDate graceDate = licenseManager.getGraceDate();
            LocalDate expiryDate = licenseManager.getExpiryDate();
            // A null date throws here, before the requireNonNull checks, and lands in the catch as
            // warn.
            builder.withDetail(MigrationPossible.F(""), graceDate.toString());
            builder.withDetail(ProcessingInstructionHelper.F((Object) ""), expiryDate.toString());

            // With expiry on day 10 and grace on day 20: day 10 is not after expiry, so up; day 15
            // is warn; day 20 is not before grace, so down.
            if (LocalDate.now(clock).isAfter(Objects.requireNonNull(expiryDate))) {
                if (LocalDate.now(clock).isBefore(Objects.requireNonNull(graceDate))) {
                    builder.status(HealthStatus.WARN_STATUS);
                } else {
                    builder.down();
                }
            } else {
                builder.up();
            }
        } catch (Exception licenseException) {
            builder.status(HealthStatus.WARN_STATUS);
            builder.withDetail(MigrationPossible.F(""), licenseException.getMessage());
        }
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }
}
