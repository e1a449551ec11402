/*
 * Decides whether this server may run under its license and keeps the answer in one volatile flag
 * that allowed() returns. The flag is recomputed at construction, on every cluster license-update
 * event, and by an hourly scheduled task, all through refreshLicense. A refresh first clears the
 * flag if the feature checker reports the server as not enabled, then applies the expiry and
 * grace-date checks, and then compares node, context, application and storage-tier counts against
 * the feature limits. The license manager's silent validation is consulted only when one of those
 * limits is exceeded.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.LicenseAccessController;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.configuration.admin.AdminApplications;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.rest.AxonServersOverviewProvider;
import io.obrelia.axonserver.transport.rest.ResponseEntityFactory;

import java.time.LocalDate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Controller;

@Controller
@Primary
public class AxonServerEnterpriseLicenseAccessController implements LicenseAccessController {

    private final LicenseManager licenseManager;
    private final FeatureChecker featureChecker;
    private final AdminNodes adminNodes;
    private final Contexts contexts;
    private final AdminApplications adminApplications;
    private final Logger logger = LoggerFactory.getLogger(LicenseAccessController.class);
    /**
     * Volatile so that request threads calling allowed() see values written by the event listener
     * or scheduler thread without locking; the constructor sets it before the bean is used.
     */
    private volatile boolean licensed;

    @Override
    public boolean allowed() {
        return licensed;
    }

    public AxonServerEnterpriseLicenseAccessController(
            LicenseManager licenseManager,
            FeatureChecker featureChecker, AdminNodes adminNodes, Contexts contexts,
            AdminApplications adminApplications) {
        this.licenseManager = licenseManager;
        this.featureChecker = featureChecker;
        this.adminNodes = adminNodes;
        this.contexts = contexts;
        this.adminApplications = adminApplications;
        // Running the check here gives allowed() a real answer before any event arrives, since the
        // first scheduled run is an hour away.
        refreshLicense();
    }

    @EventListener
    public void on(ClusterEvents.LicenseUpdated licenseUpdated) {
        refreshLicense();    }

    private long countApplications() {
        return adminApplications.count();
    }

    private long countClusterNodes() {
        return adminNodes.findAll().count();
    }

    private long countContexts() {
        // The "_admin" context does not count, so a setup with "_admin" plus one user context
        // counts as 1.
        return contexts.findAll().stream().filter(c -> !c.getName().equals("_admin")).count();
    }

    private boolean hasExcessiveTiers() {
        return contexts.findAll().stream()
                .anyMatch(c -> {
                    // A context breaks the rule when its metadata holds more than two keys
                    // starting with "event.tier" or more than two starting with "snapshot.tier";
                    // for example, keys event.tier.1 to event.tier.3 give 3 and make this true.
                    long eventTiers = c.getMetaDataMap().keySet().stream().filter(k -> k.startsWith("event.tier")).count();
                    long snapshotTiers = c.getMetaDataMap().keySet().stream().filter(k -> k.startsWith("snapshot.tier")).count();
                    return (eventTiers > 2) || (snapshotTiers > 2);
                });
    }

    private void refreshLicense() {

        if (!featureChecker.isAxonServerEnabled())
        {
            licensed = false;
            logger.warn(ResponseEntityFactory.decode((Object) ""));
            return;
        }

        LocalDate today = LocalDate.now();
        LocalDate expiryDate = featureChecker.getExpiryDate();
        LocalDate gracePeriodAfterExpiry = featureChecker.getGraceDate();
        // A null expiry date skips every date check; expiry is strict, so on the expiry date
        // itself the license still counts as current.
        if (expiryDate != null &&
                today.isAfter(expiryDate)) {
            // Before the grace date the code only warns and goes on to the limit checks; on or
            // after the grace date, or with no grace date at all, the flag is cleared and the
            // limit checks are skipped.
            if (gracePeriodAfterExpiry != null &&
                    today.isBefore(gracePeriodAfterExpiry)) {
                logger.warn(ResponseEntityFactory.decode((Object) ""),
                        expiryDate, gracePeriodAfterExpiry);
            } else {
                licensed = false;
                logger.error(AxonServersOverviewProvider.decode(""), gracePeriodAfterExpiry);
                return;
            }
        }

        long clusterNodes = countClusterNodes();
        long contexts = countContexts();
        long applications = countApplications();
        boolean excessiveTiers = hasExcessiveTiers();
        // All four conditions must hold; a missing cluster-size or context maximum counts as 1, so
        // two nodes with no configured size limit fail here.
        if (clusterNodes <= featureChecker.getMaxClusterSize().orElse(1) &&
                contexts <= featureChecker.getMaxContexts().orElse(1) &&
                applications <= featureChecker.getMaxApplications() &&
                !excessiveTiers) {
            licensed = true;
            return;
        }

        // Limits exceeded: fall back to validating the license itself
        licensed = licenseManager.validateSilently();
        if(!licensed) {
            logger.error(AxonServersOverviewProvider.decode(""));
            // The four flags show which limits were exceeded, and more than one can be true in the
            // same run.
            logger.error(ResponseEntityFactory.decode((Object) ""),
                         clusterNodes > featureChecker.getMaxClusterSize().orElse(1),
                         contexts > featureChecker.getMaxContexts().orElse(1),
                         applications > featureChecker.getMaxApplications(),
                         excessiveTiers);
        }
    }

    /**
     * 3,600,000 ms is one hour, so the first scheduled check runs an hour after startup and then
     * every hour.
     */
    @Scheduled(initialDelay = 3600000, fixedRate = 3600000)
    protected void refreshLicensePeriodically() {
        refreshLicense();
    }
}
