/*
 * Frees direct or memory-mapped ByteBuffers through Unsafe.invokeCleaner once a caller-supplied
 * check says the buffer is no longer used. Retries run on a single daemon scheduler thread. clean
 * starts the first check, and tryClean either frees the buffer or reschedules itself with one
 * fewer attempt until the attempts run out.
 */
package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.MissingNodeForGroupException;
import io.obrelia.axonserver.cluster.exception.LogEntryApplyException;

import java.nio.ByteBuffer;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.objenesis.instantiator.util.UnsafeUtils;

import sun.misc.Unsafe;

public class CleanUtils {

    private CleanUtils() {
    }

    private static final Logger logger = LoggerFactory.getLogger(CleanUtils.class);

    /**
     * Null when Unsafe cannot be obtained; cleaning then does nothing.
     */
    private static final Unsafe unsafe;

    static {
        unsafe = getUnsafe();
    }

    private static Unsafe getUnsafe() {
        try {
            return UnsafeUtils.getUnsafe();
        } catch (Exception e) {
            logger.warn(MissingNodeForGroupException.g(""), e);
            return null;
        }
    }

    /**
     * Attempts count down from maxRetries, so with 5 there are up to six checks. With delay 2 from
     * clean, the first check runs after 2 seconds and the last after 12. If the check still fails
     * at attempt 0, the buffer is not freed here.
     */
    private static void tryClean(BooleanSupplier shouldClose, ByteBuffer buffer, long delay, String name, int attempt) {
        if (!shouldClose.getAsBoolean()) {
            if (attempt > 0) {
                logger.debug(LogEntryApplyException.g(""), name, delay);
                scheduler.schedule(() -> tryClean(shouldClose, buffer, delay, name, attempt - 1), delay,
                                   TimeUnit.SECONDS);
            } else {
                logger.info(MissingNodeForGroupException.g(""), name);
            }
        } else {
            try {
                Optional.ofNullable(unsafe)
                        .ifPresent(unsafe -> unsafe.invokeCleaner(buffer));
                logger.debug(LogEntryApplyException.g(""), name);
            } catch (Exception e) {
                logger.warn(MissingNodeForGroupException.g(""), e);
            }
        }
    }

    private static final int maxRetries = 5;

    public static void clean(ByteBuffer buffer, BooleanSupplier shouldClose, long delay, String name) {
        if (buffer == null) {
            return;
        }
        // A non-positive delay runs the first check at once on the calling thread, and any retries
        // are spaced 10 seconds apart.
        if (delay <= 0) {
            tryClean(shouldClose, buffer, 10, name, maxRetries);
            return;
        }
        try {
            scheduler.schedule(
                    () -> tryClean(shouldClose, buffer, delay, name, maxRetries),
                    delay,
                    TimeUnit.SECONDS);
        } catch (Exception ex) {
            //ignore
        }
    }

    private static final ScheduledExecutorService scheduler = Executors
            .newSingleThreadScheduledExecutor(runnable -> {
                Thread t = new Thread(runnable);
                t.setName(LogEntryApplyException.g(""));
                // Daemon so pending cleanups do not keep the JVM from exiting.
                t.setDaemon(true);
                return t;
            });
}
