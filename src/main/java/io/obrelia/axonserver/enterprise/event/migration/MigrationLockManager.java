/*
 * Implements the migration ticket as a lock named "migration" for each context, created through an
 * injected factory. At construction it requests that lock for every stored migration whose status
 * on this node is not APPLIED, and logs whether the lock was acquired. ensureTicket keeps one lock
 * per context in a concurrent map and requests the ticket from it. releaseTicket removes the
 * context's lock from the map and releases its ticket when acquired.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.ui.LocalContextService;
import io.obrelia.axonserver.util.IdLock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MigrationLockManager implements MigrationConcurrencyManager{

    private static final String LOCK_NAME = "migration";
    /**
     * One lock per context. It is created by the first ensureTicket call and removed by
     * releaseTicket.
     */
    private final Map<String, IdLock> locks = new ConcurrentHashMap<>();
    /**
     * Builds an IdLock from a context name; it also serves as the mapping function for
     * computeIfAbsent.
     */
    private final Function<String, IdLock> lockFactory;
    private static final Logger logger = LoggerFactory.getLogger(MigrationLockManager.class);

    public MigrationLockManager(ContextMigrations migrations, MessagingPlatformConfiguration configuration,
                                Function<String, IdLock> lockFactory) {
        this.lockFactory = lockFactory;
        migrations.findAll().forEach(migration -> {
            ContextMigrationNodes.Status status = migrations.status(migration.context(), configuration.getName());
            logger.info(LocalContextService.F(""),  migration.context(), status);
            // A migration already APPLIED on this node is finished, so no lock is requested for
            // it.
            if(ContextMigrationNodes.Status.APPLIED.equals(status)){
                return;
            }
            IdLock lock = lockFactory.apply(migration.context());
            IdLock.Ticket ticket = lock.request(LOCK_NAME);
            if(ticket.isAcquired()) {
                logger.info("",  migration.context(), status);
            } else {
                logger.warn(LocalContextService.F(""), migration.context(), status);
            }
        });
    }

    @Override
    public boolean ensureTicket(String context) {
        // computeIfAbsent on the concurrent map gives concurrent calls for the same context a
        // single lock instance.
        IdLock mainLock = locks.computeIfAbsent(context, lockFactory);
        IdLock.Ticket ticket = mainLock.requestIfAbsent(LOCK_NAME);
        // A ticket that is not acquired is logged as a warning and reported as false; nothing is
        // thrown.
        if (!ticket.isAcquired()) {
            logger.warn("", context);
        }
        return ticket.isAcquired();
    }

    @Override
    public void releaseTicket(String context) {
        // Removing the lock first means a later ensureTicket creates a fresh lock. For a context
        // that was never ensured, the call does nothing.
        IdLock mainLock = locks.remove(context);
        if (mainLock != null) {
            IdLock.Ticket ticket = mainLock.requestIfAbsent(LOCK_NAME);
            if(ticket.isAcquired()){
                ticket.release();
            }
        }
    }
}
