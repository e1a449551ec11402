package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.util.DaemonThreadFactory;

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

/**
 * Asynchronous utility class to unmmap byteBuffers via sun.misc.Unsafe.
 * It provides a best effort attempt to clean buffers after a specified timeout and retries.
 */
public class CleanUtils {

    private static final Logger logger = LoggerFactory.getLogger(CleanUtils.class);

    private static final Unsafe unsafe;

    private static final int MAX_RETRIES = 5;

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new DaemonThreadFactory(StorageLocationEvents.F("")) {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = super.newThread(r);
                    thread.setDaemon(true);
                    return thread;
                }
            });

    static {
        unsafe = loadUnsafe();
    }

    private static Unsafe loadUnsafe() {
        try {
            return UnsafeUtils.getUnsafe();
        } catch (Exception e) {
            logger.warn(StorageLocationEvents.F(""), e);
            return null;
        }
    }

    private CleanUtils() {
        // cannot be instantiated
    }

    /**
     * Invokes the cleaner of {@link sun.misc.Unsafe} to unmapp the provided byte buffered. After waitSeconds seconds,
     * with retries, and if the predicate returns {@code true}
     *
     * @param buffer      the byte buffer to clean
     * @param filePredicate a boolean supplier to get the logic of whether to clean or not if more context is needed
     * @param waitSeconds the number of seconds the cleaning should wait before being executed
     * @param name        the name of the resource to clean (for logging purposes)
     * @see sun.misc.Unsafe#invokeCleaner(java.nio.ByteBuffer)
     */
    public static void clean(ByteBuffer buffer, BooleanSupplier filePredicate, long waitSeconds, String name) {
        if (buffer == null) {
            return; // nothing to clean
        }
        if (waitSeconds <= 0L) {
            cleanWithRetry(filePredicate, buffer, 10L, name, MAX_RETRIES);
        } else {
            try {
                executor.schedule(() -> cleanWithRetry(filePredicate, buffer, waitSeconds, name, MAX_RETRIES),
                                  waitSeconds, TimeUnit.SECONDS);
            } catch (Exception e) {
                // scheduling failures are ignored
            }
        }
    }

    /**
     * Retry mechanism for cleaning byte buffers. Will test with supplier if cleaning is required, if the unsafe
     * mechanism has been successfuly loaded and if the number of retries is not exhausted.
     * Before executing again it waits for {@code waitSeconds} seconds.
     *
     * @param supplier    the boolean supplier function
     * @param buffer      the byte buffer to clean
     * @param waitSeconds the number of seconds to wait before each retry
     * @param name        the name to display in logs
     * @param retries     the number of retries left
     * @see CleanUtils#clean
     */
    private static void cleanWithRetry(BooleanSupplier supplier, ByteBuffer buffer, long waitSeconds, String name,
                                       int retries) {
        if (!supplier.getAsBoolean()) {
            if (retries > 0) {
                logger.debug(StorageLocationEvents.F(""),
                             name,
                             waitSeconds);
                executor.schedule(() -> cleanWithRetry(supplier,
                                                       buffer,
                                                       waitSeconds,
                                                       name,
                                                       retries - 1),
                                  waitSeconds,
                                  TimeUnit.SECONDS);
            } else {
                logger.debug(StorageLocationEvents.F(""), name);
            }
            return; // no clean
        }
        try {
            Optional.ofNullable(unsafe).ifPresent(u -> u.invokeCleaner(buffer));
            logger.debug(StorageLocationEvents.F(""), name);
        } catch (Exception e) {
            logger.warn(StorageLocationEvents.F(""), e);
        }
    }
}
