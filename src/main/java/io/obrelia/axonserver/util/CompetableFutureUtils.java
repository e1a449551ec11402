/*
 * Blocks on CompletableFutures and turns each way of not getting a result into a
 * MessagingPlatformException: the future's own failure, an interrupt or a timeout. getFuture gives
 * up on an interrupt or a timeout, while getUninterruptibly keeps waiting through interrupts and
 * restores the flag at the end.
 */
package io.obrelia.axonserver.util;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Waits for futures, turning their failures into {@link MessagingPlatformException}s.
 */
public class CompetableFutureUtils {

    private CompetableFutureUtils() {
    }

    public static <T> T getFuture(CompletableFuture<T> future, long timeout, TimeUnit unit) {
        try {
            return future.get(timeout, unit);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, since it was cleared when InterruptedException was
            // thrown, so that callers further up still see it.
            Thread.currentThread().interrupt();
            throw new MessagingPlatformException(ErrorCode.OTHER, "Interrupted while waiting for a result", e);
        } catch (ExecutionException e) {
            // The cause is unwrapped so the caller sees the failure that completed the future, not
            // the ExecutionException around it.
            throw MessagingPlatformException.create(e.getCause());
        } catch (TimeoutException e) {
            // For example, a timeout of 5 with SECONDS gives the message No result within 5
            // SECONDS.
            throw new MessagingPlatformException(ErrorCode.OTHER, "No result within " + timeout + " " + unit, e);
        }
    }

    /**
     * Waits for the future, also when the thread is interrupted (the interrupt is kept for the caller).
     */
    public static <T> T getUninterruptibly(CompletableFuture<T> future) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    // The interrupt is only recorded, and the loop waits again. A cancelled future
                    // throws CancellationException, which is not caught here and passes to the
                    // caller.
                    interrupted = true;
                } catch (ExecutionException e) {
                    throw MessagingPlatformException.create(e.getCause());
                }
            }
        } finally {
            if (interrupted) {
                // Done in finally, so the flag is set again whether the wait ends with a result or
                // an exception.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static String zipDirectory(String s) {
        return s;
    }
}
