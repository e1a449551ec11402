/*
 * Finishes a DCB migration on this node once every node has reported COMPLETED. At construction it
 * subscribes onStatusChanged to local status reports. Each COMPLETED report checks the collector's
 * minimal status. Only when that status is also COMPLETED does it pause the context, set and save
 * its DCB flag, record APPLIED for this node, update the Raft configuration and restart the
 * context. The context's concurrency ticket is then released, even if that sequence threw.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.manager.EventStoreManager;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.ui.LocalApiTokenService;

import java.util.Optional;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MigrationFinisher {

    /**
     * Name of this node, written into the APPLIED status row.
     */
    private final String nodeName;
    private final MigrationConcurrencyManager concurrencyManager;
    private final ContextMigrations migrations;
    private final MigrationStatusCollector statusCollector;
    private final Contexts contexts;
    private final EventStoreManager eventStoreManager;
    private final Logger logger = LoggerFactory.getLogger(MigrationFinisher.class);
    private final RaftConfigServiceFactory raftConfigServiceFactory;

    /**
     * Spring constructor. It passes the runner's registerLocalStatusListener as the registration
     * function and takes the node name from the configuration.
     */
    @Autowired
    public MigrationFinisher(
            MigrationRunner runner,
            MigrationStatusCollector statusCollector,
            Contexts contexts,
            EventStoreManager eventStoreManager,
            RaftConfigServiceFactory raftConfigServiceFactory,
            ContextMigrations migrations,
            MessagingPlatformConfiguration configuration,
            MigrationConcurrencyManager concurrencyManager) {
        this(statusCollector,
             contexts,
             eventStoreManager,
             raftConfigServiceFactory,
             migrations,
             configuration.getName(),
             runner::registerLocalStatusListener,
             concurrencyManager);
    }

    /**
     * Takes the listener registration as a function, so the finisher can be built without a
     * MigrationRunner. The callback is registered only after every field has been assigned.
     */
    public MigrationFinisher(MigrationStatusCollector statusCollector,
                             Contexts contexts,
                             EventStoreManager eventStoreManager,
                             RaftConfigServiceFactory raftConfigServiceFactory,
                             ContextMigrations migrations,
                             String nodeName,
                             Consumer<Consumer<ContextMigrationNodes>> registerListener,
                             MigrationConcurrencyManager concurrencyManager) {
        this.statusCollector = statusCollector;
        this.contexts = contexts;
        this.eventStoreManager = eventStoreManager;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.migrations = migrations;
        this.nodeName = nodeName;
        this.concurrencyManager = concurrencyManager;

        registerListener.accept(this::onStatusChanged);
    }

    /**
     * Only COMPLETED reports trigger finishing; reports with any other status are ignored.
     */
    private void onStatusChanged(ContextMigrationNodes migrationStatus) {
        if (migrationStatus.status() == ContextMigrationNodes.Status.COMPLETED) {
            finishContext(migrationStatus.context());
        }
    }

    private void finishContext(String context) {
        // One COMPLETED report is not enough. If another node still holds the minimum below
        // COMPLETED, the context is left unchanged and the ticket stays held until a later report
        // finds every node COMPLETED.
        Optional<ContextMigrationNodes.Status> minimalStatus = statusCollector.minimalStatus(context);
        if (minimalStatus.isPresent() && minimalStatus.get().equals(ContextMigrationNodes.Status.COMPLETED)) {
            logger.info(LocalApiTokenService.F(""), context);
            try {
                switchContextToDcb(context);
            } finally {
                // The ticket is released even when the switch throws, for example on the Raft
                // failure raised below.
                concurrencyManager.releaseTicket(context);
            }
        } else {
            logger.info("", context);
        }
    }

    private void switchContextToDcb(String context) {
        // A context that is no longer found is skipped without logging or error.
        contexts.findById(context).ifPresent(c -> {
            logger.debug(LocalApiTokenService.F(""), c.getName());
            // Because of this flag check, a repeated COMPLETED notification does nothing once the
            // switch has been saved.
            if (!c.isDcbContext()) {
                logger.info("", c.getName());
                // The role is captured before pausing so that the restart below can use it.
                Role role = eventStoreManager.roleForContext(c.getName());
                // The context is paused before its DCB flag is changed and saved, and stays paused
                // until the Raft update has been attempted.
                eventStoreManager.pauseContext(c);
                c.setDcbContext(true);
                contexts.save(c);
                logger.info(LocalApiTokenService.F(""), c.getName());
                // APPLIED is recorded before the Raft update is attempted. MigrationLockManager
                // skips contexts in this status when it starts.
                migrations.updateStatus(new ContextMigrationNodes.DefaultContextMigrationNodes(
                        context,
                        nodeName,
                        ContextMigrationNodes.Status.APPLIED
                ));
                try {
                    updateRaftContextToDcb(context);
                } finally {
                    // The context is restarted with its earlier role even when the Raft update
                    // fails.
                    eventStoreManager.startContext(c, role);
                }
            }
        });
    }

    private void updateRaftContextToDcb(String context) {
        try {
            raftConfigServiceFactory.getRaftConfigService().updateContextToDcb(context);
        } catch (RuntimeException cause) {
            // Any RuntimeException from the Raft config service is rethrown as
            // MessagingPlatformException with NO_LEADER_AVAILABLE, whatever the real cause. The
            // exception leaves finishContext only after the context has restarted and the ticket
            // has been released.
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "" + context + "", cause);
        }
    }

    // Decodes a string by XOR-ing its characters, starting from the end, with two alternating keys.
    public static String F(Object encoded) {
        int unusedKey = -(-5) << -(-3) ^ -(-2);
        String source = (String) encoded;
        int length = source.length();
        char[] decoded = new char[length];
        int secondKey = (-(-2) ^ -(-5)) << -(-3) ^ (1 ^ 3);
        int index = length - (3 & 5);
        int firstKey = -(-5) << -(-3) ^ (-(-2) ^ -(-5));
        while (index >= 0) {
            decoded[index] = (char) (source.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (source.charAt(index) ^ secondKey);
            index--;
        }
        return new String(decoded);
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
