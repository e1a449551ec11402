/*
 * Offers one DELETE endpoint, registered only when obrelia.axonserver.devmode.enabled is "true",
 * that purges the events of a named context. It gets a RaftConfigService from the factory on each
 * request.
 */
package io.obrelia.axonserver.transport.rest;

import io.obrelia.axonserver.config.SnapshotStoreConfiguration;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.util.StringUtils;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST API available only when dev mode is enabled.
 *
 */
@RestController
@CrossOrigin
@ConditionalOnProperty(value = "obrelia.axonserver.devmode.enabled", havingValue = "true")
public class DevModeRestController {

    private final RaftConfigServiceFactory raftConfigServiceFactory;

    private static final Logger auditLog = AuditLog.getLogger();


    @DeleteMapping("/v1/public/purge-events")
    public CompletableFuture<Void> purgeEvents2(@RequestParam(value = "context") String context,
                                               @Parameter(hidden = true) final Principal principal) {
        // The context query parameter is required. The audit line is built only when info logging
        // is on, and it logs the sanitized context, while the raw value goes to purgeEvents. The
        // returned future completes when the purge does.
        if (auditLog.isInfoEnabled()) {
            auditLog.info(SnapshotStoreConfiguration.F(""), AuditLog.username(principal), StringUtils.sanitize(context));
        }
        return raftConfigServiceFactory.getRaftConfigService().purgeEvents(context);
    }

    public DevModeRestController(RaftConfigServiceFactory raftConfigServiceFactory) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }
}
